/*
 * Records one quiz answer. It links an option id to question, question set, course and unit ids,
 * and adds a correctness value, the student id, the date and time, a response time, coordinates
 * and a status. The class only stores values: every field is public, each accessor reads or writes
 * one field with no check, and toString lists all seventeen fields.
 */
package ege.lms.savethechildren.bangladesh.models.lms.quiz;

public class Answer {
    /**
     * The answer's own id and its set id are text, while the option, question, set, course and
     * unit references are longs. Joining an answer to Options or Question therefore compares
     * longs, but its own keys compare as strings.
     */
    public String AnswerId;
    public String AnswerSetId;

    public long OptionId;
    public long QuestionSetId;
    public long QuestionId;
    public long CourseId;
    public long UnitId;
    public String ResultViewId;
    /**
     * Correctness is an int rather than a boolean, and nothing limits it to particular values.
     */
    public int IsCorrect;
    public String StudentId;
    /**
     * Date, time and combined date-time are three separate strings. Nothing here derives one from
     * the others, so a writer must set all three consistently.
     */
    public String AnswerDate;
    public String AnswerTime;
    public String AnswerDateTime;
    /**
     * Response time is an int with no stated unit or range, and a value never set reads 0.
     */
    public int ResponseTime;
    /**
     * Coordinates are kept as text, so numeric use needs parsing, and unset ones stay null.
     */
    public String Latitude;
    public String Longitude;
    public int Status;

    public String getAnswerId() {
        return AnswerId;
    }

    public void setAnswerId(String answerId) {
        AnswerId = answerId;
    }

    public String getAnswerSetId() {
        return AnswerSetId;
    }

    public void setAnswerSetId(String answerSetId) {
        AnswerSetId = answerSetId;
    }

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

    public String getResultViewId() {
        return ResultViewId;
    }

    public void setResultViewId(String resultViewId) {
        ResultViewId = resultViewId;
    }

    public int getIsCorrect() {
        return IsCorrect;
    }

    public void setIsCorrect(int isCorrect) {
        IsCorrect = isCorrect;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public String getAnswerDate() {
        return AnswerDate;
    }

    public void setAnswerDate(String answerDate) {
        AnswerDate = answerDate;
    }

    public String getAnswerTime() {
        return AnswerTime;
    }

    public void setAnswerTime(String answerTime) {
        AnswerTime = answerTime;
    }

    public String getAnswerDateTime() {
        return AnswerDateTime;
    }

    public void setAnswerDateTime(String answerDateTime) {
        AnswerDateTime = answerDateTime;
    }

    public int getResponseTime() {
        return ResponseTime;
    }

    public void setResponseTime(int responseTime) {
        ResponseTime = responseTime;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    @Override
    public String toString() {
        // Quotes the String fields and prints numbers bare, so a null id appears as 'null' while
        // an unset long appears as 0.
        return "Answer{" +
                "AnswerId='" + AnswerId + '\'' +
                ", AnswerSetId='" + AnswerSetId + '\'' +
                ", OptionId=" + OptionId +
                ", QuestionSetId=" + QuestionSetId +
                ", QuestionId=" + QuestionId +
                ", CourseId=" + CourseId +
                ", UnitId=" + UnitId +
                ", ResultViewId='" + ResultViewId + '\'' +
                ", IsCorrect=" + IsCorrect +
                ", StudentId='" + StudentId + '\'' +
                ", AnswerDate='" + AnswerDate + '\'' +
                ", AnswerTime='" + AnswerTime + '\'' +
                ", AnswerDateTime='" + AnswerDateTime + '\'' +
                ", ResponseTime=" + ResponseTime +
                ", Latitude='" + Latitude + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", Status=" + Status +
                '}';
    }
}
