/*
 * Shows the units of one course as a list, with header texts for grade name, course name, total
 * lessons and total quizzes, and offers a quiz launcher. The course id comes from the launch
 * extra, and each header value is fetched by its own LoadDetails task that writes into one
 * TextView. LoadList builds the unit rows off the main thread and then feeds them into the
 * adapter, so initUI must have created the recycler before it runs. The quiz button opens a dialog
 * that picks a unit and a student, checks that a matching question set exists, and only then
 * starts QuizActivity.
 */
package ege.lms.savethechildren.bangladesh.activities.unit;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.ItemList;
import base.library.droidTool.dtlib.PopupDialog;
import base.library.droidTool.model.SpinnerValue;

import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.activities.content.ContentBrowserActivity;
import ege.lms.savethechildren.bangladesh.activities.quiz.QuizActivity;
import ege.lms.savethechildren.bangladesh.activities.settings.SettingsActivity;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.QuestionSet;
import ege.lms.savethechildren.bangladesh.models.lms.unit.UnitCustomList;
import ege.lms.savethechildren.bangladesh.models.lms.unit.UnitInfo;
import ege.lms.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

import java.util.ArrayList;
import java.util.Arrays;

public class UnitActivity extends BaseActivity<UnitCustomList> {

    /**
     * Both repositories are created at field initialisation with this activity, before onCreate
     * runs.
     */
    Repository<UnitInfo> repoUnit = new Repository<>(this, new UnitInfo());
    Repository<QuestionSet> repoQuestionSet = new Repository<>(this, new QuestionSet());
    /**
     * Starts empty so the adapter and the no-record message have a list before LoadList finishes;
     * LoadList replaces it only when rows are found.
     */
    ArrayList<UnitCustomList> itemList = new ArrayList<>();
    /**
     * Stays 0 when no extra is passed; the header queries below still run with CourseId = 0.
     */
    long mCourseId = 0;
    ItemList itemRecycler;
    LinkAdapter<UnitCustomList> listAdapter;
    DynamicDataLoad dynamicDataLoad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit);
        super.register(this, 0, 0, 0, 0, 0, 0, null);
        // Built only after super.register, since dt is passed in and used from here on.
        itemRecycler = new ItemList(dt);
        dynamicDataLoad = new DynamicDataLoad(dt);
        // Must come before LoadList executes, because its onPostExecute uses listAdapter, which
        // initRecycler assigns.
        initUI();
        // With an empty extra the unit list is never loaded, so the empty list and its no-data
        // message stay shown.
        if (!dt.extra().isEmpty()) {
            mCourseId = Long.parseLong(dt.extra());
            new LoadList().execute();
        }
        getGradeName();
        getCourseName();
        getTotalLesson();
        getTotalQuiz();
    }

    private void initUI() {

        dt.ui.imageView.getRes(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        dt.ui.linearLayout.getRes(R.id.StartQuiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quiz dialog opens only when the AllQuestion flag is true; otherwise a dialog
                // points to SettingsActivity with the download-questions message.
                if (dt.pref.getBoolean("AllQuestion")) {
                    quizPopUp();
                } else {
                    dt.etc.activityLaunchDialog(false, dt.gStr(R.string.download_questions_set_data), SettingsActivity.class);
                }
            }
        });

        initRecycler();
    }

    private void getGradeName() {

        String sql = "SELECT GradeInfo.GradeName " +
                "FROM GradeInfo  Inner JOIN CourseInfo on CourseInfo.GradeId = GradeInfo.GradeId " +
                " WHERE CourseInfo.CourseId = " + mCourseId;

        // The Bangla column is aliased back to GradeName, so the field name passed to LoadDetails
        // matches for either language.
        if (dt.pref.getString("Language").equals("bn"))
            sql = "SELECT GradeInfo.GradeNameBn GradeName " +
                    "FROM GradeInfo  Inner JOIN CourseInfo on CourseInfo.GradeId = GradeInfo.GradeId " +
                    " WHERE CourseInfo.CourseId = " + mCourseId;

        new LoadDetails(R.id.GradeName).execute("GradeName", "string", sql);
    }

    private void getCourseName() {

        String sql = "SELECT CourseName FROM CourseInfo WHERE CourseId = " + mCourseId;

        // Same aliasing as for the grade, so CourseName is read under one name in both languages.
        if (dt.pref.getString("Language").equals("bn"))
            sql = "SELECT CourseNameBn CourseName FROM CourseInfo WHERE CourseId = " + mCourseId;

        new LoadDetails(R.id.CourseName).execute("CourseName", "string", sql);
    }

    private void getTotalQuiz() {
        // Counts only sets with SetTypeId 1, the same type filter used by LoadList and by the quiz
        // lookup.
        String sql = "SELECT Count(*) TotalQuiz " +
                "FROM QuestionSet Inner JOIN CourseInfo on QuestionSet.CourseId = CourseInfo.CourseId" +
                " WHERE QuestionSet.SetTypeId = 1 AND CourseInfo.CourseId = " + mCourseId;
        new LoadDetails(R.id.TotalQuiz).execute("TotalQuiz", "integer", sql);
    }

    private void getTotalLesson() {

        // Counts lessons across every unit of the course by joining through UnitInfo, as
        // ContentInfo holds only a UnitId.
        String sql = "SELECT Count(*) TotalLesson " +
                "FROM ContentInfo Inner JOIN UnitInfo on ContentInfo.UnitId = UnitInfo.UnitId " +
                "Inner JOIN CourseInfo on UnitInfo.CourseId = CourseInfo.CourseId " +
                " WHERE CourseInfo.CourseId = " + mCourseId;

        new LoadDetails(R.id.TotalLesson).execute("TotalLesson", "integer", sql);
    }

    private void initRecycler() {
        itemRecycler.set(R.id.mRecyclerViewUnites, itemList, R.layout.adapter_recycler_style_units, 0, 1, false, 0, 2, false, true);
        itemRecycler.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object selectedItem, int position) {
                UnitCustomList unit = (UnitCustomList) selectedItem;
                // A row click opens the content browser only when getGPS returns non-null;
                // otherwise the click does nothing.
                if (dt.tools.getGPS() != null) {
                    dt.activity.call(false, ContentBrowserActivity.class, "unitId", String.valueOf(unit.getUnitId()),
                            "contentId", "",
                            "", "");
                }
            }
        });

        // Kept so LoadList can push new rows into the adapter that ItemList created in set.
        listAdapter = itemRecycler.adapter;

        itemRecycler.showHideNoRecordMessage(itemList, R.id.mRecyclerViewUnites, R.id.mNoDataMessage);
    }

    private void quizPopUp() {

        // Without a stored StudentId no dialog is built and a warning is shown instead.
        if (!TextUtils.isEmpty(dt.pref.getString("StudentId"))) {

            final PopupDialog popup = new PopupDialog(dt);
            View popupDialog = popup.popupDialogWithoutTitle(R.layout.dialog_quiz_unit, true);
            // This modal view is set to null again on each path that dismisses the dialog in the
            // save handler.
            dt.setModalView(popupDialog);

            dt.ui.spinner.bind(R.id.UnitName, dynamicDataLoad.getUnitSpinner(mCourseId));

            SpinnerValue[] studentItems = dynamicDataLoad.getStudentSpinner();
            dt.ui.spinner.bind(R.id.StudentName, studentItems);
            // Preselects the stored student in the full student list.
            dt.ui.spinner.set(R.id.StudentName, dt.pref.getString("StudentId"));

            // In Student mode the spinner is rebound to the current student only and locked, so
            // that user cannot pick another student.
            if (dt.pref.getString("LoginMode").equals("Student")) {
                SpinnerValue[] currentStudentItems = dynamicDataLoad.getCurrentStudentSpinner();
                dt.ui.spinner.bind(R.id.StudentName, currentStudentItems);
                dt.ui.spinner.enable(R.id.StudentName, false);
            }

            dt.ui.button.getRes(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    validateInput();
                    if (dt.validation.isValid()) {
                        String unitId = dt.ui.spinner.getValue(R.id.UnitName);
                        String courseId = String.valueOf(mCourseId);
                        String studentId = "";

                        // Long.valueOf throws NumberFormatException if the spinner value is not
                        // numeric; validation runs first so an empty value is reported instead of
                        // parsed.
                        String where = " SetTypeId = 1 and CourseId = " + mCourseId + " and UnitId = " + Long.valueOf(unitId);

                        QuestionSet[] questionSetItems = repoQuestionSet.get(where, "", QuestionSet[].class);

                        studentId = dt.pref.getString("StudentId");

                        // Only Group mode takes the student from the spinner; other modes use the
                        // stored StudentId.
                        if (dt.pref.getString("LoginMode").equals("Group")) {
                            studentId = dt.ui.spinner.getValue(R.id.StudentName);
                        }

                        // A null result and an empty array are treated the same: the dialog closes
                        // and the no-question warning is shown.
                        if (questionSetItems != null) {
                            if (questionSetItems.length > 0) {
                                dt.setModalView(null);
                                popup.mPopupDialogNoTitle.dismiss();
                                dt.activity.call(true, QuizActivity.class, "course", courseId, "unit", unitId, "student", studentId);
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

    private void validateInput() {
        // Keys match the spinner ids UnitName and StudentName, so both must have a value before
        // isValid passes.
        dt.validation.setSpinnerIsNotEmpty(new String[]{"StudentName", "UnitName"});
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    public class LoadList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            dt.alert.showProgress(dt.gStr(R.string.loading));
        }

        @Override
        protected String doInBackground(String... params) {
            String joinQuery = "";
            String preClause = "";
            // SQLite || joins each count with a localized word, so a unit with 3 lessons shows "3
            // " followed by the lesson string.
            preClause = " UnitInfo.UnitId, UnitInfo.UnitNo, UnitInfo.UnitName, " +
                    " Count(DISTINCT ContentInfo.ContentId) || ' " + dt.gStr(R.string.lesson) + "' TotalLesson, " +
                    " Count(DISTINCT QuestionSet.QuestionSetId) || ' " + dt.gStr(R.string.quiz) + "' TotalQuiz ";

            // These courses have no quiz sets, so only lessons are counted
            if (mCourseId == 7 || mCourseId == 8 || mCourseId == 9 || mCourseId == 10) {
                // For course ids 7 to 10 the quiz column is left out of the select.
                preClause = " UnitInfo.UnitId, UnitInfo.UnitNo, UnitInfo.UnitName, " +
                        " Count(DISTINCT ContentInfo.ContentId) || ' " + dt.gStr(R.string.lesson) + "' TotalLesson ";
            }

            // Same id check as above; here QuestionSet is not joined, so only lesson rows are
            // counted.
            if (mCourseId == 7 || mCourseId == 8 || mCourseId == 9 || mCourseId == 10) {
                joinQuery = " LEFT JOIN ContentInfo on ContentInfo.UnitId = UnitInfo.UnitId " +
                        " WHERE UnitInfo.CourseId = " + mCourseId + " ";
            } else {
                // LEFT JOINs keep units with no content or no quiz, which then show 0. Joining
                // both tables multiplies rows: 3 lessons and 2 sets give 6 rows, and COUNT
                // DISTINCT brings these back to 3 and 2.
                joinQuery = " LEFT JOIN ContentInfo on ContentInfo.UnitId = UnitInfo.UnitId " +
                        " LEFT JOIN QuestionSet on QuestionSet.UnitId = UnitInfo.UnitId " +
                        " AND QuestionSet.SetTypeId = 1" +
                        " WHERE UnitInfo.CourseId = " + mCourseId + " ";
            }

            // Grouping by UnitId gives one row per unit, ordered by UnitNo.
            UnitCustomList[] items = repoUnit.getAllWithPreClause(preClause, joinQuery,
                    " GROUP BY UnitInfo.UnitId ORDER BY UnitInfo.UnitNo ASC ", UnitCustomList[].class);

            // When no rows come back, itemList keeps its earlier contents instead of being
            // cleared.
            if (items != null && items.length > 0) {
                itemList = new ArrayList<>(Arrays.asList(items));
            }
            return "done";
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread, so adapter and view updates are made here rather than in
            // doInBackground.
            dt.alert.hideDialog(dt.alert.progress);

            listAdapter.setItems(itemList);
            listAdapter.notifyDataSetChanged();

            // Shows the row count, such as "4 " followed by the total string for four units.
            dt.ui.textView.set(R.id.totalUnit, itemList.size() + " " + dt.gStr(R.string.total));
            itemRecycler.showHideNoRecordMessage(itemList, R.id.mRecyclerViewUnites, R.id.mNoDataMessage);
        }
    }

    /**
     * Runs one scalar query and writes the result into the TextView given by resId.
     */
    public class LoadDetails extends AsyncTask<String, Void, String> {
        int resId;

        public LoadDetails(int resId) {
            this.resId = resId;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // params are, in order, the column alias to read, its type string, and the SQL, as
            // passed by the get* methods above.
            return repoUnit.getFiledValue(params[0], params[1], params[2]);
        }

        @Override
        protected void onPostExecute(String value) {

            // Only the grade and course fields fall back to a default title; an empty count is
            // written as is.
            if (TextUtils.isEmpty(value)) {
                if (resId == R.id.GradeName) {
                    value = dt.gStr(R.string.grade_title);
                } else if (resId == R.id.CourseName) {
                    value = dt.gStr(R.string.subject);
                }
            }
            dt.ui.textView.set(resId, value);
        }
    }
}
