// Stand-in for the maker's framework library (not served by any registry): AdManager. No ad is
// loaded or shown.
package com.hg.framework.manager;

import java.util.HashMap;

public class AdManager {
	public static void create(String moduleId, String backendClassName, HashMap<String, String> backendData) {
	}

	public static void init(String moduleId) {
	}

	public static void requestAd(String moduleId) {
	}

	public static void dispose(String moduleId) {
	}

	/** No ad, so no space is taken. */
	public static int getAdHeight(String moduleId) {
		return 0;
	}
}
