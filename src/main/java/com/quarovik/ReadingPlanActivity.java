/*
 * Shows the chapters returned by getReadingPlan as checkable rows and tracks how much of the
 * reading plan is finished, as a percentage. Each resume runs the getReadingPlan task, which loads
 * the row list and the already-marked chapters from DataBaseHelper; setAdapter then ticks the
 * marked rows. A row click writes the mark to the database, moves finished by one share, saves it
 * in the preferences and refreshes the label and progress bar. Chapters that PaidUtil reports as
 * paid send users who have not purchased to PaidActivity instead. The delete menu resets the
 * preference, the database and the lists, then reloads.
 */
package com.quarovik;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.example.adapter.ReadingPlanAdapter;
import com.example.db.DataBaseHelper;
import com.example.item.ItemChapter;
import com.example.util.ApplicationContextHolder;
import com.example.util.PaidUtil;
import com.example.util.PopUpAds;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class ReadingPlanActivity extends NetworkCheckActivity {

    ListView lsv_plan;
    /**
     * Rows currently bound to the adapter; each load replaces it, and click positions index into
     * it.
     */
    ArrayList<ItemChapter> mReadingList;
    /**
     * Chapters already marked in the database, used by setAdapter to restore ticks.
     */
    ArrayList<ItemChapter> mReadingListSelected;
    DataBaseHelper dataBaseHelper;
    ReadingPlanAdapter mAdapter;
    ProgressBar bar;
    ApplicationContextHolder preferences;
    TextView txt_percentage;
    /**
     * Row most recently clicked.
     */
    ItemChapter objBean;

    /**
     * share is one chapter's share in percent, finished is the finished percentage, and total is
     * the chapter count from the database.
     */
    float share, finished, total;
    /**
     * Shared by the load task and onDestroy so the dialog can be dismissed from either.
     */
    ProgressDialog pDialog;
    // Fixed symbols so the formatted value can be parsed back with Float.valueOf
    DecimalFormat decimalFormat = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_plan);

        PopUpAds.LoadInterstitialAds(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(getString(R.string.menu_reading_plan));

        preferences = ApplicationContextHolder.getAppInstance();

        bar = findViewById(R.id.progressBar);
        txt_percentage = findViewById(R.id.txt_percentage);
        lsv_plan = findViewById(R.id.listView);

        mReadingList = new ArrayList<>();
        mReadingListSelected = new ArrayList<>();

        dataBaseHelper = new DataBaseHelper(getApplicationContext());

        // Read once here; share is derived from it and is not recomputed when the list reloads.
        total = dataBaseHelper.getTotal();
        // Percentage that one chapter adds to the plan, rounded up so that all chapters reach 100
        decimalFormat.setRoundingMode(RoundingMode.CEILING);
        // total is a float, so this is float division. For example, with 30 chapters 100/30 =
        // 3.3333…, which CEILING formats as "3.334" and parses back as 3.334.
        share = Float.valueOf(decimalFormat.format((100 / total)));
        // Restored from preferences rather than counted from the database, so every change below
        // must also be saved with setReadingPlan.
        finished = preferences.getReadingPlan();

        // Formatted with the default locale, so the decimal separator may differ from the parsing
        // format above; this text is for display only.
        String strDouble2 = String.format("%.2f", finished);

        txt_percentage.setText("Finished: " + strDouble2 + " %");
        // The cast truncates, so 66.7 shows as 66.
        bar.setProgress((int) finished);
        // Checked at once so that opening a plan that is already complete shows the toast.
        progress();

        lsv_plan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes mReadingList, the same list the adapter was built from.
                objBean = mReadingList.get(position);
                CheckedTextView ch = (CheckedTextView) view;

                if (PaidUtil.isChapterIsPaid(objBean.getId())) {
                    if (preferences.isPurchased()) {

                        // In multiple-choice mode the ListView toggles the row before calling this
                        // listener, so isChecked already holds the new state.
                        if (ch.isChecked()) {
                            dataBaseHelper.addReadingPlan(objBean.getId());
                            // With share 3.334, finished goes from 10.002 to 13.336.
                            finished = finished + share;
                        } else {
                            dataBaseHelper.removeReadingPlan(objBean.getId());
                            finished = finished - share;
                        }

                        String strDouble = String.format("%.2f", finished);

                        // Saved before the UI update so the value survives even if the screen is
                        // closed now.
                        preferences.setReadingPlan(finished);
                        txt_percentage.setText("Finished: " + strDouble + " %");
                        bar.setProgress((int) (finished));
                        progress();
                    } else {
                        // Clears both the row view and the ListView's own checked record, because
                        // the list reapplies its record when rows are redrawn; finished is left
                        // unchanged since nothing was stored.
                        ch.setChecked(false);
                        lsv_plan.setItemChecked(position, false);
                        Intent intent = new Intent(ReadingPlanActivity.this, PaidActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }

                } else {
                    
                    // Free chapters follow the same add/remove bookkeeping with no purchase check.
                    if (ch.isChecked()) {
                        dataBaseHelper.addReadingPlan(objBean.getId());
                        finished = finished + share;
                    } else {
                        dataBaseHelper.removeReadingPlan(objBean.getId());
                        finished = finished - share;
                    }

                    String strDouble = String.format("%.2f", finished);

                    preferences.setReadingPlan(finished);
                    txt_percentage.setText("Finished: " + strDouble + " %");
                    bar.setProgress((int) (finished));
                    progress();
                }

            }
        });

    }

    /**
     * A new adapter is built on each load, then rows whose id appears in mReadingListSelected are
     * ticked. For example, if the selected ids are 4 and 9, the rows holding ids 4 and 9 are
     * checked and the rest stay clear.
     */
    private void setAdapter() {

        mAdapter = new ReadingPlanAdapter(ReadingPlanActivity.this, R.layout.row_reading_plan, mReadingList);
        lsv_plan.setAdapter(mAdapter);

        // Each row keeps its own checked state.
        lsv_plan.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Keeps the row itself clickable so onItemClick fires instead of a focusable child taking
        // the touch.
        lsv_plan.setItemsCanFocus(false);

        if (mReadingListSelected.size() > 0) {
            for (int i = 0; i < mReadingList.size(); i++) {
                for (int j = 0; j < mReadingListSelected.size(); j++) {
                    if (mReadingListSelected.get(j).getId().equals(
                            mReadingList.get(i).getId())) {
                        lsv_plan.setItemChecked(i, true);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The interstitial is requested after the back navigation has started.
        PopUpAds.ShowInterstitialAds(ReadingPlanActivity.this);

    }

    /**
     * Shows the completion toast when the bar reads exactly 100; the bar holds the truncated value
     * of finished.
     */
    public void progress() {
        if (bar.getProgress() == 100) {

            Toast.makeText(ReadingPlanActivity.this, getResources().getString(R.string.reading_plan_6), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_reading_plan, menu);

        // Icons are tinted only when getNight() returns 0.
        if (ApplicationContextHolder.getAppInstance().getNight() == 0) {
            applyMenu(menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int i = item.getItemId();

        if (i == R.id.menu_delete) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.reading_plan_4))
                    .setMessage(getString(R.string.reading_plan_5))

                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Resets every copy of the progress (preference, lists, label, field,
                            // bar, database) before reloading, so none of them keeps the old
                            // value.
                            preferences.setReadingPlan(0);
                            mReadingList.clear();
                            mReadingListSelected.clear();
                            txt_percentage.setText("Finished: 0.00 %");
                            finished = 0;
                            bar.setProgress(0);
                            dataBaseHelper.removeReadingPlanAll();
                            // Reloads so the rows are rebuilt with no ticks.
                            new getReadingPlan().execute();
                        }
                    })
                    .setNegativeButton(
                            android.R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .show();
        } else if (i == android.R.id.home) {
            onBackPressed();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Recolours each menu icon with grey_note using SRC_IN, which keeps the icon's shape but fills
     * it with that colour; items without an icon are skipped.
     */
    public void applyMenu(Menu menuToApply) {
        MenuItem item;
        for (int i = 0; i < menuToApply.size(); i++) {
            item = menuToApply.getItem(i);

            Drawable drawable = item.getIcon();
            if (drawable != null) {

                drawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.grey_note), PorterDuff.Mode.SRC_IN));
                item.setIcon(drawable);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the list reflects
        // database changes made on other screens.
        new getReadingPlan().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so a dialog from an unfinished load does not stay attached to the
        // destroyed window.
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    /**
     * Loads the plan off the main thread behind a modal dialog, then hands the result to
     * setAdapter on the main thread.
     */
    private class getReadingPlan extends AsyncTask<Void, Void, ArrayList<ItemChapter>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ReadingPlanActivity.this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected ArrayList<ItemChapter> doInBackground(Void... x) {

            // Assigned from the worker thread and read in setAdapter after onPostExecute.
            mReadingListSelected = dataBaseHelper.getReadingPlanSelected();

            return dataBaseHelper.getReadingPlan();
        }

        @Override
        protected void onPostExecute(ArrayList<ItemChapter> result) {
            super.onPostExecute(result);
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // Replacing the list keeps click positions aligned with the new adapter.
            mReadingList = result;
            setAdapter();

        }

    }
}
