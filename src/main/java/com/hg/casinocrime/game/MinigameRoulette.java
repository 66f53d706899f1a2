/*
 * Runs a roulette minigame: customers put up to three coins on six even-money fields, the wheel
 * spins, a strip shows three neighbouring pockets, and the chosen pocket decides which coins are
 * flagged for the house and which go back. All state is static and shared with Minigames, whose
 * animationKind and animationCounter drive run() through START_GAME, SET_MONEY once per customer,
 * SPIN_WHEEL and SHOW_RESULT. After that, regularAction or cheatAction leads through PLAY_BALL or
 * straight into CASH_RESULT per customer, then END_ROUND, which starts the next round. init() must
 * run first because it allocates the arrays; draw() only reads this state.
 */
package com.hg.casinocrime.game;

import com.hg.casinocrime.conf.Config;
import com.hg.casinocrime.sound.Sound;
import com.hg.casinocrime.util.Gfx;
import com.hg.casinocrime.util.Util;
import com.hg.j2me.lcdui.Graphics;

public class MinigameRoulette 
{
	/**
	 * Size and top-left corner of the betting layout image 40, set by prepareLayout and used both
	 * to draw it and to place coins on it.
	 */
	public static int heightLayout;
	public static int widthLayout;
	public static int offsetLayoutX;
	public static int offsetLayoutY;

	private static final int standard_scale = 2;

	public static int rouletteWheelY;

	public final static int 
	FIELD_LOW = 0,
	FIELD_HI = 1,
	FIELD_EVEN = 2,
	FIELD_ODD = 3,
	FIELD_RED = 4,
	FIELD_BLACK = 5,  
	MAX_COINS = 3;

	/**
	 * Pockets in wheel order. Index parity gives the colour, odd indices counting as red and even
	 * as black in isSelectionWinning and draw, while number 0 at index 0 is treated apart and
	 * drawn green.
	 */
	public static int[] fields = new int[]{0, 32, 15, 19, 4, 21, 2, 25, 17, 34, 6, 27, 13, 36, 11, 30, 8, 23, 10, 5, 24, 16, 33, 1, 20, 14, 31, 9, 22, 18, 29, 7, 28, 12, 35, 3, 26};

	/**
	 * Amount taken from Minigames.animationCounter per tick, indexed by ANIMATION_KIND_*; index 0
	 * belongs to no kind. The interpolations below treat 2000 as a full span, so a counter of 2000
	 * at step 100 would end after 20 ticks.
	 */
	public static int[] animationTimeScale = new int[]
	{
		0,
		60,
		120,
		50,
		100,
		100,
		80,
		100
	};

	/**
	 * Index into fields of the pocket under the strip's middle slot; cheatAction shifts it by one,
	 * while firstBallPosition keeps the index drawn by the spin.
	 */
	public static int ballPosition;
	public static int firstBallPosition;
	/**
	 * Pocket numbers shown in the strip, left, middle and right; BALL_SLOT_EMPTY in slot 0 hides
	 * the strip in draw.
	 */
	public static int ballSlot[];

	public final static int BALL_SLOT_EMPTY = -1;

	/**
	 * Slot 0..2 the player picked and the pocket number in it; -1 as number makes every field lose
	 * in isSelectionWinning, so nothing is highlighted.
	 */
	public static int selectedDealerSlot;
	public static int selectedDealerNumber;

	/**
	 * Per customer and per coin (three each): value, where 0 means no coin; field index, where -1
	 * means none; position properties indexed by COIN_POSITION_*; and a flag set when the coin's
	 * field does not win against the dealer number.
	 */
	public static int[][] customerCoinsSet;
	public static int[][] customerCoinsValue;
	public static int[][][] customerCoinsPosition;
	public static boolean[][] customersCoinsWon;

	/**
	 * Coins per field over all customers; setMoney keeps each at most 4, matching the 2 by 2 grid
	 * of spots inside a field.
	 */
	public static int[] coinsOnField;

	/**
	 * ballDestX is the strip offset of the slot picked in cheatAction; ballX and ballZ are the
	 * sideways and lifted offsets of the ball drawn in the strip.
	 */
	public static int ballDestX;
	public static int ballDestY;
	public static int ballX;
	public static int ballY;
	public static int ballZ;

	public static boolean startSoundPlayed = false;

	/**
	 * wheelStatusImg is 42 while the wheel rests and 43 while it turns, wheelStatusFrm alternates
	 * with each step of wheelStatus, and wheelStatusCounter counts ticks until the next step.
	 */
	public static int wheelStatusCounter;
	public static int wheelStatus;
	public static int wheelStatusFrm;
	public static int wheelStatusImg;

	/**
	 * Angle in 512 lookup units per turn and orbit radius factor of the ball on the wheel; a
	 * ballHeight of 0 hides that ball.
	 */
	public static int ballHeight;
	public static int ballPos;


	/**
	 * Indices into the last dimension of customerCoinsPosition: X and Y are where a coin moves
	 * from, DEST_X and DEST_Y where it arrives, SLOT its spot within the field.
	 */
	public static int COIN_POSITION_SLOT = 0;
	public static int COIN_POSITION_X = 1;
	public static int COIN_POSITION_Y = 2;
	public static int COIN_POSITION_DEST_X = 3;
	public static int COIN_POSITION_DEST_Y = 4;
	public static int COIN_POSITION_MAX_PROPS = 5;

	/**
	 * Field number plus one whose highlight the tutorial blinks; 0 matches no field.
	 */
	public static int tutorialNumberToShow;

	/**
	 * Sizes the per-customer arrays for the current Minigames.minigameCustomersAmmount and starts
	 * the first round, so a change of customer count needs init again.
	 */
	public static void init()
	{
		MinigamesDrawFunctions.prepareMinigameLayout(1);

		Minigames.cheatModifier = 100;
		customerCoinsValue = new int[Minigames.minigameCustomersAmmount][3];
		customerCoinsSet = new int[Minigames.minigameCustomersAmmount][3];
		customerCoinsPosition = new int[Minigames.minigameCustomersAmmount][3][COIN_POSITION_MAX_PROPS];
		customersCoinsWon = new boolean[Minigames.minigameCustomersAmmount][3];
		coinsOnField = new int[6];
		ballSlot = new int[3];
		initNewRound();
	}

	/**
	 * Stacks customer boxes (image 34), betting layout (40) and strip frame (44) below header
	 * image 28, sharing the leftover height: each of the three gaps gets 2 of 12 shares, so a
	 * freeHeight of 120 gives 20 pixels per gap. rouletteWheelY equals selectionTop, so the wheel
	 * starts where the selection area does.
	 */
	public static void prepareLayout()
	{
		int spacer = Config.SCALE * 2 / 2;
		int requiredHeight = Gfx.getImageHeight(34) + Gfx.getImageHeight(40) + Gfx.getImageHeight(44) + (6 * spacer);
		int freeHeight = Gfx.canvasHeight - Gfx.getImageHeight(28) - requiredHeight;

		int freeShares = 6 + 6;

		for (int e = 0; e < Minigames.minigameCustomersAmmount; e ++)
		{
			// Every customer box gets the same Y; only X differs, and it is set elsewhere.
			MinigamesDrawFunctions.customerBoxY[e] = Gfx.getImageHeight(28) + spacer + 2 * freeHeight / freeShares;
		}

		widthLayout = Gfx.getImageWidth(40);
		heightLayout = Gfx.getImageHeight(40);
		offsetLayoutX = Gfx.canvasWidth / 2 - widthLayout / 2;
		offsetLayoutY = MinigamesDrawFunctions.customerBoxY[0] + Gfx.getImageHeight(34) + spacer + 2 * freeHeight / freeShares;
		
		MinigamesDrawFunctions.selectionTop = offsetLayoutY + heightLayout + 4 * spacer + 2 * freeHeight / freeShares;
		rouletteWheelY = MinigamesDrawFunctions.selectionTop;
	}
	
	/**
	 * A value of 0 keeps draw and settlement from using a coin, and -1 for field and slot marks it
	 * unused; needs the arrays from init.
	 */
	public static void resetCoins()
	{
		for (int e = 0; e < Minigames.minigameCustomersAmmount; e ++)
		{
			for (int i = 0; i < 3; i ++)
			{
				customerCoinsValue[e][i] = 0;
				customerCoinsSet[e][i] = -1;
				customerCoinsPosition[e][i][COIN_POSITION_SLOT] = -1;
				customerCoinsPosition[e][i][COIN_POSITION_X] = 0;
				customerCoinsPosition[e][i][COIN_POSITION_Y] = 0;
				customerCoinsPosition[e][i][COIN_POSITION_DEST_X] = 0;
				customerCoinsPosition[e][i][COIN_POSITION_DEST_Y] = 0;
				customersCoinsWon[e][i] = false;
			}
		}
	}

	/**
	 * Empties the strip and field counts, forgets the dealer pick, stops the wheel and hides its
	 * ball, then starts START_GAME; startSoundPlayed is reset so the start sound plays once per
	 * round.
	 */
	public static void initNewRound()
	{
		resetCoins();
		for (int e = 0; e < Minigames.minigameCustomersAmmount; e ++)
		{
			for (int i = 0; i < 3; i ++)
			{
				ballSlot[i] = BALL_SLOT_EMPTY;
			}
			for (int i = 0; i < 6; i ++)
			{
				coinsOnField[i] = 0;
			}
		}
		selectedDealerNumber = -1;
		// Middle slot is the default pick.
		selectedDealerSlot = 1;
		
		wheelStatusImg = 42;
		wheelStatusFrm = 0;
		wheelStatus = 0;
		wheelStatusCounter = 0;
		ballHeight = 0;
		ballPos = 0;

		startSoundPlayed = false;
		Minigames.setNewAnimationState(ANIMATION_KIND_START_GAME, 0);
	}

	/**
	 * Takes the player's pick of slot 0, 1 or 2. A side pick moves ballPosition one pocket along
	 * the wheel, wrapping with +37 and %37, so 0 with action 0 gives 36, and sets ballDestX to one
	 * slot width, 18*SCALE/2, the step draw uses between slots. PLAY_BALL then rolls the strip
	 * ball over and settlement starts when it ends; doAction hides the wheel ball.
	 */
	public static void cheatAction(int action)
	{
		selectedDealerSlot = action; //1 means middle slot

		selectedDealerNumber = ballSlot[selectedDealerSlot];

		ballDestX = 0;
		if (action == 0)
		{
			ballPosition = (ballPosition + 37) - 1;
			ballPosition %= 37;
			ballDestX = -18 * Config.SCALE / 2;
		}
		if (action == 2)
		{
			ballPosition = (ballPosition + 37) + 1;
			ballPosition %= 37;
			ballDestX = 18 * Config.SCALE / 2;
		}
		Minigames.setNewAnimationState(ANIMATION_KIND_PLAY_BALL, 0);

		Minigames.selectionRunning = false;
		doAction();
	}

	/**
	 * Accepts the middle pocket without a ball animation and goes straight to settling the first
	 * customer.
	 */
	public static void regularAction()
	{
		selectedDealerSlot = 1; //1 means middle slot
		
		selectedDealerNumber = ballSlot[selectedDealerSlot];
		Minigames.selectionRunning = false;
		Minigames.animationCustomer = 0;
		MinigameRoulette.setResultStateForCustomer();
		doAction();
	}

	/**
	 * draw skips the wheel ball while ballHeight is 0.
	 */
	public static void doAction()
	{
		ballHeight = 0;
	}

	/**
	 * Places one customer's coins. The budget b is that customer's column 25 in
	 * AIControl.customers divided by 20, plus 10, plus 3 per extra customer; with a random draw r
	 * it becomes r*2/3 + b/3 + cheatCash. Coins are cut greedily as 20, 10, 5, 2 or 1 until three
	 * are placed or the budget is spent, so 27 gives 20, 5 and 2. Each coin starts at the middle
	 * of the customer box and is sent to a free spot on its field.
	 */
	public static void setMoney(int customer)
	{
		// The people entry's kind minus 100 is the row in AIControl.customers.
		int kind = MovingObjects.people[Minigames.minigameCustomers[customer]][0];

		int customerID = kind - 100;
		int customerCash = AIControl.customers[customerID][25] / 20;
		int cashRemain = (Util.random(customerCash + 10 + ((Minigames.minigameCustomersAmmount - 1) * 3)) * 2 / 3) + ((customerCash + 10 + ((Minigames.minigameCustomersAmmount - 1) * 3)) / 3) + Minigames.cheatCash;

		int maxCoins = MAX_COINS;
		
		int coin = 0;
		
		boolean[] fieldsSet = new boolean[6];
		for (int e = 0; e < 6; e ++)
		{
			fieldsSet[e] = false;
		}

		// pick a starting field that still has room for a coin
		int setOnField = Util.random(6);
		while (coinsOnField[setOnField] >= 4)
		{
			setOnField = Util.random(6);
		}

		while (coin < maxCoins && cashRemain > 0)
		{
			int coinvalue;
			if (cashRemain >= 20)
			{
				coinvalue = 20;
			}
			else if (cashRemain >= 10)
			{
				coinvalue = 10;
			}
			else if (cashRemain >= 5)
			{
				coinvalue = 5;
			}
			else if (cashRemain >= 2)
			{
				coinvalue = 2;
			}
			else
			{
				coinvalue = 1;
			}

			customerCoinsValue[customer][coin] = coinvalue;
			
			customerCoinsSet[customer][coin] = setOnField;

			// The coin takes the field's next spot 0..3 before the count grows.
			customerCoinsPosition[customer][coin][COIN_POSITION_SLOT] = coinsOnField[setOnField];
			coinsOnField[setOnField] += 1;
			fieldsSet[setOnField] = true;
			// The layout is read as 3 columns (field/2: low/high, even/odd, red/black) by 2 rows
			// (field%2), and each field as 2 by 2 spots; field 3 (ODD) at spot 2 gives x = w/9 +
			// w/3 and y = h/6 + h/2 + h/6 from the layout corner.
			int xAdd = widthLayout / 9;
			int yAdd = heightLayout / 6;
			xAdd += (widthLayout / 3) * (customerCoinsSet[customer][coin] / 2);
			yAdd += (heightLayout / 2) * (customerCoinsSet[customer][coin] % 2);

			xAdd += (customerCoinsPosition[customer][coin][COIN_POSITION_SLOT] % 2) * widthLayout / 9;
			yAdd += (customerCoinsPosition[customer][coin][COIN_POSITION_SLOT] / 2) * heightLayout / 6;
			
			customerCoinsPosition[customer][coin][COIN_POSITION_DEST_X] = offsetLayoutX + xAdd;
			customerCoinsPosition[customer][coin][COIN_POSITION_DEST_Y] = offsetLayoutY + yAdd;

			customerCoinsPosition[customer][coin][COIN_POSITION_X] = MinigamesDrawFunctions.customerBoxX[customer] + Gfx.getImageWidth(34) / 2;
			customerCoinsPosition[customer][coin][COIN_POSITION_Y] = MinigamesDrawFunctions.customerBoxY[customer] + Gfx.getImageHeight(34) / 2;

			cashRemain -= coinvalue;
			coin += 1;

			// The next coin stays on the same field when a roll reaches the customer's spreading
			// chance and the field has room, or when no more coins follow; otherwise it moves to a
			// field in a column where this customer has no coin yet.
			if ((Util.random(100) >= Minigames.customersSpreadingChips[customer] && coinsOnField[setOnField] < 4) || cashRemain <= 0 || coin >= maxCoins)
			{
			
			}
			else
			{
				// spread to a field whose pair has no coin of this customer yet
				while (fieldsSet[setOnField / 2 * 2] || fieldsSet[setOnField / 2 * 2 + 1] || coinsOnField[setOnField] >= 4)
				{
					setOnField = Util.random(6);
				}
			}
		}
	}
	
	/**
	 * Low is 1..18, high above 18, even and odd go by the number, red and black by the parity of
	 * its index in fields. Zero loses on every field, and -1 wins nowhere, since -1 % 2 is -1 in
	 * Java.
	 */
	public static boolean isSelectionWinning(int field, int selectedNumber)
	{
		boolean isWon = false;

		boolean dealerSelectionIsRed = false;
		boolean dealerSelectionIsBlack = false;

		if (selectedNumber > 0)
		{
			for (int e = 0; e < fields.length; e ++)
			{
				if (selectedNumber == fields[e])
				{
					// For 32 at index 1 this gives red.
					if (e % 2 == 1)
					{
						dealerSelectionIsRed = true;
					}
					else
					{
						dealerSelectionIsBlack = true;
					}
				}
			}
		}

		if (field == FIELD_LOW && selectedNumber <= 18 && selectedNumber > 0)
		{
			isWon = true;
		}

		if (field == FIELD_HI && selectedNumber > 18)
		{
			isWon = true;
		}
		
		if (field == FIELD_EVEN && selectedNumber % 2 == 0)
		{
			isWon = true;
		}

		if (field == FIELD_ODD && selectedNumber % 2 == 1)
		{
			isWon = true;
		}

		if (field == FIELD_RED && dealerSelectionIsRed)
		{
			isWon = true;
		}

		if (field == FIELD_BLACK && dealerSelectionIsBlack)
		{
			isWon = true;
		}

		// Needed because 0 % 2 is 0 and would otherwise win on even.
		if (selectedNumber == 0)
		{
			isWon = false;
		}
		
		return isWon;
	}

	/**
	 * Settles customer Minigames.animationCustomer. A coin whose field does not win for
	 * selectedDealerNumber is flagged and sent toward the strip, shifted by ballX so a side pick
	 * draws it to that slot; every other coin goes back to the customer box. Then CASH_RESULT
	 * animates this customer; once the index passes the last customer, coins are cleared and
	 * END_ROUND begins.
	 */
	public static void setResultStateForCustomer()
	{
		if (Minigames.animationCustomer < Minigames.minigameCustomersAmmount)
		{
			for (int i = 0; i < 3; i ++)
			{
				customersCoinsWon[Minigames.animationCustomer][i] = false;
				if (customerCoinsValue[Minigames.animationCustomer][i] > 0)
				{
					if (!isSelectionWinning(customerCoinsSet[Minigames.animationCustomer][i], selectedDealerNumber))
					{
						customersCoinsWon[Minigames.animationCustomer][i] = true;
					}
				}

				if(customersCoinsWon[Minigames.animationCustomer][i])
				{
					customerCoinsPosition[Minigames.animationCustomer][i][COIN_POSITION_DEST_X] = (Gfx.canvasWidth / 2) + ballX;
					customerCoinsPosition[Minigames.animationCustomer][i][COIN_POSITION_DEST_Y] = MinigamesDrawFunctions.selectionTop + 8 * Config.SCALE / 2;
				}
				else
				{
					customerCoinsPosition[Minigames.animationCustomer][i][COIN_POSITION_DEST_X] = MinigamesDrawFunctions.customerBoxX[Minigames.animationCustomer] + Gfx.getImageWidth(34) / 2; 
					customerCoinsPosition[Minigames.animationCustomer][i][COIN_POSITION_DEST_Y] = MinigamesDrawFunctions.customerBoxY[Minigames.animationCustomer] + Gfx.getImageHeight(34) / 2;
				}
				
			}
			Minigames.setNewAnimationState(ANIMATION_KIND_CASH_RESULT, Minigames.animationCustomer);
		}
		else
		{
			resetCoins();
			Minigames.setNewAnimationState(ANIMATION_KIND_END_ROUND, 0);
		}
	}

	/**
	 * These values also index animationTimeScale.
	 */
	public final static int
	ANIMATION_KIND_START_GAME = 1,
	ANIMATION_KIND_SET_MONEY = 2,
	ANIMATION_KIND_SPIN_WHEEL = 3,
	ANIMATION_KIND_SHOW_RESULT = 4,
	ANIMATION_KIND_PLAY_BALL = 5,
	ANIMATION_KIND_CASH_RESULT = 6,
	ANIMATION_KIND_END_ROUND = 7;

	/**
	 * Each tick lowers the counter; while it stays above zero the kind's motion runs, and once it
	 * reaches zero or below the kind's end step runs and usually starts the next kind. Both checks
	 * read the counter after the decrement, so a tick does exactly one.
	 */
	public static void run()
	{
		if (Minigames.animationRunning)
		{
			Minigames.animationCounter -= animationTimeScale[Minigames.animationKind];
			
			if (Minigames.animationCounter > 0)
			{
				switch(Minigames.animationKind)
				{ 
					case ANIMATION_KIND_START_GAME:
						{
							// Nothing moves until the counter drops below 1000; from then the
							// start sound is queued once per round and the wheel turns.
							if (Minigames.animationCounter < 1000)
							{
								if (!startSoundPlayed)
								{
									startSoundPlayed = true;
									Sound.queueSound(18);
								}

								tutorialNumberToShow = 0;

								wheelStatusCounter -= 1;
								if (wheelStatusCounter <= 0)
								{
									// Steps 0 and 1 switch again on the next tick, steps 2 and 3
									// wait one frame multiplier, from step 4 on two.
									int i = wheelStatus / 2;
									if (i >= 2)
									{
										i = 2;
									}
									wheelStatusCounter = Minigames.getMinigameFrameMultiplier() * i;
									wheelStatus ++;
									wheelStatusFrm = wheelStatus % 2;
									wheelStatusImg = 43;
								}

								// From counter 1000 down to 0 the angle covers 768 units, one and
								// a half turns, while the radius factor falls from 9500 to 9000.
								ballPos = (Minigames.animationCounter * 1536 / 2000) % 512;
								ballHeight = (Minigames.animationCounter * 1000 / 2000) + 9000;
							}
						}
						break;
					// Frames change every frame multiplier ticks while the ball orbits at a fixed
					// radius, one turn per 2000 counter units.
					case ANIMATION_KIND_SET_MONEY:
						{
							wheelStatusCounter -= 1;
							if (wheelStatusCounter <= 0)
							{
								wheelStatusCounter = Minigames.getMinigameFrameMultiplier() * 1;
								wheelStatus ++;
								wheelStatusFrm = wheelStatus % 2;
								wheelStatusImg = 43;
							}

							ballPos = (Minigames.animationCounter * 512  / 2000) % 512;
							ballHeight = 9000;
						}
						break;
					// Frames change every tick and the radius factor falls with the counter, from
					// 9000 at 2000 to 7000, so the ball spirals inward.
					case ANIMATION_KIND_SPIN_WHEEL:
						{
							wheelStatusCounter -= 1;
							if (wheelStatusCounter <= 0)
							{
								wheelStatusCounter = 1;
								wheelStatus ++;
								wheelStatusFrm = wheelStatus % 2;
								wheelStatusImg = 43;
							}

							ballPos = (Minigames.animationCounter * 512 / 2000) % 512;
							ballHeight = (Minigames.animationCounter * 2000 / 2000) + 7000;
						}
						break;
					// The strip ball slides in from 36*SCALE/2 right and 24*SCALE/2 up to rest on
					// the middle slot.
					case ANIMATION_KIND_SHOW_RESULT:
						{
							ballX = 36 * Config.SCALE / 2 * (Minigames.animationCounter) / 2000;
							ballZ = 24 * Config.SCALE / 2 * (Minigames.animationCounter) / 2000;
						}
						break;
					// Rolls the strip ball toward ballDestX, lifting it in the first third of the
					// counter and dropping it in the last; at counter 1500 the height is
					// 36*SCALE/2*500/2000, that is 9*SCALE/2, and between the thirds it holds
					// about 12*SCALE/2.
					case ANIMATION_KIND_PLAY_BALL:
						{
							ballX = ballDestX * (2000 - Minigames.animationCounter) / 2000;

							if (Minigames.animationCounter > 2000 * 2 / 3)
							{
								ballZ = 36 * Config.SCALE / 2 * (2000 - Minigames.animationCounter) / 2000;
							}
							if (Minigames.animationCounter < 2000 / 3)
							{
								ballZ = 36 * Config.SCALE / 2 * (Minigames.animationCounter) / 2000;
							}
						}
						break;
					default:
						{

						}
						break;
				}
			}
			if (Minigames.animationCounter <= 0)
			{
				switch(Minigames.animationKind)
				{ 
					case ANIMATION_KIND_START_GAME:
						{
							// The first customer's coins are placed as SET_MONEY begins, so their
							// flight uses the new counter.
							Minigames.animationCustomer = 0;
							setMoney(Minigames.animationCustomer);
							Minigames.setNewAnimationState(ANIMATION_KIND_SET_MONEY, 0);
						}
						break;
					case ANIMATION_KIND_SET_MONEY:
						{
							// Setting start equal to destination keeps placed coins still, since
							// draw interpolates between the two with whatever counter runs next.
							for (int e = 0; e < 3; e ++)
							{
								customerCoinsPosition[Minigames.animationCustomer][e][COIN_POSITION_X] = customerCoinsPosition[Minigames.animationCustomer][e][COIN_POSITION_DEST_X];
								customerCoinsPosition[Minigames.animationCustomer][e][COIN_POSITION_Y] = customerCoinsPosition[Minigames.animationCustomer][e][COIN_POSITION_DEST_Y];
							}

							// setMoney runs after the state change and reads
							// Minigames.animationCustomer at that point.
							if (Minigames.animationCustomer < Minigames.minigameCustomersAmmount - 1)
							{
								Minigames.setNewAnimationState(ANIMATION_KIND_SET_MONEY, Minigames.animationCustomer + 1);
								setMoney(Minigames.animationCustomer);
							}
							else
							{
								Minigames.setNewAnimationState(ANIMATION_KIND_SPIN_WHEEL, 0);
							}
						}
						break;
					case ANIMATION_KIND_SPIN_WHEEL:
						{
							// ballPosition 0 yields fields[36], fields[0] and fields[1], that is
							// 26, 0 and 32, with the middle one as default pick.
							ballPosition = Util.random(37);
							firstBallPosition = ballPosition;

							ballSlot[0] = fields[(ballPosition + 36) % 37];
							ballSlot[1] = fields[(ballPosition + 37) % 37];
							ballSlot[2] = fields[(ballPosition + 38) % 37];

							selectedDealerNumber = ballSlot[1];
						
							wheelStatusImg = 42;
							wheelStatusFrm = 0;
							ballPos = 0;
							ballHeight = 0 + 7 * 1000;

							// The wheel ball parks at angle 0 for even-index pockets and 492 for
							// odd ones.
							if (ballPosition % 2 == 1)
							{
								ballPos = 492;
							}
							Minigames.setNewAnimationState(ANIMATION_KIND_SHOW_RESULT, 0);
						}
						break;
					case ANIMATION_KIND_SHOW_RESULT:
						{
							// Only when every coin of the round sits on one field does a one-time
							// hint fire, 15 if that field wins and 14 if it loses, each guarded by
							// its own trigger bit.
							int numberOfFieldsSet = 0;
							int fieldSet = 0;
							for (int e = 0; e < 6; e ++)
							{
								if (coinsOnField[e] > 0)
								{
									numberOfFieldsSet ++;
									fieldSet = e;
								}
							}
							if (numberOfFieldsSet == 1)
							{
								if (!GameData.isTutorialTriggerSet(32768))
								{
									if (isSelectionWinning(fieldSet, selectedDealerNumber))
									{
										GameData.setTutorialTrigger(32768);
										Minigames.pushInfoEvent(15);
									}
								}
								if (!GameData.isTutorialTriggerSet(16384))
								{
									if (!isSelectionWinning(fieldSet, selectedDealerNumber))
									{
										GameData.setTutorialTrigger(16384);
										Minigames.pushInfoEvent(14);
									}
								}
							}
							
							// The strip ball returns to the middle, the animation stops and the
							// player's timed choice opens.
							ballZ = 0;
							ballX = 0;
							Minigames.animationRunning = false;
							Minigames.selectionRunning = true;
							Minigames.selectionTimer = Minigames.selectionMaxTimer;
						}
						break;
					case ANIMATION_KIND_PLAY_BALL:
						{
							// The ball stays on the picked slot while settlement starts from the
							// first customer.
							ballX = ballDestX;
							ballZ = 0;
							Minigames.animationCustomer = 0;
							setResultStateForCustomer();
						}
						break;
					case ANIMATION_KIND_CASH_RESULT:
						{
							// Flagged coins add their value to Minigames.gotoCash and the others
							// subtract it; zeroing the value keeps a coin from being counted or
							// drawn again.
							for (int i = 0; i < 3; i ++)
							{
								if (customerCoinsValue[Minigames.animationCustomer][i] > 0)
								{
									if(customersCoinsWon[Minigames.animationCustomer][i])
									{
										Minigames.gotoCash = Minigames.gotoCash + customerCoinsValue[Minigames.animationCustomer][i];
									}
									if(!customersCoinsWon[Minigames.animationCustomer][i])
									{
										Minigames.gotoCash = Minigames.gotoCash - customerCoinsValue[Minigames.animationCustomer][i];
									}
									customerCoinsValue[Minigames.animationCustomer][i] = 0;
								}
							}
							Minigames.animationCustomer ++;
							setResultStateForCustomer();
						}
						break;
					// initNewRound restarts the cycle at START_GAME.
					case ANIMATION_KIND_END_ROUND:
						{
							ballHeight = 0;
							Minigames.round += 1;
							initNewRound();
						}
						break;
					default:
						{

						}
						break;
				}
			}
		}
	}

	/**
	 * Coin positions are interpolated from start to destination by animationCounter over 2000, so
	 * counter 2000 draws the start and 0 the destination.
	 */
	public static void draw(Graphics g)
	{
		int selectionLeft = (MinigamesDrawFunctions.selectionLeft);
		int selectionRight = (MinigamesDrawFunctions.selectionRight);

		int slotCenterX;
		int slotCenterY;

		int x = (selectionRight + selectionLeft) / 2;
		int y = MinigamesDrawFunctions.selectionTop + 12 * Config.SCALE / 2;

		slotCenterX = x;
		slotCenterY = y;
		
		for (int i = 0; i < 3; i ++)
		{
			for (int e = 0; e < 2; e ++)
			{
				// A field is lit when it wins for the dealer number, or when the tutorial points
				// at it: blinking in the second half of each 6-multiplier period, or steadily
				// while the info box shows. Highlights go down before layout image 40.
				if (isSelectionWinning(i * 2 + e, selectedDealerNumber) || ((tutorialNumberToShow == i * 2 + e + 1) && Minigames.minigameAnim % (6 * Minigames.getMinigameFrameMultiplier()) >= 3 * Minigames.getMinigameFrameMultiplier()) || (tutorialNumberToShow == i * 2 + e + 1 && !Minigames.infoEventHideBox))
				{
					Gfx.drawImage(g, offsetLayoutX + i * 24 * Config.SCALE / 2, (MinigameRoulette.offsetLayoutY) + e * 24 * Config.SCALE / 2, 41);
				}
			}
		}
		Gfx.drawImage(g, offsetLayoutX, (offsetLayoutY), 40);

		Gfx.drawImage(g, Gfx.canvasWidth / 2, rouletteWheelY, wheelStatusImg, wheelStatusFrm, Graphics.TOP | Graphics.HCENTER);
		int x2 = (Gfx.canvasWidth / 2);
		int y2 = (rouletteWheelY) + Gfx.getImageHeight(wheelStatusImg) / 2;
		// The offset is the lookup value times the radius 22*SCALE/2 times ballHeight/100, divided
		// by 256*256*100; a ballHeight of 9000 gives nine tenths of what 10000 would.
		int xAdd = Util.sinLook(ballPos) * (22 * Config.SCALE / 2) * (ballHeight / 100) / (256 * 256 * 100);
		int yAdd = -Util.cosLook(ballPos) * (22 * Config.SCALE / 2) * (ballHeight / 100) / (256 * 256 * 100);
		
		if (ballHeight > 0)
		{
			Gfx.drawImage(g, x2 + xAdd, y2 + yAdd, 16, 0, Graphics.VCENTER | Graphics.HCENTER);
		}

		for (int e = 0; e < Minigames.minigameCustomersAmmount; e ++)
		{
			Gfx.drawImage(g, MinigamesDrawFunctions.customerBoxX[e], MinigamesDrawFunctions.customerBoxY[e], 34 + e, 0, Graphics.TOP | Graphics.LEFT);

			for (int i = 0; i < 3; i ++)
			{
				if (customerCoinsValue[e][i] > 0 && customerCoinsSet[e][i] >= 0)
				{
					{
						// while the player chooses, winning coins blink
						boolean drawCoin = true;
						if (Minigames.selectionRunning && selectedDealerNumber > 0)
						{
							// In the second half of each 10-multiplier period only coins on losing
							// fields are drawn.
							if (Minigames.minigameAnim % (10 * Minigames.getMinigameFrameMultiplier()) >= 5 * Minigames.getMinigameFrameMultiplier())
							{
								drawCoin = false;

								if (!isSelectionWinning(customerCoinsSet[e][i], selectedDealerNumber))
								{
									drawCoin = true;
								}
							}
						}


						if (drawCoin)
						{
							int newPosX;
							int newPosY;
							// During the current customer's CASH_RESULT a coin on a winning field
							// is drawn twice: the stake flying from its field, and a second coin
							// from the strip centre to the same destination, offset by
							// (i-1)*4*SCALE/2 so coins 0, 1 and 2 fan left, centre and right.
							if (Minigames.animationKind == ANIMATION_KIND_CASH_RESULT && isSelectionWinning(customerCoinsSet[e][i], selectedDealerNumber) && Minigames.animationCustomer == e)
							{
								newPosX = (customerCoinsPosition[e][i][COIN_POSITION_DEST_X] * (2000 - Minigames.animationCounter) + (customerCoinsPosition[e][i][COIN_POSITION_X] * Minigames.animationCounter)) / 2000;
								newPosY = (customerCoinsPosition[e][i][COIN_POSITION_DEST_Y] * (2000 - Minigames.animationCounter) + (customerCoinsPosition[e][i][COIN_POSITION_Y] * Minigames.animationCounter)) / 2000;
								MinigamesDrawFunctions.drawCoin(g, newPosX, newPosY, customerCoinsValue[e][i], e);

								newPosX = ((customerCoinsPosition[e][i][COIN_POSITION_DEST_X] + ((i - 1) * 4 * Config.SCALE / 2)) * (2000 - Minigames.animationCounter) + (((i - 1) * 4 * Config.SCALE / 2 + slotCenterX) * Minigames.animationCounter)) / 2000;
								newPosY = (customerCoinsPosition[e][i][COIN_POSITION_DEST_Y] * (2000 - Minigames.animationCounter) + (slotCenterY * Minigames.animationCounter)) / 2000;

								MinigamesDrawFunctions.drawCoin(g, newPosX, newPosY, customerCoinsValue[e][i], e);
							}
							else
							{
								newPosX = (customerCoinsPosition[e][i][COIN_POSITION_DEST_X] * (2000 - Minigames.animationCounter) + (customerCoinsPosition[e][i][COIN_POSITION_X] * Minigames.animationCounter)) / 2000;
								newPosY = (customerCoinsPosition[e][i][COIN_POSITION_DEST_Y] * (2000 - Minigames.animationCounter) + (customerCoinsPosition[e][i][COIN_POSITION_Y] * Minigames.animationCounter)) / 2000;
								MinigamesDrawFunctions.drawCoin(g, newPosX, newPosY, customerCoinsValue[e][i], e);
							}
						}
					}
				}
			}
		}

		int yscroll = 0;
		// Starting one slot width left of centre and stepping one slot per number centres the
		// middle slot.
		int xscroll = - 18 * Config.SCALE / 2;

		// The strip rises from half a canvas below during SHOW_RESULT and sinks back during
		// END_ROUND.
		if (Minigames.animationKind == ANIMATION_KIND_SHOW_RESULT)
		{
			yscroll = Gfx.canvasHeight / 2 * (Minigames.animationCounter) / 2000;
		}

		if (Minigames.animationKind == ANIMATION_KIND_END_ROUND)
		{
			yscroll = Gfx.canvasHeight / 2 * (2000 - Minigames.animationCounter) / 2000;
		}

		for (int e = 0; e < 3; e ++)
		{
			if (ballSlot[e] != BALL_SLOT_EMPTY)
			{
				// Uses firstBallPosition, the index the spin read each slot from, so colours stay
				// with their numbers after cheatAction moves ballPosition.
				int ballInd = (firstBallPosition + 36 + e) % 37;

				if (ballSlot[e] == 0)
				{
					g.setColor(0x008000);
				}
				else
				{
					if (ballInd % 2 == 0)
					{
						g.setColor(0x000000);
					}
					else
					{
						g.setColor(0xFF0000);
					}
				}
				g.fillRect(slotCenterX + xscroll - 9 * Config.SCALE / 2, slotCenterY - 12 * Config.SCALE / 2 + yscroll, 18 * Config.SCALE / 2, 24 * Config.SCALE / 2);
				Gfx.drawNumber(g, slotCenterX + xscroll, slotCenterY - 7 * Config.SCALE / 2 + yscroll, ballSlot[e], 3, 64);

				int additionalCenterHeight = 0;
				if (e == 1)
				{
					additionalCenterHeight = 8 * Config.SCALE / 2;
				}
				// Each slot gets the pointer box of its pointer id; the middle one reaches
				// 8*SCALE/2 higher.
				Pointer.setPointerBox(Pointer.POINTER_MINIGAME_LEFT + e, slotCenterX + xscroll - 9 * Config.SCALE / 2, slotCenterY - 12 * Config.SCALE / 2 + yscroll - additionalCenterHeight, 18 * Config.SCALE / 2, 24 * Config.SCALE / 2 + additionalCenterHeight);
				xscroll += 18 * Config.SCALE / 2;
			}
		}

		// Clipping to frame image 44 keeps ball images 46 and 45 inside it, the latter lifted by
		// ballZ.
		if (ballSlot[0] != BALL_SLOT_EMPTY)
		{
			g.setClip(slotCenterX - Gfx.getImageWidth(44) / 2, slotCenterY + yscroll - Gfx.getImageHeight(44) / 2, Gfx.getImageWidth(44), Gfx.getImageHeight(44));
			Gfx.drawImage(g, slotCenterX, slotCenterY + yscroll, 44, 0, Graphics.VCENTER | Graphics.HCENTER);
			Gfx.drawImage(g, slotCenterX + ballX, slotCenterY + 4 * Config.SCALE / 2 + yscroll, 46, 0, Graphics.VCENTER | Graphics.HCENTER);
			Gfx.drawImage(g, slotCenterX + ballX, slotCenterY - ballZ + 4 * Config.SCALE / 2 + yscroll, 45, 0, Graphics.VCENTER | Graphics.HCENTER);
			Gfx.resetClip(g);
		}


		// The shown time is selectionTimer divided by the frame multiplier and by 10.
		if (Minigames.selectionRunning && Minigames.selectionTimer > 0 && Minigames.timeLimit)
		{
			x = (Gfx.canvasWidth / 2);
			y = (offsetLayoutY);
			Gfx.drawImage(g, x, (heightLayout / 2) + y, 57, 0, Graphics.VCENTER | Graphics.HCENTER);

			x = Gfx.canvasWidth / 2;
			y = (offsetLayoutY) + heightLayout / 2;
			MinigamesDrawFunctions.drawTimer(g, x, y, Minigames.selectionTimer / Minigames.getMinigameFrameMultiplier() / 10);
		}
	}
}
