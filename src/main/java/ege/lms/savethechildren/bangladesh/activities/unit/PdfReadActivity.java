/*
 * Shows six PDFs from a fixed folder under the external storage root, each with its quiz and
 * assessment counts, and opens a tapped PDF in a modal viewer. onCreate wires the UI, then starts
 * LoadList, which runs the per-course count queries off the main thread and fills itemList, and
 * two LoadDetails tasks that fill the overall total labels. Tapping a row sets mCourseId, which
 * the StartQuiz dialog later reads to list units. Saving that dialog looks up matching question
 * sets and launches QuizActivity with course, unit and student extras.
 */
package ege.lms.savethechildren.bangladesh.activities.unit;

import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.ItemList;
import base.library.droidTool.dtlib.PopupDialog;
import base.library.droidTool.model.SpinnerValue;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.shockwave.pdfium.PdfDocument;

import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;
import ege.lms.savethechildren.bangladesh.activities.quiz.QuizActivity;
import ege.lms.savethechildren.bangladesh.activities.settings.SettingsActivity;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.QuestionSet;
import ege.lms.savethechildren.bangladesh.models.lms.unit.UnitInfo;
import ege.lms.savethechildren.bangladesh.models.utils.CustomPdfList;
import ege.lms.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the six class PDFs and their quiz and assessment counts, and starts a quiz for a chosen
 * unit of the course tapped last and a chosen student.
 */
public class PdfReadActivity extends BaseActivity<CustomPdfList> {

    /**
     * Used only to run raw count queries through getFiledValue, from both the main thread and
     * background tasks.
     */
    Repository<UnitInfo> repoUnit = new Repository<>(this,new UnitInfo());
    /**
     * Queried in the quiz dialog's save handler to check that the chosen course and unit have
     * question sets.
     */
    Repository<QuestionSet> repoQuestionSet = new Repository<>(this,new QuestionSet());

    ItemList itemRecycler;
    /**
     * Filled by LoadList on a background thread and given to the adapter in its onPostExecute; row
     * index i holds course id i + 1.
     */
    ArrayList<CustomPdfList> itemList = new ArrayList<>();
    LinkAdapter<CustomPdfList> listAdapter;

    DynamicDataLoad dynamicDataLoad;
    /**
     * Stays 0 until a row is tapped, and the quiz dialog passes it to getUnitSpinner and the
     * QuestionSet query as it is.
     */
    long mCourseId=0;

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }
    @Override
    protected void onOptionsItemClick(MenuItem item) { }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_reading);
        super.register(this, 0, 0, 0, 0, 0,  0, null);
        itemRecycler = new ItemList(dt);
        dynamicDataLoad = new DynamicDataLoad(dt);
        // initUI must run before LoadList starts, because LoadList's onPostExecute calls
        // listAdapter, which initRecycler assigns.
        initUI();
        new LoadList().execute();
        // These two tasks each write their own label when their query returns; they do not depend
        // on LoadList.
        getTotalQuiz();
        getTotalAssessment();

    }
    private void initUI(){
        dt.ui.imageView.getRes(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        dt.ui.linearLayout.getRes(R.id.StartQuiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quiz dialog needs the AllQuestion preference to be true; otherwise a dialog
                // points the user to SettingsActivity to download question set data.
                if(dt.pref.getBoolean("AllQuestion")){
                    quizPopUp();}
                else{

                    dt.etc.activityLaunchDialog(false,dt.gStr(R.string.download_questions_set_data),SettingsActivity.class);
                }

            }
        });
        initRecycler();
    }
    private void getTotalAssessment(){
        // Counts QuestionSet rows with SetTypeId 2 for course ids 1 to 6; the inner join leaves
        // out sets whose CourseId has no CourseInfo row.
        new LoadDetails(R.id.TotalAssessment).execute("TotalAssessment", "integer", "SELECT Count(*) TotalAssessment FROM QuestionSet Inner JOIN CourseInfo on QuestionSet.CourseId = CourseInfo.CourseId WHERE QuestionSet.SetTypeId = 2 AND (CourseInfo.CourseId = 1 OR CourseInfo.CourseId = 2 OR CourseInfo.CourseId = 3 OR CourseInfo.CourseId = 4 OR CourseInfo.CourseId = 5 OR CourseInfo.CourseId = 6) ");
    }
    private void getTotalQuiz(){
        new LoadDetails(R.id.TotalQuiz).execute("TotalQuiz", "integer", "SELECT Count(*) TotalQuiz FROM QuestionSet Inner JOIN CourseInfo on QuestionSet.CourseId = CourseInfo.CourseId WHERE QuestionSet.SetTypeId = 1 AND (CourseInfo.CourseId = 1 OR CourseInfo.CourseId = 2 OR CourseInfo.CourseId = 3 OR CourseInfo.CourseId = 4 OR CourseInfo.CourseId = 5 OR CourseInfo.CourseId = 6) ");
    }

    /**
     * Per-course form of the assessment count; Course is concatenated into the SQL, and the count
     * comes back as a string from getFiledValue.
     */
    private String getAssessmentCount(String Course) {
        String query = "SELECT Count(*) TotalAssessment FROM QuestionSet Inner JOIN CourseInfo on QuestionSet.CourseId = CourseInfo.CourseId WHERE QuestionSet.SetTypeId = 2 AND CourseInfo.CourseId = "+Course;
        return repoUnit.getFiledValue("TotalAssessment", "integer" ,query);
    }

    /**
     * Same as getAssessmentCount but counts SetTypeId 1; LoadList calls both for each of the six
     * courses, twelve queries in all.
     */
    private String getQuizCount(String Course) {
        String query = "SELECT Count(*) TotalQuiz FROM QuestionSet Inner JOIN CourseInfo on QuestionSet.CourseId = CourseInfo.CourseId WHERE QuestionSet.SetTypeId = 1 AND CourseInfo.CourseId = "+Course;
        return repoUnit.getFiledValue("TotalQuiz", "integer" ,query);
    }

    private void initRecycler(){
        itemRecycler.set(R.id.mRecyclerViewUnites, itemList, R.layout.adapter_recycler_style_pdf, 0, 1, false, 0, 1, false, true);
        itemRecycler.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object selectedItem, int Position) {
                CustomPdfList item = (CustomPdfList) selectedItem;
                // The rows are courses 1 to 6 in order; the quiz dialog offers the units of the row tapped last.
                mCourseId = Position + 1;
                showPdf(item);
            }
        });
        // Kept so LoadList can hand the filled list to the same adapter later.
        listAdapter = itemRecycler.adapter;
        // itemList is still empty here, so this sets the no-record state before loading;
        // onPostExecute checks it again.
        itemRecycler.showHideNoRecordMessage(itemList, R.id.mRecyclerViewUnites, R.id.mNoDataMessage);
    }
    public void showPdf(CustomPdfList item) {
        // The stored directory is parsed as a Uri and only its path is used; if createFile returns
        // null, nothing is shown and no message is given.
        File file = dt.file.createFile(null, Uri.parse(item.getDirectory()).getPath());
        if (file != null) {
            if (file.exists()) {
                if (file.canRead()) {
                    final PopupDialog popup = new PopupDialog(dt);
                    View view = popup.popupDialogWithoutTitle(R.layout.dialog_popup_load_pdf,false);
                    // Not cancelable, so the close button is the only way out, and it is also what
                    // clears the modal view.
                    popup.mPopupDialogNoTitle.setCancelable(false);
                    dt.setModalView(view);

                    final PDFView pdfView = view.findViewById(R.id.pdfView);
                     // Opens at the first page; the load callback only writes the document's
                     // metadata to the log.
                     pdfView.fromFile(file)
                    .defaultPage(0)
                    .onLoad(new OnLoadCompleteListener() {
                        @Override
                        public void loadComplete(int nbPages) {
                            dt.tools.printLog("Pdf loaded", "Content pdf loaded");
                            PdfDocument.Meta meta = pdfView.getDocumentMeta();
                            dt.tools.printLog("pdf", "title = " + meta.getTitle());
                            dt.tools.printLog("pdf", "author = " + meta.getAuthor());
                            dt.tools.printLog("pdf", "creator = " + meta.getCreator());
                            dt.tools.printLog("pdf", "modDate = " + meta.getModDate());
                        }
                    })
                    .load();
                    dt.ui.imageView.getRes(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears the modal view set when the viewer opened, as every exit of
                            // the quiz dialog also does.
                            popup.mPopupDialogNoTitle.dismiss();
                            dt.setModalView(null);
                        }
                    });

                } else {
                    dt.msgError("Pdf not readable");
                }
            } else {
                dt.msg(dt.gStr(R.string.file_not_exist));
            }
        }
    }
    /**
     * Scans installed applications and stops at the first exact package name match; an empty list
     * gives false.
     */
    public boolean checkPackageExistence(String packageName) {
        boolean isExist = false;
        List<ApplicationInfo> packages = dt.c.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(packageName)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }
    private void quizPopUp(){
        // The dialog opens only when a StudentId is stored; otherwise a warning is shown instead.
        if (!TextUtils.isEmpty(dt.pref.getString("StudentId"))) {
        final PopupDialog popup = new PopupDialog(dt);
        View view = popup.popupDialogWithoutTitle(R.layout.dialog_quiz_unit,true);
        dt.setModalView(view);
        // Units come from the course of the row tapped last, or course 0 if no row has been
        // tapped.
        SpinnerValue[] unitList = dynamicDataLoad.getUnitSpinner(mCourseId);
        dt.ui.spinner.bind(R.id.UnitName, unitList);
            SpinnerValue[] studentList = dynamicDataLoad.getStudentSpinner();
            dt.ui.spinner.bind(R.id.StudentName, studentList);
            // Preselects the stored student in the full student list.
            dt.ui.spinner.set(R.id.StudentName,  dt.pref.getString("StudentId"));

            // In Student mode the spinner is rebound to the current-student list and disabled, so
            // no other student can be picked.
            if (dt.pref.getString("LoginMode").equals("Student")) {
            SpinnerValue[] currentStudentList = dynamicDataLoad.getCurrentStudentSpinner();
            dt.ui.spinner.bind(R.id.StudentName, currentStudentList);
            dt.ui.spinner.enable(R.id.StudentName, false);}

            dt.ui.button.getRes(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Requires both the StudentName and UnitName spinners to have a value before
                // anything is queried.
                validateInput();
                if (dt.validation.isValid()) {
                    String UnitId = dt.ui.spinner.getValue(R.id.UnitName);
                    String  courseId=String.valueOf(mCourseId);
                    // Long.valueOf throws if the unit value is not numeric, so this depends on the
                    // unit spinner holding numeric ids.
                    QuestionSet[] questionSets = repoQuestionSet.get( " SetTypeId = 1 and CourseId = " +mCourseId+ " and UnitId = "+ Long.valueOf(UnitId),"", QuestionSet[].class);
                    String storedStudentId=dt.pref.getString("StudentId");
                    String studentId="";

                    // Only Group mode takes the student from the spinner; every other mode,
                    // Student included, uses the stored StudentId.
                    if (dt.pref.getString("LoginMode").equals("Group")) {
                            studentId = dt.ui.spinner.getValue(R.id.StudentName);}
                    else{ studentId = storedStudentId;}

                    // A null result and an empty result are handled the same way: close the dialog
                    // and warn. Example: with row 3 tapped and unit "12" chosen, a non-empty
                    // result launches QuizActivity with course "3" and unit "12".
                    if (questionSets != null) {
                        if (questionSets.length > 0) {
                            dt.setModalView(null);
                            popup.mPopupDialogNoTitle.dismiss();
                        dt.activity.call(true,QuizActivity.class,"course",courseId,"unit",UnitId,"student",studentId);}
                        else {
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
            }});}
        else { dt.alert.showWarningWithOneButton(dt.gStr(R.string.only_student));}


    }
    private void validateInput() {
        // Spinner ids are given as names here, not as R.id values.
        dt.validation.setSpinnerIsNotEmpty(new String[]{"StudentName", "UnitName"});
    }
    @Override
    public void onBackPressed() {
        // Back always launches HomeActivity instead of finishing this activity.
        dt.activity.call(HomeActivity.class, "");
    }
    public class LoadList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // Shown before the background work and hidden in onPostExecute.
            dt.alert.showProgress(dt.gStr(R.string.loading));

        }

        @Override
        protected String doInBackground(String... strings) {
            // Each row gets a path under the base directory, a title, the quiz and assessment
            // counts for its course id string, and a drawable that alternates between two images.
            // The list is changed off the main thread, and the adapter sees it only in
            // onPostExecute.
            itemList.add(new CustomPdfList(getBaseDirectory()+"/SCI-EGE-LMS/Quiz/Class4/Bangla.pdf", "Class 4 Bangla", getQuizCount("1"), getAssessmentCount("1"), R.drawable.course_2));
            itemList.add(new CustomPdfList(getBaseDirectory()+"/SCI-EGE-LMS/Quiz/Class4/English.pdf", "Class 4 English", getQuizCount("2"), getAssessmentCount("2"), R.drawable.course_1));
            itemList.add(new CustomPdfList(getBaseDirectory()+"/SCI-EGE-LMS/Quiz/Class4/Mathematics.pdf","Class 4 Mathematics", getQuizCount("3"), getAssessmentCount("3"), R.drawable.course_2));
            itemList.add(new CustomPdfList(getBaseDirectory()+"/SCI-EGE-LMS/Quiz/Class5/Bangla.pdf", "Class 5 Bangla", getQuizCount("4"), getAssessmentCount("4"), R.drawable.course_1));
            itemList.add(new CustomPdfList(getBaseDirectory()+"/SCI-EGE-LMS/Quiz/Class5/English.pdf", "Class 5 English", getQuizCount("5"), getAssessmentCount("5"), R.drawable.course_2));
            itemList.add(new CustomPdfList(getBaseDirectory()+"/SCI-EGE-LMS/Quiz/Class5/Mathematics.pdf","Class 5 Mathematics", getQuizCount("6"), getAssessmentCount("6"), R.drawable.course_1));


            // onPostExecute does not read this result.
            return "done";
        }

        @Override
        protected void onPostExecute(String result) {
            dt.alert.hideDialog(dt.alert.progress);
            // The adapter is given the same list instance and then told to refresh; after this,
            // showHideNoRecordMessage checks the now six-row list again.
            listAdapter.setItems(itemList);
            listAdapter.notifyDataSetChanged();
            itemRecycler.showHideNoRecordMessage(itemList, R.id.mRecyclerViewUnites, R.id.mNoDataMessage);
        }
    }
    /**
     * A generic single-value query: strings[0] is the field name, strings[1] its type, strings[2]
     * the SQL, and the result is written to the TextView resId.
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
        protected String doInBackground(String... strings) {
            return repoUnit.getFiledValue(strings[0], strings[1] ,strings[2]);
        }

        @Override
        protected void onPostExecute(String result) {
            dt.ui.textView.set(resId, result);

        }
    }
    /**
     * Returns the root of the last external files volume, which is usually the removable SD card,
     * or "" if there is none or it is unavailable. Example:
     * "/storage/sdcard1/Android/data/<pkg>/files" gives "/storage/sdcard1/".
     */
    public String getBaseDirectory(){
        // The array stays empty below KitKat, so the base directory is "" there.
        File[] files = new File[0];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            files = getExternalFilesDirs(null);
        }
        String baseDirectory = "";
        // Uses the last volume, and also needs the primary external storage to be mounted.
        if ((files != null) && files.length > 0 && (files[files.length - 1] != null) && (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))) {
            String filePath = files[files.length - 1].getAbsolutePath();
            // The path must contain "Android"; otherwise indexOf returns -1 and substring throws.
            baseDirectory = filePath.substring(0,filePath.indexOf("Android"));//to get the external sd card - API >= 19
        }
        return baseDirectory;
    }
}
