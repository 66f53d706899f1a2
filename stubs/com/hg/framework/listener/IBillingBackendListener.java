// Stand-in for the maker's framework library (not served by any registry): the billing listener,
// with the six methods InAppBilling.BillingListener implements.
package com.hg.framework.listener;

import com.hg.framework.manager.billing.BillingError;

public interface IBillingBackendListener {
	void onInAppPurchaseSupported(String moduleIdentifier, boolean isPurchaseSupported);

	void onRequestPurchaseFailure(String moduleIdentifier, String itemId, BillingError errorCode);

	void onRequestPurchaseSuccess(String moduleIdentifier, String itemId, int quantity);

	void onTransactionRestored(String moduleIdentifier, String itemId, int quantity);

	void onCreateNativeItemInformation(String moduleIdentifier, String itemId, String itemName, String itemPrice);

	void onReceivedItemInformation(String moduleIdentifier);
}
