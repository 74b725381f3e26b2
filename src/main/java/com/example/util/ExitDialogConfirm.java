/*
 * Asks the user to confirm exiting and closes the owning activity on "yes". When the IAP flag is
 * not 1, the dialog loads its own banner and tells the registered listener to hide the host's ad
 * while it is showing and to restore it after dismissal. The dialog is shown from its constructor,
 * so all of its views are set up during construction.
 */
package com.example.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.quarovik.R;

public class ExitDialogConfirm extends Dialog {
    ExitDialogListener exitDialogListener;
    Activity mActivity;
    AdView adView;
    /**
     * Read once in onCreate; it decides whether the banner loads and whether the show and dismiss
     * callbacks notify the listener.
     */
    boolean isAdPurchased = false;

    public ExitDialogConfirm(Activity activity) {
        super(activity);
        this.mActivity = activity;
        // Calling show() here runs onCreate before the constructor returns, so
        // setOnExitDialogListener is always called after the layout is built.
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit);
        // Stretches the dialog to full width while its height wraps its content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        TextView tvNo = findViewById(R.id.buttonNo);
        TextView tvYes = findViewById(R.id.buttonYes);
        LinearLayout adLayout = findViewById(R.id.adLayout);
        View viewLine = findViewById(R.id.view);
        adView = findViewById(R.id.adView);
        isAdPurchased = ApplicationContextHolder.getAppInstance().getIAP() == 1;
        // When ads are removed, the ad container and the divider line collapse and no request is
        // made.
        if (isAdPurchased) {
            adLayout.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    // A failed load collapses the container and the line so the dialog does not
                    // keep a blank space.
                    adLayout.setVisibility(View.GONE);
                    viewLine.setVisibility(View.GONE);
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
        }
        tvNo.setOnClickListener(v -> {
            dismiss();
        });
        tvYes.setOnClickListener(v -> {
            dismiss();
            // Dismisses first, then finishes the activity that was passed to the constructor.
            mActivity.finish();
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs for every dismissal, including the back button and touches outside, so the
                // host's ad comes back however the dialog closes.
                if (!isAdPurchased) {
                    exitDialogListener.onAdVisibility(true);
                }
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (!isAdPurchased) {
                    // When ads are enabled, both callbacks call the listener directly, so one must
                    // be registered with setOnExitDialogListener.
                    exitDialogListener.onAdVisibility(false);
                }
            }
        });
    }

    public void setOnExitDialogListener(ExitDialogListener exitDialogListener) {
        this.exitDialogListener = exitDialogListener;
    }

    /**
     * onAdVisibility(false) is sent when the dialog appears and true when it goes away.
     */
    public interface ExitDialogListener {
        void onAdVisibility(boolean isVisible);
    }
}
