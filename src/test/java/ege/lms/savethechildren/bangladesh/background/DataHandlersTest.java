/*
 * Checks the three handlers that sit between the server and the local database. rows turns a JSON
 * array string into the element list FetchPostHandler takes, and count reads one table's row count
 * through DroidTool's tools. The tests cover storing fetched rows per table and rejecting a bad
 * row, uploading unsynced rows fifty at a time, BroadcastHandler counting chained download steps
 * into completion flags, and saving a finished download's path. Several tests share the app
 * database and the server with BackgroundJobsTest through AppDriver.
 */
package ege.lms.savethechildren.bangladesh.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ApiMaster;
import base.library.droidTool.database.Repository;
import base.library.droidTool.model.crash.CrashInfo;
import cn.pedant.SweetAlert.SweetAlertDialog;
import ege.lms.savethechildren.bangladesh.AppDriver;
import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.handlers.BroadcastHandler;
import ege.lms.savethechildren.bangladesh.handlers.FetchPostHandler;
import ege.lms.savethechildren.bangladesh.handlers.SyncDataHandler;
import ege.lms.savethechildren.bangladesh.models.geo.AllDistrict;
import ege.lms.savethechildren.bangladesh.models.job.ScheduledJob;
import ege.lms.savethechildren.bangladesh.models.lms.content.ContentInfo;
import ege.lms.savethechildren.bangladesh.models.lms.content.MetaInfo;
import ege.lms.savethechildren.bangladesh.models.lms.course.CourseDistribution;
import ege.lms.savethechildren.bangladesh.models.lms.course.CourseInfo;
import ege.lms.savethechildren.bangladesh.models.lms.course.CourseTypeInfo;
import ege.lms.savethechildren.bangladesh.models.lms.grade.GradeInfo;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.Answer;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.Question;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.QuestionSet;
import ege.lms.savethechildren.bangladesh.models.lms.school.School;
import ege.lms.savethechildren.bangladesh.models.lms.unit.UnitInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/** The rules under J28, J32, J33 and the settings downloads: FetchPostHandler, SyncDataHandler, BroadcastHandler. */
@RunWith(RobolectricTestRunner.class)
public class DataHandlersTest {
    private final Context app = AppDriver.app();

    /**
     * Copies the parsed array into an ArrayList because OnDataReceived takes a list; "[{}]" gives
     * a single empty object.
     */
    private static ArrayList<JsonElement> rows(String json) {
        ArrayList<JsonElement> list = new ArrayList<>();
        JsonParser.parseString(json).getAsJsonArray().forEach(list::add);
        return list;
    }

    /**
     * repoCount takes an array of model classes, so a one-element array gives a single table's
     * count.
     */
    private int count(Class<?> model) {
        return AppDriver.dt().tools.repoCount(new Class[]{model});
    }

    @Test
    public void fetchPostHandlerStoresEachTableAndReportsBadRows() {
        FetchPostHandler<JsonElement> h = new FetchPostHandler<>();
        Class<?>[] tables = {QuestionSet.class, Question.class, Answer.class, GradeInfo.class, CourseDistribution.class,
                CourseTypeInfo.class, CourseInfo.class, UnitInfo.class, ContentInfo.class, MetaInfo.class,
                ScheduledJob.class, School.class, AllDistrict.class};
        for (Class<?> t : tables) {
            // Each table name comes from the model's simple name. The one empty row must be
            // accepted (result 1) and stored (count 1), and the message names the table that
            // failed.
            assertEquals(t.getSimpleName(), 1, h.OnDataReceived(app, t.getSimpleName(), rows("[{}]"), null));
            assertEquals(t.getSimpleName(), 1, count(t));
        }
        // An unknown table name still returns 1, while a GradeId of "five" returns 0 and adds no
        // row, leaving GradeInfo at the one row stored above.
        assertEquals(1, h.OnDataReceived(app, "NoSuchTable", rows("[{}]"), null));
        assertEquals(0, h.OnDataReceived(app, "GradeInfo", rows("[{\"GradeId\":\"five\"}]"), null));
        assertEquals(1, count(GradeInfo.class));
    }

    @Test
    public void syncDataHandlerSendsOnlyUnsyncedRowsNewestFiftyAtATime() throws Exception {
        AppDriver.server();
        DroidTool dt = AppDriver.dt();
        String sid = "SYNC-" + UUID.randomUUID();
        Repository<Answer> answers = new Repository<>(app, new Answer());
        // There are 52 answers. Row 0 is dated 2023, rows 1 to 50 fall on February 10 to 19 of
        // 2024, and row 51 is already synced. That leaves 51 unsynced rows (0 to 50); a batch of
        // the newest fifty is rows 1 to 50, so row 0 stays behind.
        for (int i = 0; i < 52; i++) {
            Answer a = new Answer();
            a.AnswerId = sid + "-" + i;
            a.StudentId = sid;
            // row 0 is the oldest; row 51 is the newest but already synced
            a.AnswerDate = i == 0 ? "2023-01-01" : "2024-02-" + (10 + i % 10);
            a.Status = i == 51 ? 1 : 0;
            answers.add(a);
        }
        Repository<MetaInfo> metas = new Repository<>(app, new MetaInfo());
        metas.add(new MetaInfo(sid + "-m0", sid, 3, "40", "2024-05-01", "10:00:00", "2024-05-01 10:00:00", "", "", 0));
        metas.add(new MetaInfo(sid + "-m1", sid, 3, "40", "2024-05-02", "10:00:00", "2024-05-02 10:00:00", "", "", 1));
        CrashInfo crash = new CrashInfo();
        crash.UserName = sid;
        new Repository<>(app, new CrashInfo()).add(crash);

        SyncDataHandler h = new SyncDataHandler();
        // syncRecord returns true for a table it knows how to upload, and false for "Notice"
        // below.
        assertTrue(h.syncRecord(new ApiMaster(dt), "Answer"));
        JsonArray sent = BackgroundJobsTest.serverRows("Answer", sid);
        Set<String> ids = new HashSet<>();
        sent.forEach(e -> ids.add(e.getAsJsonObject().get("AnswerId").getAsString()));
        assertEquals(50, ids.size());
        assertFalse(ids.contains(sid + "-0"));
        assertFalse(ids.contains(sid + "-51"));
        // After the batch, the oldest row is the one still not synced.
        assertEquals(sid + "-0", answers.getAll(" where Status != 1", Answer[].class)[0].AnswerId);

        assertTrue(h.syncRecord(new ApiMaster(dt), "MetaInfo"));
        JsonArray metaSent = BackgroundJobsTest.serverRows("MetaInfo", sid);
        // m1 was stored with status 1, so only m0 is sent.
        assertEquals(1, metaSent.size());
        assertEquals(sid + "-m0", metaSent.get(0).getAsJsonObject().get("MetaId").getAsString());

        assertTrue(h.syncRecord(new ApiMaster(dt), "CrashInfo"));
        // The crash record is marked synced after its upload.
        assertEquals(1, new Repository<>(app, new CrashInfo()).getAll(" where Status = 1", CrashInfo[].class).length);

        assertFalse(h.syncRecord(new ApiMaster(dt), "Notice"));
    }

    /**
     * Returns the text of the current SweetAlert dialog, or "" when none is shown, so a missing
     * dialog fails the assertEquals instead of throwing.
     */
    private static String shownText() {
        SweetAlertDialog d = (SweetAlertDialog) AppDriver.dialog();
        return d == null ? "" : d.getContentText();
    }

    @Test
    public void settingsDownloadChainsCountSuccessesAndAFailureClearsTheFlag() {
        AppDriver.server();
        // A bare Activity gives the DroidTool a screen to show dialogs on without starting any app
        // screen.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        DroidTool dt = new DroidTool(screen);
        BroadcastHandler h = new BroadcastHandler();

        // On the settings screen, QuestionSet followed by Question forms the question chain; only
        // the second success sets AllQuestion and shows the success text.
        h.onHandle(dt, "settings", "FetchData", "QuestionSet", "", true, "");
        assertFalse(dt.pref.getBoolean("AllQuestion"));
        h.onHandle(dt, "settings", "FetchData", "Question", "", true, "");
        assertTrue(dt.pref.getBoolean("AllQuestion"));
        assertEquals(dt.gStr(R.string.fetch_sucess_text), shownText());

        h.onHandle(dt, "settings", "FetchData", "QuestionSet", "", true, "");
        // A failure at any step clears the flag and shows the failure text.
        h.onHandle(dt, "settings", "FetchData", "Question", "", false, "");
        assertFalse(dt.pref.getBoolean("AllQuestion"));
        assertEquals(dt.gStr(R.string.fetch_failed_text), shownText());
        // the failure restarted the chain: one success is not enough again
        h.onHandle(dt, "settings", "FetchData", "QuestionSet", "", true, "");
        assertFalse(dt.pref.getBoolean("AllQuestion"));

        // The content chain has six steps, from GradeInfo to ContentInfo; the five before
        // ContentInfo are not enough to set AllContent.
        String[] content = {"GradeInfo", "CourseTypeInfo", "CourseInfo", "CourseDistribution", "UnitInfo"};
        for (String step : content) h.onHandle(dt, "settings", "FetchData", step, "", true, "");
        assertFalse(dt.pref.getBoolean("AllContent"));
        h.onHandle(dt, "settings", "FetchData", "ContentInfo", "", true, "");
        assertTrue(dt.pref.getBoolean("AllContent"));
        // A failure after the chain is complete clears AllContent again.
        h.onHandle(dt, "settings", "FetchData", "UnitInfo", "", false, "");
        assertFalse(dt.pref.getBoolean("AllContent"));
        assertEquals(dt.gStr(R.string.fetch_failed_text), shownText());
    }

    @Test
    public void aFailedFirstDownloadRestartsTheCountOfItsChain() {
        AppDriver.server();
        DroidTool dt = AppDriver.dt();
        // The ten tables of the full data chain, in the order the welcome and splash screens fetch
        // them.
        String[] chain = {"GradeInfo", "CourseTypeInfo", "CourseInfo", "CourseDistribution", "UnitInfo",
                "ContentInfo", "QuestionSet", "Question", "Answer", "MetaInfo"};
        for (String screen : new String[]{"welcome", "splash"}) {
            // A fresh handler for each screen, so both screens start their count the same way.
            BroadcastHandler h = new BroadcastHandler();
            for (int i = 0; i < 3; i++) h.onHandle(dt, screen, "FetchData", chain[i], "", true, "");
            // Three successes are followed by a failure at the fourth step. Had the count kept
            // those three, the nine successes below would make twelve and pass ten, so AllData
            // staying false proves the count restarted.
            h.onHandle(dt, screen, "FetchData", chain[3], "", false, "");
            // the retry runs the whole chain again; only its tenth table completes the data
            for (int i = 0; i < 9; i++) h.onHandle(dt, screen, "FetchData", chain[i], "", true, "");
            assertFalse(screen, dt.pref.getBoolean("AllData"));
            h.onHandle(dt, screen, "FetchData", chain[9], "", true, "");
            assertTrue(screen, dt.pref.getBoolean("AllData"));
            // Cleared so the splash round starts with the flag off.
            dt.pref.set("AllData", false);
        }
    }

    @Test
    public void finishedDownloadStoresThePathOfThePendingContentOnly() {
        DroidTool dt = AppDriver.dt();
        Repository<ContentInfo> contents = new Repository<>(app, new ContentInfo());
        for (long id : new long[]{5, 6}) {
            ContentInfo c = new ContentInfo();
            c.ContentId = id;
            c.ContentClientPath = "";
            contents.add(c);
        }
        BroadcastHandler h = new BroadcastHandler();
        // With no pending download id in the preferences, a finished download stores no path.
        h.onHandle(dt, "content", "ContentDownload", "", "", true, "");
        assertEquals(0, contents.getAll(" where ContentClientPath != ''", ContentInfo[].class).length);

        dt.pref.set("downloadingContentId", "5");
        // The apostrophe checks that a quote in the path is stored intact.
        dt.pref.set("downloadingContentPath", "/sdcard/Download/EGELMS/Rhyme's song");
        h.onHandle(dt, "content", "ContentDownload", "", "", true, "");
        ContentInfo[] done = contents.getAll(" where ContentClientPath != ''", ContentInfo[].class);
        assertEquals(1, done.length);
        assertEquals(5, done[0].ContentId);
        assertEquals("/sdcard/Download/EGELMS/Rhyme's song", done[0].ContentClientPath);
        // Storing the path resets the pending id to "0", so no download is pending afterwards.
        assertEquals("0", dt.pref.getString("downloadingContentId"));
    }
}
