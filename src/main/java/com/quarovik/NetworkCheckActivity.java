/*
 * Base activity that watches connectivity while it is in the foreground and, for users with no
 * purchase recorded, blocks the screen with a dialog when the network drops. onCreate builds the
 * receiver, onResume registers it for connectivity broadcasts and onPause unregisters it, so these
 * three calls must stay paired. Subclasses such as ChapterActivity get this behaviour by calling
 * super in each of them.
 */
package com.quarovik;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.util.ApplicationContextHolder;
import com.example.util.NetworkUtils;

public class NetworkCheckActivity extends AppCompatActivity {

    Dialog mDialog;
    ApplicationContextHolder myApp;
    BroadcastReceiver networkBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApp = ApplicationContextHolder.getAppInstance();
        networkBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(final Context context, Intent intent) {

                // The check runs only when getIAP() returns 0 and isPurchased() is false, so once
                // either purchase is recorded in PaidActivity no dialog appears.
                if (myApp.getIAP() == 0 & !myApp.isPurchased()) {
                    // If there is no network connection display dialog
                    if (!(NetworkUtils.isConnected(context))) {

                        // Any dialog still showing is dismissed before a new one is built, so
                        // mDialog tracks a single visible dialog; when the connection returns,
                        // that dialog is simply dismissed.
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        noInternetDialog(context);
                    } else {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                }
            }
        };

    }
    //No internet Dialog
    private void noInternetDialog(final Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_no_internet);
        // Not cancelable, so back presses and outside taps cannot close it; only one of the two
        // buttons does.
        mDialog.setCancelable(false);

        TextView buttonNo = mDialog.findViewById(R.id.buttonNo);
        TextView buttonYes = mDialog.findViewById(R.id.buttonYes);

        buttonNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // buttonNo opens the system settings screen so the user can turn on a connection.
                startActivity(new Intent( Settings.ACTION_SETTINGS ));
                mDialog.dismiss();
            }
        });

        buttonYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // buttonYes sends the user to PaidActivity, where a purchase removes the condition
                // that shows this dialog.
                Intent intent = new Intent(context, PaidActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                mDialog.dismiss();
            }
        });

        mDialog.show();

        // The width is set after show(), once the window exists, so the dialog stretches across
        // the screen.
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onResume() {
        super.onResume();


        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkBroadcastReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();

        unregisterReceiver(networkBroadcastReceiver);
    }
}
