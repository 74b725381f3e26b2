package com.example.util;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.quarovik.R;

/**
 * The rewarded video that PaidActivity offers instead of a purchase. A video watched to its reward
 * unlocks the paid chapters: it records setVideoAds(true) and setIsPurchased(true).
 */
public class VideoAds {
	private static RewardedAd rewardedAd;

	public static void LoadVideoAds(Activity activity) {
		RewardedAd.load(activity, activity.getString(R.string.admob_rewarded_id), new AdRequest.Builder().build(),
				new RewardedAdLoadCallback() {
					@Override
					public void onAdLoaded(RewardedAd ad) {
						rewardedAd = ad;
					}
				});
	}

	/** For a tap that found no video ready: requests one and says to tap again. */
	public static void LoadVideoAdsAgain(Activity activity) {
		LoadVideoAds(activity);
		Toast.makeText(activity, activity.getString(R.string.video_loading), Toast.LENGTH_SHORT).show();
	}

	public static boolean isLoaded() {
		return rewardedAd != null;
	}

	public static void ShowVideoAds(Activity activity) {
		rewardedAd.show(activity, rewardItem -> {
			ApplicationContextHolder AppC = ApplicationContextHolder.getAppInstance();
			AppC.setVideoAds(true);
			AppC.setIsPurchased(true);
		});
		rewardedAd = null;
	}
}
