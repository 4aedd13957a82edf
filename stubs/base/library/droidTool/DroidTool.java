// Stand-in for the in-house library base.library.droidTool: the tool object every screen, service and handler holds.
package base.library.droidTool;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import base.library.droidTool.api.ApiMaster;
import base.library.droidTool.dtlib.ActivityLauncher;
import base.library.droidTool.dtlib.Analytics;
import base.library.droidTool.dtlib.BackgroundSync;
import base.library.droidTool.dtlib.BroadcastManager;
import base.library.droidTool.dtlib.CheckPermission;
import base.library.droidTool.dtlib.DateTimeManager;
import base.library.droidTool.dtlib.DroidFileManager;
import base.library.droidTool.dtlib.DroidNet;
import base.library.droidTool.dtlib.Etc;
import base.library.droidTool.dtlib.LanguageSettings;
import base.library.droidTool.dtlib.Mapper;
import base.library.droidTool.dtlib.Messaging;
import base.library.droidTool.dtlib.PopupDialog;
import base.library.droidTool.dtlib.Pref;
import base.library.droidTool.dtlib.Scheduler;
import base.library.droidTool.dtlib.SweetAlert;
import base.library.droidTool.dtlib.Threading;
import base.library.droidTool.dtlib.Tools;
import base.library.droidTool.dtlib.Ux;
import base.library.droidTool.dtlib.Validation;

public class DroidTool {
    /** Intent extra key of the single value passed by activity.call(Class, String). */
    public static final String EXTRA = "DroidToolExtra";
    private static Context appContext;

    public Context c;
    public Pref pref;
    public ActivityLauncher activity;
    public SweetAlert alert;
    public Ux ui;
    public Validation validation;
    public Mapper mapper;
    public DroidNet droidNet;
    public ApiMaster api;
    public BroadcastManager broadcast;
    public Scheduler scheduler;
    public BackgroundSync backgroundSync;
    public Messaging messaging;
    public CheckPermission permission;
    public Threading threading;
    public LanguageSettings languageSettings;
    public DateTimeManager dateTime;
    public DroidFileManager file;
    public Tools tools;
    public Etc etc;
    public Analytics analytics;
    public PopupDialog popup;
    private View modalView;

    public DroidTool(Context c) {
        this.c = c;
        Context app = c.getApplicationContext();
        appContext = app != null ? app : c;
        pref = new Pref(this);
        activity = new ActivityLauncher(this);
        alert = new SweetAlert(this);
        ui = new Ux(this);
        validation = new Validation(this);
        mapper = new Mapper(this);
        droidNet = new DroidNet(this);
        api = new ApiMaster(this);
        broadcast = new BroadcastManager(this);
        scheduler = new Scheduler(this);
        backgroundSync = new BackgroundSync(this);
        messaging = new Messaging(this);
        permission = new CheckPermission(this);
        threading = new Threading(this);
        languageSettings = new LanguageSettings(this);
        dateTime = new DateTimeManager(this);
        file = new DroidFileManager(this);
        tools = new Tools(this);
        etc = new Etc(this);
        analytics = new Analytics(this);
        popup = new PopupDialog(this);
    }

    /** String resource from the application context (usable before any screen has its own tool). */
    public static String getStr(int resId) {
        return appContext == null ? "" : appContext.getString(resId);
    }

    public String gStr(int resId) {
        return c.getString(resId);
    }

    public void msg(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public void msgInfo(String text) {
        msg(text);
    }

    public void msgError(String text) {
        toast(text, Toast.LENGTH_LONG);
    }

    public void msgSuccess(String text) {
        msg(text);
    }

    /** Shows the toast on the main thread (callers may be on a network thread). */
    private void toast(String text, int length) {
        if (Looper.myLooper() == Looper.getMainLooper()) Toast.makeText(c, text, length).show();
        else new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(c, text, length).show());
    }

    /** Later view lookups search this root (a popup) first; null returns to the activity. */
    public void setModalView(View root) {
        modalView = root;
    }

    public View getModalView() {
        return modalView;
    }

    public String extra() {
        return extra(EXTRA);
    }

    public String extra(String key) {
        String value = c instanceof Activity && ((Activity) c).getIntent() != null ? ((Activity) c).getIntent().getStringExtra(key) : null;
        return value == null ? "" : value;
    }
}
