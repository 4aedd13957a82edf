/*
 * Holds the student's identity and login credentials, the grade, the school, the class roll and
 * the district code. The grade and the school each come as an id and as display text. Getters
 * cover the id, the name, the grade and the school name. Mobile, Password, SchoolId, ClassRoll and
 * DistrictCode are read from the public fields.
 */
package ege.lms.savethechildren.bangladesh.models.login;

/**
 * The student account of a Student-mode login. Mobile is the user name.
 */
public class LoginStudentInfo {
    public String StudentId;
    public String StudentName;
    public String Mobile;
    public String Password;
    public int GradeId;
    public String GradeText;
    /**
     * An int, the same type as School.SchoolId.
     */
    public int SchoolId;
    public String SchoolName;
    public String ClassRoll;
    /**
     * Text, the same type as AllDistrict.DistrictCode.
     */
    public String DistrictCode;

    public String getStudentId() {
        return StudentId;
    }

    public String getStudentName() {
        return StudentName;
    }

    public int getGradeId() {
        return GradeId;
    }

    public String getGradeText() {
        return GradeText;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    @Override
    public String toString() {
        return "LoginStudentInfo{" +
                "StudentId='" + StudentId + '\'' +
                ", StudentName='" + StudentName + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", Password='" + Password + '\'' +
                ", GradeId=" + GradeId +
                ", GradeText='" + GradeText + '\'' +
                ", SchoolId=" + SchoolId +
                ", SchoolName='" + SchoolName + '\'' +
                ", ClassRoll='" + ClassRoll + '\'' +
                ", DistrictCode='" + DistrictCode + '\'' +
                '}';
    }
}
