// Stand-in for the in-house library base.library.droidTool: paging state of a running paged fetch (table).
package base.library.droidTool.api;

public class FetchHistory {
    public long RecordId;
    public String TableName;
    /** Rows of TableName already received; the next page starts here. */
    public int FetchedRows;
    public String FetchDate;
}
