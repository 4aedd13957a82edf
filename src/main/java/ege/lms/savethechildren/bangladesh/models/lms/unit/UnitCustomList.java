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
}
