/*
 * Exercises the assessment list's OTP popup and the assessment screen it opens, driving the app
 * through AppDriver and the shared Steps helpers under Robolectric. The otp helper opens the popup
 * from the list activity, picks a grade, types a code and presses save, then returns that dialog
 * so callers can read its error or whether it still shows. The first test walks one path: no GPS
 * fix, then an empty, a wrong and an accepted code, one submitted answer checked in the local
 * Answer table, and finally a refused second attempt. The second signs in as a group account and
 * checks that the answer is stored for the member picked in the popup, not for the account.
 */
package ege.lms.savethechildren.bangladesh.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import ege.lms.savethechildren.bangladesh.AppDriver;
import ege.lms.savethechildren.bangladesh.activities.assessment.AssessmentActivity;
import ege.lms.savethechildren.bangladesh.activities.assessment.AssessmentListActivity;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.Answer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssessmentTest {
    /** Opens the OTP dialog, picks the grade, types otp and presses Start. */
    private static Dialog otp(AppDriver d, String grade, String otp) {
        ((AssessmentListActivity) d.current).addNewRecord(null);
        // Gives the app 300 ms to open the popup before Steps.pick looks for its spinner in the
        // top dialog.
        d.settle(300);
        Steps.pick(d, "GradeId", grade);
        // Fetched after the pick, so it is the popup now on top that the code and the save press
        // go to.
        Dialog dialog = AppDriver.dialog();
        ((EditText) Steps.in(dialog, "Otp")).setText(otp);
        Steps.in(dialog, "btn_save").performClick();
        d.settle(300);
        return dialog;
    }

    @Test
    public void rightOtpStartsTheAssessmentOnceOnly() throws Exception {
        AppDriver d = new AppDriver();
        // A fresh student has no earlier assessment, so the accepted code below opens the quiz and
        // the closing refusal can only come from this run's answer.
        Steps.signInFresh(d);
        d.start(AssessmentListActivity.class, null);
        ((AssessmentListActivity) d.current).addNewRecord(null); // no GPS fix: nothing opens
        // With no last known GPS location, addNewRecord opens no dialog at all; Steps.gps() below
        // gives it one.
        assertNull(AppDriver.dialog());
        Steps.gps();
        // An empty code keeps the popup open and sets the enter_otp_warning error on the Otp
        // field.
        Dialog dialog = otp(d, "5", "");
        assertTrue(dialog.isShowing());
        assertEquals(Steps.str("enter_otp_warning"), ((EditText) Steps.in(dialog, "Otp")).getError().toString());
        dialog.dismiss();
        // A wrong code for grade 5 gives an alert instead, which confirm closes before the next
        // attempt.
        otp(d, "5", "9999");
        assertTrue(Steps.alert().contains(Steps.str("otp_warning")));
        Steps.confirm(d);

        // The test expects 1111 to be accepted for grade 5.
        otp(d, "5", "1111");
        assertTrue(d.screen().contains("\"" + AppDriver.dt().pref.getString("userFullName") + "\"")); // the confirmation names the student
        Steps.in(AppDriver.dialog(), "StartQuiz").performClick();
        d.settle(300);
        assertTrue(d.current instanceof AssessmentActivity);
        LinearLayout questions = (LinearLayout) d.view("QuestionContainer");
        // The container's children alternate a question and its RadioGroup, so one question gives
        // 2 children and its options sit at index 1.
        assertEquals(2, questions.getChildCount()); // set 203's one question
        RadioGroup options = (RadioGroup) questions.getChildAt(1);
        // The test expects the first option to be the right one, hence IsCorrect 1 below.
        options.check(options.getChildAt(0).getId());
        d.click("SubmitQuiz");
        Answer[] answers = Steps.rows(new Answer(), Answer[].class);
        assertEquals(1, answers.length);
        assertEquals(203, answers[0].QuestionSetId);
        assertEquals(1, answers[0].IsCorrect);
        assertEquals(AppDriver.dt().pref.getString("StudentId"), answers[0].StudentId);
        // The same button now finishes the quiz.
        d.click("SubmitQuiz"); // Finish: back to the list
        assertTrue(d.current.isFinishing());

        d.start(AssessmentListActivity.class, null);
        // The reopened list shows the one stored assessment.
        assertEquals(1, Steps.listed(d));
        otp(d, "5", "1111");
        // Repeating grade 5 with the accepted code is refused because this student already has an
        // answer, and the list screen stays current.
        assertTrue(Steps.alert().contains(Steps.str("student_already_gave_assessment")));
        assertTrue(d.current instanceof AssessmentListActivity);
    }

    @Test
    public void groupTakesTheAssessmentForThePickedMember() {
        AppDriver d = new AppDriver();
        // A group account signed in directly rather than through signInFresh; the popup then
        // offers its members in StudentName.
        d.signIn("01700000002", "1234");
        Steps.gps();
        d.start(AssessmentListActivity.class, null);
        ((AssessmentListActivity) d.current).addNewRecord(null);
        d.settle(300);
        Steps.pick(d, "StudentName", "STU-0003");
        Steps.pick(d, "GradeId", "4");
        ((EditText) Steps.in(AppDriver.dialog(), "Otp")).setText("2222");
        Steps.in(AppDriver.dialog(), "btn_save").performClick();
        d.settle(300);
        // The confirmation quotes the picked member's name rather than the account's.
        assertTrue(d.screen().contains("\"Jamal Hossain\""));
        Steps.in(AppDriver.dialog(), "StartQuiz").performClick();
        d.settle(300);
        RadioGroup options = (RadioGroup) ((LinearLayout) d.view("QuestionContainer")).getChildAt(1);
        // The second option is expected to be wrong, so IsCorrect below is 0.
        options.check(options.getChildAt(1).getId());
        d.click("SubmitQuiz");
        Answer[] answers = Steps.rows(new Answer(), Answer[].class);
        assertEquals(1, answers.length);
        // The row carries the picked member's id, and grade 4 with code 2222 leads to set 204.
        assertEquals("STU-0003", answers[0].StudentId);
        assertEquals(204, answers[0].QuestionSetId);
        assertEquals(0, answers[0].IsCorrect);
    }
}
