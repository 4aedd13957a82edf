// Stand-in for the in-house library base.library.droidTool: typed access to the app's SharedPreferences.
package base.library.droidTool.dtlib;

import android.content.Context;
import android.content.SharedPreferences;

import base.library.droidTool.DroidTool;
import ege.lms.savethechildren.bangladesh.config.Constants;

public class Pref {
    private final DroidTool dt;

    public Pref(DroidTool dt) {
        this.dt = dt;
    }

    private SharedPreferences sp() {
        return dt.c.getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
    }

    /** The stored value as text, "" when absent (never null). */
    public String getString(String key) {
        Object v = sp().getAll().get(key);
        return v == null ? "" : String.valueOf(v);
    }

    /** false when absent or stored under another type. */
    public boolean getBoolean(String key) {
        Object v = sp().getAll().get(key);
        return v instanceof Boolean && (Boolean) v;
    }

    /** 0 when absent; numbers of any width and numeric text are accepted. */
    public int getInt(String key) {
        Object v = sp().getAll().get(key);
        if (v instanceof Number) return ((Number) v).intValue();
        if (v instanceof String) {
            try {
                return Integer.parseInt(((String) v).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public void set(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void set(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public void set(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void clear() {
        sp().edit().clear().apply();
    }
}
