/*
 * Builds and drives the game's selection lists: the purchase tabs, the cheat-upgrade research
 * list, the option list for an interacted object and the employee picker. Every list lives in
 * static fields that the init methods fill and that the prepare and perform methods then read by
 * slot index, so an init call must come before the matching prepare or perform call. Availability
 * comes from a per-area, per-level bitmask with one bit per object kind. initAvailability turns
 * that mask into the itemCheck, functionCheck and categoryCheck flags, and several of the other
 * methods call it again to refresh them. The research state is kept in cheatUpgradeAvailable,
 * which initResearchLists must allocate before any research lookup runs.
 */
package com.hg.casinocrime.game;

import com.hg.casinocrime.conf.Config;
import com.hg.casinocrime.sound.Sound;
import com.hg.casinocrime.util.Gfx;
import com.hg.casinocrime.util.Language;

import java.lang.reflect.Array;

public class ListControl {
	
	/**
	 * Action codes stored in optionList; initOptionList writes them, and prepareOptionTextbox and
	 * performOptionAction switch on them.
	 */
	public static final int ACTION_EMPLOYEE_USE = 1;
	public static final int ACTION_MOVE = 2;
	public static final int ACTION_SELL = 3;
	public static final int ACTION_INFO = 4;
	public static final int ACTION_STATS = 5;
	public static final int ACTION_USE = 0;
	/**
	 * Indirect option lists add 6 to slot index 0 or 1, so slot 0 becomes 6 (the same value as
	 * ACTION_SERVE) and slot 1 becomes 7 (ACTION_EMPLOYEE_SERVE).
	 */
	public static final int ACTION_OFFSET_INDIRECT = 6;
	public static final int ACTION_SERVE = ACTION_OFFSET_INDIRECT;
	public static final int ACTION_EMPLOYEE_SERVE = 7;
	public static final int ACTION_STEAL = 8;
	
	/**
	 * initOptionList resets optionSlotMode to the unselected value 0 every time it builds a list.
	 */
	public static final int OPTION_SLOT_MODE_UNSELECTED = 0;
	public static final int OPTION_SLOT_MODE_SELECTED = 1;
	
	/**
	 * initEmployeeSelectList has branches for the filters ONE, ALL, ALL_HIRED and
	 * ALL_KNOWN_NOT_HIRED.
	 */
	public static final int EMPLOYEE_LIST_FILTER_ONE = 1;
	public static final int EMPLOYEE_LIST_FILTER_ALL_HIRED = 2;
	public static final int EMPLOYEE_LIST_FILTER_ALL_KNOWN = 3;
	public static final int EMPLOYEE_LIST_FILTER_ALL_KNOWN_NOT_HIRED = 4;
	public static final int EMPLOYEE_LIST_FILTER_ALL = 6;
	
	/**
	 * Only list id handled by the list switches below; for any other id they do nothing, and
	 * isListItemAvailable returns false.
	 */
	public static final int LIST_CHEAT_UPGRADES = 0;
	
	/**
	 * Sentinel written into cheatUpgradeAvailable to mark an upgrade as researched; it replaces
	 * the value that initResearchLists seeds from column 0 times 100.
	 */
	public static final int RESEARCHED = -9999;
	
	/**
	 * Category ids that have at least one purchasable kind, in ascending order; the position in
	 * this array is the tab index.
	 */
	public static byte[] purchaseCategoryList;
	public static int purchaseCategoryListLength;
	/**
	 * purchaseList[tab] holds object kinds in ascending kind order, and purchaseListLength[tab]
	 * counts how many of them are filled.
	 */
	public static byte[][] purchaseList;
	public static byte[] purchaseListLength;
	/**
	 * The selected tab is purchaseTabCounter + purchaseTabCounterOffset; prepareListTextbox and
	 * the clamp in initPurchaseList use this sum.
	 */
	public static int purchaseSlotCounter;
	public static int purchaseTabCounter;
	public static int purchaseSlotCounterOffset;
	public static int sliderWareSelect;
	public static int purchaseSide;
	public static final int PURCHASE_SIDE_TEXT = 0;
	public static final int PURCHASE_SIDE_TABS = 1;
	public static int purchaseTabCounterOffset;
	public static int purchaseItemReputation;
	public static int purchaseItemHappyness;
	public static int purchaseItemPrice;
	public static int salesPricePerFillItemMin;
	public static int salesPricePerFillItemMax;
	public static int purchaseBlinkTimer;
	public static boolean needHorizontalScrollbar;

	/**
	 * itemCheck is indexed by object kind, functionCheck by the kind's function (column 17, 17
	 * values) and categoryCheck by the kind's category (column 5, 5 values).
	 */
	public static boolean[] itemCheck;
	public static boolean[] functionCheck;
	public static boolean[] categoryCheck;
	/**
	 * Indices into DesignGameData.cheatResearchList for the upgrades shown; it holds at most 25
	 * entries.
	 */
	public static byte[] researchList;
	public static int researchListLength;
	public static int researchSlot;
	public static int researchSlotOffset;
	/**
	 * First global slot number of each object kind, filled by initStartIndexList.
	 */
	public static int[] startIndexList;
	/**
	 * Up to six action codes for the interacted object, built by initOptionList.
	 */
	public static byte[] optionList;
	public static int optionListLength;
	public static int optionSlot;
	public static int optionSlotMode;
	public static int currentJackpotSetting;
	public static boolean needVerticalScrollbar;
	
	public static boolean stillSomethingToResearch;
	public static boolean optionModeDirect;
	
	public static int usedList;
	
	/**
	 * One entry per cheat upgrade: RESEARCHED once it is done, otherwise column 0 of its row times
	 * 100.
	 */
	public static int[] cheatUpgradeAvailable;
	
	/**
	 * Holds employee kind indices, not AIControl employee ids; getEmployeeIDfromListelement maps
	 * an entry back to an id.
	 */
	public static byte[] employeeSelectListPersons;
	public static int employeeSelectListPersonsLength;
	public static byte[] employeeSelectListOptions;
	public static int employeeSelectListOptionsLength;
	public static int employeePersonSlot;
	public static int employeeOptionSlot;
	
	private static final int standard_scale = 2;
	private static final int frameMultiplier = 2;
	
	public static int optionInfoBoxHorizontalSliderX = 0;
	
	/**
	 * Upper bound on how many cheatResearchList rows initResearchList considers.
	 */
	public static int maxCheatUpgradesAvailableInLevel;
	public static int maxJackpotSetting;
	
	public static boolean optionInfoBoxHorizontalSlider = false;
	
	/**
	 * Lays the kinds out one after another, and each kind takes columns 0 times 1 slots. Numbering
	 * starts at 1, index 0 stays 0, and a kind with an empty row keeps 0 and uses no slots.
	 * Example: kind 1 at 2x3 starts at 1, and kind 2 at 1x1 starts at 7.
	 */
	public static void initStartIndexList() {
		startIndexList = new int[DesignGameData.objectTypeList.length];
		int nextStart = 1;
		for(int i = 1; i < DesignGameData.objectTypeList.length; i++) {
			if(DesignGameData.objectTypeList[i].length > 0) {
				int slotTotal = DesignGameData.objectTypeList[i][0] * DesignGameData.objectTypeList[i][1];
				startIndexList[i] = nextStart;
				nextStart += slotTotal;
			}
		}
	}
	
    /**
     * Items are checked at the current level, or at freeGameMaxLevel in free mode. Outside free
     * mode, functions are checked at level index areaData[area][2] - 1 instead of the current
     * level, so functionCheck can be true for a function whose kinds itemCheck still reports as
     * unavailable.
     */
    public static void initAvailability() {  
    	
		itemCheck = new boolean[DesignGameData.objectTypeList.length];
		functionCheck = new boolean[17];
		categoryCheck = new boolean[5];
		purchaseCategoryList = new byte[5];
		for(int i = 0; i < 17; i++) {
			functionCheck[i] = false;
		}
		for(int i = 0; i < 5; i++) {
			categoryCheck[i] = false;
		}
		for(int i = 0; i < DesignGameData.objectTypeList.length; i++) {
			itemCheck[i] = false;
		}
		// each object kind owns one bit in the availability mask, starting with kind 1
		long currentItemFlag = 1;
		int levelToCheck = 0;
		int levelToCheckForResearch = 0;
		if(Game.gameModeFree == true) {
			levelToCheck = Game.freeGameMaxLevel;
			levelToCheckForResearch = Game.freeGameMaxLevel;
		}else {
			levelToCheck = Game.level;
			levelToCheckForResearch = DesignGameData.areaData[Game.area][2] - 1;
		}
		for(int i = 1; i < DesignGameData.objectTypeList.length; i++) {
			
			// Kind i tests bit i-1 of the mask, because the flag starts at 1 for kind 1 and
			// doubles each step.
			if((DesignGameData.objectsAvailable[Game.area][levelToCheck] & currentItemFlag) == currentItemFlag ) {
				itemCheck[i] = true;
				// A kind adds its category only when column 9 is below 100 or none of it is placed
				// yet. Example: column 9 = 100 with one already placed leaves itemCheck true but
				// does not open its tab.
				if(DesignGameData.objectTypeList[i][9] < 100 || StaticObjects.objectCountList[i] == 0){
					categoryCheck[DesignGameData.objectTypeList[i][5]] = true;
				}
			}
			
			if((DesignGameData.objectsAvailable[Game.area][levelToCheckForResearch] & currentItemFlag) == currentItemFlag) {
				functionCheck[DesignGameData.objectTypeList[i][17]] = true;
			}
			currentItemFlag = currentItemFlag * 2;
		}
			
    }
    
    /**
     * Rebuilds the purchase tabs from availability, resets the slot selection and pulls the tab
     * selection back if the number of tabs has dropped.
     */
    public static void initPurchaseList() {
    	int levelToCheck = Game.level;
    	initAvailability();
    	
    	int j = 0;
    	// Compacts the flagged categories. Example: categoryCheck {F,T,F,T,T} gives
    	// purchaseCategoryList [1,3,4] and a length of 3.
    	for(int i = 0; i < 5; i++) {
    		if(categoryCheck[i]) {
    			purchaseCategoryList[j] = (byte)i;
    			j++;
    			purchaseCategoryListLength = j;
    		}
    	}
    	
    	purchaseListLength = new byte[purchaseCategoryListLength];
    	
    	// Reflective form of new byte[tabs][kinds]; each row is wide enough to hold every kind.
    	int[] sizes = {purchaseCategoryListLength, DesignGameData.objectTypeList.length};
    	purchaseList = (byte[][])Array.newInstance(byte.class, sizes);
    	
    	long currentItemFlag = 1;
    	if(Game.gameModeFree == true) {
    		levelToCheck = Game.freeGameMaxLevel;
    	}
    	for(int i = 1; i < DesignGameData.objectTypeList.length; i++) {
    		// This is the same test initAvailability uses to set categoryCheck, so every kind
    		// accepted here has a tab in purchaseCategoryList.
    		if(((DesignGameData.objectsAvailable[Game.area][levelToCheck] & currentItemFlag) == currentItemFlag)
                  && (DesignGameData.objectTypeList[i][9] < 100 || StaticObjects.objectCountList[i] == 0)
    				) {
    			int itemCategory = DesignGameData.objectTypeList[i][5];
	
    			for(j = 0; j < purchaseCategoryListLength; j++) {
    				if(purchaseCategoryList[j] == itemCategory) {
    					purchaseList[j][purchaseListLength[j]] = (byte)i;
    					purchaseListLength[j]++;
    				}
    			}		
    			categoryCheck[DesignGameData.objectTypeList[i][5]] = true;
    		}
    		
    		currentItemFlag = currentItemFlag * 2;
    	}
    	
    	purchaseSlotCounter = 0;
    	purchaseSlotCounterOffset = 0;
    	purchaseBlinkTimer = 0;
    	// Steps the selection back by one tab at most, taking from the offset first. Example:
    	// counter 2, offset 1 and 3 tabs give 3 >= 3, so the offset drops to 0 and tab 2 is
    	// selected.
    	if((purchaseTabCounter + purchaseTabCounterOffset) >= purchaseCategoryListLength) {
    		if(purchaseTabCounterOffset > 0) {
    			purchaseTabCounterOffset--;
    		}else {
    			purchaseTabCounter--;
    		}
    		if(purchaseTabCounter < 0) {
    			purchaseTabCounter = 0;
    			purchaseTabCounterOffset--;
    		}
    	}
    } 
    
    /**
     * Modes 0 and 1 both use the cheat-upgrade list. Because researched and notfullyresearched are
     * both true, every upgrade whose required function is available gets listed, whether it is
     * researched or not.
     */
    public static void initResearchList(int mode) {
    	boolean selectUnfinishedResearch = true;
    	boolean researched = true;
    	boolean notfullyresearched = true;
    	stillSomethingToResearch = true;
    	int sourcelist = 0;
    	int researchLength = 0;
    	
    	researchList = new byte[25];
    	researchListLength = 0;
    	
    	initAvailability();
    	
    	switch(mode) {
    	case 0:
    	case 1:
    		researched = true;
        	notfullyresearched = true;
        	selectUnfinishedResearch = true;
        	usedList = LIST_CHEAT_UPGRADES;
        	sourcelist = usedList;
        	researchLength = maxCheatUpgradesAvailableInLevel;
        	break;
    	}
    	
    	for(int i = 0; i < researchLength; i++) {
    		boolean requirementsFulfilled = false;
    		int employeeFunction = -1;
    		// Column 4 picks the required employee function: 0 maps to function 9 and 1 maps to
    		// function 10.
    		switch(DesignGameData.cheatResearchList[i][4]) {
    		case 0:
    			employeeFunction = 9;
    			break;
    		case 1:
    			employeeFunction = 10;
    			break;
    		}
    		requirementsFulfilled = functionCheck[employeeFunction];
    		if(requirementsFulfilled == true) {
    			if(researched && isListItemAvailable(sourcelist, i)){
    				researchList[researchListLength++] = (byte)i;
    			}else if(notfullyresearched && !isListItemAvailable(sourcelist, i)){
    				researchList[researchListLength++] = (byte)i;
    			}
    		}
    	}
    	
    	researchSlot = 0;
    	researchSlotOffset = 0;
    	
    	// When the player's in-progress upgrade is listed and unfinished, it becomes the scroll
    	// offset; setting i to the length ends the loop, and clearing the flag skips the fallback.
    	if(Game.playerCurrentCheatUpgradeInResearch >= 0) {
    		for(int i = 0; i < researchListLength; i++) {
    			if(researchList[i] == Game.playerCurrentCheatUpgradeInResearch) {
    				if(!isListItemAvailable(sourcelist, researchList[i])) {
		    			researchSlotOffset = i;
		    			i = researchListLength;
		    			selectUnfinishedResearch = false;
    				}
    			}
    		}
    	}
    	
    	// Otherwise the list scrolls to the first unfinished entry. If there is none,
    	// stillSomethingToResearch ends false and the offset stays 0.
    	if(selectUnfinishedResearch) {
    		stillSomethingToResearch = false;
	    	for(int i = 0; i < researchListLength; i++) {
	    		if (!isListItemAvailable(sourcelist, researchList[i])) {
	    			researchSlotOffset = i;
	    			i = researchListLength;
	    			stillSomethingToResearch = true;
	    		}
	    	}
    	}
    	
	    Game.needsItemRefresh=true;
	}
    
    /**
     * Returns true when nr is below max and the upgrade's prerequisite (column 8) is negative,
     * meaning it has none, or is already researched.
     */
    public static boolean isCheatUpgradeEnabled(int nr, int max) {
    	boolean enabled = false;
    	if(nr < max) {
	    	int prec = DesignGameData.cheatResearchList[nr][8];
	    	if(prec < 0) {
	    		enabled = true;
	    	}else {
		    	enabled = isListItemAvailable(LIST_CHEAT_UPGRADES, DesignGameData.cheatResearchList[nr][8]);
	    	}
    	}
    	return enabled;
    }
    
    /**
     * In direct mode, bit i of the kind's column 6 enables action i for i from 0 to 5, and action
     * 0 is also dropped when the function is 11 and reputationComponentMax[3] is not positive.
     * Example: column 6 = 21 (binary 10101) gives actions 0, 2 and 4. In indirect mode, functions
     * 9 and 10 give [6,7,4] and all others give [8,4].
     */
    public static void initOptionList(int objectKind, int objectFunc, boolean direct) {
    	optionList = new byte[6];
    	optionListLength = 0;
    	optionSlot = 0;
    	optionSlotMode = 0;
    	optionModeDirect = direct;
    	optionInfoBoxHorizontalSlider = false;
    	
    	int j = 1;
    	for(int i = 0; i < 6; i++) {
    		if(direct && (i != 0 || objectFunc != 11
                          || Game.reputationComponentMax[3] > 0) && ((DesignGameData.objectTypeList[objectKind][6] & j) == j)){
    			optionList[optionListLength] = (byte) i;
    			optionListLength++;
    		}
    		if(!direct && (i == 0 || i == 4 || (i == 1 && (objectFunc == 9 || objectFunc == 10)))){
    			
    			if(i == 4) {
        			optionList[optionListLength] = (byte) i;
        		}
        		
        		if(i == 1) {
        			optionList[optionListLength] = (byte) (i + 6);
        		}
    			
        		if(i == 0) {
        			if(objectFunc == 9 || objectFunc == 10) {
        				optionList[optionListLength] = (byte) (i + 6);
        			}else {
        				optionList[optionListLength] = 8;
        			}
        		}
        		optionListLength++;
    		}
    		j = j * 2;
    	}
    }
    
    
    /**
     * Converts the share into steps of 10 by integer division. Example: a share of 35 gives
     * setting 3 of maximum 10.
     */
    public static void initJackpotSetMode(int id) {
		currentJackpotSetting = Game.jackpotShare / 10;
		maxJackpotSetting = 10;
		Game.needsItemRefresh = true;
    }
    
    /**
     * startAt is a people index and is read only by filter ONE. Its column 0 minus 200 is the
     * employee id, and that employee's column 14 is its kind, which narrows the range to that
     * single kind.
     */
    public static void initEmployeeSelectList (int filter, int startAt) {
    	int kindToList = 0;
    	int sx = 0;
    	int ex = DesignGameData.employeeKinds.length-1;
    	
    	employeeSelectListPersons = new byte[DesignGameData.employeeKinds.length];
    	employeeSelectListOptions = new byte[5];
    	employeeSelectListPersonsLength = 0;
    	employeeSelectListOptionsLength = 0;
    	employeePersonSlot = 0;
    	employeeOptionSlot = 0;
    	
    	if(filter == EMPLOYEE_LIST_FILTER_ONE) {
    		int employeeID = MovingObjects.people[startAt][0] - 200;
    		kindToList = AIControl.employees[employeeID][14];
    		sx = kindToList;
    		ex = kindToList;
    	}
    	
    	int i=0;
    	for (i=sx; i <= ex; i++) {
    		if(filter == EMPLOYEE_LIST_FILTER_ONE || filter == EMPLOYEE_LIST_FILTER_ALL) {
    			employeeSelectListPersons[employeeSelectListPersonsLength] = (byte)i;
    			employeeSelectListPersonsLength++;
    		}
    		// The hired filter keeps kinds whose employeeList status is 4, and the not-hired
    		// filter keeps status 2.
    		if(filter == EMPLOYEE_LIST_FILTER_ALL_HIRED && Game.employeeList[i] == 4) {
    			employeeSelectListPersons[employeeSelectListPersonsLength] = (byte)i;
    			employeeSelectListPersonsLength++;
    		}
    		if(filter == EMPLOYEE_LIST_FILTER_ALL_KNOWN_NOT_HIRED && Game.employeeList[i] == 2) {
    			employeeSelectListPersons[employeeSelectListPersonsLength] = (byte)i;
    			employeeSelectListPersonsLength++;
    		}
    	}
    	
    	if(filter == EMPLOYEE_LIST_FILTER_ALL_HIRED) {
    		// preselect an idle employee first, otherwise one that is fighting or bombing
    		int selectedOne = 0;
	    	// Two passes; setting order to 3 ends both loops at the first match. Employees whose
	    	// column 0 is negative are skipped, and if nothing matches, slot 0 stays selected.
	    	for(int order = 1; order <= 2; order++) {
	    		int employeeID;
    			int empOnPos;
    			
	    		for(i = 0; i < employeeSelectListPersonsLength; i++) {
			    	employeeID = getEmployeeIDfromListelement(i);
			    	empOnPos = AIControl.employees[employeeID][0];
			    	if(empOnPos>=0) {
				    	switch(order) {
				    	
				    	case 1:
				    		if(MovingObjects.people[empOnPos][14] == 0) {
								selectedOne = i;
								i = employeeSelectListPersonsLength;
								order = 3;
							}
				    	break;
				    	
				    	case 2:
				    		if(MovingObjects.people[empOnPos][14] == 30 || MovingObjects.people[empOnPos][14] == 31) {
								selectedOne = i;
								i = employeeSelectListPersonsLength;
								order = 3;
							}
				    	break;
				    	}
			    	}
				}
	    	}
	    	employeePersonSlot = selectedOne;
    	}
    	
    	// Saves the camera and selector positions so they can be restored after the employee list
    	// is closed.
    	Game.oldGotoCameraX = Game.cameraX;
		Game.oldGotoCameraY = Game.cameraY;
    	Game.oldSelectorX = Game.selectorX;
    	Game.oldSelectorY = Game.selectorY;
    }
    
    /**
     * Must run before any isListItemAvailable, enableListItem or setListItemAsResearched call,
     * because those index this array.
     */
    public static void initResearchLists() {
    	cheatUpgradeAvailable = new int[DesignGameData.cheatResearchList.length];
    	for(int i = 0; i < DesignGameData.cheatResearchList.length; i++) {
    		cheatUpgradeAvailable[i] = DesignGameData.cheatResearchList[i][0] * 100;
    	}
    }
    
    
    /**
     * Sets only the marker; setListItemAsResearched also increments Game.cheatUpgradesResearched,
     * so calling it twice for one item counts twice.
     */
    public static void enableListItem(int list, int nr) {
    	switch(list) {
    	case LIST_CHEAT_UPGRADES:
    		cheatUpgradeAvailable[nr] = RESEARCHED;
    		break;
    	}
    }
    
    public static boolean isListItemAvailable(int list, int nr) {
    	boolean available = false;
    	switch (list) {
    	case LIST_CHEAT_UPGRADES:
    		if(cheatUpgradeAvailable[nr] == RESEARCHED) available = true;
    		break;
    	}
    	return available;
    }
    
    /**
     * Scans the 10 employee slots, skips those whose column 1 is 0, and returns the last one whose
     * kind (column 14) matches the list entry, or -1 if none does.
     */
    public static int getEmployeeIDfromListelement(int listelement) {
    	int result = -1;
    	int employeeInList = employeeSelectListPersons[listelement];
    	for(int i=0; i < 10; i++) {
    		if(AIControl.employees[i][1] != 0) {
    			if(AIControl.employees[i][14] == employeeInList) {
    				result = i;
    			}
    		}
    	}
    	return result;
    }
    
    
    /**
     * Records the finished upgrade and clears the in-progress marker when it matches; it does not
     * set RESEARCHED itself.
     */
    public static void listItemResearched(int list, int nr) {
    	switch(list) {
    	case LIST_CHEAT_UPGRADES:
    		Game.lastCheatUpgradeResearched = nr;
    		if(nr == Game.playerCurrentCheatUpgradeInResearch) Game.playerCurrentCheatUpgradeInResearch = -1;
    		break;
    	}
    }
    
    public static void setListItemAsResearched(int list, int nr) {
    	switch(list) {
    	case LIST_CHEAT_UPGRADES:
    		cheatUpgradeAvailable[nr] = RESEARCHED;
    		Game.cheatUpgradesResearched++;
    		break;
    	}
    }
    
    /**
     * id is an object kind. In each style array, entries 1 and 2 hold the measured text width and
     * the font height, and the other entries are fixed per style.
     */
    public static void prepareListTextbox(int id) {
    	
    	int[] standardText = new int[7];
    	int[] headlineText = new int[7];
    	int[] priceText = new int[7];
    	int subHeight = 0;
    	
    	standardText[0] = 20;
    	standardText[2] = Gfx.getFontHeight(1);
    	standardText[3] = 1;
    	standardText[4] = 0;
    	standardText[5] = Gfx.getColor(27);
    	standardText[6] = 0;
    	
    	headlineText[0] = 20;
    	headlineText[2] = Gfx.getFontHeight(2);
    	headlineText[3] = 2;
    	headlineText[4] = 2;
    	headlineText[5] = Gfx.getColor(27);
    	headlineText[6] = Gfx.getColor(28);
    	
    	priceText[0] = 20;
    	priceText[2] = Gfx.getFontHeight(1);
    	priceText[3] = 1;
    	priceText[4] = 0;
    	priceText[5] = Gfx.getColor(27);
    	priceText[6] = 0;
    	
    	// When the current tab holds more kinds than can be shown, the info box loses
    	// scrollBarHeight of its height to make room for the scrollbar.
    	if(purchaseListLength[purchaseTabCounter + purchaseTabCounterOffset] > ListDrawFunctions.maxNumberOfDisplayedIcons) {
			subHeight = ListDrawFunctions.scrollBarHeight;
			needHorizontalScrollbar = true;
		}else {
			needHorizontalScrollbar = false;
		}
    	
    	
    	String txt = Language.get(DesignGameData.objectTypeList[id][15]);
    	headlineText[1] = Gfx.getStringWidth(txt, Gfx.getFont(1));
    	
    	Game.headlineBox.reinitialize( Game.headlineBox.getWidth(), Gfx.getFontHeight(1), Game.headlineBox.getFlags());
    	Game.headlineBox.setScrollPosition(0,0);
    	Game.headlineBox.setScrollSpeed(4,0);
    	Game.headlineBox.setScrollDelay(20,0);
    	Game.headlineBox.setHeight(Gfx.getFontHeight(1));

    	Game.headlineBox.addText(txt, headlineText);
    	
    	Game.infoBox.reinitialize( Game.infoBox.getWidth(), Game.infoBoxStandardHeight-subHeight, Game.infoBox.getFlags());
    	Game.infoBox.setScrollPosition(0,0);
    	Game.infoBox.setScrollSpeed(0,0);
    	Game.infoBox.setScrollDelay(0,0);
    	
    	purchaseItemReputation = GameData.getReputationForItem(id, true);
    	purchaseItemHappyness = DesignGameData.objectTypeList[id][10];
    	// The reputation and happiness row is added only when either value is positive.
    	if(purchaseItemReputation > 0 || purchaseItemHappyness > 0) {
    		Game.infoBox.addDoubleImageNumberSet((short)78, (short)0, 
    					  (short)purchaseItemReputation, (short)79, (short)0,
    					  (short)purchaseItemHappyness, priceText);
    	}
    		
    	// The price is stored for later use; it is not written into the box here.
    	purchaseItemPrice = DesignGameData.objectTypeList[id][7];
    	
    	txt = Language.get(DesignGameData.objectTypeList[id][16] );
    	standardText[1] = Gfx.getStringWidth(txt, Gfx.getFont(1));
    	
    	Game.infoBox.addText(txt, standardText);

    }
    
    /**
     * id is an object kind and slot indexes optionList. The headline string id is a base plus the
     * action code, so each action has its own headline.
     */
    public static void prepareOptionTextbox(int id, int slot) {
    	
    	int[] standardText = new int[7];
    	int[] headlineText = new int[7];
    	
    	String txt = "";
		String headlineTxt = "";
    	int action = optionList[slot];
    	
    	standardText[0] = 20;
    	standardText[2] = Gfx.getFontHeight(1);
    	standardText[3] = 1;
    	standardText[4] = 0;
    	standardText[5] = Gfx.getColor(27);
    	standardText[6] = 0;
    	
    	headlineText[0] = 20;
    	headlineText[2] = Gfx.getFontHeight(2);
    	headlineText[3] = 2;
    	headlineText[4] = 2;
    	headlineText[5] = Gfx.getColor(27);
    	headlineText[6] = Gfx.getColor(28);
    	
    	headlineTxt = Language.get(65695 + action);
    	
    	Game.infoBox.reinitialize( Game.infoBox.getWidth(), Game.infoBoxStandardHeight, Game.infoBox.getFlags());
    	Game.infoBox.setScrollPosition(0,0);
    	Game.infoBox.setScrollSpeed(0,0);
    	Game.infoBox.setScrollDelay(0,0);
    	
    	// Refreshes itemCheck so the sell text below matches the condition that
    	// performOptionAction checks.
    	initAvailability();
    	optionInfoBoxHorizontalSlider = false;
    	int idFunc = DesignGameData.objectTypeList[id][17];
    	
		switch (action) {
		case ACTION_USE:
		case ACTION_OFFSET_INDIRECT:
			if(idFunc == 8) {
				txt = Language.get(83);
			}else if(idFunc == 12){
				txt = Language.get(132);
			}else {
				txt = Language.get(65704);
			}
			
			break;
		case ACTION_MOVE:
			txt = Language.get(65705);
			break;
		case ACTION_SELL:
			if(itemCheck[id] == false) {
				txt = Language.get(65706);
			}else {
				txt = Language.get(65705);
			}
			break;
		case ACTION_EMPLOYEE_USE:
		case ACTION_EMPLOYEE_SERVE:
			// The employee actions show one text when no employee has status 4, and a
			// function-specific text otherwise.
			if(AIControl.getNumberOfEmployees(4) == 0) {
				txt = Language.get(84);
			}else {
				if(idFunc == 12){
					txt = Language.get(132);
				}else {
					txt = Language.get(85);
				}
			}
			break;
		case ACTION_INFO:
			// In indirect mode, the selected person's column 0 minus 100 gives the customer id,
			// and a negative id leaves the text empty.
			if(optionModeDirect == true) {
				txt = Language.get(DesignGameData.objectTypeList[id][16]);
			}else {
				txt = "";
				boolean hasText = false;
				
				int customerID = MovingObjects.people[Game.selectedMovingObject][0] - 100;
				if(customerID >= 0) {
					
					// Column 26 picks one of three band texts: above 0 and below 50, 50 to 74, and
					// 75 or more. Then columns 12, 8 and 10 below 3000 each append a text with a
					// space between them. Example: a value of 60 with column 8 at 2000 gives the
					// middle band text, a space, then text 4.
					if(AIControl.customers[customerID][26] > 0 
					   && AIControl.customers[customerID][26] < 50) {
						txt = Language.get(65549);
						hasText = true;
					}
					
					if(AIControl.customers[customerID][26] >= 50 
					   && AIControl.customers[customerID][26] < 75) {
						txt = Language.get(65550);
						hasText = true;
					}
					
					if(AIControl.customers[customerID][26] >= 75) {
						txt = Language.get(65551);
						hasText = true;
					}
					
					if(AIControl.customers[customerID][12] < 3000) {
						if(hasText == true) txt += " ";
						txt += Language.get(3);
						hasText = true;
					}
					
					if(AIControl.customers[customerID][8] < 3000) {
						if(hasText == true) txt += " ";
						txt += Language.get(4);
						hasText = true;
					}
					
					if(AIControl.customers[customerID][10] < 3000) {
						if(hasText == true) txt += " ";
						txt += Language.get(65552);
						hasText = true;
					}
					
					// These fallbacks apply only when nothing was added so far: column 3 below
					// 3000 is tried first, then column 5 below 5000, then the default text.
					if(hasText == false && AIControl.customers[customerID][3] < 3000) {
						txt = Language.get(65553);
						hasText = true;
					}
					
					if(hasText == false && AIControl.customers[customerID][5] < 5000) {
						txt = Language.get(65547);
						hasText = true;
					}
					
					if(hasText == false) {
						txt = Language.get(65548);
					}
				}
			}
			break;
		}
    	
    	Game.infoBox.addText(txt, standardText);
    	// The height is set to 0 before the content height is measured, and that height is then
    	// capped for display. Example: content of 120 with a maximum of 100 gives a box height of
    	// 100.
    	Game.infoBox.setHeight(0);
    	
    	int currentHeight = Game.infoBox.getContentHeight();
    	int additionalSubtract = 0;
    	if(optionInfoBoxHorizontalSlider) {
    		additionalSubtract = ListDrawFunctions.optionSliderHeight;
    	}
    	ListDrawFunctions.currentMaxOptionInfoBoxHeight = currentHeight;
    	if(currentHeight > ListDrawFunctions.totalMaxOptionInfoBoxHeight - additionalSubtract) {
    		ListDrawFunctions.currentMaxOptionInfoBoxHeight = ListDrawFunctions.totalMaxOptionInfoBoxHeight - additionalSubtract;
    	}
    	
    	headlineText[1] = Gfx.getStringWidth(headlineTxt, Gfx.getFont(1));
    	Game.headlineBox.reinitialize( Game.headlineBox.getWidth(), Gfx.getFontHeight(1), Game.headlineBox.getFlags());
    	Game.headlineBox.setScrollPosition(0,0);
    	Game.headlineBox.setScrollSpeed(4,0);
    	Game.headlineBox.setScrollDelay(20,0);
    	Game.headlineBox.setHeight(Gfx.getFontHeight(1));

    	Game.headlineBox.addText(headlineTxt, headlineText);
    	
    	Game.infoBox.setScrollPosition(0,0);
    	
    }
    
    
    /**
     * With isGettingUsed false the method only tests the action, and a refusal sets
     * optionInfoBoxDirection to 1. With it true, the method also carries the action out and closes
     * option mode. It returns actionPossible.
     */
    public static boolean performOptionAction(final int action, boolean isGettingUsed, boolean byActionKey) {
    	boolean actionPossible = true;
    	boolean isUsedByCustomer = false;
    	boolean isPreventingPlayerUse = false;
    	int id = Game.interactionObject;
    	int kind = Game.interactionObjectKind;
    	int func = DesignGameData.objectTypeList[kind][17];
    	
    	
    	// Scans 100 static objects for the object itself and for any whose row 8 points to it; row
    	// 3 equal to 2 on any of them blocks moving and selling.
    	for(int i = 0; i < 100; i++) {
    		if((StaticObjects.objectList[8][i] == id || i == id)) {  		
    			if(StaticObjects.objectList[3][i] == 2) {
    				isUsedByCustomer = true;
    				i = 100;
    			}
    		}
    	}
    	
    	// an employee working at this object is called off when the player acts on it directly
    	if(action != ACTION_STEAL && action != ACTION_INFO && action != ACTION_STATS) {
    		if(byActionKey == true) {
		    	// Checks 35 people for one bound to this object through column 25; ids of 200 or
		    	// more are employees. Only the first matching employee with status 4 is released
		    	// and has its task fields reset.
		    	for(int i = 0; i < 35; i++) {
		    		if(MovingObjects.people[i][25] == id) {
		    			
		    			if(MovingObjects.people[i][0] >= 200) {
		    				int employeeID = MovingObjects.people[i][0] - 200;
		    				
		    				if(AIControl.employees[employeeID][1] == 4) {
		    					
		    					AIControl.releaseNeededEmployeeObject(i);
		    					AIControl.employees[employeeID][10] = 0;
		    					MovingObjects.people[i][14] = 0;
		    					MovingObjects.people[i][7] = 0;
		    					MovingObjects.people[i][25] = -1;
		    					i = 35;
		    				}
		    			}
		    		}
		    	}
			    
			}
		}
    	
			switch (action) {
			case ACTION_USE:
			case ACTION_OFFSET_INDIRECT:
				
				if(!isPreventingPlayerUse) {
					
					// Functions 1, 13, 5 and 14 have no direct use and only show the info box.
					if(func == 1 || func == 13 || func == 5 || func == 14) {
						ListDrawFunctions.optionInfoBoxDirection = 1;
					}else{
						if(func == 11) {
							if(isGettingUsed)
							{
								Game.optionMode = false;
								Game.jackpotSetMode = true;
								initJackpotSetMode(Game.interactionObject);
								ListDrawFunctions.prepareSetJackpot();
							}
							
						}else if(func == 12){
							if(isGettingUsed) {
								Game.researchListModeKind = 0;
								initResearchList(Game.researchListModeKind);
								if(researchListLength > 0) {
									Game.researchListMode = true;
									ListDrawFunctions.prepareResearchList(Gfx.canvasHeight - 12 * Config.SCALE/2 - Gfx.getImageHeight(310));
									Game.optionMode = false;
								}else {
									ListDrawFunctions.optionInfoBoxDirection = 1;
								}
							}
							
						}else if (func == 8) {
							// Hiring needs at least one employee with status 2, and opening the
							// list resets the counter of new employees in the level.
							if(AIControl.getNumberOfEmployees(2) > 0) {
								
								if(isGettingUsed) {
									Game.employeeDrawMode = true;
									Game.employeeSelectMode = true;
									Game.employeeSelectModeKind = 1;
									initEmployeeSelectList(EMPLOYEE_LIST_FILTER_ALL_KNOWN_NOT_HIRED, -1);
									ListDrawFunctions.prepareEmployeeListLayout();
									ListDrawFunctions.offsetY = 0;
									Game.optionMode = false;
									Game.newEmployeesInLevel = 0;
								}
								
							}else {
								ListDrawFunctions.optionInfoBoxDirection = 1;
							}
							
						}else {
							if(isGettingUsed) {
								// For any other function, the player walks to the object and uses
								// it there.
								MovingObjects.goForUse(0, Game.interactionObject, 19998);
								Game.optionMode = false;
							}
						}
					}
				}else {
					actionPossible = false;
				}
				break;
			case ACTION_EMPLOYEE_USE:
			case ACTION_EMPLOYEE_SERVE:
				
				// Employee actions need at least one employee with status 4 and function 9, 10 or
				// 12. For function 12 the list built in mode 1 must also be non-empty.
				if(AIControl.getNumberOfEmployees(4) > 0) {
					if(func != 9 && func != 10 && func != 12) {
						ListDrawFunctions.optionInfoBoxDirection = 1;
					}else {
						
						if(isGettingUsed) {
							boolean noStuffToResearch = false;
							if(func == 12) {
								initResearchList(1);
								if(researchListLength == 0) noStuffToResearch = true;
							}
							if(noStuffToResearch) {
								ListDrawFunctions.optionInfoBoxDirection = 1;
							}else {
								Game.employeeDrawMode = true;
								Game.employeeSelectMode = true;
								Game.employeeSelectModeKind = 0;
								initEmployeeSelectList(EMPLOYEE_LIST_FILTER_ALL_HIRED, -1);
								ListDrawFunctions.prepareEmployeeListLayout();
								ListDrawFunctions.offsetY = 0;
								Game.optionMode = false;
							}
						}
						
					}
				}else {
					ListDrawFunctions.optionInfoBoxDirection = 1;
				}
				
				
				break;
			case ACTION_MOVE:
				if(!isUsedByCustomer) {
					if(isGettingUsed) {
						GameData.enterMovingMode(Game.interactionObjectKind);
						Game.optionMode = false;
					}
				}else {
					ListDrawFunctions.optionInfoBoxDirection = 1;
				}
				break;
			case ACTION_SELL:
				// The sale price is column 7 minus the value of missing wares, floored at 0, then
				// scaled by the area's column 6 as a percentage. Example: 500 with 10 maximum
				// wares, 6 present and a buy price of 20 gives 420, and an area value of 50 gives
				// 210.
				if(!isUsedByCustomer && itemCheck[kind] == true) {
					if(isGettingUsed) {
						Game.priceForSelection = DesignGameData.objectTypeList[Game.interactionObjectKind][7];
						int wareToSell = StaticObjects.getWareForFunction(StaticObjects.objectList[6][Game.interactionObject]);
						if(wareToSell >= 0) {
							int maxWarez = StaticObjects.getStandardValueForObjectKind(StaticObjects.objectList[0][Game.interactionObject]);
							int currentWarez = StaticObjects.getValueItemFromObject(Game.interactionObject);
							int warezMissing = maxWarez - currentWarez;
							int priceLoss = warezMissing * StaticObjects.getWarezBuyPriceAtObject( Game.interactionObject);
							Game.priceForSelection -= priceLoss;
							if(Game.priceForSelection < 0) Game.priceForSelection = 0;
							
						}
						
						Game.priceForSelection = Game.priceForSelection * DesignGameData.areaData[Game.area][6] / 100;
						
						
						Game.optionMode = false;
						GameData.initGlobalInfoBox(5);
						
					}
				}else {
					ListDrawFunctions.optionInfoBoxDirection = 1;
				}
				break;
			case ACTION_INFO:
				ListDrawFunctions.optionInfoBoxDirection = 1;
				break;
			case ACTION_STEAL:
				if(isGettingUsed) {
					// The player walks to the selected person's position (people columns 1 and 2)
					// and action 15 is queued on that person.
					MovingObjects.prepareMovement(0, MovingObjects.people[Game.selectedMovingObject][1], MovingObjects.people[Game.selectedMovingObject][2], false, false);
					Game.playerAction = 15;
					Game.playerActionUsePerson = Game.selectedMovingObject;
					Game.optionMode = false;
				}
				break;
			case ACTION_STATS:
				if(isGettingUsed) {
					Game.optionMode = false;
					GameData.initGlobalInfoBox(12);
				}
				
				break;
			}
    	return actionPossible;
    }
    
    /**
     * Moves the selector forward to the nearest later index up to 4 whose choice count is above 1,
     * and returns false with the selector unchanged if there is none. Example: at selector 1 with
     * counts 1 at index 2 and 3 at index 3, the selector jumps to 3.
     */
    public static boolean charCreateNextSlot() {
    	boolean slideDone = false;
    	
    	for(int j = 0; Game.charaselectionSelector + j < 4; j++) {
    		if(Game.charselectionMaxChoice[0][Game.charaselectionSelector + j + 1] > 1) {
    			slideDone = true;
    			Game.charaselectionSelector += j + 1;
    			j = 4;
    		}
    	}
    	
    	return slideDone;
    }   
    
    /**
     * Mirror of charCreateNextSlot: it moves back to the nearest earlier index down to 0 whose
     * choice count is above 1.
     */
    public static boolean charCreatePrevSlot() {
    	boolean slideDone = false;
    	
    	for(int j = 0; Game.charaselectionSelector - j > 0; j++) {
    		if(Game.charselectionMaxChoice[0][Game.charaselectionSelector - j - 1] > 1) {
    			slideDone = true;
    			Game.charaselectionSelector -= j + 1;
    			j = 5;
    		}
    	}
    	
    	return slideDone;
    }   
    
    /**
     * Acts on entry researchSlot + researchSlotOffset. A missing prerequisite shows info box 27
     * and an upgrade that is already researched shows box 26. Otherwise mode 0 sends the player
     * and records the upgrade as in progress, mode 1 sends the selected employee, and the list
     * then closes with sound 12.
     */
    public static void performResearchListModePress() {
    	if(Game.researchListModeKind == 1 || Game.researchListModeKind == 0) {
    		
    		// Passing 999 as max lets the nr bound pass for any index below 999, so only the
    		// prerequisite decides.
    		if(isCheatUpgradeEnabled(researchList[researchSlot + researchSlotOffset],999)) {
    			if(!isListItemAvailable(LIST_CHEAT_UPGRADES, researchList[researchSlot + researchSlotOffset])) {
					
					if(Game.researchListModeKind == 0) {
	    				Game.playerAttribute = researchList[researchSlot + researchSlotOffset];
						Game.playerCurrentCheatUpgradeInResearch = Game.playerAttribute;
						MovingObjects.goForUse(0, Game.interactionObject, 19998);
					}
					
					if(Game.researchListModeKind == 1) {
						AIControl.sendEmployee(getEmployeeIDfromListelement(employeePersonSlot), researchList[researchSlot + researchSlotOffset]);
					}
					
					Game.researchListMode=false;
					Sound.queueSound(12);
				}else {
					GameData.initGlobalInfoBox(26);
				}	
			}else {
				GameData.initGlobalInfoBox(27);
			}
			
    	}

    }
    
}
