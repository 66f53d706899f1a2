package com.hg.casinocrime.game;

import static com.hg.casinocrime.game.GameDriver.objectWithFunction;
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
 * Research and the jackpot, played by taps on the game surface in a free game of area 0: the player researches a cheat
 * upgrade at the research table to its end, then sets the jackpot share at a slot machine bought in the shop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = Host.SCREEN, shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class ResearchJackpotJobsTest {
	private final Host h = new Host();
	private final GameDriver driver = new GameDriver(h);

	@After
	public void end() {
		h.finish();
	}

	@Test
	public void cheatUpgradeIsResearchedAndJackpotShareSet() {
		driver.enterFreeGame(1, "Area 1");

		// research: the table's use tab opens the upgrade list, the first open upgrade is preselected; a tap on it
		// sends the player to the table, who works on it until the box tells it is done
		final int desk = objectWithFunction(12);
		driver.openActions(desk);
		assertEquals(ListControl.ACTION_USE, ListControl.optionList[0]);
		driver.tapBox(Pointer.POINTER_HORIZONTAL_TAB_BOX_1);
		driver.waitUntil("the upgrade list", () -> Game.researchListMode);
		final int upgrade = ListControl.researchList[ListControl.researchSlot + ListControl.researchSlotOffset];
		assertFalse(ListControl.isListItemAvailable(ListControl.LIST_CHEAT_UPGRADES, upgrade));
		driver.tapBox(Pointer.POINTER_MULTI_SELECTION_BOX_1 + ListControl.researchSlot);
		driver.waitUntil("the player goes to research",
				() -> !Game.researchListMode && Game.playerAttribute == upgrade);
		// the work left, shortened so that it ends within a few ticks of research
		ListControl.cheatUpgradeAvailable[upgrade] = 5 * Game.playerTechResearchSkill;
		driver.acceptBox(Game.GLOBAL_INFO_MODE_CHEAT_RESEARCHED);
		assertTrue(ListControl.isListItemAvailable(ListControl.LIST_CHEAT_UPGRADES, upgrade));
		assertEquals(1, Game.cheatUpgradesResearched);
		assertEquals(upgrade, Game.lastCheatUpgradeResearched);
		assertEquals(0, Game.playerAction);

		// a slot machine from the shop (first item of the first tab), placed on a free field
		driver.buySlotMachine();

		// jackpot: the machine's use tab opens the share slider at 50%; a tap on the bar picks 80%, a tap on the
		// panel sends the player to the machine, who sets it there
		assertEquals(50, Game.jackpotShare);
		driver.openActions(objectWithFunction(11));
		assertEquals(ListControl.ACTION_USE, ListControl.optionList[0]);
		driver.tapBox(Pointer.POINTER_HORIZONTAL_TAB_BOX_1);
		driver.waitUntil("the jackpot slider", () -> Game.jackpotSetMode && ListControl.currentJackpotSetting == 5);
		int[] bar = Pointer.pointerBox[Pointer.POINTER_JACKPOT_BAR];
		h.tap(bar[0] + (bar[2] - bar[0]) * 8 / ListControl.maxJackpotSetting, (bar[1] + bar[3]) / 2);
		driver.waitUntil("80% picked", () -> ListControl.currentJackpotSetting == 8);
		assertEquals("not set before the player is there", 50, Game.jackpotShare);
		driver.tapBox(Pointer.POINTER_WARE_REFILL_SCREEN);
		driver.acceptBox(Game.GLOBAL_INFO_MODE_JACKPOT_SET);
		assertEquals(80, Game.jackpotShare);
	}
}
