/*
 * Robolectric tests of the purchase screen, the rewarded video, the no-internet dialog and the
 * exit dialog. Billing and ad fill are switched on through test setters, so a test sees the
 * failing path before the successful one.
 */
package com.quarovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.example.item.Item_Drawer;
import com.example.util.ExitDialogConfirm;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PaidAdsTest extends ReaderTest {

	/**
	 * Counts the feature rows in PaidActivity's RecyclerView: three when the screen is reached
	 * from a paid page and two for removing ads.
	 */
	private static int features(PaidActivity paid) {
		return ((RecyclerView) paid.findViewById(R.id.rvFeature)).getAdapter().getItemCount();
	}

	@Test
	public void purchaseUnlocksPaidPageAndRemovesAds() {
		app.saveLastPosition(4);
		MainActivity main = start(MainActivity.class);
		View banner = main.findViewById(R.id.adView);
		assertEquals(View.GONE, banner.getVisibility());
		ListView drawer = main.findViewById(R.id.left_drawer);
		// A free user's drawer starts with category 1. After a purchase it starts with category 2.
		assertEquals(1, ((Item_Drawer) drawer.getAdapter().getItem(0)).getCategoryId());
		main.img_next.performClick();
		PaidActivity paid = start(PaidActivity.class, started());
		assertEquals(3, features(paid));

		// Until selling is enabled, a purchase tap leaves the app without a purchase and
		// PaidActivity open. Once selling is enabled, the tap finishes the screen, records the
		// purchase and stores IAP 1.
		paid.btnPurchase.performClick();
		idle();
		assertFalse(app.isPurchased());
		assertFalse(paid.isFinishing());

		BillingClient.setSellingForTest(true);
		paid.btnPurchase.performClick();
		idle();
		assertTrue(paid.isFinishing());
		assertTrue(app.isPurchased());
		assertEquals(1, app.getIAP());

		// The same MainActivity can now step onto paid page 5, and a new start keeps the purchased
		// state.
		main.img_next.performClick();
		assertEquals("The Lamp", title(main));
		main = start(MainActivity.class);
		drawer = main.findViewById(R.id.left_drawer);
		assertEquals(2, ((Item_Drawer) drawer.getAdapter().getItem(0)).getCategoryId());
		assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
		assertTrue(app.isPurchased());
	}

	@Test
	public void removeAdsListsItsFeatures() {
		PaidActivity paid = start(PaidActivity.class, new Intent(app, PaidActivity.class).putExtra("isRemoveAd", true));
		assertEquals(2, features(paid));
		assertEquals("Remove ads", paid.tvTitle.getText().toString());
		assertEquals(View.VISIBLE, paid.findViewById(R.id.lytRemoveAd).getVisibility());
	}

	@Test
	public void watchedVideoUnlocksOnlyWhenOneFills() {
		PaidActivity paid = start(PaidActivity.class);
		// With no fill, the first tap only requests a video and shows the loading toast, and the
		// later tap still finds none, so nothing unlocks. With fill, one tap loads a video, the
		// next shows it, and the reward sets both the purchase and the video flag.
		paid.btnWatch.performClick();
		idle();
		assertEquals("The video is loading, tap again in a moment", ShadowToast.getTextOfLatestToast());
		paid.btnWatch.performClick();
		idle();
		assertFalse(app.isPurchased());

		MobileAds.setFillForTest(true);
		paid.btnWatch.performClick();
		idle();
		paid.btnWatch.performClick();
		assertTrue(app.isPurchased() && app.isVideoAds());
	}

	@Test
	public void offlineFreeUserGetsNoInternetDialogAndPurchaseSaysSo() {
		MainActivity main = start(MainActivity.class);
		// Removing the active network and sending the connectivity broadcast shows a dialog to the
		// free user. Its yes button opens PaidActivity.
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.buttonYes).performClick();
		assertEquals(PaidActivity.class.getName(), started().getComponent().getClassName());

		// With every network cleared, a purchase tap only shows the toast asking to turn on the
		// internet.
		shadowOf(connectivity).clearAllNetworks();
		PaidActivity paid = start(PaidActivity.class);
		paid.btnPurchase.performClick();
		assertEquals("Please turn on the internet", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitDialogNoKeepsTheAppAndYesClosesIt() {
		MainActivity main = start(MainActivity.class);
		// Back shows ExitDialogConfirm instead of closing the activity. No dismisses the dialog
		// and keeps the activity, and yes finishes it.
		main.onBackPressed();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ExitDialogConfirm);
		dialog.findViewById(R.id.buttonNo).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		main.onBackPressed();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonYes).performClick();
		assertTrue(main.isFinishing());
	}
}
