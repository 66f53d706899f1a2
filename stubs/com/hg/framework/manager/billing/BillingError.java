// Stand-in for the maker's framework library (not served by any registry): the error a failed
// purchase reports. The project uses it as a type only.
package com.hg.framework.manager.billing;

public enum BillingError {
	BILLING_UNAVAILABLE
}
