// Stand-in for the in-house library base.library.droidTool: first-run language choice (English or Bangla).
package base.library.droidTool.dtlib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import base.library.droidTool.DroidTool;

public class LanguageSettings {
    public interface onSetLanguageListener {
        void onSet();
    }

    private final DroidTool dt;

    public LanguageSettings(DroidTool dt) {
        this.dt = dt;
    }

    /** Lets the user pick a language, stores it in pref "Language" ("en"/"bn"), applies it, then calls onSet. */
    public void setLanguage(final onSetLanguageListener listener) {
        final String[] codes = {"en", "bn"};
        new AlertDialog.Builder(dt.c)
                .setTitle("Language / ভাষা")
                .setCancelable(false)
                .setItems(new String[]{"English", "বাংলা"}, (dialog, which) -> {
                    dt.pref.set("Language", codes[which]);
                    dt.pref.set("LanguageSetup", true);
                    apply(dt.c, codes[which]);
                    dialog.dismiss();
                    listener.onSet();
                })
                .show();
    }

    /** Sets the resources of c and of the application to language (nothing for ""). */
    @SuppressWarnings("deprecation")
    public static void apply(Context c, String language) {
        if (language == null || language.isEmpty()) return;
        for (Context context : new Context[]{c, c.getApplicationContext()}) {
            if (context == null) continue;
            Resources res = context.getResources();
            Configuration config = new Configuration(res.getConfiguration());
            config.setLocale(new Locale(language));
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }
}
