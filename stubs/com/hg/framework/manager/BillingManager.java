// Stand-in for the maker's framework library (not served by any registry): BillingManager. It has
// no store behind it and answers unpaid: nothing is owned and every purchase fails.
package com.hg.framework.manager;

import com.hg.framework.listener.IBillingBackendListener;
import com.hg.framework.manager.billing.BillingError;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingManager {
	private static final CopyOnWriteArrayList<IBillingBackendListener> listeners = new CopyOnWriteArrayList<IBillingBackendListener>();

	public static void create(String moduleId, String backendClassName, HashMap<String, String> backendData) {
	}

	public static void init(String moduleId) {
	}

	public static void registerBackendListener(IBillingBackendListener listener) {
		listeners.addIfAbsent(listener);
	}

	public static void unregisterBackendListener(IBillingBackendListener listener) {
		listeners.remove(listener);
	}

	/** In-app purchases are not supported. */
	public static void requestInAppPurchaseSupported(String moduleId) {
		for (IBillingBackendListener l : listeners) {
			l.onInAppPurchaseSupported(moduleId, false);
		}
	}

	/** Nothing is owned, so nothing is restored. */
	public static void requestRestorePurchases(String moduleId) {
	}

	public static void requestPurchase(String moduleId, String itemId) {
		for (IBillingBackendListener l : listeners) {
			l.onRequestPurchaseFailure(moduleId, itemId, BillingError.BILLING_UNAVAILABLE);
		}
	}
}
