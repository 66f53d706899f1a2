// Stand-in for the maker's framework library (not served by any registry): CoreTypes, holding the
// NSDictionary the MIDlet configuration is passed in. Written from the project's calls only.
package com.hg.android;

import java.util.HashMap;

public class CoreTypes {
	public static class NSDictionary {
		private final HashMap<String, Object> map = new HashMap<String, Object>();

		public void setObject(String key, Object value) {
			map.put(key, value);
		}

		public Object objectForKey(String key) {
			return map.get(key);
		}

		/** The value as an int; 0 if there is none. */
		public int getIntValue(String key) {
			Object value = map.get(key);
			if (value == null) {
				return 0;
			}
			if (value instanceof Number) {
				return ((Number) value).intValue();
			}
			return Integer.parseInt(value.toString().trim());
		}
	}
}
