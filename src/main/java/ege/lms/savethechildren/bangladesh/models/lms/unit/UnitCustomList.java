package ege.lms.savethechildren.bangladesh.models.lms.unit;

/**
 * Row of the unit list. TotalLesson and TotalQuiz are texts built by the list query.
 */
public class UnitCustomList {
    public long UnitId;
    public int UnitNo;
    public String UnitName;
    public String TotalLesson;
    public String TotalQuiz;

    public long getUnitId() {
        return UnitId;
    }

    public void setUnitId(long unitId) {
        UnitId = unitId;
    }

    public int getUnitNo() {
        return UnitNo;
    }

    public void setUnitNo(int unitNo) {
        UnitNo = unitNo;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    public String getTotalLesson() {
        return TotalLesson;
    }

    public void setTotalLesson(String totalLesson) {
        TotalLesson = totalLesson;
    }

    public String getTotalQuiz() {
        return TotalQuiz;
    }

    public void setTotalQuiz(String totalQuiz) {
        TotalQuiz = totalQuiz;
    }
}
