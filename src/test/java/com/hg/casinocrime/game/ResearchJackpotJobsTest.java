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
 * Jobs 15 and 16, played by taps on the game surface in a free game of area 0: the player researches a cheat
 * upgrade at the research table to its end, then sets the jackpot share at a slot machine bought in the shop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = Host.SCREEN, shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class ResearchJackpotJobsTest {
	private final Host h = new Host();

	@After
	public void end() {
		h.finish();
	}

	@Test
	public void cheatUpgradeIsResearchedAndJackpotShareSet() {
		enterFreeGame(1, "Area 1");

		// research: the table's use tab opens the upgrade list, the first open upgrade is preselected; a tap on it
		// sends the player to the table, who works on it until the box tells it is done
		final int desk = objectWithFunction(12);
		openActions(desk);
		assertEquals(ListControl.ACTION_USE, ListControl.optionList[0]);
		tapBox(Pointer.POINTER_HORIZONTAL_TAB_BOX_1);
		waitUntil("the upgrade list", () -> Game.researchListMode);
		final int upgrade = ListControl.researchList[ListControl.researchSlot + ListControl.researchSlotOffset];
		assertFalse(ListControl.isListItemAvailable(ListControl.LIST_CHEAT_UPGRADES, upgrade));
		tapBox(Pointer.POINTER_MULTI_SELECTION_BOX_1 + ListControl.researchSlot);
		waitUntil("the player goes to research", () -> !Game.researchListMode && Game.playerAttribute == upgrade);
		// the work left, shortened so that it ends within a few ticks of research
		ListControl.cheatUpgradeAvailable[upgrade] = 5 * Game.playerTechResearchSkill;
		acceptBox(Game.GLOBAL_INFO_MODE_CHEAT_RESEARCHED);
		assertTrue(ListControl.isListItemAvailable(ListControl.LIST_CHEAT_UPGRADES, upgrade));
		assertEquals(1, Game.cheatUpgradesResearched);
		assertEquals(upgrade, Game.lastCheatUpgradeResearched);
		assertEquals(0, Game.playerAction);

		// a slot machine from the shop (first item of the first tab), placed on a free field
		tapBox(Pointer.POINTER_LSK_BOX);
		waitUntil("the shop opens", () -> Game.purchaseMode);
		tapBox(Pointer.POINTER_PURCHASE_VERTICAL_BOX_1);
		waitUntil("the first tab", () -> ListControl.purchaseTabCounter == 0);
		assertEquals(11, DesignGameData.objectTypeList[ListControl.purchaseList[0][0]][17]);
		tapBox(Pointer.POINTER_PURCHASE_HORIZONTAL_BOX_1);
		waitUntil("placement starts", () -> Game.placingMode);
		final int[] f = placeableFieldOnScreen();
		tapField(f[0], f[1]);
		waitUntil("the preview fits",
				() -> Game.placingPossible && Pointer.pointerBox[Pointer.POINTER_PLACE_OBJECT_OK][0] >= 0);
		tapBox(Pointer.POINTER_PLACE_OBJECT_OK);
		waitUntil("placed", () -> !Game.placingMode);

		// jackpot: the machine's use tab opens the share slider at 50%; a tap on the bar picks 80%, a tap on the
		// panel sends the player to the machine, who sets it there
		assertEquals(50, Game.jackpotShare);
		openActions(objectWithFunction(11));
		assertEquals(ListControl.ACTION_USE, ListControl.optionList[0]);
		tapBox(Pointer.POINTER_HORIZONTAL_TAB_BOX_1);
		waitUntil("the jackpot slider", () -> Game.jackpotSetMode && ListControl.currentJackpotSetting == 5);
		int[] bar = Pointer.pointerBox[Pointer.POINTER_JACKPOT_BAR];
		h.tap(bar[0] + (bar[2] - bar[0]) * 8 / ListControl.maxJackpotSetting, (bar[1] + bar[3]) / 2);
		waitUntil("80% picked", () -> ListControl.currentJackpotSetting == 8);
		assertEquals("not set before the player is there", 50, Game.jackpotShare);
		tapBox(Pointer.POINTER_WARE_REFILL_SCREEN);
		acceptBox(Game.GLOBAL_INFO_MODE_JACKPOT_SET);
		assertEquals(80, Game.jackpotShare);
	}

	private static int objectWithFunction(int func) {
		for (int id = 0; id < StaticObjects.MAX_OBJECTS; id++) {
			if (StaticObjects.objectList[StaticObjects.STATIC_OBJECT_KIND][id] > 0
					&& StaticObjects.objectList[StaticObjects.STATIC_OBJECT_FUNCTION][id] == func) {
				return id;
			}
		}
		throw new AssertionError("no object of function " + func);
	}

	/** Taps the object (on a field of it that shows well inside the screen) and waits for its action tabs. */
	private void openActions(int id) {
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
