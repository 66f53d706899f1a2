package com.hg.casinocrime.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hg.casinocrime.host.Host;
import com.hg.casinocrime.host.ShadowGameSurface;
import com.hg.casinocrime.util.Language;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * In a free game in area 2, which starts with a bar and a phone: an employee called at the phone walks in and
 * is taken on, guests come in, drink at the bar and pay; then the day ends with its report, and rent and wages are
 * paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = Host.SCREEN, shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class CustomerDayJobsTest {
	private final Host h = new Host();
	private final GameDriver d = new GameDriver(h);

	@After
	public void end() {
		h.finish();
	}

	@Test
	public void guestsPayAtTheBarAndTheDayEndsWithItsReportRentAndWages() {
		// the campaign's first two areas count as finished, so the free game offers area 2
		d.enterFreeGame(3, "Area 2");
		final int start = stableMoney();
		final int sales = Game.statsCashMadeByOthers[1];

		// the phone's first action (the left soft key) lists the job seekers; fire (d-pad centre) calls the first
		int phone = GameDriver.objectWithFunction(8);
		d.tapFieldInView(StaticObjects.objectList[StaticObjects.STATIC_OBJECT_X][phone],
				StaticObjects.objectList[StaticObjects.STATIC_OBJECT_Y][phone]);
		d.waitUntil("the phone's actions", () -> Game.optionMode && Game.interactionObject == phone);
		h.key(99);
		d.waitUntil("the job seekers", () -> Game.employeeSelectMode);
		h.key(23);
		// guests come
		Game.customerSpawnTimer = 1;
		d.waitFor("an employee is taken on and guests pay", 1600,
				() -> hired() >= 0 && Game.statsCashMadeByOthers[1] > sales, this::thirstyGuestsAndTheHireBoxClosed);
		final int employee = hired();
		final int hire = AIControl.employees[employee][AIControl.EMPLOYEE_CASH_TO_HIRE];
		// money settles at the start plus the sales less the hiring cost (guests keep buying meanwhile)
		d.waitUntil("the guests' drinks are paid, and the hiring cost",
				() -> Game.money + Game.outstandingMoney == start + Game.statsCashMadeByOthers[1] - sales - hire);

		// the day ends: the world is held still by the mission stats box (key Y) while the day counter is set to its
		// end, and goes on when the back key closes the box
		h.key(100);
		d.waitUntil("the mission stats", () -> GameDriver.infoBox(Game.GLOBAL_INFO_MODE_MISSION_STATS_BY_STAR));
		int before = stableMoney();
		Game.currentDayCounter = Game.durationPerDay;
		h.key(4);
		d.waitUntil("the daily report", () -> GameDriver.infoBox(Game.GLOBAL_INFO_MODE_DAILY_STATS));
		int after = stableMoney();
		int rent = DesignGameData.areaData[1][4];
		int wage = AIControl.employees[employee][AIControl.EMPLOYEE_WAGE];
		String report = boxText();
		assertEquals(2, Game.currentDay);
		assertTrue(report, report.contains(Language.get(65729) + ": $-" + rent));
		assertTrue(report, report.contains(Language.get(5) + ": $-" + (hire + wage)));
		// the sales after the day's end are those of the tick that ended it
		assertEquals("rent and wages are paid", before - rent - wage + Game.statsCashMadeByOthers[2], after);
	}

	/** Makes the guests thirsty and not keen on gambling, and closes the box telling that the employee comes. */
	private void thirstyGuestsAndTheHireBoxClosed() {
		for (int c = 0; c < AIControl.customers.length; c++) {
			if (AIControl.customers[c][AIControl.CUSTOMER_STATUS] == AIControl.STATUS_ACTIVE) {
				AIControl.customers[c][AIControl.CUSTOMER_GAMBLE_PRESSURE] = 0;
				AIControl.customers[c][AIControl.CUSTOMER_FRESHNESS] = 0;
			}
		}
		if (Game.globalInfoMode && Game.globalInfoBoxAnim == 0) {
			assertEquals(Game.GLOBAL_INFO_MODE_EMPLOYEE_HIRED, Game.globalInfoModeKind);
			h.key(99);
		}
	}

	/** The employee slot of the one taken on, or -1. */
	private static int hired() {
		for (int e = 0; e < AIControl.employees.length; e++) {
			if (AIControl.employees[e][AIControl.EMPLOYEE_STATUS] == AIControl.EMPLOYEE_STATUS_HIRED) {
				return e;
			}
		}
		return -1;
	}

	/** Money and outstanding money summed, read when two reads a frame apart agree. */
	private int stableMoney() {
		final int[] last = { Integer.MIN_VALUE };
		d.waitUntil("money settles", () -> {
			int now = Game.money + Game.outstandingMoney;
			boolean same = now == last[0];
			last[0] = now;
			return same;
		});
		return last[0];
	}

	/** The texts the open info box shows, one line after another. */
	private static String boxText() {
		StringBuilder sb = new StringBuilder();
		for (Object o : Game.globalInfoBox.content) {
			if (o instanceof String) {
				sb.append(o).append('\n');
			} else if (o instanceof SmartboxElementImageTextPair) {
				for (String s : ((SmartboxElementImageTextPair) o).Text) {
					sb.append(s).append('\n');
				}
			}
		}
		return sb.toString();
	}
}
