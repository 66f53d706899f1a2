package com.hg.casinocrime.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.hg.casinocrime.host.Host;
import com.hg.casinocrime.host.ShadowGameSurface;
import com.hg.casinocrime.util.Gfx;
import com.hg.casinocrime.util.Language;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.function.BooleanSupplier;

/**
 * Job 18, in a free game in area 2, which starts with a bar and a phone: an employee called at the phone walks in and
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
		tapField(StaticObjects.objectList[StaticObjects.STATIC_OBJECT_X][phone],
				StaticObjects.objectList[StaticObjects.STATIC_OBJECT_Y][phone]);
		d.waitUntil("the phone's actions", () -> Game.optionMode && Game.interactionObject == phone);
		h.key(99);
		d.waitUntil("the job seekers", () -> Game.employeeSelectMode);
		h.key(23);
		// guests come
		Game.customerSpawnTimer = 1;
		waitFor("an employee is taken on and guests pay", 1600,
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

	// ---------------------------------------------------------------------------------------------------------------

	/** Taps a field's centre, first dragging the map to bring the field to the screen's middle if it lies near an edge. */
	private void tapField(int fx, int fy) {
		int[] p = GameDriver.fieldCentre(fx, fy);
		if (p[0] < 60 || p[0] > Gfx.canvasWidth - 60 || p[1] < 100 || p[1] > Gfx.canvasHeight - 200) {
			int cx = Gfx.canvasWidth / 2;
			int cy = Gfx.canvasHeight / 2;
			drag(cx + (p[0] - cx) / 2, cy + (p[1] - cy) / 2, cx - (p[0] - cx) / 2, cy - (p[1] - cy) / 2);
			d.waitUntil("the map moves", () -> Game.cameraX == Game.gotoCameraX && Game.cameraY == Game.gotoCameraY);
			p = GameDriver.fieldCentre(fx, fy);
		}
		h.tap(p[0], p[1]);
	}

	/** A finger put down on the game surface at x0,y0, moved to x1,y1 in five steps, and lifted. */
	private void drag(int x0, int y0, int x1, int y1) {
		View window = h.topWindow();
		int[] at = h.screenLocation(h.gameSurface());
		int[] origin = h.windowOrigin(window);
		long down = SystemClock.uptimeMillis();
		for (int step = 0; step <= 6; step++) {
			int k = Math.min(step, 5);
			int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
					at[0] - origin[0] + x0 + (x1 - x0) * k / 5, at[1] - origin[1] + y0 + (y1 - y0) * k / 5, 0);
			e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
			window.dispatchTouchEvent(e);
			e.recycle();
			h.runFor(Host.FRAME_MS * 2);
		}
	}

	/** Runs the device until the condition holds, doing the step between short waits; fails after the frames. */
	private void waitFor(String what, int frames, BooleanSupplier done, Runnable step) {
		for (int waited = 0; !done.getAsBoolean(); waited += 2) {
			assertTrue(what, waited < frames);
			step.run();
			h.waitFrames(2);
		}
	}
}
