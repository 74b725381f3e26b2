package com.example.util;

import android.app.Activity;
import android.content.Context;

/**
 * The interstitial ad that the table of contents shows after a chapter is opened (see PopUpAds).
 */
public class PopUpAdsClick {
	private static final PopUpAds ADS = new PopUpAds();

	public static void LoadInterstitialAds(Context context) {
		ADS.load(context);
	}

	public static void ShowInterstitialAds(Activity activity) {
		ADS.show(activity);
	}
}
