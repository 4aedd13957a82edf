// Stand-in for the in-house library base.library.droidTool: date pickers and date/time text in the formats
// the app stores (SQLite dates "yyyy-MM-dd", times "HH:mm:ss").
package base.library.droidTool.dtlib;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import base.library.droidTool.DroidTool;

public class DateTimeManager {
    public interface onMonthSetListener {
        void onMonthSet(String result, TextView view);
    }

    /** The date format shown in picker fields. */
    private static final String SHOWN = "dd-MM-yyyy";
    private static final String SQL = "yyyy-MM-dd";
    private static final String TIME = "HH:mm:ss";
    private final DroidTool dt;
    private onMonthSetListener monthListener;

    public DateTimeManager(DroidTool dt) {
        this.dt = dt;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    private static Date parse(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setLenient(false);
        try {
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** A tap on the field viewId (searched in the open popup or the screen) opens a date picker that fills it. */
    public void datePicker(int viewId, boolean b, String s1, String s2, String s3, int hintRes) {
        attachDatePicker(dt.ui.find(viewId), hintRes);
    }

    /** The same for the field viewId inside root. */
    public void datePicker(View root, int viewId, boolean b, String s1, String s2, String s3, int hintRes) {
        attachDatePicker(root == null ? null : root.findViewById(viewId), hintRes);
    }

    private void attachDatePicker(View view, int hintRes) {
        if (!(view instanceof TextView)) return;
        final TextView field = (TextView) view;
        if (hintRes != 0) field.setHint(hintRes);
        field.setFocusable(false);
        field.setOnClickListener(v -> {
            Calendar cal = Calendar.getInstance();
            Date shown = parse(field.getText().toString(), SHOWN);
            if (shown != null) cal.setTime(shown);
            new DatePickerDialog(field.getContext(), (picker, year, month, day) -> {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, day);
                field.setText(new SimpleDateFormat(SHOWN, Locale.ENGLISH).format(picked.getTime()));
            }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
        });
    }

    /** Picker text to "yyyy-MM-dd"; "" for empty or unreadable text. */
    public String sqliteDateFromString(String shown) {
        if (shown == null || shown.trim().isEmpty()) return "";
        Date date = parse(shown, SHOWN);
        if (date == null) date = parse(shown, SQL);
        return date == null ? "" : new SimpleDateFormat(SQL, Locale.ENGLISH).format(date);
    }

    /** true when date b is on or before date a. */
    public boolean dateSmallerThanOrEqualAnotherDate(String a, String b) {
        return sqliteDateFromString(b).compareTo(sqliteDateFromString(a)) <= 0;
    }

    public String getSqlCurrentDate() {
        return now(SQL);
    }

    public String getCurrentTime() {
        return now(TIME);
    }

    public String getCurrentSqlTime() {
        return now(TIME);
    }

    public String getCurrentDateTime() {
        return now(SQL + " " + TIME);
    }

    /** Milliseconds from start to stop (times of day "HH:mm:ss"; a stop past midnight counts on the next day). */
    public long CompareTimeDifference(String stop, String start) {
        Date to = stop == null ? null : parse(stop, TIME);
        Date from = start == null ? null : parse(start, TIME);
        if (to == null || from == null) return 0;
        long diff = to.getTime() - from.getTime();
        return diff < 0 ? diff + 24L * 60 * 60 * 1000 : diff;
    }

    public String getCurrentYear() {
        return now("yyyy");
    }

    public String getCurrentMonthOnly() {
        return now("MM");
    }

    /** A tap on viewId lets the user pick a month; the field shows "yyyy-MM", which goes to the month listener. */
    public void monthPicker(int viewId) {
        View view = dt.ui.find(viewId);
        if (view == null) return;
        final TextView field = view instanceof TextView ? (TextView) view : null;
        if (field != null && field.getText().length() == 0) field.setText(now("yyyy-MM"));
        view.setOnClickListener(v -> {
            Calendar cal = Calendar.getInstance();
            new DatePickerDialog(v.getContext(), (picker, year, month, day) -> {
                String result = String.format(Locale.ENGLISH, "%04d-%02d", year, month + 1);
                if (field != null) field.setText(result);
                if (monthListener != null) monthListener.onMonthSet(result, field);
            }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1).show();
        });
    }

    public void monthSetResponseListener(onMonthSetListener listener) {
        monthListener = listener;
    }
}
