package ege.lms.savethechildren.bangladesh.models.login;

/**
 * The staff account of a User-mode login. Mobile is the user name.
 */
public class UserInfo {
    public int UserId;
    public String FullName;
    public String Designation;
    public String Mobile;
    public String Password;

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getDesignation() {
        return Designation;
    }

    public void setDesignation(String designation) {
        Designation = designation;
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
