/*
 * Shows the app's internet data usage for a chosen month: a list of daily records, a circular
 * gauge for the month total, and a text for today's usage. On open it loads the current month, and
 * picking a month in the picker reloads for that month. Loading runs as two chained AsyncTasks.
 * The first seeds a record if the table is empty and fills the list. Its onPostExecute then starts
 * the second, which reads the gauge and today values. Both tasks use the activity's shared
 * repository, list and adapter.
 */
package ege.lms.savethechildren.bangladesh.activities.settings;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.DateTimeManager;
import base.library.droidTool.model.InternetDataUsages;

import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class InternetUsagesActivity extends BaseActivity<InternetDataUsages> {

    /**
     * A single repository over the usage table, shared by both tasks and the seeding method.
     */
    Repository<InternetDataUsages> repo = new Repository<>(this, new InternetDataUsages());

    ArrayList<InternetDataUsages> visitListArray = new ArrayList<>();
    LinkAdapter<InternetDataUsages> recordListAdapter;
    CircularProgressIndicator circularProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_usages);
        super.register(this, 0, 0, 0, 0, 0, 0, null);
        initUI();
        initListener();

        // The month key is matched as a prefix of DataCollectionDate, so it must be written the
        // same way stored dates begin.
        String month = dt.dateTime.getCurrentYear() + "-" + dt.dateTime.getCurrentMonthOnly();
        String date = dt.dateTime.getSqlCurrentDate();
        new LoadInternetDataUsagesList(month, date).execute();
    }


    private void initUI()
    {
        dt.dateTime.monthPicker(R.id.month_picker);

        circularProgress = findViewById(R.id.today_data);
        // The gauge scale runs from 0 to 1000, so a month total of 250 fills a quarter of the
        // ring.
        circularProgress.setMaxProgress(1000.0);

        dt.ui.imageView.getRes(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(HomeActivity.class, "");
            }
        });
        initRecycler();
    }

    private void initListener() {

        dt.dateTime.monthSetResponseListener(new DateTimeManager.onMonthSetListener() {
            @Override
            public void onMonthSet(String requestResult, TextView mYearMonthTextView) {
                // Only the first two dash-separated parts, year and month, are kept, so the picker
                // result needs at least two parts.
                String[] parts = requestResult.split("-");
                // Today's date is always passed, so the today text shows today even when a past
                // month is picked.
                new LoadInternetDataUsagesList(parts[0]+"-"+parts[1], dt.dateTime.getSqlCurrentDate()).execute();
            }
        });
    }

    public void initRecycler()
    {
        // Binds the list view to visitListArray, which is empty at this point, so the no-record
        // message shows until the first load.
        dt.ui.listView.itemList.set(R.id.mRecylerView, visitListArray, R.layout.adapter_recycler_style_internet_usages, R.id.deleteRec, 1, false, 0, 1, false, true);
        dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecylerView, R.id.mNoDataMessage);

        // Keeps the adapter created by the binding, so later loads can push new items into it.
        recordListAdapter= dt.ui.listView.itemList.adapter;
    }

    public class LoadInternetDataUsagesList extends AsyncTask<String, Void, InternetDataUsages[]> {

        String currentMonth = "";
        String currentDate = "";

        public LoadInternetDataUsagesList(String currentMonth, String currentDate) {
            this.currentMonth = currentMonth;
            this.currentDate = currentDate;
        }

        @Override
        protected InternetDataUsages[] doInBackground(String... params) {

            // The unfiltered read only tests whether the table has any rows. A null result skips
            // seeding.
            InternetDataUsages[] temp = repo.getAll("", "", InternetDataUsages[].class);

            // Seed an initial record when the table is empty
            if(temp != null && temp.length < 1)
            {
                setFirstData();
            }

            // Returns rows dated in the month, newest first, capped at 31, which is one month of
            // daily rows.
            return repo.getAll("WHERE DataCollectionDate like '"+currentMonth+"%'", "ORDER BY date(DataCollectionDate) DESC limit 31", InternetDataUsages[].class);
        }

        @Override
        protected void onPostExecute(InternetDataUsages[] connectionDataUsages)
        {
            // A null result shows the no-data message and also skips the gauge update.
            if(connectionDataUsages != null)
            {
                visitListArray.clear();
                // Replaces the list with the new rows. The adapter is updated only when rows
                // exist, so an empty month relies on the no-record message.
                visitListArray = new ArrayList<>(Arrays.asList(connectionDataUsages));
                dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecylerView, R.id.mNoDataMessage);
                if(visitListArray.size() > 0)
                {
                    recordListAdapter.setItems(visitListArray);
                    recordListAdapter.notifyDataSetChanged();
                }

                // Starts the second task only after the list load, passing the same month and
                // date.
                new AdditionalDataLoad().execute(currentMonth, currentDate);
            }
            else
                dt.msgInfo(dt.gStr(R.string.no_data));
        }

        @Override
        protected void onPreExecute() {
        }
    }

    /**
     * Runs on the background thread from doInBackground. With no earlier record, the today and
     * total fields both start from the same current reading.
     */
    private void setFirstData()
    {
        InternetDataUsages internetUsage = new InternetDataUsages();
        internetUsage.setTodayAppDataUsages(dt.tools.getAppDataUsages());
        internetUsage.setTotalAppDataUsages(dt.tools.getAppDataUsages());
        internetUsage.setDataCollectionDate(dt.dateTime.getSqlCurrentDate());
        internetUsage.setDataCollectionTime(dt.dateTime.getCurrentSqlTime());
        internetUsage.setUserId(dt.pref.getInt("UserId"));
        repo.add(internetUsage);
    }

    public class AdditionalDataLoad extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            String output = "";

            String totalData = "0";
            String nowData = "0";

            // The month's most recent row supplies the total shown on the gauge.
            InternetDataUsages[] internetTotal = repo.getAll("where DataCollectionDate like '"+params[0]+"%'", " ORDER BY date(DataCollectionDate) DESC LIMIT 1", InternetDataUsages[].class);

            if(internetTotal != null && internetTotal.length > 0)
                totalData = internetTotal[0].getTotalAppDataUsages();

            // Today's value comes from the first row whose date equals today's exactly.
            InternetDataUsages[] internetNow = repo.getAll("where DataCollectionDate = '"+params[1]+"'", "", InternetDataUsages[].class);

            if(internetNow != null && internetNow.length > 0)
                nowData = internetNow[0].getTodayAppDataUsages();

            // Month total and today's usage, joined as "total-today"
            output = totalData+"-"+nowData;

            return output;
        }

        @Override
        protected void onPostExecute(String usageData)
        {
            // Both values default to "0", so with no rows the string is "0-0": the gauge shows 0
            // and the text shows "0.0 MB".
            String[] parts = usageData.split("-");
            if(!TextUtils.isEmpty(parts[0]))
                circularProgress.setCurrentProgress(Double.parseDouble(parts[0]));
            // Float formatting appends a decimal, so a stored "3" shows as "3.0 MB".
            if(!TextUtils.isEmpty(parts[1]))
                dt.ui.textView.set(R.id.todayUsage, Float.parseFloat(parts[1])+" MB");
        }

        @Override
        protected void onPreExecute() {
        }
    }


    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item)
    {

    }

    @Override
    public void onBackPressed()
    {
        // Back always opens HomeActivity instead of finishing to the previous screen.
        super.call(HomeActivity.class, "");
    }
}
