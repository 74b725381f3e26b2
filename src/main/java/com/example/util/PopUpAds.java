package com.example.util;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.quarovik.R;

/**
 * The interstitial ad that SearchActivity and ReadingPlanActivity show when they are left.
 * LoadInterstitialAds requests one and ShowInterstitialAds shows a loaded one once, then requests
 * the next; neither does anything once ads are removed (getIAP() is 1). PopUpAdsClick and
 * PopUpAdsSearchClick keep their own ad the same way.
 */
public class PopUpAds {
	private static final PopUpAds ADS = new PopUpAds();
	private InterstitialAd interstitialAd;

	public static void LoadInterstitialAds(Context context) {
		ADS.load(context);
	}

	public static void ShowInterstitialAds(Activity activity) {
		ADS.show(activity);
	}

	void load(Context context) {
		if (ApplicationContextHolder.getAppInstance().getIAP() == 1 || interstitialAd != null)
			return;
		InterstitialAd.load(context, context.getString(R.string.admob_interstitial_id), new AdRequest.Builder().build(),
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd ad) {
						interstitialAd = ad;
					}
				});
	}

	void show(Activity activity) {
		if (ApplicationContextHolder.getAppInstance().getIAP() == 1 || interstitialAd == null)
			return;
		interstitialAd.show(activity);
		interstitialAd = null;
		load(activity.getApplicationContext());
	}
}
