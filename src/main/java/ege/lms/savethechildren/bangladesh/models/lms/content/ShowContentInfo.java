package ege.lms.savethechildren.bangladesh.models.lms.content;

/**
 * Row of the content list: the ContentInfo columns plus the icons, last-seen date and progress that the
 * list query computes.
 */
public class ShowContentInfo extends ContentInfo {
    public int DownloadIcon;
    public int ContentTypeImage;
    public int BackgroundImage;
    public String LastSeen;
    public int ContentProgress;

    public void setDownloadIcon(int downloadIcon) {
        DownloadIcon = downloadIcon;
    }

    public int getContentTypeImage() {
        return ContentTypeImage;
    }

    public void setBackgroundImage(int backgroundImage) {
        BackgroundImage = backgroundImage;
    }
}
