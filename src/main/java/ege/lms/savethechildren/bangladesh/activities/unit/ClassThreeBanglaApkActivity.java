/*
 * Shows one course's screen: a list of 22 installable lesson packages, counts of lessons and
 * quizzes, and a quiz launcher. onCreate reads the course id from the launch extra, builds the
 * ItemList and DynamicDataLoad helpers, wires the UI in initUI and then starts LoadList, which
 * fills itemList in the background and hands it to the adapter on the UI thread. Tapping a row
 * joins the row's path to the storage root from getBaseDirectory and asks the system to install
 * that file through a FileProvider URI. The quiz button opens a dialog whose unit and student
 * choices select QuestionSet rows before QuizActivity is started; mCourseId, itemList and
 * listAdapter are the state these steps share.
 */
package ege.lms.savethechildren.bangladesh.activities.unit;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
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

public class ClassThreeBanglaApkActivity extends BaseActivity<CustomApkList> {

    Repository<UnitInfo> repoUnit = new Repository<>(this,new UnitInfo());
    Repository<QuestionSet> repoQuestionSet = new Repository<>(this,new QuestionSet());
    LinkAdapter<CustomApkList> listAdapter;
    ArrayList<CustomApkList> itemList = new ArrayList<>();
    ItemList itemRecycler;
    /**
     * Stays 0 when the launch extra is empty, so the count and question queries then filter on
     * CourseId = 0.
     */
    long mCourseId = 0L;
    DynamicDataLoad dynamicDataLoad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_three_bangla_apk);
        super.register(ClassThreeBanglaApkActivity.this, 0, 0, 0, 0, 0, 0, null);
        // A non-empty extra must be numeric, otherwise Long.parseLong throws and the activity
        // fails to start.
        if (!dt.extra().isEmpty()) {
            mCourseId = Long.parseLong(dt.extra());
        }
        itemRecycler = new ItemList(dt);
        dynamicDataLoad = new DynamicDataLoad(dt);
        // initUI runs before LoadList starts because it assigns listAdapter through initRecycler,
        // which LoadList's onPostExecute uses.
        initUI();
        new LoadList().execute();
    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {
    }

    //----------------------------------ON CLICK EVENT AND OTHERS-------------------------------------//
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
                // Quizzes are offered only after the "AllQuestion" preference is true; otherwise a
                // dialog points the user to SettingsActivity to download the question sets.
                if(dt.pref.getBoolean("AllQuestion")){
                    quizPopUp();
                }else {
                    dt.etc.activityLaunchDialog(false, dt.gStr(R.string.download_questions_set_data), SettingsActivity.class);
                }
            }
        });
        getTotalLesson();
        getTotalQuiz();
        initRecycler();
    }

    private void getTotalLesson() {
        // Counts ContentInfo rows reached through UnitInfo to this course; the alias TotalLesson
        // is the same name passed as the field to read, so the repository can pick the value out
        // of the result.
        String sql = "SELECT Count(*) TotalLesson FROM ContentInfo Inner JOIN UnitInfo on ContentInfo.UnitId = UnitInfo.UnitId Inner JOIN CourseInfo on UnitInfo.CourseId = CourseInfo.CourseId  WHERE CourseInfo.CourseId =  "+mCourseId;
        new LoadDetails(R.id.TotalLesson).execute("TotalLesson","integer",sql);
    }

    private void getTotalQuiz() {
        // Only question sets with SetTypeId 1 are counted, the same filter quizPopUp uses when it
        // looks for questions.
        String sql = "SELECT Count(*) TotalQuiz FROM QuestionSet Inner JOIN CourseInfo on QuestionSet.CourseId = CourseInfo.CourseId WHERE QuestionSet.SetTypeId = 1 AND CourseInfo.CourseId = "+mCourseId;
        new LoadDetails(R.id.TotalQuiz).execute("TotalQuiz","integer",sql);
    }

    /**
     * Runs one scalar query off the main thread and writes the returned string into the TextView
     * with resId; execute takes the field name, its type and the SQL, in that order.
     */
    public class LoadDetails extends AsyncTask<String,Void,String> {
        int resId;
        public LoadDetails(int resId){
            this.resId = resId;
        }
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... params) {
            return repoUnit.getFiledValue(params[0], params[1], params[2]);
        }
        @Override
        protected void onPostExecute(String result) {
            dt.ui.textView.set(resId, result);
        }
    }

    public void bangla_apk(View view) {
        Intent launchIntent = dt.c.getPackageManager().getLaunchIntentForPackage("air.C4Bmain");
        if (launchIntent != null) {
            dt.c.startActivity(launchIntent);
        } else {
            dt.msgInfo(dt.gStr(R.string.no_data));
        }
    }



    /**
     * Fills itemList with a fixed set of entries; each run appends without clearing, and onCreate
     * starts it once per activity instance.
     */
    public class LoadList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // The progress dialog shown here is closed in onPostExecute once the list has been
            // handed to the adapter.
            dt.alert.showProgress(dt.gStr(R.string.loading));
        }

        @Override
        protected String doInBackground(String... params) {
            // Each entry holds an id, a title, a path relative to the storage root and a package
            // name; every entry carries the same package name, which onActivityResult launches.
            itemList.add(new CustomApkList(1, "Bangla (Part-1)", "/SCI-EGE-LMS/Class 3/Bangla/Pat 1.apk", "air.CL5MmainP1"));
            itemList.add(new CustomApkList(2, "Bangla (Part-2)", "/SCI-EGE-LMS/Class 3/Bangla/Pat 2.apk", "air.CL5MmainP1"));
            itemList.add(new CustomApkList(3, "Bangla (Part-3)", "/SCI-EGE-LMS/Class 3/Bangla/Pat 3.apk", "air.CL5MmainP1"));
            itemList.add(new CustomApkList(4, "Bangla (Part-4)", "/SCI-EGE-LMS/Class 3/Bangla/Pat 4.apk", "air.CL5MmainP1"));
            itemList.add(new CustomApkList(5, "Bangla (Part-5)", "/SCI-EGE-LMS/Class 3/Bangla/Pat 5.apk", "air.CL5MmainP1"));
            itemList.add(new CustomApkList(6, "Bangla (Part-6)", "/SCI-EGE-LMS/Class 3/Bangla/Pat 6.apk", "air.CL5MmainP1"));
            itemList.add(new CustomApkList(7, "Bangla (Part-7)", "/SCI-EGE-LMS/Class 3/Bangla/Pat 7.apk", "air.CL5MmainP1"));
            itemList.add(new CustomApkList(8, "Bangla (Part-8)", "/SCI-EGE-LMS/Class 3/Bangla/Pat 8.apk", "air.CL5MmainP1"));
            itemList.add(new CustomApkList(9, "Bangla (Part-9)", "/SCI-EGE-LMS/Class 3/Bangla/Pat 9.apk", "air.CL5MmainP1"));
            itemList.add(new CustomApkList(10, "Bangla (Part-10)", "/SCI-EGE-LMS/Class 3/Bangla/Pat 10.apk", "air.CL5MmainP1"));
            itemList.add(new CustomApkList(11, "Bangla (Part-11)", "/SCI-EGE-LMS/Class 3/Bangla/Pat 11.apk", "air.CL5MmainP1"));
            itemList.add(new CustomApkList(12, "Bangla (Part-12)", "/SCI-EGE-LMS/Class 3/Bangla/Pat 12.apk", "air.CL5MmainP1"));
            itemList.add(new CustomApkList(13, "Bangla (Part-13)", "/SCI-EGE-LMS/Class 3/Bangla/Pat 13.apk", "air.CL5MmainP1"));
            itemList.add(new CustomApkList(14, "Bangla (Part-14)", "/SCI-EGE-LMS/Class 3/Bangla/Pat 14.apk", "air.CL5MmainP1"));
            itemList.add(new CustomApkList(15, "Bangla (Part-15)", "/SCI-EGE-LMS/Class 3/Bangla/Pat 15.apk", "air.CL5MmainP1"));
            itemList.add(new CustomApkList(16, "Bangla (Part-16)", "/SCI-EGE-LMS/Class 3/Bangla/Pat 16.apk", "air.CL5MmainP1"));
            itemList.add(new CustomApkList(17, "Bangla (Part-17)", "/SCI-EGE-LMS/Class 3/Bangla/Pat 17.apk", "air.CL5MmainP1"));
            itemList.add(new CustomApkList(18, "Bangla (Part-18)", "/SCI-EGE-LMS/Class 3/Bangla/Pat 18.apk", "air.CL5MmainP1"));
            itemList.add(new CustomApkList(19, "Bangla (Part-19)", "/SCI-EGE-LMS/Class 3/Bangla/Pat 19.apk", "air.CL5MmainP1"));
            itemList.add(new CustomApkList(20, "Bangla (Part-20)", "/SCI-EGE-LMS/Class 3/Bangla/Pat 20.apk", "air.CL5MmainP1"));
            itemList.add(new CustomApkList(21, "Bangla (Part-21)", "/SCI-EGE-LMS/Class 3/Bangla/Pat 21.apk", "air.CL5MmainP1"));
            itemList.add(new CustomApkList(22, "Bangla (Part-22)", "/SCI-EGE-LMS/Class 3/Bangla/Pat 22.apk", "air.CL5MmainP1"));
            return "done";
        }

        @Override
        protected void onPostExecute(String result) {
            dt.alert.hideDialog(dt.alert.progress);
            listAdapter.setItems(itemList);
            listAdapter.notifyDataSetChanged();
            // Shows the entry count followed by the localized word, e.g. "22 " plus the total
            // string.
            dt.ui.textView.set(R.id.totalUnit, itemList.size() + " " + dt.gStr(R.string.total));
            // Called again after loading because the first call in initRecycler ran on the empty
            // list and showed the no-data message.
            itemRecycler.showHideNoRecordMessage(itemList, R.id.mRecyclerViewUnites, R.id.mNoDataMessage);
        }
    }

    private void initRecycler() {

        itemRecycler.set(R.id.mRecyclerViewUnites, itemList, R.layout.adapter_recycler_style_bangla_apk, 0, 1, false, 0, 2, false, true);
        itemRecycler.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object selectedItem, int position) {
                CustomApkList item = (CustomApkList) selectedItem;

                // getBaseDirectory returns the storage root ending before "Android", e.g.
                // "/storage/emulated/0/", so part 1 resolves under "SCI-EGE-LMS/Class 3/Bangla" on
                // that volume.
                File file = new File(getBaseDirectory() + item.getPackageLocation());
                //Uri from a content provider
                Uri uri = FileProvider.getUriForFile(dt.c, dt.c.getApplicationContext().getPackageName()+".provider", file);
                if (file.exists()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The package-archive MIME type routes the intent to the system package
                    // installer.
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The read grant lets the installer open the content URI, which it could not
                    // read otherwise.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                }

                else {
                    // Shown when the package file has not been copied to the expected folder on
                    // storage.
                    dt.msg(dt.gStr(R.string.file_not_exist));
                }
            }
        });
        // The adapter created by ItemList.set is kept so LoadList can push the filled list into it
        // later.
        listAdapter = itemRecycler.adapter;
        itemRecycler.showHideNoRecordMessage(itemList, R.id.mRecyclerViewUnites, R.id.mNoDataMessage);

    }

    /**
     * Scans every installed application returned with no flags and reports true on an exact
     * package-name match, false when none matches.
     */
    public boolean checkPackageExistence(String packageName) {
        List<ApplicationInfo> packages =  dt.c.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs a stored StudentId; without one only a warning appears and no dialog is built.
     */
    private void quizPopUp(){
        if(!TextUtils.isEmpty(dt.pref.getString("StudentId"))){
            PopupDialog popup = new PopupDialog(dt);
            View mPopupCustomDisplayView = popup.popupDialogWithoutTitle(R.layout.dialog_quiz_unit, true);
            // Registers the dialog view with the helper so the following spinner and button
            // lookups by id find views inside the popup.
            dt.setModalView(mPopupCustomDisplayView);
            dt.ui.spinner.bind(R.id.UnitName, dynamicDataLoad.getUnitSpinner(mCourseId));
            SpinnerValue[] student = dynamicDataLoad.getStudentSpinner();
            dt.ui.spinner.bind(R.id.StudentName, student);
            // The stored student is preselected first; in Student login mode the spinner is then
            // rebound to only the current student and locked.
            dt.ui.spinner.set(R.id.StudentName, dt.pref.getString("StudentId"));
            if(dt.pref.getString("LoginMode").equals("Student")) {
                SpinnerValue[] currentStudent = dynamicDataLoad.getCurrentStudentSpinner();
                dt.ui.spinner.bind(R.id.StudentName, currentStudent);
                dt.ui.spinner.enable(R.id.StudentName,false);
            }
            dt.ui.button.getRes(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both spinners must have a selection; dt.validation.isValid() reports the
                    // outcome of these checks.
                    validateInput();
                    if(dt.validation.isValid()) {
                        final String mUnitId = dt.ui.spinner.getValue(R.id.UnitName);
                        final String courseId = String.valueOf(mCourseId);
                        // Long.valueOf makes the unit id numeric in the where clause and throws if
                        // the spinner value is not a number.
                        QuestionSet[] mQuestionSet = repoQuestionSet.get(" SetTypeId = 1 and CourseId = "+mCourseId+" and UnitId = "+Long.valueOf(mUnitId), "", QuestionSet[].class);
                        String studentId = dt.pref.getString("StudentId");
                        String mStudentId;

                        // Group mode lets the chosen spinner student take the quiz; any other mode
                        // always uses the stored StudentId.
                        if(dt.pref.getString("LoginMode").equals("Group")){
                            mStudentId = dt.ui.spinner.getValue(R.id.StudentName);
                        }else{
                            mStudentId = studentId;
                        }
                        // A null result and an empty array are handled the same way: the dialog
                        // closes and a no-questions warning is shown.
                        if (mQuestionSet != null) {
                            if (mQuestionSet.length > 0) {
                                dt.setModalView(null);
                                popup.mPopupDialogNoTitle.dismiss();
                                // Course, unit and student ids go to QuizActivity as key and value
                                // pairs.
                                dt.activity.call(true, QuizActivity.class, "course", courseId, "unit", mUnitId, "student",mStudentId);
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

        }else{
            dt.alert.showWarningWithOneButton(dt.gStr(R.string.only_student));
        }
    }

    /**
     * Builds the storage root from the last app-specific external files directory by cutting its
     * path before "Android", e.g. "/storage/emulated/0/Android/data/x/files" becomes
     * "/storage/emulated/0/".
     */
    public String getBaseDirectory() {
        File[] storageDirs = new File[0];
        String content_path = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            storageDirs = getExternalFilesDirs(null);
        }
        if (storageDirs != null && storageDirs[storageDirs.length - 1] != null) {
            // When primary external storage is not mounted the path stays empty, so row file paths
            // become relative to the process directory and the exists check usually fails.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                String externalStorageLocation = storageDirs[storageDirs.length - 1].getAbsolutePath();
                content_path = externalStorageLocation.substring(0, externalStorageLocation.indexOf("Android"));
            }
        }
        return content_path;
    }

    private void validateInput() {

        // Spinners are named by their view id names, matching the UnitName and StudentName
        // spinners bound in quizPopUp.
        dt.validation.setSpinnerIsNotEmpty(new String[]{"StudentName","UnitName"});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code below 23 triggers launching the shared lesson package when it is
        // installed; otherwise an info message appears.
        if (requestCode < 23) {
            if (checkPackageExistence("air.CL5MmainP1")) {
                Intent launchIntent = dt.c.getPackageManager().getLaunchIntentForPackage("air.CL5MmainP1");
                dt.c.startActivity(launchIntent);
            } else {
                dt.msgInfo("Special Course Not found ");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens HomeActivity with an empty extra instead of returning to whichever
        // screen launched this one.
        dt.activity.call(HomeActivity.class, "");
    }
}
