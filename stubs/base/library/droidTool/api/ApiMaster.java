// Stand-in for the in-house library base.library.droidTool: downloads tables from and uploads rows to the LMS server.
package base.library.droidTool.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.BroadcastManager;
import ege.lms.savethechildren.bangladesh.handlers.FetchPostHandler;
import ege.lms.savethechildren.bangladesh.handlers.SyncDataHandler;
import ege.lms.savethechildren.bangladesh.models.registration.RegistrationResponse;
import retrofit2.Response;

/**
 * Every download ends in exactly one "FetchData" broadcast (token = table name, status, message), sent by the
 * screen name of the tool that started it;
 * every upload ends in one "SyncData" ("BackgroundSyncData" for the silent job) broadcast.
 */
public class ApiMaster {
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();

    public DroidTool dt;
    // state of one table's upload (SyncApiCallResponse / SyncApiCall)
    private Repository[] syncRepos = new Repository[0];
    private int expected, acknowledged;

    public ApiMaster(DroidTool dt) {
        this.dt = dt;
    }

    private ApiInterface api() {
        return ApiClient.getClient(dt.c).create(ApiInterface.class);
    }

    /** Shows a progress dialog only for a screen and a non-empty text; returns it (or null). */
    private SweetAlertDialog progress(String text) {
        if (!(dt.c instanceof Activity) || text == null || text.isEmpty() || Looper.myLooper() != Looper.getMainLooper()) return null;
        return dt.alert.showProgress(text);
    }

    private void hide(SweetAlertDialog d) {
        if (d != null) new Handler(Looper.getMainLooper()).post(() -> dt.alert.hideDialog(d));
    }

    private String title(int titleRes) {
        try {
            return dt.gStr(titleRes);
        } catch (Exception ex) {
            return "";
        }
    }

    /** Downloads all rows of the packet's table, stores them through the app's FetchPostHandler. */
    public void genericFetch(boolean b1, String s2, String progressText, String fetchMode, int titleRes, SqlPacket packet, Repository[] repos, boolean b8) {
        // the silent fetches form the background download chain of all data
        if (progressText.isEmpty()) dt.pref.set("Downloading", true);
        SweetAlertDialog dialog = progress(progressText);
        String title = title(titleRes);
        WORKER.execute(() -> {
            boolean ok;
            String message;
            try {
                int n = receive(fetchMode, packet);
                ok = n >= 0;
                message = ok ? title + ": " + n : title + ": not saved";
            } catch (Exception ex) {
                Log.e("ApiMaster", "fetch " + fetchMode, ex);
                ok = false;
                message = title + ": " + ex.getMessage();
            }
            hide(dialog);
            dt.broadcast.send("FetchData", fetchMode, "", ok, message);
        });
    }

    /** Fetches one packet and hands the rows to the app; returns the row count, -1 when the app could not store them. */
    private int receive(String table, SqlPacket packet) throws Exception {
        Response<JsonArray> res = api().fetch(packet).execute();
        if (!res.isSuccessful() || res.body() == null) throw new Exception("HTTP " + res.code());
        ArrayList<JsonElement> rows = new ArrayList<>();
        for (JsonElement e : res.body()) rows.add(e);
        int stored = new FetchPostHandler<JsonElement>().OnDataReceived(dt.c, table, rows, null);
        return stored == 0 ? -1 : rows.size();
    }

    /**
     * Downloads the table in pages of pageSize. A FetchHistory row keeps the rows already received, so a
     * broken download resumes where it stopped (the app deletes the row after success). Refused while
     * local rows wait for upload.
     */
    public void fetch(int unsyncedCount, String table, int pageSize, int titleRes, SqlPacket packet, Repository[] repos) {
        String title = title(titleRes);
        if (unsyncedCount > 0) {
            dt.broadcast.send("FetchData", table, "", false, title + ": upload the " + unsyncedCount + " records not yet synced first");
            return;
        }
        SweetAlertDialog dialog = progress(title);
        WORKER.execute(() -> {
            Repository<FetchHistory> history = new Repository<>(dt.c, new FetchHistory());
            boolean ok = true;
            String message;
            int total = 0;
            try {
                FetchHistory[] rows = history.get("TableName = ?", "order by RecordId desc limit 1", FetchHistory[].class, table);
                FetchHistory h = rows.length > 0 ? rows[0] : new FetchHistory();
                h.TableName = table;
                int n;
                do {
                    packet.Offset = h.FetchedRows;
                    packet.Limit = pageSize;
                    n = receive(table, packet);
                    if (n < 0) throw new Exception("not saved");
                    total += n;
                    h.FetchedRows += n;
                    h.FetchDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                    history.add(h);
                    if (h.RecordId == 0) {
                        String id = history.getFiledValue("RecordId", "integer", "SELECT max(RecordId) AS RecordId FROM FetchHistory WHERE TableName = ?", table);
                        h.RecordId = id.isEmpty() ? 0 : Long.parseLong(id);
                    }
                } while (n >= pageSize && pageSize > 0);
                message = title + ": " + total;
            } catch (Exception ex) {
                Log.e("ApiMaster", "fetch " + table, ex);
                ok = false;
                message = title + ": " + ex.getMessage();
            }
            hide(dialog);
            dt.broadcast.send("FetchData", table, "", ok, message);
        });
    }

    /** Uploads the rows not yet synced of each model's table (through the app's SyncDataHandler) on a worker thread. */
    public void syncRecord(String table, String title, Class[] models, Class[] c4, String[] s5, String[] s6) {
        SweetAlertDialog dialog = progress(title);
        WORKER.execute(() -> {
            sync("SyncData", title, models);
            hide(dialog);
        });
    }

    /** Runs the upload on the calling thread, then broadcasts action with the summed result. */
    public void sync(String action, String title, Class[] models) {
        int sent = 0, done = 0;
        boolean ok = true;
        for (Class model : models) {
            ApiMaster master = new ApiMaster(dt);
            try {
                ok &= new SyncDataHandler().syncRecord(master, model.getSimpleName());
            } catch (Exception ex) {
                Log.e("ApiMaster", "sync " + model.getSimpleName(), ex);
                ok = false;
            }
            sent += master.expected;
            done += master.acknowledged;
        }
        ok &= done == sent;
        BroadcastManager.send(dt.c, action, "", "", ok, title + ": " + done + "/" + sent);
    }

    /** Registers the table(s) and how many rows the following SyncApiCall calls send. */
    public void SyncApiCallResponse(Repository[] repos, int expected) {
        this.syncRepos = repos;
        this.expected = expected;
        this.acknowledged = 0;
    }

    /** Sends one row to Sync/{table}; an acknowledged row gets Status = 1 locally (by its key). */
    public void SyncApiCall(String table, Object model) {
        try {
            Response<RegistrationResponse> res = api().sync(table, model).execute();
            if (!res.isSuccessful() || res.body() == null || !res.body().isSuccess()) return;
            for (String key : new String[]{"AnswerId", "MetaId", "RecordId"}) {
                Field f;
                try {
                    f = model.getClass().getField(key);
                } catch (NoSuchFieldException e) {
                    continue;
                }
                for (Repository repo : syncRepos)
                    repo.executeSql("UPDATE " + table + " SET Status = 1 WHERE " + key + " = ?", f.get(model));
                acknowledged++;
                return;
            }
        } catch (Exception ex) {
            Log.e("ApiMaster", "sync " + table, ex);
        }
    }
}
