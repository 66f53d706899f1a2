package com.hg.casinocrime.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.hg.casinocrime.host.Host.text;

import android.os.SystemClock;
import android.view.KeyEvent;

import com.hg.casinocrime.HG;
import com.hg.casinocrime.R;
import com.hg.casinocrime.host.Host;
import com.hg.casinocrime.host.ShadowGameSurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Pause in the background and resume by a tap; the cheat code on the pause screen opens the cheat menu, whose
 * entries add money, win the mission, unlock the areas and start an area. One campaign: the game keeps its state in
 * statics, so the program starts once per class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = Host.SCREEN, shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class CheatAndPauseJobsTest {
	private static final int PAUSE_RED = 0xff870d11;

	private final Host h = new Host();
	private final GameDriver driver = new GameDriver(h);

	@Test
	public void pauseAndCheatMenu() {
		h.startAndPlay();
		h.click(text(R.string.T_MENU_PLAY));
		h.click(text(R.string.T_MENU_NO));
		driver.acceptBoxes();
		pauseAndResume();
		cheatMenu();
		h.finish();
	}

	/** In the background the game pauses (and autosaves the campaign); back, the pause screen waits for a tap. */
	private void pauseAndResume() {
		h.background();
		h.foreground();
		h.until("the pause screen shows", () -> h.screen().getPixel(20, 100) == PAUSE_RED);
		assertTrue(HG.isPaused());
		assertTrue("the campaign is autosaved", (SaveGame.saveGameStatus & SaveGame.SAVEGAME_AVAILABLE_CAMPAIGN_AUTO_DAY) != 0);
		int day = Game.currentDayCounter;
		h.waitFrames(10);
		assertEquals("time stands still", day, Game.currentDayCounter);

		h.tap(240, 400);
		h.until("a tap resumes", () -> !HG.isPaused() && h.screen().getPixel(20, 100) != PAUSE_RED);
		h.waitFrames(10);
		assertTrue("time runs again", Game.currentDayCounter > day);
	}

	/** Corners (and the d-pad code) on the pause screen open the cheat menu; its entries act. */
	private void cheatMenu() {
		int money = Game.money;
		h.background();
		h.foreground();
		h.until("the pause screen shows", HG::isPaused);
		int[][] corners = { { 5, 5 }, { 474, 5 }, { 474, 794 }, { 5, 794 }, { 5, 5 } };
		for (int[] c : corners) {
			h.tap(c[0], c[1]);
		}
		h.until("the cheat menu opens", () -> h.menu != null);
		h.click(text(R.string.T_MENU_CHEAT_CASH));
		h.click(text(R.string.T_MENU_CHEAT_AREAS));
		h.click(text(R.string.T_MENU_CHEAT_WIN_MISSION));
		SaveGame.areasPlayed = 0;
		assertTrue(SaveGame.loadAvailable());
		assertEquals("all six areas unlocked and stored", 63, SaveGame.areasPlayed);
		h.settle();
		h.key(KeyEvent.KEYCODE_BACK);
		h.until("back returns to the game", () -> h.menu == null);
		assertFalse(HG.isPaused());
		h.until("the mission is won: the next one's briefing", () -> Game.level == 1
				&& Game.globalInfoMode && Game.globalInfoModeKind == Game.GLOBAL_INFO_MODE_SHOW_LEVEL_TARGET_TEXT);
		driver.acceptBoxes();
		h.until("the cash arrives (it waits behind the briefing)", () -> Game.money == money + 5000);

		// the code on the d-pad: left, left, centre, down, up, centre (4, 4, 5, 8, 2, 5)
		h.background();
		h.foreground();
		h.until("the pause screen shows", HG::isPaused);
		int[] code = { KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER,
				KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER };
		for (int k : code) {
			quickKey(k);
		}
		h.until("the cheat menu opens", () -> h.menu != null);
		h.click(text(R.string.T_MENU_AREA_03));
		h.until("the area starts", () -> h.menu == null);
		assertEquals(2, Game.area);
		assertTrue(Game.gameModeCampaign);
		assertEquals("a new start: level 0 with the area's money", 0, Game.level);
		assertEquals(DesignGameData.areaData[2][3], Game.money);
		assertEquals(DesignGameData.areaData[2][0], GameData.mapWidth);
	}

	/** A key pressed and released within one frame, as a quick press is (a held key repeats its digit). */
	private void quickKey(int code) {
		long t = SystemClock.uptimeMillis();
		h.topWindow().dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, code, 0));
		h.topWindow().dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, code, 0));
		h.waitFrames(3);
	}
}
