// Stand-in for the in-house library base.library.droidTool: runtime permission request with one answer.
package base.library.droidTool.dtlib;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import base.library.droidTool.DroidTool;

public class CheckPermission {
    public interface permissionCheckListener {
        void onChecked(boolean status);
    }

    public static final int REQUEST_CODE = 4711;
    private final DroidTool dt;
    private permissionCheckListener listener;

    public CheckPermission(DroidTool dt) {
        this.dt = dt;
    }

    /**
     * Answers true at once when every permission is held, else asks for the missing ones and answers from the
     * screen's onRequestPermissionsResult. Shared-storage permissions, which Android 13+ never grants, are not asked.
     */
    public void initPermissionListener(String[] permissions, permissionCheckListener listener) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            boolean storage = p.equals(Manifest.permission.READ_EXTERNAL_STORAGE) || p.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storage && Build.VERSION.SDK_INT >= 33) continue;
            if (ContextCompat.checkSelfPermission(dt.c, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty() || !(dt.c instanceof Activity)) {
            listener.onChecked(missing.isEmpty());
            return;
        }
        this.listener = listener;
        ActivityCompat.requestPermissions((Activity) dt.c, missing.toArray(new String[0]), REQUEST_CODE);
    }

    /** Called by BaseActivity.onRequestPermissionsResult. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || listener == null) return;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
        permissionCheckListener l = listener;
        listener = null;
        l.onChecked(granted);
    }
}
