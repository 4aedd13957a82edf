/*
 * Drives a quiz-answer search bar and a bottom-sheet filter dialog, turning the user's choices
 * into SQL-style conditions on Answer columns and handing them to a searchPanelListener.
 * initSearchPanel wires the date search, filter and refresh buttons on the host screen. The filter
 * button opens inflateFilter, which builds the dialog, fills its course, unit and student spinners
 * through DynamicDataLoad, and joins the chosen fields into one condition when its own search
 * button is tapped. Set the listener before users tap, since every callback is skipped while
 * panelListener is null.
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

public class QuizSearchPanel {

    //<editor-fold desc="Boiler Plate">
    public interface searchPanelListener {
        /**
         * Receives the dialog's joined clauses, or an empty string when no student, course, unit
         * or accepted date range was picked.
         */
        void onFilterSearchClick(String filterString);
        /**
         * Receives a single Answer.AnswerDate equality clause built from the search-bar date; it
         * is only called when that date is non-empty.
         */
        void onSearchClick(String dateString);
        /**
         * Called after the search-bar date field has been emptied and unfocused.
         */
        void onRefreshClick();
    }

    DroidTool dt;
    /**
     * Shared by the dialog setup and the course-change listener, which both load spinner items
     * through it.
     */
    DynamicDataLoad dynamicDataLoad;
    public QuizSearchPanel(DroidTool dt) {
        this.dt = dt;
        this.dynamicDataLoad = new DynamicDataLoad(this.dt);
    }

    /**
     * Null until setPanelListener runs, and every click path checks it before calling.
     */
    public searchPanelListener panelListener=null;
    public void setPanelListener(searchPanelListener listener){
        panelListener=listener;
    }
    //</editor-fold>

    public void initSearchPanel() {
        // The same string resource used as this picker's hint is shown as the warning when a
        // search runs with no date.
        dt.dateTime.datePicker(R.id.SearchDate, true, "", "", "", R.string.quiz_date_search);

        dt.ui.imageButton.getRes(R.id.searchButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only a non-empty converted date starts a search; otherwise the user gets the
                // prompt message and the listener is not called.
                String dateString = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.SearchDate));
                if (!TextUtils.isEmpty(dateString)) {
                    if(panelListener!=null) panelListener.onSearchClick(" Answer.AnswerDate = '" + dateString + "'");
                } else {
                    dt.msg(dt.gStr(R.string.quiz_date_search));
                }
            }
        });

        //Filter Button
        dt.ui.imageButton.getRes(R.id.filterButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                inflateFilter();
            }
        });

        //Refresh Button
        dt.ui.imageButton.getRes(R.id.refreshButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The field is cleared before the listener is told to refresh.
                clear();
                if(panelListener!=null) panelListener.onRefreshClick();
            }
        });
    }

    private void clear() {
        dt.ui.editText.set(R.id.SearchDate, "");
        dt.ui.editText.getRes(R.id.SearchDate).clearFocus();
    }
    public void inflateFilter() {
        // A new view and dialog are built on every call, so no earlier selections carry over
        // between openings.
        View nestedSV = View.inflate(dt.c, R.layout.dialog_quiz_search, null);
        final Dialog mBottomSheetDialog = new Dialog(dt.c, R.style.MaterialDialogSheet);

        mBottomSheetDialog.setContentView(nestedSV);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        // Any dismissal, including a back-button cancel allowed by setCancelable, resets the modal
        // view registered below.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dt.setModalView(null);
            }
        });
        dt.setModalView(nestedSV);

        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        dt.dateTime.datePicker(nestedSV, R.id.DateFrom, true, "", "", "", R.string.hint_date);
        dt.dateTime.datePicker(nestedSV, R.id.DateTo, true, "", "", "", R.string.hint_date);

        // Read up front but used only for logins other than User, to list the grade's courses.
        int gradeId = dt.pref.getInt("GradeId");

        // The course-change listener is registered before the course spinner is bound, so each
        // course selection reloads the unit spinner with that course's units.
        setCascadeSpinnerUnit("");

        if (dt.pref.getString("LoginMode").equals("User")) {
            dt.ui.spinner.bind(R.id.CourseName, dynamicDataLoad.getAllCourseSpinner());
        } else {
            dt.ui.spinner.bind(R.id.CourseName, dynamicDataLoad.getGradeWiseCourseSpinner(gradeId));
        }

        // Units start from the loader's list for id 0 until a course is chosen.
        dt.ui.spinner.bind(R.id.UnitName, dynamicDataLoad.getUnitSpinner(0L));
        SpinnerValue[] studentSpinner = dynamicDataLoad.getStudentSpinner();
        dt.ui.spinner.bind(R.id.StudentName, studentSpinner);
        // With exactly two student entries, the second is selected and the spinner is locked.
        if (studentSpinner.length == 2) {
            dt.ui.spinner.set(R.id.StudentName, 1);
            dt.ui.spinner.enable(R.id.StudentName, false);
        }
        // Student logins then replace the student list with the current student's entry.
        if (dt.pref.getString("LoginMode").equals("Student")) {
            studentSpinner = dynamicDataLoad.getCurrentStudentSpinner();
            dt.ui.spinner.bind(R.id.StudentName, studentSpinner);
        }

        Button searchButton = nestedSV.findViewById(R.id.btn_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String filter = "";

                String studentId = dt.ui.spinner.getValue(R.id.StudentName);
                // Unit and course values must parse as integers or parseInt throws; 0 means no
                // selection and adds no clause, while the student id is compared with the string
                // "0".
                int unitId = Integer.parseInt(dt.ui.spinner.getValue(R.id.UnitName));
                int cId = Integer.parseInt(dt.ui.spinner.getValue(R.id.CourseName));
                String dateFrom = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateFrom));
                String dateTo = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateTo));

                // A clause gets a leading AND only when the filter already has text; for example
                // student 5, course 3, unit 0 and no dates give " Answer.StudentId = '5' AND
                // Answer.CourseId = '3'".
                if (!studentId.equals("0")) {
                    if (!TextUtils.isEmpty(filter)) {
                        filter += " AND Answer.StudentId = '" + studentId + "'";
                    } else {
                        filter += " Answer.StudentId = '" + studentId + "'";
                    }
                }
                if (cId != 0) {
                    if (!TextUtils.isEmpty(filter)) {
                        filter += " AND Answer.CourseId = '" + cId + "'";
                    } else {
                        filter += " Answer.CourseId = '" + cId + "'";
                    }
                }
                if (unitId != 0) {
                    if (!TextUtils.isEmpty(filter)) {
                        filter += " AND Answer.UnitId = '" + unitId + "'";
                    } else {
                        filter += " Answer.UnitId = '" + unitId + "'";
                    }
                }

                // The range is added only when both dates are set and the ordering check passes;
                // otherwise the invalid-time message is shown, but the filter built so far is
                // still sent.
                if (!TextUtils.isEmpty(dateFrom) && !TextUtils.isEmpty(dateTo)) {
                    if (dt.dateTime.dateSmallerThanOrEqualAnotherDate(dateTo, dateFrom)) {
                        if (filter == "") {
                            filter += " Date(Answer.AnswerDate) BETWEEN Date('" + dateFrom + "') and Date('" + dateTo + "')";
                        } else {
                            filter += " And Date(Answer.AnswerDate) BETWEEN Date('" + dateFrom + "') and Date('" + dateTo + "') ";
                        }
                    } else {
                        dt.msg(dt.gStr(R.string.time_invalid));
                    }
                }

                // The dialog closes and the modal view is reset before the listener runs, whatever
                // the filter holds.
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);

                if(panelListener!=null) panelListener.onFilterSearchClick(filter);

            }
        });

    }

    /**
     * The filter argument is passed unchanged to cascadeBind on every course change.
     */
    private void setCascadeSpinnerUnit(String filter) {
        dt.ui.spinner.onChange(
                R.id.CourseName,
                new Ux.onSpinnerChangeListener() {
                    @Override
                    public void onChange(AdapterView<?> parent, View v, int position, long id) {
                        // The course value must parse as a long; that course's units replace the
                        // unit spinner's items.
                        SpinnerValue[] items = dynamicDataLoad.getUnitSpinner(Long.valueOf(dt.ui.spinner.getValue(R.id.CourseName)));
                        dt.ui.spinner.cascadeBind(R.id.UnitName, filter, items);
                    }
                }
        );
    }
}
