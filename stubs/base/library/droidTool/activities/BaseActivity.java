// Stand-in for the in-house library base.library.droidTool: base of every screen; builds the screen's DroidTool.
package base.library.droidTool.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.notificationbadge.NotificationBadge;

import java.util.UUID;

import base.library.droidTool.DroidTool;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.dtlib.LanguageSettings;

public abstract class BaseActivity<T> extends AppCompatActivity {
    public interface onCustomListManagerCalled {
        void onScroll();
    }

    protected DroidTool dt;
    protected Toolbar mToolbar;
    protected NotificationBadge badge;
    protected boolean isLoading;
    protected int offset;
    protected String sqlStatement = "";
    private onCustomListManagerCalled listManagerListener;
    private int lastScrollCount = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dt = new DroidTool(this);
        LanguageSettings.apply(this, dt.pref.getString("Language"));
        dt.pref.set("screenHeight", getResources().getDisplayMetrics().heightPixels);
    }

    /** Screen registration; the app passes no toolbar, title or menu ids (all 0), so nothing is set up. */
    protected void register(Activity activity, int i1, int i2, int i3, int i4, int i5, int i6, Object last) {
    }

    protected abstract void onOptionsItemClick(MenuItem item);

    /** Menu resource for the options menu, 0 for none. */
    protected abstract int onOptionsMenuInflate();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int menuRes = onOptionsMenuInflate();
        if (menuRes != 0) getMenuInflater().inflate(menuRes, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        onOptionsItemClick(item);
        return super.onOptionsItemSelected(item);
    }

    public void call(Class<?> cls, String extra) {
        dt.activity.call(cls, extra);
    }

    /** Calls the listener set next whenever rv is scrolled to its end (once per list length). */
    protected BaseActivity<T> ListManager(LinkAdapter<?> adapter, RecyclerView rv) {
        if (rv != null) rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.Adapter<?> current = recyclerView.getAdapter();
                int count = current == null ? 0 : current.getItemCount();
                if (dy > 0 && !recyclerView.canScrollVertically(1) && count != lastScrollCount && listManagerListener != null) {
                    lastScrollCount = count;
                    listManagerListener.onScroll();
                }
            }
        });
        return this;
    }

    public void setListManagerListener(onCustomListManagerCalled listener) {
        listManagerListener = listener;
    }

    /** A new unique id for a record key. */
    public String getTransactionUUID() {
        return UUID.randomUUID().toString();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        dt.permission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        if (dt != null) dt.broadcast.setBroadcastListener(null);
        super.onDestroy();
    }
}
