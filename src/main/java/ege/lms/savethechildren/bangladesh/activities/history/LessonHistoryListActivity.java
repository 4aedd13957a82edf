/*
 * Lists the lessons that have been browsed, ten rows at a time, with search, upload and download.
 * Rows are limited to the stored student when one is set, and otherwise cover every student.
 * onCreate sets up the search panel, wires the buttons and binds an empty list to the recycler,
 * then loads the first page and attaches a scroll listener that fetches the next page. Every load
 * goes through LoadListAsyncTask, which joins MetaInfo with content, member, unit and course
 * tables and either replaces or extends visitListArray. The inherited sqlStatement and offset hold
 * the active filter and page start, and searches, refreshes and sync broadcasts reset them.
 */
package ege.lms.savethechildren.bangladesh.activities.history;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.api.FetchHistory;
import base.library.droidTool.api.SqlPacket;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.BroadcastManager;

import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;
import ege.lms.savethechildren.bangladesh.handlers.BroadcastHandler;
import ege.lms.savethechildren.bangladesh.models.lms.content.CustomMetaInfoList;
import ege.lms.savethechildren.bangladesh.models.lms.content.MetaInfo;
import ege.lms.savethechildren.bangladesh.utils.filter.MetaDataSearchPanel;
import ege.lms.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows the lesson browsing history with search, paging, upload and download.
 */
public class LessonHistoryListActivity extends BaseActivity<CustomMetaInfoList> {
    /**
     * Backing list for the adapter. A fresh load swaps in a new list object, so the adapter must
     * be handed it again.
     */
    ArrayList<CustomMetaInfoList> visitListArray = new ArrayList<CustomMetaInfoList>();
    LinkAdapter<CustomMetaInfoList> recordListAdapter;
    BroadcastHandler broadcastHandler;
    Repository<MetaInfo> repo = new Repository<MetaInfo>(this, new MetaInfo());
    MetaDataSearchPanel metaDataSearchPanel;
    DynamicDataLoad dynamicDataLoad;
    /**
     * True after a search or filter, and false after a refresh.
     */
    boolean searching = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_history_list);

        super.register(this, 0, 0, 0, 0, 0, 0, null);
        dynamicDataLoad = new DynamicDataLoad(dt);
        metaDataSearchPanel = new MetaDataSearchPanel(dt);
        broadcastHandler = new BroadcastHandler();

        // Each panel callback restarts at offset 0 with a fresh load, so a new search never
        // appends to earlier results.
        metaDataSearchPanel.setPanelListener(new MetaDataSearchPanel.searchPanelListener() {
            @Override
            public void onSearchClick(String sqlLine) {
                searching = true;
                sqlStatement = sqlLine;
                offset=0;
                LoadList(false,sqlLine);
            }
            @Override
            public void onFilterSearchClick(String sqlLine) {
                searching = true;
                sqlStatement = sqlLine;
                offset=0;
                LoadList(false,sqlLine);
            }
            @Override
            public void onRefreshClick() {
                searching=false;
                sqlStatement  = "";
                offset=0;
                LoadList(false,"");
            }

        });
        metaDataSearchPanel.initSearchPanel();

        // initUI must run before ListManager below. InitRecycler sets recordListAdapter, and the
        // list manager is given that adapter.
        initUI();
        LoadList(false, "");

        ListManager(recordListAdapter, dt.ui.listView.itemList.recyclerView).
                setListManagerListener(new onCustomListManagerCalled() {
                    @Override
                    public void onScroll() {
                        // Steps by 10 to match the page size in the query. After two scrolls
                        // offset is 20, so rows 21 to 30 are read.
                        offset+=10;
                        // Reuses the stored filter so later pages keep the active search.
                        LoadList(true,sqlStatement);
                    }
                });

        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String referenceId, String command, String table, String dataRemarks, boolean status, String message) {
                // Only broadcasts tagged LessonHistory are handled here.
                if (referenceId.equals("LessonHistory")) {

                    if (command.equals("FetchData") && status) {
                        // After a successful fetch, marks the table in preferences and deletes the
                        // FetchHistory rows whose TableName is MetaInfo, the simple name of the
                        // repository's model class.
                        dt.pref.set(table, true);
                        Repository<FetchHistory> repoFetchHistory = new Repository<FetchHistory>(dt.c, new FetchHistory());
                        repoFetchHistory.removeAll(" TableName = '" + repo.object.getClass().getSimpleName() + "' ");
                    }
                    if (status) {
                        dt.alert.showSuccess(dt.gStr(R.string.great), message, dt.gStr(R.string.thanks));
                    } else {
                        dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), message);
                    }
                    // Every handled result, success or failure, clears the filter and reloads the
                    // first page.
                    sqlStatement = "";
                    offset = 0;
                    LoadList(false, "");
                }
            }
        });
        // Registers this screen under LessonHistory for the fetch, sync and background sync
        // actions.
        dt.broadcast.init("LessonHistory", broadcastHandler);
        dt.broadcast.registerLocalReceiver(new String[]{"FetchData", "SyncData", "BackgroundSyncData"});
    }

    private void initUI() {
        dt.ui.imageView.getRes(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        dt.ui.imageView.getRes(R.id.Upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upload and download both need a stored StudentId. Without one, a warning is
                // shown and no request is made.
                if (!TextUtils.isEmpty(dt.pref.getString("StudentId"))) {
                    dt.api.syncRecord(
                            "MetaInfo",
                            "MetaInfo",
                            new Class[]{MetaInfo.class},
                            new Class[]{},
                            new String[]{},
                            new String[]{}
                    );
                }
                else {
                    dt.alert.showWarningWithOneButton(dt.gStr(R.string.only_student));
                }
            }
        });
        dt.ui.imageView.getRes(R.id.Download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(dt.pref.getString("StudentId"))) {
                    String sqlStatement = " StudentId = '" + dt.pref.getString("StudentId") + "' ";
                    // Asks only for this student's MetaInfo rows, in batches of 10. It passes the
                    // count of unsynced local rows and the repository to fill.
                    dt.api.fetch(repo.getNotSyncDataCount(), "MetaInfo", 10, R.string.learned_lesson, new SqlPacket("MetaInfo", "", sqlStatement, "", false), new Repository[]{repo});

                }
                else {
                    dt.alert.showWarningWithOneButton(dt.gStr(R.string.only_student));
                }

            }
        });
        InitRecycler();


    }





    /**
     * Binds the still-empty list, shows the no-record message and keeps the library's adapter so
     * later loads can push new rows into it.
     */
    public void InitRecycler() {
        dt.ui.listView.itemList.set(R.id.mRecylerView, visitListArray, R.layout.adapter_recycler_style_lesson_history, R.id.deleteRec, 1, false, 0, 1, false, true);
        dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecylerView, R.id.mNoDataMessage);
        recordListAdapter = dt.ui.listView.itemList.adapter;
    }




    /**
     * AsyncTask for loading a page of the lesson history list.
     */
    private class LoadListAsyncTask extends AsyncTask<Void, Void, CustomMetaInfoList[]> {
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
        protected CustomMetaInfoList[] doInBackground(Void... params) {
            CustomMetaInfoList[] objects = new CustomMetaInfoList[]{};
            // Default joins with no WHERE clause, used when there is neither a student nor a
            // filter. LoginGroupMemberInfo is left-joined, so a history row is kept even when no
            // member matches, with a null StudentName.
            String preClause = "INNER JOIN ContentInfo on ContentInfo.ContentId = MetaInfo.ContentId " +
                    "LEFT JOIN LoginGroupMemberInfo on LoginGroupMemberInfo.StudentId = MetaInfo.StudentId " +
                    "INNER JOIN UnitInfo on UnitInfo.UnitId = ContentInfo.UnitId " +
                    "INNER JOIN CourseInfo on CourseInfo.CourseId = UnitInfo.CourseId ";
            if (!TextUtils.isEmpty(dt.pref.getString("StudentId"))) {
                // With a student set, rows are limited to that StudentId and any filter is
                // appended with AND.
                preClause = "INNER JOIN ContentInfo on ContentInfo.ContentId = MetaInfo.ContentId " +
                        "LEFT JOIN LoginGroupMemberInfo on LoginGroupMemberInfo.StudentId = MetaInfo.StudentId " +
                        "INNER JOIN UnitInfo on UnitInfo.UnitId = ContentInfo.UnitId " +
                        "INNER JOIN CourseInfo on CourseInfo.CourseId = UnitInfo.CourseId  WHERE MetaInfo.StudentId = '" + dt.pref.getString("StudentId") + "' ";
                if (!TextUtils.isEmpty(sqlLine)) {
                    preClause += " AND " + sqlLine;
                }

            }
            else {
                // Without a student, the filter becomes the whole WHERE clause. An empty filter
                // keeps the default joins.
                if (!TextUtils.isEmpty(sqlLine)) {
                    preClause = "INNER JOIN ContentInfo on ContentInfo.ContentId = MetaInfo.ContentId " +
                            "LEFT JOIN LoginGroupMemberInfo on LoginGroupMemberInfo.StudentId = MetaInfo.StudentId " +
                            "INNER JOIN UnitInfo on UnitInfo.UnitId = ContentInfo.UnitId " +
                            "INNER JOIN CourseInfo on CourseInfo.CourseId = UnitInfo.CourseId  WHERE " + sqlLine;
                }
            }
            // Progress is the browsed share of the content length as a whole percentage. The FLOAT
            // casts avoid integer division: 45 of 60 gives 0.75 times 100, cast to 75, where
            // integer division would give 0.
            String sql = " LoginGroupMemberInfo.StudentName, ContentInfo.ContentTitle, " +
                    "UnitInfo.UnitNo, CourseInfo.CourseName, " +
                    "MetaInfo.BrowsingDate, MetaInfo.BrowseDuration, " +
                    "CAST(((CAST(MetaInfo.BrowseDuration as FLOAT)/" +
                    "CAST(ContentInfo.ContentDuration as FLOAT)) * " +
                    "100) as INTEGER) as Progress, MetaInfo.BrowsingTime, MetaInfo.Status ";
            // While the inherited isLoading flag is set, the query is skipped and an empty array
            // is returned.
            if (!isLoading) {
                // GROUP BY MetaId keeps one row per history record even when the joins match
                // several rows. Newest browsing dates come first, and limit 10 with the offset
                // pages through them.
                objects = repo.getAllWithPreClause(sql,
                        preClause+ " GROUP BY MetaInfo.MetaId  " +
                                "ORDER BY date(MetaInfo.BrowsingDate) DESC " +
                                " limit 10 offset " + offset + "", "", CustomMetaInfoList[].class
                );
            }
            return objects;
        }

        @Override
        protected void onPostExecute(CustomMetaInfoList[] result) {
            super.onPostExecute(result);
            dt.alert.hideDialog(dt.alert.progress);
            if (result != null) {
                // Scroll loads append, and an empty page adds nothing.
                if (isLoadMore) {
                    visitListArray.addAll(new ArrayList<>(Arrays.asList(result)));
                } else {
                    visitListArray.clear();
                    // A fresh load replaces the list object, which is why the adapter is handed
                    // the list again below.
                    visitListArray = new ArrayList<>(Arrays.asList(result));
                    dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecylerView, R.id.mNoDataMessage);
                }
                // The adapter is given the list and refreshed only when the list holds at least
                // one row.
                if (visitListArray.size() > 0) {
                    recordListAdapter.setItems(visitListArray);
                    recordListAdapter.notifyDataSetChanged();
                }
                // Cleared only when a non-null result arrives.
                isLoading = false;
            }
        }
    }

    private void LoadList(boolean isLoadMore,String sqlLine) {
        new LoadListAsyncTask(sqlLine, isLoadMore).execute();
    }


    @Override
    public void onBackPressed() {
        super.call(HomeActivity.class, "");
    }


    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }
}
