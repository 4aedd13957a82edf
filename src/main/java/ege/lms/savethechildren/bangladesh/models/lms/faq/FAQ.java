/*
 * Holds one question-and-answer entry: a record id, the question, its content text and link, and a
 * view type id.
 */
package ege.lms.savethechildren.bangladesh.models.lms.faq;

public class FAQ {
    public int RecordId, ViewTypeId;
    public String Question, ContentDescription, ContentUrl;

    /**
     * Arguments come in a different order from the field declarations. The content text is the
     * third argument and goes to ContentDescription, and the view type id comes last. Swapping the
     * two trailing String arguments would silently store the description as the link.
     */
    public FAQ(int _recordId, String _question, String _content, String _contentUrl, int _viewTypeId){
        this.RecordId = _recordId;
        this.Question = _question;
        this.ContentDescription = _content;
        this.ContentUrl = _contentUrl;
        this.ViewTypeId = _viewTypeId;
    }

    /**
     * Leaves both ids at 0 and all three strings null, for callers that fill the fields
     * afterwards.
     */
    public FAQ() {

    }

    public int getRecordId() {
        return RecordId;
    }

    public void setRecordId(int recordId) {
        RecordId = recordId;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public String getContentDescription() {
        return ContentDescription;
    }

    public void setContentDescription(String contentDescription) {
        ContentDescription = contentDescription;
    }

    public String getContentUrl() {
        return ContentUrl;
    }

    public void setContentUrl(String contentUrl) {
        ContentUrl = contentUrl;
    }

    public int getViewTypeId() {
        return ViewTypeId;
    }

    public void setViewTypeId(int viewTypeId) {
        ViewTypeId = viewTypeId;
    }

    @Override
    public String toString() {
        return "FAQ{" +
                "RecordId=" + RecordId +
                ", Question='" + Question + '\'' +
                ", ContentDescription='" + ContentDescription + '\'' +
                ", ContentUrl='" + ContentUrl + '\'' +
                ", ViewTypeId=" + ViewTypeId +
                '}';
    }
}
