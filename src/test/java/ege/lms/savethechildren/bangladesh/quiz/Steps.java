package ege.lms.savethechildren.bangladesh.quiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Spinner;

import base.library.droidTool.api.ApiClient;
import base.library.droidTool.api.ApiInterface;
import base.library.droidTool.database.Repository;
import base.library.droidTool.model.SpinnerValue;
import cn.pedant.SweetAlert.SweetAlertDialog;
import ege.lms.savethechildren.bangladesh.AppDriver;
import ege.lms.savethechildren.bangladesh.models.lms.content.MetaInfo;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.Answer;
import ege.lms.savethechildren.bangladesh.models.registration.Student;

/** Steps the quiz, assessment and lesson-history tests share: picks in dialogs, alerts, a GPS fix, fresh students. */
class Steps {
    static int id(String name) {
        return AppDriver.app().getResources().getIdentifier(name, "id", AppDriver.app().getPackageName());
    }

    static String str(String name) {
        return AppDriver.app().getString(AppDriver.app().getResources().getIdentifier(name, "string", AppDriver.app().getPackageName()));
    }

    static <V extends View> V in(Dialog dialog, String name) {
        return dialog.findViewById(id(name));
    }

    /** Picks the entry with this value in a spinner of the open dialog, as a user's tap would. */
    static void pick(AppDriver d, String spinner, String value) {
        Spinner s = in(AppDriver.dialog(), spinner);
        for (int i = 0; i < s.getCount(); i++) {
            if (((SpinnerValue) s.getItemAtPosition(i)).Value.equals(value)) s.setSelection(i);
        }
        d.passTime(100);
    }

    /** Title and text of the alert on top ("" when none). */
    static String alert() {
        Dialog dialog = AppDriver.dialog();
        if (!(dialog instanceof SweetAlertDialog)) return "";
        SweetAlertDialog a = (SweetAlertDialog) dialog;
        return a.getTitleText() + " " + a.getContentText();
    }

    static void confirm(AppDriver d) {
        AppDriver.dialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        d.settle(300);
    }

    static void gps() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.81);
        fix.setLongitude(90.41);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) AppDriver.app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    static <T> T[] rows(T model, Class<T[]> type) {
        return new Repository<>(AppDriver.app(), model).getAll("", type);
    }

    /** Registers a new grade-5 student on the server (a fresh identity for tests that upload) and signs in as it. */
    static void signInFresh(AppDriver d) throws Exception {
        AppDriver.server();
        Student s = new Student();
        s.Mobile = "019" + (System.nanoTime() % 100000000L);
        s.Password = "1234";
        s.StudentName = "Test " + s.Mobile;
        s.Grade = "5";
        ApiClient.getClient(AppDriver.app()).create(ApiInterface.class).registration(s).execute();
        d.signIn(s.Mobile, "1234");
    }

    /** Rows the list screen shows (0 while it shows its no-data message). */
    static int listed(AppDriver d) {
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) d.view("mRecylerView");
        return list.getVisibility() == View.VISIBLE ? list.getAdapter().getItemCount() : 0;
    }

    static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH).format(new java.util.Date());
    }

    /** A stored answer of today for set (course 12, unit 101), as QuizActivity writes them. */
    static void answer(String id, long set, String studentId) {
        Answer a = new Answer();
        a.AnswerId = id;
        a.AnswerSetId = id;
        a.QuestionSetId = set;
        a.QuestionId = 301;
        a.OptionId = 401;
        a.CourseId = 12;
        a.UnitId = 101;
        a.IsCorrect = 1;
        a.StudentId = studentId;
        a.AnswerDate = today();
        new Repository<>(AppDriver.app(), a).add(a);
    }

    /** A stored visit of today of lesson 1001 (unit 101, course 12), as the content browser writes them. */
    static void visit(String id, String studentId) {
        MetaInfo m = new MetaInfo(id, studentId, 1001, "90000", today(), "10:00:00", today() + " 10:00:00", "23.81", "90.41", 0);
        new Repository<>(AppDriver.app(), m).add(m);
    }
}
