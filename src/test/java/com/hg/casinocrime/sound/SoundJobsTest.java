package com.hg.casinocrime.sound;

import static com.hg.casinocrime.host.Host.playingSounds;
import static com.hg.casinocrime.host.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hg.casinocrime.HG;
import com.hg.casinocrime.R;
import com.hg.casinocrime.host.Host;
import com.hg.casinocrime.host.ShadowGameSurface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The music. The main menu plays its intro, then its loop; a game plays one of the in-game loops, one after
 * another; a paused game is silent, and its loop goes on when the game resumes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = Host.SCREEN, shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class SoundJobsTest {
	private final Host h = new Host();

	@After
	public void end() {
		h.finish();
	}

	private static boolean inGameLoopPlays() {
		List<String> playing = playingSounds();
		return playing.size() == 1 && playing.get(0).startsWith("ingameloop");
	}

	@Test
	public void menuMusicInTheMenuALoopInTheGameAndSilenceWhilePaused() {
		h.startAndPlay();
		h.until("the menu's intro plays", () -> playingSounds().equals(Arrays.asList("menu_intro")));
		h.until("then the menu's loop", () -> playingSounds().equals(Arrays.asList("menu_loop")));

		h.click(text(R.string.T_MENU_PLAY));
		h.click(text(R.string.T_MENU_NO));
		h.until("an in-game loop plays", SoundJobsTest::inGameLoopPlays);
		// longer than a loop: the next one follows
		h.runFor(1500);
		assertTrue("the loops follow one another", inGameLoopPlays());

		h.background();
		h.foreground();
		h.until("the pause screen", HG::isPaused);
		h.waitFrames(20);
		assertEquals("silent while paused", Collections.emptyList(), playingSounds());
		h.tap(240, 400);
		h.until("the loop goes on after a tap", SoundJobsTest::inGameLoopPlays);
	}
}
