/*
 * Builds the map for one of six levels by calling GameData to create numbered rooms and the links
 * between them, then, unless a save game is being loaded, placing default objects and creating the
 * player through MovingObjects. Each level branch follows the same order: rooms, then connections,
 * then the new-game setup. The only inputs are the level number and the save flag; everything it
 * builds is held by GameData and MovingObjects rather than here.
 */
package com.hg.casinocrime.game;

/**
 * Holds only static data in code form and keeps no state of its own between calls.
 */
public class DesignLevelMaps
{
	/**
	 * The level checks are separate ifs, not else-ifs, but each tests a different value, so at
	 * most one branch runs; a level outside 0 to 5 builds nothing. When fromSaveGame is true, the
	 * room layout and connections are still rebuilt, while every createDefaultObjectOnMap and
	 * createPlayer call is skipped.
	 */
	public static void create(int level, boolean fromSaveGame)
	{
		if (level == 0)
		{			
			// The first argument is the room index, counting up from 0 within each level. In every
			// level, the rooms whose seventh argument is 100 come after all rooms with small
			// values there, such as 2 or 3 here.
			GameData.createRoom(0, 8, 0, 8, 8, 2, 2, true, true, true, true, -1);
			GameData.createRoom(1, 4, 8, 12, 8, 3, 1, true, true, true, true, -1);			
			GameData.createRoom(2, 0, 0, 8, 8, 104, 100, false, false, true, false, -1);
			GameData.createRoom(3, 0, 8, 4, 8, 82, 100, false, false, true, false, -1);			
			
			// Each connection names two room indices created above in the same branch, plus a
			// third value from 1 to 3. Every level has exactly one connection that reaches a room
			// whose seventh argument is 100; here room 2 is that room.
			GameData.createRoomConnection(0, 2, 1);
			GameData.createRoomConnection(0, 1, 1);
			
			// Objects and the player are created only on a fresh start of the level. This branch
			// passes 31 as the third argument to one of its four objects.
			if (!fromSaveGame)
			{
				GameData.createDefaultObjectOnMap(8, 14, 19, true);
				GameData.createDefaultObjectOnMap(10, 3, 21, true);
				GameData.createDefaultObjectOnMap(5, 8, 26, true);			
				GameData.createDefaultObjectOnMap(0, 0, 31, false);			
			
				// Each level passes the same shared Game.appearance, so the player's appearance
				// carries across levels and only the two numbers differ.
				MovingObjects.createPlayer(10, 10, Game.appearance);
			}
		}
		
		// Level 1 links only rooms 0, 1, 2 and 4; rooms 3 and 5 to 9 get no connection here. Its
		// objects include four that share 31 as the third argument.
		if (level == 1)
		{			
			GameData.createRoom(0, 4, 6, 8, 8, 3, 2, true, true, true, true, -1);
			GameData.createRoom(1, 4, 0, 6, 6, 2, 1, true, true, true, true, -1);
			GameData.createRoom(2, 10, 0, 10, 6, 1, 2, true, true, true, true, -1);
			GameData.createRoom(3, 0, 0, 4, 8, 82, 100, false, false, true, false, -1);
			GameData.createRoom(4, 0, 8, 4, 4, 68, 100, false, false, true, false, -1);
			GameData.createRoom(5, 0, 12, 4, 2, 82, 100, false, false, true, false, -1);
			GameData.createRoom(6, 0, 14, 4, 8, 81, 100, false, false, true, false, -1);
			GameData.createRoom(7, 4, 14, 8, 8, 81, 100, true, false, true, false, -1);
			GameData.createRoom(8, 12, 14, 8, 8, 104, 100, false, false, true, false, -1);
			GameData.createRoom(9, 12, 6, 8, 8, 107, 100, true, true, true, false, -1);
			
			GameData.createRoomConnection(0, 1, 1);
			GameData.createRoomConnection(1, 2, 2);
			GameData.createRoomConnection(0, 4, 2);
			
			if (!fromSaveGame)
			{
				GameData.createDefaultObjectOnMap(14, 3, 17, false);
				GameData.createDefaultObjectOnMap(5, 8, 20, false);
				GameData.createDefaultObjectOnMap(5, 12, 20, false);
				GameData.createDefaultObjectOnMap(6, 2, 4, false);			
				GameData.createDefaultObjectOnMap(3, 21, 31, false);
				GameData.createDefaultObjectOnMap(9, 21, 31, false);
				GameData.createDefaultObjectOnMap(15, 21, 31, false);
				GameData.createDefaultObjectOnMap(19, 17, 31, true);
				
				MovingObjects.createPlayer(8, 8, Game.appearance);
			}
		}
		
		if (level == 2)
		{			
			// Across all levels, the last argument is -1 exactly when the ninth argument, the
			// third boolean, is true. Here both rooms 0 and 1 pass false and 4; room 2 passes true
			// and -1.
			GameData.createRoom(0, 0, 8, 6, 6, 3, 2, true, true, false, true, 4);			
			GameData.createRoom(1, 6, 8, 6, 6, 2, 1, true, true, false, true, 4);
			GameData.createRoom(2, 0, 14, 12, 4, 1, 1, true, true, true, true, -1);
			GameData.createRoom(3, 16, 8, 4, 4, 2, 2, true, true, true, true, -1);
			GameData.createRoom(4, 12, 12, 8, 6, 3, 2, true, true, true, true, -1);			
			GameData.createRoom(5, 0, 0, 4, 8, 67, 100, false, false, true, false, -1);
			GameData.createRoom(6, 4, 0, 8, 8, 105, 100, false, false, true, false, -1);
			GameData.createRoom(7, 12, 0, 8, 8, 81, 100, false, false, true, false, -1);
			GameData.createRoom(8, 12, 8, 4, 4, 68, 100, false, true, true, false, -1);

			GameData.createRoomConnection(0, 2, 1);
			GameData.createRoomConnection(1, 2, 2);
			GameData.createRoomConnection(2, 4, 3);
			GameData.createRoomConnection(3, 4, 2);			
			// This is the level's single connection to a room with 100 as its seventh argument,
			// room 8. It is listed with that room first, unlike level 0, where the room with 100
			// is second.
			GameData.createRoomConnection(8, 3, 1);
			
			if (!fromSaveGame)
			{
				GameData.createDefaultObjectOnMap(13, 12, 20, false);
				GameData.createDefaultObjectOnMap(19, 15, 1, true);
				GameData.createDefaultObjectOnMap(5, 14, 27, true);		
				GameData.createDefaultObjectOnMap(2, 3, 30, false);
				GameData.createDefaultObjectOnMap(1, 6, 30, true);
				GameData.createDefaultObjectOnMap(13, 0, 31, false);
				GameData.createDefaultObjectOnMap(19, 0, 31, false);
				MovingObjects.createPlayer(15, 13, Game.appearance);
			}
		}
		
		// Level 3 has the most rooms, indices 0 to 12, and rooms 2 and 3 share the non-negative
		// last argument 7.
		if (level == 3)
		{			
			GameData.createRoom(0, 0, 4, 10, 6, 3, 2, true, true, true, true, -1);
			GameData.createRoom(1, 10, 0, 6, 10, 2, 1, true, true, true, true, -1);
			GameData.createRoom(2, 16, 0, 8, 6, 1, 2, true, true, false, true, 7);	
			GameData.createRoom(3, 0, 10, 6, 8, 1, 1, true, true, false, true, 7);
			GameData.createRoom(4, 6, 10, 10, 4, 3, 1, true, true, true, true, -1);
			GameData.createRoom(5, 0, 0, 6, 4, 66, 100, false, false, true, false, -1);
			GameData.createRoom(6, 6, 0, 4, 4, 70, 100, false, false, true, false, -1);
			GameData.createRoom(7, 0, 18, 6, 4, 67, 100, true, false, true, false, -1);	
			GameData.createRoom(8, 6, 14, 2, 4, 67, 100, true, true, true, false, -1);
			GameData.createRoom(9, 6, 18, 2, 4, 67, 100, false, false, true, false, -1);
			GameData.createRoom(10, 8, 14, 8, 8, 107, 100, true, false, true, false, -1);
			GameData.createRoom(11, 16, 6, 8, 8, 107, 100, true, true, true, false, -1);
			GameData.createRoom(12, 16, 14, 8, 8, 104, 100, false, false, true, false, -1);

			GameData.createRoomConnection(0, 4, 1);
			GameData.createRoomConnection(1, 2, 2);
			GameData.createRoomConnection(1, 4, 3);
			GameData.createRoomConnection(0, 3, 2);
			// Room 6 here plays the part that room 2 plays in level 0: it is the only room with
			// 100 as its seventh argument that is connected.
			GameData.createRoomConnection(6, 0, 2);
			
			if (!fromSaveGame)
			{
				GameData.createDefaultObjectOnMap(12, 2, 21, false);
				GameData.createDefaultObjectOnMap(2, 4, 11, false);
				GameData.createDefaultObjectOnMap(9, 10, 17, true);		
				GameData.createDefaultObjectOnMap(13, 13, 20, false);
				GameData.createDefaultObjectOnMap(3, 20, 30, false);
				GameData.createDefaultObjectOnMap(8, 18, 31, true);
				GameData.createDefaultObjectOnMap(18, 21, 31, false);
				GameData.createDefaultObjectOnMap(23, 17, 31, true);
				MovingObjects.createPlayer(6, 6, Game.appearance);
			}
		}
				
		// Level 4 has four rooms with the third boolean false, each with its own last argument: 8,
		// 5, 4 and 4.
		if (level == 4)
		{			
			GameData.createRoom(0, 0, 4, 6, 12, 3, 1, true, true, false, true, 8);	
			GameData.createRoom(1, 9, 8, 10, 4, 1, 2, true, true, true, true, -1);
			GameData.createRoom(2, 0, 16, 6, 8, 3, 1, true, true, false, true, 5);
			GameData.createRoom(3, 6, 12, 14, 12, 2, 2, true, true, true, true, -1);
			GameData.createRoom(4, 20, 12, 6, 6, 1, 1, true, true, false, true, 4);
			GameData.createRoom(5, 20, 18, 6, 6, 1, 2, true, true, false, true, 4);			
			GameData.createRoom(6, 0, 0, 10, 4, 66, 100, false, false, true, false, -1);
			GameData.createRoom(7, 6, 4, 4, 4, 67, 100, false, true, true, false, -1);		
			GameData.createRoom(8, 6, 8, 3, 4, 67, 100, false, true, true, false, -1);
			GameData.createRoom(9, 10, 0, 8, 8, 105, 100, false, false, true, false, -1);
			
			// Rooms 10 and 11 are created but appear in no connection below.
			GameData.createRoom(10, 18, 0, 8, 8, 81, 100, false, false, true, false, -1);
			GameData.createRoom(11, 19, 8, 7, 4, 67, 100, false, true, true, false, -1);
			
			GameData.createRoomConnection(0, 3, 1);
			GameData.createRoomConnection(2, 3, 2);
			GameData.createRoomConnection(1, 3, 1);
			GameData.createRoomConnection(3, 4, 3);
			GameData.createRoomConnection(3, 5, 3);
			
			// This is the level's only connection to a room whose seventh argument is 100, room 9,
			// after the five links among rooms 0 to 5.
			GameData.createRoomConnection(9, 1, 2);
			
			if (!fromSaveGame)
			{
				// Here the player is created before the objects, while levels 0 to 3 create it
				// after them; all calls sit in the same guarded block either way.
				MovingObjects.createPlayer(14, 10, Game.appearance);
				
				GameData.createDefaultObjectOnMap(10, 8, 11, true);
				GameData.createDefaultObjectOnMap(10, 16, 16, true);
				GameData.createDefaultObjectOnMap(16, 16, 1, true);
				GameData.createDefaultObjectOnMap(14, 20, 14, false);
				GameData.createDefaultObjectOnMap(17, 13, 12, true);
				GameData.createDefaultObjectOnMap(9, 19, 8, true);
				GameData.createDefaultObjectOnMap(20, 0, 31, false);
				GameData.createDefaultObjectOnMap(7, 5, 30, false);
				GameData.createDefaultObjectOnMap(22, 10, 30, true);
			}
		}
		
		// Level 5's room 2 passes 12 as its last argument, though this level only creates rooms 0
		// to 8, so that value is not one of its room indices.
		if (level == 5)
		{			
			GameData.createRoom(0, 8, 0, 6, 6, 2, 1, true, true, true, true, -1);
			GameData.createRoom(1, 14, 0, 8, 6, 1, 2, true, true, true, true, -1);	
			GameData.createRoom(2, 8, 6, 14, 8, 3, 1, true, true, false, true, 12);
			GameData.createRoom(3, 22, 0, 6, 10, 3, 2, true, true, true, true, -1);
			GameData.createRoom(4, 22, 10, 6, 12, 2, 1, true, true, false, true, 7);
			
			GameData.createRoom(5, 0, 0, 8, 14, 65, 100, false, false, true, false, -1);	
			GameData.createRoom(6, 0, 14, 8, 8, 97, 100, false, false, true, false, -1);
			GameData.createRoom(7, 8, 14, 6, 8, 81, 100, true, false, true, false, -1);
			GameData.createRoom(8, 14, 14, 8, 8, 106, 100, true, false, true, false, -1);
						
			GameData.createRoomConnection(0, 1, 1);
			GameData.createRoomConnection(0, 2, 2);
			GameData.createRoomConnection(1, 3, 1);
			GameData.createRoomConnection(2, 3, 1);
			
			GameData.createRoomConnection(3, 4, 2);
			GameData.createRoomConnection(2, 4, 1);
			
			// Room 5, with 65 and 100, is the only room with 100 as its seventh argument that this
			// level connects; rooms 6 to 8 stay unlinked.
			GameData.createRoomConnection(0, 5, 3);
			
			if (!fromSaveGame)
			{			
				MovingObjects.createPlayer(10, 3, Game.appearance);

				GameData.createDefaultObjectOnMap(13, 5, 20, true);
				GameData.createDefaultObjectOnMap(25, 3, 4, false);
				GameData.createDefaultObjectOnMap(25, 7, 7, false);
				GameData.createDefaultObjectOnMap(14, 0, 17, false);
				GameData.createDefaultObjectOnMap(11, 21, 31, false);
				// The last two objects share the first argument 0 and the third argument 31, and
				// differ only in the second argument, 11 and 6.
				GameData.createDefaultObjectOnMap(0, 11, 31, true);
				GameData.createDefaultObjectOnMap(0, 6, 31, true);
			}
		}
	}
}
