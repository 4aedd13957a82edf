/*
 * Exercises ContentBrowserActivity on a unit's lessons, reusing the sign-in, GPS, row-press, text
 * and toast helpers from CourseBrowsingTest. Playback is simulated with ShadowMediaPlayer: a test
 * registers a source's duration and preparation delay, prepares a player, hands it to the
 * VideoView's prepared listener and then advances the clock. Browse history is read from unsynced
 * MetaInfo rows, which may appear after a press returns, so history polls for them. Alerts are
 * SweetAlert dialogs, read by their title and dismissed with their confirm button.
 */
package ege.lms.savethechildren.bangladesh.learning;

import static ege.lms.savethechildren.bangladesh.learning.CourseBrowsingTest.STUDENT;
import static ege.lms.savethechildren.bangladesh.learning.CourseBrowsingTest.gpsFix;
import static ege.lms.savethechildren.bangladesh.learning.CourseBrowsingTest.press;
import static ege.lms.savethechildren.bangladesh.learning.CourseBrowsingTest.row;
import static ege.lms.savethechildren.bangladesh.learning.CourseBrowsingTest.signedIn;
import static ege.lms.savethechildren.bangladesh.learning.CourseBrowsingTest.str;
import static ege.lms.savethechildren.bangladesh.learning.CourseBrowsingTest.text;
import static ege.lms.savethechildren.bangladesh.learning.CourseBrowsingTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import base.library.droidTool.database.Repository;

import ege.lms.savethechildren.bangladesh.AppDriver;
import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.activities.content.ContentBrowserActivity;
import ege.lms.savethechildren.bangladesh.models.lms.content.ContentInfo;
import ege.lms.savethechildren.bangladesh.models.lms.content.MetaInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** A unit's lessons: playing and opening by type, downloading, and the browse history (job J10). */
@RunWith(RobolectricTestRunner.class)
public class ContentBrowserTest {

    @Before
    public void mountStorage() {
        // Storage is marked mounted before each test because downloads and local playback resolve
        // paths under external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static ContentBrowserActivity open(AppDriver d, String unitId, String contentId) {
        // The "contentId" extra names a lesson to open at start; "" opens only the unit's list.
        return (ContentBrowserActivity) d.start(ContentBrowserActivity.class,
                new Intent().putExtra("unitId", unitId).putExtra("contentId", contentId));
    }

    /**
     * Polls for up to 5 s for this lesson's unsynced history rows, then reads them again. After a
     * timeout it returns an empty array, so the length assertion fails clearly.
     */
    static MetaInfo[] history(long contentId, AppDriver d) {
        Repository<MetaInfo> repo = new Repository<>(AppDriver.app(), new MetaInfo());
        String where = "ContentId = " + contentId + " AND Status = 0";
        d.waitFor(() -> repo.get(where, "", MetaInfo[].class).length > 0, 5000);
        return repo.get(where, "", MetaInfo[].class);
    }

    /**
     * Returns null when no dialog is shown or the dialog has no title view.
     */
    static String alertTitle() {
        Dialog alert = AppDriver.dialog();
        TextView title = alert == null ? null : alert.findViewById(cn.pedant.SweetAlert.R.id.title_text);
        return title == null ? null : title.getText().toString();
    }

    /**
     * Waits up to 3 s for the expected title, then asserts, so a mismatch reports both strings.
     */
    static void assertAlert(AppDriver d, int message) {
        String expected = str(message);
        d.waitFor(() -> expected.equals(alertTitle()), 3000);
        assertEquals(expected, alertTitle());
    }

    /**
     * Clicks the current dialog's confirm button, then runs 300 ms of pending work.
     */
    static void confirmAlert(AppDriver d) {
        AppDriver.dialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        d.settle(300);
    }

    @Test
    public void lessonsPlayByTypeAndSwitchingRecordsTheVideoPosition() throws Exception {
        AppDriver d = signedIn(STUDENT);
        gpsFix();
        ContentBrowserActivity a = open(d, "101", "");
        press(d, row(d, a, "mRecyclerViewVideos", 2, 0));
        VideoView video = a.findViewById(R.id.VideoPlayer);
        String url = "http://content.example/contents/poem.mp4";
        assertEquals("streamed when not on the phone", url, shadowOf(video).getVideoURIString());

        // the video player gets ready and plays for 45 s
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(180000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://content.example/contents/poem.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 1000));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(url);
        player.prepare();
        // The activity's own prepared listener must run for it to start timing playback.
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        player.start();
        assertEquals("Poem video", text(a, "PlayingVideoTitle"));
        // 45 s of playback, so switching lessons must record a browse duration of at least 45000
        // ms.
        d.passTime(45000);

        press(d, row(d, a, "mRecyclerViewVideos", 2, 1));
        MetaInfo[] seen = history(1001, d);
        assertEquals(1, seen.length);
        assertEquals("STU-0001", seen[0].getStudentId());
        assertTrue(seen[0].getBrowseDuration(), Long.parseLong(seen[0].getBrowseDuration()) >= 45000);
        assertEquals("23.81", seen[0].getLatitude());
        assertNotEquals("the stream is still being prepared", "Playing", toast());
        d.passTime(1000);
        assertEquals("the audio lesson plays next", "Playing", toast());
        // Running the 60 s audio to its end records its own history row for lesson 1002.
        d.passTime(60000);
        assertEquals("its end records the progress", 1, history(1002, d).length);
    }

    @Test
    public void aLessonAudioOnThePhoneRecordsItsPositionWhenAnotherIsOpened() throws Exception {
        AppDriver d = signedIn(STUDENT);
        gpsFix();
        String stored = "Download/EGELMS/Poem recitation";
        // The stored client path is relative; the activity joins it to getBaseDirectory. Creating
        // that file makes the lesson count as being on the phone.
        new Repository<>(AppDriver.app(), new ContentInfo()).executeSql("Update ContentInfo set ContentClientPath = '" + stored + "' where ContentId = 1002");
        ContentBrowserActivity a = open(d, "101", "");
        File file = new File(a.getBaseDirectory() + stored);
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        press(d, row(d, a, "mRecyclerViewVideos", 2, 1));
        VideoView video = a.findViewById(R.id.VideoPlayer);
        d.waitFor(() -> shadowOf(video).getVideoURIString() != null, 3000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(file.getPath());
        player.prepare();
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        player.start();
        // 30 s of local playback, which must be recorded when another lesson is opened.
        d.passTime(30000);

        press(d, row(d, a, "mRecyclerViewVideos", 2, 0));
        MetaInfo[] seen = history(1002, d);
        assertEquals(1, seen.length);
        assertTrue(seen[0].getBrowseDuration(), Long.parseLong(seen[0].getBrowseDuration()) >= 30000);
    }

    @Test
    public void documentOpensInWebViewerAndLeavingRecordsTheTime() {
        AppDriver d = signedIn(STUDENT);
        gpsFix();
        ContentBrowserActivity a = open(d, "102", "");
        WebView web = a.findViewById(R.id.web_view);
        // Completes the viewer's page load before the document row is pressed.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        press(d, row(d, a, "mRecyclerViewVideos", 1, 0));
        assertEquals(View.VISIBLE, web.getVisibility());
        // A pause followed by a resume stands for a short leave, which must not close the
        // document.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        d.settle(300);
        assertFalse("a short leave keeps the document open", a.isFinishing());
        // The viewer loads the document's remote address, URI-encoded, as the url parameter of an
        // embedded viewer address.
        assertEquals("http://docs.google.com/gview?embedded=true&url=" + Uri.encode("http://content.example/contents/story.pdf"),
                shadowOf(web).getLastLoadedUrl());

        // The first back closes the document viewer and records the time spent on it; the second
        // back asks whether to exit.
        a.onBackPressed();
        assertEquals(1, history(1003, d).length);
        assertEquals(View.GONE, web.getVisibility());
        a.onBackPressed();
        assertAlert(d, R.string.register_exit_alert);
        confirmAlert(d);
        assertTrue(a.isFinishing());

        // a lesson named by Home that this unit does not hold
        ContentBrowserActivity wrong = open(d, "102", "1001");
        assertAlert(d, R.string.something_wrong);
        confirmAlert(d);
        assertTrue(wrong.isFinishing());
    }

    @Test
    public void downloadAsksStoresThePathAndThenPlaysFromThePhone() throws Exception {
        AppDriver d = signedIn(STUDENT);
        Repository<ContentInfo> contents = new Repository<>(AppDriver.app(), new ContentInfo());
        ContentBrowserActivity a = open(d, "101", "");
        press(d, row(d, a, "mRecyclerViewVideos", 2, 1).findViewById(R.id.DownloadIcon));
        assertNull("no local path: nothing to download", AppDriver.dialog());
        // the server's lesson 1005 has a client path and a remote path relative to the content host
        a = open(d, "104", "");
        ImageView icon = row(d, a, "mRecyclerViewVideos", 1, 0).findViewById(R.id.DownloadIcon);
        // A lesson that is not yet downloaded shows the download icon resource.
        assertEquals(R.drawable.ic_action_download, shadowOf(icon.getDrawable()).getCreatedFromResId());
        press(d, row(d, a, "mRecyclerViewVideos", 1, 0).findViewById(R.id.DownloadIcon));
        Dialog ask = AppDriver.dialog();
        assertEquals("How plants grow", ((TextView) ask.findViewById(R.id.ContentTitle)).getText().toString());
        press(d, ask.findViewById(R.id.btnDownload));

        String stored = "Download/EGELMS/How plants grow";
        DownloadManager dm = (DownloadManager) AppDriver.app().getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request is queued. Its URI is the remote path joined to the content host,
        // and its destination is the base directory plus the stored client path.
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(Uri.parse("http://lms-content.example/contents/plants.mp4"), shadowOf(shadowOf(dm).getRequest(0)).getUri());
        assertEquals(Uri.parse("file://" + a.getBaseDirectory() + stored), shadowOf(shadowOf(dm).getRequest(0)).getDestination());
        // The lesson id saved in the preferences marks a download in progress, so a second press
        // is refused with a toast.
        assertEquals("1005", AppDriver.dt().pref.getString("downloadingContentId"));
        press(d, row(d, a, "mRecyclerViewVideos", 1, 0).findViewById(R.id.DownloadIcon));
        assertEquals(str(R.string.another_download_inprogress), toast());

        // the download manager has written the file and reports it done
        File file = new File(a.getBaseDirectory() + stored);
        assertTrue(file.getParentFile().isDirectory());
        assertTrue(file.createNewFile());
        // Announces completion of download id 0, as the download manager would.
        AppDriver.app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        d.settle(500);
        assertEquals(str(R.string.download_success), toast());
        // The completion stores the relative client path on the lesson and resets the pending id
        // to "0".
        assertEquals(stored, contents.get("ContentId = 1005", "", ContentInfo[].class)[0].getContentClientPath());
        assertEquals("0", AppDriver.dt().pref.getString("downloadingContentId"));

        VideoView video = a.findViewById(R.id.VideoPlayer);
        press(d, row(d, a, "mRecyclerViewVideos", 1, 0));
        assertNull("no GPS fix: nothing opens", shadowOf(video).getVideoURIString());
        gpsFix();
        press(d, row(d, a, "mRecyclerViewVideos", 1, 0));
        d.waitFor(() -> shadowOf(video).getVideoURIString() != null, 3000);
        // With a GPS fix, the lesson plays from the file on the phone rather than from its URL.
        assertEquals(a.getBaseDirectory() + stored, shadowOf(video).getVideoURIString());
        press(d, row(d, a, "mRecyclerViewVideos", 1, 0).findViewById(R.id.DownloadIcon));
        assertEquals(str(R.string.content_already_exist), toast());

        // A null active network makes the device offline, so pressing download shows the
        // no-internet alert.
        shadowOf((ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        press(d, row(d, a, "mRecyclerViewVideos", 1, 0).findViewById(R.id.DownloadIcon));
        assertAlert(d, R.string.no_internet_message);
        confirmAlert(d);
        a = open(d, "101", "");
        press(d, row(d, a, "mRecyclerViewVideos", 2, 1));
        assertAlert(d, R.string.no_internet_message); // streaming needs the connection too
        confirmAlert(d);
        assertFalse(a.isFinishing());
    }
}
