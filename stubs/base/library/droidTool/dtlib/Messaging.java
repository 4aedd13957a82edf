// Stand-in for the in-house library base.library.droidTool: push messages (token storage, notification, notice row).
package base.library.droidTool.dtlib;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;
import base.library.droidTool.model.NotificationResources;
import ege.lms.savethechildren.bangladesh.models.push.Notice;

public class Messaging {
    public final Push push;

    /** The app chooses the screen a notification opens and fills in its resources. */
    public interface IPushIntent {
        Class getPushIntent(DroidTool dt, String key, Bundle extras, NotificationResources notificationResources);
    }

    public Messaging(DroidTool dt) {
        push = new Push(dt);
    }

    public static class Push {
        private final DroidTool dt;

        Push(DroidTool dt) {
            this.dt = dt;
        }

        public void setToken(String token) {
            dt.pref.set("PushToken", token);
        }

        /**
         * Data keys name the Notice fields (Title, Message, MessageType, ...); "key" selects the notification kind.
         * Posts the notification, stores a Notice row and sends the in-app broadcast "pushNotification".
         */
        public void onMessageReceived(RemoteMessage message, IPushIntent h) {
            Context c = dt.c;
            Map<String, String> data = message.getData();
            Bundle extras = new Bundle();
            for (Map.Entry<String, String> e : data.entrySet()) extras.putString(e.getKey(), e.getValue());
            String key = data.containsKey("key") ? data.get("key") : "";
            NotificationResources r = new NotificationResources();
            Class target = h.getPushIntent(dt, key, extras, r);

            Notice notice;
            try {
                Gson gson = new Gson();
                notice = gson.fromJson(gson.toJsonTree(data), Notice.class);
            } catch (Exception ex) {
                notice = new Notice();
            }
            RemoteMessage.Notification n = message.getNotification();
            if (notice.Title == null) notice.Title = n != null && n.getTitle() != null ? n.getTitle() : "";
            if (notice.Message == null) notice.Message = n != null && n.getBody() != null ? n.getBody() : "";
            if (notice.MessageDate == null) notice.MessageDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            notice.RecordId = 0;
            notice.SeenStatus = 0;
            new Repository<>(c, notice).add(notice);

            int sound = c.getResources().getIdentifier(r.getAlertFileName(), "raw", c.getPackageName());
            Uri soundUri = sound == 0 ? null : Uri.parse("android.resource://" + c.getPackageName() + "/" + sound);
            NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26 && nm.getNotificationChannel(r.getChannelId()) == null) {
                NotificationChannel channel = new NotificationChannel(r.getChannelId(), r.getChannelId(), NotificationManager.IMPORTANCE_DEFAULT);
                if (soundUri != null)
                    channel.setSound(soundUri, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
                nm.createNotificationChannel(channel);
            }
            Intent open = new Intent(c, target).putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent tap = PendingIntent.getActivity(c, r.getNotificationId(), open,
                    PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
            NotificationCompat.Builder b = new NotificationCompat.Builder(c, r.getChannelId())
                    .setSmallIcon(r.getSmallIconResId())
                    .setContentTitle(notice.Title)
                    .setContentText(notice.Message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notice.Message))
                    .setAutoCancel(true)
                    .setContentIntent(tap);
            if (r.getBigIconResId() != 0) b.setLargeIcon(BitmapFactory.decodeResource(c.getResources(), r.getBigIconResId()));
            if (soundUri != null) b.setSound(soundUri);
            try {
                nm.notify(r.getNotificationId(), b.build());
            } catch (SecurityException ex) {
                Log.w("Messaging", "notification not allowed", ex);
            }
            BroadcastManager.send(c, "pushNotification", key, new Gson().toJson(data), true, notice.Message);
        }
    }
}
