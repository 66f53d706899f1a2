package com.hg.casinocrime.game;

import android.view.KeyEvent;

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
}
