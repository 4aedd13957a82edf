/*
 * Holds one assessment summary row: subject and date as text, and mark and question count as ints,
 * through plain accessors with no checks.
 */
package ege.lms.savethechildren.bangladesh.models.lms.quiz;

public class CustomAssessmentView {
    public String AssessmentSubject;
    public String AssessmentDate;
    /**
     * Mark and question count are independent. An unset view reads 0 for both, so a ratio of the
     * two divides by zero unless the count is checked.
     */
    public int AssessmentMark;
    public int AssessmentQuestion;

    public String getAssessmentSubject() {
        return AssessmentSubject;
    }

    public void setAssessmentSubject(String assessmentSubject) {
        AssessmentSubject = assessmentSubject;
    }

    public String getAssessmentDate() {
        return AssessmentDate;
    }

    public void setAssessmentDate(String assessmentDate) {
        AssessmentDate = assessmentDate;
    }

    public int getAssessmentMark() {
        return AssessmentMark;
    }

    public void setAssessmentMark(int assessmentMark) {
        AssessmentMark = assessmentMark;
    }

    public int getAssessmentQuestion() {
        return AssessmentQuestion;
    }

    public void setAssessmentQuestion(int assessmentQuestion) {
        AssessmentQuestion = assessmentQuestion;
    }
}
