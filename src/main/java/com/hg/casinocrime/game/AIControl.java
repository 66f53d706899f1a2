/*
 * Runs casino customers and employees. getNewAI is a state machine over
 * MovingObjects.people[nr][14] that reserves and frees object slots (objectList row 3 for
 * customers, row 4 for hosts), books money, stats and reputation, and plans walks. people[..][0]
 * links a figure to its row in customers (100 plus row) or employees (200 plus row), whose columns
 * are the CUSTOMER_* and EMPLOYEE_* indices. The two update methods each handle a tenth of the
 * rows per call, and hired hosts reach serveCustomer from there. serveCustomer simulates a table
 * game and encodes the outcome in CUSTOMER_STATUS_ATTRIBUTE, which getNewAI decodes into the
 * finish methods.
 */
package com.hg.casinocrime.game;

import com.hg.casinocrime.conf.Config;
import com.hg.casinocrime.sound.Sound;
import com.hg.casinocrime.util.Gfx;
import com.hg.casinocrime.util.Util;

public class AIControl
{
    //Spielerfigur
    public static final int PLAYER_HIMSELF = -1;

    //Customerdaten
    public static short[][] customers;
    /**
     * Live count of used customer rows, raised by createCustomer and lowered by deleteCustomer;
     * the row scan in createCustomer does not read it.
     */
    public static int ammountOfCustomers;
    /**
     * Column indices into one row of customers; CUSTOMER_MAX_PROPS is the row width. BASE_REF
     * stores the index of the customer's figure in MovingObjects.people, so the AI can go from a
     * row back to position and state.
     */
    public static final int CUSTOMER_BASE_REF = 0;
    /**
     * A status of 0 marks a free row: createCustomer takes the first row whose status is 0,
     * deleteCustomer writes 0, and updateCustomerNeeds skips rows that are not above 0.
     */
    public static final int CUSTOMER_STATUS = 1;
    public static final int STATUS_NOTHING = 0;
    public static final int STATUS_ACTIVE = 1;

    public static final int CUSTOMER_CURRENT_PHASE = 2;
    /**
     * Happiness, gamble pressure, wakeness and sated are clamped to 0..10000 after every needs
     * update. Freshness is read against the same 3000 and 1000 marks.
     */
    public static final int CUSTOMER_CURRENT_HAPPYNESS = 3;

    /**
     * The decay columns hold the raw per-update loss of the matching need. updateCustomerNeeds
     * subtracts them, scaled by its mod factor, on each processed call.
     */
    public static final int CUSTOMER_HAPPYNESS_DECAY = 4;
    public static final int CUSTOMER_GAMBLE_PRESSURE = 5;
    public static final int CUSTOMER_GAMBLE_PRESSURE_INC = 6;
    public static final int CUSTOMER_MONEY = 7;
    public static final int CUSTOMER_SATED = 8;
    public static final int CUSTOMER_STAED_DECAY = 9;
    public static final int CUSTOMER_WAKENESS = 10;
    public static final int CUSTOMER_WAKENESS_DECAY = 11;
    public static final int CUSTOMER_FRESHNESS = 12;
    public static final int CUSTOMER_FRESHNESS_DECAY = 13;

    /**
     * Relative weights. getNewAI draws a random number below the sum of the three gambling
     * weights, or below the sum of the sitting and coffee weights, and picks the bucket the number
     * lands in.
     */
    public static final int CUSTOMER_WANTS_SLOTMACHINE = 14;
    public static final int CUSTOMER_WANTS_ROULETTE = 15;
    public static final int CUSTOMER_WANTS_BLACKJACK = 16;
    public static final int CUSTOMER_WANTS_SITTING = 17;
    public static final int CUSTOMER_WANTS_COFFEE = 18;

    /**
     * The emoticon's timestamp is split into gameTimer % 10000 (LOW) and gameTimer / 10000 (HI) so
     * that both parts fit in a short. updateCustomerNeeds rebuilds it as LOW + HI * 10000.
     */
    public static final int CUSTOMER_LAST_EMOTICON = 19;
    public static final int CUSTOMER_LAST_EMOTICON_TIMER_LOW = 20;
    public static final int CUSTOMER_LAST_EMOTICON_TIMER_HI = 21;

    /**
     * Per-customer difficulty for the two table games. serveCustomer averages it over the seated
     * customers and rolls it against the host's skill.
     */
    public static final int CUSTOMER_MINIGAME_DIFFICULTY_ROULETTE = 22;
    public static final int CUSTOMER_MINIGAME_DIFFICULTY_BLACKJACK = 23;

    /**
     * Outcome of a simulated table game, written by serveCustomer and read once by getNewAI in
     * state 11. 0 means no result yet. A positive value below GENERAL_FAIL is a win amount. With
     * the GENERAL_FAIL bit set, bits 0..9 hold the lost amount, and the MEGA_FAIL bit selects the
     * milder reputation score.
     */
    public static final int CUSTOMER_STATUS_ATTRIBUTE = 24;

    public static final int CUSTOMER_MAX_MONEY = 25;

    /**
     * Percent chance, from 0 up to a cap of 75, that the next theft by stealFromCustomer fails.
     * Each successful theft raises it by 25.
     */
    public static final int CUSTOMER_STEALS = 26;
    public static final int CUSTOMER_MAX_PROPS = 27;

    //Employeedaten
    public static short[][] employees;
    /**
     * Live count of used employee rows, raised by createEmployee and lowered by deleteEmployee.
     */
    public static int ammountOfEmployees;
    public static final int EMPLOYEE_BASE_REF = 0;
    /**
     * Status codes follow a hiring path. The same numbers are stored per employee kind in
     * Game.employeeList: initEmployeeList sets 1, setUnknownEmployeesToKnown sets 2, and hiring
     * sets 4. createEmployee copies that list value into the row.
     */
    public static final int EMPLOYEE_STATUS = 1;
    public static final int EMPLOYEE_STATUS_NOTHING = 0;
    public static final int EMPLOYEE_STATUS_LOOKING_FOR_JOB_AND_UNKNOWN = 1;
    public static final int EMPLOYEE_STATUS_LOOKING_FOR_JOB_AND_CALLABLE = 2;
    public static final int EMPLOYEE_STATUS_HIRED_BUT_NOT_ARRIVED_YET = 3;
    public static final int EMPLOYEE_STATUS_HIRED = 4;

    /**
     * Both job columns start at -1 in createEmployee.
     */
    public static final int EMPLOYEE_CURRENT_JOB = 2;
    public static final int EMPLOYEE_CURRENT_JOB_OBJECT = 3;

    public static final int EMPLOYEE_ROULETTE_SKILL = 4;
    public static final int EMPLOYEE_BLACKJACK_SKILL = 5;
    public static final int EMPLOYEE_CHEAT_SKILL = 6;
    public static final int EMPLOYEE_RESEARCH_SKILL = 7;
    public static final int EMPLOYEE_WAGE = 8;
    public static final int EMPLOYEE_CASH_TO_HIRE = 9;
    /**
     * Index into the cheat research list that the employee works on at a research object.
     * createEmployee sets it to -1, and sendEmployee fills it when called with a non-negative
     * statusAttribute.
     */
    public static final int EMPLOYEE_ATTRIBUTE = 10;

    public static final int EMPLOYEE_LAST_EMOTICON = 11;
    public static final int EMPLOYEE_LAST_EMOTICON_TIMER_LOW = 12;
    public static final int EMPLOYEE_LAST_EMOTICON_TIMER_HI = 13;
    /**
     * Kind index into DesignGameData.employeeKinds and Game.employeeList. createEmployee uses it
     * to keep at most one active row per kind.
     */
    public static final int EMPLOYEE_KIND_REF = 14;

    public static final int EMPLOYEE_FIREABLE = 15;
    public static final int EMPLOYEE_MAX_PROPS = 16;

    /**
     * Bit layout for CUSTOMER_STATUS_ATTRIBUTE. Values from 1024 upward are read as the player
     * count, and 4096 and 8192 are outcome flags. MEGA_FAIL is the next bit above GENERAL_FAIL, so
     * both flags can be combined with a 10-bit amount and still fit in a short.
     */
    public static final int EACH_PLAYER = 1024;
    public static final int GENERAL_FAIL = 4096;
    public static final int MEGA_FAIL = GENERAL_FAIL * 2;

    private static final int frameMultiplier = 2;
    private static final int standard_scale = 2;



    /**
     * grundlegende KI Logik
     * bestimmt abhängig vom AI-Status der Person (people[nr][14]) ihre nächste Aktion
     * @param nr Index der Person in MovingObjects.people
     */
    public static void getNewAI(int nr)
    {
        // newRouteplanned ends the wander loops once prepareMovement accepts a target. wantsToExit
        // is only set on the customer path.
        boolean newRouteplanned, wantsToExit;
        int x, y, i, e, tx, ty;

        newRouteplanned = false;
        wantsToExit = false;


        // Column 0 selects the role: 100..199 is a customer whose row is kind - 100, and 200 and
        // above is an employee whose row is kind - 200. Other kinds, such as slot 0 that
        // serveCustomer uses for the player, match neither role check below.
        int kind = MovingObjects.people[nr][0];

        // State 112 is written only by the 111 branch once the exit walk along an outdoor route is
        // planned. Reaching it again means that walk is over, so the figure is removed.
        if(MovingObjects.people[nr][14] == 112)
        {
            MovingObjects.deletePeople(nr);
        }
        else
        if(MovingObjects.people[nr][14] == 111)
        {
            //Customer beeinflussen beim Verlassen die Reputation
            if(kind >= 100 && kind < 200)
            {
                // Reputation is settled once, as the customer turns for the outdoor route, based
                // on the happiness the customer leaves with.
                recieveReputationWhenLeaving(kind - 100);
            }

            // A random outdoor route is chosen. Its first coordinate pair becomes the walk target,
            // and prepareMovement is called with its last flag set to true, as the route spawns in
            // createCustomer are.
            int route = Util.random(DesignGameData.outdoorConnections[Game.area].length);
            x = DesignGameData.outdoorConnections[Game.area][route][0];
            y = DesignGameData.outdoorConnections[Game.area][route][1];

            MovingObjects.people[nr][14] = 112;
            MovingObjects.people[nr][7] = 10000;
            // Column 20 packs the route as route + 128 + (pairs - 1) * 256. For example, route 2
            // with six coordinates (three pairs) gives 2 + 128 + 2 * 256 = 642.
            MovingObjects.people[nr][20] = (short)(route + 128 + ((DesignGameData.outdoorConnections[Game.area][route].length / 2) - 1) * 256);

            MovingObjects.prepareMovement(nr, x, y, false, true);
        }
        else
        if(MovingObjects.people[nr][14] == 10)
        {
            if(kind >= 100 && kind < 200)
            {
                // A customer may start only if the object's customer flag in row 3 is below 2,
                // that is, not fully taken. Otherwise it keeps state 10 and stores its own
                // position in columns 8 and 9.
                if(StaticObjects.objectList[3][MovingObjects.people[nr][25]] < 2)
                {
                    int customerID = kind - 100;

                    int objectKind = StaticObjects.objectList[0][MovingObjects.people[nr][25]];
                    int objectFunction = DesignGameData.objectTypeList[objectKind][17];
                    int iSub = DesignGameData.objectTypeList[objectKind][18];

                    // At a roulette or blackjack table the customer does not play yet. It waits in
                    // state 20 with the general patience as its time, until serveCustomer seats it
                    // in a game.
                    if(objectFunction == 9 || objectFunction == 10)//game Table
                    {
                        MovingObjects.people[nr][14] = 20;
                        MovingObjects.people[nr][7] = (short)Game.customerGeneralPatience;
                        MovingObjects.correctOrientationAtObject(nr, MovingObjects.people[nr][25]);
                    }

                    if(objectFunction == 11)//slotmachine
                    {
                        MovingObjects.people[nr][14] = 11;
                        // Slot machines run for twice the configured use time of the machine's sub
                        // kind.
                        MovingObjects.people[nr][7] = (short)(DesignGameData.slotmachineUseTime[iSub] * 2);
                        MovingObjects.correctOrientationAtObject(nr, MovingObjects.people[nr][25]);

                        // Sounds are only queued while neither table minigame is open; the same
                        // guard is used for every ambient sound in this class.
                        if(Game.minigameBlackjackMode == false && Game.minigameRouletteMode == false)
                        {
                            Sound.queueSound(10);
                        }
                    }

                    // Function 1 lasts 100 and, unlike the others, moves the figure onto the
                    // object's own tile just below.
                    if(objectFunction == 1)
                    {
                        MovingObjects.people[nr][14] = 11;
                        MovingObjects.people[nr][7] = 100;
                    }

                    // Functions 3, 4 and 6 all last 70. Functions 3 and 6 share one sound and
                    // function 4 has another.
                    if(objectFunction == 6 || objectFunction == 4 || objectFunction == 3)
                    {
                        MovingObjects.people[nr][14] = 11;

                        MovingObjects.people[nr][7] = 70;

                        if(Game.minigameBlackjackMode == false && Game.minigameRouletteMode == false)
                        {
                            if(objectFunction == 6 || objectFunction == 3)
                            {
                                Sound.queueSound(14);
                            }
                            else
                            {
                                Sound.queueSound(15);
                            }
                        }

                        MovingObjects.correctOrientationAtObject(nr, MovingObjects.people[nr][25]);
                    }

                    // Marks the object as fully taken by a customer, whatever function it has, so
                    // a second customer arriving in state 10 is turned away by the row 3 check.
                    StaticObjects.objectList[3][MovingObjects.people[nr][25]] = 2;

                    setEmoticonForAction(customerID, objectFunction, true);

                    // The figure is placed onto the object's tile. State 11 for function 1 later
                    // sends it back with changeCharacterPositionBackToEntrance.
                    if(objectFunction == 1)
                    {
                        short newX = (short)StaticObjects.objectList[1][MovingObjects.people[nr][25]];
                        short newY = (short)StaticObjects.objectList[2][MovingObjects.people[nr][25]];

                        MovingObjects.changePosition(nr, newX, newY, true, true);
                    }
                }
                else
                {
                    // The object is already taken, so the current position becomes the stored
                    // target in columns 8 and 9 and the state stays 10.
                    x = MovingObjects.people[nr][1];
                    y = MovingObjects.people[nr][2];

                    MovingObjects.people[nr][8] = (short)x;
                    MovingObjects.people[nr][9] = (short)y;
                }
            }

            if(kind >= 200)
            {
                int employeeID = kind - 200;

                // Hired employees check the host flag in row 4, and unhired ones check the
                // customer flag in row 3, so each role only competes with its own kind of
                // reservation.
                if((StaticObjects.objectList[4][MovingObjects.people[nr][25]] < 2 && employees[employeeID][EMPLOYEE_STATUS] == EMPLOYEE_STATUS_HIRED) || (StaticObjects.objectList[3][MovingObjects.people[nr][25]] < 2 && employees[employeeID][EMPLOYEE_STATUS] != EMPLOYEE_STATUS_HIRED))
                {
                    int objectKind = StaticObjects.objectList[0][MovingObjects.people[nr][25]];
                    int objectFunction = DesignGameData.objectTypeList[objectKind][17];

                    // Table hosts enter state 30 with a time of 30000 and set the host flag to 2.
                    // From then on, updateEmployeeNeeds calls serveCustomer for them.
                    if(objectFunction == 10 || objectFunction == 9)
                    {
                        MovingObjects.people[nr][14] = 30;
                        MovingObjects.people[nr][7] = 30000;

                        MovingObjects.correctOrientationAtObject(nr, MovingObjects.people[nr][25]);

                        StaticObjects.objectList[4][MovingObjects.people[nr][25]] = 2;
                    }

                    // Function 12 (the research object, going by sendEmployee) keeps the employee
                    // busy in state 11. Research progress is counted in updateEmployeeNeeds.
                    if(objectFunction == 12)
                    {
                        MovingObjects.people[nr][14] = 11;
                        MovingObjects.people[nr][7] = 30000;

                        MovingObjects.correctOrientationAtObject(nr, MovingObjects.people[nr][25]);

                        StaticObjects.objectList[4][MovingObjects.people[nr][25]] = 2;
                    }
                }
            }
        }
        else
        if(MovingObjects.people[nr][14] == 11)
        {
            if(kind >= 100 && kind < 200)
            {
                int customerID = kind - 100;

                // The function is taken from column 17 of the object type, and the sub kind from
                // column 18. The sub kind selects the ware, feeding value or slot payout.
                int objectFunction = DesignGameData.objectTypeList[StaticObjects.objectList[0][MovingObjects.people[nr][25]]][17];
                int iSub = DesignGameData.objectTypeList[StaticObjects.objectList[0][MovingObjects.people[nr][25]]][18];

                // Function 6 sells one stocked item if the object still holds one, adds 8000
                // freshness and books the price under the current weekday slot (currentDay % 7).
                if(objectFunction == 6)
                {
                    if(StaticObjects.getValueItemFromObject(MovingObjects.people[nr][25]) > 0)
                    {
                        int price = customerBuying(customerID, 0);
                        GameData.setOutstandingMoney(price);

                        Game.statsCashMadeByOthers[Game.currentDay % 7] += price;

                        customers[customerID][CUSTOMER_FRESHNESS] += 8000;
                        StaticObjects.removeValueItemFromObject(MovingObjects.people[nr][25]);//entferne Item aus Objekt
                    }

                    // The state goes back to 0 even without an item, so an empty station costs the
                    // customer the walk but nothing else.
                    MovingObjects.people[nr][14] = 0;
                }

                if(objectFunction == 3)
                {
                    if(StaticObjects.getValueItemFromObject(MovingObjects.people[nr][25]) > 0)
                    {
                        // The ware index here is fixed at 3, while food stations below use iSub +
                        // 1.
                        int price = customerBuying(customerID, 3);
                        GameData.setOutstandingMoney(price);

                        Game.statsCashMadeByOthers[Game.currentDay % 7] += price;

                        customers[customerID][CUSTOMER_WAKENESS] += 8000;
                        StaticObjects.removeValueItemFromObject(MovingObjects.people[nr][25]);//entferne Item aus Objekt
                    }

                    MovingObjects.people[nr][14] = 0;
                }

                if(objectFunction == 4)
                {
                    if(StaticObjects.getValueItemFromObject(MovingObjects.people[nr][25]) > 0)
                    {
                        // For function 4 the ware is iSub + 1, and sated rises by the feeding
                        // value of the same sub kind.
                        int price = customerBuying(customerID, iSub + 1);
                        GameData.setOutstandingMoney(price);

                        Game.statsCashMadeByOthers[Game.currentDay % 7] += price;

                        customers[customerID][CUSTOMER_SATED] += DesignGameData.foodstationFeedingValue[iSub];
                        StaticObjects.removeValueItemFromObject(MovingObjects.people[nr][25]);//entferne Item aus Objekt
                    }

                    MovingObjects.people[nr][14] = 0;
                }

                // Function 1 gives 6000 wakeness and sends the figure back to the entrance,
                // undoing the placement made in state 10.
                if(objectFunction == 1)
                {
                    customers[customerID][CUSTOMER_WAKENESS] += 6000;
                    MovingObjects.people[nr][14] = 0;
                    MovingObjects.changeCharacterPositionBackToEntrance(nr);
                }

                if(objectFunction == 9)//roulette
                {
                    // Win case: the attribute is non-zero and below GENERAL_FAIL. The amount is
                    // bits 0..9 and the player count is the value / 1024. For example, 45 gives 45
                    // cash and 0 players.
                    if(customers[customerID][CUSTOMER_STATUS_ATTRIBUTE] < GENERAL_FAIL && customers[customerID][CUSTOMER_STATUS_ATTRIBUTE] != 0)
                    {
                        int recievedCash = customers[customerID][CUSTOMER_STATUS_ATTRIBUTE] & 1023;
                        int players = customers[customerID][CUSTOMER_STATUS_ATTRIBUTE] / EACH_PLAYER;

                        finishSuccessfulRoulette(nr, MovingObjects.people[nr][25], 100, recievedCash, players);
                    }
                    else
                    if((customers[customerID][CUSTOMER_STATUS_ATTRIBUTE] & GENERAL_FAIL) == GENERAL_FAIL)
                    {
                        int recievedCash = -(customers[customerID][CUSTOMER_STATUS_ATTRIBUTE] & 1023);
                        int players = (customers[customerID][CUSTOMER_STATUS_ATTRIBUTE] & (GENERAL_FAIL - 1)) / EACH_PLAYER;

                        // With MEGA_FAIL set the loss is scored 100, and without it -101.
                        // finishFailedRoulette zeroes happiness and pressure only for scores below
                        // -100.
                        if((customers[customerID][CUSTOMER_STATUS_ATTRIBUTE] & MEGA_FAIL) == MEGA_FAIL)
                        {
                            finishFailedRoulette(nr, MovingObjects.people[nr][25], 100, recievedCash, players);
                        }
                        else
                        {
                            finishFailedRoulette(nr, MovingObjects.people[nr][25], -101, recievedCash, players);
                        }
                    }
                    else
                    if(customers[customerID][CUSTOMER_STATUS_ATTRIBUTE] == 0)
                    {
                        MovingObjects.people[nr][14] = 0;
                        MovingObjects.people[nr][25] = -1;
                    }
                }

                if(objectFunction == 10)//blackjack
                {
                    if(customers[customerID][CUSTOMER_STATUS_ATTRIBUTE] < GENERAL_FAIL && customers[customerID][CUSTOMER_STATUS_ATTRIBUTE] != 0)
                    {
                        int recievedCash = customers[customerID][CUSTOMER_STATUS_ATTRIBUTE] & 1023;
                        int players = customers[customerID][CUSTOMER_STATUS_ATTRIBUTE] / EACH_PLAYER;

                        finishSuccessfulBlackjack(nr, MovingObjects.people[nr][25], 100, recievedCash, players);
                    }
                    else
                    if((customers[customerID][CUSTOMER_STATUS_ATTRIBUTE] & GENERAL_FAIL) == GENERAL_FAIL)
                    {
                        int recievedCash = -(customers[customerID][CUSTOMER_STATUS_ATTRIBUTE] & 1023);
                        int players = (customers[customerID][CUSTOMER_STATUS_ATTRIBUTE] & (GENERAL_FAIL - 1)) / EACH_PLAYER;

                        if((customers[customerID][CUSTOMER_STATUS_ATTRIBUTE] & MEGA_FAIL) == MEGA_FAIL)
                        {
                            finishFailedBlackjack(nr, MovingObjects.people[nr][25], 100, recievedCash, players);
                        }
                        else
                        {
                            finishFailedBlackjack(nr, MovingObjects.people[nr][25], -101, recievedCash, players);
                        }
                    }
                    else
                    if(customers[customerID][CUSTOMER_STATUS_ATTRIBUTE] == 0)
                    {
                        MovingObjects.people[nr][14] = 0;
                        MovingObjects.people[nr][25] = -1;
                    }
                }

                // Slot machine ending. While jackpotHoldTimer is not above 0, a roll of
                // Util.random(100) below 50 gives the jackpot.
                if(objectFunction == 11)
                {
                    boolean getsJackpot = false;

                    if(Game.jackpotHoldTimer <= 0)
                    {
                        if(Util.random(100) < 50)
                        {
                            getsJackpot = true;
                        }
                    }

                    if(getsJackpot)
                    {
                        // A jackpot costs slot reputation of 25 to 75 percent of reputation
                        // component 3. It restarts the hold timer at twice the hold duration,
                        // which blocks further jackpots until it runs out again.
                        Slotmachine.setOutstandingSlotmachineReputation(-Util.random(25,75) * Game.reputationComponent[3] / 100);

                        Game.jackpotHoldTimer = Game.jackpotHoldDuration * 2;

                        // The state stays 11 in the jackpot branch. The next evaluation therefore
                        // takes the payout branch, as long as the hold timer is still above 0.
                        setNewCustomerEmoticon(customerID, 14);

                        if(GameData.isTutorialTriggerSet(1) == false && GameData.canActivateTrigger())
                        {
                            GameData.initGlobalInfoBox(101);
                            GameData.setTutorialTrigger(1);
                        }
                    }
                    else
                    {
                        // The payout for the machine's sub kind is money the casino receives. The
                        // customer's money drops by it, and gamble pressure drops by 2500.
                        int price = DesignGameData.slotmachinePayout[iSub];
                        Slotmachine.setOutstandingSlotmachineMoney(price);

                        Game.statsCashMadeBySlotmachine[Game.currentDay % 7] += price;

                        customers[customerID][CUSTOMER_MONEY] -= price;
                        customers[customerID][CUSTOMER_GAMBLE_PRESSURE] -= 2500;

                        MovingObjects.people[nr][14] = 0;
                    }
                }
            }

            // Employees leaving state 11 at a table go back to hosting with the host flag set to
            // 2. At function 12 they go idle.
            if(kind >= 200)
            {
                int objectKind = StaticObjects.objectList[0][MovingObjects.people[nr][25]];

                int objectFunction = DesignGameData.objectTypeList[objectKind][17];

                if(objectFunction == 9)
                {
                    MovingObjects.people[nr][14] = 30;
                    MovingObjects.people[nr][7] = 30000;

                    StaticObjects.objectList[4][MovingObjects.people[nr][25]] = 2;
                }

                if(objectFunction == 10)
                {
                    MovingObjects.people[nr][14] = 30;
                    MovingObjects.people[nr][7] = 30000;

                    StaticObjects.objectList[4][MovingObjects.people[nr][25]] = 2;
                }

                if(objectFunction == 12)
                {
                    MovingObjects.people[nr][14] = 0;
                }
            }
        }
        else
        if(MovingObjects.people[nr][14] == 12)
        {
            MovingObjects.people[nr][14] = 0;
            MovingObjects.people[nr][25] = -1;
        }
        else
        if(MovingObjects.people[nr][14] == 20)
        {
            if(kind >= 100 && kind < 200)
            {
                //verlinkte Plätze werden über ihr Hauptobjekt bedient
                int serviceObject = MovingObjects.people[nr][25];

                // A seat with a link in row 8 is served through its main object, so the host check
                // below reads the main object's host flag.
                if(StaticObjects.objectList[8][serviceObject] >= 0)
                {
                    serviceObject = StaticObjects.objectList[8][serviceObject];
                }

                // No host is reserved or present (row 4 below 1) and the player is not using this
                // table with action 10, so the customer's patience has run out.
                if(StaticObjects.objectList[4][serviceObject] < 1 && (Game.playerActionUseObject != serviceObject || Game.playerAction != 10))
                {
                    int customerID = kind - 100;

                    int objectKind = StaticObjects.objectList[0][MovingObjects.people[nr][25]];
                    int objectFunction = DesignGameData.objectTypeList[objectKind][17];

                    boolean finishIt = true;

                    // The first time a roulette or blackjack wait expires, a tutorial box opens
                    // instead. Patience is refilled and the seat flag is set to 1, so the customer
                    // keeps waiting.
                    if(GameData.isTutorialTriggerSet(4) == false && GameData.canActivateTrigger() && objectFunction == 9)
                    {
                        GameData.initGlobalInfoBox(103);
                        GameData.setTutorialTrigger(4);
                        finishIt = false;

                        MovingObjects.people[nr][7] = (short)Game.customerGeneralPatience;
                    }

                    if(GameData.isTutorialTriggerSet(8) == false && GameData.canActivateTrigger() && objectFunction == 10)
                    {
                        GameData.initGlobalInfoBox(104);
                        GameData.setTutorialTrigger(8);
                        finishIt = false;

                        MovingObjects.people[nr][7] = (short)Game.customerGeneralPatience;
                    }

                    if(finishIt)
                    {
                        // Giving up costs 2500 happiness and 4000 gamble pressure. The customer
                        // goes idle and shows emoticon 205.
                        customers[customerID][CUSTOMER_CURRENT_HAPPYNESS] -= 2500;
                        customers[customerID][CUSTOMER_GAMBLE_PRESSURE] -= 4000;
                        MovingObjects.people[nr][14] = 0;

                        setNewCustomerEmoticon(customerID, 205);
                    }
                    else
                    {
                        StaticObjects.objectList[3][MovingObjects.people[nr][25]] = 1;
                    }
                }
                else
                {
                    // A host exists or the player is at the table, so the customer re-checks after
                    // 10 and keeps the seat flag at 2.
                    MovingObjects.people[nr][7] = 10;
                    StaticObjects.objectList[3][MovingObjects.people[nr][25]] = 2;
                }
            }
        }
        else
        if(MovingObjects.people[nr][14] == 30)
        {
            if(kind >= 200)
            {
                MovingObjects.people[nr][7] = 30000;
            }
        }
        else
        /**
         * Standard AI
         */
        {
            // Default branch, for state 0 and any state not handled above, such as the arrival
            // state 101 set by the create methods.
            if(kind >= 100 && kind < 200)
            {
                MovingObjects.people[nr][14] = 0;

                int customerID = kind - 100;

                // When column 16 is below 9400, a roll of Util.random(20) above 18 makes the
                // customer leave. Below 7000 the customer always leaves.
                if(MovingObjects.people[nr][16] < 9400)
                {
                    if(Util.random(20) > 18)
                    {
                        wantsToExit = true;
                    }

                    if(MovingObjects.people[nr][16] < 7000)
                    {
                        wantsToExit = true;
                    }
                }

                // Happiness below 555 or money at or below 0 also makes the customer leave, so a
                // customer zeroed by a bust or a caught theft leaves at this point.
                if(customers[kind - 100][CUSTOMER_CURRENT_HAPPYNESS] < 555)
                {
                    wantsToExit = true;
                }

                if(customers[kind - 100][CUSTOMER_MONEY] <= 0)
                {
                    wantsToExit = true;
                }

                if(wantsToExit == false)
                {
                    boolean demandActionTriggered = false;

                    int wakenessRoll = 0;
                    int gambleRoll = 0;
                    int refreshRoll = 0;
                    int eatRoll = 0;
                    int lazyRoll = 0;

                    // The rolls are cumulative upper bounds in the order gamble, refresh,
                    // wakeness, eat, lazy. Each need adds its shortfall to its own bucket and
                    // every later one, so each bucket's width is that need's weight.
                    if(customers[customerID][CUSTOMER_GAMBLE_PRESSURE] > 6000)
                    {
                        // Pressure above 6000 opens the gamble bucket with (pressure + 2000) / 3.
                        // For example, pressure 7000 gives 3000. At or below 6000 the bucket is
                        // empty, so the customer never goes gambling.
                        gambleRoll = (customers[customerID][CUSTOMER_GAMBLE_PRESSURE] - 6000 + 8000) / 3;
                        refreshRoll = gambleRoll;
                        wakenessRoll = gambleRoll;
                        eatRoll = gambleRoll;
                        lazyRoll = gambleRoll;
                    }

                    if(customers[customerID][CUSTOMER_FRESHNESS] < 3000)
                    {
                        int roll = 3000 - customers[customerID][CUSTOMER_FRESHNESS];

                        refreshRoll += roll;
                        wakenessRoll += roll;
                        eatRoll += roll;
                        lazyRoll += roll;
                    }

                    if(customers[customerID][CUSTOMER_WAKENESS] < 3000)
                    {
                        int roll = 3000 - customers[customerID][CUSTOMER_WAKENESS];

                        wakenessRoll += roll;
                        eatRoll += roll;
                        lazyRoll += roll;
                    }

                    if(customers[customerID][CUSTOMER_SATED] < 3000)
                    {
                        int roll = 3000 - customers[customerID][CUSTOMER_SATED];

                        eatRoll += roll;
                        lazyRoll += roll;
                    }

                    // The fixed 313 gives the idle bucket. Worked example: pressure 7000 gives
                    // gamble 0..2999; freshness 2000 gives refresh 3000..3999; wakeness is fine;
                    // sated 1000 gives eat 4000..5999; 6000..6312 is idle.
                    lazyRoll += 313;

                    int missing = -1;
                    int requiredFunction = -1;

                    // The customer gets up to three draws. Each failed draw, where no object of
                    // the function exists or none can be found, records the function in missing
                    // and tries again.
                    for(e = 0; e < 3; e++)
                    {
                        i = Util.random(lazyRoll);

                        if(i < gambleRoll)
                        {
                            // The gamble kind is picked by the weights: slot machines first, then
                            // blackjack, and roulette takes the rest of the range.
                            int x2 = Util.random(customers[customerID][CUSTOMER_WANTS_SLOTMACHINE] + customers[customerID][CUSTOMER_WANTS_BLACKJACK] + customers[customerID][CUSTOMER_WANTS_ROULETTE]);

                            if(x2 < customers[customerID][CUSTOMER_WANTS_SLOTMACHINE])
                            {
                                requiredFunction = 11;
                            }
                            else
                            if(x2 < (customers[customerID][CUSTOMER_WANTS_SLOTMACHINE] + customers[customerID][CUSTOMER_WANTS_BLACKJACK]))
                            {
                                requiredFunction = 10;
                            }
                            else
                            {
                                requiredFunction = 9;
                            }
                        }

                        if(i >= gambleRoll && i < refreshRoll)
                        {
                            requiredFunction = 6;
                        }

                        if(i >= refreshRoll && i < wakenessRoll)
                        {
                            // The wakeness bucket splits between sitting (function 1) and coffee
                            // (function 3) by the two want weights.
                            int x2 = Util.random(customers[customerID][CUSTOMER_WANTS_SITTING] + customers[customerID][CUSTOMER_WANTS_COFFEE]);

                            if(x2 < customers[customerID][CUSTOMER_WANTS_SITTING])
                            {
                                requiredFunction = 1;
                            }
                            else
                            {
                                requiredFunction = 3;
                            }
                        }

                        if(i >= wakenessRoll && i < eatRoll)
                        {
                            requiredFunction = 4;
                        }

                        // A draw in the idle bucket ends the draws without a target.
                        if(i >= eatRoll)
                        {
                            e = 3;
                        }

                        if(requiredFunction >= 0)
                        {
                            // The function count list is checked first, so findClosestObjectToChar
                            // is skipped when no object of that function exists.
                            if(StaticObjects.objectFunctionCountList[requiredFunction] > 0)
                            {
                                int idTarget = StaticObjects.findClosestObjectToChar(nr, requiredFunction);

                                if(idTarget >= 0)
                                {
                                    demandActionTriggered = true;
                                    missing = -1;

                                    // goForUse sends the figure to the object with a time of
                                    // (Util.random(25) + 150) * 2. Clearing missing means a later
                                    // success wipes an earlier failed draw.
                                    MovingObjects.goForUse(nr, idTarget, (Util.random(25) + 150) * 2);

                                    newRouteplanned = true;
                                    e = 3;
                                }
                                else
                                {
                                    missing = requiredFunction;
                                    requiredFunction = -1;
                                }
                            }
                            else
                            {
                                missing = requiredFunction;
                                requiredFunction = -1;
                            }
                        }
                    }

                    // After the draws, a planned target shows the action's emoticon. If only
                    // failures remain, the last missing function shows its 'not possible'
                    // emoticon, and the customer loses 2500 happiness.
                    if(requiredFunction >= 0 || missing >= 0)
                    {
                        if(requiredFunction >= 0)
                        {
                            setEmoticonForAction(customerID, requiredFunction, true);
                        }
                        else
                        {
                            setEmoticonForAction(customerID, missing, false);
                            customers[customerID][CUSTOMER_CURRENT_HAPPYNESS] -= 2500;
                        }
                    }

                    if(demandActionTriggered == false)
                    {
                        // Without a target, the customer wanders to random map tiles, retrying
                        // until prepareMovement accepts one. The time is then (Util.random(25) +
                        // 50) * 2.
                        while(newRouteplanned == false)
                        {
                            tx = (short)Util.random(GameData.mapWidth);
                            ty = (short)Util.random(GameData.mapHeight);

                            newRouteplanned = MovingObjects.prepareMovement(nr, tx, ty, false, false);
                        }

                        MovingObjects.people[nr][7] = (short)((Util.random(25) + 50) * 2);
                    }
                }
                else
                {
                    // The exit walk sets state 111, so on arrival the 111 branch settles
                    // reputation and picks the outdoor route.
                    tx = GameData.mapExitX;
                    ty = GameData.mapExitY;

                    MovingObjects.prepareMovement(nr, tx, ty, false, false);
                    MovingObjects.people[nr][7] = 10000;

                    MovingObjects.people[nr][14] = 111;
                }
            }

            if(kind >= 200)
            {
                // An employee still in state 101, the arrival state set by createEmployee for
                // route spawns, is hired here through acceptHireEmployee before it goes idle.
                if(MovingObjects.people[nr][14] == 101)
                {
                    acceptHireEmployee(nr);
                }

                MovingObjects.people[nr][14] = 0;

                boolean demandActionTriggered = false;

                int requiredFunction = -1;

                if(demandActionTriggered == false)
                {
                    while(newRouteplanned == false)
                    {
                        // Idle employees wander near the figure in people slot 0, offset by
                        // Util.random(10) - 5 on each axis, retrying until a route is accepted.
                        tx = (short)(MovingObjects.people[0][1] + Util.random(10) - 5);
                        ty = (short)(MovingObjects.people[0][2] + Util.random(10) - 5);

                        newRouteplanned = MovingObjects.prepareMovement(nr, tx, ty, false, false);
                    }

                    // The idle time is (Util.random(25) + 25) * 2, and emoticon 9 is shown.
                    MovingObjects.people[nr][7] = (short)((Util.random(25) + 25) * 2);

                    setNewEmployeeEmoticon(kind - 200, 9);
                }

                if(wantsToExit)
                {
                    tx = GameData.mapExitX;
                    ty = GameData.mapExitY;

                    MovingObjects.prepareMovement(nr, tx, ty, false, false);
                    MovingObjects.people[nr][7] = 10000;

                    MovingObjects.people[nr][14] = 111;
                }


            }
        }
    }

    /**
     * Fires the employee whose figure is in slot who. Figures with kind below 200 give a negative
     * row and are ignored.
     */
    public static void acceptFireEmployee(int who)
    {
        int employeeID = MovingObjects.people[who][0] - 200;

        if(employeeID >= 0)
        {
            // The object is released first, so customers waiting on this host are reset to state
            // 20, or stay waiting if no result is pending at a table.
            releaseNeededEmployeeObject(who);

            // The status goes back to callable, both in the employee row and in the per-kind list,
            // so this kind can be hired again. Then the figure walks to the exit in state 111.
            employees[employeeID][EMPLOYEE_STATUS] = EMPLOYEE_STATUS_LOOKING_FOR_JOB_AND_CALLABLE;
            Game.employeeList[employees[employeeID][EMPLOYEE_KIND_REF]] = 2;

            MovingObjects.prepareMovement(who, GameData.mapExitX, GameData.mapExitY, false, false);
            MovingObjects.people[who][7] = 10000;

            MovingObjects.people[who][14] = 111;
        }
    }

    /**
     * Hires the employee in slot who. It pays CASH_TO_HIRE as negative outstanding money, books it
     * as employee spending for the weekday, and sets the status to hired in both the row and the
     * per-kind list.
     */
    public static void acceptHireEmployee(int who)
    {
        int employeeID = MovingObjects.people[who][0] - 200;

        if(employeeID >= 0)
        {
            Game.priceForSelection = employees[employeeID][EMPLOYEE_CASH_TO_HIRE];

            GameData.setOutstandingMoney(-Game.priceForSelection);

            Game.statsCashSpendForEmployees[Game.currentDay % 7] += Game.priceForSelection;

            employees[employeeID][EMPLOYEE_STATUS] = EMPLOYEE_STATUS_HIRED;
            Game.employeeList[employees[employeeID][EMPLOYEE_KIND_REF]] = 4;

            MovingObjects.people[who][14] = 0;
            MovingObjects.people[who][7] = 50;
        }

        // In campaign mode, column 4 of the level's spawn data caps hired employees. Reaching the
        // cap sends every still-unhired candidate home. The cap check runs even if no row was
        // hired above.
        if(Game.gameModeCampaign)
        {
            if(getNumberOfEmployees(EMPLOYEE_STATUS_HIRED) >= DesignGameData.employeeSpawnFrequencyInLevel[Game.area][Game.level][4])
            {
                sendAllUnhiredEmployeesHome();
            }
        }

        // In free mode the cap is the largest column 4 among levels 0..freeGameMaxLevel whose
        // reputation threshold in column 5 is met. For example, thresholds of 0 for 2 hires and
        // 500 for 3 give a cap of 3 at reputation 600.
        if(Game.gameModeFree)
        {
            int max = 0;

            for(int e = 0; e <= Game.freeGameMaxLevel; e++)
            {
                if(Game.reputation >= DesignGameData.employeeSpawnFrequencyInLevel[Game.area][e][5])
                {
                    int i = DesignGameData.employeeSpawnFrequencyInLevel[Game.area][e][4];

                    if(i > max)
                    {
                        max = i;
                    }
                }
            }

            // getNumberOfEmployees counts kinds in Game.employeeList with status 4, not rows.
            if(getNumberOfEmployees(EMPLOYEE_STATUS_HIRED) >= max)
            {
                sendAllUnhiredEmployeesHome();
            }
        }
    }

    /**
     * Turns down a candidate. The status becomes callable again, the customer-side flag of its
     * object is cleared (unhired employees reserve row 3 in state 10), and it walks out.
     */
    public static void declineHireEmployee(int who)
    {
        int employeeID = MovingObjects.people[who][0] - 200;

        if(employeeID >= 0)
        {
            employees[employeeID][EMPLOYEE_STATUS] = EMPLOYEE_STATUS_LOOKING_FOR_JOB_AND_CALLABLE;
            Game.employeeList[employees[employeeID][EMPLOYEE_KIND_REF]] = 2;

            releaseNeededCustomerObject(who);

            MovingObjects.prepareMovement(who, GameData.mapExitX, GameData.mapExitY, false, false);
            MovingObjects.people[who][7] = 10000;

            MovingObjects.people[who][14] = 111;
        }
    }

    /**
     * Only the first 10 employee rows are scanned. Unhired candidates with status 1 or 2 are sent
     * out.
     */
    public static void sendAllUnhiredEmployeesHome()
    {
        for(int x = 0; x < 10; x++)
        {
            if(employees[x][EMPLOYEE_STATUS] == EMPLOYEE_STATUS_LOOKING_FOR_JOB_AND_CALLABLE || employees[x][EMPLOYEE_STATUS] == EMPLOYEE_STATUS_LOOKING_FOR_JOB_AND_UNKNOWN)
            {
                int baseref = employees[x][EMPLOYEE_BASE_REF];

                // Figures already in state 111 or 112 are skipped, so one that is already leaving
                // does not get a new exit route.
                if(MovingObjects.people[baseref][14] != 111 && MovingObjects.people[baseref][14] != 112)
                {
                    releaseNeededCustomerObject(baseref);

                    MovingObjects.prepareMovement(baseref, GameData.mapExitX, GameData.mapExitY, false, false);
                    MovingObjects.people[baseref][7] = 10000;

                    MovingObjects.people[baseref][14] = 111;
                }
            }
        }
    }

    /**
     * Like declineHireEmployee, but the status is left unchanged.
     */
    public static void ignoreHireEmployee(int who)
    {
        int employeeID = MovingObjects.people[who][0] - 200;

        if(employeeID >= 0)
        {
            releaseNeededCustomerObject(who);

            MovingObjects.prepareMovement(who, GameData.mapExitX, GameData.mapExitY, false, false);
            MovingObjects.people[who][7] = 10000;

            MovingObjects.people[who][14] = 111;
        }
    }

    /**
     * Runs one service step for the object at tile x/y. It gathers the seated customers, finds the
     * host, and either simulates the game for an employee host or opens the minigame for the
     * player. Returns true when a game was started.
     */
    public static boolean serveCustomer(int x, int y)
    {
        boolean served = false;

        int e;
        int objectID = -1;
        int objectFunction = -1;
        int objectKindSub = -1;
        int numberOfCustomers = 0;
        int maxNumberOfCustomers;

        // Takes the first of the first 100 object slots with a kind above 0 at x/y.
        for(e = 0; e < 100; e++)
        {
            if(StaticObjects.objectList[0][e] > 0 && StaticObjects.objectList[1][e] == x && StaticObjects.objectList[2][e] == y)
            {
                objectID = e;
                objectFunction = DesignGameData.objectTypeList[StaticObjects.objectList[0][e]][17];
                objectKindSub = DesignGameData.objectTypeList[StaticObjects.objectList[0][e]][18];
                e = 100;
            }
        }

        // The sub kind sets the number of seats, so a sub kind of 2 allows three customers. The
        // array is sized to that count.
        maxNumberOfCustomers = objectKindSub + 1;

        int[] customersForMinigame = new int[maxNumberOfCustomers];

        int hasLinks = 0;
        // Scans the 35 people slots. A figure counts for the table if its target is the object
        // itself or, for multi-seat tables, a seat whose row 8 links to the object.
        for(e = 0; e < 35; e++)
        {
            boolean rightObject = false;

            if(MovingObjects.people[e][25] == objectID)
            {
                rightObject = true;
            }
            else
            if(objectKindSub > 0)
            {
                for(int i = 0; i < 100; i++)
                {
                    if(StaticObjects.objectList[8][i] == objectID)
                    {
                        hasLinks++;

                        if(MovingObjects.people[e][25] == i)
                        {
                            rightObject = true;
                            i = 100;
                        }
                    }
                }
            }

            if(rightObject)
            {
                if(MovingObjects.people[e][0] < 200)
                {
                    // Only figures with a kind below 200 in state 20 (waiting) or 11 are collected
                    // as players.
                    if(MovingObjects.people[e][14] == 20 || MovingObjects.people[e][14] == 11)
                    {
                        customersForMinigame[numberOfCustomers] = e;
                        numberOfCustomers++;
                    }
                }
            }
        }

        int who = -1;

        // The host is the first employee on the object in state 30 (hosting) or 31 (waiting for
        // more players).
        for(e = 0; e < 35; e++)
        {
            if(MovingObjects.people[e][25] == objectID)
            {
                if(MovingObjects.people[e][0] >= 200)
                {
                    if(MovingObjects.people[e][14] == 30 || MovingObjects.people[e][14] == 31)
                    {
                        who = e;
                        e = 35;
                    }
                }
            }
        }

        // Without an employee host, the player becomes host, as slot 0, if the player's current
        // action uses this object with action 10 or 11.
        if(who == -1)//wer nicht als employee hostet, macht es selbst
        {
            if(Game.playerActionUseObject == objectID && (Game.playerAction == 11 || Game.playerAction == 10))
            {
                who = 0;
            }
        }
        
        /**
         * reset Employee from waiting to hosting if needed
         */
        if(who > 0 && numberOfCustomers == 0 && MovingObjects.people[who][14] == 31)
        {
            MovingObjects.people[who][14] = 30;
            MovingObjects.people[who][7] = 30000;
        }
        
        /**
         * prüfen auf minigame modi
         * bei mehreren Spielern das jeweilige minigame starten
         * Werte für den transfer festlegen
         */         

        if(numberOfCustomers >= 1 && who > 0)
        {
            int requestedSkillEmployee = 0;
            int requestedSkillCustomer = 0;
            int requestedCheatKind = 0;
            int additionalCashPerCustomer = 0;
            int startingSound = 0;
            int duration = 0;
            int baseprice = 0;
            int emoticon = 0;
            boolean startService = false;

            if(objectFunction == 9 || objectFunction == 10)
            {
                switch(objectFunction)
                {
                    case 9:
                        requestedSkillEmployee = AIControl.EMPLOYEE_ROULETTE_SKILL;
                        requestedSkillCustomer = AIControl.CUSTOMER_MINIGAME_DIFFICULTY_ROULETTE;
                        requestedCheatKind = 0;
                        duration = 200;
                        emoticon = 2;
                        baseprice = 20;
                        additionalCashPerCustomer = 60;
                        startingSound = 18;
                        break;
                    case 10:
                        requestedSkillEmployee = AIControl.EMPLOYEE_BLACKJACK_SKILL;
                        requestedSkillCustomer = AIControl.CUSTOMER_MINIGAME_DIFFICULTY_BLACKJACK;
                        requestedCheatKind = 1;
                        duration = 200;
                        emoticon = 3;
                        baseprice = 20;
                        additionalCashPerCustomer = 100;
                        startingSound = 17;
                        break;
                }
                
                //we have a host
                int employeeID = MovingObjects.people[who][0] - 200;
                
                // A table that is not full makes the host wait. State 31 starts at 30100, and
                // service begins once that time has dropped below 30000. A full table starts at
                // once.
                if(numberOfCustomers < maxNumberOfCustomers)
                {
                    //wait
                    if(MovingObjects.people[who][14] == 30)
                    {
                        MovingObjects.people[who][14] = 31;
                        MovingObjects.people[who][7] = 30000 + 100;

                        setNewEmployeeEmoticon(employeeID, 15);
                    }

                    if(MovingObjects.people[who][14] == 31 && MovingObjects.people[who][7] < 30000)
                    {
                        startService = true;
                    }
                }
                else
                {
                    startService = true;
                }

                if(startService)
                {
                    served = true;

                    //block the target
                    StaticObjects.objectList[4][MovingObjects.people[who][25]] = 2;

                    //gesamtschwierigkeit berechnen
                    int requiredSkill = 0;
                    int customerID;
                    int kind;

                    // The required skill is the average difficulty of the seated customers.
                    // numberOfCustomers is at least 1 here, so the division is defined.
                    for(e = 0; e < numberOfCustomers; e++)
                    {
                        kind = MovingObjects.people[customersForMinigame[e]][0];
                        customerID = kind - 100;

                        requiredSkill += customers[customerID][requestedSkillCustomer];
                    }

                    requiredSkill /= numberOfCustomers;

                    int skillEmployee = employees[employeeID][requestedSkillEmployee];
                    int modifiedSkillEmployee = skillEmployee;

                    // Cash increments start at cheat skill / 10. Each available cheat upgrade of
                    // the matching kind adds its column 6, and adds a helper for each of columns 5
                    // and 7 above 0. Each helper raises the host's effective skill by 5.
                    int numberOfCashIncs = employees[employeeID][EMPLOYEE_CHEAT_SKILL] / 10;
                    
                    int numberOfHelpers = 0;

                    for(e = 0; e < ListControl.maxCheatUpgradesAvailableInLevel; e++)
                    {
                        if(ListControl.isListItemAvailable(0, e))
                        {
                            if(DesignGameData.cheatResearchList[e][4] == requestedCheatKind)
                            {
                                if(DesignGameData.cheatResearchList[e][5] > 0)
                                {
                                    numberOfHelpers++;
                                }

                                if(DesignGameData.cheatResearchList[e][7] > 0)
                                {
                                    numberOfHelpers++;
                                }

                                numberOfCashIncs += DesignGameData.cheatResearchList[e][6];
                            }
                        }
                    }

                    modifiedSkillEmployee += numberOfHelpers * 5;
                    
                    // The base price gains the increments, then the per-customer bonus. For
                    // example, roulette with cheat skill 30 gives 20 + 3 = 23, and three customers
                    // add 2 * 60 * 23 / 100 = 27, for 50.
                    baseprice += numberOfCashIncs;
                    baseprice += (numberOfCustomers - 1) * additionalCashPerCustomer * baseprice / 100;

                    boolean success = false;
                    boolean totalBust = false;
                    int fails = 0;

                    // Twenty rounds are played; a round fails when the host's roll is lower than
                    // the customers' roll.
                    for(e = 0; e < 20; e++)//simulation des spiels
                    {
                        int rollEmployee = Util.random(modifiedSkillEmployee);
                        int rollCustomer = Util.random(requiredSkill);

                        if(rollEmployee < rollCustomer)
                        {
                            fails++;
                        }
                    }

                    // Each fail removes a twelfth of the base. For example, base 50 with 6 fails
                    // gives 50 - 300 / 12 = 25, so the game succeeds.
                    int price = baseprice - ((fails * baseprice) / 12);

                    if(price > 0)
                    {
                        success = true;
                    }

                    // More fails than 20 - cheat skill / 5 is a total bust. The price is capped at
                    // 0 and then loses a tenth of the base per fail. For example, cheat skill 30
                    // allows 14 fails; 15 fails on base 50 give -12, then -12 - 75 = -87.
                    if(fails > 20 - (employees[employeeID][EMPLOYEE_CHEAT_SKILL] / 5))
                    {
                        totalBust = true;

                        if(price > 0)
                        {
                            price = 0;
                        }

                        price -= (fails * baseprice) / 10;
                    }

                    //same success for everyone on table
                    if(price <= 0)
                    {
                        // A non-positive price is halved toward zero, so -87 becomes -43, and the
                        // game counts as lost for the whole table.
                        success = false;
                        price /= 2;
                    }
                    else
                    {
                        // Wins are blended 75/25 toward the base price. For example, 25 on base 50
                        // gives (1875 + 1250) / 100 = 31.
                        price = (price * 75 + baseprice * 25) / 100;
                    }

                    //each customer on table
                    for(e = 0; e < numberOfCustomers; e++)
                    {
                        kind = MovingObjects.people[customersForMinigame[e]][0];
                        customerID = kind - 100;

                        // Every customer at the table gets the same encoded outcome. For example,
                        // a bust of -43 is stored as 43 | 4096, and a milder loss also carries
                        // MEGA_FAIL, which getNewAI turns into score 100 instead of -101.
                        if(success)
                        {
                            customers[customerID][CUSTOMER_STATUS_ATTRIBUTE] = (short)price;
                        }
                        else
                        if(totalBust)
                        {
                            customers[customerID][CUSTOMER_STATUS_ATTRIBUTE] = (short)(Math.abs(price) | GENERAL_FAIL);
                        }
                        else
                        {
                            customers[customerID][CUSTOMER_STATUS_ATTRIBUTE] = (short)(Math.abs(price) | GENERAL_FAIL | MEGA_FAIL);
                        }

                        // A multiplier of 100 leaves the duration unchanged.
                        int durationMultiplier = 100;
                        duration = duration * durationMultiplier / 100;

                        MovingObjects.people[customersForMinigame[e]][14] = 11;
                        MovingObjects.people[customersForMinigame[e]][7] = (short)duration;
                        
                        setNewCustomerEmoticon(customerID, emoticon);
                    }

                    // The host's time is one longer than the customers' time. Its own state 11
                    // ending puts it back into hosting state 30 in getNewAI.
                    MovingObjects.people[who][14] = 11;
                    MovingObjects.people[who][7] = (short)(duration + 1);

                    setNewEmployeeEmoticon(employeeID, emoticon);

                    if(Game.minigameBlackjackMode == false && Game.minigameRouletteMode == false)
                    {
                        Sound.queueSound(startingSound);
                    }
                }
            }
        }
        
        // When the player is host, no result is simulated. Provided time is not frozen and the
        // same minigame is not already open, everyone is parked in state 11 with 30000 and the
        // roulette or blackjack minigame is started with the seated list and the object.
        if(numberOfCustomers >= 1 && who == 0)
        {
            served = true;
            
            short firstCustomerKind = MovingObjects.people[customersForMinigame[0]][0];
            
            if(((objectFunction == 9 && GameData.timeFreezeModes() == false && Game.minigameRouletteMode == false) || (objectFunction == 10 && GameData.timeFreezeModes() == false && Game.minigameBlackjackMode == false)))
            {
                StaticObjects.objectList[4][objectID] = 2;
            
                for(e = 0; e < numberOfCustomers; e++)
                {
                    MovingObjects.people[customersForMinigame[e]][14] = 11;
                    MovingObjects.people[customersForMinigame[e]][7] = 30000;
                }
                
                MovingObjects.people[who][14] = 11;
                MovingObjects.people[who][7] = 30000;

                switch(objectFunction)
                {
                    case 9:
                        Game.minigameRouletteMode = true;

                        Minigames.initMinigame(1, customersForMinigame, numberOfCustomers, objectID, who);
                        break;
                    case 10:
                        Minigames.initMinigame(2, customersForMinigame, numberOfCustomers, objectID, who);

                        Game.minigameBlackjackMode = true;
                        break;
                }

                Game.disableScrolling = false;
            }
        }

        return served;
    }

    /**
     * Books a won roulette game for one customer. The price is paid to the casino out of the
     * customer's money, happiness rises 1000 and pressure falls 5000. The result is cleared, and
     * the customer enters the state 12 cool-down for 20.
     */
    public static void finishSuccessfulRoulette(int customer, int objectID, int score, int price, int numberOfPlayers)
    {
        int serving, servingRef, kind, customerID;

        kind = MovingObjects.people[customer][0];

        customerID = kind - 100;

        GameData.setOutstandingMoney(+price);

        Game.statsCashMadeByRoulette[Game.currentDay % 7] += price;
        
        customers[customerID][CUSTOMER_MONEY] -= price;
        customers[customerID][CUSTOMER_CURRENT_HAPPYNESS] += 1000;
        customers[customerID][CUSTOMER_GAMBLE_PRESSURE] -= 5000;
        customers[customerID][CUSTOMER_STATUS_ATTRIBUTE] = 0;

        MovingObjects.people[customer][7] = 20;
        MovingObjects.people[customer][14] = 12;

        // Frees the host flag on objectID and the customer flag on the customer's own target,
        // which may be a linked seat.
        StaticObjects.objectList[4][objectID] = 0;
        StaticObjects.objectList[3][MovingObjects.people[customer][25]] = 0;

        Game.rouletteWon++;
        Game.totalRouletteX1Cash += price;
        
        // The service reputation change for the score is also shown to the customer as emoticon
        // 1500 + change.
        int change = recieveReputationForServices(score);
        setNewCustomerEmoticon(customerID, 1500 + change);

        // getServerAtObject returns an employee row, or a negative value when the player served.
        // The statistics go to the employee or the player accordingly.
        serving = MovingObjects.getServerAtObject(objectID);

        if(serving >= 0)
        {
            servingRef = employees[serving][EMPLOYEE_BASE_REF];

            setNewEmployeeEmoticon(serving, 4);//zeige grin

            // The server's time drops to 1, cutting short the duration + 1 set in serveCustomer.
            MovingObjects.people[servingRef][7] = 1;

            Game.employeeRouletteX1Cash += price;
        }
        else
        {
            // For the player, the object is released. The X2 and X3 totals only grow when more
            // than one or more than two players were counted.
            Game.playerActionUseObject = -1;
            Game.playerRouletteWon++;
            Game.playerRouletteX1Cash += price;

            if(numberOfPlayers > 1)
            {
                Game.playerRouletteX2Cash += price;
            }

            if(numberOfPlayers > 2)
            {
                Game.playerRouletteX3Cash += price;
            }
        }

        DrawFunctions.hideObjectsForMinigame = false;
    }

    /**
     * Same booking as finishSuccessfulRoulette, with the blackjack counters and daily blackjack
     * stats.
     */
    public static void finishSuccessfulBlackjack(int customer, int objectID, int score, int price, int numberOfPlayers)
    {
        int serving, servingRef, kind, customerID;

        kind = MovingObjects.people[customer][0];

        customerID = kind - 100;

        GameData.setOutstandingMoney(+price);

        Game.statsCashMadeByBlackjack[Game.currentDay % 7] += price;
        
        customers[customerID][CUSTOMER_MONEY] -= price;
        customers[customerID][CUSTOMER_CURRENT_HAPPYNESS] += 1000;
        customers[customerID][CUSTOMER_GAMBLE_PRESSURE] -= 5000;
        customers[customerID][CUSTOMER_STATUS_ATTRIBUTE] = 0;

        MovingObjects.people[customer][7] = 20;
        MovingObjects.people[customer][14] = 12;

        StaticObjects.objectList[4][objectID] = 0;
        StaticObjects.objectList[3][MovingObjects.people[customer][25]] = 0;

        Game.blackjackWon++;
        
        Game.totalBlackjackX1Cash += price;
        
        int change = recieveReputationForServices(score);
        setNewCustomerEmoticon(customerID, 1500 + change);

        serving = MovingObjects.getServerAtObject(objectID);

        if(serving >= 0)
        {
            servingRef = employees[serving][EMPLOYEE_BASE_REF];

            setNewEmployeeEmoticon(serving, 4);//zeige grin

            MovingObjects.people[servingRef][7] = 1;

            Game.employeeBlackjackX1Cash += price;
        }
        else
        {
            Game.playerActionUseObject = -1;
            Game.playerBlackjackWon++;
            Game.playerBlackjackX1Cash += price;

            if(numberOfPlayers > 1)
            {
                Game.playerBlackjackX2Cash += price;
            }

            if(numberOfPlayers > 2)
            {
                Game.playerBlackjackX3Cash += price;
            }
        }

        DrawFunctions.hideObjectsForMinigame = false;
    }

    /**
     * Books a lost roulette game. price is zero or negative, so the casino pays it out through
     * setOutstandingMoney, and the customer's money is not changed.
     */
    public static void finishFailedRoulette(int customer, int objectID, int score, int price, int numberOfPlayers)
    {
        int serving, servingRef, kind, customerID;

        kind = MovingObjects.people[customer][0];

        customerID = kind - 100;

        customers[customerID][CUSTOMER_STATUS_ATTRIBUTE] = 0;

        MovingObjects.people[customer][7] = 20;
        MovingObjects.people[customer][14] = 12;

        StaticObjects.objectList[4][objectID] = 0;
        StaticObjects.objectList[3][MovingObjects.people[customer][25]] = 0;

        Game.rouletteLost++;

        Game.totalRouletteX1Cash += price;
        
        int change = recieveReputationForServices(score);
        setNewCustomerEmoticon(customerID, 1500 + change);

        // Only scores below -100 (the bust path, -101) zero happiness and pressure, which makes
        // the customer leave at its next default evaluation. Other losses give the same +1000 and
        // -5000 as a win.
        if(score < -100)
        {
            customers[customerID][CUSTOMER_CURRENT_HAPPYNESS] = 0;
            customers[customerID][CUSTOMER_GAMBLE_PRESSURE] = 0;
        }
        else
        {
            customers[customerID][CUSTOMER_CURRENT_HAPPYNESS] += 1000;
            customers[customerID][CUSTOMER_GAMBLE_PRESSURE] -= 5000;
        }


        if(Game.minigameBlackjackMode == false && Game.minigameRouletteMode == false)
        {
            Sound.queueSound(19);
        }

        GameData.setOutstandingMoney(price);
        Game.statsCashMadeByRoulette[Game.currentDay % 7] += price;

        serving = MovingObjects.getServerAtObject(objectID);

        if(serving >= 0)
        {
            servingRef = employees[serving][EMPLOYEE_BASE_REF];

            setNewEmployeeEmoticon(serving, 5);//zeige grr

            MovingObjects.people[servingRef][7] = 1;

            Game.employeeRouletteX1Cash += price;
        }
        else
        {
            Game.playerActionUseObject = -1;

            Game.playerRouletteX1Cash += price;

            if(numberOfPlayers > 1)
            {
                Game.playerRouletteX2Cash += price;
            }

            if(numberOfPlayers > 2)
            {
                Game.playerRouletteX3Cash += price;
            }

            // The player's loss counter only counts paid-out losses that are not busts.
            if(price < 0 && score >= -100)
            {
                Game.playerRouletteLost++;
            }
        }

        DrawFunctions.hideObjectsForMinigame = false;
    }

    /**
     * Same booking as finishFailedRoulette, with the blackjack counters.
     */
    public static void finishFailedBlackjack(int customer, int objectID, int score, int price, int numberOfPlayers)
    {
        int serving, servingRef, kind, customerID;

        kind = MovingObjects.people[customer][0];

        customerID = kind - 100;

        customers[customerID][CUSTOMER_STATUS_ATTRIBUTE] = 0;

        MovingObjects.people[customer][7] = 20;
        MovingObjects.people[customer][14] = 12;

        StaticObjects.objectList[3][MovingObjects.people[customer][25]] = 0;
        StaticObjects.objectList[4][objectID] = 0;

        Game.blackjackLost++;

        Game.totalBlackjackX1Cash += price;
        
        int change = recieveReputationForServices(score);
        setNewCustomerEmoticon(customerID, 1500 + change);

        if(score < -100)
        {
            customers[customerID][CUSTOMER_CURRENT_HAPPYNESS] = 0;
            customers[customerID][CUSTOMER_GAMBLE_PRESSURE] = 0;
        }
        else
        {
            customers[customerID][CUSTOMER_CURRENT_HAPPYNESS] += 1000;
            customers[customerID][CUSTOMER_GAMBLE_PRESSURE] -= 5000;
        }


        if(Game.minigameBlackjackMode == false && Game.minigameRouletteMode == false)
        {
            Sound.queueSound(19);
        }

        GameData.setOutstandingMoney(price);
        Game.statsCashMadeByBlackjack[Game.currentDay % 7] += price;

        serving = MovingObjects.getServerAtObject(objectID);

        if(serving >= 0)
        {
            servingRef = employees[serving][EMPLOYEE_BASE_REF];

            setNewEmployeeEmoticon(serving, 5);//zeige grr

            MovingObjects.people[servingRef][7] = 1;

            Game.employeeBlackjackX1Cash += price;
        }
        else
        {
            Game.playerActionUseObject = -1;

            Game.playerBlackjackX1Cash += price;

            if(numberOfPlayers > 1)
            {
                Game.playerBlackjackX2Cash += price;
            }

            if(numberOfPlayers > 2)
            {
                Game.playerBlackjackX3Cash += price;
            }

            if(price < 0 && score >= -100)
            {
                Game.playerBlackjackLost++;
            }
        }

        DrawFunctions.hideObjectsForMinigame = false;
    }

    /**
     * Clears the customer flag of the figure's target, but only while it is using or waiting there
     * (state 11 or 20), since other states hold no row 3 reservation here.
     */
    public static void releaseNeededCustomerObject(int customer)
    {
        int objectID = MovingObjects.people[customer][25];

        if(objectID >= 0)
        {
            //belegtes Objekt wieder freigeben
            if(MovingObjects.people[customer][14] == 11 || MovingObjects.people[customer][14] == 20)
            {
                StaticObjects.objectList[3][objectID] = 0;
            }
        }
    }

    /**
     * Releases what an employee holds. For states 11, 20, 30 and 31 it frees the host flag and
     * resets the customers of that object; for state 10 (still walking) it frees only the flag.
     */
    public static void releaseNeededEmployeeObject(int employee)
    {
        int objectID = MovingObjects.people[employee][25];

        if(objectID >= 0)
        {
            // Row 6 of objectList is compared here with the table functions 9 and 10.
            int func = StaticObjects.objectList[6][objectID];
            int customerID;

            if(MovingObjects.people[employee][14] == 11 || MovingObjects.people[employee][14] == 20 || MovingObjects.people[employee][14] == 31 || MovingObjects.people[employee][14] == 30)
            {
                StaticObjects.objectList[4][objectID] = 0;

                for(int i = 0; i < 35; i++)
                {
                    // The target check comes first, so row 8 is only indexed with a valid object.
                    // Customers on linked seats of this object are included.
                    if(MovingObjects.people[i][25] >= 0 && (MovingObjects.people[i][25] == objectID || StaticObjects.objectList[8][MovingObjects.people[i][25]] == objectID))
                    {
                        if(MovingObjects.people[i][0] >= 100 && MovingObjects.people[i][0] < 200)
                        {
                            customerID = MovingObjects.people[i][0] - 100;

                            // Customers with a pending result, or any customer on an object that
                            // is not a table, lose that result and go back to waiting in state 20
                            // for 150. Table customers with no result keep their state.
                            if(customers[customerID][CUSTOMER_STATUS_ATTRIBUTE] != 0 || (func != 10 && func != 9))
                            {
                                customers[customerID][CUSTOMER_STATUS_ATTRIBUTE] = 0;

                                MovingObjects.people[i][14] = 20;
                                MovingObjects.people[i][7] = 150;
                            }
                        }
                    }
                }
            }

            if(MovingObjects.people[employee][14] == 10)
            {
                StaticObjects.objectList[4][objectID] = 0;
            }
        }
    }
    /**
     * aktualisiert reihum die Bedürfnisse der Customer abhängig von ihrer Umgebung
     * und setzt passende Emoticons
     */

    public static void updateCustomerNeeds()
    {
        int x, y, ref, action, mod;

        // Each row is processed only when its index matches Game.currentDayCounter modulo 10, so
        // rows e, e + 10 and e + 20 share one call. Each need therefore changes at most once per
        // ten counter values.
        int globalChecking = 10;

        for(int e = 0; e < 25; e++)
        {
            if(Game.currentDayCounter % globalChecking == e % globalChecking)
            {
                if(customers[e][1] > 0)
                {
                    ref = customers[e][CUSTOMER_BASE_REF];

                    // mod doubles every change for figures that are walking or idle. It is 1 while
                    // using or waiting (state 11 or 20), so needs move at half rate then.
                    mod = 2;

                    x = MovingObjects.people[ref][1];
                    y = MovingObjects.people[ref][2];
                    action = MovingObjects.people[ref][14];
                    // timeDif is the stored emoticon time minus the current gameTimer, so it only
                    // becomes positive as gameTimer falls below the stamp.
                    int timeDif = customers[e][CUSTOMER_LAST_EMOTICON_TIMER_LOW] + customers[e][CUSTOMER_LAST_EMOTICON_TIMER_HI] * 10000 - Game.gameTimer;

                    // The values before the update are kept so that the emoticon rules can detect
                    // thresholds crossed in this step.
                    int lastHappyness = customers[e][CUSTOMER_CURRENT_HAPPYNESS];
                    int lastGamblepressure = customers[e][CUSTOMER_GAMBLE_PRESSURE];
                    int lastWakeness = customers[e][CUSTOMER_WAKENESS];
                    int lastHunger = customers[e][CUSTOMER_SATED];
                    int lastHeat = customers[e][CUSTOMER_FRESHNESS];

                    if(MovingObjects.people[ref][14] == 11 || MovingObjects.people[ref][14] == 20)
                    {
                        mod = 1;
                    }

                    int currentRoom = GameData.coordIsInRoom(x, y);

                    // Needs only change inside rooms whose column 6 is above 0, and not for
                    // customers already leaving in state 111. The clamps and emoticons below run
                    // in every case.
                    if(GameData.rooms[currentRoom][6] > 0)
                    {
                        if(MovingObjects.people[ref][14] != 111)
                        {
                            // The map's happiness effect is scaled so that 31 maps to 100, and the
                            // customer's decay is taken off. For example, effect 31 with decay 40
                            // adds (100 - 40) * 2 * 2 = 240 while walking.
                            int i = GameData.getMapEffectionHappyness(x, y);

                            int value = i * 100 / 31;

                            value -= customers[e][CUSTOMER_HAPPYNESS_DECAY];

                            customers[e][CUSTOMER_CURRENT_HAPPYNESS] += value * 2 * mod;

                            value = customers[e][CUSTOMER_WAKENESS_DECAY];
                            customers[e][CUSTOMER_WAKENESS] -= value * mod;

                            value = customers[e][CUSTOMER_STAED_DECAY];
                            customers[e][CUSTOMER_SATED] -= value * mod;

                            // Freshness works the same way, with the cooling effect scaled so that
                            // 3 maps to 100.
                            value = GameData.getMapEffectionCooldown(x, y) * 100 / 3;

                            value -= customers[e][CUSTOMER_FRESHNESS_DECAY];

                            customers[e][CUSTOMER_FRESHNESS] += value * mod;

                            // Above 7500 happiness, gamble pressure grows with both the happiness
                            // excess and the remaining room below 10000. For example, happiness
                            // 10000, increment 20 and pressure 4000 give 100, then 6000 * 100 /
                            // 10000 = 60, and 60 / 2 * 2 = 60.
                            if(customers[e][CUSTOMER_CURRENT_HAPPYNESS] > 7500)
                            {
                                value = (customers[e][CUSTOMER_CURRENT_HAPPYNESS] - 7500) * 15 * customers[e][CUSTOMER_GAMBLE_PRESSURE_INC] / 7500;

                                if(customers[e][CUSTOMER_GAMBLE_PRESSURE] < 10000)
                                {
                                    value = (10000 - customers[e][CUSTOMER_GAMBLE_PRESSURE]) * value / 10000;
                                    customers[e][CUSTOMER_GAMBLE_PRESSURE] += value / 2 * mod;
                                }
                            }

                            // Each of wakeness, sated and freshness below 3000 costs up to 150
                            // happiness, halved and then scaled by mod. For example, wakeness 1500
                            // gives 75, and 37 * 2 = 74.
                            if(customers[e][CUSTOMER_WAKENESS] < 3000)
                            {
                                value = (3000 - customers[e][CUSTOMER_WAKENESS]) * 150 / 3000;
                                customers[e][CUSTOMER_CURRENT_HAPPYNESS] -= value / 2 * mod;
                            }

                            if(customers[e][CUSTOMER_SATED] < 3000)
                            {
                                value = (3000 - customers[e][CUSTOMER_SATED]) * 150 / 3000;
                                customers[e][CUSTOMER_CURRENT_HAPPYNESS] -= value / 2 * mod;
                            }

                            if(customers[e][CUSTOMER_FRESHNESS] < 3000)
                            {
                                value = (3000 - customers[e][CUSTOMER_FRESHNESS]) * 150 / 3000;
                                customers[e][CUSTOMER_CURRENT_HAPPYNESS] -= value / 2 * mod;
                            }

                            // Below 3333 happiness, gamble pressure falls by up to 600 / 4 times
                            // mod.
                            if(customers[e][CUSTOMER_CURRENT_HAPPYNESS] < 3333)
                            {
                                value = (3333 - customers[e][CUSTOMER_CURRENT_HAPPYNESS]) * 600 / 3333;

                                customers[e][CUSTOMER_GAMBLE_PRESSURE] -= value / 4 * mod;
                            }
                        }
                    }

                    if(customers[e][CUSTOMER_CURRENT_HAPPYNESS] < 0)
                    {
                        customers[e][CUSTOMER_CURRENT_HAPPYNESS] = 0;
                    }

                    if(customers[e][CUSTOMER_CURRENT_HAPPYNESS] > 10000)
                    {
                        customers[e][CUSTOMER_CURRENT_HAPPYNESS] = 10000;
                    }

                    if(customers[e][CUSTOMER_GAMBLE_PRESSURE] < 0)
                    {
                        customers[e][CUSTOMER_GAMBLE_PRESSURE] = 0;
                    }

                    if(customers[e][CUSTOMER_GAMBLE_PRESSURE] > 10000)
                    {
                        customers[e][CUSTOMER_GAMBLE_PRESSURE] = 10000;
                    }

                    if(customers[e][CUSTOMER_WAKENESS] < 0)
                    {
                        customers[e][CUSTOMER_WAKENESS] = 0;
                    }

                    if(customers[e][CUSTOMER_WAKENESS] > 10000)
                    {
                        customers[e][CUSTOMER_WAKENESS] = 10000;
                    }

                    if(customers[e][CUSTOMER_SATED] < 0)
                    {
                        customers[e][CUSTOMER_SATED] = 0;
                    }

                    if(customers[e][CUSTOMER_SATED] > 10000)
                    {
                        customers[e][CUSTOMER_SATED] = 10000;
                    }

                    //Emoticon
                    boolean emotionPicked = false;

                    // Customers in state 11 get no need emoticon, so the one set by their current
                    // action stays.
                    if(action == 11)
                    {
                        emotionPicked = true;
                    }

                    // First tier, after 20: only thresholds crossed in this step count, checked in
                    // the order laughing, sigh, gamble urge, then tired, hungry or smelly.
                    if((timeDif > 20) & !emotionPicked)
                    {
                        if(customers[e][CUSTOMER_CURRENT_HAPPYNESS] >= 6666 && lastHappyness < 6666 && emotionPicked == false && customers[e][CUSTOMER_LAST_EMOTICON] != 4)
                        {
                            //lacht
                            setNewCustomerEmoticon(e, 4);
                            emotionPicked = true;
                        }

                        if(customers[e][CUSTOMER_CURRENT_HAPPYNESS] <= 3333 && lastHappyness > 3333 && emotionPicked == false && customers[e][CUSTOMER_LAST_EMOTICON] != 5)
                        {
                            //Sigh
                            setNewCustomerEmoticon(e, 5);
                            emotionPicked = true;
                        }

                        if(customers[e][CUSTOMER_GAMBLE_PRESSURE] >= 6000 && lastGamblepressure < 6000 && emotionPicked == false && customers[e][CUSTOMER_LAST_EMOTICON] != 0)
                        {
                            setNewCustomerEmoticon(e, 0);
                            emotionPicked = true;
                        }

                        // n = 1 tests the 1000 mark and gives 206, 207 or 211. n = 2 tests 2000
                        // and gives 106, 107 or 111. n = 1 runs first, so a drop from 2100 to 900
                        // shows the stronger 2xx emoticon.
                        for(int n = 1; n <= 2; n++)
                        {
                            if(customers[e][CUSTOMER_WAKENESS] < n * 3000 / 3 && emotionPicked == false && lastWakeness >= n * 3000 / 3)
                            {
                                //müde
                                setNewCustomerEmoticon(e, (3 - n) * 100 + 6);
                                emotionPicked = true;
                            }

                            if(customers[e][CUSTOMER_SATED] < n * 3000 / 3 && emotionPicked == false && lastHunger >= n * 3000 / 3)
                            {
                                //hungry
                                setNewCustomerEmoticon(e, (3 - n) * 100 + 7);
                                emotionPicked = true;
                            }

                            if(customers[e][CUSTOMER_FRESHNESS] < n * 3000 / 3 && emotionPicked == false && lastHeat >= n * 3000 / 3)
                            {
                                //stinks
                                setNewCustomerEmoticon(e, (3 - n) * 100 + 11);
                                emotionPicked = true;
                            }
                        }
                    }

                    // Second tier, after 60: standing conditions repeat only if the last emoticon
                    // modulo 100 differs, so 206 and 106 both count as already showing tiredness.
                    if(emotionPicked == false && timeDif > 60)
                    {
                        if(customers[e][CUSTOMER_CURRENT_HAPPYNESS] < 3333 && customers[e][CUSTOMER_LAST_EMOTICON] % 100 != 5)
                        {
                            setNewCustomerEmoticon(e, 5);
                            emotionPicked = true;
                        }

                        if(customers[e][CUSTOMER_CURRENT_HAPPYNESS] > 6666 && customers[e][CUSTOMER_LAST_EMOTICON] % 100 != 4)
                        {
                            setNewCustomerEmoticon(e, 4);
                            emotionPicked = true;
                        }

                        if(customers[e][CUSTOMER_GAMBLE_PRESSURE] > 8000 && customers[e][CUSTOMER_LAST_EMOTICON] % 100 != 0 && emotionPicked == false)
                        {
                            setNewCustomerEmoticon(e, 0);
                            emotionPicked = true;
                        }

                        if(customers[e][CUSTOMER_WAKENESS] < 1000 && customers[e][CUSTOMER_LAST_EMOTICON] % 100 != 6 && emotionPicked == false)
                        {
                            setNewCustomerEmoticon(e, 206);
                            emotionPicked = true;
                        }

                        if(customers[e][CUSTOMER_SATED] < 1000 && customers[e][CUSTOMER_LAST_EMOTICON] % 100 != 7 && emotionPicked == false)
                        {
                            setNewCustomerEmoticon(e, 207);
                            emotionPicked = true;
                        }

                        if(customers[e][CUSTOMER_FRESHNESS] < 1000 && customers[e][CUSTOMER_LAST_EMOTICON] % 100 != 11 && emotionPicked == false)
                        {
                            setNewCustomerEmoticon(e, 211);
                            emotionPicked = true;
                        }

                        if(customers[e][CUSTOMER_GAMBLE_PRESSURE] > 6000 && customers[e][CUSTOMER_LAST_EMOTICON] % 100 != 0 && emotionPicked == false)
                        {
                            setNewCustomerEmoticon(e, 0);
                            emotionPicked = true;
                        }
                    }

                    // Third tier, after 100: the current condition is shown again even if it
                    // matches the last emoticon.
                    if(emotionPicked == false && timeDif > 100)
                    {
                        if(customers[e][CUSTOMER_CURRENT_HAPPYNESS] < 3333)
                        {
                            setNewCustomerEmoticon(e, 5);
                            emotionPicked = true;
                        }

                        if(customers[e][CUSTOMER_CURRENT_HAPPYNESS] > 6666)
                        {
                            setNewCustomerEmoticon(e, 4);
                            emotionPicked = true;
                        }

                        if(customers[e][CUSTOMER_WAKENESS] < 1000 && emotionPicked == false)
                        {
                            setNewCustomerEmoticon(e, 206);
                            emotionPicked = true;
                        }

                        if(customers[e][CUSTOMER_SATED] < 1000 && emotionPicked == false)
                        {
                            setNewCustomerEmoticon(e, 207);
                            emotionPicked = true;
                        }

                        if(customers[e][CUSTOMER_FRESHNESS] < 1000 && emotionPicked == false)
                        {
                            setNewCustomerEmoticon(e, 211);
                            emotionPicked = true;
                        }

                        if(customers[e][CUSTOMER_GAMBLE_PRESSURE] > 8666 && emotionPicked == false)
                        {
                            setNewCustomerEmoticon(e, 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates employees in the same one-in-ten rotation as the customers. It drives table service
     * for hosts and research progress for employees at research objects.
     */
    public static void updateEmployeeNeeds()
    {
        short personX, personY;
        int ref;

        int globalChecking = 10;
        
        for(int e = 0; e < 10; e++)//Employee
        {
            if(Game.currentDayCounter % globalChecking == e % globalChecking)
            {
                if(employees[e][1] > 0)
                {
                    ref = employees[e][EMPLOYEE_BASE_REF];

                    personX = (short)MovingObjects.people[ref][1];
                    personY = (short)MovingObjects.people[ref][2];

                    // Candidates who are not hired, or hired but not yet arrived, show emoticon 10
                    // on each processed call.
                    if(employees[e][EMPLOYEE_STATUS] == EMPLOYEE_STATUS_LOOKING_FOR_JOB_AND_CALLABLE || employees[e][EMPLOYEE_STATUS] == EMPLOYEE_STATUS_LOOKING_FOR_JOB_AND_UNKNOWN || employees[e][EMPLOYEE_STATUS] == EMPLOYEE_STATUS_HIRED_BUT_NOT_ARRIVED_YET)
                    {
                        setNewEmployeeEmoticon(e, 10);
                    }

                    if(employees[e][EMPLOYEE_STATUS] == EMPLOYEE_STATUS_HIRED)
                    {
                        // Hosting and waiting hosts drive serveCustomer with their object's
                        // coordinates. This is where employee-run table games are started and the
                        // wait for more players is checked.
                        if(MovingObjects.people[ref][14] == 30 || MovingObjects.people[ref][14] == 31)
                        {
                            int xObject = StaticObjects.objectList[1][MovingObjects.people[ref][25]];
                            int yObject = StaticObjects.objectList[2][MovingObjects.people[ref][25]];

                            serveCustomer(xObject, yObject);
                        }

                        // An employee in state 11 at a function 12 object works on the research
                        // item stored in EMPLOYEE_ATTRIBUTE.
                        if(MovingObjects.people[ref][14] == 11)
                        {
                            int interactionObject = MovingObjects.people[ref][25];

                            if(interactionObject >= 0)
                            {
                                int interactionObjectKind = StaticObjects.objectList[0][interactionObject];

                                if(DesignGameData.objectTypeList[interactionObjectKind][17] == 12)
                                {
                                    // A remaining amount at or below 0 means the item is done. It
                                    // is reported to ListControl, the employee enters the state 12
                                    // cool-down for 30, and the host flag on the object is freed.
                                    if(ListControl.cheatUpgradeAvailable[employees[e][EMPLOYEE_ATTRIBUTE]] <= 0)
                                    {
                                        ListControl.listItemResearched(0, employees[e][EMPLOYEE_ATTRIBUTE]);

                                        // If the item is still not available after that report, it
                                        // is set as researched, an info box opens, and a sound is
                                        // chosen by the cheat kind in column 4.
                                        if(ListControl.isListItemAvailable(0, employees[e][EMPLOYEE_ATTRIBUTE]) == false)
                                        {
                                            GameData.initGlobalInfoBox(18);
                                            ListControl.setListItemAsResearched(0, employees[e][EMPLOYEE_ATTRIBUTE]);

                                            if(DesignGameData.cheatResearchList[employees[e][EMPLOYEE_ATTRIBUTE]][4] == 0)
                                            {
                                                Sound.queueSound(18);
                                            }
                                            else
                                            {
                                                Sound.queueSound(17);
                                            }
                                        }

                                        MovingObjects.people[ref][14] = 12;
                                        MovingObjects.people[ref][7] = 30;

                                        StaticObjects.objectList[4][interactionObject] = 0;
                                    }
                                    else
                                    {
                                        if(ListControl.isListItemAvailable(0, employees[e][EMPLOYEE_ATTRIBUTE]) == false)
                                        {
                                            // Each processed call removes research skill * 10,
                                            // since (r + r) * 10 / 2 = r * 10. For example, skill
                                            // 8 takes 80 off the remaining amount.
                                            ListControl.cheatUpgradeAvailable[employees[e][EMPLOYEE_ATTRIBUTE]] -= (employees[e][EMPLOYEE_RESEARCH_SKILL] + employees[e][EMPLOYEE_RESEARCH_SKILL]) * globalChecking / 2;

                                            //während eines Minigames wird die Forschung nicht abgeschlossen
                                            if((Game.minigameRouletteMode || Game.minigameBlackjackMode) && ListControl.cheatUpgradeAvailable[employees[e][EMPLOYEE_ATTRIBUTE]] <= 0)
                                            {
                                                // While a table minigame is open, the amount is held
                                                // at 1, so completion waits until the minigame has
                                                // closed.
                                                ListControl.cheatUpgradeAvailable[employees[e][EMPLOYEE_ATTRIBUTE]] = 1;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Emoticon setzen
     * speichert das Emoticon und den Zeitpunkt (gameTimer aufgeteilt auf zwei Werte)
     */

    public static void setNewCustomerEmoticon(int id, int emoticon)
    {
        customers[id][CUSTOMER_LAST_EMOTICON] = (short)emoticon;

        // For example, gameTimer 123456 is stored as LOW 3456 and HI 12. HI fits in a short while
        // gameTimer / 10000 is at most 32767.
        customers[id][CUSTOMER_LAST_EMOTICON_TIMER_LOW] = (short)(Game.gameTimer % 10000);
        customers[id][CUSTOMER_LAST_EMOTICON_TIMER_HI] = (short)(Game.gameTimer / 10000);
    }

    /**
     * Employee version of the stamp, using the same LOW and HI split.
     */
    public static void setNewEmployeeEmoticon(int id, int emoticon)
    {
        employees[id][EMPLOYEE_LAST_EMOTICON] = (short)emoticon;

        employees[id][EMPLOYEE_LAST_EMOTICON_TIMER_LOW] = (short)(Game.gameTimer % 10000);
        employees[id][EMPLOYEE_LAST_EMOTICON_TIMER_HI] = (short)(Game.gameTimer / 10000);
    }

    /**
     * Maps an object function to its emoticon. Functions not listed give 0, and an impossible
     * action adds 200. For example, missing food (function 4) gives 207, the same id
     * updateCustomerNeeds uses for low sated.
     */
    public static void setEmoticonForAction(int id, int action, boolean possible)
    {
        int i = 0;

        switch(action)
        {
            case 1:
                i = 12;
                break;
            case 3:
                i = 13;
                break;
            case 4:
                i = 7;
                break;
            case 6:
                i = 8;
                break;
            case 9:
                i = 2;
                break;
            case 10:
                i = 3;
                break;
            case 11:
                i = 1;
                break;
        }

        if(possible == false)
        {
            i += 200;
        }

        setNewCustomerEmoticon(id, i);
    }

    /**
     * erstellt einen neuen Customer an x/y oder, bei negativen Koordinaten, am Anfang einer zufälligen Außenroute
     * die Werte werden zufällig innerhalb der Grenzen seiner Customerart festgelegt
     * @return Index in customers
     */

    public static int createCustomer(int x, int y, int optical)
    {
        int level, area, roll;

        int i = 0;

        level = Game.level;
        area = Game.area;

        // Takes the first customer row whose status is 0.
        while(customers[i][1] != 0)
        {
            i++;
        }

        int ref;
        int endOfRouteX, endOfRouteY;

        // Both coordinates must be non-negative to spawn in place, in state 0 with no route.
        // Otherwise the figure starts at a random outdoor route's first pair, walks to its last
        // pair in the arrival state 101, and keeps the route index in column 20.
        if(x >= 0 && y >= 0)
        {
            int spawnX = x;
            int spawnY = y;

            endOfRouteX = x;
            endOfRouteY = y;

            ref = MovingObjects.createPeople(spawnX, spawnY, i + 100, optical);

            MovingObjects.people[ref][14] = 0;
            MovingObjects.people[ref][7] = 0;
            MovingObjects.people[ref][20] = -1;
        }
        else
        {
            int route = Util.random(DesignGameData.outdoorConnections[area].length);
            int spawnX = DesignGameData.outdoorConnections[area][route][0];
            int spawnY = DesignGameData.outdoorConnections[area][route][1];

            // The last two values of the route are the target pair inside the map.
            endOfRouteX = DesignGameData.outdoorConnections[area][route][DesignGameData.outdoorConnections[area][route].length - 2];
            endOfRouteY = DesignGameData.outdoorConnections[area][route][DesignGameData.outdoorConnections[area][route].length - 1];

            ref = MovingObjects.createPeople(spawnX, spawnY, i + 100, optical);

            MovingObjects.people[ref][14] = 101;
            MovingObjects.people[ref][7] = 10000;
            MovingObjects.people[ref][20] = (short)route;
        }

        // The final flag of prepareMovement is true for both spawn kinds, as in the exit branch of
        // getNewAI.
        MovingObjects.prepareMovement(ref, endOfRouteX, endOfRouteY, false, true);

        int count = 0;
        int id = -1;

        // Campaign mode stores pairs of (kind, weight) for the level. A roll of Util.random(100)
        // is checked against the running sum. For example, pairs [2, 60, 5, 40] with roll 70 pass
        // 60 and stop at 100, giving kind 5.
        if(Game.gameModeCampaign)
        {
            roll = Util.random(100);

            for(int e = 0; e < DesignGameData.customerSelectionInLevel[area][level].length / 2; e++)
            {
                count += DesignGameData.customerSelectionInLevel[area][level][e * 2 + 1];

                if(roll < count)
                {
                    id = DesignGameData.customerSelectionInLevel[area][level][e * 2];
                    e = DesignGameData.customerSelectionInLevel[area][level].length / 2;
                }
            }
        }

        // Free mode collects every kind from all levels of the current area whose reputation
        // window allows it, then picks one uniformly. A kind listed in several levels is added
        // once per level, so it gets more weight.
        if(Game.gameModeFree)
        {
            byte[] selectionKind = new byte[100];
            
            for(int a = Game.area; a <= Game.area; a++)//nur aktuelles Gebiet
            {
                if(DesignGameData.areaData[a].length > 0)
                {
                    for(int b = 0; b < DesignGameData.areaData[a][2]; b++)//level
                    {
                        for(int e = 0; e < DesignGameData.customerSelectionInLevel[a][b].length / 2; e++)
                        {
                            id = DesignGameData.customerSelectionInLevel[a][b][e * 2];

                            // The window is column 36 * 50 up to column 37 * 50, inclusive. For
                            // example, columns 2 and 10 allow reputation 100..500.
                            if(Game.reputation >= DesignGameData.customerKinds[id][36] * 50 && Game.reputation <= DesignGameData.customerKinds[id][37] * 50)
                            {
                                selectionKind[count] = (byte)id;
                                count++;
                            }
                        }
                    }
                }
            }

            roll = Util.random(count);
            id = selectionKind[roll];
        }
        
        // Kind 0 is used when no kind was chosen, for example when a campaign roll exceeds the sum
        // of the weights.
        if(id == -1)
        {
            id = 0;
        }

        customers[i][CUSTOMER_BASE_REF] = (short)ref;
        customers[i][CUSTOMER_STATUS] = STATUS_ACTIVE;

        customers[i][CUSTOMER_CURRENT_PHASE] = 0;

        // Each attribute is drawn with Util.random between the kind's two bounds. The need levels
        // are scaled by 100, money by 10, and decays and weights are used as drawn.
        customers[i][CUSTOMER_CURRENT_HAPPYNESS] = (short)(Util.random(DesignGameData.customerKinds[id][2], DesignGameData.customerKinds[id][3]) * 100);

        customers[i][CUSTOMER_HAPPYNESS_DECAY] = (short)Util.random(DesignGameData.customerKinds[id][4], DesignGameData.customerKinds[id][5]);

        customers[i][CUSTOMER_GAMBLE_PRESSURE] = (short)(Util.random(DesignGameData.customerKinds[id][6], DesignGameData.customerKinds[id][7]) * 100);
        customers[i][CUSTOMER_GAMBLE_PRESSURE_INC] = (short)Util.random(DesignGameData.customerKinds[id][8], DesignGameData.customerKinds[id][9]);

        customers[i][CUSTOMER_MONEY] = (short)(Util.random(DesignGameData.customerKinds[id][0], DesignGameData.customerKinds[id][1]) * 10);
        // The starting money is also kept as the customer's maximum money.
        customers[i][CUSTOMER_MAX_MONEY] = customers[i][CUSTOMER_MONEY];
        
        customers[i][CUSTOMER_WAKENESS] = (short)(Util.random(DesignGameData.customerKinds[id][14], DesignGameData.customerKinds[id][15]) * 100);
        customers[i][CUSTOMER_WAKENESS_DECAY] = (short)Util.random(DesignGameData.customerKinds[id][16], DesignGameData.customerKinds[id][17]);

        customers[i][CUSTOMER_SATED] = (short)(Util.random(DesignGameData.customerKinds[id][10], DesignGameData.customerKinds[id][11]) * 100);
        customers[i][CUSTOMER_STAED_DECAY] = (short)Util.random(DesignGameData.customerKinds[id][12], DesignGameData.customerKinds[id][13]);

        customers[i][CUSTOMER_FRESHNESS] = (short)(Util.random(DesignGameData.customerKinds[id][18], DesignGameData.customerKinds[id][19]) * 100);
        customers[i][CUSTOMER_FRESHNESS_DECAY] = (short)Util.random(DesignGameData.customerKinds[id][20], DesignGameData.customerKinds[id][21]);

        customers[i][CUSTOMER_LAST_EMOTICON_TIMER_HI] = (short)(Game.gameTimer / 10000);
        customers[i][CUSTOMER_LAST_EMOTICON_TIMER_LOW] = (short)(Game.gameTimer % 10000);
        // -1 means no emoticon shown yet. The stamp uses the current time, so the first emoticon
        // tiers wait for gameTimer to move.
        customers[i][CUSTOMER_LAST_EMOTICON] = -1;

        customers[i][CUSTOMER_WANTS_SLOTMACHINE] = (short)Util.random(DesignGameData.customerKinds[id][22], DesignGameData.customerKinds[id][23]);
        customers[i][CUSTOMER_WANTS_ROULETTE] = (short)Util.random(DesignGameData.customerKinds[id][24], DesignGameData.customerKinds[id][25]);
        customers[i][CUSTOMER_WANTS_BLACKJACK] = (short)Util.random(DesignGameData.customerKinds[id][26], DesignGameData.customerKinds[id][27]);
        customers[i][CUSTOMER_WANTS_SITTING] = (short)Util.random(DesignGameData.customerKinds[id][28], DesignGameData.customerKinds[id][29]);
        customers[i][CUSTOMER_WANTS_COFFEE] = (short)Util.random(DesignGameData.customerKinds[id][30], DesignGameData.customerKinds[id][31]);

        customers[i][CUSTOMER_MINIGAME_DIFFICULTY_ROULETTE] = (short)Util.random(DesignGameData.customerKinds[id][32], DesignGameData.customerKinds[id][33]);
        customers[i][CUSTOMER_MINIGAME_DIFFICULTY_BLACKJACK] = (short)Util.random(DesignGameData.customerKinds[id][34], DesignGameData.customerKinds[id][35]);

        customers[i][CUSTOMER_STEALS] = 0;
        // The figure joins the draw order under the same 100 + row kind that people column 0 uses.
        DrawOrder.insertDrawOrder(i + 100);

        ammountOfCustomers++;

        return i;
    }

    /**
     * Frees the row by zeroing its status and lowers the count. The figure in MovingObjects is not
     * touched here.
     */
    public static void deleteCustomer(int nr)
    {
        customers[nr][1] = 0;
        ammountOfCustomers--;
    }

    /**
     * Same as deleteCustomer, for employee rows.
     */
    public static void deleteEmployee(int nr)
    {
        employees[nr][1] = 0;
        ammountOfEmployees--;
    }

    /**
     * Builds a random look for a new customer and spawns it on an outdoor route.
     */
    public static void spawnRandomCustomer()
    {
        int optic = -1;

        int body = 3;

        // The whole look is drawn again while the optic equals the one in people slot 0, so a
        // customer never looks the same as that figure.
        while(optic == -1 || optic == MovingObjects.people[0][22])
        {
            int gender;
            int hair;
            int face;

            gender = Util.random(Game.charselectionMaxChoice[0][0]);
            hair = Util.random(Game.charselectionMaxChoice[0][1]);
            face = Util.random(Game.charselectionMaxChoice[0][2]);

            // body starts at 3, which forces at least one roll. The loop re-rolls until it is not
            // 3, and the result is kept across outer retries.
            while(body == 3)
            {
                body = Util.random(Game.charselectionMaxChoice[0][3]);
            }

            // Gender 1 is not combined with hair 0.
            while(gender == 1 && hair == 0)
            {
                hair = Util.random(Game.charselectionMaxChoice[0][1]);
            }

            optic = MovingObjects.createOptic(gender, hair, face, body);
        }

        // x is -1, so createCustomer takes the outdoor route spawn, whatever y is.
        AIControl.createCustomer(-1, 1, optic);
    }

    /**
     * The -1 coordinates select an outdoor route spawn, and id -1 selects a random kind.
     */
    public static void spawnRandomEmployee()
    {
        AIControl.createEmployee(-1, -1, -1);
    }

    /**
     * Every employee kind starts with list status 1, the same code as
     * EMPLOYEE_STATUS_LOOKING_FOR_JOB_AND_UNKNOWN.
     */
    public static void initEmployeeList()
    {
        Game.employeeList = new byte[DesignGameData.employeeKinds.length];

        for(int e = 0; e < Game.employeeList.length; e++)
        {
            Game.employeeList[e] = 1;
        }
    }

    /**
     * Moves the level's available kinds from status 1 to 2 and counts how many became known. Kinds
     * already known or hired keep their status.
     */
    public static void setUnknownEmployeesToKnown(int area, int level)
    {
        for(int e = 0; e < DesignGameData.employeeAvailableInLevel[area][level].length; e++)
        {
            int selection = DesignGameData.employeeAvailableInLevel[area][level][e];

            if(Game.employeeList[selection] == 1)
            {
                Game.employeeList[selection] = 2;
                Game.newEmployeesInLevel++;
            }
        }
    }

    /**
     * Spawns an employee of kind id, or of a random kind when id is -1. Returns the row used,
     * which is 0 when the random kind is skipped and nothing is created.
     */
    public static int createEmployee(int x, int y, int id)
    {
        int level, area;

        int i = 0;

        level = Game.level;
        area = Game.area;

        // Free mode always takes its employee choices from the highest free-game level.
        if(Game.gameModeFree)
        {
            level = Game.freeGameMaxLevel;
        }

        boolean skipPerson = false;

        if(id == -1)
        {
            boolean validSelection = false;

            // Random kinds are redrawn until one is listed for the level and no row with a status
            // other than 0 already holds that kind.
            while(validSelection == false)
            {
                id = Util.random(DesignGameData.employeeKinds.length);

                for(int e = 0; e < DesignGameData.employeeAvailableInLevel[area][level].length; e++)//ist es eine verfügbare Selection
                {
                    if(id == DesignGameData.employeeAvailableInLevel[area][level][e])
                    {
                        validSelection = true;

                        for(int n = 0; n < 10; n++)
                        {
                            if(employees[n][EMPLOYEE_KIND_REF] == id && employees[n][EMPLOYEE_STATUS] != EMPLOYEE_STATUS_NOTHING)
                            {
                                validSelection = false;
                                n = 10;
                            }
                        }

                        if(validSelection)
                        {
                            e = DesignGameData.employeeAvailableInLevel[area][level].length;
                        }
                    }
                }
            }

            // A randomly chosen kind that is already known and callable (list status 2) is not
            // spawned.
            if(Game.employeeList[id] == 2)
            {
                skipPerson = true;
            }
        }

        if(!skipPerson)
        {
            // Takes the first employee row whose status is 0.
            while(employees[i][1] != 0)
            {
                i++;
            }

            int ref;
            int endOfRouteX, endOfRouteY;

            // Both coordinates non-negative spawn in place. Otherwise the employee arrives along
            // an outdoor route in state 101, which getNewAI turns into a hire on arrival.
            if(x >= 0 && y >= 0)
            {
                int spawnX = x;
                int spawnY = y;

                endOfRouteX = x;
                endOfRouteY = y;

                ref = MovingObjects.createPeople(spawnX, spawnY, i + 200, 0);

                MovingObjects.people[ref][14] = 0;
                MovingObjects.people[ref][7] = 0;
                MovingObjects.people[ref][20] = -1;
            }
            else
            {
                int route = Util.random(DesignGameData.outdoorConnections[area].length);
                int spawnX = DesignGameData.outdoorConnections[area][route][0];
                int spawnY = DesignGameData.outdoorConnections[area][route][1];

                endOfRouteX = DesignGameData.outdoorConnections[area][route][DesignGameData.outdoorConnections[area][route].length - 2];
                endOfRouteY = DesignGameData.outdoorConnections[area][route][DesignGameData.outdoorConnections[area][route].length - 1];

                ref = MovingObjects.createPeople(spawnX, spawnY, i + 200, 0);

                MovingObjects.people[ref][14] = 101;
                MovingObjects.people[ref][7] = 10000;
                MovingObjects.people[ref][20] = (short)route;
            }

            MovingObjects.prepareMovement(ref, endOfRouteX, endOfRouteY, false, true);

            employees[i][EMPLOYEE_BASE_REF] = (short)ref;

            // The row's status is the kind's current list status, so a new employee starts at
            // whatever hiring step that kind has reached.
            employees[i][EMPLOYEE_STATUS] = (short)Game.employeeList[id];

            employees[i][EMPLOYEE_CURRENT_JOB] = -1;
            employees[i][EMPLOYEE_CURRENT_JOB_OBJECT] = -1;

            employees[i][EMPLOYEE_BLACKJACK_SKILL] = DesignGameData.employeeKinds[id][1];
            employees[i][EMPLOYEE_ROULETTE_SKILL] = DesignGameData.employeeKinds[id][0];

            employees[i][EMPLOYEE_RESEARCH_SKILL] = DesignGameData.employeeKinds[id][3];
            employees[i][EMPLOYEE_CHEAT_SKILL] = DesignGameData.employeeKinds[id][2];

            employees[i][EMPLOYEE_WAGE] = DesignGameData.employeeKinds[id][4];
            employees[i][EMPLOYEE_CASH_TO_HIRE] = DesignGameData.employeeKinds[id][5];
            
            employees[i][EMPLOYEE_FIREABLE] = DesignGameData.employeeKinds[id][8];
            
            employees[i][EMPLOYEE_ATTRIBUTE] = -1;
            employees[i][EMPLOYEE_KIND_REF] = (short)id;

            // The figure's look comes from the kind's column 6 through adjustOptic, instead of a
            // random optic.
            MovingObjects.people[ref][22] = (short)MovingObjects.adjustOptic(DesignGameData.employeeKinds[id][6]);
            DrawOrder.insertDrawOrder(i + 200);

            ammountOfEmployees++;
        }

        return i;
    }

    /**
     * Sends an employee to the object in Game.interactionObject. Tables, or any call with
     * statusAttribute of 0 or more, start the walk; a research object (function 12) also opens the
     * research list.
     */
    public static void sendEmployee(int employeeID, int statusAttribute)
    {
        int x, y, addX, addY;
        int id = Game.interactionObject;
        int kind = Game.interactionObjectKind;
        int idFunc = DesignGameData.objectTypeList[kind][17];
        int ref = employees[employeeID][EMPLOYEE_BASE_REF];

        if(idFunc == 10 || idFunc == 9 || statusAttribute >= 0)
        {
            // The employee's current object is released first, so its waiting customers are reset
            // before it leaves.
            releaseNeededEmployeeObject(ref);//Besetztes Objekt wird frei gelassen

            // Columns 21 and 22 of the object type give the user spot's offset from the object
            // tile. They are swapped when bit 0 of row 5 marks the object as turned.
            addX = DesignGameData.objectTypeList[StaticObjects.objectList[0][id]][21];
            addY = DesignGameData.objectTypeList[StaticObjects.objectList[0][id]][22];

            if((StaticObjects.objectList[5][id] & 1) == 1)//falls verdreht
            {
                int s = addY;
                addY = addX;
                addX = s;
            }

            x = StaticObjects.objectList[1][id] + addX;//gehe zum Benutzerplatz am Objekt
            y = StaticObjects.objectList[2][id] + addY;

            MovingObjects.prepareMovement(ref, x, y, false, false);

            // State 10 with a time of 1000 makes getNewAI's arrival branch run at the spot.
            MovingObjects.people[ref][14] = 10;
            MovingObjects.people[ref][7] = 1000;
            MovingObjects.people[ref][25] = (short)id;

            // Host flag 1 reserves the object while the employee walks. That already stops the
            // state 20 patience check from giving up, because it requires a flag below 1.
            StaticObjects.objectList[4][id] = 1;
            
            if(statusAttribute >= 0)
            {
                employees[employeeID][EMPLOYEE_ATTRIBUTE] = (short)statusAttribute;
            }
        }
        //Forschungstisch: Forschungsliste öffnen
        if(idFunc == 12)
        {
            // For function 12 with statusAttribute -1, only the list opens. The employee moves
            // once this method is called with an item index of 0 or more.
            Game.researchListMode = true;
            Game.researchListModeKind = 1;
            ListControl.initResearchList(Game.researchListModeKind);
            ListDrawFunctions.prepareResearchList(Gfx.canvasHeight - (Config.SCALE * 12) / 2 - Gfx.getImageHeight(310));
        }
    }

    /**
     * Counts employee kinds, not rows, whose list status equals status. For example, passing 4
     * counts hired kinds.
     */
    public static int getNumberOfEmployees(int status)
    {
        int hired = 0;

        for(int x = 0; x < Game.employeeList.length; x++)
        {
            if(Game.employeeList[x] == status)
            {
                hired++;
            }
        }

        return hired;
    }

    /**
     * Sets the employee spawn interval from reputation using the level's spawn data. Column 0
     * applies below the low mark (column 2) and column 1 above the high mark (column 3), with a
     * linear step between them.
     */
    public static void setEmployeeSpawnTime(int area, int lvl)
    {
        // A column 0 at or below 0 disables spawning by setting the timer to -1.
        if(DesignGameData.employeeSpawnFrequencyInLevel[area][lvl][0] > 0)
        {
            if(Game.reputation < DesignGameData.employeeSpawnFrequencyInLevel[area][lvl][2])
            {
                Game.employeeSpawnTimer = DesignGameData.employeeSpawnFrequencyInLevel[area][lvl][0];
            }
            else
            if(Game.reputation > DesignGameData.employeeSpawnFrequencyInLevel[area][lvl][3])
            {
                Game.employeeSpawnTimer = DesignGameData.employeeSpawnFrequencyInLevel[area][lvl][1];
            }
            else
            {
                // For example, times 600 and 200 with marks 100 and 500 at reputation 300 give 200
                // + (500 - 300) * 400 / 400 = 400.
                int difSpawnTime = DesignGameData.employeeSpawnFrequencyInLevel[area][lvl][0] - DesignGameData.employeeSpawnFrequencyInLevel[area][lvl][1];
                int difReputation = DesignGameData.employeeSpawnFrequencyInLevel[area][lvl][3] - DesignGameData.employeeSpawnFrequencyInLevel[area][lvl][2];

                Game.employeeSpawnTimer = DesignGameData.employeeSpawnFrequencyInLevel[area][lvl][1];
                Game.employeeSpawnTimer += (DesignGameData.employeeSpawnFrequencyInLevel[area][lvl][3] - Game.reputation) * difSpawnTime / difReputation;
            }

            // The result is doubled, so the example gives 800.
            Game.employeeSpawnTimer *= 2;
        }
        else
        {
            Game.employeeSpawnTimer = -1;
        }
    }

    /**
     * The player tries to steal from the customer whose figure is in slot people. A success
     * credits the casino and raises the customer's catch chance; a failure makes the customer
     * leave.
     */
    public static void stealFromCustomer(int people)
    {
        int customer = MovingObjects.people[people][0] - 100;
        int i = Util.random(100);
        // The amount is Util.random(money / 20) plus money / 20, with the second part at least 1.
        // For example, money 400 gives Util.random(20) + 20. The customer's own money column is
        // not reduced.
        int cashFromCustomer = Util.random(customers[customer][CUSTOMER_MONEY] / 20) + Math.max(customers[customer][CUSTOMER_MONEY] / 20, 1);

        // The theft succeeds when Util.random(100) is at least CUSTOMER_STEALS. That column is 0
        // from createCustomer, so the first attempt succeeds for any non-negative roll.
        if(i >= customers[customer][CUSTOMER_STEALS])
        {
            Game.playerEmoticon = 16;
            Game.playerEmoticonTimer = 20;
            
            // Each success raises the catch chance by 25, up to 75.
            customers[customer][CUSTOMER_STEALS] = (short)Math.min(customers[customer][CUSTOMER_STEALS] + 25, 75);

            GameData.setOutstandingMoney(cashFromCustomer);

            Game.statsCashMadeByStealing[Game.currentDay % 7] += cashFromCustomer;
            Game.moneyStolen += cashFromCustomer;

            Sound.queueSound(16);
        }
        else
        {
            // When caught, the player and customer emoticons are set, the customer's object is
            // released, and it goes idle.
            Game.playerEmoticon = 216;
            Game.playerEmoticonTimer = 40;

            setNewCustomerEmoticon(customer, 205);

            releaseNeededCustomerObject(people);
        
            MovingObjects.people[people][14] = 0;
            MovingObjects.people[people][7] = 0;
            
            // Zero happiness makes the customer leave at its next default evaluation in getNewAI.
            customers[customer][CUSTOMER_CURRENT_HAPPYNESS] = 0;
            customers[customer][CUSTOMER_GAMBLE_PRESSURE] = 0;
            
            if(GameData.canActivateTrigger() && GameData.isTutorialTriggerSet(67108864) == false)
            {
                GameData.initGlobalInfoBox(112);
                GameData.setTutorialTrigger(67108864);
            }

            Sound.queueSound(19);
        }

        // The player action and tutorial trigger 512 are set whether or not the theft worked.
        Game.playerAction = 16;

        if(GameData.isTutorialTriggerSet(512) == false)
        {
            GameData.setTutorialTrigger(512);
        }
    }

    /**
     * Changes reputation component 2 when a customer leaves. Above 6666 happiness it rises in
     * proportion to the remaining headroom; below 3333 it falls in proportion to the current
     * value.
     */
    public static void recieveReputationWhenLeaving(int customer)
    {
        int dif, repDif, effect;
        effect = 0;

        int happyValue = customers[customer][CUSTOMER_CURRENT_HAPPYNESS];
        int currentRep = Game.reputationComponent[2];
        int maxRep = Game.reputationComponentMax[2];

        if(happyValue > 6666)
        {
            dif = (happyValue - 6666);
            // For example, happiness 10000 with component 20 of 100 gives headroom 80 percent and
            // effect 3334 * 80 * 10 / 333400 = 8.
            repDif = ((maxRep - currentRep) * 100) / maxRep;

            effect = dif * repDif * 10 / 333400;

            // A happy customer always gives at least 2 while below the maximum, or 1 if 2 would
            // pass the maximum.
            if(effect < 2 && currentRep < maxRep)
            {
                effect = 2;

                if(currentRep + effect > maxRep)
                {
                    effect = 1;
                }
            }

            GameData.modifyReputation(effect, 2);
        }

        if(happyValue < 3333)
        {
            dif = (3333 - happyValue);
            repDif = (currentRep * 100) / maxRep;

            effect = dif * repDif * 10 / 333300;

            // An unhappy customer takes at least 1 while the component is above 0.
            if(effect == 0 && currentRep > 0)
            {
                effect = 1;
            }

            effect *= -1;

            GameData.modifyReputation(effect, 2);
        }

        // A non-zero change is shown as emoticon 1500 + effect, the same scheme as the service
        // emoticons.
        if(effect != 0)
        {
            setNewCustomerEmoticon(customer, 1500 + effect);
        }
    }

    /**
     * Changes reputation component 1 for a table result and returns the change, which the finish
     * methods show as emoticon 1500 + change.
     */
    public static int recieveReputationForServices(int score)
    {
        int repDif, effect;
        effect = 0;
        
        int currentRep = Game.reputationComponent[1];
        int maxRep = Game.reputationComponentMax[1];

        if(score > 0)
        {
            // A positive score scales with headroom. For example, score 100 with component 40 of
            // 100 gives 100 * 60 * 10 / 10000 = 6, and it is at least 1 below the maximum.
            repDif = ((maxRep - currentRep) * 100) / maxRep;

            effect = score * repDif * 10 / 10000;

            if(effect == 0 && currentRep < maxRep)
            {
                effect = 1;
            }

            GameData.modifyReputation(effect, 1);
        }

        if(score < 0)
        {
            repDif = (currentRep * 100) / maxRep;

            // A negative score scales with the current share. For example, score -101 at 40
            // percent gives -40400 / 10000 = -4, truncated toward zero, and it is at least -1
            // while above 0.
            effect = (score) * repDif * 10 / 10000;

            if(effect == 0 && currentRep > 0)
            {
                effect = -1;
            }

            GameData.modifyReputation(effect, 1);
        }

        return effect;
    }

    /**
     * Returns what the customer pays for ware: the price in column 0, with column 2 as the weight
     * for choosing among selections.
     */
    public static int customerBuying(int customerID, int ware)
    {
        int ammountOfSelections = 0;

        int price = DesignGameData.warezPriceList[ware][0];
        int ammount = DesignGameData.warezPriceList[ware][2];

        int[] selectionPrice = new int[10];
        int[] selectionValue = new int[10];

        // Only this ware's own entry is added, so when its price is above 0 the draw below always
        // picks it and the result is that price.
        if(price > 0)
        {
            selectionPrice[ammountOfSelections] = price;
            selectionValue[ammountOfSelections] = ammount;
            ammountOfSelections++;
        }

        // The draw runs up to the last selection's weight and picks the first selection whose
        // weight is above the roll.
        int x = Util.random(selectionValue[ammountOfSelections - 1]);
        int product = 0;

        for(int i = 0; i < ammountOfSelections; i++)
        {
            if(x < selectionValue[i])
            {
                product = i;
                i = ammountOfSelections;
            }
        }

        return selectionPrice[product];
    }
}
