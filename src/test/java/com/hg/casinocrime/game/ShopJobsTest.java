package com.hg.casinocrime.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hg.casinocrime.host.Host;
import com.hg.casinocrime.host.ShadowGameSurface;
import com.hg.casinocrime.util.Gfx;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.function.BooleanSupplier;

/**
 * Job 12, the shop, played by taps on the game surface in a free game of area 1: open it with the left soft key, pick
 * a tab and an item, buy it, rotate it, cancel the placement, be refused with too little money, and place it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = Host.SCREEN, shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShopJobsTest {
	private final Host h = new Host();

	@After
	public void end() {
		h.finish();
	}

	@Test
	public void shopBuysRotatesCancelsRefusesAndPlaces() {
		enterFreeGame(1, "Area 1");

		tapBox(Pointer.POINTER_LSK_BOX);
		waitUntil("the shop opens", () -> Game.purchaseMode);

		// the tab of category 2 (seats), then its third item: a first tap selects it
		int t = 0;
		while (ListControl.purchaseCategoryList[t] != 2) {
			t++;
		}
		final int tab = t;
		tapBox(Pointer.POINTER_PURCHASE_VERTICAL_BOX_1 + tab);
		waitUntil("the tab is picked", () -> ListControl.purchaseTabCounter == tab);
		tapBox(Pointer.POINTER_PURCHASE_HORIZONTAL_BOX_1 + 2);
		final int kind = ListControl.purchaseList[tab][2];
		final int price = DesignGameData.objectTypeList[kind][7];
		waitUntil("the item is picked",
				() -> ListControl.purchaseSlotCounter == 2 && ListControl.purchaseItemPrice == price);
		assertEquals("a seat", 2, DesignGameData.objectTypeList[kind][5]);
		assertFalse(Game.placingMode);

		// too little money: a second tap on the item is refused, the price blinks
		Game.money = price - 1;
		tapBox(Pointer.POINTER_PURCHASE_HORIZONTAL_BOX_1 + 2);
		waitUntil("the price blinks", () -> ListControl.purchaseBlinkTimer > 0);
		assertTrue("the shop stays open", Game.purchaseMode);
		assertFalse("no placement", Game.placingMode);
		assertEquals(price - 1, Game.money);

		// enough money: the same tap buys it into placement, the left soft key rotates, the right one cancels
		Game.money = 3000;
		tapBox(Pointer.POINTER_PURCHASE_HORIZONTAL_BOX_1 + 2);
		waitUntil("placement starts", () -> Game.placingMode && !Game.purchaseMode);
		assertEquals(kind, Game.placingObject);
		assertEquals(0, Game.placingObjectOrientation);
		tapBox(Pointer.POINTER_LSK_BOX);
		waitUntil("rotated", () -> Game.placingObjectOrientation == 1);
		tapBox(Pointer.POINTER_RSK_BOX);
		waitUntil("placement cancelled", () -> !Game.placingMode);
		assertEquals("cancel costs nothing", 3000, Game.money);
		assertEquals(0, StaticObjects.objectCountList[kind]);

		// buy again, rotate, tap a free field (preview), then the OK box over it (place)
		tapBox(Pointer.POINTER_LSK_BOX);
		waitUntil("the shop opens again", () -> Game.purchaseMode);
		tapBox(Pointer.POINTER_PURCHASE_HORIZONTAL_BOX_1 + 2);
		waitUntil("the item is picked", () -> ListControl.purchaseSlotCounter == 2);
		tapBox(Pointer.POINTER_PURCHASE_HORIZONTAL_BOX_1 + 2);
		waitUntil("placement starts", () -> Game.placingMode);
		tapBox(Pointer.POINTER_LSK_BOX);
		waitUntil("rotated", () -> Game.placingObjectOrientation == 1);
		int[] f = placeableFieldOnScreen();
		tapField(f[0], f[1]);
		waitUntil("the preview fits", () -> Game.placingPossible && Game.selectorFieldX == f[0]
				&& Game.selectorFieldY == f[1] && Pointer.pointerBox[Pointer.POINTER_PLACE_OBJECT_OK][0] >= 0);
		assertEquals("a preview costs nothing", 3000, Game.money);
		tapBox(Pointer.POINTER_PLACE_OBJECT_OK);
		waitUntil("placed", () -> !Game.placingMode);
		assertEquals("money falls by the price", 3000 - price, Game.money);
		assertEquals(1, StaticObjects.objectCountList[kind]);
		int id = StaticObjects.getObjectIDAtPosition(f[0], f[1]);
		assertEquals(kind, StaticObjects.objectList[StaticObjects.STATIC_OBJECT_KIND][id]);
		assertEquals("placed as rotated", StaticObjects.FLAG_INVERTED,
				StaticObjects.objectList[StaticObjects.STATIC_OBJECT_FLAG][id] & StaticObjects.FLAG_INVERTED);
	}

	// ------------------------------------------------------------------------------------------------------------

	/** From the main menu into a free game of the area (areasPlayed lists it), past character creation. */
	private void enterFreeGame(int areasPlayed, String area) {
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

	private void waitUntil(String what, BooleanSupplier done) {
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			h.waitFrames(1);
		}
		assertTrue(what, done.getAsBoolean());
		// taps go where the last frame drew things: let it draw what the game shows now
		h.waitFrames(2);
	}

	private void tapBox(int box) {
		int[] b = Pointer.pointerBox[box];
		for (int i = 0; i < 20 && b[0] < 0; i++) {
			h.waitFrames(1);
		}
		h.tap((b[0] + b[2]) / 2, (b[1] + b[3]) / 2);
	}

	private static int[] fieldCentre(int fx, int fy) {
		int c = GameData.getCameraPosition(fx, fy);
		return new int[] { c % 8192 - 4096 - Game.cameraX + Gfx.canvasWidth / 2,
				c / 8192 - 4096 - Game.cameraY + Gfx.canvasHeight / 2 };
	}

	private void tapField(int fx, int fy) {
		int[] p = fieldCentre(fx, fy);
		h.tap(p[0], p[1]);
	}

	/** A field marked placeable for the object in placement, well inside the screen. */
	private static int[] placeableFieldOnScreen() {
		for (int y = 0; y < GameData.mapHeight; y++) {
			for (int x = 0; x < GameData.mapWidth; x++) {
				int[] p = fieldCentre(x, y);
				if (GameData.isMapPlaceable(x, y) && p[0] > 100 && p[0] < Gfx.canvasWidth - 100 && p[1] > 200
						&& p[1] < Gfx.canvasHeight - 200) {
					return new int[] { x, y };
				}
			}
		}
		throw new AssertionError("no placeable field on screen");
	}
}
