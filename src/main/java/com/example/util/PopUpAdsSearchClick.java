package com.example.util;

import android.app.Activity;
import android.content.Context;

/**
 * The interstitial ad that SearchActivity shows after a result is opened (see PopUpAds).
 */
public class PopUpAdsSearchClick {
	private static final PopUpAds ADS = new PopUpAds();

	public static void LoadInterstitialAds(Context context) {
		ADS.load(context);
	}

	public static void ShowInterstitialAds(Activity activity) {
		ADS.show(activity);
	}
}
