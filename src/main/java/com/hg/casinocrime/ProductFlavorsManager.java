/*
 * Holds the single ProductFlavorsConfig and a shared map of game settings. init creates and runs
 * the config once; initInterstitials and initVirtualCurrency call init first, so they work in any
 * order, then run the config steps that init leaves out. The game data map is filled through
 * setGameData and read back as boolean flags.
 */
package com.hg.casinocrime;

import com.hg.framework.FrameworkWrapper;
import com.hg.framework.manager.InterstitialManager;

import java.util.HashMap;

public class ProductFlavorsManager {
	//Module IDs
	public static final String ANALYTICS_MODULE = "MyAnalytics";
	public static final String MOREGAMES_MODULE = "MyMoreGames";
	public static final String DIALOG_MODULE_INFO = "MyInfoDialog";
	public static final String DIALOG_MODULE_PURCHASE = "MyPurchaseDialog";
	public static final String DIALOG_MODULE_FACEBOOK_LIKE = "MyFacebookLikeDialog";
	public static final String DIALOG_MODULE_RATEME = "MyRateMe";
	public static final String DIALOG_MODULE_DEFAULT = "DefaultDialog";
	public static final String ADS_MODULE = "MyAds";
	public static final String BILLING_MODULE = "MyBilling";
	public static final String VIRTUALCURRENCY_MODULE_FYBER= "FyberVirtualCurrency";
	public static final String VIRTUALCURRENCY_MODULE_IRONSOURCE= "IronSourceVirtualCurrency";
	public static final String INTERSTITIAL_MODULE_CHARTBOOST = "ChartboostInterstitials";
	public static final String INTERSTITIAL_MODULE_DEFAULT = "DefaultInterstitials";
	public static final String INTERSTITIAL_MODULE_ADCOLONY = "AdColonyInterstitials";
	public static final String INTERSTITIAL_MODULE_ADMOB = "AdmobInterstitials";

	// Game data keys
	public static final String GAME_DATA_KEY_DISABLE_MENU_GLITTER = "disable.menu.glitter";
	public static final String GAME_DATA_KEY_FREE_VERSION = "free.version";
	public static final String GAME_DATA_KEY_OFFLINE_VERSION = "offline.version";
	public static final String GAME_DATA_KEY_USE_BILLING_BACKEND = "use.billing.backend";
	public static final String GAME_DATA_KEY_USE_ONLINE_CONFIG_PLIST = "use.online.config.plist";
	public static final String GAME_DATA_KEY_USE_RATE_ME = "use.rate.me";
	public static final String GAME_DATA_KEY_USE_VIRTUAL_CURRENCY = "use.virtual.currency";
	
	
	/**
	 * Static and shared by all callers; getGameData hands out this same map, so changes made
	 * through it are seen everywhere, and writing a key twice keeps the last value.
	 */
	private static HashMap<String, String> gameData = new HashMap<String, String>();
	
	static ProductFlavorsConfig productFlavorsConfigInstance;
	
	public static void init() {
		// The null check makes repeated calls, from Main.onCreate and the init helpers, run the
		// config only once.
		if (productFlavorsConfigInstance == null) {
			productFlavorsConfigInstance = new ProductFlavorsConfig();
			productFlavorsConfigInstance.init();
		}
	}

	public static void initInterstitials() {
		init();
		productFlavorsConfigInstance.initInterstitials();
		InterstitialManager.init("DefaultInterstitials");
	}
	
	public static void initVirtualCurrency() {
		init();
		productFlavorsConfigInstance.initVirtualCurrency();
	}
	
	public static void setGameData(String key, String value) {
		gameData.put(key, value);
	}
	
	public static HashMap<String, String> getGameData() {
		return gameData;
	}

	
	public static boolean isFreeVersion() {
		// A missing key counts as false, so the build is treated as not free unless free.version
		// is set.
		return FrameworkWrapper.getBooleanProperty(GAME_DATA_KEY_FREE_VERSION, gameData, false);
	}
	
	public static boolean isBillingEnabled() {
		// Unlike isFreeVersion, a missing key defaults to true, so billing stays on unless the key
		// is set otherwise.
		return FrameworkWrapper.getBooleanProperty(GAME_DATA_KEY_USE_BILLING_BACKEND, gameData, true);
	}	
	
}
