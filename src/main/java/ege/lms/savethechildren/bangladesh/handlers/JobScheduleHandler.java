/*
 * Runs background work chosen by the tag of a fired scheduled job: a BackgroundSyncData tag syncs
 * Answer and MetaInfo rows under the app name and then records internet usage. An Internet tag
 * only records usage.
 */
package ege.lms.savethechildren.bangladesh.handlers;

import base.library.droidTool.DroidTool;
import base.library.droidTool.dtlib.DroidJobScheduleHandler;

import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.models.lms.content.MetaInfo;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.Answer;

public class JobScheduleHandler implements DroidJobScheduleHandler {
    @Override
    public void onJobSchedulerFire(DroidTool dt, String tag) {
        // Any other tag matches no case and does nothing.
        switch (tag) {
            case "BackgroundSyncData":
                dt.backgroundSync.sync(dt.gStr(R.string.app_name), new Class[]{Answer.class, MetaInfo.class});
                // falls through: a sync also records internet usage
            case "Internet":
                dt.tools.saveInternetUsagesHistory();
                break;
        }
    }
}
