/*
 * Chooses how an incoming push message is presented: it sets the notification channel,
 * notification id, icons and alert file name on the given resources, and returns HomeActivity for
 * every key. "Notice" uses the job channel with id 1. Every other key uses the default channel
 * with id 0.
 */
package ege.lms.savethechildren.bangladesh.handlers;

import android.os.Bundle;

import base.library.droidTool.DroidTool;
import base.library.droidTool.dtlib.Messaging;
import base.library.droidTool.model.NotificationResources;

import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;

public class PushIntentHandler implements Messaging.IPushIntent {
    @Override
    public Class getPushIntent(DroidTool dt, String key, Bundle extras, NotificationResources notificationResources) {
        switch (key) {
            case "Notice":
                notificationResources.setChannelId(dt.gStr(R.string.job_notification_channel_id));
                notificationResources.setNotificationId(1);
                notificationResources.setBigIconResId(R.drawable.app_icon);
                notificationResources.setSmallIconResId(R.drawable.small_icon);
                notificationResources.setAlertFileName("alert");
                // Both branches overwrite the "key" extra with an empty string, so the activity
                // never sees the key this method was called with.
                extras.putString("key", "");
                break;

            default:
                notificationResources.setChannelId(dt.gStr(R.string.default_notification_channel_id));
                notificationResources.setNotificationId(0);
                notificationResources.setBigIconResId(R.drawable.app_icon);
                notificationResources.setSmallIconResId(R.drawable.small_icon);
                notificationResources.setAlertFileName("alert");
                extras.putString("key", "");
                break;
        }
        // Returned for every key, so all push taps lead to HomeActivity.
        return HomeActivity.class;
    }
}
