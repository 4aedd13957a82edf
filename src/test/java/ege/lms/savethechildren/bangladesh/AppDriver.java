package ege.lms.savethechildren.bangladesh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import lmsserver.LmsServer;

/**
 * Drives the app as a user would under Robolectric: starts the replacement server and points the app at it,
 * starts activities the way the app starts them, answers permission requests, waits for background work.
 */
public class AppDriver {
    private static LmsServer server;
    public Activity current;
    private ShadowActivity.PermissionsRequest answered;

    /** Starts the replacement server once per JVM and points the app's API client at it (system property lms.api.url). */
    public static synchronized LmsServer server() {
        if (server == null) {
            try {
                server = LmsServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("lms.api.url", server.baseUrl());
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts an activity as the launcher or another screen would, then follows the screens it opens. */
    public Activity start(Class<? extends Activity> cls, Intent intent) {
        Intent i = intent == null ? new Intent() : intent;
        i.setClassName(app(), cls.getName());
        current = Robolectric.buildActivity(cls, i).setup().get();
        settle(300);
        return follow();
    }

    /**
     * Runs the main looper and background threads until {@code done} holds or {@code ms} pass; screens that are
     * started meanwhile are created as the system would.
     */
    public boolean waitFor(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            answerPermissions();
            startPending();
            if (done.getAsBoolean()) return true;
            try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
        }
        return done.getAsBoolean();
    }

    /** Lets delays, background tasks and network calls run for {@code ms} of real time. */
    public void settle(long ms) {
        waitFor(() -> false, ms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Advances the main looper's clock (posted delays such as the splash delay) and idles it. */
    public void passTime(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        settle(200);
    }

    /** Follows every screen the current one started, as the system would, and returns the one on top. */
    public Activity follow() {
        while (startPending()) settle(300);
        return current;
    }

    /** Creates the screens of the app that were started; other intents (viewers, installers) are left recorded. */
    private boolean startPending() {
        Intent next;
        boolean started = false;
        while ((next = shadowOf(app()).peekNextStartedActivity()) != null
                && next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())) {
            shadowOf(app()).getNextStartedActivity();
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(cls, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            started = true;
        }
        return started;
    }

    /** Grants what the current screen asks for, as the phone's user would on the permission dialog. */
    public void answerPermissions() {
        if (current == null) return;
        ShadowActivity sa = shadowOf(current);
        ShadowActivity.PermissionsRequest req = sa.getLastRequestedPermission();
        if (req == null || req == answered) return;
        answered = req;
        shadowOf(app()).grantPermissions(req.requestedPermissions);
        int[] granted = new int[req.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        current.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, granted);
    }

    public static base.library.droidTool.DroidTool dt() {
        return new base.library.droidTool.DroidTool(app());
    }

    /**
     * Logs in on the login screen as the user would and waits until the welcome screen's first download has
     * filled the tables (pref AllData). Returns the screen reached.
     */
    public Activity signIn(String user, String password) {
        server();
        start(ege.lms.savethechildren.bangladesh.activities.onboarding.LoginActivity.class, null);
        type("Username", user);
        type("Password", password);
        click("mLoginBtn");
        waitFor(() -> dt().pref.getBoolean("AllData"), 30000);
        return follow();
    }

    public View view(String idName) {
        View root = current.getWindow().getDecorView();
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        return root.findViewById(id);
    }

    public void type(String idName, String text) {
        ((EditText) view(idName)).setText(text);
    }

    public void click(String idName) {
        view(idName).performClick();
        settle(200);
    }

    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The visible view tree of the current screen and of a dialog over it, one view a line. */
    public String screen() {
        StringBuilder out = new StringBuilder("=== " + current.getClass().getName() + "\n");
        dump(current.getWindow().getDecorView(), 0, out);
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) {
            out.append("=== dialog\n");
            dump(d.getWindow().getDecorView(), 0, out);
        }
        return out.toString();
    }

    private static void dump(View v, int depth, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        out.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(" \"").append(((TextView) v).getText()).append('"');
        out.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), depth + 1, out);
        }
    }
}
