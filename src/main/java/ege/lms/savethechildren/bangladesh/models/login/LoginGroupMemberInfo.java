/*
 * Holds one member's id, name, mobile and password, beside the local RowId. Getters cover the id,
 * the name and the mobile only.
 */
package ege.lms.savethechildren.bangladesh.models.login;

/**
 * One member of the logged-in group. RowId is the local auto key.
 */
public class LoginGroupMemberInfo {
    /**
     * An int key, unlike StudentId, which is text.
     */
    public int RowId;
    public String StudentId;
    public String StudentName;
    public String Mobile;
    public String Password;

    public String getStudentId() {
        return StudentId;
    }

    public String getStudentName() {
        return StudentName;
    }

    public String getMobile() {
        return Mobile;
    }

    @Override
    public String toString() {
        // Prints all five fields, starting with RowId.
        return "LoginGroupMemberInfo{" +
                "RowId=" + RowId +
                ", StudentId='" + StudentId + '\'' +
                ", StudentName='" + StudentName + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", Password='" + Password + '\'' +
                '}';
    }
}
