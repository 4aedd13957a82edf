// Stand-in for the in-house library base.library.droidTool: delayed work on the main thread.
package base.library.droidTool.dtlib;

import android.os.Handler;
import android.os.Looper;

import base.library.droidTool.DroidTool;

public class Threading {
    public interface onDelayListener {
        void onResume();
    }

    public Threading(DroidTool dt) {
    }

    public void delay(int ms, onDelayListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(listener::onResume, ms);
    }
}
