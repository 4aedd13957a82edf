/*
 * Holds one course row for a list display: its id, name, description, grade name, two int values,
 * and lesson and quiz counts. Every field is public, and each getter and setter only reads or
 * writes the matching field, so callers may use either path. No value is checked or given a
 * default beyond Java's zero and null.
 */
package ege.lms.savethechildren.bangladesh.models.lms.course;

public class CourseCustomList {
    public long CourseId;
    public String CourseName;
    public String CourseDescription;
    public String GradeName;
    public int CourseIcon;
    public int UiContainer;

    /**
     * The lesson and quiz totals are held as text, not numbers, so a caller that compares or adds
     * them must parse them first. Both stay null until set.
     */
    public String TotalLesson;
    public String TotalQuiz;

    public long getCourseId() {
        return CourseId;
    }

    public void setCourseId(long courseId) {
        CourseId = courseId;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public String getCourseDescription() {
        return CourseDescription;
    }

    public void setCourseDescription(String courseDescription) {
        CourseDescription = courseDescription;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }

    public int getCourseIcon() {
        return CourseIcon;
    }

    public void setCourseIcon(int courseIcon) {
        CourseIcon = courseIcon;
    }

    public int getUiContainer() {
        return UiContainer;
    }

    public void setUiContainer(int uiContainer) {
        UiContainer = uiContainer;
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
