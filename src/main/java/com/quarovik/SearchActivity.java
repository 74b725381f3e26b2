/*
 * Runs a text search over chapters, either across all of them or within chapters the user ticks,
 * and opens a chosen hit in MainActivity. The radio group picks the mode by child index.
 * makeSearch either starts SearchAllChapter or opens a multi-choice dialog whose ticked chapters
 * become the ids passed to SearchOnly. Both tasks query DataBaseHelper on a worker thread into the
 * chapter and sub-chapter lists, then merge them into arrayofSearch, which backs a new
 * SearchAdapter. A row click checks whether the owning chapter is paid; nextActivity then records
 * the search in AdsConstant and starts MainActivity with a position.
 */
package com.quarovik;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.example.adapter.SearchAdapter;
import com.example.db.DataBaseHelper;
import com.example.item.ItemChapter;
import com.example.util.AdsConstant;
import com.example.util.ApplicationContextHolder;
import com.example.util.PaidUtil;
import com.example.util.PopUpAds;
import com.example.util.PopUpAdsSearchClick;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends NetworkCheckActivity {
    String search;
    ListView lsv_search;
    SearchAdapter adapter;
    /**
     * Chapter-level hits from the last query; the tasks reassign it.
     */
    List<ItemChapter> arrayofSearchChapter;
    /**
     * Sub-chapter hits from the last query.
     */
    List<ItemChapter> arrayofSearchSubChapter;
    /**
     * Chapter list whose order matches items, so dialog index i maps back to
     * arrayofCategory.get(i).
     */
    List<ItemChapter> arrayofCategory;
    /**
     * Merged results backing the list view; row positions index into it.
     */
    List<ItemChapter> arrayofSearch;
    RadioGroup rSearchGroup;
    EditText edt_search;
    ImageView ivClear;
    ImageView ivSearch;
    DataBaseHelper db;

    ItemChapter objBean;

    private ApplicationContextHolder AppC;

    //////////////// Multi-Selected data ///////

    ArrayList<String> itemList;
    /**
     * items holds chapter titles for the dialog; ids holds the chapter ids chosen for SearchOnly.
     */
    String[] items, ids;
    /**
     * itemsChecked records each toggle the dialog reports; clicked is the checked-state array
     * handed to the dialog.
     */
    boolean[] itemsChecked;
    boolean[] clicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppC = ApplicationContextHolder.getAppInstance();

        // A night value of 1 selects the dark layout here and the dark row layout in the search
        // tasks.
        if (AppC.getNight() == 1) {

            setContentView(R.layout.activity_search_n);

        } else {
            setContentView(R.layout.activity_search);
        }

        PopUpAds.LoadInterstitialAds(getApplicationContext());
        // A separate interstitial loader is used for result clicks, distinct from the one shown on
        // back.
        PopUpAdsSearchClick.LoadInterstitialAds(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Search");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);



        lsv_search = findViewById(R.id.lsv_chapter);
        rSearchGroup = findViewById(R.id.radioGroup1);
        edt_search = findViewById(R.id.edt_search);
        ivClear = findViewById(R.id.search_cancel_btn);
        ivSearch = findViewById(R.id.ivSearch);

        arrayofSearch = new ArrayList<ItemChapter>();
        arrayofSearchChapter = new ArrayList<ItemChapter>();
        arrayofSearchSubChapter = new ArrayList<ItemChapter>();
        arrayofCategory = new ArrayList<ItemChapter>();

        itemList = new ArrayList<>();
        items = new String[itemList.size()];

        db = new DataBaseHelper(getApplicationContext());
        arrayofCategory = db.getChapter();

        for (int i = 0; i < arrayofCategory.size(); i++) {
            objBean = arrayofCategory.get(i);
            itemList.add(objBean.getTitle());
            // toArray reuses items only when it is large enough, so this returns a new array as
            // titles are added; after the loop it holds every title, or stays empty if there are
            // no chapters.
            items = itemList.toArray(items);
        }

        // Both arrays are sized to the title count so dialog indexes stay in range.
        itemsChecked = new boolean[items.length];
        clicked = new boolean[items.length];

        rSearchGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                View radioButton = findViewById(checkedId);
                // The mode is taken from the button's position in the group, not its id: the first
                // button gives 0 (all chapters) and the second gives 1 (chosen chapters).
                int indx = rSearchGroup.indexOfChild(radioButton);

                // Choosing the second button opens the chapter picker at once.
                makeSearch(indx);

            }
        });

        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Masks out the IME option flags so only the action part is compared.
                if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {

                    if (edt_search.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(SearchActivity.this, "Please Enter Search", Toast.LENGTH_SHORT).show();
                    } else {
                        // With no button checked the id is -1, findViewById returns null, the
                        // index is -1 and makeSearch does nothing.
                        int radioButtonID = rSearchGroup.getCheckedRadioButtonId();
                        View radioButton = findViewById(radioButtonID);
                        int indx = rSearchGroup.indexOfChild(radioButton);
                        makeSearch(indx);
                    }

                }
                // Returning false leaves the key event unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });

        lsv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                objBean = arrayofSearch.get(position);
                // A row with "0" in isSubChapter is a top-level chapter; otherwise that field
                // holds the parent chapter id, and the paid check uses the parent.
                String chapterID = objBean.getisSubChapter().equals("0") ? objBean.getId() : objBean.getisSubChapter();

                if (PaidUtil.isChapterIsPaid(chapterID)) {
                    if (ApplicationContextHolder.getAppInstance().isPurchased()) {
                        nextActivity();
                    } else {
                        Intent intent = new Intent(SearchActivity.this, PaidActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }

                } else {
                    nextActivity();
                }

                // The ad request is made after every result click, whichever path was taken.
                PopUpAdsSearchClick.ShowInterstitialAds(SearchActivity.this);

            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_search.setText("");
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same mode lookup as the keyboard action, but the text check is left to
                // makeSearch.
                int radioButtonID = rSearchGroup.getCheckedRadioButtonId();
                View radioButton = findViewById(radioButtonID);
                int indx = rSearchGroup.indexOfChild(radioButton);

                makeSearch(indx);
            }
        });

    }

    /**
     * An empty query is rejected before any work starts. Old results are cleared and the adapter
     * is notified first, so stale rows vanish while the new query runs.
     */
    private void makeSearch(int indx) {
        if (indx == 0) {
            search = edt_search.getText().toString();
            if (search.length() > 0) {
                arrayofSearch.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                arrayofSearchChapter.clear();
                arrayofSearchSubChapter.clear();
                SearchAllChapter();
            } else {
                Toast.makeText(SearchActivity.this, "Please Enter Search",
                        Toast.LENGTH_SHORT).show();
            }

        } else if (indx == 1) {

            AlertDialog.Builder builder = new AlertDialog.Builder(
                    SearchActivity.this);
            builder.setTitle("Select Chapter");


            // The listener keeps itemsChecked in step with the ticks, and the positive button
            // reads it.
            builder.setMultiChoiceItems(items, clicked, new DialogInterface.OnMultiChoiceClickListener() {
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                    // Update the current focused item's checked status
                    itemsChecked[which] = isChecked;
                }

            });

            // Set the positive/yes button click listener
            builder.setPositiveButton("Search",

                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            ArrayList<String> idsList = new ArrayList<>();
                            // Starts as an empty array so an empty selection leaves ids with
                            // length 0.
                            ids = new String[idsList.size()];

                            for (int i = 0; i < items.length; i++) {

                                if (itemsChecked[i]) {

                                    ItemChapter objectbean = arrayofCategory.get(i);

                                    idsList.add(objectbean.getId());

                                }

                            }

                            for (int i = 0; i < idsList.size(); i++) {
                                // The same full copy is made on each pass; once the loop ends, ids
                                // holds every ticked chapter id. For example, ticking the first
                                // and third titles gives an ids array of length 2.
                                ids = idsList.toArray(ids);

                            }

                            // The chapter check comes before the text check, so an empty selection
                            // gets its own message even when the text is empty.
                            if (ids.length > 0) {

                                search = edt_search.getText().toString();

                                if (search.length() > 0) {
                                    arrayofSearch.clear();
                                    if (adapter != null)
                                        adapter.notifyDataSetChanged();
                                    arrayofSearchChapter.clear();
                                    arrayofSearchSubChapter.clear();
                                    SearchOnly();
                                } else {
                                    Toast.makeText(SearchActivity.this, "Please Enter Search",
                                            Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(SearchActivity.this, "Please Select atleast one chapter",
                                        Toast.LENGTH_SHORT).show();
                            }


                        }
                    });

            AlertDialog dialog = builder.create();
            dialog.show();

        }
    }

    private void nextActivity() {

        // Stores the search flag and term in AdsConstant static fields before leaving.
        AdsConstant.ISSEARCH = true;
        AdsConstant.SEARCH = search;

        if (objBean.getisSubChapter().equals("0")) {

            Intent intent = new Intent(SearchActivity.this, MainActivity.class);
            intent.putExtra("subchapter", "no");

            // For a top-level chapter the id is parsed as the position.
            intent.putExtra("position", Integer.parseInt(objBean.getId()));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } else {
            // The lookup key joins the parent id and the row id as strings: parent "3" and row
            // "12" give "312", which getChapterByPosition turns into a list position.
            String id = objBean.getisSubChapter() + objBean.getId();
            int position = db.getChapterByPosition(id);
            Intent intent = new Intent(SearchActivity.this, MainActivity.class);
            intent.putExtra("subchapter", "yes");
            intent.putExtra("position", position);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            onBackPressed();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Searches every chapter. Both queries run on the worker thread, and the merge and adapter
     * update happen on the main thread.
     */
    private void SearchAllChapter() {

        @SuppressLint("StaticFieldLeak")
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            ProgressDialog pDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pDialog = new ProgressDialog(SearchActivity.this);
                pDialog.setMessage("Loading...");
                pDialog.setCancelable(false);
                pDialog.show();

            }

            @Override
            protected Void doInBackground(Void... params) {

                // Reassigns the fields from the worker thread, which is why makeSearch's clear()
                // calls do not affect these results.
                arrayofSearchChapter = db.getSearchChapter(search);
                arrayofSearchSubChapter = db.getSearch(search);

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();

                // Chapter-level hits are listed before sub-chapter hits.
                arrayofSearch.addAll(arrayofSearchChapter);
                arrayofSearch.addAll(arrayofSearchSubChapter);

                if (arrayofSearch.size() != 0) {

                    // Marks this result set as unfiltered by chapter.
                    AdsConstant.ISSEARCHSINGLE = false;

                    // The query text is passed to the adapter along with the merged list.
                    adapter = new SearchAdapter(SearchActivity.this,
                            (AppC.getNight() == 1 ? R.layout.row_search_n : R.layout.row_search), arrayofSearch, search);

                    lsv_search.setAdapter(adapter);

                } else {
                    Toast.makeText(SearchActivity.this, "Search not found",
                            Toast.LENGTH_SHORT).show();
                }

            }

        };

        task.execute();
    }

    /**
     * Same flow as SearchAllChapter, but restricted to the chapter ids in ids.
     */
    private void SearchOnly() {

        @SuppressLint("StaticFieldLeak")
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            ProgressDialog pDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pDialog = new ProgressDialog(SearchActivity.this);
                pDialog.setMessage("Loading...");
                pDialog.setCancelable(false);
                pDialog.show();

            }

            @Override
            protected Void doInBackground(Void... params) {

                // ids is read here as it stood when the task started; a later dialog confirmation
                // replaces the field.
                arrayofSearchChapter = db.getSearchChapterOnly(search, ids);
                arrayofSearchSubChapter = db.getSearchOnly(search, ids);

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();

                arrayofSearch.addAll(arrayofSearchChapter);
                arrayofSearch.addAll(arrayofSearchSubChapter);

                if (arrayofSearch.size() != 0) {

                    // Marks the results as filtered and publishes the chosen chapter ids alongside
                    // the flag.
                    AdsConstant.ISSEARCHSINGLE = true;
                    AdsConstant.SINGLEIDS = ids;

                    adapter = new SearchAdapter(SearchActivity.this,
                            (AppC.getNight() == 1 ? R.layout.row_search_n : R.layout.row_search), arrayofSearch, search);

                    lsv_search.setAdapter(adapter);

                } else {

                    Toast.makeText(SearchActivity.this, "Search not found",
                            Toast.LENGTH_SHORT).show();
                }

            }

        };
        task.execute();

    }

    @Override
    public void onBackPressed() {
        // The interstitial is requested after the back navigation begins.
        super.onBackPressed();
        PopUpAds.ShowInterstitialAds(this);

    }

}
