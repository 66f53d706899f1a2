/*
 * Runs a blackjack minigame where the player acts as dealer against the customers seated at the
 * table. run() advances a timed state machine: shuffle, then placing bets, then dealing to
 * customers and the bank, then the player choosing one of three cards, then settling each
 * customer's cash. Each phase ends when Minigames.animationCounter reaches zero, and then the next
 * phase is chosen. draw() reads the same shared static fields to paint cards and coins and to move
 * them between their start and end points. init() allocates every array and must run before
 * prepareLayout(), run() or draw().
 */
package com.hg.casinocrime.game;

import com.hg.casinocrime.conf.Config;
import com.hg.casinocrime.sound.Sound;
import com.hg.casinocrime.util.Gfx;
import com.hg.casinocrime.util.Util;
import com.hg.j2me.J2MEActivity;
import com.hg.j2me.lcdui.Graphics;

/**
 * All state is static and shared with Minigames, MinigamesDrawFunctions and Pointer, so only one
 * blackjack table exists at a time.
 */
public class MinigameBlackjack {
	
	/**
	 * Sizes the rows of customerCoins and bounds the coin loops in setMoney, run and draw.
	 */
	public static final int MAX_COINS = 3;
	
	/**
	 * Marks an unused entry in cardSlot, dealercards and customerCards; initNewRound also writes
	 * -1 into carddecks to mark cards already taken.
	 */
	public static final int CARD_SLOT_EMPTY = -1;
	
	/**
	 * Values stored in customerIsInGame. BLACKJACK and BUST are decided while dealing; WON, LOST
	 * and DRAWN are set only for customers still ACTIVE when setResultStateForCustomer runs.
	 */
	public static final int CUSTOMER_STATE_ACTIVE = 0;
	public static final int CUSTOMER_STATE_BLACKJACK = 1;
	public static final int CUSTOMER_STATE_BUST = 2;
	public static final int CUSTOMER_STATE_WON = 3;
	public static final int CUSTOMER_STATE_LOST = 4;
	public static final int CUSTOMER_STATE_DRAWN = 5;

	
	/**
	 * Each kind indexes animationTimeScale, and run() and draw() switch on these values; draw()
	 * never shows the moving card for kinds above REDRAW_CARDS.
	 */
	public static final int ANIMATION_KIND_SHUFFLE_CARDS = 1;
	public static final int ANIMATION_KIND_SET_MONEY = 2;
	public static final int ANIMATION_KIND_GIVE_CARDS_CUSTOMERS = 3;
	public static final int ANIMATION_KIND_GIVE_CARDS_CUSTOMERS_WAIT = 4;
	public static final int ANIMATION_KIND_GIVE_CARDS_BANK = 5;
	public static final int ANIMATION_KIND_PLAY_CARD = 6;
	public static final int ANIMATION_KIND_REDRAW_CARDS = 7;
	public static final int ANIMATION_KIND_CASH_COLLECT = 8;
	public static final int ANIMATION_KIND_CASH_OUTPUT = 9;
	public static final int ANIMATION_KIND_CASH_KEEP = 10;
	public static final int ANIMATION_KIND_REMOVE_CARDS = 12;
	public static final int ANIMATION_KIND_CUSTOMER_BUST = 12;

	
	/**
	 * Pixel constants in this class are written for scale 2 and converted with Config.SCALE /
	 * standard_scale; for example 36 * SCALE / 2 gives 36 at SCALE 2 and 54 at SCALE 3.
	 */
	private final static int standard_scale = 2;
	
	/**
	 * Allocates every array, sized by the current customer count, then starts the first round.
	 * Each hand holds up to 21 entries and the shoe holds 208 cards (four 52-card decks);
	 * carddeckdealerCounter is set to 0 here and not in initNewRound.
	 */
	public static void init() {
		MinigamesDrawFunctions.prepareMinigameLayout(standard_scale);
		Minigames.cheatModifier = 100;
		cardSlot = new int[3];
		customerBet = new int[Minigames.minigameCustomersAmmount];
		customerCoins = new int[Minigames.minigameCustomersAmmount][MAX_COINS];
		customerCards = new int[Minigames.minigameCustomersAmmount][21];
		customerCardsCounter = new int[Minigames.minigameCustomersAmmount];
		customerIsInGame = new int[Minigames.minigameCustomersAmmount];
		customerAces = new int[Minigames.minigameCustomersAmmount];
		carddeckdealer = new int[208];
		carddeckdealerCounter = 0;
		carddecks = new int[208];
		dealercards = new int[21];
		selectedDealerCard = 0;
		currentCard = 0;
		redrawSlot = 0;
		
		initNewRound();
	}

	/**
	 * The amount subtracted from animationCounter on each tick, indexed by animation kind; for
	 * example doAction starts PLAY_CARD at 2000 and it loses 200 per tick, so it finishes after 10
	 * ticks.
	 */
	public static int animationTimeScale[] = {
		0, 33,  120, 100, 100,
		200, 200, 200, 90, 80,
		90,  100, 100
	};
	
	/**
	 * Derives vertical positions from the card image size and the canvas height, and shrinks gaps
	 * when the screen is too short; the results feed draw(), doAction() and the dealing
	 * destinations in run().
	 */
	public static void prepareLayout() {
		cardHeight = Gfx.getImageHeight(48);
		cardWidth = Gfx.getImageWidth(48);
		centerCardHeight = cardHeight + 16 * Config.SCALE / standard_scale;
		boxOffsetY = 0;
		// spacer is 2 at SCALE 2; requiredHeight adds up the customer cards, the centre cards and
		// the selection row, each with its spacing.
		int spacer = 2 * Config.SCALE / standard_scale;
		int requiredHeight = cardHeight + spacer  // customer-top
					+ spacer * 6				  // customers
					+ cardHeight + spacer * 6 + cardHeight + spacer;	// selection-buttons
		int freeHeight = Gfx.canvasHeight - Gfx.getImageHeight(28) - requiredHeight;
		int freeShares = 12;
		
		MinigamesDrawFunctions.selectionTop = Gfx.canvasHeight - cardHeight - spacer;
		// On a short screen freeHeight is negative: the customer boxes rise by at most 12 scaled
		// pixels, the selection row moves down by at most half a card plus a spacer, and the
		// centre box loses at most 8 scaled pixels; the part of the shortfall not absorbed by the
		// selection row stays in freeHeight.
		if (freeHeight < 0) {
			boxOffsetY = Math.max(-12 * Config.SCALE / standard_scale, freeHeight / 2);
			int change = Math.max(freeHeight, -cardHeight /2 - spacer);
			MinigamesDrawFunctions.selectionTop -= change;
			centerCardHeight += Math.max(freeHeight, -8 * Config.SCALE / standard_scale);
			freeHeight -= change;
		}
		
		// customer box
		customerCardY = Gfx.getImageHeight(28) + spacer;

		// center cards
		centerCardTopY = customerCardY + cardHeight + spacer * 6 + freeHeight * 6 / freeShares;

		// With PSX controls the customer boxes sit directly at customerCardY, without the 20-pixel
		// drop and boxOffsetY.
		for (int i = 0; i < Minigames.minigameCustomersAmmount; i++) {
			MinigamesDrawFunctions.customerBoxY[i] = customerCardY + 20 * Config.SCALE / standard_scale + boxOffsetY;
			if (J2MEActivity.getInstance().hasPSXControls()) {
				MinigamesDrawFunctions.customerBoxY[i] = customerCardY;
			}
		}
	}
	
	/**
	 * Cards are encoded as suit * 16 + rank, where rank is 0–12. Ranks 0–8 are worth rank + 2
	 * (2–10), ranks 9–11 are worth 10, and rank 12 is the ace at 11; for example card 28 has rank
	 * 28 & 0xF = 12 and is worth 11. Ranks 13–15 would return 0, but initNewRound never builds
	 * them.
	 */
	public static int getCardValue(int card) {
		int value = 0;
		int cardKind = card & 0xF;
		if (cardKind < 9) {
			value = cardKind + 2;
		}
		else if (cardKind >= 9 && cardKind < 12) {
			value = 10;
		}
		else if (cardKind == 12) {
			value = 11;
		}
		return value;
	}
	
	
	/**
	 * Index of the next card drawNextCard takes from carddeckdealer; it only increases during
	 * play.
	 */
	public static int carddeckdealerCounter;
	public static int[] carddeckdealer;
	/**
	 * The full four-deck shoe used as a pool while carddeckdealer is filled; drawn entries become
	 * -1.
	 */
	public static int[] carddecks;
	/**
	 * Cards the dealer has played this round, in order; dealercardsCounter is the fill level and
	 * also tells run() whether the round is still in the dealing phase (at most 1) or being
	 * settled.
	 */
	public static int[] dealercards;
	public static int dealercardsCounter;
	public static int[] customerBet;
	/**
	 * Coin values per customer and per slot; 0 means no coin, and draw() skips such slots.
	 */
	public static int[][] customerCoins;
	public static int customersInGame;
	public static int[][] customerCards;
	public static int[] customerCardsCounter;
	/**
	 * The dealer's running total, with aces reduced from 11 to 1 through dealerAces when the total
	 * passes 21.
	 */
	public static int dealerscore;
	/**
	 * Number of the dealer's aces still counted as 11 and so still available to be reduced by 10.
	 */
	public static int dealerAces;
	public static int[] customerIsInGame; // 0 = active, 1 = Blackjack, 2 = Bust, 3 = Won, 4 = Lost, 5 = Drawn
	public static int[] customerAces;
	
	public static int customerCardY;
	public static int centerCardTopY;
	public static int centerCardHeight;

	public static int boxOffsetY;
	public static int cardHeight;
	public static int cardWidth;
	
	// cards in selection
	public static int[] cardSlot;
	/**
	 * The card taken from cardSlot for the current play; PLAY_CARD adds it to dealercards when the
	 * animation ends.
	 */
	public static int selectedDealerCard;
	public static int selectedDealerSlot;
	
	// current Card moving
	public static int currentCard;
	/**
	 * Start and end points of the card in flight; draw() moves it linearly from start at counter
	 * 2000 to destination at counter 0.
	 */
	public static int currentCardX;
	public static int currentCardY;
	public static int currentCardDestX;
	public static int currentCardDestY;
	
	/**
	 * The slot of cardSlot that the current REDRAW_CARDS animation fills, or -1 once all three
	 * slots hold a card.
	 */
	public static int redrawSlot;
		
	/**
	 * Clears the dealer and all customers for a new round, then builds a fresh shuffled order for
	 * the cards to be dealt. The previous round's bets and scores are lost, so this must only run
	 * once settlement is finished.
	 */
	public static void initNewRound() {
		int f, f2;
		dealercardsCounter = 0;
		dealerscore = 0;
		dealerAces = 0;

		for (f = 0; f < 3; f++) {
			cardSlot[f] = CARD_SLOT_EMPTY;
		}
		
		for (f = 0; f < 21; f++) {
			dealercards[f] = CARD_SLOT_EMPTY;
		}
		customersInGame = Minigames.minigameCustomersAmmount;
		for (f = 0; f < Minigames.minigameCustomersAmmount; f++) {
			Minigames.customerScore[f] = 0;
			customerIsInGame[f] = CUSTOMER_STATE_ACTIVE;
			customerBet[f] = 0;
			customerCardsCounter[f] = 0;
			customerAces[f] = 0;
			for (f2 = 0; f2 < MAX_COINS; f2++) {
				customerCoins[f][f2] = 0;
			}
			for (f2 = 0; f2 < 21; f2++) {
				customerCards[f][f2] = CARD_SLOT_EMPTY;
			}
		}
		
		int counter = 0;
		// Builds four copies of the 52 cards in the suit * 16 + rank encoding; for example f = 14
		// becomes 1 + 16 = 17, which is suit 1 with rank 1, worth 3.
		for (f2 = 0; f2 < 4; f2++) {
			for (f = 0; f < 52; f++) {
				carddecks[counter] = f % 13 + (f / 13) * 16;
				counter++;
			}
		}
		
		// Takes 84 distinct cards from the 208 by choosing a random index and, if that card is
		// already taken, stepping forward with wrap-around until a free one is found. This always
		// ends because at most 83 of the 208 are taken at any step.
		for (f = 0; f < 84; f++) {
			counter = Util.random(208);
			int drawnCard = carddecks[counter];
			while (drawnCard == -1) {
				counter++;
				if (counter >= 208) {
					counter = 0;
				}
				drawnCard = carddecks[counter];
			}
			carddeckdealer[f] = drawnCard;
			// a drawn card is taken out of the decks
			carddecks[counter] = -1;
		}
		
		startSoundPlayed = false;
		
		// The new round always begins with the shuffle animation; startSoundPlayed lets run()
		// queue the shuffle sound once.
		Minigames.setNewAnimationState(ANIMATION_KIND_SHUFFLE_CARDS, 0);
	}
		
	public static boolean startSoundPlayed;

	/**
	 * Plays the card in the chosen slot, 0 to 2, instead of the middle one; the slot is emptied so
	 * that PLAY_CARD can refill it.
	 */
	public static void cheatAction(int selected) {
		selectedDealerSlot = selected;
		selectedDealerCard = cardSlot[selectedDealerSlot];		
		cardSlot[selected] = CARD_SLOT_EMPTY;			
		doAction();
	}
	
	/**
	 * The default play is always the middle slot, 1.
	 */
	public static void regularAction() {
		selectedDealerSlot = 1;
		selectedDealerCard = cardSlot[selectedDealerSlot];		
		cardSlot[1] = CARD_SLOT_EMPTY;			
		doAction();
	}
	
	/**
	 * Starts the PLAY_CARD animation and stops player selection; the card flies from its slot
	 * position (36 scaled pixels per slot away from the middle) to its place in the dealer row.
	 */
	public static void doAction() {		
		Minigames.animationRunning = true;
		Minigames.animationKind = ANIMATION_KIND_PLAY_CARD;
		Minigames.animationCounter = 2000;
		Minigames.selectionRunning = false;
		currentCard = selectedDealerCard;
		currentCardX = MinigamesDrawFunctions.selectionLeft / 2 + MinigamesDrawFunctions.selectionRight / 2;
		currentCardY = MinigamesDrawFunctions.selectionTop + cardHeight / 2;
		currentCardX += (selectedDealerSlot-1) * (36 * Config.SCALE / standard_scale);
		// The landing point shifts left by 6 scaled pixels per card already played, which matches
		// where drawCenterCards draws the newest card; with 2 cards played it lands 12 scaled
		// pixels left of centre.
		currentCardDestX = Gfx.canvasWidth / 2 - dealercardsCounter * (6 * Config.SCALE) / standard_scale;
		currentCardDestY = centerCardTopY + cardHeight / 2;
	}
	
	/**
	 * Takes the next shoe card and places it at the stack position with its destination equal to
	 * its start; callers then overwrite the destination.
	 */
	public static void drawNextCard() {
		currentCard = carddeckdealer[carddeckdealerCounter++];
		currentCardX = MinigamesDrawFunctions.selectionLeft / 2 + MinigamesDrawFunctions.selectionRight / 2;
		currentCardY = MinigamesDrawFunctions.selectionTop + cardHeight / 2;
		currentCardDestX = currentCardX;
		currentCardDestY = currentCardY;
	}
	
	/**
	 * Sets the customer's stake from column 25 of that customer's AIControl row divided by 20,
	 * plus a random share and Minigames.cheatCash. The stake is split into at most MAX_COINS
	 * coins.
	 */
	public static void setMoney(int customer) {
		int kind = MovingObjects.people[Minigames.minigameCustomers[customer]][0];
		int customerID = kind - 100;
		int customerCash = AIControl.customers[customerID][25] / 20;
		// One third of (customerCash + 10) is fixed and up to two thirds more is random; cheatCash
		// is added on top.
		int cashRemain = Util.random(customerCash + 10) * 2 / 3 + (customerCash + 10) / 3
						+ Minigames.cheatCash;
		int coinvalue, f;
		// Picks coins greedily, largest first, at most three of them; for example 37 becomes 20,
		// 10 and 5 for a bet of 35, and the remaining 2 is dropped. A zero or negative amount
		// gives no coins and a bet of 0.
		for (f = 0; f < MAX_COINS && cashRemain > 0; f++) {
			if (cashRemain >= 20) {
				coinvalue = 20;
			}
			else if (cashRemain >= 10) {
				coinvalue = 10;
			}
			else if (cashRemain >= 5) {
				coinvalue = 5;
			}
			else if (cashRemain >= 2) {
				coinvalue = 2;
			}
			else {
				coinvalue = 1;
			}
			customerCoins[customer][f] = coinvalue;
			customerBet[customer] += coinvalue;
			cashRemain -= coinvalue;
		}		
	}
	
	/**
	 * Returns the first index from start onward whose state is ACTIVE, or -1 if there is none or
	 * start is past the last customer.
	 */
	public static int getNextActiveCustomer(int start) {
		int last = -1, f;
		for (f = start; f < Minigames.minigameCustomersAmmount; f++) { 
			if (customerIsInGame[f] == 0) {
				last = f;
				// Setting f to the limit ends the loop at the first match.
				f = Minigames.minigameCustomersAmmount;
			}
		}		
		return last;
	}
	
	/**
	 * Settles one customer per call. The cash animation it starts increments animationCustomer and
	 * calls this method again when it ends, so every still-ACTIVE customer is visited in order,
	 * and REMOVE_CARDS follows once none is left.
	 */
	public static void setResultStateForCustomer() {
		int nextActive = getNextActiveCustomer(Minigames.animationCustomer);
		if (nextActive != -1) {
			Minigames.animationCustomer = nextActive;
			// The customer loses or draws only when the dealer has not bust and scores at least as
			// much. For example, customer 18 against dealer 20 loses, customer 20 against dealer
			// 20 draws, and customer 19 against dealer 23 or dealer 17 wins.
			if (Minigames.customerScore[Minigames.animationCustomer] <= dealerscore && dealerscore <= 21) {
				if (Minigames.customerScore[Minigames.animationCustomer] >= dealerscore && Minigames.customerScore[Minigames.animationCustomer] <= 21) { // same score
					// a dealer blackjack beats a customer's 21
					if (Minigames.customerScore[Minigames.animationCustomer] == 21 && dealerscore == 21 && dealercardsCounter == 2) {
						// A two-card 21 for the dealer beats a customer's 21, even though the
						// totals are equal.
						customerIsInGame[Minigames.animationCustomer] = CUSTOMER_STATE_LOST;
						Minigames.setNewAnimationState(ANIMATION_KIND_CASH_COLLECT, Minigames.animationCustomer);
					}
					else {
						customerIsInGame[Minigames.animationCustomer] = CUSTOMER_STATE_DRAWN;
						Minigames.setNewAnimationState(ANIMATION_KIND_CASH_KEEP, Minigames.animationCustomer);
					}
				}
				else { // you lost :(
					customerIsInGame[Minigames.animationCustomer] = CUSTOMER_STATE_LOST;
					Minigames.setNewAnimationState(ANIMATION_KIND_CASH_COLLECT, Minigames.animationCustomer);
				}
			}
			else { // you won :)
				// Reached when the customer's score is above the dealer's or the dealer is over
				// 21.
				customerIsInGame[Minigames.animationCustomer] = CUSTOMER_STATE_WON;
				Minigames.setNewAnimationState(ANIMATION_KIND_CASH_OUTPUT, Minigames.animationCustomer);
			}
		}
		else {
			// No ACTIVE customer remains from animationCustomer onward, so the round moves to
			// clearing the table.
			Minigames.setNewAnimationState(ANIMATION_KIND_REMOVE_CARDS, 0);
		}
	}
	
	// returns true, if customer wants another card.
	public static boolean customerCardDecission(int customer) {
		boolean draw = false;
		// Above the customer's instinct value the customer plays greedily, drawing only if adding
		// the value of currentCard, the card just handed over, keeps the score at or below 21.
		if (Util.random(100) > Minigames.customersInstinct[customer]) {
			// customer likes to play
			if (Minigames.customerScore[customer] + getCardValue(currentCard) <= 21) {
				draw = true;
			}
		}
		else {
			// use a scheme to decide if the customer wants to play
			if (Minigames.customerScore[customer] > 16) {
				draw = false;
			}
			// The scheme branch draws at 12–16 only when the dealer's score is a strong upcard.
			// For example, 14 against a dealer's 10 draws but 14 against 6 stays; 16 draws only
			// against 9–11, and any score of 11 or less always draws.
			if (Minigames.customerScore[customer] == 16) {
				if (dealerscore == 11 || dealerscore == 10 || dealerscore == 9) {
					draw = true;
				}
			}
			if (Minigames.customerScore[customer] == 15) {
				if (dealerscore == 11 || dealerscore == 10 || dealerscore == 9 || dealerscore == 8) {
					draw = true;
				}
			}
			if (Minigames.customerScore[customer] == 14) {
				if (dealerscore == 11 || dealerscore == 10 || dealerscore == 9 || dealerscore == 8  || dealerscore == 7) {
					draw = true;
				}
			}
			if (Minigames.customerScore[customer] == 13) {
				if (dealerscore == 11 || dealerscore == 10 || dealerscore == 9 || dealerscore == 8  || dealerscore == 7) {
					draw = true;
				}
			}
			if (Minigames.customerScore[customer] == 12) {
				if (dealerscore == 11 || dealerscore == 10 || dealerscore == 9 || dealerscore == 8  || dealerscore == 7) {
					draw = true;
				}
			}
			if (Minigames.customerScore[customer] <= 11 ) {
				draw = true;
			}
		}		
		// Applies after either branch: once a customer holds three or more cards, a random roll
		// above minigameDifficulty makes them stop.
		if (Util.random(100) > Minigames.minigameDifficulty && customerCardsCounter[customer] > 2) {
			// a customer holding more than two cards may randomly stop drawing
			draw = false;
		}
		
		return draw;
	}

	/**
	 * Moves dealing to the next seat. After the last seat, it either opens the player's card
	 * slots, if anyone is still ACTIVE, or clears the table.
	 */
	public static void nextCustomer() {
		if (Minigames.animationCustomer < Minigames.minigameCustomersAmmount - 1) {
			Minigames.setNewAnimationState(ANIMATION_KIND_GIVE_CARDS_CUSTOMERS, Minigames.animationCustomer + 1);
			drawNextCard();
			currentCardDestX = MinigamesDrawFunctions.customerBoxX[Minigames.animationCustomer] + 12 * Config.SCALE / standard_scale;
			currentCardDestY = customerCardY + cardHeight / 2;
			// Each card already held moves the landing point 3 scaled pixels further left.
			currentCardDestX -= customerCardsCounter[Minigames.animationCustomer] * ((3 * Config.SCALE) / standard_scale);
		}
		else {
			// Customers with blackjack or a bust are no longer ACTIVE, so if all of them finished
			// that way there is nothing for the dealer to play against.
			boolean atLeastOneLeft = false;
			for (int f = 0; f < Minigames.minigameCustomersAmmount; f++) {
				if (customerIsInGame[f] == CUSTOMER_STATE_ACTIVE) {					
					atLeastOneLeft = true;
				}
			}
			if (atLeastOneLeft) {				
				// Slot 1 is filled first; REDRAW_CARDS then fills slots 0 and 2 in turn.
				redrawSlot = 1;
				Minigames.setNewAnimationState(ANIMATION_KIND_REDRAW_CARDS, 0);			
				drawNextCard();				
			}			
			else {
				Minigames.setNewAnimationState(ANIMATION_KIND_REMOVE_CARDS, 0);
			}
		}
	}
	
	/**
	 * Called once per tick. It counts the running animation down and, when the count reaches zero,
	 * applies that step's result and chooses the next step; the next lines read the customer back
	 * from Minigames.animationCustomer, so they rely on the state change having set it.
	 */
	public static void run() {			
		if (Minigames.animationRunning) {
			// The amount per tick depends on the kind; for example SHUFFLE_CARDS loses only 33 and
			// so lasts longer than the 200-per-tick dealing steps.
			Minigames.animationCounter -= animationTimeScale[Minigames.animationKind];
					
			// The counter is clamped at 0 so that the interpolation in draw() never goes past the
			// destination.
			if (Minigames.animationCounter <= 0) {
				Minigames.animationCounter = 0;
				
				switch (Minigames.animationKind) {
					// Betting starts at customer 0 right after the shuffle.
					case ANIMATION_KIND_SHUFFLE_CARDS:
						Minigames.setNewAnimationState(ANIMATION_KIND_SET_MONEY, 0);
						setMoney(Minigames.animationCustomer);
						break;
						
					// Each customer places a bet in turn; after the last one, the first card goes
					// to customer 0.
					case ANIMATION_KIND_SET_MONEY:
						if (Minigames.animationCustomer < Minigames.minigameCustomersAmmount - 1) {
							Minigames.setNewAnimationState(ANIMATION_KIND_SET_MONEY, Minigames.animationCustomer + 1);
							setMoney(Minigames.animationCustomer);
						}
						else {				
							Minigames.setNewAnimationState(ANIMATION_KIND_GIVE_CARDS_CUSTOMERS, 0);
							drawNextCard();
							currentCardDestX = MinigamesDrawFunctions.customerBoxX[Minigames.animationCustomer] + 12 * Config.SCALE / standard_scale;
							currentCardDestY = customerCardY + cardHeight / 2;
							currentCardDestX -= customerCardsCounter[Minigames.animationCustomer] * ((3 * Config.SCALE) / standard_scale);
						}				
						break;
						
					case ANIMATION_KIND_GIVE_CARDS_CUSTOMERS:
					{
						// The first pass deals one card to each customer with no checks, then one
						// card to the bank; later passes take the else branch.
						if (customerCardsCounter[Minigames.animationCustomer] == 0) {
							customerCards[Minigames.animationCustomer][customerCardsCounter[Minigames.animationCustomer]] = currentCard;
							customerCardsCounter[Minigames.animationCustomer]++;
							Minigames.customerScore[Minigames.animationCustomer] += getCardValue(currentCard);
							if (getCardValue(currentCard) == 11) {
								customerAces[Minigames.animationCustomer]++;
							}							
							// Goes on to the next seat in the first pass, or to the bank after the
							// last seat.
							if (Minigames.animationCustomer < Minigames.minigameCustomersAmmount - 1) {
								Minigames.setNewAnimationState(ANIMATION_KIND_GIVE_CARDS_CUSTOMERS, Minigames.animationCustomer + 1);
								drawNextCard();
								currentCardDestX = MinigamesDrawFunctions.customerBoxX[Minigames.animationCustomer] + 12 * Config.SCALE / standard_scale;
								currentCardDestY = customerCardY + cardHeight / 2;
								currentCardDestX -= customerCardsCounter[Minigames.animationCustomer] * ((3 * Config.SCALE) / standard_scale);
							}
							else {							
								Minigames.setNewAnimationState(ANIMATION_KIND_GIVE_CARDS_BANK, 0);
								drawNextCard();
								currentCardDestX = Gfx.canvasWidth / 2 - dealercardsCounter * (6 * Config.SCALE) / standard_scale;
								currentCardDestY = centerCardTopY + cardHeight / 2;
							}
						}
						else {
							// handle customer card
							customerCards[Minigames.animationCustomer][customerCardsCounter[Minigames.animationCustomer]] = currentCard;
							customerCardsCounter[Minigames.animationCustomer]++;
							Minigames.customerScore[Minigames.animationCustomer] += getCardValue(currentCard);
							if (getCardValue(currentCard) == 11) {
								customerAces[Minigames.animationCustomer]++;
							}
							
							// ace detection
							if (Minigames.customerScore[Minigames.animationCustomer] > 21) {
								// Reduces at most one ace per card; for example ace + 5 = 16, then
								// a 10 makes 26, which becomes 16. Two aces as the first two cards
								// make 22, which becomes 12.
								if (customerAces[Minigames.animationCustomer] > 0) {
									customerAces[Minigames.animationCustomer]--;
									Minigames.customerScore[Minigames.animationCustomer] -= 10;
								}
							}
							
							// A natural 21 with two cards is blackjack. It is paid straight away
							// and the score is set to 42, so it is never settled again.
							if (customerCardsCounter[Minigames.animationCustomer] == 2 && Minigames.customerScore[Minigames.animationCustomer] == 21) {
								customerIsInGame[Minigames.animationCustomer] = CUSTOMER_STATE_BLACKJACK;
								Minigames.customerScore[Minigames.animationCustomer] = 42;
								Minigames.setNewAnimationState(ANIMATION_KIND_CASH_OUTPUT, Minigames.animationCustomer);
								// Each tutorial hint is a single bit flag and is shown only the
								// first time it applies.
								if (!GameData.isTutorialTriggerSet(4194304)) {
									Minigames.pushInfoEvent(34);
									GameData.setTutorialTrigger(4194304);
								}
							}
							else if (Minigames.customerScore[Minigames.animationCustomer] > 21) {
								// A bust customer pays at once; because dealercardsCounter is
								// still 1 here, CASH_COLLECT goes on through nextCustomer.
								customerIsInGame[Minigames.animationCustomer] = CUSTOMER_STATE_BUST;
								Sound.queueSound(7);
								Minigames.setNewAnimationState(ANIMATION_KIND_CASH_COLLECT, Minigames.animationCustomer);
								if (!GameData.isTutorialTriggerSet(8388608)) {
									Minigames.pushInfoEvent(35);
									GameData.setTutorialTrigger(8388608);
								}
								
							}
							else {
								// Staying with the same customer repeats GIVE_CARDS_CUSTOMERS for
								// them until they stop, hit blackjack or bust.
								boolean wantsAnotherCard = customerCardDecission(Minigames.animationCustomer);
								if (wantsAnotherCard) {
									Minigames.setNewAnimationState(ANIMATION_KIND_GIVE_CARDS_CUSTOMERS, Minigames.animationCustomer);
									drawNextCard();
									currentCardDestX = MinigamesDrawFunctions.customerBoxX[Minigames.animationCustomer] + 12 * Config.SCALE / standard_scale;
									currentCardDestY = customerCardY + cardHeight / 2;
									currentCardDestX -= customerCardsCounter[Minigames.animationCustomer] * ((3 * Config.SCALE) / standard_scale);
								}
								else {
									nextCustomer();
								}					
							}
						}						
					}						
						break;
						
					case ANIMATION_KIND_GIVE_CARDS_BANK:
						// The bank gets exactly one card, after the first pass; dealing then
						// restarts at customer 0 for second and further cards.
						dealercards[dealercardsCounter] = currentCard;
						dealerscore += getCardValue(currentCard);
						dealercardsCounter++;
						
						if (getCardValue(currentCard) == 11) {
							dealerAces++;
						}
						
						Minigames.setNewAnimationState(ANIMATION_KIND_GIVE_CARDS_CUSTOMERS, 0);
						drawNextCard();
						currentCardDestX = MinigamesDrawFunctions.customerBoxX[Minigames.animationCustomer] + 12 * Config.SCALE / standard_scale;
						currentCardDestY = customerCardY + cardHeight / 2;
						currentCardDestX -= customerCardsCounter[Minigames.animationCustomer] * ((3 * Config.SCALE) / standard_scale);
						break;
																
					case ANIMATION_KIND_PLAY_CARD:
						// Adds the card the player chose to the dealer's hand, with the same
						// single-ace reduction used for customers.
						dealercards[dealercardsCounter] = selectedDealerCard;
						dealerscore += getCardValue(selectedDealerCard);
						dealercardsCounter++;
						
						if (getCardValue(selectedDealerCard) == 11) {
							dealerAces++;
						}
						
						// ace detection
						if (dealerscore > 21) {
							// The bust sound and hint play only when the total stays over 21 after
							// no ace is left to reduce.
							if (dealerAces > 0) {
								dealerAces--;
								dealerscore -= 10;
							}
							else {
								if (!GameData.isTutorialTriggerSet(2097152)) {
									GameData.setTutorialTrigger(2097152);
									Minigames.pushInfoEvent(37);
								}
								Sound.queueSound(7);
							}
						}
						
						// Blackjack
						if (dealerscore == 21 && dealercardsCounter == 2) {
							// Shows the dealer-blackjack hint once; setResultStateForCustomer
							// applies its effect on customers.
							if (!GameData.isTutorialTriggerSet(1048576)) {								
								GameData.setTutorialTrigger(1048576);
								Minigames.pushInfoEvent(36);
							}
						}
						
						// below 17 the played slot is refilled for another card, otherwise the round is settled
						if (dealerscore < 17) {
							// Below 17 the dealer must take another card: the same slot is
							// refilled, and selection reopens after REDRAW_CARDS. At 17 or more,
							// settlement starts from customer 0.
							redrawSlot = selectedDealerSlot;
							drawNextCard();								
							currentCardDestX += (redrawSlot-1) * (36 * Config.SCALE / standard_scale);
							Minigames.setNewAnimationState(ANIMATION_KIND_REDRAW_CARDS, 0);
						}
						else {
							// Settlement starts at the first seat; setResultStateForCustomer skips
							// customers who are no longer ACTIVE.
							Minigames.animationCustomer = 0;
							setResultStateForCustomer();
						}
												
						break;
						
						
					case ANIMATION_KIND_REDRAW_CARDS:
						// Puts the arriving card in its slot, then looks for the next empty slot
						// in the order middle, left, right.
						cardSlot[redrawSlot] = currentCard;
						redrawSlot = -1;
						if (cardSlot[1] == CARD_SLOT_EMPTY) {
							redrawSlot = 1;
						}
						else {
							if (cardSlot[0] == CARD_SLOT_EMPTY) {
								redrawSlot = 0;
							}
							else if (cardSlot[2] == CARD_SLOT_EMPTY) {
								redrawSlot = 2;
							}
						}
						
						// The destination is moved 36 scaled pixels per slot away from the middle.
						if (redrawSlot >= 0) {
							drawNextCard();
							currentCardDestX += (redrawSlot-1) * (36 * Config.SCALE / standard_scale);
							Minigames.setNewAnimationState(ANIMATION_KIND_REDRAW_CARDS, 0);

						}
						else {
							// cheat tutorial hints
							if (!GameData.isTutorialTriggerSet(65536)) {
								GameData.setTutorialTrigger(65536);
								Minigames.pushInfoEvent(16);
							}
							else if (!GameData.isTutorialTriggerSet(131072)) {
								// Shown only with a single customer. A side card that would leave
								// the dealer at 17–21 and above the customer is a winning choice;
								// one that busts or ends at 17–21 below the customer loses.
								boolean isGoodOportunity = false;
								boolean[] cardWins = new boolean[3];
								boolean[] cardLooses = new boolean[3];
								if (Minigames.minigameCustomersAmmount == 1) { // is a good oportunity with one single customer. 								
									for (int i = 0; i < 3; i++) { // determine, if and how left/rightcard may be good
										cardWins[i] = false;
										cardLooses[i] = false;
																				
										// A total exactly equal to the customer's score counts as
										// neither a win nor a loss.
										if (dealerscore + getCardValue(cardSlot[i]) > 21 || (dealerscore + getCardValue(cardSlot[i]) > 16 && dealerscore + getCardValue(cardSlot[i]) < Minigames.customerScore[0])) {
											cardWins[i] = false;		
											cardLooses[i] =true;
										}							
										if (dealerscore + getCardValue(cardSlot[i]) < 22 && dealerscore + getCardValue(cardSlot[i]) > 16 && dealerscore + getCardValue(cardSlot[i]) > Minigames.customerScore[0]) {
											cardWins[i] = true;
											cardLooses[i] = false;
										}
									}
									// Worked case: dealer 12, customer 18, slots 7, 4 and 8. The
									// middle card gives 16, which is no win, and the left card
									// gives 19, a win, so the hint fires. With 4, 7 and 10 the
									// middle card gives 19, so no hint is shown.
									if (cardLooses[1] || !cardWins[1]) {										
										if (cardWins[0] || cardWins[2]) {
											isGoodOportunity = true;
										}
									}
								}

								if (isGoodOportunity) {
									GameData.setTutorialTrigger(131072);
									Minigames.pushInfoEvent(17);
								}
							}
							
							// All three slots are full: the animation stops and the player's timed
							// choice begins; regularAction or cheatAction resumes the round.
							Minigames.animationRunning = false;
							Minigames.selectionRunning = true;
							Minigames.selectionTimer = Minigames.selectionMaxTimer;
						}
						break;
						
					case ANIMATION_KIND_CASH_COLLECT:
						// The customer's lost bet goes to Minigames.gotoCash and their coins are
						// cleared.
						Minigames.gotoCash += customerBet[Minigames.animationCustomer];
						
						for (int i = 0; i < MAX_COINS; i++) {
							customerCoins[Minigames.animationCustomer][i] = 0;	
						}						
						// More than one dealer card means the dealer has played and settlement is
						// under way; with one card, this came from a bust during dealing, so
						// dealing continues.
						if (dealercardsCounter > 1) {						
							Minigames.animationCustomer++;
							setResultStateForCustomer();
						}
						else {
							nextCustomer();
						}
						break;
					
					case ANIMATION_KIND_CASH_OUTPUT:
						// A winning customer's bet is taken from gotoCash; blackjack wins during
						// dealing come here too.
						Minigames.gotoCash -= customerBet[Minigames.animationCustomer];
						
						for (int i = 0; i < MAX_COINS; i++) {
							customerCoins[Minigames.animationCustomer][i] = 0;	
						}				
						if (dealercardsCounter > 1) {						
							Minigames.animationCustomer++;		
							setResultStateForCustomer();
						}
						else {
							nextCustomer();
						}
						break;
						
					// A draw changes no cash; it is only reached during settlement, so it always
					// moves to the next customer.
					case ANIMATION_KIND_CASH_KEEP:
						for (int i = 0; i < MAX_COINS; i++) {
							customerCoins[Minigames.animationCustomer][i] = 0;	
						}
						
						Minigames.animationCustomer++;	
						setResultStateForCustomer();
						break;
						
					case ANIMATION_KIND_REMOVE_CARDS:
						// Counts the finished round and starts the next one, shuffle included.
						Minigames.round++;
						initNewRound();
						break;
						
					}
			}
			
			// During the shuffle, the shuffle sound is queued once, and only while rounds remain
			// below Minigames.maxRound.
			if (Minigames.animationCounter > 0) {
				switch (Minigames.animationKind) {
				case ANIMATION_KIND_SHUFFLE_CARDS:
					if (!startSoundPlayed && Minigames.round < Minigames.maxRound) {
						Sound.queueSound(17);
						startSoundPlayed = true;
					}
						
					break;
				}
			}
		}	
	}
	
	/**
	 * Draws a card centred at x, y. A face-down card uses image 48; a face-up card uses image 47,
	 * and only when transparent is true also the suit image (crd / 16 + 49) and four copies of the
	 * rank frame of image 63 around the centre.
	 */
	public static void drawCard(Graphics g, int x, int y, int crd, boolean visible, boolean transparent) {
		if (visible) {
			Gfx.drawImage(g, x, y, 47, 0, 3);
			if (transparent) {
				Gfx.drawImage(g, x, y, crd / 16 + 49, 0, 3);
				
				int xAdd = (8 * Config.SCALE) / standard_scale;
				int yAdd = (12 * Config.SCALE) / standard_scale;
				int freq = 1;
				int frequencyAddX = 0;
				// The rank frame is rank + 2 for ranks 0–7; for example rank 3 uses frame 5.
				int f = (crd & 0xF) + 2;
								
				// Rank 8 draws two frames, 1 and then 0, side by side at each corner, offset by
				// half the image-63 width to the left and then to the right, with the corners set
				// closer together.
				if ((crd & 0xF) == 8) {
					f = 1;
					freq = 2;
					frequencyAddX = -(Gfx.getImageWidth(63) / 2);
					xAdd = (6 * Config.SCALE) / standard_scale;
				}
				// Ranks 9–12 use frame rank + 1; for example rank 12 uses frame 13.
				if ((crd & 0xF) > 8) {
					f--;
				}
				
				for (int i = 0; i < freq; i++) {
					Gfx.drawImage(g, x - xAdd + frequencyAddX, y - yAdd, 63, f, 3);
					Gfx.drawImage(g, x + xAdd + frequencyAddX, y - yAdd, 63, f, 3);
					Gfx.drawImage(g, x - xAdd + frequencyAddX, y + yAdd, 63, f, 3);
					Gfx.drawImage(g, x + xAdd + frequencyAddX, y + yAdd, 63, f, 3);
					
					frequencyAddX = Gfx.getImageWidth(63) / 2;
					f = 0;
				}
			}
		}
		else {
			// Image 48 is also the image whose size sets cardWidth and cardHeight in
			// prepareLayout.
			Gfx.drawImage(g, x, y, 48, 0, 3);
		}		
	}
	
	/**
	 * Draws the three selectable cards at -36, 0 and +36 scaled pixels from the stack centre, and
	 * registers each one's touch area with Pointer.
	 */
	public static void drawPlayerCards(Graphics g, int dealerCenterX, int dealerCenterY, boolean openCards) {
		for (int f = 0; f < 3; f++) {
			int cardX = dealerCenterX + (36 * Config.SCALE / standard_scale) * (f-1); 
			int cardY = dealerCenterY;
			if (cardSlot[f] != CARD_SLOT_EMPTY) {								
				if (Minigames.animationKind == ANIMATION_KIND_REMOVE_CARDS) {
					// While cards are removed, each card slides toward the stack as the counter
					// falls; at counter 1000 it sits halfway between its slot and the centre.
					cardX = (Minigames.animationCounter * cardX + (2000 - Minigames.animationCounter) * dealerCenterX) / 2000;
					cardY = (Minigames.animationCounter * cardY + (2000 - Minigames.animationCounter) * dealerCenterY) / 2000;
				}
				
				drawCard(g, cardX, cardY, cardSlot[f], openCards, true);
				
				int additionalCenterHeight = 0;
				if (f == 1) {
					additionalCenterHeight = (8* Config.SCALE) / standard_scale;
				}
				// The touch box runs from one card height above the card to the bottom of the
				// card; the middle one reaches 8 scaled pixels higher still.
				Pointer.setPointerBox(Pointer.POINTER_MINIGAME_LEFT + f, cardX - cardWidth / 2, cardY - cardHeight - additionalCenterHeight, cardWidth, cardHeight*2 + additionalCenterHeight);
				
			}
		}
	}
	
	/**
	 * Draws the dealer's played cards, newest furthest left.
	 */
	public static void drawCenterCards(Graphics g, int dealerCenterX, int dealerCenterY, int centerCardCenterY, boolean openCards) {
		if (dealercardsCounter > 0) {
			// The first card starts (n - 1) * 6 scaled pixels right of centre and each next card
			// is 12 to the left, so the row stays centred; with 3 cards they sit at +12, 0 and -12
			// scaled pixels.
			int cardX = Gfx.canvasWidth / 2 + (dealercardsCounter - 1) * (6 * Config.SCALE) / standard_scale; 
			int cardY = centerCardCenterY;
			for (int f = 0; f < dealercardsCounter; f++) {				
				int realCardX = cardX;
				int realCardY = cardY;
				
				if (Minigames.animationKind == ANIMATION_KIND_REMOVE_CARDS) {
					realCardX = (Minigames.animationCounter * realCardX + (2000 - Minigames.animationCounter) * dealerCenterX) / 2000;
					realCardY = (Minigames.animationCounter * realCardY + (2000 - Minigames.animationCounter) * dealerCenterY) / 2000;
				}
				
				drawCard(g, realCardX, realCardY, dealercards[f], openCards, true);
				cardX -= (12 * Config.SCALE) / standard_scale;
			}
		}
	}
	
	/**
	 * Paints one frame from the shared state: the table, the shuffle, the customers' cards, the
	 * player's and the dealer's cards, the moving card, the coins, the timer and the dealer's
	 * score with its bust or blackjack sign.
	 */
	public static void draw(Graphics g) {
		boolean openCards = true;
		int dealerCenterX = MinigamesDrawFunctions.selectionLeft / 2 + MinigamesDrawFunctions.selectionRight / 2; 
		int dealerCenterY = MinigamesDrawFunctions.selectionTop + cardHeight / 2;
		int centerCardCenterY = centerCardTopY + cardHeight / 2;
		int centerCardWidth = Gfx.canvasWidth - (16 * Config.SCALE) / standard_scale;
		int centerCardX = (Gfx.canvasWidth - centerCardWidth) / 2;
		
		boolean cartIsStack = true;
		boolean drawCurrentCard = true;
		
		Gfx.drawTiledBox(g, centerCardX, centerCardCenterY - centerCardHeight / 2, centerCardWidth, centerCardHeight, 27, -1, -1, true); // top-box
		Gfx.drawTiledBarX(g, 0,	(MinigamesDrawFunctions.selectionTop + MinigamesDrawFunctions.selectionBottom) / 2 - 3 * Config.SCALE / standard_scale, Gfx.canvasWidth, 29);
		if (Minigames.animationKind == ANIMATION_KIND_REMOVE_CARDS) {
			openCards = false;
		}
		
		// The shuffle shows up to 30 face-down cards: 10 spread out to the right, then 20 stacked
		// back leftward. Their spacing shrinks to 0 over the last 500 counter units.
		if (Minigames.animationKind == MinigameBlackjack.ANIMATION_KIND_SHUFFLE_CARDS) {
			cartIsStack = false;
			
			int xAdd = (10 * Config.SCALE) / standard_scale;
			
			if (Minigames.animationCounter < 500) {
				xAdd = (10 * Config.SCALE) / standard_scale * Minigames.animationCounter / 500;
			}
			
			
			int startStack = (2000-Minigames.animationCounter);
			// As the counter falls from 2000 to 0, the number of cards shown grows from 1 to 41,
			// so the cards appear one after another.
			for (int f = 0; f <= startStack * 40 / 2000; f++) {
				if (f >= 0 && f < 10) { // cards on the left (carddeck)
					drawCard(g, dealerCenterX + f * xAdd, dealerCenterY, 0, false, false);
				}
				
				if (f >= 10 && f < 30) { // cards on the right (discard)
					drawCard(g, dealerCenterX + 10 * xAdd - xAdd / 2 - (f - 10) * (xAdd), dealerCenterY - (0 * Config.SCALE) / standard_scale, 0, false, false);
				}
			}
		}		
		
		// The card in flight is hidden during shuffle, betting and cash or removal steps, where
		// currentCard is not travelling.
		if (Minigames.animationKind == MinigameBlackjack.ANIMATION_KIND_SHUFFLE_CARDS || 
			Minigames.animationKind == MinigameBlackjack.ANIMATION_KIND_GIVE_CARDS_CUSTOMERS_WAIT || 
			Minigames.animationKind == MinigameBlackjack.ANIMATION_KIND_SET_MONEY ||
			Minigames.animationKind > MinigameBlackjack.ANIMATION_KIND_REDRAW_CARDS) {
			drawCurrentCard = false;
		}
		
		// dealer's card stack
		if (cartIsStack) {
			int f = (0 * Config.SCALE) / standard_scale;
			for (int i = 0; i < 1; i++) {
				drawCard(g, dealerCenterX, dealerCenterY + f, 0, false, false);
				f -= (2 * Config.SCALE) / standard_scale;
			}
		}
		
		// cards of customers
		for (int f2 = 0; f2 < Minigames.minigameCustomersAmmount; f2++) {
			// The customer currently being dealt to is skipped here and drawn in the block below,
			// with fixed 6-pixel spacing.
			if (Minigames.animationKind != MinigameBlackjack.ANIMATION_KIND_GIVE_CARDS_CUSTOMERS || Minigames.animationCustomer != f2) { // on card giving, handle current cards if the current customer 
				int f = 0;
				int xAdd = (12 * Config.SCALE) / standard_scale;
				int cardDistance = (6 * Config.SCALE) / standard_scale;
				// Larger hands are packed tighter: 6 scaled pixels between cards for up to two
				// cards, 4 for three and 2 for more.
				if (customerCardsCounter[f2] == 3) {
					cardDistance = (4 * Config.SCALE) / standard_scale;
				}
				if (customerCardsCounter[f2] > 3) {
					cardDistance = (2 * Config.SCALE) / standard_scale;
				}
				// Centres the fan on the box; with 3 cards at SCALE 2, xAdd starts at 12 + 2 * 2 =
				// 16 and the cards sit at 16, 12 and 8.
				xAdd += (customerCardsCounter[f2] - 1) * (cardDistance / 2);
				
				for (f = 0; f < customerCardsCounter[f2]; f++) {
					int realCardX = MinigamesDrawFunctions.customerBoxX[f2] + xAdd;
					int realCardY = customerCardY + cardHeight / 2;
					
					
					if (J2MEActivity.getInstance().hasPSXControls()) {
						realCardY = customerCardY + cardHeight / 2;
					}
					
					if (Minigames.animationKind == ANIMATION_KIND_REMOVE_CARDS) {
						realCardX = (Minigames.animationCounter * realCardX + (2000 - Minigames.animationCounter) * dealerCenterX) / 2000;
						realCardY = (Minigames.animationCounter * realCardY + (2000 - Minigames.animationCounter) * dealerCenterY) / 2000;
					}
										
					drawCard(g, realCardX, realCardY, customerCards[f2][f], openCards, true);
					
					xAdd -= cardDistance;
				}
			}
		}
		
		// handle current cards of current customer.
		if (Minigames.animationKind == MinigameBlackjack.ANIMATION_KIND_GIVE_CARDS_CUSTOMERS) {			
			// Uses the same 3-pixel offset per card that run() uses to choose the landing point,
			// so the card in flight lines up with this hand.
			int f = 0;
			int xAdd = (12 * Config.SCALE) / standard_scale;
			int f2 = Minigames.animationCustomer;						
			xAdd += (customerCardsCounter[f2] - 1) * (3 * Config.SCALE / standard_scale);
						
			if (Minigames.animationKind == MinigameBlackjack.ANIMATION_KIND_GIVE_CARDS_CUSTOMERS && Minigames.animationCustomer == f2) {
			}
			
			for (f = 0; f < customerCardsCounter[f2]; f++) {						
				int realCardX = MinigamesDrawFunctions.customerBoxX[f2] + xAdd;
				int realCardY = customerCardY + cardHeight / 2;
				drawCard(g, realCardX, realCardY, customerCards[f2][f], openCards, true);
				xAdd -= (6 * Config.SCALE) / standard_scale;
			}
		}
		
		// With PSX controls the dealer row is drawn lower by a sixth of a card and before the
		// selectable cards, so these cover it.
		if (J2MEActivity.getInstance().hasPSXControls()) {
			drawCenterCards(g, dealerCenterX, cardHeight / 6 + dealerCenterY, cardHeight / 6 + centerCardCenterY, openCards);
			drawPlayerCards(g, dealerCenterX, dealerCenterY, openCards);
		} else {
			drawPlayerCards(g, dealerCenterX, dealerCenterY, openCards);
			drawCenterCards(g, dealerCenterX, dealerCenterY, centerCardCenterY, openCards);
		}
		if (drawCurrentCard) {
			// Linear move from start (counter 2000) to destination (counter 0); at counter 500 the
			// card is three quarters of the way there.
			int icurrentCardX = (currentCardX * Minigames.animationCounter + currentCardDestX * (2000 - Minigames.animationCounter)) / 2000;
			int icurrentCardY = (currentCardY * Minigames.animationCounter + currentCardDestY * (2000 - Minigames.animationCounter)) / 2000;
			drawCard(g, icurrentCardX, icurrentCardY, currentCard, true, true);
		}		
		
		// Each customer box shows its coins side by side, 8 scaled pixels apart; coins of the
		// animated customer move depending on the current step.
		for (int f2 = 0; f2 < Minigames.minigameCustomersAmmount; f2++) {
			int coinX = MinigamesDrawFunctions.customerBoxX[f2] + 12 * Config.SCALE / standard_scale;
			int coinY = MinigamesDrawFunctions.customerBoxY[f2] + 8 * Config.SCALE / standard_scale;
						
			// customer box
			Gfx.drawImage(g, MinigamesDrawFunctions.customerBoxX[f2], MinigamesDrawFunctions.customerBoxY[f2] + (10 * Config.SCALE) / standard_scale, 59, 
					0, 20);
			
			for (int f = 0; f < MAX_COINS; f++) {
				if (customerCoins[f2][f] > 0) {
					int customerCashLeft = MinigamesDrawFunctions.customerBoxX[f2] + (5 * Config.SCALE) / standard_scale + (8 * Config.SCALE) * f / standard_scale;
					
					int coinYPos = MinigamesDrawFunctions.customerBoxY[f2] + (16 * Config.SCALE) / standard_scale;
					// Lost coins slide to the dealer's area, kept or won coins slide to the box's
					// coin point, and while betting they move out from that point into their
					// slots.
					if (Minigames.animationCustomer == f2) {
						if (Minigames.animationKind == ANIMATION_KIND_CASH_COLLECT) {
							int targetY = centerCardTopY + cardHeight / 2 + (14 * Config.SCALE) / standard_scale + boxOffsetY;
							customerCashLeft = (Minigames.animationCounter * customerCashLeft + (2000 - Minigames.animationCounter) * dealerCenterX) / 2000;
							coinYPos = (Minigames.animationCounter * coinYPos + (2000 - Minigames.animationCounter) * targetY) / 2000;
						}
						
						if (Minigames.animationKind == ANIMATION_KIND_CASH_OUTPUT || Minigames.animationKind == ANIMATION_KIND_CASH_KEEP) {
							customerCashLeft = (Minigames.animationCounter * customerCashLeft + (2000 - Minigames.animationCounter) * coinX) / 2000;
							coinYPos = (Minigames.animationCounter * coinYPos + (2000 - Minigames.animationCounter) * coinY) / 2000;
						}
						if (Minigames.animationKind == ANIMATION_KIND_SET_MONEY) {
							customerCashLeft = (Minigames.animationCounter * coinX + (2000 - Minigames.animationCounter) * customerCashLeft) / 2000;
							coinYPos = (Minigames.animationCounter * coinY + (2000 - Minigames.animationCounter) * coinYPos) / 2000;
						}
					}
					
					MinigamesDrawFunctions.drawCoin(g, customerCashLeft, coinYPos, customerCoins[f2][f], f2);
					
					// Winners and blackjack customers also get a matching coin moving from the
					// dealer's area to their box, showing the payout.
					if (customerIsInGame[f2] == CUSTOMER_STATE_BLACKJACK || customerIsInGame[f2] == CUSTOMER_STATE_WON) {
						
						int dealerCenterX2 = Gfx.canvasWidth / 2 + (f-1) * (6 * Config.SCALE) / standard_scale;
						int dealerCenterY2 = centerCardTopY + cardHeight / 2 + (10 * Config.SCALE) / standard_scale + boxOffsetY;

						// The paid coins fan out 2 scaled pixels apart at the destination and 6
						// apart at the source.
						dealerCenterX2 = (Minigames.animationCounter * dealerCenterX2 + ((f - 1) * ((2 * Config.SCALE) / standard_scale) + coinX) * (2000 - Minigames.animationCounter)) / 2000;
						dealerCenterY2 = (Minigames.animationCounter * dealerCenterY2 + (2000 - Minigames.animationCounter) * coinY) / 2000;
						MinigamesDrawFunctions.drawCoin(g, dealerCenterX2, dealerCenterY2, customerCoins[f2][f], f2);
					}

				}
			}
		}
		int dealerDrawY;
		dealerDrawY = centerCardTopY + cardHeight / 2 + (10 * Config.SCALE) / standard_scale + boxOffsetY;
		int dealerDrawX = Gfx.canvasWidth / 2;
		
		if (J2MEActivity.getInstance().hasPSXControls()) {
			dealerDrawY = centerCardTopY + cardHeight / 3;
		}
		if (Minigames.selectionRunning && Minigames.selectionTimer > 0 && Minigames.timeLimit) {
			Gfx.drawImage(g, dealerDrawX, dealerDrawY + (10 * Config.SCALE) / standard_scale, 59, 0, 3);
			MinigamesDrawFunctions.drawTimer(g, Gfx.canvasWidth / 2, dealerDrawY + (11 * Config.SCALE) / standard_scale, Minigames.selectionTimer / Minigames.getMinigameFrameMultiplier() / 10);
		}
		
		// The score is always drawn, since dealerscore starts at 0 and only grows.
		if (dealerscore >= 0) {
			Gfx.drawImage(g, dealerDrawX, dealerDrawY + (0 * Config.SCALE) / standard_scale, 58, 0, 3);
			Gfx.drawNumber(g, dealerDrawX, dealerDrawY - (1 * Config.SCALE / 4), dealerscore, 3, 64);
			// At 22 or more, a bust sign cycles over four animation steps, using image 53 for one
			// step and image 54 with changing transforms for the others.
			if (dealerscore >= 22) {
				int bImg = 53;
				int bTrans = Minigames.minigameAnim / Minigames.getMinigameFrameMultiplier() % 4; 
				if (bTrans > 0) {
					bTrans--;
					bImg++;
					if (bTrans == 2) {
						bTrans = 0;
					}
				}
				Gfx.drawImage(g, dealerDrawX, dealerDrawY - (1 * Config.SCALE / 4), bImg, bTrans, 3);
			}

			// A two-card 21 shows the blackjack sign, cycling image 55 and then image 56 with
			// transforms 0 and 1.
			if (dealerscore == 21 && dealercardsCounter == 2) {
				int bImg = 55;
				int bTrans = Minigames.minigameAnim / Minigames.getMinigameFrameMultiplier() % 3; 
				if (bTrans > 0) {
					bTrans--;
					bImg++;
				}
				Gfx.drawImage(g, dealerDrawX, dealerDrawY - (1 * Config.SCALE / 4), bImg, bTrans, 3);
			}
		}
	}
	
}
