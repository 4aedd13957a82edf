// Stand-in for the in-house library base.library.droidTool: channel, id, icons and sound of one push notification.
package base.library.droidTool.model;

public class NotificationResources {
    public String ChannelId = "default";
    public int NotificationId;
    public int BigIconResId;
    public int SmallIconResId;
    public String AlertFileName = "";

    public String getChannelId() {
        return ChannelId;
    }

    public void setChannelId(String channelId) {
        ChannelId = channelId;
    }

    public int getNotificationId() {
        return NotificationId;
    }

    public void setNotificationId(int notificationId) {
        NotificationId = notificationId;
    }

    public int getBigIconResId() {
        return BigIconResId;
    }

    public void setBigIconResId(int bigIconResId) {
        BigIconResId = bigIconResId;
    }

    public int getSmallIconResId() {
        return SmallIconResId;
    }

    public void setSmallIconResId(int smallIconResId) {
        SmallIconResId = smallIconResId;
    }

    public String getAlertFileName() {
        return AlertFileName;
    }

    public void setAlertFileName(String alertFileName) {
        AlertFileName = alertFileName;
    }
}
