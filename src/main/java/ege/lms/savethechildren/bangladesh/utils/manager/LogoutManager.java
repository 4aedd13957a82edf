package ege.lms.savethechildren.bangladesh.utils.manager;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.FetchHistory;
import base.library.droidTool.database.Repository;
import ege.lms.savethechildren.bangladesh.models.geo.AllDistrict;
import ege.lms.savethechildren.bangladesh.models.lms.content.ContentInfo;
import ege.lms.savethechildren.bangladesh.models.lms.content.MetaInfo;
import ege.lms.savethechildren.bangladesh.models.lms.course.CourseDistribution;
import ege.lms.savethechildren.bangladesh.models.lms.course.CourseInfo;
import ege.lms.savethechildren.bangladesh.models.lms.course.CourseTypeInfo;
import ege.lms.savethechildren.bangladesh.models.lms.grade.GradeInfo;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.Answer;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.Options;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.Question;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.QuestionSet;
import ege.lms.savethechildren.bangladesh.models.lms.school.School;
import ege.lms.savethechildren.bangladesh.models.lms.unit.UnitInfo;
import ege.lms.savethechildren.bangladesh.models.login.LoginGroupInfo;
import ege.lms.savethechildren.bangladesh.models.login.LoginGroupMemberInfo;
import ege.lms.savethechildren.bangladesh.models.login.LoginStudentInfo;
import ege.lms.savethechildren.bangladesh.models.login.UserInfo;

/**
 * Logout steps. Both run on the calling (UI) thread and answer there.
 */
public class LogoutManager {
    private final DroidTool dt;

    public LogoutManager(DroidTool dt) {
        this.dt = dt;
    }

    /**
     * notSync is true while an Answer or MetaInfo row is not yet on the server (Status != 1).
     */
    public void CheckNotSync(OnCheckComplete cb) {
        int count = new Repository<>(dt.c, new Answer()).getNotSyncDataCount()
                + new Repository<>(dt.c, new MetaInfo()).getNotSyncDataCount();
        cb.onComplete(count > 0);
    }

    /**
     * Empties the login tables, the downloaded LMS tables, the local answers and browsing records
     * and the fetch history; the next login and download fill them again.
     */
    public void DeleteAllData(OnDeleteComplete cb) {
        Object[] models = {new UserInfo(), new LoginStudentInfo(), new LoginGroupInfo(), new LoginGroupMemberInfo(),
                new GradeInfo(), new CourseTypeInfo(), new CourseInfo(), new CourseDistribution(), new UnitInfo(),
                new ContentInfo(), new QuestionSet(), new Question(), new Options(), new Answer(), new MetaInfo(),
                new School(), new AllDistrict(), new FetchHistory()};
        for (Object model : models) {
            new Repository<>(dt.c, model).removeAll();
        }
        cb.onComplete();
    }

    public interface OnCheckComplete {
        void onComplete(boolean notSync);
    }

    public interface OnDeleteComplete {
        void onComplete();
    }
}
