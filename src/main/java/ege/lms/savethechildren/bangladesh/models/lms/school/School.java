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

    public int getSchoolId() {
        return SchoolId;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public String getSchoolNameBn() {
        return SchoolNameBn;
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
