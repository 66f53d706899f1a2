package com.hg.casinocrime.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hg.casinocrime.host.Host;
import com.hg.casinocrime.host.ShadowGameSurface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The player deals roulette and blackjack at area 1's own tables (a campaign without tips), plays a game to
 * its end through taps on the offered numbers or cards, and aborts the next game with the right soft key. Each abort
 * must book a lost game of its own kind. The test plays to win at roulette and to lose at blackjack, choosing a side
 * slot (a cheat) only while the cheat meter is at or below its critical border, where no bust is possible; whichever
 * way a game ends, its booking must match.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = Host.SCREEN, shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class MinigameJobsTest {
	private static final int ROULETTE = 1;
	private static final int BLACKJACK = 2;

	private final Host h = new Host();
	private final GameDriver d = new GameDriver(h);

	@After
	public void end() {
		h.finish();
	}

	@Test
	public void rouletteAndBlackjackArePlayedAndAbortedByThePlayer() {
		h.startAndPlay();
		h.click("Play");
		h.click("No");
		d.waitFor("the map", 400, () -> MovingObjects.people != null && !GameData.timeFreezeModes(), () -> {
			// character creation and the briefing: OK (the left soft key) on each
			if (Game.charCreateMode || Game.globalInfoMode && Game.globalInfoBoxAnim == 0) {
				h.key(99);
			}
		});
		playThenAbort(ROULETTE, 1, Game.GLOBAL_INFO_MODE_ABBORT_MINIGAME_ROULETTE);
		playThenAbort(BLACKJACK, -1, Game.GLOBAL_INFO_MODE_ABBORT_MINIGAME_BLACKJACK);
	}

	/** Plays a game of the style to its end and checks how it is booked, then aborts the next game at that table. */
	private void playThenAbort(int style, int goal, int abortBox) {
		int[] before = tally(style);
		int money = Game.money + Game.outstandingMoney;
		int cash = playGame(style, goal);
		int n = Minigames.minigameCustomersAmmount;
		int[] after = tally(style);
		if (cash >= 0) {
			assertEquals("a won game counts for each guest", before[0] + n, after[0]);
			assertEquals(before[2] + n, after[2]);
			assertEquals(before[1], after[1]);
		} else {
			assertEquals("a lost game counts for each guest", before[1] + n, after[1]);
			assertTrue(after[3] > before[3]);
			assertEquals(before[0], after[0]);
		}
		assertEquals("money moves by the game's cash", money + cash, Game.money);
		assertEquals("and so do the day's stats of the game", before[4] + cash, after[4]);

		before = tally(style);
		int[] other = tally(3 - style);
		money = Game.money;
		hostTable(style);
		d.waitFor("the intro is read", 100, () -> !Minigames.infoEventRunning, () -> d.tapBox(Pointer.POINTER_INFO_TEXT_BOX));
		d.tapBox(Pointer.POINTER_RSK_BOX);
		d.acceptBox(abortBox);
		after = tally(style);
		assertFalse(Game.minigameRouletteMode || Game.minigameBlackjackMode);
		assertEquals("the aborted game is booked as lost, of its own kind",
				before[1] + Minigames.minigameCustomersAmmount, after[1]);
		assertEquals("and not as the other game", other[1], tally(3 - style)[1]);
		assertEquals(before[0], after[0]);
		assertEquals(before[3], after[3]);
		assertEquals(money, Game.money);
	}

	/** For roulette or blackjack: games won, lost, won by the player, lost by the player, today's cash. */
	private static int[] tally(int style) {
		int day = Game.currentDay % 7;
		if (style == ROULETTE) {
			return new int[] { Game.rouletteWon, Game.rouletteLost, Game.playerRouletteWon, Game.playerRouletteLost,
					Game.statsCashMadeByRoulette[day] };
		}
		return new int[] { Game.blackjackWon, Game.blackjackLost, Game.playerBlackjackWon, Game.playerBlackjackLost,
				Game.statsCashMadeByBlackjack[day] };
	}

	private static boolean playing(int style) {
		return style == ROULETTE ? Game.minigameRouletteMode : Game.minigameBlackjackMode;
	}

	/** Lets the player host the table (tap it; the left soft key uses it) and waits for a guest to start a game. */
	private void hostTable(int style) {
		int table = GameDriver.objectWithFunction(style == ROULETTE ? 9 : 10);
		d.tapFieldInView(StaticObjects.objectList[StaticObjects.STATIC_OBJECT_X][table],
				StaticObjects.objectList[StaticObjects.STATIC_OBJECT_Y][table]);
		d.waitUntil("the table's actions", () -> Game.optionMode && Game.interactionObject == table);
		h.key(99);
		assertEquals(table, Game.playerActionUseObject);
		d.waitFor("a game starts", 2000, () -> playing(style), () -> guestsWant(style));
	}

	/** Guests come (a new one soon while fewer than two are in) and want to play this game and no other. */
	private static void guestsWant(int style) {
		if (AIControl.ammountOfCustomers < 2 && Game.customerSpawnTimer > 20) {
			Game.customerSpawnTimer = 1;
		}
		for (int c = 0; c < AIControl.customers.length; c++) {
			if (AIControl.customers[c][AIControl.CUSTOMER_STATUS] == AIControl.STATUS_ACTIVE) {
				AIControl.customers[c][AIControl.CUSTOMER_WANTS_SLOTMACHINE] = 0;
				AIControl.customers[c][AIControl.CUSTOMER_WANTS_ROULETTE] = (short) (style == ROULETTE ? 10 : 0);
				AIControl.customers[c][AIControl.CUSTOMER_WANTS_BLACKJACK] = (short) (style == ROULETTE ? 0 : 10);
				AIControl.customers[c][AIControl.CUSTOMER_GAMBLE_PRESSURE] = 9000;
			}
		}
	}

	/** Plays a whole game, aiming the house result at the goal's sign; returns the game's cash once it is paid in. */
	private int playGame(int style, int goal) {
		hostTable(style);
		d.waitFor("the game ends", 6000, () -> !playing(style), () -> {
			if (Minigames.infoEventRunning && !Minigames.infoEventCountdown) {
				d.tapBox(Pointer.POINTER_INFO_TEXT_BOX);
			} else if (Minigames.selectionRunning) {
				d.tapBox(Pointer.POINTER_MINIGAME_LEFT + choose(style, goal));
			}
			// the next guest comes meanwhile, for the abort
			guestsWant(style);
		});
		int cash = Minigames.gotoCash;
		d.waitUntil("the cash is paid in", () -> Game.outstandingMoney == 0);
		return cash;
	}

	/**
	 * The slot (0 left, 1 centre, 2 right) whose number or card gives the house the best result for the goal. A side
	 * slot is a cheat; it is taken only while the cheat meter is at or below the critical border, where
	 * Minigames.checkForBust rolls nothing.
	 */
	private static int choose(int style, int goal) {
		int[] value = new int[3];
		for (int i = 0; i < 3; i++) {
			value[i] = goal * (style == ROULETTE ? rouletteHouseResult(MinigameRoulette.ballSlot[i])
					: blackjackHouseResult(MinigameBlackjack.cardSlot[i]));
		}
		int best = 1;
		if (Minigames.cheatLevel <= Minigames.cheatLevelCritBorder
				&& Minigames.gotoCheatLevel <= Minigames.cheatLevelCritBorder) {
			for (int i = 0; i < 3; i += 2) {
				if (value[i] > value[best]) {
					best = i;
				}
			}
		}
		return best;
	}

	/** What the house gains (loses when negative) on the coins in play if the ball lands on this number. */
	private static int rouletteHouseResult(int number) {
		int sum = 0;
		for (int e = 0; e < Minigames.minigameCustomersAmmount; e++) {
			for (int i = 0; i < MinigameRoulette.MAX_COINS; i++) {
				int coin = MinigameRoulette.customerCoinsValue[e][i];
				if (coin > 0 && MinigameRoulette.customerCoinsSet[e][i] >= 0) {
					sum += MinigameRoulette.isSelectionWinning(MinigameRoulette.customerCoinsSet[e][i], number) ? -coin : coin;
				}
			}
		}
		return sum;
	}

	/**
	 * What the house gains, times 10, on the bets still in play if the dealer takes this card and stands; a card that
	 * leaves the dealer below 17 counts 1, as the dealer draws again.
	 */
	private static int blackjackHouseResult(int card) {
		int v = MinigameBlackjack.getCardValue(card);
		int dealer = MinigameBlackjack.dealerscore + v;
		if (dealer > 21 && (MinigameBlackjack.dealerAces > 0 || v == 11)) {
			dealer -= 10;
		}
		if (dealer < 17) {
			return 1;
		}
		int sum = 0;
		for (int f = 0; f < Minigames.minigameCustomersAmmount; f++) {
			if (MinigameBlackjack.customerIsInGame[f] == MinigameBlackjack.CUSTOMER_STATE_ACTIVE) {
				int score = Minigames.customerScore[f];
				if (dealer > 21 || dealer < score) {
					sum -= MinigameBlackjack.customerBet[f];
				} else if (dealer > score) {
					sum += MinigameBlackjack.customerBet[f];
				}
			}
		}
		return sum * 10;
	}
}
