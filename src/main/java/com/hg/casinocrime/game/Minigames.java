/*
 * Runs the shared frame loop of the roulette and blackjack cheating minigames and hands
 * game-specific moves to MinigameRoulette and MinigameBlackjack. initMinigame must be called
 * first. It fills the static state from the chosen customers, the cheat upgrades and the tutorial
 * flags, and it queues the intro messages. Each frame, manageMinigame either waits on a queued
 * info message or runs the active game, animates the warning pulse, counts down the selection time
 * limit and detects the end. minigameAction applies player choices by raising or lowering the
 * suspicion target and rolling for a bust. When the finish delay ends, handleCustomers splits the
 * cash among the customers and reports the outcome to AIControl.
 */
package com.hg.casinocrime.game;

import com.hg.casinocrime.conf.Config;
import com.hg.casinocrime.sound.Sound;
import com.hg.casinocrime.util.Language;
import com.hg.casinocrime.util.Util;

public class Minigames {

    // States
    public static final int MINIGAME_STATE_RUN = 1;
    public static final int MINIGAME_STATE_FINISHED = 2;
    /**
     * Starting value that setNewAnimationState writes into animationCounter.
     */
    public static final int ANIMATION_MAX_COUNTER = 2000;
    // Gamestyles
    public static final int GAMESTYLE_ROULETTE = 1;
    public static final int GAMESTYLE_BLACKJACK = 2;
    // Delay
    public static final int MINIGAME_FINISHING_DELAY = 60;
    /**
     * Ids stored in infoEventQueue and dispatched by getNextInfoEvent. The tutorial ids start at
     * 10.
     */
    public final static int INFO_EVENT_INTRO_ROULETTE = 0;
    public final static int INFO_EVENT_INTRO_BLACKJACK = 1;
    public final static int INFO_EVENT_CAUGHT_CHEATING = 2;
    public final static int INFO_EVENT_TUTORIAL_CAUGHT_CHEATING = 10;
    public final static int INFO_EVENT_TUTORIAL_CHEAT_COUNTER_WARNING = 11;
    public final static int INFO_EVENT_TUTORIAL_MONEY_LOST_WARNING = 12;
    public final static int INFO_EVENT_TUTORIAL_TIME_LIMIT_ACTIVATED = 13;
    public final static int INFO_EVENT_TUTORIAL_CHANGE_BALL_BUT_NOT_NEEDED = 14;
    public final static int INFO_EVENT_TUTORIAL_CHANGE_BALL_AND_NEEDED = 15;
    public final static int INFO_EVENT_TUTORIAL_TAKE_CARD = 16;
    public final static int INFO_EVENT_TUTORIAL_GOOD_OPORTUNITY_TO_CHEAT = 17;
    public final static int INFO_EVENT_TUTORIAL_MONEY_WON_WARNING = 18;
    public final static int INFO_EVENT_TUTORIAL_INTRO_ROULETTE = 19;
    public final static int INFO_EVENT_TUTORIAL_INTRO_BLACKJACK = 20;
    public final static int INFO_EVENT_TUTORIAL_INTRO_ROULETTE_01 = 21;
    /**
     * The roulette steps 02 to 07 alternate a text id with its _SHOW id on consecutive values.
     * getNextInfoEvent relies on that spacing to compute the text and the step number by halving
     * the offset.
     */
    public final static int INFO_EVENT_TUTORIAL_INTRO_ROULETTE_02 = 22;
    public final static int INFO_EVENT_TUTORIAL_INTRO_ROULETTE_02_SHOW = 23;
    public final static int INFO_EVENT_TUTORIAL_INTRO_ROULETTE_03 = 24;
    public final static int INFO_EVENT_TUTORIAL_INTRO_ROULETTE_03_SHOW = 25;
    public final static int INFO_EVENT_TUTORIAL_INTRO_ROULETTE_04 = 26;
    public final static int INFO_EVENT_TUTORIAL_INTRO_ROULETTE_04_SHOW = 27;
    public final static int INFO_EVENT_TUTORIAL_INTRO_ROULETTE_05 = 28;
    public final static int INFO_EVENT_TUTORIAL_INTRO_ROULETTE_05_SHOW = 29;
    public final static int INFO_EVENT_TUTORIAL_INTRO_ROULETTE_06 = 30;
    public final static int INFO_EVENT_TUTORIAL_INTRO_ROULETTE_06_SHOW = 31;
    public final static int INFO_EVENT_TUTORIAL_INTRO_ROULETTE_07 = 32;
    public final static int INFO_EVENT_TUTORIAL_INTRO_ROULETTE_07_SHOW = 33;
    public final static int INFO_EVENT_TUTORIAL_BLACKJACK_CUSTOMER_BJ = 34;
    public final static int INFO_EVENT_TUTORIAL_BLACKJACK_CUSTOMER_BUST = 35;
    public final static int INFO_EVENT_TUTORIAL_BLACKJACK_DEALER_BJ = 36;
    public final static int INFO_EVENT_TUTORIAL_BLACKJACK_DEALER_BUST = 37;
    // Minigame
    public static int maxRound = 0;
    public static int round = 0;
    /**
     * While true, manageMinigame pauses all game logic and only advances countdown-type events.
     */
    public static boolean infoEventRunning = false;
    /**
     * Fixed FIFO of 20 slots. Index 0 is the next event, and currentInfoEvent counts the pending
     * entries.
     */
    public static int[] infoEventQueue;
    public static int currentInfoEvent = 0;
    public static boolean finishGame;
    // Customers
    public static int minigameCustomersAmmount;
    public static int minigameDifficulty;
    public static int[] minigameCustomers;
    public static int[] customersInstinct;
    public static int[] customersSpreadingChips;
    public static int minigameEmployee;
    public static int minigameUsedObject;
    public static int[] customerScore;
    // Style of the minigame.
    public static int minigameStyle;
    // State of the minigame.
    public static int minigameState;
    /**
     * cash is the displayed amount. Each frame it eases toward gotoCash, which game actions change
     * directly.
     */
    public static int cash = 0;
    public static int gotoCash = 0;
    /**
     * Frames left before the finished game hands its result to the customers.
     */
    public static int delayCounter;
    public static int minigameAnim = 0;
    public static boolean minigameFailed = false;
    public static boolean minigameBust = false;
    public static int minigameTimer;
    /**
     * Defines if a time limit should be active for this minigame.
     */
    public static boolean timeLimit;
    /**
     * Defines if an action should be expected in the minigame
     */
    public static boolean selectionRunning;
    /**
     * Time for an action. Until it reaches 0 an action needs to be executed.
     */
    public static int selectionTimer;
    /**
     * The maximum time to execute the action.
     */
    public static int selectionMaxTimer;
    /**
     * Defines if an action is currently beeing excuted.
     */
    public static boolean animationRunning;
    public static int animationCounter;
    public static int animationKind;
    public static int animationCustomer;
    /**
     * warning oscillates between warningBorder - 100 and warningBorder in steps of
     * warningDirection. warningBorder grows from 0 to 100 as cheatLevel passes the critical
     * border.
     */
    public static int warning;
    public static int warningBorder;
    public static int warningDirection;
    /**
     * The cheat scale runs from 0 to cheatLevelMax. The bust rolls only start above
     * cheatLevelCritBorder.
     */
    public static int cheatLevelMax = 0;
    public static int cheatLevelCritBorder = 0;
    /**
     * Percent scaling applied to penaltyForCheating in both the cheat and the honest branch of
     * minigameAction.
     */
    public static int cheatModifier = 100;
    public static int penaltyForCheating = 300;
    /**
     * cheatLevel is the animated value used for bust checks and warnings. gotoCheatLevel is the
     * clamped target it moves toward.
     */
    public static int cheatLevel = 0;
    public static int gotoCheatLevel = 0;
    /**
     * cheatCash, cheatTime and cheatEffect are the summed columns of every available cheat upgrade
     * that matches the current game kind.
     */
    public static int cheatCash;
    public static int cheatTime;
    public static int cheatEffect;
    public static int tattooTextOutput;
    public static int tattooTextOutputCounter;
    public static int comboTextOutputCounter;
    /**
     * Defines the max number of chances to get busted.
     */
    public static final int BUST_ROLLS = 5;
    /**
     * Number of bust rolls that must hit for the croupier to be busted.
     */
    public static final int BUST_CHANCE_MODIFIER = 3;
    /**
     * Defines the multiplier for the instinct to guess. By default this is 50%.
     */
    public static final int INSTINCT_TO_WIN = 50;
    /**
     * Percent of a customer's difficulty stored in customersSpreadingChips. With difficulty 40
     * that gives 40 * 75 / 100 = 30.
     */
    public static final int INSTINCT_TO_SPREAD_CHIPS = 75;
    // Block of all minigame type actions
    /**
     * Cheating left
     */
    public static final int MINIGAME_ACTION_CHEAT_LEFT = 0;
    /**
     * No cheating and go to next selection
     */
    public static final int MINIGAME_ACTION_NO_CHEAT = 1;
    /**
     * Cheating right
     */
    public static final int MINIGAME_ACTION_CHEAT_RIGHT = 2;
    /**
     * When set, the current info event closes itself after currentInfoEventCountdown frames
     * instead of waiting.
     */
    public static boolean infoEventCountdown = false;
    public static int currentInfoEventCountdown = 0;
    /**
     * Set for the roulette _SHOW steps, which hide the text box while the tutorial highlight is
     * shown.
     */
    public static boolean infoEventHideBox = false;
    private static final int standard_scale = 2;
    // Multiplier applied to frame based timings of the minigame.
    private static final int minigameFrameMultiplier = 4;

    public static int getMinigameFrameMultiplier() {
        return minigameFrameMultiplier;
    }

    /**
     * customersInGame holds indices into MovingObjects.people. The first ammountOfCustomers
     * entries are read.
     */
    public static void initMinigame(int type, int[] customersInGame, int ammountOfCustomers, int nrUsedObject,
            int nrEmployee) {
        int e = 0;
        int cheatKind = 0;
        int tmpDifficulty = 0;
        Minigames.minigameCustomers = customersInGame;
        Minigames.minigameEmployee = nrEmployee;
        Minigames.minigameUsedObject = nrUsedObject;
        Minigames.minigameCustomersAmmount = ammountOfCustomers;
        // The per-customer arrays are rebuilt for each game, so their indices line up with
        // minigameCustomers.
        Minigames.customersInstinct = new int[Minigames.minigameCustomersAmmount];
        Minigames.customersSpreadingChips = new int[Minigames.minigameCustomersAmmount];
        Minigames.customerScore = new int[Minigames.minigameCustomersAmmount];
        // Room for 20 pending events. Roulette's first play pushes 1 intro plus 14 tutorial events
        // here.
        Minigames.infoEventQueue = new int[20];
        infoEventRunning = false;
        currentInfoEvent = 0;
        Minigames.minigameFailed = false;
        Minigames.minigameBust = false;
        minigameDifficulty = 0;
        for (e = 0; e < Minigames.minigameCustomersAmmount; e++) {
            // Column 0 of the people entry holds a kind code, and the customer profile index is
            // that code minus 100.
            final int kind = MovingObjects.people[Minigames.minigameCustomers[e]][0];
            final int customerID = kind - 100;
            minigameStyle = type;
            if (minigameStyle == GAMESTYLE_ROULETTE) {
                // The roulette difficulty comes from profile column 22 and the blackjack
                // difficulty from column 23.
                tmpDifficulty = AIControl.customers[customerID][22];
            }
            if (minigameStyle == GAMESTYLE_BLACKJACK) {
                tmpDifficulty = AIControl.customers[customerID][23];
            }
            minigameDifficulty += tmpDifficulty;

            // For difficulty 40, the instinct is 40 * 50 / 100 = 20 and the chip spreading is 30.
            // Integer division truncates.
            Minigames.customersInstinct[e] = tmpDifficulty * INSTINCT_TO_WIN / 100;
            Minigames.customersSpreadingChips[e] = tmpDifficulty * INSTINCT_TO_SPREAD_CHIPS / 100;
            // A score of -1 marks a customer who has not scored yet.
            Minigames.customerScore[e] = -1;
        }

        // Turns the summed difficulty into the average. For two customers with 40 and 60 the
        // result is 50.
        minigameDifficulty /= Minigames.minigameCustomersAmmount;

        Minigames.finishGame = false;
        Minigames.timeLimit = true;
        // The first two areas play without the selection time limit.
        if (Game.area < 2) {
            Minigames.timeLimit = false;
        }
        Minigames.cash = 0;
        Minigames.gotoCash = 0;
        Minigames.cheatLevel = 0;
        Minigames.cheatLevelMax = 1000;
        Minigames.gotoCheatLevel = 0;
        // Higher difficulty lowers the point where suspicion becomes dangerous. An average
        // difficulty of 50 gives 700 - 200 = 500 of 1000.
        Minigames.cheatLevelCritBorder = 700 - minigameDifficulty * 4;
        Minigames.round = 0;
        Minigames.maxRound = 5;
        Minigames.minigameTimer = 150;
        delayCounter = 10;
        Minigames.warning = 0;
        Minigames.warningBorder = 0;
        // With the frame multiplier of 4, the warning pulse moves 5 units per frame.
        Minigames.warningDirection = 20 / getMinigameFrameMultiplier();
        Minigames.minigameAnim = 0;

        // The game init runs before pushInfoEvent, so the intro appears over a prepared table. The
        // first push shows at once because no event is running yet.
        if (minigameStyle == GAMESTYLE_ROULETTE) {
            MinigameRoulette.init();
            pushInfoEvent(INFO_EVENT_INTRO_ROULETTE);
            // These tutorial steps are queued only once, because the trigger is set right after
            // they are pushed.
            if (!GameData.isTutorialTriggerSet(524288)) {
                pushInfoEvent(INFO_EVENT_TUTORIAL_INTRO_ROULETTE);
                pushInfoEvent(INFO_EVENT_TUTORIAL_INTRO_ROULETTE_01);
                pushInfoEvent(INFO_EVENT_TUTORIAL_INTRO_ROULETTE_02);
                pushInfoEvent(INFO_EVENT_TUTORIAL_INTRO_ROULETTE_02_SHOW);
                pushInfoEvent(INFO_EVENT_TUTORIAL_INTRO_ROULETTE_03);
                pushInfoEvent(INFO_EVENT_TUTORIAL_INTRO_ROULETTE_03_SHOW);
                pushInfoEvent(INFO_EVENT_TUTORIAL_INTRO_ROULETTE_04);
                pushInfoEvent(INFO_EVENT_TUTORIAL_INTRO_ROULETTE_04_SHOW);
                pushInfoEvent(INFO_EVENT_TUTORIAL_INTRO_ROULETTE_05);
                pushInfoEvent(INFO_EVENT_TUTORIAL_INTRO_ROULETTE_05_SHOW);
                pushInfoEvent(INFO_EVENT_TUTORIAL_INTRO_ROULETTE_06);
                pushInfoEvent(INFO_EVENT_TUTORIAL_INTRO_ROULETTE_06_SHOW);
                pushInfoEvent(INFO_EVENT_TUTORIAL_INTRO_ROULETTE_07);
                pushInfoEvent(INFO_EVENT_TUTORIAL_INTRO_ROULETTE_07_SHOW);
                GameData.setTutorialTrigger(524288);
            }
            // cheatKind selects which rows of cheatResearchList apply: 0 for roulette and 1 for
            // blackjack, matched against column 4.
            cheatKind = 0;

        }
        if (minigameStyle == GAMESTYLE_BLACKJACK) {
            MinigameBlackjack.init();
            pushInfoEvent(INFO_EVENT_INTRO_BLACKJACK);
            if (!GameData.isTutorialTriggerSet(262144)) {
                pushInfoEvent(INFO_EVENT_TUTORIAL_INTRO_BLACKJACK);
                GameData.setTutorialTrigger(262144);
            }
            cheatKind = 1;
        }
        // Cheating abilities
        cheatCash = 0;
        cheatTime = 0;
        cheatEffect = 0;
        // Column 5 adds to cheatEffect, column 6 to cheatCash and column 7 to cheatTime. Only
        // items the list reports as available count.
        for (e = 0; e < ListControl.maxCheatUpgradesAvailableInLevel; e++) {
            if (ListControl.isListItemAvailable(0, e) && DesignGameData.cheatResearchList[e][4] == cheatKind) {
                cheatEffect += DesignGameData.cheatResearchList[e][5];
                cheatCash += DesignGameData.cheatResearchList[e][6];
                cheatTime += DesignGameData.cheatResearchList[e][7];
            }
        }
        Minigames.minigameState = MINIGAME_STATE_RUN;
        Minigames.tattooTextOutput = 0;
        Minigames.tattooTextOutputCounter = 0;
        Minigames.comboTextOutputCounter = 0;
        // With no time upgrades the player gets (0 + 5) * 40 = 200 frames per selection, and each
        // upgrade point adds 40.
        Minigames.selectionMaxTimer = (Minigames.cheatTime + 5) * 40 / 1;
        Minigames.selectionRunning = false;
        // The game starts in its animation phase with no selection open, so minigameAction ignores
        // input until a game's run opens one.
        Minigames.animationRunning = true;

    }

    /**
     * Accepts one of the three MINIGAME_ACTION codes. It does nothing unless a selection is open,
     * and other codes are ignored.
     */
    public static void minigameAction(final int action) {
        if (Minigames.selectionRunning) {
            switch (action) {
            case MINIGAME_ACTION_CHEAT_LEFT:
            case MINIGAME_ACTION_CHEAT_RIGHT:
                if (minigameStyle == GAMESTYLE_BLACKJACK) {
                    // The game-specific cheat runs before the bust roll. The roll uses the current
                    // animated cheatLevel, not the new target.
                    MinigameBlackjack.cheatAction(action);
                }
                if (minigameStyle == GAMESTYLE_ROULETTE) {
                    MinigameRoulette.cheatAction(action);
                }

                Sound.queueSound(16);
                // On a bust, any positive winnings are wiped but losses stay. minigameState moves
                // straight to FINISHED without the finishing delay.
                if (checkForBust()) {
                    Minigames.minigameBust = true;
                    Minigames.minigameFailed = true;
                    Minigames.minigameState = MINIGAME_STATE_FINISHED;
                    if (Minigames.gotoCash > 0) {
                        Minigames.gotoCash = 0;
                    }

                    pushInfoEvent(Minigames.INFO_EVENT_CAUGHT_CHEATING);
                    if (!GameData.isTutorialTriggerSet(1024)) {
                        GameData.setTutorialTrigger(1024);
                        pushInfoEvent(Minigames.INFO_EVENT_TUTORIAL_CAUGHT_CHEATING);
                    }
                } else {
                    // With cheatModifier 100 and no upgrade effect, a cheat adds 300 * 100 * 100 /
                    // 10000 = 300. A cheatEffect of 20 cuts that to 240.
                    Minigames.gotoCheatLevel += Minigames.penaltyForCheating * Minigames.cheatModifier * (100 - Minigames.cheatEffect)
                            / 10000;
                }
                // Sets Game.justKeypressed to 4 * 5 = 20.
                Game.justKeypressed = Minigames.getMinigameFrameMultiplier() * 5;
                break;
            case MINIGAME_ACTION_NO_CHEAT:
                if (minigameStyle == GAMESTYLE_BLACKJACK) {
                    MinigameBlackjack.regularAction();
                }
                if (minigameStyle == GAMESTYLE_ROULETTE) {
                    MinigameRoulette.regularAction();
                }
                // Honest play lowers suspicion by 300 * 100 * (cheatEffect + 100) / 40000. That is
                // 75 with no effect and 90 with an effect of 20, so upgrades help both ways.
                Minigames.gotoCheatLevel -= Minigames.penaltyForCheating * Minigames.cheatModifier * (Minigames.cheatEffect + 100)
                        / 40000;
                Game.justKeypressed = Minigames.getMinigameFrameMultiplier() * 5;
                Sound.queueSound(12);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Called once per frame. Its behaviour depends on three things: whether an info event is
     * running, the minigame state, and, in every case, the value easing at the end.
     */
    public static void manageMinigame() {
        /*
          Manages the minigame.
         */
        if (infoEventRunning) {
            // Only countdown events end on their own. Other events stay until getNextInfoEvent is
            // called again, and an empty queue then clears infoEventRunning and resumes play.
            if (infoEventCountdown) {
                currentInfoEventCountdown--;
                if (currentInfoEventCountdown <= 0) {
                    getNextInfoEvent();
                    Game.justKeypressed = getMinigameFrameMultiplier() * 5;
                }
            }
        } else {
            if (minigameState == MINIGAME_STATE_RUN) {
                // The help arrow is cleared every frame, so a game's run must set it again to keep
                // it visible.
                MinigamesDrawFunctions.triggerHelpArrow = false;
                if (minigameStyle == GAMESTYLE_BLACKJACK) {
                    MinigameBlackjack.run();
                }
                if (minigameStyle == GAMESTYLE_ROULETTE) {
                    MinigameRoulette.run();
                }

                // Set warning values.
                warning += warningDirection;
                warningBorder = 0;
                if (cheatLevel > cheatLevelCritBorder) {
                    if (!GameData.isTutorialTriggerSet(2048)) {
                        GameData.setTutorialTrigger(2048);
                        pushInfoEvent(INFO_EVENT_TUTORIAL_CHEAT_COUNTER_WARNING);
                    }
                    // Scales the excess over the border to 0 to 200 and caps it at 100. With a
                    // border of 500 and cheatLevel 600, (100 * 200) / 500 = 40.
                    warningBorder = (cheatLevel - cheatLevelCritBorder) * 200 / (1000 - cheatLevelCritBorder);
                    if (warningBorder > 100) {
                        warningBorder = 100;
                    }
                }
                // Bounces the pulse between warningBorder - 100 and warningBorder by flipping its
                // direction at either end.
                if (warning < warningBorder - 100) {
                    warning = warningBorder - 100;
                    warningDirection *= -1;
                }
                if (warning > warningBorder) {
                    warning = warningBorder;
                    warningDirection *= -1;
                }
                // Count down the time limit of the current selection.
                if (Minigames.selectionRunning && timeLimit) {
                    // The time-limit tutorial is pushed the first time a timed selection runs.
                    // That pauses the game before the countdown continues.
                    if (!GameData.isTutorialTriggerSet(8192)) {
                        GameData.setTutorialTrigger(8192);
                        pushInfoEvent(INFO_EVENT_TUTORIAL_TIME_LIMIT_ACTIVATED);
                    }
                    selectionTimer--;
                    // When the time runs out, the action is forced to the honest choice, which
                    // also lowers suspicion.
                    if (selectionTimer < 0) {
                        minigameAction(MINIGAME_ACTION_NO_CHEAT);
                    }
                }
                // Ending by rounds or by a bust both close the open selection, so late input is
                // ignored.
                if (round >= maxRound || minigameBust) {
                    Minigames.finishGame = true;
                    Minigames.selectionRunning = false;
                }
                if (finishGame) {
                    minigameState = MINIGAME_STATE_FINISHED;
                    // The finish delay starts here. A bust from minigameAction skips this branch
                    // because it sets FINISHED directly.
                    delayCounter = MINIGAME_FINISHING_DELAY;
                    if (!Minigames.minigameBust && Minigames.gotoCash < 0) {
                        if (!GameData.isTutorialTriggerSet(4096)) {
                            GameData.setTutorialTrigger(4096);
                            pushInfoEvent(INFO_EVENT_TUTORIAL_MONEY_LOST_WARNING);
                        }
                    }
                    if (!Minigames.minigameBust && Minigames.gotoCash > 0) {
                        // The won-money tutorial appears only when a player mission for this game
                        // kind has a positive lost counter.
                        if ((Game.missionPlayerBlackjackLost > 0 && minigameStyle == GAMESTYLE_BLACKJACK)
                                || (Game.missionPlayerRouletteLost > 0 && minigameStyle == GAMESTYLE_ROULETTE)) {
                            if (!GameData.isTutorialTriggerSet(16)) {
                                GameData.setTutorialTrigger(16);
                                pushInfoEvent(INFO_EVENT_TUTORIAL_MONEY_WON_WARNING);
                            }
                        }
                    }
                }
            } else if (minigameState == MINIGAME_STATE_FINISHED) {
                delayCounter--;
                for (int e = 0; e < minigameCustomersAmmount; e++) {
                    // Slides every customer box upward each frame. The finish comes when the delay
                    // runs out or the first box leaves the top, whichever happens first.
                    MinigamesDrawFunctions.customerBoxY[e] -= Config.SCALE * 6 / 8;
                }
                if (MinigamesDrawFunctions.customerBoxY[0] < 0) {
                    delayCounter = 0;
                }
                if (delayCounter <= 0) {
                    // The value passed to the customers is 100 normally and -101 after a bust.
                    // Losing money also counts as failure, but it keeps the value of 100.
                    int value = 100;
                    if (Minigames.gotoCash < 0) {
                        Minigames.minigameFailed = true;
                    }
                    if (Minigames.minigameBust) {
                        Minigames.minigameFailed = true;
                    }
                    if (Minigames.minigameBust) {
                        value = -101;
                        if (Minigames.gotoCash > 0) {
                            Minigames.gotoCash = 0;
                        }
                    }
                    // Clearing the game's mode flag on Game comes right before the result is
                    // reported for the matching style.
                    Game.playerEmoticonTimer = 0;
                    if (minigameStyle == GAMESTYLE_ROULETTE) {
                        Game.minigameRouletteMode = false;
                        if (minigameFailed) {
                            handleCustomers(minigameStyle, false, value);
                        } else {
                            handleCustomers(minigameStyle, true, value);
                        }
                    }
                    if (minigameStyle == GAMESTYLE_BLACKJACK) {
                        Game.minigameBlackjackMode = false;
                        if (minigameFailed) {
                            handleCustomers(minigameStyle, false, value);
                        } else {
                            handleCustomers(minigameStyle, true, value);
                        }
                    }
                }
            }
        }

        // ------------------------------------------------------------------------------------------------------
        // Do animated transitions of values.
        // ------------------------------------------------------------------------------------------------------
        Minigames.minigameAnim++;
        // Clamps the target to the 0..1000 range of cheatLevelMax before easing.
        if (Minigames.gotoCheatLevel > 1000) {
            Minigames.gotoCheatLevel = 1000;
        }
        if (Minigames.gotoCheatLevel < 0) {
            Minigames.gotoCheatLevel = 0;
        }
        if (Minigames.cheatLevel < Minigames.gotoCheatLevel) {
            // Moves a quarter of the remaining gap per frame, with at least 1 so the value always
            // arrives. A gap of 10 moves 2, and a gap of 3 moves 1.
            int dif = (Minigames.gotoCheatLevel - Minigames.cheatLevel) / 4;
            if (dif == 0) {
                dif = 1;
            }
            Minigames.cheatLevel += dif;
        }
        if (Minigames.cheatLevel > Minigames.gotoCheatLevel) {
            int dif = (Minigames.cheatLevel - Minigames.gotoCheatLevel) / 4;
            if (dif == 0) {
                dif = 1;
            }
            Minigames.cheatLevel -= dif;
        }
        if (Minigames.cash < Minigames.gotoCash) {
            int dif = (Minigames.gotoCash - Minigames.cash) / 4;
            if (dif == 0) {
                dif = 1;
            }
            Minigames.cash += dif;
        }
        if (Minigames.cash > Minigames.gotoCash) {
            int dif = (Minigames.cash - Minigames.gotoCash) / 4;
            if (dif == 0) {
                dif = 1;
            }
            Minigames.cash -= dif;
        }
        // Reduce all the output timers.
        if (Minigames.comboTextOutputCounter > 0) {
            Minigames.comboTextOutputCounter--;
        }
        if (Minigames.tattooTextOutputCounter > 0) {
            Minigames.tattooTextOutputCounter--;
        }
    }

    /**
     * Uses gotoCash, the final target, not the displayed cash. Each customer gets one finish call
     * that matches the game and the success flag.
     */
    public static void handleCustomers(final int game, final boolean success, final int value) {
        // The last customer takes what truncation left. 100 among 3 gives 33, 33 and 34, and -100
        // gives -33, -33 and -34, so the parts always sum to gotoCash.
        int cashPerPlayer = Minigames.gotoCash / minigameCustomersAmmount;
        int remainingCash = Minigames.gotoCash;
        for (int e = 0; e < Minigames.minigameCustomersAmmount; e++) {
            int payout = cashPerPlayer;
            if (e == Minigames.minigameCustomersAmmount - 1) {
                payout = remainingCash;
            }
            remainingCash -= payout;
            if (!success && game == GAMESTYLE_ROULETTE) {
                AIControl.finishFailedRoulette(Minigames.minigameCustomers[e], Minigames.minigameUsedObject, value, payout,
                        Minigames.minigameCustomersAmmount);
            }
            if (success && game == GAMESTYLE_ROULETTE) {
                AIControl.finishSuccessfulRoulette(Minigames.minigameCustomers[e], Minigames.minigameUsedObject, value, payout,
                        Minigames.minigameCustomersAmmount);
            }
            if (!success && game == GAMESTYLE_BLACKJACK) {
                AIControl.finishFailedBlackjack(Minigames.minigameCustomers[e], Minigames.minigameUsedObject, value, payout,
                        Minigames.minigameCustomersAmmount);
            }
            if (success && game == GAMESTYLE_BLACKJACK) {
                AIControl.finishSuccessfulBlackjack(Minigames.minigameCustomers[e], Minigames.minigameUsedObject, value, payout,
                        Minigames.minigameCustomersAmmount);
            }
        }
    }

    /**
     * Returns false at or below the critical border. Above it, Util.random is drawn five times
     * over the span from border to maximum.
     */
    public static boolean checkForBust() {
        boolean isBust = false;
        int bustCounter = 0;
        System.out.println("Cheat Level:" + cheatLevel + " cheatBorder:" + cheatLevelCritBorder);
        // Over critLevel the glances begin.
        if (cheatLevel > cheatLevelCritBorder) {
            for (int e = 0; e < BUST_ROLLS; e++) {
                final int i = Util.random(cheatLevelMax - cheatLevelCritBorder);
                // A roll hits when the excess over the border beats the drawn value. With a border
                // of 500 and cheatLevel 750, each roll compares 250 against a draw over a span of
                // 500.
                if (cheatLevel - cheatLevelCritBorder > i) {
                    bustCounter++;
                }
            }
            // At least 3 of the 5 rolls must hit for a bust.
            if (bustCounter >= BUST_CHANCE_MODIFIER) {
                isBust = true;
            }
        }
        return isBust;
    }

    /**
     * Restarts the animation phase at ANIMATION_MAX_COUNTER for the given kind and customer index.
     */
    public static void setNewAnimationState(final int state, final int customer) {
        Minigames.animationRunning = true;
        Minigames.animationKind = state;
        Minigames.animationCounter = ANIMATION_MAX_COUNTER;
        Minigames.animationCustomer = customer;
    }

    /**
     * Appends to the queue. If nothing is showing, the event is popped at once, so the first push
     * is displayed immediately and later ones wait their turn.
     */
    public static void pushInfoEvent(final int event) {
        infoEventQueue[currentInfoEvent] = event;
        currentInfoEvent++;
        if (!infoEventRunning) {
            getNextInfoEvent();
        }
    }

    /**
     * Displays the head of the queue, removes it, and marks an event as running. With an empty
     * queue it only clears infoEventRunning. In both cases it sets the key-press lockout.
     */
    public static boolean getNextInfoEvent() {
        boolean popable = false;
        if (currentInfoEvent > 0) {
            infoEventHideBox = false;
            infoEventCountdown = false;
            final int nextInfoEvent = infoEventQueue[0];
            switch (nextInfoEvent) {
            case Minigames.INFO_EVENT_INTRO_ROULETTE:
                MinigamesDrawFunctions.fillMinigameInstructionBox(Language.get(65690), true);
                break;
            case Minigames.INFO_EVENT_INTRO_BLACKJACK:
                MinigamesDrawFunctions.fillMinigameInstructionBox(Language.get(80), true);
                break;
            case Minigames.INFO_EVENT_CAUGHT_CHEATING:
                MinigamesDrawFunctions.fillMinigameInstructionBox(Language.get(65689), true);
                break;
            case INFO_EVENT_TUTORIAL_CAUGHT_CHEATING:
                MinigamesDrawFunctions.fillMinigameInstructionBox(Language.get(131203), true);
                break;
            case INFO_EVENT_TUTORIAL_CHEAT_COUNTER_WARNING:
                MinigamesDrawFunctions.fillMinigameInstructionBox(Language.get(131199), true);
                break;
            case INFO_EVENT_TUTORIAL_MONEY_LOST_WARNING:
                MinigamesDrawFunctions.fillMinigameInstructionBox(Language.get(131204), true);
                break;
            case INFO_EVENT_TUTORIAL_TIME_LIMIT_ACTIVATED:
                MinigamesDrawFunctions.fillMinigameInstructionBox(Language.get(131216), true);
                break;
            case INFO_EVENT_TUTORIAL_CHANGE_BALL_BUT_NOT_NEEDED:
                MinigamesDrawFunctions.fillMinigameInstructionBox(Language.get(Pointer.pointerTextReplace(131198)), true);
                break;
            case INFO_EVENT_TUTORIAL_CHANGE_BALL_AND_NEEDED:
                MinigamesDrawFunctions.fillMinigameInstructionBox(Language.get(Pointer.pointerTextReplace(131197)), true);
                break;
            case INFO_EVENT_TUTORIAL_TAKE_CARD:
                MinigamesDrawFunctions.fillMinigameInstructionBox(Language.get(Pointer.pointerTextReplace(131215)), true);
                break;
            case INFO_EVENT_TUTORIAL_GOOD_OPORTUNITY_TO_CHEAT:
                MinigamesDrawFunctions.fillMinigameInstructionBox(Language.get(Pointer.pointerTextReplace(131202)), true);
                break;
            case INFO_EVENT_TUTORIAL_MONEY_WON_WARNING:
                MinigamesDrawFunctions.fillMinigameInstructionBox(Language.get(131186), true);
                break;
            case INFO_EVENT_TUTORIAL_INTRO_ROULETTE:
                MinigamesDrawFunctions.fillMinigameInstructionBox(Language.get(131207), true);
                break;
            case INFO_EVENT_TUTORIAL_INTRO_BLACKJACK:
                MinigamesDrawFunctions.fillMinigameInstructionBox(Language.get(131196), true);
                break;
            case INFO_EVENT_TUTORIAL_INTRO_ROULETTE_01:
                MinigamesDrawFunctions.fillMinigameInstructionBox(Language.get(131208), true);
                break;
            case INFO_EVENT_TUTORIAL_INTRO_ROULETTE_02:
            case INFO_EVENT_TUTORIAL_INTRO_ROULETTE_03:
            case INFO_EVENT_TUTORIAL_INTRO_ROULETTE_04:
            case INFO_EVENT_TUTORIAL_INTRO_ROULETTE_05:
            case INFO_EVENT_TUTORIAL_INTRO_ROULETTE_06:
            case INFO_EVENT_TUTORIAL_INTRO_ROULETTE_07:
                // The text id comes from half the offset from step 02. Step 03 (24) gives 131209 +
                // 1, and step 07 (32) gives 131209 + 5.
                MinigamesDrawFunctions.fillMinigameInstructionBox(Language.get((nextInfoEvent - INFO_EVENT_TUTORIAL_INTRO_ROULETTE_02) / 2
                        + 131209), true);
                // Step 02 (22) gives (22 + 1 - 23) / 2 + 1 = 1, and step 07 (32) gives 6. The
                // _SHOW event that follows then displays that number.
                MinigameRoulette.tutorialNumberToShow = (nextInfoEvent + 1 - INFO_EVENT_TUTORIAL_INTRO_ROULETTE_02_SHOW) / 2 + 1;
                break;
            case INFO_EVENT_TUTORIAL_INTRO_ROULETTE_02_SHOW:
            case INFO_EVENT_TUTORIAL_INTRO_ROULETTE_03_SHOW:
            case INFO_EVENT_TUTORIAL_INTRO_ROULETTE_04_SHOW:
            case INFO_EVENT_TUTORIAL_INTRO_ROULETTE_05_SHOW:
            case INFO_EVENT_TUTORIAL_INTRO_ROULETTE_06_SHOW:
            case INFO_EVENT_TUTORIAL_INTRO_ROULETTE_07_SHOW:
                infoEventHideBox = true;
                infoEventCountdown = true;
                // The highlight stays for 4 * 15 = 60 frames, and then manageMinigame pops the
                // next event itself.
                currentInfoEventCountdown = getMinigameFrameMultiplier() * 15;
                break;
            case INFO_EVENT_TUTORIAL_BLACKJACK_CUSTOMER_BJ:
                MinigamesDrawFunctions.fillMinigameInstructionBox(Language.get(131200), true);
                break;
            case INFO_EVENT_TUTORIAL_BLACKJACK_CUSTOMER_BUST:
                MinigamesDrawFunctions.fillMinigameInstructionBox(Language.get(131201), true);
                break;
            case INFO_EVENT_TUTORIAL_BLACKJACK_DEALER_BJ:
                MinigamesDrawFunctions.fillMinigameInstructionBox(Language.get(131205), true);
                break;
            case INFO_EVENT_TUTORIAL_BLACKJACK_DEALER_BUST:
                MinigamesDrawFunctions.fillMinigameInstructionBox(Language.get(131206), true);
                break;
            default:
                break;
            }
            // Shift the remaining events to the front of the queue.
            for (int e = 0; e < currentInfoEvent - 1; e++) {
                infoEventQueue[e] = infoEventQueue[e + 1];
            }
            currentInfoEvent--;
            infoEventRunning = true;
        } else {
            infoEventRunning = false;
        }
        Game.justKeypressed = getMinigameFrameMultiplier() * 5;
        return popable;
    }
}
