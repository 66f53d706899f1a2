/*
 * Declares the setup steps of a product flavor; init runs five of them in a fixed order, while
 * interstitial and virtual-currency setup are left to separate callers.
 */
package com.hg.casinocrime;

public abstract class  AbstractProductFlavorsConfig {
	
	public void init() {
		initAnalytics();
		initMoreGames();
		initDialogs();
		initAds();
		initBilling();
	}
	
	public abstract void initAnalytics();
	public abstract void initMoreGames();
	public abstract void initDialogs();
	public abstract void initAds();
	public abstract void initInterstitials();
	public abstract void initBilling();
	public abstract void initVirtualCurrency();
}
