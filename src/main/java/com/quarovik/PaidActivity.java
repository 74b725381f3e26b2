/*
 * Sells the full version or ad removal through InAppBillingClient and offers a rewarded video as
 * another way in. An isRemoveAd intent extra chooses which layout and feature list appear. The
 * buttons start a purchase or a video, and the billing client reports back through the two
 * InAppBillingClientListener callbacks, which record the result in ApplicationContextHolder. The
 * isUserClick flag ties those callbacks to a tap, so only a purchase started on this screen closes
 * it. The billing client is stopped in onDestroy.
 */
package com.quarovik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.adapter.FeatureAdapter;
import com.example.util.ApplicationContextHolder;
import com.example.util.InAppBillingClient;
import com.example.util.InAppBillingClientListener;
import com.example.util.PaidUtil;
import com.example.util.VideoAds;

import java.util.ArrayList;
import java.util.Arrays;

public class PaidActivity extends AppCompatActivity implements  InAppBillingClientListener {

    private ApplicationContextHolder AppC;
    TextView tvTitle, tvOr;
    ImageView imageClose;
    LinearLayout  lytRemoveAd;
    RecyclerView rvFeature;
    ArrayList<String> listFeature;
    FeatureAdapter featureAdapter;
    Button btnPurchase, btnWatch, btnRemoveAd;
    /**
     * True only when the caller passed the isRemoveAd extra as true; it selects the remove-ads
     * layout.
     */
    private boolean isRemoveAd = false;

    private InAppBillingClient inAppBillingClient;
    /**
     * Set once a purchase is started from a button. The callbacks finish the activity only while
     * it is true, so results that arrive without a tap leave the screen open.
     */
    private boolean isUserClick = false;
    LinearLayout lytContentBuy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paid);

        tvTitle = findViewById(R.id.tvTitle);
        tvOr = findViewById(R.id.textViewOr);
        btnPurchase = findViewById(R.id.button);
        btnWatch = findViewById(R.id.buttonWatch);
        imageClose = findViewById(R.id.imageClose);
        lytContentBuy = findViewById(R.id.lytContentBuy);
        lytRemoveAd = findViewById(R.id.lytRemoveAd);
        btnRemoveAd = findViewById(R.id.btnRemoveAd);
        rvFeature = findViewById(R.id.rvFeature);
        AppC = ApplicationContextHolder.getAppInstance();


        inAppBillingClient = new InAppBillingClient(this, this);



        Intent intent = getIntent();
        if (intent.hasExtra("isRemoveAd"))
            isRemoveAd = intent.getBooleanExtra("isRemoveAd", false);

        // In remove-ads mode the buy content is hidden and the features come from the
        // remove_ad_feature array; otherwise the full-version array is used and the buttons follow
        // the PaidUtil switches.
        if (isRemoveAd) {
            lytContentBuy.setVisibility(View.GONE);
            lytRemoveAd.setVisibility(View.VISIBLE);
            tvTitle.setText(getString(R.string.remove_ads_title));
            String[] stringArray = getResources().getStringArray(R.array.remove_ad_feature);
            listFeature = new ArrayList<>(Arrays.asList(stringArray));

        }
        else
        {

            String[] stringArray = getResources().getStringArray(R.array.full_version_feature);
            listFeature = new ArrayList<>(Arrays.asList(stringArray));

            btnPurchase.setVisibility(PaidUtil.IS_BUY_FULL_VERSION_IAP ? View.VISIBLE : View.GONE);
            btnWatch.setVisibility(PaidUtil.IS_VIDEO_AD ? View.VISIBLE : View.GONE);
            // The "or" label appears only when there are two offers to separate, that is when both
            // the video and the full-version purchase are enabled.
            tvOr.setVisibility(PaidUtil.IS_VIDEO_AD && PaidUtil.IS_BUY_FULL_VERSION_IAP ? View.VISIBLE : View.GONE);
        }


        featureAdapter = new FeatureAdapter(listFeature);
        rvFeature.setAdapter(featureAdapter);

        btnPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable(PaidActivity.this))
                {
                    // Without a connection no purchase is started and isUserClick stays false;
                    // only a toast is shown.
                    inAppBillingClient.makePurchase("nigerianconstitutionfreeid");
                    isUserClick = true;
                }
                else
                    Toast.makeText(PaidActivity.this, getString(R.string.internet_on), Toast.LENGTH_SHORT).show();


            }
        });

        btnRemoveAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable(PaidActivity.this))
                {
                    // The remove-ads button starts a purchase of the same product id as the
                    // full-version button.
                    inAppBillingClient.makePurchase("nigerianconstitutionfreeid");
                    isUserClick = true;
                }
                else
                    Toast.makeText(PaidActivity.this, getString(R.string.internet_on), Toast.LENGTH_SHORT).show();
            }
        });

        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A loaded video plays at once. Otherwise a new load is requested when a
                // connection is available, and a toast is shown when none is.
                if (VideoAds.isLoaded()) {
                    VideoAds.ShowVideoAds(PaidActivity.this);
                }
                else if (isNetworkAvailable(PaidActivity.this))
                {
                    VideoAds.LoadVideoAdsAgain(PaidActivity.this);
                }
                else
                    Toast.makeText(PaidActivity.this, getString(R.string.internet_on), Toast.LENGTH_SHORT).show();

            }
        });


    }


    @Override
    public void onPurchaseCompletedForAds(boolean valid) {
        if (valid) {
            // A valid result stores 1 through saveIAP and an invalid one stores 0;
            // NetworkCheckActivity shows its dialog only while getIAP() returns 0.
            AppC.saveIAP(1);
            if(isUserClick)
                finish();

        } else {

            AppC.saveIAP(0);
        }
    }

    @Override
    public void onPurchaseCompletedForChapter(boolean valid) {
        if (valid) {
            // A valid purchase unlocks paid chapters through isPurchased(), which ChapterActivity
            // checks on each tap. The toast and finish happen only for a purchase the user started
            // here.
            AppC.setIsPurchased(true);
            if(isUserClick) {
                Toast.makeText(this, "successful purchase", Toast.LENGTH_SHORT).show();
                finish();
            }

        } else {
            // fall back to the video-ad unlock state
            AppC.setIsPurchased(AppC.isVideoAds());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The billing client created in onCreate is stopped when the screen is destroyed.
        inAppBillingClient.stopBillingClient();
    }

    public static boolean isNetworkAvailable(final Activity activity) {

        final ConnectivityManager connectivityManager = ((ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        if (connectivityManager != null) {
            // Returns true as soon as any network reports CONNECTED; a missing connectivity
            // service or a null list gives false.
            final NetworkInfo[] netInfoAr = connectivityManager.getAllNetworkInfo();
            if (netInfoAr != null) {
                for (final NetworkInfo netInf : netInfoAr) {
                    if (netInf.getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }
        return false;
    }

}
