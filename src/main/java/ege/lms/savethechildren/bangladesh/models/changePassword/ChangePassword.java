package ege.lms.savethechildren.bangladesh.models.changePassword;

/**
 * Password change request; the three password fields are filled from the form ids of the same names.
 */
public class ChangePassword {
    public String UserName;
    public String OldPassword;
    public String NewPassword;
    public String ConfirmNewPassword;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getOldPassword() {
        return OldPassword;
    }

    public void setOldPassword(String oldPassword) {
        OldPassword = oldPassword;
    }

    public String getNewPassword() {
        return NewPassword;
    }

    public void setNewPassword(String newPassword) {
        NewPassword = newPassword;
    }

    public String getConfirmNewPassword() {
        return ConfirmNewPassword;
    }

    public void setConfirmNewPassword(String confirmNewPassword) {
        ConfirmNewPassword = confirmNewPassword;
    }
}
