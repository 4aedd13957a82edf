/*
 * Holds a staff user's numeric id, full name, designation, mobile and password. Getters cover the
 * id, the name and the designation, and the rest is read from the fields.
 */
package ege.lms.savethechildren.bangladesh.models.login;

/**
 * The staff account of a User-mode login. Mobile is the user name.
 */
public class UserInfo {
    /**
     * An int, unlike the text StudentId of the student and group member logins.
     */
    public int UserId;
    public String FullName;
    public String Designation;
    public String Mobile;
    public String Password;

    public int getUserId() {
        return UserId;
    }

    public String getFullName() {
        return FullName;
    }

    public String getDesignation() {
        return Designation;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "UserId=" + UserId +
                ", FullName='" + FullName + '\'' +
                ", Designation='" + Designation + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", Password='" + Password + '\'' +
                '}';
    }
}
