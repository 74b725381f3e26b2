package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing Library's Purchase (see BillingClient): always a completed purchase.
 */
public class Purchase {
	private final String purchaseToken;
	boolean acknowledged;

	Purchase(String purchaseToken) {
		this.purchaseToken = purchaseToken;
	}

	public int getPurchaseState() {
		return PurchaseState.PURCHASED;
	}

	public boolean isAcknowledged() {
		return acknowledged;
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}

	public @interface PurchaseState {
		int PURCHASED = 1;
	}
}
