/*
 * Registers this flavor's framework modules by name: a more-games backend, three dialogs plus a
 * meta dialog that picks among two of them, and placeholder ad and billing backends. The
 * analytics, interstitial and virtual-currency steps register nothing. Each module gets a backend
 * class name and a map of string settings, and other code refers to the modules only by the names
 * passed here.
 */
package com.hg.casinocrime;

import android.content.res.Resources;

import com.hg.casinocrime.util.Language;
import com.hg.framework.FrameworkWrapper;
import com.hg.framework.manager.AdManager;
import com.hg.framework.manager.BillingManager;
import com.hg.framework.manager.DialogManager;
import com.hg.framework.manager.MoreGamesManager;

import java.util.HashMap;

public class ProductFlavorsConfig extends AbstractProductFlavorsConfig {

	/**
	 * Only runs the base order; ProductFlavorsManager calls it once.
	 */
	public void init() {
		super.init();

	}

	@Override
	public void initAnalytics() {
	}

	@Override
	public void initMoreGames() {
		// Debug logging is switched off with the string "false", since every settings map here
		// holds strings.
		HashMap<String, String> backendData = new HashMap<String, String>();
		backendData.put("moregames.debug.logs", "false");
		MoreGamesManager.create("MyMoreGames",	"com.hg.framework.moregames.MoreGamesBackendRichMoreGamesJava",	backendData);

	}
	
	@Override
	public void initDialogs() {
		// initializes a default info dialog
		HashMap<String, String> backendDataInfo = new HashMap<String, String>();

		// All dialog strings are read through the framework's current activity.
		Resources resources = FrameworkWrapper.getActivity().getResources();
		backendDataInfo.put("info.debug.logs", "false");
		backendDataInfo.put("info.title", Language.get(65666, true));
		String version = FrameworkWrapper.getVersionNumber();
		
		StringBuilder infoText = new StringBuilder();
		infoText.append("\u00a9 ").append(resources.getString(R.string.T_INFO_COPYRIGHT_YEAR)).append("\n");
		infoText.append(resources.getString(R.string.T_MENU_VENDOR)).append("\n");
		// Packages whose name contains "free" show the free app name; any other package shows the
		// regular name.
		String gamename = resources.getString(FrameworkWrapper.getPackageName().contains("free") ? R.string.T_APPNAME_FREE : R.string.T_APPNAME);
		infoText.append(gamename).append("\n");
		infoText.append(resources.getString(R.string.T_MENU_SUPPORT_EMAIL)).append("\n");
		infoText.append("v").append(version).append("\n");
		backendDataInfo.put("info.message", infoText.toString());
		backendDataInfo.put("info.back.button", resources.getString(R.string.T_INAPP_OK));
		backendDataInfo.put("info.policy.button", resources.getString(R.string.T_PRIVACY_POLICY));
		backendDataInfo.put("info.policy.url", "http://play.studio.example/privacy");
		DialogManager.create("MyInfoDialog",
				"com.hg.framework.dialog.DialogBackendInfo", backendDataInfo);
		
		HashMap<String, String> backendDataFacebookLike = new HashMap<String, String>();
		backendDataFacebookLike.put("facebook.debug.logs", "false");
		backendDataFacebookLike.put("facebook.title", FrameworkWrapper.getActivity().getResources().getString(R.string.T_FB_LIKE_HEADER));
		backendDataFacebookLike.put("facebook.message", FrameworkWrapper.getActivity().getResources().getString(R.string.T_FB_LIKE_TEXT));
		// The like and back buttons reuse the cross-promo yes label and the rating later label
		// instead of strings of their own.
		backendDataFacebookLike.put("facebook.like.button", FrameworkWrapper.getActivity().getResources().getString(R.string.T_CROSS_PROMO_YES));
		backendDataFacebookLike.put("facebook.back.button", FrameworkWrapper.getActivity().getResources().getString(R.string.T_RATING_LATER));
		backendDataFacebookLike.put("facebook.like.url", "https://www.facebook.com/ExampleStudio/");
		DialogManager.create("MyFacebookLikeDialog", "com.hg.framework.dialog.DialogBackendFacebookLike", backendDataFacebookLike );

		HashMap<String, String> backendDataRateme = new HashMap<String, String>();
		backendDataRateme.put("rateme.debug.logs", "false");
		backendDataRateme.put("rateme.title", FrameworkWrapper.getActivity().getResources().getString(R.string.T_RATING_HEADER));
		backendDataRateme.put("rateme.message", FrameworkWrapper.getActivity().getResources().getString(R.string.T_RATING_TEXT));
		backendDataRateme.put("rateme.rate.button", FrameworkWrapper.getActivity().getResources().getString(R.string.T_RATING_YES));
		backendDataRateme.put("rateme.later.button", FrameworkWrapper.getActivity().getResources().getString(R.string.T_RATING_LATER));
		// The store page address is formed by appending the running package name, so it follows
		// the build's application id.
		backendDataRateme.put("rateme.url", "https://play.google.com/store/apps/details?id=" + FrameworkWrapper.getPackageName());
		DialogManager.create("MyRateMe", "com.hg.framework.dialog.DialogBackendRateMe", backendDataRateme);

		// The meta dialog lists its backends as backend.0 and backend.1, each with a weight under
		// "<name>.weight"; these names must match the dialogs created above, and with both weights
		// at 1 they carry equal weight.
		HashMap<String, String> backendDataMetaConfigDefault = new HashMap<String, String>();
		backendDataMetaConfigDefault.put("backend.0", "MyFacebookLikeDialog");
		backendDataMetaConfigDefault.put("MyFacebookLikeDialog.weight", "1");
		backendDataMetaConfigDefault.put("backend.1", "MyRateMe");
		backendDataMetaConfigDefault.put("MyRateMe.weight", "1");
		DialogManager.create("DefaultDialog", "com.hg.framework.DialogBackendMetaConfig", backendDataMetaConfigDefault);
	}

	@Override
	public void initAds() {
		// This default ad backend module does not do anything at all.
		AdManager.create("MyAds", "com.hg.framework.dummy.AdBackendDummy", null);
	}

	@Override
	public void initInterstitials() {
	}

	@Override
	public void initBilling() {
		// This default module does not do anything at all.
		BillingManager.create("MyBilling", "com.hg.framework.dummy.BillingBackendDummy", null);
	}

	@Override
	public void initVirtualCurrency() {
	}
}
