/*
 * Holds one grade: an int id and two names, GradeName and GradeNameBn, set independently through
 * plain accessors. The id here is an int, while CourseInfo, CourseInfoView and QuestionSet carry
 * GradeId as a long, so passing their values here needs a narrowing cast.
 */
package ege.lms.savethechildren.bangladesh.models.lms.grade;

public class GradeInfo {
    public int GradeId;
    public String GradeName;
    public String GradeNameBn;

    public int getGradeId() {
        return GradeId;
    }

    public void setGradeId(int gradeId) {
        GradeId = gradeId;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }

    public String getGradeNameBn() {
        return GradeNameBn;
    }

    public void setGradeNameBn(String gradeNameBn) {
        GradeNameBn = gradeNameBn;
    }

    @Override
    public String toString() {
        return "GradeInfo{" +
                "GradeId=" + GradeId +
                ", GradeName='" + GradeName + '\'' +
                ", GradeNameBn='" + GradeNameBn + '\'' +
                '}';
    }
}
