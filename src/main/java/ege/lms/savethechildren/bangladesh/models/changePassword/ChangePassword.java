package ege.lms.savethechildren.bangladesh.models.changePassword;

/**
 * Password change request; the three password fields are filled from the form ids of the same names.
 */
public class ChangePassword {
    public String UserName;
    public String OldPassword;
    public String NewPassword;
    public String ConfirmNewPassword;

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getNewPassword() {
        return NewPassword;
    }
}
