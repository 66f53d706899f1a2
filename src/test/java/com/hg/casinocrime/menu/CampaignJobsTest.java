package com.hg.casinocrime.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.hg.casinocrime.IngameMenuActivity;
import com.hg.casinocrime.game.Game;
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

import java.util.function.BooleanSupplier;

/**
 * Job 3: a new campaign asks about tutorial tips; OK starts area 0 with tips, character creation and then the
 * briefing; after quitting to the main menu, cancel starts it with all tips off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = Host.SCREEN, shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class CampaignJobsTest {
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
	 * records the start); quits from it without saving, and lets the device close it and resume Main.
	 */
	private void quitWithoutSaving() {
		Intent started = null;
		for (int i = 0; i < 10 && started == null; i++) {
			h.key(KeyEvent.KEYCODE_BACK);
			h.waitFrames(10);
			started = shadowOf(h.main).getNextStartedActivity();
		}
		h.controller.pause();
		ActivityController<IngameMenuActivity> menu = Robolectric.buildActivity(IngameMenuActivity.class, started).setup();
		h.click("Quit");
		h.click("No");
		until("the in-game menu closes", () -> menu.get().isFinishing());
		menu.pause().stop().destroy();
		h.controller.resume();
	}

	@Test
	public void newCampaignWithTipsShowsCharacterCreationAndBriefingAndWithoutTipsTurnsThemOff() {
		h.startAndPlay();
		h.click("Play");
		assertTrue(h.visibleTexts().contains("Play with tutorial tips?"));
		h.click("Yes");
		until("area 0 opens with character creation", () -> infoBox(Game.GLOBAL_INFO_MODE_CHAR_CREATION));
		assertTrue(Game.gameModeCampaign);
		assertEquals(0, Game.area);
		assertEquals("tips on", 0, Game.tutorialTrigger);

		h.tap(234, 673); // the box's OK
		until("the character creation screen", () -> Game.charCreateMode);
		h.key(KeyEvent.KEYCODE_BACK); // done
		until("the briefing", () -> infoBox(Game.GLOBAL_INFO_MODE_SHOW_LEVEL_TARGET_TEXT));

		quitWithoutSaving();
		h.click("Play");
		h.click("No");
		until("area 0 opens with character creation", () -> infoBox(Game.GLOBAL_INFO_MODE_CHAR_CREATION));
		assertEquals("tips off", Game.TUTORIAL_TRIGGER_ALL_TRIGGERS, Game.tutorialTrigger);
		assertTrue(Game.gameModeCampaign);
		assertEquals(0, Game.area);
	}
}
