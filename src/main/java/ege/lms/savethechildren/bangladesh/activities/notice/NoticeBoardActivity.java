/*
 * Reads every stored Notice once, when the screen is created, and binds the rows to the recycler
 * list. When at least one notice exists, all of them are marked seen. When the table is empty, the
 * list is left unbound and the no-record message is shown. The back arrow and the back key both
 * open HomeActivity rather than closing this screen.
 */
package ege.lms.savethechildren.bangladesh.activities.notice;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;

import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;
import ege.lms.savethechildren.bangladesh.models.push.Notice;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the received notices, newest first, and marks them all seen so that Home's badge drops.
 */
public class NoticeBoardActivity extends BaseActivity {
    ArrayList<Notice> noticeList = new ArrayList<>();
    /**
     * Built as the activity is constructed, before onCreate, with this activity as its context.
     */
    Repository<Notice> repoNotice = new Repository<>(this, new Notice());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_board);
        super.register(this, 0, 0, 0, 0, 0, 0, null);
        // initUI runs after setContentView so the view ids it looks up exist in the inflated
        // layout.
        initUI();
    }

    private void initUI() {
        dt.ui.imageView.getRes(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The array is copied into a new ArrayList so the field holds a resizable list; ordering
        // by RecordId descending puts the highest key first.
        noticeList = new ArrayList<>(Arrays.asList(repoNotice.getAll(" ORDER BY RecordId DESC ", Notice[].class)));
        // The seen update runs only when something was loaded, so an empty table issues no update.
        if (noticeList.size() > 0) {
            dt.ui.listView.itemList.set(R.id.mRecylerView, noticeList, R.layout.adapter_recycler_style_notice, 0, 1, false, 0, 1, false, true);
            // The update has no WHERE clause, so every stored notice is marked seen once the list
            // is bound, whether or not the user scrolls to it.
            repoNotice.executeSql("UPDATE Notice SET SeenStatus = 1");
        }
        // Called in both branches, so an empty table still shows the no-data message.
        dt.ui.listView.itemList.showHideNoRecordMessage(noticeList, R.id.mRecylerView, R.id.mNoDataMessage);
    }

    @Override
    public void onBackPressed() {
        // Back opens HomeActivity rather than finishing, so this screen is not simply popped.
        dt.activity.call(HomeActivity.class, "");
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }
}
