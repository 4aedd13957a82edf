/*
 * Creates every local SQLite table the app uses. One Repository per model class is given the open
 * database, the name of its key column and a boolean flag. Tables are created in the order listed,
 * in the SQLiteDatabase handed in by the caller. alterTable is the upgrade hook; it walks the
 * versions between old and new but changes nothing yet.
 */
package ege.lms.savethechildren.bangladesh.handlers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import base.library.droidTool.api.FetchHistory;
import base.library.droidTool.database.Repository;
import base.library.droidTool.model.InternetDataUsages;
import base.library.droidTool.model.crash.CrashInfo;

import ege.lms.savethechildren.bangladesh.models.geo.AllDistrict;
import ege.lms.savethechildren.bangladesh.models.job.ScheduledJob;
import ege.lms.savethechildren.bangladesh.models.lms.content.ContentInfo;
import ege.lms.savethechildren.bangladesh.models.lms.content.MetaInfo;
import ege.lms.savethechildren.bangladesh.models.lms.course.CourseDistribution;
import ege.lms.savethechildren.bangladesh.models.lms.course.CourseInfo;
import ege.lms.savethechildren.bangladesh.models.lms.course.CourseTypeInfo;
import ege.lms.savethechildren.bangladesh.models.lms.faq.FAQ;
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
import ege.lms.savethechildren.bangladesh.models.push.Notice;

public class DatabaseHandler {
    /**
     * Context handed to every Repository built here; it is kept from construction for later
     * createTable calls.
     */
    Context mContext;

    public DatabaseHandler(Context context) {
        mContext = context;
    }

    /**
     * Works on the SQLiteDatabase the caller already holds open instead of opening its own, so all
     * tables land in that same database.
     */
    public void createTable(SQLiteDatabase db) {
        Repository<InternetDataUsages> InternetDataUsagesTable = new Repository<>(mContext, new InternetDataUsages());
        // true is passed only for InternetDataUsages, CrashInfo, FetchHistory, Notice and
        // LoginGroupMemberInfo. Every other table, including School and FAQ, which are also keyed
        // by RecordId, passes false.
        InternetDataUsagesTable.create(db, "RecordId", true);

        Repository<UserInfo> UserInfoTable = new Repository<>(mContext, new UserInfo());
        // UserInfo passes an empty key-column name. So do LoginStudentInfo and LoginGroupInfo
        // further down.
        UserInfoTable.create(db, "", false);

        Repository<CrashInfo> CrashInfoTable = new Repository<>(mContext, new CrashInfo());
        CrashInfoTable.create(db, "RecordId", true);

        Repository<FetchHistory> FetchHistoryTable = new Repository<>(mContext, new FetchHistory());
        FetchHistoryTable.create(db, "RecordId", true);

        Repository<Notice> NoticeTable = new Repository<>(mContext, new Notice());
        NoticeTable.create(db, "RecordId", true);

        /* LMS DATABASE CREATION SECTION*/
        Repository<QuestionSet> QuestionSetTable = new Repository<>(mContext, new QuestionSet());
        // Server-fed LMS tables are keyed by their own id columns. Their model classes match the
        // table names that FetchPostHandler maps and bulk-inserts.
        QuestionSetTable.create(db, "QuestionSetId", false);

        Repository<Question> QuestionTable = new Repository<>(mContext, new Question());
        QuestionTable.create(db, "QuestionId", false);

        Repository<Options> OptionsTable = new Repository<>(mContext, new Options());
        OptionsTable.create(db, "OptionId", false);

        Repository<Answer> AnswerTable = new Repository<>(mContext, new Answer());
        AnswerTable.create(db, "AnswerId", false);

        Repository<GradeInfo> gradeTable = new Repository<>(mContext, new GradeInfo());
        gradeTable.create(db, "GradeId", false);

        Repository<CourseTypeInfo> courseTypeTable = new Repository<>(mContext, new CourseTypeInfo());
        courseTypeTable.create(db, "CourseTypeId", false);

        Repository<CourseInfo> courseTable = new Repository<>(mContext, new CourseInfo());
        courseTable.create(db, "CourseId", false);

        Repository<CourseDistribution> courseDistributionTable = new Repository<>(mContext, new CourseDistribution());
        courseDistributionTable.create(db, "CourseDistributionId", false);

        Repository<UnitInfo> unitTable = new Repository<>(mContext, new UnitInfo());
        unitTable.create(db, "UnitId", false);

        Repository<ContentInfo> contentTable = new Repository<>(mContext, new ContentInfo());
        contentTable.create(db, "ContentId", false);

        Repository<MetaInfo> metaTable = new Repository<>(mContext, new MetaInfo());
        metaTable.create(db, "MetaId", false);

        Repository<LoginStudentInfo> loginStudentTable = new Repository<>(mContext, new LoginStudentInfo());
        loginStudentTable.create(db, "", false);

        Repository<LoginGroupInfo> loginGroupTable = new Repository<>(mContext, new LoginGroupInfo());
        loginGroupTable.create(db, "", false);

        Repository<LoginGroupMemberInfo> loginGroupMemberTable = new Repository<>(mContext, new LoginGroupMemberInfo());
        // LoginGroupMemberInfo is the only table in the LMS section created with true, keyed by
        // RowId.
        loginGroupMemberTable.create(db, "RowId", true);

        Repository<ScheduledJob> scheduledJobTable = new Repository<>(mContext, new ScheduledJob());
        scheduledJobTable.create(db, "JobId", false);

        Repository<School> schoolTable = new Repository<>(mContext, new School());
        // School is keyed by RecordId with false, unlike the RecordId tables at the top, which
        // pass true.
        schoolTable.create(db, "RecordId", false);

        Repository<AllDistrict> allDistrictTable = new Repository<>(mContext, new AllDistrict());
        allDistrictTable.create(db, "DistrictCode", false);

        Repository<FAQ> faqTable = new Repository<>(mContext, new FAQ());
        faqTable.create(db, "RecordId", false);
    }

    /**
     * The pre-increment makes the body run once for each version after oldVersion up to
     * newVersion. For example, old 1 and new 3 runs it for 2 and 3. When old equals new it never
     * runs.
     */
    public void alterTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // no schema changes between versions yet
        while(++oldVersion <= newVersion) {
        }
    }
}
