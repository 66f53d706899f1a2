/*
 * Drives the program through a Host from launch to a new campaign twice, once for each answer to
 * the tips question. After each step it waits with until, then reads static Game fields. The
 * second campaign starts only after the in-game menu's Quit without saving returns to the main
 * menu. So its tutorialTrigger assert shows that a No answer replaces the 0 the Yes run left.
 */
package com.hg.casinocrime.menu;

import static com.hg.casinocrime.game.GameDriver.infoBox;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.hg.casinocrime.IngameMenuActivity;
import com.hg.casinocrime.game.Game;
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

/**
 * A new campaign asks about tutorial tips; OK starts area 0 with tips, character creation and then the
 * briefing; after quitting to the main menu, cancel starts it with all tips off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = Host.SCREEN, shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class CampaignJobsTest {
	private final Host h = new Host();

	/**
	 * Runs after the test whether its asserts passed or failed, so the host is finished either
	 * way.
	 */
	@After
	public void end() {
		h.finish();
	}

	@Test
	public void newCampaignWithTipsShowsCharacterCreationAndBriefingAndWithoutTipsTurnsThemOff() {
		h.startAndPlay();
		h.click("Play");
		assertTrue(h.visibleTexts().contains("Play with tutorial tips?"));
		h.click("Yes");
		// Polls for the character-creation info box instead of waiting a fixed time; the asserts
		// below read Game fields only once it shows.
		h.until("area 0 opens with character creation", () -> infoBox(Game.GLOBAL_INFO_MODE_CHAR_CREATION));
		assertTrue(Game.gameModeCampaign);
		assertEquals(0, Game.area);
		assertEquals("tips on", 0, Game.tutorialTrigger);

		// 234, 673 are game-surface pixels on the Host.SCREEN layout; on another screen size the
		// box's OK would lie elsewhere.
		h.tap(234, 673); // the box's OK
		h.until("the character creation screen", () -> Game.charCreateMode);
		h.key(KeyEvent.KEYCODE_BACK); // done
		h.until("the briefing", () -> infoBox(Game.GLOBAL_INFO_MODE_SHOW_LEVEL_TARGET_TEXT));

		ActivityController<IngameMenuActivity> menu = h.openIngameMenu();
		h.click("Quit");
		// The save question comes after Quit; No leaves nothing to continue, so the next Play asks
		// about tips again.
		h.click("No"); // quit without saving
		h.closeIngameMenu(menu);
		h.click("Play");
		h.click("No");
		h.until("area 0 opens with character creation", () -> infoBox(Game.GLOBAL_INFO_MODE_CHAR_CREATION));
		assertEquals("tips off", Game.TUTORIAL_TRIGGER_ALL_TRIGGERS, Game.tutorialTrigger);
		assertTrue(Game.gameModeCampaign);
		assertEquals(0, Game.area);
	}
}
