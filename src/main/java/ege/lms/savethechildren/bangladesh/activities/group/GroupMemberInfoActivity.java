/*
 * Shows the logged-in group's details and its member list, both read from the local database.
 * initUI wires the back button, copies the first stored group record onto the screen on the UI
 * thread and shows the empty-list message. It then starts LoadListAsyncTask, which reads every
 * member row in the background and binds the rows to the recycler. The member rows are held in
 * visitListArray, which the task replaces when it gets results. Back opens the home screen.
 */
package ege.lms.savethechildren.bangladesh.activities.group;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;

import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;
import ege.lms.savethechildren.bangladesh.models.login.LoginGroupInfo;
import ege.lms.savethechildren.bangladesh.models.login.LoginGroupMemberInfo;

import java.util.ArrayList;
import java.util.Arrays;

public class GroupMemberInfoActivity extends BaseActivity {
    /**
     * Starts empty, so the no-record message shown in initUI stays until the task finds members.
     */
    ArrayList<LoginGroupMemberInfo> visitListArray = new ArrayList<LoginGroupMemberInfo>();
    Repository<LoginGroupMemberInfo> repoMemberInfo = new Repository<LoginGroupMemberInfo>(this, new LoginGroupMemberInfo());
    Repository<LoginGroupInfo> repoGroup = new Repository<LoginGroupInfo>(this, new LoginGroupInfo());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_info);
        super.register(this, 0, 0, 0, 0, 0, 0, null);
        initUI();
    }

    private void initUI() {
        dt.ui.imageView.getRes(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadGroupBasicDetails();
        // Called before loading so the empty state is visible while members are being read.
        dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecylerView, R.id.mNoDataMessage);
        LoadList();
    }

    private void loadGroupBasicDetails(){
        // An empty where clause reads every group row, and only the first one is used. A null or
        // empty result leaves the header views as they are.
        LoginGroupInfo[] groupInfo = repoGroup.getAll("",LoginGroupInfo[].class);
        if(groupInfo != null && groupInfo.length>0){
            // Fills the screen's views from the model's fields through the mapper.
            dt.mapper.UIFromModel(groupInfo[0]);
        }
    }


    private void LoadList() {
        new LoadListAsyncTask().execute();
    }


    private class LoadListAsyncTask extends AsyncTask<Void, Void, LoginGroupMemberInfo[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dt.alert.showProgress(dt.gStr(R.string.loading));
        }

        @Override
        protected LoginGroupMemberInfo[] doInBackground(Void... params) {
            // Reads all member rows with no filter.
            return repoMemberInfo.getAll("",LoginGroupMemberInfo[].class);
        }

        @Override
        protected void onPostExecute(LoginGroupMemberInfo[] result) {
            super.onPostExecute(result);

            dt.alert.hideDialog(dt.alert.progress);

            // A null or empty result keeps the empty-state message set in initUI.
            if (result != null && result.length>0) {
                visitListArray.clear();
                // A new list replaces the old one, so each load shows only the latest rows.
                visitListArray = new ArrayList<>(Arrays.asList(result));
                if (visitListArray.size() > 0) {
                    // The two bindings differ only in the eighth argument: 1 for a single member
                    // and 2 for more.
                    if(visitListArray.size()==1)
                        dt.ui.listView.itemList.set(R.id.mRecyclerView, visitListArray, R.layout.adapter_recycler_group_member_info, R.id.deleteRec, 1, false, 0, 1, false, true);
                    else
                        dt.ui.listView.itemList.set(R.id.mRecyclerView, visitListArray, R.layout.adapter_recycler_group_member_info, R.id.deleteRec, 1, false, 0, 2, false, true);
                }
                dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecylerView, R.id.mNoDataMessage);

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens the home screen instead of returning to the previous one.
        super.call(HomeActivity.class, "");
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }
}
