/*
 * Holds one answer option of a question: its id, the question set and question it belongs to, its
 * title text and a correctness value.
 */
package ege.lms.savethechildren.bangladesh.models.lms.quiz;

public class Options {
    public long OptionId;
    public long QuestionSetId;
    public long QuestionId;
    public String OptionTitle;
    /**
     * IsCorrect is an int, not a boolean, with no limit on its values.
     */
    public int IsCorrect;

    public long getOptionId() {
        return OptionId;
    }

    public void setOptionId(long optionId) {
        OptionId = optionId;
    }

    public long getQuestionSetId() {
        return QuestionSetId;
    }

    public void setQuestionSetId(long questionSetId) {
        QuestionSetId = questionSetId;
    }

    public long getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(long questionId) {
        QuestionId = questionId;
    }

    public String getOptionTitle() {
        return OptionTitle;
    }

    public void setOptionTitle(String optionTitle) {
        OptionTitle = optionTitle;
    }

    public int getIsCorrect() {
        return IsCorrect;
    }

    public void setIsCorrect(int isCorrect) {
        IsCorrect = isCorrect;
    }

    @Override
    public String toString() {
        // Question.toString prints its option list through this method, so each option appears in
        // full inside the question's text.
        return "Options{" +
                "OptionId=" + OptionId +
                ", QuestionSetId=" + QuestionSetId +
                ", QuestionId=" + QuestionId +
                ", OptionTitle='" + OptionTitle + '\'' +
                ", IsCorrect=" + IsCorrect +
                '}';
    }
}
