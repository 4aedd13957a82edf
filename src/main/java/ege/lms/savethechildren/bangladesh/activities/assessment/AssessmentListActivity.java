/*
 * Shows a paged list of assessment results, with each answer set grouped into one row carrying a
 * percentage score, and starts new assessments after an OTP check. onCreate wires the search
 * panel, scroll paging and a broadcast listener, and all of them feed LoadList, which runs
 * LoadListAsyncTask with the shared sqlStatement and offset. The Upload and Download buttons pass
 * Answer records to the api layer, and the broadcast callback reloads the first page when that
 * work reports back. Starting a quiz goes through quizPopup, validateInput, a QuestionSet lookup
 * by OTP and grade, a repeat-attempt check, and then showConfirmationDialog, which launches
 * AssessmentActivity.
 */
package ege.lms.savethechildren.bangladesh.activities.assessment;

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
import base.library.droidTool.dtlib.PopupDialog;
import base.library.droidTool.model.SpinnerValue;

import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;
import ege.lms.savethechildren.bangladesh.activities.settings.SettingsActivity;
import ege.lms.savethechildren.bangladesh.handlers.BroadcastHandler;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.Answer;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.AnswerList;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.QuestionSet;
import ege.lms.savethechildren.bangladesh.utils.filter.AssessmentSearchPanel;
import ege.lms.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

import java.util.ArrayList;
import java.util.Arrays;

public class AssessmentListActivity extends BaseActivity<AnswerList> {

    /**
     * Rows currently shown; a first-page load replaces this list with a new one, while a load-more
     * appends to it.
     */
    ArrayList<AnswerList> visitListArray = new ArrayList<>();
    /**
     * Taken from itemList in InitRecycler, so it stays null until initUI has run; onCreate calls
     * initUI before the first LoadList.
     */
    LinkAdapter<AnswerList> recordListAdapter;
    /**
     * Answer table used by the list query, the repeat-attempt check and the download call, and its
     * class name picks which FetchHistory rows are cleared.
     */
    Repository<Answer> repo = new Repository<>(this, new Answer());
    Repository<QuestionSet> repoQuestionSet = new Repository<>(this, new QuestionSet());

    DynamicDataLoad dynamicDataLoad;
    AssessmentSearchPanel assessmentSearchPanel;
    BroadcastHandler broadcastHandler;
    /**
     * Set to true by the search and filter callbacks and set back to false by refresh.
     */
    boolean searching = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_list);
        super.register(this, 0, 0, 0, 0, 0, 0, null);


        dynamicDataLoad = new DynamicDataLoad(dt);
        assessmentSearchPanel = new AssessmentSearchPanel(dt);
        broadcastHandler = new BroadcastHandler();

        // Each search callback stores its clause in sqlStatement and resets offset to 0, so later
        // scroll pages keep the same filter; refresh clears the clause instead.
        assessmentSearchPanel.setPanelListener(new AssessmentSearchPanel.searchPanelListener() {
            @Override
            public void onSearchClick(String sqlStatementWithValue) {
                searching = true;
                sqlStatement = sqlStatementWithValue;
                offset = 0;
                LoadList(false, sqlStatementWithValue);
            }

            @Override
            public void onFilterSearchClick(String sqlStatementWithValue) {
                searching = true;
                sqlStatement = sqlStatementWithValue;
                offset = 0;
                LoadList(false, sqlStatementWithValue);
            }

            @Override
            public void onRefreshClick() {
                searching = false;
                sqlStatement = "";
                offset = 0;
                LoadList(false, "");
            }
        });

        assessmentSearchPanel.initSearchPanel();

        initUI();
        LoadList(false, "");

        // Each scroll moves offset forward by 10, which matches the limit 10 in the query, so the
        // third page asks for offset 20 with the stored sqlStatement.
        ListManager(recordListAdapter, dt.ui.listView.itemList.recyclerView)
                .setListManagerListener(new onCustomListManagerCalled() {
                    @Override
                    public void onScroll() {
                        offset += 10;
                        LoadList(true, sqlStatement);
                    }
                });

        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String broadcastFrom, String action, String dataFrom, String dataID, boolean isSuccess, String message) {
                // Only broadcasts tagged AssessmentList, the name passed to init below, are
                // handled here.
                if (broadcastFrom.equals("AssessmentList")) {
                    if (action.equals("FetchData")) {

                        // After a successful fetch, the preference keyed by dataFrom is set to
                        // true and FetchHistory rows whose TableName is "Answer" (the simple class
                        // name of repo's object) are removed.
                        if (isSuccess) {
                            dt.pref.set(dataFrom, true);
                            Repository<FetchHistory> repoSync = new Repository<>(dt.c, new FetchHistory());
                            repoSync.removeAll(" TableName = '" + repo.object.getClass().getSimpleName() + "' ");
                        }
                    }

                    // Every handled broadcast, whether from a fetch or a sync, shows an alert and
                    // then reloads the first page with no filter.
                    if (isSuccess) {
                        dt.alert.showSuccess(dt.gStr(R.string.great), message, dt.gStr(R.string.thanks));
                    } else {
                        dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), message);
                    }
                    sqlStatement = "";
                    offset = 0;
                    LoadList(false, "");
                }
            }
        });

        // The source name given here is the one the listener compares against; three actions are
        // registered, FetchData, SyncData and BackgroundSyncData.
        dt.broadcast.init("AssessmentList", broadcastHandler);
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
                // Upload needs a StudentId preference; without one a warning is shown and nothing
                // is sent.
                if (!TextUtils.isEmpty(dt.pref.getString("StudentId"))) {
                    dt.api.syncRecord("Answer",
                            dt.gStr(R.string.quiz_result),
                            new Class[]{Answer.class},
                            new Class[]{},
                            new String[]{},
                            new String[]{});
                } else {
                    dt.alert.showWarningWithOneButton(dt.gStr(R.string.only_student));
                }
            }
        });

        dt.ui.imageView.getRes(R.id.Download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(dt.pref.getString("StudentId"))) {

                    String studentWhereClause = "";

                    // In Student mode the where clause is limited to that student's id, with its
                    // quotes doubled. In Group mode it uses the comma list from DynamicDataLoad.
                    // Any other mode leaves the clause empty.
                    if (dt.pref.getString("LoginMode").equals("Student"))
                        studentWhereClause = " StudentId = '" + escapeLiteral(dt.pref.getString("StudentId")) + "' ";
                    else if (dt.pref.getString("LoginMode").equals("Group"))
                        studentWhereClause = " StudentId IN (" + dynamicDataLoad.getStudentCommaString() + ") ";

                    // The unsynced Answer count from repo goes first, and the student where clause
                    // travels inside the SqlPacket for the Answer table.
                    dt.api.fetch(
                            repo.getNotSyncDataCount(),
                            "Answer",
                            10,
                            R.string.assessment_result,
                            new SqlPacket(
                                    "Answer",
                                    "",
                                    studentWhereClause,
                                    "",
                                    false
                            ),
                            new Repository[]{
                                    repo
                            }
                    );

                } else {
                    dt.alert.showWarningWithOneButton(dt.gStr(R.string.only_student));
                }
            }
        });

        InitRecycler();
    }

    public void InitRecycler() {

        // Student mode uses the single-student row layout; every other login mode gets the group
        // layout.
        if (dt.pref.getString("LoginMode").equals("Student")) {
            dt.ui.listView.itemList.set(R.id.mRecylerView, visitListArray, R.layout.adapter_recycler_style_quiz_list,
                    R.id.deleteRec, 1, false,
                    0, 1, false, true);
        } else {
            dt.ui.listView.itemList.set(R.id.mRecylerView, visitListArray, R.layout.adapter_recycler_style_quiz_list_group,
                    R.id.deleteRec, 1, false,
                    0, 1, false, true);
        }
        dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecylerView, R.id.mNoDataMessage);
        // Read after set, so this holds the adapter that set just built for visitListArray.
        recordListAdapter = dt.ui.listView.itemList.adapter;
    }

    private void LoadList(boolean isLoadMore, String sqlLine) {
        // Each call starts a new task; isLoadMore decides whether its rows are appended or replace
        // the list.
        new LoadListAsyncTask(sqlLine, isLoadMore).execute();
    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }

    public void addNewRecord(View view) {
        // Nothing happens when getGPS returns null. Otherwise the AllQuestion preference decides
        // whether the quiz popup opens or a dialog points to SettingsActivity to download question
        // sets.
        if (dt.tools.getGPS() != null) {
            if (dt.pref.getBoolean("AllQuestion")) {
                quizPopup();
            } else {
                dt.etc.activityLaunchDialog(false, dt.gStr(R.string.download_questions_set_data), SettingsActivity.class);
            }
        }
    }

    private void quizPopup() {

        if (!TextUtils.isEmpty(dt.pref.getString("StudentId"))) {

            PopupDialog popup = new PopupDialog(dt);
            View popupView = popup.popupDialogWithoutTitle(R.layout.dialog_otp_assessment, true);
            dt.setModalView(popupView);

            // The grade spinner is filled with the range computed from the stored GradeId, and the
            // student spinner is preselected with the logged-in StudentId.
            dt.ui.spinner.bind(R.id.GradeId, dynamicDataLoad.getGradeBetweenRange(dt.pref.getInt("GradeId")));

            SpinnerValue[] studentSpinnerArray = dynamicDataLoad.getStudentSpinner();
            dt.ui.spinner.bind(R.id.StudentName, studentSpinnerArray);
            dt.ui.spinner.set(R.id.StudentName, dt.pref.getString("StudentId"));

            // In Student mode the student list is replaced by the current student alone and the
            // spinner is locked.
            if (dt.pref.getString("LoginMode").equals("Student")) {
                SpinnerValue[] currentStudentArray = dynamicDataLoad.getCurrentStudentSpinner();
                dt.ui.spinner.bind(R.id.StudentName, currentStudentArray);
                dt.ui.spinner.enable(R.id.StudentName, false);
            }

            dt.ui.button.getRes(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // validateInput only registers the rules; isValid is what checks them against
                    // the popup fields.
                    validateInput();

                    if (dt.validation.isValid()) {

                        // quotes are doubled so the typed OTP stays inside the SQL literal
                        String otp = dt.ui.editText.get(R.id.Otp);
                        // Looks up a SetTypeId 2 question set whose OTP equals the typed value for
                        // the selected grade; only the first match is used below.
                        QuestionSet[] questionSetArray = repoQuestionSet.get(
                                " SetTypeId = 2 AND Otp = '" + (otp == null ? null : otp.replace("'", "''")) + "' AND GradeId = " + dt.ui.spinner.getValue(R.id.GradeId),
                                "",
                                QuestionSet[].class);

                        // Defaults to the logged-in user. In Group mode the student chosen in the
                        // spinner replaces both the id and the name.
                        String studentId = dt.pref.getString("StudentId");
                        String studentName = dt.pref.getString("userFullName");

                        if (dt.pref.getString("LoginMode").equals("Group")) {
                            studentId = dt.ui.spinner.getValue(R.id.StudentName);
                            studentName = dt.ui.spinner.getText(R.id.StudentName);

                        }

                        // A null result does nothing and leaves the popup open, while an empty
                        // result means no set matched the OTP, so the popup closes with a warning.
                        if (questionSetArray != null) {
                            if (questionSetArray.length > 0) {

                                Answer[] answerArray = repo.get(" StudentId = '" + escapeLiteral(studentId) + "'" + " and QuestionSetId = " + questionSetArray[0].getQuestionSetId(), "", Answer[].class);
                                if (answerArray != null) {
                                    if (answerArray.length > 0) {
                                        //students can not give the same assessment more than one times
                                        dt.setModalView(null);
                                        popup.mPopupDialogNoTitle.dismiss();
                                        dt.alert.showWarningWithOneButton(dt.gStr(R.string.student_already_gave_assessment));
                                    } else {
                                        // Gathers every set that shares the matched set's name and
                                        // grade and joins their ids as a quoted list; ids 4 and 7
                                        // give '4','7', which is passed on as the "set" extra.
                                        QuestionSet[] questionSetArrayBySetName = repoQuestionSet.get(" SetTypeId = 2 AND SetName = '" + escapeLiteral(questionSetArray[0].getSetName()) + "' AND GradeId = " + dt.ui.spinner.getValue(R.id.GradeId), "", QuestionSet[].class);
                                        String mixedQuestions = "'" + questionSetArrayBySetName[0].getQuestionSetId() + "'";
                                        for (int i = 1; i < questionSetArrayBySetName.length; i++) {
                                            mixedQuestions += ",'" + questionSetArrayBySetName[i].getQuestionSetId() + "'";
                                        }

                                        // The modal view is cleared before the dismiss, the same
                                        // order used on every other close path of this popup.
                                        dt.setModalView(null);
                                        popup.mPopupDialogNoTitle.dismiss();
                                        showConfirmationDialog(mixedQuestions, studentId, studentName);
                                    }
                                }
                            } else {
                                dt.setModalView(null);
                                popup.mPopupDialogNoTitle.dismiss();
                                dt.alert.showWarningWithOneButton(dt.gStr(R.string.otp_warning));
                            }
                        }
                    }
                }
            });
        } else {
            dt.alert.showWarningWithOneButton(dt.gStr(R.string.only_student));
        }
    }

    /**
     * Doubles single quotes so a value stays inside an SQL string literal, so O'Neil becomes
     * O''Neil; null is returned unchanged.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Otp must be non-empty and shows the given message if not; the GradeId and StudentName
     * spinners must both have a selection.
     */
    private void validateInput() {

        dt.validation.setEditTextIsNotEmpty(
                new String[]{"Otp"},
                new String[]{
                        dt.gStr(R.string.enter_otp_warning)
                }
        );

        dt.validation.setSpinnerIsNotEmpty(
                new String[]{
                        "GradeId",
                        "StudentName"
                }
        );
    }

    private void showConfirmationDialog(final String mixedQuestions, final String studentId, String studentName) {

        final PopupDialog popup = new PopupDialog(dt);
        View popupView = popup.popupDialogWithoutTitle(R.layout.dialog_start_quiz, true);
        dt.setModalView(popupView);

        dt.ui.textView.set(R.id.StudentName, studentName);

        dt.ui.textView.getObject(R.id.StartQuiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dt.setModalView(null);
                popup.mPopupDialogNoTitle.dismiss();
                // Opens AssessmentActivity with "set" holding the quoted id list and "student"
                // holding the chosen student id.
                dt.activity.call(false, AssessmentActivity.class, "set", mixedQuestions, "student", studentId, "", "");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always goes to HomeActivity, whatever screen came before.
        super.call(HomeActivity.class, "");
    }

    /**
     * Runs the list query off the UI thread; a progress dialog is shown in onPreExecute and hidden
     * in onPostExecute.
     */
    private class LoadListAsyncTask extends AsyncTask<Void, Void, AnswerList[]> {

        String sqlLine;
        boolean isLoadMore;

        public LoadListAsyncTask(String sqlLine, boolean isLoadMore) {
            super();
            this.sqlLine = sqlLine;
            this.isLoadMore = isLoadMore;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dt.alert.showProgress(dt.gStr(R.string.loading));
        }

        @Override
        protected AnswerList[] doInBackground(Void... voids) {

            // Course and set info are joined, and group members are left-joined so answers with no
            // group entry still appear with a null StudentName; only SetTypeId 2 sets are listed,
            // the same type the quiz lookup uses.
            String preClause = " INNER JOIN CourseInfo on Answer.CourseId = CourseInfo.CourseId " +
                    " INNER JOIN QuestionSet on QuestionSet.QuestionSetId = Answer.QuestionSetId " +
                    " LEFT JOIN LoginGroupMemberInfo on LoginGroupMemberInfo.StudentId = Answer.StudentId " +
                    " WHERE QuestionSet.SetTypeId = 2 ";

            // A non-empty search clause is ANDed onto the WHERE; an empty one leaves the base
            // filter alone.
            if (!TextUtils.isEmpty(sqlLine))
                preClause += " AND " + sqlLine;

            // Score is sum(IsCorrect)*100 divided by the question count, so with integer columns 7
            // correct out of 9 gives 700/9 = 77. Rows are grouped per AnswerSetId, sorted newest
            // date first, and 10 are taken from the current offset. When isLoading is true the
            // query is skipped and null is returned.
            if (!isLoading)
                return repo.getAllWithPreClause(" LoginGroupMemberInfo.StudentName, CourseInfo.CourseName, " +
                                " ((sum(Answer.IsCorrect)*100)/(COUNT(Answer.QuestionId))) as Score, " +
                                "COUNT(Answer.QuestionId) TotalQuestion, Answer.AnswerDate, Answer.Status ",
                        preClause + " GROUP BY Answer.AnswerSetId  ORDER BY DATE(Answer.AnswerDate) DESC  limit 10 offset " + offset,
                        "",
                        AnswerList[].class);
            return null;
        }

        @Override
        protected void onPostExecute(AnswerList[] result) {
            super.onPostExecute(result);
            dt.alert.hideDialog(dt.alert.progress);
            // A null result leaves the list, the adapter and isLoading untouched.
            if (result != null) {
                if (isLoadMore) visitListArray.addAll(new ArrayList<>(Arrays.asList(result)));
                else {
                    visitListArray.clear();
                    // The field now points to a new list, so the adapter only sees it through
                    // setItems below. That call happens for every first page, even an empty one.
                    visitListArray = new ArrayList<>(Arrays.asList(result));
                    dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecylerView, R.id.mNoDataMessage);
                }
                // setItems runs for every first page, even an empty one, but for load-more only
                // while the list holds rows.
                if (!isLoadMore || visitListArray.size() > 0) {
                    recordListAdapter.setItems(visitListArray);
                    recordListAdapter.notifyDataSetChanged();
                }
                // isLoading is cleared only when a result actually arrived.
                isLoading = false;
            }
        }
    }
}
