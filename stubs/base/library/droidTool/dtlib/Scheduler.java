// Stand-in for the in-house library base.library.droidTool: periodic background jobs through WorkManager.
package base.library.droidTool.dtlib;

import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import base.library.droidTool.DroidTool;

/** A job's tag is its unique work name and reaches the worker as input "JobName". */
public class Scheduler {
    private final DroidTool dt;

    public Scheduler(DroidTool dt) {
        this.dt = dt;
    }

    public boolean isWorkScheduled(String tag) {
        try {
            for (WorkInfo info : WorkManager.getInstance(dt.c).getWorkInfosByTag(tag).get())
                if (!info.getState().isFinished()) return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public void periodicJobMinute(Class<? extends ListenableWorker> worker, int minutes, String tag) {
        schedule(worker, minutes, TimeUnit.MINUTES, tag);
    }

    public void periodicJobHourly(Class<? extends ListenableWorker> worker, int hours, String tag) {
        schedule(worker, hours, TimeUnit.HOURS, tag);
    }

    private void schedule(Class<? extends ListenableWorker> worker, int interval, TimeUnit unit, String tag) {
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(worker, interval, unit)
                .addTag(tag)
                .setInputData(new Data.Builder().putString("JobName", tag).build())
                .build();
        WorkManager.getInstance(dt.c).enqueueUniquePeriodicWork(tag, ExistingPeriodicWorkPolicy.KEEP, request);
    }

    /** Called by the app's worker; a run without a job name does nothing. */
    public void onSchedulerRun(String jobName, DroidJobScheduleHandler h) {
        if (jobName != null) h.onJobSchedulerFire(dt, jobName);
    }
}
