/*
 * Checks the date search of the quiz, assessment and lesson-history lists, and that an account
 * without a student id is refused quizzes, uploads, downloads and new assessments. filter opens a
 * list's filter panel, types a from and a to date and runs its search. checkPanel starts one list
 * screen holding a single row dated today and feeds its search field and range panel empty,
 * non-matching, matching, reversed and valid but past dates, checking the row count after each.
 * The first test seeds one row for each list through Steps and runs checkPanel on all three
 * screens; the second signs in as admin and expects the only_student alert everywhere.
 */
package ege.lms.savethechildren.bangladesh.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import ege.lms.savethechildren.bangladesh.AppDriver;
import ege.lms.savethechildren.bangladesh.activities.assessment.AssessmentListActivity;
import ege.lms.savethechildren.bangladesh.activities.history.LessonHistoryListActivity;
import ege.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;
import ege.lms.savethechildren.bangladesh.activities.quiz.QuizListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {
    private static void filter(AppDriver d, String from, String to) {
        d.click("filterButton");
        Dialog panel = AppDriver.dialog();
        ((TextView) Steps.in(panel, "DateFrom")).setText(from);
        ((TextView) Steps.in(panel, "DateTo")).setText(to);
        Steps.in(panel, "btn_search").performClick();
        d.settle(500);
    }

    /** The screen lists today's one row; its search panel checks the dates it is given. */
    private static void checkPanel(AppDriver d, Class<? extends Activity> screen, String hint) {
        d.start(screen, null);
        assertEquals(1, Steps.listed(d));
        d.click("searchButton"); // no date typed: the hint, no search
        assertEquals(Steps.str(hint), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Steps.listed(d));
        // A past date that matches no row empties the list.
        d.type("SearchDate", "01-01-2020");
        d.click("searchButton");
        d.settle(300);
        assertEquals(0, Steps.listed(d));
        // Today's date in the same dd-MM-yyyy pattern matches the seeded row, bringing the count
        // back to 1; Locale.ENGLISH keeps the digits the same whatever the device locale.
        d.type("SearchDate", new java.text.SimpleDateFormat("dd-MM-yyyy", java.util.Locale.ENGLISH).format(new java.util.Date()));
        d.click("searchButton");
        d.settle(300);
        assertEquals(1, Steps.listed(d));
        filter(d, "10-01-2020", "01-01-2020"); // from after to: the range is dropped
        assertEquals(Steps.str("time_invalid"), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Steps.listed(d));
        // A valid range lying wholly in January 2020 leaves out today's row, so the count drops to
        // 0.
        filter(d, "01-01-2020", "10-01-2020");
        assertEquals(0, Steps.listed(d));
    }

    @Test
    public void searchPanelsCheckTheDates() throws Exception {
        AppDriver d = new AppDriver();
        Steps.signInFresh(d);
        String student = AppDriver.dt().pref.getString("StudentId");
        // Both rows go to the Answer table; because checkPanel expects one row on each list, the
        // quiz list is expected to show only Q-1 (set 201) and the assessment list only A-1 (set
        // 203).
        Steps.answer("Q-1", 201, student);
        Steps.answer("A-1", 203, student);
        Steps.visit("M-1", student);
        checkPanel(d, QuizListActivity.class, "quiz_date_search");
        checkPanel(d, AssessmentListActivity.class, "assessment_date_search");
        checkPanel(d, LessonHistoryListActivity.class, "date_search");
    }

    @Test
    public void withoutStudentIdQuizUploadAndDownloadAreRefused() {
        AppDriver d = new AppDriver();
        d.signIn("admin", "1234");
        // A GPS fix is given so that the refusals, and above all the final new-record one, come
        // from the missing student id and not from a missing fix.
        Steps.gps();
        d.start(HomeActivity.class, null);
        d.click("PlayQuiz");
        assertTrue(Steps.alert().contains(Steps.str("only_student")));
        for (Class<? extends Activity> screen : java.util.List.of(QuizListActivity.class, AssessmentListActivity.class, LessonHistoryListActivity.class)) {
            d.start(screen, null);
            for (String button : new String[]{"Upload", "Download"}) {
                d.click(button);
                assertTrue(screen + " " + button, Steps.alert().contains(Steps.str("only_student")));
                // Closing each alert makes sure the next button's alert is the one read.
                Steps.confirm(d);
            }
        }
        d.start(AssessmentListActivity.class, null);
        ((AssessmentListActivity) d.current).addNewRecord(null);
        d.settle(300);
        assertTrue(Steps.alert().contains(Steps.str("only_student")));
    }
}
