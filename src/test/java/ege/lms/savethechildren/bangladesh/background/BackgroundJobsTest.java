/*
 * Runs the app's background work end to end under Robolectric and checks what ends up stored
 * locally and on the test server. runJob builds the scheduled worker with a job name in its input
 * data and runs doWork synchronously. serverRows queries the server for one student's rows through
 * the app's API client, and usages reads the local data-usage table. The traffic tests swap in
 * ShadowAppTraffic so the worker reads a receive counter that the test controls. The other tests
 * feed push messages to the messaging service, crash a thread and search the crash report files,
 * and walk the file picker through to the decryption step.
 */
package ege.lms.savethechildren.bangladesh.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.TrafficStats;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.Manifest;
import android.view.ViewGroup;
import android.widget.ListView;
import base.library.droidTool.DroidTool;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import ege.lms.savethechildren.bangladesh.utils.manager.ImageController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.nex3z.notificationbadge.NotificationBadge;

import base.library.droidTool.api.ApiClient;
import base.library.droidTool.api.ApiInterface;
import base.library.droidTool.api.SqlPacket;
import base.library.droidTool.database.Repository;
import base.library.droidTool.model.InternetDataUsages;
import ege.lms.savethechildren.bangladesh.AppDriver;
import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.onboarding.HomeTest;
import ege.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;
import ege.lms.savethechildren.bangladesh.config.Constants;
import ege.lms.savethechildren.bangladesh.models.lms.content.MetaInfo;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.Answer;
import ege.lms.savethechildren.bangladesh.models.push.Notice;
import ege.lms.savethechildren.bangladesh.services.FCMService;
import ege.lms.savethechildren.bangladesh.services.JobScheduleService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTrafficStats;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** J28-J31 and J34: the background worker, push messages, crash reports and the picked-file decryption. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    /**
     * Application context shared by every helper here, so the repositories and the worker all work
     * on the same app database.
     */
    private final Context app = AppDriver.app();

    /**
     * Builds the worker on a fresh single-thread executor and calls doWork on the calling thread,
     * so the result is returned directly rather than enqueued. The "JobName" input string alone
     * picks the job, for example "Internet" or "BackgroundSyncData".
     */
    private ListenableWorker.Result runJob(String name) {
        return TestWorkerBuilder.from(app, JobScheduleService.class, Executors.newSingleThreadExecutor())
                .setInputData(new Data.Builder().putString("JobName", name).build()).build().doWork();
    }

    /**
     * Package-visible so DataHandlersTest can reuse it. It sends a SqlPacket filtered on
     * StudentId, executes the call synchronously and returns the response body as a JSON array of
     * rows. Each test uses a random student id, so rows left by other tests never match.
     */
    static JsonArray serverRows(String table, String studentId) throws Exception {
        return ApiClient.getClient(AppDriver.app()).create(ApiInterface.class)
                .fetch(new SqlPacket(table, "", "StudentId = '" + studentId + "'", "", false)).execute().body();
    }

    /**
     * An empty where clause reads every data-usage row; the tests assert the row count, so one row
     * per day is the rule they check.
     */
    private InternetDataUsages[] usages() {
        return new Repository<>(app, new InternetDataUsages()).getAll("", InternetDataUsages[].class);
    }

    @Test
    public void syncWorkerUploadsUnsyncedAnswersAndBrowseHistoryThenRecordsUsage() throws Exception {
        // Starts the test server before any job runs, so the worker's uploads and the serverRows
        // queries have a server to reach.
        AppDriver.server();
        // A random student id keeps this test's rows apart from every other run's rows on the
        // server.
        String sid = "BG-" + UUID.randomUUID();
        Answer a = new Answer();
        a.AnswerId = UUID.randomUUID().toString();
        a.StudentId = sid;
        a.AnswerDate = "2024-05-01";
        new Repository<>(app, new Answer()).add(a);
        // The trailing 0 leaves the browse record unsynced, the same as the answer, so the job has
        // one row of each kind to upload.
        new Repository<>(app, new MetaInfo()).add(new MetaInfo(UUID.randomUUID().toString(), sid, 3, "40", "2024-05-01", "10:00:00", "2024-05-01 10:00:00", "23.7", "90.4", 0));

        // Only Success passes; a Failure or Retry from the worker fails this instanceof check.
        assertTrue(runJob("BackgroundSyncData") instanceof ListenableWorker.Result.Success);

        // Status 1 marks a synced row, so exactly one such row per table shows that each upload
        // was acknowledged locally.
        assertEquals(1, new Repository<>(app, new Answer()).getAll(" where Status = 1", Answer[].class).length);
        assertEquals(1, new Repository<>(app, new MetaInfo()).getAll(" where Status = 1", MetaInfo[].class).length);
        assertEquals(a.AnswerId, serverRows("Answer", sid).get(0).getAsJsonObject().get("AnswerId").getAsString());
        assertEquals(1, serverRows("MetaInfo", sid).size());
        // The sync job also leaves a data-usage row, so usage is recorded even when only this job
        // runs.
        assertEquals(1, usages().length);
    }

    /** The app's traffic counter, which the test raises (Robolectric's device has none). */
    @Implements(TrafficStats.class)
    public static class ShadowAppTraffic extends ShadowTrafficStats {
        /**
         * Read by the worker threads and written by the test thread between jobs; volatile makes
         * each new value visible to the jobs. Both getters ignore uid, so every uid reports the
         * same count.
         */
        static volatile long received;

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return received;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            // The transmit counter stays at zero, so the recorded usage comes from received bytes
            // alone.
            return 0;
        }
    }

    @Test
    @Config(shadows = ShadowAppTraffic.class)
    public void internetAndSyncJobsRunTogetherCountEachMegabyteOnceInOneRowForToday() throws Exception {
        AppDriver.server();
        // The field is static and outlives a single test in the JVM, so it is reset before
        // counting starts.
        ShadowAppTraffic.received = 0;
        // Two threads let the Internet and sync jobs run at the same time, so a race on the usage
        // row would show up as a second row or a doubled count.
        ExecutorService both = Executors.newFixedThreadPool(2);
        for (int round = 0; round < 8; round++) {
            // Each round adds exactly 1 MiB (1,048,576 bytes). After eight rounds the counter
            // holds 8 MiB, which must be stored as "8.00", so each megabyte is counted once even
            // though two jobs read it.
            ShadowAppTraffic.received += 1024 * 1024;
            Future<?> internet = both.submit(() -> runJob("Internet"));
            Future<?> sync = both.submit(() -> runJob("BackgroundSyncData"));
            // Waiting on both futures before the next round keeps the counter still while the jobs
            // read it.
            internet.get();
            sync.get();
        }
        InternetDataUsages[] rows = usages();
        assertEquals(1, rows.length);
        // The single row must carry today's date in yyyy-MM-dd form; the US locale keeps the
        // digits ASCII.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), rows[0].getDataCollectionDate());
        assertEquals("8.00", rows[0].getTodayAppDataUsages());
        assertEquals("8.00", rows[0].getTotalAppDataUsages());
    }

    @Test
    @Config(shadows = ShadowAppTraffic.class)
    public void internetUsageAfterLogoutAndNewSignInRisesByTheNewTrafficOnly() {
        AppDriver d = new AppDriver();
        d.signIn("01700000001", "1234");
        // 17 MiB is received before the logout. After the second sign-in one more MiB arrives, and
        // today's usage must read 18.00 (17 + 1), not 17 plus the whole 18 MiB counter.
        ShadowAppTraffic.received = 17 * 1024 * 1024;
        runJob("Internet");
        Activity home = d.start(HomeActivity.class, null);
        // The logout goes through the drawer and its confirm dialog; the cleared Login flag proves
        // the logout happened before the second sign-in.
        assertTrue(HomeTest.drawer(d, home, R.string.logout));
        HomeTest.confirm();
        d.settle(300);
        assertFalse(AppDriver.dt().pref.getBoolean("Login"));

        d.signIn("01700000001", "1234");
        ShadowAppTraffic.received += 1024 * 1024;
        runJob("Internet");
        assertEquals("18.00", usages()[0].getTodayAppDataUsages());
    }

    @Test
    public void pushNoticeNotifiesOpensHomeAndRaisesBadgeOnlyWhenLoggedIn() {
        AppDriver d = new AppDriver();
        // LoginMode is set but the Login flag is not, so the first message must be dropped without
        // a notification or a stored Notice.
        AppDriver.dt().pref.set("LoginMode", "Student");
        d.start(HomeActivity.class, null);
        FCMService fcm = Robolectric.setupService(FCMService.class);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteMessage msg = new RemoteMessage.Builder("x").addData("key", "Notice").addData("Title", "Exam").addData("Message", "Exam on Sunday").build();
        Repository<Notice> notices = new Repository<>(app, new Notice());

        fcm.onMessageReceived(msg);
        d.settle(300);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        assertEquals(0, notices.getAll("", Notice[].class).length);

        AppDriver.dt().pref.set("Login", true);
        fcm.onMessageReceived(msg);
        d.settle(300);
        // The notice must be posted under notification id 1, and its content intent must name
        // HomeActivity.
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals(HomeActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("Exam on Sunday", notices.getAll("", Notice[].class)[0].Message);
        // The badge on the Home screen that is already open must show one unread notice, so the
        // service updates the live screen as well as the table.
        assertEquals("1", ((NotificationBadge) d.view("badge")).getTextView().getText().toString());

        // A new token is kept in the preferences under "PushToken".
        fcm.onNewToken("token-42");
        assertEquals("token-42", AppDriver.dt().pref.getString("PushToken"));
    }

    /**
     * Walks every regular file under dir and reports whether any one contains text when read as
     * UTF-8. An unreadable file counts as no match, and a missing directory or a failed walk
     * returns false, so a waitFor caller simply polls again.
     */
    private static boolean anyFileHas(Path dir, String text) {
        try (Stream<Path> files = Files.walk(dir)) {
            return files.filter(Files::isRegularFile).anyMatch(p -> {
                try {
                    return new String(Files.readAllBytes(p), StandardCharsets.UTF_8).contains(text);
                } catch (Exception e) {
                    return false;
                }
            });
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void uncaughtExceptionIsRecordedInCrashlyticsWithTheUserNameAndTheJvmGoesOn() throws Exception {
        // The random id makes the user name and the exception message unique, so report files from
        // earlier runs cannot satisfy the search.
        String id = UUID.randomUUID().toString();
        AppDriver.dt().pref.set(Constants.mUserName, "user-" + id);
        // one JVM hosts the apps of all tests, each chaining its handler to the one before; start from a fresh
        // process's state, where the app's handler is the only one installed
        Thread.UncaughtExceptionHandler chain = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(null);
        try {
            // Deleting the default Firebase app lets the app's onCreate initialise it again, which
            // installs its crash handler over the cleared default.
            FirebaseApp.getInstance().delete();
            AppDriver.app().onCreate();
            Thread t = new Thread(() -> {
                throw new IllegalStateException("crash " + id);
            });
            // An exception thrown on its own thread goes to the default handler; join returning
            // shows that the test's JVM keeps running.
            t.start();
            t.join();
        } finally {
            // Restored in finally so that later tests keep the previous handler chain even if the
            // setup throws.
            Thread.setDefaultUncaughtExceptionHandler(chain);
        }
        Path dir = new File(AppDriver.app().getFilesDir(), ".crashlytics.v3").toPath();
        // Crash reports are written asynchronously, so this polls for up to 10 s until the report
        // files contain both the user name and the exception message.
        assertTrue(new AppDriver().waitFor(() -> anyFileHas(dir, "user-" + id) && anyFileHas(dir, "crash " + id), 10000));
    }

    @Test
    public void pickedEncryptedFileIsDecryptedThenBothFilesDeleted() throws Exception {
        AppDriver d = new AppDriver();
        Activity home = d.start(HomeActivity.class, null);
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        // The app writes decrypted data to this file and deletes it straight after, so its
        // creation is caught through a watch service rather than by checking afterwards.
        File out = new File(root, "scibdEGELMS.decrypted");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // Encrypts with the same AES/ECB/PKCS5 transformation and key bytes the app uses, so the
        // app's decryption gives back "rows".
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Constants.mEnDeKey.getBytes(StandardCharsets.UTF_8), "AES"));
        File picked = new File(root, "data.pdf");
        Files.write(picked.toPath(), cipher.doFinal("rows".getBytes(StandardCharsets.UTF_8)));

        try (WatchService watch = FileSystems.getDefault().newWatchService()) {
            // The watch is registered before the picker runs, so the short-lived output file
            // cannot be created unseen.
            root.toPath().register(watch, StandardWatchEventKinds.ENTRY_CREATE);
            // the app's ImageController opens the picker with request code 777; the user taps the file
            shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            new ImageController(new DroidTool(home)).file();
            ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(777, request.requestCode);
            Activity picker = Robolectric.buildActivity(FilePickerActivity.class, request.intent).setup().get();
            // The list is the second child of the picker's root layout; the wait lets it finish
            // loading so that it holds exactly the one picked file.
            ListView list = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
            assertTrue(d.waitFor(() -> list.getCount() == 1, 5000));
            list.performItemClick(null, 0, 0);
            // Hands the picker's result code and intent back to Home under the original request,
            // as the system would.
            shadowOf(home).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            boolean created = false;
            // Polls each key for up to 5 s and stops as soon as an event names the output file; a
            // null poll ends the loop, and reset re-arms the key for further events.
            for (WatchKey k; !created && (k = watch.poll(5, TimeUnit.SECONDS)) != null; k.reset())
                for (WatchEvent<?> e : k.pollEvents()) created |= out.getName().equals(String.valueOf(e.context()));
            assertTrue(created);
        }
        // After decryption, both the picked file and the decrypted output must be gone.
        assertFalse(picked.exists());
        assertFalse(out.exists());

        // a file that is not encrypted with the key is left in place and gives no output
        Files.write(picked.toPath(), "plain".getBytes(StandardCharsets.UTF_8));
        // Delivers the result straight to Home under request code 777. The plain bytes are not
        // ciphertext for the key, so no output is written and the picked file stays.
        shadowOf(home).callOnActivityResult(777, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(picked.exists());
        assertFalse(out.exists());
    }
}
