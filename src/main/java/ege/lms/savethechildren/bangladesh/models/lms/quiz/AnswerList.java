/*
 * Summarises one quiz attempt for a listing: student and course names, score, number of questions,
 * answer date and status.
 */
package ege.lms.savethechildren.bangladesh.models.lms.quiz;

public class AnswerList {
    public String StudentName;
    public String CourseName;
    /**
     * Score and TotalQuestion are separate ints, and no relation between them is enforced. A
     * percentage is left to the caller: 7 of 10 gives 70, and a TotalQuestion of 0 must be guarded
     * before dividing.
     */
    public int Score;
    public int TotalQuestion;
    public String AnswerDate;
    public int Status;

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    public int getTotalQuestion() {
        return TotalQuestion;
    }

    public void setTotalQuestion(int totalQuestion) {
        TotalQuestion = totalQuestion;
    }

    public String getAnswerDate() {
        return AnswerDate;
    }

    public void setAnswerDate(String answerDate) {
        AnswerDate = answerDate;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
