package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's LoadAdError (see MobileAds): here always "no fill".
 */
public class LoadAdError {
}
