/*
 * Robolectric tests of what a signed-in user sees after login: the welcome slides that follow the
 * first download, the home screen, the drawer, logout and resuming the last lesson. Tests write
 * Answer, MetaInfo and Notice rows through Repository before starting HomeActivity, then read
 * counts, the mark, the badge, scheduled jobs and prefs back from views and the driver. drawer and
 * confirm are shared helpers. One presses a side-menu entry chosen by its title. The other presses
 * the confirm button of the showing SweetAlert dialog. Logout is checked in three rounds, each
 * clearing one kind of unsynced row, until it finally empties the tables and prefs.
 */
package ege.lms.savethechildren.bangladesh.onboarding;

import static ege.lms.savethechildren.bangladesh.onboarding.StartAndLoginTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.database.Repository;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.nex3z.notificationbadge.NotificationBadge;
import ege.lms.savethechildren.bangladesh.AppDriver;
import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.activities.content.ContentBrowserActivity;
import ege.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;
import ege.lms.savethechildren.bangladesh.activities.onboarding.SplashActivity;
import ege.lms.savethechildren.bangladesh.activities.onboarding.WelcomeActivity;
import ege.lms.savethechildren.bangladesh.activities.settings.ChangePasswordActivity;
import ege.lms.savethechildren.bangladesh.activities.settings.MyAccountActivity;
import ege.lms.savethechildren.bangladesh.models.lms.content.ContentInfo;
import ege.lms.savethechildren.bangladesh.models.lms.content.MetaInfo;
import ege.lms.savethechildren.bangladesh.models.lms.course.CourseInfo;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.Answer;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.Question;
import ege.lms.savethechildren.bangladesh.models.login.LoginStudentInfo;
import ege.lms.savethechildren.bangladesh.models.push.Notice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J4 welcome slides, J5 home, J6 drawer, J7 logout, J11 resume the last lesson; signed in as the seeded student. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * JUnit creates a new test-class instance for each test method, so each test gets its own
     * driver.
     */
    private final AppDriver d = new AppDriver();

    /**
     * QuestionId comes from the answer id's hashCode, which differs for the ids used here. Every
     * answer belongs to course 12 and the seeded student. The tests use Status 1 for synced rows
     * and 0 for unsynced ones.
     */
    private static Answer answer(String id, long setId, int correct, int status) {
        Answer a = new Answer();
        a.AnswerId = id;
        a.QuestionSetId = setId;
        a.QuestionId = id.hashCode();
        a.CourseId = 12;
        a.IsCorrect = correct;
        a.StudentId = "STU-0001";
        a.AnswerDate = "2024-05-01";
        a.Status = status;
        return a;
    }

    /**
     * Only SeenStatus varies. The home test adds two unseen notices and one seen one, and expects
     * a badge of 2.
     */
    private static Notice notice(long id, int seen) {
        Notice n = new Notice();
        n.RecordId = id;
        n.Title = "Notice " + id;
        n.SeenStatus = seen;
        return n;
    }

    /** Opens the drawer with the menu button and presses the entry titled by string res; false if it is not listed. */
    public static boolean drawer(AppDriver d, Activity home, int res) {
        home.findViewById(R.id.DrwarButton).performClick();
        d.settle(200);
        RecyclerView list = home.findViewById(R.id.list);
        assertTrue(list.isShown());
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each entry is scrolled to and given 50 ms before its view holder is read. Without
            // that, findViewHolderForAdapterPosition could return null for rows off screen.
            list.scrollToPosition(i);
            d.settle(50);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Titles are compared against the string resource in the activity's current language.
            // The first match is pressed and followed. If no row matches, nothing is pressed and
            // false is returned.
            if (((TextView) row.findViewById(R.id.Title)).getText().toString().equals(home.getString(res))) {
                row.performClick();
                d.settle(300);
                d.follow();
                return true;
            }
        }
        return false;
    }

    public static void confirm() {
        // Requires a dialog to be showing that has a SweetAlert confirm button; otherwise the
        // lookup throws.
        AppDriver.dialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    @Test
    public void firstDownloadFillsTablesAndSlidesEndOnHome() {
        d.signIn("01700000001", "1234");
        assertTrue(d.current instanceof WelcomeActivity);
        // The first download sets both flags before the welcome screen shows, and the course,
        // content and question tables are already filled.
        assertTrue(AppDriver.dt().pref.getBoolean("AllContent") && AppDriver.dt().pref.getBoolean("AllQuestion"));
        assertEquals(7, rows(new CourseInfo()));
        assertEquals(6, rows(new ContentInfo()));
        assertTrue(rows(new Question()) > 0);
        // Seven presses of next reach the slide whose button reads GOT IT, and the screen is still
        // the welcome screen. Only the eighth press leaves for home and sets OldUser.
        for (int i = 0; i < 7; i++) d.click("btn_next");
        assertEquals("GOT IT", ((TextView) d.view("btn_next")).getText().toString());
        assertTrue(d.current instanceof WelcomeActivity);
        d.click("btn_next");
        assertTrue(d.follow() instanceof HomeActivity);
        assertTrue(AppDriver.dt().pref.getBoolean("OldUser"));
    }

    @Test
    public void homeBindsCardsMarkBadgeJobsAndResumesLastLesson() {
        d.signIn("01700000001", "1234");
        // Two correct answers in question set 203 and one wrong answer in set 201. The home screen
        // shows 20 as the assessment mark after these rows are added.
        new Repository<>(AppDriver.app(), new Answer()).add(java.util.Arrays.asList(
                answer("A1", 203, 1, 1), answer("A2", 203, 1, 1), answer("A9", 201, 0, 1)));
        Repository<MetaInfo> meta = new Repository<>(AppDriver.app(), new MetaInfo());
        // Two progress rows for contents 1001 and 1003. The resume button later opens 1001, which
        // is M1, the row with the later time.
        meta.add(new MetaInfo("M1", "STU-0001", 1001, "60", "2024-05-01", "11:00", "2024-05-01 11:00:00", "", "", 1));
        meta.add(new MetaInfo("M2", "STU-0001", 1003, "60", "2024-05-01", "10:00", "2024-05-01 10:00:00", "", "", 1));
        new Repository<>(AppDriver.app(), new Notice()).add(java.util.Arrays.asList(notice(1, 0), notice(2, 0), notice(3, 1)));

        Activity home = d.start(HomeActivity.class, null);
        d.settle(500);
        // grade 5 student: regular courses 11 (grade 4), 12, 13; special courses 1 and 2 (grade 4; 19 and 21 are grade 3)
        assertEquals(3, ((RecyclerView) d.view("mRecyclerViewTopCourse")).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) d.view("mRecyclerViewSpecialCourse")).getAdapter().getItemCount());
        assertEquals("20", ((TextView) d.view("AssessmentMark")).getText().toString());
        assertEquals("2", ((NotificationBadge) d.view("badge")).getTextView().getText().toString());
        // Opening home schedules both background jobs under these names.
        assertTrue(AppDriver.dt().scheduler.isWorkScheduled("Internet"));
        assertTrue(AppDriver.dt().scheduler.isWorkScheduled("BackgroundSyncData"));

        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.8);
        fix.setLongitude(90.4);
        // Both the location permission and a last known GPS fix are set before the resume button
        // is pressed, so it opens content 101/1001.
        shadowOf(AppDriver.app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) AppDriver.app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        home.findViewById(R.id.goContent).performClick();
        d.settle(300);
        assertTrue(d.follow() instanceof ContentBrowserActivity);
        assertEquals("101", d.current.getIntent().getExtras().get("unitId").toString());
        assertEquals("1001", d.current.getIntent().getExtras().get("contentId").toString());
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndGroupEntryOnlyForGroups() {
        d.signIn("01700000001", "1234");
        Activity home = d.start(HomeActivity.class, null);
        assertTrue(drawer(d, home, R.string.my_account));
        assertTrue(d.current instanceof MyAccountActivity);
        assertTrue(drawer(d, home, R.string.change_password));
        assertTrue(d.current instanceof ChangePasswordActivity);
        // A student account has no group entry, so drawer returns false. Once LoginMode is Group,
        // a newly started home lists it.
        assertFalse(drawer(d, home, R.string.group));

        AppDriver.dt().pref.set("LoginMode", "Group");
        assertTrue(drawer(d, d.start(HomeActivity.class, null), R.string.group));
    }

    @Test
    public void logoutIsRefusedWithUnsyncedDataElseEmptiesTablesAndPrefs() {
        d.signIn("01700000001", "1234");
        Repository<Answer> answers = new Repository<>(AppDriver.app(), new Answer());
        answers.add(answer("A1", 201, 1, 0));
        // jobs marked as scheduled: the background upload would otherwise sync the rows before the logout
        AppDriver.dt().pref.set("BackgroundSyncData", true);
        Activity home = d.start(HomeActivity.class, null);
        assertTrue(drawer(d, home, R.string.logout));
        confirm();
        d.settle(200);
        // An unsynced answer makes logout show the sync-data dialog instead. The row and the Login
        // flag both stay.
        assertEquals(home.getString(R.string.sync_data), ((SweetAlertDialog) AppDriver.dialog()).getTitleText());
        assertEquals(1, rows(new Answer()));
        assertTrue(AppDriver.dt().pref.getBoolean("Login"));

        // All answers are marked synced, but an unsynced MetaInfo row (status 0) still refuses
        // logout.
        answers.executeSql("UPDATE Answer SET Status = 1");
        Repository<MetaInfo> meta = new Repository<>(AppDriver.app(), new MetaInfo());
        meta.add(new MetaInfo("M1", "STU-0001", 1001, "60", "2024-05-01", "10:00", "2024-05-01 10:00:00", "", "", 0));
        drawer(d, home, R.string.logout);
        confirm();
        d.settle(200);
        assertEquals(home.getString(R.string.sync_data), ((SweetAlertDialog) AppDriver.dialog()).getTitleText());
        assertEquals(1, rows(new MetaInfo()));

        // With every row synced, logout goes to the splash screen, empties the answer, meta,
        // course and student tables, clears Login and leaves StudentId empty.
        meta.executeSql("UPDATE MetaInfo SET Status = 1");
        drawer(d, home, R.string.logout);
        confirm();
        d.settle(300);
        assertTrue(d.follow() instanceof SplashActivity);
        assertEquals(0, rows(new Answer()) + rows(new MetaInfo()) + rows(new CourseInfo()) + rows(new LoginStudentInfo()));
        assertFalse(AppDriver.dt().pref.getBoolean("Login"));
        assertEquals("", AppDriver.dt().pref.getString("StudentId"));
    }
}
