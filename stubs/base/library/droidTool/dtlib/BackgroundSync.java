// Stand-in for the in-house library base.library.droidTool: silent upload of unsynced rows from a background job.
package base.library.droidTool.dtlib;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ApiMaster;

public class BackgroundSync {
    private final DroidTool dt;

    public BackgroundSync(DroidTool dt) {
        this.dt = dt;
    }

    /** Uploads on the calling (worker) thread without dialogs, then broadcasts "BackgroundSyncData". */
    public void sync(String title, Class[] models) {
        new ApiMaster(dt).sync("BackgroundSyncData", title, models);
    }
}
