// Stand-in for the in-house library base.library.droidTool: network state.
package base.library.droidTool.dtlib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import base.library.droidTool.DroidTool;
import ege.lms.savethechildren.bangladesh.R;

public class DroidNet {
    private final DroidTool dt;

    public DroidNet(DroidTool dt) {
        this.dt = dt;
    }

    @SuppressWarnings("deprecation")
    public boolean hasConnection() {
        ConnectivityManager cm = (ConnectivityManager) dt.c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void internetErrorDialog() {
        dt.alert.showWarningWithOneButton(dt.gStr(R.string.no_internet_title), dt.gStr(R.string.no_internet_message));
    }
}
