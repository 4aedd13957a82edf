// Stand-in for the in-house library base.library.droidTool: the app's hook called when a scheduled job runs.
package base.library.droidTool.dtlib;

import base.library.droidTool.DroidTool;

public interface DroidJobScheduleHandler {
    void onJobSchedulerFire(DroidTool dt, String tag);
}
