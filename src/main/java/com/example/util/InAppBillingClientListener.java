package com.example.util;

/**
 * Receives whether the one in-app product is owned: it removes the ads and unlocks the paid chapters.
 */
public interface InAppBillingClientListener {
	void onPurchaseCompletedForAds(boolean success);

	void onPurchaseCompletedForChapter(boolean success);
}
