/*
 * Tracks the remove-ads purchase through BillingManager's "MyBilling" module. init registers a
 * BillingListener and asks whether purchases are supported. That callback stores the answer and
 * then requests restoration of earlier purchases. New and restored purchases both reach
 * handlePurchaseSuccess, which records only the remove-ads id, shows a thank-you toast only for
 * new purchases, and notifies HG. All state is static and shared with the lazily created
 * singleton, and onDestroy unregisters the listener.
 */
package com.hg.casinocrime.util;

import android.widget.Toast;

import com.hg.casinocrime.HG;
import com.hg.casinocrime.R;
import com.hg.framework.FrameworkWrapper;
import com.hg.framework.listener.IBillingBackendListener;
import com.hg.framework.manager.BillingManager;
import com.hg.framework.manager.billing.BillingError;

import java.util.HashSet;
import java.util.Set;

public class InAppBilling {
	public static final String INAPP_PURCHASE_REMOVE_ADS = "com.hg.casinocrime.remove_ads";

	private static InAppBilling instance;
	
	private static IBillingBackendListener billingBackendListener;
	
	/**
	 * Only handlePurchaseSuccess adds to this set and nothing removes from it, so an owned item
	 * stays owned for the rest of the process.
	 */
	private static Set<String> ownedItems = new HashSet<String>();
	/**
	 * Stays false until onInAppPurchaseSupported reports support.
	 */
	private static boolean isBillingSupported = false;
	
	private InAppBilling() {
	}
	
	public static InAppBilling getInstance() {
		if (instance == null) {
			instance = new InAppBilling();
		}
		return instance;
	}
	
	public static boolean isBillingSupported() {
		return isBillingSupported;
	}
	
	public boolean isItemPurchased(String item) {
		return ownedItems.contains(item);
	}
	
	/**
	 * payload is not forwarded; only the item id reaches BillingManager.
	 */
	public void requestPurchase(String item, String payload) {
        BillingManager.requestPurchase( "MyBilling", item);
	}
	
	public void init() {
        BillingManager.init( "MyBilling");
        // The listener is registered before the support request so that the callback has a
        // receiver.
        billingBackendListener = new BillingListener();
        BillingManager.registerBackendListener(billingBackendListener);
        BillingManager.requestInAppPurchaseSupported( "MyBilling");
    }
	
	/**
	 * Other item ids are ignored: they are not recorded, get no toast and do not notify HG. A
	 * restore adds the item silently, while a new purchase also thanks the user.
	 */
	private void handlePurchaseSuccess(String itemId, boolean isRestored) {
		if (itemId.equals(INAPP_PURCHASE_REMOVE_ADS)) {
			ownedItems.add(itemId);
			if (!isRestored) {
				Toast.makeText(FrameworkWrapper.getActivity(), 
						FrameworkWrapper.getActivity().getResources().getString(R.string.T_INAPP_THANKS), 
						Toast.LENGTH_LONG).show();
			}
			HG.onPurchaseStateChanged(itemId);
		}
	}

    public void onDestroy() {
		// unregister the billing observer
		if (billingBackendListener != null) {
			BillingManager.unregisterBackendListener(billingBackendListener);
			// Nulling the field turns a second onDestroy into a no-op.
			billingBackendListener = null;
		}
	}
	
	private class BillingListener implements IBillingBackendListener {

		public BillingListener() {
		}

		@Override
		public void onInAppPurchaseSupported(String moduleIdentifier, boolean isPurchaseSupported) {
			InAppBilling.isBillingSupported = isPurchaseSupported;
			// Restoration is requested whatever the support answer, and restored items arrive
			// through onTransactionRestored.
			BillingManager.requestRestorePurchases( "MyBilling");
		}

		@Override
		public void onRequestPurchaseFailure(String moduleIdentifier, String itemId, BillingError errorCode) {
		}

		@Override
		public void onRequestPurchaseSuccess(String moduleIdentifier, String itemId, int quantity) {
			// quantity is ignored; a purchase only marks the item as owned.
			InAppBilling.this.handlePurchaseSuccess(itemId, false);
		}

		@Override
		public void onTransactionRestored(String moduleIdentifier, String itemId, int quantity) {
			InAppBilling.this.handlePurchaseSuccess(itemId, true);
		}

		@Override
		public void onCreateNativeItemInformation(String moduleIdentifier, String itemId, String itemName, String itemPrice) {
		}
		
		@Override
		public void onReceivedItemInformation(String moduleIdentifier) {
		}
		
	}
}
