/*
 * Renders the isometric casino floor, its walls, objects and people, plus the HUD and several
 * screen-space widgets, all as static routines over shared game state. drawMap drives a frame: it
 * copies the floor image that createBackgroundBuffer painted, overlays selection and placement
 * tiles, draws objects on walkable tiles, then walks the map in row-major order drawing walls,
 * objects and people, so later tiles cover earlier ones. People come from a cursor over
 * DrawOrder.drawOrderList that getNextDrawOrder advances. drawPeople can park seated customers in
 * the buffered arrays, and drawMap replays them after a later tile. The remaining methods paint
 * the HUD, character creation boxes, the info bubble, soft keys, image bars and a loading bar.
 */
package com.hg.casinocrime.game;

import com.hg.casinocrime.conf.Config;
import com.hg.casinocrime.util.Gfx;
import com.hg.casinocrime.util.Language;
import com.hg.j2me.J2MEActivity;
import com.hg.j2me.lcdui.Graphics;
import com.hg.j2me.lcdui.Image;

public class DrawFunctions {

	/**
	 * Divisor paired with Config.SCALE for sizes given in half-scale units; with Config.SCALE 4, a
	 * value of 54 becomes 54 * 4 / 2 = 108 pixels.
	 */
	public static final int standard_scale = 2;
	/**
	 * Divisor for scale-relative offsets and for animation pacing: an index computed as timer %
	 * (length * 2) / 2 holds each table entry for two ticks.
	 */
	private static final int frameMultiplier = 2;

	/**
	 * Culling margin below the canvas for the main wall and object loop in drawMap, so tall images
	 * whose anchor tile lies below the screen edge still draw.
	 */
	public static int MAX_OBJECT_DRAWING_HEIGHT = (54 * Config.SCALE)
			/ standard_scale;
	/**
	 * Smaller culling margin used by drawMap's first pass over objects on walkable tiles.
	 */
	public static int MAX_GROUND_OBJECT_DRAWING_HEIGHT = (20 * Config.SCALE)
			/ standard_scale;

	public static int backgroundMapMaxWidth;
	public static int backgroundMapMaxHeight;
	/**
	 * Width of one floor diamond; one map step moves half of it on screen. With Config.SCALE 4,
	 * tileSizeX is 32 and tileSizeY is 16, so tile (x, y) lands at ((x - y) * 16, (x + y) * 8)
	 * before the camera and centre offsets.
	 */
	public static int tileSizeX = (32 * Config.SCALE) / 4;
	public static int tileSizeY = (16 * Config.SCALE) / 4;

	/**
	 * Overlay state set per object inside drawMap's main loop; overlayImage stays -1 unless the
	 * map variation selects an overlay.
	 */
	public static int overlayImage;
	public static int overlayOffsetX;
	public static int overlayOffsetY;

	/**
	 * Prebuilt floor image that drawMap copies at the playfield origin shifted by the camera;
	 * drawMap skips the copy when it is null.
	 */
	public static Image backgroundImg;
	public static Graphics backgroundG;

	public static int buddySpeechDuration;
	public static int buddyAnimationCounter;
	/**
	 * Selects one of four consecutive image ids starting at 318 in drawSpeechbubble, through
	 * modulo 4.
	 */
	public static int buddyAnimationState;

	/**
	 * Cursor filled by getNextDrawOrder: the draw-order code of the next person, or -1 when none
	 * is left, plus that person's tile and sub-tile position copied from MovingObjects.people
	 * columns 1 to 4.
	 */
	public static int nextDrawOrderObject;
	public static int nextDrawOrderX;
	public static int nextDrawOrderY;
	public static int nextDrawOrderSubX;
	public static int nextDrawOrderSubY;
	/**
	 * Row in MovingObjects.people for the entry getNextDrawOrder found; row 0 is the player, and
	 * -1 means no person was resolved.
	 */
	public static int peopleIndex;
	public static final int BUFFER_LIST_MAX_LENGTH = 20;
	/**
	 * Parallel slot arrays for seated customers whose drawing drawPeople deferred: people row,
	 * screen point, and the trigger tile after which drawMap draws them. A slot whose id is 0
	 * counts as free, which works because row 0 belongs to the player and only customers are
	 * deferred.
	 */
	public static int[] bufferedID;
	public static int[] bufferedX;
	public static int[] bufferedY;
	public static int[] bufferedTriggerX;
	public static int[] bufferedTriggerY;
	/**
	 * Number of occupied deferred slots; drawMap zeroes it at the start of a frame and clears
	 * every slot at the end.
	 */
	public static int bufferListLength = 0;
	public static boolean drawBufferedChar = false;

	/**
	 * When true, drawMap skips the background, floor overlays, walls and every object except the
	 * one whose id equals Minigames.minigameUsedObject; people are still drawn.
	 */
	public static boolean hideObjectsForMinigame = false;

	/**
	 * Count of entries in GameData.blockedFieldsX/Y that drawMap paints as the placement
	 * footprint.
	 */
	public static int showNumberOfBlockedFields;

	/**
	 * Vertical offsets in quarter-scale pixels for the bobbing new-employee badge; drawMap indexes
	 * it with gameTimer % 28 / 2, so one full wave lasts 28 ticks.
	 */
	public static int[] wavingAnimationTable = { 0, 1, 2, 3, 3, 2, 1, 0, -1, -2, -3, -3, -2, -1 };
	public static int[] glitterAnimationTable = { 0, 1, 2, 2, 1, 0, 0 };
	public static int[] menuCashAnimationTable = { 0, 1, 2, 3, 4 };

	/**
	 * Finds the first positive entry at or after currentCounter in DrawOrder.drawOrderList and
	 * returns its index, or currentCounter itself when none exists, leaving nextDrawOrderObject at
	 * -1. Code 1 maps to the player's row 0, codes 100 to 199 to a customer and codes from 200 to
	 * an employee, each resolved to a people row through column 0 of the AI tables. drawMap passes
	 * the returned index plus one to move past the entry it just drew.
	 */
	public static int getNextDrawOrder(int currentCounter) {
		int e;
		nextDrawOrderObject = -1;
		peopleIndex = -1;
		int i = currentCounter;
		for (e = currentCounter; e < DrawOrder.drawOrderListLength; e++) {
			if (DrawOrder.drawOrderList[e] > 0) {
				if (DrawOrder.drawOrderList[e] == 1) {
					peopleIndex = 0;
				} // Player
				if (DrawOrder.drawOrderList[e] >= 100
						&& DrawOrder.drawOrderList[e] < 200) {
					peopleIndex = AIControl.customers[DrawOrder.drawOrderList[e]
							- 100][0];
				} // Customer
				if (DrawOrder.drawOrderList[e] >= 200) {
					peopleIndex = AIControl.employees[DrawOrder.drawOrderList[e]
							- 200][0];
				} // Employee
				nextDrawOrderObject = DrawOrder.drawOrderList[e];
				i = e;
				// Pushing e past the length ends the scan after the first hit; the loop increment
				// cannot bring it back below the bound.
				e = DrawOrder.drawOrderListLength + 1;
			}
		}

		// Coordinates refresh only when a person row was resolved; otherwise the previous values
		// stay in place.
		if (peopleIndex >= 0) {
			nextDrawOrderX = MovingObjects.people[peopleIndex][1];
			nextDrawOrderY = MovingObjects.people[peopleIndex][2];
			nextDrawOrderSubX = MovingObjects.people[peopleIndex][3];
			nextDrawOrderSubY = MovingObjects.people[peopleIndex][4];
		}
		return i;
	}

	/**
	 * Draws person row id with its feet at screen point (x, y), composing body, head and hair
	 * frames, then any emoticon, progress bar or selection arrow above the head. Nothing is drawn
	 * while bit 0 of column 26 is set. A seated customer is, unless forceDrawing is true, either
	 * drawn now or parked in the buffered arrays for drawMap to replay; replays pass forceDrawing
	 * true so the person is drawn at once.
	 */
	public static void drawPeople(Graphics g, int id, int x, int y,
			boolean forceDrawing) {
		int imgHair;
		int imgHead;
		int imgBody;
		boolean isFront = true;
		boolean needsInvert = true;
		boolean isSitting = false;
		boolean isGamblingActive = false;
		int currentY = y;
		int drawDirection = -1;
		int addForInvert = 0;

		int headDown = 0;

		int alternativeModifierBodyX = 0;
		int alternativeModifierBodyY = 0;
		int alternativeModifierHeadX = 0;
		int alternativeModifierHeadY = 0;

		// Column 22 packs the look; the MovingObjects getters split it into gender, hair, face and
		// body variants.
		int gender = MovingObjects.getOpticGender(MovingObjects.people[id][22]);
		int hair = MovingObjects.getOpticHair(MovingObjects.people[id][22]);
		int face = MovingObjects.getOpticFace(MovingObjects.people[id][22]);
		int body = MovingObjects.getOpticBody(MovingObjects.people[id][22]);
		int rearFace = 0;

		// Rear views of gender 0 reuse a face frame only for faces above 3: face 5 gives rear
		// frame 2, and faces up to 3 give frame 0.
		if (gender == 0) {
			if (face > 3) {
				rearFace = face - 3;
			}
		}

		// Column 16 counts down, and subtracting it from 10000 keeps the dividend positive while
		// it is at most 10000, so the phase runs 0 to 5 forward as it falls. For example 9997
		// gives 3, which animTranslation maps to body frame 3.
		int anim = (10000 - MovingObjects.people[id][16]) % 6 / 1;
		int tAnimBody = 0;

		if ((MovingObjects.people[id][26] & 1) == 0) {
			// Any nonzero motion in columns 12 or 13 picks a walking frame; frames 2 and 5 also
			// drop the head one pixel.
			if (MovingObjects.people[id][12] != 0 || MovingObjects.people[id][13] != 0) {
				// Walking Motion
				tAnimBody = animTranslation[anim];
				if (tAnimBody == 2 || tAnimBody == 5) {
					headDown = 1;
				} // inverted head animation
			} else {
				// A standing customer in state 11 or 20 uses the object whose index is in column
				// 25; it counts as sitting only if the map holds an object at its tile and that
				// object's function value is 1.
				if (MovingObjects.people[id][0] >= 100
						&& MovingObjects.people[id][0] < 200
						&& (MovingObjects.people[id][14] == 11 || MovingObjects.people[id][14] == 20)) { // Customer
					int objectInUse = MovingObjects.people[id][25];

					byte b = StaticObjects.objectList[0][objectInUse];
					int objectFunc = StaticObjects.objectList[6][objectInUse];
					if (GameData.getMapObject(MovingObjects.people[id][1],
							MovingObjects.people[id][2], false) > 0
							&& objectFunc == 1) {
						tAnimBody = 5; // Sitting
						isSitting = true;
						if (!forceDrawing) {
							if (objectFunc == 1) {
								// find a free slot in the buffer list
								int i;
								// Takes the first slot with id 0; such a slot must exist within
								// the array bounds.
								for (i = 0; bufferedID[i] > 0; i++) {
									;
								}
								// Bit 0 of the object's flag column marks it as rotated, which
								// swaps the footprint sides. The far corner is the anchor (or the
								// linked object's anchor) plus size minus one on each axis: an
								// unrotated 2 by 3 type anchored at (4, 5) ends at (5, 7).
								int objectInv = (StaticObjects.objectList[5][objectInUse] & 1);
								int lastFieldX = StaticObjects.objectList[1][objectInUse];
								int lastFieldY = StaticObjects.objectList[2][objectInUse];
								int linked = StaticObjects.objectList[8][objectInUse];
								if (linked >= 0) {
									lastFieldX = StaticObjects.objectList[1][linked];
									lastFieldY = StaticObjects.objectList[2][linked];
								}

								if (objectInv == 0) {
									lastFieldX += DesignGameData.objectTypeList[StaticObjects.objectList[0][objectInUse]][0] - 1;
									lastFieldY += DesignGameData.objectTypeList[StaticObjects.objectList[0][objectInUse]][1] - 1;
								} else {
									lastFieldX += DesignGameData.objectTypeList[StaticObjects.objectList[0][objectInUse]][1] - 1;
									lastFieldY += DesignGameData.objectTypeList[StaticObjects.objectList[0][objectInUse]][0] - 1;
								}

								// A customer on the far corner is drawn in normal order. Any other
								// seat is deferred with a trigger one tile further in y when
								// unrotated or in x when rotated, so drawMap paints the person
								// after that tile's object.
								if (lastFieldX == MovingObjects.people[id][1]
										&& lastFieldY == MovingObjects.people[id][2]) {
									forceDrawing = true;
								} else {
									bufferedID[i] = id;
									bufferedX[i] = x;
									bufferedY[i] = y;

									if (objectInv == 0) {
										bufferedTriggerX[i] = MovingObjects.people[id][1];
										bufferedTriggerY[i] = MovingObjects.people[id][2] + 1;
									} else {
										bufferedTriggerX[i] = MovingObjects.people[id][1] + 1;
										bufferedTriggerY[i] = MovingObjects.people[id][2];
									}
									bufferListLength++;
								}
							} else {
								forceDrawing = true;
							}
						}
					}
				}
				if (MovingObjects.people[id][0] >= 200
						&& MovingObjects.people[id][14] == 11) { // Employee
					isGamblingActive = true;
				}
			}

			// A deferred seated customer stops here and is drawn only when drawMap replays the
			// slot with forceDrawing true.
			if (!isSitting || forceDrawing) {
				// The dominant motion component picks the facing, and later tests win exact ties:
				// with both components at 2 the first test sets direction 0 but the last sets 3.
				// Directions 0 and 3 show the front, 1 and 2 the back, and 1 and 3 are mirrored.
				if (MovingObjects.people[id][13] >= 1
						&& MovingObjects.people[id][13] >= Math
								.abs(MovingObjects.people[id][12])) {
					needsInvert = false;
					isFront = true;
					drawDirection = 0;
				}
				if (MovingObjects.people[id][12] <= -1
						&& MovingObjects.people[id][12] <= -Math
								.abs(MovingObjects.people[id][13])) {
					needsInvert = true;
					isFront = false;
					drawDirection = 1;
				}
				if (MovingObjects.people[id][13] <= -1
						&& MovingObjects.people[id][13] <= -Math
								.abs(MovingObjects.people[id][12])) {
					needsInvert = false;
					isFront = false;
					drawDirection = 2;
				}
				if (MovingObjects.people[id][12] >= 1
						&& MovingObjects.people[id][12] >= Math
								.abs(MovingObjects.people[id][13])) {
					needsInvert = true;
					isFront = true;
					drawDirection = 3;
				}

				// The facing is stored in column 21 so that a person who stops keeps the last
				// direction; without motion it is read back here.
				if (drawDirection >= 0) {
					MovingObjects.people[id][21] = (short) drawDirection;
				} else {
					switch (MovingObjects.people[id][21]) {
					case 0:
						needsInvert = false;
						isFront = true;
						break;
					case 1:
						needsInvert = true;
						isFront = false;
						break;
					case 2:
						needsInvert = false;
						isFront = false;
						break;
					case 3:
						needsInvert = true;
						isFront = true;
						break;
					}

					// Seated people always face front and get quarter-scale shifts: head (3, 5),
					// plus (-3, 5) on body and head for seat images 115 and 132. With Config.SCALE
					// 4 a head on such a seat moves by (0, 10); mirroring negates the x shifts.
					if (isSitting) {
						isFront = true;

						alternativeModifierBodyX = (0 * Config.SCALE) / 4;
						alternativeModifierBodyY = (0 * Config.SCALE) / 4;
						switch (gender) {
						case 0:
							alternativeModifierHeadX = (3 * Config.SCALE) / 4;
							alternativeModifierHeadY = (5 * Config.SCALE) / 4;
							break;
						case 1:
							alternativeModifierHeadX = (3 * Config.SCALE) / 4;
							alternativeModifierHeadY = (5 * Config.SCALE) / 4;
							break;
						}

						int objectInUse = MovingObjects.people[id][25];
						int objectKind = StaticObjects.objectList[0][objectInUse];
						int objectGraphics = DesignGameData.objectTypeList[objectKind][4];
						int modifyXSitting = 0;
						int modifyYSitting = 0;

						switch (objectGraphics) {
						case 115:
							modifyXSitting = -3;
							modifyYSitting = 5;
							break;
						case 132:
							modifyXSitting = -3;
							modifyYSitting = 5;
							break;
						}

						alternativeModifierBodyX += (modifyXSitting * Config.SCALE) / 4;
						alternativeModifierBodyY += (modifyYSitting * Config.SCALE) / 4;
						alternativeModifierHeadX += (modifyXSitting * Config.SCALE) / 4;
						alternativeModifierHeadY += (modifyYSitting * Config.SCALE) / 4;

						if (needsInvert) {
							alternativeModifierHeadX *= -1;
							alternativeModifierBodyX *= -1;
						}
					}
				}

				// Front and back views use separate image ids for hair, head and body, split by
				// gender.
				if (isFront) {
					if (gender == 0) {
						imgHair = 216;
						imgHead = 220;
						imgBody = 224;

						// An employee in state 11 swaps to a two-frame body image with the body
						// variant forced to 0; globalCounter % 8 / 4 alternates frames 0 and 1
						// every four ticks.
						if (isGamblingActive && Game.globalCounter % 80 < 80) {
							imgBody = 252;
							body = 0;
							tAnimBody = (Game.globalCounter % (4 * 2)) / 4;
						}
					} else {
						imgHair = 217;
						imgHead = 221;
						imgBody = 231;

						if (isGamblingActive && Game.globalCounter % 80 < 80) {
							imgBody = 253;
							body = 0;
							tAnimBody = (Game.globalCounter % (4 * 2)) / 4;
						}
					}
				} else {
					if (gender == 0) {
						imgHair = 218;
						imgHead = 222;
						imgBody = 238;
					} else {
						imgHair = 219;
						imgHead = 223;
						imgBody = 245;
					}
				}

				// With transforms, 512 is added to the frame id to mirror it at draw time; without
				// them, pre-mirrored images sit 38 ids higher, the INVERTED_GFX_CHARACTERS_ADD
				// offset.
				if (needsInvert) {
					if (Config.GRAPHICS_USE_TRANSFORMS) {
						addForInvert = 512;
					}
					if (!Config.GRAPHICS_USE_TRANSFORMS) {
						addForInvert = 0;
						imgHair += 38;
						imgHead += 38;
						imgBody += 38;
					}
				}

				// Front views draw the body first and the head over it; back views draw the head
				// first so the body covers it. Offsets are in quarter-scale steps, s =
				// Config.SCALE / 4.
				if (isFront) {
					currentY -= Gfx.getFrameHeight(imgBody, 0);
					currentY -= (4 * Config.SCALE) / 4;
					
					// With CHARACTER_ANIMATION_FRAME_HACK set, body frames 0 and 1 are swapped;
					// the back-view branch applies the same swap.
					if (Config.CHARACTER_ANIMATION_FRAME_HACK) {
						if (tAnimBody == 0) {
							tAnimBody = 1;
						} else if (tAnimBody == 1) {
							tAnimBody = 0;
						}
					}

					Gfx.drawImage(g, x - Gfx.getImageWidth(imgBody) / 2
							+ alternativeModifierBodyX, currentY
							+ alternativeModifierBodyY, imgBody + body,
							tAnimBody + addForInvert);
					currentY -= (8 * Config.SCALE) / 4;
					Gfx.drawImage(g, x - Gfx.getImageWidth(imgHead) / 2
							+ alternativeModifierHeadX, currentY + headDown
							+ alternativeModifierHeadY, imgHead, addForInvert
							+ 0 + face);
					// Both branches leave currentY at y minus body height minus 4s (front: -1s,
					// -2s, -1s; back: -1s, -2s, +2s, -3s), so hair, bubbles and the arrow share
					// one anchor.
					currentY -= (4 * Config.SCALE) / 4;
				} else {
					currentY -= Gfx.getFrameHeight(imgBody, 0);
					currentY -= (4 * Config.SCALE) / 4;
					currentY -= (8 * Config.SCALE) / 4;
					Gfx.drawImage(g, x - Gfx.getImageWidth(imgHead) / 2
							+ alternativeModifierHeadX, currentY + headDown
							+ alternativeModifierHeadY, imgHead, addForInvert
							+ 0 + rearFace);
					currentY += (8 * Config.SCALE) / 4;
					
					if (Config.CHARACTER_ANIMATION_FRAME_HACK) {
						if (tAnimBody == 0) {
							tAnimBody = 1;
						} else if (tAnimBody == 1) {
							tAnimBody = 0;
						}
					}
					
					Gfx.drawImage(g, x - Gfx.getImageWidth(imgBody) / 2
							+ alternativeModifierBodyX, currentY
							+ alternativeModifierBodyY, imgBody + body,
							tAnimBody + addForInvert);
					currentY -= (12 * Config.SCALE) / 4;
				}

				// Hair value 0 means no hair; value n draws frame n - 1 on top of the head.
				if (hair > 0) {
					Gfx.drawImage(g, x - Gfx.getImageWidth(imgHair) / 2
							+ alternativeModifierHeadX, currentY + headDown
							+ alternativeModifierHeadY, imgHair, addForInvert
							+ 0 + hair - 1);
				}

				// Display Text Bubbles
				int val = -1;
				// val >= 0 requests the progress bar, and width is its filled length in pixels.
				int width = -1;
				// Full bar length, 7 * Config.SCALE: 28 pixels with Config.SCALE 4.
				int maxWidth = (7 * 2 * Config.SCALE) / 2;

				if (MovingObjects.people[id][0] >= 100 && MovingObjects.people[id][0] < 200) { // Customer
					int c = MovingObjects.people[id][0] - 100;
					// Column 20 plus column 21 times 10000 forms the emoticon's end time; the
					// emoticon in column 19 shows during the last 40 ticks before it, with the
					// remaining ticks passed as its animation phase. Employees use columns 11 to
					// 13 the same way.
					int timeDif = AIControl.customers[c][20]
							+ (AIControl.customers[c][21] * 10000)
							- Game.gameTimer;
					if (timeDif < 40 && AIControl.customers[c][19] >= 0) {
						drawEmoticon(g, x, currentY,
								AIControl.customers[c][19], timeDif);
					}
				}
				if (MovingObjects.people[id][0] >= 200) { // Employee
					int c = MovingObjects.people[id][0] - 200;
					int timeDif = AIControl.employees[c][12]
							+ (AIControl.employees[c][13] * 10000) - Game.gameTimer;
					if (timeDif < 40 && AIControl.employees[c][11] >= 0) {
						drawEmoticon(g, x, currentY, AIControl.employees[c][11],
								timeDif);
					}

					if (MovingObjects.people[id][14] == 11) { // AI_STATE_USE_OBJECT
						int interactionObject = MovingObjects.people[id][25];
						if (interactionObject >= 0) {
							int interactionObjectKind = StaticObjects.objectList[0][interactionObject];
							int interactionObjectFunc = DesignGameData.objectTypeList[interactionObjectKind][17];
							if (interactionObjectFunc == 12) {
								// The bar shrinks as cheat progress grows: with maxWidth 28, a
								// research cost of 5 (divisor 500) and 250 available, width is 28
								// - 14 = 14. Values above maxWidth are clamped below.
								width = maxWidth
										- (ListControl.cheatUpgradeAvailable[AIControl.employees[c][10]] * maxWidth)
										/ (DesignGameData.cheatResearchList[AIControl.employees[c][10]][0] * 100);
								val = 0;
							}
						}
					}
				}
				// The player's own bar uses Game.playerAttribute as the research index, under the
				// same action 11 and function 12 test as employees.
				if (id == 0) { // Player
					if (Game.playerAction == 11
							&& Game.playerActionUseObjectFunc == 12) { // AI_STATE_USE_OBJECT
						width = maxWidth
								- (ListControl.cheatUpgradeAvailable[Game.playerAttribute] * maxWidth)
								/ (DesignGameData.cheatResearchList[Game.playerAttribute][0] * 100);
						val = 0;
					}

					// Cussbubble
					if (Game.playerEmoticonTimer > 0) {
						// The timer minus one is the animation phase, so the last visible tick is
						// phase 0.
						drawEmoticon(g, x, currentY, Game.playerEmoticon,
								Game.playerEmoticonTimer - 1);
					}
				}

				if (val >= 0) {
					int addX = (5 * Config.SCALE) / 2;
					int i = 6 - Game.gameTimer % (7 * 2) / 2;
					if (needsInvert) {
						addX *= -1;
					}
					if (width > maxWidth) {
						width = maxWidth;
					}
					// Three layers: a dark outline one pixel outside, a light background, then the
					// white fill of length width over it.
					g.setColor(0x634e2f);
					g.drawRect(x - maxWidth / 2 - 2,
							currentY - (10 * Config.SCALE) / 2 - 1,
							maxWidth + 3, (4 * Config.SCALE) / 2 + 1);
					g.setColor(0xb3cc8b);
					g.fillRect(x - maxWidth / 2 - 1,
							currentY - (10 * Config.SCALE) / 2, maxWidth + 2,
							(4 * Config.SCALE) / 2);
					g.setColor(0xffffff);
					g.fillRect(x - maxWidth / 2, currentY - (10 * Config.SCALE)
							/ 2 + 1, width, (4 * Config.SCALE) / 2 - 2);
				}

				// The selection arrow bobs by globalCounter % 10 * Config.SCALE / 2, a ten-tick
				// cycle.
				if (Game.movingObjectSelected && Game.selectedMovingObject == id) {
					int h = (25 * Config.SCALE) / 2;
					Gfx.drawImage(g, x, currentY - h + Game.globalCounter
							% 10 * Config.SCALE / 2,
							325, 0,
							Graphics.HCENTER | Graphics.TOP);
				}
			}
		}
	}

	/**
	 * Draws an emoticon centred on x, above y. Codes below 1000 are icons: the hundreds digit
	 * picks the bubble frame of image 61 and emo % 100 indexes MovingObjects.emoticonLookUpTable.
	 * Codes above 1500 show the number emo - 1500 on an animated badge; codes from 1000 to 1499
	 * show 1500 - emo with a sign icon. Code 1500 itself draws nothing.
	 */
	public static void drawEmoticon(Graphics g, int x, int y, int emo, int anim) {
		int scale = Config.SCALE;
		if (emo < 1000) { // Icon Emoticons
			int framesX = 7;
			int img = 66;
			// Column 0 holds a static frame; a -1 there means no icon frame, except entry 16,
			// which uses frame 1 of image 30.
			int frm = MovingObjects.emoticonLookUpTable[emo % 100][0];
			if (frm == -1) {
				if (emo % 100 == 16) {
					img = 30;
					frm = 1;
				}
			} else {
				int maxAnim = MovingObjects.emoticonLookUpTable[emo % 100][2];
				// Each animation phase lasts four ticks across maxAnim phases; phase 0 keeps the
				// static frame, and later phases use the next image with frames on a grid 7 wide
				// and 16 ids per row. Start 9 at phase 2 gives index 10, row 1 column 3, frame 19.
				int currentAnim = anim % (maxAnim * 2 * 2) / 4;
				if (currentAnim > 0) {
					img++;
					frm = ((MovingObjects.emoticonLookUpTable[emo % 100][1] + currentAnim - 1) / framesX)
							* 16
							+ ((MovingObjects.emoticonLookUpTable[emo % 100][1]
									+ currentAnim - 1) % framesX);
				}
			}
			// Bubble first, then the icon raised by 1.5 scale units so it sits inside the bubble.
			Gfx.drawImage(g, x, y
					- Gfx.getFrameHeight(61,
							0) / 2, 61, emo
					% 1000 / 100, Graphics.HCENTER | Graphics.VCENTER);
			Gfx.drawImage(g, x, y
					- Gfx.getFrameHeight(61,
							0) / 2
					- (scale * 3) / frameMultiplier, img, frm, Graphics.HCENTER
					| Graphics.VCENTER);
		} else {
			// Badge frames alternate between 0 and 2 every four ticks.
			if (emo > 1500) {
				Gfx.drawImage(g, x, y
						- Gfx.getFrameHeight(
								61, 0) / 3
						- (scale * 4) / frameMultiplier,
						326, (Game.gameTimer % (4 * 2) / 4) * 2 + 0,
						Graphics.HCENTER | Graphics.VCENTER);
				Gfx.drawNumber(g, x, y
						- Gfx.getFrameHeight(
								61, 0) / 3
						- (scale * 3) / frameMultiplier, emo - 1500,
						Graphics.HCENTER | Graphics.VCENTER,
						62);
			}
			if (emo < 1500) {
				Gfx.drawImage(g, x, y
						- Gfx.getFrameHeight(
								61, 0) / 3
						- (scale * 4) / frameMultiplier,
						326,
						1,
						Graphics.HCENTER | Graphics.VCENTER);
				// The sign icon is right-anchored half the digit run left of x, so it sits just
				// before the centred number: 1480 shows 20, two digits, shifting the sign one
				// digit width left.
				Gfx.drawImage(g,
						x
								- getDigits(1500 - emo)
								* Gfx.getImageWidth(62)
								/ 2,
						y
								- Gfx.getFrameHeight(
										61, 0)
								/ 3 - (scale * 3) / frameMultiplier,
						65, 5, Graphics.VCENTER
								| Graphics.RIGHT);
				Gfx.drawNumber(g, x, y
						- Gfx.getFrameHeight(
								61, 0) / 3
						- (scale * 3) / frameMultiplier, 1500 - emo,
						Graphics.HCENTER | Graphics.VCENTER,
						62);
			}
		}
	}

	/**
	 * Draws the slice of a multi-tile object that belongs to one map tile. value is that tile's
	 * object code, and value minus ListControl.startIndexList[baseObject] picks which frames to
	 * draw; offsets with no branch draw nothing. Only footprints 2x3, 1x3, 2x2, 1x2 and 1x1 are
	 * handled. The result is 50 for a handled footprint whatever the offset, and 0 for other
	 * footprints or orientations; callers scale it by Config.SCALE / 4.
	 */
	public static int drawObject(Graphics g, int paintX, int paintY, int value, int baseObject, int objectImage, int orientation) {
		int h = 0;
		switch (orientation) {
		case 0:
			// SWC
			if (DesignGameData.objectTypeList[baseObject][0] == 2
					&& DesignGameData.objectTypeList[baseObject][1] == 3) {
				// Each y puts the image bottom on the tile: paintY minus image height plus
				// tileSizeY, with extra tile or half-tile steps that differ per slice. Some
				// offsets draw two frames side by side, one frame width apart, as offset 1 does
				// with frames 3 and 4.
				if (value == ListControl.startIndexList[baseObject] + 4) {
					Gfx.drawImage(g, paintX,
							paintY
									- Gfx.getImageHeight(objectImage)
									+ tileSizeY * 2 + tileSizeY / 2,
							objectImage, 0);
				}
				if (value == ListControl.startIndexList[baseObject] + 5) {
					Gfx.drawImage(g, paintX,
							paintY - Gfx.getImageHeight(objectImage) + tileSizeY
									+ tileSizeY / 2, objectImage, 1);
				}
				if (value == ListControl.startIndexList[baseObject] + 3) {
					Gfx.drawImage(g, paintX,
							paintY - Gfx.getImageHeight(objectImage) + tileSizeY
									+ tileSizeY / 2, objectImage, 2);
				}
				if (value == ListControl.startIndexList[baseObject] + 1) {
					Gfx.drawImage(g, paintX,
							paintY - Gfx.getImageHeight(objectImage) + tileSizeY
									+ tileSizeY / 2, objectImage, 3);
					Gfx.drawImage(g, Gfx.getFrameWidth(objectImage, 0)
							+ paintX,
							paintY - Gfx.getImageHeight(objectImage)
									+ tileSizeY, objectImage, 4);
				}
				h = 25 * 2;
			}
			// SEC
			if (DesignGameData.objectTypeList[baseObject][0] == 1
					&& DesignGameData.objectTypeList[baseObject][1] == 3) {
				if (value == ListControl.startIndexList[baseObject]) {
					Gfx.drawImage(g, Gfx.getFrameWidth(objectImage, 1)
							+ paintX,
							paintY - Gfx.getImageHeight(objectImage)
									+ tileSizeY, objectImage, 3);
				}
				if (value == ListControl.startIndexList[baseObject] + 1) {
					Gfx.drawImage(g, Gfx.getFrameWidth(objectImage, 1)
							+ paintX,
							paintY - Gfx.getImageHeight(objectImage)
									+ tileSizeY, objectImage, 2);
				}
				if (value == ListControl.startIndexList[baseObject] + 2) {
					Gfx.drawImage(g, paintX,
							paintY - Gfx.getImageHeight(objectImage) + tileSizeY
									+ tileSizeY / 2, objectImage, 0);
					Gfx.drawImage(g, Gfx.getFrameWidth(objectImage, 0)
							+ paintX,
							paintY - Gfx.getImageHeight(objectImage)
									+ tileSizeY, objectImage, 1);
				}
				h = 25 * 2;
			}
			// SWC
			if (DesignGameData.objectTypeList[baseObject][0] == 2
					&& DesignGameData.objectTypeList[baseObject][1] == 2) {
				if (value == ListControl.startIndexList[baseObject] + 2) {
					Gfx.drawImage(g, paintX,
							paintY - Gfx.getImageHeight(objectImage) + tileSizeY
									+ tileSizeY / 2, objectImage, 0);
				}
				if (value == ListControl.startIndexList[baseObject] + 3) {
					Gfx.drawImage(g, paintX, paintY
							- Gfx.getImageHeight(objectImage) + tileSizeY,
							objectImage, 1);
				}
				if (value == ListControl.startIndexList[baseObject] + 1) {
					Gfx.drawImage(g, paintX,
							paintY - Gfx.getImageHeight(objectImage) + tileSizeY
									+ tileSizeY / 2, objectImage, 2);
					Gfx.drawImage(g, Gfx.getFrameWidth(objectImage, 0)
							+ paintX, paintY
							- Gfx.getImageHeight(objectImage) + tileSizeY + tileSizeY
							/ 2, objectImage, 3);
				}
				h = 25 * 2;
			}
			// SEC
			if (DesignGameData.objectTypeList[baseObject][0] == 1
					&& DesignGameData.objectTypeList[baseObject][1] == 2) {
				if (value == ListControl.startIndexList[baseObject]) {
					Gfx.drawImage(g, Gfx.getFrameWidth(objectImage, 1)
							+ paintX,
							paintY - Gfx.getImageHeight(objectImage) + tileSizeY
									+ tileSizeY / 2, objectImage, 2);
				}
				if (value == ListControl.startIndexList[baseObject] + 1) {
					Gfx.drawImage(g, paintX,
							paintY - Gfx.getImageHeight(objectImage)
									+ tileSizeY, objectImage, 0);
					Gfx.drawImage(g, Gfx.getFrameWidth(objectImage, 0)
							+ paintX,
							paintY - Gfx.getImageHeight(objectImage)
									+ tileSizeY, objectImage, 1);
				}
				h = 25 * 2;
			}
			// SEC
			if (DesignGameData.objectTypeList[baseObject][0] == 1
					&& DesignGameData.objectTypeList[baseObject][1] == 1) {
				if (value == ListControl.startIndexList[baseObject]) {
					Gfx.drawImage(g, paintX,
							paintY - Gfx.getImageHeight(objectImage) + tileSizeY,
							objectImage, 0);
				}
				h = 25 * 2;
			}
			break;
		// Orientation 1 reuses the frames mirrored, through the 512 transform flag or the image 40
		// ids higher (INVERTED_GFX_OBJECTS_ADD), with the slice order reversed.
		case 1:
			int add = 0;
			if (Config.GRAPHICS_USE_TRANSFORMS) {
				add = 512;
			}
			if (!Config.GRAPHICS_USE_TRANSFORMS) {
				objectImage += 40;
			}
			// SWC
			if (DesignGameData.objectTypeList[baseObject][0] == 2
					&& DesignGameData.objectTypeList[baseObject][1] == 3) {
				if (value == ListControl.startIndexList[baseObject] + 3) {
					Gfx.drawImage(g, paintX,
							paintY - Gfx.getImageHeight(objectImage)
									+ tileSizeY, objectImage, add + 4);
				}
				if (value == ListControl.startIndexList[baseObject] + 4) {
					Gfx.drawImage(g, paintX,
							paintY - Gfx.getImageHeight(objectImage)
									+ tileSizeY, objectImage, add + 3);
				}
				if (value == ListControl.startIndexList[baseObject] + 5) {
					Gfx.drawImage(g, paintX,
							paintY - Gfx.getImageHeight(objectImage)
									+ tileSizeY, objectImage, add + 2);
				}
				if (value == ListControl.startIndexList[baseObject] + 2) {
					Gfx.drawImage(g, paintX,
							paintY - Gfx.getImageHeight(objectImage) + tileSizeY
									* 2, objectImage, add + 1);
					Gfx.drawImage(g, Gfx.getFrameWidth(objectImage, 0)
							+ paintX,
							paintY - Gfx.getImageHeight(objectImage) + tileSizeY
									* 2 + tileSizeY / 2, objectImage, add + 0);
				}
				h = 25 * 2;
			}
			// SEC
			if (DesignGameData.objectTypeList[baseObject][0] == 1
					&& DesignGameData.objectTypeList[baseObject][1] == 3) {
				if (value == ListControl.startIndexList[baseObject]) {
					Gfx.drawImage(g, paintX,
							paintY - Gfx.getImageHeight(objectImage)
									+ tileSizeY, objectImage, add + 3);
				}
				if (value == ListControl.startIndexList[baseObject] + 1) {
					Gfx.drawImage(g, paintX,
							paintY - Gfx.getImageHeight(objectImage)
									+ tileSizeY, objectImage, add + 2);
				}
				if (value == ListControl.startIndexList[baseObject] + 2) {
					Gfx.drawImage(g, paintX,
							paintY - Gfx.getImageHeight(objectImage)
									+ tileSizeY, objectImage, add + 1);
					Gfx.drawImage(g, Gfx.getFrameWidth(objectImage, 0)
							+ paintX,
							paintY - Gfx.getImageHeight(objectImage) + tileSizeY
									+ tileSizeY / 2, objectImage, add + 0);
				}
				h = 25 * 2;
			}
			// SWC
			if (DesignGameData.objectTypeList[baseObject][0] == 2
					&& DesignGameData.objectTypeList[baseObject][1] == 2) {
				if (value == ListControl.startIndexList[baseObject] + 2) {
					Gfx.drawImage(g, paintX,
							paintY - Gfx.getImageHeight(objectImage) + tileSizeY
									+ tileSizeY / 2, objectImage, add + 3);
				}
				if (value == ListControl.startIndexList[baseObject] + 3) {
					Gfx.drawImage(g, paintX,
							paintY - Gfx.getImageHeight(objectImage)
									+ tileSizeY, objectImage, add + 2);
				}
				if (value == ListControl.startIndexList[baseObject] + 1) {
					Gfx.drawImage(g, paintX,
							paintY - Gfx.getImageHeight(objectImage) + tileSizeY
									+ tileSizeY / 2, objectImage, add + 1);
					Gfx.drawImage(g, Gfx.getFrameWidth(objectImage, 0)
							+ paintX,
							paintY - Gfx.getImageHeight(objectImage) + tileSizeY
									+ tileSizeY / 2, objectImage, add + 0);
				}
				h = 25 * 2;
			}
			// SEC
			if (DesignGameData.objectTypeList[baseObject][0] == 1
					&& DesignGameData.objectTypeList[baseObject][1] == 2) {
				if (value == ListControl.startIndexList[baseObject]) {
					Gfx.drawImage(g, paintX,
							paintY - Gfx.getImageHeight(objectImage) + tileSizeY
									+ tileSizeY / 2, objectImage, add + 2);
				}
				if (value == ListControl.startIndexList[baseObject] + 1) {
					Gfx.drawImage(g, paintX,
							paintY - Gfx.getImageHeight(objectImage)
									+ tileSizeY, objectImage, add + 1);
					Gfx.drawImage(g, Gfx.getFrameWidth(objectImage, 0)
							+ paintX,
							paintY - Gfx.getImageHeight(objectImage)
									+ tileSizeY, objectImage, add + 0);
				}
				h = 25 * 2;
			}
			// SEC
			if (DesignGameData.objectTypeList[baseObject][0] == 1
					&& DesignGameData.objectTypeList[baseObject][1] == 1) {
				if (value == ListControl.startIndexList[baseObject]) {
					Gfx.drawImage(g, paintX,
							paintY - Gfx.getImageHeight(objectImage)
									+ tileSizeY, objectImage, add + 0);
				}
				h = 25 * 2;
			}
			break;
		}
		return h;
	}

	/**
	 * Paints every room's floor into g in playfield-relative coordinates, after filling the whole
	 * playfield with a dark colour. Tiles that are not available get image 206; every other tile
	 * with a positive floor value gets its floor image, whichever pointing and placeable branch is
	 * taken.
	 */
	public static void createBackgroundBuffer(Graphics g) {
		int floorImage = 0;
		int floorFrame = 0;

		g.setColor(0x21001a);
		g.fillRect(0, 0, Game.playfieldMaxX - Game.playfieldMinX,
				Game.playfieldMaxY - Game.playfieldMinY);

		// The canvas size in Gfx is widened while painting and put back afterwards; the restore
		// must run or later drawing sees the widened size.
		int oldX = Gfx.canvasWidth;
		int oldY = Gfx.canvasHeight;
		Gfx.canvasWidth = Integer.MAX_VALUE;
		Gfx.canvasHeight = Integer.MAX_VALUE;

		for (int n = 0; n < GameData.numberOfRooms; n++) {
			int sx = GameData.rooms[n][1];
			int sy = GameData.rooms[n][2];
			int ex = GameData.rooms[n][3];
			int ey = GameData.rooms[n][4];
			for (int y = 0; y < ey - sy; y++) {
				for (int x = 0; x < ex - sx; x++) {
					boolean maySkip = false;

					int sizeMultiplier = 1;
					int value = GameData.getMapFloor(sx + x, sy + y);
					// Values below 90 are large tiles spanning two by two: image id ((v / 10 - 1)
					// * 3) + 191 + v % 10, so 23 gives 197. They draw only on even room-relative x
					// and y, shifted half a tile left to cover the block.
					if (value < 90) {
						floorImage = ((value / 10 - 1) * 3)
								+ 191 + value % 10;
						floorFrame = 0;
						sizeMultiplier = 2;
						if ((x % 2 == 1) || (y % 2 == 1)) {
							maySkip = true;
						}
					} else {
						// Values 90 to 109 take frames of image 207 from a grid 5 wide with 16 ids
						// per row, so 97 gives 2 + 16 = 18; values from 110 use image 208 on a
						// grid 4 wide.
						if (value < 110) {
							floorImage = 207;
							int i = value - 90;
							floorFrame = (i % 5) + i / 5 * 16;
						}
						if (value >= 110) {
							floorImage = 208;
							int i = value - 110;
							floorFrame = (i % 4) + i / 4 * 16;
						}
					}

					// Same isometric projection as drawMap, minus playfieldMin so the painting
					// starts at the target's own origin.
					int paintX = (x + sx) * (tileSizeX / 2) - (y + sy)
							* (tileSizeX / 2) - Game.playfieldMinX;
					int paintY = (y + sy) * (tileSizeY / 2) + (x + sx)
							* (tileSizeY / 2) - Game.playfieldMinY;

					if (value > 0) {
						if (GameData.isMapAvailable(sx + x, sy + y)) {
							if ((!Game.placingMode && !Game.movingMode)
									&& ((sx + x >= GameData.pointingToStartX)
											&& (sy + y >= GameData.pointingToStartY) && (sx
											+ x <= GameData.pointingToEndX) && (sy
											+ y <= GameData.pointingToEndY))) {
								if (!maySkip) {
									Gfx.drawImage(g, paintX
											- (sizeMultiplier - 1)
											* (tileSizeX / 2), paintY,
											floorImage, floorFrame);
								}
							} else {
								if (GameData.isMapPlaceable(sx + x, sy + y)) {
									if (!maySkip) {
										Gfx.drawImage(g, paintX
												- (sizeMultiplier - 1)
												* (tileSizeX / 2), paintY,
												floorImage, floorFrame);
									}
								} else {
									if (!maySkip) {
										Gfx.drawImage(g, paintX
												- (sizeMultiplier - 1)
												* (tileSizeX / 2), paintY,
												floorImage, floorFrame);
									}
								}
							}
						} else {
							if (!maySkip) {
								Gfx.drawImage(g, paintX - (sizeMultiplier - 1)
										* (tileSizeX / 2), paintY,
										206, 0); // Unbuyed
							}
						}
					}
				}
			}
		}

		Gfx.canvasWidth = oldX;
		Gfx.canvasHeight = oldY;
	}

	/**
	 * Draws one frame of the playfield for the camera at (cameraX, cameraY). Passes run in a fixed
	 * order: background copy, floor highlights, placement footprint, objects on walkable tiles,
	 * then one row-major walk that per tile draws north wall, west wall, object and its
	 * indicators, replays deferred seated customers and draws people whose tile matches the
	 * cursor. After the walk come the placement prompt and cursor, and the deferred slots are
	 * cleared.
	 */
	public static void drawMap(Graphics g, int cameraX, int cameraY) {
		int u;

		int x;
		int y;
		int sx;
		int sy;
		int ex;
		int ey;
		int a;
		int paintX;
		int paintY;
		int doorset;
		int baseObject;
		int objectImage;
		int orientation;
		int value;
		int h;
		int additionalH;
		int sizeX;
		int sizeY;
		int centerX = Game.centerX;
		int centerY = Game.centerY;
		int currentDrawOrderCheck = 0;
		int showPlaceObjectX = -9999;
		int showPlaceObjectY = -9999;
		boolean showPointerArrow = false;
		boolean showPlaceObject = false;
		int showProductAmmountValue = 0;
		boolean showProductAmmount = false;
		boolean showNewEmployees = false;
		int showPlaceObjectHeight = 0;

		// The cursor is primed once; because only the head entry is compared with the current
		// tile, draw-order entries need to come in the same row-major order, and an entry whose
		// tile has already been passed holds back all after it.
		currentDrawOrderCheck = getNextDrawOrder(currentDrawOrderCheck);
		bufferListLength = 0;
		// The OK hit box is cleared each frame and set again only when the placement prompt is
		// shown.
		Pointer.setPointerBox(Pointer.POINTER_PLACE_OBJECT_OK, -1, -1, -1, -1);

		if (!hideObjectsForMinigame) {
			if (backgroundImg != null) {
				// The floor image holds playfield-relative pixels, so it goes back at playfieldMin
				// plus the centre minus the camera.
				g.drawImage(backgroundImg, Game.playfieldMinX
						+ Game.centerX - cameraX, Game.playfieldMinY
						+ Game.centerY - cameraY,
						Graphics.TOP | Graphics.LEFT);
			}
			for (u = 0; u < GameData.numberOfRooms; u++) {
				sx = GameData.rooms[u][1];
				sy = GameData.rooms[u][2];
				ex = GameData.rooms[u][3];
				ey = GameData.rooms[u][4];
				for (y = 0; y < ey - sy; y++) {
					for (x = 0; x < ex - sx; x++) {
						byte sizeMultiplier = 1;
						value = GameData.getMapFloor(sx + x, sy + y);
						paintX = centerX - cameraX + (x + sx) * (tileSizeX / 2)
								- (y + sy) * (tileSizeX / 2);
						paintY = centerY - cameraY + (y + sy) * (tileSizeY / 2)
								+ (x + sx) * (tileSizeY / 2);

						// Tiles outside the canvas, with a margin of one tile above and left and
						// half a tile right, are skipped.
						if (value > 0 && paintX >= -tileSizeX * sizeMultiplier
								&& paintY >= -tileSizeY * sizeMultiplier
								&& paintX < Gfx.canvasWidth + tileSizeX / 2
								&& paintY < Gfx.canvasHeight) {
							if (GameData.isMapAvailable(sx + x, sy + y)) {
								// When not placing or moving, tiles inside the pointing rectangle
								// get highlight image 212.
								if ((!Game.placingMode && !Game.movingMode)
										&& ((sx + x >= GameData.pointingToStartX)
												&& (sy + y >= GameData.pointingToStartY)
												&& (sx + x <= GameData.pointingToEndX)
												&& (sy + y <= GameData.pointingToEndY))) {
									Gfx.drawImage(
											g,
											paintX,
											paintY,
											212,
											0);
								} else {
									// The test groups as: the single selector tile while not
									// placing or moving, or any tile inside the selection
									// rectangle while placing or moving.
									if ((sx + x == Game.selectorFieldX && sy + y == Game.selectorFieldY)
											&& (!Game.placingMode && !Game.movingMode)
											|| ((sx + x >= Game.selectorFieldX)
													&& (sy + y >= Game.selectorFieldY)
													&& (sx + x < Game.selectorFieldX + Game.selectionWidth)
													&& (sy + y < Game.selectorFieldY + Game.selectionHeight) && (Game.placingMode || Game.movingMode))) {
										if (GameData.hasRoomStyle(
												Game.coordIsInRoom,
												1)
												&& !Game.employeeSelectMode
												&& !Game.charCreateMode
												&& !Game.minigameRouletteMode
												&& !Game.minigameBlackjackMode
												&& !Game.researchListMode) {
											if (!Game.placingMode
													&& !Game.movingMode) {
												if (!Game.hideCursor) {
													Gfx.drawImage(
															g,
															paintX,
															paintY,
															212,
															0);
												}
											} else {
												// While dragging, only tiles that are placeable or
												// required show image 209; otherwise required fields
												// show 212 and all others 213.
												if (Pointer.pointerMovingModeDrag) {
													if ((sx + x >= 0)
															&& (sx + x < GameData.mapWidth)
															&& (sy + y >= 0)
															&& (sy + y < GameData.mapHeight)
															&& (GameData
																	.isMapPlaceable(
																			sx
																					+ x,
																			sy
																					+ y) || GameData
																	.isMapPlaceableRequiredField(
																			sx
																					+ x,
																			sy
																					+ y))) {
														Gfx.drawImage(
																g,
																paintX,
																paintY,
																209,
																0);
													}
												} else {
													if ((sx + x >= 0)
															&& (sx + x < GameData.mapWidth)
															&& (sy + y >= 0)
															&& (sy + y < GameData.mapHeight)) {
														if (GameData
																.isMapPlaceableRequiredField(
																		sx + x,
																		sy + y)) {
															Gfx.drawImage(
																	g,
																	paintX,
																	paintY,
																	212,
																	0);
														} else {
															Gfx.drawImage(
																	g,
																	paintX,
																	paintY,
																	213,
																	0);
														}
													}
												}
											}
										}
									} else {
										// Outside the selection, required fields are still marked
										// with image 209.
										if (GameData.isMapPlaceableRequiredField(
												sx + x, sy + y)) {
											Gfx.drawImage(
													g,
													paintX,
													paintY,
													209,
													0);
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// The placement footprint is hidden while the pointer drags.
		boolean disableFields = false;
		if (Pointer.pointerMovingModeDrag) {
			disableFields = true;
		}
		// Draw Object Place Indicator
		if (Game.selectorFieldX >= 0 && Game.selectorFieldY >= 0
				&& Game.selectorFieldX < GameData.mapWidth
				&& Game.selectorFieldY < GameData.mapHeight
				&& ((Game.placingMode || Game.movingMode) && GameData
						.isMapPlaceable(Game.selectorFieldX,
								Game.selectorFieldY))) {
			if (!disableFields) {
				for (x = 0; x < showNumberOfBlockedFields; x++) {
					int addForInvert = 0;
					int addForInvertImage = 0;
					// Each blocked-field entry is an offset from the selector tile, projected like
					// a map tile.
					paintX = centerX
							- cameraX
							+ (Game.selectorFieldX + GameData.blockedFieldsX[x])
							* (tileSizeX / 2)
							- (GameData.blockedFieldsY[x] + Game.selectorFieldY)
							* (tileSizeX / 2);
					paintY = centerY
							- cameraY
							+ (Game.selectorFieldY + GameData.blockedFieldsY[x])
							* (tileSizeY / 2)
							+ (GameData.blockedFieldsX[x] + Game.selectorFieldX)
							* (tileSizeY / 2);

					// Offsets at or beyond the footprint's x size for the current orientation, or
					// negative ones in orientation 0, use the mirrored marker: the 512 flag, or
					// image 211 instead of 210.
					if ((GameData.blockedFieldsX[x] >= DesignGameData.objectTypeList[Game.placingObject][0] && Game.placingObjectOrientation == 0)
							|| (GameData.blockedFieldsX[x] >= DesignGameData.objectTypeList[Game.placingObject][1] && Game.placingObjectOrientation > 0)
							|| (GameData.blockedFieldsX[x] < 0 && Game.placingObjectOrientation == 0)) {
						if (Config.GRAPHICS_USE_TRANSFORMS) {
							addForInvert = 512;
						} else {
							addForInvertImage = 1;
						}
					}
					if (paintX >= -tileSizeX * 1 && paintY >= -tileSizeY * 1
							&& paintX < Gfx.canvasWidth + tileSizeX / 2
							&& paintY < Gfx.canvasHeight) {
						Gfx.drawImage(g, paintX, paintY,
								addForInvertImage
										+ 210,
								addForInvert);
					}
				}
			}
		}

		// Objects on walkable tiles draw before walls and people so they lie beneath them; the
		// main loop below draws only objects on non-walkable tiles.
		if (!hideObjectsForMinigame) {
			// Object-Draw-Loop
			for (y = 0; y < GameData.mapHeight; y++) {
				for (x = 0; x < GameData.mapWidth; x++) {
					value = GameData.getMapObject(x, y,
							false);
					if (value > 0 && GameData.isMapWalkable(x, y)) {
						paintX = centerX - cameraX + tileSizeX / 2 * x
								- tileSizeX / 2 * y;
						paintY = centerY - cameraY + tileSizeY / 2 * y
								+ tileSizeY / 2 * x;

						if (paintX >= -tileSizeX
								&& paintY >= -tileSizeY
								&& paintX < Gfx.canvasWidth
								&& paintY < Gfx.canvasHeight
										+ MAX_GROUND_OBJECT_DRAWING_HEIGHT) {
							baseObject = GameData.objectTypeLookUp[value];
							objectImage = DesignGameData.objectTypeList[baseObject][4];
							orientation = GameData.getMapObjectOrientation(x, y);

							h = drawObject(g, paintX, paintY, value, baseObject, objectImage, orientation) * Config.SCALE
									/ 4;
						}
					}
				}
			}
		}
		
		// Lift base for function 13 objects: 19 * Config.SCALE, 76 pixels with Config.SCALE 4.
		int wallheight = (38 * Config.SCALE) / 2;
		// Alpha for walls inside the hide rectangle; alpha goes back to 255 right after each such
		// wall.
		int alphaValue = 75;

		for (y = 0; y < GameData.mapHeight; y++) {
			for (x = 0; x < GameData.mapWidth; x++) {
				// h starts each tile at 50, the same base drawObject returns before scaling; a
				// drawn object replaces it with drawObject's scaled result, and the pointer arrow
				// is raised by h.
				h = 0x32;
				additionalH = 0;
				paintX = centerX - cameraX + tileSizeX / 2 * x - tileSizeX / 2
						* y;
				paintY = centerY - cameraY + tileSizeY / 2 * y + tileSizeY / 2
						* x;

				// Wider margins than the floor pass: two tiles left and MAX_OBJECT_DRAWING_HEIGHT
				// below, so tall walls and objects anchored off-screen still show.
				if (paintX >= -tileSizeX * 2 && paintY >= -tileSizeY
						&& paintX < Gfx.canvasWidth
						&& paintY < Gfx.canvasHeight + MAX_OBJECT_DRAWING_HEIGHT) {
					// Wall north
					if (!hideObjectsForMinigame) {
						// Wall codes carry the style in the tens digit and the shape in the ones
						// digit: 23 gives wallset 82 and shape 3. Codes from 100 are door variants
						// using doorset 93; while the door opens, shapes 7 and 8 step doorset by
						// the open frame and lower the shape by one.
						value = GameData.getMapWallNorth(x, y);
						if (value > 0) {
							doorset = 89 + value / 10 - 1;
							int wallset = 0;
							if (GameData.isMapAvailable(x, y)) {
								if (value < 100) {
									wallset = 81
											+ value / 10 - 1;
									value = value % 10;
								} else {
									wallset = 81
											+ value / 10 - 1;
									doorset = 93;
									value = (value - 100) % 10;
									if (GameData.doorOpenFrame > 0) {
										if (value - 6 == 1 || value - 6 == 2) {
											doorset += GameData.doorOpenFrame;
											value--;
										}
									}
								}
							} else {
								// Walls on unavailable tiles use image 88 with shapes 1 to 4
								// collapsed to 1 and 5 to 2.
								wallset = 88;
								value = value % 10;
								if (value > 0 && value < 5) {
									value = 1;
								}
								if (value == 5) {
									value = 2;
								}
							}

							// Shapes below 6 are wall pieces; 6 and up are door frames numbered
							// from shape 6.
							if (value < 6) {
								int frame = 0;
								// North walls are mirrored: transform flag 2 in the frame id, or
								// images 15 higher (INVERTED_GFX_WALLS_ADD) without transforms.
								if (Config.GRAPHICS_USE_TRANSFORMS) {
									frame = Gfx.createFrameId(value, 0, 2);
								}
								if (!Config.GRAPHICS_USE_TRANSFORMS) {
									frame = Gfx.createFrameId(value, 0, 0);
									wallset += 15;
								}

								// The hide rectangle reaches one column further left for north
								// walls; west walls below extend it one row up instead.
								if (x >= Game.wallHideSX - 1
										&& x <= Game.wallHideEX
										&& y >= Game.wallHideSY
										&& y <= Game.wallHideEY) {
									g.setAlpha(alphaValue);
									Gfx.drawImage(g, tileSizeX / 2 + paintX,
											tileSizeY / 2 + paintY
													- Gfx.getImageHeight(wallset),
											wallset, frame);
									g.setAlpha(255);
								} else {
									Gfx.drawImage(g, tileSizeX / 2 + paintX,
											tileSizeY / 2 + paintY
													- Gfx.getImageHeight(wallset),
											wallset, frame);
								}
							} else {
								// A door whose tile or the tile on its other side is unavailable
								// uses image 92.
								if (!GameData.isMapAvailable(x, y)
										|| !GameData.isMapAvailable(x, y - 1)) {
									doorset = 92;
								}

								int frame = 0;
								if (Config.GRAPHICS_USE_TRANSFORMS) {
									frame = Gfx.createFrameId(value % 10 - 6, 0, 2);
								}
								if (!Config.GRAPHICS_USE_TRANSFORMS) {
									frame = Gfx.createFrameId(value % 10 - 6, 0, 0);
									wallset += 15;
									doorset += 15;
								}

								if (x >= Game.wallHideSX - 1
										&& x <= Game.wallHideEX
										&& y >= Game.wallHideSY
										&& y <= Game.wallHideEY) {
									g.setAlpha(alphaValue);
									Gfx.drawImage(g, tileSizeX / 2 + paintX,
											tileSizeY / 2 + paintY
													- Gfx.getImageHeight(doorset),
											doorset, frame);
									g.setAlpha(255);
								} else {
									Gfx.drawImage(g, tileSizeX / 2 + paintX,
											tileSizeY / 2 + paintY
													- Gfx.getImageHeight(doorset),
											doorset, frame);
								}
							}
						}

						// WallwestDraw (HighPriority)
						value = GameData.getMapWallWest(x, y);
						// West walls use the same code scheme but unmirrored frames, drawn at the
						// tile's left corner rather than half a tile right.
						if (value > 0) {
							doorset = 89 + value / 10 - 1;
							int wallset = 0;
							if (GameData.isMapAvailable(x, y)) {
								if (value < 100) {
									wallset = 81
											+ value / 10 - 1;
									value = value % 10;
								} else {
									wallset = 81
											+ value / 10 - 1;
									doorset = 93;
									value = (value - 100) % 10;
									if (GameData.doorOpenFrame > 0) {
										if (value - 6 == 1 || value - 6 == 2) {
											doorset += GameData.doorOpenFrame;
											value--;
										}
									}
								}
							} else {
								wallset = 88;
								value = value % 10;
								if (value > 0 && value < 5) {
									value = 1;
								}
								if (value == 5) {
									value = 2;
								}
							}

							if (value < 6) {
								if (x >= Game.wallHideSX && x <= Game.wallHideEX
										&& y >= Game.wallHideSY - 1
										&& y <= Game.wallHideEY) {
									g.setAlpha(alphaValue);
									Gfx.drawImage(g, paintX, tileSizeY / 2
											+ paintY
											- Gfx.getImageHeight(wallset),
											wallset, value);
									g.setAlpha(255);
								} else {
									Gfx.drawImage(g, paintX, tileSizeY / 2
											+ paintY
											- Gfx.getImageHeight(wallset),
											wallset, value);
								}
							} else {
								if (!GameData.isMapAvailable(x, y)
										|| !GameData.isMapAvailable(x - 1, y)) {
									doorset = 92;
								}

								if (x >= Game.wallHideSX && x <= Game.wallHideEX
										&& y >= Game.wallHideSY - 1
										&& y <= Game.wallHideEY) {
									g.setAlpha(alphaValue);
									Gfx.drawImage(g, paintX, tileSizeY / 2
											+ paintY
											- Gfx.getImageHeight(doorset),
											doorset, value - 6);
									g.setAlpha(255);
								} else {
									Gfx.drawImage(g, paintX, tileSizeY / 2
											+ paintY
											- Gfx.getImageHeight(doorset),
											doorset, value - 6);
								}
							}
						}
					}
					
					// Objects draw here on top of this tile's walls; in minigame mode only the
					// object tied to the running minigame is drawn.
					value = GameData.getMapObject(x, y, false);
					byte variation = GameData.getMapVariation(x, y);
					int objectRef = GameData.getMapObjectID(x, y);
					boolean objectRefIsBottom = GameData.isMapObjectBottomField(x, y);
					if (value > 0
							&& (!hideObjectsForMinigame || (objectRef == Minigames.minigameUsedObject))) {
						baseObject = GameData.objectTypeLookUp[value];
						objectImage = DesignGameData.objectTypeList[baseObject][4];
						int func = DesignGameData.objectTypeList[baseObject][17];
						orientation = GameData.getMapObjectOrientation(x, y);

						// A type with overlay offsets in columns 25 and 26 keeps the variation for
						// its overlay; otherwise the variation selects a base image variant and is
						// cleared.
						if (DesignGameData.objectTypeList[baseObject][25] != -9999) {
							overlayOffsetX = (DesignGameData.objectTypeList[baseObject][25] * Config.SCALE)
									/ 4;
							overlayOffsetY = (DesignGameData.objectTypeList[baseObject][26] * Config.SCALE)
									/ 4;
							overlayImage = -1;
						} else {
							overlayOffsetX = 0;
							overlayOffsetY = 0;
							objectImage += variation;
							variation = 0;
						}

						if (!GameData.isMapWalkable(x, y)) {

							// Function 13 objects are raised by wallheight minus the image's
							// visible height minus 3 * Config.SCALE. With Config.SCALE 4,
							// tileSizeY 16, image height 40 and property 3: 76 - (40 - 8) - 12 =
							// 32 pixels.
							if (DesignGameData.objectTypeList[baseObject][17] == 13) {
								additionalH = wallheight;
								additionalH -= Gfx.getImageHeight(objectImage)
										- (Gfx.getImageProperty(objectImage, 2) - 2)
										* (tileSizeY / 2);
								additionalH -= (6 * Config.SCALE)
										/ standard_scale;
							}

							h = drawObject(g, paintX, paintY - additionalH, value, baseObject, objectImage, orientation) * Config.SCALE
									/ 4;

							// Optional Overlay
							if (variation > 0) {
								// Mirrored overlays measure the x offset from the right: base
								// width minus overlay width minus the scaled offset.
								overlayImage = objectImage + variation;
								switch (orientation) {
								case 0:
									Gfx.drawImage(
											g,
											overlayOffsetX + paintX,
											paintY
													- Gfx.getImageHeight(objectImage)
													+ tileSizeY - additionalH
													+ overlayOffsetY,
											overlayImage, 0);
									break;
								case 1: {
									int add = 0;
									if (Config.GRAPHICS_USE_TRANSFORMS) {
										add = 512;
									}
									if (!Config.GRAPHICS_USE_TRANSFORMS) {
										overlayImage += 40;
									}
									overlayOffsetX = Gfx.getImageWidth(objectImage)
											- Gfx.getImageWidth(overlayImage)
											- (DesignGameData.objectTypeList[baseObject][25] * Config.SCALE)
											/ 4;
									Gfx.drawImage(
											g,
											overlayOffsetX + paintX,
											paintY
													- Gfx.getImageHeight(objectImage)
													+ tileSizeY - additionalH
													+ overlayOffsetY,
											overlayImage, add + 0);
									break;
								}
								}
							}

							// The new-employees badge shows on function 8 objects while new
							// employees exist and at least one such object is counted.
							if (func == 8 && Game.newEmployeesInLevel > 0
									&& StaticObjects.objectFunctionCountList[8] > 0) {
								showNewEmployees = true;
							}

							if (objectRef >= 0 && objectRefIsBottom) {
								// Draw Number of Products
								showProductAmmountValue = StaticObjects.getObjectValue(objectRef);
								showProductAmmount = true;
							}
						}
						// The pointer arrow belongs to the end tile of the pointing rectangle.
						if ((GameData.pointingToEndX == x && GameData.pointingToEndY == y)
								&& !Game.placingMode && !Game.movingMode
								&& !Game.employeeSelectMode) {
							showPointerArrow = true;
							showProductAmmount = true;
							
							showProductAmmountValue = StaticObjects.getObjectValue(objectRef);
						}
						// The placement prompt sits above the object under the selector; images
						// with property 2 equal to 3 or 4 lower it by 2 * Config.SCALE, and 5 by 4
						// * Config.SCALE.
						if ((x == Game.selectorFieldX && y == Game.selectorFieldY)
								&& (Game.placingMode || Game.movingMode)
								&& !Game.globalInfoMode
								&& GameData.isMapPlaceable(Game.selectorFieldX, Game.selectorFieldY)) {
							showPlaceObject = true;
							showPlaceObjectHeight = Gfx.getImageHeight(objectImage);
							if (Gfx.getImageProperty(objectImage, 2) == 3) {
								showPlaceObjectHeight -= (4 * Config.SCALE)
										/ standard_scale;
							}
							if (Gfx.getImageProperty(objectImage, 2) == 4) {
								showPlaceObjectHeight -= (4 * Config.SCALE)
										/ standard_scale;
							}
							if (Gfx.getImageProperty(objectImage, 2) == 5) {
								showPlaceObjectHeight -= (8 * Config.SCALE)
										/ standard_scale;
							}
						}

						// Draw new employees indicator
						if (showNewEmployees) {
							sizeX = 0;
							sizeY = 0;
							switch (GameData.getMapObjectOrientation(x, y)) {
							case 0:
								sizeX = DesignGameData.objectTypeList[baseObject][0];
								sizeY = DesignGameData.objectTypeList[baseObject][1];
								break;
							case 1:
								sizeY = DesignGameData.objectTypeList[baseObject][0];
								sizeX = DesignGameData.objectTypeList[baseObject][1];
								break;
							}

							// The badge sits at the midpoint between this tile and the tile one
							// footprint back: a 2 by 2 object at (10, 10) centres on (9, 9).
							int paintAmmountX = centerX
									- cameraX
									+ ((x - sizeX + x) * (tileSizeX / 2)) / 2
									- ((y - sizeY + y) * (tileSizeX / 2)) / 2;
							int paintAmmountY = centerY
									- cameraY
									+ ((y - sizeY + y) * (tileSizeY / 2)) / 2
									+ ((x - sizeX + x) * (tileSizeY / 2)) / 2;

							paintAmmountY -= (26 * Config.SCALE) / standard_scale;
							paintAmmountX -= (2 * Config.SCALE) / standard_scale;

							// Text
							paintAmmountY += (wavingAnimationTable[Game.gameTimer
									% (wavingAnimationTable.length * frameMultiplier)
									/ frameMultiplier] * Config.SCALE)
									/ 4;

							// The plus sign, frame 6 of image 65, is right-anchored half the digit
							// run left of the number's centre.
							Gfx.drawImage(
									g,
									(12 * Config.SCALE) / standard_scale
											+ paintAmmountX
											- getDigits(Game.newEmployeesInLevel)
											* Gfx.getImageWidth(62)
											/ 2,
									paintAmmountY + (4 * Config.SCALE)
											/ standard_scale,
									65, 6,
									Graphics.TOP | Graphics.RIGHT);
							Gfx.drawNumber(g, paintAmmountX
									+ (12 * Config.SCALE) / standard_scale,
									paintAmmountY + (4 * Config.SCALE)
											/ standard_scale,
									Game.newEmployeesInLevel,
									Graphics.HCENTER | Graphics.TOP,
									62);

							showNewEmployees = false;
						}

						if (showProductAmmount) {
							showProductAmmount = false;
						}
					}
					// Deferred seated customers whose trigger is this tile are drawn now, after
					// its object, then their slot is freed.
					if (bufferListLength > 0) {
						for (a = 0; a < bufferedID.length; a++) {
							if (bufferedID[a] > 0 && bufferedTriggerX[a] == x
									&& bufferedTriggerY[a] == y) {
								drawPeople(g, bufferedID[a], bufferedX[a],
										bufferedY[a], true);
								bufferedID[a] = 0;
								bufferListLength--;
							}
						}
					}
				}

				// Draw Persons with Pseudo Depth
				while (x == nextDrawOrderX && y == nextDrawOrderY
						&& nextDrawOrderObject != -1) {
					// Several people can share a tile, so the loop keeps drawing while the
					// advanced cursor still points at this tile.
					int drawID = 0;
					if (nextDrawOrderObject == 1) {
						drawID = 0;
					} // Player
					if (nextDrawOrderObject >= 100
							&& nextDrawOrderObject < 200) {
						drawID = AIControl.customers[nextDrawOrderObject - 100][0];
					} // Customer
					if (nextDrawOrderObject >= 200) {
						drawID = AIControl.employees[nextDrawOrderObject - 200][0];
					} // Employee

					// Sub-tile offsets are projected with tileSizeX as one tile: with tileSizeX
					// 32, tileSizeY 16 and sub-offset (16, 0), the person shifts by (8, 4).
					int flexOffsetX = nextDrawOrderSubX * (tileSizeX / 2)
							/ (tileSizeX / 1) - nextDrawOrderSubY
							* (tileSizeX / 2) / (tileSizeX / 1);
					int flexOffsetY = nextDrawOrderSubY * (tileSizeY / 2)
							/ (tileSizeX / 1) + nextDrawOrderSubX
							* (tileSizeY / 2) / (tileSizeX / 1);

					// The feet go to the tile's lower corner: half a tile right and one tile
					// height down from its anchor.
					drawPeople(g, drawID, tileSizeX / 2 + paintX + flexOffsetX,
							paintY + flexOffsetY + tileSizeY / 1, false);

					currentDrawOrderCheck = getNextDrawOrder(currentDrawOrderCheck + 1);

					// Each person drawn on the arrow's tile raises the arrow by 5 * Config.SCALE
					// so it clears their heads.
					if (showPointerArrow) {
						h += (10 * Config.SCALE) / standard_scale;
					}
				}

				// At the end tile, 2x minus the span equals startX plus endX, so with quarter-tile
				// units the arrow lands in the middle of the pointing rectangle; from (4, 4) to
				// (6, 6) it is placed over tile (5, 5).
				if (showPointerArrow || showPlaceObject) {
					int paintArrowX = centerX
							- cameraX
							+ ((x * 2 - (GameData.pointingToEndX - GameData.pointingToStartX)) * (tileSizeX / 4))
							- ((y * 2 - (GameData.pointingToEndY - GameData.pointingToStartY)) * (tileSizeX / 4));
					int paintArrowY = centerY
							- cameraY
							+ ((y * 2 - (GameData.pointingToEndY - GameData.pointingToStartY)) * (tileSizeY / 4))
							+ ((x * 2 - (GameData.pointingToEndX - GameData.pointingToStartX)) * (tileSizeY / 4));

					paintArrowX += tileSizeX / 2;
					if (showPointerArrow) {
						paintArrowX -= Gfx.getFrameWidth(
								325, 0) / 2;
						Gfx.drawImage(
								g,
								paintArrowX,
								paintArrowY - h + Game.globalCounter % 10
										* Config.SCALE / 2,
								325,
								0);
						showPointerArrow = false;
					}
					
					if (showPlaceObject) {
						showPlaceObjectX = paintArrowX;
						showPlaceObjectY = paintArrowY - showPlaceObjectHeight;

						showPlaceObject = false;
					}
				}
			}
		}
		
		// Both coordinates leaving -9999 is how the loop signals a prompt; with PSX controls a
		// button icon replaces the tiled box and no OK hit box is set.
		if (showPlaceObjectX != -9999 && showPlaceObjectY != -9999) {
			if (J2MEActivity.getInstance().hasPSXControls()) {
				Gfx.drawImage(g, showPlaceObjectX, showPlaceObjectY + (showPlaceObjectHeight * 2) / 3, 329, 0, Graphics.HCENTER | Graphics.TOP);
			} else {
				Gfx.drawTiledBox(g, showPlaceObjectX
						- Gfx.getImageWidth(2)
						/ 2 + (4 * Config.SCALE) / standard_scale, showPlaceObjectY
						- Gfx.getImageHeight(2)
						/ 2, Gfx.getImageWidth(2)
						- (8 * Config.SCALE) / standard_scale, Gfx
						.getImageHeight(2)
						- (8 * Config.SCALE) / standard_scale,
						316);
				Gfx.drawImage(g, showPlaceObjectX, showPlaceObjectY
						- Gfx.getImageHeight(2) / 2
						- (4 * Config.SCALE) / standard_scale,
						2, 1, Graphics.HCENTER
						| Graphics.TOP);
				
				Pointer.setPointerBox(Pointer.POINTER_PLACE_OBJECT_OK, showPlaceObjectX
						- Gfx.getImageWidth(2) / 2
						- (4 * Config.SCALE) / standard_scale,
						showPlaceObjectY
								- Gfx.getImageHeight(2) / 2
								- (8 * Config.SCALE) / standard_scale,
						Gfx.getImageWidth(2)
								+ (8 * Config.SCALE) / standard_scale, Gfx
								.getImageHeight(2)
								+ (8 * Config.SCALE) / standard_scale);
			}
		}

		// Draw Indicator
		if (!Game.employeeSelectMode && !Game.charCreateMode && !Game.minigameRouletteMode && !Game.minigameBlackjackMode && !Game.researchListMode && !Game.hideCursor && !Game.disableScrolling) {
			if (!Game.pointerMode) {
				int i = 214;
				// The cursor uses image 215 while a placement is not possible, 214 otherwise.
				if ((Game.placingMode || Game.movingMode) && !Game.placingPossible) {
					i = 215;
				}
				Gfx.drawImage(g, Game.selectorX + Config.SCALE * 2 / frameMultiplier, Game.selectorY - Config.SCALE * 2 / frameMultiplier, i, 0, Graphics.TOP | Graphics.RIGHT);
			}
		}

		// Slots left over from the frame are dropped here, so deferred people whose trigger tile
		// was never reached are not drawn.
		if (bufferListLength > 0) {
			for (a = 0; a < bufferedID.length; a++) {
				bufferedID[a] = 0;
			}
			bufferListLength = 0;
		}
	}

	/**
	 * Soft key icon codes; they serve as frames of image 2 in drawLSK and drawRSK and are mapped
	 * to controller icons in drawPSXIcon.
	 */
	public static final int SOFTKEY_ICON_CANCEL = 0;
	public static final int SOFTKEY_ICON_OK = 1;
	public static final int SOFTKEY_ICON_MENU = 2;
	public static final int SOFTKEY_ICON_BUY_MENU = 4;
	public static final int SOFTKEY_ICON_TURN = 9;
	public static final int SOFTKEY_ICON_FFW = 10;

	/**
	 * Id offsets to pre-mirrored images used when transforms are off; drawMap, drawPeople and
	 * drawObject apply the same values as literals.
	 */
	public static final int INVERTED_GFX_WALLS_ADD = 15;
	public static final int INVERTED_GFX_CHARACTERS_ADD = 38;
	public static final int INVERTED_GFX_OBJECTS_ADD = 40;

	/**
	 * Draws the top bar: a centred image flanked by repeated tiles, cash, rank, the day progress
	 * gauge, day number, and the boxes that slide in for money and reputation changes.
	 */
	public static void drawHud(Graphics g) {
		int x;
		int h;
		int startOffsetX = (Gfx.canvasWidth - Gfx
				.getImageWidth(310)) / 2;

		int scale = Config.SCALE;
		// HUD
		Gfx.drawImage(g, startOffsetX, 0, 310, 0,
				Graphics.TOP | Graphics.LEFT);
		// Tiles repeat leftward from the centre piece until one lies fully off the left edge, and
		// rightward until the canvas edge.
		for (x = startOffsetX - Gfx.getImageWidth(311); x > -Gfx
				.getImageWidth(311); x -= Gfx
				.getImageWidth(311)) {
			Gfx.drawImage(g, x, 0, 311, 0,
					Graphics.TOP | Graphics.LEFT);
		}
		for (x = startOffsetX + Gfx.getImageWidth(310); x < Gfx.canvasWidth; x += Gfx
				.getImageWidth(311)) {
			Gfx.drawImage(g, x, 0, 311, 0,
					Graphics.TOP | Graphics.LEFT);
		}

		// Draw Cash
		if (Game.money > 99999) {
			// Clamps Game.money itself, not only the shown value, to 99999.
			Game.money = 99999;
		} // Patch
		if (Game.money >= 0) {
			Gfx.drawNumber(g, startOffsetX + (52 * scale) / 4,
					(4 * scale) / 4, Game.money, Graphics.HCENTER
							| Graphics.TOP, 62);
		} else {
			// Negative cash shows a minus sign, frame 5 of image 65, right-anchored before the
			// centred digits.
			Gfx.drawImage(
					g,
					(52 * scale) / 4 + startOffsetX + Gfx.getImageWidth(65) / 2
							- getDigits(Game.money)
							* Gfx.getImageWidth(62)
							/ 2, (2 * scale) / 4,
					65, 5, Graphics.TOP
							| Graphics.RIGHT);
			Gfx.drawNumber(g, (52 * scale) / 4 + startOffsetX + Gfx
					.getImageWidth(65) / 2, (4 * scale) / 4, -Game.money,
					Graphics.HCENTER | Graphics.TOP,
					62);
		}

		// Draw Rank
		if (Game.reputation >= 0) {
			Gfx.drawNumber(g, startOffsetX + (166 * scale) / 4,
					(4 * scale) / 4, Game.reputation,
					Graphics.HCENTER | Graphics.TOP,
					62);
		}

		// Draw Level Progress
		h = Gfx.getImageHeight(312)
				- Gfx.getImageHeight(312)
				* Game.currentDayCounter / Game.durationPerDay;
		// The clip keeps only the lower part of the gauge, growing as the day passes: with gauge
		// height 40 and 30 of 120 ticks done, h is 30 and the bottom 10 pixels show.
		// durationPerDay must not be zero.
		g.clipRect(0, (10 * scale) / 4 + h, Gfx.canvasWidth,
				Gfx.getImageHeight(312));
		Gfx.drawImage(g, (94 * scale) / 4 + startOffsetX,
				(10 * scale) / 4,
				312);
		Gfx.resetClip(g);
		Pointer.setPointerBox(Pointer.POINTER_MISSION_STATS, (94 * scale)
				/ 4 + startOffsetX, (10 * scale) / 4,
				Gfx.getImageWidth(312), Gfx
						.getImageHeight(312));

		// Draw Day
		Gfx.drawNumber(g, startOffsetX + (108 * scale) / 4,
				(14 * scale) / 4, Game.currentDay,
				Graphics.HCENTER | Graphics.TOP,
				315);

		if (J2MEActivity.getInstance().hasPSXControls()) {
			Gfx.drawImage(g, Gfx.canvasWidth / 2, (12 * scale) / 4, 331, 0, Graphics.HCENTER | Graphics.BOTTOM);
		}

		// Draw Money Adding/Subtracting
		if (Game.leftAddingBoxOffset > 0) {
			// The money box slides in from the left by leftAddingBoxOffset pixels; the amount and
			// sign follow its edge.
			Gfx.drawImage(g, Game.leftAddingBoxOffset, (24 * scale) / 4,
					313, 0, Graphics.TOP
							| Graphics.RIGHT);
		}

		if (Game.outstandingMoney > 0) {
			Gfx.drawNumber(g, Game.leftAddingBoxOffset
					- ((24 * scale) / 4 + Gfx
							.getImageWidth(65)), (28 * scale) / 4,
					Game.outstandingMoney, Graphics.HCENTER | Graphics.TOP,
					62); // Get Money
			// getDigits counts the absolute value, so the sign lands before the digits for gains
			// and costs alike.
			Gfx.drawImage(g, Game.leftAddingBoxOffset
					- ((24 * scale) / 4 + Gfx
							.getImageWidth(65))
					- getDigits(Game.outstandingMoney)
					* Gfx.getImageWidth(62) / 2, (26 * scale)
					/ 4, 65, 6, Graphics.TOP
					| Graphics.RIGHT);
		}

		if (Game.outstandingMoney < 0) {
			Gfx.drawNumber(g, Game.leftAddingBoxOffset
					- ((24 * scale) / 4 + Gfx
							.getImageWidth(65)), (28 * scale) / 4,
					-Game.outstandingMoney, Graphics.HCENTER | Graphics.TOP,
					62); // Pay
			Gfx.drawImage(g, Game.leftAddingBoxOffset
					- ((24 * scale) / 4 + Gfx
							.getImageWidth(65))
					- getDigits(Game.outstandingMoney)
					* Gfx.getImageWidth(62) / 2, (26 * scale)
					/ 4, 65, 5, Graphics.TOP
					| Graphics.RIGHT);
		}

		if (Game.rightAddingBoxOffset > 0) {
			Gfx.drawImage(g, Gfx.canvasWidth - Game.rightAddingBoxOffset, (24 * scale) / 4,
					314, 0, Graphics.TOP
							| Graphics.LEFT);

			// reputation component bar
			h = (32 * scale) * Game.reputationComponent[3]
					/ Game.reputationComponentMax[3] / frameMultiplier;
			// The bar length is 16 * Config.SCALE times component 3 over its maximum,
			// right-aligned: with Config.SCALE 4 and 3 of 6 it is 32 pixels.
			g.setColor(0xe8b05e);
			g.fillRect(Gfx.canvasWidth - Game.rightAddingBoxOffset
					+ (36 * scale) / frameMultiplier - h, (48 * scale) / 4,
					h, (2 * scale) / frameMultiplier);
		}

		// A zero change is still shown, with a plus, once the delay reaches 20.
		if (Game.outstandingReputation > 0
				|| (Game.outstandingReputation == 0 && Game.outstandingReputationDelay >= 20)) {
			Gfx.drawNumber(g, Gfx.canvasWidth - Game.rightAddingBoxOffset + (46 * scale)
					/ 4, (28 * scale) / 4, Game.outstandingReputation,
					Graphics.HCENTER | Graphics.TOP,
					62); // Get Reputation
			Gfx.drawImage(
					g,
					Gfx.canvasWidth - Game.rightAddingBoxOffset + (46 * scale)
							/ 4 - getDigits(Game.outstandingReputation)
							* Gfx.getImageWidth(62) / 2, (26 * scale)
							/ 4, 65, 6,
					Graphics.TOP | Graphics.RIGHT);
		}

		if (Game.outstandingReputation < 0) {
			Gfx.drawNumber(g, Gfx.canvasWidth - Game.rightAddingBoxOffset + (46 * scale)
					/ 4, (28 * scale) / 4,
					Math.abs(Game.outstandingReputation), Graphics.HCENTER
							| Graphics.TOP, 62); // Pay Reputation
			Gfx.drawImage(
					g,
					Gfx.canvasWidth - Game.rightAddingBoxOffset + (46 * scale)
							/ 4 - getDigits(Game.outstandingReputation)
							* Gfx.getImageWidth(62) / 2, (26 * scale)
							/ 4, 65, 5,
					Graphics.TOP | Graphics.RIGHT);
		}
	}

	/**
	 * Maps walking phases 0 to 5 to body frames; phases 1 and 4 share frame 0, and phases giving
	 * frames 2 and 5 bob the head.
	 */
	public static int animTranslation[] = { 1, 0, 2, 3, 0, 4 };
	public static byte cameraSpeedMatrix[] = { 1, 1, 1, 2, 3, 10, 21, 100, 16,
			100, 13, 100 };

	/**
	 * Draws the character creation row: one box per category with more than one choice, near the
	 * bottom of the canvas, with up and down arrows and hit boxes around the selected box.
	 */
	public static void drawCharCreate(Graphics g) {
		int e;
		int xSize = (24 * Config.SCALE) / frameMultiplier;
		int ySize = (24 * Config.SCALE) / frameMultiplier;
		int arrowImage = 2;
		int yOffset = Gfx.canvasHeight - (4 * Config.SCALE) / frameMultiplier
				- Gfx.getImageHeight(arrowImage) - ySize;
		int spacer = (1 * Config.SCALE) / frameMultiplier;
		int startX = Gfx.canvasWidth / 2;

		int img = 0;
		int frm = 0;

		// Each visible box moves the start left by half a box and half a spacer: with Config.SCALE
		// 4, boxes of 48 and spacer 2, three boxes start 75 left of centre and the 148 pixel row
		// ends 73 right of it.
		for (e = 0; e < 4; e++) {
			if (Game.charselectionMaxChoice[0][e] > 1) {
				startX -= xSize / 2 + spacer / 2;
			}
		}

		for (e = 0; e < 4; e++) {
			if (Game.charselectionMaxChoice[0][e] > 1) {
				if (Game.charaselectionSelector == e) {
					Gfx.drawTiledBox(g, startX, yOffset, xSize, ySize,
							304, -1, -1, true);
					Gfx.drawImage(g, startX + xSize / 2, yOffset
							- (2 * Config.SCALE) / frameMultiplier, arrowImage, 5,
							Graphics.HCENTER | Graphics.BOTTOM);
					Gfx.drawImage(g, startX + xSize / 2, (2 * Config.SCALE) / frameMultiplier
							+ yOffset + ySize, arrowImage, 6,
							Graphics.HCENTER | Graphics.TOP);
					// Arrow hit boxes span twice the arrow image on both sides and are centred on
					// the box.
					Pointer.setPointerBox(
							Pointer.POINTER_VERTICAL_SCROLL_BAR_UP_ARROW, xSize / 2
									+ startX - Gfx.getImageWidth(arrowImage),
							yOffset - (1 * Config.SCALE) / frameMultiplier
									- Gfx.getImageHeight(arrowImage) * 2, Gfx
									.getImageWidth(arrowImage) * 2, Gfx
									.getImageHeight(arrowImage) * 2);
					Pointer.setPointerBox(
							Pointer.POINTER_VERTICAL_SCROLL_BAR_DOWN_ARROW, xSize / 2
									+ startX - Gfx.getImageWidth(arrowImage),
							(1 * Config.SCALE) / frameMultiplier + yOffset + ySize, Gfx
									.getImageWidth(arrowImage) * 2, Gfx
									.getImageHeight(arrowImage) * 2);
				} else {
					Gfx.drawTiledBox(g, startX, yOffset, xSize, ySize,
							305, -1, -1, true);
				}
				Pointer.setPointerBox(Pointer.POINTER_MULTI_SELECTION_BOX_1 + e, startX,
						yOffset, xSize, ySize);

				// Box 0 shows the gender image, box 1 the hair frame (choice minus 1), box 3 the
				// body image offset by the choice.
				int gender = Game.charselectionChoice[0];
				if (e == 0) {
					img = 80;
					frm = gender;
				}
				if (e > 0) {
					if (gender == 0) {
						switch (e) {
						case 1:
							img = 216;
							frm = Game.charselectionChoice[1] - 1;
							break;
						case 3:
							img = 224
									+ Game.charselectionChoice[3];
							frm = 0;
							break;
						}
					} else {
						switch (e) {
						case 1:
							img = 217;
							frm = Game.charselectionChoice[1] - 1;
							break;
						case 3:
							img = 231
									+ Game.charselectionChoice[3];
							frm = 0;
							break;
						}
					}
				}

				// The hair box draws the plain head of the chosen gender under the hair so the
				// hair sits on it.
				if (e == 1) {
					switch (gender) {
					case 0:
						Gfx.drawImage(g, startX + xSize / 2, ySize / 2
								+ yOffset - Gfx.getImageHeight(img) / 2
								+ Gfx.getImageHeight(220) / 2
								+ (4 * Config.SCALE) / 4,
								220, 0, Graphics.HCENTER | Graphics.VCENTER);
						break;
					case 1:
						Gfx.drawImage(g, startX + xSize / 2, ySize / 2
								+ yOffset - Gfx.getImageHeight(img) / 2
								+ Gfx.getImageHeight(221) / 2
								+ (4 * Config.SCALE) / 4,
								221, 0, Graphics.HCENTER | Graphics.VCENTER);
						break;
					}
				}

				// A negative frame, such as hair choice 0, leaves the box empty.
				if (frm >= 0) {
					Gfx.drawImage(g, startX + xSize / 2, yOffset + ySize / 2,
							img, frm, Graphics.HCENTER | Graphics.VCENTER);
				}
				startX += spacer + xSize;
			}
		}
	}

	/**
	 * Draws the info bubble with its bottom 16 * Config.SCALE above the canvas bottom, and paints
	 * the text only once the open animation reaches 0.
	 */
	public static void drawGlobalInfoBox(Graphics g) {
		int scale = Config.SCALE;
		int bunnyHeight = (32 * scale) / frameMultiplier;
		int y = Gfx.canvasHeight - Game.globalInfoBox.getHeight() - bunnyHeight;
		
		drawSpeechbubble(g, Game.globalInfoBoxX, y,
				Game.globalInfoBoxWidth, Game.globalInfoBox.getHeight(),
				Game.globalInfoBoxAnim);
		
		if (Game.globalInfoBox != null && Game.globalInfoBoxAnim == 0) {
			Game.globalInfoBox.paint(g, Game.globalInfoBoxX, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * perc is how far the bubble is shrunk: 0 is full size, and growing values pull the top-left
	 * corner toward the bottom-right by up to 75 percent, so width 200 at perc 40 moves it 60
	 * pixels. The box vanishes at 95, its tail at 60, and the buddy image, which slides down from
	 * perc 26, at 98.
	 */
	public static void drawSpeechbubble(Graphics g, int x, int y, int width, int height, int perc) {
		int scale = Config.SCALE;
		int addX = (((width * 75) / 100) * perc) / 100;
		int addY = (((height * 75) / 100) * perc) / 100;

		if (perc < 95) {
			Gfx.drawTiledBox(g, x - (4 * scale) / frameMultiplier + addX, y - (4 * scale)
					/ frameMultiplier + addY, (8 * scale) / frameMultiplier + width - addX,
					(8 * scale) / frameMultiplier + height - addY,
					316, -1, 0xffffff, true);
			if (perc < 60) {
				Gfx.drawImage(g, x + width
						- (18 * scale) / frameMultiplier
						- Gfx.getImageWidth(2), y + height - (4 * scale)
						/ frameMultiplier, 317);
			}
		}

		if (perc < 98) {
			addY = 0;
			if (perc > 25) {
				addY = ((perc - 25) * scale) / 4;
			}
			// The buddy image stands on the canvas bottom and slides down by (perc - 25) *
			// Config.SCALE / 4 pixels.
			Gfx.drawImage(g, x + width - (16 * scale) / frameMultiplier
					- Gfx.getImageWidth(2),
					Gfx.canvasHeight + addY, 318
							+ buddyAnimationState % 4, 0, Graphics.BOTTOM | Graphics.LEFT);
		}
	}

	/**
	 * Draws the left soft key: the frame image in the bottom-left corner, icon frame item of image
	 * 2 inset by border to centre it, and a controller icon centred on the frame's top-right
	 * corner. A negative item draws nothing.
	 */
	public static void drawLSK(Graphics g, int item) {
		if (item >= 0) {
			int border = (Gfx.getImageWidth(21) - Gfx.getImageWidth(2)) / 2;
			Gfx.drawImage(g, 1, Gfx.canvasHeight, 21, 0,
					Graphics.BOTTOM | Graphics.LEFT);
			Gfx.drawImage(g, border, Gfx.canvasHeight - border,
					2, item,
					Graphics.BOTTOM | Graphics.LEFT);
			drawPSXIcon(g, item, Gfx.getImageWidth(21), Gfx.canvasHeight
					- Gfx.getImageHeight(21),
					Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	/**
	 * Mirror of drawLSK for the bottom-right corner, with the controller icon on the frame's
	 * top-left corner.
	 */
	public static void drawRSK(Graphics g, int item) {
		if (item >= 0) {
			int border = (Gfx.getImageWidth(21) - Gfx.getImageWidth(2)) / 2;
			Gfx.drawImage(g, Gfx.canvasWidth, Gfx.canvasHeight,
					21, 0, Graphics.BOTTOM
							| Graphics.RIGHT);
			Gfx.drawImage(g, Gfx.canvasWidth - border, Gfx.canvasHeight
					- border, 2, item,
					Graphics.BOTTOM | Graphics.RIGHT);
			drawPSXIcon(g, item, Gfx.canvasWidth
					- Gfx.getImageWidth(21), Gfx.canvasHeight
					- Gfx.getImageHeight(21),
					Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	/**
	 * With PSX controls, maps soft key codes to controller button icons; codes with no mapping,
	 * and every code without PSX controls, draw nothing.
	 */
	public static void drawPSXIcon(Graphics g, int item, int x, int y, int anchor) {
		if (J2MEActivity.getInstance().hasPSXControls()) {
			int imageId = -1;
			switch (item) {
			case SOFTKEY_ICON_CANCEL:
				imageId = 328;
				break;
			case SOFTKEY_ICON_OK:
				imageId = 329;
				break;
			case SOFTKEY_ICON_MENU:
				imageId = 328;
				break;
			case SOFTKEY_ICON_BUY_MENU:
				imageId = 330;
				break;
			case SOFTKEY_ICON_TURN:
				imageId = 330;
				break;
			case SOFTKEY_ICON_FFW:
				imageId = 330;
				break;
			}

			if (imageId != -1) {
				Gfx.drawImage(g, x, y, imageId, 0, anchor);
			}
		}
	}

	/**
	 * Counts decimal digits of the absolute value: 0 gives 1, -250 gives 3.
	 */
	public static int getDigits(int number) {
		int value = 1;
		int abs = Math.abs(number);
		while (abs >= 10) {
			abs = abs / 10;
			value++;
		}
		return value;
	}

	/**
	 * Image bar style: one frame for start, center and end.
	 */
	public static final int IMAGE_BAR_STYLE_ONE_FRAME = 0;
	/**
	 * Image bar style: start frame, then the second frame repeated to the end.
	 */
	public static final int IMAGE_BAR_STYLE_TWO_FRAMES_REPEAT_RIGHT = 1;
	/**
	 * Image bar style: first frame repeated, second frame at the end.
	 */
	public static final int IMAGE_BAR_STYLE_TWO_FRAMES_REPEAT_LEFT = 2;
	/**
	 * Image bar style: separate start, center and end frames.
	 */
	public static final int IMAGE_BAR_STYLE_THREE_FRAMES = 3;

	/**
	 * draws the given imagebar at the position at the given width
	 * 
	 * @param style
	 *                IMAGE_BAR_STYLE_ONE_FRAME,
	 *                IMAGE_BAR_STYLE_TWO_FRAMES_REPEAT_RIGHT,
	 *                IMAGE_BAR_STYLE_TWO_FRAMES_REPEAT_LEFT,
	 *                IMAGE_BAR_STYLE_THREE_FRAMES
	 * @param offset
	 *                frame offset added to every frame
	 */
	public static void drawImageBars(Graphics g, int x, int y, int width,
			int imageId, int style, int offset) {
		// The clip set below hides frames that run past the bar width.
		int frameW = Gfx.getImageWidth(imageId);
		int maxX = x + width - frameW;
		int drawX = x;

		int centerFrame = 0;
		int endFrame = 0;

		switch (style) {
		case IMAGE_BAR_STYLE_ONE_FRAME:
			centerFrame = 0;
			endFrame = 0;
			break;
		case IMAGE_BAR_STYLE_TWO_FRAMES_REPEAT_RIGHT:
			centerFrame = 1;
			endFrame = 1;
			break;
		case IMAGE_BAR_STYLE_TWO_FRAMES_REPEAT_LEFT:
			centerFrame = 0;
			endFrame = 1;
			break;
		case IMAGE_BAR_STYLE_THREE_FRAMES:
			centerFrame = 1;
			endFrame = 2;
			break;
		}

		int startFrame = offset + 0;
		centerFrame += offset;
		endFrame += offset;

		g.setClip(x, y, width, Gfx.getImageHeight(imageId));

		Gfx.drawImage(g, x, y, imageId, startFrame);

		// Centre frames repeat one frame width apart while their left edge stays before maxX:
		// width 50 with 16 wide frames draws the start at 0 and centres at 16 and 32, then stops
		// at 48.
		while (true) {
			drawX += frameW;
			if (drawX >= maxX)
				break;
			Gfx.drawImage(g, drawX, y, imageId, centerFrame);
		}
		// The test uses the frame after offset is added; an end frame above 0 is pinned
		// right-aligned at maxX (34 in the example), otherwise it goes at drawX and the clip trims
		// it.
		if (endFrame > 0) {
			Gfx.drawImage(g, maxX, y, imageId, endFrame);
		} else {
			Gfx.drawImage(g, drawX, y, imageId, endFrame);
		}
		Gfx.resetClip(g);
	}

	/**
	 * Draws a full-width two-tone bar with the message near the bottom, shifted by the save delay.
	 */
	public static void drawPleaseWait(Graphics g, int msg) {
		int scale = Config.SCALE;
		String text = Language.get(msg);
		text = Language.removeSpecialChars(text);
		g.setColor(Gfx.getColor(23));
		// Height steps with SaveGame.MAX_SHOW_LOADING_DELAY minus saveLoadingProcessDelay: at 0
		// the outer band starts 3 * Config.SCALE above the font height, and each step moves it
		// half a scale unit lower; the inner band and text follow one and two half-units further
		// down.
		g.fillRect(0, Gfx.canvasHeight
				- Gfx.getFontHeight(2)
				- (6 - (SaveGame.MAX_SHOW_LOADING_DELAY - SaveGame.saveLoadingProcessDelay)) * scale / 2,
				Gfx.canvasWidth, Gfx.getFontHeight(2)
						+ (4 * scale) / frameMultiplier);
		g.setColor(Gfx.getColor(22));
		g.fillRect(0, Gfx.canvasHeight
				- Gfx.getFontHeight(2)
				- (5 - (SaveGame.MAX_SHOW_LOADING_DELAY - SaveGame.saveLoadingProcessDelay)) * scale / 2,
				Gfx.canvasWidth, Gfx.getFontHeight(2)
						+ (2 * scale) / frameMultiplier);
		Gfx.drawString(
				g,
				Gfx.canvasWidth / 2,
				Gfx.canvasHeight
						- (4 - (SaveGame.MAX_SHOW_LOADING_DELAY - SaveGame.saveLoadingProcessDelay)) * scale / 2,
				text, 2, Graphics.HCENTER
						| Graphics.BOTTOM, 0, 0xffffff, 0);
	}
}
