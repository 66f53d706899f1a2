// Stand-in for the maker's framework library (not served by any registry): FrameworkWrapper, the
// framework's view of the host activity and the device. Written from the project's calls only.
package com.hg.framework;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Vibrator;

import java.util.HashMap;

public class FrameworkWrapper {
	private static Activity activity;

	/** Called by the host activity's onCreate. */
	public static void setActivity(Activity a) {
		activity = a;
	}

	public static Activity getActivity() {
		return activity;
	}

	public static String getPackageName() {
		return activity.getPackageName();
	}

	/** The installed versionName, or "" if there is none. */
	public static String getVersionNumber() {
		try {
			String name = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
			return name != null ? name : "";
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static boolean isVibraSupported() {
		Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		return v != null && v.hasVibrator();
	}

	/** "true" or "1" give true, "false" or "0" give false; anything else, or no value, gives the default. */
	public static boolean getBooleanProperty(String key, HashMap<String, String> data, boolean defaultValue) {
		String value = data != null ? data.get(key) : null;
		if (value == null) {
			return defaultValue;
		}
		value = value.trim();
		if (value.equalsIgnoreCase("true") || value.equals("1")) {
			return true;
		}
		if (value.equalsIgnoreCase("false") || value.equals("0")) {
			return false;
		}
		return defaultValue;
	}
}
