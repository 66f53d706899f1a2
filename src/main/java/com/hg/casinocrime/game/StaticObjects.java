/*
 * Holds a fixed table of up to 100 placed map objects as parallel byte rows indexed by property,
 * along with per-kind, per-group and per-function counts. createObjectInList takes the first free
 * slot, stamps the footprint into the map through GameData.setMapObjectID and recursively adds
 * virtual entries linked to it for types with extra positions. removeSelectedObjectFromList clears
 * slots inside the selected rectangle and releases the characters bound to them, while
 * updateStaticObject cycles animation frames kept in the flag byte and pushes them to the map as
 * variations. initStaticObjects allocates every array, so it has to run before any other method
 * here.
 */
package com.hg.casinocrime.game;

import com.hg.casinocrime.util.Util;

public class StaticObjects {
	
	/**
	 * Indexed as [property][slot]; a slot counts as free while its KIND is 0, so kind id 0 cannot
	 * be stored as a live object.
	 */
	public static byte[][]objectList;
	/**
	 * Per-kind counts, raised only for non-virtual entries.
	 */
	public static byte[] objectCountList;
	/**
	 * Counts indexed by column 17 of the object type row; this count includes virtual entries,
	 * while objectGroupCountList counts only real objects.
	 */
	public static byte[] objectFunctionCountList;
	public static byte[] objectGroupCountList;
	
	public static int objectListCounter;
	
	// maximum number of objects
	public static final int MAX_OBJECTS = 100;

	// defines the size of properties for each object
	public static final int STATIC_OBJECT_MAX_PROPS = 9;
	
	// object properties
	public static final int STATIC_OBJECT_KIND = 0;
	public static final int STATIC_OBJECT_X = 1;
	public static final int STATIC_OBJECT_Y = 2;
	public static final int STATIC_OBJECT_FLAG = 5;
	public static final int STATIC_OBJECT_FUNCTION = 6;	
	public static final int STATIC_OBJECT_VALUE = 7;	
	public static final int STATIC_OBJECT_USE_STATUS_CUSTOMER = 3;	
	public static final int STATIC_OBJECT_USE_STATUS_SERVER = 4;	
	public static final int STATIC_OBJECT_LINKED_VIRTUAL = 8;	
	
	// possible object use states
	public static final int STATIC_OBJECT_STATUS_FREE = 0;
	public static final int STATIC_OBJECT_STATUS_NEEDED = 1;
	public static final int STATIC_OBJECT_STATUS_IN_USE = 2;
	
	private static final int frameMultiplier = 2;
	
	// flag bit of an inverted object
	public static final int FLAG_INVERTED = 1;
	
	/**
	 * Mask for bits 1 to 4 of the flag, which hold the animation or status value above the
	 * inverted bit.
	 */
	public static final int FLAG_STATUS = 30;
	
	public static void setObjectValue(int nr, byte value){
		objectList[STATIC_OBJECT_VALUE][nr] = value;
	}

	public static byte getObjectValue(int nr){
		return objectList[STATIC_OBJECT_VALUE][nr];
	}
	
	/**
	 * Only function 6 maps to a ware, ware 0; every other function gives -1.
	 */
	public static int getWareForFunction(int function){
		int warez = -1;
		
		switch(function){
			case 6:
				warez = 0;
				break;
		}
		
		return warez;
	}
	
	public static byte getStandardValueForObjectKind(int kind){
		return 127;
	}
	
	/**
	 * Returns -1 when the object's function has no ware, and otherwise column 1 of that ware's
	 * price row.
	 */
	public static int getWarezBuyPriceAtObject(int objID){
		int price = -1;
		int func = objectList[STATIC_OBJECT_FUNCTION][objID];
		
		// determine ware
		
		int ware = getWareForFunction(func);
		
		if(ware >= 0){
			price = DesignGameData.warezPriceList[ware][1];
		}
		
		
		return price;
	}
	
	public static int getValueItemFromObject(int nr){
		return objectList[STATIC_OBJECT_VALUE][nr];
	}
	
	public static void removeValueItemFromObject(int nr){
		// A value of 127 is left untouched here and in addValueItemToObject, and
		// getStandardValueForObjectKind returns 127 for every kind.
		if(objectList[STATIC_OBJECT_VALUE][nr] != 127){
			objectList[STATIC_OBJECT_VALUE][nr]--;
			// Keeps only the inverted bit and then adds 8, so the flag becomes 8 or 9;
			// addValueItemToObject adds 10 instead, giving 10 or 11.
			objectList[STATIC_OBJECT_FLAG][nr] = (byte)(objectList[STATIC_OBJECT_FLAG][nr] & FLAG_INVERTED);
			objectList[STATIC_OBJECT_FLAG][nr] += 8;
		}
	}
	
	public static void addValueItemToObject(int nr, int costs){
		if(objectList[STATIC_OBJECT_VALUE][nr] != 127){
			objectList[STATIC_OBJECT_VALUE][nr]++;
			// The cost is passed on only when the value actually changes.
			GameData.setOutstandingMoney(costs);
			objectList[STATIC_OBJECT_FLAG][nr] = (byte)(objectList[STATIC_OBJECT_FLAG][nr] & FLAG_INVERTED);
			objectList[STATIC_OBJECT_FLAG][nr] += 10;
		}
	}
	

	public static void initStaticObjects()
	{
		objectCountList = new byte[DesignGameData.objectTypeList.length];
		// Sized 17 to cover the function or group ids read from column 17 of the type list.
		objectFunctionCountList = new byte[17];
		objectGroupCountList = new byte[17];
		objectList = new byte[STATIC_OBJECT_MAX_PROPS][MAX_OBJECTS];
		objectListCounter = 0;
	}
	

	// place an object on the map
	public static boolean createObjectInList(int id, int x, int y, int value, int inverted, int linkedVirtual){
		boolean wasCreated = false;
		
		for(int e = 0 ; e < MAX_OBJECTS ; e ++)
		{
			if(objectList[STATIC_OBJECT_KIND][e] == 0){
				objectList[STATIC_OBJECT_KIND][e] = (byte)id;
				objectList[STATIC_OBJECT_FUNCTION][e] = (byte)(DesignGameData.objectTypeList[id][17]);
				objectList[STATIC_OBJECT_X][e] = (byte)x;
				objectList[STATIC_OBJECT_Y][e] = (byte)y;
				objectList[STATIC_OBJECT_FLAG][e] = (byte)inverted;
				objectList[STATIC_OBJECT_VALUE][e] = (byte)value;
				objectList[STATIC_OBJECT_USE_STATUS_CUSTOMER][e] = (byte)STATIC_OBJECT_STATUS_FREE;
				objectList[STATIC_OBJECT_USE_STATUS_SERVER][e] = (byte)STATIC_OBJECT_STATUS_FREE;
				objectList[STATIC_OBJECT_LINKED_VIRTUAL][e] = (byte)linkedVirtual;
				
						
				wasCreated = true;
				
				// A negative linkedVirtual marks a real object. Virtual entries skip the map
				// stamping and the kind and group counts, but they still raise the function count
				// below.
				if(linkedVirtual < 0){
					// increase object count by one
					objectCountList[id] ++;
				
				
					// increase count of function objects of this group by one
					objectGroupCountList[DesignGameData.objectTypeList[id][17]] ++;

					int width = DesignGameData.objectTypeList[id][0];
					int height = DesignGameData.objectTypeList[id][1];

					// An inverted object swaps its width and height, so its footprint is rotated.
					if(inverted > 0){
						width = height;

						height = DesignGameData.objectTypeList[id][0];
					}
					

					for(int xx = 0 ; xx < width ; xx ++){
						for(int yy = 0 ; yy < height ; yy ++){
							
							// one-sized object
							if(width == 1 && height == 1)
							{
								// set mapID
								GameData.setMapObjectID(x + xx, y + yy, e, true, true);							
							}
							else if(xx == 0 && yy == 0)
							{
								// top left corner
								GameData.setMapObjectID(x + xx, y + yy, e, true, false);							
							}
							else if(xx == width - 1 && yy == height -1)
							{
								// bottom right corner
								GameData.setMapObjectID(x + xx, y + yy, e, false, true);							
							}
							else
									{
								// in the middle
								GameData.setMapObjectID(x + xx, y + yy, e, false, false);		
							}
						}
					}
				}		
				
				objectFunctionCountList[DesignGameData.objectTypeList[id][17]] ++;
				
				// Column 23 gives the number of positions; each one past the first gets a virtual
				// entry linked to slot e, its coordinates unpacked from x + y * 256, so 773
				// decodes to x 5, y 3.
				if(DesignGameData.objectTypeList[id][23] > 1 && linkedVirtual < 0){
					for(int i = 1 ; i < DesignGameData.objectTypeList[id][23] ; i ++){
						// add a virtual object linked to this one
						int newCoord = getPlacingRuleForVirtualLinked(id, x, y, inverted, i);
						createObjectInList(id, newCoord % 256, newCoord / 256 , value, inverted, e);
					}
				}
				
				// Ends the scan after the first free slot. The recursive calls above find later
				// slots, because this slot's KIND is already set.
				e = MAX_OBJECTS;
			}
		}
		return wasCreated;
		
		
	}
	
	/**
	 * Maps any cell to its object's top-left cell through GameData.getObjectStartPosition, then
	 * returns the highest live slot at that cell, or -1 if there is none.
	 */
	public static int getObjectIDAtPosition(int x, int y){
		int id = -1;
		byte[] startPos = GameData.getObjectStartPosition(x , y);
		
		for(int e = 0 ; e < MAX_OBJECTS ; e ++){
			if(objectList[STATIC_OBJECT_KIND][e] > 0 && objectList[STATIC_OBJECT_X][e] == startPos[0] && objectList[STATIC_OBJECT_Y][e] == startPos[1]){
				id = e;
			}
		}

		return id;
	}

	// count the customers on a table
		public static int getNumberOfCustomersOnTable(int objectID){
			int number = 0;
			
			if(objectList[STATIC_OBJECT_USE_STATUS_CUSTOMER][objectID] == STATIC_OBJECT_STATUS_IN_USE){
				number ++;
			}
			
			for(int e = 0 ; e < MAX_OBJECTS ; e++){
				if(objectList[STATIC_OBJECT_LINKED_VIRTUAL][e] == objectID && objectList[STATIC_OBJECT_USE_STATUS_CUSTOMER][e] == STATIC_OBJECT_STATUS_IN_USE ){
					number ++;
				}	
			}
			
			return number;
		}

		// collect the customers on a table
		public static int[] getCustomersOnTable(int objectID){
			int number = getNumberOfCustomersOnTable(objectID);
			int i = 0;
			int[] customers = new int[number];
			
			if(objectList[STATIC_OBJECT_USE_STATUS_CUSTOMER][objectID] == STATIC_OBJECT_STATUS_IN_USE){
				customers[i++] = MovingObjects.getActiveCustomerAtObject(objectID); 
			}
			
			for(int e = 0 ; e < MAX_OBJECTS ; e++){
				if(objectList[STATIC_OBJECT_LINKED_VIRTUAL][e] == objectID && objectList[STATIC_OBJECT_USE_STATUS_CUSTOMER][e] == STATIC_OBJECT_STATUS_IN_USE ){
					customers[i++] = MovingObjects.getActiveCustomerAtObject(e);
				}	
			}
			
			return customers;
		}

		/**
		 * Picks the free object with the required function and a positive value that lies at the
		 * smallest Manhattan distance from person nr's columns 1 and 2. Because the comparison is
		 * strict, ties keep the lower slot, and the result is -1 if no object qualifies.
		 */
		public static int findClosestObjectToChar(int nr, int requiredFunction){
			
			int maxDist = 9999;
			int idTarget = -1;
			
			for(int y = 0 ; y < MAX_OBJECTS ; y ++){
				if(objectList[STATIC_OBJECT_FUNCTION][y] == requiredFunction && objectList[STATIC_OBJECT_VALUE][y] > 0){
					int currentDist = Math.abs(MovingObjects.people[nr][1] - objectList[STATIC_OBJECT_X][y]) + Math.abs(MovingObjects.people[nr][2] - objectList[STATIC_OBJECT_Y][y]);
					if(currentDist < maxDist && objectList[STATIC_OBJECT_USE_STATUS_CUSTOMER][y] == STATIC_OBJECT_STATUS_FREE){
						maxDist = currentDist;
						idTarget = y;
					}
				}
			}	
			
			return idTarget;
		}

		/**
		 * Kind and group counts drop once, using Game.interactionObjectKind, but the function
		 * count drops once for each live slot whose top-left lies inside the inclusive pointing
		 * rectangle, which also covers virtual entries there.
		 */
		public static void removeSelectedObjectFromList(){
			int sx = GameData.pointingToStartX;
			int sy = GameData.pointingToStartY;
			int ex = GameData.pointingToEndX;
			int ey = GameData.pointingToEndY;
			
			// decrease object count by one
			
			
			objectCountList[Game.interactionObjectKind]--;
			
			// decrease group count by one
			
			objectGroupCountList[DesignGameData.objectTypeList[Game.interactionObjectKind][17]]--;
			
			for(int e = 0 ; e < MAX_OBJECTS ; e ++){
				if(objectList[STATIC_OBJECT_KIND][e] > 0 && objectList[STATIC_OBJECT_X][e] >= sx &&  objectList[STATIC_OBJECT_X][e] <= ex && objectList[STATIC_OBJECT_Y][e] >= sy && objectList[STATIC_OBJECT_Y][e] <= ey){
					
					// decrease function count by one
					
					objectFunctionCountList[DesignGameData.objectTypeList[Game.interactionObjectKind][17]] --;
					
					// release characters that are busy with this object
					for(int i = 0 ; i < 35 ; i ++){
						// Any of the 35 characters whose column 25 equals this slot and whose
						// column 14 has one of the listed values gets columns 14 and 7 zeroed and
						// column 25 set to -1.
						if(MovingObjects.people[i][25] == e && (MovingObjects.people[i][14] == 11 || MovingObjects.people[i][14] == 10 || MovingObjects.people[i][14] == 12 || MovingObjects.people[i][14] == 30 || MovingObjects.people[i][14] == 31 || MovingObjects.people[i][14] == 20)){
							MovingObjects.people[i][14] = 0;
							MovingObjects.people[i][25] = -1;
							MovingObjects.people[i][7] = 0;
						}
					}
					
					// If the player is using this slot, the player's action fields are reset and
					// person 0's columns 14 and 7 are zeroed.
					if(Game.playerActionUseObject == e){
						MovingObjects.people[0][14] = 0;
						MovingObjects.people[0][7] = 0;
						Game.playerAction = 0;
						Game.playerActionUseObject = -1;
						Game.playerActionUseObjectFunc = -1;
						Game.playerActionUseObjectKind = -1;
						Game.playerAttribute = -1;
					}
					
					// Zeroing KIND frees the slot for createObjectInList; the other columns stay
					// as they are until the slot is reused.
					objectList[STATIC_OBJECT_KIND][e] = 0;
					objectList[STATIC_OBJECT_VALUE][e] = 0;
					objectList[STATIC_OBJECT_FUNCTION][e] = 0;
				}
			}
		}
		
		/**
		 * Each call handles only the slots whose index mod 4 equals currentDayCounter mod 4.
		 * Frames step by 2 modulo an even number, which keeps the inverted bit, so an inverted
		 * flag of 5 becomes 1 and variation 0.
		 */
		public static void updateStaticObject(){
			for(int e = 0 ; e < MAX_OBJECTS ; e ++){
				// update only every fourth object per day counter step
				if(Game.currentDayCounter % 4 == e%4 && objectList[STATIC_OBJECT_KIND][e] > 0){
					if(objectList[STATIC_OBJECT_FUNCTION][e] == 11){
						
						if(objectList[STATIC_OBJECT_USE_STATUS_CUSTOMER][e] < STATIC_OBJECT_STATUS_IN_USE){
							// update occasionally
							if((objectList[STATIC_OBJECT_FLAG][e] & FLAG_STATUS) > 0){
								objectList[STATIC_OBJECT_FLAG][e] = (byte)((2 + objectList[STATIC_OBJECT_FLAG][e] ) % 6);
							}
							else{
								int i = Util.random(20);
								if(i == 0){
									objectList[STATIC_OBJECT_FLAG][e] = (byte)((2 + objectList[STATIC_OBJECT_FLAG][e] ) % 6);
								}
							}
							updateVariationOnMap(e, objectList[STATIC_OBJECT_FLAG][e] / 2);
						}
						else{
							objectList[STATIC_OBJECT_FLAG][e] = (byte)((2 + objectList[STATIC_OBJECT_FLAG][e] ) % 6);
							updateVariationOnMap(e, objectList[STATIC_OBJECT_FLAG][e] / 2);
						}
					
					}
					if(objectList[STATIC_OBJECT_FUNCTION][e] == 14){
							objectList[STATIC_OBJECT_FLAG][e] = (byte)((2 + objectList[STATIC_OBJECT_FLAG][e] ) % 4);
							updateVariationOnMap(e, objectList[STATIC_OBJECT_FLAG][e] / 2);						
					
					}
					if(objectList[STATIC_OBJECT_FUNCTION][e] == 2){
							objectList[STATIC_OBJECT_FLAG][e] = (byte)((2 + objectList[STATIC_OBJECT_FLAG][e] ) % 6);
							updateVariationOnMap(e, objectList[STATIC_OBJECT_FLAG][e] / 2);						
					
					}
				}
			}
		}

		/**
		 * Writes the variation to every cell of the footprint, swapping the dimensions when the
		 * inverted bit is set.
		 */
		public static void updateVariationOnMap(int id, int variation){
			int kind = objectList[STATIC_OBJECT_KIND][id];
			int inverted = (objectList[STATIC_OBJECT_FLAG][id] & StaticObjects.FLAG_INVERTED);
			int sizeX = DesignGameData.objectTypeList[kind][0];
			int sizeY = DesignGameData.objectTypeList[kind][1];
			
			if(inverted == 1){
				sizeX = DesignGameData.objectTypeList[kind][1];
				sizeY = DesignGameData.objectTypeList[kind][0];
			}
			
			for(int x = StaticObjects.objectList[StaticObjects.STATIC_OBJECT_X][id] ; x < StaticObjects.objectList[StaticObjects.STATIC_OBJECT_X][id] + sizeX ; x ++){
				for(int y = StaticObjects.objectList[StaticObjects.STATIC_OBJECT_Y][id] ; y < StaticObjects.objectList[StaticObjects.STATIC_OBJECT_Y][id] + sizeY ; y ++){							
					GameData.setMapVariation(x, y, variation);
				}
			}
		}
		
		/**
		 * For a type wider than tall, each iteration moves x right when not inverted and y up when
		 * inverted; otherwise it moves y down or x right. For example, a wide inverted type at
		 * (4,6) with iteration 2 gives (4,4), packed as 1028.
		 */
		public static int getPlacingRuleForVirtualLinked(int id, int x, int y, int inverted, int iteration)
		{
			int newCoord = 0;
			
			if(DesignGameData.objectTypeList[id][0] > DesignGameData.objectTypeList[id][1]){
							
				if(inverted == 0){
					// increase X
					x += iteration;
				}
				if(inverted == 1){
					// decrease Y
					y -= iteration;
				}
				
			} else{
				
				if(inverted == 0){
					// increase Y
					y += iteration;
				}
				if(inverted == 1){
					// increase X
					x += iteration;
				}
				
			}
						
			// coordinates packed as x + y * 256
			newCoord = x + y * 256;
			
			return newCoord;
		}
	
}
