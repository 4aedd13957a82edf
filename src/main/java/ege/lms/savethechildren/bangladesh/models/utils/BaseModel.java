/*
 * Provides the common fields that record models inherit; Student extends it. It holds four area
 * codes (district, upazila, union, village), data-collection date and time, user id, coordinates,
 * status, and modification and verification details. Subclasses reach these fields directly
 * because every one is public, and the getters and setters are plain pass-throughs with no
 * validation.
 */
package ege.lms.savethechildren.bangladesh.models.utils;

/**
 * A subclass that overrides toString without calling super, as Student does, drops these fields
 * from its text.
 */
public class BaseModel {

    /**
     * The area codes are Strings, stored exactly as given without numeric conversion. The same
     * holds for the three codes below.
     */
    public String DistrictCode;

    public String UpazilaCode;

    public String UnionCode;

    public String VillageCode;

    /**
     * The collection date and time are kept in two separate Strings, and nothing combines or
     * parses them.
     */
    public String DataCollectionDate;

    public String DataCollectionTime;

    /**
     * UserId is an int that stays 0 until set.
     */
    public int UserId;

    public String Latitude;

    public String Longitude;

    /**
     * Status is the only status field a Student has, because Student declares none of its own.
     */
    public int Status;

    /**
     * ModifiedBy and ModificationDate below are independent; setting one does not update the
     * other.
     */
    public int ModifiedBy;

    public String ModificationDate;

    /**
     * IsVerified, VerifiedBy, VerificationDate and VerificationNote are stored separately. The int
     * flag defaults to 0, and no rule ties it to the other three.
     */
    public int IsVerified;

    public int VerifiedBy;

    public String VerificationDate;

    public String VerificationNote;

    public String getDistrictCode() {
        return DistrictCode;
    }

    public void setDistrictCode(String districtCode) {
        DistrictCode = districtCode;
    }

    public String getUpazilaCode() {
        return UpazilaCode;
    }

    public void setUpazilaCode(String upazilaCode) {
        UpazilaCode = upazilaCode;
    }

    public String getUnionCode() {
        return UnionCode;
    }

    public void setUnionCode(String unionCode) {
        UnionCode = unionCode;
    }

    public String getVillageCode() {
        return VillageCode;
    }

    public void setVillageCode(String villageCode) {
        VillageCode = villageCode;
    }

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

    @Override
    public String toString() {
        // The label is the literal text BaseModel{, so a subclass that inherited this method
        // without overriding it would still print BaseModel{. All sixteen fields are included in
        // declaration order.
        return "BaseModel{" +
                "DistrictCode='" + DistrictCode + '\'' +
                ", UpazilaCode='" + UpazilaCode + '\'' +
                ", UnionCode='" + UnionCode + '\'' +
                ", VillageCode='" + VillageCode + '\'' +
                ", DataCollectionDate='" + DataCollectionDate + '\'' +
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
                '}';
    }
}
