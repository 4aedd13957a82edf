/*
 * One row per browsing session of a content. The date, the time and the combined date-time are
 * kept as separate texts, and the location is kept as text coordinates. The full constructor sets
 * all ten fields. The empty constructor leaves the strings null and the numbers zero, so Status
 * starts at 0, which counts as not yet synced. toString lists every field.
 */
package ege.lms.savethechildren.bangladesh.models.lms.content;

/**
 * One browsing record of a content by a student. BrowseDuration is milliseconds as text, BrowsingDate is
 * yyyy-MM-dd. Status 1 means the row is on the server; other values are still to be synced.
 */
public class MetaInfo {
    public String MetaId;
    public String StudentId;
    /**
     * A long, the same type as ContentInfo.ContentId, which it refers to.
     */
    public long ContentId;
    public String BrowseDuration;
    public String BrowsingDate;
    public String BrowsingTime;
    public String BrowsingDateTime;
    public String Latitude;
    public String Longitude;
    public int Status;

    /**
     * Needed beside the full constructor, because declaring any constructor removes Java's
     * implicit no-argument one.
     */
    public MetaInfo() {
    }

    /**
     * Arguments follow the field order. Several neighbours are Strings, so swapping two of them,
     * such as the date and the time, still compiles.
     */
    public MetaInfo(String metaId, String studentId, long contentId, String browseDuration, String browsingDate,
                    String browsingTime, String browsingDateTime, String latitude, String longitude, int status) {
        MetaId = metaId;
        StudentId = studentId;
        ContentId = contentId;
        BrowseDuration = browseDuration;
        BrowsingDate = browsingDate;
        BrowsingTime = browsingTime;
        BrowsingDateTime = browsingDateTime;
        Latitude = latitude;
        Longitude = longitude;
        Status = status;
    }

    /**
     * Only StudentId, BrowseDuration and Latitude have getters; the other fields are read
     * directly.
     */
    public String getStudentId() {
        return StudentId;
    }

    public String getBrowseDuration() {
        return BrowseDuration;
    }

    public String getLatitude() {
        return Latitude;
    }

    @Override
    public String toString() {
        return "MetaInfo{" +
                "MetaId='" + MetaId + '\'' +
                ", StudentId='" + StudentId + '\'' +
                ", ContentId=" + ContentId +
                ", BrowseDuration='" + BrowseDuration + '\'' +
                ", BrowsingDate='" + BrowsingDate + '\'' +
                ", BrowsingTime='" + BrowsingTime + '\'' +
                ", BrowsingDateTime='" + BrowsingDateTime + '\'' +
                ", Latitude='" + Latitude + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", Status=" + Status +
                '}';
    }
}
