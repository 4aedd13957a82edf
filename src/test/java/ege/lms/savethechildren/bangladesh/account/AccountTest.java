/*
 * Drives the account screens end to end through AppDriver against the replacement server. It
 * covers login in each mode, My Account, password change, group members, internet usage, FAQ video
 * rows, downloads from Settings, the notice board and the dashboard. Most tests first log in or
 * write rows straight into the local tables, then start a screen and read its views by resource id
 * name. The row helper measures and lays out a RecyclerView by hand, so rows get bound without a
 * real frame. The server is shared by every test in the JVM, so a test that changes server state
 * puts it back.
 */
package ege.lms.savethechildren.bangladesh.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.api.ApiClient;
import base.library.droidTool.api.ApiInterface;
import base.library.droidTool.database.Repository;

import cn.pedant.SweetAlert.SweetAlertDialog;

import ege.lms.savethechildren.bangladesh.AppDriver;
import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.activities.faq.FAQActivity;
import ege.lms.savethechildren.bangladesh.activities.group.GroupMemberInfoActivity;
import ege.lms.savethechildren.bangladesh.activities.notice.NoticeBoardActivity;
import ege.lms.savethechildren.bangladesh.activities.onboarding.DashBoardActivity;
import ege.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;
import ege.lms.savethechildren.bangladesh.activities.onboarding.LoginActivity;
import ege.lms.savethechildren.bangladesh.activities.settings.ChangePasswordActivity;
import ege.lms.savethechildren.bangladesh.activities.settings.InternetUsagesActivity;
import ege.lms.savethechildren.bangladesh.activities.settings.MyAccountActivity;
import ege.lms.savethechildren.bangladesh.activities.settings.SettingsActivity;
import ege.lms.savethechildren.bangladesh.models.lms.content.MetaInfo;
import ege.lms.savethechildren.bangladesh.models.push.Notice;
import ege.lms.savethechildren.bangladesh.models.registration.Student;

import base.library.droidTool.model.InternetDataUsages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * JUnit builds a new test instance for each method, so each test gets its own driver and
     * current screen.
     */
    private final AppDriver d = new AppDriver();

    /** Logs in on the login screen and waits for the server's answer only (not the welcome download). */
    private void logIn(String user, String password) {
        AppDriver.server();
        // The flag is cleared first, so the wait below sees the value set by this login and not
        // one left by an earlier login.
        AppDriver.dt().pref.set("Login", false);
        d.start(LoginActivity.class, null);
        d.type("Username", user);
        d.type("Password", password);
        d.click("mLoginBtn");
        // The username is the assertion message, so a timeout names the account that failed to log
        // in.
        assertTrue(user, d.waitFor(() -> AppDriver.dt().pref.getBoolean("Login"), 15000));
    }

    private static String text(View root, String idName) {
        // The id is looked up by name; a misspelt name finds no view, and reading its text then
        // throws a NullPointerException.
        View v = root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
        return ((TextView) v).getText().toString();
    }

    private String text(String idName) {
        return text(d.current.getWindow().getDecorView(), idName);
    }

    private static String str(int id) {
        return AppDriver.app().getString(id);
    }

    /** Lays the list out as the next frame would and returns its row at the position. */
    private View row(String listId, int position) {
        // Measuring at exactly 480 by 3000 pixels and laying out binds the rows that fit; a
        // position beyond that height has no holder and gives null.
        RecyclerView rv = (RecyclerView) d.view(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 3000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    private <T> T[] rows(T model, Class<T[]> type) {
        // Reads every row of the model's table into an array of the given type.
        return new Repository<>(AppDriver.app(), model).getAll("", type);
    }

    @Test
    public void myAccountShowsTheDetailsOfEachLoginMode() {
        // Three logins in a row; My Account is started anew after each one and shows the latest
        // account.
        logIn("01700000001", "1234");
        d.start(MyAccountActivity.class, null);
        assertEquals("01700000001", text("UserName"));
        assertEquals("STU-0001", text("StudentId"));
        assertEquals("Rahim Uddin", text("FullName"));
        assertEquals("Class 5", text("GradeText"));
        assertEquals(str(R.string.logged_in_as_learner), text("LoginMode"));

        logIn("01700000002", "1234");
        d.start(MyAccountActivity.class, null);
        assertEquals("01700000002", text("UserName"));
        assertEquals("STU-0002", text("StudentId"));
        assertEquals("Karima Begum", text("FullName"));
        assertEquals("Class 4", text("GradeText"));
        assertEquals("Chattogram Govt Primary School", text("SchoolName"));
        assertEquals(str(R.string.logged_in_as_learner), text("LoginMode"));

        logIn("admin", "1234");
        d.start(MyAccountActivity.class, null);
        assertEquals("admin", text("UserName"));
        assertEquals("Field Admin", text("FullName"));
        assertEquals(str(R.string.logged_in_as_ef), text("LoginMode"));
        // The User login also shows the user id layout.
        assertEquals(View.VISIBLE, d.view("userIdLayout").getVisibility());
    }

    @Test
    public void changedPasswordIsKeptAndLogsInNextTime() throws Exception {
        AppDriver.server();
        // Gives 019 plus the last eight digits of nanoTime, zero-padded: nanoTime 123456789012
        // gives 01956789012, and 42 gives 01900000042. The result is a fresh mobile for each run
        // against the shared server.
        String mobile = String.format("019%08d", System.nanoTime() % 100000000L);
        Student s = new Student();
        s.Mobile = mobile;
        s.Password = "1234";
        s.StudentName = "Nadia Akter";
        s.Grade = "5";
        s.SchoolId = 101;
        // Registration uses a synchronous call rather than the app's screen, so the account exists
        // before logIn.
        assertTrue(ApiClient.getClient(AppDriver.app()).create(ApiInterface.class).registration(s).execute().body().isSuccess());

        // The freshly registered account logs in as Student and the seeded 01700000003 logs in as
        // Group, so both modes go through the change and the second login.
        changePasswordThenSeeMyAccount(mobile, "Nadia Akter", "Student");
        changePasswordThenSeeMyAccount("01700000003", "Jamal Hossain", "Group");
        changePassword("5678", "1234"); // the seeded member's password back, for the other tests
    }

    private void changePassword(String old, String changed) {
        d.start(ChangePasswordActivity.class, null);
        d.type("OldPassword", old);
        d.type("NewPassword", changed);
        d.type("ConfirmNewPassword", changed);
        d.click("ChangePassword");
        // Passes once the new password is in the Password pref; only then is the toast checked.
        assertTrue(d.waitFor(() -> changed.equals(AppDriver.dt().pref.getString("Password")), 10000));
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
    }

    /** Changes 1234 to 5678; My Account shows the details then and after signing in again with the new one. */
    private void changePasswordThenSeeMyAccount(String user, String name, String mode) {
        logIn(user, "1234");
        changePassword("1234", "5678");
        d.start(MyAccountActivity.class, null);
        assertEquals(name, text("FullName"));

        // Signing in again with 5678 shows the server kept the change, and LoginMode shows which
        // mode its reply chose.
        logIn(user, "5678");
        assertEquals(mode, AppDriver.dt().pref.getString("LoginMode"));
        d.start(MyAccountActivity.class, null);
        assertEquals(name, text("FullName"));
    }

    @Test
    public void changePasswordRefusesBadInputAndServerRefusal() {
        AppDriver.server();
        // No login happens here; the screen reads the user and the stored password from these
        // prefs.
        AppDriver.dt().pref.set("userName", "01799999999");
        AppDriver.dt().pref.set("Password", "1234");
        d.start(ChangePasswordActivity.class, null);

        // With every field empty, the old-password and confirm fields get errors and no toast
        // appears.
        d.click("ChangePassword");
        assertEquals(str(R.string.hint_old_password), ((EditText) d.view("OldPassword")).getError().toString());
        assertEquals(str(R.string.hint_confirm_password), ((EditText) d.view("ConfirmNewPassword")).getError().toString());
        assertEquals(null, ShadowToast.getLatestToast());

        // Each step below fixes one input so the next check is reached: wrong old password, then a
        // confirm that does not match, then no network, then the server.
        d.type("OldPassword", "4321");
        d.type("NewPassword", "5678");
        d.type("ConfirmNewPassword", "5678");
        d.click("ChangePassword");
        assertEquals(str(R.string.wrong_old_password), ShadowToast.getTextOfLatestToast());

        d.type("OldPassword", "1234");
        d.type("ConfirmNewPassword", "5679");
        d.click("ChangePassword");
        assertEquals(str(R.string.confirm_password_not_matching_with_new_password), ShadowToast.getTextOfLatestToast());

        d.type("ConfirmNewPassword", "5678");
        // The active network is kept so it can be restored after the offline click.
        ConnectivityManager cm = (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        d.click("ChangePassword");
        assertEquals(str(R.string.no_internet_message), ShadowToast.getTextOfLatestToast());

        // the server knows no such user: it refuses, and the stored password stays
        shadowOf(cm).setActiveNetworkInfo(online);
        d.click("ChangePassword");
        assertTrue(d.waitFor(() -> str(R.string.password_not_changed).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("1234", AppDriver.dt().pref.getString("Password"));

        // no server answers at all: the request fails, and its progress goes away as well
        ShadowToast.reset();
        // Port 1 on the loopback refuses connections, so the request fails. The property is
        // restored right after the click, so later tests reach the server again.
        System.setProperty("lms.api.url", "http://127.0.0.1:1/api/");
        d.click("ChangePassword");
        AppDriver.server();
        assertTrue(d.waitFor(() -> str(R.string.password_not_changed).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A null dialog means the progress dialog was dismissed on the failure path too.
        assertEquals(null, AppDriver.dialog());
    }

    @Test
    public void groupMemberSeesGroupAndMembers() {
        logIn("01700000003", "1234");
        d.start(GroupMemberInfoActivity.class, null);
        // Settling lets the screen's data load finish before its rows are laid out.
        d.settle(300);
        assertEquals("Group Shapla", text("GroupName"));
        assertEquals("GRP-0001", text("GroupId"));
        assertEquals("Karima Begum", text(row("mRecyclerView", 0), "StudentName"));
        assertEquals("Jamal Hossain", text(row("mRecyclerView", 1), "StudentName"));
    }

    @Test
    public void internetUsageSeedsTodayAndShowsMonthTotal() throws Exception {
        d.start(InternetUsagesActivity.class, null);
        // Opening the screen inserts one row dated today; waiting on the row count avoids reading
        // the table before that insert.
        assertTrue(d.waitFor(() -> rows(new InternetDataUsages(), InternetDataUsages[].class).length == 1, 5000));
        String today = AppDriver.dt().dateTime.getSqlCurrentDate();
        assertEquals(today, rows(new InternetDataUsages(), InternetDataUsages[].class)[0].getDataCollectionDate());
        d.settle(300);
        assertEquals(today, text(row("mRecylerView", 0), "DataCollectionDate"));

        // Changes every row in place, with the values passed as strings; the screen is then
        // started again so it shows them.
        new Repository<>(AppDriver.app(), new InternetDataUsages())
                .executeSql("UPDATE InternetDataUsages SET TotalAppDataUsages = ?, TodayAppDataUsages = ?", "250.5", "12.5");
        d.start(InternetUsagesActivity.class, null);
        d.settle(300);
        assertEquals("250.5", text(row("mRecylerView", 0), "TotalAppDataUsages"));
        assertEquals("12.5 MB", text("todayUsage"));
        // The gauge's private currentProgress is read by reflection; it holds the total 250.5,
        // while the todayUsage text shows 12.5 MB.
        java.lang.reflect.Field f = d.view("today_data").getClass().getDeclaredField("currentProgress");
        f.setAccessible(true);
        assertEquals(250.5, f.getDouble(d.view("today_data")), 0.001);
    }

    @Test
    public void faqFromLoginListsRowsAndPlaysVideo() throws Exception {
        AppDriver.server();
        d.start(LoginActivity.class, null);
        // The FAQ link on the login screen starts FAQActivity, and follow creates it as the system
        // would.
        d.click("FaqClick");
        d.follow();
        assertTrue(d.current instanceof FAQActivity);
        d.settle(500);
        assertEquals("What is LMS?", text(row("mRecyclerView", 0), "Question"));
        View video = row("mRecyclerView", 1);
        assertEquals("LMS Video", text(video, "Question"));
        // Tapping the thumbnail swaps it for the player and gives the VideoView a media
        // controller, read from its private mMediaController field.
        video.findViewById(R.id.videoBg).performClick();
        assertEquals(View.VISIBLE, video.findViewById(R.id.Player).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.videoBg).getVisibility());
        java.lang.reflect.Field controls = VideoView.class.getDeclaredField("mMediaController");
        controls.setAccessible(true);
        assertNotNull(controls.get(video.findViewById(R.id.Player)));
        // the recycled row is bound again: thumbnail back, nothing left to start the player
        ((RecyclerView) d.view("mRecyclerView")).getAdapter().notifyDataSetChanged();
        video = row("mRecyclerView", 1);
        assertEquals(View.VISIBLE, video.findViewById(R.id.videoBg).getVisibility());
        assertNull(shadowOf((VideoView) video.findViewById(R.id.Player)).getOnPreparedListener());
    }

    @Test
    public void settingsDownloadsQuestionsThenContents() {
        AppDriver.server();
        d.start(SettingsActivity.class, null);
        d.click("DownloadQuestion");
        // The AllQuestion pref marks the download as finished, and only then are the table counts
        // stable.
        assertTrue(d.waitFor(() -> AppDriver.dt().pref.getBoolean("AllQuestion"), 20000));
        assertEquals(4, count("QuestionSet"));
        assertEquals(5, count("Question"));
        assertEquals(10, count("Options"));
        assertEquals(str(R.string.fetch_sucess_text), ((SweetAlertDialog) AppDriver.dialog()).getContentText());
        // Dismissed so that the dialog checked after the content download is the new one.
        AppDriver.dialog().dismiss();

        d.click("DownloadContent");
        assertTrue(d.waitFor(() -> AppDriver.dt().pref.getBoolean("AllContent"), 20000));
        assertEquals(3, count("GradeInfo"));
        assertEquals(3, count("CourseTypeInfo"));
        assertEquals(7, count("CourseInfo"));
        assertEquals(7, count("CourseDistribution"));
        assertEquals(7, count("UnitInfo"));
        assertEquals(6, count("ContentInfo"));
        assertEquals(str(R.string.fetch_sucess_text), ((SweetAlertDialog) AppDriver.dialog()).getContentText());
    }

    private static int count(String table) {
        // Counts rows with raw SQL; the table name goes straight into the query, so it must name
        // an existing table.
        return Integer.parseInt(new Repository<>(AppDriver.app(), new Object()).getFiledValue("n", "integer", "SELECT COUNT(*) AS n FROM " + table));
    }

    private static void addNotice(String title) {
        Notice n = new Notice();
        n.setTitle(title);
        n.setMessage("School opens at 9");
        // Written straight into the local table; the seen status is not set here.
        new Repository<>(AppDriver.app(), new Notice()).add(n);
    }

    @Test
    public void noticeBoardListsUnseenNoticeAndHomeBadgeDrops() {
        addNotice("Holiday");
        d.start(HomeActivity.class, null);
        TextView badge = ((com.nex3z.notificationbadge.NotificationBadge) d.view("badge")).getTextView();
        // One unseen notice gives a badge of 1.
        assertEquals("1", badge.getText().toString());

        d.click("icon");
        d.follow();
        assertTrue(d.current instanceof NoticeBoardActivity);
        assertEquals("Holiday", text(row("mRecylerView", 0), "Title"));
        // Opening the board marks the notice as seen, with status 1.
        assertEquals(1, rows(new Notice(), Notice[].class)[0].getSeenStatus());

        d.current.onBackPressed();
        d.follow();
        assertTrue(d.current instanceof HomeActivity);
        badge = ((com.nex3z.notificationbadge.NotificationBadge) d.view("badge")).getTextView();
        // Back on Home, the badge text is empty because no notice is unseen.
        assertEquals("", badge.getText().toString());
    }

    @Test
    public void dashboardCountsLocalRecordsAndTileOpensScreen() {
        addNotice("Holiday");
        addNotice("Exam");
        MetaInfo m = new MetaInfo();
        m.MetaId = "M-1";
        // One MetaInfo row, which the dashboard's first tile counts.
        new Repository<>(AppDriver.app(), new MetaInfo()).add(m);
        d.start(DashBoardActivity.class, null);
        assertEquals(str(R.string.metadata), text(row("mRecylerView", 0), "ItemTitle"));
        assertEquals("1", text(row("mRecylerView", 0), "ItemDataCount"));
        // The second tile counts 0 because nothing was stored for it.
        assertEquals("0", text(row("mRecylerView", 1), "ItemDataCount"));
        // The fifth row is the notice board tile; it counts both notices added above, and clicking
        // it opens NoticeBoardActivity.
        View notices = row("mRecylerView", 4);
        assertEquals(str(R.string.notice_board), text(notices, "ItemTitle"));
        assertEquals("2", text(notices, "ItemDataCount"));
        notices.performClick();
        d.follow();
        assertTrue(d.current instanceof NoticeBoardActivity);
    }
}
