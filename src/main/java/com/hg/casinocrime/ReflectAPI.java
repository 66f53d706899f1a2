package com.hg.casinocrime;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * This class uses reflection to access Java APIs that do not exist in earlier Android SDKs
 * but where it is nicer to use them in favor of deprecated methods.
 */
public class ReflectAPI {
	/**
	 * Starts true and drops to false after the first failure, so later calls skip reflection
	 * entirely.
	 */
	private static boolean mHasTransitionOverride = true;
	private static Method mTransitionOverride;

	/**
	 * @see Activity#overridePendingTransition(int, int)
	 */
	public static void overridePendingTransition(Activity base, int enterAnim, int exitAnim) {
		if (mHasTransitionOverride) {
			try {
				if (mTransitionOverride == null) {
					// The method is looked up once and then cached.
					mTransitionOverride = Activity.class.getMethod("overridePendingTransition", new Class[] { int.class, int.class });
				}
				mTransitionOverride.invoke(base, enterAnim, exitAnim);
			} catch (Exception e) {
				Log.w("ReflectAPI", "overridePendingTransition() not supported");
				// Any exception, whether from a missing method or a failed invoke, disables the
				// call for the rest of the process.
				mHasTransitionOverride = false;
			}
		}
	}
}
