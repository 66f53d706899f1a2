package com.hg.casinocrime.game;

import com.hg.casinocrime.BaseMenuActivity;
import com.hg.casinocrime.HG;
import com.hg.casinocrime.MenuActivity;
import com.hg.casinocrime.conf.Config;
import com.hg.casinocrime.util.Gfx;

/**
 * Handles touchscreen interaction between player and game
 * 
 */
public class Pointer {

	/** The pointer mode null. */
	public static final int POINTER_MODE_NULL = 0;
	
	/** The pointer mode purchase. */
	public static final int POINTER_MODE_PURCHASE = 1;

	/** The pointer mode research. */
	public static final int POINTER_MODE_RESEARCH = 2;

	/** The pointer mode options. */
	public static final int POINTER_MODE_OPTIONS = 3;

	/** The pointer mode char create. */
	public static final int POINTER_MODE_CHAR_CREATE = 4;
	
	/** The pointer mode employee select. */
	public static final int POINTER_MODE_EMPLOYEE_SELECT = 5;

	/** The pointer mode minigame. */
	public static final int POINTER_MODE_MINIGAME = 6;
	
	/** The pointer mode set jackpot. */
	public static final int POINTER_MODE_SET_JACKPOT = 7;
	
	/** The pointer mode placing. */
	public static final int POINTER_MODE_PLACING = 8;
	

	/** The pointer mode global. */
	public static final int POINTER_MODE_GLOBAL_INFO = 99;

	/** The pointers standard factor of resolution. */
	private static final int standard_scale = 2;

	/** The pointer box counter. */

	public static int POINTER_LSK_BOX = 0;
	/** The POINTE r_ rs k_ box. */
	public static int POINTER_RSK_BOX = POINTER_LSK_BOX + 1;
	/** The POINTE r_ fu l l_ screen. */
	public static int POINTER_FULL_SCREEN_BOX = POINTER_RSK_BOX + 1;
	/** The POINTE r_ pause. */
	public static int POINTER_PAUSE = POINTER_FULL_SCREEN_BOX + 1;
	/** The POINTE r_ in f o_ tex t_ box. */
	public static int POINTER_INFO_TEXT_BOX = POINTER_PAUSE + 1;
	/** The POINTE r_ globa l_ tex t_ box. */
	public static int POINTER_GLOBAL_TEXT_BOX = POINTER_INFO_TEXT_BOX + 1;
	/** The POINTE r_ employe e_ selec t_ box. */
	public static int POINTER_EMPLOYEE_SELECT_BOX = POINTER_GLOBAL_TEXT_BOX + 1;
	/** The POINTE r_ missio n_ stats. */
	public static int POINTER_MISSION_STATS = POINTER_EMPLOYEE_SELECT_BOX + 1;
	/** The POINTE r_ optio n s_ bo x_ above. */
	public static int POINTER_OPTIONS_BOX_ABOVE = POINTER_MISSION_STATS + 1;
	/** The POINTE r_ optio n s_ bo x_ below. */
	public static int POINTER_OPTIONS_BOX_BELOW = POINTER_OPTIONS_BOX_ABOVE + 1;

	/** The POINT e_ multi selectio n_ bo x_1. */
	public static int POINTER_MULTI_SELECTION_BOX_1 = 10;

	/** The POINT e_ horizonta l_ ta b_ bo x_1. */
	public static int POINTER_HORIZONTAL_TAB_BOX_1 = 20;

	/** The P o int e r_ purcha s e_ vertica l_ bo x_1. */
	public static int POINTER_PURCHASE_VERTICAL_BOX_1 = 30;

	/** The P o int e r_ purcha s e_ horizont a l_ bo x_1. */
	public static int POINTER_PURCHASE_HORIZONTAL_BOX_1 = 40;

	/** The pointe r_ employe e_ ok. */
	public static int POINTER_EMPLOYEE_OK = 45;

	/** The pointe r_ place object ok. */
	public static int POINTER_PLACE_OBJECT_OK = 46;

	

	/** The POINTE r_ horizonta l_ scrol l_ bar. */
	public static int POINTER_HORIZONTAL_SCROLL_BAR = 50;
	
	
	/** The POINTE r_ vertica l_ scrol l_ bar. */
	public static int POINTER_VERTICAL_SCROLL_BAR = 51;

	/** The POINTE r_ horizonta l_ scrol l_ ba r_ selector. */
	public static int POINTER_HORIZONTAL_SCROLL_BAR_SELECTOR = 52;
	
	/** The POINTE r_ vertica l_ scrol l_ ba r_ selector. */
	public static int POINTER_VERTICAL_SCROLL_BAR_SELECTOR = 53;
	
	/** The pointer horizontal scroll bar left arrow. */
	public static int POINTER_HORIZONTAL_SCROLL_BAR_LEFT_ARROW = 54;
	
	/** The pointer horizontal scroll bar right arrow. */
	public static int POINTER_HORIZONTAL_SCROLL_BAR_RIGHT_ARROW = 55;
	
	/** The pointer vertical scroll bar up arrow. */
	public static int POINTER_VERTICAL_SCROLL_BAR_UP_ARROW = 56;
	
	/** The pointer vertical scroll bar down arrow. */
	public static int POINTER_VERTICAL_SCROLL_BAR_DOWN_ARROW = 57;
	

	/** The pointe r_ to p_ lef t_ box. */
	public static int POINTER_TOP_LEFT_BOX = 60;

	/** The pointe r_ to p_ righ t_ box. */
	public static int POINTER_TOP_RIGHT_BOX = 61;

	/** The pointe r_ botto m_ righ t_ box. */
	public static int POINTER_BOTTOM_RIGHT_BOX = 62;

	/** The pointe r_ botto m_ lef t_ box. */
	public static int POINTER_BOTTOM_LEFT_BOX = 63;

	/** The pointe r_ minigam e_ left. */
	public static int POINTER_MINIGAME_LEFT = 65;

	/** The pointe r_ minigam e_ center. */
	public static int POINTER_MINIGAME_CENTER = 66;

	/** The pointe r_ minigam e_ right. */
	public static int POINTER_MINIGAME_RIGHT = 67;

	/** The POINTE r_ wa r e_ refil l_ screen. */
	public static int POINTER_WARE_REFILL_SCREEN = 70;
	
	/** The POINTE r_ jackpo t_ bar. */
	public static int POINTER_JACKPOT_BAR = 71;
	
	/** The pointer ware refill arrow left. */
	public static int POINTER_WARE_REFILL_ARROW_LEFT = 72;
	
	/** The pointer ware refill arrow right. */
	public static int POINTER_WARE_REFILL_ARROW_RIGHT = 73;
	
	/** The POINTE r_ bo x_ max. */
	public static int POINTER_BOX_MAX = 75;
	
	/** The pointer box start x. */
	public static int POINTER_BOX_START_X = 0;
	
	/** The POINTE r_ bo x_ star t_ y. */
	public static int POINTER_BOX_START_Y = POINTER_BOX_START_X + 1;
	
	/** The POINTE r_ bo x_ en d_ x. */
	public static int POINTER_BOX_END_X = POINTER_BOX_START_Y + 1;
	

	/** The POINTE r_ bo x_ en d_ y. */
	public static int POINTER_BOX_END_Y = POINTER_BOX_END_X + 1;
	/* number of pointer box settings */
	/** The pointer box max props. */
	public static int POINTER_BOX_MAX_PROPS = POINTER_BOX_END_Y + 1;

	

	/** The pointer box. */
	public static int[][] pointerBox;

	/** The dragged on info box. */
	public static boolean draggedOnInfoBox = false;

	/** The dragged on global box. */
	public static boolean draggedOnGlobalBox = false;

	/** The last position drag info box x. */
	public static int lastPositionDragInfoBoxX = 0;

	/** The last position drag info box y. */
	public static int lastPositionDragInfoBoxY = 0;

	/** The first position drag info box x. */
	public static int firstPositionDragInfoBoxX = 0;

	/** The first position drag info box y. */
	public static int firstPositionDragInfoBoxY = 0;

	/** The duration drag info box. */
	public static int durationDragInfoBox = 0;

	/** The dragged on research selection. */
	public static boolean draggedOnResearchSelection = false;

	/** The dragged on purchase selection. */
	public static boolean draggedOnPurchaseSelection = false;

	/** The dragged on selection slider. */
	public static boolean draggedOnSelectionSlider = false;
	
	/** The last placing position x. */
	public static int lastPlacingPositionX = -1;
	
	/** The last placing position y. */
	public static int lastPlacingPositionY = -1;
	
	// Press the four corners of the screen in this sequence: TOP LEFT >
	// TOP RIGHT > BOTTOM RIGHT > BOTTOM LEFT > TOP LEFT to open the cheat menu.
	/** The last cheat corner. */
	public static int lastCheatCorner = -1;
	
	// used to drag to move panning, etc.
	/** The pointer moving mode drag. */
	public static boolean pointerMovingModeDrag = false;
	
	// used to modify placing
	/** The pointer moving mode place. */
	public static boolean pointerMovingModePlace = false;

	/**
	 * init pointer boxes.
	 */
	public static void initPointerBox() {

		// One row per box number, which must stay below POINTER_BOX_MAX. The boxes use the canvas
		// size at this call and do not follow later size changes until this runs again.
		pointerBox = new int[POINTER_BOX_MAX][POINTER_BOX_MAX_PROPS];

		// Every box starts with start -1 and end -2 (-1 + -1), so an unset box can never be hit
		// until a screen calls setPointerBox for it.
		for (int i = 0; i < POINTER_BOX_MAX; i++) {
			setPointerBox(i, -1, -1, -1, -1);
		}

		setPointerBox(POINTER_LSK_BOX, 0, Gfx.canvasHeight - Config.POINTER_SOFTKEY_HEIGHT, Config.POINTER_SOFTKEY_WIDTH,
				Config.POINTER_SOFTKEY_HEIGHT);

		setPointerBox(POINTER_RSK_BOX, Gfx.canvasWidth - Config.POINTER_SOFTKEY_WIDTH, Gfx.canvasHeight
				- Config.POINTER_SOFTKEY_HEIGHT, Config.POINTER_SOFTKEY_WIDTH, Config.POINTER_SOFTKEY_HEIGHT);

		setPointerBox(POINTER_FULL_SCREEN_BOX, 0, 0, Gfx.canvasWidth, Gfx.canvasHeight);

		// Corner boxes are SCALE * 16 / 2 pixels square, e.g. 16 px at SCALE 2. They are the
		// targets for checkOnCheatMenu.
		setPointerBox(POINTER_TOP_LEFT_BOX, 0, 0, Config.SCALE * 16 / 2, Config.SCALE * 16 / 2);
		setPointerBox(POINTER_TOP_RIGHT_BOX, Gfx.canvasWidth - Config.SCALE * 16 / 2, 0, Config.SCALE * 16 / 2, Config.SCALE * 16 / 2);
		setPointerBox(POINTER_BOTTOM_RIGHT_BOX, Gfx.canvasWidth - Config.SCALE * 16 / 2, Gfx.canvasHeight - Config.SCALE * 16/ 2, Config.SCALE * 16 / 2, Config.SCALE * 16 / 2);
		setPointerBox(POINTER_BOTTOM_LEFT_BOX, 0, Gfx.canvasHeight - Config.SCALE * 16 / 2, Config.SCALE * 16 / 2, Config.SCALE * 16 / 2);

		// Scrolling is re-enabled whenever the boxes are reset.
		Game.disableScrolling = false;
	}

	/**
	 * set pointer boxes.
	 *
	 * @param boxNumber
	 *            the nummber
	 * @param startX
	 *            the start x
	 * @param startY
	 *            the start y
	 * @param width
	 *            the w
	 * @param height
	 *            the h
	 */
	public static void setPointerBox(int boxNumber, int startX, int startY, int width, int height) {
		// Boxes store corners, not sizes. Because hitsPointerBox compares inclusively, a box 16
		// wide at x 0 accepts x 0 through 16.
		pointerBox[boxNumber][POINTER_BOX_START_X] = startX;
		pointerBox[boxNumber][POINTER_BOX_START_Y] = startY;
		pointerBox[boxNumber][POINTER_BOX_END_X] = startX + width;
		pointerBox[boxNumber][POINTER_BOX_END_Y] = startY + height;

	}

	/**
	 * hits pointer box.
	 *
	 * @param boxNumber
	 *            the number
	 * @param eventX
	 *            the x
	 * @param eventY
	 *            the y
	 * @return true, if successful
	 */
	public static boolean hitsPointerBox(int boxNumber, int eventX, int eventY) {

		if ((eventX >= pointerBox[boxNumber][POINTER_BOX_START_X]) && (eventX <= pointerBox[boxNumber][POINTER_BOX_END_X])
				&& (eventY >= pointerBox[boxNumber][POINTER_BOX_START_Y])
				&& (eventY <= pointerBox[boxNumber][POINTER_BOX_END_Y])) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * pointer moved in game.
	 *
	 * @param moveState
	 *            the state
	 * @param moveX
	 *            the x
	 * @param moveY
	 *            the y
	 * @return always false
	 */
	public static boolean gamePointerMoveEvent(int moveState, int moveX, int moveY) {

		if (draggedOnInfoBox) {
			// Scrolls by the distance moved since the previous event, then makes this position the
			// new reference. durationDragInfoBox counts the move events of the drag.
			Game.infoBox.scrollBoxToY(lastPositionDragInfoBoxY - moveY);
			lastPositionDragInfoBoxX = moveX;
			lastPositionDragInfoBoxY = moveY;
			durationDragInfoBox++;
		} else if (draggedOnGlobalBox) {
			Game.globalInfoBox.scrollBoxToY(lastPositionDragInfoBoxY - moveY);
			lastPositionDragInfoBoxX = moveX;
			lastPositionDragInfoBoxY = moveY;
			durationDragInfoBox++;

		} else if (draggedOnPurchaseSelection) {

			/* dragged to the right */
			if (moveX > firstPositionDragInfoBoxX + ListDrawFunctions.iconWidth / 2) {

				// The anchor moves half an icon per step, so each half icon of drag scrolls one
				// slot. Only one step is taken per move event; later events catch up on a long
				// drag.
				firstPositionDragInfoBoxX += ListDrawFunctions.iconWidth / 2;
				// Dragging right reveals earlier items, and the cursor slot moves right to stay on
				// the same item while there is room on screen.
				if (ListControl.purchaseSlotCounterOffset > 0) {
					ListControl.purchaseSlotCounterOffset--;
					if (ListControl.purchaseSlotCounter < ListDrawFunctions.currentNumberOfDisplayedIcons - 1) {
						ListControl.purchaseSlotCounter++;
					}
					ListControl.prepareListTextbox(ListControl.purchaseList[ListControl.purchaseTabCounter
							+ ListControl.purchaseTabCounterOffset][ListControl.purchaseSlotCounter
							+ ListControl.purchaseSlotCounterOffset]);
				}
			}
			/* to the left */
			if (moveX < firstPositionDragInfoBoxX - ListDrawFunctions.iconWidth / 2) {
				firstPositionDragInfoBoxX -= ListDrawFunctions.iconWidth / 2;
				// The offset never exceeds list length minus visible icons, so the last item stays
				// at the right edge.
				if (ListControl.purchaseSlotCounterOffset < ListControl.purchaseListLength[ListControl.purchaseTabCounter
						+ ListControl.purchaseTabCounterOffset] - ListDrawFunctions.currentNumberOfDisplayedIcons) {
					ListControl.purchaseSlotCounterOffset++;
					if (ListControl.purchaseSlotCounter > 0) {
						ListControl.purchaseSlotCounter--;
					}
					ListControl.prepareListTextbox(ListControl.purchaseList[ListControl.purchaseTabCounter
							+ ListControl.purchaseTabCounterOffset][ListControl.purchaseSlotCounter
							+ ListControl.purchaseSlotCounterOffset]);
				}
			}
		} else if (draggedOnResearchSelection) {

			/* dragged down */
			if (moveY > firstPositionDragInfoBoxY + ListDrawFunctions.tattooListItemHeight) {

				// Same scheme as the purchase drag, but vertical, with one full item height per
				// step. Dragging down reveals earlier entries.
				firstPositionDragInfoBoxY += ListDrawFunctions.tattooListItemHeight;
				if (ListControl.researchSlotOffset > 0) {
					ListControl.researchSlotOffset--;
					if (ListControl.researchSlot < ListDrawFunctions.numberOfResearchItemsOnScreen - 1) {
						ListControl.researchSlot++;
					}
					Game.needsItemRefresh = true;
				}
			}
			/* up */
			if (moveY < firstPositionDragInfoBoxY -  ListDrawFunctions.tattooListItemHeight) {

				firstPositionDragInfoBoxY -=  ListDrawFunctions.tattooListItemHeight;
				if (ListControl.researchSlotOffset < ListControl.researchListLength
						- ListDrawFunctions.numberOfResearchItemsOnScreen) {
					ListControl.researchSlotOffset++;
					if (ListControl.researchSlot > 0) {
						ListControl.researchSlot--;
					}
					Game.needsItemRefresh = true;
				}
			}

		} else if (draggedOnSelectionSlider && Game.justKeypressed <= 0) {
			int startBarX = pointerBox[POINTER_JACKPOT_BAR][POINTER_BOX_START_X];
			int widthBar = pointerBox[POINTER_JACKPOT_BAR][POINTER_BOX_END_X] - startBarX;
			int minAmmount = 0;
			int maxAmmount = ListControl.maxJackpotSetting;

			// Rounds to the nearest step of the bar. The step is widthBar / maxJackpotSetting, so
			// a bar 200 wide with a maximum of 10 has a step of 20, and a finger 35 px into the
			// bar gives (35 + 10) / 20 = 2. The step must be at least 1, so the bar has to be at
			// least maxJackpotSetting pixels wide.
			int isOnField = (moveX - startBarX + ((widthBar / maxAmmount) * 1 / 2)) / (widthBar / maxAmmount);

			// Positions past the right end give values above the maximum and leave the setting
			// unchanged. Integer division truncates toward zero, so up to half a step left of the
			// bar still yields 0.
			if (isOnField >= minAmmount && isOnField <= maxAmmount) {
				ListControl.currentJackpotSetting = isOnField - minAmmount;
			}
			// Further left the result turns negative and is clamped to zero.
			if (isOnField < minAmmount) {
				ListControl.currentJackpotSetting = 0;
			}
		}

		return false;
	}

	// used for hold the mouse key
	/**
	 * pointer hold event in game.
	 *
	 * @param kind
	 *            the kind
	 * @param holdX
	 *            the x
	 * @param holdY
	 *            the y
	 * @return true, if successful
	 */
	public static boolean gamePointerHoldEvent(int kind, int holdX, int holdY) {

		// Called repeatedly while the finger stays down, so each branch repeats its action on
		// every call. The result is always false.
		boolean successfulHit = false;

		if (kind == POINTER_MODE_PURCHASE || kind == POINTER_MODE_MINIGAME || kind == POINTER_MODE_OPTIONS) {

			if (hitsPointerBox(POINTER_VERTICAL_SCROLL_BAR_DOWN_ARROW, holdX, holdY)) {
				Game.infoBox.scrollBoxToY(Game.headlineBoxStandardHeight / 2);
			}
			if (hitsPointerBox(POINTER_VERTICAL_SCROLL_BAR_UP_ARROW, holdX, holdY)) {
				Game.infoBox.scrollBoxToY(-Game.headlineBoxStandardHeight / 2);
			}
		}

		if (kind == POINTER_MODE_OPTIONS || kind == POINTER_MODE_PURCHASE) {
			
			if (hitsPointerBox(POINTER_HORIZONTAL_SCROLL_BAR_LEFT_ARROW, holdX, holdY)) {
				HG.handleKeyPress(3, false, false);
			}
			if (hitsPointerBox(POINTER_HORIZONTAL_SCROLL_BAR_RIGHT_ARROW, holdX, holdY)) {
				HG.handleKeyPress(4, false, false);
			}
		}

		if (kind == POINTER_MODE_RESEARCH) {
			if (hitsPointerBox(POINTER_VERTICAL_SCROLL_BAR_DOWN_ARROW, holdX, holdY)) {
				HG.handleKeyPress(5, false, false);				
			}
			if (hitsPointerBox(POINTER_VERTICAL_SCROLL_BAR_UP_ARROW, holdX, holdY)) {
				HG.handleKeyPress(2, false, false);
			}
		}
		

		if (kind == POINTER_MODE_GLOBAL_INFO) {

			if (hitsPointerBox(POINTER_VERTICAL_SCROLL_BAR_DOWN_ARROW, holdX, holdY)) {
				Game.globalInfoBox.scrollBoxToY(Game.headlineBoxStandardHeight / 2);
			}
			if (hitsPointerBox(POINTER_VERTICAL_SCROLL_BAR_UP_ARROW, holdX, holdY)) {
				Game.globalInfoBox.scrollBoxToY(-Game.headlineBoxStandardHeight / 2);

			}
		}
		
		// The selector follows the finger, except over the softkeys or the OK box, so pressing
		// those does not move the object being placed.
		if (kind == POINTER_MODE_PLACING) {
			/* move the selector only if no other box was hit */
			if (!hitsPointerBox(POINTER_LSK_BOX, holdX, holdY) && !hitsPointerBox(POINTER_RSK_BOX, holdX, holdY) && !hitsPointerBox(POINTER_PLACE_OBJECT_OK, holdX, holdY)) {
				Game.selectorX = holdX;
				Game.selectorY = holdY;
			}
		}
		return successfulHit;
	}

	/**
	 * pressed pointer in game.
	 *
	 * @param kind
	 *            the kind
	 * @param pressX
	 *            the x
	 * @param pressY
	 *            the y
	 * @param inputFlag
	 *            the input flag
	 * @return true, if successful
	 */
	public static boolean gamePointerPressEvent(int kind, int pressX, int pressY, boolean inputFlag) {

		boolean successfulHit = false;

		// Arrows take precedence over a tap elsewhere in the text box.
		if (kind == POINTER_MODE_GLOBAL_INFO) {

			/* scrolling bars */
			if (hitsPointerBox(POINTER_VERTICAL_SCROLL_BAR_DOWN_ARROW, pressX, pressY)) {
				successfulHit = true;
				Game.globalInfoBox.scrollBoxToY(Game.headlineBoxStandardHeight / 2);
			} else if (hitsPointerBox(POINTER_VERTICAL_SCROLL_BAR_UP_ARROW, pressX, pressY)) {
				successfulHit = true;
				Game.globalInfoBox.scrollBoxToY(-Game.headlineBoxStandardHeight / 2);
			} else {
				/* pressed somewhere else in the box */
				if (hitsPointerBox(POINTER_INFO_TEXT_BOX, pressX, pressY)) {
					successfulHit = true;
					HG.handleKeyPress(6, false, false);
				}
			}
		}

		if (kind == POINTER_MODE_PURCHASE) {
			/* are we hitting something out of the box? */
			for (int i = 0; i < ListDrawFunctions.currentNumberOfDisplayedIcons; i++) {
				if (hitsPointerBox(POINTER_PURCHASE_HORIZONTAL_BOX_1 + i, pressX, pressY)) {
					successfulHit = true;
					ListControl.prepareListTextbox(ListControl.purchaseList[ListControl.purchaseTabCounter
							+ ListControl.purchaseTabCounterOffset][ListControl.purchaseSlotCounterOffset + i]);
					// A first tap on an icon only selects it; tapping the selected icon again
					// sends key code 7.
					if (ListControl.purchaseSlotCounter == i) {
						ListControl.purchaseSlotCounter = i;
						HG.handleKeyPress(7, false, false);
					} else {
						ListControl.purchaseSlotCounter = i;
					}
				}
			}

			/* are we selecting a different tab? */
			for (int j = 0; j < ListDrawFunctions.currentNumberOfDisplayedTabs; j++) {
				if (hitsPointerBox(POINTER_PURCHASE_VERTICAL_BOX_1 + j, pressX, pressY)) {
					successfulHit = true;
					// Switching tab resets slot and offset to the first item. The list lookup adds
					// purchaseTabCounterOffset to the tapped index.
					ListControl.purchaseTabCounter = j;
					ListControl.purchaseSlotCounter = 0;
					ListControl.purchaseSlotCounterOffset = 0;
					ListControl.prepareListTextbox(ListControl.purchaseList[ListControl.purchaseTabCounter
							+ ListControl.purchaseTabCounterOffset][ListControl.purchaseSlotCounter
							+ ListControl.purchaseSlotCounterOffset]);
				}
			}

			/* scrollbar if infobox was hit */
			if (hitsPointerBox(POINTER_VERTICAL_SCROLL_BAR_DOWN_ARROW, pressX, pressY)) {
				successfulHit = true;
				Game.infoBox.scrollBoxToY(Game.headlineBoxStandardHeight / 2);
			}
			if (hitsPointerBox(POINTER_VERTICAL_SCROLL_BAR_UP_ARROW, pressX, pressY)) {
				successfulHit = true;
				Game.infoBox.scrollBoxToY(-Game.headlineBoxStandardHeight / 2);
			}

		}

		// While an info event runs, only the scroll arrows and the text box respond; the left,
		// center and right boxes respond only otherwise.
		if (kind == POINTER_MODE_MINIGAME) {
			/* are we hitting something out of the box? */

			if (Minigames.infoEventRunning) {

				/* scrolling bars */
				if (hitsPointerBox(POINTER_VERTICAL_SCROLL_BAR_DOWN_ARROW, pressX, pressY)) {
					successfulHit = true;
					Game.infoBox.scrollBoxToY(Game.headlineBoxStandardHeight / 2);
				} else if (hitsPointerBox(POINTER_VERTICAL_SCROLL_BAR_UP_ARROW, pressX, pressY)) {
					successfulHit = true;
					Game.infoBox.scrollBoxToY(-Game.headlineBoxStandardHeight / 2);
				} else {
					/* pressed somewhere else in the box */
					if (hitsPointerBox(POINTER_INFO_TEXT_BOX, pressX, pressY)) {
						successfulHit = true;
						HG.handleKeyPress(6, false, false);
					}
				}

			} else {
				if (hitsPointerBox(POINTER_MINIGAME_LEFT, pressX, pressY)) {
					successfulHit = true;
					HG.handleKeyPress(3, false, false);
				}
				if (hitsPointerBox(POINTER_MINIGAME_CENTER, pressX, pressY)) {
					successfulHit = true;
					HG.handleKeyPress(2, false, false); 
				}
				if (hitsPointerBox(POINTER_MINIGAME_RIGHT, pressX, pressY)) {
					successfulHit = true;
					HG.handleKeyPress(4, false, false);
				}
			}

		}
		// The bar reacts only when justKeypressed is exactly 0, while the drag accepts 0 or less.
		// The refill arrows and screen are checked only when the bar was not hit, so one tap
		// triggers at most one action.
		if (kind == POINTER_MODE_SET_JACKPOT) {
			/* dragging in the jackpot bar? */
			if (hitsPointerBox(POINTER_JACKPOT_BAR, pressX, pressY)
					&& Game.justKeypressed == 0) {
				successfulHit = true;
				int startBarX = pointerBox[POINTER_JACKPOT_BAR][POINTER_BOX_START_X];
				int widthBar = pointerBox[POINTER_JACKPOT_BAR][POINTER_BOX_END_X] - startBarX;
				int minAmmount = 0;
				int maxAmmount = ListControl.maxJackpotSetting;

				// Same nearest-step rounding as the drag in gamePointerMoveEvent. Keep the two
				// formulas identical, or tapping and dragging will pick different settings.
				int isOnField = (pressX - startBarX + ((widthBar / maxAmmount) * 1 / 2)) / (widthBar / maxAmmount);
				if (isOnField >= minAmmount && isOnField <= maxAmmount) {
					ListControl.currentJackpotSetting = isOnField - minAmmount;
				}
				if (isOnField < minAmmount) {
					ListControl.currentJackpotSetting = 0;
				}
			/* refill screen was pressed */
			} else if (hitsPointerBox(POINTER_WARE_REFILL_ARROW_LEFT, pressX, pressY)) {
				successfulHit = true;
				HG.handleKeyPress(3, false, false);
			} else if (hitsPointerBox(POINTER_WARE_REFILL_ARROW_RIGHT, pressX, pressY)) {
				successfulHit = true;
				HG.handleKeyPress(4, false, false);
			} else if (hitsPointerBox(POINTER_WARE_REFILL_SCREEN, pressX, pressY)) {
				successfulHit = true;
				HG.handleKeyPress(6, false, false);
			}

		}
		if (kind == POINTER_MODE_RESEARCH) {
			for (int i = 0; i < ListDrawFunctions.numberOfResearchItemsOnScreen; i++) {
				if (hitsPointerBox(POINTER_MULTI_SELECTION_BOX_1 + i, pressX, pressY)) {
					// Tapping the selected entry sends key code 6. Tapping another entry only
					// moves the selection and requests an item refresh.
					if (ListControl.researchSlot == i) {

						HG.handleKeyPress(6, false, false);
					} else {
						ListControl.researchSlot = i;
						Game.needsItemRefresh = true;
					}
				}
				successfulHit = true;
			}

		}
		if (kind == POINTER_MODE_OPTIONS) {

			for (int i = 0; i < ListControl.optionListLength; i++) {
				if (hitsPointerBox(POINTER_HORIZONTAL_TAB_BOX_1 + i, pressX, pressY)) {
					// A second tap on the selected option sends key code 6 and sets justKeypressed
					// to 4. The jackpot bar press and slider drag act only at 0 or less.
					if (ListControl.optionSlot == i) {
						HG.handleKeyPress(6, false, false);
						Game.justKeypressed = 4;
					} else {
						/* get to the first option in the list */
						ListControl.optionSlot = i;
						// A newly selected option starts at its first mode, and its info box
						// restarts from height 0.
						ListControl.optionSlotMode = 0; 
						
						ListDrawFunctions.currentOptionInfoBoxHeight = 0;
						ListDrawFunctions.optionInfoBoxDirection = 0;
						
						ListControl.prepareOptionTextbox(Game.interactionObjectKind,ListControl.optionSlot);						
						// only perform the option if not the horizontal slider section
						if (!ListControl.optionInfoBoxHorizontalSlider) {
							// The action runs immediately except in the horizontal slider section.
							ListControl.performOptionAction(ListControl.optionList[ListControl.optionSlot], false, false);
						}
					}
					successfulHit = true;
					// Ends the loop after the first hit.
					i = ListControl.optionListLength;
				}

			}
			// Arrows and the surrounding area count only when no option tab was hit.
			if (!successfulHit) {

				/* scrolling bars */
				if (hitsPointerBox(POINTER_HORIZONTAL_SCROLL_BAR_LEFT_ARROW, pressX, pressY)) {
					successfulHit = true;
					HG.handleKeyPress(3, false, false);
				} else if (hitsPointerBox(POINTER_HORIZONTAL_SCROLL_BAR_RIGHT_ARROW, pressX, pressY)) {
					successfulHit = true;
					HG.handleKeyPress(4, false, false);
				} else {
					/* pressed somewhere else in the options box */
					if (hitsPointerBox(POINTER_OPTIONS_BOX_ABOVE, pressX, pressY)
							|| hitsPointerBox(POINTER_OPTIONS_BOX_BELOW, pressX, pressY)) {
						successfulHit = true;
						HG.handleKeyPress(9, false, false);
					}

				}
			}
		}

		if (kind == POINTER_MODE_CHAR_CREATE) {
			for (int i = 0; i < 4; i++) {
				if (hitsPointerBox(POINTER_MULTI_SELECTION_BOX_1 + i, pressX, pressY)) {
					if (Game.charaselectionSelector == i) {
						// Tapping the already selected row steps its choice backwards with
						// wraparound. Adding the maximum before the modulo keeps the result
						// non-negative: with 5 choices, 0 becomes (0 + 5 - 1) % 5 = 4. Limits come
						// from row 0 of charselectionMaxChoice.
						Game.charselectionChoice[Game.charaselectionSelector] = (Game.charselectionChoice[Game.charaselectionSelector]
								+ Game.charselectionMaxChoice[0][Game.charaselectionSelector] - 1)
								% Game.charselectionMaxChoice[0][Game.charaselectionSelector];

						// Rebuilds the player body so the new choice shows at once.
						MovingObjects.reAssertPlayerBody();
					} else {
						Game.charaselectionSelector = i;
					}
					successfulHit = true;
				}
			}

			if (hitsPointerBox(POINTER_VERTICAL_SCROLL_BAR_DOWN_ARROW, pressX, pressY)) {
				HG.handleKeyPress(5, false, false);
				successfulHit = true;
			}
			if (hitsPointerBox(POINTER_VERTICAL_SCROLL_BAR_UP_ARROW, pressX, pressY)) {
				HG.handleKeyPress(2, false, false);
				successfulHit = true;
			}

		}
		// Arrows take precedence; the selection box and the OK button both send key code 6.
		if (kind == POINTER_MODE_EMPLOYEE_SELECT) {

			if (hitsPointerBox(POINTER_HORIZONTAL_SCROLL_BAR_LEFT_ARROW, pressX, pressY)) {
				HG.handleKeyPress(3, false, false);
				successfulHit = true;
			} else if (hitsPointerBox(POINTER_HORIZONTAL_SCROLL_BAR_RIGHT_ARROW, pressX, pressY)) {
				HG.handleKeyPress(4, false, false);
				successfulHit = true;
			} else {
				/* pressed the selection box or the ok button */
				if (hitsPointerBox(POINTER_EMPLOYEE_SELECT_BOX, pressX, pressY)
						|| hitsPointerBox(POINTER_EMPLOYEE_OK, pressX, pressY)) {
					HG.handleKeyPress(6, false, false);
					successfulHit = true;
				}

			}
		}
		return successfulHit;
	}

	/**
	 * check on cheat menu.
	 *
	 * @param pressX
	 *            the x
	 * @param pressY
	 *            the y
	 * @return true, if successful
	 */
	public static boolean checkOnCheatMenu(int pressX, int pressY) {
		// Returns true only while a tap extends the sequence; completing it returns false.
		boolean continueEnterCheat = false;

		// hit the top left corner
		if (hitsPointerBox(POINTER_TOP_LEFT_BOX, pressX, pressY)) {
			// lastCheatCorner is 0 after top left, 1 after top right, 2 after bottom right and 3
			// after bottom left. A top-left tap at 3 opens the cheat menu and clears the state.
			// Any other top-left tap restarts the sequence at 0.
			if (lastCheatCorner == 3) {
				lastCheatCorner = -1;
				MenuActivity.setMenuState(BaseMenuActivity.eMenuStates.MENU_IGM_CHEAT, true);
				HG.setPause(false);
			} else {
				lastCheatCorner = 0;
				continueEnterCheat = true;
			}
		}

		// Relies on the top-right, bottom-right and bottom-left boxes having consecutive numbers.
		// Box i accepts the tap only if corner i was the last one reached; otherwise the sequence
		// resets to -1.
		for (int i = 0; i < 3; i++) {
			if (hitsPointerBox(POINTER_TOP_RIGHT_BOX + i, pressX,
					pressY)) {
				if (lastCheatCorner == i) {
					lastCheatCorner = i + 1;
					continueEnterCheat = true;
				} else {
					lastCheatCorner = -1;
					continueEnterCheat = false;
				}
			}
		}
		return continueEnterCheat;
	}
	
	/**
	 * Maps a text id to its touchscreen variant.
	 */
	public static int pointerTextReplace(int ptr) {
		
		// Ids without a touchscreen variant are returned unchanged.
		switch(ptr) {						
			case 131076 :
				ptr = 196614;
				break;
				
			case 131080 :
				ptr = 196615;
				break;
				
			case 131081 :
				ptr = 196616;
				break;
			case 131104 :
				ptr = 196617;
				break;
				
			case 131187 :
				ptr = 196619;
				break;
				
			case 131189 :
				ptr = 196620;
				break;
			case 131197 :
				ptr = 196621;
				break;
			case 131198 :
				ptr = 196622;
				break;
			case 131202 :
				ptr = 196623;
				break;
			case 131215 :
				ptr = 196624;
				break;
			}
		
		return ptr;
	}
	

}
