/*
 * Connects to the store when constructed and, once setup reports OK, queries the owned in-app
 * purchases; makePurchase looks up the product's details and launches the purchase flow. Each
 * outcome, whether from the query, a failed lookup, a failed launch or a finished flow, goes
 * through onPurchasesUpdated. That method acknowledges unacknowledged purchases and tells the
 * listener, through both callbacks, whether any purchase is in the PURCHASED state.
 * ITEM_ALREADY_OWNED leads to a fresh query instead of a report. Call stopBillingClient when the
 * activity is done with it.
 */
package com.example.util;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Collections;
import java.util.List;

/**
 * The store connection of one activity. Once connected it reports through both listener callbacks
 * whether the one in-app product is owned; makePurchase runs the purchase flow and reports its
 * result the same way. stopBillingClient ends the connection.
 */
public class InAppBillingClient implements PurchasesUpdatedListener {
	private final Activity activity;
	private final InAppBillingClientListener listener;
	private final BillingClient billingClient;

	public InAppBillingClient(Activity activity, InAppBillingClientListener listener) {
		this.activity = activity;
		this.listener = listener;
		billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				// If setup fails, no query runs and the listener is not called from here.
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
					queryPurchases();
			}

			@Override
			public void onBillingServiceDisconnected() {
			}
		});
	}

	private void queryPurchases() {
		// The purchases callback has the same shape as onPurchasesUpdated, so its result is
		// reported the same way.
		billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, this::onPurchasesUpdated);
	}

	public void makePurchase(String productId) {
		SkuDetailsParams params = SkuDetailsParams.newBuilder()
				.setSkusList(Collections.singletonList(productId)).setType(BillingClient.SkuType.INAPP).build();
		billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
			// A failed lookup or an unknown product is passed on with no purchases, so the
			// listener hears false.
			if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null || skuDetailsList.isEmpty()) {
				onPurchasesUpdated(billingResult, null);
				return;
			}
			BillingResult launched = billingClient.launchBillingFlow(activity,
					BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build());
			// A flow that does not start reports here; one that starts reports to onPurchasesUpdated.
			if (launched.getResponseCode() != BillingClient.BillingResponseCode.OK)
				onPurchasesUpdated(launched, null);
		});
	}

	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
			// Instead of reporting false for an owned product, the owned purchases are fetched
			// again, and that query's result is what the listener receives.
			queryPurchases();
			return;
		}
		boolean owned = false;
		// Pending purchases do not count as owned; a null list or any other response code reports
		// false.
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
			for (Purchase purchase : purchases) {
				if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
					continue;
				owned = true;
				// The store refunds a purchase that is not acknowledged.
				if (!purchase.isAcknowledged())
					billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
							.setPurchaseToken(purchase.getPurchaseToken()).build(), result -> { });
			}
		}
		// Both callbacks always receive the same value.
		listener.onPurchaseCompletedForAds(owned);
		listener.onPurchaseCompletedForChapter(owned);
	}

	public void stopBillingClient() {
		billingClient.endConnection();
	}
}
