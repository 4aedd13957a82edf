package ege.lms.savethechildren.bangladesh.activities.assessment;

import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.activities.quiz.QuizActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The quiz screen for the assessment sets of extra "set" (a quoted id list such as '4','9'). Answers
 * are stored as in QuizActivity; back returns to the assessment list, which stays open.
 */
public class AssessmentActivity extends QuizActivity {

    @Override
    protected int layoutRes() {
        return R.layout.activity_assessment;
    }

    @Override
    protected int titleRes() {
        return R.string.assessment;
    }

    @Override
    protected String setFilter() {
        String marks = String.join(",", Collections.nCopies(setArgs().length, "?"));
        return " QuestionSet.SetTypeId = 2 AND QuestionSet.QuestionSetId IN (" + marks + ") ";
    }

    @Override
    protected String[] setArgs() {
        List<String> ids = new ArrayList<>();
        for (String id : extraOf("set").split(",")) {
            if (!id.replace("'", "").trim().isEmpty()) ids.add(String.valueOf(number(id.replace("'", ""))));
        }
        return ids.toArray(new String[0]);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
