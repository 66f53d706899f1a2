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
 * The actions on objects, played by taps on the game surface in a free game of area 2: buy a locked room,
 * then on objects in the casino the stats and info tabs, move and sell.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = Host.SCREEN, shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class ObjectJobsTest {
	private final Host h = new Host();
	private final GameDriver driver = new GameDriver(h);

	@After
	public void end() {
		h.finish();
	}

	@Test
	public void lockedRoomIsBoughtAndObjectsShowStatsInfoMoveAndSell() {
		driver.enterFreeGame(7, "Area 3");
		final int money = Game.money;
		final int rooms = Game.playerRooms;

		// a tap in a room the player may buy but does not own offers it for its price; OK buys it
		final int room = GameData.coordIsInRoom(9, 11);
		assertFalse(GameData.hasRoomStyle(room, GameData.ROOM_STYLE_PLAYER_POSESS));
		driver.tapField(9, 11);
		driver.acceptBox(Game.GLOBAL_INFO_MODE_BUY_ROOM);
		assertEquals(money - GameData.rooms[room][5] * 100, Game.money);
		assertEquals(rooms + 1, Game.playerRooms);
		assertTrue(GameData.hasRoomStyle(room, GameData.ROOM_STYLE_PLAYER_POSESS));
		assertTrue(GameData.isMapAvailable(9, 11));

		// a telephone from the shop (its kind offers the stats action), placed on a free field
		final int phone = 17;
		driver.tapBox(Pointer.POINTER_LSK_BOX);
		driver.waitUntil("the shop opens", () -> Game.purchaseMode);
		int t = 0;
		while (ListControl.purchaseCategoryList[t] != DesignGameData.objectTypeList[phone][5]) {
			t++;
		}
		final int tab = t;
		driver.tapBox(Pointer.POINTER_PURCHASE_VERTICAL_BOX_1 + tab);
		driver.waitUntil("the tab is picked", () -> ListControl.purchaseTabCounter == tab);
		int i = 0;
		while (ListControl.purchaseList[tab][i] != phone) {
			i++;
		}
		final int slot = i;
		driver.tapBox(Pointer.POINTER_PURCHASE_HORIZONTAL_BOX_1 + slot);
		driver.waitUntil("the phone is picked", () -> ListControl.purchaseSlotCounter == slot);
		driver.tapBox(Pointer.POINTER_PURCHASE_HORIZONTAL_BOX_1 + slot);
		driver.waitUntil("placement starts", () -> Game.placingMode);
		final int[] f = placeableFieldOnScreen(null);
		driver.tapField(f[0], f[1]);
		driver.waitUntil("the preview fits",
				() -> Game.placingPossible && Pointer.pointerBox[Pointer.POINTER_PLACE_OBJECT_OK][0] >= 0);
		driver.tapBox(Pointer.POINTER_PLACE_OBJECT_OK);
		driver.waitUntil("placed", () -> !Game.placingMode);

		// stats: a tap on the object opens its actions; a tap on the stats tab picks it, a second one shows the box
		openActions(f[0], f[1], phone);
		assertEquals(ListControl.ACTION_STATS, ListControl.optionList[4]);
		driver.tapBox(Pointer.POINTER_HORIZONTAL_TAB_BOX_1 + 4);
		driver.waitUntil("stats picked", () -> ListControl.optionSlot == 4);
		driver.tapBox(Pointer.POINTER_HORIZONTAL_TAB_BOX_1 + 4);
		driver.acceptBox(Game.GLOBAL_INFO_MODE_GENERAL_STATS);

		// info: a tap on the info tab unfolds the description; the right soft key closes the actions
		openActions(f[0], f[1], phone);
		assertEquals(ListControl.ACTION_INFO, ListControl.optionList[3]);
		driver.tapBox(Pointer.POINTER_HORIZONTAL_TAB_BOX_1 + 3);
		driver.waitUntil("the description unfolds",
				() -> ListControl.optionSlot == 3 && ListDrawFunctions.currentOptionInfoBoxHeight > 0);
		driver.tapBox(Pointer.POINTER_RSK_BOX);
		driver.waitUntil("actions closed", () -> !Game.optionMode);

		// move: the object is lifted, previewed on another field and put down there, for free
		final int cash = Game.money;
		openActions(f[0], f[1], phone);
		assertEquals(ListControl.ACTION_MOVE, ListControl.optionList[1]);
		driver.tapBox(Pointer.POINTER_HORIZONTAL_TAB_BOX_1 + 1);
		driver.waitUntil("move picked", () -> ListControl.optionSlot == 1);
		driver.tapBox(Pointer.POINTER_HORIZONTAL_TAB_BOX_1 + 1);
		driver.waitUntil("moving", () -> Game.movingMode);
		final int[] g = placeableFieldOnScreen(f);
		driver.tapField(g[0], g[1]);
		driver.waitUntil("the preview fits", () -> Game.placingPossible && Game.selectorFieldX == g[0]
				&& Game.selectorFieldY == g[1] && Pointer.pointerBox[Pointer.POINTER_PLACE_OBJECT_OK][0] >= 0);
		driver.tapBox(Pointer.POINTER_PLACE_OBJECT_OK);
		driver.waitUntil("moved", () -> !Game.movingMode);
		assertEquals(phone, kindAt(g[0], g[1]));
		assertEquals(0, GameData.getMapObject(f[0], f[1], false));
		assertEquals(1, StaticObjects.objectCountList[phone]);
		assertEquals("moving is free", cash, Game.money);

		// sell: the sell tab asks for the resale price; OK removes the object and pays it
		openActions(g[0], g[1], phone);
		assertEquals(ListControl.ACTION_SELL, ListControl.optionList[2]);
		driver.tapBox(Pointer.POINTER_HORIZONTAL_TAB_BOX_1 + 2);
		driver.waitUntil("sell picked", () -> ListControl.optionSlot == 2);
		driver.tapBox(Pointer.POINTER_HORIZONTAL_TAB_BOX_1 + 2);
		int resale = DesignGameData.objectTypeList[phone][7] * DesignGameData.areaData[2][6] / 100;
		driver.waitUntil("the price is asked", () -> Game.globalInfoMode && Game.priceForSelection == resale);
		driver.acceptBox(Game.GLOBAL_INFO_MODE_SELL_ITEM);
		assertEquals("money back", cash + resale, Game.money);
		assertEquals(0, StaticObjects.objectCountList[phone]);
		assertEquals(0, GameData.getMapObject(g[0], g[1], false));
	}

	/** Taps the object on the field and waits for its action tabs. */
	private void openActions(int fx, int fy, int kind) {
		driver.tapField(fx, fy);
		driver.waitUntil("the actions of the object", () -> Game.optionMode && Game.interactionObjectKind == kind);
	}

	private static int kindAt(int fx, int fy) {
		int id = StaticObjects.getObjectIDAtPosition(fx, fy);
		return id < 0 ? 0 : StaticObjects.objectList[StaticObjects.STATIC_OBJECT_KIND][id];
	}
}
