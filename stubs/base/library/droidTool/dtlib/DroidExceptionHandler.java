// Stand-in for the in-house library base.library.droidTool: the app's hook for uncaught exceptions.
package base.library.droidTool.dtlib;

import base.library.droidTool.DroidTool;

public interface DroidExceptionHandler {
    void uncaughtException(DroidTool dt, Thread thread, Throwable throwable);
}
