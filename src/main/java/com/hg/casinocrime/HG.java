/*
 * Drives the game as a J2ME-style MIDlet on Android. It picks a screen scale from display density,
 * starts a background loading thread, then runs a self-rescheduling frame loop: run() updates
 * logic, and paint() draws and queues the next run() through Display.callSerially. A single
 * systemState decides whether input, ticks and drawing go to the splash, loading, pause, fade,
 * user-notice or game code. Whenever systemState is reset to SYSTEM_STATE_UNKNOWN,
 * maintainSystemState derives it again. Commands are ints whose bits 12 to 15 select a target;
 * they come from loading, fades, timeouts and Game, and options live in a byte array persisted in
 * record store 0.
 */
package com.hg.casinocrime;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.hg.android.CoreTypes.NSDictionary;
import com.hg.casinocrime.canvas.AndroidCanvas;
import com.hg.casinocrime.conf.Config;
import com.hg.casinocrime.game.DrawFunctions;
import com.hg.casinocrime.game.Game;
import com.hg.casinocrime.game.MovingObjects;
import com.hg.casinocrime.game.Pointer;
import com.hg.casinocrime.game.SaveGame;
import com.hg.casinocrime.sound.Sound;
import com.hg.casinocrime.util.Gfx;
import com.hg.casinocrime.util.KeyHandler;
import com.hg.casinocrime.util.Language;
import com.hg.casinocrime.util.Util;
import com.hg.framework.FrameworkWrapper;
import com.hg.framework.manager.AdManager;
import com.hg.j2me.J2MEActivity;
import com.hg.j2me.lcdui.Canvas;
import com.hg.j2me.lcdui.Display;
import com.hg.j2me.lcdui.Font;
import com.hg.j2me.lcdui.Graphics;
import com.hg.j2me.lcdui.Image;
import com.hg.j2me.midlet.MIDlet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Main MIDlet: system states, loading, input and painting.
 */
public class HG extends MIDlet {

	/** command target flags */
	public static final int
	CMD_TARGET_SYSTEM 			= 0x1000,
	CMD_TARGET_LOADING 			= 0x2000,
	CMD_TARGET_STATE 			= 0x3000,
	CMD_TARGET_SET_MENU			= 0x4000,
	CMD_TARGET_PUSH_MENU		= 0x5000;


	/**
	 * Most callers do not set these states directly. Setting SYSTEM_STATE_UNKNOWN makes the next
	 * maintainSystemState pick a state from the user message, loading thread, splash, pause, fade
	 * and resource flags, in that priority.
	 */
	private static final int
	SYSTEM_STATE_UNKNOWN		= 0,
	SYSTEM_STATE_GAME			= 1,
	SYSTEM_STATE_MENU			= 2,
	SYSTEM_STATE_PAUSED			= 3,
	SYSTEM_STATE_FADING			= 4,
	SYSTEM_STATE_ERROR			= 5,
	SYSTEM_STATE_LOADING		= 6,
	SYSTEM_STATE_CONSOLE		= 7,
	SYSTEM_STATE_DIA_SHOW 		= 8,
	SYSTEM_STATE_SPLASH			= 9,
	SYSTEM_STATE_USER_NOTIFY	= 10;

	/**
	 * The splash sequence issues this system command when no further splash image exists;
	 * handleCommand then drops the splash and calls Game.onStartApplication.
	 */
	public static final int
	CMD_AFTER_APP_LOADING		= CMD_TARGET_SYSTEM | 0x1801;

	/**
	 * These values name the fade phase and also serve as the per-tick step of fadeStep in run: +1
	 * while fading out, -1 while fading in, 0 when off.
	 */
	public static final int
	SCREEN_FADE_IN = -1, SCREEN_FADE_DISABLED = 0, SCREEN_FADE_OUT = 1;

	public static HG instance = null;

	private static Throwable error;
	private static String[] errorMessage;
	private static int		errorScrolling;

	private static Vector	console;

	private static Image	hg_backbuffer;
	private static Graphics	hg_g;

	/**
	 * Virtual clock in milliseconds, advanced by 50 on every unpaused run tick rather than read
	 * from the system clock.
	 */
	public static int 		NOW = 0;
	public static int 		skipCounter = 0;

	public static boolean   pointerMovedThisFrame = false;

	private static boolean pausedSplash;
	private static Image currentSplash;
	/**
	 * Countdown in milliseconds, lowered by 50 per tick. The splash sequence uses it for how long
	 * each splash stays, and in game state it drives the single timer set by registerTimeout.
	 */
	private static int	timeout;
	private static int	timeoutCommand;

	private static byte	fadeState = SCREEN_FADE_DISABLED;
	private static int	fadeCommand = -1;
	private static int	fadeType = 0;
	private static int	fadeStep = 0;
	private static int	fadeMax = 0;

	private static LoadingThread loadingThread;
	private static boolean		 applicationLoaded;		// true once loading has been started
	public static boolean		 baseResourcesAvailable;	// true once the base graphics tables are read
	public static boolean		 paused;

	private static int 		 	 systemState;
	/**
	 * Game state passed to Game.onEnter and onLeave. During the splash sequence it is reused as
	 * the splash index, which picks both the next /sN.png image and the background colour.
	 */
	private static int 		 	 state;

	private static Canvas       canvas;
	private static int			defaultCanvasWidth;
	private static int			defaultCanvasHeight;

	/**
	 * Digit keys pressed on the pause screen, four bits per digit; cleared whenever the game is
	 * paused.
	 */
	private static long			 cheatCode;

	/**
	 * Guards the one-time setup in startApp and stops the frame loop from rescheduling itself
	 * after destroyApp.
	 */
	private static boolean		alive;

	private static String[] userMsg = null;
	private static int userMsgID = -1;
	private static boolean userMsgIsCritical = false;
	private static boolean userMsgIsClickable = false;
	
	/**
	 * Lazily loaded option bytes, at least nine long. setOption changes only memory, and
	 * writeOptions persists the first nine.
	 */
	private static byte[] options = null;
	private static byte[] optionsBackup = null;

	/**
	 * Loads the options on first use. Record store 0 holds a size byte followed by that many
	 * option bytes, and the array gets max(size, 9) entries so shorter records still allow indices
	 * up to 8. A read failure or missing record falls back to defaults, which are written back at
	 * once.
	 */
	public static byte getOption (final int optionID) {
		if (options == null) {
			if (Util.doesRecordStoreExist( 0 )) {
				try {
					DataInputStream in = Util.readRecordStore( 0 );
					int size = in.readByte();
					options = new byte[size < 9? 9 : size]; //for compatibility reasons the array size
					
					in.read( options, 0, size );            //is set to at least 9
				} catch ( Throwable e ) {
					handleError(e, "getOption(" + optionID + ")#read from RS");
					options = null;
				}
			}
			if (options == null) {
				options = new byte[9];
				options[6] 	= 	1;
				options[7] 	= 	0;
				options[1] 	= 	1;
				options[2] 	= 	1;
				options[0] 	= 	0;
				options[8]	= 	0;
				
				writeOptions();
			} 
		}
		// option 6 is vibration
		if (optionID == 6 && !FrameworkWrapper.isVibraSupported()) {
			// Vibration reads as off on devices without vibration support, whatever value is
			// stored.
			return 0;
		} else {
			return options[optionID];
		}
	}

	/**
	 * Changes the in-memory option only, so callers must call writeOptions to persist it. On
	 * devices without vibration support, option 6 is forced to 0.
	 */
	public static void setOption (final int optionID, final int value) {
		if (options == null) {
			getOption(optionID);
		}
		if (optionID == 6) {
			if (!FrameworkWrapper.isVibraSupported()) {
				options[optionID] = 0;			
			} else {
				options[optionID] = (byte) value;
			}
		} else {
			options[optionID] = (byte) value;
		}
	}

	/**
	 * Writes the size byte 9 and then exactly the first nine option bytes, which is the layout
	 * getOption reads back. Options must already be loaded.
	 */
	public static void writeOptions() {
		try {
			DataOutputStream out = Util.writeRecordStore( 0 );
			out.write( 9 );
			out.write( options, 0, 9 );
			Util.flushRecordStore();
		} catch ( Throwable e ) {
			handleError(e, "writeOptions()");
		}
	}
	
	/**
	 * Copies the current option array into a nine-byte backup. Options must already be loaded, for
	 * example by an earlier getOption call.
	 */
	public static void backupOptions() {
		if (optionsBackup == null) {
			optionsBackup = new byte[9];
		}
		System.arraycopy(options, 0, optionsBackup, 0, options.length);
	}

	public HG() {
		instance = this;
	}

	/**
	 * Runs on every start. The first call maps screen density to a scale factor and scales the
	 * pointer soft-key size and click tolerance by density/160: at 240 dpi a width of 40 becomes
	 * 40*240/160 = 60, and the 160 dpi bucket leaves them as they are. The canvas is recreated on
	 * each start, loading begins on the first one, and run() starts the frame loop.
	 */
	@Override
	public void startApp() {
		if (!alive) {
			int density = J2MEActivity.getInstance().getDensity();
			if (density <= 120) {
				Config.SCALE = 4;
				Config.SCALE_INGAME = 4;
				Config.GRAPHICS_USE_TRANSFORMS = true;
				Config.POINTER_SOFTKEY_WIDTH = Config.POINTER_SOFTKEY_WIDTH * density /160;
				Config.POINTER_SOFTKEY_HEIGHT =  Config.POINTER_SOFTKEY_HEIGHT * density /160;
				Config.POINTER_CLICK_TOLERANCE =  Config.POINTER_CLICK_TOLERANCE * density /160;
			} else if (density <= 160) {
				Config.SCALE = 6;
				Config.SCALE_INGAME = 6;
				Config.GRAPHICS_USE_TRANSFORMS = true;
			} else if (density <= 240) {
				Config.SCALE = 9;
				Config.SCALE_INGAME = 9;
				Config.CHARACTER_ANIMATION_FRAME_HACK = true;
				Config.POINTER_SOFTKEY_WIDTH = Config.POINTER_SOFTKEY_WIDTH * density /160;
				Config.POINTER_SOFTKEY_HEIGHT =  Config.POINTER_SOFTKEY_HEIGHT * density /160;
				Config.POINTER_CLICK_TOLERANCE =  Config.POINTER_CLICK_TOLERANCE * density /160;
			} else if (density <= 320) {
				Config.SCALE = 12;
				Config.SCALE_INGAME = 12;
				Config.CHARACTER_ANIMATION_FRAME_HACK = true;
				Config.POINTER_SOFTKEY_WIDTH = Config.POINTER_SOFTKEY_WIDTH * density /160;
				Config.POINTER_SOFTKEY_HEIGHT =  Config.POINTER_SOFTKEY_HEIGHT * density /160;
				Config.POINTER_CLICK_TOLERANCE =  Config.POINTER_CLICK_TOLERANCE * density /160;
			} else if (density <= 480) {
				Config.SCALE = 18;
				Config.SCALE_INGAME = 18;
				Config.CHARACTER_ANIMATION_FRAME_HACK = true;
				Config.POINTER_SOFTKEY_WIDTH = Config.POINTER_SOFTKEY_WIDTH * density /160;
				Config.POINTER_SOFTKEY_HEIGHT =  Config.POINTER_SOFTKEY_HEIGHT * density /160;
				Config.POINTER_CLICK_TOLERANCE =  Config.POINTER_CLICK_TOLERANCE * density /160;
			} else {
				Config.SCALE = 24;
				Config.SCALE_INGAME = 24;
				Config.CHARACTER_ANIMATION_FRAME_HACK = true;
				Config.POINTER_SOFTKEY_WIDTH = Config.POINTER_SOFTKEY_WIDTH * density /160;
				Config.POINTER_SOFTKEY_HEIGHT =  Config.POINTER_SOFTKEY_HEIGHT * density /160;
				Config.POINTER_CLICK_TOLERANCE =  Config.POINTER_CLICK_TOLERANCE * density /160;
			}
			alive = true;
			initialize();
		}
		// option 7 keeps the screen on
		if (getOption(7) == 1) {
			J2MEActivity.getInstance().getView().setKeepScreenOn(true);
		}
		createCanvas();

		if ( !applicationLoaded ) {
			load(0, 0, -1);
		} else {
			// On a later start, clearing the state makes the next run derive it again.
			systemState = SYSTEM_STATE_UNKNOWN;
		}
		run();
	}

	/**
	 * Ignored until the base graphics tables are read, and acts only on a real change. Pausing
	 * mutes sound, clears the cheat code and resets systemState so that the next tick selects the
	 * pause screen.
	 */
	public static void setPause(boolean isPause) {
		if (!baseResourcesAvailable) {
			return;
		}

		if (HG.paused!=isPause) {
			HG.paused = isPause;
			if (isPause) {
				systemState = SYSTEM_STATE_UNKNOWN;
				Sound.mute();
				cheatCode = 0;
			} else {
				Sound.resume();
			}
		}
	}

	/**
	 * Frame timing marks used by padFrameTime. The loading thread resets startTime so that load
	 * time is not counted as a slow frame.
	 */
	long endTime = System.currentTimeMillis();
	public long startTime = System.currentTimeMillis();

	/**
	 * Looks up setProcessPositionEvents by reflection on the parent of the window's root view and
	 * calls it. If the parent lacks that method, the exception is only logged and startup
	 * continues.
	 */
	private void setProcessTouchpadAsPointer(boolean process) {
		View rootView = null;
		ViewParent parentView = null;
		Method setProcessTouchpadMethod = null;
		try {
			rootView = J2MEActivity.getInstance().getWindow().getDecorView().getRootView();
			if ( rootView != null ) {
				parentView = rootView.getParent();
				if ( parentView != null ) {
					setProcessTouchpadMethod = parentView.getClass().getMethod("setProcessPositionEvents", boolean.class);
					setProcessTouchpadMethod.invoke(parentView, process);
				}
			}
		} catch ( Exception e ) {
			Log.e("CasinoCrime", "Unable to set processTouchpadAsPointer!", e);
		}
	}

	/**
	 * Saves only campaign games, into slot 3, with doSaving reset to 0 before the write.
	 */
	@Override
	public void onSystemPause() {
		if ( Game.gameModeCampaign ) {
			SaveGame.doSaving = 0;
			SaveGame.writeSavegame(3);
		}
	}

	@Override
	public void destroyApp(boolean conditional) {
		alive = false;
		notifyDestroyed();
	}

	/**
	 * Resets all static state to its start values. It runs whenever alive is false, so a start
	 * after destroyApp reinitialises the static fields as well. systemState and state start at -1,
	 * which matches no case, until load sets them.
	 */
	private void initialize() {
		NOW = 0;

		canvas = null; // will be instantiated in startApp() later on

		error = null;
		errorMessage = null;
		errorScrolling = 0;

		console = new Vector();

		profilerEnabled = false;
		profilerTimes = new int[64];
		profilerPtr = 0;
		profilerMax = 0;
		profilerAvg = 0;

		loadingThread = null;

		paused = false;

		systemState = -1;
		state = -1;
		currentSplash = null;

		timeout = 0;
		timeoutCommand = -1;

		lastPaintCall = -1;

		// No screen fading active.
		fadeState = SCREEN_FADE_DISABLED;
		fadeCommand = -1;
		fadeType = 0;
		fadeStep = 0;
		fadeMax = 0;

		cheatCode = 0;
	}

	/**
	 * Installs a new AndroidCanvas as the current display and copies its size into Gfx. Any
	 * exception ends the app through destroyApp.
	 */
	private void createCanvas()
	{
		try
		{
			if (J2MEActivity.getInstance().hasPSXControls()) {
				setProcessTouchpadAsPointer(true);
			}
			canvas = new AndroidCanvas();
			Display.getDisplay( this ).setCurrent( canvas );

			Gfx.canvasWidth = canvas.getWidth();
			Gfx.canvasHeight = canvas.getHeight();

			Gfx.canvasHeight = canvas.getHeight();
			Gfx.canvasWidth = canvas.getWidth();
		}
		catch (Exception e)
		{
			destroyApp(true);
		}

	}

	/**
	 * Configuration handed to the framework; only the ad position is set.
	 */
	public static NSDictionary getMidletConfiguration() {
		NSDictionary conf = new NSDictionary();
		conf.setObject("adPosition", 1);
		return conf;
	}
	
	/**
	 * Fills the metrics from the default display, using real metrics, which include system bars,
	 * on API 17 and later. It then snaps densityDpi up to the next standard bucket: 300 dpi
	 * becomes 320 with density 2.0, and anything above 480 becomes 640 with 4.0.
	 */
	@SuppressLint("NewApi")
	public static boolean getMidletDisplayMetrics(DisplayMetrics displayMetrics) {
		if (Build.VERSION.SDK_INT < 17) {
			Main.getInstance().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		} else {
			Main.getInstance().getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
		}
		if (displayMetrics.densityDpi <= 120) {
			displayMetrics.density = 0.75f;
			displayMetrics.densityDpi = 120;
		} else if (displayMetrics.densityDpi <= 160) {
			displayMetrics.density = 1.0f;
			displayMetrics.densityDpi = 160;
		} else if (displayMetrics.densityDpi <= 240) {
			displayMetrics.density = 1.5f;
			displayMetrics.densityDpi = 240;
		} else if (displayMetrics.densityDpi <= 320) {
			displayMetrics.density = 2.0f;
			displayMetrics.densityDpi = 320;
		} else if (displayMetrics.densityDpi <= 480) {
			displayMetrics.density = 3.0f;
			displayMetrics.densityDpi = 480;
		} else {
			displayMetrics.density = 4.0f;
			displayMetrics.densityDpi = 640;
		}
		return true;
	}

	@Override
	public void pauseApp() {
		setPause(true);
	}

	public void resumeApp() {
		setPause(false);
	}

	public static void clearSystemState() {
		systemState = SYSTEM_STATE_UNKNOWN;
	}

	public static int getState() {
		return state;
	}

	/**
	 * Calls onLeave with the old state before onEnter with the new one, then clears systemState so
	 * that the next tick derives it again.
	 */
	public static void setState(int new_state) {
		int oldState = state;
		state = new_state;
		Game.onLeave(oldState, new_state);
		Game.onEnter(new_state, oldState);
		systemState = SYSTEM_STATE_UNKNOWN;
	}

	/**
	 * Starts a LoadingThread for the given loader. Loader 0 is the application start and also
	 * shows the first splash for 3 seconds, with state 0 as the splash index. While the thread is
	 * alive the loop shows the loading screen; after it ends, run issues the thread's command with
	 * its parameter.
	 */
	public static void load(int loader, int parameter, int new_command)
	{
		if (loader == 0) {
			try
			{
				currentSplash = Image.createImage(R.drawable.splash_0);
				timeout = 3000;
				state = 0;
			}
			catch (Exception e)
			{
			}
		}
		// start loading thread
		loadingThread = new LoadingThread(loader, parameter, new_command);
		loadingThread.start();
		applicationLoaded = true;
		systemState = SYSTEM_STATE_UNKNOWN;
	}

	/**
	 * The value is read by paint for the loading screen, and the yield gives the frame loop a
	 * chance to draw it.
	 */
	public static void updateLoadingProgress(int progress) {
		if (loadingThread != null) {
			loadingThread.progress = progress;			
			Thread.yield();
		}
	}


	/**
	 * Loads resources off the frame loop. The main loop reads progress while drawing and reads
	 * command once the thread has ended.
	 */
	private static class LoadingThread extends Thread {
		protected int loader, parameter;
		protected int progress;
		protected int command;

		protected LoadingThread(int loader, int parameter, int command) {
			progress = 0;
			this.loader = loader;
			this.parameter = parameter;
			this.command = command;
		}

		@Override
		public void run() {
			try {
				// Loader 0 also initialises keys, language, base graphics tables and sounds.
				// baseResourcesAvailable is set right after the graphics tables, so setPause
				// starts acting before sounds are ready.
				switch (loader) {
				case 0:
					KeyHandler.init();
					Language.init();
					Gfx.readGraphicsTable("/gt");
					Gfx.readGraphicsTable("/c");
					Gfx.readGraphicsTable("/f");

					baseResourcesAvailable = true;

					Sound.readSoundTable();
					Sound.init();

					logMessage("Loading: Language.updateGroups");
					Language.updateGroups();

					break;
				}

				logMessage("Loading: Game.onLoad");
				// A result other than -1 replaces the command that run issues after loading.
				int error = Game.onLoad(loader, parameter);

				if (error != -1) {
					command = error;
				}
				logMessage("Loading: Gfx.loadImages");
				Gfx.loadImages(true);

				// Loader 2 skips reloading sounds.
				if (loader != 2) {
					logMessage("Loading: Sound.loadSounds");
					Sound.loadSounds();
				}
				// If the current tile width exceeds half the width reported for image 191, the
				// in-game scale is derived from that width, and the tile and drawing limits follow
				// from it. For example, a width of 144 gives SCALE 144*2/32 = 9, tiles of 72 by
				// 36, an object height of 243 and a ground object height of 90.
				int tmpWidth = Gfx.getImageProperty(191, 0);
				if (DrawFunctions.tileSizeX > tmpWidth/2) {
					Config.SCALE = Config.SCALE_INGAME = tmpWidth*2 / 32;
					DrawFunctions.MAX_OBJECT_DRAWING_HEIGHT = Config.SCALE_INGAME * 54 / 2;
					DrawFunctions.MAX_GROUND_OBJECT_DRAWING_HEIGHT = Config.SCALE_INGAME * 20 / 2;
					DrawFunctions.tileSizeX = Config.SCALE_INGAME * 32 / 4;
					DrawFunctions.tileSizeY = Config.SCALE_INGAME * 16 / 4;
				}
				progress = 100;
				// With progress at 100, this pause gives the frame loop about 200 ms to draw full
				// progress before onLoadingFinished.
				HG.sleep(200L);
				Game.onLoadingFinished(loader, parameter);
				
				// loading is done, free some memory
				System.gc();
				lastPaintCall = -1;
				instance.startTime = System.currentTimeMillis();
			} catch (Throwable e) {
				// With command -1, the post-loading handleCommand in run does nothing.
				this.command = -1;
				logError(e.getMessage());
				HG.handleError(e, "LoadingThread.run");
			}
		}

	}

	/**
	 * Handle a command
	 *
	 * @param command
	 *            hi bits specify target
	 * @param cmd_param
	 *            param
	 */
	public static void handleCommand(final int command, final int cmd_param)
	{
		if (command != -1)
		{
			try
			{
				// Bits 12 to 15 pick the target and bits 0 to 11 the argument. 0x3005 calls
				// setState(5), and 0x2002 starts loader 2 with cmd_param as its parameter. Other
				// targets, including the two menu targets, go to Game.onCommand unchanged.
				int		target	= command & 0xf000;
				int		cmd		= command & 0x0fff;

				switch (target)
				{
				case CMD_TARGET_SYSTEM:
					// Matched against the whole command, so a system command needs the exact
					// value, such as 0x1801 or 0x1004.
					switch (command) {
					case CMD_AFTER_APP_LOADING:
						currentSplash = null;
						Game.onStartApplication();
						break;
						
					case CMD_TARGET_SYSTEM | 4: // kill app
						instance.destroyApp( false );
						break;
					}
					break;

				case CMD_TARGET_LOADING:
					load(cmd, cmd_param, -1);
					break;

				case CMD_TARGET_STATE:
					setState(cmd);
					break;
				default:
					Game.onCommand(command, cmd_param);
					break;
				}
			}
			catch (Throwable e)
			{
				Log.e("hg.error", "HG.handleCommand(0x" + Integer.toHexString(command) + ", " + cmd_param + ")" + e.getMessage());
				handleError(e, "HG.handleCommand(0x" + Integer.toHexString(command) + ", " + cmd_param + ")");
			}
		}
	}

	/**
	 * Routes a key by system state. Key 1 toggles pause from the game and pause screens. Key 0
	 * skips a fade, ends a splash or answers a user message: a critical message kills the app and
	 * a clickable one is dismissed. Returns true only when a branch sets it.
	 */
	public static boolean handleKeyPress( int keyCode, boolean isDoubleClick, boolean doRepeat )
	{
		boolean success = false;
		try
		{
			switch ( systemState )
			{
			case SYSTEM_STATE_GAME:
				if (keyCode == 1) {
					instance.pauseApp();
					success = true;
				} else {
					success = Game.onKeyPressed( keyCode, isDoubleClick, doRepeat );
				}
				break;

			case SYSTEM_STATE_PAUSED:
				if (keyCode == 1) {
					instance.resumeApp();
					success = true;
				} else {
					// number keys feed the cheat code
					if (keyCode >= 10 && keyCode <= 19) {
						// Each digit takes four bits, so keys 11, 12 and 13 build 0x123; the long
						// keeps the last sixteen digits.
						cheatCode <<= 4;
						cheatCode |= (keyCode - 10);
						Game.onCheatCode(cheatCode);
					}
				}
				break;

			case SYSTEM_STATE_FADING:
				// Skipping while fading out still runs the pending command, so the screen change
				// it triggers is not lost.
				if (keyCode == 0 && !doRepeat) {
					if (fadeState == SCREEN_FADE_OUT) {
						handleCommand(fadeCommand, 0);
					}
					fadeState = SCREEN_FADE_DISABLED;
					Game.onScreenFadeFinished(fadeType);
					success = true;
					break;
				}
				break;
			case SYSTEM_STATE_SPLASH:
				if (keyCode == 0) {
					// Zero makes the next maintainSystemState load the following splash at once.
					timeout = 0; 
				}
				break;
				
			case SYSTEM_STATE_USER_NOTIFY:
				if (keyCode == 0) {
					if (userMsgIsCritical) {
						handleCommand(CMD_TARGET_SYSTEM | 4, 0);
					} else if (userMsgIsClickable) {
						resetUserMessage();
					}
				}
				break;
			}
		}
		catch (Throwable e) {
			handleError(e, "HG.handleKeyPress(" + keyCode + ", " + doRepeat + ")");
		}
		return success;
	}

	public static boolean handleKeyRelease( int keyCode )
	{
		boolean success = false;
		try
		{
			switch ( systemState )
			{
			case SYSTEM_STATE_GAME:
				success = Game.onKeyReleased( keyCode );
				break;
			}
		}
		catch (Throwable e) {
			handleError(e, "HG.handleKeyRelease(" + keyCode + ")");
		}
		return success;
	}

	/**
	 * Returns true unless the game handler says otherwise. A touch ends a splash, clears the error
	 * or console screen, resumes from pause unless Pointer.checkOnCheatMenu accepts the point, or
	 * answers a user message the same way key 0 does.
	 */
	public static boolean handlePointerPressed( int x, int y, boolean repeat, boolean isDoubleClick )
	{
		boolean success = true;
		try
		{
			switch ( systemState )
			{
			case SYSTEM_STATE_SPLASH:
				timeout = 0;
				break;
			case SYSTEM_STATE_GAME:
				success = Game.onPointerPressed( x, y, repeat, isDoubleClick );
				break;

			case SYSTEM_STATE_ERROR:
			case SYSTEM_STATE_CONSOLE:
				systemState = SYSTEM_STATE_UNKNOWN;
				error = null;
				errorMessage = null;
				break;
			case SYSTEM_STATE_PAUSED:
				if (!Pointer.checkOnCheatMenu(x, y))
				{
					instance.resumeApp();
				}
				break;
				
			case SYSTEM_STATE_USER_NOTIFY:
				if (userMsgIsCritical) {
					handleCommand(CMD_TARGET_SYSTEM | 4, 0);
				} else if (userMsgIsClickable) {
					resetUserMessage();
				}
				break;
			}
		}
		catch (Throwable e) {
			handleError(e, "HG.handlePointerPressed(" + x + ", " + y + ", " + repeat + ")");
		}
		return success;
	}

	/**
	 * Only the game state receives moves; in every other state the move counts as handled.
	 */
	public static boolean handlePointerMove( int x, int y, int oldX, int oldY)
	{
		boolean success = true;
		try
		{
			switch ( systemState )
			{
			case SYSTEM_STATE_GAME:
				success = Game.onPointerMove( x, y, oldX, oldY );
				break;
			}
		}
		catch (Throwable e) {
			handleError(e, "HG.handlePointerMove(" + x + ", " + y + ", " + oldX + ", " + oldY + ")");
		}
		return success;
	}

	/**
	 * There is no catch block here, so exceptions from Game.onPointerHold reach the caller.
	 */
	public static boolean handlePointerHold( int x, int y )
	{
		boolean success;
		switch ( systemState )
		{
		case SYSTEM_STATE_GAME:
			success = Game.onPointerHold( x, y );
			break;
		default:
			success = true;
			break;
		}
		return success;
	}

	/**
	 * Releases go only to the game state.
	 */
	public static void handlePointerReleased( int x, int y )
	{
		try
		{
			switch ( systemState )
			{
			case SYSTEM_STATE_GAME:
				Game.onPointerReleased( x, y );
				break;
			}
		}
		catch (Throwable e) {
			handleError(e, "HG.handlePointerReleased(" + x + ", " + y + ")");
		}
	}

	/**
	 * Keeps the Gfx size, screen centre and pointer box in step with a resized canvas. The centre
	 * uses integer halves, so a width of 481 gives 240.
	 */
	public static void handleSizeChanged( int w, int h )
	{
		Gfx.canvasWidth = w;
		Gfx.canvasHeight = h;

		Game.centerX = Gfx.canvasWidth/2;
		Game.centerY = Gfx.canvasHeight/2;

		Pointer.initPointerBox();
	}

	// measured durations of some frames, for profiler
	private static boolean profilerEnabled;
	/**
	 * Profiler state that initialize resets; switchProfiler only flips profilerEnabled.
	 */
	private static int[] profilerTimes;
	private static int profilerPtr;
	private static int profilerMax;
	private static int profilerAvg;

	public static void switchProfiler() {
		logMessage("### switch profiler");
		profilerEnabled = !profilerEnabled;
	}

	/**
	 * Forces the console state. maintainSystemState leaves it in place, and a touch clears it.
	 */
	public static void switchConsole() {
		logMessage("### switch console");
		systemState = SYSTEM_STATE_CONSOLE;
	}

	public static void handleError(Throwable e, String text) {
	}

	public static long lastPaintCall;

	public static void sleep(long milis) {
		try {
			if (milis > 0)
				Thread.sleep(milis);
		} catch (Exception e) {
			handleError(e, null);
		}
	}

	public static boolean isPaused() {
		return paused;
	}

	/**
	 * Only one timeout can be pending: while timeout is non-zero, the call returns false and
	 * changes nothing. In game state, run lowers the timeout by 50 per tick and issues cmd when it
	 * reaches zero, so 1000 fires after 20 ticks. The splash sequence uses the same field.
	 */
	public static boolean registerTimeout(int time, int cmd) {
		if (timeout == 0) {
			timeout = time;
			timeoutCommand = cmd;
			return true;
		}
		return false;
	}

	/**
	 * Starts a fade out. Game.initFade returns the step count, and run issues cmd once the step
	 * passes that count, then fades back in. With halfTime the fade starts a fifth of the way in,
	 * so a fadeMax of 10 starts at step 2.
	 */
	public static void fadeScreen(int fadeType, int cmd, boolean halfTime) {
		HG.fadeType = fadeType;
		fadeCommand = cmd;
		fadeState = SCREEN_FADE_OUT;
		fadeMax = Game.initFade(fadeType, fadeState);
		fadeStep = 0;
		if (halfTime) {
			fadeStep = fadeMax/5;
		}
		systemState = SYSTEM_STATE_UNKNOWN;
	}

	public static int	getFadeState() {
		return fadeState;
	}

	public void incCurrentAlternatePauseTimeout(int timeout_inc) {
	}

	/**
	 * Holds each tick to 50 ms, or to 25 ms in game state while Game.minigameRouletteMode or
	 * minigameBlackjackMode is set. A tick that overran sleeps until elapsed time plus 5 instead:
	 * an elapsed time of 30 sleeps 20, while 70 gets an extrawait of 25 and sleeps about 5 more.
	 * startTime is then reset for the next tick.
	 */
	private void padFrameTime () {
		endTime = System.currentTimeMillis();
		long tottime = endTime - startTime;
		long defaultTimeout = 50;
		if (systemState == SYSTEM_STATE_GAME && (Game.minigameRouletteMode || Game.minigameBlackjackMode)) {
			defaultTimeout = 25;
		}
		long extrawait = 0;
		if ((System.currentTimeMillis()-startTime) > defaultTimeout) {
			extrawait = (System.currentTimeMillis()-startTime) + 5 - defaultTimeout;
		}
		if ((System.currentTimeMillis()-startTime) < defaultTimeout + extrawait) {
			sleep((defaultTimeout + extrawait) - (System.currentTimeMillis()-startTime));
		}
		startTime = System.currentTimeMillis();
	}

	/**
	 * A pending user message always wins. Otherwise the game, console and DIA_SHOW states stay
	 * until something resets systemState. From any other state, the choice runs through loading
	 * thread, splash, pause and fade, then game once base resources are read.
	 */
	private void maintainSystemState() {
		if (userMsgID != -1) {
			systemState = SYSTEM_STATE_USER_NOTIFY;
		} else if (systemState != SYSTEM_STATE_GAME && systemState != SYSTEM_STATE_CONSOLE && systemState != SYSTEM_STATE_DIA_SHOW) {
			if (error != null) {
				// error screen is disabled
			}
			if (loadingThread != null) {
				systemState = SYSTEM_STATE_LOADING;
			} else if (currentSplash != null) {
				// Each tick takes 50 ms off the current splash; at zero the next /sN.png is tried
				// with a fresh 3 seconds.
				timeout -= 50;
				if (timeout <= 0) {
					timeout = 3000;
					try {
						currentSplash = Image.createImage("/s" + (++state) + ".png");
					} catch (Exception e) {
						// no next splash screen --> skip splash loading completely.
						currentSplash = null;
						state = 0;
						// Issues the after-loading command, which clears the splash and starts the
						// application. The return leaves systemState as it was for this tick.
						handleCommand(CMD_AFTER_APP_LOADING, 0);
						return;
					}
				}
				systemState = SYSTEM_STATE_SPLASH;
			} else if (paused) {
				systemState = SYSTEM_STATE_PAUSED;
			} else if (fadeState != SCREEN_FADE_DISABLED) {
				systemState = SYSTEM_STATE_FADING;
			} else if (baseResourcesAvailable) {
				systemState = SYSTEM_STATE_GAME;
			}
		}
	}
	
	/**
	 * One frame tick. Pending saves are handled first; then the frame is padded, the state derived
	 * again and NOW advanced, followed by the state-specific update and sound. If the state is
	 * known, the canvas is repainted and paint schedules the next run through callSerially; if it
	 * is still UNKNOWN, run calls itself at once for another tick.
	 */
	public void run()
	{
		try
		{
			//only if there is a game process running
			if (systemState == SYSTEM_STATE_MENU || systemState == SYSTEM_STATE_GAME) {
				// Save handshake: this moves a save that shows a message from doSaving 1 to 2,
				// paint moves it to 3 after drawing the message, and the next tick writes the
				// save. The message is therefore on screen before the write.
				if (SaveGame.showLoadingProcess && SaveGame.doSaving == 1) {
					SaveGame.doSaving = 2;
				}
				if (SaveGame.doSaving == 3) {
					SaveGame.writeSavegame(SaveGame.outstandingSlot);
				}
			}
			
			// Limit game loop speed.
			padFrameTime();
			maintainSystemState();
			// let's update 'NOW' only when it makes sense.
			if (HG.paused == false) {
				NOW += 50;
			}

			KeyHandler.processKeys();
			switch ( systemState )
			{
			case SYSTEM_STATE_GAME:
				// User Timeout handling.
				if (timeout != 0) {
					timeout -= 50;
					if (timeout <= 0) {
						timeout = 0;
						handleCommand(timeoutCommand, 0);
					}
				}
				Game.onRun();
				break;
			case SYSTEM_STATE_LOADING:
				// finish loading once the thread is done
				if ( loadingThread != null && !loadingThread.isAlive() ) {
					handleCommand( loadingThread.command, loadingThread.parameter );
					instance.resumeApp();
					loadingThread = null;
				}
				break;
			case SYSTEM_STATE_FADING:
				// fadeState is the step here: the count goes up while fading out and down while
				// fading in. Passing fadeMax while fading out runs the command and restarts at the
				// fade-in maximum; dropping below 0 while fading in ends the fade.
				fadeStep+=fadeState;
				if (fadeState == SCREEN_FADE_OUT) {
					if (fadeStep > fadeMax) {
						handleCommand(fadeCommand, 0);
						fadeCommand	= -1;
						fadeState = SCREEN_FADE_IN;
						fadeMax = Game.initFade(fadeType, fadeState);
						fadeStep = fadeMax;
					}
				} else {
					if (fadeStep < 0) {
						fadeState = SCREEN_FADE_DISABLED;
						Game.onScreenFadeFinished(fadeType);
					}
				}
				break;
			}
			if ( !paused )
			{
				Sound.updateQueue();
				Sound.updateSounds();
			}

			Thread.yield();	
		}
		catch( Throwable e )
		{
			handleError(e, "HG.run()");
		}
		if (alive) {
			if (systemState != SYSTEM_STATE_UNKNOWN) {
				canvas.repaint();
			} else {
				run();
			}
		}
		pointerMovedThisFrame = false;
	}

	/**
	 * Draws the game first, then the save message, then the fade overlay on top.
	 */
	public static void paintScreen(Graphics g) {
		Game.drawGameScreen(g);
		if (SaveGame.showLoadingProcess) {
			DrawFunctions.drawPleaseWait(g, SaveGame.saveGameMessage);
		}
		if (fadeState != SCREEN_FADE_DISABLED)
		{
			Game.drawScreenFade(g, fadeType, fadeStep, fadeMax, fadeState);
		}
	}

	/**
	 * Draws by system state, advances the save handshake, then queues run on the display thread
	 * and requests another repaint, which keeps the loop going. States that draw the game screen
	 * draw nothing until MovingObjects.people exists.
	 */
	public static void paint(Graphics g) {
		try {
				switch ( systemState ) {
				case SYSTEM_STATE_DIA_SHOW:
				case SYSTEM_STATE_GAME:
				case SYSTEM_STATE_MENU:
				case SYSTEM_STATE_FADING:
					if ( MovingObjects.people != null ) {
						paintScreen(g);					
					}	
					break;
				case SYSTEM_STATE_PAUSED:
					Game.drawPauseScreen(g);
					break;

				case SYSTEM_STATE_LOADING:
					if (loadingThread != null) {
						Game.drawLoadingScreen(g, loadingThread.loader, loadingThread.progress);
					}
					break;

				case SYSTEM_STATE_SPLASH:
					// The splash index in state selects the background colour.
					Gfx.clearScreen(g, Gfx.getColor(state + 0));
					g.drawImage(currentSplash, Gfx.canvasWidth / 2, Gfx.canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
					break;

				case SYSTEM_STATE_USER_NOTIFY:
					drawUserMessage(g);
					break;
				}
			} catch (Throwable e) {
				handleError(e, "HG.paint()");
			}

		// Once a save has reached the writing stage, each paint counts the delay down and hides
		// the message when it reaches 0.
		if (SaveGame.saveLoadingProcessDelay > 0 && SaveGame.doSaving >= 3) {
			SaveGame.saveLoadingProcessDelay--;
			if (SaveGame.saveLoadingProcessDelay == 0) {
				SaveGame.showLoadingProcess = false;
			}
		}
		if (SaveGame.doSaving == 2) {
			SaveGame.doSaving = 3;
		}
		
		Display.getDisplay(HG.instance).callSerially(HG.instance);
		canvas.repaint();
	}

	public static Image getSplash() {
		return currentSplash;
	}

	// / LOGGING & CONSOLE ////////////////////////////////////////////////////////
	public static void logMessage(String message)
	{
	}

	public static void logError(String message)
	{
	}

	public static void logWarning(String message)
	{
	}
	
	/**
	 * A critical message already shown is kept when a non-critical one arrives. The text is
	 * wrapped to the canvas width minus 5 pixels and the game is paused. maintainSystemState keeps
	 * USER_NOTIFY for as long as userMsgID is not -1.
	 */
	public static void initUserMessage(int messageID, boolean isCritical, boolean isClickable) {
		if (userMsgIsCritical && !isCritical) {
			// don't override a critical message by not critical ones
			messageID = userMsgID;
			isCritical = userMsgIsCritical;
			isClickable = userMsgIsClickable;
		}
		userMsgIsCritical = isCritical;
		userMsgID = messageID;
		userMsgIsClickable = isClickable;
		userMsg = Language.breakLines(Language.get(messageID), Font.getDefaultFont(), Gfx.canvasWidth-5);
		setPause(true); // make sure the user sees it
		systemState = SYSTEM_STATE_USER_NOTIFY;
	}
	
	/**
	 * Setting the ID back to -1 lets maintainSystemState leave the notice screen, which then shows
	 * the pause screen because the game is still paused.
	 */
	public static void resetUserMessage() {
		userMsg = null;
		userMsgID = -1;
		userMsgIsClickable = false;
	}
	
	public static void drawUserMessage(Graphics g) {
		Gfx.clearScreen(g, 0);
		if (userMsg != null) {
			int ih = Font.getDefaultFont().getHeight();
			// Centres the block vertically: 3 lines of height 20 on a 480-pixel screen start at
			// (480-60)/2 = 210. Anchor 17 is HCENTER|TOP.
			int current_y = (-1 * userMsg.length * ih + Gfx.canvasHeight) / 2;
			for (int i = 0; i < userMsg.length; i++) {
				Gfx.drawString(g, Gfx.canvasWidth / 2, current_y, userMsg[i],
						-1, 17,
						1, 0xFFFFFF, 0);
				current_y += ih;
			}
		}
	}

	/**
	 * Handles only the remove-ads product. Ads are disposed, option 8 is set and written at once,
	 * the ad view is removed on the UI thread, and the menu's button visibility is refreshed.
	 */
	public static void onPurchaseStateChanged(String itemId) {
		if ("com.hg.casinocrime.remove_ads".equals(itemId)) {
			// general cleanup
			AdManager.dispose("MyAds");
			// persistent changes in the data store (option 8: ads removed)
			HG.setOption(8, 1);
			HG.writeOptions();
			 //cleanup commands related to ad management
            Main.getInstance().runOnUiThread(new Runnable() {
    			@Override
    			public void run() {
    				if (J2MEActivity.getInstance() != null) {
	    				View ad = J2MEActivity.getInstance().findViewById(R.id.ad);
						if (ad != null) {
							ad.setVisibility(View.GONE);
							((ViewGroup) ad.getParent()).removeView(ad);
						}
    				}
    			}
    		});
			// removes button
			if (BaseMenuActivity.getInstance() != null) {
				BaseMenuActivity.getInstance().updateRemoveAdsButtonVisibility();
			}
		}
	}
	
	public static ImageView adBackground;
	
	/**
	 * Shows dialog 1 on the menu activity's UI thread, if that activity exists.
	 */
	public static void showOptionsDialog() {
		if (BaseMenuActivity.getInstance() != null) {
			BaseMenuActivity.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {									
					BaseMenuActivity.getInstance().showDialog(1);
				}
			});
		}
	}

	/**
	 * Joystick events go straight to Game, whatever the system state.
	 */
	public static void handleJoystickMove(int padId, float x, float y, float cx, float cy) {
		Game.onJoystickMoved(padId, x, y, cx, cy);
	}

	public static void handleJoystickRelease(int padId, float x, float y) {
		Game.onJoystickReleased(padId, x, y);
	}

	public static void handleJoystickPress(int padId, float x, float y) {
		Game.onJoystickPressed(padId, x, y);
	}
	
	public void navigationShown() {
		Game.onKeyboardShown();
	}
	
	public void navigationHidden() {
		Game.onKeyboardHidden();
	}

	/**
	 * All three menu hooks return false, so they leave menu handling to the caller.
	 */
	@Override
	public boolean onCreateOptionsMenu(Activity activity, Menu menu) {
		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Activity activity, Menu menu) {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(Activity activity, MenuItem item) {		
		return false;
	}

}
