package ege.lms.savethechildren.bangladesh.models.lms.school;

import ege.lms.savethechildren.bangladesh.models.utils.BaseModel;

/**
 * One school for the registration form. The area codes and UserId come from BaseModel; RecordId is the
 * local key that the server gives each row.
 */
public class School extends BaseModel {
    public int RecordId;
    public int SchoolId;
    public String SchoolName;
    public String SchoolNameBn;
    public int SchoolTypeId;
    public String SchoolGrade;

    public int getRecordId() {
        return RecordId;
    }

    public void setRecordId(int recordId) {
        RecordId = recordId;
    }

    public int getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(int schoolId) {
        SchoolId = schoolId;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public String getSchoolNameBn() {
        return SchoolNameBn;
    }

    public void setSchoolNameBn(String schoolNameBn) {
        SchoolNameBn = schoolNameBn;
    }

    public int getSchoolTypeId() {
        return SchoolTypeId;
    }

    public void setSchoolTypeId(int schoolTypeId) {
        SchoolTypeId = schoolTypeId;
    }

    public String getSchoolGrade() {
        return SchoolGrade;
    }

    public void setSchoolGrade(String schoolGrade) {
        SchoolGrade = schoolGrade;
    }

    @Override
    public String toString() {
        return "School{" +
                "RecordId=" + RecordId +
                ", SchoolId=" + SchoolId +
                ", SchoolName='" + SchoolName + '\'' +
                ", SchoolNameBn='" + SchoolNameBn + '\'' +
                ", SchoolTypeId=" + SchoolTypeId +
                ", SchoolGrade='" + SchoolGrade + '\'' +
                '}';
    }
}
