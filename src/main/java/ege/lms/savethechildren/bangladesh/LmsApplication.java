package ege.lms.savethechildren.bangladesh;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.google.firebase.FirebaseApp;

import base.library.droidTool.DroidTool;
import base.library.droidTool.dtlib.DroidExceptionHandler;

import ege.lms.savethechildren.bangladesh.handlers.ExceptionHandler;

/**
 * Starts Firebase and hands uncaught exceptions to the app's ExceptionHandler before the previous
 * handler. WorkManager starts on first use with the configuration below.
 */
public class LmsApplication extends Application implements Configuration.Provider {
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);

        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        final DroidExceptionHandler handler = new ExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            try {
                handler.uncaughtException(new DroidTool(this), thread, throwable);
            } catch (Throwable ignored) {
                // the report must not hide the crash
            }
            if (previous != null) previous.uncaughtException(thread, throwable);
        });
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
