/*
 * Keeps the casino's tile map, room table and assorted interface and mission state as static data,
 * and supplies the operations on them; Game, DrawFunctions, StaticObjects and the other game
 * classes read and write the same fields. createMap allocates the arrays, numbers object footprint
 * codes and sets camera limits, then DesignLevelMaps.create builds the level (rooms come from
 * createRoom and createRoomConnection), and shapenMap reshapes the outdoor floor tiles. Placement
 * follows a fixed order. markPlaceablesForObject flags the legal base fields, and
 * copyMapToDuplicateSaveMap then snapshots layers 3 to 7. Leaving the mode restores that snapshot
 * and strips the flags before createObjectsOnMap writes the object. The info box methods build
 * Smartbox content from language texts, while setMissionGoals, checkOnMissionGoalSucceed and
 * fillBoxWithMissionStats all read the same levelData columns.
 */
package com.hg.casinocrime.game;

import com.hg.casinocrime.HG;
import com.hg.casinocrime.conf.Config;
import com.hg.casinocrime.sound.Sound;
import com.hg.casinocrime.util.Device;
import com.hg.casinocrime.util.Gfx;
import com.hg.casinocrime.util.Language;
import com.hg.casinocrime.util.Util;
import com.hg.framework.manager.DialogManager;
import com.hg.framework.manager.DialogRequestType;
import com.hg.j2me.J2MEActivity;

public class GameData {

    /**
     * Divisor paired with Config.SCALE. Sizes are written as n * Config.SCALE / standard_scale, so
     * at SCALE 2 such a value equals n pixels and at SCALE 4 it doubles.
     */
    private static final int standard_scale = 2;

    /**
     * Upper bound for Game.money. setOutstandingMoney clamps to it after booking pending money, so
     * any amount above it is dropped, not carried over.
     */
    public static final int MAX_MONEY = 99999;

    /**
     * Row count of rooms, roomMarker and roomStatus. createRoom writes slot numberOfRooms without
     * a bound check, so a level can define at most 14 rooms.
     */
    public static final int MAX_ROOMS = 14;

    public static final int WALL_VARIATIONS = 4;
    public static final int WALL_CORNERS = 1;

    /**
     * Third dimension of map. MAP_FLAG_BYTE_2 is the last index (8) although it is declared
     * earlier. Flag byte 1 holds the variation in bits 0-1, walkable in bit 2, not-available in
     * bit 3, orientation in bits 4-5 and placeable in bit 6. Flag byte 2 holds the base bit 0, the
     * bottom bit 1 and the required-field bit 6.
     */
    public static final int MAX_MAP_LAYERS = 9;
    public static final int MAP_FLOOR = 0;
    public static final int MAP_WALLS_NORTH = 1;
    public static final int MAP_WALLS_WEST = 2;
    public static final int MAP_OBJECTS = 3;
    public static final int MAP_FLAG_BYTE_1 = 4;
    public static final int MAP_FLAG_BYTE_2 = 8;
    public static final int MAP_REFERENCE_TO_OBJECT_ID = 5;
    public static final int MAP_OBJECT_BLOCKER = 7;
    public static final int MAP_EFFECTION = 6;

    /**
     * Floor codes at or above this value refuse placement in markPlaceablesForObject. Regular room
     * floors are ten times a floor index of 1 to 5 plus a random offset, while custom room and
     * outdoor codes start at 90 and are therefore always rejected.
     */
    public static final int NON_PLACEABLE = 60;

    /**
     * Value to which setOutstandingMoney resets Game.outstandingMoneyDelay. Pending money is only
     * booked once the delay has fallen below half of it, which is 8.
     */
    public static final int OUTSTANDING_MONEY_DELAY = 16;
    public static final int OUTSTANDING_REPUTATION_DELAY = 40;

    /**
     * Plain outdoor floor code. createCustomRoom emits 90, 91 plus Util.random(1), and 92 plus
     * Util.random(3). shapenMap only rewrites tiles that are exactly 91 (this value plus one),
     * turning them into codes 95 to 106 depending on neighbouring 90 tiles.
     */
    public static final int FLOOR_TILE_OUTSIDE = 90;
    /**
     * Base of the border codes 110 to 121 that shapenMap's third pass gives to 91 tiles bordering
     * floors with codes below 90.
     */
    public static final int FLOOR_TILE_OUTSIDE_FLARE = 110;

    /**
     * createRoom compares wallsLookup against this value and, on a match, takes the last entry of
     * the area's wall list instead of a numbered wall set.
     */
    public static final int OUTSIDE_WALL = 100;
    public static final int EXIT_WALL = 100;

    public static final int MAX_OUTDOOR_CONNECTIONS = 99;
    public static final int MAX_CONNECTOR_POINTS = 99;
    /**
     * A floorLookup of 64 or more marks a custom room. createRoom passes floorLookup - 64 to
     * createCustomRoom as the style, so 65 gives style 1 and 104 gives style 40.
     */
    public static final int SPECIAL_ROOM = 64;
    /**
     * Bits in roomStatus. setRoomStyle ORs them in, removeRoomStyle clears them, and hasRoomStyle
     * requires every given bit.
     */
    public static final int ROOM_STYLE_PLAYER_ACCESS = 1;
    public static final int ROOM_STYLE_PLAYER_POSESS = 2;
    public static final int ROOM_NOT_AVAILABLE = 64;

    public static final int OBJECT_FULL_ACCESS = 99;
    public static final int OBJECT_NO_ACCESS = -99;

    public static final int EXIT_STYLE = 64;

    public static final int DOOR_STANDARD_WIDTH = 3;
    public static final int DOOR_EXIT_WIDTH = 4;

    private static final int frameMultiplier = 2;

    /**
     * Indexed [x][y][layer] with one spare column and one spare row. Lookups at x == mapWidth or y
     * == mapHeight, such as the east and south wall checks in markPlaceablesForObject, therefore
     * stay inside the array.
     */
    public static byte[][][] map = null;
    /**
     * One row per room slot: [0] room id, [1] and [2] start x and y, [3] and [4] exclusive end x
     * and y, [5] price as a byte, [6] 1 for a normal floor and 0 for a custom room, [7] floor
     * graphic index.
     */
    public static byte[][] rooms = null;
    /**
     * One row per connection: [0] and [1] hold the two room ids in the order given to
     * createRoomConnection, and [2] is zeroed. numberOfRoomConnections counts the used rows, at
     * most 42.
     */
    public static byte[][] roomConnections = null;
    /**
     * Four bytes per connection: the doorway field on the first room's side as x, y, then the
     * field on the second room's side. The entry stays null when the two rooms share no edge.
     */
    public static byte[][] roomConnectorPoints = null;
    /**
     * Visited flags for findNextRoom and findNextRoomRec; a value of 1 means the search may not
     * enter that room.
     */
    public static byte[] roomMarker = null;
    /**
     * Style bits per room slot. initRoomsStatus allocates the array separately from createMap, so
     * createMap does not reset it.
     */
    public static byte[] roomStatus = null;
    /**
     * Number of filled entries in doorTriggerX and doorTriggerY, which is also the next free
     * index.
     */
    public static int doorTriggerCounter;
    /**
     * Exit field set by createRoomConnection when it builds an exit doorway between a player room
     * and a non-player room.
     */
    public static int mapExitX, mapExitY;

    /**
     * Maps a MAP_OBJECTS code to its object type index. createMap fills it starting at code 1, so
     * code 0 always means an empty field.
     */
    public static byte[] objectTypeLookUp;
    /**
     * First code of the last object type. getObjectStartPosition and getObjectEndPosition only
     * extend over codes from 1 up to one below it.
     */
    public static int lastPointableObject;

    /**
     * Map size in fields. Every full-map loop in this class runs over [0, mapWidth) by [0,
     * mapHeight), never into the spare column and row.
     */
    public static int mapWidth = 0;
    public static int mapHeight = 0;
    public static int numberOfRooms = 0;
    public static int numberOfRoomConnections = 0;
    public static int numberOfPlaceableFields = 0;

    /**
     * Footprint rectangle of the object under the cursor, set by determineObjectShape, or -1 in
     * all four values when nothing is pointed at. enterMovingMode and the sell branch of
     * globalInfoBoxAccepted use its start corner as the object's base field.
     */
    public static int pointingToStartX = -1;
    public static int pointingToStartY = -1;
    public static int pointingToEndX = -1;
    public static int pointingToEndY = -1;

    /**
     * Results of findNextRoom: the hop count of the shortest path found, and the neighbouring room
     * through which that path starts.
     */
    public static int bestRoomPath;
    public static int bestStartingRoomForPath;

    /**
     * Snapshot of layers 3 to 7 for each field, five entries each. Unlike map, it has no spare
     * column or row.
     */
    public static byte[][][] duplicateSaveMap = null;

    /**
     * Field offsets relative to an object's base field. determineBlockerList fills the first
     * entries, and markPlaceablesForObject appends the footprint and the ring around it, so all
     * three parts must fit in 32. For example, a 4 by 3 footprint uses 12 fields plus an 18-field
     * ring, which leaves 2 special entries.
     */
    public static int[] blockedFieldsX;
    public static int[] blockedFieldsY;

    public static int doorOpenFrame;
    public static boolean doorOpen;

    /**
     * Up to ten trigger fields written by createDoorTrigger, four per exit doorway, so the arrays
     * hold two exit doorways.
     */
    public static int[] doorTriggerX;
    public static int[] doorTriggerY;

    /**
     * Total blocker list length from the last markPlaceablesForObject. createObjectsOnMap,
     * removeObjectFromMap and determineBlockerList each use a local variable of the same name
     * instead of this field.
     */
    public static int numberOfBlockers;

    /**
     * Bits in MAP_FLAG_BYTE_2, written by setMapObjectID and read by isMapObjectBaseField and
     * isMapObjectBottomField.
     */
    public static final int IS_BASE_OBJECT_FIELD = 0x1 << 0;
    public static final int IS_BOTTOM_OBJECT_FIELD = 0x1 << 1;

    // The starting bit constants hold the multiplier of the lowest bit of each field
    public static final int HAPPYNESS_MAX_VALUE = 0x1f;
    /**
     * These four constants split the MAP_EFFECTION byte: happiness takes bits 0 to 4 (mask 0x1f,
     * values 0 to 31) and cooldown takes bits 5 and 6 (0x3 times 32 = 0x60, values 0 to 3). For
     * example, happiness 12 with cooldown 2 is stored as 12 + 64 = 76.
     */
    public static final int HAPPYNESS_STARTING_BIT = 1;
    public static final int COOLDOWN_MAX_VALUE = 0x3;
    public static final int COOLDOWN_STARTING_BIT = 32;

    /**
     * Row count of standardText and standardImageTextPairs, one row per SMARTBOX_TEXTSTYLE_* id.
     */
    public static final int SMARTBOX_MAX_TEXTSTYLES = 8;

    /**
     * Row indices into standardText and standardImageTextPairs, selected through
     * setSmartboxTextStyle before calling fillInfoBox.
     */
    public static final int SMARTBOX_TEXTSTYLE_WHITE_LEFT = 0;
    public static final int SMARTBOX_TEXTSTYLE_RED_LEFT = 1;
    public static final int SMARTBOX_TEXTSTYLE_WHITE_CENTER = 2;
    public static final int SMARTBOX_TEXTSTYLE_RED_CENTER = 3;
    public static final int SMARTBOX_TEXTSTYLE_GRAY_LEFT = 4;
    public static final int SMARTBOX_TEXTSTYLE_GRAY_CENTER = 5;
    public static final int SMARTBOX_TEXTSTYLE_CAPTION_LEFT = 6;
    public static final int SMARTBOX_TEXTSTYLE_CAPTION_CENTER = 7;

    /**
     * Parameter arrays passed to Smartbox calls: standardText[style] to addText, standardImg to
     * addImage, standardImageTextPairs[style] to addImageTextSet, the spacer arrays to addSpacer,
     * iconBarData to addIconBarPair, and employeeData to addEmployeeDataPair.
     */
    public static int[][] standardText;
    public static int[] standardImg;
    public static int[] standardSpacer;
    public static int[] largeSpacer;
    public static int[] iconBarData;
    public static int[] employeeData;
    public static int[] jackpotSliderData;
    public static int[] comboBarData;
    public static int[][] standardImageTextPairs;

    /**
     * Style row used by the next fillInfoBox call. It persists between calls, which is why
     * initGlobalInfoBox resets it to SMARTBOX_TEXTSTYLE_GRAY_LEFT before building a box and
     * switches it around individual entries.
     */
    public static int smartboxTextStyle;

    public static short[] testval = {0, 0};

    /**
     * createMap does not allocate roomStatus, so this must run before the first createRoom or
     * setRoomStyle. A later createMap leaves the bits stored here untouched.
     */
    public static void initRoomsStatus() {
        roomStatus = new byte[MAX_ROOMS];
    }

    /**
     * Builds a fresh, empty map of the given size plus everything sized from it, then has
     * DesignLevelMaps.create fill in the level (passing on the save-game flag) and finishes with
     * shapenMap. The room, connection and door trigger counters restart at zero, while roomStatus
     * is kept.
     */
    public static void createMap(int width, int height, int level, boolean fromSaveGame) {
        int obj, c, wallHeight;
        mapWidth = width;
        mapHeight = height;
        // One spare column and row beyond the map size; see the map field.
        map = new byte[mapWidth + 1][mapHeight + 1][MAX_MAP_LAYERS];
        rooms = new byte[MAX_ROOMS][8 + 1];
        roomMarker = new byte[MAX_ROOMS];
        // Room for up to 42 connections. Only columns 0 to 2 of each row are written in this
        // class.
        roomConnections = new byte[42][4 + 1];
        roomConnectorPoints = new byte[42][];
        duplicateSaveMap = new byte[mapWidth][mapHeight][5];
        // Entries for codes 0 to 126. Code 0 is never assigned, so an empty field reads type 0
        // through the lookup.
        objectTypeLookUp = new byte[127];
        blockedFieldsX = new int[32];
        blockedFieldsY = new int[32];
        doorTriggerX = new int[10];
        doorTriggerY = new int[10];
        doorTriggerCounter = 0;
        numberOfRoomConnections = 0;
        numberOfRooms = 0;

        // Numbers footprint fields consecutively from 1. Each type with data gets width times
        // depth codes (columns 0 and 1), all mapping back to that type. For example, a 1 by 1 type
        // 0 gets code 1 and a 2 by 3 type 1 gets codes 2 to 7.
        c = 1;
        for (int e = 0; e < DesignGameData.objectTypeList.length; e++) {
            // Captured before the last type's codes are assigned, so every code of the last type
            // is at or above lastPointableObject and the walks in getObjectStartPosition and
            // getObjectEndPosition stop at it.
            if (e == DesignGameData.objectTypeList.length - 1) {
                lastPointableObject = c;
            }
            if (DesignGameData.objectTypeList[e].length > 0) {
                obj = DesignGameData.objectTypeList[e][0] * DesignGameData.objectTypeList[e][1];
                for (int i = 0; i < obj; i++) {
                    objectTypeLookUp[c] = (byte) e;
                    c++;
                }
            }
        }

        // The other layers are already zero from allocation. The object id layer instead needs -1,
        // and setMapObjectID also clears the base and bottom bits here.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                setMapObjectID(x, y, -1, false, false);
            }
        }

        // Room reserved for wall graphics above the top row: 40 * Config.SCALE / 2, which is 40
        // pixels at SCALE 2.
        wallHeight = (2 * 20 * Config.SCALE) / standard_scale;

        // Isometric extents. The map grows right by half a tile width per column and left by the
        // same per row, and downward by half a tile height for both. The raw bounds are then
        // widened by half the canvas so the camera centre can reach every edge, with extra space
        // at the top for walls.
        Game.camMinX = (Game.centerX + DrawFunctions.tileSizeX / 2) - (mapHeight * (DrawFunctions.tileSizeX / 2));
        Game.camMaxX = -(Game.centerX + DrawFunctions.tileSizeX / 2) + (mapWidth * (DrawFunctions.tileSizeX / 2));
        Game.camMinY = (Game.centerY + DrawFunctions.tileSizeY / 2) - wallHeight;
        Game.camMaxY = -(Game.centerY + DrawFunctions.tileSizeY) + (mapWidth * (DrawFunctions.tileSizeY / 2)) + (mapHeight * (DrawFunctions.tileSizeY / 2));
        Game.camMinX = Game.camMinX - Gfx.canvasWidth / 2;
        Game.camMaxX = Game.camMaxX + Gfx.canvasWidth / 2 + DrawFunctions.tileSizeX / 2;
        Game.camMinY = Game.camMinY - (Gfx.canvasHeight / 2 - wallHeight);
        Game.camMaxY = Game.camMaxY + (Gfx.canvasHeight / 2 + DrawFunctions.tileSizeY / 2);

        // Pixel extent of the whole map diamond, the same projection as in getCameraPosition
        // without the canvas margins.
        Game.playfieldMinX = -mapHeight * (DrawFunctions.tileSizeX / 2) + (DrawFunctions.tileSizeX / 2);
        Game.playfieldMaxX = mapWidth * (DrawFunctions.tileSizeX / 2) + (DrawFunctions.tileSizeX / 2);
        Game.playfieldMinY = 0;
        Game.playfieldMaxY = mapWidth * (DrawFunctions.tileSizeY / 2) + mapHeight * (DrawFunctions.tileSizeY / 2);

        // When the map is narrower than the view, the minimum bound ends up above the maximum, and
        // the camera is locked to the centre on that axis.
        if (Game.camMinX > Game.camMaxX) {
            Game.forceXCameraCenter = true;
        } else {
            Game.forceXCameraCenter = false;
        }

        if (Game.camMinY > Game.camMaxY) {
            Game.forceYCameraCenter = true;
        } else {
            Game.forceYCameraCenter = false;
        }

        // shapenMap reads the floor codes written by the level's rooms, so it must run after
        // DesignLevelMaps.create.
        DesignLevelMaps.create(level, fromSaveGame);
        shapenMap();
    }

    /**
     * Floor and walls (layers 0 to 2) and flag byte 2 (layer 8, with the base, bottom and
     * required-field bits) are not part of the snapshot, so a restore never undoes changes to
     * them.
     */
    public static void copyMapToDuplicateSaveMap() { //Maps: Save full map
        for (int x = 0; x < mapWidth; x++) {
            for (int y = 0; y < mapHeight; y++) {
                duplicateSaveMap[x][y][0] = map[x][y][3];
                duplicateSaveMap[x][y][1] = map[x][y][4];
                duplicateSaveMap[x][y][2] = map[x][y][5];
                duplicateSaveMap[x][y][3] = map[x][y][6];
                duplicateSaveMap[x][y][4] = map[x][y][7];
            }
        }
    }

    /**
     * Inverse of copyMapToDuplicateSaveMap. Brings the object, flag byte 1, object id, effection
     * and blocker layers back to their state at the last snapshot, discarding every change made
     * since.
     */
    public static void copyDuplicateSaveMapToMap() {//Restore Map
        for (int x = 0; x < mapWidth; x++) {
            for (int y = 0; y < mapHeight; y++) {
                map[x][y][3] = duplicateSaveMap[x][y][0];
                map[x][y][4] = duplicateSaveMap[x][y][1];
                map[x][y][5] = duplicateSaveMap[x][y][2];
                map[x][y][6] = duplicateSaveMap[x][y][3];
                map[x][y][7] = duplicateSaveMap[x][y][4];
            }
        }
    }

    /**
     * enterPlacingMode snapshots after marking, so the restore brings the placeable bits back.
     * Clearing the marks afterwards is what leaves the map unmarked.
     */
    public static void leavePlacingMode() {
        copyDuplicateSaveMapToMap();
        removeAllMapPlaceableAndReqiuredMapPlaceable();
        Game.placingMode = false;
    }

    /**
     * enterMovingMode lifts the object off the map before taking the snapshot, so this restore
     * does not put it back in its old spot. The former position and orientation remain in
     * Game.moveObjectFormerX, moveObjectFormerY and moveObjectFormerOrientation.
     */
    public static void leaveMovingMode() {
        copyDuplicateSaveMapToMap();
        removeAllMapPlaceableAndReqiuredMapPlaceable();
        Game.movingMode = false;
    }

    public static void leavePurchaseMode() {
        Game.purchaseMode = false;
    }

    public static void leaveOptionMode() {
        Game.optionMode = false;
    }

    public static void leaveTattooListMode() {
        Game.researchListMode = false;
    }

    /**
     * Takes the appearance from entry 22 of the first person in MovingObjects.people. In campaign
     * mode it then opens info box kind 1, whose acceptance in globalInfoBoxAccepted opens kind 2.
     */
    public static void leaveCharCreateMode() {
        Game.charCreateMode = false;
        Game.needsCharacterCreation = false;
        Game.appearance = MovingObjects.people[0][22];
        if (Game.gameModeCampaign) {
            initGlobalInfoBox(1);
        }
    }

    /**
     * Moves the camera target and selector back to the values held in the old* fields and drops
     * the selection of a moving object.
     */
    public static void leaveEmployeeSelectMode() {
        Game.employeeDrawMode = false;
        Game.employeeSelectMode = false;
        Game.movingObjectSelected = false;
        Game.gotoCameraX = Game.oldGotoCameraX;
        Game.gotoCameraY = Game.oldGotoCameraY;
        Game.selectorX = Game.oldSelectorX;
        Game.selectorY = Game.oldSelectorY;
    }

    /**
     * Starts placing a new object of type obj at orientation 0. Column 3 of the type is the
     * highest orientation, and a column 17 equal to 13 restricts placement to wall positions.
     * Marking must come before the snapshot because leavePlacingMode and updateOrientation restore
     * this snapshot and then clear the marks.
     */
    public static void enterPlacingMode(int obj) {
        Game.placingObjectOrientation = 0;
        Game.placingObjectMaxOrientation = DesignGameData.objectTypeList[obj][3];
        Game.placingObjectValue = StaticObjects.getStandardValueForObjectKind(obj);

        Game.placingOnlyAtWall = false;
        if (DesignGameData.objectTypeList[obj][17] == 13) {
            Game.placingOnlyAtWall = true;
        }

        markPlaceablesForObject(obj, Game.placingOnlyAtWall);
        copyMapToDuplicateSaveMap();
        Game.placingMode = true;
        Game.placingObject = obj;
    }

    /**
     * Picks up the object under the cursor for moving. Orientation and value are read at
     * pointingToStartX/Y, so determineObjectShape must already have set that base field, and
     * Game.interactionObjectKind must name the same type. The object is removed from the map and
     * the list before marking, so its own fields count as free when the legal positions are
     * computed.
     */
    public static void enterMovingMode(int obj) {
        Game.placingObjectOrientation = getMapObjectOrientation(pointingToStartX, pointingToStartY);
        Game.placingObjectValue = StaticObjects.getObjectValue(StaticObjects.getObjectIDAtPosition(pointingToStartX, pointingToStartY));

        Game.placingOnlyAtWall = false;
        if (DesignGameData.objectTypeList[obj][17] == 13) {
            Game.placingOnlyAtWall = true;
        }
        Game.moveObjectFormerX = pointingToStartX;
        Game.moveObjectFormerY = pointingToStartY;
        Game.moveObjectFormerOrientation = Game.placingObjectOrientation;
        removeObjectFromMap(pointingToStartX, pointingToStartY, Game.interactionObjectKind, false);
        StaticObjects.removeSelectedObjectFromList();
        Game.placingObjectMaxOrientation = DesignGameData.objectTypeList[obj][3];
        markPlaceablesForObject(obj, Game.placingOnlyAtWall);
        copyMapToDuplicateSaveMap();

        Game.movingMode = true;
        Game.placingObject = obj;
    }

    /**
     * Called after the orientation changes: return to the snapshot, drop the old marks, mark for
     * the new orientation, then take a fresh snapshot. This order keeps the marks for the old
     * footprint from mixing with the new ones.
     */
    public static void updateOrientation() {
        copyDuplicateSaveMapToMap();
        removeAllMapPlaceableAndReqiuredMapPlaceable();
        markPlaceablesForObject(Game.placingObject, Game.placingOnlyAtWall);
        copyMapToDuplicateSaveMap();
    }

    public static byte getMapFloor(int x, int y) {
        return map[x][y][GameData.MAP_FLOOR];
    }

    public static byte getMapWallNorth(int x, int y) {
        return map[x][y][GameData.MAP_WALLS_NORTH];
    }

    public static byte getMapWallWest(int x, int y) {
        return map[x][y][GameData.MAP_WALLS_WEST];
    }

    /**
     * getMapObject with the height check may move Game.selectorFieldX/Y onto a taller object's
     * field, so the shape is built from the adjusted selector. Types whose column 17 is below 15
     * get a pointing rectangle; other types and empty fields clear it.
     */
    public static void getObjectToBePointed() {
        boolean needsToBePointed;
        int obj;

        needsToBePointed = false;
        obj = getMapObject(Game.selectorFieldX, Game.selectorFieldY, true);

        if (obj > 0) {
            if (DesignGameData.objectTypeList[objectTypeLookUp[obj]][17] < 15) {
                needsToBePointed = true;
            }
        }

        if (needsToBePointed) {
            determineObjectShape(Game.selectorFieldX, Game.selectorFieldY);
        } else {
            pointingToStartX = -1;
            pointingToStartY = -1;
            pointingToEndX = -1;
            pointingToEndY = -1;
        }

    }

    /**
     * Returns the MAP_OBJECTS code at (x, y), or 0 outside the map. With checkWithHeight it first
     * probes 25 screen points below the selector, moving e * Config.SCALE pixels down at step e.
     * The first probed field whose object type has a column 24 of at least that offset wins and
     * replaces x, y, Game.selectorFieldX/Y and Game.coordIsInRoom. At SCALE 2, step 5 probes 10
     * pixels lower and hits an object of height 12. Type 0 never counts.
     */
    public static byte getMapObject(int x, int y, boolean checkWithHeight) {
        int e, i, coords, sFieldX, sFieldY, allowedHeight;

        if (checkWithHeight) {
            for (e = 0; e < 20 + 5; e++) {

                coords = getCursorPosition(Game.selectorX, Game.selectorY + ((e * 2 * Config.SCALE) / standard_scale));
                // Unpacks the x + y * 128 value from getCursorPosition.
                sFieldX = coords % 128;
                sFieldY = coords / 128;

                if (sFieldY < mapHeight && sFieldY >= 0 && sFieldX < mapWidth && sFieldX >= 0) {
                    if (map[sFieldX][sFieldY][MAP_OBJECTS] > 0) {
                        i = objectTypeLookUp[map[sFieldX][sFieldY][MAP_OBJECTS]];
                        if (i > 0) {
                            allowedHeight = DesignGameData.objectTypeList[i][24];
                            if (allowedHeight >= (e * 2 * Config.SCALE) / standard_scale) {
                                x = sFieldX;
                                y = sFieldY;
                                Game.selectorFieldX = sFieldX;
                                Game.selectorFieldY = sFieldY;
                                Game.coordIsInRoom = coordIsInRoom(Game.selectorFieldX, Game.selectorFieldY);
                                // Forces the loop to end after the first match, so the lowest
                                // matching probe decides.
                                e = 99;
                            }
                        }
                    }
                }
            }
        }

        if (x < 0 || x >= mapWidth || y < 0 || y >= mapHeight) {
            return (byte) 0;
        }

        return map[x][y][MAP_OBJECTS];
    }

    /**
     * Bits 0 to 4 of the effection layer. Dividing by HAPPYNESS_STARTING_BIT (1) shifts nothing.
     */
    public static byte getMapEffectionHappyness(int x, int y) {
        return (byte) ((map[x][y][MAP_EFFECTION] & HAPPYNESS_MAX_VALUE) / HAPPYNESS_STARTING_BIT);
    }

    /**
     * Masks bits 5 and 6 (0x60) and divides by 32, so a layer byte of 76 gives cooldown 2.
     */
    public static byte getMapEffectionCooldown(int x, int y) {
        return (byte) ((map[x][y][MAP_EFFECTION] & (COOLDOWN_MAX_VALUE * COOLDOWN_STARTING_BIT)) / COOLDOWN_STARTING_BIT);
    }

    /**
     * Bits 4 and 5 of flag byte 1, so orientation is 0 to 3. A byte of 0x35 gives 3.
     */
    public static byte getMapObjectOrientation(int x, int y) {
        return (byte) ((map[x][y][MAP_FLAG_BYTE_1] & (0x3 << 4)) / (0x1 << 4));
    }

    /**
     * Bits 0 and 1 of flag byte 1, values 0 to 3. updateEffectionMap weakens happiness by this
     * variation.
     */
    public static byte getMapVariation(int x, int y) {
        return (byte) (map[x][y][MAP_FLAG_BYTE_1] & 0x03);
    }

    /**
     * -1 marks a field without an id, as set by createMap, createObjectsOnMap and
     * removeObjectFromMap.
     */
    public static byte getMapObjectID(int x, int y) {
        return map[x][y][MAP_REFERENCE_TO_OBJECT_ID];
    }

    public static boolean isMapObjectBaseField(int x, int y) {
        return (map[x][y][MAP_FLAG_BYTE_2] & IS_BASE_OBJECT_FIELD) > 0;
    }

    public static boolean isMapObjectBottomField(int x, int y) {
        return (map[x][y][MAP_FLAG_BYTE_2] & IS_BOTTOM_OBJECT_FIELD) > 0;
    }

    /**
     * Mask 0x4f keeps bits 0 to 3 and 6 and clears bits 4, 5 and 7. value * 0x1 << 4 parses as
     * (value * 1) << 4, so 3 becomes 0x30. A value above 3 would carry into the placeable bit 6.
     */
    public static void setMapObjectOrientation(int x, int y, int value) {
        map[x][y][MAP_FLAG_BYTE_1] = (byte) ((map[x][y][MAP_FLAG_BYTE_1] & 0x4f) + (value * 0x1 << 4));
    }

    /**
     * Stores the id and sets or clears the base (bit 0) and bottom (bit 1) flags independently.
     * The clearing masks 0x7e and 0x7d also drop bit 7.
     */
    public static void setMapObjectID(int x, int y, int value, boolean baseField, boolean bottomField) {
        map[x][y][MAP_REFERENCE_TO_OBJECT_ID] = (byte) value;

        if (baseField) {
            map[x][y][MAP_FLAG_BYTE_2] |= 0x1 << 0;
        } else {
            map[x][y][MAP_FLAG_BYTE_2] = (byte) (map[x][y][MAP_FLAG_BYTE_2] & 0x7e);
        }
        if (bottomField) {
            map[x][y][MAP_FLAG_BYTE_2] |= 0x1 << 1;
        } else {
            map[x][y][MAP_FLAG_BYTE_2] = (byte) (map[x][y][MAP_FLAG_BYTE_2] & 0x7d);
        }

    }

    /**
     * Bit 2 of flag byte 1. createObjectsOnMap clears it for blocking types, and
     * removeObjectFromMap sets it again.
     */
    public static boolean isMapWalkable(int x, int y) {
        return (map[x][y][MAP_FLAG_BYTE_1] & (0x01 << 2)) == (0x01 << 2);
    }

    /**
     * Bit 6 of flag byte 1, set by markPlaceablesForObject on every legal base field.
     */
    public static boolean isMapPlaceable(int x, int y) {
        return (map[x][y][MAP_FLAG_BYTE_1] & (0x01 << 6)) == (0x01 << 6);
    }

    /**
     * Bit 6 of flag byte 2, set on every field that some legal base's footprint would cover.
     */
    public static boolean isMapPlaceableRequiredField(int x, int y) {
        return (map[x][y][MAP_FLAG_BYTE_2] & (0x01 << 6)) == (0x01 << 6);
    }

    /**
     * The stored bit is inverted: set means not available. A freshly allocated map is all zero, so
     * every field counts as available until createRoom calls removeMapAvailable for rooms created
     * with isAvailable false.
     */
    public static boolean isMapAvailable(int x, int y) {
        return (map[x][y][MAP_FLAG_BYTE_1] & (0x01 << 3)) == 0;
    }

    /**
     * Keeps the cooldown bits and ORs in the new value. i must stay within 0 to 31 or it spills
     * into the cooldown bits, which is why updateEffectionMap clamps to HAPPYNESS_MAX_VALUE first.
     */
    public static void setMapEffectionHappyness(int x, int y, int i) {
        map[x][y][MAP_EFFECTION] = (byte) (map[x][y][MAP_EFFECTION] & (COOLDOWN_MAX_VALUE * COOLDOWN_STARTING_BIT));
        map[x][y][MAP_EFFECTION] |= i * HAPPYNESS_STARTING_BIT;
    }

    /**
     * Keeps the happiness bits and stores i * 32. i must be 0 to 3, which updateEffectionMap
     * ensures through COOLDOWN_MAX_VALUE.
     */
    public static void setMapEffectionCooldown(int x, int y, int i) {
        map[x][y][MAP_EFFECTION] = (byte) (map[x][y][MAP_EFFECTION] & HAPPYNESS_MAX_VALUE);
        map[x][y][MAP_EFFECTION] |= i * COOLDOWN_STARTING_BIT;
    }

    public static void setMapPlaceable(int x, int y) {
        map[x][y][MAP_FLAG_BYTE_1] = (byte) (map[x][y][MAP_FLAG_BYTE_1] | (0x01 << 6));
    }

    public static void setMapPlaceableRequiredField(int x, int y) {
        map[x][y][MAP_FLAG_BYTE_2] = (byte) (map[x][y][MAP_FLAG_BYTE_2] | (0x01 << 6));
    }

    /**
     * Mask 0x7c clears bits 0, 1 and 7 before var is ORed in, so var must be 0 to 3.
     */
    public static void setMapVariation(int x, int y, int var) {
        map[x][y][MAP_FLAG_BYTE_1] = (byte) ((map[x][y][MAP_FLAG_BYTE_1] & 0x7c) | var);
    }

    /**
     * Mask 0x77 clears the not-available bit 3, along with bit 7.
     */
    public static void setMapAvailable(int x, int y) {
        map[x][y][MAP_FLAG_BYTE_1] = (byte) (map[x][y][MAP_FLAG_BYTE_1] & 0x77);
    }

    public static void setMapWalkable(int x, int y) {
        map[x][y][MAP_FLAG_BYTE_1] = (byte) (map[x][y][MAP_FLAG_BYTE_1] | (0x01 << 2));
    }

    /**
     * Mask 0x7b clears the walkable bit 2, along with bit 7.
     */
    public static void setMapUnwalkable(int x, int y) {
        map[x][y][MAP_FLAG_BYTE_1] = (byte) (map[x][y][MAP_FLAG_BYTE_1] & 0x7b);
    }

    /**
     * nr is the slot index in roomStatus, the same index createRoom uses for the rooms row, not
     * the room id stored in column 0.
     */
    public static void setRoomStyle(int nr, int style) {
        roomStatus[nr] |= style;
    }

    /**
     * 127 minus a single style bit gives a mask with only that bit cleared; style 2 gives 125,
     * binary 1111101. Bit 7 is always cleared as well.
     */
    public static void removeRoomStyle(int nr, int style) {
        int i = (0x01 << 7) - 1 - style;
        roomStatus[nr] = (byte) (roomStatus[nr] & i);
    }

    /**
     * A negative nr, such as the -1 coordIsInRoom returns outside every room, yields false.
     * Otherwise every bit of style must be set.
     */
    public static boolean hasRoomStyle(int nr, int style) {
        boolean hasStyle = false;
        if (nr >= 0) {
            if ((roomStatus[nr] & style) == style) {
                hasStyle = true;
            }
        }
        return hasStyle;
    }

    /**
     * targetRoom is a slot index. Clears the not-available bit over the slot's half-open rectangle
     * and adds ROOM_STYLE_PLAYER_POSESS, leaving the access bit unchanged.
     */
    public static void convertRoomToAvailable(int targetRoom) {
        for (int x = rooms[targetRoom][1]; x < rooms[targetRoom][1 + 2]; x++) {
            for (int y = rooms[targetRoom][1 + 1]; y < rooms[targetRoom][1 + 2 + 1]; y++) {
                setMapAvailable(x, y);
            }
        }
        setRoomStyle(targetRoom, GameData.ROOM_STYLE_PLAYER_POSESS);
    }

    /**
     * Counts slots that carry both the possess bit and the access bit. Slots never created have
     * status 0 and never count.
     */
    public static int getNumberOfPlayerRooms() {
        int ammount = 0;

        for (int e = 0; e < MAX_ROOMS; e++) {
            if (hasRoomStyle(e, GameData.ROOM_STYLE_PLAYER_POSESS)) {
                if (hasRoomStyle(e, GameData.ROOM_STYLE_PLAYER_ACCESS)) {
                    ammount++;
                }
            }
        }

        return ammount;
    }

    /**
     * Coordinates outside the map are ignored. The return value reports whether the bit was set,
     * so markPlaceablesForObject lowers numberOfPlaceableFields once per field actually cleared,
     * even when several people rule out the same base. Mask 0x3f clears bits 6 and 7.
     */
    public static boolean removeMapPlaceable(int x, int y) {
        boolean wasPlaceableBefore = false;
        if (x >= 0 && y >= 0 && x < mapWidth && y < mapHeight) {
            if (isMapPlaceable(x, y)) {
                map[x][y][MAP_FLAG_BYTE_1] = (byte) (map[x][y][MAP_FLAG_BYTE_1] & 0x3f);
                wasPlaceableBefore = true;
            }
        }
        return wasPlaceableBefore;
    }

    /**
     * Bounds-checked like removeMapPlaceable; mask 0x3f clears the required-field bit 6 and bit 7
     * of flag byte 2.
     */
    public static void removeMapPlaceableRequiredField(int x, int y) {
        if (x >= 0 && y >= 0 && x < mapWidth && y < mapHeight) {
            if (isMapPlaceableRequiredField(x, y)) {
                map[x][y][MAP_FLAG_BYTE_2] = (byte) (map[x][y][MAP_FLAG_BYTE_2] & 0x3f);
            }
        }
    }

    /**
     * Sets the not-available bit 3, the opposite of setMapAvailable.
     */
    public static void removeMapAvailable(int x, int y) {
        map[x][y][MAP_FLAG_BYTE_1] = (byte) (map[x][y][MAP_FLAG_BYTE_1] | (0x01 << 3));
    }

    /**
     * A full sweep over the map. A stale placeable bit would let createObjectsOnMap accept that
     * base later, and a stale required bit would keep marking fields that no longer belong to a
     * legal footprint.
     */
    public static void removeAllMapPlaceableAndReqiuredMapPlaceable() {
        for (int x = 0; x < mapWidth; x++) {
            for (int y = 0; y < mapHeight; y++) {
                removeMapPlaceable(x, y);
                removeMapPlaceableRequiredField(x, y);
            }
        }
    }

    /**
     * Manhattan distance: (1, 2) to (4, 0) gives 3 + 2 = 5.
     */
    public static int getAbsPathLength(int sx, int sy, int ex, int ey) {
        return Math.abs(sx - ex) + Math.abs(sy - ey);
    }

    /**
     * Walks left from (x, y) while the field to the left holds a pointable code (1 up to
     * lastPointableObject - 1) and no west wall lies on the current field, then walks up under the
     * same rule using north walls. A wall is stored on the field east or south of it, which is why
     * the current field is the one tested. The result is packed into bytes, so coordinates must
     * stay below 128.
     */
    public static byte[] getObjectStartPosition(int x, int y) {
        byte[] point2d = new byte[2];
        boolean quit;

        quit = false;
        while (x > 0 && y >= 0 && y < mapHeight && !quit) {
            if (getMapObject(x - 1, y, false) > 0 && getMapObject(x - 1, y, false) < lastPointableObject) {
                if (getMapWallWest(x, y) == 0) {
                    x--;
                } else {
                    quit = true;
                }
            } else {
                quit = true;
            }
        }

        quit = false;
        while (y > 0 && x >= 0 && x < mapWidth && !quit) {
            if (getMapObject(x, y - 1, false) > 0 && getMapObject(x, y - 1, false) < lastPointableObject) {
                if (getMapWallNorth(x, y) == 0) {
                    y--;
                } else {
                    quit = true;
                }
            } else {
                quit = true;
            }
        }

        point2d[0] = (byte) x;
        point2d[1] = (byte) y;
        return point2d;
    }

    /**
     * Mirror image of getObjectStartPosition toward the right and down. Here the wall to cross is
     * stored on the next field, x + 1 or y + 1.
     */
    public static byte[] getObjectEndPosition(int x, int y) {
        byte[] point2d = new byte[2];
        boolean quit;

        quit = false;
        while (x < mapWidth - 1 && y >= 0 && y < mapHeight && !quit) {
            if (getMapObject(x + 1, y, false) > 0 && getMapObject(x + 1, y, false) < lastPointableObject) {
                if (getMapWallWest(x + 1, y) == 0) {
                    x++;
                } else {
                    quit = true;
                }
            } else {
                quit = true;
            }
        }

        quit = false;
        while (y < mapHeight - 1 && y >= 0 && x < mapWidth && !quit) {
            if (getMapObject(x, y + 1, false) > 0 && getMapObject(x, y + 1, false) < lastPointableObject) {
                if (getMapWallNorth(x, y + 1) == 0) {
                    y++;
                } else {
                    quit = true;
                }
            } else {
                quit = true;
            }
        }

        point2d[0] = (byte) x;
        point2d[1] = (byte) y;
        return point2d;
    }

    /**
     * Both walks start from the same field, so the rectangle stretches from the farthest pointable
     * field up and left to the farthest one down and right.
     */
    public static void determineObjectShape(int x, int y) {
        byte[] start, end;

        start = getObjectStartPosition(x, y);
        end = getObjectEndPosition(x, y);

        pointingToStartX = start[0];
        pointingToStartY = start[1];
        pointingToEndX = end[0];
        pointingToEndY = end[1];

    }

    /**
     * Records a connection between room ids f1 and f2 and, where the rooms share an edge, cuts a
     * doorway into it. Room rectangles are marked with inclusive ends, one field past their
     * exclusive end, so one room's marked end coincides with the first row or column of a
     * neighbour starting there. The fields common to both marks form the shared edge. door picks
     * the wall tile set. A connection between a room with ROOM_STYLE_PLAYER_ACCESS and one without
     * it becomes a four-field exit doorway with door triggers.
     */
    public static void createRoomConnection(int f1, int f2, int door) {
        int base1, base2;
        base1 = 0;
        base2 = 0;
        byte[][] testv = new byte[mapWidth + 1][mapHeight + 1];
        int cutStartX, cutStartY;
        int cutEndX, cutEndY;
        cutStartX = -1;
        cutStartY = -1;
        cutEndX = -1;
        cutEndY = -1;
        int b1, b2;
        b1 = 0;
        b2 = 0;
        boolean exitcon, alternativeExitcon;
        exitcon = false;
        alternativeExitcon = false;

        // Door numbers above 3 wrap into 1 to 3: 4 gives 2, 5 gives 3, 6 gives 1.
        if (door > 3) {
            door = (door % 3) + 1;
        }

        // The connection row is written, and counted at the end, even when no shared edge is found
        // below.
        roomConnections[numberOfRoomConnections][1 - 1] = (byte) f1;
        roomConnections[numberOfRoomConnections][2 - 1] = (byte) f2;
        roomConnections[numberOfRoomConnections][3 - 1] = 0;

        // base1 becomes the slot of the last room with id f1, or slot 0 when none matches.
        for (int i = 0; i < numberOfRooms; i++) {
            if (rooms[i][0] == f1) {
                base1 = i;
            }
        }
        // The bound checks allow index mapWidth and mapHeight because testv, like map, has a spare
        // column and row.
        for (int x = rooms[base1][1]; x <= rooms[base1][3]; x++) {
            for (int y = rooms[base1][3 - 1]; y <= rooms[base1][4]; y++) {
                if (x <= mapWidth && y <= mapHeight) {
                    testv[x][y] = 1;
                }
            }
        }
        // exitcon is set when exactly one of the two rooms has the player-access bit.
        for (int i = 0; i < numberOfRooms; i++) {
            if (rooms[i][0] == f2) {
                base2 = i;
                if (hasRoomStyle(base1, ROOM_STYLE_PLAYER_ACCESS) && !hasRoomStyle(base2, ROOM_STYLE_PLAYER_ACCESS)) {
                    exitcon = true;
                } else if (hasRoomStyle(base2, ROOM_STYLE_PLAYER_ACCESS) && !hasRoomStyle(base1, ROOM_STYLE_PLAYER_ACCESS)) {
                    exitcon = true;
                }
            }
        }
        // Collects the shared edge: the first common field becomes cutStart and every later one
        // overwrites cutEnd, so cutEnd ends up as the last field in scan order. b1 and b2 choose
        // which half of the connector array receives which side. In every case the first pair
        // holds the point on f1's side and the second pair the point on f2's side.
        for (int x = rooms[base2][1]; x <= rooms[base2][3]; x++) {
            for (int y = rooms[base2][3 - 1]; y <= rooms[base2][4]; y++) {
                if (x <= mapWidth && y <= mapHeight) {

                    if (testv[x][y] == 1) {
                        if (cutStartX == -1 && cutStartY == -1) {
                            cutStartX = x;
                            cutStartY = y;
                        } else {
                            cutEndX = x;
                            cutEndY = y;
                            if (cutStartX == cutEndX) {
                                if (x == rooms[base1][1]) {
                                    b1 = 2;
                                    b2 = 0;
                                } else {
                                    b1 = 0;
                                    b2 = 2;
                                }
                            }
                            if (cutStartY == cutEndY) {
                                if (y == rooms[base1][3 - 1]) {
                                    b1 = 2;
                                    b2 = 0;
                                } else {
                                    b1 = 0;
                                    b2 = 2;
                                }
                            }
                        }
                    }
                }
            }
        }

        // At least two common fields are needed. A shared vertical line (equal x) gets a doorway
        // in the west wall layer, otherwise one in the north wall layer. The doorway centre is
        // (cutStart + cutEnd - 1) / 2 along the edge; an edge from y 4 to y 10 gives 6. The three
        // fields around the centre, on both sides, get blocker -1 so markPlaceablesForObject keeps
        // them free.
        if (cutStartX != -1 && cutEndX != -1) {
            if (cutStartX == cutEndX) {
                roomConnectorPoints[numberOfRoomConnections] = new byte[2 * 2];
                // Door wall codes are door * 10 + 6, + 7 and + 8, written from centre + 1 down to
                // centre - 1. For door 2 these are 26, 27 and 28.
                int selection = door * 10 + 6;
                map[cutStartX][(cutEndY + cutStartY - 1) / 2 - 1][MAP_OBJECT_BLOCKER] = -1;
                map[cutStartX][(cutEndY + cutStartY - 1) / 2][MAP_OBJECT_BLOCKER] = -1;
                map[cutStartX][(cutEndY + cutStartY - 1) / 2 + 1][MAP_OBJECT_BLOCKER] = -1;

                roomConnectorPoints[numberOfRoomConnections][b2] = (byte) cutStartX;
                roomConnectorPoints[numberOfRoomConnections][b2 + 1] = (byte) ((cutEndY + cutStartY - 1) / 2);
                roomConnectorPoints[numberOfRoomConnections][b1] = (byte) (cutStartX - 1);
                roomConnectorPoints[numberOfRoomConnections][b1 + 1] = (byte) ((cutEndY + cutStartY - 1) / 2);
                // At x 0 there is no field on the west side to block.
                if (cutStartX > 0) {
                    map[cutStartX - 1][(cutEndY + cutStartY - 1) / 2 - 1][MAP_OBJECT_BLOCKER] = -1;
                    map[cutStartX - 1][(cutEndY + cutStartY - 1) / 2][MAP_OBJECT_BLOCKER] = -1;
                    map[cutStartX - 1][(cutEndY + cutStartY - 1) / 2 + 1][MAP_OBJECT_BLOCKER] = -1;

                }
                if (selection >= 10) {
                    if (exitcon == false) {
                        map[cutStartX][(cutEndY + cutStartY - 1) / 2 + 1][MAP_WALLS_WEST] = (byte) (selection);
                        map[cutStartX][(cutEndY + cutStartY - 1) / 2][MAP_WALLS_WEST] = (byte) (selection + 1);
                        map[cutStartX][(cutEndY + cutStartY - 1) / 2 - 1][MAP_WALLS_WEST] = (byte) (selection + 2);
                        if (alternativeExitcon) {
                            mapExitX = cutStartX;
                            mapExitY = (cutEndY + cutStartY - 1) / 2;
                        }
                    } else {
                        // Exit doorway: codes 106 to 109 cover four fields from centre + 2 down to
                        // centre - 1, and an extra blocker sits at centre + 2 on this side only.
                        // The map exit is placed at centre + 1 with triggers on the four fields
                        // around its corner, and both connector points move to centre + 1 so the
                        // path runs through the exit.
                        int selection1 = 106;
                        map[cutStartX][(cutEndY + cutStartY - 1) / 2 + 2][MAP_WALLS_WEST] = (byte) (selection1);
                        map[cutStartX][(cutEndY + cutStartY - 1) / 2 + 1][MAP_WALLS_WEST] = (byte) 107;
                        map[cutStartX][(cutEndY + cutStartY - 1) / 2][MAP_WALLS_WEST] = (byte) 108;
                        map[cutStartX][(cutEndY + cutStartY - 1) / 2 - 1][MAP_WALLS_WEST] = (byte) 109;
                        map[cutStartX][(cutEndY + cutStartY - 1) / 2 + 2][MAP_OBJECT_BLOCKER] = -1;
                        mapExitX = cutStartX;
                        mapExitY = (cutEndY + cutStartY - 1) / 2 + 1;
                        createDoorTrigger(mapExitX, mapExitY - 1);
                        createDoorTrigger(mapExitX, mapExitY);
                        createDoorTrigger(mapExitX - 1, mapExitY - 1);
                        createDoorTrigger(mapExitX - 1, mapExitY);
                        roomConnectorPoints[numberOfRoomConnections][b2 + 1] = (byte) (((cutEndY + cutStartY - 1) / 2) + 1);
                        roomConnectorPoints[numberOfRoomConnections][b1 + 1] = (byte) (((cutEndY + cutStartY - 1) / 2) + 1);
                    }
                }
            } else {
                // Same layout along a horizontal edge: the north wall layer is used and the
                // doorway shifts along x instead of y.
                roomConnectorPoints[numberOfRoomConnections] = new byte[2 * 2];
                int selection = door * 10 + 6;
                map[(cutEndX + cutStartX - 1) / 2 - 1][cutStartY][MAP_OBJECT_BLOCKER] = -1;
                map[(cutEndX + cutStartX - 1) / 2][cutStartY][MAP_OBJECT_BLOCKER] = -1;
                map[(cutEndX + cutStartX - 1) / 2 + 1][cutStartY][MAP_OBJECT_BLOCKER] = -1;

                roomConnectorPoints[numberOfRoomConnections][b2 + 0] = (byte) ((cutEndX + cutStartX - 1) / 2);
                roomConnectorPoints[numberOfRoomConnections][b2 + 1] = (byte) (cutStartY);
                roomConnectorPoints[numberOfRoomConnections][b1 + 0] = (byte) ((cutEndX + cutStartX - 1) / 2);
                roomConnectorPoints[numberOfRoomConnections][b1 + 1] = (byte) (cutStartY - 1);
                // At y 0 there is no field on the north side to block.
                if (cutStartY > 0) {
                    map[(cutEndX + cutStartX - 1) / 2 - 1][cutStartY - 1][MAP_OBJECT_BLOCKER] = -1;
                    map[(cutEndX + cutStartX - 1) / 2][cutStartY - 1][MAP_OBJECT_BLOCKER] = -1;
                    map[(cutEndX + cutStartX - 1) / 2 + 1][cutStartY - 1][MAP_OBJECT_BLOCKER] = -1;
                }
                if (selection >= 10) {
                    if (exitcon == false) {
                        map[(cutEndX + cutStartX - 1) / 2 + 1][cutStartY][MAP_WALLS_NORTH] = (byte) (selection);
                        map[(cutEndX + cutStartX - 1) / 2][cutStartY][MAP_WALLS_NORTH] = (byte) (selection + 1);
                        map[(cutEndX + cutStartX - 1) / 2 - 1][cutStartY][MAP_WALLS_NORTH] = (byte) (selection + 2);
                        if (alternativeExitcon) {
                            mapExitX = (cutEndX + cutStartX - 1) / 2;
                            mapExitY = cutStartY;
                        }
                    } else {
                        // Exit doorway along a horizontal edge, using the same codes 106 to 109
                        // and shifting the exit, triggers and connector points to centre + 1 along
                        // x.
                        selection = 106;
                        map[(cutEndX + cutStartX - 1) / 2 - 1][cutStartY][MAP_WALLS_NORTH] = (byte) 109;
                        map[(cutEndX + cutStartX - 1) / 2][cutStartY][MAP_WALLS_NORTH] = (byte) 108;
                        map[(cutEndX + cutStartX - 1) / 2 + 1][cutStartY][MAP_WALLS_NORTH] = (byte) 107;
                        map[(cutEndX + cutStartX - 1) / 2 + 2][cutStartY][MAP_WALLS_NORTH] = (byte) (selection);
                        map[(cutEndX + cutStartX - 1) / 2 + 2][cutStartY][MAP_OBJECT_BLOCKER] = -1;
                        mapExitX = (cutEndX + cutStartX - 1) / 2 + 1;
                        mapExitY = cutStartY;
                        createDoorTrigger(mapExitX - 1, mapExitY);
                        createDoorTrigger(mapExitX, mapExitY);
                        createDoorTrigger(mapExitX - 1, mapExitY - 1);
                        createDoorTrigger(mapExitX, mapExitY - 1);
                        roomConnectorPoints[numberOfRoomConnections][b2] = (byte) (((cutEndX + cutStartX - 1) / 2) + 1);
                        roomConnectorPoints[numberOfRoomConnections][b1] = (byte) (((cutEndX + cutStartX - 1) / 2) + 1);
                    }
                }
            }
        }
        numberOfRoomConnections++;
    }

    /**
     * Looks up the connection between two room ids. A match in stored order returns the row index.
     * A reversed match returns row + 128 + s * 256, where s is half the connector array length
     * minus one (1 for the four-byte arrays built here), so row 3 queried backwards gives 3 + 128
     * + 256 = 387. The last matching row wins and -1 means none. A reversed match reads
     * roomConnectorPoints, so that connection needs connector points.
     */
    public static short getConnector(int start, int end) {
        int s;
        short isCon;
        isCon = -1;
        for (int e = 0; e < numberOfRoomConnections; e++) {
            if (roomConnections[e][1 - 1] == start && roomConnections[e][2 - 1] == end) {
                isCon = (short) (e + 0);
            }

            if (roomConnections[e][2 - 1] == start && roomConnections[e][1 - 1] == end) {
                s = roomConnectorPoints[e].length / 2 - 1;
                isCon = (short) (e + 128 + s * 256);
            }
        }

        return isCon;
    }

    /**
     * No bound check. The arrays hold ten entries, and each exit doorway adds four.
     */
    public static void createDoorTrigger(int x, int y) {
        doorTriggerX[doorTriggerCounter] = x;
        doorTriggerY[doorTriggerCounter] = y;
        doorTriggerCounter++;
    }

    /**
     * Sets bestStartingRoomForPath to the neighbour of currentRoom where the shortest connection
     * path to targetRoom begins, with bestRoomPath counting the hops beyond that neighbour. When
     * no path exists they stay -1 and 9999. The two flags allow passing through rooms without the
     * access or possess bit, and excluded rooms are pre-marked as visited. The marks are written
     * by slot e but read through the ids in roomConnections, so room ids must equal their slots.
     */
    public static void findNextRoom(int currentRoom, int targetRoom, boolean mayUsePlayerNoPossess, boolean mayUsePlayerNoAccess) {
        bestRoomPath = 9999;
        bestStartingRoomForPath = -1;

        for (int e = 0; e < numberOfRooms; e++) {
            if ((!hasRoomStyle(e, GameData.ROOM_STYLE_PLAYER_ACCESS) && !mayUsePlayerNoAccess) || (!hasRoomStyle(e, GameData.ROOM_STYLE_PLAYER_POSESS) && !mayUsePlayerNoPossess)) {
                roomMarker[e] = 1;
            } else {
                roomMarker[e] = 0;
            }
        }

        // Each connection touching currentRoom starts its own search with the far room as
        // firstRoom and length 0. Connections into an excluded neighbour are skipped.
        for (int e = 0; e < numberOfRoomConnections; e++) {
            if (roomConnections[e][1 - 1] == currentRoom || roomConnections[e][2 - 1] == currentRoom) {
                if (roomConnections[e][1 - 1] == currentRoom && roomMarker[roomConnections[e][2 - 1]] == 0) {
                    findNextRoomRec(0, roomConnections[e][2 - 1], roomConnections[e][1 - 1], roomConnections[e][2 - 1], targetRoom, roomMarker);
                }
                if (roomConnections[e][2 - 1] == currentRoom && roomMarker[roomConnections[e][1 - 1]] == 0) {
                    findNextRoomRec(0, roomConnections[e][1 - 1], roomConnections[e][2 - 1], roomConnections[e][1 - 1], targetRoom, roomMarker);
                }
            }
        }

    }

    /**
     * Depth-first search over simple paths. roomFrom stays marked while its branches run and is
     * unmarked on return, so other branches may pass through it again and the true shortest path
     * is found, at a cost that grows quickly with the number of connections. Example A-B-C with
     * target C: from A, the call for B recurses to C with length 1 and records bestRoomPath 1 with
     * bestStartingRoomForPath B.
     */
    public static void findNextRoomRec(int pathlength, int firstRoom, int roomFrom, int roomTo, int lastRoom, byte[] roomM) {

        roomM[roomFrom] = 1;
        if (roomTo == lastRoom) {
            if (pathlength < bestRoomPath) {
                bestRoomPath = pathlength;
                bestStartingRoomForPath = firstRoom;
            }
        } else {
            for (int e = 0; e < numberOfRoomConnections; e++) {
                if (roomConnections[e][1 - 1] == roomTo || roomConnections[e][2 - 1] == roomTo) {
                    if (roomConnections[e][1 - 1] == roomTo && roomM[roomConnections[e][2 - 1]] == 0) {
                        findNextRoomRec(pathlength + 1, firstRoom, roomTo, roomConnections[e][2 - 1], lastRoom, roomM);
                    }
                    if (roomConnections[e][2 - 1] == roomTo && roomM[roomConnections[e][1 - 1]] == 0) {
                        findNextRoomRec(pathlength + 1, firstRoom, roomTo, roomConnections[e][1 - 1], lastRoom, roomM);
                    }
                }
            }
        }

        roomM[roomFrom] = 0;
    }

    /**
     * Rectangles are half-open, so a field on a room's end row or column belongs to the next room.
     * Returns the id in column 0 of the first slot containing the point, or -1 when no room does.
     */
    public static byte coordIsInRoom(int x, int y) {
        byte room;
        room = -1;
        for (int e = 0; e < numberOfRooms; e++) {

            if (x >= rooms[e][1] && y >= rooms[e][2]) {
                if (x < rooms[e][3] && y < rooms[e][4]) {
                    room = rooms[e][0];
                    // Ends the loop at the first match.
                    e = numberOfRooms;
                }
            }
        }
        return room;
    }

    /**
     * Appends a room slot, sets its style bits, and writes the floor tile, availability and the
     * optional north and west wall tiles for every field in the rectangle. Game.area must already
     * select the graphic set. price is stored as a byte, so values outside -128 to 127 wrap.
     */
    public static void createRoom(int roomID, int startX, int startY, int width, int height, int floorLookup, int wallsLookup, boolean northwall, boolean westwall, boolean isAvailable, boolean isPlayerArea, int price) {
        int x = 0, y = 0;
        int walls;
        boolean isSpecialRoom;
        byte selection, floor;
        int totalTiles = 5;

        rooms[numberOfRooms][0] = (byte) roomID;
        rooms[numberOfRooms][1] = (byte) startX;
        rooms[numberOfRooms][2] = (byte) startY;
        rooms[numberOfRooms][3] = (byte) (startX + width);
        rooms[numberOfRooms][4] = (byte) (startY + height);
        rooms[numberOfRooms][5] = (byte) (price);
        if (isPlayerArea) {
            setRoomStyle(numberOfRooms, ROOM_STYLE_PLAYER_ACCESS);
        }
        if (isAvailable) {
            setRoomStyle(numberOfRooms, ROOM_STYLE_PLAYER_POSESS);
        }

        numberOfRooms++;
        // Normal wall sets reduce the graphic set entry to 1 to 6 via (v - 1) % 6 + 1, so 8 gives
        // 2. OUTSIDE_WALL takes the set's last entry unreduced.
        if (wallsLookup != OUTSIDE_WALL) {
            walls = (DesignGameData.graphicSets[Game.area][1][wallsLookup - 1] - 1) % 6 + 1;
        } else {
            walls = DesignGameData.graphicSets[Game.area][1][DesignGameData.graphicSets[Game.area][1].length - 1];
        }
        // Floors reduce to 1 to 5 the same way, so 7 gives 2. Custom rooms store floor 0 and set
        // column 6 to 0 instead of 1.
        if (floorLookup < SPECIAL_ROOM) {
            rooms[numberOfRooms - 1][7] = (byte) ((DesignGameData.graphicSets[Game.area][0][floorLookup - 1] - 1) % 5 + 1);
            isSpecialRoom = false;
        } else {
            rooms[numberOfRooms - 1][7] = 0;
            isSpecialRoom = true;
        }
        // x is declared outside the loops and reset after each row, so every row starts again at
        // column 0.
        for (; y < height; y++) {
            for (; x < width; x++) {
                if (!isSpecialRoom) {
                    floor = rooms[numberOfRooms - 1][7];
                    selection = (byte) (floor * 10);
                    selection += Util.random(totalTiles - 2);
                    rooms[numberOfRooms - 1][6] = 1;
                } else {
                    selection = createCustomRoom(floorLookup - SPECIAL_ROOM, x, y, width, height);
                    rooms[numberOfRooms - 1][6] = 0;
                }

                map[startX + x][startY + y][MAP_FLOOR] = selection;
                if (isAvailable) {
                    setMapAvailable(startX + x, startY + y);
                } else {
                    removeMapAvailable(startX + x, startY + y);
                }

                // North wall row. The first field gets walls * 10 + 5 and the last walls * 10 + 0,
                // because the expression reduces to 5 - 5 when x is width - 1. The fields between
                // get walls * 10 + 1 + Util.random(4). With walls 2 the two ends are 25 and 20. A
                // room one field wide gets only the first-field code.
                if ((y == 0) && northwall) {
                    selection = (byte) (walls * 10);
                    if (x < 1) {
                        selection += (totalTiles - x);
                    } else if (x >= width - 1) {
                        selection += (totalTiles - (1 - (width - x) + 1 + 4));
                    } else {
                        selection += Util.random(4) + 1;
                    }
                    map[startX + x][startY + y][MAP_WALLS_NORTH] = selection;
                }
                // The same rule down the west column, with y and height in place of x and width.
                if ((x == 0) && westwall) {
                    selection = (byte) (walls * 10);
                    if (y < 1) {
                        selection += (totalTiles - y);
                    } else if (y >= height - 1) {
                        selection += (totalTiles - (1 - (height - y) + 1 + 4));
                    } else {
                        selection += Util.random(4) + 1;
                    }
                    map[startX + x][startY + y][MAP_WALLS_WEST] = selection;
                }
            }
            x = 0;
        }

    }

    /**
     * Returns the floor code for field (x, y) of a custom room of the given style. Every field
     * starts at 92 + Util.random(3), and each later matching rule overwrites the earlier ones, so
     * the order of the checks decides the result. 90 equals FLOOR_TILE_OUTSIDE, and 91 is
     * FLOOR_TILE_OUTSIDE + 1, the code shapenMap reshapes.
     */
    public static byte createCustomRoom(int style, int x, int y, int width, int height) {
        byte buildItem;
        int totalTiles = 5;

        buildItem = (byte) (92 + Util.random(totalTiles - 2));
        // Style 1: the first two and last three columns get 91 + Util.random(1). The central half
        // of the columns then becomes 90, with 108 on every even row of column width / 2 - 1. For
        // width 12 the edge columns are 0, 1, 9, 10 and 11, columns 3 to 8 become 90, and column 5
        // carries the 108 codes.
        if (style == 1) {
            if (x == width - 3 || x == width - 2 || x == width - 1 || x == 1 || x == 0) {
                buildItem = (byte) (91 + Util.random(1));
            }
            if (x >= width / 4 && x < width * 3 / 4) {
                buildItem = 90;
                if (x == width / 2 - 1 && y % 2 == 0) {
                    buildItem = 108;
                }
            }
        }
        // Style 2 puts the 91 codes on rows 1 and 2, and style 5 on rows 3 and 4. Style 3 keeps
        // the default fill.
        if (style == 2) {
            if (y == 1 || y == 2) {
                buildItem = (byte) (91 + Util.random(1));
            }
        }
        if (style == 5) {
            if (y == 3 || y == 4) {
                buildItem = (byte) (91 + Util.random(1));
            }
        }
        if (style == 3) {
            buildItem = (byte) (92 + Util.random(totalTiles - 2));
        }
        // Style 4: rows 1 and 2 right of column 2, plus columns 1 and 2 on every row. && binds
        // tighter than ||.
        if (style == 4) {
            if ((y == 1 || y == 2) && x > 2 || (x == 1 || x == 2)) {
                buildItem = (byte) (91 + Util.random(1));
            }
        }
        // Style 6 is style 4 with rows and columns swapped.
        if (style == 6) {
            if ((x == 1 || x == 2) && y > 2 || (y == 1 || y == 2)) {
                buildItem = (byte) (91 + Util.random(1));
            }
        }
        // Style 17 is style 1 turned: the bands run along rows, and the marker is 107 on every
        // even column of row height / 2 - 1.
        if (style == 17) {
            if (y == height - 3 || y == height - 2 || y == height - 1 || y == 1 || y == 0) {
                buildItem = (byte) (91 + Util.random(1));
            }
            if (y >= height / 4 && y < height * 3 / 4) {
                buildItem = 90;
                if (y == height / 2 - 1 && x % 2 == 0) {
                    buildItem = 107;
                }
            }
        }
        // Style 18 uses only the two columns width - 3 and width - 2.
        if (style == 18) {
            if (x == width - 2 || x == width - 3) {
                buildItem = (byte) (91 + Util.random(1));
            }
        }
        // Style 33 overlays both orientations. Where the central bands cross, the row rule runs
        // last and decides between 90 and 107.
        if (style == 33) {
            if (x == width - 3 || x == width - 2 || x == width - 1 || x == 1 || x == 0) {
                buildItem = (byte) (91 + Util.random(1));
            }
            if (y == height - 3 || y == height - 2 || y == height - 1 || y == 1 || y == 0) {
                buildItem = (byte) (91 + Util.random(1));
            }
            if (x >= width / 4 && x < width * 3 / 4) {
                buildItem = 90;
                if (x == width / 2 - 1 && y % 2 == 0) {
                    buildItem = 108;
                }
            }
            if (y >= height / 4 && y < height * 3 / 4) {
                buildItem = 90;
                if (y == height / 2 - 1 && x % 2 == 0) {
                    buildItem = 107;
                }
            }
        }
        // Styles from 40 repeat the crossing but trim the bands. By default each band covers only
        // the central half of the other axis. Styles 40 to 43 extend two arms to the edges: 40 to
        // the top and left, 41 to the top and right, 42 to the left and bottom, 43 to the right
        // and bottom. Marker codes appear only on the half of each band toward its extended side.
        // A style above 43 keeps only the central square.
        if (style >= 40) {
            int cutLeft = width / 4, cutRight = width * 3 / 4;
            int cutDown = height * 3 / 4, cutUp = height / 4;
            int streetMarkerMinX = 0, streetMarkerMaxX = width, streetMarkerMinY = 0, streetMarkerMaxY = height;

            if (style == 40) {
                cutLeft = 0;
                cutUp = 0;
                streetMarkerMaxX = width / 2 - 1;
                streetMarkerMaxY = height / 2 - 1;
            }
            if (style == 41) {
                cutRight = width;
                cutUp = 0;
                streetMarkerMinX = width / 2 - 1;
                streetMarkerMaxY = height / 2 - 1;
            }
            if (style == 42) {
                cutLeft = 0;
                cutDown = height;
                streetMarkerMaxX = width / 2 - 1;
                streetMarkerMinY = height / 2 - 1;
            }
            if (style == 43) {
                cutRight = width;
                cutDown = height;
                streetMarkerMinX = width / 2 - 1;
                streetMarkerMinY = height / 2 - 1;
            }
            if (x == width - 3 || x == width - 2 || x == width - 1 || x == 1 || x == 0) {
                buildItem = (byte) (91 + Util.random(1));
            }
            if (y == height - 3 || y == height - 2 || y == height - 1 || y == 1 || y == 0) {
                buildItem = (byte) (91 + Util.random(1));
            }
            if (x >= width / 4 && x < width * 3 / 4 && y >= cutUp && y < cutDown) {
                buildItem = 90;
                if (x == width / 2 - 1 && y % 2 == 0 && y >= streetMarkerMinY && y <= streetMarkerMaxY) {
                    buildItem = 108;
                }
            }
            if (y >= height / 4 && y < height * 3 / 4 && x >= cutLeft && x < cutRight) {
                buildItem = 90;
                if (y == height / 2 - 1 && x % 2 == 0 && x >= streetMarkerMinX && x <= streetMarkerMaxX) {
                    buildItem = 107;
                }
            }
        }
        return buildItem;
    }

    /**
     * Reshapes outdoor tiles in three passes over the floor layer, looking only at tiles that are
     * exactly 91. Changes are made in place, so a tile rewritten earlier no longer counts as 91
     * for its neighbours later in the same pass, which makes the pass order significant. Tiles of
     * 92 and above are never touched.
     */
    public static void shapenMap() {

        for (int x = 0; x < mapWidth; x++) {
            for (int y = 0; y < mapHeight; y++) {
                // First pass. A 91 tile whose two orthogonal neighbours toward one diagonal are
                // also 91, and whose diagonal neighbour is 90, gets a corner code: diagonal (x+1,
                // y+1) gives 104, (x-1, y-1) gives 106, (x-1, y+1) gives 105, (x+1, y-1) gives
                // 103. A later match overrides an earlier one.
                if (map[x][y][MAP_FLOOR] == FLOOR_TILE_OUTSIDE + 1) {
                    if (y < mapHeight - 1 && x < mapWidth - 1) {
                        if (map[x][y + 1][MAP_FLOOR] == FLOOR_TILE_OUTSIDE + 1) {
                            if (map[x + 1][y][MAP_FLOOR] == FLOOR_TILE_OUTSIDE + 1) {
                                if (map[x + 1][y + 1][MAP_FLOOR] == FLOOR_TILE_OUTSIDE) {
                                    map[x][y][MAP_FLOOR] = FLOOR_TILE_OUTSIDE + 14;
                                }
                            }
                        }
                    }
                    if (y > 0 && x > 0) {
                        if (map[x][y - 1][MAP_FLOOR] == FLOOR_TILE_OUTSIDE + 1) {
                            if (map[x - 1][y][MAP_FLOOR] == FLOOR_TILE_OUTSIDE + 1) {
                                if (map[x - 1][y - 1][MAP_FLOOR] == FLOOR_TILE_OUTSIDE) {
                                    map[x][y][MAP_FLOOR] = FLOOR_TILE_OUTSIDE + 16;
                                }
                            }
                        }
                    }
                    if (y < mapHeight - 1 && x > 0) {
                        if (map[x][y + 1][MAP_FLOOR] == FLOOR_TILE_OUTSIDE + 1) {
                            if (map[x - 1][y][MAP_FLOOR] == FLOOR_TILE_OUTSIDE + 1) {
                                if (map[x - 1][y + 1][MAP_FLOOR] == FLOOR_TILE_OUTSIDE) {
                                    map[x][y][MAP_FLOOR] = FLOOR_TILE_OUTSIDE + 15;
                                }
                            }
                        }
                    }
                    if (y > 0 && x < mapWidth - 1) {
                        if (map[x][y - 1][MAP_FLOOR] == FLOOR_TILE_OUTSIDE + 1) {
                            if (map[x + 1][y][MAP_FLOOR] == FLOOR_TILE_OUTSIDE + 1) {
                                if (map[x + 1][y - 1][MAP_FLOOR] == FLOOR_TILE_OUTSIDE) {
                                    map[x][y][MAP_FLOOR] = FLOOR_TILE_OUTSIDE + 13;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Second pass. A 91 tile with 90 on two perpendicular sides gets 99 to 102: (x-1, y+1)
        // sides 99, (x+1, y+1) sides 102, (x+1, y-1) sides 101, (x-1, y-1) sides 100.
        for (int x = 0; x < mapWidth; x++) {
            for (int y = 0; y < mapHeight; y++) {
                if (map[x][y][MAP_FLOOR] == FLOOR_TILE_OUTSIDE + 1) {
                    boolean foundOne = false;
                    if (x > 0 && y < mapHeight - 1) {
                        if (map[x - 1][y][MAP_FLOOR] == FLOOR_TILE_OUTSIDE) {
                            if (map[x][y + 1][MAP_FLOOR] == FLOOR_TILE_OUTSIDE) {
                                map[x][y][MAP_FLOOR] = FLOOR_TILE_OUTSIDE + 9;
                                foundOne = true;
                            }
                        }
                    }
                    if (x < mapWidth - 1 && y < mapHeight - 1) {
                        if (map[x + 1][y][MAP_FLOOR] == FLOOR_TILE_OUTSIDE) {
                            if (map[x][y + 1][MAP_FLOOR] == FLOOR_TILE_OUTSIDE) {
                                map[x][y][MAP_FLOOR] = FLOOR_TILE_OUTSIDE + 12;
                                foundOne = true;
                            }
                        }
                    }
                    if (x < mapWidth - 1 && y > 0) {
                        if (map[x + 1][y][MAP_FLOOR] == FLOOR_TILE_OUTSIDE) {
                            if (map[x][y - 1][MAP_FLOOR] == FLOOR_TILE_OUTSIDE) {
                                map[x][y][MAP_FLOOR] = FLOOR_TILE_OUTSIDE + 11;
                                foundOne = true;
                            }
                        }
                    }
                    if (x > 0 && y > 0) {
                        if (map[x - 1][y][MAP_FLOOR] == FLOOR_TILE_OUTSIDE) {
                            if (map[x][y - 1][MAP_FLOOR] == FLOOR_TILE_OUTSIDE) {
                                map[x][y][MAP_FLOOR] = FLOOR_TILE_OUTSIDE + 10;
                                foundOne = true;
                            }
                        }
                    }
                    // With no such pair, a single 90 neighbour picks the code by side, and the
                    // last matching side wins: y + 1 gives 98, y - 1 gives 96, x + 1 gives 97, x -
                    // 1 gives 95.
                    if (!foundOne) {
                        if (y < mapHeight - 1) {
                            if (map[x][y + 1][MAP_FLOOR] == FLOOR_TILE_OUTSIDE) {
                                map[x][y][MAP_FLOOR] = FLOOR_TILE_OUTSIDE + 8;
                            }
                        }
                        if (y > 0) {
                            if (map[x][y - 1][MAP_FLOOR] == FLOOR_TILE_OUTSIDE) {
                                map[x][y][MAP_FLOOR] = FLOOR_TILE_OUTSIDE + 6;
                            }
                        }
                        if (x < mapWidth - 1) {
                            if (map[x + 1][y][MAP_FLOOR] == FLOOR_TILE_OUTSIDE) {
                                map[x][y][MAP_FLOOR] = FLOOR_TILE_OUTSIDE + 7;
                            }
                        }
                        if (x > 0) {
                            if (map[x - 1][y][MAP_FLOOR] == FLOOR_TILE_OUTSIDE) {
                                map[x][y][MAP_FLOOR] = FLOOR_TILE_OUTSIDE + 5;
                            }
                        }
                    }
                }
            }
        }
        // Third pass. A remaining 91 tile next to a floor below 90 gets a border code from
        // FLOOR_TILE_OUTSIDE_FLARE: 110 to 113 for an orthogonal neighbour, else 114 to 117 for a
        // diagonal one. A tile in 110 to 113 with two perpendicular low neighbours is then
        // upgraded to 118 to 121.
        for (int x = 0; x < mapWidth; x++) {
            for (int y = 0; y < mapHeight; y++) {
                if (map[x][y][MAP_FLOOR] == FLOOR_TILE_OUTSIDE + 1) {
                    if (y > 0) {
                        if (map[x][y - 1][MAP_FLOOR] < FLOOR_TILE_OUTSIDE) {
                            map[x][y][MAP_FLOOR] = FLOOR_TILE_OUTSIDE_FLARE + 3;
                        }
                    }
                    if (y < mapHeight - 1) {
                        if (map[x][y + 1][MAP_FLOOR] < FLOOR_TILE_OUTSIDE) {
                            map[x][y][MAP_FLOOR] = FLOOR_TILE_OUTSIDE_FLARE + 1;
                        }
                    }
                    if (x > 0) {
                        if (map[x - 1][y][MAP_FLOOR] < FLOOR_TILE_OUTSIDE) {
                            map[x][y][MAP_FLOOR] = FLOOR_TILE_OUTSIDE_FLARE + 2;
                        }
                    }
                    if (x < mapWidth - 1) {
                        if (map[x + 1][y][MAP_FLOOR] < FLOOR_TILE_OUTSIDE) {
                            map[x][y][MAP_FLOOR] = FLOOR_TILE_OUTSIDE_FLARE;
                        }
                    }
                }
                // Runs only for tiles the orthogonal checks left at 91, so diagonal codes never
                // replace a side code.
                if (map[x][y][MAP_FLOOR] == FLOOR_TILE_OUTSIDE + 1) {
                    if (y > 0 && x > 0) {
                        if (map[x - 1][y - 1][MAP_FLOOR] < FLOOR_TILE_OUTSIDE) {
                            map[x][y][MAP_FLOOR] = FLOOR_TILE_OUTSIDE_FLARE + 7;
                        }
                    }
                    if (y < mapHeight - 1 && x > 0) {
                        if (map[x - 1][y + 1][MAP_FLOOR] < FLOOR_TILE_OUTSIDE) {
                            map[x][y][MAP_FLOOR] = FLOOR_TILE_OUTSIDE_FLARE + 6;
                        }
                    }
                    if (y > 0 && x < mapWidth - 1) {
                        if (map[x + 1][y - 1][MAP_FLOOR] < FLOOR_TILE_OUTSIDE) {
                            map[x][y][MAP_FLOOR] = FLOOR_TILE_OUTSIDE_FLARE + 4;
                        }
                    }
                    if (y < mapHeight - 1 && x < mapWidth - 1) {
                        if (map[x + 1][y + 1][MAP_FLOOR] < FLOOR_TILE_OUTSIDE) {
                            map[x][y][MAP_FLOOR] = FLOOR_TILE_OUTSIDE_FLARE + 5;
                        }
                    }
                }
                // Also applies to a tile that received its side code in this same iteration.
                if (map[x][y][MAP_FLOOR] >= FLOOR_TILE_OUTSIDE_FLARE && map[x][y][MAP_FLOOR] < FLOOR_TILE_OUTSIDE_FLARE + 4) {
                    if (y > 0 && x > 0) {
                        if (map[x - 1][y][MAP_FLOOR] < FLOOR_TILE_OUTSIDE && map[x][y - 1][MAP_FLOOR] < FLOOR_TILE_OUTSIDE) {
                            map[x][y][MAP_FLOOR] = FLOOR_TILE_OUTSIDE_FLARE + 9;
                        }
                    }
                    if (y < mapHeight - 1 && x > 0) {
                        if (map[x - 1][y][MAP_FLOOR] < FLOOR_TILE_OUTSIDE && map[x][y + 1][MAP_FLOOR] < FLOOR_TILE_OUTSIDE) {
                            map[x][y][MAP_FLOOR] = FLOOR_TILE_OUTSIDE_FLARE + 8;
                        }
                    }
                    if (y > 0 && x < mapWidth - 1) {
                        if (map[x + 1][y][MAP_FLOOR] < FLOOR_TILE_OUTSIDE && map[x][y - 1][MAP_FLOOR] < FLOOR_TILE_OUTSIDE) {
                            map[x][y][MAP_FLOOR] = FLOOR_TILE_OUTSIDE_FLARE + 10;
                        }
                    }
                    if (y < mapHeight - 1 && x < mapWidth - 1) {
                        if (map[x + 1][y][MAP_FLOOR] < FLOOR_TILE_OUTSIDE && map[x][y + 1][MAP_FLOOR] < FLOOR_TILE_OUTSIDE) {
                            map[x][y][MAP_FLOOR] = FLOOR_TILE_OUTSIDE_FLARE + 11;
                        }
                    }
                }

            }
        }
    }

    /**
     * Builds the special fields of type obj relative to its base. First comes a run of column 23
     * fields starting at (column 19, column 20), stepping along x when the type is wider (column
     * 0) than deep (column 1) and along y otherwise. Then comes one single field at (column 21,
     * column 22). Each group is skipped when its start is (0, 0). Example: start (0, 2), count 3
     * and a 3 by 2 type give (0,2), (1,2), (2,2).
     */
    public static int determineBlockerList(int obj) {
        int x, y;
        int numberOfBlockers = 0;

        if (DesignGameData.objectTypeList[obj][19] != 0 || DesignGameData.objectTypeList[obj][20] != 0) {
            x = DesignGameData.objectTypeList[obj][19];
            y = DesignGameData.objectTypeList[obj][20];
            for (int e = 0; e < DesignGameData.objectTypeList[obj][23]; e++) {
                blockedFieldsX[numberOfBlockers] = x;
                blockedFieldsY[numberOfBlockers] = y;
                if (DesignGameData.objectTypeList[obj][0] > DesignGameData.objectTypeList[obj][1]) {
                    x++;
                } else {
                    y++;
                }
                numberOfBlockers++;
            }
        }
        if (DesignGameData.objectTypeList[obj][21] != 0 || DesignGameData.objectTypeList[obj][22] != 0) {
            blockedFieldsX[numberOfBlockers] = DesignGameData.objectTypeList[obj][21];
            blockedFieldsY[numberOfBlockers] = DesignGameData.objectTypeList[obj][22];
            numberOfBlockers++;
        }

        // An odd Game.placingObjectOrientation swaps x and y, turning (0,2), (1,2), (2,2) into
        // (2,0), (2,1), (2,2). Callers must set the orientation before calling.
        if (Game.placingObjectOrientation % 2 == 1) {
            for (int e = 0; e < numberOfBlockers; e++) {
                int i = blockedFieldsX[e];
                blockedFieldsX[e] = blockedFieldsY[e];
                blockedFieldsY[e] = i;
            }
        }

        return numberOfBlockers;
    }

    /**
     * Sets the placeable bit on every base field where type obj fits at
     * Game.placingObjectOrientation, sets the required-field bit on each field its footprint would
     * cover, and counts the bases in numberOfPlaceableFields. The blocker list holds the special
     * fields, then the footprint, then the one-field ring around it. Entries below
     * numberOfRegularBlockers must lie inside the map and be free, while ring fields only need to
     * be unreserved. Odd orientations swap the type's width and depth.
     */
    public static void markPlaceablesForObject(int obj, boolean onlyAtWall) {
        int selectionWidth, selectionHeight;
        int xnew, ynew;
        boolean isGroundObject;
        numberOfPlaceableFields = 0;
        numberOfBlockers = 0;

        int numberOfSpecialBlockers = determineBlockerList(obj);

        if (Game.placingObjectOrientation % 2 == 0) {
            selectionWidth = DesignGameData.objectTypeList[obj][0];
            selectionHeight = DesignGameData.objectTypeList[obj][1];
        } else {
            selectionWidth = DesignGameData.objectTypeList[obj][1];
            selectionHeight = DesignGameData.objectTypeList[obj][0];
        }

        numberOfBlockers = numberOfSpecialBlockers;
        Game.selectionWidth = selectionWidth;
        Game.selectionHeight = selectionHeight;
        // Footprint offsets, appended after the special fields.
        for (int y = 0; y < selectionHeight; y++) {
            for (int x = 0; x < selectionWidth; x++) {
                blockedFieldsX[numberOfBlockers] = x;
                blockedFieldsY[numberOfBlockers] = y;
                numberOfBlockers++;
            }
        }
        int numberOfRegularBlockers = numberOfBlockers;
        // Ring offsets one field outside the footprint, appended last.
        for (int y = -1; y < selectionHeight + 1; y++) {
            for (int x = -1; x < selectionWidth + 1; x++) {
                if (y == -1 || y == selectionHeight || x == -1 || x == selectionWidth) {
                    blockedFieldsX[numberOfBlockers] = x;
                    blockedFieldsY[numberOfBlockers] = y;
                    numberOfBlockers++;
                }
            }
        }

        // Outer loop runs over the base x position, inner loop over the base y position
        for (int y = 0; y <= mapWidth - selectionWidth; y++) {
            // The loop variables are swapped, so the call below passes x first as coordIsInRoom
            // expects.
            for (int x = 0; x <= mapHeight - selectionHeight; x++) {
                boolean canPlace = true;
                byte baseRoom = coordIsInRoom(y, x);
                for (int e = 0; e < numberOfBlockers; e++) {
                    xnew = y + blockedFieldsX[e];
                    ynew = x + blockedFieldsY[e];
                    if (xnew >= 0 && ynew >= 0 && xnew < mapWidth && ynew < mapHeight) {
                        // A special or footprint field fails when it is unavailable, occupied,
                        // carries a negative blocker value, or is cut by a wall inside the
                        // footprint (a north wall below the first row, or a west wall right of the
                        // first column). Walls along the footprint's own top and left edge are
                        // allowed.
                        if (e < numberOfRegularBlockers) {
                            if (!isMapAvailable(xnew, ynew) || map[xnew][ynew][MAP_OBJECTS] > 0 || map[xnew][ynew][MAP_OBJECT_BLOCKER] < 0) {
                                canPlace = false;
                            } else {
                                if (map[xnew][ynew][MAP_WALLS_NORTH] > 0 && ynew > x) {
                                    canPlace = false;
                                }
                                if (map[xnew][ynew][MAP_WALLS_WEST] > 0 && xnew > y) {
                                    canPlace = false;
                                }
                            }
                            // Special fields must also lie in the same room as the base field.
                            if (e < numberOfSpecialBlockers && baseRoom != coordIsInRoom(xnew, ynew)) {
                                canPlace = false;
                            }
                            // Floor codes from NON_PLACEABLE up, such as custom room and outdoor
                            // tiles, reject the base.
                            if (map[xnew][ynew][MAP_FLOOR] >= NON_PLACEABLE) {
                                canPlace = false;
                            }
                        } else {
                            // A ring field refuses placement only when its blocker value has
                            // reached -10 or lower within the same room. createObjectsOnMap
                            // subtracts 10 where a special field of another object lies. Ring
                            // fields outside the map are ignored.
                            if (map[xnew][ynew][MAP_OBJECT_BLOCKER] <= -10 && baseRoom == coordIsInRoom(xnew, ynew)) {
                                canPlace = false;
                            }
                        }
                    } else {
                        // Any special or footprint field outside the map rejects the base.
                        if (e < numberOfRegularBlockers) {
                            canPlace = false;
                        }
                    }
                }

                // Wall-only objects need a wall along one edge: orientation 0 needs a west wall on
                // every row of the left column, and orientation 1 needs a north wall along the top
                // row. Other orientations get no wall check here.
                if (onlyAtWall && canPlace) {
                    if (Game.placingObjectOrientation == 0) {
                        for (int i = 0; i < selectionHeight; i++) {
                            if (getMapWallWest(y, x + i) == 0) {
                                canPlace = false;
                            }
                        }
                    }
                    if (Game.placingObjectOrientation == 1) {
                        for (int i = 0; i < selectionWidth; i++) {
                            if (getMapWallNorth(y + i, x) == 0) {
                                canPlace = false;
                            }
                        }
                    }
                }

                // Rejects a footprint squeezed between walls on two opposite sides unless a third
                // side also has a wall. The east and south checks read the spare column and row of
                // map when the footprint touches the right or bottom edge.
                boolean northAtWall = false;
                boolean southAtWall = false;
                boolean westAtWall = false;
                boolean eastAtWall = false;
                if (canPlace) {
                    if (getMapWallWest(y, x) > 0) {
                        westAtWall = true;
                    }
                    if (getMapWallWest(y + selectionWidth, x) > 0) {
                        eastAtWall = true;
                    }
                    if (getMapWallNorth(y, x) > 0) {
                        northAtWall = true;
                    }
                    if (getMapWallNorth(y, x + selectionHeight) > 0) {
                        southAtWall = true;
                    }

                    //Object is inbetween two walls
                    if (westAtWall && eastAtWall) {
                        if (!northAtWall && !southAtWall) {
                            canPlace = false;
                        }
                    }
                    if (northAtWall && southAtWall) {
                        if (!westAtWall && !eastAtWall) {
                            canPlace = false;
                        }
                    }
                }

                // Each accepted base counts once, however many footprint fields it marks.
                if (canPlace) {
                    setMapPlaceable(y, x);
                    for (int xx = 0; xx < selectionWidth; xx++) {
                        for (int yy = 0; yy < selectionHeight; yy++) {
                            xnew = y + xx;
                            ynew = x + yy;
                            if (xnew >= 0 && ynew >= 0 && xnew < mapWidth && ynew < mapHeight) {
                                setMapPlaceableRequiredField(xnew, ynew);
                            }
                        }
                    }
                    numberOfPlaceableFields++;
                }
            }
        }

        if (DesignGameData.objectTypeList[obj][2] == 0) {
            isGroundObject = true;
        } else {
            isGroundObject = false;
        }

        // For types whose column 2 is nonzero, each active person among the first 35 in
        // MovingObjects.people (entry 0 nonzero, position in entries 1 and 2) removes every base
        // whose footprint would cover that person's field. Such an object therefore cannot be
        // placed over a person.
        if (!isGroundObject) {
            for (int e = 0; e < 35; e++) {
                for (int y = 0; y < selectionWidth; y++) {
                    for (int x = 0; x < selectionHeight; x++) {
                        if (MovingObjects.people[e][0] != 0) {
                            if (removeMapPlaceable(MovingObjects.people[e][1] - y, MovingObjects.people[e][2] - x)) {
                                numberOfPlaceableFields--;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes type selection at base (xpos, ypos) when the footprint fits the map and the base
     * carries the placeable bit, or unconditionally with onlyObjectSelf, and returns whether it
     * wrote. Footprint fields receive consecutive codes from ListControl.startIndexList[selection]
     * row by row: start 20 on a 2 by 2 footprint gives 20 and 21 on the first row and 22 and 23 on
     * the second. Unless onlyObjectSelf is set, ring fields not cut off by a wall have their
     * blocker value lowered.
     */
    public static boolean createObjectsOnMap(int xpos, int ypos, int selection, boolean onlyObjectSelf, boolean showBlockedFields) {
        int x, y, e;
        int selectionWidth, selectionHeight;
        int selectionStartIndex;
        boolean placingPossible;
        placingPossible = false;

        int numberOfBlockers = determineBlockerList(selection);
        // With showBlockedFields, the count of special fields is handed to DrawFunctions;
        // otherwise 0 is set.
        if (showBlockedFields) {
            DrawFunctions.showNumberOfBlockedFields = numberOfBlockers;
        } else {
            DrawFunctions.showNumberOfBlockedFields = 0;
        }

        if (Game.placingObjectOrientation % 2 == 0) {
            selectionWidth = DesignGameData.objectTypeList[selection][0];
            selectionHeight = DesignGameData.objectTypeList[selection][1];
        } else {
            selectionWidth = DesignGameData.objectTypeList[selection][1];
            selectionHeight = DesignGameData.objectTypeList[selection][0];
        }

        selectionStartIndex = ListControl.startIndexList[selection];

        // A column 2 equal to 1 makes the footprint unwalkable; any other value leaves it
        // walkable.
        boolean isBlocking = false;
        if (DesignGameData.objectTypeList[selection][2] == 1) {
            isBlocking = true;
        }
        byte selectionValue = (byte) selectionStartIndex;

        // The base must lie within the map and the whole footprint must fit; otherwise nothing is
        // written and false is returned.
        if (xpos >= 0 && ypos >= 0 && ypos <= mapHeight - selectionHeight && xpos <= mapWidth - selectionWidth) {
            if (isMapPlaceable(xpos, ypos) || onlyObjectSelf) {
                placingPossible = true;
                for (y = ypos - 1; y < ypos + selectionHeight + 1; y++) {
                    for (x = xpos - 1; x < xpos + selectionWidth + 1; x++) {
                        // Footprint field: the object code, a cleared id with base and bottom bits
                        // off, walkability, and the current orientation.
                        if (x >= xpos && x < xpos + selectionWidth && y >= ypos && y < ypos + selectionHeight) {
                            map[x][y][MAP_OBJECTS] = selectionValue;
                            selectionValue++;
                            setMapObjectID(x, y, -1, false, false);
                            if (isBlocking) {
                                setMapUnwalkable(x, y);
                            } else {
                                setMapWalkable(x, y);
                            }
                            setMapObjectOrientation(x, y, Game.placingObjectOrientation);
                        } else if (!onlyObjectSelf && x >= 0 && y >= 0 && x < mapWidth && y < mapHeight) {
                            // Ring field weight: 1 by default, 10 where one of the object's
                            // special fields falls on the ring. Special fields beyond the ring are
                            // not visited here.
                            int value = 1;
                            for (e = 0; e < numberOfBlockers; e++) {
                                if (x == blockedFieldsX[e] + xpos && y == blockedFieldsY[e] + ypos) {
                                    value = 10;
                                }
                            }
                            // Each of the eight ring positions tests the wall between it and the
                            // object. The west side checks a west wall on the field east of it,
                            // and the north side a north wall on the field south of it. The east
                            // and south sides check their own walls, and corners check both. Only
                            // values at zero or below are lowered, so positive blocker values are
                            // never changed.
                            if (x < xpos && y >= ypos && y < ypos + selectionHeight) {
                                if (map[x + 1][y][MAP_WALLS_WEST] == 0) {
                                    if (map[x][y][MAP_OBJECT_BLOCKER] <= 0) {
                                        map[x][y][MAP_OBJECT_BLOCKER] -= value;
                                    }
                                }
                            }
                            if (x < xpos && y < ypos) {
                                if (map[x + 1][y][MAP_WALLS_WEST] == 0) {
                                    if (map[x][y + 1][MAP_WALLS_NORTH] == 0) {
                                        if (map[x][y][MAP_OBJECT_BLOCKER] <= 0) {
                                            map[x][y][MAP_OBJECT_BLOCKER] -= value;
                                        }
                                    }
                                }
                            }
                            if (x < xpos && y >= ypos + selectionHeight) {
                                if (map[x + 1][y][MAP_WALLS_WEST] == 0) {
                                    if (map[x][y][MAP_WALLS_NORTH] == 0) {
                                        if (map[x][y][MAP_OBJECT_BLOCKER] <= 0) {
                                            map[x][y][MAP_OBJECT_BLOCKER] -= value;
                                        }
                                    }
                                }
                            }
                            if (y < ypos && x >= xpos && x < xpos + selectionWidth) {
                                if (map[x][y + 1][MAP_WALLS_NORTH] == 0) {
                                    if (map[x][y][MAP_OBJECT_BLOCKER] <= 0) {
                                        map[x][y][MAP_OBJECT_BLOCKER] -= value;
                                    }
                                }
                            }
                            if (y >= ypos + selectionHeight && x >= xpos && x < xpos + selectionWidth) {
                                if (map[x][y][MAP_WALLS_NORTH] == 0) {
                                    if (map[x][y][MAP_OBJECT_BLOCKER] <= 0) {
                                        map[x][y][MAP_OBJECT_BLOCKER] -= value;
                                    }
                                }
                            }
                            if (x >= xpos + selectionWidth && y >= ypos && y < ypos + selectionHeight) {
                                if (map[x][y][MAP_WALLS_WEST] == 0) {
                                    if (map[x][y][MAP_OBJECT_BLOCKER] <= 0) {
                                        map[x][y][MAP_OBJECT_BLOCKER] -= value;
                                    }
                                }
                            }
                            if (x >= xpos + selectionWidth && y < ypos) {
                                if (map[x][y][MAP_WALLS_WEST] == 0) {
                                    if (map[x][y + 1][MAP_WALLS_NORTH] == 0) {
                                        if (map[x][y][MAP_OBJECT_BLOCKER] <= 0) {
                                            map[x][y][MAP_OBJECT_BLOCKER] -= value;
                                        }
                                    }
                                }
                            }
                            if (x >= xpos + selectionWidth && y >= ypos + selectionHeight) {
                                if (map[x][y][MAP_WALLS_WEST] == 0) {
                                    if (map[x][y][MAP_WALLS_NORTH] == 0) {
                                        if (map[x][y][MAP_OBJECT_BLOCKER] <= 0) {
                                            map[x][y][MAP_OBJECT_BLOCKER] -= value;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return placingPossible;
    }

    /**
     * Clears type selection from base (xpos, ypos), which must be the object's top-left field as
     * held in pointingToStartX/Y. The orientation stored on that field is copied into
     * Game.placingObjectOrientation, which also determines the blocker list determineBlockerList
     * builds here. Footprint fields are emptied, made walkable, and reset to variation 0,
     * orientation 0 and id -1.
     */
    public static void removeObjectFromMap(int xpos, int ypos, int selection, boolean onlyObjectSelf) {
        int x, y, e;
        int selectionWidth, selectionHeight;

        Game.placingObjectOrientation = getMapObjectOrientation(xpos, ypos);

        if (Game.placingObjectOrientation % 2 == 0) {
            selectionWidth = DesignGameData.objectTypeList[selection][0];
            selectionHeight = DesignGameData.objectTypeList[selection][1];
        } else {
            selectionWidth = DesignGameData.objectTypeList[selection][1];
            selectionHeight = DesignGameData.objectTypeList[selection][0];
        }

        // Built after the orientation has been read, so the special fields are rotated the same
        // way as when the object was written.
        int numberOfBlockers = determineBlockerList(selection);

        for (y = ypos - 1; y < ypos + selectionHeight + 1; y++) {
            for (x = xpos - 1; x < xpos + selectionWidth + 1; x++) {
                if (x >= xpos && x < xpos + selectionWidth && y >= ypos && y < ypos + selectionHeight) {
                    map[x][y][MAP_OBJECTS] = 0;
                    setMapVariation(x, y, 0);
                    setMapWalkable(x, y);
                    setMapObjectOrientation(x, y, 0);
                    setMapObjectID(x, y, -1, false, false);
                } else if (!onlyObjectSelf && x >= 0 && y >= 0 && x < mapWidth && y < mapHeight) {
                    // Gives back the weights createObjectsOnMap subtracted, under the same wall
                    // tests and only while the value is negative. A ring field shared by two
                    // objects at -2 thus returns to -1.
                    int value = 1;
                    for (e = 0; e < numberOfBlockers; e++) {
                        if (x == blockedFieldsX[e] + xpos && y == blockedFieldsY[e] + ypos) {
                            value = 10;
                        }
                    }
                    if (x < xpos && y >= ypos && y < ypos + selectionHeight) {
                        if (map[x + 1][y][MAP_WALLS_WEST] == 0) {
                            if (map[x][y][MAP_OBJECT_BLOCKER] < 0) {
                                map[x][y][MAP_OBJECT_BLOCKER] += value;
                            }
                        }
                    }
                    if (x < xpos && y < ypos) {
                        if (map[x + 1][y][MAP_WALLS_WEST] == 0) {
                            if (map[x][y + 1][MAP_WALLS_NORTH] == 0) {
                                if (map[x][y][MAP_OBJECT_BLOCKER] < 0) {
                                    map[x][y][MAP_OBJECT_BLOCKER] += value;
                                }
                            }
                        }
                    }
                    if (x < xpos && y >= ypos + selectionHeight) {
                        if (map[x + 1][y][MAP_WALLS_WEST] == 0) {
                            if (map[x][y][MAP_WALLS_NORTH] == 0) {
                                if (map[x][y][MAP_OBJECT_BLOCKER] < 0) {
                                    map[x][y][MAP_OBJECT_BLOCKER] += value;
                                }
                            }
                        }
                    }
                    if (y < ypos && x >= xpos && x < xpos + selectionWidth) {
                        if (map[x][y + 1][MAP_WALLS_NORTH] == 0) {
                            if (map[x][y][MAP_OBJECT_BLOCKER] < 0) {
                                map[x][y][MAP_OBJECT_BLOCKER] += value;
                            }
                        }
                    }
                    if (y >= ypos + selectionHeight && x >= xpos && x < xpos + selectionWidth) {
                        if (map[x][y][MAP_WALLS_NORTH] == 0) {
                            if (map[x][y][MAP_OBJECT_BLOCKER] < 0) {
                                map[x][y][MAP_OBJECT_BLOCKER] += value;
                            }
                        }
                    }
                    if (x >= xpos + selectionWidth && y >= ypos && y < ypos + selectionHeight) {
                        if (map[x][y][MAP_WALLS_WEST] == 0) {
                            if (map[x][y][MAP_OBJECT_BLOCKER] < 0) {
                                map[x][y][MAP_OBJECT_BLOCKER] += value;
                            }
                        }
                    }
                    if (x >= xpos + selectionWidth && y < ypos) {
                        if (map[x][y][MAP_WALLS_WEST] == 0) {
                            if (map[x][y + 1][MAP_WALLS_NORTH] == 0) {
                                if (map[x][y][MAP_OBJECT_BLOCKER] < 0) {
                                    map[x][y][MAP_OBJECT_BLOCKER] += value;
                                }
                            }
                        }
                    }
                    if (x >= xpos + selectionWidth && y >= ypos + selectionHeight) {
                        if (map[x][y][MAP_WALLS_WEST] == 0) {
                            if (map[x][y][MAP_WALLS_NORTH] == 0) {
                                if (map[x][y][MAP_OBJECT_BLOCKER] < 0) {
                                    map[x][y][MAP_OBJECT_BLOCKER] += value;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the happiness and cooldown layers from scratch. Everything is zeroed first. Each
     * field holding the first code of an object type (type 0 excluded) then spreads its effect
     * over growing rectangle borders. The first border runs from that field to the field plus
     * width and depth inclusive, and each step widens it by one in every direction. Each border
     * field gains strength / 10, clamped to 31 for happiness and 3 for cooldown, so overlapping
     * sources add up to the clamp.
     */
    public static void updateEffectionMap() {
        int startX, startY, endX, endY, current, cooling, coolingDecay, coolingRange, makeHappy, makeHappyDecay, makeHappyRange, var, selection;
        boolean noDecay;

        for (int x = 0; x < mapWidth; x++) {
            for (int y = 0; y < mapHeight; y++) {
                setMapEffectionHappyness(x, y, 0);
                setMapEffectionCooldown(x, y, 0);
            }
        }

        for (int x = 0; x < mapWidth; x++) {
            for (int y = 0; y < mapHeight; y++) {
                int i = getMapObject(x, y, false);
                if (i > 0) {
                    for (int e = 1; e < ListControl.startIndexList.length; e++) {
                        if (i == ListControl.startIndexList[e]) {
                            var = getMapVariation(x, y);
                            selection = e;
                            cooling = 0;
                            coolingDecay = 0;
                            coolingRange = 0;
                            // Types with column 17 equal to 2 also cool: strength 30 over 5 steps,
                            // losing 5 per step, so the borders add 3, 3, 2, 2 and 1.
                            if (DesignGameData.objectTypeList[selection][17] == 2) {
                                cooling = 30;
                                coolingRange = 5;
                                coolingDecay = 5;
                            }

                            // Happiness strength is column 10 times 10, weakened by variation:
                            // column 10 = 3 with variation 2 gives 30 * 100 / 110 = 27. Column 11
                            // is the loss per step as a percentage of that strength (20 gives 5),
                            // and column 12 plus one is the number of steps.
                            makeHappy = DesignGameData.objectTypeList[selection][10] * 10;
                            makeHappy = (makeHappy * 100) / (100 + var * 5);
                            makeHappyDecay = (DesignGameData.objectTypeList[selection][11] * makeHappy) / 100;
                            makeHappyRange = DesignGameData.objectTypeList[selection][12] + 1;

                            startX = x;
                            startY = y;
                            endX = x + DesignGameData.objectTypeList[selection][0];
                            endY = y + DesignGameData.objectTypeList[selection][1];
                            noDecay = true;
                            // Loops while either effect has steps left. Each effect stops at its
                            // own range or once its strength is no longer positive. Example:
                            // strength 27, loss 5 and 3 steps add 2, 2 and 2, because the loss
                            // only begins after the second border (22 / 10 = 2).
                            while (coolingRange > 0 || makeHappyRange > 0) {
                                for (int xx = startX; xx <= endX; xx++) {
                                    for (int yy = startY; yy <= endY; yy++) {
                                        if (xx >= 0 && yy >= 0 && xx < mapWidth && yy < mapHeight) {
                                            if (xx == startX || xx == endX || yy == startY || yy == endY) {
                                                if (makeHappyRange > 0 && makeHappy > 0) {
                                                    current = getMapEffectionHappyness(xx, yy);
                                                    current = current + ((makeHappy) / 10);
                                                    if (current > HAPPYNESS_MAX_VALUE) {
                                                        current = HAPPYNESS_MAX_VALUE;
                                                    }
                                                    setMapEffectionHappyness(xx, yy, current);
                                                }
                                                if (coolingRange > 0 && cooling > 0) {
                                                    current = getMapEffectionCooldown(xx, yy);
                                                    current = current + ((cooling) / 10);
                                                    if (current > COOLDOWN_MAX_VALUE) {
                                                        current = COOLDOWN_MAX_VALUE;
                                                    }
                                                    setMapEffectionCooldown(xx, yy, current);
                                                }
                                            }
                                        }
                                    }
                                }
                                coolingRange--;
                                makeHappyRange--;
                                startX--;
                                startY--;
                                endX++;
                                endY++;
                                // The first widening keeps full strength; only later widenings
                                // subtract the loss.
                                if (noDecay) {
                                    noDecay = false;
                                } else {
                                    makeHappy = makeHappy - makeHappyDecay;
                                    cooling = cooling - coolingDecay;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Projects field (xp, yp) to isometric pixel coordinates. x grows by half a tile width per
     * column and shrinks by the same per row, y grows by half a tile height for both, and each
     * gets half a tile added. With tiles 32 by 16, field (3, 1) gives x 48 and y 40. Callers
     * decode the packed result with % 8192 and / 8192, each minus 4096, which holds for pixel
     * values from -4096 to 4095.
     */
    public static int getCameraPosition(int xp, int yp) {
        int cameraX, cameraY;
        cameraX = (DrawFunctions.tileSizeX * xp / 2) - (DrawFunctions.tileSizeX * yp / 2) + (DrawFunctions.tileSizeX / 2);
        cameraY = (DrawFunctions.tileSizeY * yp / 2) + (DrawFunctions.tileSizeY * xp / 2) + (DrawFunctions.tileSizeY / 2);

        // Both coordinates are offset by 4096 and packed into one int
        return cameraX + 4096 + (cameraY + 4096) * (2 * 4096);
    }

    /**
     * Inverse of getCameraPosition. A screen point relative to the camera and canvas centre is
     * rotated back into field coordinates by dividing by half a tile width, which matches the
     * projection when tileSizeY is half of tileSizeX. Integer division truncates toward zero, so
     * points just left of or above the map round to field 0. Returns x + y * 128, which callers
     * read back with % 128 and / 128.
     */
    public static int getCursorPosition(int xpos, int ypos) {
        int xposCalc, yposCalc, xt, yt;
        int screenX, screenY, centerX, centerY;
        centerX = Gfx.canvasWidth / 2;
        centerY = Gfx.canvasHeight / 2;

        //Find field where cursor is
        screenX = xpos + (Game.cameraX - DrawFunctions.tileSizeX / 2);
        screenY = ypos + (Game.cameraY);

        screenX = screenX - centerX;
        screenY = screenY - centerY;

        xt = screenX / 2 - screenY;
        yt = screenX / 2 + screenY;

        yposCalc = (xt / (DrawFunctions.tileSizeX / 2)) * (-1);
        xposCalc = (yt / (DrawFunctions.tileSizeX / 2)) * (1);

        return xposCalc + yposCalc * 128;
    }

    /**
     * Adds value to one of the four reputation components, clamps it between 0 and
     * Game.reputationComponentMax for that category, and recomputes Game.reputation as the sum of
     * all four. A component at 45 of max 50 plus 10 ends at 50.
     */
    public static void modifyReputation(int value, int category) {
        Game.reputationComponent[category] += value;
        if (Game.reputationComponent[category] > Game.reputationComponentMax[category]) {
            Game.reputationComponent[category] = Game.reputationComponentMax[category];
        }
        if (Game.reputationComponent[category] < 0) {
            Game.reputationComponent[category] = 0;
        }

        Game.reputation = 0;
        for (int e = 0; e < 4; e++) {
            Game.reputation += Game.reputationComponent[e];
        }
    }

    /**
     * Reputation one copy of type id earns, shrinking with each copy counted in
     * StaticObjects.objectCountList. With column 8 at 20, column 9 at 25 and two copies counted,
     * adding yields (100 - 50) * 20 / 100 = 10, and a fifth copy yields 0. With adding false the
     * count is lowered by one first. Types whose column 8 is not positive give 0.
     */
    public static int getReputationForItem(int id, boolean adding) {
        int value = 0;

        int purchaseItemReputation = DesignGameData.objectTypeList[id][8];
        if (purchaseItemReputation > 0) {//only positive
            int ammount = StaticObjects.objectCountList[id];
            if (!adding) {
                ammount--;
            }
            int decay = DesignGameData.objectTypeList[id][9];
            value = (100 - ammount * decay) * purchaseItemReputation / 100;
            if (value < 0) {
                value = 0;
            }
        }

        return value;
    }

    /**
     * Money arrives through a pending amount. Once Game.outstandingMoneyDelay has fallen below 8,
     * the previous pending sum is booked into Game.money, the new value becomes pending, and sound
     * 11 plays unless a blackjack or roulette minigame is running. Otherwise the value is added to
     * the pending sum. Every call resets the delay to 16, and only booked money is clamped to
     * MAX_MONEY.
     */
    public static void setOutstandingMoney(int value) {
        if (Game.outstandingMoneyDelay < OUTSTANDING_MONEY_DELAY / 2) {
            Game.money += Game.outstandingMoney;
            Game.outstandingMoney = value;
            if (!Game.minigameBlackjackMode && !Game.minigameRouletteMode) {
                Sound.queueSound(11);
            }
        } else {
            Game.outstandingMoney += value;
        }

        if (Game.money > MAX_MONEY) {
            Game.money = MAX_MONEY;
        }
        Game.outstandingMoneyDelay = OUTSTANDING_MONEY_DELAY;
    }

    public static void initWarez() {
        Game.warez = new int[4];
    }

    public static void setSmartboxTextStyle(int id) {
        smartboxTextStyle = id;
    }

    /**
     * Opens the modal info box and fills Game.globalInfoBox with the content for kind. The first
     * fillInfoBox of a kind passes resetValues true and clears the previous content; later calls
     * append. The box may grow to the canvas height minus the buddy strip (16 * Config.SCALE) and
     * the HUD (11 * Config.SCALE), so 320 - 32 - 22 = 266 at SCALE 2. Finally the height is fitted
     * and DrawFunctions.buddySpeechDuration is derived from the content height.
     */
    public static void initGlobalInfoBox(int kind) {

        Game.globalInfoMode = true;

        Game.globalInfoModeKind = kind;

        int buddyHeight = 2 * 16 * Config.SCALE / 2;
        int hudHeight = 2 * 11 * Config.SCALE / 2;

        int maxH = Gfx.canvasHeight - buddyHeight - hudHeight;
        Game.globalInfoBoxMaxHeight = maxH;
        Game.headlineBoxStandardHeight = Gfx.getFontHeight(1);

        setSmartboxTextStyle(SMARTBOX_TEXTSTYLE_GRAY_LEFT);

        // When a box transition is running (direction not 0), direction becomes -1 and the
        // animation value 100. globalInfoBoxAccepted sets direction 1 when a box is closed.
        if (Game.globalInfoBoxDirection != 0) {
            Game.globalInfoBoxDirection = -1;
            Game.globalInfoBoxAnim = 100;
        }

        // Kind 1 shows the level text whose id is stored in column 24 of levelData, passed through
        // Pointer.pointerTextReplace.
        if (kind == 1) {
            fillInfoBox(Game.globalInfoBox, Language.get(Pointer.pointerTextReplace(DesignGameData.levelData[Game.area][Game.level][24])), -1, 0, true, false);
        }
        // Kind 3 shows the area's text from areaData column 12, switches the background loop to
        // group 3 after stopping all sounds, and requests the default dialog.
        if (kind == 3) {//just a dialog
            fillInfoBox(Game.globalInfoBox, Language.get(DesignGameData.areaData[Game.area][12]), -1, 0, true, false);
            Sound.stopAll();
            Sound.setBackgroundLoopGroup(3);
            DialogManager.requestDialog("DefaultDialog", DialogRequestType.DIALOG_REQUEST_TYPE_DEFAULT.ordinal());
        }
        // Kind 2 shows the mission goals with the closing instruction and sets
        // Game.missionStatsSet, which kind 25 requires before it shows progress.
        if (kind == 2) {//mission briefing
            Game.missionStatsSet = true;
            fillBoxWithMissionStats(Game.globalInfoBox, true, false, true);
        }
        // Kind 25 shows goal progress in campaign mode once a briefing has set the goals; in free
        // mode it shows a fixed text.
        if (kind == 25) {
            if (Game.missionStatsSet && Game.gameModeCampaign) {
                fillBoxWithMissionStats(Game.globalInfoBox, true, true, false);
            }
            if (Game.gameModeFree) {
                fillInfoBox(Game.globalInfoBox, Language.get(65692), -1, 0, true, false);
            }
        }
        // Kind 4 offers a room. It shows the price, then a hint chosen by whether money plus
        // pending money covers Game.priceForSelection, the same test globalInfoBoxAccepted repeats
        // before charging.
        if (kind == 4) {
            fillInfoBox(Game.globalInfoBox, Language.get(1), -1, 0, true, false);
            fillInfoBox(Game.globalInfoBox, "\n" + Language.get(65728) + ": $" + Game.priceForSelection, -1, 0, false, false);
            if (Game.money + Game.outstandingMoney >= Game.priceForSelection) {
                fillInfoBox(Game.globalInfoBox, "\n" + Language.get(2), -1, 0, false, false);
            } else {
                setSmartboxTextStyle(SMARTBOX_TEXTSTYLE_RED_LEFT);
                fillInfoBox(Game.globalInfoBox, "\n" + Language.get(157), -1, 0, false, false);
            }
        }
        if (kind == 5) {
            fillInfoBox(Game.globalInfoBox, Language.get(65735), -1, 0, true, false);
            fillInfoBox(Game.globalInfoBox, "\n" + Language.get(65728) + ": $" + Game.priceForSelection, -1, 0, false, false);
            fillInfoBox(Game.globalInfoBox, "\n" + Language.get(65736), -1, 0, false, false);
        }
        // Kinds 6 and 7 describe the first employee in ListControl.employeeSelectListPersons. Kind
        // 6 lists daily cost and price, kind 7 the daily cost and a closing text.
        if (kind == 6) {
            fillInfoBox(Game.globalInfoBox, Language.get(77), -1, 0, true, false);
            Game.globalInfoBox.addEmployeeDataPair((short) 0, employeeData);
            fillInfoBox(Game.globalInfoBox, Language.get(10) + ": " + Language.get(DesignGameData.employeeKinds[ListControl.employeeSelectListPersons[0]][7]), -1, 0, false, false);
            fillInfoBox(Game.globalInfoBox, Language.get(130) + ": $" + Game.dailyCostsForSelection, -1, 0, false, false);
            fillInfoBox(Game.globalInfoBox, Language.get(131) + ": $" + Game.priceForSelection, -1, 0, false, false);
        }
        if (kind == 7) {
            fillInfoBox(Game.globalInfoBox, Language.get(32), -1, 0, true, false);
            Game.globalInfoBox.addEmployeeDataPair((short) 0, employeeData);
            fillInfoBox(Game.globalInfoBox, Language.get(10) + ": " + Language.get(DesignGameData.employeeKinds[ListControl.employeeSelectListPersons[0]][7]), -1, 0, false, false);
            fillInfoBox(Game.globalInfoBox, Language.get(130) + ": $" + Game.dailyCostsForSelection, -1, 0, false, false);
            fillInfoBox(Game.globalInfoBox, "\n" + Language.get(33), -1, 0, false, false);
        }
        if (kind == 9) {
            fillInfoBox(Game.globalInfoBox, Language.get(160), -1, 0, true, false);
        }
        if (kind == 10) {
            fillInfoBox(Game.globalInfoBox, Language.get(9), -1, 0, true, false);
        }
        if (kind == 19) {
            fillInfoBox(Game.globalInfoBox, Language.get(AIControl.employees[ListControl.getEmployeeIDfromListelement(0)][15]), -1, 0, true, false);
        }
        // Kind 28 picks one of three texts depending on whether the jackpot setting is below, at
        // or above 5.
        if (kind == 28) {
            if (ListControl.currentJackpotSetting < 5) {
                fillInfoBox(Game.globalInfoBox, Language.get(65623), -1, 0, true, false);
            }
            if (ListControl.currentJackpotSetting == 5) {
                fillInfoBox(Game.globalInfoBox, Language.get(65624), -1, 0, true, false);
            }
            if (ListControl.currentJackpotSetting > 5) {
                fillInfoBox(Game.globalInfoBox, Language.get(65622), -1, 0, true, false);
            }
        }
        // Kind 11 is the daily report. (currentDay + 7 - 1) % 7 is the previous day's slot in the
        // seven-day statistic rings, which globalInfoBoxAccepted fills at currentDay % 7; on day 8
        // it reads slot 0. Earnings and losses go into two separate blocks with image pairs, each
        // shown only when it has at least one entry.
        if (kind == 11) {
            setSmartboxTextStyle(SMARTBOX_TEXTSTYLE_CAPTION_LEFT);
            int reputationChange;
            int ballance;
            String txt = "";
            boolean needOutput;
            fillInfoBox(Game.globalInfoBox, Language.get(65555), -1, 0, true, false);
            Game.globalInfoBox.addSpacer(new Byte((byte) (4 * Config.SCALE / 2)), standardSpacer);
            // A positive Game.moneyWarning adds a red warning entry before the reputation figures.
            if (Game.moneyWarning > 0) {//Debt warning
                setSmartboxTextStyle(SMARTBOX_TEXTSTYLE_RED_LEFT);
                fillInfoBox(Game.globalInfoBox, Language.get(65556), 324, 4, false, true);
                Game.globalInfoBox.addSpacer(new Byte((byte) (4 * Config.SCALE / 2)), standardSpacer);
            }
            setSmartboxTextStyle(SMARTBOX_TEXTSTYLE_GRAY_LEFT);
            reputationChange = Game.statsReputationMade[(Game.currentDay + 7 - 1) % 7]
                    - Game.statsReputationMade[(Game.currentDay + 7 - 2) % 7];
            fillInfoBox(Game.globalInfoBox, Language.get(65730) + ": " + Game.reputation, 324, 0, false, true);
            // In free mode a reputation above the area's stored highscore replaces it and shows
            // the gain; otherwise the current highscore is shown.
            if (Game.gameModeFree) {
                if (Game.highscoreFree[Game.area] < Game.reputation) {
                    fillInfoBox(Game.globalInfoBox, Language.get(65694) + " (+" + (Game.reputation - Game.highscoreFree[Game.area]) + ")", -1, 0, false, false);
                    Game.highscoreFree[Game.area] = Game.reputation;
                } else {
                    fillInfoBox(Game.globalInfoBox, Language.get(65546) + ": " + Game.highscoreFree[Game.area], -1, 0, false, false);
                }
            }

            txt = "";
            needOutput = false;
            // Positive amounts only; entries are joined by line breaks, and needOutput keeps a
            // break from being placed before the first entry.
            if (Game.statsCashMadeByBlackjack[(Game.currentDay + 7 - 1) % 7] > 0) {//blackjack
                needOutput = true;
                txt += Language.get(158) + ": $" + Game.statsCashMadeByBlackjack[(Game.currentDay + 7 - 1) % 7];
            }
            if (Game.statsCashMadeByRoulette[(Game.currentDay + 7 - 1) % 7] > 0) {
                if (needOutput) {
                    txt += "\n";
                }
                needOutput = true;
                txt += Language.get(65737) + ": $" + Game.statsCashMadeByRoulette[(Game.currentDay + 7 - 1) % 7];
            }
            if (Game.statsCashMadeBySlotmachine[(Game.currentDay + 7 - 1) % 7] > 0) {//slotmachine
                if (needOutput) {
                    txt += "\n";
                }
                needOutput = true;
                txt += Language.get(65740) + ": $" + Game.statsCashMadeBySlotmachine[(Game.currentDay + 7 - 1) % 7];
            }
            if (Game.statsCashMadeByStealing[(Game.currentDay + 7 - 1) % 7] > 0) {//steal
                if (needOutput) {
                    txt += "\n";
                }
                needOutput = true;
                txt += Language.get(65741) + ": $" + Game.statsCashMadeByStealing[(Game.currentDay + 7 - 1) % 7];
            }
            if (Game.statsCashMadeByOthers[(Game.currentDay + 7 - 1) % 7] > 0) {//other
                if (needOutput) {
                    txt += "\n";
                }
                needOutput = true;
                txt += Language.get(65738) + ": $" + Game.statsCashMadeByOthers[(Game.currentDay + 7 - 1) % 7];
            }
            if (Game.statsCashMadeBySellingInventory[(Game.currentDay + 7 - 1) % 7] > 0) {//selling items
                if (needOutput) {
                    txt += "\n";
                }
                needOutput = true;
                txt += Language.get(65733) + ": $" + Game.statsCashMadeBySellingInventory[(Game.currentDay + 7 - 1) % 7];
            }
            //draw positive values image
            if (needOutput) {
                Game.globalInfoBox.addSpacer(new Byte((byte) (4 * Config.SCALE / 2)), standardSpacer);
                fillInfoBox(Game.globalInfoBox, txt, 324, 1, false, true);
            }

            txt = "";
            needOutput = false;
            // Negative minigame results are printed by magnitude with a minus sign. Rent, wages,
            // purchases and jackpot spending are stored as positive totals and printed the same
            // way.
            if (Game.statsCashMadeByBlackjack[(Game.currentDay + 7 - 1) % 7] < 0) {//blackjack
                needOutput = true;
                txt += Language.get(158) + ": $\\-" + Math.abs(Game.statsCashMadeByBlackjack[(Game.currentDay + 7 - 1) % 7]);
            }
            if (Game.statsCashMadeByRoulette[(Game.currentDay + 7 - 1) % 7] < 0) {
                if (needOutput) {
                    txt += "\n";
                }
                needOutput = true;
                txt += Language.get(65737) + ": $\\-" + Math.abs(Game.statsCashMadeByRoulette[(Game.currentDay + 7 - 1) % 7]);
            }
            if (Game.statsCashSpendForRent[(Game.currentDay + 7 - 1) % 7] > 0) {
                if (needOutput) {
                    txt += "\n";
                }
                needOutput = true;
                txt += Language.get(65729) + ": $\\-" + Game.statsCashSpendForRent[(Game.currentDay + 7 - 1) % 7];
            }
            if (Game.statsCashSpendForEmployees[(Game.currentDay + 7 - 1) % 7] > 0) {//employees
                if (needOutput) {
                    txt += "\n";
                }
                needOutput = true;
                txt += Language.get(5) + ": $\\-" + Game.statsCashSpendForEmployees[(Game.currentDay + 7 - 1) % 7];
            }
            if (Game.statsCashSpendForBuyingInventory[(Game.currentDay + 7 - 1) % 7] > 0) {//buying inventory
                if (needOutput) {
                    txt += "\n";
                }
                needOutput = true;
                txt += Language.get(65733) + ": $\\-" + Game.statsCashSpendForBuyingInventory[(Game.currentDay + 7 - 1) % 7];
            }
            if (Game.statsCashSpendForJackpot[(Game.currentDay + 7 - 1) % 7] > 0) {//jackpot
                if (needOutput) {
                    txt += "\n";
                }
                needOutput = true;
                txt += Language.get(65731) + ": $\\-" + Game.statsCashSpendForJackpot[(Game.currentDay + 7 - 1) % 7];
            }
            //draw negative values image
            if (needOutput) {
                Game.globalInfoBox.addSpacer(new Byte((byte) (4 * Config.SCALE / 2)), standardSpacer);
                fillInfoBox(Game.globalInfoBox, txt, 324, 2, false, true);
            }

            // The day's balance: minigame, slot machine, sales and other income minus rent, wages,
            // purchases and jackpot spending.
            ballance = Game.statsCashMadeByRoulette[(Game.currentDay + 7 - 1) % 7];
            ballance += Game.statsCashMadeByBlackjack[(Game.currentDay + 7 - 1) % 7];
            ballance += Game.statsCashMadeBySlotmachine[(Game.currentDay + 7 - 1) % 7];
            ballance += Game.statsCashMadeBySellingInventory[(Game.currentDay + 7 - 1) % 7];
            ballance += Game.statsCashMadeByOthers[(Game.currentDay + 7 - 1) % 7];
            ballance -= Game.statsCashSpendForRent[(Game.currentDay + 7 - 1) % 7];
            ballance -= Game.statsCashSpendForEmployees[(Game.currentDay + 7 - 1) % 7];
            ballance -= Game.statsCashSpendForBuyingInventory[(Game.currentDay + 7 - 1) % 7];
            ballance -= Game.statsCashSpendForJackpot[(Game.currentDay + 7 - 1) % 7];
            if (ballance >= 0) {
                txt = "";
            } else {
                txt = "";
            }
            Game.globalInfoBox.addSpacer(new Byte((byte) (4 * Config.SCALE / 2)), standardSpacer);
            fillInfoBox(Game.globalInfoBox, Language.get(65743) + ": $" + txt + ballance, 324,
                    3, false, true);
            if (Game.gameModeCampaign) {
                fillBoxWithMissionStats(Game.globalInfoBox, false, true, false);
            }
            // Every fifth day the report also requests the default dialog.
            if (Game.currentDay % 5 == 0) {
                DialogManager.requestDialog("DefaultDialog", DialogRequestType.DIALOG_REQUEST_TYPE_DEFAULT.ordinal());
            }
        }
        // Kinds 12 and 31 show the reputation overview. The total comes with a bar, followed by
        // each component against its area limit from areaData columns 8 to 11; component 3 appears
        // only when column 11 is positive.
        if (kind == 12 || kind == 31) {
            setSmartboxTextStyle(SMARTBOX_TEXTSTYLE_CAPTION_LEFT);
            if (kind == 12) {
                fillInfoBox(Game.globalInfoBox, Language.get(65700), -1, 0, true, false);
            } else {
                fillInfoBox(Game.globalInfoBox, Language.get(131072), -1, 0, true, false);
            }
            Game.globalInfoBox.addSpacer(new Byte((byte) (4 * Config.SCALE / 2)), standardSpacer);
            setSmartboxTextStyle(SMARTBOX_TEXTSTYLE_GRAY_LEFT);
            fillInfoBox(Game.globalInfoBox, Language.get(65744) + ": " + Game.reputation + "/" + Game.reputationMax, -1, 0, false, false);
            //draw reputation bar
            Game.globalInfoBox.addIconBarPair((short) 324, (short) 0, 322, 0xFF8080, Game.reputation * 100 / Game.reputationMax, iconBarData);
            fillInfoBox(Game.globalInfoBox, "\n" + Language.get(65733) + ": " + Game.reputationComponent[0] + "/" + DesignGameData.areaData[Game.area][8], -1, 0, false, false);
            fillInfoBox(Game.globalInfoBox, Language.get(65732) + ": " + Game.reputationComponent[2] + "/" + DesignGameData.areaData[Game.area][9], -1, 0, false, false);
            if (DesignGameData.areaData[Game.area][11] > 0) {
                fillInfoBox(Game.globalInfoBox, Language.get(65731) + ": " + Game.reputationComponent[3] + "/" + DesignGameData.areaData[Game.area][11], -1, 0, false, false);
            }
            fillInfoBox(Game.globalInfoBox, Language.get(65739) + ": " + Game.reputationComponent[1] + "/" + DesignGameData.areaData[Game.area][10], -1, 0, false, false);
            // Win-rate bars are drawn only for games actually played, so each division has a
            // nonzero total.
            if (Game.blackjackWon + Game.rouletteWon + Game.rouletteLost + Game.blackjackLost > 0) {
                int i;
                fillInfoBox(Game.globalInfoBox, "\n" + Language.get(65742) + ": ", -1, 0, false, false);
                if (Game.rouletteWon + Game.rouletteLost > 0) {
                    i = Game.rouletteWon * 100 / (Game.rouletteLost + Game.rouletteWon);
                    Game.globalInfoBox.addIconBarPair((short) 66, (short) 2, 322, 0xFF8080, i, iconBarData);
                }
                if (Game.blackjackWon + Game.blackjackLost > 0) {
                    i = Game.blackjackWon * 100 / (Game.blackjackLost + Game.blackjackWon);
                    Game.globalInfoBox.addIconBarPair((short) 66, (short) 3, 322, 0xFF8080, i, iconBarData);
                }
            }
            // Kind 12 additionally shows the area's rent from areaData column 4 when positive, and
            // the mission goals in campaign mode.
            if (kind == 12) {
                if (DesignGameData.areaData[Game.area][4] > 0) {
                    Game.globalInfoBox.addSpacer(new Byte((byte) (8 * Config.SCALE / 2)), largeSpacer);
                    fillInfoBox(Game.globalInfoBox, Language.get(65729) + ": $" + DesignGameData.areaData[Game.area][4], -1, 0, false, false);
                }
                if (Game.gameModeCampaign) {
                    fillBoxWithMissionStats(Game.globalInfoBox, false, true, false);
                }
            }
        }
        if (kind == 13) {
            fillInfoBox(Game.globalInfoBox, Language.get(65688), -1, 0, true, false);
        }
        if (kind == 14) {
            fillInfoBox(Game.globalInfoBox, Language.get(65688), -1, 0, true, false);
        }
        // Kind 15 chooses its texts by whether the mission's last day has been reached and whether
        // the level is above 0.
        if (kind == 15) {
            fillInfoBox(Game.globalInfoBox, Language.get(131159), -1, 0, true, false);
            if (Game.currentDay >= Game.missionLastDay) {
                fillInfoBox(Game.globalInfoBox, "\n" + Language.get(131160), -1, 0, false, false);
            } else {
                fillInfoBox(Game.globalInfoBox, "\n" + Language.get(65691), -1, 0, false, false);
            }
            if (Game.level > 0) {
                fillInfoBox(Game.globalInfoBox, "\n" + Language.get(131175), -1, 0, false, false);
            } else {
                fillInfoBox(Game.globalInfoBox, "\n" + Language.get(131174), -1, 0, false, false);
            }
        }
        if (kind == 17) {
            fillInfoBox(Game.globalInfoBox, Language.get(65647), -1, 0, true, false);
        }
        // Kind 18 shows the last researched upgrade: its image from columns 2 and 3, its name from
        // column 1, and the optional text in column 9 when that is not negative.
        if (kind == 18) {//Info research
            setSmartboxTextStyle(SMARTBOX_TEXTSTYLE_GRAY_CENTER);
            fillInfoBox(Game.globalInfoBox, Language.get(143) + "\n\n", DesignGameData.cheatResearchList[Game.lastCheatUpgradeResearched][2], DesignGameData.cheatResearchList[Game.lastCheatUpgradeResearched][3], true, false);
            setSmartboxTextStyle(SMARTBOX_TEXTSTYLE_CAPTION_CENTER);
            fillInfoBox(Game.globalInfoBox, Language.get(DesignGameData.cheatResearchList[Game.lastCheatUpgradeResearched][1]), -1, 0, false, false);
            if (DesignGameData.cheatResearchList[Game.lastCheatUpgradeResearched][9] >= 0) {
                setSmartboxTextStyle(SMARTBOX_TEXTSTYLE_GRAY_CENTER);
                Game.globalInfoBox.addSpacer(new Byte((byte) (8 * Config.SCALE / 2)), largeSpacer);
                fillInfoBox(Game.globalInfoBox, Language.get(DesignGameData.cheatResearchList[Game.lastCheatUpgradeResearched][9]), -1, 0, false, false);
            }
        }
        if (kind == 26) {//Info research
            setSmartboxTextStyle(SMARTBOX_TEXTSTYLE_GRAY_CENTER);
            // Kinds 26 and 27 also play sound 7 and vibrate for 200; kind 26 picks its text by
            // whether anything is left to research.
            if (ListControl.stillSomethingToResearch) {
                fillInfoBox(Game.globalInfoBox, Language.get(133), -1, 0, true, false);
            } else {
                fillInfoBox(Game.globalInfoBox, Language.get(132), -1, 0, true, false);
            }
            Sound.queueSound(7);
            Device.vibrate(200);
        }
        if (kind == 27) {//Info research
            setSmartboxTextStyle(SMARTBOX_TEXTSTYLE_GRAY_CENTER);
            fillInfoBox(Game.globalInfoBox, Language.get(159), -1, 0, true, false);
            Sound.queueSound(7);
            Device.vibrate(200);
        }
        if (kind == 21) {
            setSmartboxTextStyle(SMARTBOX_TEXTSTYLE_GRAY_CENTER);
            fillInfoBox(Game.globalInfoBox, Language.get(6), -1, 0, true, false);
        }
        if (kind == 22) {
            setSmartboxTextStyle(SMARTBOX_TEXTSTYLE_GRAY_CENTER);
            // Picks one of five consecutive texts starting at 65721 at random.
            fillInfoBox(Game.globalInfoBox, Language.get(65721 + Util.random(5)), -1, 0, true, false); //Patience Text
        }
        // Kinds from 101 map to consecutive text ids from 131182, so kind 109, used by
        // performObjectPlacement, shows text 131190.
        if (kind >= 101) {//Level Briefing
            fillInfoBox(Game.globalInfoBox, Language.get(Pointer.pointerTextReplace(131182 + (kind - 101))), -1, 0, true, false);
        }
        // When J2MEActivity reports no PSX controls, an image framed by two spacers is appended
        // below the content.
        if (!J2MEActivity.getInstance().hasPSXControls()) {
            Game.globalInfoBox.addSpacer(new Byte((byte) (4 * Config.SCALE / 2)), standardSpacer);
            Game.globalInfoBox.addImage(2, 1, standardImg);
            Game.globalInfoBox.addSpacer(new Byte((byte) (4 * Config.SCALE / 2)), standardSpacer);
        }
        updateBoxHeight(Game.globalInfoBox);
        // Content height times 4 divided by Config.SCALE, so 120 pixels of content at SCALE 2 give
        // 240.
        DrawFunctions.buddySpeechDuration = Game.globalInfoBox.getContentHeight() * 2 * 2 / Config.SCALE;
    }

    /**
     * Writes the mission goals of the current area and level into sb, one entry per levelData
     * column with a value of 0 or more; negative columns are goals the level does not have.
     * showProgress prints current/goal, otherwise only the goal, and showInstruction appends a
     * closing text. With newContent false the large spacer always goes to Game.globalInfoBox,
     * whatever sb is. Nothing beyond the header appears for areas above 5 or levels outside the
     * count in areaData column 2.
     */
    public static void fillBoxWithMissionStats(Smartbox sb, boolean newContent, boolean showProgress, boolean showInstruction) {

        int ammountOfTasks, has = 0, mustHave;

        if (!newContent) {
            Game.globalInfoBox.addSpacer(new Byte((byte) (8 * Config.SCALE / 2)), largeSpacer);
        }
        String txt = Language.get(131161) + ":\n\n";
        fillInfoBox(sb, txt, 324, 5, newContent, true);
        setSmartboxTextStyle(SMARTBOX_TEXTSTYLE_CAPTION_LEFT);

        if (Game.area <= 5
                && Game.level >= 0 && Game.level < DesignGameData.areaData[Game.area][2]) {

            if (DesignGameData.levelData[Game.area][Game.level][0] >= 0) {
                if (showProgress) {
                    txt = Language.get(65545) + ": $" + Game.money + "/" + DesignGameData.levelData[Game.area][Game.level][0];
                } else {
                    txt = Language.get(65545) + ": $" + DesignGameData.levelData[Game.area][Game.level][0];
                }
                fillInfoBox(sb, txt, -1, 0, false, false);
            }

            if (DesignGameData.levelData[Game.area][Game.level][1] >= 0) {
                if (showProgress) {
                    txt = Language.get(65730) + ": " + Game.reputation + "/" + DesignGameData.levelData[Game.area][Game.level][1];
                } else {
                    txt = Language.get(65730) + ": " + DesignGameData.levelData[Game.area][Game.level][1];
                }
                fillInfoBox(sb, txt, -1, 0, false, false);
            }

            if (DesignGameData.levelData[Game.area][Game.level][21] >= 0) {
                if (showProgress) {
                    txt = Language.get(131181) + ": " + Game.playerRooms + "/" + DesignGameData.levelData[Game.area][Game.level][21];
                } else {
                    txt = Language.get(131181) + ": " + DesignGameData.levelData[Game.area][Game.level][21];
                }
                fillInfoBox(sb, txt, -1, 0, false, false);
            }

            if (DesignGameData.levelData[Game.area][Game.level][20] >= 0) {
                if (showProgress) {
                    txt = Language.get(131162) + ": " + Game.reputationComponent[3] + "/" + DesignGameData.levelData[Game.area][Game.level][20];
                } else {
                    txt = Language.get(131162) + ": " + DesignGameData.levelData[Game.area][Game.level][20];
                }
                fillInfoBox(sb, txt, -1, 0, false, false);
            }

            if (DesignGameData.levelData[Game.area][Game.level][19] >= 0) {
                if (showProgress) {
                    txt = Language.get(131157) + ": " + AIControl.getNumberOfEmployees(4) + "/" + DesignGameData.levelData[Game.area][Game.level][19];
                } else {
                    txt = Language.get(131157) + ": " + DesignGameData.levelData[Game.area][Game.level][19];
                }
                fillInfoBox(sb, txt, -1, 0, false, false);
            }

            if (DesignGameData.levelData[Game.area][Game.level][2] >= 0) {
                if (showProgress) {
                    txt = Language.get(131153) + ": $" + Game.cashFromSlotmachine + "/" + DesignGameData.levelData[Game.area][Game.level][2];
                } else {
                    txt = Language.get(131153) + ": $" + DesignGameData.levelData[Game.area][Game.level][2];
                }
                fillInfoBox(sb, txt, -1, 0, false, false);
            }

            if (DesignGameData.levelData[Game.area][Game.level][3] >= 0) {
                if (showProgress) {
                    txt = Language.get(131165) + ": " + Game.playerBlackjackWon + "/" + DesignGameData.levelData[Game.area][Game.level][3];
                } else {
                    txt = Language.get(131165) + ": " + DesignGameData.levelData[Game.area][Game.level][3];
                }
                fillInfoBox(sb, txt, -1, 0, false, false);
            }

            if (DesignGameData.levelData[Game.area][Game.level][4] >= 0) {
                if (showProgress) {
                    txt = Language.get(131170) + ": " + Game.playerRouletteWon + "/" + DesignGameData.levelData[Game.area][Game.level][4];
                } else {
                    txt = Language.get(131170) + ": " + DesignGameData.levelData[Game.area][Game.level][4];
                }
                fillInfoBox(sb, txt, -1, 0, false, false);
            }

            if (DesignGameData.levelData[Game.area][Game.level][15] >= 0) {
                if (showProgress) {
                    txt = Language.get(131164) + ": " + Game.playerBlackjackLost + "/" + DesignGameData.levelData[Game.area][Game.level][15];
                } else {
                    txt = Language.get(131164) + ": " + DesignGameData.levelData[Game.area][Game.level][15];
                }
                fillInfoBox(sb, txt, -1, 0, false, false);
            }

            if (DesignGameData.levelData[Game.area][Game.level][16] >= 0) {
                if (showProgress) {
                    txt = Language.get(131169) + ": " + Game.playerRouletteLost + "/" + DesignGameData.levelData[Game.area][Game.level][16];
                } else {
                    txt = Language.get(131169) + ": " + DesignGameData.levelData[Game.area][Game.level][16];
                }
                fillInfoBox(sb, txt, -1, 0, false, false);
            }

            if (DesignGameData.levelData[Game.area][Game.level][5] >= 0) {
                if (showProgress) {
                    txt = Language.get(131166) + ": $" + Game.playerBlackjackX1Cash + "/" + DesignGameData.levelData[Game.area][Game.level][5];
                } else {
                    txt = Language.get(131166) + ": $" + DesignGameData.levelData[Game.area][Game.level][5];
                }
                fillInfoBox(sb, txt, -1, 0, false, false);
            }

            if (DesignGameData.levelData[Game.area][Game.level][6] >= 0) {
                if (showProgress) {
                    txt = Language.get(131167) + ": $" + Game.playerBlackjackX2Cash + "/" + DesignGameData.levelData[Game.area][Game.level][6];
                } else {
                    txt = Language.get(131167) + ": $" + DesignGameData.levelData[Game.area][Game.level][6];
                }
                fillInfoBox(sb, txt, -1, 0, false, false);
            }

            if (DesignGameData.levelData[Game.area][Game.level][7] >= 0) {
                if (showProgress) {
                    txt = Language.get(131168) + ": $" + Game.playerBlackjackX3Cash + "/" + DesignGameData.levelData[Game.area][Game.level][7];
                } else {
                    txt = Language.get(131168) + ": $" + DesignGameData.levelData[Game.area][Game.level][7];
                }
                fillInfoBox(sb, txt, -1, 0, false, false);
            }

            if (DesignGameData.levelData[Game.area][Game.level][8] >= 0) {
                if (showProgress) {
                    txt = Language.get(131171) + ": $" + Game.playerRouletteX1Cash + "/" + DesignGameData.levelData[Game.area][Game.level][8];
                } else {
                    txt = Language.get(131171) + ": $" + DesignGameData.levelData[Game.area][Game.level][8];
                }
                fillInfoBox(sb, txt, -1, 0, false, false);
            }

            if (DesignGameData.levelData[Game.area][Game.level][9] >= 0) {
                if (showProgress) {
                    txt = Language.get(131172) + ": $" + Game.playerRouletteX2Cash + "/" + DesignGameData.levelData[Game.area][Game.level][9];
                } else {
                    txt = Language.get(131172) + ": $" + DesignGameData.levelData[Game.area][Game.level][9];
                }
                fillInfoBox(sb, txt, -1, 0, false, false);
            }

            if (DesignGameData.levelData[Game.area][Game.level][10] >= 0) {
                if (showProgress) {
                    txt = Language.get(131173) + ": $" + Game.playerRouletteX3Cash + "/" + DesignGameData.levelData[Game.area][Game.level][10];
                } else {
                    txt = Language.get(131173) + ": $" + DesignGameData.levelData[Game.area][Game.level][10];
                }
                fillInfoBox(sb, txt, -1, 0, false, false);
            }

            if (DesignGameData.levelData[Game.area][Game.level][11] >= 0) {
                if (showProgress) {
                    txt = Language.get(131155) + ": $" + Game.employeeBlackjackX1Cash + "/" + DesignGameData.levelData[Game.area][Game.level][11];
                } else {
                    txt = Language.get(131155) + ": $" + DesignGameData.levelData[Game.area][Game.level][11];
                }
                fillInfoBox(sb, txt, -1, 0, false, false);
            }

            if (DesignGameData.levelData[Game.area][Game.level][12] >= 0) {
                if (showProgress) {
                    txt = Language.get(131156) + ": $" + Game.employeeRouletteX1Cash + "/" + DesignGameData.levelData[Game.area][Game.level][12];
                } else {
                    txt = Language.get(131156) + ": $" + DesignGameData.levelData[Game.area][Game.level][12];
                }
                fillInfoBox(sb, txt, -1, 0, false, false);
            }

            if (DesignGameData.levelData[Game.area][Game.level][13] >= 0) {
                if (showProgress) {
                    txt = Language.get(131177) + ": $" + Game.totalBlackjackX1Cash + "/" + DesignGameData.levelData[Game.area][Game.level][13];
                } else {
                    txt = Language.get(131177) + ": $" + DesignGameData.levelData[Game.area][Game.level][13];
                }
                fillInfoBox(sb, txt, -1, 0, false, false);
            }

            if (DesignGameData.levelData[Game.area][Game.level][14] >= 0) {
                if (showProgress) {
                    txt = Language.get(131178) + ": $" + Game.totalRouletteX1Cash + "/" + DesignGameData.levelData[Game.area][Game.level][14];
                } else {
                    txt = Language.get(131178) + ": $" + DesignGameData.levelData[Game.area][Game.level][14];
                }
                fillInfoBox(sb, txt, -1, 0, false, false);
            }

            if (DesignGameData.levelData[Game.area][Game.level][22] >= 0) {
                if (showProgress) {
                    txt = Language.get(131154) + ": " + Game.cheatUpgradesResearched + "/" + DesignGameData.levelData[Game.area][Game.level][22];
                } else {
                    txt = Language.get(131154) + ": " + DesignGameData.levelData[Game.area][Game.level][22];
                }
                fillInfoBox(sb, txt, -1, 0, false, false);
            }

            if (DesignGameData.levelData[Game.area][Game.level][17] >= 0) {
                if (showProgress) {
                    txt = Language.get(131176) + ": $" + Game.moneyStolen + "/" + DesignGameData.levelData[Game.area][Game.level][17];
                } else {
                    txt = Language.get(131176) + ": $" + DesignGameData.levelData[Game.area][Game.level][17];
                }
                fillInfoBox(sb, txt, -1, 0, false, false);
            }

            // Buy tasks come from buyTasksList as triples: index, required count and kind. Kind 0
            // counts copies of an object type and names it through the type's column 15; kind 1
            // counts an object group and names it by text 131178 plus the group index.
            if (DesignGameData.levelData[Game.area][Game.level][18] >= 0) {
                ammountOfTasks = DesignGameData.buyTasksList[Game.missionBuyStuffTask].length / 3;
                has = 0;
                fillInfoBox(sb, Language.get(131163) + ": ", -1, 0, false, false);
                for (int e = 0; e < ammountOfTasks; e++) {
                    if (DesignGameData.buyTasksList[Game.missionBuyStuffTask][e * 3 + 2] == 0) {
                        txt = Language.get(DesignGameData.objectTypeList[DesignGameData.buyTasksList[Game.missionBuyStuffTask][e * 3]][15]) + ": ";
                        has = StaticObjects.objectCountList[DesignGameData.buyTasksList[Game.missionBuyStuffTask][e * 3]];
                    }
                    if (DesignGameData.buyTasksList[Game.missionBuyStuffTask][e * 3 + 2] == 1) {
                        txt = Language.get(131178 + DesignGameData.buyTasksList[Game.missionBuyStuffTask][e * 3]) + ": ";
                        has = StaticObjects.objectGroupCountList[DesignGameData.buyTasksList[Game.missionBuyStuffTask][e * 3]];
                    }
                    mustHave = DesignGameData.buyTasksList[Game.missionBuyStuffTask][e * 3 + 1];
                    if (showProgress) {
                        txt += has + "/" + mustHave;
                    } else {
                        txt += mustHave;
                    }
                    fillInfoBox(sb, txt, -1, 0, false, false);
                }
            }
            // Outside the pause box the remaining entries return to SMARTBOX_TEXTSTYLE_GRAY_LEFT;
            // the pause box keeps the caption style.
            if (sb != Game.pauseBox) {
                setSmartboxTextStyle(SMARTBOX_TEXTSTYLE_GRAY_LEFT);
            }
            // The remaining days are missionLastDay minus currentDay, shown against the level's
            // total duration.
            if (DesignGameData.levelData[Game.area][Game.level][23] >= 0) {
                if (showProgress) {
                    txt = "\n" + Language.get(131180) + ": " + (Game.missionLastDay - Game.currentDay) + "/" + DesignGameData.levelData[Game.area][Game.level][23];
                } else {
                    txt = "\n" + Language.get(131180) + ": " + DesignGameData.levelData[Game.area][Game.level][23];
                }
                fillInfoBox(sb, txt, -1, 0, false, false);
            }
            if (showInstruction) {
                sb.addSpacer(new Byte((byte) (4 * Config.SCALE / 2)), standardSpacer);//line break to the last info
                fillInfoBox(sb, Language.get(196609), -1, 0, false, false);
            }
        }
    }

    public static void initSmartboxStyles() {

        // Text styles indexed by SMARTBOX_TEXTSTYLE_*
        standardText = new int[8][7];
        // Rebuilt on every fillInfoBox call, so each call picks up the current
        // Game.globalInfoBoxStandardHeight and Config.SCALE. Per style: [0] alignment value, [1]
        // offset 16 * Config.SCALE / 2, [2] standard height, [3] 1 or 2 depending on the style,
        // [4] 0, [5] and [6] two RGB colours. Rows 1 and 3 are the red styles, 4 and 5 the gray,
        // and 6 and 7 the caption styles.
        standardText[1][0] = 20;//LEFT
        standardText[1][1] = 16 * Config.SCALE / 2;//Offset
        standardText[1][2] = Game.globalInfoBoxStandardHeight;
        standardText[1][3] = 2;
        standardText[1][4] = 0;
        standardText[1][5] = 0xFF0000;
        standardText[1][6] = 0x800000;
        standardText[3][0] = 17;//CENTER
        standardText[3][1] = 16 * Config.SCALE / 2;//Offset
        standardText[3][2] = Game.globalInfoBoxStandardHeight;
        standardText[3][3] = 2;
        standardText[3][4] = 0;
        standardText[3][5] = 0xFF0000;
        standardText[3][6] = 0x800000;

        standardText[4][0] = 20;//LEFT
        standardText[4][1] = 16 * Config.SCALE / 2;//Offset
        standardText[4][2] = Game.globalInfoBoxStandardHeight;
        standardText[4][3] = 1;
        standardText[4][4] = 0;
        standardText[4][5] = 0xAD6B2C;
        standardText[4][6] = 0x8080FF;
        standardText[5][0] = 17;//CENTER
        standardText[5][1] = 16 * Config.SCALE / 2;//Offset
        standardText[5][2] = Game.globalInfoBoxStandardHeight;
        standardText[5][3] = 1;
        standardText[5][4] = 0;
        standardText[5][5] = 0xAD6B2C;
        standardText[5][6] = 0x8080FF;

        standardText[6][0] = 20;//LEFT
        standardText[6][1] = 16 * Config.SCALE / 2;//Offset
        standardText[6][2] = Game.globalInfoBoxStandardHeight;
        standardText[6][3] = 2;
        standardText[6][4] = 0;
        standardText[6][5] = 0xAD6B2C;
        standardText[6][6] = 0x000000;
        standardText[7][0] = 17;//CENTER
        standardText[7][1] = 16 * Config.SCALE / 2;//Offset
        standardText[7][2] = Game.globalInfoBoxStandardHeight;
        standardText[7][3] = 2;
        standardText[7][4] = 0;
        standardText[7][5] = 0xAD6B2C;
        standardText[7][6] = 0x000000;

        standardImg = new int[6];
        standardImg[0] = 17;
        standardImg[5] = 0;
        standardImg[5] = 0;
        standardImg[3] = 0;

        // Image-text pairs use the same columns plus [8] set to Config.SCALE / 2, and are filled
        // only for rows 1, 4 and 5.
        standardImageTextPairs = new int[8][9];
        standardImageTextPairs[4][0] = 20;//LEFT
        standardImageTextPairs[4][1] = 16 * Config.SCALE / 2;//Offset
        standardImageTextPairs[4][8] = Config.SCALE * 1 / 2;
        standardImageTextPairs[4][2] = Game.globalInfoBoxStandardHeight;
        standardImageTextPairs[4][3] = 1;
        standardImageTextPairs[4][4] = 0;
        standardImageTextPairs[4][5] = 0xAD6B2C;
        standardImageTextPairs[4][6] = 0x8080FF;
        standardImageTextPairs[5][0] = 17;//CENTER
        standardImageTextPairs[5][1] = 16 * Config.SCALE / 2;//Offset
        standardImageTextPairs[5][8] = Config.SCALE * 1 / 2;
        standardImageTextPairs[5][2] = Game.globalInfoBoxStandardHeight;
        standardImageTextPairs[5][3] = 1;
        standardImageTextPairs[5][4] = 0;
        standardImageTextPairs[5][5] = 0xAD6B2C;
        standardImageTextPairs[5][6] = 0x8080FF;

        standardImageTextPairs[1][0] = 20;//LEFT
        standardImageTextPairs[1][1] = 16 * Config.SCALE / 2;//Offset
        standardImageTextPairs[1][8] = Config.SCALE * 1 / 2;
        standardImageTextPairs[1][2] = Game.globalInfoBoxStandardHeight;
        standardImageTextPairs[1][3] = 2;
        standardImageTextPairs[1][4] = 0;
        standardImageTextPairs[1][5] = 0xFF0000;
        standardImageTextPairs[1][6] = 0x800000;

    }

    /**
     * Appends text and an optional image (img -1 for none) to sb in the current smartboxTextStyle,
     * or a single combined image-text item when useImagePair is set. resetValues reinitializes the
     * box first; the pause box gets the canvas height less a margin and two font lines. Empty text
     * adds no text item in the plain case. Heights are refitted for every box except the pause
     * box, and the scroll position returns to the top after every call.
     */
    public static void fillInfoBox(Smartbox sb, String txt, int img, int imgFrame, boolean resetValues, boolean useImagePair) {
        initSmartboxStyles();
        if (resetValues) {
            if (sb != Game.pauseBox) {
                sb.reinitialize(sb.getWidth(), Game.globalInfoBoxStandardHeight, sb.getFlags());
            } else {
                sb.reinitialize(sb.getWidth(), Gfx.canvasHeight - 10 * Config.SCALE / 2 - Gfx.getFontHeight(1) * 2, sb.getFlags());
            }
        }
        if (!useImagePair) {
            if (txt.length() > 0) {
                sb.addText(txt, standardText[smartboxTextStyle]);
            }
            if (img >= 0) {
                sb.addImage(img, imgFrame, standardImg);
            }
        }
        if (useImagePair) {
            sb.addImageTextSet(txt, (short) img, (short) imgFrame, standardImageTextPairs[smartboxTextStyle]);
        }
        if (sb != Game.pauseBox) {
            updateBoxHeight(sb);
        }
        sb.setScrollPosition(0, 0);
    }

    /**
     * Sets the box height to the standard height plus the overflow of its content, capped at
     * Game.globalInfoBoxMaxHeight in total. With standard 40 and max 266, content of 300 gives 266
     * and content of 30 stays at 40. The overflow part is also stored in
     * Game.globalInfoBoxExtraHeight.
     */
    public static void updateBoxHeight(Smartbox sb) {
        int currentHeight = sb.getContentHeight();
        int possibleExtraHeight = Game.globalInfoBoxMaxHeight;
        Game.globalInfoBoxExtraHeight = 0;
        if (currentHeight > Game.globalInfoBoxStandardHeight) {
            Game.globalInfoBoxExtraHeight = currentHeight - Game.globalInfoBoxStandardHeight;
            if (Game.globalInfoBoxExtraHeight > possibleExtraHeight - Game.globalInfoBoxStandardHeight) {
                Game.globalInfoBoxExtraHeight = possibleExtraHeight - Game.globalInfoBoxStandardHeight;
            }
        }
        sb.setHeight(Game.globalInfoBoxExtraHeight + Game.globalInfoBoxStandardHeight);
    }

    /**
     * Copies the goals of the current level from levelData into the Game.mission* fields and
     * resets each matching counter when the goal exists. A negative column means no goal: its
     * threshold becomes 0, or -99999 for the money and cash goals, and its counter keeps its
     * value. The deadline is the current day plus column 23, or plus 99999 days when there is
     * none.
     */
    public static void setMissionGoals() {

        //Setting goals

        if (DesignGameData.levelData[Game.area][Game.level][0] >= 0) {
            Game.missionMoney = DesignGameData.levelData[Game.area][Game.level][0];
        } else {
            Game.missionMoney = -99999;
        }
        if (DesignGameData.levelData[Game.area][Game.level][21] >= 0) {
            Game.missionNewRooms = DesignGameData.levelData[Game.area][Game.level][21];
        } else {
            Game.missionNewRooms = 0;
        }
        if (DesignGameData.levelData[Game.area][Game.level][22] >= 0) {
            Game.missionCheatUpgradesResearched = DesignGameData.levelData[Game.area][Game.level][22];
        } else {
            Game.missionCheatUpgradesResearched = 0;
        }

        if (DesignGameData.levelData[Game.area][Game.level][17] >= 0) {
            Game.missionMoneyStolen = DesignGameData.levelData[Game.area][Game.level][17];
        } else {
            Game.missionMoneyStolen = 0;
        }

        if (DesignGameData.levelData[Game.area][Game.level][2] >= 0) {
            Game.missionCashFromSlotmachine = DesignGameData.levelData[Game.area][Game.level][2];
            Game.cashFromSlotmachine = 0;
        } else {
            Game.missionCashFromSlotmachine = 0;
        }

        if (DesignGameData.levelData[Game.area][Game.level][3] >= 0) {
            Game.missionPlayerBlackjackWon = DesignGameData.levelData[Game.area][Game.level][3];
            Game.playerBlackjackWon = 0;
        } else {
            Game.missionPlayerBlackjackWon = 0;
        }

        if (DesignGameData.levelData[Game.area][Game.level][4] >= 0) {
            Game.missionPlayerRouletteWon = DesignGameData.levelData[Game.area][Game.level][4];
            Game.playerRouletteWon = 0;
        } else {
            Game.missionPlayerRouletteWon = 0;
        }

        if (DesignGameData.levelData[Game.area][Game.level][15] >= 0) {
            Game.missionPlayerBlackjackLost = DesignGameData.levelData[Game.area][Game.level][15];
            Game.playerBlackjackLost = 0;
        } else {
            Game.missionPlayerBlackjackLost = 0;
        }

        if (DesignGameData.levelData[Game.area][Game.level][16] >= 0) {
            Game.missionPlayerRouletteLost = DesignGameData.levelData[Game.area][Game.level][16];
            Game.playerRouletteLost = 0;
        } else {
            Game.missionPlayerRouletteLost = 0;
        }

        if (DesignGameData.levelData[Game.area][Game.level][5] >= 0) {
            Game.missionPlayerBlackjackX1Cash = DesignGameData.levelData[Game.area][Game.level][5];
            Game.playerBlackjackX1Cash = 0;
        } else {
            Game.missionPlayerBlackjackX1Cash = -99999;
        }

        if (DesignGameData.levelData[Game.area][Game.level][6] >= 0) {
            Game.missionPlayerBlackjackX2Cash = DesignGameData.levelData[Game.area][Game.level][6];
            Game.playerBlackjackX2Cash = 0;
        } else {
            Game.missionPlayerBlackjackX2Cash = -99999;
        }

        if (DesignGameData.levelData[Game.area][Game.level][7] >= 0) {
            Game.missionPlayerBlackjackX3Cash = DesignGameData.levelData[Game.area][Game.level][7];
            Game.playerBlackjackX3Cash = 0;
        } else {
            Game.missionPlayerBlackjackX3Cash = -99999;
        }

        if (DesignGameData.levelData[Game.area][Game.level][8] >= 0) {
            Game.missionPlayerRouletteX1Cash = DesignGameData.levelData[Game.area][Game.level][8];
            Game.playerRouletteX1Cash = 0;
        } else {
            Game.missionPlayerRouletteX1Cash = -99999;
        }

        if (DesignGameData.levelData[Game.area][Game.level][9] >= 0) {
            Game.missionPlayerRouletteX2Cash = DesignGameData.levelData[Game.area][Game.level][9];
            Game.playerRouletteX2Cash = 0;
        } else {
            Game.missionPlayerRouletteX2Cash = -99999;
        }

        if (DesignGameData.levelData[Game.area][Game.level][10] >= 0) {
            Game.missionPlayerRouletteX3Cash = DesignGameData.levelData[Game.area][Game.level][10];
            Game.playerRouletteX3Cash = 0;
        } else {
            Game.missionPlayerRouletteX3Cash = -99999;
        }

        if (DesignGameData.levelData[Game.area][Game.level][11] >= 0) {
            Game.missionEmployeeBlackjackX1Cash = DesignGameData.levelData[Game.area][Game.level][11];
            Game.employeeBlackjackX1Cash = 0;
        } else {
            Game.missionEmployeeBlackjackX1Cash = -99999;
        }

        if (DesignGameData.levelData[Game.area][Game.level][12] >= 0) {
            Game.missionEmployeeRouletteX1Cash = DesignGameData.levelData[Game.area][Game.level][12];
            Game.employeeRouletteX1Cash = 0;
        } else {
            Game.missionEmployeeRouletteX1Cash = -99999;
        }

        if (DesignGameData.levelData[Game.area][Game.level][13] >= 0) {
            Game.missionTotalBlackjackX1Cash = DesignGameData.levelData[Game.area][Game.level][13];
            Game.totalBlackjackX1Cash = 0;
        } else {
            Game.missionTotalBlackjackX1Cash = -99999;
        }

        if (DesignGameData.levelData[Game.area][Game.level][14] >= 0) {
            Game.missionTotalRouletteX1Cash = DesignGameData.levelData[Game.area][Game.level][14];
            Game.totalRouletteX1Cash = 0;
        } else {
            Game.missionTotalRouletteX1Cash = -99999;
        }

        if (DesignGameData.levelData[Game.area][Game.level][1] >= 0) {
            Game.missionReputation = DesignGameData.levelData[Game.area][Game.level][1];
        } else {
            Game.missionReputation = 0;
        }

        if (DesignGameData.levelData[Game.area][Game.level][18] >= 0) {
            Game.missionBuyStuffTask = DesignGameData.levelData[Game.area][Game.level][18];
        } else {
            Game.missionBuyStuffTask = 0;
        }

        if (DesignGameData.levelData[Game.area][Game.level][19] >= 0) {
            Game.missionEmployeesHired = DesignGameData.levelData[Game.area][Game.level][19];
        } else {
            Game.missionEmployeesHired = 0;
        }

        if (DesignGameData.levelData[Game.area][Game.level][20] >= 0) {
            Game.missionJackpotReputation = DesignGameData.levelData[Game.area][Game.level][20];
        } else {
            Game.missionJackpotReputation = 0;
        }

        Game.missionCurrentDay = Game.currentDay;
        if (DesignGameData.levelData[Game.area][Game.level][23] >= 0) {
            Game.missionLastDay = Game.missionCurrentDay + DesignGameData.levelData[Game.area][Game.level][23];
        } else {
            Game.missionLastDay = Game.missionCurrentDay + 99999;
        }
    }

    /**
     * Campaign mode takes the research cap and the employees to reveal from the current level.
     * Free mode uses the area's last level, areaData column 2 minus one. The jackpot hold timer
     * starts at twice the level's hold duration from column 25.
     */
    public static void setMissionValues() {
        if (Game.gameModeCampaign) {
            ListControl.maxCheatUpgradesAvailableInLevel = DesignGameData.levelData[Game.area][Game.level][26];
            AIControl.setUnknownEmployeesToKnown(Game.area, Game.level);
        }
        if (Game.gameModeFree) {
            Game.freeGameMaxLevel = DesignGameData.areaData[Game.area][2] - 1;
            ListControl.maxCheatUpgradesAvailableInLevel = DesignGameData.levelData[Game.area][Game.freeGameMaxLevel][26];
            AIControl.setUnknownEmployeesToKnown(Game.area, Game.freeGameMaxLevel);
        }
        Game.jackpotHoldDuration = DesignGameData.levelData[Game.area][Game.level][25];
        Game.jackpotHoldTimer = Game.jackpotHoldDuration * 2;
        Game.customerGeneralPatience = DesignGameData.areaData[Game.area][5] * (2 / 2);
        Game.triggerDailyStats = false;
    }

    /**
     * Succeeds only when every counter has reached its goal from setMissionGoals and every buy
     * task count is met; each comparison fails when the counter is below its goal.
     * Game.winMissionCheat forces one success and is cleared when used.
     */
    public static boolean checkOnMissionGoalSucceed() {
        //checking goals
        boolean success = true;

        if (Game.money < Game.missionMoney) {
            success = false;
        }
        if (Game.reputation < Game.missionReputation) {
            success = false;
        }
        if (Game.playerRooms < Game.missionNewRooms) {
            success = false;
        }
        if (Game.cashFromSlotmachine < Game.missionCashFromSlotmachine) {
            success = false;
        }
        if (Game.playerBlackjackWon < Game.missionPlayerBlackjackWon) {
            success = false;
        }
        if (Game.playerRouletteWon < Game.missionPlayerRouletteWon) {
            success = false;
        }
        if (Game.playerBlackjackLost < Game.missionPlayerBlackjackLost) {
            success = false;
        }
        if (Game.playerRouletteLost < Game.missionPlayerRouletteLost) {
            success = false;
        }
        if (Game.playerBlackjackX1Cash < Game.missionPlayerBlackjackX1Cash) {
            success = false;
        }
        if (Game.playerBlackjackX2Cash < Game.missionPlayerBlackjackX2Cash) {
            success = false;
        }
        if (Game.playerBlackjackX3Cash < Game.missionPlayerBlackjackX3Cash) {
            success = false;
        }
        if (Game.playerRouletteX1Cash < Game.missionPlayerRouletteX1Cash) {
            success = false;
        }
        if (Game.playerRouletteX2Cash < Game.missionPlayerRouletteX2Cash) {
            success = false;
        }
        if (Game.playerRouletteX3Cash < Game.missionPlayerRouletteX3Cash) {
            success = false;
        }
        if (Game.employeeBlackjackX1Cash < Game.missionEmployeeBlackjackX1Cash) {
            success = false;
        }
        if (Game.employeeRouletteX1Cash < Game.missionEmployeeRouletteX1Cash) {
            success = false;
        }
        if (Game.totalBlackjackX1Cash < Game.missionTotalBlackjackX1Cash) {
            success = false;
        }
        if (Game.totalRouletteX1Cash < Game.missionTotalRouletteX1Cash) {
            success = false;
        }
        if (Game.cheatUpgradesResearched < Game.missionCheatUpgradesResearched) {
            success = false;
        }
        if (Game.moneyStolen < Game.missionMoneyStolen) {
            success = false;
        }
        if (Game.reputationComponent[3] < Game.missionJackpotReputation) {
            success = false;
        }
        if (AIControl.getNumberOfEmployees(4) < Game.missionEmployeesHired) {
            success = false;
        }

        // Buy tasks are read as triples of index, required count and kind: kind 0 compares
        // StaticObjects.objectCountList, kind 1 compares objectGroupCountList.
        if (Game.missionBuyStuffTask >= 0) {
            int ammountOfTasks = DesignGameData.buyTasksList[Game.missionBuyStuffTask].length / 3;
            for (int e = 0; e < ammountOfTasks; e++) {
                if (DesignGameData.buyTasksList[Game.missionBuyStuffTask][e * 3 + 2] == 0) {
                    if (StaticObjects.objectCountList[DesignGameData.buyTasksList[Game.missionBuyStuffTask][e * 3]] < DesignGameData.buyTasksList[Game.missionBuyStuffTask][e * 3 + 1]) {
                        success = false;
                    }
                }
                if (DesignGameData.buyTasksList[Game.missionBuyStuffTask][e * 3 + 2] == 1) {
                    if (StaticObjects.objectGroupCountList[DesignGameData.buyTasksList[Game.missionBuyStuffTask][e * 3]] < DesignGameData.buyTasksList[Game.missionBuyStuffTask][e * 3 + 1]) {
                        success = false;
                    }
                }
            }

        }
        if (Game.winMissionCheat) {
            Game.winMissionCheat = false;
            success = true;
        }

        return success;
    }

    /**
     * True while any menu, info box, creation or placement mode is open. The name and the list of
     * modes suggest the game clock is held for these.
     */
    public static boolean timeFreezeModes() {

        return Game.optionMode || Game.purchaseMode || Game.researchListMode
                || Game.globalInfoMode || Game.charCreateMode || Game.movingMode
                || Game.placingMode || Game.jackpotSetMode || Game.employeeSelectMode;
    }

    /**
     * Triggers may not fire during a blackjack or roulette minigame or while an info box is open.
     */
    public static boolean canActivateTrigger() {
        boolean canActivate = true;
        if (Game.minigameBlackjackMode || Game.minigameRouletteMode || Game.globalInfoMode) {
            canActivate = false;
        }
        return canActivate;
    }

    /**
     * id is a bit mask over Game.tutorialTrigger, such as 256 in performObjectPlacement, so
     * several triggers can be tested or set at once.
     */
    public static boolean isTutorialTriggerSet(int id) {
        return (Game.tutorialTrigger & id) > 0;
    }

    public static void setTutorialTrigger(int id) {
        Game.tutorialTrigger |= id;
    }

    public static void resetTutorialTrigger() {
        Game.tutorialTrigger = 0;
    }

    /**
     * Places an object of kind at (x, y) without charging money. Orientation is 1 when turned, and
     * the reputation is computed with adding true before the list entry exists. The steps are
     * marking, writing, listing and crediting reputation component 0, then clearing the marks.
     * Types whose column 17 is 14 or more are written with onlyObjectSelf, which skips the
     * placeable test and the ring blockers.
     */
    public static void createDefaultObjectOnMap(int x, int y, int kind, boolean turned) {
        boolean needsProof = true;
        int rep = getReputationForItem(kind, true);
        int standardValue = StaticObjects.getStandardValueForObjectKind(kind);
        if (turned) {
            Game.placingObjectOrientation = 1;
        } else {
            Game.placingObjectOrientation = 0;
        }

        if (DesignGameData.objectTypeList[kind][17] >= 14) {
            needsProof = false;
        }
        if (needsProof) {
            markPlaceablesForObject(kind, false);
            createObjectsOnMap(x, y, kind, false, false);
        } else {
            markPlaceablesForObject(kind, false);
            createObjectsOnMap(x, y, kind, true, false);
        }
        StaticObjects.createObjectInList(kind, x, y, standardValue, Game.placingObjectOrientation, -1);
        modifyReputation(rep, 0);
        removeAllMapPlaceableAndReqiuredMapPlaceable();
    }

    /**
     * Handles acceptance of the open box according to its kind; most branches set
     * Game.globalInfoBoxDirection to 1 to close it. Kind 1 chains to kind 2 and kind 3 to kind 31,
     * kind 6 changes nothing, and kind 15 resets the box state at once.
     */
    public static void globalInfoBoxAccepted() {
        if (Game.globalInfoModeKind == 1) { //Show Briefing
            initGlobalInfoBox(2); //Show Mission Details
        } else {
            if (Game.globalInfoModeKind == 2) {//Mission briefing
                Game.globalInfoBoxDirection = 1; //Close mission briefing
            } else {
                if (Game.globalInfoModeKind == 4) {//Renting new room
                    // The money check is repeated at acceptance. On success the player room count
                    // rises, the price is charged and recorded in today's slot as inventory
                    // spending, the room slot Game.targetRoom becomes available, and the
                    // background buffer is rebuilt.
                    if (Game.money + Game.outstandingMoney >= Game.priceForSelection) { //Enough cash
                        Game.playerRooms++;
                        Game.money -= Game.priceForSelection;
                        Game.statsCashSpendForBuyingInventory[Game.currentDay % 7] += Game.priceForSelection;
                        convertRoomToAvailable(Game.targetRoom);
                        DrawFunctions.createBackgroundBuffer(DrawFunctions.backgroundG);
                    }
                    Game.globalInfoBoxDirection = 1; //Close buy room
                } else {
                    if (Game.globalInfoModeKind == 6) {//Hiring employee

                    } else {
                        if (Game.globalInfoModeKind == 7) {//Fire employee
                            AIControl.acceptFireEmployee(Game.selectedMovingObject);
                            Game.employeeDrawMode = false;
                            Game.movingObjectSelected = false;
                            Game.globalInfoBoxDirection = 1; //Close employees mode
                        } else {
                            if (Game.globalInfoModeKind == 5) {//Selling item
                                // Selling removes the pointed object at its base field from the
                                // map and the list, takes back its reputation, and refreshes the
                                // wall trackers and the effection layer before crediting the sale
                                // price to money and today's statistics.
                                removeObjectFromMap(pointingToStartX, pointingToStartY, Game.interactionObjectKind, false);
                                StaticObjects.removeSelectedObjectFromList();
                                modifyReputation(-getReputationForItem(Game.interactionObjectKind, false), 0);
                                MovingObjects.updateWallTrackers();
                                updateEffectionMap();
                                Game.money += Game.priceForSelection;
                                Game.statsCashMadeBySellingInventory[Game.currentDay % 7] += Game.priceForSelection;
                                Game.globalInfoBoxDirection = 1; //Close selling item
                            } else {
                                if (Game.globalInfoModeKind == 13) {//Lose Blackjack
                                    // Each minigame customer is finished as failed before the
                                    // minigame mode ends.
                                    for (int e = 0; e < Minigames.minigameCustomersAmmount; e++) {
                                        AIControl.finishFailedBlackjack(Minigames.minigameCustomers[e], Minigames.minigameUsedObject, -101, 0, Minigames.minigameCustomersAmmount);
                                    }
                                    Game.minigameBlackjackMode = false;
                                    Game.globalInfoBoxDirection = 1; //Lose Blackjack (just returns to game)
                                } else {
                                    if (Game.globalInfoModeKind == 14) {//Lose Roulette
                                        for (int e = 0; e < Minigames.minigameCustomersAmmount; e++) {
                                            AIControl.finishFailedRoulette(Minigames.minigameCustomers[e], Minigames.minigameUsedObject, -101, 0, Minigames.minigameCustomersAmmount);
                                        }
                                        Game.minigameRouletteMode = false;
                                        Game.globalInfoBoxDirection = 1; //Lose Roulette (just returns to game)
                                    } else {
                                        if (Game.globalInfoModeKind == 15) {//Win mission
                                            // Kind 15 clears direction, animation and the info
                                            // mode immediately instead of waiting for a closing
                                            // animation, and passes different arguments for level
                                            // 0 and for later levels.
                                            Game.globalInfoBoxDirection = 0;
                                            Game.globalInfoBoxAnim = 0;
                                            Game.globalInfoMode = false;
                                            if (Game.level > 0) {
                                                HG.handleCommand(8, 2);
                                            } else {

                                                HG.handleCommand(2, Game.area);
                                            }
                                        } else {
                                            if (Game.globalInfoModeKind == 3) {//Dialog

                                                initGlobalInfoBox(31);
                                            } else {
                                                if (Game.globalInfoModeKind == 18) {//Info research
                                                    Game.globalInfoBoxDirection = 1; //Close research list
                                                } else {
                                                    Game.globalInfoBoxDirection = 1; //Close info-/ misc box
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Confirms placing or moving. When Game.placingPossible is true, the mode is left (snapshot
     * restored, marks cleared) and the marks are rebuilt, because createObjectsOnMap refuses a
     * base without the placeable bit. The object is then written at the selector field and listed,
     * the marks are cleared again, and the effection layer is rebuilt. Otherwise the device
     * vibrates and sound 7 plays.
     */
    public static void performObjectPlacement() {
        if (Game.placingMode) {
            Game.justKeypressed = 8;
            if (Game.placingPossible) {
                leavePlacingMode();
                markPlaceablesForObject(Game.placingObject, Game.placingOnlyAtWall);
                createObjectsOnMap(Game.selectorFieldX, Game.selectorFieldY, Game.placingObject, false, false);
                StaticObjects.createObjectInList(Game.placingObject, Game.selectorFieldX, Game.selectorFieldY, Game.placingObjectValue, Game.placingObjectOrientation, -1);
                // Only placing charges ListControl.purchaseItemPrice and adds its reputation;
                // moving keeps the stored value and orientation.
                Game.money -= ListControl.purchaseItemPrice;
                Game.statsCashSpendForBuyingInventory[Game.currentDay % 7] += ListControl.purchaseItemPrice;
                modifyReputation(ListControl.purchaseItemReputation, 0);
                // Opens info box 109 once, guarded by tutorial bit 256, when a bought item brings
                // no reputation although its type's column 8 is positive.
                if (!isTutorialTriggerSet(256)) {
                    if (ListControl.purchaseItemReputation <= 0 && DesignGameData.objectTypeList[Game.placingObject][8] > 0) {
                        GameData.initGlobalInfoBox(109);
                        GameData.setTutorialTrigger(256);
                    }
                }
                removeAllMapPlaceableAndReqiuredMapPlaceable();
                updateEffectionMap();
                Sound.queueSound(8);
            } else {
                Device.vibrate(200);
                Sound.queueSound(7);
            }//error sound
        } else {
            if (Game.movingMode) {
                Game.justKeypressed = 8;
                if (Game.placingPossible) {
                    leaveMovingMode();
                    markPlaceablesForObject(Game.placingObject, Game.placingOnlyAtWall);
                    createObjectsOnMap(Game.selectorFieldX, Game.selectorFieldY, Game.placingObject, false, false);
                    StaticObjects.createObjectInList(Game.placingObject, Game.selectorFieldX, Game.selectorFieldY, Game.placingObjectValue, Game.placingObjectOrientation, -1);
                    Sound.queueSound(8);
                    removeAllMapPlaceableAndReqiuredMapPlaceable();
                    updateEffectionMap();
                } else {
                    Device.vibrate(200);
                    Sound.queueSound(7);
                }//error sound
            }
        }
    }

    /**
     * Maps currentValue linearly from [startAt, endAt] onto startNumber to endNumber and clamps
     * outside that range. With 10 to 20 mapped to 1 to 5, the value 15 gives 1 + 5 * 5 / 10 = 3.
     * Because the span adds one, 19 already reaches 5. When endAt equals startAt both clamps cover
     * every value, so no division by zero occurs.
     */
    public static int getCappedScaledValue(int currentValue, int startAt, int startNumber, int endAt, int endNumber) {
        int ammount, difValue, difAmmount;
        if (currentValue <= startAt) {
            ammount = startNumber;
        } else {
            if (currentValue >= endAt) {
                ammount = endNumber;
            } else {
                difValue = endAt - startAt;
                difAmmount = endNumber - startNumber + 1;
                ammount = startNumber + (((currentValue - startAt) * difAmmount) / difValue);
            }
        }

        return ammount;
    }
}
