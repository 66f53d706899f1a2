/*
 * Hosts the game as embedded activities inside one container activity, using a
 * LocalActivityManager. onCreate picks the screen orientation, sets up configuration, flavor
 * modules, the default dialog, more-games and billing, then shows the more-games screen, whose
 * play callback embeds the game activity. switchActivity later swaps the embedded activity and
 * defers any switch requested while a start is underway. Key presses go to the embedded activity,
 * and destroying the container ends the process.
 */
package com.hg.casinocrime;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.hg.android.Configuration;
import com.hg.android.cocos2dx.Application;
import com.hg.casinocrime.util.InAppBilling;
import com.hg.framework.listener.IMoreGamesBackendListener;
import com.hg.framework.manager.DialogManager;
import com.hg.framework.manager.MoreGamesManager;
import com.hg.j2me.J2MEActivity;

import utils.gamebox.req.ProtocolBase;

public class Main extends Application {
	public static final Class<? extends Activity> gameActivityClass = J2MEActivity.class;
	/**
	 * True only when the string resource enables PSX controls and the device is a Sony Ericsson
	 * R800; it decides landscape versus portrait.
	 */
	private static boolean hasPSXKeys;
	/**
	 * Counter for embedded activity ids; each start takes the next value, so ids run 0, 1, 2 and
	 * never repeat within a process.
	 */
	private static int activityID = 0;
	
	private boolean isActivityStarting;
	
	private Intent pendingIntent;
	private View contentView;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasPSXKeys = false;
		if ("true".equals(this.getString(R.string.haspsxcontrols))) {
			try {
				// only the Sony Ericsson R800 device has the PSX keys
				if (Build.DEVICE.startsWith("R800") && Build.MANUFACTURER.equals("Sony Ericsson")) {
					hasPSXKeys = true;
				}
			} catch (Exception e) {
				hasPSXKeys = false;
			}
		}
		setRequestedOrientation(hasPSXControls() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Configuration.init(getApplicationContext());
		// load the product flavors manager to set all values on init
		ProductFlavorsManager.init();
		// Must run after ProductFlavorsManager.init, because ProductFlavorsConfig.initDialogs
		// creates the "DefaultDialog" module that this initializes.
		DialogManager.init("DefaultDialog");
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
    	MoreGamesManager.registerBackendListener(mMoreGamesListener);
    	MoreGamesManager.init("MyMoreGames");
    	MoreGamesManager.displayMoreGames("MyMoreGames");
		InAppBilling.getInstance().init();
	}
    
    IMoreGamesBackendListener mMoreGamesListener = new IMoreGamesBackendListener() {
		@Override
		public void onPlayButtonClicked(String moduleIdentifier) {
			Main.instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Starts the game activity under a fresh id and makes its window the
					// container's content; unlike switchActivity, this path does not destroy the
					// current embedded activity.
					Window w = getLocalActivityManager().startActivity(activityID++ + "", new Intent(getApplicationContext(), gameActivityClass));
					setContentView(w.getDecorView());
				}
			});
		}
	};

	public static void switchActivity(Class<? extends Activity> nextActivity) {
		switchActivity(new Intent(instance, nextActivity));
	}

	public static void switchActivity(final Intent i) {
		// While startActivity is running, a nested call is only stored, and it is started when that
		// start ends. A later call replaces the stored intent, so only the last one is kept.
		if (((Main)instance).isActivityStarting) {
			if (((Main)instance).pendingIntent != null) {
				Log.w("cc", "Overriding Pending Intent: " + ((Main)instance).pendingIntent);
			}
			((Main)instance).pendingIntent = i;
		} else {
			instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The current embedded activity is destroyed before the next one starts, so
					// only one is kept at a time.
					final LocalActivityManager m = ((Main)instance).getLocalActivityManager();
					String runningActivity = m.getCurrentId();
					m.destroyActivity(runningActivity, true);
					((Main)instance).isActivityStarting = true;
					// isActivityStarting is true only around this call, which is where switch
					// requests made by the starting activity get queued.
					Window w = m.startActivity(String.valueOf(activityID++), i);
					((Main)instance).isActivityStarting = false;
					((Main)instance).contentView = w.getDecorView().getRootView();
					((Main)instance).setContentView(((Main)instance).contentView);
					((Main)instance).setWakeLock();
					// Once the start ends, a queued intent is taken and cleared before the
					// recursive call, which then sees isActivityStarting false and performs the
					// switch.
					Intent pending = ((Main)instance).pendingIntent;
					if (pending != null) {
						((Main)instance).pendingIntent = null;
						switchActivity(pending);
					}
				}
			});	
		}
	}
	
	/**
	 * Clears the keep-screen-on flag on the current content view; nothing happens before the first
	 * switch has set contentView.
	 */
	private void setWakeLock() {
		if (contentView != null) {
			contentView.setKeepScreenOn(false);
		}
	}
	
	
	public static boolean hasPSXControls() {
		return hasPSXKeys;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Kills the whole process after the container is destroyed, so static state such as
		// activityID and hasPSXKeys starts fresh on the next launch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// forward key events to the currently embedded activity
		Activity currentActivity = getLocalActivityManager().getCurrentActivity();
		// With nothing embedded, the key falls back to the container's default handling.
		if (currentActivity == null) {
			return super.onKeyDown(keyCode, event);
		}
		return currentActivity.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Activity currentActivity = getLocalActivityManager().getCurrentActivity();
		if (currentActivity == null) {
			return super.onKeyUp(keyCode, event);
		}
		return currentActivity.onKeyUp(keyCode, event);
	}

	@Override
	protected void onStart() {
		ProtocolBase.postRequest(this);
		super.onStart();
	}
}
