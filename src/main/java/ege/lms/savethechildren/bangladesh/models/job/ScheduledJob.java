package ege.lms.savethechildren.bangladesh.models.job;

/**
 * A background job known by its id and name.
 */
public class ScheduledJob {
    public long JobId;
    public String JobName;

    public long getJobId() {
        return JobId;
    }

    public void setJobId(long jobId) {
        JobId = jobId;
    }

    public String getJobName() {
        return JobName;
    }

    public void setJobName(String jobName) {
        JobName = jobName;
    }

    @Override
    public String toString() {
        return "ScheduledJob{" +
                "JobId=" + JobId +
                ", JobName='" + JobName + '\'' +
                '}';
    }
}
