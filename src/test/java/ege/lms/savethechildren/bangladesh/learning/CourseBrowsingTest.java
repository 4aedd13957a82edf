/*
 * Robolectric tests that sign in through AppDriver, open the course, unit, special-course and
 * quiz-bank screens, and check the rows and totals those screens bind and the screen each tap
 * leads to. The helpers find views by resource-name strings. They wait for a RecyclerView adapter
 * to reach an exact row count, then force a measure and layout so that view holders exist before a
 * row is pressed. press clicks, waits, then lets the driver follow any newly started screen, so
 * d.current afterwards names the screen that was reached.
 */
package ege.lms.savethechildren.bangladesh.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.DroidTool;

import ege.lms.savethechildren.bangladesh.AppDriver;
import ege.lms.savethechildren.bangladesh.activities.content.ContentBrowserActivity;
import ege.lms.savethechildren.bangladesh.activities.course.AllCourseActivity;
import ege.lms.savethechildren.bangladesh.activities.onboarding.HomeActivity;
import ege.lms.savethechildren.bangladesh.activities.quiz.QuizActivity;
import ege.lms.savethechildren.bangladesh.activities.unit.BanglaApkActivity;
import ege.lms.savethechildren.bangladesh.activities.unit.ClassThreeBanglaApkActivity;
import ege.lms.savethechildren.bangladesh.activities.unit.ClassThreeMathApkActivity;
import ege.lms.savethechildren.bangladesh.activities.unit.PdfReadActivity;
import ege.lms.savethechildren.bangladesh.activities.unit.UnitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Courses, units, the special courses with their APK lists and the quiz bank (jobs J8, J9, J16 to J19). */
@RunWith(RobolectricTestRunner.class)
public class CourseBrowsingTest {
    /**
     * Username of the student account; signing in with it yields student id STU-0001 and grade 5,
     * as the login tests assert.
     */
    static final String STUDENT = "01700000001";

    @Before
    public void mountStorage() {
        // Runs before every test and marks external storage as mounted, so the screens that look
        // for APK and PDF files on storage see it as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Each call builds a new driver and signs in with the shared test password, so no driver state
     * carries from one test to the next.
     */
    static AppDriver signedIn(String user) {
        AppDriver d = new AppDriver();
        d.signIn(user, "1234");
        return d;
    }

    /**
     * Puts the value under DroidTool.EXTRA, the key the tests read course ids from on the unit and
     * class-three screens.
     */
    static Intent extra(String value) {
        return new Intent().putExtra(DroidTool.EXTRA, value);
    }

    /**
     * Resolves the id name in the activity's own package. An unknown name resolves to 0, so the
     * lookup returns null and the caller fails on first use.
     */
    static RecyclerView list(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    /** Waits until the list holds n rows and returns it laid out, so that its rows can be pressed. */
    static RecyclerView rows(AppDriver d, Activity a, String id, int n) {
        return rows(d, a, id, n, 0);
    }

    /**
     * The wait allows up to 15 seconds and needs an exact count, so a list with extra or missing
     * rows fails with the id in the message. first is scrolled to before layout so that this
     * position is among the bound view holders.
     */
    static RecyclerView rows(AppDriver d, Activity a, String id, int n, int first) {
        RecyclerView r = list(a, id);
        assertTrue(id + " rows", d.waitFor(() -> r.getAdapter() != null && r.getAdapter().getItemCount() == n, 15000));
        r.scrollToPosition(first);
        // Robolectric does not lay out the list by itself. An exact 8000 by 8000 pixel box gives
        // room for many rows at once, so findViewHolderForAdapterPosition can find them.
        int size = View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY);
        r.measure(size, size);
        r.layout(0, 0, 8000, 8000);
        return r;
    }

    static View row(AppDriver d, Activity a, String id, int n, int position) {
        // If the position was not laid out, findViewHolderForAdapterPosition returns null and this
        // line throws.
        return rows(d, a, id, n, position).findViewHolderForAdapterPosition(position).itemView;
    }

    static void press(AppDriver d, View v) {
        v.performClick();
        // The 300 ms wait lets posted work, dialogs and activity starts run before follow moves
        // the driver to whatever screen was started.
        d.settle(300);
        d.follow();
    }

    static String text(Activity a, String id) {
        return ((TextView) a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()))).getText().toString();
    }

    static String text(View row, String id) {
        return ((TextView) row.findViewById(row.getResources().getIdentifier(id, "id", row.getContext().getPackageName()))).getText().toString();
    }

    static String toast() {
        // If no toast has been shown, String.valueOf turns the null into the text "null", so a
        // comparison reports that text.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static String str(int res) {
        return AppDriver.app().getString(res);
    }

    static void gpsFix() {
        // The coordinates are only test values. What matters is that the location manager has a
        // last known GPS location at all.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(23.81);
        l.setLongitude(90.41);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) AppDriver.app().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** Starts a quiz from the screen's quiz dialog on course 1's only unit. */
    static void startQuizOfCourseOne(AppDriver d, Activity a) {
        press(d, a.findViewById(ege.lms.savethechildren.bangladesh.R.id.StartQuiz));
        Dialog popup = AppDriver.dialog();
        Spinner units = popup.findViewById(ege.lms.savethechildren.bangladesh.R.id.UnitName);
        // Index 0 of the unit spinner is a placeholder, so a count of 2 means exactly one unit,
        // and selecting index 1 picks it (unit 105).
        assertEquals("course 1 has one unit after the placeholder", 2, units.getCount());
        units.setSelection(1);
        press(d, popup.findViewById(ege.lms.savethechildren.bangladesh.R.id.btn_save));
        assertTrue(d.current instanceof QuizActivity);
        // The quiz receives course and unit as string extras, which is why they are compared as
        // "1" and "105".
        assertEquals("1", d.current.getIntent().getStringExtra("course"));
        assertEquals("105", d.current.getIntent().getStringExtra("unit"));
    }

    @Test
    public void allCoursesListsOwnAndLowerGradeWithTotalsAndOpensUnits() {
        AppDriver d = signedIn(STUDENT);
        Activity a = d.start(AllCourseActivity.class, null);
        View science = row(d, a, "mRecyclerViewCourse", 3, 0);
        assertEquals("Science", text(science, "CourseName"));
        // The subject total is the row count followed by the localised word for total, hence 3
        // plus the string resource.
        assertEquals("3 " + str(ege.lms.savethechildren.bangladesh.R.string.total), text(a, "totalSubject"));
        assertEquals("6", text(a, "TotalLesson"));
        assertEquals("2", text(a, "TotalQuiz"));
        // The second course row is course 12, the Bangla course of grade 5 whose unit screen the
        // next test opens directly.
        press(d, row(d, a, "mRecyclerViewCourse", 3, 1));
        assertTrue(d.current instanceof UnitActivity);
        assertEquals("12", d.current.getIntent().getStringExtra(DroidTool.EXTRA));
    }

    @Test
    public void unitsShowCountsAndOpenContentOnlyWithGpsFix() {
        AppDriver d = signedIn(STUDENT);
        Activity a = d.start(UnitActivity.class, extra("12"));
        View poems = row(d, a, "mRecyclerViewUnites", 2, 0);
        assertEquals("Poems", text(poems, "UnitName"));
        assertEquals("2 " + str(ege.lms.savethechildren.bangladesh.R.string.lesson), text(poems, "TotalLesson"));
        assertEquals("1 " + str(ege.lms.savethechildren.bangladesh.R.string.quiz), text(poems, "TotalQuiz"));
        // The second unit has no quiz. The screen totals of 3 lessons and 1 quiz below are the
        // sums over both unit rows.
        assertEquals("0 " + str(ege.lms.savethechildren.bangladesh.R.string.quiz), text(row(d, a, "mRecyclerViewUnites", 2, 1), "TotalQuiz"));
        assertEquals("Bangla", text(a, "CourseName"));
        assertEquals("Class 5", text(a, "GradeName"));
        assertEquals("3", text(a, "TotalLesson"));
        assertEquals("1", text(a, "TotalQuiz"));

        // Without a GPS fix, pressing a unit starts nothing and the unit screen stays current.
        press(d, poems);
        assertNull("no fix: nothing opens", shadowOf(AppDriver.app()).peekNextStartedActivity());
        assertTrue(d.current instanceof UnitActivity);

        gpsFix();
        // The row is fetched again after the fix because the earlier press may have rebound the
        // list.
        press(d, row(d, a, "mRecyclerViewUnites", 2, 0));
        assertTrue(d.current instanceof ContentBrowserActivity);
        assertEquals("101", d.current.getIntent().getStringExtra("unitId"));
        // Opening a unit from the list passes an empty contentId, unlike resuming from home, which
        // passes the last content id.
        assertEquals("", d.current.getIntent().getStringExtra("contentId"));
    }

    @Test
    public void specialCardsOpenTheirApkListsOrSayNotFound() {
        // Signs in as the admin user, whose home screen shows four special cards rather than the
        // two a grade 5 student sees.
        AppDriver d = signedIn("admin");
        Activity home = d.start(HomeActivity.class, null);
        // course 2: a special card whose app is not installed on the phone
        press(d, row(d, home, "mRecyclerViewSpecialCourse", 4, 1));
        // The toast text is the card's course name followed by "Not found".
        assertEquals("Special Course Class 4 - English Not found", toast());
        assertTrue(d.current instanceof HomeActivity);

        press(d, row(d, home, "mRecyclerViewSpecialCourse", 4, 0));
        assertTrue(d.current instanceof BanglaApkActivity);
        press(d, row(d, home, "mRecyclerViewSpecialCourse", 4, 2));
        assertTrue(d.current instanceof ClassThreeBanglaApkActivity);
        assertEquals("19", d.current.getIntent().getStringExtra(DroidTool.EXTRA));

        // The last card is pressed on a newly started home screen, so the check does not depend on
        // what the earlier presses left behind.
        home = d.start(HomeActivity.class, null);
        press(d, row(d, home, "mRecyclerViewSpecialCourse", 4, 3));
        assertTrue(d.current instanceof ClassThreeMathApkActivity);
        assertEquals("21", d.current.getIntent().getStringExtra(DroidTool.EXTRA));
    }

    @Test
    public void banglaApkListInstallsPresentApksAndQuizzesOnCourseOneUnits() throws Exception {
        AppDriver d = signedIn(STUDENT);
        BanglaApkActivity a = (BanglaApkActivity) d.start(BanglaApkActivity.class, null);
        View first = row(d, a, "mRecyclerViewUnites", 7, 0);
        // The number in the row name matches the "Pat 16.apk" file name looked for below.
        assertEquals("Bangla (16)", text(first, "UnitName"));
        assertEquals("1", text(a, "TotalLesson"));
        assertEquals("1", text(a, "TotalQuiz"));

        press(d, first);
        assertEquals(str(ege.lms.savethechildren.bangladesh.R.string.file_not_exist), toast());
        // mkdirs returns false when the folder already exists, so the assertion also accepts an
        // existing directory. createNewFile must return true, so the file must not exist
        // beforehand.
        File apk = new File(a.getBaseDirectory() + "/SCI-EGE-LMS/Apks/Pat 16.apk");
        assertTrue(apk.getParentFile().mkdirs() || apk.getParentFile().isDirectory());
        assertTrue(apk.createNewFile());
        // With the file present, the same row starts an ACTION_VIEW intent typed as an Android
        // package archive instead of showing the missing-file toast.
        press(d, row(d, a, "mRecyclerViewUnites", 7, 0));
        Intent install = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        startQuizOfCourseOne(d, a);
        // The quiz also carries the signed-in student's id.
        assertEquals("STU-0001", d.current.getIntent().getStringExtra("student"));
    }

    @Test
    public void classThreeApkListsShowTheirPartsAndMissingFiles() {
        AppDriver d = signedIn(STUDENT);
        Activity bangla = d.start(ClassThreeBanglaApkActivity.class, extra("19"));
        // Only waits for the class-three Bangla list to reach 22 rows; its contents are not
        // checked.
        rows(d, bangla, "mRecyclerViewUnites", 22);
        Activity math = d.start(ClassThreeMathApkActivity.class, extra("21"));
        assertEquals("Math (Part-1)", text(row(d, math, "mRecyclerViewUnites", 10, 0), "UnitName"));
        assertEquals("0", text(math, "TotalLesson"));
        press(d, row(d, math, "mRecyclerViewUnites", 10, 0));
        assertEquals(str(ege.lms.savethechildren.bangladesh.R.string.file_not_exist), toast());
        // A missing APK only shows a toast and leaves the math list open.
        assertFalse(math.isFinishing());
    }

    @Test
    public void quizBankListsTheSixPdfsAndReportsMissingFile() {
        AppDriver d = signedIn("admin");
        Activity a = d.start(PdfReadActivity.class, null);
        View bangla4 = row(d, a, "mRecyclerViewUnites", 6, 0);
        assertEquals("Class 4 Bangla", text(bangla4, "QuizName"));
        assertEquals("1", text(bangla4, "TotalQuiz"));
        // The screen's quiz total is 1 and its assessment total is 0 for the admin account.
        assertEquals("1", text(a, "TotalQuiz"));
        assertEquals("0", text(a, "TotalAssessment"));
        press(d, bangla4);
        assertEquals(str(ege.lms.savethechildren.bangladesh.R.string.file_not_exist), toast());
        // For the admin, a missing PDF shows only the toast and opens no dialog.
        assertNull(AppDriver.dialog());
    }

    @Test
    public void quizBankStartsAQuizOfTheCourseTapped() {
        AppDriver d = signedIn(STUDENT);
        Activity a = d.start(PdfReadActivity.class, null);
        // The student first taps the Class 4 Bangla row, then starts the quiz, which must go to
        // course 1, unit 105.
        press(d, row(d, a, "mRecyclerViewUnites", 6, 0));
        startQuizOfCourseOne(d, a);
    }
}
