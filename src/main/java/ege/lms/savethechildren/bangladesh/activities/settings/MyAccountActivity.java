/*
 * Shows the signed-in account's details, choosing the source by the "LoginMode" preference.
 * Student and Group modes find their login row by mobile and password from preferences. User mode
 * takes the first UserInfo row. The mapper first pushes the found model into the layout, then
 * mode-specific text views and section visibility are set. If no row matches, or the mode is none
 * of the three, only the mobile number is filled in.
 */
package ege.lms.savethechildren.bangladesh.activities.settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;

import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;
import ege.lms.savethechildren.bangladesh.models.login.LoginGroupMemberInfo;
import ege.lms.savethechildren.bangladesh.models.login.LoginStudentInfo;
import ege.lms.savethechildren.bangladesh.models.login.UserInfo;

public class MyAccountActivity extends BaseActivity
{
    /**
     * One repository per account source, matching the three login modes.
     */
    Repository<UserInfo> repo = new Repository(this, new UserInfo());
    Repository<LoginStudentInfo> repoStudentInfo = new Repository(this, new LoginStudentInfo());
    Repository<LoginGroupMemberInfo> repoGroupMemberInfo = new Repository(this, new LoginGroupMemberInfo());

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_new);
        initUi();
    }

    private void initUi()
    {
        dt.ui.imageView.getRes(R.id.backButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        dt.ui.textView.set(R.id.Mobile, dt.pref.getString("Mobile"));

        // One filter serves both the student and the group query. The password preference must
        // equal the stored row's value, or nothing is found.
        String whereCon = " WHERE Mobile = '"+escapeSql(dt.pref.getString("userName"))+"' AND Password = '"+escapeSql(dt.pref.getString("Password"))+"' ";

        // Modes are compared exactly. Any other value leaves the screen with only the mobile
        // number.
        if(dt.pref.getString("LoginMode").equals("Student"))
        {
            LoginStudentInfo[] temp = repoStudentInfo.getAll(whereCon, LoginStudentInfo[].class);
            if(temp != null && temp.length > 0)
            {
                // The mapper fills the matching views first. The explicit sets below then
                // overwrite particular fields.
                dt.mapper.UIFromModel(temp[0]);
                dt.ui.linearLayout.getRes(R.id.gradeInfoLayout).setVisibility(View.VISIBLE);
                dt.ui.linearLayout.getRes(R.id.studentIdLayout).setVisibility(View.VISIBLE);

                dt.ui.textView.set(R.id.UserName, dt.pref.getString("userName"));
                dt.ui.textView.set(R.id.StudentId, temp[0].getStudentId());
                dt.ui.textView.set(R.id.FullName, temp[0].getStudentName());
                dt.ui.textView.set(R.id.GradeText, temp[0].getGradeText());
                dt.ui.textView.set(R.id.LoginMode, dt.gStr(R.string.logged_in_as_learner));
            }
        }
        else if(dt.pref.getString("LoginMode").equals("Group"))
        {
            LoginGroupMemberInfo[] temp = repoGroupMemberInfo.getAll(whereCon, LoginGroupMemberInfo[].class);
            if(temp != null && temp.length > 0)
            {
                dt.mapper.UIFromModel(temp[0]);
                dt.ui.linearLayout.getRes(R.id.gradeInfoLayout).setVisibility(View.VISIBLE);
                dt.ui.linearLayout.getRes(R.id.studentIdLayout).setVisibility(View.VISIBLE);

                dt.ui.textView.set(R.id.UserName, dt.pref.getString("userName"));
                dt.ui.textView.set(R.id.StudentId, temp[0].getStudentId());
                dt.ui.textView.set(R.id.FullName, temp[0].getStudentName());
                // Group mode takes grade and school from preferences. Student mode reads the grade
                // from its row and sets no school name.
                dt.ui.textView.set(R.id.GradeText, dt.pref.getString("GradeText"));
                dt.ui.textView.set(R.id.SchoolName, dt.pref.getString("SchoolName"));
                // Both learner modes show the same login label.
                dt.ui.textView.set(R.id.LoginMode, dt.gStr(R.string.logged_in_as_learner));
            }
        }
        else if(dt.pref.getString("LoginMode").equals("User"))
        {
            // No filter is applied, so the first UserInfo row is shown, whichever account it
            // belongs to.
            UserInfo[] temp = repo.getAll("", UserInfo[].class);
            if(temp != null && temp.length > 0)
            {
                dt.mapper.UIFromModel(temp[0]);

                dt.ui.linearLayout.getRes(R.id.userIdLayout).setVisibility(View.VISIBLE);
                // User mode shows the user id section and hides the school section.
                dt.ui.linearLayout.getRes(R.id.schoolLayout).setVisibility(View.GONE);

                dt.ui.textView.set(R.id.FullName, temp[0].getFullName());
                dt.ui.textView.set(R.id.UserName, dt.pref.getString("userName"));
                dt.ui.textView.set(R.id.LoginMode, dt.gStr(R.string.logged_in_as_ef));
            }
        }
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private String escapeSql(String value)
    {
        // For example, it's becomes it''s. A null passes through, and concatenation then writes
        // the text null between the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item)
    {

    }

    @Override
    public void onBackPressed()
    {
        // Back always opens HomeActivity.
        dt.activity.call(HomeActivity.class, "");
    }
}
