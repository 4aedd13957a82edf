/*
 * Checks that a stored lesson visit is listed on the lesson-history screen, uploads, and comes
 * back by download after the local copy is removed. synced reads the local MetaInfo table and is
 * true only when it holds exactly one row with Status 1; the test polls it for up to 20 seconds
 * after each button.
 */
package ege.lms.savethechildren.bangladesh.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import base.library.droidTool.database.Repository;
import ege.lms.savethechildren.bangladesh.AppDriver;
import ege.lms.savethechildren.bangladesh.activities.history.LessonHistoryListActivity;
import ege.lms.savethechildren.bangladesh.models.lms.content.MetaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LessonHistoryTest {
    private static boolean synced() {
        MetaInfo[] rows = Steps.rows(new MetaInfo(), MetaInfo[].class);
        return rows.length == 1 && rows[0].Status == 1;
    }

    @Test
    public void visitIsListedUploadedAndDownloadedAgain() throws Exception {
        AppDriver d = new AppDriver();
        Steps.signInFresh(d);
        // nanoTime makes the visit id differ from run to run.
        Steps.visit("META-" + System.nanoTime(), AppDriver.dt().pref.getString("StudentId"));
        d.start(LessonHistoryListActivity.class, null);
        assertEquals(1, Steps.listed(d));
        String shown = d.screen();
        assertTrue(shown, shown.contains("\"Poem video\"") && shown.contains("\"Bangla\""));
        d.click("Upload");
        assertTrue(d.waitFor(LessonHistoryTest::synced, 20000));

        new Repository<>(AppDriver.app(), new MetaInfo()).removeAll(); // only the server keeps it now
        d.start(LessonHistoryListActivity.class, null);
        // With the local row gone the list shows its no-data state, so Steps.listed gives 0.
        assertEquals(0, Steps.listed(d));
        d.click("Download");
        assertTrue(d.waitFor(LessonHistoryTest::synced, 20000));
        d.settle(500);
        // The extra settle lets the list reload after the downloaded row is stored.
        assertEquals(1, Steps.listed(d));
    }
}
