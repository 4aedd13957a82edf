/*
 * Checks the quiz popup that Home's PlayQuiz button opens and the answers the quiz screen stores.
 * The first test picks course 12 and unit 101, answers one of two questions right and one wrong,
 * and expects two Answer rows sharing one AnswerSetId, owned by the signed-in student, with Status
 * 0, and a score of 50. The second test walks the popup's refusals: no downloaded question sets
 * leads to Settings, nothing picked keeps the popup open, and a course without a quiz set shows
 * no_question_found.
 */
package ege.lms.savethechildren.bangladesh.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.RadioGroup;

import ege.lms.savethechildren.bangladesh.AppDriver;
import ege.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;
import ege.lms.savethechildren.bangladesh.activities.quiz.QuizActivity;
import ege.lms.savethechildren.bangladesh.activities.settings.SettingsActivity;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.Answer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    @Test
    public void quizFromHomeStoresOneAnswerPerQuestionAndShowsScore() throws Exception {
        AppDriver d = new AppDriver();
        Steps.signInFresh(d);
        d.start(HomeActivity.class, null);
        // A freshly signed-in student gets the popup directly, with no only_student alert as the
        // admin account gets.
        d.click("PlayQuiz");
        Steps.pick(d, "CourseName", "12");
        Steps.pick(d, "UnitName", "101");
        Steps.in(AppDriver.dialog(), "btn_save").performClick();
        d.settle(300);
        assertTrue(d.current instanceof QuizActivity);
        LinearLayout questions = (LinearLayout) d.view("QuestionContainer");
        // Two questions, each a label followed by its RadioGroup, give 4 children, with the
        // options at indices 1 and 3.
        assertEquals(4, questions.getChildCount());
        RadioGroup first = (RadioGroup) questions.getChildAt(1), second = (RadioGroup) questions.getChildAt(3);
        first.check(first.getChildAt(0).getId());
        // The first option of the first group and the second option of the second are picked; the
        // loop below expects options 401 and 403 to be the correct ones.
        second.check(second.getChildAt(1).getId());
        d.click("SubmitQuiz");
        Answer[] answers = Steps.rows(new Answer(), Answer[].class);
        assertEquals(2, answers.length);
        assertEquals(answers[0].AnswerSetId, answers[1].AnswerSetId);
        // Exactly one of the two picks is correct.
        assertEquals(1, answers[0].IsCorrect + answers[1].IsCorrect);
        for (Answer a : answers) {
            assertEquals(AppDriver.dt().pref.getString("StudentId"), a.StudentId);
            assertEquals(0, a.Status);
            assertEquals(a.OptionId == 401 || a.OptionId == 403 ? 1 : 0, a.IsCorrect);
        }
        // One of two right is 50 percent, shown as the whole number text "50".
        assertEquals("50", ((android.widget.TextView) d.view("Score")).getText().toString());
    }

    @Test
    public void quizPopupNeedsQuestionSetsPickedSpinnersAndMatchingSets() throws Exception {
        AppDriver d = new AppDriver();
        Steps.signInFresh(d);
        // With AllQuestion false, Home treats the question sets as not downloaded and refuses the
        // quiz.
        AppDriver.dt().pref.set("AllQuestion", false);
        d.start(HomeActivity.class, null);
        d.click("PlayQuiz");
        assertTrue(Steps.alert().contains(Steps.str("download_questions_set_data")));
        Steps.confirm(d);
        // Confirming the alert takes the user to the settings screen.
        assertTrue(d.current instanceof SettingsActivity);

        AppDriver.dt().pref.set("AllQuestion", true);
        d.start(HomeActivity.class, null);
        d.click("PlayQuiz");
        Steps.in(AppDriver.dialog(), "btn_save").performClick(); // nothing picked: the popup stays
        d.settle(300);
        assertTrue(d.current instanceof HomeActivity);
        assertNotNull(Steps.in(AppDriver.dialog(), "btn_save"));
        Steps.pick(d, "CourseName", "13"); // Mathematics has no quiz set
        Steps.pick(d, "UnitName", "103");
        Steps.in(AppDriver.dialog(), "btn_save").performClick();
        d.settle(300);
        // The unchanged current activity shows that the quiz screen did not open.
        assertTrue(Steps.alert().contains(Steps.str("no_question_found")));
        assertTrue(d.current instanceof HomeActivity);
    }
}
