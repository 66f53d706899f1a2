package com.hg.casinocrime.game;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.hg.casinocrime.host.Host;
import com.hg.casinocrime.util.Gfx;

import java.util.function.BooleanSupplier;

/**
 * Test helper, not a test: plays the game map through a {@link Host} as a person does, by taps on the boxes and
 * fields the last frame drew, waiting on the game's own state.
 */
public class GameDriver {
	private final Host h;

	public GameDriver(Host h) {
		this.h = h;
	}

	/** From the main menu into a free game of the area (areasPlayed lists it), past character creation. */
	public void enterFreeGame(int areasPlayed, String area) {
		h.startAndPlay();
		for (int i = 0; i < 600 && h.findVisible("Highscore") == null; i++) {
			h.waitFrames(1);
		}
		SaveGame.areasPlayed = areasPlayed;
		h.click("Play");
		h.click("Free game");
		h.click(area);
		waitUntil("character creation is offered", () -> Game.globalInfoMode && Game.globalInfoBoxDirection == 0);
		tapBox(Pointer.POINTER_INFO_TEXT_BOX);
		waitUntil("character creation", () -> Game.charCreateMode && !Game.globalInfoMode);
		tapBox(Pointer.POINTER_LSK_BOX);
		waitUntil("the map", () -> !GameData.timeFreezeModes());
	}

	/** Buys the first item of the shop's first tab, a slot machine, and places it on a free field on the screen. */
	public void buySlotMachine() {
		tapBox(Pointer.POINTER_LSK_BOX);
		waitUntil("the shop opens", () -> Game.purchaseMode);
		tapBox(Pointer.POINTER_PURCHASE_VERTICAL_BOX_1);
		waitUntil("the first tab", () -> ListControl.purchaseTabCounter == 0);
		assertEquals(11, DesignGameData.objectTypeList[ListControl.purchaseList[0][0]][17]);
		tapBox(Pointer.POINTER_PURCHASE_HORIZONTAL_BOX_1);
		waitUntil("placement starts", () -> Game.placingMode);
		final int[] f = placeableFieldOnScreen(null);
		tapField(f[0], f[1]);
		waitUntil("the preview fits",
				() -> Game.placingPossible && Pointer.pointerBox[Pointer.POINTER_PLACE_OBJECT_OK][0] >= 0);
		tapBox(Pointer.POINTER_PLACE_OBJECT_OK);
		waitUntil("placed", () -> !Game.placingMode);
	}

	/** Lets the device run until the condition holds (600 frames at most), asserts it, then lets the game draw. */
	public void waitUntil(String what, BooleanSupplier done) {
		h.until(what, 600, done);
		// taps go where the last frame drew things: let it draw what the game shows now
		h.waitFrames(2);
	}

	/** The info box of this kind shows, slid fully in. */
	public static boolean infoBox(int kind) {
		return Game.globalInfoMode && Game.globalInfoModeKind == kind && Game.globalInfoBoxDirection == 0;
	}

	/** Waits for the info box of this kind to stand open, taps it (OK) and waits for it to close. */
	public void acceptBox(int kind) {
		waitUntil("info box " + kind, () -> infoBox(kind));
		tapBox(Pointer.POINTER_INFO_TEXT_BOX);
		waitUntil("info box " + kind + " closes", () -> !Game.globalInfoMode);
	}

	/** Accepts the info boxes and the character creation that show until the map is free. */
	public void acceptBoxes() {
		h.until("the map is free", () -> {
			if (Game.charCreateMode || Game.globalInfoMode && Game.globalInfoBoxDirection == 0) {
				h.key(KeyEvent.KEYCODE_BUTTON_X);
			}
			return !Game.charCreateMode && !Game.globalInfoMode;
		});
	}

	public void tapBox(int box) {
		int[] b = Pointer.pointerBox[box];
		for (int i = 0; i < 20 && b[0] < 0; i++) {
			h.waitFrames(1);
		}
		h.tap((b[0] + b[2]) / 2, (b[1] + b[3]) / 2);
	}

	public static int[] fieldCentre(int fx, int fy) {
		int c = GameData.getCameraPosition(fx, fy);
		return new int[] { c % 8192 - 4096 - Game.cameraX + Gfx.canvasWidth / 2,
				c / 8192 - 4096 - Game.cameraY + Gfx.canvasHeight / 2 };
	}

	public void tapField(int fx, int fy) {
		int[] p = fieldCentre(fx, fy);
		h.tap(p[0], p[1]);
	}

	/** A field marked placeable for the object in placement, well inside the screen, other than avoid (or null). */
	public static int[] placeableFieldOnScreen(int[] avoid) {
		for (int y = 0; y < GameData.mapHeight; y++) {
			for (int x = 0; x < GameData.mapWidth; x++) {
				int[] p = fieldCentre(x, y);
				if (GameData.isMapPlaceable(x, y) && (avoid == null || avoid[0] != x || avoid[1] != y) && p[0] > 100
						&& p[0] < Gfx.canvasWidth - 100 && p[1] > 200 && p[1] < Gfx.canvasHeight - 200) {
					return new int[] { x, y };
				}
			}
		}
		throw new AssertionError("no placeable field on screen");
	}

	public static int objectWithFunction(int func) {
		for (int id = 0; id < StaticObjects.MAX_OBJECTS; id++) {
			if (StaticObjects.objectList[StaticObjects.STATIC_OBJECT_KIND][id] > 0
					&& StaticObjects.objectList[StaticObjects.STATIC_OBJECT_FUNCTION][id] == func) {
				return id;
			}
		}
		throw new AssertionError("no object of function " + func);
	}

	/** Taps the object (on a field of it that shows well inside the screen) and waits for its action tabs. */
	public void openActions(int id) {
		int kind = StaticObjects.objectList[StaticObjects.STATIC_OBJECT_KIND][id];
		for (int x = 0; x < 2; x++) {
			for (int y = 0; y < 2; y++) {
				int fx = StaticObjects.objectList[StaticObjects.STATIC_OBJECT_X][id] + x;
				int fy = StaticObjects.objectList[StaticObjects.STATIC_OBJECT_Y][id] + y;
				int[] p = fieldCentre(fx, fy);
				if (StaticObjects.getObjectIDAtPosition(fx, fy) == id && p[0] > 20 && p[0] < Gfx.canvasWidth - 20
						&& p[1] > 80 && p[1] < Gfx.canvasHeight - 80) {
					tapField(fx, fy);
					waitUntil("the actions of the object", () -> Game.optionMode && Game.interactionObject == id);
					return;
				}
			}
		}
		throw new AssertionError("object " + kind + " is not on the screen");
	}

	/** Taps a field's centre, first dragging the map to bring the field to the screen's middle if it lies near an edge. */
	public void tapFieldInView(int fx, int fy) {
		int[] p = fieldCentre(fx, fy);
		if (p[0] < 60 || p[0] > Gfx.canvasWidth - 60 || p[1] < 100 || p[1] > Gfx.canvasHeight - 200) {
			int cx = Gfx.canvasWidth / 2;
			int cy = Gfx.canvasHeight / 2;
			drag(cx + (p[0] - cx) / 2, cy + (p[1] - cy) / 2, cx - (p[0] - cx) / 2, cy - (p[1] - cy) / 2);
			waitUntil("the map moves", () -> Game.cameraX == Game.gotoCameraX && Game.cameraY == Game.gotoCameraY);
			p = fieldCentre(fx, fy);
		}
		h.tap(p[0], p[1]);
	}

	/** A finger put down on the game surface at x0,y0, moved to x1,y1 in five steps, and lifted. */
	public void drag(int x0, int y0, int x1, int y1) {
		View window = h.topWindow();
		int[] at = h.screenLocation(h.gameSurface());
		int[] origin = h.windowOrigin(window);
		long down = SystemClock.uptimeMillis();
		for (int step = 0; step <= 6; step++) {
			int k = Math.min(step, 5);
			int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
					at[0] - origin[0] + x0 + (x1 - x0) * k / 5, at[1] - origin[1] + y0 + (y1 - y0) * k / 5, 0);
			e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
			window.dispatchTouchEvent(e);
			e.recycle();
			h.runFor(Host.FRAME_MS * 2);
		}
	}

	/** Runs the device until the condition holds, doing the step between short waits; fails after the frames. */
	public void waitFor(String what, int frames, BooleanSupplier done, Runnable step) {
		for (int waited = 0; !done.getAsBoolean(); waited += 2) {
			if (waited >= frames) {
				throw new AssertionError(what);
			}
			step.run();
			h.waitFrames(2);
		}
	}
}
