/*
 * Shows one course screen with a list of Bangla unit APKs, lesson and quiz counts read from the
 * local database, and a button that starts a quiz. onCreate registers with the base activity and
 * builds the ItemList and DynamicDataLoad helpers from dt. initUI then wires the buttons, starts
 * two LoadDetails tasks that each fill one count label, and binds the recycler to the still-empty
 * itemList. LoadList fills that shared list in the background and hands it to the adapter on the
 * main thread. A tapped row either launches an installed package or opens the system installer for
 * an APK file, while the quiz dialog picks a unit and student before opening QuizActivity.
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
import ege.lms.savethechildren.bangladesh.activities.quiz.QuizActivity;
import ege.lms.savethechildren.bangladesh.activities.settings.SettingsActivity;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.QuestionSet;
import ege.lms.savethechildren.bangladesh.models.lms.unit.UnitInfo;
import ege.lms.savethechildren.bangladesh.models.utils.CustomApkList;
import ege.lms.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

import java.io.File;
import java.util.ArrayList;

public class BanglaApkActivity extends BaseActivity<CustomApkList> {

    ItemList itemRecycler;
    LinkAdapter<CustomApkList> listAdapter;
    Repository<UnitInfo> repoUnit = new Repository<>(this, new UnitInfo());
    DynamicDataLoad dynamicDataLoad;
    Repository<QuestionSet> repoQuestionSet = new Repository<>(this, new QuestionSet());
    /**
     * Shared between the recycler binding made in initRecycler and LoadList, which appends to this
     * same instance and then refreshes the adapter with it.
     */
    ArrayList<CustomApkList> itemList = new ArrayList<>();
    /**
     * Used for the unit spinner and the question-set query; the two count queries have CourseId =
     * 1 written into their SQL, so changing this field does not change them.
     */
    long mCourseId = 1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bangla_apk);

        super.register(this, 0, 0, 0, 0,0, 0, null);

        itemRecycler = new ItemList(dt);
        dynamicDataLoad = new DynamicDataLoad(dt);

        initUI();
        // Runs after initUI so that listAdapter, which onPostExecute uses, has already been set by
        // initRecycler.
        new BanglaApkActivity.LoadList().execute();
    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) { }
    private void initUI()
    {
        dt.ui.imageView.getRes(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

         dt.ui.textView.set(R.id.UnitNoMainApk,"1-15");
        dt.ui.textView.set(R.id.UnitNameMainApk,"Bangla(1-15)");

        dt.ui.linearLayout.getRes(R.id.StartQuiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quiz dialog opens only once the AllQuestion preference is true; otherwise a
                // dialog carries the download-questions message and points to SettingsActivity.
                if (dt.pref.getBoolean("AllQuestion"))
                {
                    quizPopUp();
                }
                else
                {
                    dt.etc.activityLaunchDialog(false, dt.gStr(R.string.download_questions_set_data), SettingsActivity.class);
                }
            }
        });

        // The two count tasks run independently, and each one writes only into the label id it was
        // given.
        getTotalLesson();
        getTotalQuiz();
        initRecycler();
    }

    private void getTotalLesson() {
        // The first argument repeats the column alias used in the SQL and the second names its
        // type; both are passed with the query to repoUnit.getFiledValue.
        new BanglaApkActivity.LoadDetails(R.id.TotalLesson).execute("TotalLesson","integer", "SELECT Count(*) TotalLesson FROM ContentInfo Inner JOIN UnitInfo on ContentInfo.UnitId = UnitInfo.UnitId Inner JOIN CourseInfo on UnitInfo.CourseId = CourseInfo.CourseId  WHERE CourseInfo.CourseId = 1 ");
    }
    private void getTotalQuiz() {
        // Counts question sets of SetTypeId 1, the same set type the quiz dialog later queries for
        // a single unit.
        new BanglaApkActivity.LoadDetails(R.id.TotalQuiz).execute("TotalQuiz","integer", "SELECT Count(*) TotalQuiz FROM QuestionSet Inner JOIN CourseInfo on QuestionSet.CourseId = CourseInfo.CourseId WHERE QuestionSet.SetTypeId = 1 AND CourseInfo.CourseId = 1 ");
    }

    public void bangla_apk(View view) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launchable activity, so the null branch shows the no-data message.
        Intent launchIntent = dt.c.getPackageManager().getLaunchIntentForPackage("air.C4Bmain");
        if (launchIntent != null) {
            dt.c.startActivity(launchIntent);//null pointer check in case package name was not found
        }
        else{
            dt.msgInfo(dt.gStr(R.string.no_data));
        }
    }
    private void initRecycler() {

         // Bound while itemList is still empty, so the no-record message is visible until LoadList
         // finishes.
         itemRecycler.set(
                R.id.mRecyclerViewUnites
                , itemList
                , R.layout.adapter_recycler_style_bangla_apk
                , 0
                , 1
                , false
                , 0
                , 2
                , false
                , true);
        itemRecycler.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object selectItem, int selectedRow) {

                CustomApkList item = (CustomApkList) selectItem;

                // For unit 15 the package location is used as an installed package name, checked
                // first so startActivity never gets a null intent from this path.
                if (item.getUnitNo() == 15){
                    if (checkPackageExistence(item.getPackageLocation())){
                        Intent intent = dt.c.getPackageManager().getLaunchIntentForPackage(item.getPackageLocation());
                        dt.c.startActivity(intent);
                    }else{
                        dt.msgInfo("Special Course Not found ");
                    }
                }
                else {
                    // The location is appended to the storage root, for example
                    // "/storage/emulated/0/" plus "/SCI-EGE-LMS/Apks/Pat 16.apk"; java.io.File
                    // collapses the doubled slash.
                    File file = new File(getBaseDirectory() + item.getPackageLocation());
                    // The authority is the app package name plus ".provider", so a FileProvider
                    // with that authority and a path covering the file must be declared, or
                    // getUriForFile throws IllegalArgumentException.
                    Uri apkURI = FileProvider.getUriForFile(
                            dt.c, dt.c.getApplicationContext()
                                    .getPackageName() + ".provider", file);
                    if (file.exists()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(
                                apkURI, "application/vnd.android.package-archive");
                        // The installer reads the file through the content URI, which is why read
                        // permission is granted on the intent.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                    } else {
                        dt.msg(dt.gStr(R.string.file_not_exist));
                    }
                }
            }
        });
        listAdapter = itemRecycler.adapter;
        itemRecycler.showHideNoRecordMessage(itemList, R.id.mRecyclerViewUnites,R.id.mNoDataMessage);

    }

    public boolean checkPackageExistence(String packageName) {
        // Matches the exact package name against every application the package manager returns,
        // using no extra flags.
        for (ApplicationInfo applicationInfo : dt.c.getPackageManager().getInstalledApplications(0)) {
            if (applicationInfo.packageName.equals(packageName))
                return true;
        }
        return false;
    }

    private void quizPopUp() {

        // Only a stored StudentId lets the dialog open; otherwise the only-student warning is
        // shown.
        if (!TextUtils.isEmpty(dt.pref.getString("StudentId")))
        {
            PopupDialog popup = new PopupDialog(dt);
            View view = popup.popupDialogWithoutTitle(R.layout.dialog_quiz_unit, true);

            dt.setModalView(view);

            dt.ui.spinner.bind(R.id.UnitName, dynamicDataLoad.getUnitSpinner(mCourseId));
            SpinnerValue[] spinnerValue = dynamicDataLoad.getStudentSpinner();
            dt.ui.spinner.bind(R.id.StudentName, spinnerValue);
            // Preselects the stored student in the list of all students.
            dt.ui.spinner.set(R.id.StudentName, dt.pref.getString("StudentId"));


            // In Student mode the spinner is rebound to only the current student and locked, so it
            // can't be changed.
            if (dt.pref.getString("LoginMode").equals("Student")) {

                SpinnerValue[] spinnerStudentValue = dynamicDataLoad.getCurrentStudentSpinner();
                dt.ui.spinner.bind(R.id.StudentName, spinnerStudentValue);
                dt.ui.spinner.enable(R.id.StudentName, false);
            }

            dt.ui.button.getRes(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Marks both spinners as required; dt.validation.isValid then reports the
                    // result.
                    validateInput();

                    if (dt.validation.isValid()) {
                        String UnitId = dt.ui.spinner.getValue(R.id.UnitName);
                        String CourseId =String.valueOf(mCourseId);

                        // Long.valueOf throws NumberFormatException if the unit spinner value is
                        // not numeric.
                        QuestionSet[] mQuestionSet = repoQuestionSet.get(
                                " SetTypeId = 1 and CourseId = " + mCourseId + " and UnitId = " + Long.valueOf(UnitId), "",
                                QuestionSet[].class);

                        // Group mode uses the student chosen in the dialog, while every other mode
                        // uses the stored StudentId.
                        String StudentId = dt.pref.getString("LoginMode").equals("Group")
                                ? dt.ui.spinner.getValue(R.id.StudentName) : dt.pref.getString("StudentId");

                        // A null result and an empty array both lead to the same warning, and
                        // every branch clears the modal view and dismisses the popup first.
                        if (mQuestionSet != null) {

                            if (mQuestionSet.length > 0) {
                                dt.setModalView(null);
                                popup.mPopupDialogNoTitle.dismiss();
                                // Extras are passed as key and value string pairs: course, unit
                                // and student.
                                dt.activity.call(true, QuizActivity.class, "course", CourseId, "unit", UnitId,
                                        "student", StudentId);
                            } else {
                                dt.setModalView(null);
                                popup.mPopupDialogNoTitle.dismiss();
                                dt.alert.showWarningWithOneButton(dt.gStr(R.string.no_question_found));
                            }
                        }
                        else {
                            dt.setModalView(null);
                            popup.mPopupDialogNoTitle.dismiss();
                            dt.alert.showWarningWithOneButton(dt.gStr(R.string.no_question_found));
                        }
                    }
                }
            });
        }
        else
        {
            dt.alert.showWarningWithOneButton(dt.gStr(R.string.only_student));
        }
    }
    /**
     * Takes the last entry of getExternalFilesDirs, which is a removable volume when one is
     * present, and cuts its path at "Android". For example,
     * "/storage/emulated/0/Android/data/app/files" gives "/storage/emulated/0/". An empty string
     * is returned when that entry is null or external storage is not mounted.
     */
    public String getBaseDirectory() {

        String baseDirectory = "";
        File[] files = {};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            files = this.getExternalFilesDirs(null);
        if ((files != null) && (files[files.length - 1] != null) && (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) ) {
            String absolutePath = files[files.length - 1].getAbsolutePath();
            int index = absolutePath.indexOf("Android");
            baseDirectory = absolutePath.substring(0, index);
        }
        return baseDirectory;
    }

    private void validateInput() {
        dt.validation.setSpinnerIsNotEmpty(new String[]{"StudentName", "UnitName"});
    }

    /**
     * Each run appends seven fixed entries for units 16 to 22 without clearing the list, so
     * running it a second time would duplicate the rows.
     */
    public class LoadList extends AsyncTask<String, Void, String>
    {

        @Override
        protected void onPreExecute() {

            // The progress dialog opened here is closed in onPostExecute.
            dt.alert.showProgress(dt.gStr(R.string.loading));
        }

        @Override
        protected String doInBackground(String... strings) {

            itemList.add(new CustomApkList(16,"Bangla (16)","/SCI-EGE-LMS/Apks/Pat 16.apk"));
            itemList.add(new CustomApkList(17,"Bangla (17)","/SCI-EGE-LMS/Apks/Pat 17.apk"));
            itemList.add(new CustomApkList(18,"Bangla (18)","/SCI-EGE-LMS/Apks/Pat 18.apk"));
            itemList.add(new CustomApkList(19,"Bangla (19)","/SCI-EGE-LMS/Apks/Pat 19.apk"));
            itemList.add(new CustomApkList(20,"Bangla (20)","/SCI-EGE-LMS/Apks/Pat 20.apk"));
            itemList.add(new CustomApkList(21,"Bangla (21)","/SCI-EGE-LMS/Apks/Pat 21.apk"));
            itemList.add(new CustomApkList(22,"Bangla (22)","/SCI-EGE-LMS/Apks/Pat 22.apk"));

            return "done";
        }

        @Override
        protected void onPostExecute(String s) {

            dt.alert.hideDialog(dt.alert.progress);
            // The adapter gets the same list instance that the recycler was bound to.
            listAdapter.setItems(itemList);
            listAdapter.notifyDataSetChanged();
            // Label shows the list size followed by the localized "total" string, for example "7
            // total".
            dt.ui.textView.set(R.id.totalUnit, itemList.size()+" "+dt.gStr(R.string.total));
            itemRecycler.showHideNoRecordMessage(itemList, R.id.mRecyclerViewUnites,R.id.mNoDataMessage);
        }
    }
    /**
     * Holds the target label id from its constructor and expects exactly three strings in execute:
     * field name, type and SQL.
     */
    public class LoadDetails extends AsyncTask<String, Void, String>
    {
        int resId;
        public LoadDetails(int resId) {
            this.resId = resId;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {

            return repoUnit.getFiledValue(strings[0], strings[1], strings[2]);
        }

        @Override
        protected void onPostExecute(String s) {

            // The value returned by getFiledValue is shown as it is, on the main thread.
            dt.ui.textView.set(resId, s);
        }
    }
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
}
