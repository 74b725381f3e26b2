/*
 * Shows a banner ad next to a separator view and hides both when the stored IAP flag is 1, when no
 * network is reported, or when the ad fails to load. Settings come from the
 * ApplicationContextHolder singleton, and the personalization choice comes from GDPRChecker. The
 * banner is set up and requested in onActivityCreated, then paused, resumed and destroyed along
 * with the fragment. On a configuration change the AdView is replaced by a new one with an
 * adaptive size for the current screen width, and the same checks and request are run again.
 */
package com.example.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.quarovik.PaidActivity;
import com.quarovik.R;

public class AdFragment extends Fragment {
    ApplicationContextHolder AppC;
    /**
     * Replaced by a new instance in onConfigurationChanged, so any other reference to the old
     * banner goes stale after a rotation.
     */
    private AdView mAdView;
    /**
     * Separator whose color follows the night setting; every branch that hides the banner hides it
     * too.
     */
    View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout must contain the ids adView and view, which onActivityCreated looks
        // up.
        return inflater.inflate(R.layout.fragment_ad, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are found here rather than in onCreateView because getView() returns the inflated
        // hierarchy only after onCreateView has returned.
        AppC = ApplicationContextHolder.getAppInstance();

        mAdView = getView().findViewById(R.id.adView);
        view = getView().findViewById(R.id.view);
        // A night value of 1 gives a white separator; any other value, including the default 0,
        // gives black.
        if (AppC.getNight() == 1) {
            view.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            view.setBackgroundColor(getResources().getColor(R.color.black));
        }
        // Hiding only changes visibility; unless the IAP flag is 1, the ad request below is still
        // sent.
        if (!PaidActivity.isNetworkAvailable(getActivity())) {
            mAdView.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }

        // On a failed load both views collapse so no empty band is left; the other callbacks only
        // delegate to the base class.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                mAdView.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });

        // An IAP flag of 1 skips the request entirely, so no ad traffic happens for that user.
        if (AppC.getIAP() == 1) {
            mAdView.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        } else {
            AdRequest.Builder request= new AdRequest.Builder();
            // For non-personalized consent the extra "npa" = "1" is passed through the AdMob
            // adapter; otherwise a plain request is built.
            if (GDPRChecker.getRequest() == GDPRChecker.Request.NON_PERSONALIZED) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                request.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }
            mAdView.loadAd(request.build());
        }
    }

    @Override
    public void onPause() {
        // mAdView is assigned only in onActivityCreated, so the null checks let these callbacks
        // run even if that never happened.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
    /**
     * Rebuilds the banner rather than resizing it, because the adaptive size is fixed when an
     * AdView is created and must match the new width.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The old layout params are captured before removal so the replacement keeps the same
        // position; the cast requires the parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAdView.getLayoutParams();
        RelativeLayout parent = (RelativeLayout) mAdView.getParent();
        parent.removeView(mAdView);
        mAdView.destroy();
        mAdView = new AdView(getActivity());
        // The width is in dp; for example, a 1080 px wide screen at density 2.75 gives 392.7,
        // which is truncated to 392.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), getAdsWidth(requireActivity()));
        mAdView.setAdSize(adSize);
        mAdView.setAdUnitId(getActivity().getString(R.string.admob_publisher_id));
        // The same id is reused so layout rules and later findViewById calls that refer to
        // R.id.adView still resolve.
        mAdView.setId(R.id.adView);
        mAdView.setLayoutParams(params);
        parent.addView(mAdView);
        // Undoes a hide left over from an earlier failed load before the network and IAP checks
        // decide again.
        view.setVisibility(View.VISIBLE);
        if (!PaidActivity.isNetworkAvailable(getActivity())) {
            mAdView.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                mAdView.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });

        if (AppC.getIAP() == 1) {
            mAdView.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        } else {
            AdRequest.Builder request= new AdRequest.Builder();
            if (GDPRChecker.getRequest() == GDPRChecker.Request.NON_PERSONALIZED) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                request.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }
            mAdView.loadAd(request.build());
        }

    }

    private static int getAdsWidth(Activity ac) {
        Display display = ac.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts pixels to dp, for example 720 px at density 2.0 gives 360; the cast truncates
        // any fraction.
        return (int) (widthPixels / density);
    }
}
