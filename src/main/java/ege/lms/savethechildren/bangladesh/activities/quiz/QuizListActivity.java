/*
 * Shows a paged list of quiz results, one row per answer set, and lets a student or group member
 * start a new quiz, upload answers or download answers. onCreate wires the search panel, builds
 * the UI, loads the first page, hooks scroll paging and listens for sync broadcasts. Every list
 * load goes through LoadList, whose background task builds a joined, grouped query from the shared
 * sqlStatement and offset values and either replaces or extends visitListArray before pushing it
 * to recordListAdapter. A new quiz starts from addNewRecord, then quizPopUp, which binds cascading
 * spinners and opens QuizActivity only when matching question sets exist.
 */
package ege.lms.savethechildren.bangladesh.activities.quiz;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.api.FetchHistory;
import base.library.droidTool.api.SqlPacket;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.BroadcastManager;
import base.library.droidTool.dtlib.PopupDialog;
import base.library.droidTool.dtlib.Ux;
import base.library.droidTool.model.SpinnerValue;

import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;
import ege.lms.savethechildren.bangladesh.activities.settings.SettingsActivity;
import ege.lms.savethechildren.bangladesh.handlers.BroadcastHandler;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.Answer;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.AnswerList;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.QuestionSet;
import ege.lms.savethechildren.bangladesh.utils.filter.QuizSearchPanel;
import ege.lms.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

import java.util.ArrayList;
import java.util.Arrays;

public class QuizListActivity extends BaseActivity<AnswerList> {
    //Global
    ArrayList<AnswerList> visitListArray = new ArrayList<>();
    /**
     * Set true by both search callbacks and false by refresh.
     */
    boolean searching = false;
    QuizSearchPanel quizSearchPanel;
    /**
     * Answer repository used for the list query, the not-synced count passed to fetch, and the
     * table name whose FetchHistory rows are cleared after a successful fetch.
     */
    Repository<Answer> repo = new Repository<>(this, new Answer());
    /**
     * Used only to check that question sets exist before a quiz is launched.
     */
    Repository<QuestionSet> repoQuestionSet = new Repository<>(this, new QuestionSet());
    /**
     * Assigned in InitRecycler; ListManager and onPostExecute both use it, so InitRecycler must
     * run before either.
     */
    LinkAdapter<AnswerList> recordListAdapter;
    DynamicDataLoad dynamicDataLoad;
    //For Broadcast Handler
    BroadcastHandler broadcastHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_list);
        super.register(this, 0, 0, 0, 0, 0, 0, null);
        dynamicDataLoad = new DynamicDataLoad(dt);

        //Initial Filter Sync Search
        quizSearchPanel = new QuizSearchPanel(dt);
        broadcastHandler = new BroadcastHandler();
        quizSearchPanel.setPanelListener(new QuizSearchPanel.searchPanelListener() {
            @Override
            public void onSearchClick(String Sql) {
                // Storing the filter in sqlStatement and resetting offset to 0 makes later scroll
                // loads page through the same filtered result from its first page.
                searching = true;
                sqlStatement = Sql;
                offset = 0;
                LoadList(false, Sql);
            }

            @Override
            public void onFilterSearchClick(String Sql) {
                searching = true;
                sqlStatement = Sql;
                offset = 0;
                LoadList(false, Sql);
            }

            @Override
            public void onRefreshClick() {
                // Refresh drops the filter, so paging and reloads run over all quiz results again.
                searching = false;
                sqlStatement = "";
                offset = 0;
                LoadList(false, "");
            }
        });
        quizSearchPanel.initSearchPanel();

        // Must come before ListManager below, which is handed recordListAdapter as set inside
        // InitRecycler.
        initUI();

        //First Load List
        LoadList(false, "");

        super.ListManager(recordListAdapter, dt.ui.listView.itemList.recyclerView).setListManagerListener(new onCustomListManagerCalled() {
            @Override
            public void onScroll() {
                // Each scroll moves one page of 10, matching the query's limit 10; for example the
                // third page uses offset 20 and returns rows 21 to 30 under the current filter.
                offset += 10;
                LoadList(true, sqlStatement);
            }
        });
        // Broadcast Handler
        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String pageName, String method, String key, String extra, boolean isOk, String message) {
                // Only broadcasts tagged for this page are handled, matching the name passed to
                // init below.
                if (pageName.equals("QuizList")) {
                    // After a successful download the key pref is marked true and FetchHistory
                    // rows for the "Answer" table (the simple name of the Answer class) are
                    // removed.
                    if (method.equals("FetchData") && isOk) {
                        dt.pref.set(key, true);
                        Repository<FetchHistory> fetchHistoryRepo = new Repository<>(dt.c, new FetchHistory());
                        fetchHistoryRepo.removeAll(" TableName = '" + repo.object.getClass().getSimpleName() + "' ");
                    }
                    if (isOk) {
                        dt.alert.showSuccess(dt.gStr(R.string.great),
                                message,
                                dt.gStr(R.string.thanks));
                    } else {
                        dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), message);
                    }
                    // Whatever the outcome, the filter is dropped and the first page reloaded so
                    // the list reflects the synced data.
                    sqlStatement = "";
                    offset = 0;
                    LoadList(false, "");
                }
            }
        });
        //After all declaration register to Broadcast Receiver Event with Key
        dt.broadcast.init("QuizList", broadcastHandler);
        // Any of these three methods reaches the listener; only FetchData also runs the pref and
        // history step.
        dt.broadcast.registerLocalReceiver(new String[]{"FetchData", "SyncData", "BackgroundSyncData"});

    }


    private void initUI() {
        //action bar button click listener
        dt.ui.imageView.getRes(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        dt.ui.imageView.getRes(R.id.Upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Upload is allowed only when a StudentId is stored in prefs; otherwise a warning
                // is shown.
                if (!TextUtils.isEmpty(dt.pref.getString("StudentId"))) {
                    dt.api.syncRecord("Answer",
                            dt.gStr(R.string.quiz_result),
                            new Class[]{Answer.class}, new Class[]{}, new String[]{}, new String[]{});
                } else {
                    dt.alert.showWarningWithOneButton(dt.gStr(R.string.only_student));
                }
            }
        });

        dt.ui.imageView.getRes(R.id.Download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!TextUtils.isEmpty(dt.pref.getString("StudentId"))) {
                String sql = "";
                // Builds the download filter: Student mode limits to the stored StudentId (for
                // "S1" it gives " StudentId = 'S1' "), Group mode uses an IN list of the group's
                // students, and any other mode leaves it empty.
                if (dt.pref.getString("LoginMode").equals("Student")) sql = " StudentId = '" + dt.pref.getString("StudentId") + "' ";
                else if (dt.pref.getString("LoginMode").equals("Group")) sql = " StudentId IN ("+ dynamicDataLoad.getStudentCommaString() +") ";

                dt.api.fetch(repo.getNotSyncDataCount(), "Answer", 10, R.string.quiz_result,
                            new SqlPacket("Answer",
                                    "", sql, "",
                                    false), new Repository[]{repo});
                } else {
                    dt.alert.showWarningWithOneButton(dt.gStr(R.string.only_student));
                }
            }
        });
        //Recycler View
        InitRecycler();
    }
    public void InitRecycler() {
        // Student mode uses the single-student row layout; every other mode uses the group layout.
        if(dt.pref.getString("LoginMode").equals("Student"))
        dt.ui.listView.itemList.set(R.id.mRecylerView, visitListArray, R.layout.adapter_recycler_style_quiz_list,
                R.id.deleteRec, 1, false, 0, 1, false, true);
        else dt.ui.listView.itemList.set(R.id.mRecylerView, visitListArray, R.layout.adapter_recycler_style_quiz_list_group,
                R.id.deleteRec, 1, false, 0, 1, false, true);

        //show or hide no data message
        dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecylerView, R.id.mNoDataMessage);
        //set adapter & dt.ui.listView reference
        this.recordListAdapter = dt.ui.listView.itemList.adapter;
    }

    /**
     * Proceeds only when getGPS returns a location; without the AllQuestion pref it offers a
     * dialog that leads to SettingsActivity instead of the quiz popup.
     */
    public void addNewRecord(View v) {
        if (dt.tools.getGPS() != null) {
            if(dt.pref.getBoolean("AllQuestion"))
           quizPopUp();
           else dt.etc.activityLaunchDialog(false,dt.gStr(R.string.download_questions_set_data),SettingsActivity.class);

        }
    }
    /**
     * Runs the list query off the UI thread; isLoadMore decides whether the result is appended or
     * replaces the list.
     */
    private class LoadListAsyncTask extends AsyncTask<Void, Void, AnswerList[]> {
        String sqlLine;
        boolean isLoadMore;

        public LoadListAsyncTask(String sqlLine, boolean isLoadMore) {
            this.sqlLine = sqlLine;
            this.isLoadMore = isLoadMore;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog shown here is hidden in onPostExecute.
            dt.alert.showProgress(dt.gStr(R.string.loading));
        }

        //must override doInBackground
        @Override
        protected AnswerList[] doInBackground(Void... params) {
            // Both branches join courses, question sets and group members and keep only SetTypeId
            // 1; a non-empty filter is added with AND.
            String PreClause = "";
            if (!TextUtils.isEmpty(sqlLine))
                PreClause = " INNER JOIN CourseInfo on Answer.CourseId = CourseInfo.CourseId " +
                        " INNER JOIN QuestionSet on QuestionSet.QuestionSetId = Answer.QuestionSetId " +
                        " LEFT JOIN LoginGroupMemberInfo on LoginGroupMemberInfo.StudentId = Answer.StudentId " +
                        " WHERE QuestionSet.SetTypeId = 1 " +
                        " AND " + sqlLine;
            else
                PreClause = " INNER JOIN CourseInfo on Answer.CourseId = CourseInfo.CourseId " +
                        " INNER JOIN QuestionSet on QuestionSet.QuestionSetId = Answer.QuestionSetId " +
                        " LEFT JOIN LoginGroupMemberInfo on LoginGroupMemberInfo.StudentId = Answer.StudentId " +
                        " WHERE QuestionSet.SetTypeId = 1 ";

            // Returns null while isLoading is true, which makes onPostExecute skip the update.
            // Score is the percentage of correct answers per answer set, e.g. 7 correct of 10
            // gives 70, and with integer columns 2 of 3 gives 66. Rows are grouped by AnswerSetId,
            // newest date first, 10 at a time from offset.
            return !isLoading ? repo.getAllWithPreClause(" LoginGroupMemberInfo.StudentName, CourseInfo.CourseName, " +
                            " (((sum(Answer.IsCorrect))*100)/(COUNT(Answer.QuestionId))) as Score, " +
                            " COUNT(Answer.QuestionId) TotalQuestion, Answer.AnswerDate, Answer.Status ",
                    PreClause
                            + " GROUP BY Answer.AnswerSetId "
                            + " ORDER BY DATE(Answer.AnswerDate) DESC "
                    +" limit 10 offset " + offset,"",
                    AnswerList[].class) :
                            null;
        }

        @Override
        protected void onPostExecute(AnswerList[] result) {
            super.onPostExecute(result);
            dt.alert.hideDialog(dt.alert.progress);

            // A null result leaves the list, adapter and isLoading untouched.
            if (result != null) {
                if (isLoadMore) visitListArray.addAll(new ArrayList<AnswerList>(Arrays.asList(result)));
                else {
                    // A fresh load swaps in a new list object, so the adapter has to be given it
                    // again through setItems below.
                    visitListArray.clear();
                    visitListArray = new ArrayList<AnswerList>(Arrays.asList(result));
                    //show or hide no data message
                    dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecylerView, R.id.mNoDataMessage);
                }
                // The adapter is refreshed after every fresh load, and after a load-more only if
                // the list has any items.
                if (!isLoadMore || visitListArray.size() > 0) {
                    recordListAdapter.setItems(visitListArray);
                    recordListAdapter.notifyDataSetChanged();
                }
                isLoading = false;
            }
        }
    }


    /**
     * Every call starts a new task; loadMore true appends the page at the current offset, false
     * replaces the list.
     */
    private void LoadList(boolean loadMore, String sql) {
        new LoadListAsyncTask(sql, loadMore).execute();
    }


    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {
    }

    @Override
    public void onBackPressed() {
        // Back always navigates to HomeActivity.
        super.call(HomeActivity.class, "");

    }
    /**
     * Builds the new-quiz dialog for the stored student, or warns when no StudentId is stored.
     */
    private void quizPopUp() {

        if (!TextUtils.isEmpty(dt.pref.getString("StudentId"))) {
            PopupDialog popup = new PopupDialog(dt);
            View popupQuizView;
            popupQuizView = popup.popupDialogWithoutTitle(R.layout.dialog_quiz, true);
            dt.setModalView(popupQuizView);

            // The grade pref selects courses for that grade and the one below it, e.g. grade 5
            // passes 5 and 4.
            int grade = dt.pref.getInt("GradeId");
            //Course Spinner Load
            setCascadeSpinnerUnit("");
            // The unit cascade listener is attached before the course spinner is bound, so
            // choosing a course rebinds the unit list.
            dt.ui.spinner.bind(R.id.CourseName, dynamicDataLoad.getGradeWiseCourseSpinner(grade, (grade - 1)));
            //Unit Spinner Load
            dt.ui.spinner.bind(R.id.UnitName, dynamicDataLoad.getUnitSpinner(0));
            //Student Spinner Load
            SpinnerValue[] items = dynamicDataLoad.getStudentSpinner();
            dt.ui.spinner.bind(R.id.StudentName, items);
            // Preselects the stored student; in Student mode the spinner is then rebound with only
            // the current student and disabled.
            dt.ui.spinner.set(R.id.StudentName, dt.pref.getString("StudentId"));

            if (dt.pref.getString("LoginMode").equals("Student")) {
                SpinnerValue[] students = dynamicDataLoad.getCurrentStudentSpinner();
                dt.ui.spinner.bind(R.id.StudentName, students);
                dt.ui.spinner.enable(R.id.StudentName, false);
            }

            //Save Button
            dt.ui.button.getRes(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the student and unit spinners are validated; the course value goes to
                    // Long.valueOf, which throws NumberFormatException on non-numeric text.
                    validateInput();
                    if (dt.validation.isValid()) {
                        final String UnitId = dt.ui.spinner.getValue(R.id.UnitName);
                        final String CourseId = dt.ui.spinner.getValue(R.id.CourseName);
                        final QuestionSet[] sets;

                        // A unit value of "0" searches the course's question sets without a unit
                        // condition.
                        if (dt.ui.spinner.getValue(R.id.UnitName).equals("0")) {
                            sets = repoQuestionSet.get(" SetTypeId = 1 and CourseId = " + Long.valueOf(CourseId), "", QuestionSet[].class);
                        } else {
                            sets = repoQuestionSet.get(" SetTypeId = 1 and CourseId = " + Long.valueOf(CourseId) +
                                            " and UnitId = " + Long.valueOf(UnitId),
                                    "", QuestionSet[].class);
                        }

                        String studentId = dt.pref.getString("StudentId");
                        // Group mode takes the student chosen in the spinner; every other mode
                        // uses the stored StudentId.
                        if (dt.pref.getString("LoginMode").equals("Group")) {
                            studentId = dt.ui.spinner.getValue(R.id.StudentName);
                        }

                        // In every case the dialog is dismissed and the modal view cleared;
                        // QuizActivity opens only when at least one set was found.
                        if (sets != null) {
                            if (sets.length > 0) {
                                dt.setModalView(null);
                                popup.mPopupDialogNoTitle.dismiss();
                                // Course, unit and student are passed as key/value extras.
                                dt.activity.call(true, QuizActivity.class,
                                        "course", CourseId, "unit", UnitId, "student", studentId);
                            } else {
                                dt.setModalView(null);
                                popup.mPopupDialogNoTitle.dismiss();
                                dt.alert.showWarningWithOneButton(dt.gStr(R.string.no_question_found));
                            }
                        } else {
                            dt.setModalView(null);
                            popup.mPopupDialogNoTitle.dismiss();
                            dt.alert.showWarningWithOneButton(dt.gStr(R.string.no_question_found));
                        }
                    }
                }
            });


        } else {
            dt.alert.showWarningWithOneButton(dt.gStr(R.string.only_student));
        }

    }


    /**
     * SelectedValue is captured for cascadeBind on each course change; quizPopUp passes "", so no
     * unit is preselected.
     */
    private void setCascadeSpinnerUnit(final String SelectedValue) {
        //CourseId Change Listener
        dt.ui.spinner.onChange(R.id.CourseName, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View selectedView, int position, long id) {
                SpinnerValue[] unitSpinnerList = dynamicDataLoad.getUnitSpinner(Long.valueOf(dt.ui.spinner.getValue(R.id.CourseName)));
                dt.ui.spinner.cascadeBind(R.id.UnitName, SelectedValue, unitSpinnerList);
            }

        });
    }

    private void validateInput() {
        // Names the spinners whose values must not be empty.
        dt.validation.setSpinnerIsNotEmpty(new String[]{"StudentName", "UnitName"});
    }

}
