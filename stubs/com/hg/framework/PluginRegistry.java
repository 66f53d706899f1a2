// Stand-in for the maker's framework library (not served by any registry): PluginRegistry. No
// plugin waits for an activity result here. Written from the project's calls only.
package com.hg.framework;

import android.content.Intent;

public class PluginRegistry {
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
