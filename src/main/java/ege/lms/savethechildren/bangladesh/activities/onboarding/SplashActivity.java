/*
 * Shows the splash screen with a pulsing animation and requests five runtime permissions. Only
 * after they are granted does it wait, make sure a language is chosen and route the user on. A
 * logged-in user whose data is neither downloading nor fully downloaded starts the full data
 * download with a broadcast receiver named "splash". A logged-out user hears the chirping sound
 * instead.
 */
package ege.lms.savethechildren.bangladesh.activities.onboarding;

import android.Manifest;
import android.os.Bundle;
import android.view.MenuItem;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.dtlib.CheckPermission;
import base.library.droidTool.dtlib.LanguageSettings;
import base.library.droidTool.dtlib.MusicController;
import base.library.droidTool.dtlib.Threading;

import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.handlers.BroadcastHandler;
import ege.lms.savethechildren.bangladesh.models.login.UserInfo;
import ege.lms.savethechildren.bangladesh.utils.manager.DataDownloadManager;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class SplashActivity extends BaseActivity<UserInfo> {
    MusicController musicController;
    BroadcastHandler broadcastHandler;
    DataDownloadManager dataDownloadManager;

    @Override
    protected void onOptionsItemClick(MenuItem item) {}

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    String[] allPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        super.register(this, 0, 0, 0, 0, 0, 0, null);
        dataDownloadManager = new DataDownloadManager(dt);
        broadcastHandler = new BroadcastHandler();
        if(dt.pref.getBoolean("Login")){
            // The download starts only when both "Downloading" and "AllData" are false, so data
            // already marked as in progress or complete is not requested again.
            if(!dt.pref.getBoolean("Downloading") && !dt.pref.getBoolean("AllData")){
                dt.broadcast.init("splash", broadcastHandler);
                dt.broadcast.registerLocalReceiver(new String[]{"FetchData"});
                dataDownloadManager.downloadAllData("");
            }
        }else{
            // The sound plays only for logged-out users, so musicController stays null otherwise;
            // the null checks in onPause and onResume rely on this.
            musicController = MusicController.getInstance();
            musicController.createMusic(dt, R.raw.chirping);
            musicController.playMusic();
        }
        PulsatorLayout pulsatorLayout = findViewById(R.id.splash_animation);
        pulsatorLayout.start();

        dt.permission.initPermissionListener(allPermissions, new CheckPermission.permissionCheckListener() {
            @Override
            public void onChecked(boolean status) {
                // Nothing in this listener navigates when status is false, so without the
                // permissions the splash screen stays open.
                if(status){
                    goToNext(1000);
                }
            }
        });
    }

    /**
     * The delay value is passed straight to dt.threading.delay; onCreate uses 1000.
     */
    public void goToNext(int delay) {
        dt.threading.delay(delay, new Threading.onDelayListener() {
            @Override
            public void onResume() {
                // If no language has been set up yet, the language chooser runs first and login()
                // is only called from its onSet callback.
                if(dt.pref.getBoolean("LanguageSetup"))
                    login();
                else {
                    dt.languageSettings.setLanguage(new LanguageSettings.onSetLanguageListener() {
                        @Override
                        public void onSet() {
                            login();
                        }
                    });

                }
            }
        });
    }
    private void login(){
        // Routing rules: Login and OldUser both true goes to HomeActivity; Login true with OldUser
        // false goes to WelcomeActivity; Login false goes to LoginActivity. WelcomeActivity sets
        // OldUser on its last slide.
        if(dt.pref.getBoolean("Login")) {
            if (dt.pref.getBoolean("OldUser"))
                dt.activity.call(HomeActivity.class,"");
            else
                dt.activity.call(WelcomeActivity.class,"");
        }else
            dt.activity.call(LoginActivity.class, "");
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Null for logged-in users, who never start the sound.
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
}
