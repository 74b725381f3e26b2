package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Play Billing Library's BillingClient (not the library; see README). There is no
 * store here: nothing is owned and a purchase flow answers BILLING_UNAVAILABLE, until a test's own
 * call to setSellingForTest lets the flow buy. Answers arrive on the main thread, as the store's do.
 */
public class BillingClient {
	private static boolean selling;
	/** Owned purchases by product id, kept for the process as the store keeps them for the user. */
	private static final Map<String, Purchase> owned = new HashMap<>();

	private final PurchasesUpdatedListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean connected;

	private BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	/** For tests only: whether a purchase flow buys from now on; either way nothing is owned after. */
	public static void setSellingForTest(boolean sells) {
		selling = sells;
		owned.clear();
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public void startConnection(BillingClientStateListener stateListener) {
		connected = true;
		post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
	}

	public void endConnection() {
		connected = false;
	}

	public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
		List<Purchase> purchases = new ArrayList<>(owned.values());
		post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases));
	}

	public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
		List<SkuDetails> details = new ArrayList<>();
		for (String sku : params.getSkusList())
			details.add(new SkuDetails(sku));
		post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
	}

	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		String sku = params.getSkuDetails().getSku();
		if (owned.containsKey(sku))
			return new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED);
		if (!selling)
			return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE);
		Purchase purchase = new Purchase(sku + "-token");
		owned.put(sku, purchase);
		post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase)));
		return new BillingResult(BillingResponseCode.OK);
	}

	public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
		for (Purchase purchase : owned.values()) {
			if (purchase.getPurchaseToken().equals(params.getPurchaseToken()))
				purchase.acknowledged = true;
		}
		post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK)));
	}

	/** Nothing arrives once the connection has ended. */
	private void post(Runnable answer) {
		handler.post(() -> {
			if (connected)
				answer.run();
		});
	}

	public static class Builder {
		private PurchasesUpdatedListener listener;

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder enablePendingPurchases() {
			return this;
		}

		public BillingClient build() {
			return new BillingClient(listener);
		}
	}

	public @interface BillingResponseCode {
		int OK = 0;
		int BILLING_UNAVAILABLE = 3;
		int ITEM_ALREADY_OWNED = 7;
	}

	public @interface SkuType {
		String INAPP = "inapp";
	}
}
