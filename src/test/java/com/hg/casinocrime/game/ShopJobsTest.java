package com.hg.casinocrime.game;

import static com.hg.casinocrime.game.GameDriver.placeableFieldOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hg.casinocrime.host.Host;
import com.hg.casinocrime.host.ShadowGameSurface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The shop, played by taps on the game surface in a free game of area 1: open it with the left soft key, pick
 * a tab and an item, buy it, rotate it, cancel the placement, be refused with too little money, and place it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = Host.SCREEN, shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShopJobsTest {
	private final Host h = new Host();
	private final GameDriver driver = new GameDriver(h);

	@After
	public void end() {
		h.finish();
	}

	@Test
	public void shopBuysRotatesCancelsRefusesAndPlaces() {
		driver.enterFreeGame(1, "Area 1");

		driver.tapBox(Pointer.POINTER_LSK_BOX);
		driver.waitUntil("the shop opens", () -> Game.purchaseMode);

		// the tab of category 2 (seats), then its third item: a first tap selects it
		int t = 0;
		while (ListControl.purchaseCategoryList[t] != 2) {
			t++;
		}
		final int tab = t;
		driver.tapBox(Pointer.POINTER_PURCHASE_VERTICAL_BOX_1 + tab);
		driver.waitUntil("the tab is picked", () -> ListControl.purchaseTabCounter == tab);
		driver.tapBox(Pointer.POINTER_PURCHASE_HORIZONTAL_BOX_1 + 2);
		final int kind = ListControl.purchaseList[tab][2];
		final int price = DesignGameData.objectTypeList[kind][7];
		driver.waitUntil("the item is picked",
				() -> ListControl.purchaseSlotCounter == 2 && ListControl.purchaseItemPrice == price);
		assertEquals("a seat", 2, DesignGameData.objectTypeList[kind][5]);
		assertFalse(Game.placingMode);

		// too little money: a second tap on the item is refused, the price blinks
		Game.money = price - 1;
		driver.tapBox(Pointer.POINTER_PURCHASE_HORIZONTAL_BOX_1 + 2);
		driver.waitUntil("the price blinks", () -> ListControl.purchaseBlinkTimer > 0);
		assertTrue("the shop stays open", Game.purchaseMode);
		assertFalse("no placement", Game.placingMode);
		assertEquals(price - 1, Game.money);

		// enough money: the same tap buys it into placement, the left soft key rotates, the right one cancels
		Game.money = 3000;
		driver.tapBox(Pointer.POINTER_PURCHASE_HORIZONTAL_BOX_1 + 2);
		driver.waitUntil("placement starts", () -> Game.placingMode && !Game.purchaseMode);
		assertEquals(kind, Game.placingObject);
		assertEquals(0, Game.placingObjectOrientation);
		driver.tapBox(Pointer.POINTER_LSK_BOX);
		driver.waitUntil("rotated", () -> Game.placingObjectOrientation == 1);
		driver.tapBox(Pointer.POINTER_RSK_BOX);
		driver.waitUntil("placement cancelled", () -> !Game.placingMode);
		assertEquals("cancel costs nothing", 3000, Game.money);
		assertEquals(0, StaticObjects.objectCountList[kind]);

		// buy again, rotate, tap a free field (preview), then the OK box over it (place)
		driver.tapBox(Pointer.POINTER_LSK_BOX);
		driver.waitUntil("the shop opens again", () -> Game.purchaseMode);
		driver.tapBox(Pointer.POINTER_PURCHASE_HORIZONTAL_BOX_1 + 2);
		driver.waitUntil("the item is picked", () -> ListControl.purchaseSlotCounter == 2);
		driver.tapBox(Pointer.POINTER_PURCHASE_HORIZONTAL_BOX_1 + 2);
		driver.waitUntil("placement starts", () -> Game.placingMode);
		driver.tapBox(Pointer.POINTER_LSK_BOX);
		driver.waitUntil("rotated", () -> Game.placingObjectOrientation == 1);
		int[] f = placeableFieldOnScreen(null);
		driver.tapField(f[0], f[1]);
		driver.waitUntil("the preview fits", () -> Game.placingPossible && Game.selectorFieldX == f[0]
				&& Game.selectorFieldY == f[1] && Pointer.pointerBox[Pointer.POINTER_PLACE_OBJECT_OK][0] >= 0);
		assertEquals("a preview costs nothing", 3000, Game.money);
		driver.tapBox(Pointer.POINTER_PLACE_OBJECT_OK);
		driver.waitUntil("placed", () -> !Game.placingMode);
		assertEquals("money falls by the price", 3000 - price, Game.money);
		assertEquals(1, StaticObjects.objectCountList[kind]);
		int id = StaticObjects.getObjectIDAtPosition(f[0], f[1]);
		assertEquals(kind, StaticObjects.objectList[StaticObjects.STATIC_OBJECT_KIND][id]);
		assertEquals("placed as rotated", StaticObjects.FLAG_INVERTED,
				StaticObjects.objectList[StaticObjects.STATIC_OBJECT_FLAG][id] & StaticObjects.FLAG_INVERTED);
	}
}
