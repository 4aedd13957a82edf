package ege.lms.savethechildren.bangladesh.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ege.lms.savethechildren.bangladesh.AppDriver;
import ege.lms.savethechildren.bangladesh.activities.onboarding.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Test
    public void studentLoginReachesWelcomeAndDownloadFillsTables() {
        AppDriver d = new AppDriver();
        d.signIn("01700000001", "1234");
        assertTrue(d.current instanceof WelcomeActivity);
        assertTrue(AppDriver.dt().pref.getBoolean("AllData"));
        assertEquals("Student", AppDriver.dt().pref.getString("LoginMode"));
    }
}
