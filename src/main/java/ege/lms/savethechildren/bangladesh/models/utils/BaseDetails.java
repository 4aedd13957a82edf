/*
 * Holds data-collection, user, location, status, modification and verification fields for a
 * record, plus a SocketStatus. Its fields match those of BaseModel minus the four area codes, with
 * SocketStatus added. The two classes are unrelated by inheritance, so each keeps its own copies
 * of the shared fields. Access goes through public fields or plain getters and setters, and
 * toString prints every field.
 */
package ege.lms.savethechildren.bangladesh.models.utils;

/**
 * BaseDetails neither extends nor is extended by BaseModel here. Copying values between the two
 * has to be done field by field.
 */
public class BaseDetails {
    public String DataCollectionDate;
    public String DataCollectionTime;
    public int UserId;
    /**
     * Latitude and Longitude are Strings, so no numeric parsing or range check happens when they
     * are set.
     */
    public String Latitude;
    public String Longitude;
    public int Status;
    public int ModifiedBy;
    public String ModificationDate;
    /**
     * IsVerified is an int rather than a boolean and defaults to 0. Its accessor is named
     * getIsVerified, not isVerified.
     */
    public int IsVerified;
    public int VerifiedBy;
    public String VerificationDate;
    public String VerificationNote;
    /**
     * SocketStatus exists only in this class; BaseModel has no counterpart.
     */
    public int SocketStatus;

    public String getDataCollectionDate() {
        return DataCollectionDate;
    }

    public void setDataCollectionDate(String dataCollectionDate) {
        DataCollectionDate = dataCollectionDate;
    }

    public String getDataCollectionTime() {
        return DataCollectionTime;
    }

    public void setDataCollectionTime(String dataCollectionTime) {
        DataCollectionTime = dataCollectionTime;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(int modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public String getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(String modificationDate) {
        ModificationDate = modificationDate;
    }

    public int getIsVerified() {
        return IsVerified;
    }

    public void setIsVerified(int isVerified) {
        IsVerified = isVerified;
    }

    public int getVerifiedBy() {
        return VerifiedBy;
    }

    public void setVerifiedBy(int verifiedBy) {
        VerifiedBy = verifiedBy;
    }

    public String getVerificationDate() {
        return VerificationDate;
    }

    public void setVerificationDate(String verificationDate) {
        VerificationDate = verificationDate;
    }

    public String getVerificationNote() {
        return VerificationNote;
    }

    public void setVerificationNote(String verificationNote) {
        VerificationNote = verificationNote;
    }

    public int getSocketStatus() {
        return SocketStatus;
    }

    public void setSocketStatus(int socketStatus) {
        SocketStatus = socketStatus;
    }

    @Override
    public String toString() {
        // The output lists all thirteen fields in declaration order. Strings are quoted, so a
        // missing Latitude prints as Latitude='null', and ints such as UserId=0 are printed bare.
        return "BaseDetails{" +
                "DataCollectionDate='" + DataCollectionDate + '\'' +
                ", DataCollectionTime='" + DataCollectionTime + '\'' +
                ", UserId=" + UserId +
                ", Latitude='" + Latitude + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", Status=" + Status +
                ", ModifiedBy=" + ModifiedBy +
                ", ModificationDate='" + ModificationDate + '\'' +
                ", IsVerified=" + IsVerified +
                ", VerifiedBy=" + VerifiedBy +
                ", VerificationDate='" + VerificationDate + '\'' +
                ", VerificationNote='" + VerificationNote + '\'' +
                ", SocketStatus=" + SocketStatus +
                '}';
    }
}
