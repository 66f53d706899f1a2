package com.hg.casinocrime.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hg.casinocrime.host.Host;
import com.hg.casinocrime.host.ShadowGameSurface;
import com.hg.casinocrime.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.DataInputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** A slot written by SaveGame reads back the same game: every field in its place, money included. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = Host.SCREEN, shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class SaveGameTest {

	@Test
	public void slotReadsBackTheGameItWasWrittenFrom() throws Exception {
		Host h = new Host();
		h.startAndPlay();
		h.click("Play");
		h.click("Yes");
		for (int i = 0; i < 100 && (h.gameSurface() == null || StaticObjects.objectList == null || MovingObjects.people == null); i++) {
			h.waitFrames(5);
		}
		h.waitFrames(20);
		// in the background the game thread waits, so the game's state holds still while the test saves and loads
		h.background();
		h.untilGameThreadWaits();

		// every number of the game differs from every other, so a field read into the wrong place shows
		fill(1);
		int money = Game.money;
		SaveGame.doSaving = SaveGame.SAVESTATE_INIT;
		assertTrue(SaveGame.writeSavegame(SaveGame.SAVEGAME_SLOT_FREE_MODE));
		byte[][] written = packs(SaveGame.SAVEGAME_SLOT_FREE_MODE);

		// the game moves on, then the slot is loaded
		fill(50000);
		assertTrue(SaveGame.loadSavegame(SaveGame.SAVEGAME_SLOT_FREE_MODE));
		assertEquals(money, Game.money);
		// written again, the loaded game gives the same bytes in every pack: each field was read back into its place
		SaveGame.doSaving = SaveGame.SAVESTATE_INIT;
		assertTrue(SaveGame.writeSavegame(SaveGame.SAVEGAME_SLOT_CAMPAIGN));
		byte[][] again = packs(SaveGame.SAVEGAME_SLOT_CAMPAIGN);
		for (int p = 0; p < SaveGame.RS_MAX_PACKS; p++) {
			assertArrayEquals("pack " + p, written[p], again[p]);
		}

		// the menu learns from the available record that the slot holds a game
		SaveGame.saveGameStatus = 0;
		assertTrue(SaveGame.loadAvailable());
		assertEquals(SaveGame.SAVEGAME_AVAILABLE_FREE_MODE, SaveGame.saveGameStatus & SaveGame.SAVEGAME_AVAILABLE_FREE_MODE);
	}

	/** Gives each int and each entry of the int, short and byte arrays of the game's state the next number from seed. */
	private static void fill(int seed) throws IllegalAccessException {
		for (Class<?> c : new Class<?>[] { Game.class, GameData.class, MovingObjects.class, AIControl.class, StaticObjects.class, ListControl.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
					continue;
				}
				f.setAccessible(true);
				if (f.getType() == int.class) {
					f.setInt(null, seed++);
				} else if (f.getType().isArray() && f.get(null) != null) {
					seed = fillArray(f.get(null), seed);
				}
			}
		}
	}

	private static int fillArray(Object array, int seed) {
		for (int i = 0; i < Array.getLength(array); i++) {
			Object e = Array.get(array, i);
			if (e != null && e.getClass().isArray()) {
				seed = fillArray(e, seed);
			} else if (array instanceof int[]) {
				Array.setInt(array, i, seed++);
			} else if (array instanceof short[]) {
				Array.setShort(array, i, (short) seed++);
			} else if (array instanceof byte[]) {
				Array.setByte(array, i, (byte) seed++);
			}
		}
		return seed;
	}

	private static byte[][] packs(int slot) throws Exception {
		byte[][] out = new byte[SaveGame.RS_MAX_PACKS][];
		for (int p = 0; p < SaveGame.RS_MAX_PACKS; p++) {
			DataInputStream in = Util.readRecordStore(SaveGame.RS_SAVEGAME + p + slot * SaveGame.RS_MAX_PACKS);
			out[p] = new byte[in.available()];
			in.readFully(out[p]);
		}
		return out;
	}
}
