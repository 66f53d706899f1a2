// Stand-in for the maker's framework library (not served by any registry): the old more-games
// entry point. It shows nothing.
package com.hg.android.mg;

import android.app.Activity;

public class MoreGames {
	public static void displayMoreGames(Activity activity, Object extra) {
	}
}
