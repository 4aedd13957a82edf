// Stand-in for the in-house library base.library.droidTool: the app's hook called first for every received broadcast.
package base.library.droidTool.dtlib;

import base.library.droidTool.DroidTool;

public interface DroidBroadcastHandler {
    void onHandle(DroidTool dt, String className, String action, String fetchMode, String extras, boolean status, String message);
}
