/*
 * WorkManager worker that reads the "JobName" string from its input data and hands it, with a new
 * JobScheduleHandler, to the DroidTool scheduler.
 */
package ege.lms.savethechildren.bangladesh.services;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import base.library.droidTool.DroidTool;

import ege.lms.savethechildren.bangladesh.handlers.JobScheduleHandler;

public class JobScheduleService extends Worker {

    public JobScheduleService(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }
    
    @NonNull
    @Override
    public Result doWork() {
        DroidTool dt = new DroidTool(getApplicationContext());
        String jobName = getInputData().getString("JobName");
    
        dt.scheduler.onSchedulerRun(jobName,new JobScheduleHandler());
        // Success is reported after any normal return from onSchedulerRun, so WorkManager does not
        // retry this work.
        return Result.success();
    }
}
