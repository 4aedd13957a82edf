/*
 * Search panel for browsing metadata that builds SQL WHERE fragments over MetaInfo, CourseInfo and
 * UnitInfo columns and passes them to a listener. initSearchPanel wires the date field and the
 * search, filter and refresh buttons. Search sends an equality test on MetaInfo.BrowsingDate,
 * refresh clears the date field and notifies the listener, and filter clears the date field before
 * opening a bottom dialog. In that dialog the unit spinner follows the course spinner through a
 * change listener, and its search button combines course, unit and date range into one fragment.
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
import android.widget.AdapterView;
import android.widget.Button;

import base.library.droidTool.DroidTool;
import base.library.droidTool.dtlib.Ux;
import base.library.droidTool.model.SpinnerValue;

import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

/**
 *
 * META DATA PANEL
 *
 */

public class MetaDataSearchPanel {
    
    /**
     * This is null until setPanelListener runs, and each callback is skipped while it is null.
     */
    public searchPanelListener panelListener = null;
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
     * initSearchPanel reaches SearchDate and the three buttons by id through this DroidTool, and
     * DynamicDataLoad shares it.
     */
    public MetaDataSearchPanel(DroidTool dt) {
        this.dt = dt;
        dynamicDataLoad = new DynamicDataLoad(this.dt);
    }



    /**
     * set up date picker and search, filter and refresh buttons
     */
    public void initSearchPanel(){

        //init
        dt.dateTime.datePicker(R.id.SearchDate,true,"","","",R.string.date_search);

        // search listener
        dt.ui.imageButton.getRes(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String searchText = dt.dateTime.sqliteDateFromString(
                        dt.ui.editText.get(R.id.SearchDate)
                );
                // An empty converted date shows the prompt string as a message and sends no
                // search.
                if(!TextUtils.isEmpty(searchText)){
                    if(panelListener!=null){
                        panelListener.onSearchClick(" MetaInfo.BrowsingDate = \'"+searchText+"\'");
                    }
                }else{
                    dt.msg(dt.gStr(R.string.date_search));
                }
            }
        });

        // filter listener
        dt.ui.imageButton.getRes(R.id.filterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike refresh, clearing here calls no listener; the single-date field is
                // emptied and then the dialog opens.
                clear();
                inflateFilter();
            }
        });

        // refresh listener
        dt.ui.imageButton.getRes(R.id.refreshButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        View viewEmp = View.inflate(dt.c,R.layout.dialog_meta_search,null);
    
        final Dialog mBottomSheetDialog = new Dialog (dt.c, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView (viewEmp);
        mBottomSheetDialog.setCancelable (true);
        mBottomSheetDialog.getWindow ().setLayout (MATCH_PARENT, WRAP_CONTENT);
        mBottomSheetDialog.getWindow ().setGravity (Gravity.BOTTOM);
        mBottomSheetDialog.show ();
        mBottomSheetDialog.setOnDismissListener (new DialogInterface.OnDismissListener () {
            @Override
            public void onDismiss (DialogInterface dialog) {
                dt.setModalView (null);
            }
        });
        // The modal view is set before the spinner binds and listeners below, which name dialog
        // views by id without passing viewEmp.
        dt.setModalView (viewEmp);

        // If I add this no keyboard appears
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    
        // Form initialization
        dt.dateTime.datePicker(viewEmp,R.id.DateFrom,true,"","","",R.string.hint_date);
        dt.dateTime.datePicker(viewEmp,R.id.DateTo,true,"","","",R.string.hint_date);
        int GradeId = dt.pref.getInt("GradeId");
    
        // The course change listener is registered before the course spinner is bound, and the
        // empty string is passed to cascadeBind on every change.
        setCascadeSpinnerUnit("");
    
        // "User" login mode lists every course; any other mode lists only the courses of the
        // stored GradeId.
        if(dt.pref.getString("LoginMode").equals("User")){
            dt.ui.spinner.bind(R.id.CourseName, dynamicDataLoad.getAllCourseSpinner());
        }else{
            dt.ui.spinner.bind(R.id.CourseName, dynamicDataLoad.getGradeWiseCourseSpinner(GradeId));
        }
        // Units start from getUnitSpinner(0L) until a course change binds them again.
        dt.ui.spinner.bind(R.id.UnitName, dynamicDataLoad.getUnitSpinner(0L));
    
        Button searchButton = viewEmp.findViewById(R.id.btn_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               
                // get value
                int UnitName = Integer.parseInt(dt.ui.spinner.getValue(R.id.UnitName));
                int CourseName = Integer.parseInt(dt.ui.spinner.getValue(R.id.CourseName));
                String DateFrom = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateFrom));
                String DateTo= dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateTo));
    
                // SQL WHERE Generate
                String filter = "";
                if(CourseName !=0){
                    if(!TextUtils.isEmpty(filter)){
                        filter = filter + " AND CourseInfo.CourseId = \'"+CourseName+"\'";
                    }else{
                        filter = filter + " CourseInfo.CourseId = \'"+CourseName+"\'";
                    }
                }
    
                if(UnitName!=0 ){
                    if(!TextUtils.isEmpty(filter)){
                        filter = filter + " AND UnitInfo.UnitId = \'"+UnitName+"\'";
                    }else{
                        filter = filter + " UnitInfo.UnitId = \'"+UnitName+"\'";
                    }
                }
    
                // The range needs both dates, and a single date is ignored silently. When the
                // check on (DateTo, DateFrom) fails, the message appears but the filter is still
                // sent, without a date clause.
                if(!TextUtils.isEmpty(DateFrom) && !TextUtils.isEmpty(DateTo)){
                    if((dt.dateTime.dateSmallerThanOrEqualAnotherDate(DateTo,DateFrom)) ){
                        if(filter==""){
                            filter = " Date(MetaInfo.BrowsingDate) BETWEEN Date(\'"+DateFrom+"\') and Date(\'"+DateTo+"\')";
                        }else{
                            filter = filter +" And Date(MetaInfo.BrowsingDate) BETWEEN Date(\'"+DateFrom+"\') and Date(\'"+DateTo+"\') ";
                        }
                    }else{
                        dt.msg(dt.gStr(R.string.time_invalid));
                    }
                }
                // The dismiss listener runs only later, so the modal view is cleared here at once.
                mBottomSheetDialog.dismiss();
                dt.setModalView (null);
    
                if(panelListener!=null){
                    panelListener.onFilterSearchClick(filter);
                }
    
            }
        });
    }
    
    private void setCascadeSpinnerUnit(String value){
        // Each course change reads the selected course value back from the spinner and parses it
        // with Long.valueOf, so a non-numeric value throws. The units loaded for that id are then
        // passed to cascadeBind together with the given value.
        dt.ui.spinner.onChange(R.id.CourseName, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                SpinnerValue[] UnitSpin = dynamicDataLoad.getUnitSpinner(Long.valueOf(dt.ui.spinner.getValue(R.id.CourseName)));
                dt.ui.spinner.cascadeBind(R.id.UnitName,value,UnitSpin);
            }
        });
    }

}
