/*
 * Describes a student registration record. It adds identity, parent, contact, disability, current
 * and previous school, migration, credential and device fields on top of the location,
 * data-collection, audit and verification fields inherited from BaseModel. Callers can fill a
 * Student through the public fields or the setters, and inherited fields such as DistrictCode or
 * UserId are reached the same way. toString reports only the fields declared in this class.
 */
package ege.lms.savethechildren.bangladesh.models.registration;

import ege.lms.savethechildren.bangladesh.models.utils.BaseModel;

/**
 * Student declares no Status, UserId or location fields of its own, so reads and writes of those
 * go to the BaseModel copies.
 */
public class Student extends BaseModel {
    /**
     * StudentId and UUID are two independent String identifiers. Neither is generated or checked
     * here, so a caller must set each one it needs.
     */
    public String StudentId;
    public String UUID;
    public String StudentName;
    /**
     * DateOfBirth is free text, and so is RegistrationDate below; no date format is enforced.
     */
    public String DateOfBirth;
    public String FatherName;
    public String MotherName;
    public String CurrentAddress;
    public String Mobile;
    public String RegistrationDate;
    /**
     * Disability is a single String. Nothing in this class limits it to a fixed set of values.
     */
    public String Disability;
    public String BirthId;
    /**
     * SchoolId is an int that defaults to 0. SchoolNameOther is separate text, and nothing here
     * requires either one to be set when the other is.
     */
    public int SchoolId;
    public String SchoolNameOther;
    public String Grade;
    public String ClassRoll;
    /**
     * The previous-school fields mirror SchoolId, Grade and ClassRoll, using the same types (int
     * id, String grade and roll), and are set independently of them.
     */
    public int PreviousSchoolId;
    public String PreviousGrade;
    public String PreviousClassRoll;
    /**
     * Password is stored exactly as given, and the class never transforms it.
     */
    public String Password;
    public String DeviceId;
    /**
     * MigrationTypeId defaults to 0 until set. MigrationRemarks is free text that accompanies it.
     */
    public int MigrationTypeId;
    public String MigrationRemarks;
    public String RegistrationType;

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String uuid) {
        UUID = uuid;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public String getFatherName() {
        return FatherName;
    }

    public void setFatherName(String fatherName) {
        FatherName = fatherName;
    }

    public String getMotherName() {
        return MotherName;
    }

    public void setMotherName(String motherName) {
        MotherName = motherName;
    }

    public String getCurrentAddress() {
        return CurrentAddress;
    }

    public void setCurrentAddress(String currentAddress) {
        CurrentAddress = currentAddress;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getRegistrationDate() {
        return RegistrationDate;
    }

    public void setRegistrationDate(String registrationDate) {
        RegistrationDate = registrationDate;
    }

    public String getDisability() {
        return Disability;
    }

    public void setDisability(String disability) {
        Disability = disability;
    }

    public String getBirthId() {
        return BirthId;
    }

    public void setBirthId(String birthId) {
        BirthId = birthId;
    }

    public int getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(int schoolId) {
        SchoolId = schoolId;
    }

    public String getSchoolNameOther() {
        return SchoolNameOther;
    }

    public void setSchoolNameOther(String schoolNameOther) {
        SchoolNameOther = schoolNameOther;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public String getClassRoll() {
        return ClassRoll;
    }

    public void setClassRoll(String classRoll) {
        ClassRoll = classRoll;
    }

    public int getPreviousSchoolId() {
        return PreviousSchoolId;
    }

    public void setPreviousSchoolId(int previousSchoolId) {
        PreviousSchoolId = previousSchoolId;
    }

    public String getPreviousGrade() {
        return PreviousGrade;
    }

    public void setPreviousGrade(String previousGrade) {
        PreviousGrade = previousGrade;
    }

    public String getPreviousClassRoll() {
        return PreviousClassRoll;
    }

    public void setPreviousClassRoll(String previousClassRoll) {
        PreviousClassRoll = previousClassRoll;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public int getMigrationTypeId() {
        return MigrationTypeId;
    }

    public void setMigrationTypeId(int migrationTypeId) {
        MigrationTypeId = migrationTypeId;
    }

    public String getMigrationRemarks() {
        return MigrationRemarks;
    }

    public void setMigrationRemarks(String migrationRemarks) {
        MigrationRemarks = migrationRemarks;
    }

    public String getRegistrationType() {
        return RegistrationType;
    }

    public void setRegistrationType(String registrationType) {
        RegistrationType = registrationType;
    }

    @Override
    public String toString() {
        // super.toString() is never called, so inherited fields are not printed. A student with
        // StudentId "S1" and DistrictCode "10" yields a string that starts Student{StudentId='S1'
        // and contains no DistrictCode. Every field declared here is printed, including Password.
        return "Student{" +
                "StudentId='" + StudentId + '\'' +
                ", UUID='" + UUID + '\'' +
                ", StudentName='" + StudentName + '\'' +
                ", DateOfBirth='" + DateOfBirth + '\'' +
                ", FatherName='" + FatherName + '\'' +
                ", MotherName='" + MotherName + '\'' +
                ", CurrentAddress='" + CurrentAddress + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", RegistrationDate='" + RegistrationDate + '\'' +
                ", Disability='" + Disability + '\'' +
                ", BirthId='" + BirthId + '\'' +
                ", SchoolId=" + SchoolId +
                ", SchoolNameOther='" + SchoolNameOther + '\'' +
                ", Grade='" + Grade + '\'' +
                ", ClassRoll='" + ClassRoll + '\'' +
                ", PreviousSchoolId=" + PreviousSchoolId +
                ", PreviousGrade='" + PreviousGrade + '\'' +
                ", PreviousClassRoll='" + PreviousClassRoll + '\'' +
                ", Password='" + Password + '\'' +
                ", DeviceId='" + DeviceId + '\'' +
                ", MigrationTypeId=" + MigrationTypeId +
                ", MigrationRemarks='" + MigrationRemarks + '\'' +
                ", RegistrationType='" + RegistrationType + '\'' +
                '}';
    }
}
