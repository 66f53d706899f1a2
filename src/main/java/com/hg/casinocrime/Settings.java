/*
 * Builds and runs an options menu that toggles sound, vibration and keep-screen-on, and shows an
 * info dialog. onPrepareOptionsMenu reads option slots 1, 6 and 7 through HG and sets each item's
 * icon and title to match. onOptionsItemSelected flips those same slots, applies the side effect,
 * and saves the options with HG.writeOptions. The menu must be inflated by onCreateOptionsMenu
 * first, so that the item ids exist when they are looked up. A slot value of 0 means off, and any
 * other value means on.
 */
package com.hg.casinocrime;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.hg.casinocrime.sound.Sound;
import com.hg.j2me.J2MEActivity;

public class Settings {

	public static boolean onCreateOptionsMenu(Activity caller, Menu menu) {
	    MenuInflater inflater = caller.getMenuInflater();
	    inflater.inflate(R.menu.settings, menu);
	    return true;
	}
	
	/**
	 * Runs before the menu is shown, so titles reflect any toggle made since the last showing;
	 * each title is the setting label, a space, then the localized on or off word.
	 */
	public static boolean onPrepareOptionsMenu(Activity caller, Menu menu) {
		Resources res = caller.getResources();
		
		MenuItem item = menu.findItem(R.id.settings_sound);
		if (HG.getOption(1) == 0) {
			item.setIcon(R.drawable.settings_sound_off);
			item.setTitle(res.getString(R.string.T_MENU_OPTIONS_SOUND) + " " + res.getString(R.string.T_MENU_OFF));
		}
		else {
			item.setIcon(R.drawable.settings_sound_on);
			item.setTitle(res.getString(R.string.T_MENU_OPTIONS_SOUND) + " " + res.getString(R.string.T_MENU_ON));
		}

		item = menu.findItem(R.id.settings_vibra);
		if (HG.getOption(6) == 0) {
			item.setIcon(R.drawable.settings_vibra_off);
			item.setTitle(res.getString(R.string.T_MENU_OPTIONS_VIBRATION) + " " + res.getString(R.string.T_MENU_OFF));
		}
		else {
			item.setIcon(R.drawable.settings_vibra_on);
			item.setTitle(res.getString(R.string.T_MENU_OPTIONS_VIBRATION) + " " + res.getString(R.string.T_MENU_ON));
		}
		
		item = menu.findItem(R.id.settings_light);
		if (HG.getOption(7) == 0) {
			item.setIcon(R.drawable.settings_backlight_off);
			item.setTitle(res.getString(R.string.T_MENU_OPTIONS_BACKLIGHT) + " " + res.getString(R.string.T_MENU_OFF));
		}
		else {
			item.setIcon(R.drawable.settings_backlight_on);
			item.setTitle(res.getString(R.string.T_MENU_OPTIONS_BACKLIGHT) + " " + res.getString(R.string.T_MENU_ON));
		}
		
		return true;
	}
	
	/**
	 * Returns true for the four handled ids so the item counts as consumed, and false otherwise so
	 * other handlers may process it.
	 */
	public static boolean onOptionsItemSelected(Activity caller, MenuItem item) {
	    switch (item.getItemId()) {
	    case R.id.settings_sound:
			// Turning sound on also sets slot 2 to 1, while turning it off clears both slots and
			// stops every playing sound.
			if (HG.getOption(1) == 0) {
				HG.setOption(2, 1);
				HG.setOption(1, 1);
				// restart the current background loop so it plays again
				int loopGroup = Sound.getBackgroundLoopGroup();
				// The group is read before it is cleared to -1, so the same group can be set again
				// right after.
				Sound.setBackgroundLoopGroup(-1);
				Sound.setBackgroundLoopGroup(loopGroup, true);
			}
			else {
				HG.setOption(2, 0);
				HG.setOption(1, 0);
				Sound.stopAll();
			}
			HG.writeOptions();
	        return true;

	    case R.id.settings_vibra:
			if (HG.getOption(6) == 0) {
				HG.setOption(6, 1);
			}
			else {
				HG.setOption(6, 0);
			}
			HG.writeOptions();
	        return true;
	        
	    case R.id.settings_light:
			if (HG.getOption(7) == 0) {
				HG.setOption(7, 1);
				// Either activity may be absent, so each instance is null-checked before its
				// view's keep-screen-on flag is changed.
				if (MenuActivity.getInstance() != null) {
					MenuActivity.getInstance().findViewById(R.id.menu_main_layout).setKeepScreenOn(true);
				}
				if (J2MEActivity.getInstance() != null) {
					J2MEActivity.getInstance().getView().setKeepScreenOn(true);
				}
			}
			else {
				HG.setOption(7, 0);
				if (MenuActivity.getInstance() != null) {
					MenuActivity.getInstance().findViewById(R.id.menu_main_layout).setKeepScreenOn(false);
				}
				if (J2MEActivity.getInstance() != null) {
					J2MEActivity.getInstance().getView().setKeepScreenOn(false);
				}
			}
			HG.writeOptions();
	        return true;

	    case R.id.settings_info:
	    	Resources res = caller.getResources();
	    	AlertDialog.Builder builder = new AlertDialog.Builder(caller);
	    	String appName = res.getString(R.string.T_APPNAME);
	    	// Package names that contain "free" get the free app title instead.
	    	if (caller.getPackageName().contains("free")) {
	    		appName = res.getString(R.string.T_APPNAME_FREE);
	    	}
	    	// Stays as the shown version if the package lookup throws, because the exception is
	    	// caught and ignored.
	    	String version = "1.0.0";
	        try {
	            PackageInfo pinfo = caller.getPackageManager().getPackageInfo(caller.getPackageName(), 0);
	            version = pinfo.versionName;
	        } catch (PackageManager.NameNotFoundException e) {
	        }
	    	builder.setMessage("\u00a9 2010 " + res.getString(R.string.T_VENDOR) + "\n" + appName + " v" + version);

	    	builder.setCancelable(false);
	    	builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	    		@Override
	    		public void onClick(DialogInterface dialog, int which) {
	    			dialog.dismiss();
	    		}
	    	});
	    	builder.show();
	    	return true;
	        
	    default:
	        return false;
	    }
	}

}
