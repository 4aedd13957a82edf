// Stand-in for the in-house library base.library.droidTool: starts screens with string extras.
package base.library.droidTool.dtlib;

import android.app.Activity;
import android.content.Intent;

import base.library.droidTool.DroidTool;

public class ActivityLauncher {
    private final DroidTool dt;

    public ActivityLauncher(DroidTool dt) {
        this.dt = dt;
    }

    /** Starts cls with extra (read back by dt.extra()) and finishes the current screen. */
    public void call(Class<?> cls, String extra) {
        call(true, cls, extra);
    }

    public void call(boolean finish, Class<?> cls, String extra) {
        Intent intent = new Intent(dt.c, cls);
        intent.putExtra(DroidTool.EXTRA, extra);
        start(finish, intent);
    }

    /** Starts cls with up to three named extras; a pair with an empty key is skipped. */
    public void call(boolean finish, Class<?> cls, String k1, String v1, String k2, String v2, String k3, String v3) {
        Intent intent = new Intent(dt.c, cls);
        String[] pairs = {k1, v1, k2, v2, k3, v3};
        for (int i = 0; i < pairs.length; i += 2)
            if (pairs[i] != null && !pairs[i].isEmpty()) intent.putExtra(pairs[i], pairs[i + 1]);
        start(finish, intent);
    }

    private void start(boolean finish, Intent intent) {
        if (!(dt.c instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dt.c.startActivity(intent);
        if (finish && dt.c instanceof Activity) ((Activity) dt.c).finish();
    }
}
