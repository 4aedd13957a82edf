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
    public int SchoolId;
    public String SchoolName;
    public String ClassRoll;
    public String DistrictCode;

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public int getGradeId() {
        return GradeId;
    }

    public void setGradeId(int gradeId) {
        GradeId = gradeId;
    }

    public String getGradeText() {
        return GradeText;
    }

    public void setGradeText(String gradeText) {
        GradeText = gradeText;
    }

    public int getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(int schoolId) {
        SchoolId = schoolId;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public String getClassRoll() {
        return ClassRoll;
    }

    public void setClassRoll(String classRoll) {
        ClassRoll = classRoll;
    }

    public String getDistrictCode() {
        return DistrictCode;
    }

    public void setDistrictCode(String districtCode) {
        DistrictCode = districtCode;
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
