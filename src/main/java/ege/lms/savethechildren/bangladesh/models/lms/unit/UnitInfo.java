/*
 * Holds a unit's id, the id of its course, its number and its name. Getters cover all but
 * CourseId, which is read through the field or seen in toString.
 */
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

    public int getUnitNo() {
        return UnitNo;
    }

    public String getUnitName() {
        return UnitName;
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
