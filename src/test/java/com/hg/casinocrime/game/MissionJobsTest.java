package com.hg.casinocrime.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.hg.casinocrime.game.GameDriver.infoBox;
import static com.hg.casinocrime.host.Host.text;

import android.view.KeyEvent;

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
 * The campaign's missions (a won mission leads to the next, a finished area to the next area, a failed mission to a
 * retry) and the mission stats box, in one campaign: the game keeps its state in statics, so the program starts once
 * per class. The test's input is the game state that meets or misses a goal; the game's own code does the rest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = Host.SCREEN, shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class MissionJobsTest {
	private final Host h = new Host();
	private final GameDriver driver = new GameDriver(h);
	/** Money and day when mission 2 began (its autosave). */
	private int startMoney;
	private int startDay;

	@Test
	public void campaignMissionsAndStats() {
		h.startAndPlay();
		h.click(text(R.string.T_MENU_PLAY));
		h.click(text(R.string.T_MENU_NO));
		driver.acceptBoxes();

		missionWon();
		missionStats();
		missionFailed();
		areaFinished();
		h.finish();
	}

	/** Mission 1 of area 0 is a buy task; with its objects owned (the test's input), mission 2 begins. */
	private void missionWon() {
		int[] task = DesignGameData.buyTasksList[DesignGameData.levelData[0][0][18]];
		for (int e = 0; e < task.length; e += 3) {
			StaticObjects.objectCountList[task[e]] += task[e + 1];
		}
		h.until("the next mission's briefing", () -> Game.level == 1 && infoBox(Game.GLOBAL_INFO_MODE_SHOW_LEVEL_TARGET_TEXT));
		assertEquals("mission 2's goal", DesignGameData.levelData[0][1][0], Game.missionMoney);
		h.until("the mission start is autosaved", () -> (SaveGame.saveGameStatus & SaveGame.SAVEGAME_AVAILABLE_CAMPAIGN_AUTO) != 0);
		startMoney = Game.money; // time stands still behind the briefing
		startDay = Game.currentDay;
		driver.acceptBoxes();
	}

	/** A tap on the HUD's day clock shows the goals with their progress; the star key closes it. */
	private void missionStats() {
		driver.tapBox(Pointer.POINTER_MISSION_STATS);
		h.until("the stats box shows", () -> infoBox(Game.GLOBAL_INFO_MODE_MISSION_STATS_BY_STAR));
		String text = boxText();
		assertTrue(text, text.matches("(?s).*: \\$" + Game.money + "/" + DesignGameData.levelData[0][1][0] + "\n.*"));
		assertTrue(text, text.matches("(?s).*: " + Game.reputation + "/" + DesignGameData.levelData[0][1][1] + "\n.*"));
		h.key(KeyEvent.KEYCODE_BUTTON_Y);
		h.until("the star closes it", () -> !Game.globalInfoMode);
	}

	/** Two day ends in debt fail the mission; OK retries it from its autosave. */
	private void missionFailed() {
		whilePaused(() -> {
			Game.money = -100;
			Game.moneyWarning = 1;
			Game.currentDayCounter = Game.durationPerDay - 10;
		});
		h.until("the mission fails", () -> infoBox(Game.GLOBAL_INFO_MODE_MISSION_FAILED));
		h.key(KeyEvent.KEYCODE_BUTTON_X);
		h.until("the mission starts again from its autosave", () -> !Game.globalInfoMode && Game.money == startMoney);
		assertEquals(1, Game.level);
		assertEquals(startDay, Game.currentDay);
		assertEquals(0, Game.moneyWarning);
	}

	/** The area's last mission won, its final boxes lead to the next area. */
	private void areaFinished() {
		Game.jumpToLastMissionCheat = true;
		Game.winMissionCheat = true;
		h.until("the last mission's briefing", () -> Game.level == DesignGameData.areaData[0][2] - 1
				&& infoBox(Game.GLOBAL_INFO_MODE_SHOW_LEVEL_TARGET_TEXT));
		driver.acceptBoxes();
		Game.winMissionCheat = true;
		h.until("the area is done", () -> infoBox(Game.GLOBAL_INFO_MODE_SHOW_LEVEL_DONE));
		h.click(text(R.string.T_RATING_LATER)); // its rate or like dialog
		h.key(KeyEvent.KEYCODE_BUTTON_X);
		h.until("the final stats", () -> infoBox(Game.GLOBAL_INFO_MODE_FINAL_STATS));
		h.key(KeyEvent.KEYCODE_BUTTON_X);
		h.until("area 1 starts", () -> Game.area == 1 && infoBox(Game.GLOBAL_INFO_MODE_SHOW_LEVEL_TARGET_TEXT));
		assertTrue("area 0 counts as played", (SaveGame.areasPlayed & 1) != 0);
		assertTrue(Game.gameModeCampaign);
		assertEquals(0, Game.level);
		assertEquals(DesignGameData.areaData[1][3], Game.money);
		assertEquals(DesignGameData.areaData[1][0], GameData.mapWidth);
	}

	// ------------------------------------------------------------------------------------------------------------

	private static String boxText() {
		StringBuilder b = new StringBuilder();
		for (Object line : Game.globalInfoBox.content) {
			if (line instanceof String) {
				b.append(line).append('\n');
			}
		}
		return b.toString();
	}

	/** Changes the game while its thread is parked: the app in the background, then back and a tap on the pause screen. */
	private void whilePaused(Runnable change) {
		h.background();
		h.untilGameThreadWaits();
		change.run();
		h.foreground();
		h.waitFrames(3);
		h.tap(240, 400);
	}
}
