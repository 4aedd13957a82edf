/*
 * Describes a course: its id, grade id, two names, a description title and text, and a thumbnail
 * given both as a path and as raw bytes. Values enter and leave through public fields or plain
 * accessors with no checks, and toString renders every field.
 */
package ege.lms.savethechildren.bangladesh.models.lms.course;

import java.util.Arrays;

public class CourseInfo {
    public long CourseId;
    public long GradeId;
    public String CourseName;
    /**
     * A second name kept beside CourseName. The two are set independently, and nothing keeps them
     * in step.
     */
    public String CourseNameBn;
    public String CourseDescriptionTitle;
    public String CourseDescription;
    public String ThumbnailPath;
    /**
     * Holds the caller's array itself: the setter stores the same reference and the getter returns
     * it. Changing the array afterwards therefore changes this object's thumbnail too.
     */
    public byte[] ThumbnailFile;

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

    public String getCourseNameBn() {
        return CourseNameBn;
    }

    public void setCourseNameBn(String courseNameBn) {
        CourseNameBn = courseNameBn;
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

    @Override
    public String toString() {
        // Arrays.toString prints each byte of the thumbnail, so a large image makes a very long
        // string. A null array prints as null, and null text fields print as 'null' inside quotes.
        return "CourseInfo{" +
                "CourseId=" + CourseId +
                ", GradeId=" + GradeId +
                ", CourseName='" + CourseName + '\'' +
                ", CourseNameBn='" + CourseNameBn + '\'' +
                ", CourseDescriptionTitle='" + CourseDescriptionTitle + '\'' +
                ", CourseDescription='" + CourseDescription + '\'' +
                ", ThumbnailPath='" + ThumbnailPath + '\'' +
                ", ThumbnailFile=" + Arrays.toString(ThumbnailFile) +
                '}';
    }
}
