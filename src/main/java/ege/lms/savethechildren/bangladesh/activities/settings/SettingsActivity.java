/*
 * Sets up a BroadcastHandler under the key "settings" and registers a local receiver for the
 * "FetchData" action. Both happen in onCreate, before initUI wires the buttons, so the receiver is
 * in place before this screen starts any fetch. Each download button creates a new
 * DataDownloadManager from this screen's dt and starts a single fetch with an empty argument. Back
 * finishes the screen instead of opening Home.
 */
package ege.lms.savethechildren.bangladesh.activities.settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import base.library.droidTool.activities.BaseActivity;

import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.handlers.BroadcastHandler;
import ege.lms.savethechildren.bangladesh.utils.manager.DataDownloadManager;

/**
 * Downloads the question sets or the lesson contents again. The "settings" branch of
 * BroadcastHandler chains the fetches, sets AllQuestion / AllContent and shows the result.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        super.register(this, 0, 0, 0, 0, 0, 0, null);
        // The handler is set before the receiver is registered, so it is in place when the
        // receiver is registered.
        dt.broadcast.init("settings", new BroadcastHandler());
        // Only the "FetchData" action is listened for here.
        dt.broadcast.registerLocalReceiver(new String[]{"FetchData"});
        initUI();
    }

    private void initUI() {
        dt.ui.imageView.getRes(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        dt.ui.button.getRes(R.id.DownloadQuestion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates a new manager from this screen's dt, bound to the same receiver
                // set up in onCreate.
                new DataDownloadManager(dt).downloadQuestionData("");
            }
        });
        dt.ui.button.getRes(R.id.DownloadContent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same empty argument as the question download, through the content entry
                // point.
                new DataDownloadManager(dt).downloadContentData("");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finish returns to whichever screen opened settings, unlike the screens that call
        // HomeActivity on back.
        finish();
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }
}
