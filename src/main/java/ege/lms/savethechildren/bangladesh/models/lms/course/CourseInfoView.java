/*
 * Combines course identity, description and thumbnail fields with a unit total, a duration total
 * and a favourite marker, all as public fields with plain accessors. Unlike CourseInfo, it has no
 * second name field and no toString, so printing it shows only the default object identity.
 */
package ege.lms.savethechildren.bangladesh.models.lms.course;

public class CourseInfoView {
    public long CourseId;
    public long GradeId;
    public String CourseName;
    public String CourseDescriptionTitle;
    public String CourseDescription;
    public String ThumbnailPath;
    /**
     * The setter and getter pass the same array reference through, so the caller and this object
     * share one thumbnail buffer.
     */
    public byte[] ThumbnailFile;
    /**
     * TotalUnit, TotalDuration and IsFavorite are all text. The favourite marker is not a boolean,
     * so callers must compare its string value, and each of the three is null until set.
     */
    public String TotalUnit;
    public String TotalDuration;
    public String IsFavorite;

    public long getCourseId() {
        return CourseId;
    }

    public void setCourseId(long courseId) {
        CourseId = courseId;
    }

    public long getGradeId() {
        return GradeId;
    }

    public void setGradeId(long gradeId) {
        GradeId = gradeId;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public String getCourseDescriptionTitle() {
        return CourseDescriptionTitle;
    }

    public void setCourseDescriptionTitle(String courseDescriptionTitle) {
        CourseDescriptionTitle = courseDescriptionTitle;
    }

    public String getCourseDescription() {
        return CourseDescription;
    }

    public void setCourseDescription(String courseDescription) {
        CourseDescription = courseDescription;
    }

    public String getThumbnailPath() {
        return ThumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        ThumbnailPath = thumbnailPath;
    }

    public byte[] getThumbnailFile() {
        return ThumbnailFile;
    }

    public void setThumbnailFile(byte[] thumbnailFile) {
        ThumbnailFile = thumbnailFile;
    }

    public String getTotalUnit() {
        return TotalUnit;
    }

    public void setTotalUnit(String totalUnit) {
        TotalUnit = totalUnit;
    }

    public String getTotalDuration() {
        return TotalDuration;
    }

    public void setTotalDuration(String totalDuration) {
        TotalDuration = totalDuration;
    }

    public String getIsFavorite() {
        return IsFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        IsFavorite = isFavorite;
    }
}
