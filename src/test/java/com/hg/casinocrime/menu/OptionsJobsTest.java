package com.hg.casinocrime.menu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.hg.casinocrime.BaseMenuActivity;
import com.hg.casinocrime.HG;
import com.hg.casinocrime.host.Host;
import com.hg.casinocrime.host.ShadowGameSurface;
import com.hg.casinocrime.util.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.DataInputStream;
import java.lang.reflect.Field;

/** The options dialog of the main menu, its toggles kept in record store 0, and its Info button. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = Host.SCREEN, shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class OptionsJobsTest {
	private final Host h = new Host();

	@After
	public void end() {
		h.finish();
	}

	private boolean checked(String text) {
		return ((CheckBox) h.findVisible(text)).isChecked();
	}

	@Test
	public void togglesPersistAcrossARestartAndInfoShowsTheInfoDialog() throws Exception {
		h.startAndPlay();
		h.click("Options");
		// first start: the defaults
		assertTrue(checked("Sound"));
		assertTrue(checked("Vibration"));
		assertFalse(checked("Keep screen on"));

		h.click("Sound");
		h.click("Vibration");
		h.click("Keep screen on");
		h.click("OK");
		assertNull("dialog closed", h.findVisible("Keep screen on"));

		DataInputStream in = Util.readRecordStore(0);
		byte[] stored = new byte[in.readByte()];
		in.readFully(stored);
		assertArrayEquals(new byte[] { 0, 0, 0, 0, 0, 0, 0, 1, 0 }, stored);

		// a restart: neither the options nor the dialog are in memory, so the dialog reads them from the store
		// (Robolectric prepares a dialog only when it is made, a device each time it shows)
		Field options = HG.class.getDeclaredField("options");
		options.setAccessible(true);
		options.set(null, null);
		BaseMenuActivity.getInstance().removeDialog(BaseMenuActivity.DIALOG_ID_OPTIONS);
		h.click("Options");
		assertFalse(checked("Sound"));
		assertFalse(checked("Vibration"));
		assertTrue(checked("Keep screen on"));

		h.click("Info");
		String message = "\u00a9 2010\nExample Studio\nCasino Crime\nsupport@studio.example\nv1.1.5";
		assertTrue("info dialog: " + h.visibleTexts(), h.visibleTexts().contains(message));
		assertTrue(h.visibleTexts().contains("Privacy policy"));
	}
}
