package com.hg.casinocrime.game;

import static com.hg.casinocrime.game.GameDriver.objectWithFunction;
import static org.junit.Assert.assertEquals;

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
 * Employees, played by taps on the game surface in a free game of area 3: hire one at the telephone, send
 * the new employee to host the blackjack table, then fire the employee.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = Host.SCREEN, shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class EmployeeJobsTest {
	private final Host h = new Host();
	private final GameDriver driver = new GameDriver(h);

	@After
	public void end() {
		h.finish();
	}

	@Test
	public void employeeIsHiredAtThePhoneSentToATableAndFired() {
		driver.enterFreeGame(15, "Area 4");
		final int phone = objectWithFunction(8);
		final int table = objectWithFunction(10);

		// the phone's use tab lists the job seekers; OK calls the first: the player walks to the phone and hires
		driver.openActions(phone);
		assertEquals(ListControl.ACTION_USE, ListControl.optionList[0]);
		driver.tapBox(Pointer.POINTER_HORIZONTAL_TAB_BOX_1);
		driver.waitUntil("the job seekers",
				() -> Game.employeeSelectMode && Game.employeeSelectModeKind == Game.EMPLOYEE_SELECT_MODE_CALL_TO_HIRE);
		final int kind = ListControl.employeeSelectListPersons[ListControl.employeePersonSlot];
		final int price = DesignGameData.employeeKinds[kind][5];
		assertEquals(0, Game.statsCashSpendForEmployees[Game.currentDay % 7]);
		driver.tapBox(Pointer.POINTER_EMPLOYEE_OK);
		driver.acceptBox(Game.GLOBAL_INFO_MODE_EMPLOYEE_HIRED);
		driver.waitUntil("the employee arrives and is hired",
				() -> Game.employeeList[kind] == AIControl.EMPLOYEE_STATUS_HIRED);
		assertEquals("the hire price is paid", price, Game.statsCashSpendForEmployees[Game.currentDay % 7]);
		int e = 0;
		while (AIControl.employees[e][AIControl.EMPLOYEE_STATUS] != AIControl.EMPLOYEE_STATUS_HIRED) {
			e++;
		}
		final int person = AIControl.employees[e][AIControl.EMPLOYEE_BASE_REF];

		// the table's employee tab lists the hired staff; OK sends the employee to host the table
		driver.openActions(table);
		assertEquals(ListControl.ACTION_EMPLOYEE_USE, ListControl.optionList[1]);
		driver.tapBox(Pointer.POINTER_HORIZONTAL_TAB_BOX_1 + 1);
		driver.waitUntil("employee use picked", () -> ListControl.optionSlot == 1);
		driver.tapBox(Pointer.POINTER_HORIZONTAL_TAB_BOX_1 + 1);
		driver.waitUntil("the hired staff",
				() -> Game.employeeSelectMode && Game.employeeSelectModeKind == Game.EMPLOYEE_SELECT_MODE_SEND_TO_WORK);
		driver.tapBox(Pointer.POINTER_EMPLOYEE_OK);
		driver.waitUntil("the employee hosts the table", () -> MovingObjects.people[person][14] == 30
				&& MovingObjects.people[person][25] == table
				&& StaticObjects.objectList[StaticObjects.STATIC_OBJECT_USE_STATUS_SERVER][table] == 2);

		// a tap on the employee asks whether to fire; OK sends the employee away and frees the table
		driver.tapField(MovingObjects.people[person][1], MovingObjects.people[person][2]);
		driver.acceptBox(Game.GLOBAL_INFO_MODE_ASK_FOR_FIRE);
		assertEquals(AIControl.EMPLOYEE_STATUS_LOOKING_FOR_JOB_AND_CALLABLE,
				AIControl.employees[e][AIControl.EMPLOYEE_STATUS]);
		assertEquals(AIControl.EMPLOYEE_STATUS_LOOKING_FOR_JOB_AND_CALLABLE, Game.employeeList[kind]);
		assertEquals("walks out", 111, MovingObjects.people[person][14]);
		assertEquals(0, StaticObjects.objectList[StaticObjects.STATIC_OBJECT_USE_STATUS_SERVER][table]);
	}
}
