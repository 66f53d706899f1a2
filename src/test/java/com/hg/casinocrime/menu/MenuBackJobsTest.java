/*
 * Walks from the main menu into Help and back, once with the back key and once with the on-screen
 * back button. After each step it waits until the awaited view is shown and its fade-in animation
 * has ended before reading the texts. A final back key on the main menu must finish the menu
 * activity and leave the host closed.
 */
package com.hg.casinocrime.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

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
import java.util.List;

/** Main-menu navigation, back through the menu history (key and button), and exit from the main menu. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = Host.SCREEN, shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class MenuBackJobsTest {
	private final Host h = new Host();

	@After
	public void end() {
		h.finish();
	}

	/**
	 * null (text not found yet) and a view whose animation is still running both count as not
	 * settled.
	 */
	private static boolean settled(View v) {
		return v != null && v.isShown() && (v.getAnimation() == null || v.getAnimation().hasEnded());
	}

	/** Waits (10 s at most) until the view with this text shows and has faded in, then returns the texts shown. */
	private List<String> shownWith(String text) {
		// If the view never settles, the loop simply stops and the caller's assert fails with the
		// texts then shown.
		for (int i = 0; i < 200 && !settled(h.findVisible(text)); i++) {
			h.runFor(Host.FRAME_MS);
		}
		return h.visibleTexts();
	}

	@Test
	public void menusOpenAndGoBackThroughTheirHistoryAndBackOnTheMainMenuExits() {
		h.startAndPlay();
		h.click("Help");
		assertEquals(Arrays.asList("Objects", "Guests", "Employees", "Research", "Jackpot", "Roulette", "Blackjack"),
				shownWith("Blackjack"));
		h.click("Objects");
		assertTrue(shownWith("Buy objects in the shop. Its tabs sort them by kind.").contains("Objects"));

		h.key(KeyEvent.KEYCODE_BACK);
		assertTrue(shownWith("Blackjack").contains("Guests"));

		// The back button lives in the current child activity of Main's LocalActivityManager, not
		// in Main's own views.
		Activity menu = h.main.getLocalActivityManager().getCurrentActivity();
		View back = menu.findViewById(R.id.back_button);
		for (int i = 0; i < 200 && !settled(back); i++) {
			h.runFor(Host.FRAME_MS);
		}
		int[] at = h.screenLocation(back);
		// Touches the button's centre in screen coordinates, as a finger would, so the touch goes
		// through the view's own handling.
		h.touch(at[0] + back.getWidth() / 2, at[1] + back.getHeight() / 2);
		assertEquals(Arrays.asList("Play", "Highscore", "Help", "Options"), shownWith("Options"));
		// Going back from Help to the main menu must not finish the menu activity; only the back
		// key on the main menu does.
		assertFalse(menu.isFinishing());

		h.key(KeyEvent.KEYCODE_BACK);
		assertTrue("back on the main menu closes the app", menu.isFinishing() && h.isClosed());
	}
}
