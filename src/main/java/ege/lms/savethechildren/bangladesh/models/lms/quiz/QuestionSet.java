/*
 * Describes one question set: its id, name, type id, period, grade, course and unit ids, an Otp
 * string and a year. Fields are public and accessors store or return values as given, so nothing
 * checks that the grade, course and unit ids agree with each other.
 */
package ege.lms.savethechildren.bangladesh.models.lms.quiz;

public class QuestionSet {
    public long QuestionSetId;
    public String SetName;
    /**
     * SetTypeId and Year are ints while the ids are longs. An unset Year reads 0 rather than any
     * real year.
     */
    public int SetTypeId;
    /**
     * Period is free text with no format enforced.
     */
    public String Period;
    public long GradeId;
    public long CourseId;
    public long UnitId;
    public String Otp;
    public int Year;

    public long getQuestionSetId() {
        return QuestionSetId;
    }

    public void setQuestionSetId(long questionSetId) {
        QuestionSetId = questionSetId;
    }

    public String getSetName() {
        return SetName;
    }

    public void setSetName(String setName) {
        SetName = setName;
    }

    public int getSetTypeId() {
        return SetTypeId;
    }

    public void setSetTypeId(int setTypeId) {
        SetTypeId = setTypeId;
    }

    public String getPeriod() {
        return Period;
    }

    public void setPeriod(String period) {
        Period = period;
    }

    public long getGradeId() {
        return GradeId;
    }

    public void setGradeId(long gradeId) {
        GradeId = gradeId;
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

    public String getOtp() {
        return Otp;
    }

    public void setOtp(String otp) {
        Otp = otp;
    }

    public int getYear() {
        return Year;
    }

    public void setYear(int year) {
        Year = year;
    }

    @Override
    public String toString() {
        // Otp is printed alongside the other fields, so this string includes its value whenever an
        // object is printed.
        return "QuestionSet{" +
                "QuestionSetId=" + QuestionSetId +
                ", SetName='" + SetName + '\'' +
                ", SetTypeId=" + SetTypeId +
                ", Period='" + Period + '\'' +
                ", GradeId=" + GradeId +
                ", CourseId=" + CourseId +
                ", UnitId=" + UnitId +
                ", Otp='" + Otp + '\'' +
                ", Year=" + Year +
                '}';
    }
}
