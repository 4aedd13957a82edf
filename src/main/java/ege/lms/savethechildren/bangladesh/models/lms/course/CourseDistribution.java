/*
 * Links one course id to one course type id under its own distribution id, as three plain long
 * fields with direct getters and setters that perform no checks.
 */
package ege.lms.savethechildren.bangladesh.models.lms.course;

public class CourseDistribution {
    public long CourseDistributionId;
    public long CourseId;
    public long CourseTypeId;

    public long getCourseDistributionId() {
        return CourseDistributionId;
    }

    public void setCourseDistributionId(long courseDistributionId) {
        CourseDistributionId = courseDistributionId;
    }

    public long getCourseId() {
        return CourseId;
    }

    public void setCourseId(long courseId) {
        CourseId = courseId;
    }

    public long getCourseTypeId() {
        return CourseTypeId;
    }

    public void setCourseTypeId(long courseTypeId) {
        CourseTypeId = courseTypeId;
    }

    @Override
    public String toString() {
        // Prints all three ids unquoted, so an unset record reads CourseDistributionId=0,
        // CourseId=0, CourseTypeId=0.
        return "CourseDistribution{" +
                "CourseDistributionId=" + CourseDistributionId +
                ", CourseId=" + CourseId +
                ", CourseTypeId=" + CourseTypeId +
                '}';
    }
}
