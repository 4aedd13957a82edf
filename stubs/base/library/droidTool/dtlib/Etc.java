// Stand-in for the in-house library base.library.droidTool: small dialogs.
package base.library.droidTool.dtlib;

import base.library.droidTool.DroidTool;

public class Etc {
    private final DroidTool dt;

    public Etc(DroidTool dt) {
        this.dt = dt;
    }

    /** Asks with message; on confirm opens target (finishing the current screen when finish is true). */
    public void activityLaunchDialog(final boolean finish, String message, final Class<?> target) {
        dt.alert.showWarning(message);
        dt.alert.setAlertListener(isCanceled -> {
            if (!isCanceled) dt.activity.call(finish, target, "");
        });
    }
}
