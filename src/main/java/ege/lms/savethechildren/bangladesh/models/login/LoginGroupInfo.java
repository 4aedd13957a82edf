package ege.lms.savethechildren.bangladesh.models.login;

/**
 * The group of a Group-mode login.
 */
public class LoginGroupInfo {
    public String GroupId;
    public String GroupName;
    public int GradeId;
    public String GradeText;
    public String SchoolName;

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public int getGradeId() {
        return GradeId;
    }

    public void setGradeId(int gradeId) {
        GradeId = gradeId;
    }

    public String getGradeText() {
        return GradeText;
    }

    public void setGradeText(String gradeText) {
        GradeText = gradeText;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    @Override
    public String toString() {
        return "LoginGroupInfo{" +
                "GroupId='" + GroupId + '\'' +
                ", GroupName='" + GroupName + '\'' +
                ", GradeId=" + GradeId +
                ", GradeText='" + GradeText + '\'' +
                ", SchoolName='" + SchoolName + '\'' +
                '}';
    }
}
