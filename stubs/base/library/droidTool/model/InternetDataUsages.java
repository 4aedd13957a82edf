// Stand-in for the in-house library base.library.droidTool: one day's record of the app's network traffic (table).
package base.library.droidTool.model;

public class InternetDataUsages {
    public long RecordId;
    /** Megabytes as decimal text. */
    public String TodayAppDataUsages;
    /** Megabytes of the month up to this day, as decimal text. */
    public String TotalAppDataUsages;
    public String DataCollectionDate;
    public String DataCollectionTime;
    public int UserId;

    public String getTodayAppDataUsages() {
        return TodayAppDataUsages;
    }

    public void setTodayAppDataUsages(String todayAppDataUsages) {
        TodayAppDataUsages = todayAppDataUsages;
    }

    public String getTotalAppDataUsages() {
        return TotalAppDataUsages;
    }

    public void setTotalAppDataUsages(String totalAppDataUsages) {
        TotalAppDataUsages = totalAppDataUsages;
    }

    public String getDataCollectionDate() {
        return DataCollectionDate;
    }

    public void setDataCollectionDate(String dataCollectionDate) {
        DataCollectionDate = dataCollectionDate;
    }

    public void setDataCollectionTime(String dataCollectionTime) {
        DataCollectionTime = dataCollectionTime;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }
}
