package ege.lms.savethechildren.bangladesh.models.job;

/**
 * A background job known by its id and name.
 */
public class ScheduledJob {
    public long JobId;
    public String JobName;

    @Override
    public String toString() {
        return "ScheduledJob{" +
                "JobId=" + JobId +
                ", JobName='" + JobName + '\'' +
                '}';
    }
}
