package com.hg.android;

public final class R {
	/**
	 * Contains string constants.
	 */
	public static final class string {
		/**
		 * Continue button text on the ad warning screen.
		 */
		public static final int T_AD_CONTINUE = 2131492865;
		/**
		 * Message that is displayed before the ingame ad is shown.
		 */
		public static final int T_AD_MESSAGE = 2131492866;
		/**
		 * Purchase button text on the ad warning screen.
		 */
		public static final int T_AD_PURCHASE = 2131492867;
		/**
		 * Warning text on the ad warning screen.
		 */
		public static final int T_AD_WARNING = 2131492868;
		/**
		 * The ASCII text of the Apache 2.0 License
		 */
		public static final int T_APACHE_LICENSE = 2131492877;
		/**
		 * Header of the cross promo dialog
		 */
		public static final int T_CROSS_PROMO_HEADER = 2131492894;
		/**
		 * Label of the later button for cross promo
		 */
		public static final int T_CROSS_PROMO_LATER = 2131492895;
		/**
		 * Label of the no button for cross promo
		 */
		public static final int T_CROSS_PROMO_NO = 2131492896;
		/**
		 * Explanation what will happen for cross promo
		 */
		public static final int T_CROSS_PROMO_TEXT = 2131492897;
		/**
		 * Label of the "YES" button for cross promo
		 */
		public static final int T_CROSS_PROMO_YES = 2131492898;
		/**
		 * Header of the Facebook Like dialog
		 */
		public static final int T_FB_LIKE_HEADER = 2131492938;
		/**
		 * Text for the Facebook Like dialog
		 */
		public static final int T_FB_LIKE_TEXT = 2131492939;
		/**
		 * Disclaimer text for flurry to be displayed into the dialog.
		 */
		public static final int T_FLURRY_ANALYTICS_DISCLAIMER = 2131492943;
		/**
		 * Disclaimer text for Google Analytics to be displayed into the dialog.
		 */
		public static final int T_GOOGLE_ANALYTICS_DISCLAIMER = 2131492944;
		/**
		 * Text of the GoogleAnalyticsNo button.
		 */
		public static final int T_GOOGLE_ANALYTICS_NO = 2131492945;
		/**
		 * Text explaining the Google analytics opt in.
		 */
		public static final int T_GOOGLE_ANALYTICS_TEXT = 2131492946;
		/**
		 * Title of the GoogleAnalyticsDialog.
		 */
		public static final int T_GOOGLE_ANALYTICS_TITLE = 2131492947;
		/**
		 * Text of the GoogleAnalyticsYes button.
		 */
		public static final int T_GOOGLE_ANALYTICS_YES = 2131492948;
		/**
		 * Label of the "Buy" button of the "in app purchase" dialog
		 */
		public static final int T_INAPP_BUY = 2131493059;
		/**
		 * Short label of the "Buy" button.
		 */
		public static final int T_INAPP_BUY_SHORT = 2131493060;
		/**
		 * Label of the "OK"-button in the "in app purchase" dialog
		 */
		public static final int T_INAPP_OK = 2131493061;
		/**
		 * Text of the "in app purchase" popup.
		 */
		public static final int T_INAPP_PURCHASE_POPUP = 2131493062;
		/**
		 * A text that actually gets displayed in the "in app purchase" dialog,
		 * thanking you for buying the item.
		 */
		public static final int T_INAPP_THANKS = 2131493063;
		/**
		 * Offer to remove ads for sum of money
		 */
		public static final int T_INNAPP_REMOVE_ADS = 2131493066;
		/**
		 * Countdown text displayed in interstitials.
		 */
		public static final int T_INTERSTITIAL_COUNTDOWN = 2131493067;
		/**
		 * Headline for the "More Games" button.
		 */
		public static final int T_MORE_GAMES = 2131493250;
		/**
		 * Headline for the "More Games" button which can be easily converted
		 * into ascii.
		 */
		public static final int T_MORE_GAMES_ASCII = 2131493251;
		/**
		 * Label of the privacy policy button
		 */
		public static final int T_PRIVACY_POLICY = 2131493354;
		/**
		 * Header of the "rate me" dialog.
		 */
		public static final int T_RATING_HEADER = 2131493355;
		/**
		 * Label of the later button in the "rate me" dialog
		 */
		public static final int T_RATING_LATER = 2131493356;
		/**
		 * Label of the no button in the "rate me" dialog
		 */
		public static final int T_RATING_NO = 2131493357;
		/**
		 * Main text for the "rate me" dialog.
		 */
		public static final int T_RATING_TEXT = 2131493358;
		/**
		 * Label of the yes button in the "rate me" dialog.
		 */
		public static final int T_RATING_YES = 2131493359;
		/**
		 * player does not want to buy remove ads
		 */
		public static final int T_REMOVE_ADS_NO = 2131493361;
		/**
		 * question that gets asked remove ads
		 */
		public static final int T_REMOVE_ADS_QUESTION = 2131493362;
		/**
		 * player wants free remove ads
		 */
		public static final int T_REMOVE_ADS_YES_FREE = 2131493363;
		/**
		 * player wants pay remove ads
		 */
		public static final int T_REMOVE_ADS_YES_PAY = 2131493364;
		/**
		 * Disclaimer text for SponsorPay.
		 */
		public static final int T_SPONSORPAY_DISCLAIMER = 2131493400;
	}
}
