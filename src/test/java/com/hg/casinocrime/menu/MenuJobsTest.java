package com.hg.casinocrime.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.hg.casinocrime.HG;
import com.hg.casinocrime.MenuActivity;
import com.hg.casinocrime.host.Host;
import com.hg.casinocrime.host.ShadowGameSurface;
import com.hg.casinocrime.util.InAppBilling;
import com.hg.j2me.J2MEActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The start (Main, the more-games screen, Play, loading, the main menu), and the remove-ads purchase.
 * The program can start only once a process, so the purchase test stays on Main's more-games screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = Host.SCREEN, shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class MenuJobsTest {
	private final Host h = new Host();

	@After
	public void end() {
		h.finish();
	}

	private Activity current() {
		return h.main.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void startShowsMoreGamesThenLoadsTheGameThenTheMainMenu() {
		h.start();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, h.main.getRequestedOrientation());
		assertTrue("more-games screen: " + h.visibleTexts(), h.visibleTexts().contains("Play"));
		assertNull(current());

		h.click("Play");
		h.until("the game activity draws the loading screen",
				() -> current() instanceof J2MEActivity && h.gameSurface() != null && h.waitFrames(1) > 0);
		h.until("the main menu follows the loading",
				() -> current() instanceof MenuActivity && h.findVisible("Options") != null);
		assertTrue(HG.baseResourcesAvailable);
		// a premium build: no remove-ads button
		assertEquals(Arrays.asList("Play", "Highscore", "Help", "Options"), h.visibleTexts());
	}

	@Test
	public void removeAdsPurchaseIsAnsweredUnpaidAndChangesNothing() {
		h.start();
		// as the menu's onPurchase asks for it (its button shows only in a "free" package)
		InAppBilling.getInstance().requestPurchase(InAppBilling.INAPP_PURCHASE_REMOVE_ADS, null);
		h.runFor(200);

		assertFalse(InAppBilling.getInstance().isItemPurchased(InAppBilling.INAPP_PURCHASE_REMOVE_ADS));
		assertEquals(0, HG.getOption(8));
		assertNull("no thank-you toast", ShadowToast.getLatestToast());
	}
}
