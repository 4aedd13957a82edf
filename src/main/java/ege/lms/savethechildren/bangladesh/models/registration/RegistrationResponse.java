/*
 * Carries the server's reply to a registration request: a success flag, a message and tag, the
 * server and local record ids, a status code, and the caller, command and model names. It holds
 * data only, and each public field has a getter/setter pair with no checks.
 */
package ege.lms.savethechildren.bangladesh.models.registration;

public class RegistrationResponse {
    /**
     * Success is a primitive boolean, so a response whose flag was never filled reads as false,
     * which is a failure.
     */
    public boolean Success;
    public String Message;
    public String Tag;
    /**
     * ServerRecordId and RecordId are separate String fields; nothing here copies or compares one
     * to the other.
     */
    public String ServerRecordId;
    public String RecordId;
    public int Status;
    public String CallerId;
    public String Command;
    public String ModelName;

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public String getServerRecordId() {
        return ServerRecordId;
    }

    public void setServerRecordId(String serverRecordId) {
        ServerRecordId = serverRecordId;
    }

    public String getRecordId() {
        return RecordId;
    }

    public void setRecordId(String recordId) {
        RecordId = recordId;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getCallerId() {
        return CallerId;
    }

    public void setCallerId(String callerId) {
        CallerId = callerId;
    }

    public String getCommand() {
        return Command;
    }

    public void setCommand(String command) {
        Command = command;
    }

    public String getModelName() {
        return ModelName;
    }

    public void setModelName(String modelName) {
        ModelName = modelName;
    }
}
