/*
 * Lets the signed-in user change their password. The button handler checks, in order, that the
 * fields are filled, that the old password matches the "Password" preference, that the new and
 * confirm entries agree, and that a connection exists. Only then does it send the request through
 * Retrofit. A successful reply updates both the preference and the login table row, so the next
 * change and the account lookup compare against the new value. Back always goes to HomeActivity.
 */
package ege.lms.savethechildren.bangladesh.activities.settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.api.ApiClient;
import base.library.droidTool.api.ApiInterface;
import base.library.droidTool.database.Repository;

import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;
import ege.lms.savethechildren.bangladesh.models.changePassword.ChangePassword;
import ege.lms.savethechildren.bangladesh.models.changePassword.ChangePasswordResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initUI();
    }

    private void initUI()
    {
        // Registers the not-empty rules that dt.validation.isValid() checks in the click handler,
        // so it must run before the listener can fire.
        validation();

        dt.ui.imageView.getRes(R.id.backButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        dt.ui.button.getRes(R.id.ChangePassword).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each check that fails shows its own message and stops, so no request is sent
                // until every earlier check has passed.
                if(dt.validation.isValid())
                {
                    // The old password is compared with the stored preference, which this screen
                    // overwrites after each successful change.
                    if(checkPassword(dt.ui.editText.get(R.id.OldPassword), dt.pref.getString("Password")))
                    {
                        if(checkPassword(dt.ui.editText.get(R.id.NewPassword), dt.ui.editText.get(R.id.ConfirmNewPassword)))
                        {
                            if(dt.droidNet.hasConnection())
                            {
                                dt.alert.showProgress(dt.gStr(R.string.password_changing));

                                // The request body is filled from the form by the mapper. The user
                                // name is then taken from preferences rather than from the screen.
                                ChangePassword changePassword = (ChangePassword)dt.mapper.ModelFromUI(new ChangePassword());
                                changePassword.setUserName(dt.pref.getString("userName"));

                                ApiInterface apiInterface = ApiClient.getClient(dt.c).create(ApiInterface.class);
                                Call<ChangePasswordResponse> responseCall = apiInterface.changePassword("application/json", changePassword);
                                // enqueue returns at once, and Retrofit on Android delivers the
                                // callbacks on the main thread, so the progress dialog stays up
                                // until one of them runs.
                                responseCall.enqueue(new Callback<ChangePasswordResponse>()
                                {
                                    @Override
                                    public void onResponse(Call<ChangePasswordResponse> call, Response<ChangePasswordResponse> response)
                                    {
                                        // Retrofit gives a null body for a non-2xx reply, which
                                        // falls into the "not changed" branch below.
                                        ChangePasswordResponse cRes = response.body();
                                        dt.tools.printJson("ChangePassword Response", cRes);

                                        // The progress dialog is hidden in both callbacks before
                                        // any message is shown.
                                        dt.alert.hideDialog(dt.alert.progress);
                                        if(cRes != null)
                                        {
                                            if(cRes.getSuccess())
                                            {
                                                dt.msgInfo(cRes.getMessage());
                                                // The new value comes from the request model, so the
                                                // preference holds exactly what was sent to the
                                                // server.
                                                dt.pref.set("Password", changePassword.getNewPassword());
                                                // the signed-in login row keeps the password too (My Account looks it up by both)
                                                String loginTable = dt.pref.getString("LoginMode").equals("Group") ? "LoginGroupMemberInfo" : "LoginStudentInfo";
                                                // The table is chosen by login mode: any mode other
                                                // than "Group" updates LoginStudentInfo. The values
                                                // are bound through placeholders.
                                                new Repository<>(dt.c, new Object()).executeSql("UPDATE " + loginTable + " SET Password = ? WHERE Mobile = ?",
                                                        changePassword.getNewPassword(), dt.pref.getString("userName"));
                                            } else {
                                                dt.msgInfo(dt.gStr(R.string.password_not_changed));
                                            }
                                        } else {
                                            dt.msgInfo(dt.gStr(R.string.password_not_changed));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ChangePasswordResponse> call, Throwable t)
                                    {
                                        dt.tools.printLog("Change Password Error", t.getMessage());
                                        dt.alert.hideDialog(dt.alert.progress);
                                        dt.msgInfo(dt.gStr(R.string.password_not_changed));
                                    }
                                });
                            } else {
                                dt.msgInfo(dt.gStr(R.string.no_internet_message));
                            }
                        } else {
                            dt.msgInfo(dt.gStr(R.string.confirm_password_not_matching_with_new_password));
                        }
                    } else {
                        dt.msgInfo(dt.gStr(R.string.wrong_old_password));
                    }
                }
            }
        });
    }

    private void validation()
    {
        dt.validation.setEditTextIsNotEmpty(new String[] {"OldPassword", "NewPassword", "ConfirmNewPassword"}, new String[] {dt.gStr(R.string.hint_old_password), dt.gStr(R.string.hint_new_password), dt.gStr(R.string.hint_confirm_password)});
    }
    /**
     * Uses plain String.equals, so the match is exact and case-sensitive: "abc" against "ABC"
     * fails. It serves both checks: old against stored, and new against confirm.
     */
    private boolean checkPassword(String newPass, String confPass)
    {
        return newPass.equals(confPass);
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
        // Back does not call the default handler. It always opens HomeActivity through
        // dt.activity.call.
        dt.activity.call(HomeActivity.class, "");
    }
}
