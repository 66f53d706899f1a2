package com.hg.casinocrime.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hg.casinocrime.host.Host;
import com.hg.casinocrime.host.ShadowGameSurface;
import com.hg.j2me.lcdui.Font;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/** The rules under the jobs: Util's random numbers and record stores, Language's texts and line breaking. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = Host.SCREEN, shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class UtilLanguageTest {

	@Test
	public void randomKeepsToItsBoundsAndReachesBothEnds() {
		// n = 0 occurs (a customer with less than 20 money) and must not throw
		assertEquals(0, Util.random(0));
		boolean[] below = new boolean[3];
		boolean[] between = new boolean[3];
		for (int i = 0; i < 300; i++) {
			int r = Util.random(3);
			assertTrue("random(3) gave " + r, r >= 0 && r < 3);
			below[r] = true;
			int m = Util.random(25, 27);
			assertTrue("random(25, 27) gave " + m, m >= 25 && m <= 27);
			between[m - 25] = true;
		}
		assertArrayEquals("random(3) gives 0, 1 and 2", new boolean[] { true, true, true }, below);
		assertArrayEquals("random(25, 27) gives min and max too", new boolean[] { true, true, true }, between);
	}

	@Test
	public void recordStoreKeepsWhatWasLastFlushed() throws Exception {
		new Host().start();
		int id = 2;
		assertFalse(Util.doesRecordStoreExist(id));

		DataOutputStream out = Util.writeRecordStore(id);
		out.writeInt(1234);
		out.writeUTF("Vegas");
		Util.flushRecordStore();
		assertTrue(Util.doesRecordStoreExist(id));
		for (int read = 0; read < 2; read++) {
			DataInputStream in = Util.readRecordStore(id);
			assertEquals("read " + read, 1234, in.readInt());
			assertEquals("read " + read, "Vegas", in.readUTF());
			assertEquals("read " + read, -1, in.read());
		}

		// a write that is not flushed (an exception in between) leaves the record as it was
		Util.writeRecordStore(id).writeInt(99);
		assertEquals(1234, Util.readRecordStore(id).readInt());

		// the next flushed write replaces the whole record
		Util.writeRecordStore(id).writeShort(7);
		Util.flushRecordStore();
		DataInputStream in = Util.readRecordStore(id);
		assertEquals(7, in.readShort());
		assertEquals(-1, in.read());
	}

	@Test
	public void getLoadsTheTextsBeforeInitAndNeverGivesNull() {
		// Main asks for the Info button's text in onCreate, long before the loader calls Language.init
		new Host().start();
		assertEquals("Info", Language.get(65666));
		assertEquals("", Language.get(-1));
		assertEquals("", Language.get(65666 + 1000000));
	}

	@Test
	public void breakLinesKeepsEveryHardBreakAndEmptyLine() {
		// as the code builds them: a blank line before a text, and the mission goals headline
		String[] lines = Language.breakLines("\nMission goals:\n\nDays left\n", Font.getDefaultFont(), 1000);
		assertArrayEquals(new String[] { "", "Mission goals:", "", "Days left", "" }, lines);
	}

	@Test
	public void breakLinesWrapsAtSpacesAndHyphensWithinTheWidth() {
		Font font = Font.getDefaultFont();
		String text = "Customers come to play roulette and blackjack every day";
		int width = Gfx.getStringWidth("Customers come to", font);
		String[] lines = Language.breakLines(text, font, width);
		assertTrue(lines.length > 2);
		for (String line : lines) {
			assertTrue("\"" + line + "\" fits", Gfx.getStringWidth(line, font) <= width);
			assertEquals("\"" + line + "\" has no outer spaces", line.trim(), line);
		}
		assertEquals(text, String.join(" ", lines));

		// room for "Roulette-Bla": the line ends after the hyphen
		width = Math.max(Gfx.getStringWidth("Roulette-Bla", font), Gfx.getStringWidth("Blackjack", font));
		assertArrayEquals(new String[] { "Roulette-", "Blackjack" }, Language.breakLines("Roulette-Blackjack", font, width));

		// a word wider than the line is cut
		String word = "Slotmachinejackpot";
		width = Gfx.getStringWidth("Slotm", font);
		lines = Language.breakLines(word, font, width);
		assertTrue(lines.length > 2);
		for (String line : lines) {
			assertTrue("\"" + line + "\" fits", Gfx.getStringWidth(line, font) <= width);
		}
		assertEquals(word, String.join("", lines));
	}

	@Test
	public void escapedMinusStaysWithItsAmountAndLosesTheBackslash() {
		// GameData writes a negative amount in the daily report as label + ": $\\-" + amount
		Font font = Font.getDefaultFont();
		String text = "Wages: $\\-120";
		int width = Gfx.getStringWidth("Wages: $-", font);
		assertArrayEquals(new String[] { "Wages:", "$-120" }, Language.breakLines(text, font, width));
		assertEquals("Wages: $-120", Language.removeSpecialChars(text));
	}
}
