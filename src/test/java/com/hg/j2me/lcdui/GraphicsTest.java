package com.hg.j2me.lcdui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.hg.j2me.lcdui.game.Sprite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The MIDP drawing rules Gfx rests on: drawImage anchors, drawRegion with the Sprite transforms on a frame inside a
 * larger image, and the clip. Checked on the pixels of the target Bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {

	private Image image;
	private Bitmap target;
	private Graphics g;

	/** A 5 x 3 image whose pixels all differ, drawn into an empty 20 x 20 bitmap. */
	@Before
	public void setUp() {
		image = Image.createImage(5, 3);
		for (int x = 0; x < 5; x++) {
			for (int y = 0; y < 3; y++) {
				image.getData().setPixel(x, y, pixel(x, y));
			}
		}
		target = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		g = new Graphics();
		g.setCanvas(new android.graphics.Canvas(target));
	}

	private static int pixel(int x, int y) {
		return 0xFF000000 | (40 * x + 20) << 16 | (60 * y + 10) << 8 | 0x80;
	}

	/** Asserts that the box at (left, top) shows source[x][y] at its (x, y) and that nothing is drawn around it. */
	private void assertDrawn(String what, int left, int top, int[][] source) {
		for (int x = 0; x < 20; x++) {
			for (int y = 0; y < 20; y++) {
				int bx = x - left;
				int by = y - top;
				boolean inside = bx >= 0 && by >= 0 && bx < source.length && by < source[0].length;
				int expected = inside ? source[bx][by] : 0;
				assertEquals(what + " at " + x + "," + y, Integer.toHexString(expected), Integer.toHexString(target.getPixel(x, y)));
			}
		}
	}

	/** The image's pixels (sx..sx+w-1, sy..sy+h-1) seen through a transform, as a box[x][y]. */
	private static int[][] region(int sx, int sy, int w, int h, int transform) {
		boolean turned = transform >= Sprite.TRANS_MIRROR_ROT270;
		int[][] box = new int[turned ? h : w][turned ? w : h];
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				int[] to;
				switch (transform) {
				case Sprite.TRANS_MIRROR_ROT180: to = new int[] { x, h - 1 - y }; break;
				case Sprite.TRANS_MIRROR: to = new int[] { w - 1 - x, y }; break;
				case Sprite.TRANS_ROT180: to = new int[] { w - 1 - x, h - 1 - y }; break;
				case Sprite.TRANS_MIRROR_ROT270: to = new int[] { y, x }; break;
				case Sprite.TRANS_ROT90: to = new int[] { h - 1 - y, x }; break;
				case Sprite.TRANS_ROT270: to = new int[] { y, w - 1 - x }; break;
				case Sprite.TRANS_MIRROR_ROT90: to = new int[] { h - 1 - y, w - 1 - x }; break;
				default: to = new int[] { x, y }; break;
				}
				box[to[0]][to[1]] = pixel(sx + x, sy + y);
			}
		}
		return box;
	}

	@Test
	public void drawImageAnchorsTheImageAtThePoint() {
		g.drawImage(image, 10, 10, 0);
		assertDrawn("anchor 0 (top left)", 10, 10, region(0, 0, 5, 3, Sprite.TRANS_NONE));
		target.eraseColor(0);
		g.drawImage(image, 10, 10, Graphics.HCENTER | Graphics.VCENTER);
		assertDrawn("centred", 8, 9, region(0, 0, 5, 3, Sprite.TRANS_NONE));
		target.eraseColor(0);
		g.drawImage(image, 10, 10, Graphics.RIGHT | Graphics.BOTTOM);
		assertDrawn("right bottom", 5, 7, region(0, 0, 5, 3, Sprite.TRANS_NONE));
	}

	@Test
	public void drawRegionTurnsAndMirrorsAFrameAsSpriteTransformsSay() {
		// a 3 x 2 frame at (1, 1) of the image, as Gfx draws a frame of a grid
		for (int t = Sprite.TRANS_NONE; t <= Sprite.TRANS_MIRROR_ROT90; t++) {
			target.eraseColor(0);
			g.drawRegion(image, 1, 1, 3, 2, t, 5, 6, Graphics.TOP | Graphics.LEFT);
			assertDrawn("transform " + t, 5, 6, region(1, 1, 3, 2, t));
		}
		// the anchor applies to the turned box, 2 wide and 3 high
		target.eraseColor(0);
		g.drawRegion(image, 1, 1, 3, 2, Sprite.TRANS_ROT90, 10, 10, Graphics.RIGHT | Graphics.BOTTOM);
		assertDrawn("turned, right bottom", 8, 7, region(1, 1, 3, 2, Sprite.TRANS_ROT90));
	}

	@Test
	public void clipCutsRegionsWithAndWithoutTransform() {
		int[][] none = region(1, 1, 3, 2, Sprite.TRANS_NONE);
		int[][] mirrored = region(1, 1, 3, 2, Sprite.TRANS_MIRROR);
		g.setClip(6, 0, 20, 20);
		g.drawRegion(image, 1, 1, 3, 2, Sprite.TRANS_NONE, 5, 6, 20);
		assertDrawn("clipped", 6, 6, new int[][] { none[1], none[2] });
		target.eraseColor(0);
		g.drawRegion(image, 1, 1, 3, 2, Sprite.TRANS_MIRROR, 5, 6, 20);
		assertDrawn("clipped mirror", 6, 6, new int[][] { mirrored[1], mirrored[2] });
	}
}
