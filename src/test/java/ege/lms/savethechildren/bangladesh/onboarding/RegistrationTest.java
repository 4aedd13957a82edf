/*
 * Tests of the registration form against the test server. The reference lists are downloaded in a
 * chain and fill the school, grade and district spinners. A submit without a grade stays on the
 * form and shows no toast. A full submit returns to login, where the new mobile number can sign in
 * with the grade chosen. The second test presets the school flag as if only the school step had
 * finished, and checks that opening the form still fetches the grade and district lists.
 */
package ege.lms.savethechildren.bangladesh.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import base.library.droidTool.model.SpinnerValue;
import ege.lms.savethechildren.bangladesh.AppDriver;
import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.activities.onboarding.LoginActivity;
import ege.lms.savethechildren.bangladesh.activities.onboarding.RegistrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J3: the reference data fills the spinners, a form without grade is refused, a full form registers a student who can log in. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private final AppDriver d = new AppDriver();

    private Spinner spinner(String id) {
        return (Spinner) d.view(id);
    }

    @Test
    public void referenceDataFillsSpinnersAndNewStudentRegistersAndLogsIn() {
        // Provides the test server before the screens start; its base URL is the one the API calls
        // use.
        AppDriver.server();
        ((LoginActivity) d.start(LoginActivity.class, null)).register(null);
        d.follow();
        assertTrue(d.current instanceof RegistrationActivity);
        // Waits for the District flag. Once it is set, the school and grade flags are checked as
        // already set too.
        assertTrue(d.waitFor(() -> AppDriver.dt().pref.getBoolean("District"), 15000));
        d.settle(300);
        assertTrue(AppDriver.dt().pref.getBoolean("AllSchool") && AppDriver.dt().pref.getBoolean("GradeDownload"));
        // "not selected" and "other" (once) + 2 schools; "not selected" + 3 grades; "not selected" + 3 districts
        assertEquals(4, spinner("SchoolId").getCount());
        assertEquals(4, spinner("Grade").getCount());
        assertEquals(4, spinner("DistrictCode").getCount());

        // The mobile number is made unique per run: the nanosecond clock modulo 100000000 is
        // zero-padded to eight digits, so 42 gives 01800000042.
        String mobile = "018" + String.format("%08d", System.nanoTime() % 100000000L);
        d.type("StudentName", "Nadia Islam");
        d.type("Mobile", mobile);
        d.type("ClassRoll", "7");
        d.type("Password", "5678");
        spinner("DistrictCode").setSelection(1);
        spinner("SchoolId").setSelection(2);
        // Clearing toasts first means the null check below covers only this submit, which lacks a
        // grade.
        ShadowToast.reset();
        d.click("btn_register");
        d.settle(500);
        assertTrue(d.follow() instanceof RegistrationActivity);
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // Index 3 is the last of the three grades after the placeholder. Its Value, parsed as a
        // number, must equal the GradeId pref after login.
        spinner("Grade").setSelection(3);
        String grade = ((SpinnerValue) spinner("Grade").getSelectedItem()).Value;
        d.click("btn_register");
        assertTrue(d.waitFor(() -> d.follow() instanceof LoginActivity, 10000));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(AppDriver.app().getString(R.string.registration_success)));

        d.signIn(mobile, "5678");
        assertEquals("Student", AppDriver.dt().pref.getString("LoginMode"));
        assertEquals(Integer.parseInt(grade), AppDriver.dt().pref.getInt("GradeId"));
        assertEquals("Nadia Islam", AppDriver.dt().pref.getString("userFullName"));
    }

    @Test
    public void formReopenedAfterTheChainStoppedAtTheSchoolsFetchesTheOtherLists() {
        AppDriver.server();
        AppDriver.dt().pref.set("AllSchool", true); // the grade list never came
        d.start(RegistrationActivity.class, null);
        assertTrue(d.waitFor(() -> AppDriver.dt().pref.getBoolean("District"), 15000));
        d.settle(300);
        assertEquals(4, spinner("Grade").getCount());
        assertEquals(4, spinner("DistrictCode").getCount());
    }
}
