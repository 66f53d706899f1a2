package com.hg.casinocrime.menu;

import static com.hg.casinocrime.game.GameDriver.infoBox;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hg.casinocrime.IngameMenuActivity;
import com.hg.casinocrime.game.Game;
import com.hg.casinocrime.game.SaveGame;
import com.hg.casinocrime.host.Host;
import com.hg.casinocrime.host.ShadowGameSurface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;

/**
 * The free game. The area select lists the areas the availability record marks as finished, a new game
 * starts in the picked area, and after quitting with a save, Continue brings the free save back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = Host.SCREEN, shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class FreeGameJobsTest {
	private final Host h = new Host();

	@After
	public void end() {
		h.finish();
	}

	@Test
	public void areaSelectListsFinishedAreasNewGameStartsThereAndContinueLoadsTheFreeSave() {
		h.start();
		// the availability record an earlier run left: areas 0 and 1 finished, no save
		SaveGame.saveGameTime = new int[4][5];
		SaveGame.areasPlayed = 3;
		assertTrue(SaveGame.writeAvailable());
		SaveGame.areasPlayed = 0;

		h.click("Play"); // the more-games screen
		h.click("Play");
		h.click("Free game");
		h.until("the area select", () -> h.findVisible("Area 1") != null);
		assertEquals(Arrays.asList("Area 1", "Area 2"), h.visibleTexts());

		h.click("Area 2");
		h.until("area 1 opens with character creation", () -> infoBox(Game.GLOBAL_INFO_MODE_CHAR_CREATION));
		assertTrue(Game.gameModeFree);
		assertEquals(1, Game.area);
		assertEquals("no mission end", 99999, Game.missionLastDay);

		h.tap(234, 673); // the box's OK
		h.until("the character creation screen", () -> Game.charCreateMode);
		Game.money = 4321; // a sum to find in the save
		ActivityController<IngameMenuActivity> menu = h.openIngameMenu();
		h.click("Quit");
		h.click("Yes"); // quit saving the game
		h.closeIngameMenu(menu);
		// what is in memory now must not count: the save has to bring area and money back
		Game.money = 0;
		Game.area = 0;

		h.click("Play");
		h.click("Free game");
		h.click("Continue");
		h.until("the free save is loaded", () -> Game.area == 1 && h.gameSurface() != null);
		assertTrue(Game.gameModeFree);
		assertEquals(4321, Game.money);
	}
}
