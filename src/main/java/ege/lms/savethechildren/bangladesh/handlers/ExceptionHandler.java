/*
 * Sends uncaught exceptions to Firebase Crashlytics, first setting the user id from the stored
 * user name so the report carries it.
 */
package ege.lms.savethechildren.bangladesh.handlers;

import base.library.droidTool.DroidTool;
import base.library.droidTool.dtlib.DroidExceptionHandler;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ege.lms.savethechildren.bangladesh.config.Constants;

public class ExceptionHandler  implements DroidExceptionHandler {
    @Override
    public void uncaughtException(DroidTool dt, final Thread thread, final Throwable throwable) {
        FirebaseCrashlytics.getInstance().setUserId(dt.pref.getString(Constants.mUserName));
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }
}
