/*
 * Shows the courses for the saved grade and the grade below it, with lesson and quiz totals, and
 * opens a dialog that starts a quiz. onCreate builds the views, then starts one LoadList task and
 * two LoadDetails tasks, which run database queries off the main thread and write their results
 * into views when done. The saved preferences LoginMode, GradeId, StudentId and AllQuestion decide
 * which rows the queries include and which student a quiz is for. Tapping a course opens
 * UnitActivity with its id. Confirming the quiz dialog opens QuizActivity only when matching
 * question sets exist.
 */
package ege.lms.savethechildren.bangladesh.activities.course;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.ItemList;
import base.library.droidTool.dtlib.PopupDialog;
import base.library.droidTool.dtlib.Ux;
import base.library.droidTool.model.SpinnerValue;

import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;
import ege.lms.savethechildren.bangladesh.activities.quiz.QuizActivity;
import ege.lms.savethechildren.bangladesh.activities.settings.SettingsActivity;
import ege.lms.savethechildren.bangladesh.activities.unit.UnitActivity;
import ege.lms.savethechildren.bangladesh.models.lms.course.CourseCustomList;
import ege.lms.savethechildren.bangladesh.models.lms.course.CourseInfo;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.QuestionSet;
import ege.lms.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class AllCourseActivity extends BaseActivity {

    static Random rand = new Random();
    /**
     * Besides loading courses, repoCourse also runs the count queries in LoadDetails.
     */
    Repository<CourseInfo> repoCourse = new Repository<CourseInfo>(this, new CourseInfo());
    Repository<QuestionSet> repoQuestionSet = new Repository<QuestionSet>(this, new QuestionSet());
    ItemList listRecycler;
    LinkAdapter<CourseCustomList> listAdapter;
    DynamicDataLoad dynamicDataLoad;
    /**
     * Starts empty so initRecycler can bind it and show the no-record message at once. LoadList
     * later swaps in a new list, and its onPostExecute hands that new list to the adapter.
     */
    ArrayList<CourseCustomList> listData = new ArrayList<>();

    /**
     * Picked by list position. With 30 entries, the 31st course (i = 30) wraps to index 30 % 30 =
     * 0 and reuses the first background.
     */
    private int[] regularCoursesBackground = {
            R.drawable.a_orange_gradient,
            R.drawable.a_blue_gradient,
            R.drawable.a_purple_gradient,
            R.drawable.a_green_gradient,
            R.drawable.a_cayan_gradient,
            R.drawable.a_brown_gradient,
            R.drawable.a_purple_gradient,
            R.drawable.a_green_gradient,
            R.drawable.a_cayan_gradient,
            R.drawable.a_brown_gradient,
            R.drawable.a_purple_gradient,
            R.drawable.a_green_gradient,
            R.drawable.a_cayan_gradient,
            R.drawable.a_brown_gradient,
            R.drawable.a_purple_gradient,
            R.drawable.a_green_gradient,
            R.drawable.a_cayan_gradient,
            R.drawable.a_brown_gradient,
            R.drawable.a_purple_gradient,
            R.drawable.a_green_gradient,
            R.drawable.a_cayan_gradient,
            R.drawable.a_brown_gradient,
            R.drawable.a_purple_gradient,
            R.drawable.a_green_gradient,
            R.drawable.a_cayan_gradient,
            R.drawable.a_brown_gradient,
            R.drawable.a_orange_gradient,
            R.drawable.a_blue_gradient,
            R.drawable.a_purple_gradient,
            R.drawable.a_green_gradient,
    };

    /**
     * Has 35 entries, a different length from the backgrounds, so icon and background pairs drift
     * apart after wrapping. For example, i = 30 gets icon index 30 but background index 0.
     */
    private int[] regularCoursesIcon = {
            R.drawable.ic_english_icon,
            R.drawable.ic_bangla_icon,
            R.drawable.ic_math_icon,
            R.drawable.ic_lamp,
            R.drawable.ic_english_icon,
            R.drawable.ic_bangla_icon,
            R.drawable.ic_math_icon,
            R.drawable.ic_lamp,
            R.drawable.ic_lamp,
            R.drawable.ic_english_icon,
            R.drawable.ic_bangla_icon,
            R.drawable.ic_math_icon,
            R.drawable.ic_lamp,
            R.drawable.ic_lamp,
            R.drawable.ic_english_icon,
            R.drawable.ic_bangla_icon,
            R.drawable.ic_math_icon,
            R.drawable.ic_lamp,
            R.drawable.ic_lamp,
            R.drawable.ic_english_icon,
            R.drawable.ic_bangla_icon,
            R.drawable.ic_math_icon,
            R.drawable.ic_lamp,
            R.drawable.ic_lamp,
            R.drawable.ic_english_icon,
            R.drawable.ic_bangla_icon,
            R.drawable.ic_math_icon,
            R.drawable.ic_lamp,
            R.drawable.ic_lamp,
            R.drawable.ic_english_icon,
            R.drawable.ic_bangla_icon,
            R.drawable.ic_math_icon,
            R.drawable.ic_lamp,
            R.drawable.ic_english_icon,
            R.drawable.ic_bangla_icon,
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_course);

        // This call comes before dt is first used by the lines below.
        super.register(this, 0, 0, 0, 0, 0, 0, null);
        listRecycler = new ItemList(dt);
        dynamicDataLoad = new DynamicDataLoad(dt);

        // initUI sets listAdapter, which LoadList's onPostExecute writes into.
        initUI();
        // All three tasks run asynchronously, so onCreate returns before the list or either count
        // has arrived.
        new LoadList().execute();
        getTotalLesson();
        getTotalQuiz();
    }

    private void initUI() {

        //Back navigation
        dt.ui.imageView.getRes(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        dt.ui.linearLayout.getRes(R.id.StartQuiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without the AllQuestion flag, a dialog points the user to SettingsActivity
                // instead of opening the quiz popup.
                if (dt.pref.getBoolean("AllQuestion"))
                    quizPopUp();
                else
                    dt.etc.activityLaunchDialog(false, dt.gStr(R.string.download_questions_set_data),
                            SettingsActivity.class);
            }
        });

        initRecycler();
    }

    private void getTotalQuiz() {

        // Counts type-1 question sets for the saved grade and the grade below it. For example,
        // GradeId 5 counts grades 5 and 4. The grade numbers are pasted into the query text.
        String query = "SELECT Count(*) TotalQuiz FROM QuestionSet " +
                "WHERE SetTypeId = 1 " +
                "AND (GradeId = " + dt.pref.getInt("GradeId") + " " +
                "OR GradeId = " + (dt.pref.getInt("GradeId") - 1) + ")";

        // In User login mode the grade filter is dropped and every type-1 set is counted.
        if (dt.pref.getString("LoginMode").equals("User"))
            query = "SELECT Count(*) TotalQuiz FROM QuestionSet WHERE SetTypeId = 1";

        // The three arguments arrive in LoadDetails as params[0] (column name), params[1] (type)
        // and params[2] (query).
        new LoadDetails(R.id.TotalQuiz).execute("TotalQuiz", "integer", query);
    }

    private void getTotalLesson() {

        // Counts content rows by joining through their units to the course grade, for the saved
        // grade and the one below.
        String query = "SELECT Count(*) TotalLesson FROM ContentInfo " +
                "Inner JOIN UnitInfo on ContentInfo.UnitId = UnitInfo.UnitId " +
                "Inner JOIN CourseInfo on UnitInfo.CourseId = CourseInfo.CourseId " +
                "WHERE CourseInfo.GradeId = " + dt.pref.getInt("GradeId") + " " +
                "OR CourseInfo.GradeId = " + (dt.pref.getInt("GradeId") - 1);

        if (dt.pref.getString("LoginMode").equals("User"))
            query = "SELECT Count(*) TotalLesson FROM ContentInfo";

        new LoadDetails(R.id.TotalLesson).execute("TotalLesson", "integer", query);
    }

    private void initRecycler() {

        // Binds the still-empty listData. The adapter this creates is kept in listAdapter below.
        listRecycler.set(R.id.mRecyclerViewCourse, listData, R.layout.adapter_recycler_style_all_course, 0,
                1, false, 0, 2,
                false, true);

        listRecycler.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object item, int position) {

                CourseCustomList course = (CourseCustomList) item;
                // The course id is passed to UnitActivity as a string.
                dt.activity.call(false, UnitActivity.class, String.valueOf(course.getCourseId()));
            }
        });

        listAdapter = listRecycler.adapter;
        // At this point listData is empty, so the no-data message shows until LoadList finishes.
        listRecycler.showHideNoRecordMessage(listData, R.id.mRecyclerViewCourse, R.id.mNoDataMessage);
    }

    private void quizPopUp() {

        // A quiz needs a saved StudentId. Without one, only the only_student warning is shown.
        if (!TextUtils.isEmpty(dt.pref.getString("StudentId"))) {

            PopupDialog popup = new PopupDialog(dt);
            View popUpQuizView = popup.popupDialogWithoutTitle(R.layout.dialog_quiz, true);
            dt.setModalView(popUpQuizView);

            int gradeId = dt.pref.getInt("GradeId");
            // Registers the course-change listener before the spinners are bound. It passes an
            // empty string as the unit value to each cascadeBind.
            setCascadeSpinnerUnit("");

            // The course spinner lists courses for the grade and the grade below. The unit spinner
            // starts from getUnitSpinner(0L) until a course is chosen.
            dt.ui.spinner.bind(R.id.CourseName, dynamicDataLoad.getGradeWiseCourseSpinner(gradeId, gradeId - 1));
            dt.ui.spinner.bind(R.id.UnitName, dynamicDataLoad.getUnitSpinner(0L));
            SpinnerValue[] studentSpinnerList = dynamicDataLoad.getStudentSpinner();
            dt.ui.spinner.bind(R.id.StudentName, studentSpinnerList);
            // Preselects the saved student in the full student list.
            dt.ui.spinner.set(R.id.StudentName, dt.pref.getString("StudentId"));

            // In Student mode the spinner is rebound to only the current student and disabled, so
            // the quiz cannot be taken for someone else.
            if (dt.pref.getString("LoginMode").equals("Student"))
            {
                SpinnerValue[] currentStudentSpinnerList = dynamicDataLoad.getCurrentStudentSpinner();
                dt.ui.spinner.bind(R.id.StudentName, currentStudentSpinnerList);
                dt.ui.spinner.enable(R.id.StudentName,false);
            }

            dt.ui.button.getRes(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only StudentName and CourseName are checked. The unit may stay at "0", which
                    // the branch below treats as the whole course.
                    validateInput();
                    if (dt.validation.isValid()) {

                        QuestionSet[] questionSetsList;
                        String unitValue = dt.ui.spinner.getValue(R.id.UnitName);
                        String courseValue = dt.ui.spinner.getValue(R.id.CourseName);

                        // A unit value of "0" loads every type-1 set of the course. Any other
                        // value narrows the query to that unit.
                        if (dt.ui.spinner.getValue(R.id.UnitName).equals("0")) {
                            questionSetsList = repoQuestionSet.get
                                    (" SetTypeId = 1 and CourseId = " + Long.valueOf(courseValue), "", QuestionSet[].class);
                        } else {
                            questionSetsList = repoQuestionSet.get
                                    (" SetTypeId = 1 and CourseId = " + Long.valueOf(courseValue) + " and UnitId = " + Long.valueOf(unitValue), "", QuestionSet[].class);
                        }

                        // Only Group mode takes the student from the spinner. Other modes use the
                        // saved StudentId.
                        String studentSelect = dt.pref.getString("StudentId");
                        if (dt.pref.getString("LoginMode").equals("Group"))
                            studentSelect = dt.ui.spinner.getValue(R.id.StudentName);

                        // A null result and an empty array both close the dialog and show the
                        // no_question_found warning. Only a non-empty result launches
                        // QuizActivity, passing course, unit and student as key/value pairs.
                        if (questionSetsList != null) {
                            if (questionSetsList.length > 0) {

                                // The modal view is cleared in every branch before the dialog is
                                // dismissed.
                                dt.setModalView(null);
                                popup.mPopupDialogNoTitle.dismiss();
                                dt.activity.call(true, QuizActivity.class, "course", courseValue,
                                        "unit", unitValue, "student", studentSelect);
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
     * Each time the selected course changes, the unit spinner is refilled with that course's
     * units, using spinnerUnitValue in cascadeBind.
     */
    private void setCascadeSpinnerUnit(final String spinnerUnitValue) {

        dt.ui.spinner.onChange(R.id.CourseName, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {

                SpinnerValue[] unitSpinnerList = dynamicDataLoad.getUnitSpinner
                        (Long.valueOf(dt.ui.spinner.getValue(R.id.CourseName)));

                dt.ui.spinner.cascadeBind(R.id.UnitName, spinnerUnitValue, unitSpinnerList);
            }
        });
    }

    private void validateInput() {
        dt.validation.setSpinnerIsNotEmpty(new String[]{"StudentName", "CourseName"});
    }

    public class LoadList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... key) {

            // The default criteria take every grade's courses whose distribution type is 1 or 2.
            String criteria = " INNER JOIN CourseDistribution on CourseDistribution.CourseId = CourseInfo.CourseId " +
                    " INNER JOIN GradeInfo on GradeInfo.GradeId = CourseInfo.GradeId " +
                    " WHERE CourseDistribution.CourseTypeId = 1 OR CourseDistribution.CourseTypeId = 2 " ;

            // Student and Group modes also limit the list to the saved grade and the grade below.
            // The parentheses keep both ORs grouped so the AND applies to the whole type test.
            if(dt.pref.getString("LoginMode").equals("Student") ||
                    dt.pref.getString("LoginMode").equals("Group"))
            {
                criteria = " INNER JOIN CourseDistribution on CourseDistribution.CourseId = CourseInfo.CourseId " +
                        " INNER JOIN GradeInfo on GradeInfo.GradeId = CourseInfo.GradeId " +
                        " WHERE (CourseDistribution.CourseTypeId = 1 OR CourseDistribution.CourseTypeId = 2) " +
                        "AND (CourseInfo.GradeId = " + dt.pref.getInt("GradeId")+ " " +
                        "OR CourseInfo.GradeId = " + (dt.pref.getInt("GradeId") - 1) + ") " ;
            }

            // The GROUP BY on CourseId keeps one row per course even when the joins match several
            // distribution rows. The grade name is returned wrapped in parentheses.
            CourseCustomList[] courseInfo = repoCourse.getAllWithPreClause(
                    " CourseInfo.CourseId, CourseInfo.CourseName, '(' || GradeInfo.GradeName ||')' GradeName ",
                    criteria,
                    " GROUP BY CourseInfo.CourseId "
                            + " ORDER BY CourseInfo.CourseId ASC ",
                    CourseCustomList[].class);

            // When the result is null or empty, listData is left as it was, so a first load leaves
            // the list empty.
            if (courseInfo != null) {
                if (courseInfo.length > 0) {
                    listData = new ArrayList<>(Arrays.asList(courseInfo));
                    // Icons and backgrounds repeat when there are more courses than entries
                    for (int i=0;i< listData.size(); i++)
                    {
                        // The modulo wraps the index, so any number of courses gets an icon and a
                        // background without running past either array.
                        listData.get(i).setCourseIcon(regularCoursesIcon[i % regularCoursesIcon.length]);
                        listData.get(i).setUiContainer(regularCoursesBackground[i % regularCoursesBackground.length]);
                    }
                }
            }
            // The returned string is not read by onPostExecute.
            return "done";
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the main thread. The adapter gets the new list reference because
            // doInBackground replaced listData rather than filling the old list.
            listAdapter.setItems(listData);
            listAdapter.notifyDataSetChanged();

            // The count shown is the number of courses loaded, followed by the total label.
            dt.ui.textView.set(R.id.totalSubject, listData.size() + " " + dt.gStr(R.string.total));

            listRecycler.showHideNoRecordMessage(listData, R.id.mRecyclerViewCourse, R.id.mNoDataMessage);
        }
    }

    /**
     * Returns a uniformly random entry. An empty array makes nextInt(0) throw
     * IllegalArgumentException.
     */
    static Integer getRandomItem(int[] items) {
        return items[rand.nextInt(items.length)];
    }

    /**
     * Runs one single-value query in the background and writes its string result into the text
     * view resId given to the constructor.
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

            // The three params are the column name, its type and the full query, in the order
            // getTotalQuiz and getTotalLesson pass them.
            return repoCourse.getFiledValue(params[0], params[1], params[2]);
        }

        @Override
        protected void onPostExecute(String result) {
            dt.ui.textView.set(resId, result);
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation goes to HomeActivity through call, with an empty extra.
        super.call(HomeActivity.class,"");
    }


    @Override
    protected void onOptionsItemClick(MenuItem item) {
    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }
}
