package ege.lms.savethechildren.bangladesh.models.lms.content;

/**
 * One lesson file of a unit, as fetched from the server table ContentInfo. ContentExtension keeps its dot
 * (".mp4"), ContentClientPath is the local copy ("" until downloaded) and ContentDuration is in milliseconds, as text.
 */
public class ContentInfo {
    public long ContentId;
    public long UnitId;
    public String ContentTitle;
    public String ContentExtension;
    public String ContentClientPath;
    public String ContentRemotePath;
    public String ContentDuration;

    public long getContentId() {
        return ContentId;
    }

    public long getUnitId() {
        return UnitId;
    }

    public String getContentTitle() {
        return ContentTitle;
    }

    public String getContentExtension() {
        return ContentExtension;
    }

    public String getContentClientPath() {
        return ContentClientPath;
    }

    public String getContentRemotePath() {
        return ContentRemotePath;
    }

    public void setContentRemotePath(String contentRemotePath) {
        ContentRemotePath = contentRemotePath;
    }

    @Override
    public String toString() {
        return "ContentInfo{" +
                "ContentId=" + ContentId +
                ", UnitId=" + UnitId +
                ", ContentTitle='" + ContentTitle + '\'' +
                ", ContentExtension='" + ContentExtension + '\'' +
                ", ContentClientPath='" + ContentClientPath + '\'' +
                ", ContentRemotePath='" + ContentRemotePath + '\'' +
                ", ContentDuration='" + ContentDuration + '\'' +
                '}';
    }
}
