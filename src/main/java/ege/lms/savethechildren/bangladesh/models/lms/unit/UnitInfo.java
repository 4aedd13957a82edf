package ege.lms.savethechildren.bangladesh.models.lms.unit;

/**
 * One unit of a course, as fetched from the server table UnitInfo.
 */
public class UnitInfo {
    public long UnitId;
    public long CourseId;
    public int UnitNo;
    public String UnitName;

    public long getUnitId() {
        return UnitId;
    }

    public void setUnitId(long unitId) {
        UnitId = unitId;
    }

    public long getCourseId() {
        return CourseId;
    }

    public void setCourseId(long courseId) {
        CourseId = courseId;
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

    @Override
    public String toString() {
        return "UnitInfo{" +
                "UnitId=" + UnitId +
                ", CourseId=" + CourseId +
                ", UnitNo=" + UnitNo +
                ", UnitName='" + UnitName + '\'' +
                '}';
    }
}
