package com.quarovik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.example.util.AdsConstant;
import com.example.util.ApplicationContextHolder;
import com.google.android.gms.ads.MobileAds;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Shared setup: the app's static state back to a fresh start, and helpers to drive the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class ReaderTest {
	protected ApplicationContextHolder app;

	@Before
	public void freshStart() {
		app = ApplicationContextHolder.getAppInstance();
		AdsConstant.ISSEARCH = false;
		AdsConstant.ISSEARCHSINGLE = false;
		MobileAds.setFillForTest(false);
		BillingClient.setSellingForTest(false);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, null);
	}

	/** The next activity that the app started, or null. */
	protected Intent started() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** Starts the activity that an app intent names, as Android would. */
	protected static Activity follow(Intent intent) throws ClassNotFoundException {
		return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	protected static String title(MainActivity main) {
		return main.txttitle.getText().toString();
	}

	/** The HTML that the current page's WebView was given. */
	protected static String page(MainActivity main) {
		idle();
		View page = main.content_pager.findViewWithTag("myview" + main.content_pager.getCurrentItem());
		return shadowOf((WebView) page.findViewById(R.id.content_web)).getLastLoadDataWithBaseURL().data;
	}
}
