// Stand-in for the in-house library base.library.droidTool: the body of a Fetch request.
package base.library.droidTool.api;

public class SqlPacket {
    public String TableName;
    public String SqlQuery;
    public String WhereClause;
    public String OrderBy;
    /** Rows carry their child lists (Question.Options). */
    public boolean IncludeChildren;
    public int Offset;
    /** 0 = all rows. */
    public int Limit;

    public SqlPacket(String tableName, String sqlQuery, String whereClause, String orderBy, boolean includeChildren) {
        TableName = tableName;
        SqlQuery = sqlQuery;
        WhereClause = whereClause;
        OrderBy = orderBy;
        IncludeChildren = includeChildren;
    }
}
