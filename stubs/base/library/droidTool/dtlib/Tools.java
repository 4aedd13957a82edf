// Stand-in for the in-house library base.library.droidTool: location, drawables, logging, row counts, traffic records.
package base.library.droidTool.dtlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.TrafficStats;
import android.os.Process;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;
import base.library.droidTool.model.InternetDataUsages;
import base.library.droidTool.model.UserLocation;

public class Tools {
    private final DroidTool dt;

    public Tools(DroidTool dt) {
        this.dt = dt;
    }

    /** The newest last known location of any provider, or null. */
    public UserLocation getGPS() {
        Location best = null;
        try {
            LocationManager lm = (LocationManager) dt.c.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getAllProviders()) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (Exception ex) {
            // no permission or no location service
        }
        return best == null ? null : new UserLocation(best.getLatitude(), best.getLongitude());
    }

    /** The drawable, or null for an unknown id. */
    public Drawable getImage(int resId) {
        try {
            return ContextCompat.getDrawable(dt.c, resId);
        } catch (Exception ex) {
            return null;
        }
    }

    public void printLog(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void printErrorLog(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void printJson(String tag, Object o) {
        Log.d(tag, new Gson().toJson(o));
    }

    /** Total rows of the tables named by the classes. */
    public int repoCount(Class[] models) {
        int total = 0;
        for (Class model : models) {
            String n = new Repository<>(dt.c, new Object()).getFiledValue("n", "integer", "SELECT COUNT(*) AS n FROM " + model.getSimpleName());
            total += n.isEmpty() ? 0 : Integer.parseInt(n);
        }
        return total;
    }

    private static long appBytes() {
        int uid = Process.myUid();
        return Math.max(TrafficStats.getUidRxBytes(uid), 0) + Math.max(TrafficStats.getUidTxBytes(uid), 0);
    }

    private static String mb(double bytes) {
        return String.format(Locale.US, "%.2f", bytes / (1024 * 1024));
    }

    private static double parse(String mb) {
        try {
            return Double.parseDouble(mb);
        } catch (Exception ex) {
            return 0;
        }
    }

    /** This app's traffic since the device started, in MB as decimal text. */
    public String getAppDataUsages() {
        return mb(appBytes());
    }

    /**
     * Adds the traffic since the last call (the counter restarts with the device) to today's row; the month
     * total is the month's latest total plus that traffic.
     * One call at a time in the process (jobs run together), so each day keeps one row and traffic counts once.
     */
    public void saveInternetUsagesHistory() {
        synchronized (Tools.class) {
            long now = appBytes();
            // kept in the library's own file, which the app's pref.clear() at logout does not empty
            SharedPreferences own = dt.c.getSharedPreferences("droidTool.Tools", Context.MODE_PRIVATE);
            long before = own.getLong("LastAppTrafficBytes", 0);
            double addedMb = parse(mb(now >= before ? now - before : now));
            own.edit().putLong("LastAppTrafficBytes", now).commit();

            Date d = new Date();
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(d);
            Repository<InternetDataUsages> repo = new Repository<>(dt.c, new InternetDataUsages());
            InternetDataUsages[] month = repo.get("DataCollectionDate like ?", "order by DataCollectionDate desc, RecordId desc limit 1", InternetDataUsages[].class, today.substring(0, 7) + "%");
            InternetDataUsages[] rows = repo.get("DataCollectionDate = ?", "order by RecordId desc limit 1", InternetDataUsages[].class, today);
            InternetDataUsages row = rows.length > 0 ? rows[0] : new InternetDataUsages();
            row.setTodayAppDataUsages(String.format(Locale.US, "%.2f", parse(row.getTodayAppDataUsages()) + addedMb));
            row.setTotalAppDataUsages(String.format(Locale.US, "%.2f", (month.length > 0 ? parse(month[0].getTotalAppDataUsages()) : 0) + addedMb));
            row.setDataCollectionDate(today);
            row.setDataCollectionTime(new SimpleDateFormat("HH:mm:ss", Locale.US).format(d));
            row.setUserId(dt.pref.getInt("UserId"));
            repo.add(row);
        }
    }

    /** Rewrites the named "yyyy-MM-dd..." String fields as "dd MMM yyyy". */
    public void setFineFormatDate(Object model, String[] fieldNames) {
        for (String name : fieldNames) {
            try {
                Field f = model.getClass().getField(name);
                String v = (String) f.get(model);
                Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(v.substring(0, 10));
                f.set(model, new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(date));
            } catch (Exception ex) {
                // not a date: left as it is
            }
        }
    }
}
