package com.hg.casinocrime.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.animation.Animation;
import android.widget.TextView;

import com.hg.casinocrime.IngameMenuActivity;
import com.hg.casinocrime.Main;
import com.hg.casinocrime.R;
import com.hg.casinocrime.sound.AndroidSound;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Host set-up, not program code: plays the device around the program under Robolectric. It starts the launcher
 * activity {@link Main}, keeps the main looper and clock running while the game thread draws, gives the game
 * SurfaceView its surface (with {@link ShadowGameSurface}), and sends input as a person would: touches and keys go to
 * the topmost window, a click is a touch on the centre of a visible view found by its text. Everything runs on the
 * main (test) thread. The test class needs {@code @Config(sdk = 35, qualifiers = Host.SCREEN, shadows =
 * ShadowGameSurface.class)}, {@code @GraphicsMode(NATIVE)} and the PAUSED looper mode.
 */
public class Host {
	/** A portrait phone: 480x800 pixels at mdpi. */
	public static final String SCREEN = "w480dp-h800dp-port-mdpi";
	/** The game's frame: HG pads each step to 50 ms. */
	public static final int FRAME_MS = 50;
	/** How long {@link #click} waits for its view to show and settle. */
	public static final long CLICK_TIMEOUT_MS = 30000;

	private static final long TICK_MS = 5;

	public ActivityController<Main> controller;
	public Main main;
	/** The in-game menu while it shows over Main (see {@link #follow}), else null. */
	public ActivityController<IngameMenuActivity> menu;
	private boolean foreground;
	private long clockNanos;

	public Host() {
		ShadowGameSurface.forgetAll();
	}

	/**
	 * At sdk 35 LocalActivityManager's launch goes through ActivityThread.performLaunchActivity, which asks
	 * SdkSandboxActivityAuthority about the intent and fails under Robolectric unless the sdk-sandbox feature flags
	 * are off. This turns them all off.
	 */
	public static void disableSdkSandboxFlags() {
		try {
			Class<?> fakeClass = Class.forName("com.android.sdksandbox.flags.FakeFeatureFlagsImpl");
			Object fake = fakeClass.getConstructor().newInstance();
			for (Object name : (List<?>) fakeClass.getMethod("getFlagNames").invoke(fake)) {
				fakeClass.getMethod("setFlag", String.class, boolean.class).invoke(fake, name, false);
			}
			Field flags = Class.forName("com.android.sdksandbox.flags.Flags").getDeclaredField("FEATURE_FLAGS");
			flags.setAccessible(true);
			flags.set(null, fake);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot turn off the sdk-sandbox feature flags", e);
		}
	}

	/** Starts Main as the launcher does (create, start, resume, visible, focus) and lets posted work run. */
	public Main start() {
		disableSdkSandboxFlags();
		knowSounds();
		controller = Robolectric.buildActivity(Main.class);
		main = controller.get();
		foreground = true;
		controller.setup();
		controller.windowFocusChanged(true);
		pump();
		return main;
	}

	/** Starts Main and presses Play on the more-games screen, which embeds the game activity. */
	public Main startAndPlay() {
		start();
		click("Play");
		return main;
	}

	/**
	 * Tells Robolectric's media player the program's sounds, as a device's media framework knows them: each raw
	 * resource (which MediaPlayer.create opens as android.resource://package/id) with its length read from its WAV
	 * file, so that the players are made, play for that long and complete.
	 */
	private static void knowSounds() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		for (Field f : R.raw.class.getFields()) {
			try {
				int id = f.getInt(null);
				try (AudioInputStream in = AudioSystem.getAudioInputStream(new BufferedInputStream(res.openRawResource(id)))) {
					int ms = (int) (in.getFrameLength() * 1000 / in.getFormat().getFrameRate());
					ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + pkg + "/" + id),
							new ShadowMediaPlayer.MediaInfo(ms, 0));
				}
			} catch (Exception e) {
				throw new IllegalStateException("cannot read the sound " + f.getName(), e);
			}
		}
	}

	/** The res/raw names of the program's sounds that are playing now. */
	public static List<String> playingSounds() {
		List<String> out = new ArrayList<String>();
		MediaPlayer[] players = AndroidSound.sounds;
		for (int i = 0; players != null && i < players.length; i++) {
			MediaPlayer p = players[i];
			if (p != null && p.isPlaying()) {
				out.add(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(shadowOf(p).getSourceResId()));
			}
		}
		return out;
	}

	// ------------------------------------------------------------------------------------------------------------
	// time

	/**
	 * One turn of the device: advances the main looper's clock by the real time since the last turn, runs what is
	 * due (posted runnables, animations, layout), then creates, resizes or destroys game surfaces to match.
	 */
	public void pump() {
		long now = System.nanoTime();
		if (clockNanos == 0) {
			clockNanos = now;
		}
		long elapsed = (now - clockNanos) / 1000000L;
		clockNanos += elapsed * 1000000L;
		if (elapsed > 0) {
			shadowOf(Looper.getMainLooper()).idleFor(elapsed, TimeUnit.MILLISECONDS);
		} else {
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (ShadowGameSurface s : ShadowGameSurface.surfaces) {
			s.sync(foreground);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Keeps the device running for the given real time. */
	public void runFor(long ms) {
		long end = System.nanoTime() + ms * 1000000L;
		do {
			pump();
			closeWithChild();
			sleep(TICK_MS);
		} while (System.nanoTime() < end && !isClosed());
		pump();
	}

	/**
	 * Keeps the device running until the game thread has posted n more frames. While no game surface exists (a menu
	 * shows) or the game does not post, it waits n frame times instead (n * 50 ms, and twice that while a surface
	 * exists but stays silent). Returns the frames posted meanwhile.
	 */
	public long waitFrames(int n) {
		long start = ShadowGameSurface.framesPosted.get();
		long t0 = System.nanoTime();
		while (true) {
			pump();
			closeWithChild();
			long posted = ShadowGameSurface.framesPosted.get() - start;
			if (posted >= n || isClosed()) {
				return posted;
			}
			long ms = (System.nanoTime() - t0) / 1000000L;
			long limit = (long) n * FRAME_MS * (gameSurface() != null ? 2 : 1);
			if (ms >= limit) {
				return posted;
			}
			sleep(TICK_MS);
		}
	}

	/**
	 * Lets the device run until the condition holds, a frame at a time (maxFrames at most), then asserts it. The
	 * in-game menu comes and goes meanwhile (see {@link #follow}).
	 */
	public void until(String what, int maxFrames, BooleanSupplier condition) {
		boolean met = condition.getAsBoolean();
		for (int i = 0; i < maxFrames && !met; i++) {
			waitFrames(1);
			follow();
			met = condition.getAsBoolean();
		}
		if (!met) {
			throw new AssertionError(what + "; shown: " + visibleTexts());
		}
	}

	/** Lets the device run until the condition holds (400 frames, 20 s at most), then asserts it. */
	public void until(String what, BooleanSupplier condition) {
		until(what, 400, condition);
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	// ------------------------------------------------------------------------------------------------------------
	// windows and views

	/** The windows on screen, bottom first: Main's, then dialogs and other windows in the order they were added. */
	public List<View> windows() {
		List<View> out = new ArrayList<View>();
		for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE) {
				out.add(v);
			}
		}
		// as the window manager stacks them: an activity's own window under its dialogs, system windows on top
		Collections.sort(out, new Comparator<View>() {
			@Override
			public int compare(View a, View b) {
				return layer(a) - layer(b);
			}
		});
		return out;
	}

	private static int layer(View window) {
		ViewGroup.LayoutParams p = window.getLayoutParams();
		int type = p instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) p).type : 0;
		if (type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
			return 0;
		}
		return type < WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW ? 1 : 2;
	}

	/**
	 * Where the window's top left corner is on the screen, placed by its gravity and offset as the window manager
	 * places it (Robolectric leaves every window at 0,0).
	 */
	public int[] windowOrigin(View window) {
		ViewGroup.LayoutParams p = window.getLayoutParams();
		if (!(p instanceof WindowManager.LayoutParams)) {
			return new int[2];
		}
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) p;
		int[] size = screenSize();
		Rect out = new Rect();
		Gravity.apply(lp.gravity, window.getWidth(), window.getHeight(), new Rect(0, 0, size[0], size[1]), lp.x, lp.y, out);
		return new int[] { out.left, out.top };
	}

	/** Where the view's top left corner is on the screen. */
	public int[] screenLocation(View v) {
		int[] origin = windowOrigin(v.getRootView());
		int[] loc = new int[2];
		v.getLocationInWindow(loc);
		return new int[] { origin[0] + loc[0], origin[1] + loc[1] };
	}

	/** The window that gets touches and keys: the topmost one that is touchable. */
	public View topWindow() {
		List<View> w = windows();
		for (int i = w.size() - 1; i >= 0; i--) {
			if (!hasFlag(w.get(i), WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)) {
				return w.get(i);
			}
		}
		return null;
	}

	private static boolean hasFlag(View window, int flag) {
		ViewGroup.LayoutParams p = window.getLayoutParams();
		return p instanceof WindowManager.LayoutParams && (((WindowManager.LayoutParams) p).flags & flag) != 0;
	}

	/** The game surface that has a live surface now, or null (for example while a menu shows). */
	public SurfaceView gameSurface() {
		ShadowGameSurface s = liveSurface();
		return s == null ? null : s.getView();
	}

	private ShadowGameSurface liveSurface() {
		ShadowGameSurface found = null;
		for (ShadowGameSurface s : ShadowGameSurface.surfaces) {
			if (s.isCreated()) {
				found = s;
			}
		}
		return found;
	}

	/**
	 * The view a person could click for this text: shown, with the text (exact, else ignoring case, else as the first
	 * line of its text), found from the top window down. A window that takes all touches (a dialog) hides the windows
	 * below it. Null if none.
	 */
	public View findVisible(String text) {
		List<View> w = windows();
		for (int i = w.size() - 1; i >= 0; i--) {
			View window = w.get(i);
			if (hasFlag(window, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)) {
				continue;
			}
			View v = null;
			for (int mode = 0; v == null && mode < 3; mode++) {
				v = findText(window, text, mode);
			}
			if (v != null || !hasFlag(window, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) {
				return v;
			}
		}
		return null;
	}

	/** The view with this text: mode 0 the exact text, 1 ignoring case, 2 the first line of its text. */
	private static View findText(View v, String text, int mode) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = g.getChildCount() - 1; i >= 0; i--) {
				View found = findText(g.getChildAt(i), text, mode);
				if (found != null) {
					return found;
				}
			}
		}
		if (v instanceof TextView && v.getGlobalVisibleRect(new Rect())) {
			String t = String.valueOf(((TextView) v).getText()).trim();
			if (mode == 2) {
				t = t.split("\n")[0].trim();
			}
			if (mode == 1 ? t.equalsIgnoreCase(text) : t.equals(text)) {
				return v;
			}
		}
		return null;
	}

	/** The texts of the shown views in the touchable windows, top window first (to tell what could be clicked). */
	public List<String> visibleTexts() {
		List<String> out = new ArrayList<String>();
		List<View> w = windows();
		for (int i = w.size() - 1; i >= 0; i--) {
			View window = w.get(i);
			if (hasFlag(window, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)) {
				continue;
			}
			collectTexts(window, out);
			if (!hasFlag(window, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) {
				break;
			}
		}
		return out;
	}

	private static void collectTexts(View v, List<String> out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && v.getGlobalVisibleRect(new Rect())) {
			String t = String.valueOf(((TextView) v).getText()).trim();
			if (t.length() > 0) {
				out.add(t);
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collectTexts(g.getChildAt(i), out);
			}
		}
	}

	/** True while the view or one in it runs a finite animation (a fade in or out). */
	private static boolean fading(View v) {
		Animation a = v.getAnimation();
		if (a != null && a.getRepeatCount() != Animation.INFINITE && !a.hasEnded()) {
			return true;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (fading(((ViewGroup) v).getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	/** Lets the device run until no view of the top window fades (a menu ignores clicks and back while it fades). */
	public void settle() {
		until("the menu stops fading", () -> !fading(topWindow()));
	}

	/** Lets the device run until a view shows this text. */
	public void see(String text) {
		until(text + " shows", () -> visibleTexts().contains(text));
	}

	/** The app's string of this resource id. */
	public static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * Waits until a view with this text shows, is enabled and nothing in its window fades, then touches its visible
	 * centre (down, then up) as a finger would, and lets the click run. Throws if none shows within
	 * {@link #CLICK_TIMEOUT_MS}. The in-game menu comes and goes meanwhile (see {@link #follow}).
	 */
	public View click(String text) {
		long end = System.nanoTime() + CLICK_TIMEOUT_MS * 1000000L;
		View v;
		while (true) {
			pump();
			follow();
			v = findVisible(text);
			if (v != null && v.isEnabled() && !fading(v.getRootView())) {
				break;
			}
			if (System.nanoTime() > end) {
				throw new IllegalStateException("no clickable view shows the text \"" + text + "\"; shown texts: " + visibleTexts());
			}
			sleep(TICK_MS);
		}
		Rect r = new Rect();
		v.getGlobalVisibleRect(r);
		int[] origin = windowOrigin(v.getRootView());
		touch(origin[0] + r.centerX(), origin[1] + r.centerY());
		follow();
		return v;
	}

	/** A finger down and, about 100 ms later, up at this point of the screen, sent to the top window. */
	public void touch(int screenX, int screenY) {
		View window = topWindow();
		if (window == null) {
			throw new IllegalStateException("no window on screen");
		}
		int[] origin = windowOrigin(window);
		float x = screenX - origin[0];
		float y = screenY - origin[1];
		long down = SystemClock.uptimeMillis();
		dispatch(window, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		runFor(2 * FRAME_MS);
		dispatch(window, MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		runFor(2 * FRAME_MS);
	}

	private static void dispatch(View window, MotionEvent e) {
		e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
		window.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A touch at (x, y) of the game surface (its own pixels). Throws if no game surface shows. */
	public void tap(int x, int y) {
		SurfaceView s = gameSurface();
		if (s == null) {
			throw new IllegalStateException("no game surface on screen");
		}
		int[] loc = screenLocation(s);
		touch(loc[0] + x, loc[1] + y);
	}

	/** An Android key pressed and released on the top window. Returns whether the press was handled. */
	public boolean key(int keyCode) {
		View window = topWindow();
		if (window == null) {
			throw new IllegalStateException("no window on screen");
		}
		long down = SystemClock.uptimeMillis();
		boolean handled = window.dispatchKeyEvent(keyEvent(down, down, KeyEvent.ACTION_DOWN, keyCode));
		runFor(2 * FRAME_MS);
		if (!isClosed()) {
			window.dispatchKeyEvent(keyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, keyCode));
			runFor(2 * FRAME_MS);
			follow();
		}
		return handled;
	}

	private static KeyEvent keyEvent(long down, long time, int action, int keyCode) {
		return new KeyEvent(down, time, action, keyCode, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_KEYBOARD);
	}

	// ------------------------------------------------------------------------------------------------------------
	// lifecycle

	/** Home pressed: Main loses focus, pauses, its surfaces go away, it stops. */
	public void background() {
		controller.windowFocusChanged(false);
		controller.userLeaving();
		controller.pause();
		foreground = false;
		pump();
		controller.stop();
		pump();
	}

	/** Back to the app: Main restarts and resumes, gets focus, and its surfaces come back. */
	public void foreground() {
		controller.restart();
		controller.resume();
		controller.topActivityResumed(true);
		foreground = true;
		pump();
		controller.windowFocusChanged(true);
		pump();
	}

	/**
	 * The system's part for the in-game menu, which Robolectric only records: a started IngameMenuActivity comes up
	 * over Main, which goes to the background; when it finishes, Main comes back to the foreground.
	 */
	public void follow() {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(IngameMenuActivity.class.getName())) {
			if (menu == null) {
				background();
				menu = Robolectric.buildActivity(IngameMenuActivity.class, i).setup();
			} else {
				menu.newIntent(i);
			}
		}
		if (menu != null && menu.get().isFinishing()) {
			menu.pause();
			foreground();
			menu.stop().destroy();
			menu = null;
		}
	}

	/** Back (the right soft key) until the game starts its in-game menu, which then shows (see {@link #follow}). */
	public ActivityController<IngameMenuActivity> openIngameMenu() {
		for (int i = 0; i < 10 && menu == null; i++) {
			key(KeyEvent.KEYCODE_BACK);
			waitFrames(10);
			follow();
		}
		return menu;
	}

	/** Waits until this in-game menu has finished and gone (see {@link #follow}). */
	public void closeIngameMenu(ActivityController<IngameMenuActivity> menu) {
		until("the in-game menu closes", () -> this.menu != menu);
	}

	public boolean isForeground() {
		return foreground;
	}

	/**
	 * The device's part when the embedded activity finishes by itself (back on the main menu): on Android its
	 * finish() goes to Main (Activity.finishFromChild), which finishes and is destroyed; Robolectric only marks the
	 * child. Main.switchActivity destroys the child and starts the next at once, so a finishing current child is one
	 * that ended itself.
	 */
	private void closeWithChild() {
		Activity child = main == null || main.isFinishing() ? null : main.getLocalActivityManager().getCurrentActivity();
		if (child != null && child.isFinishing()) {
			main.finishFromChild(child);
			finish();
		}
	}

	/** True once Main is destroyed: during a run, once the program has closed itself (see {@link #closeWithChild}). */
	public boolean isClosed() {
		return main.isDestroyed();
	}

	/** Ends the run: pauses, stops and destroys Main (which ends the embedded game and its thread). */
	public void finish() {
		if (isClosed()) {
			return;
		}
		if (foreground) {
			background();
		}
		controller.destroy();
		pump();
	}

	// ------------------------------------------------------------------------------------------------------------
	// screen

	/** The screen's size in pixels. */
	public int[] screenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		main.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * What the screen shows: each window from the bottom up (dimming behind dialogs that ask for it), with the last
	 * frame of each live game surface over the window that holds it.
	 */
	public Bitmap screen() {
		pump();
		int[] size = screenSize();
		Bitmap bmp = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		c.drawColor(Color.BLACK);
		for (View window : windows()) {
			ViewGroup.LayoutParams p = window.getLayoutParams();
			if (p instanceof WindowManager.LayoutParams
					&& (((WindowManager.LayoutParams) p).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
				c.drawColor(Color.argb(Math.round(((WindowManager.LayoutParams) p).dimAmount * 255), 0, 0, 0));
			}
			int[] loc = windowOrigin(window);
			c.save();
			c.translate(loc[0], loc[1]);
			window.draw(c);
			c.restore();
			for (ShadowGameSurface s : ShadowGameSurface.surfaces) {
				if (s.isCreated() && s.getView().getRootView() == window) {
					int[] at = screenLocation(s.getView());
					s.drawFrame(c, at[0], at[1]);
				}
			}
		}
		return bmp;
	}

	/** Saves {@link #screen()} as a PNG file. */
	public void screenshot(File png) throws IOException {
		Bitmap bmp = screen();
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		int[] px = new int[w * h];
		bmp.getPixels(px, 0, w, 0, 0, w, h);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		img.setRGB(0, 0, w, h, px, 0, w);
		File dir = png.getAbsoluteFile().getParentFile();
		if (dir != null) {
			dir.mkdirs();
		}
		if (!ImageIO.write(img, "png", png)) {
			throw new IOException("no PNG writer");
		}
	}

	/** A short name for a window: the activity that owns it, and "dialog" for a window over an activity's own. */
	public static String describe(View window) {
		ViewGroup.LayoutParams p = window.getLayoutParams();
		if (!(p instanceof WindowManager.LayoutParams)) {
			return window.getClass().getSimpleName();
		}
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) p;
		String title = String.valueOf(lp.getTitle());
		title = title.substring(Math.max(title.lastIndexOf('/'), title.lastIndexOf('.')) + 1);
		if (lp.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
			return title;
		}
		return "dialog of " + title;
	}

	/** The name of an Android key code, such as BACK for 4 (the number itself if it has none). */
	public static String keyName(int keyCode) {
		for (Field f : KeyEvent.class.getFields()) {
			try {
				if (f.getName().startsWith("KEYCODE_") && f.getType() == int.class && f.getInt(null) == keyCode) {
					return f.getName().substring("KEYCODE_".length());
				}
			} catch (IllegalAccessException e) {
				// a public static field: not reached
			}
		}
		return String.valueOf(keyCode);
	}

	/** The Android key code of a name such as BACK or KEYCODE_BACK, or -1. */
	public static int keyCode(String name) {
		String field = name.toUpperCase().startsWith("KEYCODE_") ? name.toUpperCase() : "KEYCODE_" + name.toUpperCase();
		try {
			Field f = KeyEvent.class.getField(field);
			return f.getType() == int.class ? f.getInt(null) : -1;
		} catch (ReflectiveOperationException e) {
			return -1;
		}
	}

	/** Whether the program's game thread (J2MEActivity's J2METhread) is alive. */
	public static boolean gameThreadAlive() {
		return gameThreadState() != null;
	}

	/** The state of the program's game thread (J2MEActivity's J2METhread), null while none is alive. */
	public static Thread.State gameThreadState() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if ("J2ME Game Thread".equals(t.getName()) && t.isAlive()) {
				return t.getState();
			}
		}
		return null;
	}

	/** Lets the device run until the game thread waits (as it does while the game is paused or in the background). */
	public void untilGameThreadWaits() {
		until("the game thread waits", () -> gameThreadState() == Thread.State.WAITING);
	}
}
