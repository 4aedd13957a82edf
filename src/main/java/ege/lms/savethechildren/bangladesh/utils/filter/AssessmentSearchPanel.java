/*
 * Search panel for assessment answers that turns user input into SQL WHERE fragments over Answer
 * columns and passes them to a listener. initSearchPanel must run first, since it wires the
 * on-screen date field and the search, filter and refresh buttons. Search sends an equality test
 * on Answer.AnswerDate, and refresh clears the date field and then calls onRefreshClick. Filter
 * opens a bottom dialog filled from DynamicDataLoad spinners, whose button combines the chosen
 * student, question set, course and date range into one fragment.
 */
package ege.lms.savethechildren.bangladesh.utils.filter;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import base.library.droidTool.DroidTool;
import base.library.droidTool.model.SpinnerValue;

import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

/**
 *
 * ASSESSMENT PANEL FUNCTION
 *
 */

public class AssessmentSearchPanel {
    
    /**
     * This stays null until setPanelListener is called, and every callback is skipped while it is
     * null, so clicks before then deliver nothing.
     */
    public searchPanelListener panelListener = null;
    /**
     * Each fragment begins with a space and has no WHERE keyword; onFilterSearchClick receives an
     * empty string when no field was chosen.
     */
    public interface searchPanelListener{
        void onSearchClick(String filter);
        void onFilterSearchClick(String filter);
        void onRefreshClick();
    }
    public void setPanelListener(searchPanelListener list){
        this.panelListener = list;
    }

    DroidTool dt;
    DynamicDataLoad dynamicDataLoad;
    /**
     * initSearchPanel finds SearchDate and the three buttons by id through this DroidTool, so
     * those views must be reachable from it. The DynamicDataLoad is built on the same instance.
     */
    public AssessmentSearchPanel(DroidTool dt) {
        this.dt = dt;
        dynamicDataLoad = new DynamicDataLoad(this.dt);
    }

    /**
     * set up date picker and search, filter and refresh buttons
     */
    public void initSearchPanel(){

        //init
        dt.dateTime.datePicker(R.id.SearchDate,true,"","","",R.string.assessment_date_search);

        // search listener
        dt.ui.imageButton.getRes(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the converted date is empty, the prompt string is shown as a message instead
                // of a search being sent.
                String searchText = dt.dateTime.sqliteDateFromString(
                        dt.ui.editText.get(R.id.SearchDate)
                );
                if(!TextUtils.isEmpty(searchText)){
                    if(panelListener!=null){
                        panelListener.onSearchClick(" Answer.AnswerDate = \'"+searchText+"\'");
                    }
                }else{
                    dt.msg(dt.gStr(R.string.assessment_date_search));
                }
            }
        });

        // filter listener
        dt.ui.imageButton.getRes(R.id.filterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inflateFilter();
            }
        });

        // refresh listener
        dt.ui.imageButton.getRes(R.id.refreshButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is cleared before the callback, so the listener sees an empty date
                // field when it reloads.
                clear();
                if(panelListener!=null){
                    panelListener.onRefreshClick();
                }
            }
        });
    }

    /**
     * clear search field
     */

    private void clear(){
        dt.ui.editText.set(R.id.SearchDate,"");
        dt.ui.editText.getRes(R.id.SearchDate).clearFocus();
    }
    
    public void inflateFilter() {
        View viewEmp = View.inflate(dt.c,R.layout.dialog_assessment_search,null);
    
        // The MaterialDialogSheet dialog is laid out full width with wrapped height and pinned to
        // the bottom of the window.
        final Dialog mBottomSheetDialog = new Dialog (dt.c, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView (viewEmp);
        mBottomSheetDialog.setCancelable (true);
        mBottomSheetDialog.getWindow ().setLayout (MATCH_PARENT, WRAP_CONTENT);
        mBottomSheetDialog.getWindow ().setGravity (Gravity.BOTTOM);
        mBottomSheetDialog.show ();
        // Because the dialog is cancelable, a back press also dismisses it, and this listener then
        // resets the modal view to null.
        mBottomSheetDialog.setOnDismissListener (new DialogInterface.OnDismissListener () {
            @Override
            public void onDismiss (DialogInterface dialog) {
                dt.setModalView (null);
            }
        });
        // The modal view is set before the spinner binds below. Those binds name dialog views by
        // id only and do not pass viewEmp.
        dt.setModalView (viewEmp);

        // If I add this no keyboard appears
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    
        // Form initialization
        dt.dateTime.datePicker(viewEmp,R.id.DateFrom,true,"","","",R.string.hint_date);
        dt.dateTime.datePicker(viewEmp,R.id.DateTo,true,"","","",R.string.hint_date);
        // Question sets are loaded with the argument 2, and courses for the GradeId stored in
        // preferences.
        dt.ui.spinner.bind(R.id.QuestionSet, dynamicDataLoad.getQuestionSetSpinner(2));
        dt.ui.spinner.bind(R.id.Course, dynamicDataLoad.getGradeWiseCourseSpinner(dt.pref.getInt("GradeId")));
    
        // guardian and staff will see their ward and student won't be able to see other
        SpinnerValue[] studentSpinner =dynamicDataLoad.getStudentSpinner();
        dt.ui.spinner.bind(R.id.StudentName,studentSpinner);
        // hence has only one student so selecting by default
        if(studentSpinner.length == 2){
            // When there are exactly two entries, index 1 is selected and the spinner is disabled,
            // so the user cannot change the student.
            dt.ui.spinner.set(R.id.StudentName,1);
            dt.ui.spinner.enable(R.id.StudentName,false);
        }
        // In "Student" login mode the spinner is bound again with the current student's entries,
        // replacing what was bound just above.
        if(dt.pref.getString("LoginMode").equals("Student")){
            SpinnerValue[] StudentSpin = dynamicDataLoad.getCurrentStudentSpinner();
            dt.ui.spinner.bind(R.id.StudentName,StudentSpin);
        }
    
        Button searchButton = viewEmp.findViewById(R.id.btn_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               
                // get value
                String StudentName = dt.ui.spinner.getValue(R.id.StudentName);
                // The spinner values must parse as ints, otherwise parseInt throws
                // NumberFormatException inside this click handler.
                int QuestionSet = Integer.parseInt(dt.ui.spinner.getValue(R.id.QuestionSet));
                int Course = Integer.parseInt(dt.ui.spinner.getValue(R.id.Course));
                String DateFrom = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateFrom));
                String DateTo= dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateTo));
    
                // SQL WHERE Generate
                String filter = "";
                if(!StudentName.equals("0") ){
                    if(!TextUtils.isEmpty(filter)){
                        filter = filter + " AND Answer.StudentId = \'"+StudentName+"\'";
                    }else{
                        filter = filter + " Answer.StudentId = \'"+StudentName+"\'";
                    }
                }
    
                if(QuestionSet!=0 ){
                    if(!TextUtils.isEmpty(filter)){
                        filter = filter + " AND Answer.QuestionSetId = "+QuestionSet;
                    }else{
                        filter = filter + " Answer.QuestionSetId = "+QuestionSet;
                    }
                }
    
                if(Course !=0){
                    if(!TextUtils.isEmpty(filter)){
                        filter = filter + " AND Answer.CourseId = \'"+Course+"\'";
                    }else{
                        filter = filter + " Answer.CourseId = \'"+Course+"\'";
                    }
                }
    
                // The date range is used only when both dates are filled; with one alone it is
                // ignored without a message. If the check on (DateTo, DateFrom) fails, the message
                // is shown, but the dialog still closes and the filter is sent without a date
                // clause.
                if(!TextUtils.isEmpty(DateFrom) && !TextUtils.isEmpty(DateTo)){
                    if((dt.dateTime.dateSmallerThanOrEqualAnotherDate(DateTo,DateFrom)) ){
                        if(filter==""){
                            filter = " Date(Answer.AnswerDate) BETWEEN Date(\'"+DateFrom+"\') and Date(\'"+DateTo+"\')";
                        }else{
                            filter = filter +" And Date(Answer.AnswerDate) BETWEEN Date(\'"+DateFrom+"\') and Date(\'"+DateTo+"\') ";
                        }

                    }else{
                        dt.msg(dt.gStr(R.string.time_invalid));
                    }
                }
                // The dismiss listener runs only later, so the modal view is cleared by hand on
                // the next line.
                mBottomSheetDialog.dismiss();
                dt.setModalView (null);
    
                if(panelListener!=null){
                    panelListener.onFilterSearchClick(filter);
                }
    
            }
        });
    }
    
}
