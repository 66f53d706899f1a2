// Stand-in for the maker's framework library (not served by any registry): Framework, which hides
// the system bars. Written from the project's calls only.
package com.hg.android;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class Framework {
	private static Framework instance;

	public static synchronized Framework getInstance() {
		if (instance == null) {
			instance = new Framework();
		}
		return instance;
	}

	/** Immersive full screen: the status and navigation bars are hidden until swiped in. */
	public void hideSystemUI(Activity activity) {
		if (Build.VERSION.SDK_INT >= 19) {
			activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}
}
