package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for the Google Mobile Ads SDK's MobileAds (not the SDK; see README). There is no ad
 * server here: no ad request fills, unless a test's own call to setFillForTest says so.
 */
public class MobileAds {
	private static boolean fill;

	public static void initialize(Context context, OnInitializationCompleteListener listener) {
		listener.onInitializationComplete(new InitializationStatus() { });
	}

	/** For tests only: whether ad requests fill from now on. */
	public static void setFillForTest(boolean fills) {
		fill = fills;
	}

	/** Answers an ad request later on the main thread, as the SDK does: loaded only when filled. */
	public static void answer(Runnable loaded, Runnable failed) {
		boolean fills = fill;
		new Handler(Looper.getMainLooper()).post(fills ? loaded : failed);
	}
}
