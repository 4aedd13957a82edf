package ege.lms.savethechildren.bangladesh.models.lms.content;

/**
 * Row of the content list: the ContentInfo columns plus the icons, last-seen date and progress that the
 * list query computes.
 */
public class ShowContentInfo {
    public long ContentId;
    public long UnitId;
    public String ContentTitle;
    public String ContentExtension;
    public String ContentClientPath;
    public String ContentRemotePath;
    public String ContentDuration;
    public int DownloadIcon;
    public int ContentTypeImage;
    public int BackgroundImage;
    public String LastSeen;
    public int ContentProgress;

    public long getContentId() {
        return ContentId;
    }

    public void setContentId(long contentId) {
        ContentId = contentId;
    }

    public long getUnitId() {
        return UnitId;
    }

    public void setUnitId(long unitId) {
        UnitId = unitId;
    }

    public String getContentTitle() {
        return ContentTitle;
    }

    public void setContentTitle(String contentTitle) {
        ContentTitle = contentTitle;
    }

    public String getContentExtension() {
        return ContentExtension;
    }

    public void setContentExtension(String contentExtension) {
        ContentExtension = contentExtension;
    }

    public String getContentClientPath() {
        return ContentClientPath;
    }

    public void setContentClientPath(String contentClientPath) {
        ContentClientPath = contentClientPath;
    }

    public String getContentRemotePath() {
        return ContentRemotePath;
    }

    public void setContentRemotePath(String contentRemotePath) {
        ContentRemotePath = contentRemotePath;
    }

    public String getContentDuration() {
        return ContentDuration;
    }

    public void setContentDuration(String contentDuration) {
        ContentDuration = contentDuration;
    }

    public int getDownloadIcon() {
        return DownloadIcon;
    }

    public void setDownloadIcon(int downloadIcon) {
        DownloadIcon = downloadIcon;
    }

    public int getContentTypeImage() {
        return ContentTypeImage;
    }

    public void setContentTypeImage(int contentTypeImage) {
        ContentTypeImage = contentTypeImage;
    }

    public int getBackgroundImage() {
        return BackgroundImage;
    }

    public void setBackgroundImage(int backgroundImage) {
        BackgroundImage = backgroundImage;
    }

    public String getLastSeen() {
        return LastSeen;
    }

    public void setLastSeen(String lastSeen) {
        LastSeen = lastSeen;
    }

    public int getContentProgress() {
        return ContentProgress;
    }

    public void setContentProgress(int contentProgress) {
        ContentProgress = contentProgress;
    }
}
