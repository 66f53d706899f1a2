package com.hg.casinocrime.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.hg.casinocrime.R;
import com.hg.casinocrime.host.Host;
import com.hg.casinocrime.host.ShadowGameSurface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** Gfx.readGraphicsTable on the shipped tables /gt (images), /c (colours) and /f (fonts), as the loader reads them. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = Host.SCREEN, shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class GfxTableTest {

	@Before
	public void readTables() {
		new Host().start();
		Gfx.readGraphicsTable("/gt");
		Gfx.readGraphicsTable("/c");
		Gfx.readGraphicsTable("/f");
	}

	@Test
	public void imageTableGivesGridsReferencesAndTheFixedButtons() {
		// 328 entries in the file and six slots more for the fixed PSX buttons
		assertEquals(328 + 6, Gfx.getImageCount());
		// the frames byte: columns in the high nibble, rows in the low one (image 2 is 0xB1, a negative byte)
		assertEquals(11, Gfx.getImageProperty(2, Gfx.IMAGE_PROPERTY_FRAMES_X));
		assertEquals(1, Gfx.getImageProperty(2, Gfx.IMAGE_PROPERTY_FRAMES_Y));
		assertEquals(R.drawable.img_002, Gfx.getImageProperty(2, Gfx.IMAGE_PROPERTY_RESOURCE_ID));
		// image 7 (the mirrored curtain) refers to image 6
		assertEquals(6, Gfx.getImageProperty(7, Gfx.IMAGE_PROPERTY_PARENT));
		assertEquals(R.drawable.img_006, Gfx.getImageProperty(7, Gfx.IMAGE_PROPERTY_RESOURCE_ID));
		assertEquals(R.drawable.psx_o, Gfx.getImageProperty(328, Gfx.IMAGE_PROPERTY_RESOURCE_ID));

		Gfx.loadImages(false);
		// a frame is the image divided by its grid: img_002 is 396 x 36 in 11 x 1 frames
		assertEquals(36, Gfx.getImageWidth(2));
		assertEquals(36, Gfx.getImageHeight(2));
		assertNotNull(Gfx.images[6]);
		assertSame(Gfx.images[6], Gfx.images[7]);
	}

	@Test
	public void colourAndFontTablesGiveTheirEntries() {
		assertEquals(0xFFFFFF, Gfx.getColor(0));
		// the last entry, the headline shadow colour
		assertEquals(0xE8B05E, Gfx.getColor(28));
		// letter height -1 in /f takes the font's own height
		for (int id = 0; id < 3; id++) {
			assertEquals("font " + id, Gfx.getFont(id).getHeight(), Gfx.getFontHeight(id));
		}
	}
}
