/*
 * Pairs a course type id with its title. The accessors add nothing to the public fields, and
 * toString quotes the title, so an unset one prints as 'null'.
 */
package ege.lms.savethechildren.bangladesh.models.lms.course;

public class CourseTypeInfo {
    public long CourseTypeId;
    public String CourseTypeTitle;

    public long getCourseTypeId() {
        return CourseTypeId;
    }

    public void setCourseTypeId(long courseTypeId) {
        CourseTypeId = courseTypeId;
    }

    public String getCourseTypeTitle() {
        return CourseTypeTitle;
    }

    public void setCourseTypeTitle(String courseTypeTitle) {
        CourseTypeTitle = courseTypeTitle;
    }

    @Override
    public String toString() {
        return "CourseTypeInfo{" +
                "CourseTypeId=" + CourseTypeId +
                ", CourseTypeTitle='" + CourseTypeTitle + '\'' +
                '}';
    }
}
