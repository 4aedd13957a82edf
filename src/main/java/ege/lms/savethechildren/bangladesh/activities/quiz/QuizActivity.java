/*
 * Builds a question form from a database query. Subclasses change it through layoutRes, titleRes,
 * setFilter and setArgs. initUI loads the questions, toggles the empty state and then starts the
 * clock. submit turns each checked RadioButton into an Answer row and scores the batch. The lists
 * questions, optionGroups and questionTitles are filled together in loadQuestions, so index i
 * names the same question in each, and submit relies on that. The submitted flag turns the submit
 * button into a way out after a successful save.
 */
package ege.lms.savethechildren.bangladesh.activities.quiz;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;
import base.library.droidTool.model.UserLocation;

import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.Answer;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.AnswerList;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.CustomQuestionList;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.Options;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.Question;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows every question of the matching quiz sets (SetTypeId 1, extras "course" and "unit", unit "0"
 * = whole course) with one RadioGroup each, and on submit stores one Answer row per answered
 * question (Status 0, so the sync uploads it), then shows the score.
 */
public class QuizActivity extends BaseActivity {
    Repository<Question> repoQuestion = new Repository<>(this, new Question());
    Repository<Options> repoOptions = new Repository<>(this, new Options());
    Repository<Answer> repoAnswer = new Repository<>(this, new Answer());
    /**
     * Kept in step with optionGroups and questionTitles: an entry goes into all three or none.
     */
    ArrayList<CustomQuestionList> questions = new ArrayList<>();
    ArrayList<RadioGroup> optionGroups = new ArrayList<>();
    ArrayList<TextView> questionTitles = new ArrayList<>();
    /**
     * Wall-clock milliseconds taken after the form was built; submit subtracts this from its own
     * reading.
     */
    long startedAt;
    /**
     * True only after answers were saved, so a later tap leaves the screen instead of storing the
     * set again.
     */
    boolean submitted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the overridable layoutRes, so a subclass layout must contain every view id that
        // initUI and submit look up.
        setContentView(layoutRes());
        super.register(this, 0, 0, 0, 0, 0, 0, null);
        initUI();
    }

    protected int layoutRes() {
        return R.layout.activity_quiz;
    }

    protected int titleRes() {
        return R.string.quiz;
    }

    /**
     * The QuestionSet filter: quiz sets of the course, and of the unit unless it is "0"; setArgs() binds its values.
     */
    protected String setFilter() {
        // Must have exactly as many placeholders as setArgs returns values; both test the same
        // unit extra. For example, course "12" and unit "3" give two placeholders and {"12","3"},
        // while unit "0" gives one placeholder and {"12"}.
        return " QuestionSet.SetTypeId = 1 AND QuestionSet.CourseId = ?" + (number(extraOf("unit")) != 0 ? " AND QuestionSet.UnitId = ?" : "");
    }

    protected String[] setArgs() {
        // Passing the extra through number() normalizes it, so " 12" binds as "12" and a
        // non-numeric value binds as "0".
        String course = String.valueOf(number(extraOf("course")));
        long unit = number(extraOf("unit"));
        return unit != 0 ? new String[]{course, String.valueOf(unit)} : new String[]{course};
    }

    /**
     * Returns "" instead of null for a missing extra, so callers can trim or split without a null
     * check.
     */
    protected String extraOf(String key) {
        String value = dt.extra(key);
        return value == null ? "" : value;
    }

    /**
     * Any parse failure yields 0. That includes null, whose trim throws inside the try, empty or
     * blank text, and values outside the long range.
     */
    protected static long number(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private void initUI() {
        dt.ui.textView.set(R.id.QuizTitle, dt.gStr(titleRes()));
        dt.ui.imageView.getRes(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        dt.ui.button.getRes(R.id.SubmitQuiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a save, the same button leaves the screen instead of submitting again.
                if (submitted) onBackPressed();
                else submit();
            }
        });
        // Must run before the visibility toggles below, which depend on whether any question was
        // loaded.
        loadQuestions();
        boolean empty = questions.isEmpty();
        findViewById(R.id.mNoDataMessage).setVisibility(empty ? View.VISIBLE : View.GONE);
        findViewById(R.id.QuizScroll).setVisibility(empty ? View.GONE : View.VISIBLE);
        findViewById(R.id.SubmitQuiz).setVisibility(empty ? View.GONE : View.VISIBLE);
        // The clock starts after the form is built, so query time is not counted in the response
        // time.
        startedAt = System.currentTimeMillis();
    }

    private void loadQuestions() {
        // Joins each Question to its QuestionSet to get the course and unit ids, binds setArgs to
        // the filter's placeholders, and orders by set and then by question so the numbering is
        // stable.
        CustomQuestionList[] rows = repoQuestion.getAllWithPreClause(
                " Question.QuestionId, Question.QuestionSetId, QuestionSet.CourseId, QuestionSet.UnitId, " +
                        " Question.QuestionTitle, Question.ViewTypeId, Question.QuestionDuration ",
                " INNER JOIN QuestionSet ON QuestionSet.QuestionSetId = Question.QuestionSetId WHERE " + setFilter() +
                        " ORDER BY Question.QuestionSetId, Question.QuestionId ", "", CustomQuestionList[].class, setArgs());
        LinearLayout container = findViewById(R.id.QuestionContainer);
        for (CustomQuestionList question : rows) {
            Options[] options = repoOptions.get(" QuestionId = ?", " ORDER BY OptionId ", Options[].class, String.valueOf(question.getQuestionId()));
            // A question with no options gets no title, group or list entry, so it is skipped in
            // both numbering and scoring. For example, if the second of three rows has no options,
            // the third is labelled 2.
            if (options.length == 0) continue;
            TextView title = new TextView(this);
            title.setText((questions.size() + 1) + ". " + question.getQuestionTitle());
            title.setTextSize(16);
            title.setPadding(8, 24, 8, 8);
            RadioGroup group = new RadioGroup(this);
            for (Options option : options) {
                RadioButton button = new RadioButton(this);
                // Each button needs its own id so that the RadioGroup can keep only one checked
                // and report it through getCheckedRadioButtonId.
                button.setId(View.generateViewId());
                button.setText(option.getOptionTitle());
                // The Options row travels as the tag, so submit reads the chosen option without
                // another query.
                button.setTag(option);
                group.addView(button);
            }
            container.addView(title);
            container.addView(group);
            questions.add(question);
            questionTitles.add(title);
            optionGroups.add(group);
        }
    }

    private void submit() {
        ArrayList<Answer> answers = new ArrayList<>();
        // One id is shared by every answer of this submission.
        String answerSetId = getTransactionUUID();
        UserLocation location = dt.tools.getGPS();
        String date = dt.dateTime.getSqlCurrentDate();
        String time = dt.dateTime.getCurrentTime();
        String dateTime = dt.dateTime.getCurrentDateTime();
        long now = System.currentTimeMillis();
        int correct = 0;
        for (int i = 0; i < questions.size(); i++) {
            RadioGroup group = optionGroups.get(i);
            View checked = group.findViewById(group.getCheckedRadioButtonId());
            // With nothing checked the id is -1, findViewById returns null and the question is
            // skipped, so unanswered questions are neither stored nor scored.
            if (checked == null) continue;
            Options option = (Options) checked.getTag();
            CustomQuestionList question = questions.get(i);
            // The id is the submission time, then the index padded to three digits, then the set
            // id; for example, now 123456 and i 7 give "123456007-" followed by the set id.
            Answer answer = new Answer();
            // Starts with the time so that "ORDER BY AnswerId DESC" (Home's latest assessment) finds the newest.
            answer.setAnswerId(String.format(Locale.US, "%d%03d-%s", now, i, answerSetId));
            answer.setAnswerSetId(answerSetId);
            answer.setOptionId(option.getOptionId());
            answer.setQuestionSetId(question.getQuestionSetId());
            answer.setQuestionId(question.getQuestionId());
            answer.setCourseId(question.getCourseId());
            answer.setUnitId(question.getUnitId());
            // Any positive IsCorrect counts as correct, and it is stored as 0 or 1 so that adding
            // it up gives the count.
            answer.setIsCorrect(option.getIsCorrect() > 0 ? 1 : 0);
            answer.setStudentId(extraOf("student"));
            answer.setAnswerDate(date);
            answer.setAnswerTime(time);
            answer.setAnswerDateTime(dateTime);
            // All answers of one submit share one response time, in whole seconds truncated; for
            // example, 95400 ms gives 95.
            answer.setResponseTime((int) ((now - startedAt) / 1000));
            // Without a GPS fix, both coordinates are stored as empty strings.
            answer.setLatitude(location == null ? "" : String.valueOf(location.getLatitude()));
            answer.setLongitude(location == null ? "" : String.valueOf(location.getLongitude()));
            answer.setStatus(0);
            answers.add(answer);
            correct += answer.getIsCorrect();
            // Green marks a correct answer and red a wrong one; unanswered titles keep their
            // background.
            questionTitles.get(i).setBackgroundColor(answer.getIsCorrect() == 1 ? 0xFFC8E6C9 : 0xFFFFCDD2);
        }
        // Nothing is saved and submitted stays false, so the learner can answer and press submit
        // again.
        if (answers.isEmpty()) {
            dt.msgInfo(dt.gStr(R.string.quiz_answer_required));
            return;
        }
        repoAnswer.add(answers);
        submitted = true;
        // Disables every radio button, answered or not, so the saved choices can no longer change.
        for (RadioGroup group : optionGroups) {
            for (int j = 0; j < group.getChildCount(); j++) group.getChildAt(j).setEnabled(false);
        }
        AnswerList result = new AnswerList();
        // The score is a whole percentage of the answered questions, not of all the questions
        // shown, using integer division: 2 correct of 3 answered gives 66.
        result.setScore(correct * 100 / answers.size());
        result.setTotalQuestion(answers.size());
        result.setAnswerDate(date);
        dt.mapper.UIFromModel(result);
        findViewById(R.id.ResultPanel).setVisibility(View.VISIBLE);
        // Scrolls the form back to its top once the answers are marked.
        findViewById(R.id.QuizScroll).scrollTo(0, 0);
        dt.ui.button.getRes(R.id.SubmitQuiz).setText(dt.gStr(R.string.quiz_finish));
    }

    @Override
    public void onBackPressed() {
        // Back opens HomeActivity instead of finishing, both before and after a submit.
        dt.activity.call(HomeActivity.class, "");
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }
}
