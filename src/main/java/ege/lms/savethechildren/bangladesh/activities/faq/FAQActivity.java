/*
 * Shows a list of frequently asked questions built from a fixed set of entries. On creation,
 * DumpData shows a progress dialog, empties the FAQ table and inserts one text entry and one video
 * entry in the background. It then starts LoadListAsyncTask, which reads up to ten rows and hands
 * them to a MultiViewRecyclerAdapter. The list task is started only from DumpData's onPostExecute,
 * so the shared repo is filled before it is read. Pressing back opens the login screen instead of
 * closing this one.
 */
package ege.lms.savethechildren.bangladesh.activities.faq;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;

import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.activities.onboarding.LoginActivity;
import ege.lms.savethechildren.bangladesh.models.lms.faq.FAQ;
import ege.lms.savethechildren.bangladesh.utils.MultiViewRecyclerAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class FAQActivity extends BaseActivity {
    /**
     * Rows currently shown. A fresh load replaces this list and a load-more appends to it.
     */
    ArrayList<FAQ> visitListArray = new ArrayList<FAQ>();
    Repository<FAQ> repo = new Repository<FAQ>(this, new FAQ());
    private RecyclerView faqRecycler;
    private MultiViewRecyclerAdapter recyclerAdapter;
    /**
     * Content type codes passed as the last FAQ constructor argument. DumpData uses the text and
     * video codes.
     */
    public static  final int CONTENT_TYPE_TEXT = 3;
    public static  final int CONTENT_TYPE_VIDEO = 2;
    public static  final int CONTENT_TYPE_AUDIO = 1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f_a_q);
        faqRecycler = findViewById(R.id.mRecyclerView);
        initUI();
    }
    private void initUI() {
        new DumpData().execute();
    }

    private void LoadList(boolean isLoadMore,String sqlLine) {
        new LoadListAsyncTask(sqlLine, isLoadMore).execute();
    }

    /**
     * Builds a new adapter on every call rather than updating an existing one, so the recycler
     * shows exactly the array passed in.
     */
    public void InitRecycler(FAQ[] items) {
        recyclerAdapter = new MultiViewRecyclerAdapter(items, super.dt);
        faqRecycler.setLayoutManager(new LinearLayoutManager(this));
        faqRecycler.setAdapter(recyclerAdapter);
        recyclerAdapter.notifyDataSetChanged();
    }
    private class DumpData extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dt.alert.showProgress(dt.gStr(R.string.loading));
        }

        @Override
        protected String doInBackground(Void... params) {
            ArrayList<FAQ> arrayList  = new ArrayList<FAQ>();
            // Empties the table first so the seed rows are not stored again each time the screen
            // opens.
            repo.removeAll();
            //add dumy data
            arrayList.add(new FAQ(
                    1,
                    "What is LMS?",
                    "A learning management system is a software application for the administration, " +
                            "documentation, tracking, reporting, automation and delivery of educational " +
                            "courses, training programs, or learning and development programs.",
                    "",
                    CONTENT_TYPE_TEXT
            ));
            arrayList.add(new FAQ(
                    2,
                    "LMS Video",
                    "",
                    "http://content.example/contents/LocalFile_37f50105-2b12-449a-9368-8a963a5e076c.mp4",
                    CONTENT_TYPE_VIDEO
            ));

            // Both seed rows are written in one call before the list task is started.
            repo.add(arrayList);
            return "done";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dt.alert.hideDialog(dt.alert.progress);
            // Starts the first page only after the seed data is saved. The empty SQL line adds no
            // filter.
            LoadList(false, "");
        }
    }


    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        // Back opens the login screen through the helper rather than closing this activity.
        dt.activity.call(LoginActivity.class, "");
    }


    /**
     * AsyncTask for loading the FAQ list.
     */
    private class LoadListAsyncTask extends AsyncTask<Void, Void, FAQ[]> {
        String sqlLine;
        boolean isLoadMore;

        public LoadListAsyncTask(String sqlLine, boolean isLoadMore) {
            this.sqlLine = sqlLine;
            this.isLoadMore = isLoadMore;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dt.alert.showProgress(dt.gStr(R.string.loading));
        }

        @Override
        protected FAQ[] doInBackground(Void... params) {
            FAQ[] objects = new FAQ[]{};
            // When the inherited isLoading flag is set, no query runs and an empty array is
            // returned.
            if (isLoading) return objects;

            // Reads ten rows starting at the inherited offset. With offset 0 this is rows 1 to 10,
            // which covers both seed entries.
            objects = repo.getAllWithPreClause(" * ", "    limit 10 offset " + offset + "", "", FAQ[].class);


            return objects;
        }

        @Override
        protected void onPostExecute(FAQ[] result) {
            super.onPostExecute(result);

            dt.alert.hideDialog(dt.alert.progress);

            // A null result leaves the list and the isLoading flag untouched.
            if (result != null) {
                if (isLoadMore) {
                    visitListArray.addAll(new ArrayList<>(Arrays.asList(result)));

                } else {
                    visitListArray.clear();
                    visitListArray = new ArrayList<>(Arrays.asList(result));
                    dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecylerView, R.id.mNoDataMessage);
                }

                if (visitListArray.size() > 0) {
                    // The recycler is rebuilt from this page's rows, not from the accumulated
                    // list.
                    InitRecycler(result);
                }
                isLoading = false;
            }
        }
    }
}
