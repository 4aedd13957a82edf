/*
 * Describes one question in a flat list: its id, the question set, course and unit it belongs to,
 * its title, a view type id and a duration. Unlike Question, it carries course and unit ids but
 * holds no options.
 */
package ege.lms.savethechildren.bangladesh.models.lms.quiz;

public class CustomQuestionList {
    public long QuestionId;
    public long QuestionSetId;
    public long CourseId;
    public long UnitId;
    public String QuestionTitle;
    /**
     * ViewTypeId and QuestionDuration are plain ints with no range or unit enforced, and both read
     * 0 until set.
     */
    public int ViewTypeId;
    public int QuestionDuration;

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

    public long getCourseId() {
        return CourseId;
    }

    public void setCourseId(long courseId) {
        CourseId = courseId;
    }

    public long getUnitId() {
        return UnitId;
    }

    public void setUnitId(long unitId) {
        UnitId = unitId;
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
}
