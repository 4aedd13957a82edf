/*
 * Checks the quiz list: a quiz taken from the list's own popup is listed, uploaded and restored by
 * download, and a download refused because of unsynced answers leaves the app usable.
 * synced(count) reads every local Answer row and is true only when all have Status 1 and there are
 * exactly count of them; the first test polls it for up to 20 seconds after each button. The
 * second test stores one unsynced answer and flags a background sync, then checks that only the
 * refusal alert stays open, that the first-download flags AllData, AllContent and AllQuestion all
 * stay true, and that Home still opens the course list.
 */
package ege.lms.savethechildren.bangladesh.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import base.library.droidTool.database.Repository;
import cn.pedant.SweetAlert.SweetAlertDialog;
import ege.lms.savethechildren.bangladesh.AppDriver;
import ege.lms.savethechildren.bangladesh.activities.course.AllCourseActivity;
import ege.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;
import ege.lms.savethechildren.bangladesh.activities.quiz.QuizListActivity;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.Answer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuizListTest {
    private static boolean synced(int count) {
        Answer[] rows = Steps.rows(new Answer(), Answer[].class);
        // One unsynced row fails at once: with two rows, one of them Status 0, the result is false
        // even though the count matches.
        for (Answer a : rows) if (a.Status != 1) return false;
        return rows.length == count;
    }

    @Test
    public void newQuizIsListedUploadedAndDownloadedAgain() throws Exception {
        AppDriver d = new AppDriver();
        Steps.signInFresh(d);
        Steps.gps();
        d.start(QuizListActivity.class, null);
        // A fresh student has no answers yet, so the list starts empty.
        assertEquals(0, Steps.listed(d));
        ((QuizListActivity) d.current).addNewRecord(null);
        d.settle(300);
        Steps.pick(d, "CourseName", "12");
        Steps.pick(d, "UnitName", "101");
        Steps.in(AppDriver.dialog(), "btn_save").performClick();
        d.settle(300);
        LinearLayout questions = (LinearLayout) d.view("QuestionContainer");
        // Odd indices are the option groups, since the container alternates question and options.
        for (int i = 1; i < questions.getChildCount(); i += 2) {
            RadioGroup options = (RadioGroup) questions.getChildAt(i);
            options.check(options.getChildAt(0).getId()); // the right answers
        }
        d.click("SubmitQuiz");

        d.start(QuizListActivity.class, null);
        assertEquals(1, Steps.listed(d));
        // Both questions answered right gives a score of 100 on the listed row.
        assertTrue(d.screen().contains("#Score \"100\""));
        d.click("Upload");
        // Two rows, one for each question of this quiz.
        assertTrue(d.waitFor(() -> synced(2), 20000));

        new Repository<>(AppDriver.app(), new Answer()).removeAll(); // only the server keeps them now
        d.start(QuizListActivity.class, null);
        assertEquals(0, Steps.listed(d));
        d.click("Download");
        assertTrue(d.waitFor(() -> synced(2), 20000));
        d.settle(500);
        // The two downloaded rows form one quiz and so one listed entry.
        assertEquals(1, Steps.listed(d));
    }

    @Test
    public void refusedDownloadLeavesTheFirstDownloadsFlagsAndHomeUsable() throws Exception {
        AppDriver d = new AppDriver();
        Steps.signInFresh(d);
        // An answer left at its default status that the download finds still waiting to be
        // uploaded.
        Steps.answer("unsynced-1", 201, AppDriver.dt().pref.getString("StudentId"));
        AppDriver.dt().pref.set("BackgroundSyncData", true); // marked as scheduled: Home's upload job would sync it first
        d.start(QuizListActivity.class, null);
        d.click("Download");
        // A longer wait than elsewhere so both the refusal alert and the list's reload have
        // finished.
        d.settle(1000);
        // one alert stays open (the list's reload shows and hides its own progress after it)
        Dialog[] open = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).toArray(Dialog[]::new);
        assertEquals(1, open.length);
        // The count in the text is the one unsynced answer stored above.
        assertTrue(((SweetAlertDialog) open[0]).getContentText().contains("upload the 1 records"));
        base.library.droidTool.dtlib.Pref pref = AppDriver.dt().pref;
        // These flags are read only after the refused download, so the refusal must leave all
        // three set.
        assertTrue(pref.getBoolean("AllData") && pref.getBoolean("AllContent") && pref.getBoolean("AllQuestion"));

        d.start(HomeActivity.class, null);
        d.click("ViewAllCourse");
        // Home still reacts to buttons and opens the course list after the refusal.
        assertTrue(d.follow() instanceof AllCourseActivity);
    }
}
