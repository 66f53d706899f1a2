package com.hg.casinocrime.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.hg.casinocrime.IngameMenuActivity;
import com.hg.casinocrime.game.Game;
import com.hg.casinocrime.game.SaveGame;
import com.hg.casinocrime.host.Host;
import com.hg.casinocrime.host.ShadowGameSurface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Job 4: the free game. The area select lists the areas the availability record marks as finished, a new game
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

	/** Lets the device run until the condition holds (20 s at most), then asserts it. */
	private void until(String what, BooleanSupplier condition) {
		boolean met = condition.getAsBoolean();
		for (int i = 0; i < 400 && !met; i++) {
			h.waitFrames(1);
			met = condition.getAsBoolean();
		}
		assertTrue(what, met);
	}

	/** The info box of this kind shows, slid fully in. */
	private boolean infoBox(int kind) {
		return Game.globalInfoMode && Game.globalInfoModeKind == kind && Game.globalInfoBoxDirection == 0;
	}

	/**
	 * Right soft key until the game starts its in-game menu, which a device then shows over Main (Robolectric only
	 * records the start); quits from it saving the game, and lets the device close it and resume Main.
	 */
	private void quitWithSaving() {
		Intent started = null;
		for (int i = 0; i < 10 && started == null; i++) {
			h.key(KeyEvent.KEYCODE_BACK);
			h.waitFrames(10);
			started = shadowOf(h.main).getNextStartedActivity();
		}
		h.controller.pause();
		ActivityController<IngameMenuActivity> menu = Robolectric.buildActivity(IngameMenuActivity.class, started).setup();
		h.click("Quit");
		h.click("Yes");
		until("the in-game menu closes", () -> menu.get().isFinishing());
		menu.pause().stop().destroy();
		h.controller.resume();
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
		until("the area select", () -> h.findVisible("Area 1") != null);
		assertEquals(Arrays.asList("Area 1", "Area 2"), h.visibleTexts());

		h.click("Area 2");
		until("area 1 opens with character creation", () -> infoBox(Game.GLOBAL_INFO_MODE_CHAR_CREATION));
		assertTrue(Game.gameModeFree);
		assertEquals(1, Game.area);
		assertEquals("no mission end", 99999, Game.missionLastDay);

		h.tap(234, 673); // the box's OK
		until("the character creation screen", () -> Game.charCreateMode);
		Game.money = 4321; // a sum to find in the save
		quitWithSaving();
		// what is in memory now must not count: the save has to bring area and money back
		Game.money = 0;
		Game.area = 0;

		h.click("Play");
		h.click("Free game");
		h.click("Continue");
		until("the free save is loaded", () -> Game.area == 1 && h.gameSurface() != null);
		assertTrue(Game.gameModeFree);
		assertEquals(4321, Game.money);
	}
}
