package com.hg.casinocrime;

import static org.junit.Assert.assertFalse;

import com.hg.casinocrime.host.Host;
import com.hg.casinocrime.host.ShadowGameSurface;
import com.hg.casinocrime.util.InAppBilling;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** The billing stand-in answers unpaid, through InAppBilling as Main sets it up and the menu asks it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = Host.SCREEN, shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class BillingTest {

	@Test
	public void removeAdsPurchaseLeavesItUnpaid() {
		Host h = new Host();
		h.start();
		InAppBilling billing = InAppBilling.getInstance();
		// Main's init asked for support and a restore: nothing is supported, nothing owned
		assertFalse(InAppBilling.isBillingSupported());
		assertFalse(billing.isItemPurchased(InAppBilling.INAPP_PURCHASE_REMOVE_ADS));

		billing.requestPurchase(InAppBilling.INAPP_PURCHASE_REMOVE_ADS, null);
		h.pump();
		assertFalse(billing.isItemPurchased(InAppBilling.INAPP_PURCHASE_REMOVE_ADS));
	}
}
