package ege.lms.savethechildren.bangladesh.models.lms.content;

/**
 * Row of the lesson history list.
 */
public class CustomMetaInfoList {
    public String StudentName;
    public String ContentTitle;
    public int UnitNo;
    public String CourseName;
    public String BrowsingDate;
    public String BrowseDuration;
    public int Progress;
    public String BrowsingTime;
    public int Status;

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public String getContentTitle() {
        return ContentTitle;
    }

    public void setContentTitle(String contentTitle) {
        ContentTitle = contentTitle;
    }

    public int getUnitNo() {
        return UnitNo;
    }

    public void setUnitNo(int unitNo) {
        UnitNo = unitNo;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public String getBrowsingDate() {
        return BrowsingDate;
    }

    public void setBrowsingDate(String browsingDate) {
        BrowsingDate = browsingDate;
    }

    public String getBrowseDuration() {
        return BrowseDuration;
    }

    public void setBrowseDuration(String browseDuration) {
        BrowseDuration = browseDuration;
    }

    public int getProgress() {
        return Progress;
    }

    public void setProgress(int progress) {
        Progress = progress;
    }

    public String getBrowsingTime() {
        return BrowsingTime;
    }

    public void setBrowsingTime(String browsingTime) {
        BrowsingTime = browsingTime;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
