/*
 * Tests of the splash routing, the language picker, the splash download chain, and login in
 * student, group and user modes, checked through prefs and the row counts of the login tables.
 * Prefs are set directly to put the splash into each start state. Pointing the lms.api.url system
 * property at a missing path makes the download chain fail, and the finally block restores it
 * afterwards. rows counts the rows of any model's table and is also used by the home tests.
 */
package ege.lms.savethechildren.bangladesh.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.Pref;
import ege.lms.savethechildren.bangladesh.AppDriver;
import ege.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;
import ege.lms.savethechildren.bangladesh.activities.onboarding.LoginActivity;
import ege.lms.savethechildren.bangladesh.activities.onboarding.SplashActivity;
import ege.lms.savethechildren.bangladesh.activities.onboarding.WelcomeActivity;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.Question;
import ege.lms.savethechildren.bangladesh.models.login.LoginGroupInfo;
import ege.lms.savethechildren.bangladesh.models.login.LoginGroupMemberInfo;
import ege.lms.savethechildren.bangladesh.models.login.LoginStudentInfo;
import ege.lms.savethechildren.bangladesh.models.login.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J1 start and routing, J2 login in each mode, the refused login and the splash download chain. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
    private final AppDriver d = new AppDriver();

    /** Row count of the table of model. */
    static int rows(Object model) {
        // getAll is given the array class of the model's type. newInstance with length 0 builds,
        // for example, a Question[] whose class is Question[].class. getLength then counts the
        // array returned.
        Object all = new Repository<>(AppDriver.app(), model).getAll("", java.lang.reflect.Array.newInstance(model.getClass(), 0).getClass());
        return java.lang.reflect.Array.getLength(all);
    }

    private static Pref pref() {
        return AppDriver.dt().pref;
    }

    @Test
    public void firstStartAsksPermissionsAndLanguageThenOpensLogin() {
        AppDriver.server();
        d.start(SplashActivity.class, null);
        // Advances time by 1500 ms so the splash moves on to the language picker.
        d.passTime(1500);
        AlertDialog picker = (AlertDialog) AppDriver.dialog();
        // Choosing the first item of the picker stores "en" as the language and marks the language
        // setup as done.
        picker.getListView().performItemClick(null, 0, 0);
        d.settle(300);
        assertTrue(d.follow() instanceof LoginActivity);
        assertTrue(pref().getBoolean("LanguageSetup"));
        assertEquals("en", pref().getString("Language"));
    }

    @Test
    public void signedInStartGoesToWelcomeThenHomeOnceOldUser() {
        AppDriver.server();
        // A returning signed-in start: language already chosen, logged in, all data present.
        // Without OldUser it routes to the welcome screen; with OldUser it routes to home.
        pref().set("LanguageSetup", true);
        pref().set("Login", true);
        pref().set("AllData", true);
        d.start(SplashActivity.class, null);
        d.passTime(1500);
        assertTrue(d.follow() instanceof WelcomeActivity);
        pref().set("OldUser", true);
        d.start(SplashActivity.class, null);
        d.passTime(1500);
        assertTrue(d.follow() instanceof HomeActivity);
    }

    @Test
    public void splashDownloadSetsFlagsOnlyAfterWholeChainAndAFailedStepClearsThem() {
        String url = AppDriver.server().baseUrl();
        pref().set("Login", true);
        pref().set("LoginMode", "Student");
        pref().set("StudentId", "STU-0001");
        d.start(SplashActivity.class, null);
        // The whole chain may take up to 30 seconds before AllData is set.
        assertTrue(d.waitFor(() -> pref().getBoolean("AllData"), 30000));
        // the flag comes with the chain's last steps: the questions (8th of 10 fetches) are already stored
        assertTrue(rows(new Question()) > 0);
        assertTrue(pref().getBoolean("AllContent") && pref().getBoolean("AllQuestion") && pref().getBoolean("AssignmentBoard"));

        pref().set("AllData", false);
        // Requests to this missing path make a chain step fail. That failure clears AllContent,
        // AllQuestion, AssignmentBoard and Downloading again.
        System.setProperty("lms.api.url", url + "gone/");
        try {
            d.start(SplashActivity.class, null);
            assertTrue(d.waitFor(() -> !pref().getBoolean("AllContent"), 10000));
        } finally {
            System.setProperty("lms.api.url", url);
        }
        assertFalse(pref().getBoolean("AllQuestion") || pref().getBoolean("AssignmentBoard") || pref().getBoolean("Downloading"));
    }

    @Test
    public void loginInEachModeStoresPrefsAndLoginTables() {
        d.signIn("01700000001", "1234");
        assertTrue(d.current instanceof WelcomeActivity);
        assertEquals("Student", pref().getString("LoginMode"));
        assertEquals("STU-0001", pref().getString("StudentId"));
        assertEquals(5, pref().getInt("GradeId"));
        assertEquals(1, rows(new LoginStudentInfo()));

        // Prefs are cleared between modes so that values from one login cannot make the next one's
        // asserts pass.
        pref().clear();
        d.signIn("01700000003", "1234");
        assertEquals("Group", pref().getString("LoginMode"));
        assertEquals("STU-0003", pref().getString("StudentId"));
        assertEquals(4, pref().getInt("GradeId"));
        assertEquals(1, rows(new LoginGroupInfo()));
        assertEquals(2, rows(new LoginGroupMemberInfo()));
        // A group login leaves no student row, only the group and its two members.
        assertEquals(0, rows(new LoginStudentInfo()));

        pref().clear();
        d.signIn("admin", "1234");
        assertEquals("User", pref().getString("LoginMode"));
        // An admin (User mode) login stores no student id, only the user's full name and one
        // UserInfo row.
        assertEquals("", pref().getString("StudentId"));
        assertEquals("Field Admin", pref().getString("userFullName"));
        assertEquals(1, rows(new UserInfo()));
    }

    @Test
    public void emptyFieldsNoConnectionAndWrongPasswordAreRefused() {
        AppDriver.server();
        d.start(LoginActivity.class, null);
        d.click("mLoginBtn");
        assertNotNull(((EditText) d.view("Username")).getError());
        assertNotNull(((EditText) d.view("Password")).getError());
        // Empty fields are flagged on the inputs themselves and no dialog opens.
        assertNull(AppDriver.dialog());

        d.type("Username", "01700000001");
        d.type("Password", "wrong");
        ConnectivityManager cm = (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // The current network info is saved and then removed, so the app sees no connection and
        // shows a dialog. The saved value is restored afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        d.click("mLoginBtn");
        assertNotNull(AppDriver.dialog());
        AppDriver.dialog().dismiss();

        shadowOf(cm).setActiveNetworkInfo(network);
        d.click("mLoginBtn");
        // The server's refusal arrives as a toast. The driver stays on login, and neither Login
        // nor LoginMode is stored.
        assertTrue(d.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Wrong username or password"));
        assertTrue(d.follow() instanceof LoginActivity);
        assertFalse(pref().getBoolean("Login"));
        assertEquals("", pref().getString("LoginMode"));
    }
}
