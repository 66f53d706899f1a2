package com.hg.casinocrime.util;

import com.hg.casinocrime.HG;
import com.hg.casinocrime.conf.Config;
import com.hg.j2me.lcdui.Canvas;

import java.util.ArrayList;

/**
 * Turns queued pointer, joystick and raw key events into HG callbacks. All state is static and
 * drained once per processKeys call.
 */
public final class KeyHandler {
	/**
	 * Single click state for virtual key states.
	 */
	public static final int VKEY_SINGLE = 0x01;
	
	/**
	 * Repeating click state for virtual key states.
	 */
	public static final int VKEY_REPEAT = 0x02;
	
	/**
	 * Double click state for virtual key states.
	 */
	public static final int VKEY_DOUBLE = 0x04;
	
	/**
	 * All buttons state for virtual key states.
	 */
	public static final int VKEY_ALL = 0xff;
	
	/**
	 * Index constant of the virtual key code attribute.
	 */
	private static final int VKEY_MAP_VKEY_CODE             = 0;
	
	/**
	 * Index constant of the flag bitfield attribute.
	 */
	private static final int VKEY_MAP_FLAGS                 = 1;
	
	/**
	 * Index constant of the last activation timestamp attribute.
	 */
	private static final int VKEY_MAP_LAST_ACTIVATION       = 2;
	
	/**
	 * Index constant of the key mask attribute.
	 */
	private static final int VKEY_MAP_KEY_LIST              = 3;
	
	/**
	 * Total number of attributes per virtual key map entry.
	 */
	private static final int VKEY_MAP_SIZE                  = 4;
	
	/**
	 * Key state mask from the last update.
	 */
	private static int keyStates;
	private static int keyStatesOld;

	/**
	 * Key press event mask from the last update.
	 */
	private static int keyPressEvents;

	/**
	 * Key release event mask from the last update.
	 */
	private static int keyReleaseEvents;
	
	
	/**
	 * Virtual key codes of the last update. 
	 */
	private static int virtualKeyStates;
	
	/**
	 * Virtual key codes of the 2nd last update. 
	 */
	private static int virtualKeyStatesOld;

	// -------------------------------------------------------------------------------------
	// POINTER STATES
	// -------------------------------------------------------------------------------------
	public static final int POINTER_STATE_NONE              =       0;
	public static final int POINTER_STATE_RELEASED          =       1;
	public static final int POINTER_STATE_PRESSED           =       2;
	public static final int POINTER_STATE_DRAG              =       3;

	private static int pointerState = POINTER_STATE_NONE;

	private static int pointerX = 0;
	private static int pointerY = 0;
	
	private static int pointerStateOld = POINTER_STATE_NONE;

	private static int pointerXOld = 0;
	private static int pointerYOld = 0;

	private static int pointerLastClickTime = 0;
	private static int lastClickX = 0;
	private static int lastClickY = 0;

	private static boolean pointerRecentPressEvent = false;

	private static class PointerEvent {
		
		public int pointerState;
		public int pointerX;
		public int pointerY;

		public PointerEvent(int pointerX, int pointerY, int pointerState) {
			this.pointerState = pointerState;
			this.pointerX = pointerX;
			this.pointerY = pointerY;
		}
		
	}
	
	/**
	 * Filled by updatePointerState and emptied by processKeys. Both are synchronized on the class.
	 */
	private static ArrayList<PointerEvent> events = new ArrayList<PointerEvent>();

	// INITIALIZATION -----------------------------------------------------------------------
	
	/**
	 * Initializes the KeyHandler.
	 * 
	 */
	public static void init()
	{
		// do the VKeys Array manipulation, so we don't have to do this every time
		for( int i = Config.KEYHANDLER_VIRTUAL_KEY_MAP.length; --i >= 0; )
		{
			// Config rows start as {vkey code, flags, last activation, key codes...} and are
			// rewritten as four ints with the key list folded into a bitmask of key-table indices.
			// For example, keys at table indices 0 and 3 give 0b1001 = 9. This must run only once,
			// because a second pass would read the mask as a key code.
			final int[] old_vkey = Config.KEYHANDLER_VIRTUAL_KEY_MAP[ i ];
			Config.KEYHANDLER_VIRTUAL_KEY_MAP[ i ] = new int[VKEY_MAP_SIZE];
			System.arraycopy(old_vkey, 0, Config.KEYHANDLER_VIRTUAL_KEY_MAP[ i ], 0, VKEY_MAP_KEY_LIST);
			int new_vkey_def = 0;
			for( int j = old_vkey.length; --j >= VKEY_MAP_KEY_LIST; )
			{
				// An unmapped key gives index -1, and Java masks shift counts to 5 bits, so 1 <<
				// -1 sets bit 31.
				new_vkey_def |= 1 << getKeytableIndex( old_vkey[ j ] );
			}
			Config.KEYHANDLER_VIRTUAL_KEY_MAP[ i ][ VKEY_MAP_KEY_LIST ] = new_vkey_def;
		}		
	}

	/**
	 * Runs in a fixed order: joystick, then queued pointer events, then keyboard virtual keys.
	 */
	public static synchronized void processKeys() {
		boolean eventConsumed;
		
		// Process single and multitouch events
		processJoystickEvents();
		
		for (int i = 0, n = events.size(); i < n; i++) {
			PointerEvent event = events.get(i);
			
			pointerState = event.pointerState;
			pointerX = event.pointerX;
			pointerY = event.pointerY;
			eventConsumed = false;
			
			int pointerWidth = Config.POINTER_SOFTKEY_WIDTH;
			int pointerHeight = Config.POINTER_SOFTKEY_HEIGHT;
			
			if( pointerState != POINTER_STATE_NONE ) {
				switch( pointerState ) {
					case POINTER_STATE_RELEASED:
						// A release only counts as a tap when the previous state was PRESSED. A
						// release after a drag skips the tap handling.
						switch( pointerStateOld )
						{
							case POINTER_STATE_PRESSED:
								// check if there was another click very recently (double-click or repeat?)
								boolean double_click = HG.NOW - pointerLastClickTime < 500;
								
								eventConsumed = HG.handlePointerPressed( pointerX, pointerY, true, double_click );
								
								// save pointer click time from last click
								pointerLastClickTime = HG.NOW;
								
								if( !eventConsumed ) //add soft key functionality
								{
									// The soft-key zones are the bottom-left and bottom-right
									// rectangles of POINTER_SOFTKEY_WIDTH x
									// POINTER_SOFTKEY_HEIGHT, with edges excluded. For example, on
									// a 240x320 canvas with 40x30 zones, the left zone is x 1..39,
									// y 291..319.
									if( pointerX > 0 && pointerX < 0 + pointerWidth && pointerY > Gfx.canvasHeight - pointerHeight && pointerY < Gfx.canvasHeight ) // left soft key area
									{
										// Leftsoft key release
										handleKey(-6, true);
										handleKey(-6, false);
										eventConsumed = true;
										// This leaves only the inner switch, so
										// handlePointerReleased still runs.
										break;
									}
									
									else if( pointerX > Gfx.canvasWidth - pointerWidth && pointerX < Gfx.canvasWidth && pointerY > Gfx.canvasHeight - pointerHeight && pointerY < Gfx.canvasHeight ) // right soft key area
									{
										//Rightsoft key release
										handleKey(-7, true);
										handleKey(-7, false);
										eventConsumed = true;
									}
								}
								
								break;
						}
						HG.handlePointerReleased( pointerX, pointerY );
						// Setting NONE makes the state saved below NONE, so the next press is a
						// fresh press rather than a hold.
						pointerState = POINTER_STATE_NONE;
						break;

					case POINTER_STATE_PRESSED:
						if( pointerStateOld == POINTER_STATE_NONE ) {
							// simple pointer press
							eventConsumed = HG.handlePointerPressed( pointerX, pointerY, false, false );
						} else {
							// pointer is being held
							eventConsumed = HG.handlePointerHold( pointerX, pointerY );
						}
						break;

					case POINTER_STATE_DRAG:
						// pointer is currently dragging
						eventConsumed = HG.handlePointerMove( pointerX, pointerY, pointerXOld, pointerYOld );
						break;
				}
			}

			// no event consumed?
			if (!eventConsumed) {
				pointerStateOld = pointerState;
				pointerXOld = pointerX;
				pointerYOld = pointerY;
			} else {
				pointerState = POINTER_STATE_NONE;
			}
		}
		
		events.clear();
		
		// < / POINTER EVENTS > -------------------------------------------------------
		// < KEYBOARD >
		
		// save last update's virtual key bitfield
		virtualKeyStatesOld = virtualKeyStates;

		virtualKeyStates = 0;

		// note the currently pressed keys
		keyStates |= keyPressEvents;

		// "throw away" released keys that were never pressed
		if (keyReleaseEvents != 0) {
			// we can't release more keys than were pressed
			keyReleaseEvents &= keyStates;

			// clear events not yet pressed
			int removed = keyReleaseEvents & ~keyPressEvents;
			keyReleaseEvents &= ~removed;

			keyStates &= ~removed;
		}

		// clear key press events
		keyPressEvents = 0;

		int tmp_keyStates = keyStates;

		// translate the key states into virtual key events
		for( int i = Config.KEYHANDLER_VIRTUAL_KEY_MAP.length; --i >= 0; )
		{
			// set if the game consumed the event
			boolean handled = false;

			// the vkey only counts as held if no release was requested for it
			final boolean vkeyPressed = (virtualKeyStatesOld & (1 << i)) != 0 && (keyReleaseEvents & Config.KEYHANDLER_VIRTUAL_KEY_MAP[i][VKEY_MAP_KEY_LIST]) == 0;

			final int[] vk_entry = Config.KEYHANDLER_VIRTUAL_KEY_MAP[i];
			final int vk_vkey_code = vk_entry[VKEY_MAP_VKEY_CODE];
			final int vk_vkey_flags = vk_entry[VKEY_MAP_FLAGS];
			// The vkey is active if any of its mapped keys is held.
			final boolean click = (vk_entry[VKEY_MAP_KEY_LIST] & tmp_keyStates) != 0;

			// check if the key is pressed
			if (click) {
				// this virtual key is triggered in the current state
				virtualKeyStates |= 1 << i;

				// check if this virtual key was being pressed before this
				// event
				if (vkeyPressed) {
					// just emulate key repetition
					if ((vk_vkey_flags & VKEY_REPEAT) != 0) {
						handled = HG.handleKeyPress(vk_vkey_code, false, true);
					}
				} else {
					// key handling has been done without repeated clicks
					boolean repeated = false;
					
					// save the current time
					final int time = HG.NOW;

					// check for repeated clicks only if needed
					if ((vk_vkey_flags & VKEY_DOUBLE) != 0) {
						// check if the last time this vkey was triggered was
						// within doubleclick_time
						final int last_time = vk_entry[VKEY_MAP_LAST_ACTIVATION];
						// The timestamp is refreshed on every new press (below), even for vkeys
						// without VKEY_SINGLE.
						repeated = time - last_time <= 500;

						// if the key was pressed within doubleclick_time,
						// ensure that no other, non-overlapping key was
						// pressed since (otherwise this was actually a "normal" vkey)
						if (repeated) {
							// A vkey with no shared keys that was activated since last_time
							// cancels the double. For example, A, B, A within 500 is not a double
							// on A.
							for (int j = Config.KEYHANDLER_VIRTUAL_KEY_MAP.length; --j >= 0;) {
								final int[] _vkey = Config.KEYHANDLER_VIRTUAL_KEY_MAP[j];

								// a vkey activated more recently ends the repetition
								if (_vkey[VKEY_MAP_LAST_ACTIVATION] > last_time) {
									// ... unless it shares keys with this one
									if ((_vkey[VKEY_MAP_KEY_LIST] & vk_entry[VKEY_MAP_KEY_LIST]) == 0) {
										repeated = false;
										break;
									}
								}
							}
						}
					}

					// update the timestamp
					vk_entry[VKEY_MAP_LAST_ACTIVATION] = time;

					// should we throw a key press event?
					if ((vk_vkey_flags & VKEY_SINGLE) != 0 || repeated) {
						handled = HG.handleKeyPress( vk_vkey_code, repeated, false );
					}
				}
			} else if (vkeyPressed) {
				// this vkey is no longer triggered, generate the release event
				handled = HG.handleKeyRelease( vk_vkey_code );
			}

			// Rows are scanned from the highest index down, so the first handled row wins.
			// releaseAllKeys then marks every held key for release in the next update.
			if (handled) {
				releaseAllKeys();
				break; // event consumed, so directly break here
			}
		}
	}

	/**
	 * Gets an internal keyTable index of non-VK keys.
	 * Usually used internally.
	 *
	 * @param key Key code to look up.
	 * 
	 * @return Index in the key table, or -1 if the key is not mapped.
	 */
	public static int getKeytableIndex(final int key) {
		int result = -1;
		int j = Config.KEYHANDLER_KEY_MAP.length;
		// KEY_MAP holds pairs with key codes at even positions, and the index is position / 2. For
		// example, a code at position 6 gives index 3. The scan runs from the end, so for
		// duplicate codes the last pair wins.
		for (; (j -= 2) >= 0 ;) {
			if (Config.KEYHANDLER_KEY_MAP[ j ] == key) {
				return j >> 1;
			}
		}
		
		return result;
	}
	

	/**
	 * Handles a triggered event of the platform's low level system and 
	 * translates the data to be further on processed by the game engine.
	 *
	 * @param key Identifier of the key that was triggered.
	 * @param pressed State of the key that has changed.
	 */
	public static void handleKey(final int key, final boolean pressed) {
		int keytable_index = getKeytableIndex(key);

		if (pressed) {
			// set up for a new input, so release current previous inputs before
			releaseAllKeys();
			keyPressEvents |= 1 << keytable_index;
		} else {
			// remember issued release events that had not been pressed and 
			// throw them away before next attempt to check any release
			// means: a key release is "valid" only if it has been pressed
			keyReleaseEvents |= 1 << keytable_index;
		}
	}

	// -------------------------------------------------------------------------------------
	// POINTER INPUT
	// -------------------------------------------------------------------------------------
	
	public static synchronized void updatePointerState(int x, int y, int state) {
		PointerEvent lastEvent = null; 
		
		if (events.size() > 0) {
			lastEvent = events.get(events.size() - 1);
		}
		
		switch (state) {
			case KeyHandler.POINTER_STATE_PRESSED:
				// The press position is kept as the origin for the drag tolerance check.
				lastClickX = x;
				lastClickY = y;
				// A press arriving after a still-unprocessed release drops all queued events,
				// including that earlier tap.
				if (lastEvent != null && lastEvent.pointerState == POINTER_STATE_RELEASED) {
					events.clear();
				}
				events.add(new PointerEvent(x, y, state));
				break;
				
			case KeyHandler.POINTER_STATE_RELEASED:
				events.add(new PointerEvent(x, y, state));
				break;
				
			case KeyHandler.POINTER_STATE_DRAG:
				// Consecutive drags collapse into one event carrying the latest position.
				if (lastEvent != null && lastEvent.pointerState == POINTER_STATE_DRAG) {
					lastEvent.pointerX = x;
					lastEvent.pointerY = y;
				} else {
					// A drag is queued only once its Manhattan distance from the last press
					// exceeds POINTER_CLICK_TOLERANCE. For example, from (100,100) to (106,105)
					// the distance is 11, which passes a tolerance of 10.
					if (Math.abs(lastClickX - x) + Math.abs(lastClickY - y) > Config.POINTER_CLICK_TOLERANCE) {
						events.add(new PointerEvent(x, y, state));
					}
				}
				break;
		}
	}

	/**
	 * Releases all keys that are currently pressed.
	 *
	 */
	public static void releaseAllKeys() {
		// the pressed keys are now released in this state...
		keyReleaseEvents |= keyStates | keyPressEvents;

		// also reset the pointer
		pointerStateOld = POINTER_STATE_NONE;
		pointerState = POINTER_STATE_NONE;
	}

	/**
	 * Releases all doubleclick conditions for all keys.
	 *
	 */
	public static void releaseAllDoubleClicks() {
		for( int i = Config.KEYHANDLER_VIRTUAL_KEY_MAP.length; --i >= 0; ) {
			// With a timestamp of 0, the next press counts as a double only while HG.NOW <= 500.
			Config.KEYHANDLER_VIRTUAL_KEY_MAP[ i ][ VKEY_MAP_LAST_ACTIVATION ] = 0;
		}
	}

	/**
	 * Returns true if the given virtual key is pressed.
	 * @param vkey_code VKey identifier.
	 * 
	 */
	public static boolean isVKeyPressed(final int vkey_code) {
		// The bit tested is the map row index set in processKeys, not the row's stored vkey code.
		return (virtualKeyStates & (1 << vkey_code)) != 0;
	}

	/**
	 * 
	 * Returns the time passed since the last activation of a given VKey code.
	 *
	 * @param vkey_code VKey identifier.
	 * @return Elapsed time.
	 */
	public static int getKeyPressTime(final int vkey_code) {
		// vkey_code indexes map rows directly and must be below the map length.
		return HG.NOW - Config.KEYHANDLER_VIRTUAL_KEY_MAP[ vkey_code ][ VKEY_MAP_LAST_ACTIVATION ];
	}
	
	/**
	 * Returns pointer state as the default pressed-state.
	 * 
	 * @return True if pressed.
	 */
	public static boolean isPointerPressed() {
		return (pointerState == POINTER_STATE_PRESSED || pointerState == POINTER_STATE_DRAG);
	}

	/**
	 * Returns current pointer x.
	 * 
	 * @return X.
	 */
	public static int getPointerX( ) {
		return pointerX;
	}

	/**
	 * Returns current pointer y.
	 * 
	 * @return Y.
	 */
	public static int getPointerY( ) {
		return pointerY;
	}

	/**
	 * Retrieves a specific key description text from the key descriptions array.
	 * 
	 * @param keyDescText Index into the key descriptions array.
	 * @param descTextToDisplay Text appended after the keys, or -1 for none.
	 * @return The description text.
	 */
	public static String getKeyDescription(int keyDescText, int descTextToDisplay) {
		StringBuffer buffer = new StringBuffer();
		
		// For example, entries {A,B} with description D give "A, B:\nD\n\n".
		int[] keyDescTextArray = Config.KEYHANDLER_KEY_DESC[keyDescText];
		int keyDescTextArrayLength = keyDescTextArray.length;
		for (int i = 0; i < keyDescTextArrayLength; i++) {
			buffer.append(Language.get(keyDescTextArray[i]));
			if ((i + 1) < keyDescTextArrayLength) {
				buffer.append(',').append(' ');
			}
		}
		
		if (descTextToDisplay != -1) {
			buffer.append(':').append('\n').append(Language.get(descTextToDisplay));
		}
		
		buffer.append('\n').append('\n');
		
		return buffer.toString();
	}
	
	//////////////////////////////////////////////////////////
	// Joystick handling
	//////////////////////////////////////////////////////////
	
	private static final int JOYSTICK_PADS_NUMBER = 2;
	/**
	 * Each pad can hold at most three events between processKeys calls. Writes are not
	 * bounds-checked, so a fourth would index past the array. Coalesced moves and dropped repeat
	 * releases keep down, move, up within that limit.
	 */
	private static final int JOYSTICK_EVENT_QUEUE_SIZE = 3;
	
	private static final Canvas.PointerData[][] mJoystickEvents = new Canvas.PointerData[JOYSTICK_PADS_NUMBER][JOYSTICK_EVENT_QUEUE_SIZE];
	private static Canvas.PointerData[][] mJoystickEventsQueue = null;
	private static int[] mJoystickEventsSize = new int[JOYSTICK_PADS_NUMBER];
	private static final Object mJoystickEventsLock = new Object();
	
	private static Canvas.PointerData[] mJoystickLastEvent = new Canvas.PointerData[JOYSTICK_PADS_NUMBER];
	private static long[] mJoystickLastEventTime = new long[JOYSTICK_PADS_NUMBER];
	private static final int JOYSTICK_PRESS_TIMEOUT = 50;
	
	public static void updateJoystickState(int padIndex, Canvas.PointerData data) {
		// mJoystickEvents slots are null until setupJoystickQueue runs, so it must run before any
		// write.
		if (mJoystickEventsQueue == null) {
			setupJoystickQueue();
		}

		// just add the motion event to the queue
		synchronized(mJoystickEventsLock) {
        	Canvas.PointerData lastEvent = null;
        	if (mJoystickEventsSize[padIndex] > 0) {
        		lastEvent = mJoystickEvents[padIndex][mJoystickEventsSize[padIndex] - 1];
        	}

            switch (data.action) {
            // A press after a still-unprocessed release restarts the pad's queue and drops those
            // events.
            case 0: // down
            	if (lastEvent != null && lastEvent.action == 1) {
	                // a new press after a release starts a fresh queue
            		mJoystickEventsSize[padIndex] = 0;
            	}

            	mJoystickEvents[padIndex][mJoystickEventsSize[padIndex]].action = data.action;
            	mJoystickEvents[padIndex][mJoystickEventsSize[padIndex]].touchX = data.touchX;
            	mJoystickEvents[padIndex][mJoystickEventsSize[padIndex]].touchY = data.touchY;
            	mJoystickEventsSize[padIndex] ++;

            	break;
            	
            case 1: // up
            case 3: // cancel
            // Up, cancel and action 4 are all stored as release (1).
            case 4:
            	if (lastEvent != null && lastEvent.action == 1) {
	                // ignore a release right after a release
            		
            	} else {
            		mJoystickEvents[padIndex][mJoystickEventsSize[padIndex]].action = 1;
            		mJoystickEvents[padIndex][mJoystickEventsSize[padIndex]].touchX = data.touchX;
            		mJoystickEvents[padIndex][mJoystickEventsSize[padIndex]].touchY = data.touchY;
            		mJoystickEventsSize[padIndex] ++;
            	}

                break;

            case 2: // move
            	// Consecutive moves collapse into one entry.
            	if (lastEvent != null && lastEvent.action == 2) {
            		mJoystickEvents[padIndex][mJoystickEventsSize[padIndex] - 1].touchX = data.touchX;
            		mJoystickEvents[padIndex][mJoystickEventsSize[padIndex] - 1].touchY = data.touchY;
            	} else {
            		mJoystickEvents[padIndex][mJoystickEventsSize[padIndex]].action = data.action;
            		mJoystickEvents[padIndex][mJoystickEventsSize[padIndex]].touchX = data.touchX;
            		mJoystickEvents[padIndex][mJoystickEventsSize[padIndex]].touchY = data.touchY;
            		mJoystickEvents[padIndex][mJoystickEventsSize[padIndex]].prevTouchX = data.prevTouchX;
            		mJoystickEvents[padIndex][mJoystickEventsSize[padIndex]].prevTouchY = data.prevTouchY;
                    
            		mJoystickEventsSize[padIndex] ++;
            	}
                break;
            }
        }	
	}
	
	private static void processJoystickEvents() {
		if (mJoystickEventsQueue == null) {
			setupJoystickQueue();
		}

		// Events are copied under the lock and dispatched outside it, so HG callbacks run without
		// holding the lock.
		int[] mJoystickEventsQueueSize = new int[JOYSTICK_PADS_NUMBER];
        synchronized (mJoystickEventsLock) {
        	for (int i = 0; i < JOYSTICK_PADS_NUMBER; i++) {
        		mJoystickEventsQueueSize[i] = mJoystickEventsSize[i];
        		for (int j = 0; j < mJoystickEventsSize[i]; j++) {
        			mJoystickEventsQueue[i][j].action = mJoystickEvents[i][j].action;
        			mJoystickEventsQueue[i][j].prevTouchX = mJoystickEvents[i][j].prevTouchX;
        			mJoystickEventsQueue[i][j].prevTouchY = mJoystickEvents[i][j].prevTouchY;
        			mJoystickEventsQueue[i][j].touchX = mJoystickEvents[i][j].touchX;
        			mJoystickEventsQueue[i][j].touchY = mJoystickEvents[i][j].touchY;
        		}
        		mJoystickEventsSize[i] = 0;
        	}
        }
        
        for (int i = 0; i < JOYSTICK_PADS_NUMBER; i++) {
	        if (mJoystickEventsQueueSize[i] == 0) {
	        	// When a pad is idle and its last event was not a release, its last position is
	        	// re-sent as a move. After JOYSTICK_PRESS_TIMEOUT without events, a release is
	        	// generated instead.
	        	if (mJoystickLastEvent[i] != null && mJoystickLastEvent[i].action != 1) {
	        		if (HG.NOW - mJoystickLastEventTime[i] > JOYSTICK_PRESS_TIMEOUT) {
	        			HG.handleJoystickRelease(i, mJoystickLastEvent[i].touchX, mJoystickLastEvent[i].touchY);
	        			mJoystickLastEvent[i] = null;
	        		}else {
	        			HG.handleJoystickMove(i, mJoystickLastEvent[i].touchX, mJoystickLastEvent[i].touchY, mJoystickLastEvent[i].touchX, mJoystickLastEvent[i].touchY);
	        		}
	        	}
	        	continue;
	        }

	        for (int j = 0; j < mJoystickEventsQueueSize[i]; j++) {
	        	Canvas.PointerData event = mJoystickEventsQueue[i][j];
	        
	        	int prevAction = 0;
	        	if (mJoystickLastEvent[i] != null) {
	        		prevAction = mJoystickLastEvent[i].action;
	        	}

	        	mJoystickLastEvent[i] = event;
	        	mJoystickLastEventTime[i] = HG.NOW;
	        	
	        	switch (event.action) {
	        	case 0: // down
	        		HG.handleJoystickPress(i, event.touchX, event.touchY);
	        		break;
            	
	        	case 1: // up
	        		HG.handleJoystickRelease(i, event.touchX, event.touchY);
	        		break;
            	
	        	case 2: // move
	        		HG.handleJoystickMove(i, event.touchX, event.touchY, event.prevTouchX, event.prevTouchY);
	        		break;
	        	}
	        }
        }
	}
	
	private static void setupJoystickQueue() {
		// Both the live and the copy buffers are preallocated here and reused, so no objects are
		// created per event.
		synchronized (mJoystickEventsLock) {
			if (mJoystickEventsQueue != null) {
				return;
			}
			Canvas.PointerData[][] queue = new Canvas.PointerData[JOYSTICK_PADS_NUMBER][JOYSTICK_EVENT_QUEUE_SIZE];
			for (int i = 0; i < JOYSTICK_PADS_NUMBER; i++) {
				for (int j = 0; j < JOYSTICK_EVENT_QUEUE_SIZE; j++) {
					mJoystickEvents[i][j] = new Canvas.PointerData();
					queue[i][j] = new Canvas.PointerData();
				}
			}
			mJoystickEventsQueue = queue;
		}
	}
}
