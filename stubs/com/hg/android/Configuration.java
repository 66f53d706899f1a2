// Stand-in for the maker's framework library (not served by any registry): the framework
// configuration. No social feature is configured.
package com.hg.android;

import android.content.Context;

public class Configuration {
	public static void init(Context context) {
	}

	/** null: the feature is not configured. */
	public static String getFeature(String name) {
		return null;
	}
}
