// Stand-in for the maker's library (not served by any registry): ProtocolBase, which on a device
// reports to the maker's server. Here it sends nothing.
package utils.gamebox.req;

import android.app.Activity;

public class ProtocolBase {
	public static void postRequest(Activity activity) {
	}
}
