/*
 * Carries the server's success flag and its message text, each read through its own getter.
 */
package ege.lms.savethechildren.bangladesh.models.changePassword;

/**
 * Server reply to a password change.
 */
public class ChangePasswordResponse {
    public boolean Success;
    public String Message;

    public boolean getSuccess() {
        return Success;
    }

    public String getMessage() {
        return Message;
    }
}
