/*
 * Drives the casino simulation frame by frame and routes every key, pointer and joystick event
 * into it; nearly all game state lives in the public static fields below, which GameData,
 * AIControl, MovingObjects, ListControl, Pointer and the draw helpers also read and write.
 * onLoad(0) allocates the shared arrays and background buffer, and onEnter then builds or restores
 * a level; onRun does nothing until MovingObjects.people exists. Each onRun tick eases the camera
 * toward its goto target, maps the selector onto a map field and animates the info box. While time
 * is not frozen, it also advances the day clock, moves people, spawns customers and employees,
 * charges daily costs and checks mission goals. The input handlers mostly set mode flags, selector
 * positions and camera targets, and the next onRun and drawGameScreen act on them; each handler
 * tests the mode flags in a fixed order, so the first mode that matches takes the input.
 */
package com.hg.casinocrime.game;

import android.view.View;
import android.widget.RelativeLayout;

import com.hg.casinocrime.BaseMenuActivity;
import com.hg.casinocrime.HG;
import com.hg.casinocrime.Main;
import com.hg.casinocrime.MenuActivity;
import com.hg.casinocrime.R;
import com.hg.casinocrime.conf.Config;
import com.hg.casinocrime.sound.Sound;
import com.hg.casinocrime.util.Device;
import com.hg.casinocrime.util.Gfx;
import com.hg.casinocrime.util.InAppBilling;
import com.hg.casinocrime.util.Language;
import com.hg.casinocrime.util.Util;
import com.hg.framework.manager.AdManager;
import com.hg.j2me.J2MEActivity;
import com.hg.j2me.lcdui.Graphics;
import com.hg.j2me.lcdui.Image;

public final class Game {
	/**
	 * The start parameter given to onCommand(2) packs three values as decimal digits: the area in
	 * the last two digits, campaign mode when parameter % 1000 is at least 100, and tutorial
	 * handling from the thousands. For example, 2103 starts area 3 in campaign mode with every tip
	 * disabled.
	 */
	public static final int START_GAME_PARAM_CAMPAIGN = 100;
	public static final int START_GAME_TUTORIAL_TIPS = 1000;
	/**
	 * Reuses the value 1000: any start parameter of 1000 or more clears tutorialTrigger, and 2000
	 * or more then fills it with every trigger bit.
	 */
	public static final int START_GAME_ACTIVATE_TUTORIAL_TIPS = 1000;
	public static final int START_GAME_DISABLE_TUTORIAL_TIPS = 2000;

	/**
	 * The next four values index reputationComponent and reputationComponentMax, which both have
	 * REPUTATION_MAX_PROPS (4) slots; reputationMax is the sum of the four maxima.
	 */
	public static final int REPUTATION_MAX_PROPS = 4;
	public static final int REPUTATION_BY_STUFF = 0;
	public static final int REPUTATION_BY_SERVICES = 1;
	public static final int REPUTATION_BY_CUSTOMER = 2;
	public static final int REPUTATION_BY_JACKPOT = 3;
	/**
	 * Length of the per-day statistics arrays. They act as a ring buffer indexed by currentDay %
	 * 7, so each day overwrites the entry from seven days earlier.
	 */
	public static final int MAX_DAYS_FOR_STATS = 7;
	/**
	 * Each tutorial trigger is a separate power-of-two bit in tutorialTrigger. A set bit means
	 * that tip has already fired or has been switched off.
	 */
	public static final int TUTORIAL_TRIGGER_FIRST_JACKPOT = 1;
	public static final int TUTORIAL_TRIGGER_MONEY_BELOW_50 = 2;
	public static final int TUTORIAL_TRIGGER_SERVE_CUSTOMER_AT_ROULETTE = 4;
	public static final int TUTORIAL_TRIGGER_MONEY_WON_WARNING = 16;
	public static final int TUTORIAL_TRIGGER_SERVE_CUSTOMER_AT_BLACKJACK = 8;
	public static final int TUTORIAL_TRIGGER_OUT_OF_SPACE = 32;
	public static final int TUTORIAL_TRIGGER_NO_STOOL_AND_UNHAPPY = 64;
	public static final int TUTORIAL_TRIGGER_OBJECTS_WITHOUT_REPUTATION = 256;
	public static final int TUTORIAL_TRIGGER_STEALING = 512;
	public static final int TUTORIAL_TRIGGER_OPEN_SHOP_MENU = 128;
	public static final int TUTORIAL_TRIGGER_MINIGAME_BUSTED = 1024;
	public static final int TUTORIAL_TRIGGER_MONEY_LOST_WARNING = 4096;
	public static final int TUTORIAL_TRIGGER_CHEAT_COUNTER_WARNING = 2048;
	public static final int TUTORIAL_TRIGGER_TIME_LIMIT_ACTIVATED = 8192;
	public static final int TUTORIAL_TRIGGER_CHANGE_BALL_BUT_NOT_NEEDED = 16384;
	public static final int TUTORIAL_TRIGGER_CHANGE_BALL_AND_NEEDED = 32768;
	public static final int TUTORIAL_TRIGGER_TAKE_CARD = 65536;
	public static final int TUTORIAL_TRIGGER_GOOD_OPORTUNITY_TO_CHEAT = 131072;
	public static final int TUTORIAL_TRIGGER_FIRST_BLACKJACK = 262144;
	public static final int TUTORIAL_TRIGGER_FIRST_ROULETTE = 524288;
	public static final int TUTORIAL_TRIGGER_BLACKJACK_DEALER_BJ = 1048576;
	public static final int TUTORIAL_TRIGGER_BLACKJACK_DEALER_BUST = 2097152;
	public static final int TUTORIAL_TRIGGER_BLACKJACK_CUSTOMER_BJ = 4194304;
	public static final int TUTORIAL_TRIGGER_BLACKJACK_CUSTOMER_BUST = 8388608;
	public static final int TUTORIAL_TRIGGER_JACKPOT_REPUTATION = 16777216;
	public static final int TUTORIAL_TRIGGER_JACKPOT_CASH = 33554432;
	public static final int TUTORIAL_TRIGGER_CAUGHT_AT_STEALING = 67108864;
	public static final int TUTORIAL_TRIGGER_BLOCKING_FIELD = 134217728;
	/**
	 * Every trigger value is a distinct power of two, so this sum equals their bitwise OR. Storing
	 * it in tutorialTrigger marks every tip as already shown.
	 */
	public static final int TUTORIAL_TRIGGER_ALL_TRIGGERS = TUTORIAL_TRIGGER_BLOCKING_FIELD
			+ TUTORIAL_TRIGGER_CAUGHT_AT_STEALING
			+ TUTORIAL_TRIGGER_JACKPOT_CASH
			+ TUTORIAL_TRIGGER_JACKPOT_REPUTATION
			+ TUTORIAL_TRIGGER_BLACKJACK_CUSTOMER_BUST
			+ TUTORIAL_TRIGGER_BLACKJACK_CUSTOMER_BJ
			+ TUTORIAL_TRIGGER_BLACKJACK_DEALER_BUST
			+ TUTORIAL_TRIGGER_BLACKJACK_DEALER_BJ + TUTORIAL_TRIGGER_FIRST_ROULETTE
			+ TUTORIAL_TRIGGER_FIRST_BLACKJACK + TUTORIAL_TRIGGER_GOOD_OPORTUNITY_TO_CHEAT
			+ TUTORIAL_TRIGGER_TAKE_CARD + TUTORIAL_TRIGGER_CHANGE_BALL_AND_NEEDED
			+ TUTORIAL_TRIGGER_CHANGE_BALL_BUT_NOT_NEEDED + TUTORIAL_TRIGGER_TIME_LIMIT_ACTIVATED
			+ TUTORIAL_TRIGGER_MONEY_LOST_WARNING + TUTORIAL_TRIGGER_CHEAT_COUNTER_WARNING
			+ TUTORIAL_TRIGGER_MINIGAME_BUSTED + TUTORIAL_TRIGGER_OPEN_SHOP_MENU
			+ TUTORIAL_TRIGGER_STEALING + TUTORIAL_TRIGGER_OBJECTS_WITHOUT_REPUTATION
			+ TUTORIAL_TRIGGER_NO_STOOL_AND_UNHAPPY + TUTORIAL_TRIGGER_OUT_OF_SPACE
			+ TUTORIAL_TRIGGER_MONEY_WON_WARNING + TUTORIAL_TRIGGER_SERVE_CUSTOMER_AT_BLACKJACK
			+ TUTORIAL_TRIGGER_SERVE_CUSTOMER_AT_ROULETTE + TUTORIAL_TRIGGER_MONEY_BELOW_50
			+ TUTORIAL_TRIGGER_FIRST_JACKPOT;

	/**
	 * Values for researchListModeKind.
	 */
	public static final int RESEARCH_LIST_MODE_CHEAT_PLAYER = 0;
	public static final int RESEARCH_LIST_MODE_CHEAT_EMPLOYEE = 1;

	/**
	 * Values for employeeSelectModeKind. On fire, the first sends the selected employee to work
	 * and the second walks the player to the interaction object to hire.
	 */
	public static final int EMPLOYEE_SELECT_MODE_SEND_TO_WORK = 0;
	public static final int EMPLOYEE_SELECT_MODE_CALL_TO_HIRE = 1;

	/**
	 * Values for globalInfoModeKind. They decide what the global info box shows and how fire, RSK
	 * and closing react. Tutorial tips use GLOBAL_INFO_MODE_SHOW_TUTORIAL_01 plus an offset, for
	 * example +1 for the low-money tip.
	 */
	public static final int GLOBAL_INFO_MODE_SHOW_LEVEL_TARGET_TEXT = 1;
	public static final int GLOBAL_INFO_MODE_SHOW_LEVEL_TARGET_STATS = 2;
	public static final int GLOBAL_INFO_MODE_SHOW_LEVEL_DONE = 3;
	public static final int GLOBAL_INFO_MODE_BUY_ROOM = 4;
	public static final int GLOBAL_INFO_MODE_SELL_ITEM = 5;
	public static final int GLOBAL_INFO_MODE_ASK_FOR_HIRE = 6;
	public static final int GLOBAL_INFO_MODE_ASK_FOR_FIRE = 7;
	public static final int GLOBAL_INFO_MODE_TOO_MUCH_EMPLOYEES = 9;
	public static final int GLOBAL_INFO_MODE_EMPLOYEE_HIRED = 10;
	public static final int GLOBAL_INFO_MODE_DAILY_STATS = 11;
	public static final int GLOBAL_INFO_MODE_GENERAL_STATS = 12;
	public static final int GLOBAL_INFO_MODE_ABBORT_MINIGAME_BLACKJACK = 13;
	public static final int GLOBAL_INFO_MODE_ABBORT_MINIGAME_ROULETTE = 14;
	public static final int GLOBAL_INFO_MODE_MISSION_FAILED = 15;
	public static final int GLOBAL_INFO_MODE_MONEY_WARNING = 16;
	public static final int GLOBAL_INFO_MODE_CHAR_CREATION = 17;
	public static final int GLOBAL_INFO_MODE_CHEAT_RESEARCHED = 18;
	public static final int GLOBAL_INFO_MODE_FAIL_TO_FIRE = 19;
	public static final int GLOBAL_INFO_MODE_EMPLOYEE_NOT_CALLABLE = 21;
	public static final int GLOBAL_INFO_MODE_NOT_GOING_OUTSIDE = 22;
	public static final int GLOBAL_INFO_MODE_FINAL_STATS = 31;
	public static final int GLOBAL_INFO_MODE_MISSION_STATS_BY_STAR = 25;
	public static final int GLOBAL_INFO_MODE_PICK_STH_TO_RESEARCH = 26;
	public static final int GLOBAL_INFO_MODE_PICK_STH_UNLOCKED = 27;
	public static final int GLOBAL_INFO_MODE_JACKPOT_SET = 28;
	public static final int GLOBAL_INFO_MODE_SHOW_TUTORIAL_01 = 101;

	/**
	 * Cursor step multiplier for keys and joystick. Each move raises it by one up to
	 * cursorMaxSpeed, and onKeyReleased drops it back to cursorMinSpeed, so a held key speeds up
	 * over four frames.
	 */
	public static int currentCursorSpeed = 1;
	public static int cursorMinSpeed = 1;
	public static int cursorMaxSpeed = 4;
	/**
	 * The selector is kept in screen pixels. selectorFieldX and selectorFieldY are the map field
	 * under it, or out of range when it points off the map.
	 */
	public static int selectorX = Gfx.canvasWidth / 2;
	public static int selectorFieldX = -1;
	public static int selectorFieldY = -1;
	/**
	 * Packed field under the selector, as x + y * 128. The field x is coords % 128 and the field y
	 * is coords / 128.
	 */
	public static int coords;
	public static int coordIsInRoom;
	public static int selectorY = Gfx.canvasHeight / 2;
	public static int selectionWidth;
	public static int selectionHeight;
	public static int selectedMovingObject = -1;
	/**
	 * cameraX and cameraY are the rendered scroll position. gotoCameraX and gotoCameraY are the
	 * target that onRun eases toward by a quarter of the gap each frame.
	 */
	public static int cameraX;
	public static int cameraY;
	public static int gotoCameraX;
	public static int gotoCameraY;
	public static int oldGotoCameraX;
	public static int oldGotoCameraY;
	public static int oldSelectorX;
	public static int oldSelectorY;
	public static int isAskingForHire;

	// cursor management
	public static boolean forceXCameraCenter;
	/**
	 * When a force flag is set, onRun pins that camera axis to the middle of its min/max range and
	 * skips the edge clamp on it.
	 */
	public static boolean forceYCameraCenter;
	/**
	 * Camera limits used by onRun's clamping. centerX and centerY are the screen point the
	 * selector is pulled back toward while the camera scrolls.
	 */
	public static int camMinX;
	public static int camMinY;
	public static int camMaxX;
	public static int camMaxY;
	public static int centerX;
	public static int centerY;
	public static int playfieldMinX;
	public static int playfieldMinY;
	public static int playfieldMaxX;
	public static int playfieldMaxY;

	// visible wall area
	public static int wallHideSX;
	public static int wallHideEX;
	public static int wallHideSY;
	public static int wallHideEY;

	public static byte[] employeeList;
	public static int[] warez;

	public static int playerTechResearchSkill = 100;
	public static boolean showHudInMinigame = true;

	// statistics for earnings per day by category
	public static int[] statsCashMadeByRoulette;
	public static int[] statsCashMadeByBlackjack;
	public static int[] statsCashMadeBySellingInventory;
	public static int[] statsCashMadeByOthers;
	public static int[] statsCashMadeByStealing;
	public static int[] statsCashMadeBySlotmachine;
	public static int[] statsCashSpendForRent;
	public static int[] statsCashSpendForEmployees;
	public static int[] statsCashSpendForBuyingInventory;
	public static int[] statsCashSpendForJackpot;
	public static int[] statsReputationMade;

	// informationen zum allgemeinen spielgeschehen.
	public static int globalCounter = 0;
	/**
	 * Counts down each unfrozen frame and wraps to 10000 when it goes below zero. Its parity
	 * halves the world speed during minigames.
	 */
	public static int gameTimer = 2000000;
	public static boolean gameModeCampaign = false;
	public static boolean gameModeFree = false;
	public static boolean continueAfterTutorial = false;
	/**
	 * Bitmask of TUTORIAL_TRIGGER_* flags that have fired.
	 */
	public static int tutorialTrigger;
	public static int level = 0;
	public static int area = 0;
	/**
	 * money is the balance the HUD shows. outstandingMoney is a pending change that onRun moves
	 * into money over several frames, and the delay holds that transfer back.
	 */
	public static int money = 500;
	public static int moneyWarning = 0;
	public static int appearance = 0;
	public static int outstandingMoney = 0;
	public static int outstandingMoneyDelay = 0;
	/**
	 * Pending reputation change. onRun applies it to the jackpot component once
	 * outstandingReputationDelay has counted down to 20 or less.
	 */
	public static int outstandingReputation = 0;
	public static int outstandingReputationDelay = 0;
	/**
	 * Pixel slide-in offsets of the money and reputation change boxes. They grow by 8 * SCALE / 2
	 * per frame while a change is pending, up to the image width, and shrink back to 0 afterwards.
	 */
	public static int leftAddingBoxOffset;
	public static int rightAddingBoxOffset;
	/**
	 * currentDay counts days in the current level and totalDays counts across areas; a day ends
	 * when currentDayCounter reaches durationPerDay ticks.
	 */
	public static int currentDay = 0;
	public static int totalDays = 0;
	public static int lastDay = 30;
	public static int durationPerDay = 2400;
	public static int currentDayCounter = 0;
	/**
	 * Countdown ticks until the next customer or employee spawn. A customer timer only runs while
	 * the customer cap and reputation threshold allow it.
	 */
	public static int customerSpawnTimer = 0;
	public static int employeeSpawnTimer = 0;
	public static int customerGeneralPatience;
	public static int playerRooms = 0;
	public static int cashFromSlotmachine = 0;

	public static int playerBlackjackWon = 0;
	public static int playerRouletteWon = 0;
	public static int playerBlackjackLost = 0;
	public static int playerRouletteLost = 0;
	public static int playerBlackjackX1Cash = 0;
	public static int playerBlackjackX2Cash = 0;
	public static int playerBlackjackX3Cash = 0;
	public static int playerRouletteX1Cash = 0;
	public static int playerRouletteX2Cash = 0;
	public static int playerRouletteX3Cash = 0;
	public static int employeeBlackjackX1Cash = 0;
	public static int employeeRouletteX1Cash = 0;
	public static int totalBlackjackX1Cash = 0;
	public static int totalRouletteX1Cash = 0;
	public static int cheatUpgradesResearched = 0;
	public static int lastCheatUpgradeResearched;
	public static int moneyStolen = 0;
	public static int charselectionMaxGenders;
	public static int[][] charselectionMaxChoice;
	public static int charaselectionSelector;
	public static int[] charselectionChoice;
	public static int highscoreCampaign;
	public static int[] highscoreFree;
	public static int freeGameMaxLevel = 0;

	public static int blackjackWon = 0;
	public static int blackjackLost = 0;
	public static int rouletteWon = 0;
	public static int rouletteLost = 0;

	/**
	 * Mission goal and counter fields. GameData fills them through setMissionGoals and
	 * setMissionValues, and checkOnMissionGoalSucceed compares them.
	 */
	public static int missionMoney = 0;
	public static int missionLastDay = 0;
	public static int missionCurrentDay = 0;
	public static int missionReputation = 0;
	public static int missionNewRooms = 0;
	public static int missionBuyStuffTask = 0;
	public static int missionEmployeesHired = 0;
	public static int missionCashFromSlotmachine = 0;
	public static int missionPlayerBlackjackWon = 0;
	public static int missionPlayerRouletteWon = 0;
	public static int missionPlayerBlackjackLost = 0;
	public static int missionPlayerRouletteLost = 0;
	public static int missionPlayerBlackjackX1Cash = 0;
	public static int missionPlayerBlackjackX2Cash = 0;
	public static int missionPlayerBlackjackX3Cash = 0;
	public static int missionPlayerRouletteX1Cash = 0;
	public static int missionPlayerRouletteX2Cash = 0;
	public static int missionPlayerRouletteX3Cash = 0;
	public static int missionEmployeeBlackjackX1Cash = 0;
	public static int missionEmployeeRouletteX1Cash = 0;
	public static int missionTotalBlackjackX1Cash = 0;
	public static int missionTotalRouletteX1Cash = 0;
	public static int missionJackpotReputation = 0;
	public static int missionCheatUpgradesResearched = 0;
	public static int missionMoneyStolen = 0;

	/**
	 * Cost shown in the confirmation box. For a room it is rooms[targetRoom][5] * 100, set when an
	 * unowned room is tapped.
	 */
	public static int priceForSelection = 0;
	public static int dailyCostsForSelection = 0;
	public static int targetRoom = 0;

	/**
	 * Total reputation; reputationComponent splits it by source and reputationComponentMax caps
	 * each source from the area data.
	 */
	public static int reputation = 0;
	public static int reputationMax = 0;
	public static int[] reputationComponent;
	public static int[] reputationComponentMax;
	public static int maxArea = 5;
	/**
	 * Percentage of income diverted to the jackpot. The tutorial tips use it: a value below 60 can
	 * trigger the jackpot reputation tip and above 40 the jackpot cash tip.
	 */
	public static int jackpotShare = 50; // Percentage of casino income
											// gathered for jackpot
	public static int cashToJackpot = 0;
	public static int cashToCash = 0;
	/**
	 * Only counts down in onRun while the jackpot reputation component is above zero.
	 */
	public static int jackpotHoldTimer;
	public static int jackpotHoldDuration;

	/**
	 * Player's current activity code. Fire on an empty field sets it to 2 (walking), and code 11
	 * marks an object in use that must be released first.
	 */
	public static int playerAction;
	public static int playerActionUseObject;
	public static int playerActionUseObjectFunc;
	public static int playerActionUseObjectKind;
	public static int playerActionUsePerson;
	public static int playerAttribute;
	public static int playerCurrentCheatUpgradeInResearch;
	public static int playerEmoticon;
	public static int playerEmoticonTimer;

	// Object placement information
	public static int placingObjectValue;
	public static int placingObject;
	public static int placingObjectOrientation;
	public static int placingObjectMaxOrientation;
	public static int moveObjectFormerX;
	public static int moveObjectFormerY;
	public static int moveObjectFormerOrientation;
	/**
	 * Mutually guarded UI modes. Input handlers and drawGameScreen test them in a fixed priority
	 * order, so when several are set the earliest tested one wins.
	 */
	public static boolean placingMode = false;
	public static boolean movingMode = false;
	public static boolean purchaseMode = false;
	public static boolean optionMode = false;
	public static boolean minigameBlackjackMode = false;
	public static boolean minigameRouletteMode = false;
	public static boolean researchListMode = false;
	public static boolean employeeSelectMode = false;
	public static boolean employeeDrawMode = false;
	public static boolean jackpotSetMode = false;
	public static boolean charCreateMode = false;

	/**
	 * totalWallHideMode is cleared at the end of every drawGameScreen, so it lasts only until the
	 * frame that draws with it.
	 */
	public static boolean totalWallHideMode = false;
	public static boolean triggerDailyStats = false;
	public static boolean needsCharacterCreation = false;
	public static boolean hideCursor = false;
	public static boolean disableScrolling = false;
	/**
	 * True when input comes from touch rather than keys. Key and joystick pad 0 movement clear it,
	 * and touches set it.
	 */
	public static boolean pointerMode = false;

	/**
	 * The modal info box. globalInfoBoxDirection is -1 while opening, 0 at rest and 1 while
	 * closing; globalInfoBoxAnim runs from 100 (hidden) to 0 (fully shown).
	 */
	public static boolean globalInfoMode = false;
	public static int globalInfoModeLSKAction = -1;
	public static int globalInfoModeRSKAction = -1;
	public static int globalInfoModeKind = -1;
	public static Smartbox globalInfoBox;
	public static int globalInfoBoxDirection;
	public static int globalInfoBoxX;
	public static int globalInfoBoxY;
	public static int globalInfoBoxWidth;
	public static int globalInfoBoxHeight;
	public static int globalInfoBoxStandardHeight;
	public static int globalInfoBoxExtraHeight;
	public static int globalInfoBoxMaxHeight = 0;
	public static int globalInfoBoxAnim;
	/**
	 * Whether a person is selected under the cursor, and whether that person is waiting at an
	 * object that needs serving. Movement code sets these each tick after onRun clears them.
	 */
	public static boolean movingObjectSelected = false;
	public static boolean movingObjectNeedsService = false;

	// text boxes
	public static Smartbox headlineBox;
	public static int headlineBoxX;
	public static int headlineBoxY;
	public static int headlineBoxWidth;
	public static int headlineBoxHeight;
	public static int headlineBoxStandardHeight;
	public static int headlineBoxExtraHeight;
	public static Smartbox infoBox;
	public static int infoBoxStandardHeight;
	public static int infoBoxExtraHeight;
	public static Smartbox pauseBox;

	public static int researchListModeKind = 0;

	public static byte newEmployeesInLevel = 0;

	public static int employeeSelectModeKind = 0;

	/**
	 * Result of the latest placement preview at the selector field. placingOnlyAtWall restricts
	 * placeable fields to wall positions.
	 */
	public static boolean placingPossible = false;
	public static boolean placingOnlyAtWall = false;

	/**
	 * Static object chosen by the last fire on the map: its slot in StaticObjects.objectList, its
	 * kind and its function value from DesignGameData.objectTypeList.
	 */
	public static int interactionObject;
	public static int interactionObjectFunc;
	public static int interactionObjectKind;

	public static boolean savegameAvailable = false;
	/**
	 * Debug flags set by onCommand 11 and 12. jumpToLastMissionCheat makes the next mission
	 * success go straight to the area's last level.
	 */
	public static boolean winMissionCheat = false;
	public static boolean jumpToLastMissionCheat = false;
	public static boolean needsItemRefresh = false;
	/**
	 * Input debounce in frames. A handled key sets it (usually 6 or 8), onRun counts it down, and
	 * onKeyReleased zeroes it, so held keys repeat at that rate.
	 */
	public static int justKeypressed = 0;
	public static boolean missionStatsSet = false;
	public static int backgroundMusicTrack = 0;

	/**
	 * frameMultiplierRelations scales spawn intervals and cursor steps by 2 and halves the info
	 * box animation step.
	 */
	private static final int frameMultiplierRelations = 2;
	private static final int frameMultiplier = 2;
	private static final int minigameFrameMultiplier = 4;
	private static final int standard_scale = 2;

	/**
	 * Runs one tick of game logic. The camera and info box animations always run, but the world
	 * simulation only runs when no info box is open and GameData.timeFreezeModes() is false. Money
	 * and reputation transfers run at the end of every tick.
	 */
	public static void onRun() {
		// people are only allocated once the game has been entered
		if (MovingObjects.people != null) {
			// Shared step size for the camera easing blocks below; each block recomputes it.
			int dif;
			if (justKeypressed > 0) {
				justKeypressed--;
			}
			if (ListControl.purchaseBlinkTimer > 0) {
				ListControl.purchaseBlinkTimer--;
			}

			// counting global frames to update animations
			globalCounter++;
			// Keeps the animation counter small enough for modulo tests to stay stable.
			if (globalCounter > 999999) {
				globalCounter = 0;
			}

			// Edge scrolling pulls the selector back toward the centre and moves the camera the
			// same amount, so the selector stays on the same world point. For example, selectorX =
			// centerX + 20 gives a step of 5, and the step is never less than 1 while the camera
			// has room to move.
			if (!disableScrolling) {
				// Cursor relations camera
				if (selectorX > centerX && cameraX < camMaxX) {
					dif = (selectorX - centerX) / 4;
					if (dif == 0) {
						dif = 1;
					}
					selectorX -= dif;
					cameraX += dif;
					gotoCameraX += dif;
				}
				if (selectorY > centerY && cameraY < camMaxY) {
					dif = (selectorY - centerY) / 4;
					if (dif == 0) {
						dif = 1;
					}
					selectorY -= dif;
					cameraY += dif;
					gotoCameraY += dif;
				}
				if (selectorX < centerX && cameraX > camMinX) {
					dif = (centerX - selectorX) / 4;
					if (dif == 0) {
						dif = 1;
					}
					selectorX += dif;
					cameraX -= dif;
					gotoCameraX -= dif;
				}
				if (selectorY < centerY && cameraY > camMinY) {
					dif = (centerY - selectorY) / 4;
					if (dif == 0) {
						dif = 1;
					}
					selectorY += dif;
					cameraY -= dif;
					gotoCameraY -= dif;
				}
			}

			// Eases the camera toward its goto target by a quarter of the gap. When the selector
			// sits on the far side of centre and scrolling is enabled, the selector moves instead
			// and the target is pulled in, which recentres the view. An overshoot past camMaxX is
			// shifted back onto the selector and the target.
			if (cameraX < gotoCameraX) {
				dif = (gotoCameraX - cameraX) / 4;
				if (dif == 0) {
					dif = 1;
				}
				if (selectorX < centerX && !disableScrolling) {
					selectorX += dif;
					gotoCameraX -= dif;
				} else {
					cameraX += dif;
				}
				if (cameraX > camMaxX && !forceXCameraCenter) {
					selectorX += cameraX - camMaxX;
					gotoCameraX -= cameraX - camMaxX;
					cameraX = camMaxX;
				}
			}
			if (cameraY < gotoCameraY) {
				dif = (gotoCameraY - cameraY) / 4;
				if (dif == 0) {
					dif = 1;
				}
				if (selectorY < centerY && !disableScrolling) {
					selectorY += dif;
					gotoCameraY -= dif;
				} else {
					cameraY += dif;
				}
				if (cameraY > camMaxY && !forceYCameraCenter) {
					selectorY += cameraY - camMaxY;
					gotoCameraY -= cameraY - camMaxY;
					cameraY = camMaxY;
				}
			}
			// Mirror of the positive case. Here the step is negative (at least -1), so the camera
			// moves left or up and the clamp uses camMinX and camMinY.
			if (cameraX > gotoCameraX) {
				dif = (gotoCameraX - cameraX) / 4;
				if (dif == 0) {
					dif = -1;
				}
				if (selectorX > centerX && !disableScrolling) {
					selectorX += dif;
					gotoCameraX -= dif;
				} else {
					cameraX += dif;
				}
				if (cameraX < camMinX && !forceXCameraCenter) {
					selectorX += cameraX - camMinX;
					gotoCameraX -= cameraX - camMinX;
					cameraX = camMinX;
				}
			}
			if (cameraY > gotoCameraY) {
				dif = (gotoCameraY - cameraY) / 4;
				if (dif == 0) {
					dif = -1;
				}
				if (selectorY > centerY && !disableScrolling) {
					selectorY += dif;
					gotoCameraY -= dif;
				} else {
					cameraY += dif;
				}
				if (cameraY < camMinY && !forceYCameraCenter) {
					selectorY += cameraY - camMinY;
					gotoCameraY -= cameraY - camMinY;
					cameraY = camMinY;
				}
			}

			// Keeps the selector on screen. The upper bound is set to canvasWidth or canvasHeight
			// itself, one pixel past the last visible column or row.
			if (!disableScrolling) {
				// Cursor Edge Limitations
				if (selectorX < 0) {
					selectorX = 0;
				}
				if (selectorY < 0) {
					selectorY = 0;
				}
				if (selectorY >= Gfx.canvasHeight) {
					selectorY = Gfx.canvasHeight;
				}
				if (selectorX >= Gfx.canvasWidth) {
					selectorX = Gfx.canvasWidth;
				}
			}
			// Forced centring runs after all easing, so it overrides the eased position on that
			// axis every frame.
			if (forceXCameraCenter) {
				cameraX = (camMinX + camMaxX) / 2;
			}
			if (forceYCameraCenter) {
				cameraY = (camMinY + camMaxY) / 2;
			}
			// Opens or closes the option info box by half a font height per frame toward
			// currentMaxOptionInfoBoxHeight or 0, then stops the animation by setting the
			// direction to 0.
			if (optionMode) {
				if (ListDrawFunctions.optionInfoBoxDirection == 1) {
					ListDrawFunctions.currentOptionInfoBoxHeight += Gfx.getFontHeight(1)
							/ 2;
					if (ListDrawFunctions.currentOptionInfoBoxHeight >= ListDrawFunctions.currentMaxOptionInfoBoxHeight) {
						ListDrawFunctions.currentOptionInfoBoxHeight = ListDrawFunctions.currentMaxOptionInfoBoxHeight;
						ListDrawFunctions.optionInfoBoxDirection = 0;
					}
				}
				if (ListDrawFunctions.optionInfoBoxDirection == -1) {
					ListDrawFunctions.currentOptionInfoBoxHeight -= Gfx.getFontHeight(1)
							/ 2;
					if (ListDrawFunctions.currentOptionInfoBoxHeight <= 0) {
						ListDrawFunctions.currentOptionInfoBoxHeight = 0;
						ListDrawFunctions.optionInfoBoxDirection = 0;
					}
				}
				if (infoBox != null) {
					infoBox.setHeight(ListDrawFunctions.currentOptionInfoBoxHeight);
				}
			}

			// Turns the selector's screen position into a map field and its room index; later code
			// in this tick and the fire handler rely on these values.
			coords = GameData.getCursorPosition(selectorX, selectorY);
			selectorFieldX = coords % 128;
			selectorFieldY = coords / 128;
			coordIsInRoom = GameData.coordIsInRoom(selectorFieldX, selectorFieldY);
			if (placingMode || movingMode) {
				// Restores the map from its saved copy each frame before previewing, so an earlier
				// frame's preview at another field does not stay on the map.
				GameData.copyDuplicateSaveMapToMap();
				if (selectorFieldX < 0 || selectorFieldX >= GameData.mapWidth
						|| selectorFieldY < 0 || selectorFieldY >= GameData.mapHeight) {
					placingPossible = false;
				} else {
					if (Pointer.pointerMovingModePlace) {
						placingPossible = GameData.createObjectsOnMap(selectorFieldX,
								selectorFieldY, placingObject, false, true);
					}
				}
			}
			// Hover detection runs only when no list or placement mode owns the selector.
			if (!optionMode && !placingMode && !movingMode && !employeeSelectMode) {
				GameData.getObjectToBePointed();
			}

			if (totalWallHideMode) {
				wallHideSX = 0;
				wallHideEX = GameData.mapWidth;
				wallHideSY = 0;
				wallHideEY = GameData.mapHeight;
			} else {
				// wall hiding relation to center coordinate
				int VcoordIsInRoom;
				// Wall hiding follows the field under the screen centre rather than the cursor, so
				// walls near the view's middle are hidden.
				int virutalCenterCoords = GameData.getCursorPosition(centerX, centerY);
				int virutalCenterSelectorFieldX = virutalCenterCoords % 128;
				int virutalCenterSelectorFieldY = virutalCenterCoords / 128;
				VcoordIsInRoom = GameData.coordIsInRoom(virutalCenterSelectorFieldX,
						virutalCenterSelectorFieldY);
				// global preparation
				wallHideSX = Math.max(virutalCenterSelectorFieldX - 6, 1);
				// The window spans 6 fields before and 8 after the centre field and is clamped to
				// at least 1. For example, centre field 10 gives 4 to 18, and centre field 3 gives
				// 1 to 11.
				wallHideEX = virutalCenterSelectorFieldX + 8;
				wallHideSY = Math.max(virutalCenterSelectorFieldY - 6, 1);
				wallHideEY = virutalCenterSelectorFieldY + 8;
				// room-correction
				if (VcoordIsInRoom >= 0) {
					// Inside a room, the start edges are pushed to just past the room's own start
					// coordinates. Outside any room, nothing is hidden.
					wallHideSX = Math.max(GameData.rooms[VcoordIsInRoom][1] + 1, wallHideSX);
					wallHideSY = Math.max(GameData.rooms[VcoordIsInRoom][2] + 1, wallHideSY);
				} else {
					wallHideSX = -1;
					wallHideEX = -1;
					wallHideSY = -1;
					wallHideEY = -1;
				}
			}
			if (globalInfoMode) {
				if (globalInfoBoxDirection == -1) {
					int y;

					// Opening step: globalInfoBoxAnim drops by half its value each frame, and by
					// at least 1. From 100 it goes 50, 25, 13, 7, 4, 2, 1, 0, where the box is at
					// rest.
					y = (globalInfoBoxAnim / frameMultiplierRelations);
					if (y < 1) {
						y = 1;
					}

					globalInfoBoxAnim -= y;
					if (globalInfoBoxAnim == 0) {
						globalInfoBoxDirection = 0;
					}
				}
				if (globalInfoBoxDirection == 1) {
					int y;

					// Closing step: the value grows by half again each frame (0, 1, 2, 3, 4, 6, 9
					// …). At 100 the box is gone and its follow-up runs: character creation
					// starts, or the final stats record the finished area.
					y = (globalInfoBoxAnim / frameMultiplierRelations);
					if (y < 1) {
						y = 1;
					}

					globalInfoBoxAnim += y;
					if (globalInfoBoxAnim >= 100) {
						globalInfoBoxAnim = 100;
						globalInfoMode = false;
						if (globalInfoModeKind == GLOBAL_INFO_MODE_CHAR_CREATION) {
							charCreateMode = true;
						}
						if (globalInfoModeKind == GLOBAL_INFO_MODE_FINAL_STATS) {
							// Marks the finished area as played in the save bitmask, for example
							// area 2 sets bit 4.
							SaveGame.areasPlayed |= 1 << area;
							SaveGame.writeAvailable();

							if (area == maxArea) {
								if (area == maxArea) {
									// A campaign highscore of -1 means none yet; a lower totalDays
									// is better and replaces it.
									if (highscoreCampaign == -1
											|| highscoreCampaign > totalDays) {
										highscoreCampaign = totalDays;
										SaveGame.writeHighscore();
									}
								}
								missionStatsSet = false;
								MenuActivity.setMenuState(BaseMenuActivity.eMenuStates.MENU_MAIN);
							} else {
								// Other areas go on to the next one by passing the packed area as
								// the command parameter.
								area++;
								HG.handleCommand(2, area);
							}
						}
					}
				}
				// The hire and fire dialogs move the list overlay with the box animation, from a
				// full canvas height at anim 100 to 0 at anim 0.
				if (globalInfoModeKind == GLOBAL_INFO_MODE_ASK_FOR_HIRE
						|| globalInfoModeKind == GLOBAL_INFO_MODE_ASK_FOR_FIRE) {
					ListDrawFunctions.offsetY = (Gfx.canvasHeight * globalInfoBoxAnim)
							/ 100;
				}
				// General Buddy updates
				if (DrawFunctions.buddySpeechDuration > 0) {
					// While the buddy speaks, the mouth frame (0 or 1) is random each tick.
					// Otherwise frame 0 shows, with a 1 in 20 chance per tick of frame 2 or 3
					// being held for 10 ticks.
					DrawFunctions.buddySpeechDuration--;
					DrawFunctions.buddyAnimationState = Util.random(2);
				} else {
					if (DrawFunctions.buddyAnimationCounter > 0) {
						DrawFunctions.buddyAnimationCounter--;
					} else {
						DrawFunctions.buddyAnimationState = 0;
						if (Util.random(20) == 0) {
							DrawFunctions.buddyAnimationState = 2 + Util.random(2);
							DrawFunctions.buddyAnimationCounter = 10;
						}
					}
				}

				// During an abort-minigame prompt the minigame's selection timer still counts
				// down, but it stops at 1.
				if (globalInfoModeKind == GLOBAL_INFO_MODE_ABBORT_MINIGAME_ROULETTE
						|| globalInfoModeKind == GLOBAL_INFO_MODE_ABBORT_MINIGAME_BLACKJACK) {
					if (Minigames.selectionRunning && !Minigames.infoEventRunning) {
						if (Minigames.selectionTimer > 1) {
							Minigames.selectionTimer--;
						}
					}
				}
			} else {
				if (!GameData.timeFreezeModes()) {
					// ****************************
					// minigame runs here ... *
					// ****************************
					if (minigameRouletteMode || minigameBlackjackMode) {
						// The minigame logic runs at full frame rate; the world below runs at half
						// speed.
						Minigames.manageMinigame();
					}
					gameTimer--;
					if (gameTimer < 0) {
						gameTimer = 10000;
					}

					// Player emoticon
					if (playerEmoticonTimer > 0) {
						// The emoticon sequence chains two steps: 16 is followed by 4 for 20
						// ticks, and 216 by 205 for 40 ticks. Any other emoticon just ends.
						playerEmoticonTimer--;
						if (playerEmoticonTimer == 0) {
							if (playerEmoticon == 16) {
								playerEmoticon = 4;
								playerEmoticonTimer = 20;
							}
							if (playerEmoticon == 216) {
								playerEmoticon = 205;
								playerEmoticonTimer = 40;
							}
						}
					}

					if ((minigameBlackjackMode || minigameRouletteMode)
							&& (((gameTimer % 2) != 0) || Minigames.selectionRunning || Minigames.infoEventRunning)) {
						// the world runs at half speed during a minigame
					} else {
						// Skipped on odd gameTimer ticks or while a minigame selection or info
						// event runs, so the day clock, people and spawning run at half speed or
						// stop during minigames.
						currentDayCounter++;

						if (!GameData.isTutorialTriggerSet(TUTORIAL_TRIGGER_MONEY_BELOW_50)) {
							// The low-money tip counts pending money, so a queued payment that
							// brings money back above 50 prevents it.
							if (money + outstandingMoney < 50 && GameData.canActivateTrigger()) {
								GameData
										.initGlobalInfoBox(GLOBAL_INFO_MODE_SHOW_TUTORIAL_01 + 1);
								GameData.setTutorialTrigger(TUTORIAL_TRIGGER_MONEY_BELOW_50);
							}
						}

						// Every 600 ticks at most one periodic tip is offered: the shop tip, then
						// jackpot reputation, jackpot cash and stealing, each only if its trigger
						// bit is still clear. A day end on the same tick is then deferred to the
						// next tick.
						if ((currentDayCounter % 600) == 0
								&& !GameData
										.isTutorialTriggerSet(TUTORIAL_TRIGGER_OPEN_SHOP_MENU)) {
							GameData
									.initGlobalInfoBox(GLOBAL_INFO_MODE_SHOW_TUTORIAL_01 + 7);
						} else if ((currentDayCounter % 600) == 0
								&& (jackpotShare < 60)
								&& (missionJackpotReputation != 0)
								&& GameData.canActivateTrigger()
								&& !GameData
										.isTutorialTriggerSet(TUTORIAL_TRIGGER_JACKPOT_REPUTATION)) {
							GameData
									.initGlobalInfoBox(GLOBAL_INFO_MODE_SHOW_TUTORIAL_01 + 9);
						} else if ((currentDayCounter % 600) == 0
								&& (jackpotShare > 40)
								&& (missionCashFromSlotmachine != 0)
								&& GameData.canActivateTrigger()
								&& !GameData
										.isTutorialTriggerSet(TUTORIAL_TRIGGER_JACKPOT_CASH)) {
							GameData
									.initGlobalInfoBox(GLOBAL_INFO_MODE_SHOW_TUTORIAL_01 + 10);
						} else if ((currentDayCounter % 600) == 0
								&& GameData.canActivateTrigger() && (missionMoneyStolen > 0)
								&& !GameData.isTutorialTriggerSet(TUTORIAL_TRIGGER_STEALING)) {
							GameData
									.initGlobalInfoBox(GLOBAL_INFO_MODE_SHOW_TUTORIAL_01 + 13);
						} else if (currentDayCounter >= durationPerDay) {
							int costEmployees;
							int costRent;

							triggerDailyStats = true;

							// statistics + money for rent
							costEmployees = 0;
							// Daily rent comes from the area table. Wages are added for every
							// employee whose state field equals 4.
							costRent = DesignGameData.areaData[area][4];

							// Ring-buffer slot for today. For example, day 9 writes slot 2 and
							// clears slot 3 for tomorrow.
							statsCashSpendForRent[currentDay % MAX_DAYS_FOR_STATS] = costRent;
							statsReputationMade[currentDay % MAX_DAYS_FOR_STATS] = reputation;

							for (int x = 0; x < 10; x++) {
								if (AIControl.employees[x][1] == 4) {
									costEmployees += AIControl.employees[x][8];
								}
							}
							statsCashSpendForEmployees[currentDay % MAX_DAYS_FOR_STATS] += costEmployees;

							if (money < 0) {
								// The count rises at each day end that finds money negative and
								// resets otherwise. Two such day ends in a row send the daily
								// check to mission failed.
								moneyWarning++;
							} else {
								moneyWarning = 0;
							}
							// Costs go through the pending-money animation rather than straight
							// into money.
							GameData.setOutstandingMoney(-(costRent + costEmployees));
							statsCashSpendForRent[(currentDay + 1) % MAX_DAYS_FOR_STATS] = 0;
							statsCashSpendForEmployees[(currentDay + 1) % MAX_DAYS_FOR_STATS] = 0;
							statsCashSpendForBuyingInventory[(currentDay + 1)
									% MAX_DAYS_FOR_STATS] = 0;
							statsCashSpendForJackpot[(currentDay + 1) % MAX_DAYS_FOR_STATS] = 0;
							statsCashMadeBySellingInventory[(currentDay + 1)
									% MAX_DAYS_FOR_STATS] = 0;
							statsCashMadeByRoulette[(currentDay + 1) % MAX_DAYS_FOR_STATS] = 0;
							statsCashMadeByBlackjack[(currentDay + 1) % MAX_DAYS_FOR_STATS] = 0;
							statsCashMadeByOthers[(currentDay + 1) % MAX_DAYS_FOR_STATS] = 0;
							statsCashMadeBySlotmachine[(currentDay + 1) % MAX_DAYS_FOR_STATS] = 0;
							statsCashMadeByStealing[(currentDay + 1) % MAX_DAYS_FOR_STATS] = 0;

							// switch to next day
							currentDayCounter = 0;
							// A campaign autosaves into slot 3 at every day change.
							currentDay++;
							totalDays++;
							if (gameModeCampaign) {
								SaveGame.doSaving = 0;
								SaveGame.writeSavegame(3);
							}

						}
						// doorOpen is cleared before movement, so it is true only if a person
						// moved through the door this tick.
						GameData.doorOpen = false;
						// The player in slot 0 always moves first. Slots 1 to 34 only move when
						// occupied, meaning their field 0 is positive.
						MovingObjects.movePeople(0);
						movingObjectSelected = false;
						movingObjectNeedsService = false;
						for (int e = 1; e < 35; e++) {
							if (MovingObjects.people[e][0] > 0) {
								MovingObjects.movePeople(e);
							}
						}
						// open or close door frame
						if (GameData.doorOpen) {
							// The door frame steps between 0 and 2, one step per tick. The door
							// sound plays only on the first opening frame and not during
							// minigames.
							if (GameData.doorOpenFrame == 0) {
								if (!minigameBlackjackMode && !minigameRouletteMode) {
									Sound.queueSound(13);
								}
							}
							GameData.doorOpenFrame++;
							if (GameData.doorOpenFrame > 2) {
								GameData.doorOpenFrame = 2;
							}
						} else {
							GameData.doorOpenFrame--;
							if (GameData.doorOpenFrame < 0) {
								GameData.doorOpenFrame = 0;
							}
						}
						// update customer and employees needs
						AIControl.updateCustomerNeeds();
						// Needs and static objects update after movement, so they see this tick's
						// positions.
						AIControl.updateEmployeeNeeds();
						StaticObjects.updateStaticObject();

						// handle jackpot
						if (reputationComponent[REPUTATION_BY_JACKPOT] > 0) {
							// The jackpot hold timer only runs down while the jackpot contributes
							// reputation.
							jackpotHoldTimer--;
						}

						// Customer spawning
						if (gameModeCampaign
								&& DesignGameData.customerSpawnFrequencyInLevel[area].length > level) {
							// The campaign uses the current level's spawn row, and only when that
							// row exists for the area. The cap on customers scales with reputation
							// through getCappedScaledValue from row fields 2 to 5.
							int maxCurrentPeople;
							// Ammount of people caused by line interactions
							maxCurrentPeople = GameData
									.getCappedScaledValue(
											reputation,
											DesignGameData.customerSpawnFrequencyInLevel[area][level][2],
											DesignGameData.customerSpawnFrequencyInLevel[area][level][4],
											DesignGameData.customerSpawnFrequencyInLevel[area][level][3],
											DesignGameData.customerSpawnFrequencyInLevel[area][level][5]);

							// The countdown pauses at the customer cap or below the minimum
							// reputation in field 6. Once it reaches 0, a customer spawns on that
							// tick or a later one.
							if (customerSpawnTimer > 0
									&& (AIControl.ammountOfCustomers < maxCurrentPeople)
									&& (reputation >= DesignGameData.customerSpawnFrequencyInLevel[area][level][6])) {
								customerSpawnTimer--;
							}
							if (customerSpawnTimer == 0) {
								AIControl.spawnRandomCustomer();
								// The next interval interpolates linearly from field 0 (at
								// reputation field 2) to field 1 (at field 3), then doubles. For
								// example, fields 200, 50, 0, 100 with reputation 40 give 50 + 60
								// * 150 / 100 = 140, so 280 ticks.
								if (reputation < DesignGameData.customerSpawnFrequencyInLevel[area][level][2]) {
									customerSpawnTimer = DesignGameData.customerSpawnFrequencyInLevel[area][level][0];
								} else if (reputation > DesignGameData.customerSpawnFrequencyInLevel[area][level][3]) {
									customerSpawnTimer = DesignGameData.customerSpawnFrequencyInLevel[area][level][1];
								} else {
									int difSpawnTime;
									int difReputation;

									difSpawnTime = DesignGameData.customerSpawnFrequencyInLevel[area][level][0]
											- DesignGameData.customerSpawnFrequencyInLevel[area][level][1];
									difReputation = DesignGameData.customerSpawnFrequencyInLevel[area][level][3]
											- DesignGameData.customerSpawnFrequencyInLevel[area][level][2];

									customerSpawnTimer = DesignGameData.customerSpawnFrequencyInLevel[area][level][1];
									customerSpawnTimer += (DesignGameData.customerSpawnFrequencyInLevel[area][level][3] - reputation)
											* difSpawnTime / difReputation;
								}
								customerSpawnTimer *= frameMultiplierRelations;
							}
						}
						if (gameModeFree) {
							// Free play takes the lower bounds from level row 0 and the upper
							// bounds from the highest unlocked row, and always allows at least one
							// customer.
							int maxCurrentPeople;
							// Ammount of people caused by line interactions
							maxCurrentPeople = GameData
									.getCappedScaledValue(
											reputation,
											DesignGameData.customerSpawnFrequencyInLevel[area][0][2],
											DesignGameData.customerSpawnFrequencyInLevel[area][0][4],
											DesignGameData.customerSpawnFrequencyInLevel[area][freeGameMaxLevel][3],
											DesignGameData.customerSpawnFrequencyInLevel[area][freeGameMaxLevel][5]);

							if (maxCurrentPeople < 1) {
								maxCurrentPeople = 1;
							}
							if (customerSpawnTimer > 0
									&& (AIControl.ammountOfCustomers < maxCurrentPeople)
									&& (reputation >= DesignGameData.customerSpawnFrequencyInLevel[area][0][6])) {
								customerSpawnTimer--;
							}
							if (customerSpawnTimer == 0) {
								AIControl.spawnRandomCustomer();
								if (reputation < DesignGameData.customerSpawnFrequencyInLevel[area][freeGameMaxLevel][2]) {
									customerSpawnTimer = DesignGameData.customerSpawnFrequencyInLevel[area][freeGameMaxLevel][0];
								} else if (reputation > DesignGameData.customerSpawnFrequencyInLevel[area][freeGameMaxLevel][3]) {
									customerSpawnTimer = DesignGameData.customerSpawnFrequencyInLevel[area][freeGameMaxLevel][1];
								} else {
									int difSpawnTime;
									int difReputation;

									difSpawnTime = DesignGameData.customerSpawnFrequencyInLevel[area][freeGameMaxLevel][0]
											- DesignGameData.customerSpawnFrequencyInLevel[area][freeGameMaxLevel][1];
									difReputation = DesignGameData.customerSpawnFrequencyInLevel[area][freeGameMaxLevel][3]
											- DesignGameData.customerSpawnFrequencyInLevel[area][freeGameMaxLevel][2];

									customerSpawnTimer = DesignGameData.customerSpawnFrequencyInLevel[area][freeGameMaxLevel][1];
									customerSpawnTimer += (DesignGameData.customerSpawnFrequencyInLevel[area][freeGameMaxLevel][3] - reputation)
											* difSpawnTime / difReputation;
								}
								customerSpawnTimer *= frameMultiplierRelations;
							}
						}

						// Employee spawning
						if (employeeSpawnTimer > 0) {
							employeeSpawnTimer--;
						}
						boolean maySpawn = false;
						if (gameModeFree && employeeSpawnTimer == 0) {
							int i;

							i = 0;
							// The loop keeps the last level row whose reputation and headcount
							// conditions hold, so the highest qualifying level sets the next spawn
							// time.
							for (int e = 0; e <= freeGameMaxLevel; e++) {
								if (reputation >= DesignGameData.employeeSpawnFrequencyInLevel[area][e][5]
										&& AIControl.ammountOfEmployees < DesignGameData.employeeSpawnFrequencyInLevel[area][e][4]) {
									maySpawn = true;
									i = e;
								}
							}
							if (maySpawn) {
								AIControl.spawnRandomEmployee();
								AIControl.setEmployeeSpawnTime(area, i);
							}
						}
						// The campaign spawns an employee only under the current level's
						// reputation threshold (field 5) and employee cap (field 4).
						if (gameModeCampaign
								&& employeeSpawnTimer == 0
								&& reputation >= DesignGameData.employeeSpawnFrequencyInLevel[area][level][5]
								&& AIControl.ammountOfEmployees < DesignGameData.employeeSpawnFrequencyInLevel[area][level][4]) {
							AIControl.spawnRandomEmployee();
							AIControl.setEmployeeSpawnTime(area, level);
						}
					}
					// Mission checks wait until no minigame, research list or info box is open, so
					// a result never opens over another dialog.
					if (!minigameRouletteMode && !minigameBlackjackMode && !researchListMode
							&& !globalInfoMode) {
						if (GameData.checkOnMissionGoalSucceed() && gameModeCampaign) {
							if (jumpToLastMissionCheat) {
								// Setting the level to the last index minus one lets the normal
								// increment below land on the last mission.
								level = DesignGameData.areaData[area][2] - 2;
								jumpToLastMissionCheat = false;
							}
							if (level < DesignGameData.areaData[area][2] - 1) {
								// Autosave slot 2 is skipped in area 0 until the tutorial has been
								// completed.
								if (area > 0 || continueAfterTutorial) {
									SaveGame.doSaving = 0;
									SaveGame.writeSavegame(2);
								}
								level++;
								GameData.setMissionGoals();
								GameData.setMissionValues();
								GameData
										.initGlobalInfoBox(GLOBAL_INFO_MODE_SHOW_LEVEL_TARGET_TEXT);
							} else {
								GameData
										.initGlobalInfoBox(GLOBAL_INFO_MODE_SHOW_LEVEL_DONE);
							}
						} else if (triggerDailyStats) {
							// The day summary is shown only before the mission's last day and
							// while money has not been negative at two day ends in a row;
							// otherwise the mission fails.
							if (currentDay < missionLastDay && moneyWarning < 2) {
								GameData
										.initGlobalInfoBox(GLOBAL_INFO_MODE_DAILY_STATS);
								if (gameModeFree) {
									SaveGame.writeHighscore();
								}
							} else {
								GameData
										.initGlobalInfoBox(GLOBAL_INFO_MODE_MISSION_FAILED);
							}
							triggerDailyStats = false;
						}
					}
				}
			}

			if (employeeSelectMode) {
				int employeeID;
				int newCameraPos;

				// While choosing an employee, the camera follows the selected person. If the slot
				// resolves to no employee, it falls back to the interaction object.
				employeeID = ListControl
						.getEmployeeIDfromListelement(ListControl.employeePersonSlot);
				if (employeeID >= 0) {
					int customer;

					customer = AIControl.employees[employeeID][0];
					newCameraPos = GameData.getCameraPosition(
							MovingObjects.people[customer][1], MovingObjects.people[customer][2]);
					selectedMovingObject = customer;
					movingObjectSelected = true;
				} else {
					newCameraPos = GameData.getCameraPosition(
							StaticObjects.objectList[1][interactionObject],
							StaticObjects.objectList[2][interactionObject]);
					selectedMovingObject = 0;
					movingObjectSelected = false;
				}
				// getCameraPosition packs both axes as (x + 4096) + (y + 4096) * 8192. For
				// example, 4196 + 4046 * 8192 decodes to x = 100 and y = -50.
				gotoCameraX = newCameraPos % 8192 - 4096;
				gotoCameraY = newCameraPos / 8192 - 4096;
			}

			if (outstandingMoney != 0) {
				// During an info box the transfer only continues once the box is already partly
				// slid in, so new changes wait until the dialog closes.
				if (leftAddingBoxOffset > 0 || !globalInfoMode) {
					if (outstandingMoneyDelay <= 0) {
						int x;

						// Moves a third of the remainder plus one unit each frame, so the sum
						// always reaches 0. For example, 100 moves as 34, 23, 15, 10, 7, 4, 3, 2,
						// 1, 1.
						x = outstandingMoney / 3;
						if (outstandingMoney < 0) {
							x--;
						} else {
							x++;
						}
						outstandingMoney -= x;
						money += x;
					} else {
						outstandingMoneyDelay--;
					}
					leftAddingBoxOffset += 8 * Config.SCALE / 2;
					if (leftAddingBoxOffset > Gfx.getImageWidth(313)) {
						leftAddingBoxOffset = Gfx.getImageWidth(313);
					}
				}
			} else {
				if (leftAddingBoxOffset > 0) {
					leftAddingBoxOffset -= 8 * Config.SCALE / 2;
					if (leftAddingBoxOffset < 0) {
						leftAddingBoxOffset = 0;
					}
				}
			}

			// The reputation box retracts only when nothing is pending and the delay has fully run
			// out.
			if (outstandingReputation == 0 && outstandingReputationDelay == 0) {
				if (rightAddingBoxOffset > 0) {
					rightAddingBoxOffset -= 8 * Config.SCALE / 2;
					if (rightAddingBoxOffset < 0) {
						rightAddingBoxOffset = 0;
					}
				}
			} else {
				if (rightAddingBoxOffset > 0 || !globalInfoMode) {
					// Delays above 20 only tick down. From 20 the reputation flows in thirds like
					// money while the delay keeps falling.
					if (outstandingReputationDelay <= 20 && outstandingReputation != 0) {
						int x;
						x = outstandingReputation / 3;
						if (outstandingReputation < 0) {
							x--;
						} else {
							x++;
						}
						outstandingReputation -= x;
						GameData.modifyReputation(x, REPUTATION_BY_JACKPOT);

						if (outstandingReputationDelay > 0) {
							outstandingReputationDelay--;
						}
					} else {
						outstandingReputationDelay--;
					}
					rightAddingBoxOffset += 8 * Config.SCALE / 2;
					if (rightAddingBoxOffset > Gfx.getImageWidth(314)) {
						rightAddingBoxOffset = Gfx.getImageWidth(314);
					}
				}
			}
		}
	}

	/**
	 * Shows the main menu when the application starts.
	 */
	public static void onStartApplication() {
		MenuActivity.setMenuState(BaseMenuActivity.eMenuStates.MENU_MAIN);
	}

	/**
	 * Loader 0 is the one-time setup: it requests images and sounds, allocates shared arrays,
	 * loads highscores and save availability, and sizes the background buffer; it returns -1.
	 * Loader 1 requests level images and returns 12 * 1024, which the onCommand callers pass on as
	 * a command.
	 */
	public static int onLoad(int loader, int parameter) {
		switch (loader) {
		case 0:
			Gfx.requestImage(2, true);
			Gfx.requestImageGroups(2, true);
			Gfx.requestImageGroups(16, true);
			Gfx.requestImage(111, true);
			Gfx.requestImage(136, true);
			Gfx.requestImageGroups(32, true);

			Sound.requestSoundGroup(0);
			Sound.requestSoundGroup(3);
			Sound.requestSoundGroup(2);
			Sound.requestSoundGroup(1);
			Sound.requestSoundGroup(4);
			Sound.requestSoundGroup(5);

			DesignGameData.init();
			ListControl.initStartIndexList();
			Pointer.initPointerBox();

			reputationComponent = new int[4];
			reputationComponentMax = new int[4];
			highscoreFree = new int[maxArea + 1];
			// Character options are sized 2 by 5, but only the first four entries of each gender
			// row are filled; index 4 stays 0.
			charselectionMaxChoice = new int[2][5];
			GameData.initSmartboxStyles();

			charselectionMaxGenders = 2;
			charselectionMaxChoice[0][0] = 2;
			charselectionMaxChoice[0][1] = 13;
			charselectionMaxChoice[0][2] = 1;
			charselectionMaxChoice[0][3] = 7;

			charselectionMaxChoice[1][0] = 2;
			charselectionMaxChoice[1][1] = 13;
			charselectionMaxChoice[1][2] = 1;
			charselectionMaxChoice[1][3] = 7;

			SaveGame.saveGameTime = new int[4][5];
			// If stored highscores or the played-area mask cannot be read, they reset to empty.
			if (!SaveGame.loadHighscore()) {
				SaveGame.resetHighscore();
			}
			if (!SaveGame.loadAvailable()) {
				SaveGame.areasPlayed = 0x00;
				SaveGame.saveGameStatus = 0x00;
			}

			pauseBox = new Smartbox(Gfx.canvasWidth - (8 * Config.SCALE / 2),
					Gfx.canvasHeight - (10 * Config.SCALE / 2) - (Gfx.getFontHeight(1) * 2), 0, 1);

			int localMapWidth;
			int localMapHeight;
			int localWidth;
			int localHeight;

			// Sizes one background buffer for the largest of areas 0 to 5. An isometric map of W
			// by H fields spans tileSizeX / 2 * (W + H) pixels across and tileSizeY / 2 * (W + H)
			// down, for example 32 * 18 = 576 by 16 * 18 = 288 with 64x32 tiles, W 10, H 8.
			for (int e = 0; e <= 5; e++) {
				localMapWidth = DesignGameData.areaData[e][0];
				localMapHeight = DesignGameData.areaData[e][1];
				localWidth = DrawFunctions.tileSizeX / 2 * localMapWidth + DrawFunctions.tileSizeX
						/ 2
						- (-localMapHeight * (DrawFunctions.tileSizeX / 2) + DrawFunctions.tileSizeX
								/ 2);
				localHeight = DrawFunctions.tileSizeY / 2 * localMapWidth + DrawFunctions.tileSizeY
						/ 2 * localMapHeight;

				if (localWidth > DrawFunctions.backgroundMapMaxWidth) {
					DrawFunctions.backgroundMapMaxWidth = localWidth;
				}
				if (localHeight > DrawFunctions.backgroundMapMaxHeight) {
					DrawFunctions.backgroundMapMaxHeight = localHeight;
				}
			}
			DrawFunctions.backgroundImg = Image.createImage(DrawFunctions.backgroundMapMaxWidth,
					DrawFunctions.backgroundMapMaxHeight);
			DrawFunctions.backgroundG = DrawFunctions.backgroundImg.getGraphics();
		// Case 0 has no return of its own, so after setup it falls into this default and also
		// reports -1.
		default:
			return -1;

		case 1:
			Gfx.requestImageGroups(32, true);
			Gfx.requestImageGroups(4, true);
			Gfx.requestImageGroups(8, true);
			Gfx.requestImageGroups(16, true);
			Gfx.requestImage(1, false);

			return 12 * 1024;
		}
	}

	/**
	 * After loader 1, sets the game layout's background to opaque black on the UI thread, because
	 * Android views may only be changed there.
	 */
	public static void onLoadingFinished(int loader, int parameter) {
		switch (loader) {
		case 1:
			Runnable r = new Runnable() {
				@Override
				public void run() {
					View v;
					v = J2MEActivity.getInstance().findViewById(R.id.game_layout);
					if (v != null) {
						v.setBackgroundColor(0xff000000);
					}
				}
			};
			Main.getInstance().runOnUiThread(r);
			break;
		}
	}

	/**
	 * Prepares a level each time the game state is entered. It optionally adds the ad banner,
	 * resets all subsystems and UI geometry, and then restores a savegame when
	 * SaveGame.needLoading is set or builds a fresh level. Both paths end by computing
	 * reputationMax, clearing wall hiding, setting spawn timing, redrawing the background and
	 * starting the music loop.
	 */
	public static void onEnter(int state, int from) {
		// Init advertisement
		boolean adVersion;

		// Ads show only for a package name containing "free", when option 8 is not 1 and the
		// remove-ads item has not been bought.
		adVersion = Main.getInstance().getPackageName().contains("free");
		if (adVersion) {
			if (HG.getOption(8) != 1) {
				adVersion = true;
			} else {
				adVersion = false;
			}
		}
		if (adVersion) {
			if (!InAppBilling.getInstance().isItemPurchased("com.hg.casinocrime.remove_ads")) {
				adVersion = true;
			} else {
				adVersion = false;
			}
		}
		if (adVersion) {
			RelativeLayout gameLayout = (RelativeLayout) J2MEActivity.getInstance().findViewById(
					R.id.game_layout);
			// The banner container is created only once; later entries find it by id and skip this
			// block.
			if (gameLayout.findViewById(R.id.ad) == null) {
				RelativeLayout adLayout = new RelativeLayout(J2MEActivity.getInstance());

				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, AdManager
								.getAdHeight("MyAds"));
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				adLayout.setLayoutParams(layoutParams);
				adLayout.setId(R.id.ad);
				adLayout.setVisibility(View.VISIBLE);
				adLayout.bringToFront();
				gameLayout.addView(adLayout);
				Main.getApplicationInstance().setLayout(adLayout);

				AdManager.init("MyAds");
				AdManager.requestAd("MyAds");
			}
		}

		backgroundMusicTrack = Util.random(3);

		GameData.initRoomsStatus();
		DrawOrder.initDrawOrder(100);
		MovingObjects.initPeople();

		ListControl.initResearchLists();
		StaticObjects.initStaticObjects();

		GameData.initWarez();
		AIControl.initEmployeeList();

		// The info box is inset 8 * SCALE / 2 from each side and placed below the money box image.
		globalInfoBoxWidth = Gfx.canvasWidth - (16 * Config.SCALE / 2);
		globalInfoBoxHeight = Gfx.canvasHeight - (32 * Config.SCALE / 2)
				- Gfx.getImageHeight(2);
		globalInfoBoxX = 8 * Config.SCALE / 2;
		globalInfoBoxY = Gfx.getImageHeight(313) + 2 * Config.SCALE / 2;
		globalInfoBoxMaxHeight = Gfx.canvasHeight * 3 / 4;
		globalInfoBoxStandardHeight = Gfx.getFontHeight(1);
		globalInfoBoxExtraHeight = 0;

		globalInfoBox = new Smartbox(globalInfoBoxWidth - 2 * Config.SCALE / 2 * 2,
				globalInfoBoxStandardHeight, 0, 1);
		globalInfoBox.setScrollDelay(0, 0);
		globalInfoBox.setScrollbarOffset(globalInfoBoxWidth - 2 * Config.SCALE / 2 * 6
				+ Gfx.getImageWidth(298) * 3 / 2 - 3 * Config.SCALE / 4);
		globalInfoBoxAnim = 0;
		// A new box starts hidden (anim 0) and in the opening direction.
		globalInfoBoxDirection = -1;
		playerEmoticon = 0;
		playerEmoticonTimer = 0;

		GameData.jackpotSliderData = new int[6];
		GameData.standardSpacer = new int[6];
		GameData.largeSpacer = new int[6];
		GameData.iconBarData = new int[6];
		GameData.employeeData = new int[6];
		GameData.comboBarData = new int[6];

		DrawFunctions.bufferListLength = 0;
		DrawFunctions.bufferedID = new int[25];
		DrawFunctions.bufferedX = new int[25];
		DrawFunctions.bufferedY = new int[25];
		DrawFunctions.bufferedTriggerX = new int[25];
		DrawFunctions.bufferedTriggerY = new int[25];

		statsCashMadeByRoulette = new int[MAX_DAYS_FOR_STATS];
		statsCashMadeByBlackjack = new int[MAX_DAYS_FOR_STATS];
		statsCashMadeBySellingInventory = new int[MAX_DAYS_FOR_STATS];
		statsCashMadeByOthers = new int[MAX_DAYS_FOR_STATS];
		statsCashMadeByStealing = new int[MAX_DAYS_FOR_STATS];
		statsCashMadeBySlotmachine = new int[MAX_DAYS_FOR_STATS];
		statsCashSpendForRent = new int[MAX_DAYS_FOR_STATS];
		statsCashSpendForEmployees = new int[MAX_DAYS_FOR_STATS];
		statsCashSpendForBuyingInventory = new int[MAX_DAYS_FOR_STATS];
		statsCashSpendForJackpot = new int[MAX_DAYS_FOR_STATS];
		statsReputationMade = new int[MAX_DAYS_FOR_STATS];

		// Purchase related system
		ListControl.purchaseSlotCounter = 0;
		ListControl.purchaseSlotCounterOffset = 0;
		ListControl.purchaseTabCounter = 0;
		ListControl.purchaseTabCounterOffset = 0;

		GameData.doorOpenFrame = 0;
		GameData.doorOpen = false;
		int newCameraPos;

		if (SaveGame.needLoading) {
			// Loading restores positions but not the derived data, so the reputation maxima,
			// mission values and map are rebuilt from the area table before reconstructMap lays
			// the saved objects onto the map.
			SaveGame.loadSavegame(SaveGame.loadGame);

			reputationComponentMax[REPUTATION_BY_JACKPOT] = DesignGameData.areaData[area][11];
			reputationComponentMax[REPUTATION_BY_CUSTOMER] = DesignGameData.areaData[area][9];
			reputationComponentMax[REPUTATION_BY_SERVICES] = DesignGameData.areaData[area][10];
			reputationComponentMax[REPUTATION_BY_STUFF] = DesignGameData.areaData[area][8];
			GameData.setMissionValues();
			GameData.createMap(DesignGameData.areaData[area][0],
					DesignGameData.areaData[area][1], area, true);
			SaveGame.reconstructMap();
			// Every occupied people slot is put back into the draw order, which initDrawOrder has
			// just emptied.
			for (int e = 0; e < 35; e++) {
				if (MovingObjects.people[e][0] != 0) {
					DrawOrder.insertDrawOrder(MovingObjects.people[e][0]);
				}
			}
			needsCharacterCreation = false;

			if (area == 0) {
				// area 0 still uses continueAfterTutorial to determine
				// if the player made it through the tutorial
				continueAfterTutorial = true;
			}
		} else {
			// A new level resets the day, the timers and every UI mode, and totalDays only in area
			// 0, so it accumulates across the campaign's later areas.
			level = 0;
			moneyWarning = 0;
			currentDay = 1;
			currentDayCounter = 0;
			missionStatsSet = false;
			gameTimer = 2000000;

			placingMode = false;
			movingMode = false;
			purchaseMode = false;
			optionMode = false;
			minigameBlackjackMode = false;
			minigameRouletteMode = false;
			researchListMode = false;
			employeeSelectMode = false;
			employeeDrawMode = false;
			charCreateMode = false;
			jackpotSetMode = false;

			totalWallHideMode = false;
			triggerDailyStats = false;

			if (area == 0) {
				totalDays = 0;
			}

			cameraX = 0;
			cameraY = 0;
			centerX = Gfx.canvasWidth / 2;
			centerY = Gfx.canvasHeight / 2;
			charselectionChoice = new int[5];
			charaselectionSelector = 0;
			// Starts the character editor on the first attribute that has at least two choices;
			// with the current table that is attribute 0.
			while (charselectionMaxChoice[0][charaselectionSelector] < 2) {
				charaselectionSelector++;
			}

			charselectionChoice[0] = 0;
			// The defaults use modulo so they stay valid for any option count. With the table
			// above, hair gives 4 % 13 = 4, the single-option attribute 2 % 1 = 0, and the last
			// one 2 % 7 = 2.
			charselectionChoice[1] = 4 % charselectionMaxChoice[0][1];
			charselectionChoice[2] = 2 % charselectionMaxChoice[0][2];
			charselectionChoice[3] = 2 % charselectionMaxChoice[0][3];

			if (needsCharacterCreation) {
				appearance = MovingObjects.createOptic(charselectionChoice[0],
						charselectionChoice[1], charselectionChoice[2], charselectionChoice[3]);
			}

			cashFromSlotmachine = 0;

			playerBlackjackWon = 0;
			playerRouletteWon = 0;
			playerBlackjackLost = 0;
			playerRouletteLost = 0;
			playerBlackjackX1Cash = 0;
			playerBlackjackX2Cash = 0;
			playerBlackjackX3Cash = 0;
			playerRouletteX1Cash = 0;
			playerRouletteX2Cash = 0;
			playerRouletteX3Cash = 0;
			employeeBlackjackX1Cash = 0;
			employeeRouletteX1Cash = 0;
			totalBlackjackX1Cash = 0;
			totalRouletteX1Cash = 0;
			cheatUpgradesResearched = 0;
			moneyStolen = 0;

			jackpotShare = 50;
			cashToJackpot = 0;
			cashToCash = 0;

			// enable the first purchase list items available in this area
			for (int e = 0; e < DesignGameData.areaData[area][7]; e++) {
				// Unlocks as many first-category purchase items as the area's field 7 allows.
				ListControl.enableListItem(0, e);
			}

			// Starting both spawn timers at 1 lets the first spawn come as soon as conditions
			// permit.
			customerSpawnTimer = 1;
			AIControl.ammountOfCustomers = 0;
			employeeSpawnTimer = 1;
			AIControl.ammountOfEmployees = 0;

			money = DesignGameData.areaData[area][3];
			outstandingMoney = 0;

			newEmployeesInLevel = 0;

			playerAction = 0;
			playerActionUseObject = -1;
			playerActionUseObjectFunc = -1;
			playerActionUseObjectKind = -1;
			playerAttribute = -1;
			playerCurrentCheatUpgradeInResearch = -1;
			for (int xx = 0; xx < 4; xx++) {
				reputationComponent[xx] = 0;
			}
			reputation = 0;

			reputationComponentMax[REPUTATION_BY_JACKPOT] = DesignGameData.areaData[area][11];
			reputationComponentMax[REPUTATION_BY_CUSTOMER] = DesignGameData.areaData[area][9];
			reputationComponentMax[REPUTATION_BY_SERVICES] = DesignGameData.areaData[area][10];
			reputationComponentMax[REPUTATION_BY_STUFF] = DesignGameData.areaData[area][8];
			GameData.setMissionValues();

			GameData.createMap(DesignGameData.areaData[area][0],
					DesignGameData.areaData[area][1], area, false);

			playerRooms = GameData.getNumberOfPlayerRooms();

			selectorX = Gfx.canvasWidth / 2;
			selectorY = Gfx.canvasHeight / 2;
			newCameraPos = GameData.getCameraPosition(MovingObjects.people[0][1],
					MovingObjects.people[0][2]);
			// The camera jumps straight to the player rather than easing in.
			gotoCameraX = newCameraPos % 8192 - 4096;
			gotoCameraY = newCameraPos / 8192 - 4096;
			cameraX = gotoCameraX;
			cameraY = gotoCameraY;

			// Character creation takes priority over the mission text; the mission goals are still
			// set afterwards.
			if (needsCharacterCreation) {
				GameData.initGlobalInfoBox(GLOBAL_INFO_MODE_CHAR_CREATION);
			} else if (gameModeCampaign) {
				GameData.initGlobalInfoBox(GLOBAL_INFO_MODE_SHOW_LEVEL_TARGET_TEXT);
			}
			if (gameModeCampaign) {
				GameData.setMissionGoals();
			}
			if (gameModeFree) {
				// Free play has no deadline, so only negative money at two day ends in a row can
				// fail it.
				missionLastDay = 99999;
			}
		}
		reputationMax = reputationComponentMax[REPUTATION_BY_JACKPOT]
				+ reputationComponentMax[REPUTATION_BY_CUSTOMER]
				+ reputationComponentMax[REPUTATION_BY_SERVICES]
				+ reputationComponentMax[REPUTATION_BY_STUFF];

		wallHideSX = -1;
		wallHideEX = -1;
		wallHideSY = -1;
		wallHideEY = -1;
		if (gameModeFree) {
			missionStatsSet = false;
		}

		// set basic employee placement timer for customers and employees
		if (gameModeCampaign) {
			AIControl.setEmployeeSpawnTime(area, level);
		}
		if (gameModeFree) {
			AIControl.setEmployeeSpawnTime(area, freeGameMaxLevel);
		}

		// Clears the shared buffer with the game's background colour before drawing this area's
		// static background into it.
		DrawFunctions.backgroundG.setColor(0x21001a);
		DrawFunctions.backgroundG.fillRect(0, 0, DrawFunctions.backgroundMapMaxWidth,
				DrawFunctions.backgroundMapMaxHeight);
		DrawFunctions.createBackgroundBuffer(DrawFunctions.backgroundG);
		pointerMode = true;
		Sound.stopAll();
		Sound.setBackgroundLoopGroup(-1);
		Sound.setBackgroundLoopGroup(2, true);
	}

	/**
	 * Leaving the game state needs no cleanup here.
	 */
	public static void onLeave(int state, int to) {

	}

	/**
	 * Handles numbered game commands: 2 starts an area, 5 and 7 save, 8 loads, 13 reloads without
	 * a savegame, 14 resets the highscores, and 9 to 12 are debug helpers. A slot parameter of 99
	 * in commands 7 and 8 means the current mode's slot: 1 for campaign, 0 for free play.
	 */
	public static void onCommand(int command, int parameter) {
		switch (command) {
		case 2: {
			area = parameter % 100;
			// A parameter whose last three digits are below 100 leaves both mode flags as they
			// were.
			if (parameter % 1000 >= START_GAME_PARAM_CAMPAIGN) {
				gameModeCampaign = true;
				gameModeFree = false;
			}
			if (parameter >= START_GAME_ACTIVATE_TUTORIAL_TIPS) {
				tutorialTrigger = 0;
			}
			if (parameter >= START_GAME_DISABLE_TUTORIAL_TIPS) {
				tutorialTrigger = TUTORIAL_TRIGGER_ALL_TRIGGERS;
			}
			SaveGame.needLoading = false;
			int cmd;
			// Runs loader 1 synchronously and forwards its non-negative result as a follow-up
			// command; onEnter then builds the level.
			cmd = onLoad(1, 0);
			onLoadingFinished(1, 0);
			if (cmd != -1) {
				HG.handleCommand(cmd, 0);
			}
		}
			break;
		case 5: {
			if (gameModeCampaign) {
				parameter = 1;
			}
			if (gameModeFree) {
				parameter = 0;
			}

			SaveGame.doSaving = 0;
			SaveGame.writeSavegame(parameter);
		}
			break;
		case 7: {
			if (parameter == 99) {
				if (gameModeCampaign) {
					parameter = 1;
				}
				if (gameModeFree) {
					parameter = 0;
				}
			}
			SaveGame.doSaving = 0;
			SaveGame.writeSavegame(parameter);
			HG.handleCommand(4101, 0);
		}
			break;
		case 8: {
			if (parameter == 99) {
				if (gameModeCampaign) {
					parameter = 1;
				}
				if (gameModeFree) {
					parameter = 0;
				}
			}
			SaveGame.loadGame = parameter;
			SaveGame.needLoading = true;

			int cmd;
			cmd = onLoad(1, 0);
			onLoadingFinished(1, 0);
			if (cmd != -1) {
				HG.handleCommand(cmd, 0);
			}
		}
			break;
		case 11: {
			winMissionCheat = true;
		}
			break;
		case 12: {
			winMissionCheat = true;
			jumpToLastMissionCheat = true;
		}
			break;
		case 10: {
			// Sets one bit per area from 0 to maxArea; with maxArea 5 that is (1 << 6) - 1 = 63.
			SaveGame.areasPlayed = (0x01 << (maxArea + 1)) - 1;
			SaveGame.writeAvailable();
		}
			break;
		case 9: {
			// Adds 5000 through the pending-money animation.
			GameData.setOutstandingMoney(5000);
		}
			break;
		case 13: {
			SaveGame.needLoading = false;

			int cmd;
			cmd = onLoad(1, 0);
			onLoadingFinished(1, 0);
			if (cmd != -1) {
				HG.handleCommand(cmd, 0);
			}
		}
			break;
		case 14: {
			SaveGame.resetHighscore();
			SaveGame.writeHighscore();
		}
			break;
		}
	}

	/**
	 * Maps virtual keys to actions: 2 to 5 are the directions, 6 fire, 7 left soft key, 9 right
	 * soft key, 11, 13, 17 and 19 the diagonals, 20 star, 21 recentre and 22 the debug menu.
	 * Always returns false.
	 */
	public static boolean onKeyPressed(int vkeyCode, boolean doubleClick, boolean repeat) {
		boolean handled = false;
		switch (vkeyCode) {
		case 2:
			// up
			if (globalInfoMode) {
				// In an info box, up and down scroll by half a font height without debounce.
				globalInfoBox.scrollBoxToY(-Gfx.getFontHeight(1) / 2);
			} else if (purchaseMode) {
				if (justKeypressed == 0 && (ListControl.purchaseSide == 1)) {
					justKeypressed = 6;
					// Tabs scroll in a window: move the highlight first, then the window offset,
					// and wrap to the last tab at the top. Each tab change resets the slot and
					// refreshes the description.
					if (ListControl.purchaseTabCounter > 0) {
						ListControl.purchaseTabCounter--;
						ListControl.purchaseSlotCounter = 0;
						ListControl.purchaseSlotCounterOffset = 0;
						ListControl.prepareListTextbox(ListControl.purchaseList[ListControl.purchaseTabCounter
								+ ListControl.purchaseTabCounterOffset][ListControl.purchaseSlotCounter
								+ ListControl.purchaseSlotCounterOffset]);
					} else if (ListControl.purchaseTabCounterOffset > 0) {
						ListControl.purchaseTabCounterOffset--;
						ListControl.purchaseSlotCounter = 0;
						ListControl.purchaseSlotCounterOffset = 0;
						ListControl.prepareListTextbox(ListControl.purchaseList[ListControl.purchaseTabCounter
								+ ListControl.purchaseTabCounterOffset][ListControl.purchaseSlotCounter
								+ ListControl.purchaseSlotCounterOffset]);
					} else {
						ListControl.purchaseTabCounter = ListDrawFunctions.currentNumberOfDisplayedTabs - 1;
						ListControl.purchaseTabCounterOffset = ListControl.purchaseCategoryListLength
								- ListDrawFunctions.currentNumberOfDisplayedTabs;
						ListControl.purchaseSlotCounter = 0;
						ListControl.purchaseSlotCounterOffset = 0;
						ListControl.prepareListTextbox(ListControl.purchaseList[ListControl.purchaseTabCounter
								+ ListControl.purchaseTabCounterOffset][ListControl.purchaseSlotCounter
								+ ListControl.purchaseSlotCounterOffset]);
					}
				}
				// On the description side, up and down scroll the info text instead.
				if (ListControl.purchaseSide == 0) {
					infoBox.scrollBoxToY(-headlineBoxStandardHeight / 2);
				}
			} else if (optionMode) {
				infoBox.scrollBoxToY(-Gfx.getFontHeight(1) / 2);
			} else if (charCreateMode) {
				if (justKeypressed == 0) {
					justKeypressed = 6;
					// Adding max - 1 before the modulo steps backward with wraparound. For
					// example, with 13 choices, 0 becomes 12.
					charselectionChoice[charaselectionSelector] = (charselectionChoice[charaselectionSelector]
							+ charselectionMaxChoice[0][charaselectionSelector] - 1)
							% charselectionMaxChoice[0][charaselectionSelector];
					MovingObjects.reAssertPlayerBody();
				}
			} else if (!employeeSelectMode) {
				if (researchListMode) {
					if (justKeypressed == 0) {
						justKeypressed = 6;
						// Research moves the highlight within the visible rows first and scrolls
						// the list once it is at the top row.
						if (ListControl.researchSlot > 0) {
							ListControl.researchSlot--;
							needsItemRefresh = true;
						} else if (ListControl.researchSlotOffset > 0) {
							ListControl.researchSlotOffset--;
							needsItemRefresh = true;
						}
					}
				} else if (minigameBlackjackMode || minigameRouletteMode) {
					if (justKeypressed == 0) {
						if (Minigames.infoEventRunning) {
							infoBox.scrollBoxToY(-Gfx.getFontHeight(1) / 2);
						} else {
							// In a minigame, up maps to action 1, the same action as fire, when
							// the state accepts input.
							if (Minigames.minigameState == 1) {
								if (justKeypressed <= 0) {
									Minigames.minigameAction(1);
								}
							}
						}
					}
				} else if (jackpotSetMode) {
					infoBox.scrollBoxToY(-Gfx.getFontHeight(1) / 2);
				} else {
					// Keyboard input after touch scrolling puts the selector back at the centre
					// and turns edge scrolling on again.
					if (disableScrolling) {
						selectorX = centerX;
						selectorY = centerY;
						disableScrolling = false;
					}

					Pointer.pointerMovingModePlace = true;
					Pointer.pointerMovingModeDrag = false;
					pointerMode = false;

					// Each step is speed * 2 * SCALE / 4 pixels. With SCALE 4 the steps grow 2, 4,
					// 6, 8 and then stay at 8 while the key is held.
					selectorY -= currentCursorSpeed * frameMultiplierRelations * Config.SCALE / 4;
					currentCursorSpeed++;
					if (currentCursorSpeed > cursorMaxSpeed) {
						currentCursorSpeed--;
					}
				}
			}
			break;
		case 3:
			// left
			if (!globalInfoMode) {
				if (purchaseMode) {
					if (justKeypressed == 0) {
						justKeypressed = 6;
						if (ListControl.purchaseSide == 0) {

						} else if (ListControl.purchaseSide == 1) {
							if (ListControl.purchaseSlotCounter > 0) {
								ListControl.purchaseSlotCounter--;
								ListControl.prepareListTextbox(ListControl.purchaseList[ListControl.purchaseTabCounter
										+ ListControl.purchaseTabCounterOffset][ListControl.purchaseSlotCounter
										+ ListControl.purchaseSlotCounterOffset]);
							} else if (ListControl.purchaseSlotCounterOffset > 0) {
								ListControl.purchaseSlotCounterOffset--;
								ListControl.prepareListTextbox(ListControl.purchaseList[ListControl.purchaseTabCounter
										+ ListControl.purchaseTabCounterOffset][ListControl.purchaseSlotCounter
										+ ListControl.purchaseSlotCounterOffset]);
							}
						}
					}
				} else if (minigameBlackjackMode || minigameRouletteMode) {
					if (!Minigames.infoEventRunning) {
						if (Minigames.minigameState == 1) {
							if (justKeypressed <= 0) {
								Minigames.minigameAction(0);
							}
						}
					}
				} else if (researchListMode) {
					// the research list has no horizontal navigation
				} else if (employeeSelectMode) {
					if (justKeypressed == 0) {
						justKeypressed = 6;
						ListControl.employeePersonSlot--;
						if (ListControl.employeePersonSlot < 0) {
							ListControl.employeePersonSlot = ListControl.employeeSelectListPersonsLength - 1;
						}
					}
				} else if (charCreateMode) {
					if (justKeypressed == 0) {
						justKeypressed = 6;
						ListControl.charCreatePrevSlot();
					}
				} else if (optionMode) {
					if (justKeypressed == 0) {
						// The horizontal slider owns left and right while its info box is open, so
						// option switching waits until the box has height 0.
						if (!ListControl.optionInfoBoxHorizontalSlider || (ListDrawFunctions.currentOptionInfoBoxHeight <= 0)) {
							justKeypressed = 6;
							if (ListControl.optionSlotMode == 0) {
								// Steps to the previous option with wraparound, closes the info
								// box, and previews the option at once unless it uses the slider.
								ListControl.optionSlot = (ListControl.optionSlot
										+ ListControl.optionListLength - 1)
										% ListControl.optionListLength;
								ListDrawFunctions.currentOptionInfoBoxHeight = 0;
								ListDrawFunctions.optionInfoBoxDirection = 0;
								ListControl
										.prepareOptionTextbox(interactionObjectKind,
												ListControl.optionSlot);
								if (!ListControl.optionInfoBoxHorizontalSlider) {
									ListControl
											.performOptionAction(
													ListControl.optionList[ListControl.optionSlot],
													false, false);
								}
							}
						}
					}
				} else if (jackpotSetMode) {
					// The jackpot setting repeats every 2 ticks and stops at 0.
					if (justKeypressed <= 0) {
						justKeypressed = 2;
						if (ListControl.currentJackpotSetting > 0) {
							ListControl.currentJackpotSetting--;
						}
					}
				} else {
					if (disableScrolling) {
						selectorX = centerX;
						selectorY = centerY;
						disableScrolling = false;
					}

					Pointer.pointerMovingModeDrag = false;
					Pointer.pointerMovingModePlace = true;
					pointerMode = false;

					selectorX -= currentCursorSpeed * frameMultiplierRelations * Config.SCALE / 4;
					currentCursorSpeed++;
					if (currentCursorSpeed > cursorMaxSpeed) {
						currentCursorSpeed--;
					}
				}
			}
			break;
		case 4:
			// right
			if (!globalInfoMode) {
				if (purchaseMode) {
					if (justKeypressed == 0) {
						justKeypressed = 6;
						if (ListControl.purchaseSide == 0) {

						} else if (ListControl.purchaseSide == 1) {
							// Moves the highlight within the visible icons first and scrolls the
							// row window once it is at the last visible icon, up to the category's
							// length.
							if (ListControl.purchaseSlotCounter
									< ListDrawFunctions.currentNumberOfDisplayedIcons - 1) {
								ListControl.purchaseSlotCounter++;
								ListControl.prepareListTextbox(ListControl.purchaseList[ListControl.purchaseTabCounter
										+ ListControl.purchaseTabCounterOffset][ListControl.purchaseSlotCounter
										+ ListControl.purchaseSlotCounterOffset]);
							} else if (ListControl.purchaseSlotCounterOffset
									< ListControl.purchaseListLength[ListControl.purchaseTabCounter
											+ ListControl.purchaseTabCounterOffset]
											- ListDrawFunctions.currentNumberOfDisplayedIcons) {
								ListControl.purchaseSlotCounterOffset++;
								ListControl.prepareListTextbox(ListControl.purchaseList[ListControl.purchaseTabCounter
										+ ListControl.purchaseTabCounterOffset][ListControl.purchaseSlotCounter
										+ ListControl.purchaseSlotCounterOffset]);
							}
						}
					}
				} else if (minigameBlackjackMode || minigameRouletteMode) {
					if (!Minigames.infoEventRunning) {
						if (Minigames.minigameState == 1) {
							if (justKeypressed <= 0) {
								Minigames.minigameAction(2);
							}
						}
					}
				} else if (researchListMode) {
					// the research list has no horizontal navigation
				} else if (employeeSelectMode) {
					if (justKeypressed == 0) {
						justKeypressed = 6;
						ListControl.employeePersonSlot++;
						// Employee selection wraps in both directions over
						// employeeSelectListPersonsLength.
						if (ListControl.employeePersonSlot >= ListControl.employeeSelectListPersonsLength) {
							ListControl.employeePersonSlot = 0;
						}
					}
				} else if (charCreateMode) {
					if (justKeypressed == 0) {
						justKeypressed = 6;
						ListControl.charCreateNextSlot();
					}
				} else if (optionMode) {
					if (justKeypressed == 0) {
						if (!ListControl.optionInfoBoxHorizontalSlider || (ListDrawFunctions.currentOptionInfoBoxHeight <= 0)) {
							justKeypressed = 6;
							if (ListControl.optionSlotMode == 0) {
								ListControl.optionSlot = (ListControl.optionSlot + 1)
										% ListControl.optionListLength;
								ListDrawFunctions.currentOptionInfoBoxHeight = 0;
								ListDrawFunctions.optionInfoBoxDirection = 0;
								ListControl
										.prepareOptionTextbox(interactionObjectKind,
												ListControl.optionSlot);
								if (!ListControl.optionInfoBoxHorizontalSlider) {
									ListControl
											.performOptionAction(
													ListControl.optionList[ListControl.optionSlot],
													false, false);
								}
							}
						}
					}
				} else if (jackpotSetMode) {
					if (justKeypressed <= 0) {
						justKeypressed = 2;
						// Stops at maxJackpotSetting.
						if (ListControl.currentJackpotSetting < ListControl.maxJackpotSetting) {
							ListControl.currentJackpotSetting++;
						}
					}
				} else {
					if (disableScrolling) {
						selectorX = centerX;
						selectorY = centerY;
						disableScrolling = false;
					}

					Pointer.pointerMovingModeDrag = false;
					Pointer.pointerMovingModePlace = true;
					pointerMode = false;

					selectorX += currentCursorSpeed * frameMultiplierRelations * Config.SCALE / 4;
					currentCursorSpeed++;
					if (currentCursorSpeed > cursorMaxSpeed) {
						currentCursorSpeed--;
					}
				}
			}
			break;
		case 5:
			// down
			if (globalInfoMode) {
				globalInfoBox.scrollBoxToY(Gfx.getFontHeight(1) / 2);
			} else if (purchaseMode) {
				if (justKeypressed == 0 && (ListControl.purchaseSide == 1)) {
					justKeypressed = 6;
					// Mirror of up: a tab change below the last visible tab scrolls the window,
					// and past the last category it wraps to the first.
					if (ListControl.purchaseTabCounter < ListDrawFunctions.currentNumberOfDisplayedTabs - 1) {
						ListControl.purchaseTabCounter++;
						ListControl.purchaseSlotCounter = 0;
						ListControl.purchaseSlotCounterOffset = 0;
						ListControl.prepareListTextbox(ListControl.purchaseList[ListControl.purchaseTabCounter
								+ ListControl.purchaseTabCounterOffset][ListControl.purchaseSlotCounter
								+ ListControl.purchaseSlotCounterOffset]);
					} else if (ListControl.purchaseTabCounterOffset < ListControl.purchaseCategoryListLength
							- ListDrawFunctions.currentNumberOfDisplayedTabs) {
						ListControl.purchaseTabCounterOffset++;
						ListControl.purchaseSlotCounter = 0;
						ListControl.purchaseSlotCounterOffset = 0;
						ListControl.prepareListTextbox(ListControl.purchaseList[ListControl.purchaseTabCounter
								+ ListControl.purchaseTabCounterOffset][ListControl.purchaseSlotCounter
								+ ListControl.purchaseSlotCounterOffset]);
					} else {
						ListControl.purchaseTabCounter = 0;
						ListControl.purchaseTabCounterOffset = 0;
						ListControl.purchaseSlotCounter = 0;
						ListControl.purchaseSlotCounterOffset = 0;
						ListControl.prepareListTextbox(ListControl.purchaseList[ListControl.purchaseTabCounter
								+ ListControl.purchaseTabCounterOffset][ListControl.purchaseSlotCounter
								+ ListControl.purchaseSlotCounterOffset]);
					}
				}
				if (ListControl.purchaseSide == 0) {
					infoBox.scrollBoxToY(headlineBoxStandardHeight / 2);
				}
			} else if (optionMode) {
				infoBox.scrollBoxToY(Gfx.getFontHeight(1) / 2);
			} else if (!employeeSelectMode) {
				if (charCreateMode) {
					if (justKeypressed == 0) {
						justKeypressed = 6;
						charselectionChoice[charaselectionSelector] = (charselectionChoice[charaselectionSelector] + 1)
								% charselectionMaxChoice[0][charaselectionSelector];
						MovingObjects.reAssertPlayerBody();
					}
				} else if (researchListMode) {
					if (justKeypressed == 0) {
						justKeypressed = 6;
						// Moves within the visible research rows, then scrolls until the last list
						// entry is on screen.
						if (ListControl.researchSlot < ListDrawFunctions.numberOfResearchItemsOnScreen - 1) {
							ListControl.researchSlot++;
							needsItemRefresh = true;
						} else if (ListControl.researchSlot + ListControl.researchSlotOffset < ListControl.researchListLength - 1) {
							ListControl.researchSlotOffset++;
							needsItemRefresh = true;
						}
					}
				} else if (minigameBlackjackMode || minigameRouletteMode) {
					if (justKeypressed == 0) {
						if (Minigames.infoEventRunning) {
							infoBox.scrollBoxToY(Gfx.getFontHeight(1) / 2);
						}
					}
				} else if (jackpotSetMode) {
					infoBox.scrollBoxToY(Gfx.getFontHeight(1) / 2);
				} else {
					if (disableScrolling) {
						selectorX = centerX;
						selectorY = centerY;
						disableScrolling = false;
					}

					Pointer.pointerMovingModeDrag = false;
					Pointer.pointerMovingModePlace = true;
					pointerMode = false;

					selectorY += currentCursorSpeed * frameMultiplierRelations * Config.SCALE / 4;
					currentCursorSpeed++;
					if (currentCursorSpeed > cursorMaxSpeed) {
						currentCursorSpeed--;
					}
				}
			}
			break;
		case 6:
			// fire
			if (globalInfoMode) {
				if (justKeypressed <= 0) {
					justKeypressed = 8;
					// Fire in an info box first skips an opening or closing animation and only
					// accepts once the box is at rest.
					if (globalInfoBoxDirection == -1) {
						globalInfoBoxDirection = 0;
						globalInfoBoxAnim = 0;
					} else if (globalInfoBoxDirection == 1) {
						globalInfoBoxAnim = 100;
					} else if (globalInfoBoxDirection == 0) {
						GameData.globalInfoBoxAccepted();
					}
				}
			} else if (minigameBlackjackMode || minigameRouletteMode) {
				if (Minigames.infoEventRunning) {
					if (justKeypressed <= 0) {
						Minigames.getNextInfoEvent();
					}
				} else if (Minigames.minigameState == 1 && justKeypressed <= 0) {
					Minigames.minigameAction(1);
				}
			} else if (justKeypressed <= 0) {
				if (placingMode || movingMode) {
					// Places the object at the selector and updates the wall trackers, since a new
					// object can change which walls are occupied.
					GameData.performObjectPlacement();
					MovingObjects.updateWallTrackers();
				} else if (optionMode) {
					justKeypressed = 8;
					// Fire runs the option only when its info box is closed; otherwise it starts
					// closing the box.
					if (ListDrawFunctions.currentOptionInfoBoxHeight == 0) {
						ListControl.performOptionAction(
								ListControl.optionList[ListControl.optionSlot], true, true);
					} else {
						ListDrawFunctions.optionInfoBoxDirection = -1;
					}
					Sound.queueSound(12);
				} else if (employeeSelectMode) {
					justKeypressed = 8;
					switch (employeeSelectModeKind) {
					case EMPLOYEE_SELECT_MODE_SEND_TO_WORK:
						AIControl.sendEmployee(ListControl
								.getEmployeeIDfromListelement(ListControl.employeePersonSlot), -1);
						break;
					case EMPLOYEE_SELECT_MODE_CALL_TO_HIRE:
						// The chosen person is stored in playerAttribute, and the player walks to
						// the interaction object with use code 19998.
						playerAttribute = ListControl.employeeSelectListPersons[ListControl.employeePersonSlot];
						MovingObjects.goForUse(0, interactionObject, 19998);
						break;
					}
					GameData.leaveEmployeeSelectMode();
					Sound.queueSound(12);
				} else if (charCreateMode) {
					if (justKeypressed == 0) {
						justKeypressed = 8;
						if (!ListControl.charCreateNextSlot()) {
							GameData.leaveCharCreateMode();
						}
						Sound.queueSound(12);
					}
				} else if (researchListMode) {
					justKeypressed = 8;
					ListControl.performResearchListModePress();
				} else if (purchaseMode) {
					justKeypressed = 8;
					// Fire on the item side moves focus to the description side. Once there, fire
					// buys if affordable, and otherwise blinks for 12 ticks with a sound and a 200
					// ms vibration.
					if (ListControl.purchaseSide == 1) {
						ListControl.purchaseSide = 0;
					} else if ((ListControl.purchaseItemPrice > money)
							&& (ListControl.purchaseItemPrice != 0)) {
						Sound.queueSound(7);
						Device.vibrate(200);
						ListControl.purchaseBlinkTimer = 12;
					} else {
						placingObject = ListControl.purchaseList[ListControl.purchaseTabCounter
								+ ListControl.purchaseTabCounterOffset][ListControl.purchaseSlotCounter
								+ ListControl.purchaseSlotCounterOffset];
						GameData.enterPlacingMode(placingObject);
						GameData.leavePurchaseMode();
						Sound.queueSound(12);
					}
				} else if (jackpotSetMode) {
					if (justKeypressed <= 0) {
						justKeypressed = 8;
						MovingObjects.goForUse(0, interactionObject, 19998);
						jackpotSetMode = false;
					}
				} else {
					justKeypressed = 8;
					// Map fire needs a field on the map. A room with style 1 but not style 2 gets
					// the buy-room prompt, and a room with both styles takes interaction.
					if (selectorFieldX >= 0 && selectorFieldY >= 0
							&& selectorFieldX < GameData.mapWidth
							&& selectorFieldY < GameData.mapHeight) {
						targetRoom = coordIsInRoom;
						if (GameData.hasRoomStyle(targetRoom, 1)) {
							if (GameData.hasRoomStyle(targetRoom, 2)) {
								// the selected person must still stand on the selected field
								if (selectedMovingObject >= 0) {
									// A selection made while hovering is dropped if the person has
									// moved off the selected field since.
									if (MovingObjects.people[selectedMovingObject][1] != selectorFieldX
											|| MovingObjects.people[selectedMovingObject][2] != selectorFieldY) {
										movingObjectSelected = false;
									}
								} else {
									movingObjectSelected = false;
								}
								if (movingObjectSelected) {
									if (movingObjectNeedsService) {
										// A person who needs service leads to the options of the
										// object stored in person field 25, redirected through
										// object field 8 when that is set.
										interactionObject = MovingObjects.people[selectedMovingObject][25];
										if (StaticObjects.objectList[8][interactionObject] >= 0) {
											interactionObject = StaticObjects.objectList[8][interactionObject];
										}
										interactionObjectKind = StaticObjects.objectList[0][interactionObject];
										interactionObjectFunc = DesignGameData.objectTypeList[interactionObjectKind][17];
										ListControl.initOptionList(interactionObjectKind,
												interactionObjectFunc, false);
										ListDrawFunctions.prepareOptionLayout();
										ListControl.prepareOptionTextbox(interactionObjectKind,
												ListControl.optionSlot);
										if (!ListControl.optionInfoBoxHorizontalSlider) {
											ListControl.performOptionAction(
													ListControl.optionList[ListControl.optionSlot],
													false, false);
										}
										optionMode = true;
									} else {
										ListControl.initEmployeeSelectList(1, selectedMovingObject);
										ListDrawFunctions.prepareEmployeeListLayout();
										dailyCostsForSelection = AIControl.employees[ListControl
												.getEmployeeIDfromListelement(0)][8];
										// Field 15 other than -1 blocks firing in the campaign;
										// free play always asks for confirmation.
										if (AIControl.employees[ListControl.getEmployeeIDfromListelement(0)][15] != -1
												&& !gameModeFree) {
											employeeDrawMode = false;
											GameData.initGlobalInfoBox(GLOBAL_INFO_MODE_FAIL_TO_FIRE);
										} else {
											employeeDrawMode = true;
											GameData.initGlobalInfoBox(GLOBAL_INFO_MODE_ASK_FOR_FIRE);
										}
									}
								} else if (GameData.getMapObject(selectorFieldX, selectorFieldY,
										false) <= 0) {
									// walk to an empty field
									if (playerAction == 11) {
										// Walking away from an object still in use (action 11)
										// first frees that object.
										StaticObjects.objectList[4][playerActionUseObject] = 0;
									}
									MovingObjects.prepareMovement(0, selectorFieldX,
											selectorFieldY, false, false);
									playerAction = 2;
								} else {
									GameData.determineObjectShape(selectorFieldX, selectorFieldY);
									interactionObject = -1;
									interactionObjectKind = -1;
									// Finds the object whose start field matches the clicked
									// shape. All 100 slots are scanned, so a later match
									// overwrites an earlier one.
									for (int e = 0; e < 100; e++) {
										if (StaticObjects.objectList[0][e] > 0
												&& StaticObjects.objectList[1][e] == GameData.pointingToStartX
												&& StaticObjects.objectList[2][e] == GameData.pointingToStartY) {
											interactionObject = e;
											interactionObjectKind = StaticObjects.objectList[0][e];
											interactionObjectFunc = DesignGameData.objectTypeList[interactionObjectKind][17];
										}
									}
									if (interactionObject >= 0) {
										ListControl.initOptionList(interactionObjectKind,
												interactionObjectFunc, true);
										ListDrawFunctions.prepareOptionLayout();
										ListControl.prepareOptionTextbox(interactionObjectKind,
												ListControl.optionSlot);
										if (!ListControl.optionInfoBoxHorizontalSlider) {
											ListControl.performOptionAction(
													ListControl.optionList[ListControl.optionSlot],
													false, false);
										}
										optionMode = true;
									}
								}
							} else {
								priceForSelection = GameData.rooms[targetRoom][5] * 100;
								GameData.initGlobalInfoBox(GLOBAL_INFO_MODE_BUY_ROOM);
							}
						}
					}
				}
			}
			break;
		case 7:
			// Left soft key: accepts an info box, buys in the shop, runs an option, opens a mode's
			// help page, opens the shop outside placement, or rotates the object being placed.
			if (justKeypressed <= 0) {
				justKeypressed = 4;
				if (globalInfoMode) {
					if (globalInfoBoxDirection == -1) {
						globalInfoBoxDirection = 0;
						globalInfoBoxAnim = 0;
					} else {
						if (globalInfoBoxDirection == 1) {
							globalInfoBoxAnim = 100;
						} else {
							if (globalInfoBoxDirection == 0) {
								GameData.globalInfoBoxAccepted();
							}
						}
					}
				} else if (purchaseMode) {
					// This will get everything into placing mode
					if ((ListControl.purchaseItemPrice > money)
							&& (ListControl.purchaseItemPrice != 0)) {
						Sound.queueSound(7);
						Device.vibrate(200);
						ListControl.purchaseBlinkTimer = 12;
					} else {
						placingObject = ListControl.purchaseList[ListControl.purchaseTabCounter
								+ ListControl.purchaseTabCounterOffset][ListControl.purchaseSlotCounter
								+ ListControl.purchaseSlotCounterOffset];
						// The left soft key leaves the shop before entering placing mode, the
						// reverse of the fire path's order.
						GameData.leavePurchaseMode();
						GameData.enterPlacingMode(placingObject);
						Sound.queueSound(12);
					}
				} else if (optionMode) {
					justKeypressed = 8;
					if (ListDrawFunctions.currentOptionInfoBoxHeight == 0) {
						ListControl.performOptionAction(
								ListControl.optionList[ListControl.optionSlot], true, true);
					} else {
						ListDrawFunctions.optionInfoBoxDirection = -1;
					}
					Sound.queueSound(12);
				} else if (minigameRouletteMode) {
					MenuActivity.setMenuState(BaseMenuActivity.eMenuStates.MENU_HELP_ROULETTE, true);
					justKeypressed = 8;
				} else if (minigameBlackjackMode) {
					MenuActivity.setMenuState(BaseMenuActivity.eMenuStates.MENU_HELP_BLACKJACK, true);
					justKeypressed = 8;
				} else if (charCreateMode) {
					GameData.leaveCharCreateMode();
					Sound.queueSound(12);
				} else if (researchListMode) {
					MenuActivity.setMenuState(BaseMenuActivity.eMenuStates.MENU_HELP_RESEARCH, true);
					justKeypressed = 8;
				} else if (employeeSelectMode) {
					MenuActivity.setMenuState(BaseMenuActivity.eMenuStates.MENU_HELP_EMPLOYEE, true);
					justKeypressed = 8;
				} else if (jackpotSetMode) {
					MenuActivity.setMenuState(BaseMenuActivity.eMenuStates.MENU_HELP_JACKPOT, true);
					justKeypressed = 8;
				} else if (!placingMode && !movingMode) {
					ListControl.initPurchaseList();
					ListDrawFunctions.preparePurchaseLayout();
					purchaseMode = true;

					GameData.setTutorialTrigger(TUTORIAL_TRIGGER_OPEN_SHOP_MENU);
				} else if (placingMode || movingMode) {
					// Cycles through the orientations modulo placingObjectMaxOrientation, for
					// example 0, 1, 2, 3, 0 with four.
					placingObjectOrientation++;
					placingObjectOrientation %= placingObjectMaxOrientation;
					GameData.updateOrientation();
					Sound.queueSound(9);
					Pointer.pointerMovingModeDrag = false;
					Pointer.pointerMovingModePlace = true;
				}
			}
			break;
		case 9:
			// Right soft key in an info box: skips an animation, then goes on per box kind, for
			// example mission text to mission stats and level done to final stats. Mission failed
			// returns to the main menu at once, and most other kinds just close.
			if (globalInfoMode) {
				if (globalInfoBoxDirection == -1) {
					globalInfoBoxDirection = 0;
					globalInfoBoxAnim = 0;
				}
				if (globalInfoBoxDirection == 1) {
					globalInfoBoxAnim = 100;
				}
				if (globalInfoBoxDirection == 0) {
					if (globalInfoModeKind == GLOBAL_INFO_MODE_SHOW_LEVEL_TARGET_TEXT) {
						GameData.initGlobalInfoBox(GLOBAL_INFO_MODE_SHOW_LEVEL_TARGET_STATS);
					} else if (globalInfoModeKind == GLOBAL_INFO_MODE_SHOW_LEVEL_TARGET_STATS) {
						Sound.playRandom(2);
						globalInfoBoxDirection = 1;
					} else if (globalInfoModeKind == GLOBAL_INFO_MODE_ASK_FOR_HIRE) {

					} else if (globalInfoModeKind == GLOBAL_INFO_MODE_ASK_FOR_FIRE) {
						employeeDrawMode = false;
						movingObjectSelected = false;
						globalInfoBoxDirection = 1;
					} else if (globalInfoModeKind == GLOBAL_INFO_MODE_MISSION_FAILED) {
						globalInfoBoxDirection = 0;
						globalInfoBoxAnim = 0;
						globalInfoMode = false;
						MenuActivity.setMenuState(BaseMenuActivity.eMenuStates.MENU_MAIN);
					} else if (globalInfoModeKind == GLOBAL_INFO_MODE_BUY_ROOM) {
						globalInfoBoxDirection = 1;
					} else if (globalInfoModeKind == GLOBAL_INFO_MODE_SHOW_LEVEL_DONE) {
						GameData.initGlobalInfoBox(GLOBAL_INFO_MODE_FINAL_STATS);
					} else {
						globalInfoBoxDirection = 1;
					}
				}
			} else if (purchaseMode) {
				// In the shop the right soft key first returns to the item side, and a second
				// press leaves the shop.
				if (ListControl.purchaseSide == 0) {
					ListControl.purchaseSide = 1;
				} else {
					GameData.leavePurchaseMode();
				}
			} else if (optionMode) {
				if (ListControl.optionSlotMode == 1) {
					ListControl.optionSlotMode = 0;
				} else {
					if (ListControl.optionSlotMode == 0) {
						GameData.leaveOptionMode();
					}
				}
			} else if (researchListMode) {
				GameData.leaveTattooListMode();
			} else if (employeeSelectMode) {
				GameData.leaveEmployeeSelectMode();
			} else if (charCreateMode) {
				GameData.leaveCharCreateMode();
			} else if (minigameRouletteMode) {
				GameData.initGlobalInfoBox(GLOBAL_INFO_MODE_ABBORT_MINIGAME_ROULETTE);
			} else if (minigameBlackjackMode) {
				GameData.initGlobalInfoBox(GLOBAL_INFO_MODE_ABBORT_MINIGAME_BLACKJACK);
			} else if (jackpotSetMode) {
				if (justKeypressed <= 0) {
					justKeypressed = 8;
					jackpotSetMode = false;
				}
			} else if (!placingMode && !movingMode) {
				MenuActivity.setMenuState(BaseMenuActivity.eMenuStates.MENU_IGM);
			} else if (placingMode) {
				GameData.leavePlacingMode();
				// Cancelling placement shows the out-of-space tip once, when no placeable field
				// remained.
				if (!GameData.isTutorialTriggerSet(TUTORIAL_TRIGGER_OUT_OF_SPACE)
						&& GameData.numberOfPlaceableFields <= 0) {
					GameData.initGlobalInfoBox(GLOBAL_INFO_MODE_SHOW_TUTORIAL_01 + 5);
					GameData.setTutorialTrigger(TUTORIAL_TRIGGER_OUT_OF_SPACE);
				}
			} else if (movingMode) {
				// Cancelling a move puts the object back: the old orientation and position are
				// restored on the map and in the object list, then placement markers are cleared
				// and effects recomputed.
				GameData.leaveMovingMode();
				placingObjectOrientation = moveObjectFormerOrientation;
				GameData.markPlaceablesForObject(placingObject, placingOnlyAtWall);
				GameData.createObjectsOnMap(moveObjectFormerX, moveObjectFormerY, placingObject,
						false, false);
				StaticObjects.createObjectInList(placingObject, moveObjectFormerX,
						moveObjectFormerY, placingObjectValue, moveObjectFormerOrientation, -1);
				GameData.removeAllMapPlaceableAndReqiuredMapPlaceable();
				GameData.updateEffectionMap();
			}
			break;
		case 11:
			// Parsed as (!frozen && !minigame) || movingMode || placingMode, so diagonals always
			// work while placing or moving. The vertical part is half the horizontal, to follow
			// the isometric grid.
			if (!GameData.timeFreezeModes() && !(minigameRouletteMode || minigameBlackjackMode)
					|| movingMode || placingMode) {

				Pointer.pointerMovingModeDrag = false;
				Pointer.pointerMovingModePlace = true;
				pointerMode = false;

				selectorX -= currentCursorSpeed * frameMultiplierRelations * Config.SCALE / 4;
				selectorY -= currentCursorSpeed * frameMultiplierRelations * Config.SCALE / 8;
				currentCursorSpeed++;
				if (currentCursorSpeed > cursorMaxSpeed) {
					currentCursorSpeed--;
				}
			}
			break;
		case 13:
			if (!GameData.timeFreezeModes() && !(minigameRouletteMode || minigameBlackjackMode)
					|| movingMode || placingMode) {

				Pointer.pointerMovingModeDrag = false;
				Pointer.pointerMovingModePlace = true;
				pointerMode = false;

				// Repeats the outer condition, so inside this block it is always true.
				if (!GameData.timeFreezeModes() && !(minigameRouletteMode || minigameBlackjackMode)
						|| movingMode || placingMode) {
					selectorX += currentCursorSpeed * frameMultiplierRelations * Config.SCALE / 4;
					selectorY -= currentCursorSpeed * frameMultiplierRelations * Config.SCALE / 8;
					currentCursorSpeed++;
					if (currentCursorSpeed > cursorMaxSpeed) {
						currentCursorSpeed--;
					}
				}
			}
			break;
		case 17:
			if (!GameData.timeFreezeModes() && !(minigameRouletteMode || minigameBlackjackMode)
					|| movingMode || placingMode) {

				Pointer.pointerMovingModeDrag = false;
				Pointer.pointerMovingModePlace = true;
				pointerMode = false;

				if (!GameData.timeFreezeModes() && !(minigameRouletteMode || minigameBlackjackMode)
						|| movingMode || placingMode) {
					selectorX -= currentCursorSpeed * frameMultiplierRelations * Config.SCALE / 4;
					selectorY += currentCursorSpeed * frameMultiplierRelations * Config.SCALE / 8;
					currentCursorSpeed++;
					if (currentCursorSpeed > cursorMaxSpeed) {
						currentCursorSpeed--;
					}
				}
			}
			break;
		case 19:
			if (!GameData.timeFreezeModes() && !(minigameRouletteMode || minigameBlackjackMode)
					|| movingMode || placingMode) {

				Pointer.pointerMovingModeDrag = false;
				Pointer.pointerMovingModePlace = true;
				pointerMode = false;

				if (!GameData.timeFreezeModes() && !(minigameRouletteMode || minigameBlackjackMode)
						|| movingMode || placingMode) {
					selectorX += currentCursorSpeed * frameMultiplierRelations * Config.SCALE / 4;
					selectorY += currentCursorSpeed * frameMultiplierRelations * Config.SCALE / 8;
					currentCursorSpeed++;
					if (currentCursorSpeed > cursorMaxSpeed) {
						currentCursorSpeed--;
					}
				}
			}
			break;

		case 20:
			handleStarPress();
			break;

		case 21:
			// Recentring puts the selector at the centre and eases the camera back to the player
			// through the goto target.
			if (!GameData.timeFreezeModes() && !(minigameRouletteMode || minigameBlackjackMode)) {
				disableScrolling = false;
				selectorX = centerX;
				selectorY = centerY;
				int newCameraPos;
				newCameraPos = GameData.getCameraPosition(MovingObjects.people[0][1],
						MovingObjects.people[0][2]);
				gotoCameraX = newCameraPos % 8192 - 4096;
				gotoCameraY = newCameraPos / 8192 - 4096;
			}
			break;

		case 22:
			MenuActivity.setMenuState(BaseMenuActivity.eMenuStates.MENU_IGM_CHEAT, true);
			break;
		}
		return handled;
	}

	/**
	 * Releasing any key ends debounce and resets the cursor speed; it returns false.
	 */
	public static boolean onKeyReleased(int vkeyCode) {
		boolean handled = false;
		justKeypressed = 0;
		currentCursorSpeed = cursorMinSpeed;
		return handled;
	}

	/**
	 * Switches back to touch mode when the soft keyboard is hidden.
	 */
	public static void onKeyboardHidden() {
		pointerMode = true;
	}

	/**
	 * Switches to key mode while the soft keyboard is shown.
	 */
	public static void onKeyboardShown() {
		pointerMode = false;
	}

	/**
	 * Handles touch in two phases. A press-down (performedClick false) stores the drag origin and,
	 * while placing or moving, decides between placing and dragging. A click runs soft key boxes
	 * as key presses or passes the tap to the active mode, and may then simulate fire.
	 */
	public static boolean onPointerPressed(int x, int y, boolean performedClick, boolean doubleClick) {
		boolean performAction;
		boolean handled = false;

		performAction = true;
		pointerMode = true;
		if (!performedClick) {
			Pointer.lastPositionDragInfoBoxY = y;
			Pointer.lastPositionDragInfoBoxX = x;
			Pointer.firstPositionDragInfoBoxX = x;
			Pointer.firstPositionDragInfoBoxY = y;

			// A touch outside the OK and soft key boxes drags the camera, unless it lands on a
			// placeable field, in which case it moves the placement preview.
			if ((movingMode || placingMode)
					&& !(Pointer.hitsPointerBox(Pointer.POINTER_PLACE_OBJECT_OK, x, y)
							|| Pointer.hitsPointerBox(Pointer.POINTER_RSK_BOX, x, y) || Pointer
							.hitsPointerBox(Pointer.POINTER_LSK_BOX, x, y))) {
				Pointer.pointerMovingModePlace = false;
				Pointer.pointerMovingModeDrag = true;

				int selX, selY;

				coords = GameData.getCursorPosition(x, y);
				selX = coords % 128;
				selY = coords / 128;
				if ((selX >= 0 && selX < GameData.mapWidth)
						&& (selY >= 0 && selY < GameData.mapHeight)) {
					if (GameData.isMapPlaceable(selX, selY)) {
						Pointer.pointerMovingModePlace = true;
						Pointer.pointerMovingModeDrag = false;
					}
					selectorX = x;
					selectorY = y;
				}
			}
		}

		if (performedClick) {
			// The soft key and pause boxes are replayed as virtual keys 7, 9 and 1, so touch and
			// keys share one code path.
			if (Pointer.hitsPointerBox(Pointer.POINTER_LSK_BOX, x, y)) {
				HG.handleKeyPress(7, false, false);
				handled = true;
			} else if (Pointer.hitsPointerBox(Pointer.POINTER_RSK_BOX, x, y)) {
				HG.handleKeyPress(9, false, false);
				handled = true;
			} else if (Pointer.hitsPointerBox(Pointer.POINTER_PAUSE, x, y)) {
				HG.handleKeyPress(1, false, false);
				handled = true;
			} else {
				if (globalInfoMode) {
					Pointer.gamePointerPressEvent(99, x, y, doubleClick);
					handled = true;
				} else {
					if (!(GameData.timeFreezeModes() || minigameBlackjackMode || minigameRouletteMode)) {
						if (Pointer
								.hitsPointerBox(Pointer.POINTER_MISSION_STATS, x, y)) {
							handleStarPress();
							performAction = false;
							handled = true;
						} else {
							// A map tap moves the selector to the finger and stops edge scrolling,
							// so the camera does not drift toward the tapped point. Hover and
							// person checks run immediately so that fire sees the tapped target.
							disableScrolling = true;
							selectorX = x;
							selectorY = y;
							coords = GameData.getCursorPosition(selectorX, selectorY);
							selectorFieldX = coords % 128;
							selectorFieldY = coords / 128;
							coordIsInRoom = GameData.coordIsInRoom(selectorFieldX,
									selectorFieldY);

							GameData.getObjectToBePointed();
							for (int e = 1; e < 35; e++) {
								MovingObjects.checkForPeopleOnField(e, selectorFieldX,
										selectorFieldY);
							}
							performAction = true;
							handled = true;
						}
					}
					if (placingMode || movingMode) {
						if (!Pointer.hitsPointerBox(Pointer.POINTER_PLACE_OBJECT_OK, x, y)) {
							selectorX = x;
							selectorY = y;
							coords = GameData.getCursorPosition(selectorX, selectorY);
							selectorFieldX = coords % 128;
							selectorFieldY = coords / 128;
							// Placement needs two taps: the first tap on a new field only moves
							// the preview, and a second tap on the same field places. For example,
							// tapping field 5,7 twice places there.
							if (Pointer.lastPlacingPositionX != coords % 128
									|| Pointer.lastPlacingPositionY != coords / 128) {
								performAction = false;
							}
							Pointer.lastPlacingPositionX = coords % 128;
							Pointer.lastPlacingPositionY = coords / 128;
						}
						coordIsInRoom = GameData
								.coordIsInRoom(selectorFieldX, selectorFieldY);
						placingPossible = GameData.createObjectsOnMap(selectorFieldX,
								selectorFieldY, placingObject, false, false);
						if (performAction) {
							GameData.performObjectPlacement();
							performAction = false;
						}
						Pointer.pointerMovingModePlace = true;
						Pointer.pointerMovingModeDrag = false;
						handled = true;
					} else {
						if (purchaseMode) {
							Pointer.gamePointerPressEvent(1, x, y, doubleClick);
							performAction = false;
						}
						if (researchListMode) {
							Pointer.gamePointerPressEvent(2, x, y, doubleClick);
							performAction = false;
						}
						if (optionMode) {
							Pointer.gamePointerPressEvent(3, x, y, doubleClick);
							performAction = false;
						}
						if (charCreateMode) {
							Pointer.gamePointerPressEvent(4, x, y, doubleClick);
							performAction = false;
						}
						if (employeeSelectMode) {
							Pointer.gamePointerPressEvent(5, x, y, doubleClick);
							performAction = false;
						}
						if (minigameRouletteMode || minigameBlackjackMode) {
							Pointer.gamePointerPressEvent(6, x, y, doubleClick);
							performAction = false;
						}
						// In jackpot mode a tap the slider does not use falls through as fire.
						if (jackpotSetMode) {
							if (Pointer.gamePointerPressEvent(7, x, y, doubleClick)) {
								performAction = false;
							} else {
								performAction = true;
							}
						}
					}
					if (performAction) {
						HG.handleKeyPress(6, false, false);
					}
				}
			}
			justKeypressed = 0;
		}

		return handled;
	}

	/**
	 * Holding the finger routes to the active list or box; on the open map it hides the cursor and
	 * stops edge scrolling. Holding over the jackpot screen or the mission stats box does nothing.
	 */
	public static boolean onPointerHold(int x, int y) {
		boolean handled = false;

		if (globalInfoMode) {
			handled = Pointer.gamePointerHoldEvent(99, x, y);
		} else if (purchaseMode) {
			handled = Pointer.gamePointerHoldEvent(1, x, y);
		} else if (researchListMode) {
			handled = Pointer.gamePointerHoldEvent(2, x, y);
		} else if (optionMode) {
			handled = Pointer.gamePointerHoldEvent(3, x, y);
		} else if (minigameBlackjackMode || minigameRouletteMode) {
			handled = Pointer.gamePointerHoldEvent(6, x, y);
		} else if (jackpotSetMode
				|| (Pointer.hitsPointerBox(Pointer.POINTER_MISSION_STATS, x, y))) {
		} else {
			if (!movingMode && !placingMode) {
				hideCursor = true;
			} else {
				Pointer.gamePointerHoldEvent(8, x, y);
			}
			disableScrolling = true;
		}
		return handled;
	}

	/**
	 * Dragging scrolls the list or box under the finger, or moves the placement preview or camera.
	 * The four directional ifs together move the camera target by the negated finger delta and the
	 * selector by the delta, so the world follows the finger.
	 */
	public static boolean onPointerMove(int x, int y, int oldX, int oldY) {
		boolean handled = false;
		if (globalInfoMode) {
			if (Pointer.hitsPointerBox(Pointer.POINTER_INFO_TEXT_BOX, x, y)) {
				Pointer.draggedOnGlobalBox = true;
				Pointer.gamePointerMoveEvent(99, x, y);
			}
		} else {
			if (movingMode || placingMode) {
				// In place mode the preview follows the finger and the last placing field is
				// updated, so the next tap there places without a separate first tap.
				if (Pointer.pointerMovingModePlace) {
					selectorX = x;
					selectorY = y;

					coords = GameData.getCursorPosition(selectorX, selectorY);
					Pointer.lastPlacingPositionX = coords % 128;
					Pointer.lastPlacingPositionY = coords / 128;
					selectorFieldX = coords % 128;
					selectorFieldY = coords / 128;
					coordIsInRoom = GameData.coordIsInRoom(selectorFieldX, selectorFieldY);
					placingPossible = GameData.createObjectsOnMap(selectorFieldX, selectorFieldY,
							placingObject, false, false);
					hideCursor = false;
					disableScrolling = true;
				}
				if (Pointer.pointerMovingModeDrag) {
					if (x > oldX) {
						gotoCameraX += oldX - x;
						selectorX -= oldX - x;
					}
					if (y > oldY) {
						gotoCameraY += oldY - y;
						selectorY -= oldY - y;
					}
					if (x < oldX) {
						gotoCameraX -= x - oldX;
						selectorX += x - oldX;
					}
					if (y < oldY) {
						gotoCameraY -= y - oldY;
						selectorY += y - oldY;
					}
					hideCursor = true;
					disableScrolling = true;
					// A drag clears the remembered field, so the next tap only positions the
					// preview.
					Pointer.lastPlacingPositionX = -1;
					Pointer.lastPlacingPositionY = -1;
				}
			} else {
				if (!GameData.timeFreezeModes() && !minigameBlackjackMode && !minigameRouletteMode) {
					if (x > oldX) {
						gotoCameraX += oldX - x;
						selectorX -= oldX - x;
					}
					if (y > oldY) {
						gotoCameraY += oldY - y;
						selectorY -= oldY - y;
					}
					if (x < oldX) {
						gotoCameraX -= x - oldX;
						selectorX += x - oldX;
					}
					if (y < oldY) {
						gotoCameraY -= y - oldY;
						selectorY += y - oldY;
					}
					hideCursor = true;
					disableScrolling = true;
				}
			}
			if (purchaseMode || minigameRouletteMode || minigameBlackjackMode || optionMode) {
				if (Pointer.hitsPointerBox(Pointer.POINTER_INFO_TEXT_BOX, x, y)) {
					Pointer.draggedOnInfoBox = true;
					Pointer.gamePointerMoveEvent(1, x, y);
				}
				for (int e = 0; e < ListDrawFunctions.currentNumberOfDisplayedIcons; e++) {
					if (Pointer.hitsPointerBox(Pointer.POINTER_PURCHASE_HORIZONTAL_BOX_1 + e, x,
							y)) {
						Pointer.draggedOnPurchaseSelection = true;
						Pointer.gamePointerMoveEvent(1, x, y);
					}
				}
			}
			if (researchListMode) {
				for (int e = 0; e < ListDrawFunctions.numberOfResearchItemsOnScreen; e++) {
					if (Pointer.hitsPointerBox(Pointer.POINTER_MULTI_SELECTION_BOX_1 + e, x, y)) {
						Pointer.draggedOnResearchSelection = true;
						Pointer.gamePointerMoveEvent(2, x, y);
					}
				}
			}
			if (jackpotSetMode) {
				if (Pointer.hitsPointerBox(Pointer.POINTER_JACKPOT_BAR, x, y)) {
					Pointer.draggedOnSelectionSlider = true;
					Pointer.gamePointerMoveEvent(7, x, y);
				}
			}
		}
		return handled;
	}

	/**
	 * Releasing the finger ends all drag states.
	 */
	public static void onPointerReleased(int x, int y) {
		Pointer.draggedOnInfoBox = false;
		Pointer.draggedOnGlobalBox = false;
		Pointer.draggedOnResearchSelection = false;
		Pointer.draggedOnPurchaseSelection = false;
		Pointer.draggedOnSelectionSlider = false;
	}

	/**
	 * A single fixed code opens the debug menu and resumes the game.
	 */
	public static void onCheatCode(long code) {
		if (code == 4479013L) {
			MenuActivity.setMenuState(BaseMenuActivity.eMenuStates.MENU_IGM_CHEAT, true);
			HG.setPause(false);
		}
	}

	/**
	 * Nothing is recalculated on resize here.
	 */
	public static void onSizeChanged() {

	}

	/**
	 * Set per frame by drawGameScreen: false while a minigame is shown.
	 */
	public static boolean drawWorld = false;

	/**
	 * Draws one frame in layers: map, HUD, the active list or minigame with its soft key labels,
	 * the info box, and last the default shop or placement label. It also clears hideCursor once
	 * the camera has reached its target.
	 */
	public static void drawGameScreen(Graphics g) {
		drawWorld = true;

		if (minigameBlackjackMode || minigameRouletteMode) {
			drawWorld = false;
		}

		if (drawWorld) {
			Gfx.clearScreen(g, 0x21001a);
			DrawFunctions.drawMap(g, cameraX, cameraY);
		}

		if ((minigameBlackjackMode || minigameRouletteMode) && !showHudInMinigame) {
		} else {
			DrawFunctions.drawHud(g);
		}

		// draw lists
		if (purchaseMode) {
			// Soft key labels are chosen by index, for example 1 in lists and 10 in minigames and
			// research; the index alone decides the label.
			ListDrawFunctions.drawPurchase(g);
			DrawFunctions.drawLSK(g, 1);
		}
		if (optionMode) {
			ListDrawFunctions.drawOption(g);
			DrawFunctions.drawLSK(g, 1);
		}
		if (minigameBlackjackMode || minigameRouletteMode) {
			MinigamesDrawFunctions.drawMinigame(g);
			if (!globalInfoMode) {
				DrawFunctions.drawLSK(g, 10);
			}
		}

		if (researchListMode) {
			ListDrawFunctions.drawResearchList(g);
			if (!globalInfoMode) {
				DrawFunctions.drawLSK(g, 10);
			}
		}
		if (jackpotSetMode) {
			ListDrawFunctions.drawSetJackpot(g);
			DrawFunctions.drawLSK(g, 10);
		}
		if (charCreateMode) {
			DrawFunctions.drawCharCreate(g);
			DrawFunctions.drawLSK(g, 1);
			DrawFunctions.drawRSK(g, 0);
		}

		if (globalInfoMode) {
			DrawFunctions.drawGlobalInfoBox(g);
			if (globalInfoBoxDirection == 0) {
				DrawFunctions.drawLSK(g, 1);
				DrawFunctions.drawRSK(g, 0);
			}
		} else if (!charCreateMode) {
			DrawFunctions.drawRSK(g, 2);
		}

		if (employeeSelectMode) {
			DrawFunctions.drawLSK(g, 10);
		}

		if (employeeDrawMode && !globalInfoMode) {
			if (employeeSelectModeKind == EMPLOYEE_SELECT_MODE_SEND_TO_WORK) {
				ListDrawFunctions.drawEmployeeListLayout(g, ListControl.employeePersonSlot, 0, 0,
						false, false);
			} else {
				ListDrawFunctions.drawEmployeeListLayout(g, ListControl.employeePersonSlot, 0, 0,
						false, true);
			}
		}
		// default stuff
		totalWallHideMode = false;
		// Uses the same precedence as the diagonal keys: the shop or placement label shows when
		// the world is active, and always while placing or moving.
		if (!GameData.timeFreezeModes() && !(minigameBlackjackMode || minigameRouletteMode)
				|| (placingMode || movingMode)) {
			if (!placingMode && !movingMode) {
				// Until the shop has been opened during a buy task, the label blinks on the same
				// day-tick timer, visible 10 ticks in every 20.
				if ((GameData.isTutorialTriggerSet(TUTORIAL_TRIGGER_OPEN_SHOP_MENU))
						|| (missionBuyStuffTask < 0) || ((currentDayCounter % 20) >= 10)) {
					DrawFunctions.drawLSK(g, 4);
				}
			} else {
				DrawFunctions.drawLSK(g, 9);
			}
		}
		if (hideCursor) {
			if (gotoCameraX == cameraX && gotoCameraY == cameraY) {
				hideCursor = false;
			}
		}
	}

	/**
	 * Fader 0 lasts 20 steps; any other fader reports 0.
	 */
	public static int initFade(int fader, int direction) {
		int result;
		result = 0;
		switch (fader) {
		case 0: {
			result = 20;
		}
			break;
		}
		return result;
	}

	/**
	 * No action is needed when a fade ends.
	 */
	public static void onScreenFadeFinished(int fader) {

	}

	/**
	 * Draws a red progress bar in a black frame, with a loading caption under it, shifted by the
	 * given offsets. The bar width rounds two thirds of the canvas up to whole 16 * SCALE / 2
	 * tiles, always adding one: 480 px wide at SCALE 2 gives 320 / 16 + 1 = 21 tiles, so 336 px.
	 */
	public static void drawMultiuseLoadingBar(Graphics g, int percent, int xOffset, int yOffset) {
		int width;
		int barMargin = 5 * Config.SCALE / 4;
		int xPos;
		int yPos;
		int barHeight;
		int shownPercent;
		int barWidth;
		int scoreTextYPos;

		width = Gfx.canvasWidth * 2 / 3;
		barHeight = Gfx.getImageHeight(23);
		barWidth = width / (16 * Config.SCALE / 2) + 1;
		barWidth *= 16 * Config.SCALE / 2;
		xPos = (Gfx.canvasWidth - barWidth) / 2 - xOffset;
		// The fill leaves a 4 * SCALE / 2 margin; 50 percent of a 336 px bar at SCALE 2 fills (336
		// - 4) * 50 / 100 = 166 px.
		shownPercent = ((barWidth - 4 * Config.SCALE / 2) * percent / 100);

		scoreTextYPos = Gfx.canvasHeight - (16 * Config.SCALE / 2)
				- Gfx.getFontHeight(2);
		yPos = scoreTextYPos + yOffset;
		scoreTextYPos += (Gfx.getFontHeight(2) + 0) + yOffset;

		g.setColor(0, 0, 0);
		g.fillRect(xPos - 4, yPos - 4, barWidth + 8, barHeight + 8);
		g.fillRect(2, scoreTextYPos - 2, Gfx.canvasWidth - 4,
				Gfx.getFontHeight(2) + 4);
		g.setColor(0xff0000);
		g.drawRect(2, scoreTextYPos - 2, Gfx.canvasWidth - 5,
				Gfx.getFontHeight(2) + 3);
		g.setColor(0xff0000);
		g.drawRect(xPos - 2, yPos - 2, barWidth + 3, barHeight + 3);
		g.fillRect(xPos, yPos, shownPercent, barHeight);

		String text = Language.get(65681);
		text = Language.removeSpecialChars(text);
		Gfx.drawString(g, Gfx.canvasWidth / 2 + xOffset, scoreTextYPos, text, 2,
				Graphics.HCENTER | Graphics.TOP, 2, 0xffffff, 0x330000);
	}

	/**
	 * Draws stage curtains closing from the sides as step goes from 0 to 1000. Below 200 the side
	 * fill is negative and only edges slide in; from 200 each side covers canvasWidth / 2 * (step
	 * - 200) / 800, so 120 px at step 600 on a 480 px canvas. maxSteps is not used.
	 */
	public static void drawMultiuseCurtainEffect(Graphics g, int step, int maxSteps, int direction) {
		int waveX;
		int xPos;
		int yPos;
		int currentMidX;
		int flipMinus;
		int flipAdd;

		xPos = 0;
		currentMidX = 0;
		flipAdd = 512;
		flipMinus = 0;

		if (!Config.GRAPHICS_USE_TRANSFORMS) {
			// without transforms the mirrored curtain uses the following image
			flipAdd = 0;
			// Without transforms the right side uses the next image id rather than a mirrored
			// draw.
			flipMinus = 1;
		}
		if (step < 200) {
			currentMidX = step - 200;
		}
		if (step >= 200) {
			currentMidX = Gfx.canvasWidth / 2 * (step - 200) / 800;
		}

		g.setColor(0x320b14);

		// draw corners
		g.fillRect(0, 0, currentMidX, Gfx.canvasHeight);
		// The same width is filled from the right edge so both curtains meet in the middle at step
		// 1000.
		g.fillRect(Gfx.canvasWidth - currentMidX, 0, currentMidX, Gfx.canvasHeight);
		waveX = 0;
		yPos = 0;
		while (yPos < Gfx.canvasHeight) {
			// Curtain strips are drawn row by row with a shrinking wave offset for each row; the
			// wave stops changing at step 900 or later.
			Gfx.drawImage(g, currentMidX + waveX / 10, yPos, 10, 0, 24);

			Gfx.drawImage(g, Gfx.canvasWidth - (waveX / 10 + currentMidX), yPos,
					flipMinus + 10, flipAdd, 20);
			yPos += Gfx.getImageHeight(10);
			if (step < 900) {
				waveX -= direction * 10000 / (step + 1000);
			}
		}

		// The top drapes slide in from off screen before step 200, move to the centre between 200
		// and 900, and stay fixed from 900.
		if (step < 200) {
			xPos -= Gfx.getImageWidth(6) * (200 - step) / 200;
		}
		if (step >= 200 && step < 900) {
			xPos = (Gfx.canvasWidth / 2 - Gfx.getImageWidth(6)) * (step - 200) / 700;
		}
		if (step >= 900) {
			xPos = Gfx.canvasWidth / 2 - Gfx.getImageWidth(6);
		}

		g.setColor(0x320b14);
		g.fillRect(0, 0, xPos,
				Gfx.getImageHeight(6) - 12 * Config.SCALE / 2);
		g.fillRect(Gfx.canvasWidth - xPos, 0, xPos,
				Gfx.getImageHeight(6) - 12 * Config.SCALE / 2);

		Gfx.drawImage(g, xPos, 0, 6, 0, 20);
		Gfx.drawImage(g, xPos - Gfx.getImageWidth(8), 48 * Config.SCALE / 2, 8, 0, 20);

		Gfx.drawImage(g, Gfx.canvasWidth - xPos, 0, flipMinus + 6, flipAdd, 24);
		Gfx.drawImage(g, Gfx.canvasWidth - xPos + Gfx.getImageWidth(8),
				48 * Config.SCALE / 2, flipMinus + 8, flipAdd, 24);

	}

	/**
	 * Fader 0 draws the curtain scaled to 1000 steps, for example 50 * step with 20 steps, and
	 * slides the loading bar in from three canvas widths to the right.
	 */
	public static void drawScreenFade(Graphics g, int fader, int step, int maxSteps, int direction) {
		switch (fader) {
		case 0: {
			drawMultiuseCurtainEffect(g, 1000 / maxSteps * step, 1000, direction);
			drawMultiuseLoadingBar(g, 0, Gfx.canvasWidth * 3 - Gfx.canvasWidth
					* step * 3 / maxSteps, 0);
		}
		}
	}

	/**
	 * The star key or the stats box opens mission stats in the world. When that stats box is
	 * already shown and at rest, the second check starts closing it, so the key toggles the box.
	 */
	public static void handleStarPress() {
		if (!GameData.timeFreezeModes() && !minigameRouletteMode && !minigameBlackjackMode) {
			GameData.initGlobalInfoBox(GLOBAL_INFO_MODE_MISSION_STATS_BY_STAR);
		}
		if (globalInfoMode) {
			if (globalInfoModeKind == GLOBAL_INFO_MODE_MISSION_STATS_BY_STAR) {
				if (globalInfoBoxDirection == 0) {
					globalInfoBoxDirection = 1;
				}
			}
		}
	}

	/**
	 * Fills the screen and draws the pause text, broken to the canvas width minus 10. The last
	 * line is drawn at the starting y and each earlier line one line height above it.
	 */
	public static void drawPauseScreen(Graphics g) {
		int yPos;
		int textHeight;

		g.setColor(0x870d11);
		g.fillRect(0, 0, Gfx.canvasWidth, Gfx.canvasHeight);

		String[] pauseText;

		pauseText = Language.breakLines(
				Language.get(65726) + "\n" + Language.get(196618),
				Gfx.getFont(2), Gfx.canvasWidth - 10);

		yPos = Gfx.getFontHeight(1);
		textHeight = Gfx.getFontHeight(1);
		yPos = (Gfx.canvasHeight - ((pauseText.length - 1) * yPos)) / 2;
		for (int e = pauseText.length; --e >= 0;) {
			Gfx.drawString(g, Gfx.canvasWidth / 2, yPos, pauseText[e],
					1, Graphics.HCENTER | Graphics.TOP, 2, 0xffffff, 0x330000);
			yPos -= textHeight;
		}
	}

	/**
	 * Loader 0 shows the splash centred on white with a bar that fades from white to blue as
	 * percent rises. Loader 1 shows the closed curtain with the red loading bar.
	 */
	public static void drawLoadingScreen(Graphics g, int loader, int percent) {
		int yPos;
		int barMargin;
		int xPos;
		int barHeight;
		int shownPercent;
		int barWidth;

		barMargin = 5;
		barWidth = Gfx.canvasWidth * 2 / 3;
		barHeight = Gfx.canvasHeight * 2 / 3;
		xPos = (Gfx.canvasWidth - barWidth) / 2;
		yPos = barHeight - 5;
		shownPercent = (barWidth) * percent / 100;

		switch (loader) {
		case 0: {
			int barY;
			int textY;
			Image splashImage;

			splashImage = HG.getSplash();
			Gfx.clearScreen(g, 0xffffff);

			if (splashImage != null) {
				g.drawImage(splashImage, Gfx.canvasWidth / 2,
						Gfx.canvasHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
			}

			// A missing splash counts as height 0, so the bar sits 10 px below the centre.
			int splashHeight = splashImage != null ? splashImage.getHeight() : 0;
			barY = (Gfx.canvasHeight + splashHeight) / 2 + 10;
			textY = barY + 0;

			int loadingBarColor;
			loadingBarColor = 0x6989af;
			g.setColor(Gfx.fadeColor(0xffffff, loadingBarColor, percent));
			g.drawRect(xPos - barMargin / 2, barY - barMargin / 2, barWidth + barMargin
					- barMargin / 2, barMargin + 3);
			g.fillRect(xPos, barY, shownPercent, barMargin);
			// Errors while drawing the text are ignored, so the bar is still shown.
			try {
				String loadingText = Language.removeSpecialChars(Language.get(65681));
				Gfx.drawString(g, Gfx.canvasWidth / 2, textY + barMargin + 5, loadingText,
						2, Graphics.HCENTER | Graphics.TOP, 0, loadingBarColor,
						loadingBarColor);
			} catch (Exception e) {

			}
			break;
		}
		case 1:
			// Init screen fade
			Gfx.clearScreen(g, 0x3c0030);
			drawScreenFade(g, 0, 1000, 1000, 0);
			drawMultiuseLoadingBar(g, percent, 0, 0);
			break;
		}
	}

	/**
	 * Creates no permutations: always returns null.
	 */
	public static final Image[] createImagePermutations(int imageID, Image original) {
		Image[] result;

		result = null;
		return result;
	}

	/**
	 * Pad 0 moves the selector one cursor step per axis in the direction of change and speeds up
	 * like a held key. Pad 1 pans the camera target by the delta times 50 horizontally and 30
	 * vertically, so a 0.1 x delta pans 5 px, and hides the cursor.
	 */
	public static void onJoystickMoved(int padId, float touchX, float touchY, float oldX, float oldY) {
		if (movingMode || placingMode || !(GameData.timeFreezeModes() || minigameBlackjackMode || minigameRouletteMode)) {
			switch (padId) {
			case 0:
				pointerMode = false;
				hideCursor = false;
				disableScrolling = false;
				if (touchX > oldX) {
					selectorX += currentCursorSpeed * frameMultiplierRelations * Config.SCALE / 4;
				}
				if (touchY > oldY) {
					selectorY += currentCursorSpeed * frameMultiplierRelations * Config.SCALE / 4;
				}
				if (touchX < oldX) {
					selectorX -= currentCursorSpeed * frameMultiplierRelations * Config.SCALE / 4;
				}
				if (touchY < oldY) {
					selectorY -= currentCursorSpeed * frameMultiplierRelations * Config.SCALE / 4;
				}
				currentCursorSpeed++;
				if (currentCursorSpeed > cursorMaxSpeed) {
					currentCursorSpeed--;
				}
				break;
			case 1:
				if (touchX > oldX) {
					gotoCameraX -= (oldX - touchX) * 50;
				}
				if (touchY > oldY) {
					gotoCameraY -= (oldY - touchY) * 30;
				}
				if (touchX < oldX) {
					gotoCameraX += (touchX - oldX) * 50;
				}
				if (touchY < oldY) {
					gotoCameraY += (touchY - oldY) * 30;
				}
				hideCursor = true;
				pointerMode = true;
				break;
			}
		}
	}

	/**
	 * Pressing a pad needs no action.
	 */
	public static void onJoystickPressed(int padId, float touchX, float touchY) {

	}

	/**
	 * Ends all drag states like a pointer release and returns to key-style selector control.
	 */
	public static void onJoystickReleased(int padId, float touchX, float touchY) {
		Pointer.draggedOnInfoBox = false;
		Pointer.draggedOnGlobalBox = false;
		Pointer.draggedOnResearchSelection = false;
		Pointer.draggedOnPurchaseSelection = false;
		Pointer.draggedOnSelectionSlider = false;
		pointerMode = false;
	}
}
