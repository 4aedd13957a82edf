// Stand-in for the in-house library base.library.droidTool: a crash report row, uploaded by the sync code (table).
package base.library.droidTool.model.crash;

public class CrashInfo {
    public long RecordId;
    public String UserName;
    public String ExceptionMessage;
    public String StackTrace;
    public String CrashDateTime;
    /** 1 once the server has acknowledged the row. */
    public int Status;
}
