/*
 * Describes one entry in a list of PDF or quiz items. It holds a directory, quiz name, quiz and
 * assessment totals, and an icon resource id, all set together by the only constructor and exposed
 * through plain getters and setters.
 */
package ege.lms.savethechildren.bangladesh.models.utils;

public class CustomPdfList {
    public String Directory;
    public String QuizName;
    /**
     * TotalQuiz and TotalAssessment are Strings, so any count is stored as text and no arithmetic
     * is done on it.
     */
    public String TotalQuiz;
    public String TotalAssessment;
    public int PdfIcon;

    /**
     * No no-argument constructor exists. Every instance must be built with all five values, and
     * any of the four Strings may still be passed as null.
     */
    public CustomPdfList(String Directory, String QuizName, String TotalQuiz, String TotalAssessment, int PdfIcon) {
        this.Directory = Directory;
        this.QuizName = QuizName;
        this.TotalQuiz = TotalQuiz;
        this.TotalAssessment = TotalAssessment;
        this.PdfIcon = PdfIcon;
    }

    public String getDirectory() {
        return Directory;
    }

    public void setDirectory(String directory) {
        Directory = directory;
    }

    public String getQuizName() {
        return QuizName;
    }

    public void setQuizName(String quizName) {
        QuizName = quizName;
    }

    public String getTotalQuiz() {
        return TotalQuiz;
    }

    public void setTotalQuiz(String totalQuiz) {
        TotalQuiz = totalQuiz;
    }

    public String getTotalAssessment() {
        return TotalAssessment;
    }

    public void setTotalAssessment(String totalAssessment) {
        TotalAssessment = totalAssessment;
    }

    public int getPdfIcon() {
        return PdfIcon;
    }

    public void setPdfIcon(int pdfIcon) {
        PdfIcon = pdfIcon;
    }
}
