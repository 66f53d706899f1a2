/*
 * Saves and restores the casino game's state through numbered record stores opened via Util. There
 * is one highscore record and one availability record; the availability record holds which slots
 * hold a save and when each was written. Each save slot owns a pack of five records: main state,
 * people, customers, employees and static objects. A pack's record number is RS_SAVEGAME + slot *
 * RS_MAX_PACKS + offset. writeSavegame and loadSavegame must handle every field in the same order
 * and width. reconstructMap rebuilds map occupancy from StaticObjects.objectList, the list that
 * loadSavegame fills.
 */
package com.hg.casinocrime.game;

import com.hg.casinocrime.HG;
import com.hg.casinocrime.util.Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.TimeZone;

public class SaveGame {

	/**
	 * Bit set of slots that hold a save: a successful writeSavegame(slot) ORs in 1 << slot, so the
	 * SAVEGAME_AVAILABLE_* masks line up with the SAVEGAME_SLOT_* numbers (slot 2 sets 4, the
	 * CAMPAIGN_AUTO mask). It is persisted by writeAvailable.
	 */
	public static int saveGameStatus;
	/**
	 * Indexed [slot][SAVEGAME_TIME_*]. It is not allocated in this class, so it must hold at least
	 * SAVEGAME_SLOT_MAX_SLOTS rows of SAVEGAME_TIME_MAX_PROPS ints before writeAvailable,
	 * loadAvailable or a successful writeSavegame touch it.
	 */
	public static int[][] saveGameTime;

	/**
	 * Record store numbers. 0 to 2 are single records, and 3 is the base of the first slot pack.
	 */
	public static final int RS_GAME_DATA = 0;
	public static final int RS_HIGHSCORE = 1;
	public static final int RS_AVAILABLE = 2;
	public static final int RS_SAVEGAME = 3;

	/**
	 * Offsets inside one slot pack, with the main record at offset 0. RS_MAX_PACKS is the stride
	 * between slots, so slot 0 uses records 3 to 7, slot 1 uses 8 to 12, slot 2 uses 13 to 17 and
	 * slot 3 uses 18 to 22, none overlapping records 0 to 2.
	 */
	public static final int RS_PEOPLE = 1;
	public static final int RS_CUSTOMERS = 2;
	public static final int RS_EMPLOYEES = 3;
	public static final int RS_STATIC_OBJECTS = 4;
	public static final int RS_MAX_PACKS = 5;

	/**
	 * Each mask equals 1 << the matching SAVEGAME_SLOT_* value, which lets it be tested against
	 * saveGameStatus.
	 */
	public static final int SAVEGAME_AVAILABLE_FREE_MODE = 1 << 0;
	public static final int SAVEGAME_AVAILABLE_CAMPAIGN = 1 << 1;
	public static final int SAVEGAME_AVAILABLE_CAMPAIGN_AUTO = 1 << 2;
	public static final int SAVEGAME_AVAILABLE_CAMPAIGN_AUTO_DAY = 1 << 3;

	public static final int SAVEGAME_SLOT_FREE_MODE = 0;
	public static final int SAVEGAME_SLOT_CAMPAIGN = 1;
	public static final int SAVEGAME_SLOT_CAMPAIGN_AUTO = 2;
	public static final int SAVEGAME_SLOT_CAMPAIGN_AUTO_DAY = 3;

	/**
	 * Four slots, which sets the row count of saveGameTime and the number of timestamp rows stored
	 * in the availability record.
	 */
	public static final int SAVEGAME_SLOT_MAX_SLOTS = SAVEGAME_SLOT_CAMPAIGN_AUTO_DAY + 1;

	// TIME: yyyy/mm/dd hh:mm
	public static final int SAVEGAME_TIME_YEAR = 0;
	public static final int SAVEGAME_TIME_MONTH = 1;
	public static final int SAVEGAME_TIME_DAY = 2;
	public static final int SAVEGAME_TIME_HOUR = 3;
	public static final int SAVEGAME_TIME_MINUTE = 4;
	public static final int SAVEGAME_TIME_MAX_PROPS = 5;

	/**
	 * Set true when an autosave of the campaign auto slot starts, together with saveGameMessage
	 * and saveLoadingProcessDelay.
	 */
	public static boolean showLoadingProcess = false;
	public static int saveGameMessage;

	/**
	 * States of the save step machine in doSaving. Manual slots jump from INIT straight to DO_SAVE
	 * within one call. The auto slot stops at WAIT_FOR_PAINT_2ND_FRAME.
	 */
	public static final int SAVESTATE_INIT = 0;
	public static final int SAVESTATE_WAIT_FOR_PAINT_1ST_FRAME = SAVESTATE_INIT + 1;
	public static final int SAVESTATE_WAIT_FOR_PAINT_2ND_FRAME = SAVESTATE_WAIT_FOR_PAINT_1ST_FRAME + 1;
	public static final int SAVESTATE_DO_SAVE = SAVESTATE_WAIT_FOR_PAINT_2ND_FRAME + 1;
	public static final int SAVESTATE_SAVING_DONE = SAVESTATE_DO_SAVE + 1;

	/**
	 * Nothing in this class moves doSaving back to INIT or on from a wait state. Once it leaves
	 * INIT, a further writeSavegame call writes only if other code has set it to
	 * SAVESTATE_DO_SAVE.
	 */
	public static int doSaving = SAVESTATE_INIT;

	/**
	 * Set to the slot passed when a save begins from INIT. writeSavegame itself picks record
	 * numbers from its parameter, not from this field.
	 */
	public static int outstandingSlot;

	/**
	 * Loaded with MAX_SHOW_LOADING_DELAY (10) when the autosave starts.
	 */
	public static int saveLoadingProcessDelay;
	public static int MAX_SHOW_LOADING_DELAY = 10;

	/**
	 * Stored in the availability record right after saveGameStatus.
	 */
	public static int areasPlayed;

	public static boolean needLoading;
	public static int loadGame;

	/**
	 * Rebuilds the map from the object list. First it converts every one of the 14 rooms that has
	 * style 2 back to available. Then it marks every cell placeable and stamps each placed
	 * object's ID over its footprint. Finally it clears the placeable markings and refreshes the
	 * effection map.
	 */
	public static void reconstructMap() {
		for (int i = 0; i < 14; ++i) {
			if (GameData.hasRoomStyle(i, 2))
				GameData.convertRoomToAvailable(i);
		}

		// Every cell is marked placeable before objects are stamped. The call at the end of the
		// method removes these markings again.
		for (int x = 0; x < GameData.mapWidth; ++x) {
			for (int y = 0; y < GameData.mapHeight; ++y) {
				GameData.setMapPlaceable(x, y);
			}
		}

		// Walks all 100 object slots. Row 0 of objectList holds the type, rows 1 and 2 hold x and
		// y, and row 5 holds flags.
		for (int p = 0; p < 100; ++p) {
			int t = StaticObjects.objectList[0][p];
			// Only slots with a positive type and -1 in row 8 are rebuilt; every other slot is
			// skipped.
			if (StaticObjects.objectList[8][p] == -1 && t > 0) {
				int x = StaticObjects.objectList[1][p];
				int y = StaticObjects.objectList[2][p];
				// Only bit 0 of row 5 selects the orientation. It is written to the shared Game
				// field, which after the loop still holds the last rebuilt object's value.
				Game.placingObjectOrientation = (StaticObjects.objectList[5][p] & 1) / 1;
				GameData.createObjectsOnMap(x, y, t, false, false);
				int width = DesignGameData.objectTypeList[t][0];
				int height = DesignGameData.objectTypeList[t][1];
				// rotated: swap width and height
				if (Game.placingObjectOrientation > 0) {
					int w = height;
					height = width;
					width = w;
				}
				for (int xx = 0; xx < width; ++xx) {
					for (int yy = 0; yy < height; ++yy) {
						// The two flags mark the first and last cell of a footprint. A 1x1 object
						// gets both. In a 3x2 footprint, (x, y) gets only the first flag, (x+2,
						// y+1) gets only the last, and the other four cells get neither.
						if (width == 1 && height == 1) {
							// single object
							GameData.setMapObjectID(x + xx, y + yy, p, true, true);
						} else {
							if (xx == 0 && yy == 0) {
								GameData.setMapObjectID(x + xx, y + yy, p, true, false);
							} else if (xx == width - 1 && yy == height - 1) {
								GameData.setMapObjectID(x + xx, y + yy, p, false, true);
							} else {
								GameData.setMapObjectID(x + xx, y + yy, p, false, false);
							}
						}
					}
				}
			}
		}
		// Runs after every object is stamped, so the placeable markings made above are removed
		// only once occupancy is complete.
		GameData.removeAllMapPlaceableAndReqiuredMapPlaceable();
		GameData.updateEffectionMap();
	}

	/**
	 * Record layout: the campaign highscore, then one int per area from 0 to Game.maxArea
	 * inclusive, the same order loadHighscore reads. Any Throwable is passed to HG.handleError and
	 * the method returns false.
	 */
	public static boolean writeHighscore() {
		int requestedRS = RS_HIGHSCORE;
		boolean successfulWriting = false;
		try {
			DataOutputStream out = Util.writeRecordStore(requestedRS);
			out.writeInt(Game.highscoreCampaign);
			for (int i = 0; i <= Game.maxArea; ++i) {
				out.writeInt(Game.highscoreFree[i]);
			}
			// successfulWriting is set only after the flush, so a failing flush still returns
			// false.
			Util.flushRecordStore();
			successfulWriting = true;
		} catch (Throwable e) {
			HG.handleError(e, "writeGhostrace()");
		}
		return successfulWriting;
	}

	/**
	 * Returns false and leaves the Game fields untouched when record 1 does not exist. If a read
	 * fails partway, the values read before the failure stay in Game.
	 */
	public static boolean loadHighscore() {
		int requestedRS = RS_HIGHSCORE;
		boolean successfulReading = false;
		if (Util.doesRecordStoreExist(requestedRS)) {
			try {
				DataInputStream in = Util.readRecordStore(requestedRS);
				Game.highscoreCampaign = in.readInt();
				for (int i = 0; i <= Game.maxArea; ++i) {
					Game.highscoreFree[i] = in.readInt();
				}
				successfulReading = true;
			} catch (Throwable e) {
				HG.handleError(e, "failed reading highscore");
				successfulReading = false;
			}
		}
		return successfulReading;
	}

	/**
	 * Layout: saveGameStatus, areasPlayed, then the 4x5 timestamp table row by row. That is 22
	 * ints, 88 bytes, and loadAvailable reads it back in the same order.
	 */
	public static boolean writeAvailable() {
		int requestedRS = RS_AVAILABLE;
		boolean successfulWriting = false;
		try {
			DataOutputStream out = Util.writeRecordStore(requestedRS);
			out.writeInt(saveGameStatus);
			out.writeInt(areasPlayed);
			for (int i = 0; i < SAVEGAME_SLOT_MAX_SLOTS; ++i) {
				for (int j = 0; j < SAVEGAME_TIME_MAX_PROPS; ++j) {
					out.writeInt(saveGameTime[i][j]);
				}
			}
			Util.flushRecordStore();
			successfulWriting = true;
		} catch (Throwable e) {
			HG.handleError(e, "write saving possible failed()");
		}
		return successfulWriting;
	}

	/**
	 * Returns false without changing anything when the record is missing. A failure partway leaves
	 * earlier fields overwritten.
	 */
	public static boolean loadAvailable() {
		int requestedRS = RS_AVAILABLE;
		boolean successfulReading = false;
		if (Util.doesRecordStoreExist(requestedRS)) {
			try {
				DataInputStream in = Util.readRecordStore(requestedRS);
				saveGameStatus = in.readInt();
				areasPlayed = in.readInt();
				for (int i = 0; i < SAVEGAME_SLOT_MAX_SLOTS; ++i) {
					for (int j = 0; j < SAVEGAME_TIME_MAX_PROPS; ++j) {
						saveGameTime[i][j] = in.readInt();
					}
				}
				successfulReading = true;
			} catch (Throwable e) {
				HG.handleError(e, "failed reading available");
				successfulReading = false;
			}
		}
		return successfulReading;
	}

	/**
	 * Base record of the slot's pack, for example slot 1 gives 3 + 1 * 5 = 8. Its people,
	 * customers, employees and static object records are then 9, 10, 11 and 12.
	 */
	public static boolean writeSavegame(int slot) {
		int requestedRS = RS_SAVEGAME + slot * RS_MAX_PACKS;
		boolean successfulWriting = false;

		/*
		 * Saving runs in steps; the auto slot first waits for frames to be
		 * painted so the saving message can be shown.
		 */

		if (doSaving == SAVESTATE_INIT) {
			doSaving = SAVESTATE_DO_SAVE;
			outstandingSlot = slot;
			
			// The auto slot writes nothing on this call. doSaving ends at
			// WAIT_FOR_PAINT_2ND_FRAME, the DO_SAVE block below is skipped and the method returns
			// false. The number 131145 is handed on as saveGameMessage for display.
			if(slot == SaveGame.SAVEGAME_SLOT_CAMPAIGN_AUTO) {
				doSaving = SAVESTATE_WAIT_FOR_PAINT_2ND_FRAME;
				SaveGame.showLoadingProcess = true;
				saveLoadingProcessDelay = MAX_SHOW_LOADING_DELAY;
				SaveGame.saveGameMessage = 131145;
			}
		}

		// doSaving becomes SAVING_DONE before the write is tried, so a failing write is not
		// retried by a later call.
		if (doSaving == SAVESTATE_DO_SAVE) {
			doSaving = SAVESTATE_SAVING_DONE;
			try {

				// Main record. Every value below must be read in the same position and with the
				// same width in loadSavegame. Inserting or reordering a field shifts every later
				// field, and records written in the old layout would then load wrong values.
				DataOutputStream out = Util.writeRecordStore(requestedRS);

				
				out.writeInt(Game.cameraX);
				out.writeInt(Game.cameraY);

				out.writeInt(Game.centerX);
				out.writeInt(Game.centerY);

				out.writeInt(Game.selectorX);
				out.writeInt(Game.selectorY);
				out.writeInt(Game.gotoCameraX);
				out.writeInt(Game.gotoCameraY);

				out.writeInt(Game.interactionObject);
				out.writeInt(Game.interactionObjectKind);

				out.writeInt(Game.playerAction);
				out.writeInt(Game.playerActionUseObject);
				out.writeInt(Game.playerActionUseObjectKind);
				out.writeInt(Game.playerActionUseObjectFunc);
				out.writeInt(Game.playerActionUsePerson);
				out.writeInt(Game.playerAttribute);

				out.writeInt(Game.gameTimer);
				out.writeInt(Game.level);
				out.writeInt(Game.area);
				out.writeInt(Game.appearance);

				out.writeInt(Game.money);
				out.writeInt(Game.moneyWarning);

				// save outstanding money
				out.writeInt(Game.outstandingMoney);
				out.writeInt(Game.currentDay);

				out.writeInt(Game.totalDays);
				out.writeInt(Game.lastDay);
				out.writeInt(Game.currentDayCounter);

				out.writeInt(Game.customerSpawnTimer);
				out.writeInt(Game.employeeSpawnTimer);

				out.writeInt(Game.playerRooms);

				out.writeInt(Game.playerCurrentCheatUpgradeInResearch);
				out.writeInt(Game.blackjackWon);
				out.writeInt(Game.blackjackLost);
				out.writeInt(Game.rouletteWon);
				out.writeInt(Game.rouletteLost);
				out.writeInt(Game.cashFromSlotmachine);
				
				out.writeInt(Game.playerBlackjackWon);
				out.writeInt(Game.playerRouletteWon);
				out.writeInt(Game.playerBlackjackLost);
				out.writeInt(Game.playerRouletteLost);
				out.writeInt(Game.playerBlackjackX1Cash);
				out.writeInt(Game.playerBlackjackX2Cash);
				out.writeInt(Game.playerBlackjackX3Cash);
				out.writeInt(Game.playerRouletteX1Cash);
				out.writeInt(Game.playerRouletteX2Cash);
				out.writeInt(Game.playerRouletteX3Cash);
				out.writeInt(Game.employeeBlackjackX1Cash);
				out.writeInt(Game.employeeRouletteX1Cash);
				out.writeInt(Game.totalBlackjackX1Cash);
				out.writeInt(Game.totalRouletteX1Cash);
				out.writeInt(Game.cheatUpgradesResearched);
				out.writeInt(Game.moneyStolen);

				out.writeInt(Game.missionMoney);
				out.writeInt(Game.missionLastDay);
				out.writeInt(Game.missionCurrentDay);
				out.writeInt(Game.missionReputation);
				out.writeInt(Game.missionNewRooms);
				out.writeInt(Game.missionBuyStuffTask);
				out.writeInt(Game.missionEmployeesHired);
				out.writeInt(Game.missionCashFromSlotmachine);
				out.writeInt(Game.missionPlayerBlackjackWon);
				out.writeInt(Game.missionPlayerRouletteWon);
				out.writeInt(Game.missionPlayerBlackjackLost);
				out.writeInt(Game.missionPlayerRouletteLost);
				out.writeInt(Game.missionPlayerBlackjackX1Cash);
				out.writeInt(Game.missionPlayerBlackjackX2Cash);
				out.writeInt(Game.missionPlayerBlackjackX3Cash);
				out.writeInt(Game.missionPlayerRouletteX1Cash);
				out.writeInt(Game.missionPlayerRouletteX2Cash);
				out.writeInt(Game.missionPlayerRouletteX3Cash);
				out.writeInt(Game.missionEmployeeBlackjackX1Cash);
				out.writeInt(Game.missionEmployeeRouletteX1Cash);
				out.writeInt(Game.missionTotalBlackjackX1Cash);
				out.writeInt(Game.missionTotalRouletteX1Cash);
				out.writeInt(Game.missionCheatUpgradesResearched);
				out.writeInt(Game.missionJackpotReputation);
				out.writeInt(Game.missionMoneyStolen);
				
				out.writeInt(Game.reputation);

				out.writeInt(Game.isAskingForHire);
				out.writeInt(Game.tutorialTrigger);

				out.writeInt(Game.backgroundMusicTrack);
				
				out.writeInt(Game.jackpotHoldTimer);
				out.writeInt(Game.jackpotShare);
				out.writeInt(Game.cashToJackpot);
				out.writeInt(Game.cashToCash);

				out.writeInt(MovingObjects.ammountOfPeople);
				out.writeInt(AIControl.ammountOfCustomers);
				out.writeInt(AIControl.ammountOfEmployees);

				out.writeInt(StaticObjects.objectListCounter);

				// Fixed counts: 4 reputation components, 7 entries in each stats array written
				// interleaved per index, and 4 warez entries. loadSavegame uses the same counts.
				for (int i = 0; i < 4; ++i) {
					out.writeInt(Game.reputationComponent[i]);
				}

				for (int i = 0; i < 7; ++i) {
					out.writeInt(Game.statsCashMadeByRoulette[i]);
					out.writeInt(Game.statsCashMadeByBlackjack[i]);
					out.writeInt(Game.statsCashMadeBySlotmachine[i]);
					out.writeInt(Game.statsCashMadeBySellingInventory[i]);
					out.writeInt(Game.statsCashMadeByOthers[i]);
					out.writeInt(Game.statsCashMadeByStealing[i]);
					out.writeInt(Game.statsCashSpendForRent[i]);
					out.writeInt(Game.statsCashSpendForEmployees[i]);
					out.writeInt(Game.statsCashSpendForBuyingInventory[i]);
					out.writeInt(Game.statsCashSpendForJackpot[i]);
					out.writeInt(Game.statsReputationMade[i]);
				}
				
				for (int i = 0; i < 4; ++i) {
					out.writeInt(Game.warez[i]);
				}

				// writeByte keeps only the low 8 bits, and loadSavegame's readByte sign-extends.
				// Values outside -128..127 therefore do not round-trip, for example 200 loads back
				// as -56.
				out.writeByte(Game.newEmployeesInLevel);
				for (int i = 0; i < Game.employeeList.length; ++i) {
					out.writeByte(Game.employeeList[i]);
				}

				// This length comes from DesignGameData.objectTypeList, so changing that table's
				// size changes this record's layout.
				for (int i = 0; i < DesignGameData.objectTypeList.length; ++i) {
					out.writeByte(StaticObjects.objectCountList[i]);
				}
				// 17 pairs of function and group counts, stored interleaved one pair per index.
				for (int i = 0; i < 17; ++i) {
					out.writeByte(StaticObjects.objectFunctionCountList[i]);
					out.writeByte(StaticObjects.objectGroupCountList[i]);
				}

				for (int i = 0; i < DesignGameData.cheatResearchList.length; ++i) {
					out.writeInt(ListControl.cheatUpgradeAvailable[i]);
				}

				for (int i = 0; i < 14; ++i) {
					out.writeByte(GameData.roomStatus[i]);
				}
				// Each pack is flushed before the next writeRecordStore call reassigns out.
				Util.flushRecordStore();

				// people
				out = Util.writeRecordStore(RS_SAVEGAME + RS_PEOPLE + slot * RS_MAX_PACKS);
				// 35 people with 27 shorts each, 945 shorts in total. Values must fit in a short
				// to survive the round trip.
				for (int i = 0; i < 35; ++i) {
					for (int j = 0; j < 27; ++j) {
						out.writeShort(MovingObjects.people[i][j]);
					}
				}

				Util.flushRecordStore();

				// customers
				out = Util.writeRecordStore(RS_SAVEGAME + RS_CUSTOMERS + slot * RS_MAX_PACKS);
				// 25 customers with 27 shorts each.
				for (int i = 0; i < 25; ++i) {
					for (int j = 0; j < 27; ++j) {
						out.writeShort(AIControl.customers[i][j]);
					}
				}
				Util.flushRecordStore();

				// employees
				out = Util.writeRecordStore(RS_SAVEGAME + RS_EMPLOYEES + slot * RS_MAX_PACKS);
				// 10 employees with 16 shorts each, a shorter row than people and customers.
				for (int i = 0; i < 10; ++i) {
					for (int j = 0; j < 16; ++j) {
						out.writeShort(AIControl.employees[i][j]);
					}
				}
				Util.flushRecordStore();

				// static objects
				out = Util.writeRecordStore(RS_SAVEGAME + RS_STATIC_OBJECTS + slot * RS_MAX_PACKS);
				// Written object by object, 9 bytes per object, although the array is indexed
				// [column][object]. loadSavegame reverses this with the same loop nesting.
				for (int i = 0; i < 100; ++i) {
					for (int j = 0; j < 9; ++j) {
						out.writeByte(StaticObjects.objectList[j][i]);
					}
				}
				Util.flushRecordStore();
				// Only reached after all five records are flushed. A failure in any pack skips the
				// remaining packs, keeps those already written, and leaves saveGameStatus and the
				// timestamp unchanged.
				successfulWriting = true;
			} catch (Throwable e) {
				HG.handleError(e, "writeSavegame()");
			}
			if (successfulWriting) {
				// set saving was possible bit
				saveGameStatus |= 1 << slot;
				// Calendar.MONTH is zero-based, hence the +1, so March is stored as 3. The time
				// uses the device's default time zone.
				Calendar c = Calendar.getInstance(TimeZone.getDefault());
				saveGameTime[slot][SAVEGAME_TIME_YEAR] = c.get(Calendar.YEAR);
				saveGameTime[slot][SAVEGAME_TIME_MONTH] = c.get(Calendar.MONTH) + 1;
				saveGameTime[slot][SAVEGAME_TIME_DAY] = c.get(Calendar.DAY_OF_MONTH);
				saveGameTime[slot][SAVEGAME_TIME_HOUR] = c.get(Calendar.HOUR_OF_DAY);
				saveGameTime[slot][SAVEGAME_TIME_MINUTE] = c.get(Calendar.MINUTE);
				// The result of writeAvailable is ignored, so writeSavegame can return true even
				// when the status record fails to write.
				writeAvailable();
			}
		}
		return successfulWriting;
	}

	/**
	 * successfulReading starts true. When the main record is missing, no field is changed,
	 * Game.missionStatsSet is still set and the method returns true.
	 */
	public static boolean loadSavegame(int slot) {
		int requestedRS = RS_SAVEGAME + slot * RS_MAX_PACKS;
		boolean successfulReading = true;
		// The four sub-packs are read only when the main record exists. Each sub-pack is read even
		// if an earlier record failed, and each failure only clears successfulReading.
		if (Util.doesRecordStoreExist(requestedRS)) {
			try {
				DataInputStream in = Util.readRecordStore(requestedRS);

				Game.cameraX = in.readInt();
				Game.cameraY = in.readInt();

				Game.centerX = in.readInt();
				Game.centerY = in.readInt();

				Game.selectorX = in.readInt();
				Game.selectorY = in.readInt();

				Game.gotoCameraX = in.readInt();
				Game.gotoCameraY = in.readInt();

				Game.interactionObject = in.readInt();
				Game.interactionObjectKind = in.readInt();

				Game.playerAction = in.readInt();
				Game.playerActionUseObject = in.readInt();
				Game.playerActionUseObjectKind = in.readInt();
				Game.playerActionUseObjectFunc = in.readInt();
				Game.playerActionUsePerson = in.readInt();
				Game.playerAttribute = in.readInt();

				Game.gameTimer = in.readInt();
				Game.level = in.readInt();
				Game.area = in.readInt();

				Game.appearance = in.readInt();
				Game.money = in.readInt();
				Game.moneyWarning = in.readInt();

				Game.outstandingMoney = in.readInt();
				Game.currentDay = in.readInt();

				Game.totalDays = in.readInt();
				Game.lastDay = in.readInt();
				Game.currentDayCounter = in.readInt();

				Game.customerSpawnTimer = in.readInt();
				Game.employeeSpawnTimer = in.readInt();

				Game.playerRooms = in.readInt();

				Game.playerCurrentCheatUpgradeInResearch = in.readInt();
				Game.blackjackWon = in.readInt();
				Game.blackjackLost = in.readInt();
				Game.rouletteWon = in.readInt();
				Game.rouletteLost = in.readInt();
				Game.cashFromSlotmachine = in.readInt();
				
				Game.playerBlackjackWon = in.readInt();
				Game.playerRouletteWon = in.readInt();
				Game.playerBlackjackLost = in.readInt();
				Game.playerRouletteLost = in.readInt();
				Game.playerBlackjackX1Cash = in.readInt();
				Game.playerBlackjackX2Cash = in.readInt();
				Game.playerBlackjackX3Cash = in.readInt();
				Game.playerRouletteX1Cash = in.readInt();
				Game.playerRouletteX2Cash = in.readInt();
				Game.playerRouletteX3Cash = in.readInt();
				Game.employeeBlackjackX1Cash = in.readInt();
				Game.employeeRouletteX1Cash = in.readInt();
				Game.totalBlackjackX1Cash = in.readInt();
				Game.totalRouletteX1Cash = in.readInt();
				Game.cheatUpgradesResearched = in.readInt();
				Game.moneyStolen = in.readInt();

				Game.missionMoney = in.readInt();
				Game.missionLastDay = in.readInt();
				Game.missionCurrentDay = in.readInt();
				Game.missionReputation = in.readInt();
				Game.missionNewRooms = in.readInt();
				Game.missionBuyStuffTask = in.readInt();
				Game.missionEmployeesHired = in.readInt();
				Game.missionCashFromSlotmachine = in.readInt();
				Game.missionPlayerBlackjackWon = in.readInt();
				Game.missionPlayerRouletteWon = in.readInt();
				Game.missionPlayerBlackjackLost = in.readInt();
				Game.missionPlayerRouletteLost = in.readInt();
				Game.missionPlayerBlackjackX1Cash = in.readInt();
				Game.missionPlayerBlackjackX2Cash = in.readInt();
				Game.missionPlayerBlackjackX3Cash = in.readInt();
				Game.missionPlayerRouletteX1Cash = in.readInt();
				Game.missionPlayerRouletteX2Cash = in.readInt();
				Game.missionPlayerRouletteX3Cash = in.readInt();
				Game.missionEmployeeBlackjackX1Cash = in.readInt();
				Game.missionEmployeeRouletteX1Cash = in.readInt();
				Game.missionTotalBlackjackX1Cash = in.readInt();
				Game.missionTotalRouletteX1Cash = in.readInt();
				Game.missionCheatUpgradesResearched = in.readInt();
				Game.missionJackpotReputation = in.readInt();
				Game.missionMoneyStolen = in.readInt();
				
				Game.reputation = in.readInt();

				Game.isAskingForHire = in.readInt();
				Game.tutorialTrigger = in.readInt();
				
				Game.backgroundMusicTrack = in.readInt();
				
				Game.jackpotHoldTimer = in.readInt();
				Game.jackpotShare = in.readInt();
				Game.cashToJackpot = in.readInt();
				Game.cashToCash = in.readInt();

				MovingObjects.ammountOfPeople = in.readInt();
				AIControl.ammountOfCustomers = in.readInt();
				AIControl.ammountOfEmployees = in.readInt();

				StaticObjects.objectListCounter = in.readInt();

				for (int i = 0; i < 4; ++i) {
					Game.reputationComponent[i] = in.readInt();
				}

				for (int i = 0; i < 7; ++i) {
					Game.statsCashMadeByRoulette[i] = in.readInt();
					Game.statsCashMadeByBlackjack[i] = in.readInt();
					Game.statsCashMadeBySlotmachine[i] = in.readInt();
					Game.statsCashMadeBySellingInventory[i] = in.readInt();
					Game.statsCashMadeByOthers[i] = in.readInt();
					Game.statsCashMadeByStealing[i] = in.readInt();
					Game.statsCashSpendForRent[i] = in.readInt();
					Game.statsCashSpendForEmployees[i] = in.readInt();
					Game.statsCashSpendForBuyingInventory[i] = in.readInt();
					Game.statsCashSpendForJackpot[i] = in.readInt();
					Game.statsReputationMade[i] = in.readInt();
				}

				for (int i = 0; i < 4; ++i) {
					Game.warez[i] = in.readInt();
				}

				// readByte sign-extends, matching the byte writes in writeSavegame.
				Game.newEmployeesInLevel = in.readByte();
				for (int i = 0; i < Game.employeeList.length; ++i) {
					Game.employeeList[i] = in.readByte();
				}

				for (int i = 0; i < DesignGameData.objectTypeList.length; ++i) {
					StaticObjects.objectCountList[i] = in.readByte();
				}
				for (int i = 0; i < 17; ++i) {
					StaticObjects.objectFunctionCountList[i] = in.readByte();
					StaticObjects.objectGroupCountList[i] = in.readByte();
				}

				for (int i = 0; i < DesignGameData.cheatResearchList.length; ++i) {
					ListControl.cheatUpgradeAvailable[i] = in.readInt();
				}

				for (int i = 0; i < 14; ++i) {
					GameData.roomStatus[i] = in.readByte();
				}
			} catch (Throwable e) {
				HG.handleError(e, "savegame(" + slot + ")#read from RS");
				successfulReading = false;
			}

			// people
			requestedRS = RS_SAVEGAME + RS_PEOPLE + slot * RS_MAX_PACKS;
			// A missing sub-pack record is skipped without counting as a failure, and the arrays
			// keep their current contents.
			if (Util.doesRecordStoreExist(requestedRS)) {
				try {
					DataInputStream in = Util.readRecordStore(requestedRS);
					for (int i = 0; i < 35; ++i) {
						for (int j = 0; j < 27; ++j) {
							MovingObjects.people[i][j] = in.readShort();
						}
					}
				} catch (Throwable e) {
					HG.handleError(e, "savegame(" + slot + ")#read from RS");
					successfulReading = false;
				}
			}

			// customers
			requestedRS = RS_SAVEGAME + RS_CUSTOMERS + slot * RS_MAX_PACKS;
			if (Util.doesRecordStoreExist(requestedRS)) {
				try {
					DataInputStream in = Util.readRecordStore(requestedRS);
					for (int i = 0; i < 25; ++i) {
						for (int j = 0; j < 27; ++j) {
							AIControl.customers[i][j] = in.readShort();
						}
					}
				} catch (Throwable e) {
					HG.handleError(e, "savegame(" + slot + ")#read from RS");
					successfulReading = false;
				}
			}

			// employees
			requestedRS = RS_SAVEGAME + RS_EMPLOYEES + slot * RS_MAX_PACKS;
			if (Util.doesRecordStoreExist(requestedRS)) {
				try {
					DataInputStream in = Util.readRecordStore(requestedRS);
					for (int i = 0; i < 10; ++i) {
						for (int j = 0; j < 16; ++j) {
							AIControl.employees[i][j] = in.readShort();
						}
					}
				} catch (Throwable e) {
					HG.handleError(e, "savegame(" + slot + ")#read from RS");
					successfulReading = false;
				}
			}

			// static objects
			requestedRS = RS_SAVEGAME + RS_STATIC_OBJECTS + slot * RS_MAX_PACKS;
			if (Util.doesRecordStoreExist(requestedRS)) {
				try {
					DataInputStream in = Util.readRecordStore(requestedRS);
					for (int i = 0; i < 100; ++i) {
						for (int j = 0; j < 9; ++j) {
							// Same object-major order as the write loop, filling
							// objectList[column][object].
							StaticObjects.objectList[j][i] = in.readByte();
						}
					}
				} catch (Throwable e) {
					HG.handleError(e, "savegame(" + slot + ")#read from RS");
					successfulReading = false;
				}
			}
		}
		// Set only when no record that existed failed to read.
		if(successfulReading){
			Game.missionStatsSet = true;
		}
		return successfulReading;
	}

	/**
	 * The campaign highscore resets to -1 while each free-mode entry from 0 to Game.maxArea
	 * inclusive resets to 0. writeHighscore must be called to persist the reset.
	 */
	public static void resetHighscore() {
		Game.highscoreCampaign = -1;
		for (int i = 0; i <= Game.maxArea; ++i) {
			Game.highscoreFree[i] = 0;
		}
	}

	public SaveGame() {
	}
}
