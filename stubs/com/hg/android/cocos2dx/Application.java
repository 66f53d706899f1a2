// Stand-in for the maker's framework library (not served by any registry): the host activity that
// Main extends. Written from the project's calls only.
package com.hg.android.cocos2dx;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Bundle;
import android.view.View;

import com.hg.framework.FrameworkWrapper;

/**
 * The one top-level activity. The game and menu activities are embedded into it through
 * getLocalActivityManager().
 */
public class Application extends ActivityGroup {
	protected static Application instance;
	/** The embedded menu activity that is active, or null. Nothing reads it back. */
	private static Activity activityInstance;
	/** The ad container; no ad is put into it. */
	private View layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		FrameworkWrapper.setActivity(this);
	}

	/** Always the host, also while an embedded activity is active. */
	public static Activity getInstance() {
		return instance;
	}

	public static Application getApplicationInstance() {
		return instance;
	}

	public static void setActivityInstance(Activity activity) {
		activityInstance = activity;
	}

	public void setLayout(View layout) {
		this.layout = layout;
	}
}
