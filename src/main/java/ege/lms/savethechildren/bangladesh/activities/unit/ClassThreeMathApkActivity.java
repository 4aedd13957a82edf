/*
 * Shows a course's ten fixed math lesson entries, each tied to an APK file and a package name;
 * tapping an entry opens that APK file with the platform's package-archive handler. onCreate reads
 * the course id before initUI, because the lesson count, the quiz count and the quiz dialog all
 * build queries from mCourseId. initUI runs initRecycler, which sets listAdapter, before LoadList
 * starts, so the adapter exists when LoadList's onPostExecute fills it. The quiz button checks a
 * downloaded-questions flag, then opens a dialog to choose a unit and a student before starting
 * QuizActivity.
 */
package ege.lms.savethechildren.bangladesh.activities.unit;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.FileProvider;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.ItemList;
import base.library.droidTool.dtlib.PopupDialog;
import base.library.droidTool.model.SpinnerValue;

import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;
import ege.lms.savethechildren.bangladesh.activities.quiz.QuizActivity;
import ege.lms.savethechildren.bangladesh.activities.settings.SettingsActivity;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.QuestionSet;
import ege.lms.savethechildren.bangladesh.models.lms.unit.UnitInfo;
import ege.lms.savethechildren.bangladesh.models.utils.CustomApkList;
import ege.lms.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClassThreeMathApkActivity extends BaseActivity<CustomApkList> {
    /**
     * Only the repoUnit query helper is used by LoadDetails; repoQuestionSet supplies the question
     * sets that decide whether a quiz can start.
     */
    Repository<UnitInfo> repoUnit = new Repository<>(this, new UnitInfo());
    Repository<QuestionSet> repoQuestionSet = new Repository<>(this, new QuestionSet());

    /**
     * This list is given to the recycler in initRecycler while empty, filled by LoadList, and then
     * handed to listAdapter again.
     */
    ArrayList<CustomApkList> itemList = new ArrayList<>();
    LinkAdapter<CustomApkList> listAdapter;
    ItemList itemRecycler;

    /**
     * Stays 0 when no extra is passed, so the count queries and the quiz filter then match course
     * id 0.
     */
    long mCourseId = 0;

    DynamicDataLoad dynamicDataLoad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_three_math_apk);
        super.register(this, 0, 0, 0, 0, 0, 0, null);

        // The extra must be a plain decimal number when present, since Long.parseLong throws on
        // anything else.
        if (!dt.extra().isEmpty()) {
            mCourseId = Long.parseLong(dt.extra());
        }

        itemRecycler = new ItemList(dt);
        dynamicDataLoad = new DynamicDataLoad(dt);

        initUI();

        // Started last, after initUI has created listAdapter, which onPostExecute depends on.
        new LoadList().execute();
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
                // The quiz dialog is offered only when the AllQuestion preference is true;
                // otherwise the user is pointed to SettingsActivity to download the question sets.
                if (dt.pref.getBoolean("AllQuestion"))
                    quizPopUp();
                else {
                    dt.etc.activityLaunchDialog(false
                            , dt.gStr(R.string.download_questions_set_data)
                            , SettingsActivity.class);
                }
            }
        });


        getTotalLesson();
        getTotalQuiz();

        initRecycler();
    }

    private void getTotalLesson() {
        // Counts content rows whose unit belongs to this course; the alias TotalLesson is the
        // column name LoadDetails reads back.
        String sql = "SELECT Count(*) TotalLesson " +
                " FROM ContentInfo " +
                " Inner JOIN UnitInfo on ContentInfo.UnitId = UnitInfo.UnitId" +
                " Inner JOIN CourseInfo on UnitInfo.CourseId = CourseInfo.CourseId " +
                " WHERE CourseInfo.CourseId =  " + mCourseId;
        // Arguments are, in order, the column to read, its type and the query, matching how
        // LoadDetails.doInBackground passes data[0..2].
        new LoadDetails(R.id.TotalLesson).execute("TotalLesson", "integer", sql);
    }

    private void getTotalQuiz() {
        // Counts question sets of SetTypeId 1 for this course, the same set type the quiz dialog
        // later requires.
        String sql = "SELECT Count(*) TotalQuiz " +
                " FROM QuestionSet " +
                " Inner JOIN CourseInfo on QuestionSet.CourseId = CourseInfo.CourseId " +
                " WHERE QuestionSet.SetTypeId = 1 AND CourseInfo.CourseId = " + mCourseId;
        new LoadDetails(R.id.TotalQuiz).execute("TotalQuiz", "integer", sql);
    }

    public void bangla_apk(View view) {
        // Returns null when no app with that package name is installed, which selects the no-data
        // message below.
        final Intent launchIntent = dt.c.getPackageManager().getLaunchIntentForPackage("air.C4Bmain");
        if (launchIntent != null) {
            dt.c.startActivity(launchIntent);//null pointer check in case package name was not found
        } else {
            dt.msgInfo(dt.gStr(R.string.no_data));
        }
    }

    /**
     * Builds the fixed entry list off the main thread and shows a progress dialog until
     * onPostExecute hides it and refreshes the list.
     */
    public class LoadList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            dt.alert.showProgress(dt.gStr(R.string.loading));
        }

        @Override
        protected String doInBackground(String... strings) {
            // Each entry is id, title, a path relative to getBaseDirectory() and a package name;
            // the path is appended to the root when the row is tapped.
            itemList.add(new CustomApkList(1, "Math (Part-1)", "/SCI-EGE-LMS/Class 3/Math/Pat 1.apk", "air.CL3ML1index"));
            itemList.add(new CustomApkList(2, "Math (Part-2)", "/SCI-EGE-LMS/Class 3/Math/Pat 2.apk", "air.CL3ML2Pat2"));
            itemList.add(new CustomApkList(3, "Math (Part-3)", "/SCI-EGE-LMS/Class 3/Math/Pat 3.apk", "air.CL3ML3Pat3"));
            itemList.add(new CustomApkList(4, "Math (Part-4)", "/SCI-EGE-LMS/Class 3/Math/Pat 4.apk", "air.CL3ML4Pat4"));
            itemList.add(new CustomApkList(5, "Math (Part-5)", "/SCI-EGE-LMS/Class 3/Math/Pat 5.apk", "air.CL3ML5Pat1"));
            itemList.add(new CustomApkList(6, "Math (Part-6)", "/SCI-EGE-LMS/Class 3/Math/Pat 6.apk", "air.CL3ML5Pat5"));
            itemList.add(new CustomApkList(7, "Math (Part-7)", "/SCI-EGE-LMS/Class 3/Math/Pat 7.apk", "air.CL3ML7Pat7"));
            itemList.add(new CustomApkList(8, "Math (Part-8)", "/SCI-EGE-LMS/Class 3/Math/Pat 8.apk", "air.CL3ML8Pat8"));
            itemList.add(new CustomApkList(9, "Math (Part-9)", "/SCI-EGE-LMS/Class 3/Math/Pat 9.apk", "air.CL3ML9Pat9"));
            itemList.add(new CustomApkList(10, "Math (Part-10)", "/SCI-EGE-LMS/Class 3/Math/Pat 10.apk", "air.CL3ML10Pat10"));
            return "done";
        }

        @Override
        protected void onPostExecute(String result) {
            dt.alert.hideDialog(dt.alert.progress);
            listAdapter.setItems(itemList);
            listAdapter.notifyDataSetChanged();
            // With the ten entries above this shows "10" followed by the localized "total" text.
            dt.ui.textView.set(R.id.totalUnit, itemList.size() + " " + dt.gStr(R.string.total));
            itemRecycler.showHideNoRecordMessage(itemList, R.id.mRecyclerViewUnites, R.id.mNoDataMessage);
        }
    }

    private void initRecycler() {
        // Registers the row layout and the shared itemList; listAdapter is taken from
        // itemRecycler.adapter only after this call.
        itemRecycler.set(R.id.mRecyclerViewUnites, itemList, R.layout.adapter_recycler_style_bangla_apk, 0, 1, false, 0, 2, false, true);
        itemRecycler.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object object, int position) {
                CustomApkList item = ((CustomApkList) object);
                // Joins the storage root with the entry's relative path, e.g.
                // "/storage/emulated/0/" plus "/SCI-EGE-LMS/Class 3/Math/Pat 1.apk".
                File toInstall = new File(getBaseDirectory() + item.getPackageLocation());
                // The authority is this app's package name plus ".provider", so it must match the
                // FileProvider declared for the app.
                Uri apkUri = FileProvider.getUriForFile(dt.c, dt.c.getApplicationContext().getPackageName() + ".provider", toInstall);

                if (toInstall.exists()) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } else {
                    dt.msg(dt.gStr(R.string.file_not_exist));
                }
            }
        });

        listAdapter = itemRecycler.adapter;
        itemRecycler.showHideNoRecordMessage(itemList, R.id.mRecyclerViewUnites, R.id.mNoDataMessage);
    }


    @Override
    public void onBackPressed() {
        // Back always navigates to HomeActivity rather than simply closing this screen.
        dt.activity.call(HomeActivity.class, "");
    }

    /**
     * Scans every installed application and returns true on the first exact package-name match,
     * false if none matches.
     */
    public boolean checkPackageExistence(String targetPackage) {
        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = this.dt.c.getPackageManager();
        packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(targetPackage)) return true;
        }
        return false;
    }


    /**
     * Runs one scalar query in the background and writes the returned string into the view whose
     * id was given to the constructor.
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
        protected String doInBackground(String... data) {
            return repoUnit.getFiledValue(data[0], data[1], data[2]);
        }

        @Override
        protected void onPostExecute(String response) {
            dt.ui.textView.set(resId, response);
        }
    }


    @Override
    protected int onOptionsMenuInflate() {

        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {
    }

    private void quizPopUp() {
        // A quiz needs a stored StudentId; when it is empty only the warning is shown.
        if (!TextUtils.isEmpty(dt.pref.getString("StudentId"))) {
            final PopupDialog popup = new PopupDialog(dt);
            View view = popup.popupDialogWithoutTitle(R.layout.dialog_quiz_unit, true);
            dt.setModalView(view);

            dt.ui.spinner.bind(R.id.UnitName, dynamicDataLoad.getUnitSpinner(mCourseId));

            SpinnerValue[] studentItem = dynamicDataLoad.getStudentSpinner();
            dt.ui.spinner.bind(R.id.StudentName, studentItem);
            // Preselects the stored student in the full student list before the login-mode check
            // may replace that list.
            dt.ui.spinner.set(R.id.StudentName, dt.pref.getString("StudentId"));

            // In Student mode the spinner is rebound to the current student only and disabled, so
            // the stored StudentId is the one used.
            if (dt.pref.getString("LoginMode").equals("Student")) {
                studentItem = dynamicDataLoad.getCurrentStudentSpinner();
                dt.ui.spinner.bind(R.id.StudentName, studentItem);
                dt.ui.spinner.enable(R.id.StudentName, false);
            }

            dt.ui.button.getRes(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both spinners must be non-empty before the unit value is parsed with
                    // Long.valueOf below.
                    validateInput();
                    if (dt.validation.isValid()) {

                        String unitId = dt.ui.spinner.getValue(R.id.UnitName);
                        String courseId = String.valueOf(mCourseId);
                        // Looks for question sets of type 1 matching both the course and the
                        // chosen unit; a null or empty result leads to the no-question warning.
                        QuestionSet[] questionSet = repoQuestionSet.get(" SetTypeId = 1 and CourseId = " + mCourseId + " and UnitId = " + Long.valueOf(unitId), "", QuestionSet[].class);

                        String studentId = dt.pref.getString("StudentId");
                        // Only in Group mode does the chosen spinner student replace the stored
                        // StudentId.
                        if (dt.pref.getString("LoginMode").equals("Group")) {
                            studentId = dt.ui.spinner.getValue(R.id.StudentName);
                        }

                        // Every branch clears the modal view and dismisses the popup, but only a
                        // non-empty result starts QuizActivity with course, unit and student ids.
                        if (questionSet != null) {
                            if (questionSet.length > 0) {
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

    /**
     * Returns the storage root above the last external files directory, or "" when the state is
     * not mounted; e.g. "/storage/emulated/0/Android/data/<pkg>/files" gives
     * "/storage/emulated/0/".
     */
    public String getBaseDirectory() {

        String root = "";
        File[] files = new File[0];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The last entry is used, so when a second storage volume is listed its root is
            // preferred over the primary one.
            files = getExternalFilesDirs(null);
        }

        if (files != null && files[files.length - 1] != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String path = files[files.length - 1].getAbsolutePath();
            // Keeps everything before the first "Android" segment, so the result ends with a
            // slash.
            root = path.substring(0, path.indexOf("Android"));
        }

        return root;

    }

    private void validateInput() {
        dt.validation.setSpinnerIsNotEmpty(new String[]{"StudentName", "UnitName"});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On any returned request code below 23, the app with the fixed package name is launched
        // if installed, otherwise a message is shown.
        if (requestCode < 23) {
            if (checkPackageExistence("air.CL5MmainP1")) {
                final Intent launchIntent = dt.c.getPackageManager().getLaunchIntentForPackage("air.CL5MmainP1");
                dt.c.startActivity(launchIntent);
            } else {
                dt.msgInfo("Special Course Not found ");
            }
        }
    }
}
