/*
 * Holds the group's id and name, its grade as a number and as text, and the school name. Getters
 * cover only the grade and the school, so GroupId and GroupName are read from the fields.
 */
package ege.lms.savethechildren.bangladesh.models.login;

/**
 * The group of a Group-mode login.
 */
public class LoginGroupInfo {
    public String GroupId;
    public String GroupName;
    public int GradeId;
    public String GradeText;
    public String SchoolName;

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
        // Prints all five fields, including the two that have no getter.
        return "LoginGroupInfo{" +
                "GroupId='" + GroupId + '\'' +
                ", GroupName='" + GroupName + '\'' +
                ", GradeId=" + GradeId +
                ", GradeText='" + GradeText + '\'' +
                ", SchoolName='" + SchoolName + '\'' +
                '}';
    }
}
