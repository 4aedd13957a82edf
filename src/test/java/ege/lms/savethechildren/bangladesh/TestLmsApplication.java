package ege.lms.savethechildren.bangladesh;

/**
 * The app's Application as Android's runtime hosts it: a device process always has a default uncaught-exception
 * handler (which the app's handlers chain to); a plain JVM has none, and Crashlytics then ends the JVM instead.
 */
public class TestLmsApplication extends LmsApplication {
    @Override
    public void onCreate() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> System.err.println("uncaught in " + thread.getName() + ": " + e));
        }
        super.onCreate();
    }
}
