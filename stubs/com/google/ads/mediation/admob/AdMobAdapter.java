package com.google.ads.mediation.admob;

/**
 * Stand-in for the AdMob mediation adapter class (see com.google.android.gms.ads.MobileAds); only
 * its name is used, to key an ad request's network extras.
 */
public class AdMobAdapter {
}
