// Stand-in for the in-house library base.library.droidTool: screen-named broadcast receivers (in-app and system).
package base.library.droidTool.dtlib;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

import base.library.droidTool.DroidTool;

/**
 * In-app broadcasts carry the extras "token" (table or key), "body", "status" (boolean) and "message".
 * Each screen name keeps one in-app and one system receiver; a new registration under the same name replaces it.
 * Receivers outlive their screen (download chains go on after it closes), only the listener is dropped with it.
 * A "FetchData" broadcast names the screen whose tool started the fetch ("sender"); only the receiver of that
 * name hands it to the app's handler, so each download chain keeps its screen name. Listeners hear every broadcast.
 */
public class BroadcastManager {
    public static final String TOKEN = "token", BODY = "body", STATUS = "status", MESSAGE = "message", SENDER = "sender";
    private static final Map<String, BroadcastReceiver> RECEIVERS = new HashMap<>();
    private static Context registeredApp;

    public interface onBroadcastReceive {
        void onReceive(String name, String action, String token, String body, boolean status, String message);
    }

    private final DroidTool dt;
    private String name = "";
    private DroidBroadcastHandler handler;
    private onBroadcastReceive listener;

    public BroadcastManager(DroidTool dt) {
        this.dt = dt;
    }

    /** Sends an in-app broadcast; receivers run on the main thread. */
    public static void send(Context c, String action, String token, String body, boolean status, String message) {
        send(c, new Intent(action), token, body, status, message);
    }

    /** Sends an in-app broadcast that names this manager's screen as its sender. */
    public void send(String action, String token, String body, boolean status, String message) {
        send(dt.c, new Intent(action).putExtra(SENDER, name), token, body, status, message);
    }

    private static void send(Context c, Intent i, String token, String body, boolean status, String message) {
        i.putExtra(TOKEN, token).putExtra(BODY, body).putExtra(STATUS, status).putExtra(MESSAGE, message);
        LocalBroadcastManager.getInstance(c.getApplicationContext() != null ? c.getApplicationContext() : c).sendBroadcast(i);
    }

    public void init(String screenName, DroidBroadcastHandler h) {
        name = screenName;
        handler = h;
    }

    public void setBroadcastListener(onBroadcastReceive l) {
        listener = l;
        if (dt.c instanceof LifecycleOwner) {
            ((LifecycleOwner) dt.c).getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onDestroy(LifecycleOwner owner) {
                    if (listener == l) listener = null;
                }
            });
        }
    }

    public void registerLocalReceiver(String[] actions) {
        LocalBroadcastManager.getInstance(appContext()).registerReceiver(replace("local:"), filter(actions));
    }

    public void registerPublicReceiver(String[] actions) {
        BroadcastReceiver r = replace("public:");
        if (Build.VERSION.SDK_INT >= 33) appContext().registerReceiver(r, filter(actions), Context.RECEIVER_EXPORTED);
        else appContext().registerReceiver(r, filter(actions));
    }

    /** Unregisters the receiver of this screen name (all of them when the application changed) and makes a new one. */
    private BroadcastReceiver replace(String kind) {
        Context app = appContext();
        BroadcastReceiver r = new Receiver(name, handler);
        synchronized (RECEIVERS) {
            if (registeredApp != app) {
                for (Map.Entry<String, BroadcastReceiver> e : RECEIVERS.entrySet()) unregister(e.getKey(), e.getValue());
                RECEIVERS.clear();
                registeredApp = app;
            }
            BroadcastReceiver old = RECEIVERS.put(kind + name, r);
            if (old != null) unregister(kind, old);
        }
        return r;
    }

    private void unregister(String key, BroadcastReceiver r) {
        try {
            if (key.startsWith("local:")) LocalBroadcastManager.getInstance(appContext()).unregisterReceiver(r);
            else if (registeredApp != null) registeredApp.unregisterReceiver(r);
        } catch (IllegalArgumentException ignored) {
            // not registered any more
        }
    }

    private Context appContext() {
        return dt.c.getApplicationContext() != null ? dt.c.getApplicationContext() : dt.c;
    }

    private static IntentFilter filter(String[] actions) {
        IntentFilter f = new IntentFilter();
        for (String a : actions) f.addAction(a);
        return f;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /** Calls the app's handler first (for a fetch only when this screen started it), then the screen's listener, with this manager's screen name. */
    private class Receiver extends BroadcastReceiver {
        final String name;
        final DroidBroadcastHandler handler;

        Receiver(String name, DroidBroadcastHandler handler) {
            this.name = name;
            this.handler = handler;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = nz(intent.getAction());
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) action = "ContentDownload";
            else if (action.equals("pushNotification")) action = "Notification";
            String token = nz(intent.getStringExtra(TOKEN));
            if (token.isEmpty() && intent.hasExtra(DownloadManager.EXTRA_DOWNLOAD_ID))
                token = String.valueOf(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
            String body = nz(intent.getStringExtra(BODY));
            boolean status = intent.getBooleanExtra(STATUS, true);
            String message = nz(intent.getStringExtra(MESSAGE));
            DroidBroadcastHandler h = handler;
            boolean own = !action.equals("FetchData") || name.equals(intent.getStringExtra(SENDER));
            if (h != null && own) h.onHandle(dt, name, action, token, body, status, message);
            onBroadcastReceive l = listener;
            if (l != null) l.onReceive(name, action, token, body, status, message);
        }
    }
}
