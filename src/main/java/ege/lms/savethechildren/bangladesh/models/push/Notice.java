/*
 * Holds one push notification message as plain mutable data. It stores the title and body, a type
 * id and type text, sender and recipient names and ids, a date string, and seen and status flags.
 * Every field is public and has a getter/setter pair, so a field read or written directly and one
 * reached through its accessor share the same storage. No setter validates or converts its input,
 * and toString is the only behaviour beyond storage.
 */
package ege.lms.savethechildren.bangladesh.models.push;

public class Notice {
    /**
     * RecordId is a long here, while RegistrationResponse keeps its record ids as Strings, so
     * moving an id between the two needs an explicit conversion.
     */
    public long RecordId;
    public String Title;
    public String Message;
    public String ModelName;
    /**
     * MessageTypeId and MessageType are set independently, and nothing keeps the number and the
     * text consistent with each other.
     */
    public int MessageTypeId;
    public String MessageType;
    public String MessageFrom;
    public String MessageFromId;
    public String MessageTo;
    public String MessageToId;
    /**
     * MessageDate is stored as given, and no format is parsed or checked.
     */
    public String MessageDate;
    /**
     * SeenStatus and Status are ints that stay 0 until set, so an unset flag cannot be told apart
     * from an explicit 0.
     */
    public int SeenStatus;
    public int Status;

    public long getRecordId() {
        return RecordId;
    }

    public void setRecordId(long recordId) {
        RecordId = recordId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getModelName() {
        return ModelName;
    }

    public void setModelName(String modelName) {
        ModelName = modelName;
    }

    public int getMessageTypeId() {
        return MessageTypeId;
    }

    public void setMessageTypeId(int messageTypeId) {
        MessageTypeId = messageTypeId;
    }

    public String getMessageType() {
        return MessageType;
    }

    public void setMessageType(String messageType) {
        MessageType = messageType;
    }

    public String getMessageFrom() {
        return MessageFrom;
    }

    public void setMessageFrom(String messageFrom) {
        MessageFrom = messageFrom;
    }

    public String getMessageFromId() {
        return MessageFromId;
    }

    public void setMessageFromId(String messageFromId) {
        MessageFromId = messageFromId;
    }

    public String getMessageTo() {
        return MessageTo;
    }

    public void setMessageTo(String messageTo) {
        MessageTo = messageTo;
    }

    public String getMessageToId() {
        return MessageToId;
    }

    public void setMessageToId(String messageToId) {
        MessageToId = messageToId;
    }

    public String getMessageDate() {
        return MessageDate;
    }

    public void setMessageDate(String messageDate) {
        MessageDate = messageDate;
    }

    public int getSeenStatus() {
        return SeenStatus;
    }

    public void setSeenStatus(int seenStatus) {
        SeenStatus = seenStatus;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are printed bare. An unset Title
        // therefore appears as Title='null', and a RecordId of 42 appears as RecordId=42.
        return "Notice{" +
                "RecordId=" + RecordId +
                ", Title='" + Title + '\'' +
                ", Message='" + Message + '\'' +
                ", ModelName='" + ModelName + '\'' +
                ", MessageTypeId=" + MessageTypeId +
                ", MessageType='" + MessageType + '\'' +
                ", MessageFrom='" + MessageFrom + '\'' +
                ", MessageFromId='" + MessageFromId + '\'' +
                ", MessageTo='" + MessageTo + '\'' +
                ", MessageToId='" + MessageToId + '\'' +
                ", MessageDate='" + MessageDate + '\'' +
                ", SeenStatus=" + SeenStatus +
                ", Status=" + Status +
                '}';
    }
}
