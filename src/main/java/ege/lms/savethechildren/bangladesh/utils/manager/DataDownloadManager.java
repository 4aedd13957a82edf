/*
 * Pulls server tables into local repositories one table per call, stepping through fixed sequences
 * that the caller advances by passing the name of the table just fetched. Each method maps that
 * name to the next dt.api.genericFetch request, built from a SqlPacket for the target table and
 * the matching Repository made in the constructor. downloadAllData walks the whole chain from
 * GradeInfo to MetaInfo, while the content, question and registration methods each walk a shorter
 * chain. Answer and MetaInfo requests are narrowed by StudentId conditions read from stored
 * preferences, so those preferences should be set before the chain reaches them.
 */
package ege.lms.savethechildren.bangladesh.utils.manager;

import android.text.TextUtils;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.SqlPacket;
import base.library.droidTool.database.Repository;

import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.models.geo.AllDistrict;
import ege.lms.savethechildren.bangladesh.models.lms.content.ContentInfo;
import ege.lms.savethechildren.bangladesh.models.lms.content.MetaInfo;
import ege.lms.savethechildren.bangladesh.models.lms.course.CourseDistribution;
import ege.lms.savethechildren.bangladesh.models.lms.course.CourseInfo;
import ege.lms.savethechildren.bangladesh.models.lms.course.CourseTypeInfo;
import ege.lms.savethechildren.bangladesh.models.lms.grade.GradeInfo;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.Answer;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.Question;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.QuestionSet;
import ege.lms.savethechildren.bangladesh.models.lms.school.School;
import ege.lms.savethechildren.bangladesh.models.lms.unit.UnitInfo;

public class DataDownloadManager {
    /**
     * Supplies the context, preferences, strings and api used by every request.
     */
    DroidTool dt;
    /**
     * One repository per downloaded table, each bound to dt.c and a blank model instance; a
     * repository is reused when its table appears in more than one chain.
     */
    Repository<GradeInfo> repoGradeInfo;
    Repository<CourseTypeInfo> repoCourseTypeInfo;
    Repository<CourseInfo> repoCourseInfo;
    Repository<CourseDistribution> repoCourseDistribution;
    Repository<UnitInfo> repoUnitInfo;
    Repository<ContentInfo> repoContentInfo;
    Repository<QuestionSet> repoQuestionSet;
    Repository<Question> repoQuestion;
    Repository<Answer> repoAnswer;
    Repository<MetaInfo> repoMetaInfo;
    Repository<School> repoSchool;
    Repository<AllDistrict> repoAllDistrict;
    /**
     * Used only to build the student id list for Group logins.
     */
    DynamicDataLoad dynamicDataLoad;

    /**
     * Every repository is built here, so any chain method can run right after construction.
     */
    public DataDownloadManager(DroidTool dt) {
        this.dt = dt;
        repoGradeInfo = new Repository<>(dt.c, new GradeInfo());
        repoCourseTypeInfo = new Repository<>(dt.c, new CourseTypeInfo());
        repoCourseInfo = new Repository<>(dt.c, new CourseInfo());
        repoCourseDistribution = new Repository<>(dt.c, new CourseDistribution());
        repoUnitInfo = new Repository<>(dt.c, new UnitInfo());
        repoContentInfo = new Repository<>(dt.c, new ContentInfo());
        repoQuestionSet = new Repository<>(dt.c, new QuestionSet());
        repoQuestion = new Repository<>(dt.c, new Question());
        repoAnswer = new Repository<>(dt.c, new Answer());
        repoMetaInfo = new Repository<>(dt.c, new MetaInfo());
        repoSchool = new Repository<>(dt.c, new School());
        repoAllDistrict = new Repository<>(dt.c, new AllDistrict());

        dynamicDataLoad = new DynamicDataLoad(dt);
    }

    /**
     * LastDataTable names the table fetched last: "" starts the chain, and "MetaInfo" or any
     * unknown name fetches nothing. It must not be null, since equals is called on it. Order:
     * GradeInfo, CourseTypeInfo, CourseInfo, CourseDistribution, UnitInfo, ContentInfo,
     * QuestionSet, Question, Answer, MetaInfo.
     */
    public void downloadAllData(String LastDataTable) {
        if (LastDataTable.equals("")) {
            // The first step passes empty strings as the second and third arguments, where
            // downloadContentData passes a progress text as the third, plus a string resource id
            // tied to the table.
            dt.api.genericFetch(
                    false,
                    "",
                    "",
                    "GradeInfo",
                    R.string.class_name,
                    new SqlPacket(
                            "GradeInfo",
                            "",
                            "",
                            "", false
                    ),
                    new Repository[]{repoGradeInfo},
                    true
            );
        } else if (LastDataTable.equals("GradeInfo")) {
            // Every step has this shape; only the table name, string resource and repository
            // change, and each packet holds a single repository.
            dt.api.genericFetch(
                    false,
                    "",
                    "",
                    "CourseTypeInfo",
                    R.string.course_type,
                    new SqlPacket(
                            "CourseTypeInfo",
                            "",
                            "",
                            "", false
                    ),
                    new Repository[]{repoCourseTypeInfo},
                    true
            );
        } else if (LastDataTable.equals("CourseTypeInfo")) {
            dt.api.genericFetch(
                    false,
                    "",
                    "",
                    "CourseInfo",
                    R.string.course_information,
                    new SqlPacket(
                            "CourseInfo",
                            "",
                            "",
                            "", false
                    ),
                    new Repository[]{repoCourseInfo},
                    true
            );
        } else if (LastDataTable.equals("CourseInfo")) {
            dt.api.genericFetch(
                    false,
                    "",
                    "",
                    "CourseDistribution",
                    R.string.course_details_information,
                    new SqlPacket(
                            "CourseDistribution",
                            "",
                            "",
                            "", false
                    ),
                    new Repository[]{repoCourseDistribution},
                    true
            );
        } else if (LastDataTable.equals("CourseDistribution")) {
            dt.api.genericFetch(
                    false,
                    "",
                    "",
                    "UnitInfo",
                    R.string.unit_information,
                    new SqlPacket(
                            "UnitInfo",
                            "",
                            "",
                            "", false
                    ),
                    new Repository[]{repoUnitInfo},
                    true
            );
        } else if (LastDataTable.equals("UnitInfo")) {
            dt.api.genericFetch(
                    false,
                    "",
                    "",
                    "ContentInfo",
                    R.string.content_information,
                    new SqlPacket(
                            "ContentInfo",
                            "",
                            "",
                            "", false
                    ),
                    new Repository[]{repoContentInfo},
                    true
            );
        } else if (LastDataTable.equals("ContentInfo")) {
            dt.api.genericFetch(
                    false,
                    "",
                    "",
                    "QuestionSet",
                    R.string.question_set,
                    new SqlPacket(
                            "QuestionSet",
                            "",
                            "",
                            "", false
                    ),
                    new Repository[]{repoQuestionSet},
                    true
            );
        } else if (LastDataTable.equals("QuestionSet")) {
            // Question is the only packet in this chain that ends with true; the other nine pass
            // false.
            dt.api.genericFetch(
                    false,
                    "",
                    "",
                    "Question",
                    R.string.question,
                    new SqlPacket(
                            "Question",
                            "",
                            "",
                            "", true
                    ),
                    new Repository[]{repoQuestion},
                    true
            );
        } else if (LastDataTable.equals("Question")) {
            // Default for logins that are neither Student nor Group, such as the User mode checked
            // in the quiz filter panel.
            String filter = " StudentId = '0' ";

            // A Student login limits answers to its stored StudentId; for example, id 7 gives "
            // StudentId = '7' ".
            if (dt.pref.getString("LoginMode").equals("Student")) {
                filter = " StudentId = '" + dt.pref.getString("StudentId") + "' ";
            } else if (dt.pref.getString("LoginMode").equals("Group")) {
                // A Group login matches every id in the loader's comma-separated student string
                // inside an IN list.
                filter = " StudentId IN (" + dynamicDataLoad.getStudentCommaString() + ") ";
            }

            // The condition goes in the third SqlPacket argument, the slot left empty for the
            // tables fetched without a filter.
            dt.api.genericFetch(
                    false,
                    "",
                    "",
                    "Answer",
                    R.string.answer,
                    new SqlPacket(
                            "Answer",
                            "",
                            filter,
                            "", false
                    ),
                    new Repository[]{repoAnswer},
                    true
            );
        } else if (LastDataTable.equals("Answer")) {
            // MetaInfo is filtered by the stored StudentId whenever one exists, whatever the
            // LoginMode, and by '0' otherwise; TextUtils.isEmpty treats a null preference like an
            // empty one.
            String filter;

            if(!TextUtils.isEmpty(dt.pref.getString("StudentId"))){
                filter = " StudentId = '" + dt.pref.getString("StudentId") + "' ";
            }
            else {
                filter = " StudentId = '0' ";
            }

            // This is the last step, because calling again with "MetaInfo" matches no branch.
            dt.api.genericFetch(
                    false,
                    "",
                    "",
                    "MetaInfo",
                    R.string.metadata,
                    new SqlPacket(
                            "MetaInfo",
                            "",
                            filter,
                            "", false
                    ),
                    new Repository[]{repoMetaInfo},
                    true
            );
        }
    }

    /**
     * Runs the first six steps of the full chain, GradeInfo through ContentInfo, but each request
     * passes a localized progress message as its third argument. After "ContentInfo", or for any
     * other name, nothing is fetched.
     */
    public void downloadContentData(String LastDataTable) {
        if (LastDataTable.equals("")) {
            dt.api.genericFetch(
                    false,
                    "",
                    dt.gStr(R.string.grade_info_downloading),
                    "GradeInfo",
                    R.string.class_name,
                    new SqlPacket(
                            "GradeInfo",
                            "",
                            "",
                            "", false
                    ),
                    new Repository[]{repoGradeInfo},
                    true
            );
        } else if (LastDataTable.equals("GradeInfo")) {
            dt.api.genericFetch(
                    false,
                    "",
                    dt.gStr(R.string.course_type_downloading),
                    "CourseTypeInfo",
                    R.string.course_type,
                    new SqlPacket(
                            "CourseTypeInfo",
                            "",
                            "",
                            "", false
                    ),
                    new Repository[]{repoCourseTypeInfo},
                    true
            );
        } else if (LastDataTable.equals("CourseTypeInfo")) {
            // CourseInfo follows CourseTypeInfo, the same order as in downloadAllData.
            dt.api.genericFetch(
                    false,
                    "",
                    dt.gStr(R.string.course_info_downloading),
                    "CourseInfo",
                    R.string.course_information,
                    new SqlPacket(
                            "CourseInfo",
                            "",
                            "",
                            "", false
                    ),
                    new Repository[]{repoCourseInfo},
                    true
            );
        } else if (LastDataTable.equals("CourseInfo")) {
            dt.api.genericFetch(
                    false,
                    "",
                    dt.gStr(R.string.course_details_downloading),
                    "CourseDistribution",
                    R.string.course_details_information,
                    new SqlPacket(
                            "CourseDistribution",
                            "",
                            "",
                            "", false
                    ),
                    new Repository[]{repoCourseDistribution},
                    true
            );
        } else if (LastDataTable.equals("CourseDistribution")) {
            dt.api.genericFetch(
                    false,
                    "",
                    dt.gStr(R.string.unit_downloading),
                    "UnitInfo",
                    R.string.unit_information,
                    new SqlPacket(
                            "UnitInfo",
                            "",
                            "",
                            "", false
                    ),
                    new Repository[]{repoUnitInfo},
                    true
            );
        } else if (LastDataTable.equals("UnitInfo")) {
            // Final content step; QuestionSet is not fetched here but by downloadQuestionData.
            dt.api.genericFetch(
                    false,
                    "",
                    dt.gStr(R.string.content_downloading),
                    "ContentInfo",
                    R.string.content_information,
                    new SqlPacket(
                            "ContentInfo",
                            "",
                            "",
                            "", false
                    ),
                    new Repository[]{repoContentInfo},
                    true
            );
        }
    }

    /**
     * Two-step chain: "" fetches QuestionSet and "QuestionSet" fetches Question, whose packet ends
     * with the same true as in the full chain; any other name does nothing.
     */
    public void downloadQuestionData(String LastDataTable) {
        if (LastDataTable.equals("")) {
            dt.api.genericFetch(
                    false,
                    "",
                    dt.gStr(R.string.fetch_fetching_text_question_set),
                    "QuestionSet",
                    R.string.question_set,
                    new SqlPacket(
                            "QuestionSet",
                            "",
                            "",
                            "", false
                    ),
                    new Repository[]{repoQuestionSet},
                    true
            );
        } else if (LastDataTable.equals("QuestionSet")) {
            dt.api.genericFetch(
                    false,
                    "",
                    dt.gStr(R.string.fetch_fetching_text_question),
                    "Question",
                    R.string.question,
                    new SqlPacket(
                            "Question",
                            "",
                            "",
                            "", true
                    ),
                    new Repository[]{repoQuestion},
                    true
            );
        }
    }

    /**
     * Registration chain: School, then GradeInfo, then AllDistrict, all showing the same
     * getting-ready message; "AllDistrict" or an unknown name fetches nothing.
     */
    public void downloadRegistrationData(String LastDataTable) {
        if (LastDataTable.equals("")) {
            // School is the only request with a query in the second SqlPacket argument. It joins
            // SchoolInfo to GeoSchool on SchoolId and keeps DISTINCT rows, so a school linked to
            // several users comes back once per UserId.
            dt.api.genericFetch(
                    false,
                    "",
                    dt.gStr(R.string.getting_ready),
                    "School",
                    R.string.settings_school,
                    new SqlPacket(
                              "School"
                            ,"SELECT  DISTINCT SchoolInfo.[SchoolId],[SchoolName],[SchoolNameBn],[SchoolTypeId],[SchoolGrade],DistrictCode,UpazilaCode,UnionCode,VillageCode, GeoSchool.UserId " +
                                    "FROM [SchoolInfo] INNER JOIN GeoSchool ON  SchoolInfo.SchoolId  = GeoSchool.SchoolId"
                            ,""
                            ,""
                            , false
                    ),
                    new Repository[]{repoSchool},
                    true
            );
        } else if (LastDataTable.equals("School")) {
            // Reuses repoGradeInfo, but with the school_grade resource instead of class_name.
            dt.api.genericFetch(
                    false,
                    "",
                    dt.gStr(R.string.getting_ready),
                    "GradeInfo",
                    R.string.school_grade,
                    new SqlPacket(
                            "GradeInfo",
                            "",
                            "",
                            "", false
                    ),
                    new Repository[]{repoGradeInfo},
                    true
            );
        } else if (LastDataTable.equals("GradeInfo")) {
            // Last registration step; a following call with "AllDistrict" matches no branch.
            dt.api.genericFetch(
                    false,
                    "",
                    dt.gStr(R.string.getting_ready),
                    "AllDistrict",
                    R.string.district_information,
                    new SqlPacket(
                            "AllDistrict",
                            "",
                            "",
                            "", false
                    ),
                    new Repository[]{repoAllDistrict},
                    true
            );
        }
    }

}
