/*
 * Runs the login screen. It plays a chirping sound from the shared MusicController and pauses or
 * resumes it with the activity lifecycle. The login button goes through goLogin, which sets
 * non-empty rules on the Username and Password fields and checks for a connection. It then hands
 * the request to authLogin, whose asynchronous LoginManager callback stores the "Login" boolean
 * and opens WelcomeActivity on success. Separate handlers open the FAQ screen and the registration
 * screen.
 */
package ege.lms.savethechildren.bangladesh.activities.onboarding;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.dtlib.MusicController;

import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.activities.faq.FAQActivity;
import ege.lms.savethechildren.bangladesh.models.login.LoginStudentInfo;
import ege.lms.savethechildren.bangladesh.utils.manager.LoginManager;

public class LoginActivity extends BaseActivity <LoginStudentInfo>{
    MusicController musicController;
    @Override
    protected void onOptionsItemClick(MenuItem item) {
    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        super.register(this, 0, 0, 0, 0, 0, 0, null);
        //login music
        musicController = MusicController.getInstance();
        // createMusic has to load the chirping sound before playMusic is called; SplashActivity
        // and WelcomeActivity obtain the player through the same getInstance call.
        musicController.createMusic(dt, R.raw.chirping);
        musicController.playMusic();

        Button loginBtn = findViewById(R.id.mLoginBtn);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goLogin();
            }
        });


        TextView faq = (TextView) dt.ui.textView.getObject(R.id.FaqClick);
        faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dt.activity.call(FAQActivity.class, "");
            }
        });
    }

    public void goLogin() {
        configureValidation();
        // The field rules are checked before connectivity, so an empty field shows its validation
        // error without any network check; offline input that passes gets only the internet error
        // dialog and no request.
        if (dt.validation.isValid()) {
            if (dt.droidNet.hasConnection()) {
                authLogin();
            } else {
                dt.droidNet.internetErrorDialog();
            }
        }
    }

    private void configureValidation() {
        dt.validation.setEditTextIsNotEmpty(new String[]{"Username", "Password"},
                new String[]{dt.gStr(R.string.validation_error),
                        dt.gStr(R.string.validation_error)});
    }
    private void authLogin() {
        final String username = dt.ui.editText.get(R.id.Username);
        String password = dt.ui.editText.get(R.id.Password);
        // Rejects input that is blank after trimming, e.g. a username of three spaces, which a
        // plain non-empty rule would let through; the untrimmed values are what reach callLogin.
        if (TextUtils.isEmpty(username.trim()) || TextUtils.isEmpty(password.trim())) {
            dt.msgError("Please input correct username and password!");
        } else {
            dt.alert.showProgress(dt.gStr(R.string.logging_in));
            final LoginManager<LoginStudentInfo> loginManager = new LoginManager<>(dt);
            loginManager.callLogin(username, password, new LoginManager.onLoginResponse<LoginStudentInfo>() {
                @Override
                public void onResponse(boolean isLogin, String msg) {
                    // The progress dialog opened before the call is hidden first, on both the
                    // success and the failure path.
                    dt.alert.hideDialog(dt.alert.progress);

                    if (isLogin) {
                        // This boolean is what SplashActivity and WelcomeActivity read later to
                        // choose between the logged-in screens and this one.
                        dt.pref.set("Login", true);
                        dt.msgSuccess(dt.gStr(R.string.login_success));
                        dt.activity.call(WelcomeActivity.class,"");
                    } else {
                        dt.pref.set("Login", false);
                        // The failure text is the fixed login_failed string followed by a newline
                        // and the message passed to the callback.
                        dt.msgError(dt.gStr(R.string.login_failed) + "\n " + msg  );

                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Pauses the chirping sound while the screen is not in the foreground; onResume restarts
        // it.
        if (musicController != null)
            musicController.pauseMusic();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (musicController != null)
            musicController.resumeMusic();
    }
    /**
     * Takes a View so it can serve as a click handler. Registration opens only with a connection;
     * otherwise a no-internet message is shown and nothing else happens.
     */
    public void register(View view) {
        if (dt.droidNet.hasConnection())
            dt.activity.call(RegistrationActivity.class, "");
        else
            dt.msg(dt.gStr(R.string.no_internet_message));
    }
}
