/*
 * Pairs a question number with an int background value, both plain public ints read and written
 * through unchecked accessors and starting at 0.
 */
package ege.lms.savethechildren.bangladesh.models.lms.quiz;

public class ExamResult {
    public int QuestionNo;
    public int Background;

    public int getQuestionNo() {
        return QuestionNo;
    }

    public void setQuestionNo(int questionNo) {
        QuestionNo = questionNo;
    }

    public int getBackground() {
        return Background;
    }

    public void setBackground(int background) {
        Background = background;
    }
}
