package com.hg.casinocrime.game;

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

import java.util.function.BooleanSupplier;

/**
 * Job 14, employees, played by taps on the game surface in a free game of area 3: hire one at the telephone, send
 * the new employee to host the blackjack table, then fire the employee.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = Host.SCREEN, shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class EmployeeJobsTest {
	private final Host h = new Host();

	@After
	public void end() {
		h.finish();
	}

	@Test
	public void employeeIsHiredAtThePhoneSentToATableAndFired() {
		enterFreeGame(15, "Area 4");
		final int phone = objectWithFunction(8);
		final int table = objectWithFunction(10);

		// the phone's use tab lists the job seekers; OK calls the first: the player walks to the phone and hires
		openActions(phone);
		assertEquals(ListControl.ACTION_USE, ListControl.optionList[0]);
		tapBox(Pointer.POINTER_HORIZONTAL_TAB_BOX_1);
		waitUntil("the job seekers",
				() -> Game.employeeSelectMode && Game.employeeSelectModeKind == Game.EMPLOYEE_SELECT_MODE_CALL_TO_HIRE);
		final int kind = ListControl.employeeSelectListPersons[ListControl.employeePersonSlot];
		final int price = DesignGameData.employeeKinds[kind][5];
		assertEquals(0, Game.statsCashSpendForEmployees[Game.currentDay % 7]);
		tapBox(Pointer.POINTER_EMPLOYEE_OK);
		acceptBox(Game.GLOBAL_INFO_MODE_EMPLOYEE_HIRED);
		waitUntil("the employee arrives and is hired",
				() -> Game.employeeList[kind] == AIControl.EMPLOYEE_STATUS_HIRED);
		assertEquals("the hire price is paid", price, Game.statsCashSpendForEmployees[Game.currentDay % 7]);
		int e = 0;
		while (AIControl.employees[e][AIControl.EMPLOYEE_STATUS] != AIControl.EMPLOYEE_STATUS_HIRED) {
			e++;
		}
		final int person = AIControl.employees[e][AIControl.EMPLOYEE_BASE_REF];

		// the table's employee tab lists the hired staff; OK sends the employee to host the table
		openActions(table);
		assertEquals(ListControl.ACTION_EMPLOYEE_USE, ListControl.optionList[1]);
		tapBox(Pointer.POINTER_HORIZONTAL_TAB_BOX_1 + 1);
		waitUntil("employee use picked", () -> ListControl.optionSlot == 1);
		tapBox(Pointer.POINTER_HORIZONTAL_TAB_BOX_1 + 1);
		waitUntil("the hired staff",
				() -> Game.employeeSelectMode && Game.employeeSelectModeKind == Game.EMPLOYEE_SELECT_MODE_SEND_TO_WORK);
		tapBox(Pointer.POINTER_EMPLOYEE_OK);
		waitUntil("the employee hosts the table", () -> MovingObjects.people[person][14] == 30
				&& MovingObjects.people[person][25] == table
				&& StaticObjects.objectList[StaticObjects.STATIC_OBJECT_USE_STATUS_SERVER][table] == 2);

		// a tap on the employee asks whether to fire; OK sends the employee away and frees the table
		tapField(MovingObjects.people[person][1], MovingObjects.people[person][2]);
		acceptBox(Game.GLOBAL_INFO_MODE_ASK_FOR_FIRE);
		assertEquals(AIControl.EMPLOYEE_STATUS_LOOKING_FOR_JOB_AND_CALLABLE,
				AIControl.employees[e][AIControl.EMPLOYEE_STATUS]);
		assertEquals(AIControl.EMPLOYEE_STATUS_LOOKING_FOR_JOB_AND_CALLABLE, Game.employeeList[kind]);
		assertEquals("walks out", 111, MovingObjects.people[person][14]);
		assertEquals(0, StaticObjects.objectList[StaticObjects.STATIC_OBJECT_USE_STATUS_SERVER][table]);
	}

	private static int objectWithFunction(int func) {
		for (int id = 0; id < StaticObjects.MAX_OBJECTS; id++) {
			if (StaticObjects.objectList[StaticObjects.STATIC_OBJECT_KIND][id] > 0
					&& StaticObjects.objectList[StaticObjects.STATIC_OBJECT_FUNCTION][id] == func) {
				return id;
			}
		}
		throw new AssertionError("no object of function " + func);
	}

	/** Taps the object (on a field of it that shows well inside the screen) and waits for its action tabs. */
	private void openActions(int id) {
		int kind = StaticObjects.objectList[StaticObjects.STATIC_OBJECT_KIND][id];
		for (int x = 0; x < 2; x++) {
			for (int y = 0; y < 2; y++) {
				int fx = StaticObjects.objectList[StaticObjects.STATIC_OBJECT_X][id] + x;
				int fy = StaticObjects.objectList[StaticObjects.STATIC_OBJECT_Y][id] + y;
				int[] p = fieldCentre(fx, fy);
				if (StaticObjects.getObjectIDAtPosition(fx, fy) == id && p[0] > 20 && p[0] < Gfx.canvasWidth - 20
						&& p[1] > 80 && p[1] < Gfx.canvasHeight - 80) {
					tapField(fx, fy);
					waitUntil("the actions of the object", () -> Game.optionMode && Game.interactionObject == id);
					return;
				}
			}
		}
		throw new AssertionError("object " + kind + " is not on the screen");
	}

	/** Waits for the info box of this kind to stand open, taps it (OK) and waits for it to close. */
	private void acceptBox(int kind) {
		waitUntil("info box " + kind,
				() -> Game.globalInfoMode && Game.globalInfoModeKind == kind && Game.globalInfoBoxDirection == 0);
		tapBox(Pointer.POINTER_INFO_TEXT_BOX);
		waitUntil("info box " + kind + " closes", () -> !Game.globalInfoMode);
	}

	// ------------------------------------------------------------------------------------------------------------

	/** From the main menu into a free game of the area (areasPlayed lists it), past character creation. */
	private void enterFreeGame(int areasPlayed, String area) {
		h.startAndPlay();
		for (int i = 0; i < 600 && h.findVisible("Highscore") == null; i++) {
			h.waitFrames(1);
		}
		SaveGame.areasPlayed = areasPlayed;
		h.click("Play");
		h.click("Free game");
		h.click(area);
		waitUntil("character creation is offered", () -> Game.globalInfoMode && Game.globalInfoBoxDirection == 0);
		tapBox(Pointer.POINTER_INFO_TEXT_BOX);
		waitUntil("character creation", () -> Game.charCreateMode && !Game.globalInfoMode);
		tapBox(Pointer.POINTER_LSK_BOX);
		waitUntil("the map", () -> !GameData.timeFreezeModes());
	}

	private void waitUntil(String what, BooleanSupplier done) {
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			h.waitFrames(1);
		}
		assertTrue(what, done.getAsBoolean());
		// taps go where the last frame drew things: let it draw what the game shows now
		h.waitFrames(2);
	}

	private void tapBox(int box) {
		int[] b = Pointer.pointerBox[box];
		for (int i = 0; i < 20 && b[0] < 0; i++) {
			h.waitFrames(1);
		}
		h.tap((b[0] + b[2]) / 2, (b[1] + b[3]) / 2);
	}

	private static int[] fieldCentre(int fx, int fy) {
		int c = GameData.getCameraPosition(fx, fy);
		return new int[] { c % 8192 - 4096 - Game.cameraX + Gfx.canvasWidth / 2,
				c / 8192 - 4096 - Game.cameraY + Gfx.canvasHeight / 2 };
	}

	private void tapField(int fx, int fy) {
		int[] p = fieldCentre(fx, fy);
		h.tap(p[0], p[1]);
	}

}
