/*
 * Holds one question with its set id, title, view type id, duration and the list of its options.
 * The list is stored by reference: the setter keeps the caller's own list and the getter returns
 * it, so edits through either reach this object.
 */
package ege.lms.savethechildren.bangladesh.models.lms.quiz;

import java.util.List;

public class Question {
    public long QuestionId;
    public long QuestionSetId;
    public String QuestionTitle;
    public int ViewTypeId;
    public int QuestionDuration;
    /**
     * Null until set. Nothing ties each option's QuestionId or QuestionSetId to this question's
     * ids, so a caller building the list must keep them matched.
     */
    public List<Options> Options;

    public long getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(long questionId) {
        QuestionId = questionId;
    }

    public long getQuestionSetId() {
        return QuestionSetId;
    }

    public void setQuestionSetId(long questionSetId) {
        QuestionSetId = questionSetId;
    }

    public String getQuestionTitle() {
        return QuestionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        QuestionTitle = questionTitle;
    }

    public int getViewTypeId() {
        return ViewTypeId;
    }

    public void setViewTypeId(int viewTypeId) {
        ViewTypeId = viewTypeId;
    }

    public int getQuestionDuration() {
        return QuestionDuration;
    }

    public void setQuestionDuration(int questionDuration) {
        QuestionDuration = questionDuration;
    }

    public List<Options> getOptions() {
        return Options;
    }

    public void setOptions(List<Options> options) {
        Options = options;
    }

    @Override
    public String toString() {
        // Appends the list through its own toString, which renders each option with
        // Options.toString, or prints null when no list was set.
        return "Question{" +
                "QuestionId=" + QuestionId +
                ", QuestionSetId=" + QuestionSetId +
                ", QuestionTitle='" + QuestionTitle + '\'' +
                ", ViewTypeId=" + ViewTypeId +
                ", QuestionDuration=" + QuestionDuration +
                ", Options=" + Options +
                '}';
    }
}
