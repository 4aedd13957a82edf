// Stand-in for the in-house library base.library.droidTool: usage events. A local stand-in for the analytics
// service: events are written to the device log only.
package base.library.droidTool.dtlib;

import android.os.Bundle;
import android.util.Log;

import base.library.droidTool.DroidTool;

public class Analytics {
    private final DroidTool dt;

    public Analytics(DroidTool dt) {
        this.dt = dt;
    }

    /** Key/value pairs to a Bundle. */
    public Bundle setData(Object... keyValues) {
        Bundle b = new Bundle();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            String key = String.valueOf(keyValues[i]);
            Object v = keyValues[i + 1];
            if (v instanceof Integer) b.putInt(key, (Integer) v);
            else if (v instanceof Long) b.putLong(key, (Long) v);
            else if (v instanceof Double) b.putDouble(key, (Double) v);
            else if (v instanceof Boolean) b.putBoolean(key, (Boolean) v);
            else b.putString(key, String.valueOf(v));
        }
        return b;
    }

    public void registerEvent(String name, Bundle data) {
        Log.i("Analytics", name + " " + data);
    }
}
