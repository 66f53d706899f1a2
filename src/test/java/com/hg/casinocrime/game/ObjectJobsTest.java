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
 * Job 13, the actions on objects, played by taps on the game surface in a free game of area 2: buy a locked room,
 * then on objects in the casino the stats and info tabs, move and sell.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = Host.SCREEN, shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class ObjectJobsTest {
	private final Host h = new Host();

	@After
	public void end() {
		h.finish();
	}

	@Test
	public void lockedRoomIsBoughtAndObjectsShowStatsInfoMoveAndSell() {
		enterFreeGame(7, "Area 3");
		final int money = Game.money;
		final int rooms = Game.playerRooms;

		// a tap in a room the player may buy but does not own offers it for its price; OK buys it
		final int room = GameData.coordIsInRoom(9, 11);
		assertFalse(GameData.hasRoomStyle(room, GameData.ROOM_STYLE_PLAYER_POSESS));
		tapField(9, 11);
		acceptBox(Game.GLOBAL_INFO_MODE_BUY_ROOM);
		assertEquals(money - GameData.rooms[room][5] * 100, Game.money);
		assertEquals(rooms + 1, Game.playerRooms);
		assertTrue(GameData.hasRoomStyle(room, GameData.ROOM_STYLE_PLAYER_POSESS));
		assertTrue(GameData.isMapAvailable(9, 11));

		// a telephone from the shop (its kind offers the stats action), placed on a free field
		final int phone = 17;
		tapBox(Pointer.POINTER_LSK_BOX);
		waitUntil("the shop opens", () -> Game.purchaseMode);
		int t = 0;
		while (ListControl.purchaseCategoryList[t] != DesignGameData.objectTypeList[phone][5]) {
			t++;
		}
		final int tab = t;
		tapBox(Pointer.POINTER_PURCHASE_VERTICAL_BOX_1 + tab);
		waitUntil("the tab is picked", () -> ListControl.purchaseTabCounter == tab);
		int i = 0;
		while (ListControl.purchaseList[tab][i] != phone) {
			i++;
		}
		final int slot = i;
		tapBox(Pointer.POINTER_PURCHASE_HORIZONTAL_BOX_1 + slot);
		waitUntil("the phone is picked", () -> ListControl.purchaseSlotCounter == slot);
		tapBox(Pointer.POINTER_PURCHASE_HORIZONTAL_BOX_1 + slot);
		waitUntil("placement starts", () -> Game.placingMode);
		final int[] f = placeableFieldOnScreen(null);
		tapField(f[0], f[1]);
		waitUntil("the preview fits",
				() -> Game.placingPossible && Pointer.pointerBox[Pointer.POINTER_PLACE_OBJECT_OK][0] >= 0);
		tapBox(Pointer.POINTER_PLACE_OBJECT_OK);
		waitUntil("placed", () -> !Game.placingMode);

		// stats: a tap on the object opens its actions; a tap on the stats tab picks it, a second one shows the box
		openActions(f[0], f[1], phone);
		assertEquals(ListControl.ACTION_STATS, ListControl.optionList[4]);
		tapBox(Pointer.POINTER_HORIZONTAL_TAB_BOX_1 + 4);
		waitUntil("stats picked", () -> ListControl.optionSlot == 4);
		tapBox(Pointer.POINTER_HORIZONTAL_TAB_BOX_1 + 4);
		acceptBox(Game.GLOBAL_INFO_MODE_GENERAL_STATS);

		// info: a tap on the info tab unfolds the description; the right soft key closes the actions
		openActions(f[0], f[1], phone);
		assertEquals(ListControl.ACTION_INFO, ListControl.optionList[3]);
		tapBox(Pointer.POINTER_HORIZONTAL_TAB_BOX_1 + 3);
		waitUntil("the description unfolds",
				() -> ListControl.optionSlot == 3 && ListDrawFunctions.currentOptionInfoBoxHeight > 0);
		tapBox(Pointer.POINTER_RSK_BOX);
		waitUntil("actions closed", () -> !Game.optionMode);

		// move: the object is lifted, previewed on another field and put down there, for free
		final int cash = Game.money;
		openActions(f[0], f[1], phone);
		assertEquals(ListControl.ACTION_MOVE, ListControl.optionList[1]);
		tapBox(Pointer.POINTER_HORIZONTAL_TAB_BOX_1 + 1);
		waitUntil("move picked", () -> ListControl.optionSlot == 1);
		tapBox(Pointer.POINTER_HORIZONTAL_TAB_BOX_1 + 1);
		waitUntil("moving", () -> Game.movingMode);
		final int[] g = placeableFieldOnScreen(f);
		tapField(g[0], g[1]);
		waitUntil("the preview fits", () -> Game.placingPossible && Game.selectorFieldX == g[0]
				&& Game.selectorFieldY == g[1] && Pointer.pointerBox[Pointer.POINTER_PLACE_OBJECT_OK][0] >= 0);
		tapBox(Pointer.POINTER_PLACE_OBJECT_OK);
		waitUntil("moved", () -> !Game.movingMode);
		assertEquals(phone, kindAt(g[0], g[1]));
		assertEquals(0, GameData.getMapObject(f[0], f[1], false));
		assertEquals(1, StaticObjects.objectCountList[phone]);
		assertEquals("moving is free", cash, Game.money);

		// sell: the sell tab asks for the resale price; OK removes the object and pays it
		openActions(g[0], g[1], phone);
		assertEquals(ListControl.ACTION_SELL, ListControl.optionList[2]);
		tapBox(Pointer.POINTER_HORIZONTAL_TAB_BOX_1 + 2);
		waitUntil("sell picked", () -> ListControl.optionSlot == 2);
		tapBox(Pointer.POINTER_HORIZONTAL_TAB_BOX_1 + 2);
		int resale = DesignGameData.objectTypeList[phone][7] * DesignGameData.areaData[2][6] / 100;
		waitUntil("the price is asked", () -> Game.globalInfoMode && Game.priceForSelection == resale);
		acceptBox(Game.GLOBAL_INFO_MODE_SELL_ITEM);
		assertEquals("money back", cash + resale, Game.money);
		assertEquals(0, StaticObjects.objectCountList[phone]);
		assertEquals(0, GameData.getMapObject(g[0], g[1], false));
	}

	/** Taps the object on the field and waits for its action tabs. */
	private void openActions(int fx, int fy, int kind) {
		tapField(fx, fy);
		waitUntil("the actions of the object", () -> Game.optionMode && Game.interactionObjectKind == kind);
	}

	private static int kindAt(int fx, int fy) {
		int id = StaticObjects.getObjectIDAtPosition(fx, fy);
		return id < 0 ? 0 : StaticObjects.objectList[StaticObjects.STATIC_OBJECT_KIND][id];
	}

	/** Waits for the info box of this kind to stand open, taps it (OK) and waits for it to close. */
	private void acceptBox(int kind) {
		waitUntil("info box " + kind,
				() -> Game.globalInfoMode && Game.globalInfoModeKind == kind && Game.globalInfoBoxDirection == 0);
		tapBox(Pointer.POINTER_INFO_TEXT_BOX);
		waitUntil("info box " + kind + " closes", () -> !Game.globalInfoMode);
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

	/** A field marked placeable for the object in placement, well inside the screen, other than the one to avoid. */
	private static int[] placeableFieldOnScreen(int[] avoid) {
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
}
