/*
 * Keeps every person on the map (the player, customers and employees) in one static short table,
 * one row per slot, with position, sub-tile offset, waypoint, final target, status and packed
 * appearance at the fixed column indices declared below. createPeople and deletePeople fill and
 * free slots while keeping DrawOrder and the AIControl customer and employee tables in step.
 * prepareMovement and goForUse choose a waypoint, either directly or through a room connector.
 * movePeople then advances one person by one step: it handles player arrival actions, asks
 * AIControl for a new plan, follows connector points and walks along walls after a collision.
 * Appearance is an int bit field that createOptic builds and the getOptic helpers take apart.
 */
package com.hg.casinocrime.game;

import com.hg.casinocrime.conf.Config;
import com.hg.casinocrime.sound.Sound;

public class MovingObjects {

//people array entry indizes ---------------
	public static final int PEOPLE_KIND					= 0;//0-none, 1-player, 100+ customer, 200+ employee
	/**
	 * Whole-tile map coordinates. movePeople changes them only when the sub position wraps past
	 * half a tile.
	 */
	public static final int PEOPLE_X_POS				= 1;
	public static final int PEOPLE_Y_POS				= 2;
	/**
	 * Pixel offset from the tile centre, kept roughly within plus or minus half a tile. Zero on
	 * both axes means the person stands exactly on the tile, which is the only moment a new
	 * direction is chosen.
	 */
	public static final int PEOPLE_X_SUB_POS			= 3;
	public static final int PEOPLE_Y_SUB_POS			= 4;
	/**
	 * Accumulator in hundredths of a sub-position step; each full 100 moves the sub position by
	 * one and the remainder stays here.
	 */
	public static final int PEOPLE_FINE_X_POS			= 5;
	public static final int PEOPLE_FINE_Y_POS			= 6;
	/**
	 * Counted down by one on each movePeople call while positive. For customers and employees,
	 * reaching 0 triggers a new AI plan.
	 */
	public static final int PEOPLE_STRATEGY_COUNTER		= 7;
	/**
	 * Current waypoint: a connector point or the final target itself. movePeople steers toward it
	 * in free-walk mode.
	 */
	public static final int PEOPLE_TARGET_X				= 8;
	public static final int PEOPLE_TARGET_Y				= 9;
	public static final int PEOPLE_RUNMODE				= 10;//1 zu fuss, 2 wandverfolgung
	/**
	 * Can also hold -1 when wall tracking found no allowed direction; the switches in movePeople
	 * then fall to their default case and the person does not move.
	 */
	public static final int PEOPLE_RUNDIRECTION			= 11;//0 hoch 1 rechts 2 runter 3 links
	/**
	 * Signed amount added to the fine position per call. setEnemyMovementVektor sets at most one
	 * axis nonzero, and magnitudes of 1 or less are treated as standing still.
	 */
	public static final int PEOPLE_SPEED_X				= 12;
	public static final int PEOPLE_SPEED_Y				= 13;
	/**
	 * Holds one of the PEOPLE_STATUS values; the AI branches in movePeople and the service lookups
	 * decide by it.
	 */
	public static final int PEOPLE_STATUS				= 14;
	/**
	 * Side on which the tracked wall lies while RUNMODE is wall tracking; the corner-turn logic in
	 * movePeople rotates it together with RUNDIRECTION.
	 */
	public static final int PEOPLE_COLLISION_WALL		= 15;//0 hoch 1 rechts 2 runter 3 links
	/**
	 * Decremented in movePeople when a step covers enough sub steps, and reset to
	 * MOVE_COUNTER_INIT once it drops below 1.
	 */
	public static final int PEOPLE_MOVE_COUNTER			= 16;
	public static final int PEOPLE_PROOFCHECK			= 17;
	/**
	 * Ultimate destination. The waypoint only equals it on the last leg, which is when movePeople
	 * zeroes speed and reports the target as reached.
	 */
	public static final int PEOPLE_FINAL_TARGET_X		= 18;
	public static final int PEOPLE_FINAL_TARGET_Y		= 19;
	/**
	 * -1 means no connector. Otherwise it is packed as point index * 256 + 128 for reverse travel
	 * + connector number (0..127); for example, 515 is connector 3, point 2, forward.
	 */
	public static final int PEOPLE_CONVEC				= 20;
	public static final int PEOPLE_LAST_PAINT_DIRECTION	= 21;//0: oben  1: rechts  2: unten  3: links
	/**
	 * Packed appearance bits, see createOptic and the getOptic helpers.
	 */
	public static final int PEOPLE_OPTICAL_APPEARANCE	= 22;
	/**
	 * Corner next to an obstructing object block that wall tracking heads for; -1,-1 means none,
	 * and distances are then measured to the waypoint instead.
	 */
	public static final int PEOPLE_TARGET_EDGE_X		= 23;
	public static final int PEOPLE_TARGET_EDGE_Y		= 24;
	public static final int PEOPLE_TARGET_USE_OBJECT	= 25;//Objectlist ID des Servicegebenden / konsumierten objects, zB slotmachine
	public static final int PEOPLE_APPEARANCE_FLAG		= 26;//> 0 ist eine unsichtbare person
	/**
	 * Row length for people and for AIControl.customers.
	 */
	public static final int PEOPLE_MAX_PROPS 			= 27;

//enemy customer employee business logic status value
	public static final int POEPLE_KIND_NOTHING					= 0;
	
	/**
	 * The 100-range values mark people outside the building; prepareMovement routes those through
	 * the outdoor connection tables instead of checking rooms.
	 */
	public static final int PEOPLE_STATUS_NOTHING				= 0;
	public static final int PEOPLE_STATUS_WAIT					= 1;
	public static final int PEOPLE_STATUS_MOVING				= 2;
	public static final int PEOPLE_STATUS_GO_FOR_USE			= 10;
	public static final int PEOPLE_STATUS_USE 					= 11;
	public static final int PEOPLE_STATUS_AFTER_USE				= 12;
	public static final int PEOPLE_STATUS_GO_FOR_STEAL			= 15;
	public static final int PEOPLE_STATUS_STEAL					= 16;
	public static final int PEOPLE_STATUS_ENTER_BUILDING		= 102;
	public static final int PEOPLE_STATUS_RUNNING_OUTSIDE_TO_LEAVE	= 112;
	public static final int PEOPLE_STATUS_RUNNING_OUTSIDE_TO_ENTER	= 101;
	public static final int PEOPLE_STATUS_LEAVE_BUILDING		= 111;
	public static final int PEOPLE_STATUS_WAIT_FOR_SERVICE		= 20;
	public static final int PEOPLE_STATUS_WAIT_TO_DO_SERVICE	= 30;
	public static final int PEOPLE_STATUS_WAIT_TO_START_SERVICE	= 31;
   
//enemy customer employee business logic kind value
	public static final int PEOPLE_KIND_PLAYER		= 	1;
	/**
	 * Kind also carries the index into the AIControl tables: customer kind = 100 + customer index
	 * and employee kind = 200 + employee index, so kind 103 is customer 3 and kind 204 is employee
	 * 4.
	 */
	public static final int PEOPLE_KIND_CUSTOMER	= 100;
	public static final int PEOPLE_KIND_EMPLOYEE	= 200;
  	
	/**
	 * Appearance bit layout: bit 0 gender, bits 1-4 hair (factor 2), bits 5-7 head (factor 32),
	 * bits 8-10 body (factor 256). The MAX values are the largest multiples those bit ranges
	 * allow.
	 */
	public static final int APPEARENCE_HEAD_VARIATION 				= 32;
	public static final int APPEARENCE_BODY_VARIATION  				= 256;
	public static final int APPEARENCE_FEMALE						= 1;
	public static final int APPEARENCE_MALE		   					= 0;
	public static final int APPEARENCE_HAIR_VARIATION				= 2;
	public static final int APPEARENCE_MAX_HEAD_VARIATION			= 7*APPEARENCE_HEAD_VARIATION;
	public static final int APPEARENCE_MAX_HAIR_VARIATION			= 15*APPEARENCE_HAIR_VARIATION;
	public static final int APPEARENCE_MAX_BODY_VARIATION			= 7*APPEARENCE_BODY_VARIATION;

	
	/**
	 * Same numbering as RUNDIRECTION, COLLISION_WALL and LAST_PAINT_DIRECTION; adding 2 modulo 4
	 * gives the opposite side.
	 */
	public static final int DIRECTION_NORTH	= 0;
	public static final int DIRECTION_EAST 	= 1;
	public static final int DIRECTION_SOUTH	= 2;
	public static final int DIRECTION_WEST 	= 3;

//emoticons shown above people
	public static final int EMOTICON_GAMBLE_PRESSURE	= 0;
	public static final int EMOTICON_WANT_SLOTMACHINE	= 1;
	public static final int EMOTICON_WANT_ROULETTE		= 2;
	public static final int EMOTICON_WANT_BLACKJACK		= 3;
	public static final int EMOTICON_FEELS_HAPPY		= 4;
	public static final int EMOTICON_FEELS_UNHAPPY		= 5;
	public static final int EMOTICON_FEELS_TIRED		= 6;
	public static final int EMOTICON_FEELS_HUNGRY		= 7;
	public static final int EMOTICON_WANT_DRINK			= 8;
	public static final int EMOTICON_IDLE				= 9;
	public static final int EMOTICON_WANT_WORK			= 10;
	public static final int EMOTICON_FEELS_HEAT			= 11;
	public static final int EMOTICON_WANT_SIT			= 12;
	public static final int EMOTICON_WANT_COFFEE		= 13;
	public static final int EMOTICON_WON_JACKPOT		= 14;
	public static final int EMOTICON_WAIT				= 15;
	public static final int EMOTICON_STEAL				= 16;

	public static final int[][] emoticonLookUpTable = {{0, -1, 1}, {1, 0, 3}, {2, 2, 3}, {3, 4, 3}, {16, -1, 1},
			{17, -1, 1}, {18, 6, 3}, {19, -1, 1}, {32, -1, 1}, {33, 8, 3}, {34, -1, 1}, {35, -1, 1}, {48, -1, 1},
			{49, -1, 1}, {50, -1, 1}, {51, 10, 4}, {-1, -1, 1}};

//factors for the step count that decreases the move counter
	private final static int frameMultiplier = 2;
	/**
	 * Divides tileSizeX to get the half-tile wrap threshold, and also appears in the move-counter
	 * threshold in movePeople.
	 */
	private final static int standard_scale  = 2;
	
	/**
	 * Null until initPeople runs. A row whose PEOPLE_KIND is 0 is a free slot that createPeople
	 * may reuse.
	 */
	public static short [][] people; //main people data array
	
	public static final int MAX_CUSTOMERS	= 25;
	public static final int MAX_EMPLOYEES 	= 10;
	/**
	 * Total slot count, equal to MAX_CUSTOMERS + MAX_EMPLOYEES (25 + 10).
	 */
	public static final int MAX_PEOPLE 		= 35;
	/**
	 * Value that changePosition stores in PEOPLE_APPEARANCE_FLAG when called with mode false.
	 */
	public static final int PEOPLE_APPEARANCE_INVISIBLE				= 1;
	
//Movingobjects const num definition -------	
	public static final int COLLISION_GROUND 					= 1;
	public static final int COLLISION_ALL						= 3;
	public static final int RUNMODE_FREE_WALK					= 1;
	public static final int RUNMODE_WALL_TRACKING				= 2;
	/**
	 * Starting and reset value of PEOPLE_MOVE_COUNTER.
	 */
	public static final int MOVE_COUNTER_INIT					= 10000;

	/**
	 * Number of occupied slots; createPeople increments it and deletePeople decrements it.
	 */
	public static int ammountOfPeople;

//initialations ----------------------------
	public static void initPeople() {
		
//create people, employee and customer arrays
		people 						= new short[MAX_PEOPLE][PEOPLE_MAX_PROPS];
		// Replacing the table frees every slot at once, so the count must restart at 0 along with
		// it.
		ammountOfPeople 			= 0;
		// Employee rows have only 16 columns and a layout of their own, while customer rows match
		// the people row width.
		AIControl.employees 		= new short[MAX_EMPLOYEES][16];
		AIControl.customers 	= new short[MAX_CUSTOMERS][PEOPLE_MAX_PROPS];

	}
//main play loop calls --------------------------------------------------	 
		
	public static void createPlayer(int xpos, int ypos, int optics) {
		// Other code treats slot 0 as the player (goForUse with who 0, reAssertPlayerBody, the
		// steal check in movePeople). That only holds when this is the first creation after
		// initPeople, since createPeople takes the lowest free slot.
		createPeople(xpos,ypos,PEOPLE_KIND_PLAYER,optics);
		
//new entries must be added to rendering mechanics
		DrawOrder.insertDrawOrder(PEOPLE_KIND_PLAYER);
	}

	/**
	 * Frees a slot and undoes what creation registered: the draw order entry is removed by kind,
	 * the AIControl entry by index. The slot is not checked for being occupied and the count drops
	 * on every call, so each person should be deleted exactly once.
	 */
	public static void deletePeople(int p_index) {
		int kind = people[p_index][PEOPLE_KIND];
		DrawOrder.deleteDrawOrder(kind);
		// Kinds 100..199 map to customer index kind - 100 and kinds of 200 and above to employee
		// index kind - 200; the player (kind 1) touches neither table.
		if (kind >= PEOPLE_KIND_CUSTOMER && kind < PEOPLE_KIND_EMPLOYEE) 			AIControl.deleteCustomer(kind - PEOPLE_KIND_CUSTOMER);
		if (kind >= PEOPLE_KIND_EMPLOYEE) AIControl.deleteEmployee(kind - PEOPLE_KIND_EMPLOYEE);
		people[p_index][PEOPLE_KIND] = POEPLE_KIND_NOTHING;	
		ammountOfPeople--;
	}
	
	/**
	 * Takes the first slot whose kind is 0 and returns its index. When all 35 slots are occupied
	 * the scan runs to index 35 and Java throws ArrayIndexOutOfBoundsException.
	 */
	public static int createPeople(int xpos, int ypos,int kind,int optics){
		int i = 0; 
		while (people[i][PEOPLE_KIND] != POEPLE_KIND_NOTHING) i++;
		people[i][PEOPLE_KIND] 					= (short) kind;
		people[i][PEOPLE_X_POS]					= (short)xpos;
		people[i][PEOPLE_Y_POS]					= (short)ypos;	
		// The waypoint starts on the spawn tile, so the new person counts as already at its
		// waypoint.
		people[i][PEOPLE_TARGET_X]				= (short)xpos;	
		people[i][PEOPLE_TARGET_Y]				= (short)ypos;	
		people[i][PEOPLE_X_SUB_POS] 			= 0;
		people[i][PEOPLE_Y_SUB_POS] 			= 0;
		people[i][PEOPLE_FINE_X_POS] 			= 0;
		people[i][PEOPLE_FINE_Y_POS] 			= 0;
		// Columns not written here, such as final target, speed, run direction, paint direction
		// and edge target, keep whatever the slot's previous occupant left, or 0 after initPeople.
		people[i][PEOPLE_MOVE_COUNTER] 			= MOVE_COUNTER_INIT;
		people[i][PEOPLE_STRATEGY_COUNTER]		= 0;
		people[i][PEOPLE_COLLISION_WALL]		= 0;
		people[i][PEOPLE_RUNMODE] 				= RUNMODE_FREE_WALK;
		people[i][PEOPLE_STATUS] 				= PEOPLE_STATUS_NOTHING;
		// No connector and no use object (-1) until prepareMovement or goForUse sets them.
		people[i][PEOPLE_CONVEC] 				= -1;	
		people[i][PEOPLE_OPTICAL_APPEARANCE] 	= (short) optics;	
		people[i][PEOPLE_TARGET_USE_OBJECT] 	= -1;
		people[i][PEOPLE_APPEARANCE_FLAG] 		= 0;
		ammountOfPeople++;
		return i;
	}
		
	/**
	 * Places the person directly on the use position of its PEOPLE_TARGET_USE_OBJECT, so that
	 * column must hold a valid object id rather than -1. Customers use object type columns 19/20
	 * and everyone else uses columns 21/22. When the object is mirrored, the two offsets swap
	 * axes: an unmirrored object at (10,4) with customer offsets (1,0) gives (11,4), and a
	 * mirrored one gives (10,5).
	 */
	public static void changeCharacterPositionBackToEntrance(int people_id){
		short				x,y;
		int 				obj_kind;
		int 		 	invert;
						
		// objectList is indexed [field][object id]; rows 1 and 2 hold the object tile, row 0 its
		// type, and bit 0 of row 5 the mirror flag.
		x  = (short)StaticObjects.objectList[1]	[people[people_id][PEOPLE_TARGET_USE_OBJECT]];
		y  = (short)StaticObjects.objectList[2] [people[people_id][PEOPLE_TARGET_USE_OBJECT]];
		obj_kind = StaticObjects.objectList[0]    [people[people_id][PEOPLE_TARGET_USE_OBJECT]];
		invert	 =(StaticObjects.objectList[5]   [people[people_id][PEOPLE_TARGET_USE_OBJECT]]) & 1;

//position mirrored or not
		if (invert == 0) {
			// Customer test: kind in 100..199. The player and employees fall to the else branch.
			if(people[people_id][PEOPLE_KIND] >= PEOPLE_KIND_CUSTOMER && people[people_id][PEOPLE_KIND] < PEOPLE_KIND_EMPLOYEE ) {
				x +=DesignGameData.objectTypeList[obj_kind][19];
				y +=DesignGameData.objectTypeList[obj_kind][20];
			}
			else {
				x +=DesignGameData.objectTypeList[obj_kind][21];
				y +=DesignGameData.objectTypeList[obj_kind][22];
			}
		}
		else {//mirrored
			if(people[people_id][PEOPLE_KIND] >= PEOPLE_KIND_CUSTOMER && people[people_id][PEOPLE_KIND] < PEOPLE_KIND_EMPLOYEE ) {
				y +=DesignGameData.objectTypeList[obj_kind][19];
				x +=DesignGameData.objectTypeList[obj_kind][20];
			}
			else {
				y +=DesignGameData.objectTypeList[obj_kind][21];
				x +=DesignGameData.objectTypeList[obj_kind][22];
			}
		}		
		
		// mode true makes the person visible again (appearance flag 0); rotate false keeps the
		// current facing.
		MovingObjects.changePosition(people_id,x,y,true, false);
	}		
//moves people_id directly to the new coordinates and sets them as new target
	public static void changePosition(int people_id,int xTarget,int yTarget, boolean mode,boolean rotate){
		int	 oldZValue,newZValue,peopleKind;

//Drawing order - calc old z-values of people_id------------------------------------------------------------------
		oldZValue = (people[people_id][PEOPLE_Y_POS] * 1000000) + people[people_id][PEOPLE_Y_SUB_POS] * 100;
		oldZValue += (people[people_id][PEOPLE_X_POS] * 10000) + people[people_id][PEOPLE_X_SUB_POS];//higher means in front of		
		peopleKind   = people[people_id][PEOPLE_KIND];
		
//move to new position
		people[people_id][PEOPLE_X_POS]			= (short) xTarget ;	
		people[people_id][PEOPLE_Y_POS] 		= (short) yTarget ;	
		people[people_id][PEOPLE_X_SUB_POS] 	= 0;
		people[people_id][PEOPLE_Y_SUB_POS] 	= 0;	
		people[people_id][PEOPLE_TARGET_X]	 	= (short) xTarget ;	
		people[people_id][PEOPLE_TARGET_Y] 		= (short) yTarget ;
		people[people_id][PEOPLE_FINAL_TARGET_X]	 	= (short) xTarget ;	
		people[people_id][PEOPLE_FINAL_TARGET_Y] 		= (short) yTarget ;

		// Facing comes from the mirror flag of the current use object, so rotate needs a valid
		// PEOPLE_TARGET_USE_OBJECT.
		if (rotate) correctOrientationForSitting(people_id,people[people_id][PEOPLE_TARGET_USE_OBJECT]);

//Drawing order - calc new z-values of people_id------------------------------------------------------------------
		newZValue =  people[people_id][PEOPLE_Y_POS] * 1000000 + people[people_id][PEOPLE_Y_SUB_POS] * 100;
		newZValue += (people[people_id][PEOPLE_X_POS] * 10000 + people[people_id][PEOPLE_X_SUB_POS]);//higher means in front of

//if movement: corrections as move up or down
    	if(newZValue > oldZValue)DrawOrder.correctDrawOrder(peopleKind,false);
    	if(newZValue < oldZValue)DrawOrder.correctDrawOrder(peopleKind,true );
		if (mode == true) people[people_id][PEOPLE_APPEARANCE_FLAG] = 0;
		else			  people[people_id][PEOPLE_APPEARANCE_FLAG] = 1;		  
		}
	
//update optic and cloth ID -----------------
//toggles the body variation between 0 and 1
	public static int changeShirt(int character_optics) {
		// Replaces the body field: cv = body * 256 and ov = everything else, then body becomes |cv
		// - 256| / 256. Body 0 becomes 1 and body 1 becomes 0, while higher values drop by one,
		// for example 3 becomes 2.
		int cv, ov;
		cv = ((int) (getOpticBody(character_optics) * APPEARENCE_BODY_VARIATION));
		ov = character_optics - cv;
		cv = Math.abs(cv - APPEARENCE_BODY_VARIATION);
		return ov + cv;
		} 
	
	public static void reAssertPlayerBody(){
		// Rebuilds the player's packed appearance in slot 0 from the four character-selection
		// choices (gender, hair, head, body), using the same packing as createOptic.
		people[0][PEOPLE_OPTICAL_APPEARANCE] = (short) (Game.charselectionChoice[0] +
		Game.charselectionChoice[1] * APPEARENCE_HAIR_VARIATION + 
		Game.charselectionChoice[2] * APPEARENCE_HEAD_VARIATION +
		Game.charselectionChoice[3] * APPEARENCE_BODY_VARIATION);
	}
	
	/**
	 * Packs the four choices into one int. For example, gender 1, hair 3, head 2, body 1 gives 1 +
	 * 6 + 64 + 256 = 327. No range check is done: hair 16 adds 32 and so reads back as head 1,
	 * hair 0.
	 */
	public static int createOptic(int gender_choice ,int hair_cloth ,int head_cloth, int body_cloth) {
		return 				gender_choice +
				hair_cloth *  APPEARENCE_HAIR_VARIATION + 
				head_cloth *  APPEARENCE_HEAD_VARIATION +
				body_cloth *  APPEARENCE_BODY_VARIATION;
	}

		
//put optics inside limit of possible choices
	public static int adjustOptic(int optics) {
		// Unpacks the fields, then wraps each into the per-gender limits from
		// Game.charselectionMaxChoice, using the reduced gender to pick the row.
		int g_c = getOpticGender(optics);
		int h_c = getOpticHair(optics);
		int c_c = getOpticFace(optics);
		int b_c = getOpticBody(optics);

		// Gender is wrapped with the row of its own unreduced value; since gender is only 0 or 1
		// the row always exists. A limit of 0 in any used cell would make % throw
		// ArithmeticException. With a hair limit of 8, hair 9 becomes 1.
		g_c = g_c % Game.charselectionMaxChoice[g_c][0];
		h_c = h_c % Game.charselectionMaxChoice[g_c][1];
		c_c = c_c % Game.charselectionMaxChoice[g_c][2];
		b_c = b_c % Game.charselectionMaxChoice[g_c][3];
		return createOptic(g_c,h_c,c_c,b_c);
		}
		
	public static boolean isFemale(int people_id) {
		// Takes a slot index and tests bit 0 of its stored appearance, where 1 is
		// APPEARENCE_FEMALE. The getOptic helpers below instead take a packed appearance value.
		return (people[people_id][PEOPLE_OPTICAL_APPEARANCE] & 1) > 0;
		}
		
	public static int getOpticGender(int people_id) {
		return people_id & 1;
	}
		
	public static int getOpticHair(int people_id) {
		// Bits 1-4 give 0..15; for 327 (0x147) the mask gives 6, so hair 3.
		return ((people_id & 0x1e) / 2);
	}
		
	public static int getOpticFace(int people_id) {
		// Bits 5-7 give 0..7; 327 & 0xe0 is 64, so head 2.
		return (people_id & 0xe0) / 32;
		}
		
	public static int getOpticBody(int people_id) {
		// Bits 8-10 give 0..7; 327 & 0x700 is 256, so body 1.
		return (people_id & 0x700) / 256;
		}

//sets enemy movementVector: up, down, left, right	
	public static void setEnemyMovementVektor(int people_id,int isXreal,int isYreal,int toGoX,int toGoY,int generalMaxSpeed,boolean realVec)
	{
	    // Sets a speed on one axis only, the one with the larger remaining distance, signed toward
	    // the target; a tie goes to the y axis. From (2,2) to (5,3) the result is sx = speed, sy =
	    // 0. From (2,2) to (5,5) it is sx = 0, sy = speed. The same tile gives 0,0. Only the speed
	    // columns are written.
	    short sx=0,sy=0;
	    short bxEnemyMovment;
// If enemy Object have not the same x or y position as dest point. 
//first check X, then check Y
//	X Position Enemy is Position Target	

		if ((toGoX-isXreal) > 0) //bewege X nach rechts
			sx=(short) generalMaxSpeed;
	    bxEnemyMovment = (short) generalMaxSpeed; 
//	  x Position Enemy is Smaller than Target Position   
		if ((toGoX-isXreal) < 0) //nach links
	        sx=(short) -bxEnemyMovment;
//	  Y Position Enemy is Movement 	
		if ((toGoY-isYreal) > 0) //runter
	    	sy=(short) bxEnemyMovment;
//	  Y Position Enemy is Movement 
		if ((toGoY-isYreal) < 0) //hoch
	    	sy=(short) -bxEnemyMovment;
//only move along the axis with the larger distance
		if (Math.abs(toGoX-isXreal) > Math.abs(toGoY-isYreal) ) sy =0;
		else
		    sx=0;
		
    	people[people_id][PEOPLE_SPEED_X]	=	 sx;
    	people[people_id][PEOPLE_SPEED_Y]	=	 sy;
	}
	
//true if the field is blocked by a non walkable object or undefined floor
	public static boolean preciseMapCheck(int tox,int toy) {
		   // Returns true when the tile is blocked, either by a non-walkable object whose type
		   // lookup index is below the last objectTypeList entry, or by floor that isMapAvailable
		   // rejects. Coordinates outside the map return false, meaning not blocked, before any
		   // map access, so callers must keep bounds checks of their own.
		   boolean preciseCollision = false;
//map borders		
		   if (tox<0 || toy <0 || tox >= GameData.mapWidth || toy >= GameData.mapHeight) return false;
//object check and rules for free walkability
//walkable objects dont block walking
		   if (GameData.getMapObject(tox,toy,false) > 0) 
			   if ( GameData.objectTypeLookUp[GameData.getMapObject(tox,toy,false)] < (DesignGameData.objectTypeList.length-1) && 
				   !GameData.isMapWalkable(tox, toy)){ preciseCollision = true;}	
//floor undefined?
		   if(!GameData.isMapAvailable( tox, toy)) preciseCollision = true;
		   return preciseCollision;
		}
	//based on map data not door object, checks if walls block movement from there in direction tox,toy
	public static boolean preciseDoorCheck(int onPosx,int onPosy,int tox,int toy) {
			   // Tests the wall crossed by a one-tile step from (onPosx,onPosy) in direction
			   // (tox,toy), each -1, 0 or 1. East and south read the west or north wall of the
			   // neighbouring tile; west and north read the current tile's own walls. A wall
			   // blocks when its value is above 0 and its value % 10 is below 6: 13 blocks, 17
			   // does not. With 0,0 none of the tests apply and the result is false.
			   boolean preciseCollision = false;
			   if (tox == 1 && onPosx<(GameData.mapWidth-1))  if (GameData.getMapWallWest(onPosx+tox, onPosy) > 0 && GameData.getMapWallWest(onPosx+tox,onPosy)%10 < 6) preciseCollision = true;
			   if (toy == 1 && onPosy<(GameData.mapHeight-1)) if (GameData.getMapWallNorth(onPosx,onPosy+toy) > 0 && GameData.getMapWallNorth(onPosx,onPosy+toy)%10 < 6) preciseCollision = true;
			   if (tox == -1 && onPosx>=0) if (GameData.getMapWallWest(onPosx, onPosy) > 0 && GameData.getMapWallWest(onPosx,onPosy)%10 < 6) preciseCollision = true;
			   if (toy == -1 && onPosy>=0) if (GameData.getMapWallNorth(onPosx, onPosy) > 0 && GameData.getMapWallNorth(onPosx,onPosy)%10 < 6) preciseCollision = true;
			   return preciseCollision;
			}

//check if a map object or wall blocks the given field -------		
	public static boolean checkOnMapCollision(short xToCoord, short yToCoord) {
		// Passes direction 0,0 to preciseDoorCheck, so the result here comes from preciseMapCheck
		// alone.
		return (preciseMapCheck(xToCoord,yToCoord) | preciseDoorCheck(xToCoord, yToCoord,0,0));
	}

//when char sit, the useobject has a sitdirection in his objectlist field, this avoids the sitting char to rotate to his usual unprovided move direction
	public static void correctOrientationForSitting(int peopleID,int usingObjectID){
		int sitdirection;
		// Non-mirrored objects make the sitter face west (3) and mirrored ones face north (0),
		// whatever the person's last walking direction was.
		int usingObjectInverted = StaticObjects.objectList[5][usingObjectID] & 1;
		if(usingObjectInverted == 0) sitdirection = 3;
		else 						 sitdirection = 0;
		people[peopleID][PEOPLE_LAST_PAINT_DIRECTION] = (short) sitdirection;
	}
	
	/**
	 * Turns the person toward the object's footprint, with width and height swapped when the
	 * object is mirrored. The checks run in order and later ones overwrite earlier ones, so a
	 * vertical offset wins over a horizontal one. Standing inside the footprint keeps 0 (north).
	 * For an unmirrored object at (4,4) sized 2x1 and a person at (6,4), x 6 >= 4 + 2 gives east
	 * (1), and neither y test fires.
	 */
	public static void correctOrientationAtObject(int peopleID,int usingObjectID){
		int obj_kind = StaticObjects.objectList[0][usingObjectID];
		int sitdirection = 0;
		int x_p,y_p,x_o,y_o,o_w,o_h;
		
		x_p = people[peopleID][PEOPLE_X_POS];
		y_p = people[peopleID][PEOPLE_Y_POS];
		x_o = StaticObjects.objectList[1][usingObjectID];
		y_o = StaticObjects.objectList[2][usingObjectID];
		// Bit 0 of objectList row 5 is the mirror flag, as in the other object-position code here.
		if ((StaticObjects.objectList[5][usingObjectID] & 1) > 0) {//is mirrored
			o_w = DesignGameData.objectTypeList[obj_kind][1];
			o_h = DesignGameData.objectTypeList[obj_kind][0];	
		}
		else{ //not mirrored
			o_h = DesignGameData.objectTypeList[obj_kind][1];
			o_w = DesignGameData.objectTypeList[obj_kind][0];	
		}

//face towards the object
		if (x_p >= x_o + o_w) 		 sitdirection = 1;//right
		if (x_p < x_o)               sitdirection = 3;//left
		if (y_p >= y_o + o_h) 		 sitdirection = 2;//down
		if (y_p < y_o) 		         sitdirection = 0;//up
		 
		people[peopleID][PEOPLE_LAST_PAINT_DIRECTION] = (short) sitdirection;
	}	
//prepares movements of player, customers or employees to the given field
	public static boolean prepareMovement(int people_id,int xPos_to, int yPos_to, boolean allowPlayerNoPosess, boolean allowPlayerNoAccess){

		// Returns false and leaves all targets untouched when the destination is off the map or
		// rejected. The order is: outside statuses skip every room test; then ownership (room
		// style 2); then any object on the target tile; then access (style 1); then a direct path
		// within the same room; otherwise a connector toward the next room. Each allow flag lifts
		// its own room test.
		int room_connector_tab_direction;
		int people_room,dest_room;
		boolean moveInRoom = false;
		// Only the off-map check and the moveInRoom outcome can turn this false.
		boolean movePrepared = true;

//check for outside
		if(xPos_to < 0 || yPos_to < 0 || xPos_to >= GameData.mapWidth || yPos_to >= GameData.mapHeight) movePrepared = false;
		else{
	  		// Room ids of the current tile and the destination. Equal ids allow a direct walk with
	  		// no connector.
	  		people_room 	= GameData.coordIsInRoom(people[people_id][PEOPLE_X_POS], people[people_id][PEOPLE_Y_POS]);
	  		dest_room 		= GameData.coordIsInRoom(xPos_to, yPos_to);
				//is he outside?
		  		if(people[people_id][PEOPLE_STATUS] == PEOPLE_STATUS_RUNNING_OUTSIDE_TO_ENTER || 
		  		   people[people_id][PEOPLE_STATUS] == PEOPLE_STATUS_RUNNING_OUTSIDE_TO_LEAVE){
		  			// People outside keep their existing connector, so PEOPLE_CONVEC must already
		  			// point into DesignGameData.outdoorConnections for the current area; its point
		  			// index selects the x,y pair. CONVEC 515 gives connector 3, point 2, read from
		  			// entries 4 and 5.
		  			room_connector_tab_direction = people[people_id][PEOPLE_CONVEC] ;
		  			people[people_id][PEOPLE_TARGET_X]		  = (short)DesignGameData.outdoorConnections[Game.area][room_connector_tab_direction & 127][(room_connector_tab_direction/256) * 2 + 0];
		  			people[people_id][PEOPLE_TARGET_Y] 		  = (short)DesignGameData.outdoorConnections[Game.area][room_connector_tab_direction & 127][(room_connector_tab_direction/256) * 2 + 1];
		  			people[people_id][PEOPLE_RUNMODE] 		  = RUNMODE_FREE_WALK;
		  			people[people_id][PEOPLE_FINAL_TARGET_X]  = (short)xPos_to;
		  			people[people_id][PEOPLE_FINAL_TARGET_Y]  = (short)yPos_to;
		  			moveInRoom 	  							  = true;
		  		}
	  		
//target room must be possessed unless allowed otherwise
		  		else if(!GameData.hasRoomStyle(dest_room,2) && allowPlayerNoPosess == false) moveInRoom = false;
		  		else if(GameData.getMapObject(xPos_to,yPos_to,false) > 0) moveInRoom = false;//no object on target position
		  		else if(!GameData.hasRoomStyle(dest_room, 1) && allowPlayerNoAccess == false)  moveInRoom = false;
//same room path	
		  		else if (people_room == dest_room){
		  			// The same room needs no connector, so CONVEC goes back to -1 and the waypoint
		  			// is the destination itself.
		  			people[people_id][PEOPLE_CONVEC]  	= -1;
		  			people[people_id][PEOPLE_TARGET_X]		= (short)xPos_to;
		  			people[people_id][PEOPLE_TARGET_Y] 		= (short)yPos_to;
		  			people[people_id][PEOPLE_RUNMODE] 		= RUNMODE_FREE_WALK;
		  			people[people_id][PEOPLE_FINAL_TARGET_X]= (short)xPos_to;
		  			people[people_id][PEOPLE_FINAL_TARGET_Y]= (short)yPos_to;
		  			moveInRoom = true;                  			
		  		}
		  		else {
//search for connector to target room
		  			GameData.findNextRoom(people_room,dest_room,allowPlayerNoPosess,allowPlayerNoAccess);
		  			if (GameData.bestStartingRoomForPath != -1){
			  			// The connector from the current room to the first room on the route. Its
			  			// first waypoint is the point selected by the decoded index.
			  			people[people_id][PEOPLE_CONVEC]  = GameData.getConnector(people_room, GameData.bestStartingRoomForPath);
			  			people[people_id][PEOPLE_TARGET_X]		= (short)GameData.roomConnectorPoints[people[people_id][PEOPLE_CONVEC] & 127][(people[people_id][PEOPLE_CONVEC]/256) * 2 + 0];
			  			people[people_id][PEOPLE_TARGET_Y]   	= (short)GameData.roomConnectorPoints[people[people_id][PEOPLE_CONVEC] & 127][(people[people_id][PEOPLE_CONVEC]/256) * 2 + 1];
			  			people[people_id][PEOPLE_RUNMODE] 		= RUNMODE_FREE_WALK;
			  			people[people_id][PEOPLE_FINAL_TARGET_X] = (short)xPos_to;
					  	people[people_id][PEOPLE_FINAL_TARGET_Y] = (short)yPos_to;
					  	moveInRoom = true;
		  			} 
		  			else moveInRoom = false;
		  		}
				
				// Every rejected case above leaves moveInRoom false and so produces a false
				// result.
				if (!moveInRoom)movePrepared = false;
			}
		return movePrepared;
		}

//people walks to the use position of object 'id' and then uses it
//who: 0 is player, id is objectList ID of the object to use, timer is the strategy counter for the use
	public static void goForUse(int who, int id, int timer){
		// Works out the tile where the person should stand: the object tile plus either customer
		// offsets (type columns 19/20) or staff offsets (columns 21/22), with axes swapped when
		// the object is mirrored. It then starts the walk and records the intent, in Game fields
		// for the player and in the person's row for everyone else.
		int objKind,id_x,id_y,flags;
		objKind = StaticObjects.objectList[0][id];
		id_x = StaticObjects.objectList[1][id];
		id_y = StaticObjects.objectList[2][id];
		flags =StaticObjects.objectList[5][id];
		boolean is_employee = false;
		boolean is_customer = false;
		int employee_id;
		// who 0 is the player and always uses the staff offsets.
		if (who==0)	is_employee = true;
		else {
			// Kinds below 200 (customers) use the customer offsets. An employee uses the staff
			// offsets only when its AIControl type column 1 is 4, and the customer offsets
			// otherwise.
			if (people[who][MovingObjects.PEOPLE_KIND] < MovingObjects.PEOPLE_KIND_EMPLOYEE) is_customer=true;
			else {
				employee_id = people[who][MovingObjects.PEOPLE_KIND] - MovingObjects.PEOPLE_KIND_EMPLOYEE;
				if (AIControl.employees[employee_id][1] == 4)is_employee=true;
				else is_customer=true;
			}
		}
		if (is_customer){
			// With bit 0 clear, column 19 goes to x and column 20 to y; when mirrored they swap,
			// matching changeCharacterPositionBackToEntrance.
			if   ((flags & 1) == 0) { 
				 id_x += DesignGameData.objectTypeList[objKind][19];
				 id_y += DesignGameData.objectTypeList[objKind][20];
			}
			else {
				 id_x += DesignGameData.objectTypeList[objKind][20];
				 id_y += DesignGameData.objectTypeList[objKind][19];
			}
		}
		if (is_employee){
			if   ((flags & 1) == 0) { 
				 id_x += DesignGameData.objectTypeList[objKind][21];
				 id_y += DesignGameData.objectTypeList[objKind][22];
			}
			else{
				 id_x += DesignGameData.objectTypeList[objKind][22];
				 id_y += DesignGameData.objectTypeList[objKind][21];
			}
		}

		// The result is not checked, so the use state below is recorded even when no path was
		// prepared.
		prepareMovement(who,id_x,id_y,false,false);
		if (who == 0) {
//stop use of last object
			if ((Game.playerAction == PEOPLE_STATUS_USE || Game.playerAction == PEOPLE_STATUS_GO_FOR_USE) && Game.playerActionUseObject >= 0)
				StaticObjects.objectList[4][Game.playerActionUseObject] = 0;	
			Game.playerAction	              = PEOPLE_STATUS_GO_FOR_USE;
			Game.playerActionUseObject        = id;
			Game.playerActionUseObjectKind     = objKind;
			// Column 17 of the object type decides which case movePeople runs when the player
			// arrives.
			Game.playerActionUseObjectFunc    = DesignGameData.objectTypeList[Game.playerActionUseObjectKind][17];
		}	
		if (who > 0) {
			// The timer limits how long the person keeps this plan, since movePeople asks for a
			// new AI once the strategy counter reaches 0.
			people[who][PEOPLE_STRATEGY_COUNTER] = (short) timer;
			people[who][PEOPLE_STATUS]			 = PEOPLE_STATUS_GO_FOR_USE;
			people[who][PEOPLE_TARGET_USE_OBJECT]	= (short)id;
			// Row 3 of the object is set to 1 for non-player users only; the player's use is
			// tracked through row 4 instead.
			StaticObjects.objectList[3][id]	 = 1;
		}
	}
	
	/**
	 * Returns the employee index (kind - 200) of an employee whose use object is this object and
	 * whose status is USE, WAIT_TO_DO_SERVICE or WAIT_TO_START_SERVICE, or -1 if there is none.
	 * When the object's row 8 holds an id of 0 or above, the search targets that object instead.
	 */
	public static int getServerAtObject(int object_id){
		int em_id = -1;
		if (StaticObjects.objectList[8][object_id] >= 0) object_id = StaticObjects.objectList[8][object_id];
		// There is no break, so when several employees match, the one in the highest slot wins.
		// Free slots have kind 0 and never pass the kind test.
		for (int e=0;e	< MAX_PEOPLE;e++) {		
			if (people[e][PEOPLE_TARGET_USE_OBJECT] == object_id 	
				&& people[e][MovingObjects.PEOPLE_KIND] >= MovingObjects.PEOPLE_KIND_EMPLOYEE && 
				(people[e][PEOPLE_STATUS] == PEOPLE_STATUS_USE || people[e][PEOPLE_STATUS] == PEOPLE_STATUS_WAIT_TO_DO_SERVICE
						|| people[e][PEOPLE_STATUS] == PEOPLE_STATUS_WAIT_TO_START_SERVICE)) 
				em_id = people[e][MovingObjects.PEOPLE_KIND] - MovingObjects.PEOPLE_KIND_EMPLOYEE;
		}
		return em_id;
	}

	/**
	 * Same scan for customers (kinds 100..199) in status USE, returning kind - 100 from the
	 * highest matching slot or -1. No redirect through row 8 is made here.
	 */
	public static int getActiveCustomerAtObject(int object_id){
		int em_id = -1;
		for (int e=0;e	< MovingObjects.MAX_PEOPLE;e++) {		
			if (people[e][PEOPLE_TARGET_USE_OBJECT] == object_id 	
				&& people[e][MovingObjects.PEOPLE_KIND] < MovingObjects.PEOPLE_KIND_EMPLOYEE 
					&& people[e][PEOPLE_TARGET_USE_OBJECT] == object_id 	
					&& people[e][MovingObjects.PEOPLE_KIND] >= MovingObjects.PEOPLE_KIND_CUSTOMER && people[e][PEOPLE_STATUS] == PEOPLE_STATUS_USE) 
												em_id = people[e][MovingObjects.PEOPLE_KIND] - MovingObjects.PEOPLE_KIND_CUSTOMER;
		}
		return em_id;
	}


//moves people towards their target, follows room connectors and tracks walls on collision
	public static void movePeople(int person_id) { 
	  	// Order per call: door triggers, strategy countdown, obstructed-target reset, player
	  	// arrival actions, AI refresh, direction choice at tile centres, connector advance,
	  	// map-edge clamp, collision and wall tracking, a check for an occupied final tile, the
	  	// selector hold, then the position update.
	  	int xToGo=0,yToGo=0;
	  	boolean[] possibleMovedirections = new boolean[4];
	  	int kind = people[person_id][PEOPLE_KIND];
// if people kind == 0 : not active
		if (kind > 0) {
		    // Speed per call is SCALE_INGAME * 100 fine units; with SCALE_INGAME 2 that is 200, or
		    // two sub steps.
		    short xSpeed		=(short) (Config.SCALE_INGAME * 400/4);
		    int xPosEnemy	=	people[person_id] [PEOPLE_X_POS];
		    int yPosEnemy	=	people[person_id] [PEOPLE_Y_POS];  

		    // Any active person standing on a door trigger tile opens the door; nothing in this
		    // method closes it again.
		    if (GameData.doorOpen == false){
		    	for(int i=0;i< GameData.doorTriggerCounter;i++)
		    		if (xPosEnemy == GameData.doorTriggerX[i] && yPosEnemy == GameData.doorTriggerY[i])	GameData.doorOpen = true;
		    }
		    // Counts down toward 0 but never below it; the AI check further down reacts to 0.
		    if (people[person_id] [PEOPLE_STRATEGY_COUNTER] > 0)people[person_id] [PEOPLE_STRATEGY_COUNTER]--;
//check for obstructed target positions				    
		    if (GameData.getMapObject(people[person_id] [PEOPLE_FINAL_TARGET_X],people[person_id] [PEOPLE_FINAL_TARGET_Y],false) != 0 && people[person_id] [PEOPLE_STATUS] != PEOPLE_STATUS_GO_FOR_USE && people[person_id] [PEOPLE_STATUS] != PEOPLE_STATUS_USE) {
		    	// A map object now sits on the final target while the person is neither going to
		    	// nor using an object, so the trip is cancelled on the current tile. In this
		    	// branch xToGo and yToGo stay 0, but the waypoint now equals the current tile with
		    	// zero offsets, so the waypoint check below zeroes speed in this same call.
		    	people[person_id] [PEOPLE_FINAL_TARGET_X]  = people[person_id] [PEOPLE_X_POS];
		    	people[person_id] [PEOPLE_FINAL_TARGET_Y]  = people[person_id] [PEOPLE_Y_POS];
		    	people[person_id] [PEOPLE_TARGET_X]        = people[person_id] [PEOPLE_X_POS];
		    	people[person_id] [PEOPLE_TARGET_Y]        = people[person_id] [PEOPLE_Y_POS];
		    	people[person_id] [PEOPLE_X_SUB_POS] = 0;
		    	people[person_id] [PEOPLE_Y_SUB_POS] = 0;			    		
		    	people[person_id] [PEOPLE_STATUS]  = PEOPLE_STATUS_NOTHING;
		    }
		    else {

//player arrived at his final target: start or continue using the object
		    if (kind == PEOPLE_KIND_PLAYER && people[person_id][PEOPLE_X_POS] == people[person_id][PEOPLE_FINAL_TARGET_X] && people[person_id][PEOPLE_Y_POS] == people[person_id][PEOPLE_FINAL_TARGET_Y] && people[person_id][PEOPLE_X_SUB_POS] == 0 && people[person_id][PEOPLE_Y_SUB_POS] == 0) {
			    // Runs only while the player stands exactly on the final tile, and again on every
			    // call for as long as the action stays GO_FOR_USE.
			    if (Game.playerAction == PEOPLE_STATUS_GO_FOR_USE && Game.playerActionUseObject >= 0) {               			    	
			    	switch(Game.playerActionUseObjectFunc){
			    	case 8:
			    		//hire employee
			    		int num_employees = DesignGameData.employeeSpawnFrequencyInLevel[Game.area][Game.level][4];
			    		if (Game.gameModeFree == true){
			    			num_employees = 0;
				    		for(int e=0;e<=Game.freeGameMaxLevel;e++)
				    			if (Game.reputation >= DesignGameData.employeeSpawnFrequencyInLevel[Game.area][e][5] && num_employees < DesignGameData.employeeSpawnFrequencyInLevel[Game.area][e][4]) num_employees = DesignGameData.employeeSpawnFrequencyInLevel[Game.area][e][4];
			    		}
			    		// Employees of AIControl types 4 and 3 count against the cap; when it is
			    		// already reached only info box 9 is shown.
			    		if (AIControl.getNumberOfEmployees(4) + AIControl.getNumberOfEmployees(3) >= num_employees)
			    			GameData.initGlobalInfoBox(9);
			    		else{
			    		    int pos_employee=-1;
					    		// Looks for an employee of type 2 that has the same attribute as
					    		// Game.playerAttribute; only whether one exists (index 0 or above)
					    		// matters.
					    		for(int e=0;e<MAX_EMPLOYEES;e++) {
					    			if (AIControl.employees[e][1] == 2 && AIControl.employees[e][14] == Game.playerAttribute)
					    				pos_employee = AIControl.employees[e][0];	
					    		}
					    	if (pos_employee < 0){ 
							    // A new employee for the selected attribute is created, set to
							    // type 3, and the same 3 is written into Game.employeeList at its
							    // column 14.
							    int employee_id = AIControl.createEmployee(-1,-1,Game.playerAttribute);
				    			GameData.initGlobalInfoBox(10);
				    			AIControl.employees[employee_id][1] = 3;
				    			Game.employeeList[AIControl.employees[employee_id][14]] = 3;
					    	}
					    	else GameData.initGlobalInfoBox(21);
			    		}
			    		// Cleared in every hire outcome, so one arrival triggers at most one hire.
			    		Game.playerAction = 0;
			    		break;
			    	case 9:
			    	case 10:
			    		// The wait emoticon is shown for 16 when no emoticon is running.
			    		// serveCustomer is retried on every call until it returns true, because
			    		// the action stays GO_FOR_USE until then.
			    		if (Game.playerEmoticonTimer <= 0) { Game.playerEmoticon = EMOTICON_WAIT;Game.playerEmoticonTimer = 16;}
			    		if (AIControl.serveCustomer(StaticObjects.objectList[1][Game.playerActionUseObject],StaticObjects.objectList[2][Game.playerActionUseObject])) //object pos
			    			Game.playerAction	= 0;
			    		break;
			    	// One-shot: resets the jackpot and clears the action right away.
			    	case 11:
				    		Game.playerAction = 0;
				    		Slotmachine.performJackpotSetting();//sets the default jackpot
			    			GameData.initGlobalInfoBox(28);
				    	break;
			    	case 12:
			    		//start research if the item is not available yet
			    		if (!ListControl.isListItemAvailable(0, Game.playerAttribute)) {
			    			Game.playerAction = PEOPLE_STATUS_USE;
			    			StaticObjects.objectList[4][Game.playerActionUseObject] = 2;
			    		}
			    		else {
			    			Game.playerAction = 0;
			    			Game.playerAttribute = -1;
			    		}
			    		break;
			    	default:
			    		break;
			    	}
			    	// Runs after every case, including the ones that just cleared the action, so
			    	// the player always ends up facing the object.
			    	correctOrientationAtObject(0,Game.playerActionUseObject);
			    }

			    else if (Game.playerAction == PEOPLE_STATUS_USE) {  
					// Only function 12 (research) makes progress while the player is in USE.
					switch(Game.playerActionUseObjectFunc){
					case 12: 
						// (skill * 2) / 2 equals skill for non-negative values, so each call
						// removes skill points. A counter of 100 with skill 7 reaches 0 or below
						// on the 15th call.
						ListControl.cheatUpgradeAvailable[Game.playerAttribute] -=(Game.playerTechResearchSkill * 2)/2;
						if (ListControl.cheatUpgradeAvailable[Game.playerAttribute] <= 0) {
							// While a blackjack or roulette minigame mode is on, the counter is
							// held at 1, so research finishes on the first call after the mode
							// ends, given a skill of at least 1.
							if (Game.minigameBlackjackMode || Game.minigameRouletteMode){
								ListControl.cheatUpgradeAvailable[Game.playerAttribute] = 1;
							}
							else {
								ListControl.listItemResearched(0, Game.playerAttribute);//templateupgrade id
								// Info box, research mark and sound happen only if the item is
								// still unavailable after listItemResearched; column 4 of
								// cheatResearchList then picks sound 18 when it is 0 and sound 17
								// otherwise.
								if (ListControl.isListItemAvailable(0, Game.playerAttribute)==false) {
									GameData.initGlobalInfoBox(18);
									ListControl.setListItemAsResearched(0, Game.playerAttribute);
									if (DesignGameData.cheatResearchList[Game.playerAttribute][4] == 0) Sound.queueSound(18);
									else Sound.queueSound(17);
								}
								// The action and the object's row 4 are cleared whether or not the
								// item was newly marked.
								Game.playerAction	= 0;
		    	    			StaticObjects.objectList[4] [Game.playerActionUseObject] = 0;
							}
						}
					  		break; 
					default:
						break;
					}
			    }
			}	
		    		    

//new AI when the strategy counter ran out or the final target is reached
	    if (  (kind >= PEOPLE_KIND_CUSTOMER) &&
		  (    people[person_id][PEOPLE_STRATEGY_COUNTER] <= 0 || (people[person_id][PEOPLE_X_POS] == people[person_id][PEOPLE_FINAL_TARGET_X] && people[person_id][PEOPLE_Y_POS] == people[person_id][PEOPLE_FINAL_TARGET_Y] && people[person_id][PEOPLE_X_SUB_POS] == 0 && people[person_id][PEOPLE_Y_SUB_POS] == 0) )
		) 
		{		 
		//customer in building ------------
		    if (kind >= PEOPLE_KIND_CUSTOMER && kind < PEOPLE_KIND_EMPLOYEE){	    							 
		    	 // Customers who wait or use something keep their plan until the strategy counter
		    	 // runs out, and meanwhile can be picked from the selector field. In any other
		    	 // status, reaching the final target or running out of time fetches a new plan at
		    	 // once.
		    	 if(people[person_id][PEOPLE_STATUS] == PEOPLE_STATUS_WAIT_FOR_SERVICE || people[person_id][PEOPLE_STATUS] == PEOPLE_STATUS_WAIT || people[person_id][PEOPLE_STATUS] == PEOPLE_STATUS_USE || people[person_id][PEOPLE_STATUS] == PEOPLE_STATUS_AFTER_USE) {
			    	 checkForPeopleOnField(person_id, Game.selectorFieldX, Game.selectorFieldY);
		    	 	 if (people[person_id] [PEOPLE_STRATEGY_COUNTER] <= 0){
		    	 		// The object held by the old plan is released before getNewAI picks the
		    	 		// next one.
		    	 		AIControl.releaseNeededCustomerObject(person_id);
		    	 		AIControl.getNewAI(person_id);
		    	 	 }
				 }
				 else {
					 AIControl.getNewAI(person_id);
				}
			}
			 
	//employee ------------
			if (kind >= PEOPLE_KIND_EMPLOYEE){	    							 
				// Only employees whose AIControl type is 4 can be picked from the selector field
				// here.
				if(AIControl.employees[people[person_id][PEOPLE_KIND]-PEOPLE_KIND_EMPLOYEE][1] == 4)	
					 checkForPeopleOnField(person_id, Game.selectorFieldX, Game.selectorFieldY);
				// These statuses wait for the counter to run out. Only a USE status holds an
				// object that has to be released first.
				if(people[person_id][PEOPLE_STATUS] == PEOPLE_STATUS_WAIT || people[person_id][PEOPLE_STATUS] == PEOPLE_STATUS_NOTHING || people[person_id][PEOPLE_STATUS] == PEOPLE_STATUS_WAIT_FOR_SERVICE || people[person_id][PEOPLE_STATUS] == PEOPLE_STATUS_WAIT_TO_DO_SERVICE || people[person_id][PEOPLE_STATUS] == PEOPLE_STATUS_WAIT_TO_START_SERVICE || people[person_id][PEOPLE_STATUS] == PEOPLE_STATUS_USE) {

					if (people[person_id] [PEOPLE_STRATEGY_COUNTER] <= 0) {
						if(people[person_id][PEOPLE_STATUS] == PEOPLE_STATUS_USE) AIControl.releaseNeededEmployeeObject(person_id);
						AIControl.getNewAI(person_id);		    			
					}
				}
				 else {
					 AIControl.getNewAI(person_id);
				}
			}
						
		}
			// Read after the AI refresh, so a waypoint set by getNewAI is used in this same call.
			xToGo = people[person_id] [PEOPLE_TARGET_X];
			yToGo = people[person_id] [PEOPLE_TARGET_Y];	
		    }
		    			
// (enemy walking)--------------------------------		    							
    	short xEnemyMaxSpeed = xSpeed;
    	// Set when the final target was reached this call; it then skips collision handling.
    	boolean targetReached = false;
    	
//	Determine the movement dir on full fields
		if (people[person_id][PEOPLE_X_SUB_POS] == 0 && people[person_id][PEOPLE_Y_SUB_POS] == 0) {
			// Direction is changed only at a tile centre, so a person never turns halfway between
			// tiles. Free walk steers toward the waypoint; wall tracking steps one tile in
			// RUNDIRECTION.
			if (people[person_id][PEOPLE_RUNMODE] == RUNMODE_FREE_WALK) setEnemyMovementVektor(person_id,xPosEnemy,yPosEnemy,xToGo,yToGo,xEnemyMaxSpeed,false);
			else {
				switch (people[person_id][PEOPLE_RUNDIRECTION]) {
				// Each case aims one tile ahead, so setEnemyMovementVektor yields pure motion in
				// that direction.
				case 0: setEnemyMovementVektor(person_id,xPosEnemy,yPosEnemy,xPosEnemy,yPosEnemy-1,xEnemyMaxSpeed,false); break;
				case 1: setEnemyMovementVektor(person_id,xPosEnemy,yPosEnemy,xPosEnemy+1,yPosEnemy,xEnemyMaxSpeed,false); break;
				case 2: setEnemyMovementVektor(person_id,xPosEnemy,yPosEnemy,xPosEnemy,yPosEnemy+1,xEnemyMaxSpeed,false); break;
				case 3: setEnemyMovementVektor(person_id,xPosEnemy,yPosEnemy,xPosEnemy-1,yPosEnemy,xEnemyMaxSpeed,false); break;
				// Covers RUNDIRECTION -1: the target equals the current tile, so the speed becomes
				// 0.
				default: setEnemyMovementVektor(person_id,xPosEnemy,yPosEnemy,xPosEnemy,yPosEnemy,xEnemyMaxSpeed,false); break;
				}
			}
//waypoint reached
			if (people[person_id][PEOPLE_X_POS] == people[person_id][PEOPLE_TARGET_X] && people[person_id][PEOPLE_Y_POS] == people[person_id][PEOPLE_TARGET_Y]) {
				// Any waypoint arrival ends wall tracking, because the next leg is chosen fresh.
				people[person_id][PEOPLE_RUNMODE] = RUNMODE_FREE_WALK;
				// The waypoint is the final target, so speed is zeroed and the connector dropped.
				if (people[person_id][PEOPLE_FINAL_TARGET_X] == people[person_id][PEOPLE_TARGET_X] && people[person_id][PEOPLE_FINAL_TARGET_Y] == people[person_id][PEOPLE_TARGET_Y]) {
					people[person_id][PEOPLE_CONVEC] = -1;
					people[person_id][PEOPLE_SPEED_X] = 0;
					people[person_id][PEOPLE_SPEED_Y] = 0;
					targetReached = true;
				}
				else if (people[person_id][PEOPLE_CONVEC] >= 0) {
//connector: index of point * 256 + reverse direction bit 128 + connector number
					int pos = people[person_id][PEOPLE_CONVEC] / 256;
					int vec = people[person_id][PEOPLE_CONVEC] & 127;
					int vecDir = (people[person_id][PEOPLE_CONVEC] & 128) / 128;
					int cpLength;
					// Indoors, cpLength is the last point index: 6 values make 3 points and
					// cpLength 2. Outdoors the pair count itself is used.
					if (people[person_id][PEOPLE_STATUS] != PEOPLE_STATUS_RUNNING_OUTSIDE_TO_ENTER && people[person_id][PEOPLE_STATUS] != PEOPLE_STATUS_RUNNING_OUTSIDE_TO_LEAVE)
						cpLength = GameData.roomConnectorPoints[people[person_id][PEOPLE_CONVEC] & 127].length / 2 - 1;
					else
						cpLength = DesignGameData.outdoorConnections[Game.area][vec].length / 2;
//next point on the connector
					if (vecDir == 0 && pos < cpLength || vecDir == 1 && pos > 0) {
						if (vecDir == 0) pos++;
						else pos--;
						// Repacks with the same connector and direction bit, so only the point
						// index changes.
						people[person_id][PEOPLE_CONVEC] = (short) (vecDir * 128 + vec + pos * 256);
						if (people[person_id][PEOPLE_STATUS] != PEOPLE_STATUS_RUNNING_OUTSIDE_TO_ENTER && people[person_id][PEOPLE_STATUS] != PEOPLE_STATUS_RUNNING_OUTSIDE_TO_LEAVE) {
							people[person_id][PEOPLE_TARGET_X] = (short)GameData.roomConnectorPoints[people[person_id][PEOPLE_CONVEC] & 127][(people[person_id][PEOPLE_CONVEC]/256) * 2 + 0];
							people[person_id][PEOPLE_TARGET_Y] = (short)GameData.roomConnectorPoints[people[person_id][PEOPLE_CONVEC] & 127][(people[person_id][PEOPLE_CONVEC]/256) * 2 + 1];
						}
						else {
							people[person_id][PEOPLE_TARGET_X] = (short)DesignGameData.outdoorConnections[Game.area][vec][pos * 2];
							people[person_id][PEOPLE_TARGET_Y] = (short)DesignGameData.outdoorConnections[Game.area][vec][pos * 2 + 1];
						}
					}
//end of connector: search next room or walk to final target
					else {
						// At the end of a connector the route is planned again. A different room
						// for the final target gives the next connector; the same room gives a
						// direct walk.
						int people_room = GameData.coordIsInRoom(people[person_id][PEOPLE_X_POS], people[person_id][PEOPLE_Y_POS]);
						int dest_room = GameData.coordIsInRoom(people[person_id][PEOPLE_FINAL_TARGET_X], people[person_id][PEOPLE_FINAL_TARGET_Y]);
						if (people_room != dest_room) {
							// The two flags are those prepareMovement calls allowPlayerNoPosess
							// and allowPlayerNoAccess: the player gets neither, and others get the
							// access exemption.
							if (kind == PEOPLE_KIND_PLAYER) GameData.findNextRoom(people_room,dest_room,false,false);
							else GameData.findNextRoom(people_room,dest_room,false,true);
							people[person_id][PEOPLE_CONVEC] = GameData.getConnector(people_room, GameData.bestStartingRoomForPath);
							people[person_id][PEOPLE_TARGET_X] = (short)GameData.roomConnectorPoints[people[person_id][PEOPLE_CONVEC] & 127][(people[person_id][PEOPLE_CONVEC]/256) * 2 + 0];
							people[person_id][PEOPLE_TARGET_Y] = (short)GameData.roomConnectorPoints[people[person_id][PEOPLE_CONVEC] & 127][(people[person_id][PEOPLE_CONVEC]/256) * 2 + 1];
						}
						else {
							// Last leg: the waypoint becomes the final target, so the arrival
							// check above can fire on reaching it.
							people[person_id][PEOPLE_TARGET_X] = people[person_id][PEOPLE_FINAL_TARGET_X];
							people[person_id][PEOPLE_TARGET_Y] = people[person_id][PEOPLE_FINAL_TARGET_Y];
							people[person_id][PEOPLE_CONVEC] = -1;
						}
					}
				}
			}
		}

//step direction on the map
    	int xsign = 0, ysign = 0;
		// Unit step direction per axis (-1, 0, 1), used to find the tile ahead. Speeds of
		// magnitude 1 or less give 0.
		if (people[person_id][PEOPLE_SPEED_X] > 1 || people[person_id][PEOPLE_SPEED_X] < -1) xsign = people[person_id][PEOPLE_SPEED_X] / Math.abs(people[person_id][PEOPLE_SPEED_X]);
		if (people[person_id][PEOPLE_SPEED_Y] > 1 || people[person_id][PEOPLE_SPEED_Y] < -1) ysign = people[person_id][PEOPLE_SPEED_Y] / Math.abs(people[person_id][PEOPLE_SPEED_Y]);
//map borders
		if (xPosEnemy + xsign > GameData.mapWidth - 1 && people[person_id][PEOPLE_SPEED_X] > 1 && people[person_id][PEOPLE_X_SUB_POS] == 0 && people[person_id][PEOPLE_Y_SUB_POS] == 0
				|| xPosEnemy + xsign < 0 && people[person_id][PEOPLE_SPEED_X] < -1 && people[person_id][PEOPLE_X_SUB_POS] == 0 && people[person_id][PEOPLE_Y_SUB_POS] == 0) {
			// At the map edge, and only at a tile centre, motion on that axis stops, so a person
			// never steps off the map.
			xsign = 0;
			people[person_id][PEOPLE_SPEED_X] = 0;
		}
		if (yPosEnemy + ysign > GameData.mapHeight - 1 && people[person_id][PEOPLE_SPEED_Y] > 1 && people[person_id][PEOPLE_X_SUB_POS] == 0 && people[person_id][PEOPLE_Y_SUB_POS] == 0
				|| yPosEnemy + ysign < 0 && people[person_id][PEOPLE_SPEED_Y] < -1 && people[person_id][PEOPLE_X_SUB_POS] == 0 && people[person_id][PEOPLE_Y_SUB_POS] == 0) {
			ysign = 0;
			people[person_id][PEOPLE_SPEED_Y] = 0;
		}

		// Collision handling is skipped when the final target was reached this call.
		if (!targetReached) {
//if obstacle InFrontOf people_id
			if (checkOnMapCollision((short)(xPosEnemy + xsign),(short)(yPosEnemy + ysign)) && people[person_id][PEOPLE_X_SUB_POS] == 0 && people[person_id][PEOPLE_Y_SUB_POS] == 0) {
				// Only the first collision in free walk picks a direction from scratch; later
				// collisions during wall tracking just turn, in the else branch below.
				if (people[person_id][PEOPLE_RUNMODE] == RUNMODE_FREE_WALK) {
//start wall tracking, choose the best free direction
					people[person_id][PEOPLE_RUNMODE] = RUNMODE_WALL_TRACKING;
					// All four directions start allowed and are struck out by which neighbour
					// tiles are blocked. When an eastward walk is blocked ahead, the x test
					// blocks, so east and west are dropped and the choice is between north and
					// south.
					for (int i = 0; i < 4; i++) possibleMovedirections[i] = true;
					if (!checkOnMapCollision((short)(xPosEnemy + xsign),(short)yPosEnemy) && !checkOnMapCollision((short)xPosEnemy,(short)(yPosEnemy + ysign))) {
						if (people[person_id][PEOPLE_SPEED_X] > 0 && people[person_id][PEOPLE_SPEED_Y] > 0) { possibleMovedirections[3] = false; possibleMovedirections[0] = false; }
						if (people[person_id][PEOPLE_SPEED_X] < 0 && people[person_id][PEOPLE_SPEED_Y] > 0) { possibleMovedirections[1] = false; possibleMovedirections[0] = false; }
						if (people[person_id][PEOPLE_SPEED_X] < 0 && people[person_id][PEOPLE_SPEED_Y] < 0) { possibleMovedirections[1] = false; possibleMovedirections[2] = false; }
						if (people[person_id][PEOPLE_SPEED_X] > 0 && people[person_id][PEOPLE_SPEED_Y] < 0) { possibleMovedirections[3] = false; possibleMovedirections[2] = false; }
					}
					// Blocked only along x: moving sideways along x makes no sense, so only north
					// or south remain.
					if (checkOnMapCollision((short)(xPosEnemy + xsign),(short)yPosEnemy) && !checkOnMapCollision((short)xPosEnemy,(short)(yPosEnemy + ysign))) {
						possibleMovedirections[1] = false;
						possibleMovedirections[3] = false;
					}
					// Blocked only along y: only east or west remain.
					if (!checkOnMapCollision((short)(xPosEnemy + xsign),(short)yPosEnemy) && checkOnMapCollision((short)xPosEnemy,(short)(yPosEnemy + ysign))) {
						possibleMovedirections[2] = false;
						possibleMovedirections[0] = false;
					}
					if (checkOnMapCollision((short)(xPosEnemy + xsign),(short)yPosEnemy) && checkOnMapCollision((short)xPosEnemy,(short)(yPosEnemy + ysign))) {
						if (people[person_id][PEOPLE_SPEED_X] > 0 && people[person_id][PEOPLE_SPEED_Y] > 0) { possibleMovedirections[1] = false; possibleMovedirections[2] = false; }
						if (people[person_id][PEOPLE_SPEED_X] < 0 && people[person_id][PEOPLE_SPEED_Y] > 0) { possibleMovedirections[3] = false; possibleMovedirections[2] = false; }
						if (people[person_id][PEOPLE_SPEED_X] < 0 && people[person_id][PEOPLE_SPEED_Y] < 0) { possibleMovedirections[3] = false; possibleMovedirections[0] = false; }
						if (people[person_id][PEOPLE_SPEED_X] > 0 && people[person_id][PEOPLE_SPEED_Y] < 0) { possibleMovedirections[1] = false; possibleMovedirections[0] = false; }
					}
//blocked by an object: find the edges of the object block and take the nearest corner to the target as edge target
					if (preciseMapCheck((short)(xPosEnemy + xsign),(short)(yPosEnemy + ysign))) {
						// Walks from the blocked tile west, then north, while the next tile also
						// holds an object and no wall separates them, giving one corner. It then
						// walks east and south from the blocked tile for the opposite corner. The
						// four corners of the object block are then pushed one tile outward.
						boolean quit = false;
						int x = xPosEnemy + xsign;
						int y = yPosEnemy + ysign;
						int mapHeight = GameData.mapHeight;
						int mapWidth = GameData.mapWidth;
						int currentRoom = GameData.coordIsInRoom(x, y);
						int pointingToStartX = x;
						int pointingToStartY = y;
						while (pointingToStartX > 0 && pointingToStartY >= 0 && pointingToStartY < mapHeight && !quit) {
							if (GameData.getMapObject(pointingToStartX - 1, pointingToStartY, false) > 0 && GameData.getMapWallWest(pointingToStartX, pointingToStartY) == 0) {
								pointingToStartX--;
								continue;
							}
							quit = true;
						}
						quit = false;
						while (pointingToStartY > 0 && pointingToStartX >= 0 && pointingToStartX < mapWidth && !quit) {
							if (GameData.getMapObject(pointingToStartX, pointingToStartY - 1, false) > 0 && GameData.getMapWallNorth(pointingToStartX, pointingToStartY) == 0) {
								pointingToStartY--;
								continue;
							}
							quit = true;
						}
						quit = false;
						int pointingToEndX = x;
						int pointingToEndY = y;
						while (pointingToEndX < mapWidth - 1 && pointingToEndY >= 0 && pointingToEndY < mapHeight && !quit) {
							if (GameData.getMapObject(pointingToEndX + 1, pointingToEndY, false) > 0 && GameData.getMapWallWest(pointingToEndX + 1, pointingToEndY) == 0) {
								pointingToEndX++;
								continue;
							}
							quit = true;
						}
						quit = false;
						while (pointingToEndY < mapHeight - 1 && pointingToEndY >= 0 && pointingToEndX < mapWidth && !quit) {
							if (GameData.getMapObject(pointingToEndX, pointingToEndY + 1, false) > 0 && GameData.getMapWallNorth(pointingToEndX, pointingToEndY + 1) == 0) {
								pointingToEndY++;
								continue;
							}
							quit = true;
						}
						// Each bound moves one tile outward, so the corners are tiles next to the
						// block rather than inside it.
						pointingToStartX--;
						pointingToEndX++;
						pointingToStartY--;
						pointingToEndY++;
						// Of the corners that lie in the same room as the blocked tile, the one
						// nearest the waypoint becomes the edge target. When no corner qualifies,
						// the edge target keeps its earlier value.
						int maxRange = 99999;
						if (GameData.getAbsPathLength(people[person_id][PEOPLE_TARGET_X], people[person_id][PEOPLE_TARGET_Y], pointingToStartX, pointingToStartY) < maxRange
								&& GameData.coordIsInRoom(pointingToStartX, pointingToStartY) == currentRoom) {
							maxRange = GameData.getAbsPathLength(people[person_id][PEOPLE_TARGET_X], people[person_id][PEOPLE_TARGET_Y], pointingToStartX, pointingToStartY);
							people[person_id][PEOPLE_TARGET_EDGE_X] = (short) pointingToStartX;
							people[person_id][PEOPLE_TARGET_EDGE_Y] = (short) pointingToStartY;
						}
						if (GameData.getAbsPathLength(people[person_id][PEOPLE_TARGET_X], people[person_id][PEOPLE_TARGET_Y], pointingToStartX, pointingToEndY) < maxRange
								&& GameData.coordIsInRoom(pointingToStartX, pointingToEndY) == currentRoom) {
							maxRange = GameData.getAbsPathLength(people[person_id][PEOPLE_TARGET_X], people[person_id][PEOPLE_TARGET_Y], pointingToStartX, pointingToEndY);
							people[person_id][PEOPLE_TARGET_EDGE_X] = (short) pointingToStartX;
							people[person_id][PEOPLE_TARGET_EDGE_Y] = (short) pointingToEndY;
						}
						if (GameData.getAbsPathLength(people[person_id][PEOPLE_TARGET_X], people[person_id][PEOPLE_TARGET_Y], pointingToEndX, pointingToEndY) < maxRange
								&& GameData.coordIsInRoom(pointingToEndX, pointingToEndY) == currentRoom) {
							maxRange = GameData.getAbsPathLength(people[person_id][PEOPLE_TARGET_X], people[person_id][PEOPLE_TARGET_Y], pointingToEndX, pointingToEndY);
							people[person_id][PEOPLE_TARGET_EDGE_X] = (short) pointingToEndX;
							people[person_id][PEOPLE_TARGET_EDGE_Y] = (short) pointingToEndY;
						}
						if (GameData.getAbsPathLength(people[person_id][PEOPLE_TARGET_X], people[person_id][PEOPLE_TARGET_Y], pointingToEndX, pointingToStartY) < maxRange
								&& GameData.coordIsInRoom(pointingToEndX, pointingToStartY) == currentRoom) {
							// Last of the four checks, so maxRange needs no further update.
							GameData.getAbsPathLength(people[person_id][PEOPLE_TARGET_X], people[person_id][PEOPLE_TARGET_Y], pointingToEndX, pointingToStartY);
							people[person_id][PEOPLE_TARGET_EDGE_X] = (short) pointingToEndX;
							people[person_id][PEOPLE_TARGET_EDGE_Y] = (short) pointingToStartY;
						}
					}
					else {
						people[person_id][PEOPLE_TARGET_EDGE_X] = -1;
						people[person_id][PEOPLE_TARGET_EDGE_Y] = -1;
					}
//shortest path of the possible directions to the target or edge target
					int bestDirection = -1;
					int bestPathLength = 999999;
					int pathLength = 0;
					for (int i = 0; i < 4; i++) {
						if (possibleMovedirections[i]) {
							// Without an edge target, each candidate neighbour is scored by
							// distance to the waypoint; otherwise by distance to the edge corner.
							if (people[person_id][PEOPLE_TARGET_EDGE_X] == -1 && people[person_id][PEOPLE_TARGET_EDGE_Y] == -1) {
								switch (i) {
								case 0: pathLength = GameData.getAbsPathLength(people[person_id][PEOPLE_X_POS], people[person_id][PEOPLE_Y_POS] - 1, people[person_id][PEOPLE_TARGET_X], people[person_id][PEOPLE_TARGET_Y]); break;
								case 1: pathLength = GameData.getAbsPathLength(people[person_id][PEOPLE_X_POS] + 1, people[person_id][PEOPLE_Y_POS], people[person_id][PEOPLE_TARGET_X], people[person_id][PEOPLE_TARGET_Y]); break;
								case 2: pathLength = GameData.getAbsPathLength(people[person_id][PEOPLE_X_POS], people[person_id][PEOPLE_Y_POS] + 1, people[person_id][PEOPLE_TARGET_X], people[person_id][PEOPLE_TARGET_Y]); break;
								case 3: pathLength = GameData.getAbsPathLength(people[person_id][PEOPLE_X_POS] - 1, people[person_id][PEOPLE_Y_POS], people[person_id][PEOPLE_TARGET_X], people[person_id][PEOPLE_TARGET_Y]); break;
								default: break;
								}
							}
							else {
								switch (i) {
								case 0: pathLength = GameData.getAbsPathLength(people[person_id][PEOPLE_X_POS], people[person_id][PEOPLE_Y_POS] - 1, people[person_id][PEOPLE_TARGET_EDGE_X], people[person_id][PEOPLE_TARGET_EDGE_Y]); break;
								case 1: pathLength = GameData.getAbsPathLength(people[person_id][PEOPLE_X_POS] + 1, people[person_id][PEOPLE_Y_POS], people[person_id][PEOPLE_TARGET_EDGE_X], people[person_id][PEOPLE_TARGET_EDGE_Y]); break;
								case 2: pathLength = GameData.getAbsPathLength(people[person_id][PEOPLE_X_POS], people[person_id][PEOPLE_Y_POS] + 1, people[person_id][PEOPLE_TARGET_EDGE_X], people[person_id][PEOPLE_TARGET_EDGE_Y]); break;
								case 3: pathLength = GameData.getAbsPathLength(people[person_id][PEOPLE_X_POS] - 1, people[person_id][PEOPLE_Y_POS], people[person_id][PEOPLE_TARGET_EDGE_X], people[person_id][PEOPLE_TARGET_EDGE_Y]); break;
								default: break;
								}
							}
							// Strict comparison, so on equal lengths the lower direction index
							// (north first) wins. With no allowed direction, bestDirection stays
							// -1. At (5,5) with the waypoint at (9,2), north (5,4) beats south
							// (5,6).
							if (pathLength < bestPathLength) {
								bestPathLength = pathLength;
								bestDirection = i;
							}
						}
					}
					// setEnemyMovementVektor has not run yet, so the speed columns below still
					// hold the motion that hit the obstacle.
					people[person_id][PEOPLE_RUNDIRECTION] = (short) bestDirection;
//remember on which side the wall is
					if (people[person_id][PEOPLE_RUNDIRECTION] == 0 || people[person_id][PEOPLE_RUNDIRECTION] == 2) {
						if (people[person_id][PEOPLE_SPEED_X] > 0) people[person_id][PEOPLE_COLLISION_WALL] = 1;
						else people[person_id][PEOPLE_COLLISION_WALL] = 3;
					}
					if (people[person_id][PEOPLE_RUNDIRECTION] == 1 || people[person_id][PEOPLE_RUNDIRECTION] == 3) {
						if (people[person_id][PEOPLE_SPEED_Y] > 0) people[person_id][PEOPLE_COLLISION_WALL] = 2;
						else people[person_id][PEOPLE_COLLISION_WALL] = 0;
					}
				}
				else if (people[person_id][PEOPLE_RUNMODE] == RUNMODE_WALL_TRACKING) {
//turn away from the wall in front
					int tempDir = people[person_id][PEOPLE_RUNDIRECTION];
					people[person_id][PEOPLE_RUNDIRECTION] = (short) ((people[person_id][PEOPLE_COLLISION_WALL] + 2) % 4);
					people[person_id][PEOPLE_COLLISION_WALL] = (short) tempDir;
				}
				// Speed follows the new direction in this same call, before the position update.
				switch (people[person_id][PEOPLE_RUNDIRECTION]) {
				case 0: setEnemyMovementVektor(person_id,xPosEnemy,yPosEnemy,xPosEnemy,yPosEnemy-1,xEnemyMaxSpeed,false); break;
				case 1: setEnemyMovementVektor(person_id,xPosEnemy,yPosEnemy,xPosEnemy+1,yPosEnemy,xEnemyMaxSpeed,false); break;
				case 2: setEnemyMovementVektor(person_id,xPosEnemy,yPosEnemy,xPosEnemy,yPosEnemy+1,xEnemyMaxSpeed,false); break;
				case 3: setEnemyMovementVektor(person_id,xPosEnemy,yPosEnemy,xPosEnemy-1,yPosEnemy,xEnemyMaxSpeed,false); break;
				default: setEnemyMovementVektor(person_id,xPosEnemy,yPosEnemy,xPosEnemy,yPosEnemy,xEnemyMaxSpeed,false); break;
				}
			}

//Dont do another step to final target at Distance 1 if somebody stands there
		boolean preventStepTarget = false;
		boolean dontMoveOn = false;

		// The next step would enter the final tile along the moving axis, one tile away.
		if (people[person_id][PEOPLE_SPEED_X] > 1 && people[person_id][PEOPLE_X_POS] == people[person_id][PEOPLE_FINAL_TARGET_X]-1 && people[person_id][PEOPLE_Y_POS] == people[person_id][PEOPLE_FINAL_TARGET_Y]) preventStepTarget = true;
		if (people[person_id][PEOPLE_SPEED_X] < -1 && people[person_id][PEOPLE_X_POS] == people[person_id][PEOPLE_FINAL_TARGET_X]+1 && people[person_id][PEOPLE_Y_POS] == people[person_id][PEOPLE_FINAL_TARGET_Y]) preventStepTarget = true;
		if (people[person_id][PEOPLE_SPEED_Y] > 1 && people[person_id][PEOPLE_Y_POS] == people[person_id][PEOPLE_FINAL_TARGET_Y]-1 && people[person_id][PEOPLE_X_POS] == people[person_id][PEOPLE_FINAL_TARGET_X]) preventStepTarget = true;
		if (people[person_id][PEOPLE_SPEED_Y] < -1 && people[person_id][PEOPLE_Y_POS] == people[person_id][PEOPLE_FINAL_TARGET_Y]+1 && people[person_id][PEOPLE_X_POS] == people[person_id][PEOPLE_FINAL_TARGET_X]) preventStepTarget = true;
		if (preventStepTarget == true){
			// Slot 0 always counts as occupied. On the first other person standing on the final
			// tile, this one stops, snaps to the tile centre, and the loop ends by setting i to
			// MAX_PEOPLE.
			for (int i=0;i<MAX_PEOPLE;i++)if ((MovingObjects.people[i][0] !=0 || i==0) && i != person_id && people[i][PEOPLE_X_POS] == people[person_id][PEOPLE_FINAL_TARGET_X] && people[i][PEOPLE_Y_POS] == people[person_id][PEOPLE_FINAL_TARGET_Y]){			    				
				people[person_id][PEOPLE_SPEED_X] = 0;
				people[person_id][PEOPLE_SPEED_Y] = 0;
				people[person_id][PEOPLE_X_SUB_POS] = 0;
				people[person_id][PEOPLE_Y_SUB_POS] = 0;
				people[person_id][PEOPLE_FINE_X_POS] = 0;
				people[person_id][PEOPLE_FINE_Y_POS] = 0;
//player reached the customer he wants to steal from
				if (person_id == 0 && Game.playerAction == PEOPLE_STATUS_GO_FOR_STEAL && i == Game.playerActionUsePerson) {
				    AIControl.stealFromCustomer(Game.playerActionUsePerson);
				    people[0][PEOPLE_FINAL_TARGET_X] 	= people[0][PEOPLE_X_POS];
				    people[0][PEOPLE_FINAL_TARGET_Y] 	= people[0][PEOPLE_Y_POS];
					people[0][PEOPLE_TARGET_X] 		= people[0][PEOPLE_X_POS];
					people[0][PEOPLE_TARGET_Y]  		= people[0][PEOPLE_Y_POS];
				}
				// Fires one tutorial info box the first time the player blocks a customer who is
				// going to use an object.
				if (!GameData.isTutorialTriggerSet(134217728) && GameData.canActivateTrigger() && i == 0
						&& people[person_id][PEOPLE_KIND] >= PEOPLE_KIND_CUSTOMER && people[person_id][PEOPLE_KIND] < PEOPLE_KIND_EMPLOYEE && people[person_id][PEOPLE_STATUS] == PEOPLE_STATUS_GO_FOR_USE) {
				    	GameData.setTutorialTrigger(134217728);
						GameData.initGlobalInfoBox(113);
				}
				dontMoveOn = true;
				i = MAX_PEOPLE;
			}
		}
    			
//security employee on the selector field waits to be selected by the player
		if (people[person_id][PEOPLE_KIND] >= PEOPLE_KIND_EMPLOYEE && AIControl.employees[people[person_id][PEOPLE_KIND] - PEOPLE_KIND_EMPLOYEE][1] == 4 &&	    				
			    people[person_id][PEOPLE_X_POS] >= Game.selectorFieldX + 0 &&
				people[person_id][PEOPLE_X_POS] <= Game.selectorFieldX + 0 && people[person_id][PEOPLE_Y_POS] >= Game.selectorFieldY + 0 &&
				people[person_id][PEOPLE_Y_POS] <= Game.selectorFieldY + 0 && (people[person_id][PEOPLE_STATUS] == PEOPLE_STATUS_MOVING || people[person_id][PEOPLE_STATUS] == PEOPLE_STATUS_NOTHING || people[person_id][PEOPLE_STATUS] == PEOPLE_STATUS_GO_FOR_USE || people[person_id][PEOPLE_STATUS] == PEOPLE_STATUS_WAIT_TO_START_SERVICE || people[person_id][PEOPLE_STATUS] == PEOPLE_STATUS_WAIT)
		){
			// The +0 bounds reduce to standing exactly on the selector tile; a type-4 employee
			// there in one of these statuses stops moving and becomes the selected moving object.
			dontMoveOn = true;
			if (people[person_id][PEOPLE_X_POS] == Game.selectorFieldX && people[person_id][PEOPLE_Y_POS] == Game.selectorFieldY){
				Game.movingObjectSelected=true;
				Game.movingObjectNeedsService = false;
				Game.selectedMovingObject=person_id;
			}
		}
	
//speed changes start the movement
		if (dontMoveOn == false){
		// Speed feeds the fine accumulator, and the sub position changes only when it passes plus
		// or minus 100.
		if(people[person_id][PEOPLE_SPEED_X] > 1 || people[person_id][PEOPLE_SPEED_X] < -1) 	people[person_id][PEOPLE_FINE_X_POS] += people[person_id][PEOPLE_SPEED_X];
		if(people[person_id][PEOPLE_SPEED_Y] > 1 || people[person_id][PEOPLE_SPEED_Y] < -1) 	people[person_id][PEOPLE_FINE_Y_POS] += people[person_id][PEOPLE_SPEED_Y];	

	    boolean up_at_end = false;
	    boolean down_at_end = false;

		// y motion outweighs x in this combined sign. Speed x 0 with y -200 gives -2000000 (up),
		// and x 200 with y 0 gives a positive value (down).
		int tempVec 	= 	people[person_id][PEOPLE_SPEED_X] + people[person_id][PEOPLE_SPEED_Y] * 10000;

		if (tempVec > 0)  down_at_end =true;
		if (tempVec < 0)  up_at_end = true;	

//move people, fine position of 100 is one sub position step
		int addSteps = 0;
		// Example with speed 200: fine 200 adds 2 sub steps and leaves 0. Once the sub position
		// exceeds tileSizeX / 2, a whole tile is subtracted and the tile coordinate grows. With
		// tileSizeX 32, 18 becomes -14 on the next tile and then counts back toward 0 at its
		// centre. Both axes use tileSizeX.
		if (people[person_id][PEOPLE_FINE_X_POS] >= 100){people[person_id][PEOPLE_X_SUB_POS] += people[person_id][PEOPLE_FINE_X_POS] / 100;addSteps += people[person_id][PEOPLE_FINE_X_POS] / 100;  people[person_id][PEOPLE_FINE_X_POS] = (short) (people[person_id][PEOPLE_FINE_X_POS] % 100);	 if (people[person_id][PEOPLE_X_SUB_POS]>DrawFunctions.tileSizeX / standard_scale)	{people[person_id][PEOPLE_X_SUB_POS] -= DrawFunctions.tileSizeX/1;people[person_id][PEOPLE_X_POS]++;}}
		// Negative case: -200 / 100 adds -2 to the sub position, while addSteps still grows by 2
		// because it counts magnitude. Java's % keeps the sign of the remainder.
		if (people[person_id][PEOPLE_FINE_X_POS] <= -100){people[person_id][PEOPLE_X_SUB_POS] += people[person_id][PEOPLE_FINE_X_POS] / 100;addSteps -= people[person_id][PEOPLE_FINE_X_POS] / 100; people[person_id][PEOPLE_FINE_X_POS] = (short) (people[person_id][PEOPLE_FINE_X_POS] % 100);if (people[person_id][PEOPLE_X_SUB_POS]<-DrawFunctions.tileSizeX / standard_scale)	{people[person_id][PEOPLE_X_SUB_POS] += DrawFunctions.tileSizeX/1;people[person_id][PEOPLE_X_POS]--;}}
		if (people[person_id][PEOPLE_FINE_Y_POS] >= 100){people[person_id][PEOPLE_Y_SUB_POS] += people[person_id][PEOPLE_FINE_Y_POS] / 100;addSteps += people[person_id][PEOPLE_FINE_Y_POS] / 100;  people[person_id][PEOPLE_FINE_Y_POS] = (short) (people[person_id][PEOPLE_FINE_Y_POS] % 100);	 if (people[person_id][PEOPLE_Y_SUB_POS]>DrawFunctions.tileSizeX / standard_scale)	{people[person_id][PEOPLE_Y_SUB_POS] -= DrawFunctions.tileSizeX/1;people[person_id][PEOPLE_Y_POS]++;}}
		if (people[person_id][PEOPLE_FINE_Y_POS] <= -100){people[person_id][PEOPLE_Y_SUB_POS] += people[person_id][PEOPLE_FINE_Y_POS] / 100;addSteps -= people[person_id][PEOPLE_FINE_Y_POS] / 100; people[person_id][PEOPLE_FINE_Y_POS] = (short) (people[person_id][PEOPLE_FINE_Y_POS] % 100);if (people[person_id][PEOPLE_Y_SUB_POS]<-DrawFunctions.tileSizeX / standard_scale)	{people[person_id][PEOPLE_Y_SUB_POS] += DrawFunctions.tileSizeX/1;people[person_id][PEOPLE_Y_POS]--;}}		
		// Refreshed after a possible tile change, so the wall checks below use the new tile.
		xPosEnemy	=	people[person_id] [PEOPLE_X_POS];
		yPosEnemy	=	people[person_id] [PEOPLE_Y_POS];

//correct levelid if peson moved up or down
		if(up_at_end)	 DrawOrder.correctDrawOrder(people[person_id][PEOPLE_KIND],true );
		if(down_at_end)	 DrawOrder.correctDrawOrder(people[person_id][PEOPLE_KIND],false);

//irregulare animationsframerate ausgleichen mit movementSpeed			
		if (addSteps > (Config.SCALE_INGAME * standard_scale) / (standard_scale * frameMultiplier))			
			people[person_id][PEOPLE_MOVE_COUNTER]--; 

		// The counter drops when a step covers more than SCALE_INGAME * 2 / 4 sub steps; with
		// SCALE_INGAME 2 the threshold is 1, so a 2-step move counts. Below 1 it restarts at
		// MOVE_COUNTER_INIT.
		if (people[person_id][PEOPLE_MOVE_COUNTER] < 1)
			people[person_id][PEOPLE_MOVE_COUNTER] = MOVE_COUNTER_INIT;
			
		// Corner checks run only at tile centres while wall tracking.
		if (people[person_id][PEOPLE_RUNMODE] == RUNMODE_WALL_TRACKING && people[person_id][PEOPLE_X_SUB_POS] == 0 && people[person_id][PEOPLE_Y_SUB_POS] == 0) {
//wall on the side ended: turn around the corner
			if ((people[person_id][PEOPLE_RUNDIRECTION] + 4) % 4 == (people[person_id][PEOPLE_COLLISION_WALL] + 3) % 4
					&& !checkOnMapCollision((short)(xPosEnemy - ysign),(short)(yPosEnemy + xsign))
					|| (people[person_id][PEOPLE_RUNDIRECTION] + 4) % 4 == (people[person_id][PEOPLE_COLLISION_WALL] + 5) % 4
					&& !checkOnMapCollision((short)(xPosEnemy + ysign),(short)(yPosEnemy - xsign))) {
				// The wall side became free, so the person turns toward it around the corner.
				// Running north (0) with the wall east (1) checks the east tile; if it is free,
				// the new direction is east and the wall becomes south (2).
				int tempDir = people[person_id][PEOPLE_RUNDIRECTION];
				people[person_id][PEOPLE_RUNDIRECTION] = people[person_id][PEOPLE_COLLISION_WALL];
				people[person_id][PEOPLE_COLLISION_WALL] = (short) ((tempDir + 2) % 4);
			}
			// Reaching the edge corner or the waypoint ends wall tracking, and free walk steers
			// again from the next tile centre.
			if (people[person_id][PEOPLE_TARGET_EDGE_X] == people[person_id][PEOPLE_X_POS] && people[person_id][PEOPLE_TARGET_EDGE_Y] == people[person_id][PEOPLE_Y_POS])
				people[person_id][PEOPLE_RUNMODE] = RUNMODE_FREE_WALK;
			if (people[person_id][PEOPLE_X_POS] == people[person_id][PEOPLE_TARGET_X] && people[person_id][PEOPLE_Y_POS] == people[person_id][PEOPLE_TARGET_Y])
				people[person_id][PEOPLE_RUNMODE] = RUNMODE_FREE_WALK;
		}
		}
		}
		}
	}
	
//reset wall tracking of all people to free walk
	public static void updateWallTrackers(){
		// Sets every active wall-tracking person back to free walk, so each one steers straight at
		// its waypoint and picks a fresh direction on its next collision.
		for(int e=0;e<MAX_PEOPLE;e++){
			if (people[e][PEOPLE_RUNMODE] == RUNMODE_WALL_TRACKING && people[e][PEOPLE_KIND] > 0)
				people[e][PEOPLE_RUNMODE] = RUNMODE_FREE_WALK;
		}
	}
	
//selects the person if he waits on the selector field
	public static void checkForPeopleOnField(int person_id, int xPos, int yPos){
		// Selects the person only if it stands on the given tile, no map object occupies that
		// tile, and its status is one of the waiting or using states. Kinds below 200, including
		// the player, are marked as needing service; employees are not. Nothing is cleared when
		// the test fails.
		if (people[person_id][PEOPLE_X_POS] == xPos &&
			people[person_id][PEOPLE_Y_POS] == yPos && 
			GameData.getMapObject(people[person_id][PEOPLE_X_POS], people[person_id][PEOPLE_Y_POS], false) == 0 &&
				(people[person_id][PEOPLE_STATUS] == PEOPLE_STATUS_WAIT_FOR_SERVICE || 
				people[person_id][PEOPLE_STATUS] == PEOPLE_STATUS_WAIT_TO_DO_SERVICE ||
				people[person_id][PEOPLE_STATUS] == PEOPLE_STATUS_USE ||
				people[person_id][PEOPLE_STATUS] == PEOPLE_STATUS_WAIT_TO_START_SERVICE ||
				people[person_id][PEOPLE_STATUS] == PEOPLE_STATUS_WAIT)) {
			if (people[person_id][PEOPLE_KIND] >= PEOPLE_KIND_EMPLOYEE) Game.movingObjectNeedsService= false;
			else Game.movingObjectNeedsService=true;
			Game.movingObjectSelected=true;
			Game.selectedMovingObject=person_id;
		}
	}
			

}
