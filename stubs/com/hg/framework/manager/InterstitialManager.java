// Stand-in for the maker's framework library (not served by any registry): InterstitialManager. No
// interstitial is shown.
package com.hg.framework.manager;

public class InterstitialManager {
	public static void init(String moduleId) {
	}
}
