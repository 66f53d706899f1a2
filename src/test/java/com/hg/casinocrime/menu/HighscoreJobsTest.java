/*
 * Writes a highscore record through SaveGame, then clears the Game fields it came from. It then
 * opens the highscore screen from the more-games screen and checks its texts. Because memory holds
 * only -1 and null, the expected scores can appear only if the screen reads them back from the
 * record.
 */
package com.hg.casinocrime.menu;

import static org.junit.Assert.assertTrue;

import com.hg.casinocrime.game.Game;
import com.hg.casinocrime.game.SaveGame;
import com.hg.casinocrime.host.Host;
import com.hg.casinocrime.host.ShadowGameSurface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.List;

/** The highscore screen shows the campaign and per-area scores of the highscore record. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = Host.SCREEN, shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class HighscoreJobsTest {
	private final Host h = new Host();

	@After
	public void end() {
		h.finish();
	}

	@Test
	public void highscoreScreenShowsTheRecordedScores() {
		h.start();
		// the record an earlier run left: campaign in 42 days, areas 1 and 3 played freely
		Game.highscoreCampaign = 42;
		// One slot per area, indices 0 to Game.maxArea. Index 0 is expected as Area 1 and index 2
		// as Area 3, and area 2's zero slot is expected to be left out of the text.
		Game.highscoreFree = new int[Game.maxArea + 1];
		Game.highscoreFree[0] = 310;
		Game.highscoreFree[2] = 75;
		assertTrue(SaveGame.writeHighscore());
		// Clearing memory after the write makes the asserts below depend on the stored record
		// alone.
		Game.highscoreCampaign = -1;
		Game.highscoreFree = null;

		h.click("Play"); // the more-games screen
		h.click("Highscore");
		// Polls up to 200 frames for the Campaign heading; if it never shows, the asserts fail and
		// print the texts that did show.
		for (int i = 0; i < 200 && h.findVisible("Campaign") == null; i++) {
			h.runFor(Host.FRAME_MS);
		}
		List<String> shown = h.visibleTexts();
		assertTrue(shown.toString(), shown.contains("Best score: 42"));
		assertTrue(shown.toString(), shown.contains("Area 1\nReputation: 310\n\nArea 3\nReputation: 75"));
	}
}
