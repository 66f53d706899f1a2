package com.hg.casinocrime.game;

import static com.hg.casinocrime.game.MovingObjects.people;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hg.casinocrime.host.Host;
import com.hg.casinocrime.host.ShadowGameSurface;
import com.hg.casinocrime.util.Gfx;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;

/**
 * Stealing, in a free game in area 0 with a slot machine from the shop: a tap on a guest playing at it offers the tabs
 * Steal and Info; Steal sends the player over, who takes some of the guest's cash (the first try always succeeds) into
 * the player's money.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = Host.SCREEN, shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StealJobsTest {
	private final Host h = new Host();
	private final GameDriver d = new GameDriver(h);

	@After
	public void end() {
		h.finish();
	}

	@Test
	public void aTapOnAGuestOffersStealAndTheStolenCashIsPaidIn() {
		d.enterFreeGame(1, "Area 1");
		d.buySlotMachine();
		Game.customerSpawnTimer = 1;
		final int[] found = { -1 };
		final int machine = GameDriver.objectWithFunction(11);
		d.waitFor("a guest plays at the slot machine", 1600, () -> (found[0] = guestUsing(machine)) >= 0, () -> { });
		final int guest = found[0];
		// the guest keeps playing while the player comes
		people[guest][MovingObjects.PEOPLE_STRATEGY_COUNTER] = Short.MAX_VALUE;
		final int customer = people[guest][MovingObjects.PEOPLE_KIND] - MovingObjects.PEOPLE_KIND_CUSTOMER;
		final int cash = AIControl.customers[customer][AIControl.CUSTOMER_MONEY];

		d.tapField(people[guest][MovingObjects.PEOPLE_X_POS], people[guest][MovingObjects.PEOPLE_Y_POS]);
		d.waitUntil("the guest's tabs", () -> Game.optionMode && Game.selectedMovingObject == guest);
		assertArrayEquals(new byte[] { ListControl.ACTION_STEAL, ListControl.ACTION_INFO },
				Arrays.copyOf(ListControl.optionList, ListControl.optionListLength));
		// the world stands still while the tabs show
		final int start = Game.money + Game.outstandingMoney;
		final int sales = sales();

		d.tapBox(Pointer.POINTER_HORIZONTAL_TAB_BOX_1);
		d.waitUntil("the player reaches the guest and steals", () -> Game.moneyStolen > 0);
		final int stolen = Game.moneyStolen;
		assertTrue("a twentieth to a tenth of the guest's " + cash + ": " + stolen,
				stolen >= Math.max(cash / 20, 1) && stolen <= Math.max(cash / 10, 1));
		assertEquals(stolen, Game.statsCashMadeByStealing[Game.currentDay % 7]);
		d.waitUntil("the stolen cash is paid in, beside the other sales",
				() -> Game.money + Game.outstandingMoney == start + stolen + sales() - sales);

		// a week on, the day's stealing figure starts afresh
		for (int day = 0; day < 7; day++) {
			h.key(100);
			d.waitUntil("the mission stats", () -> GameDriver.infoBox(Game.GLOBAL_INFO_MODE_MISSION_STATS_BY_STAR));
			Game.currentDayCounter = Game.durationPerDay;
			h.key(4);
			d.waitUntil("the daily report", () -> GameDriver.infoBox(Game.GLOBAL_INFO_MODE_DAILY_STATS));
			d.waitFor("the daily report closes", 600, () -> !Game.globalInfoMode, () -> {
				if (GameDriver.infoBox(Game.GLOBAL_INFO_MODE_DAILY_STATS)) {
					d.tapBox(Pointer.POINTER_INFO_TEXT_BOX);
				}
			});
		}
		assertEquals(0, Game.statsCashMadeByStealing[Game.currentDay % 7]);
	}

	private static int sales() {
		return Game.statsCashMadeByOthers[Game.currentDay % 7];
	}

	/** The guest who uses the object on a field without an object, well inside the screen, or -1. */
	private static int guestUsing(int object) {
		for (int p = 1; p < 35; p++) {
			int x = people[p][MovingObjects.PEOPLE_X_POS];
			int y = people[p][MovingObjects.PEOPLE_Y_POS];
			int[] at = GameDriver.fieldCentre(x, y);
			int kind = people[p][MovingObjects.PEOPLE_KIND];
			if (kind >= MovingObjects.PEOPLE_KIND_CUSTOMER && kind < MovingObjects.PEOPLE_KIND_EMPLOYEE
					&& people[p][MovingObjects.PEOPLE_STATUS] == MovingObjects.PEOPLE_STATUS_USE
					&& people[p][MovingObjects.PEOPLE_TARGET_USE_OBJECT] == object
					&& GameData.getMapObject(x, y, false) == 0 && at[0] > 40 && at[0] < Gfx.canvasWidth - 40
					&& at[1] > 120 && at[1] < Gfx.canvasHeight - 200) {
				return p;
			}
		}
		return -1;
	}
}
