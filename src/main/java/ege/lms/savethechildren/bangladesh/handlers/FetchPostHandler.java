/*
 * Stores fetched server rows locally. OnDataReceived uses the table name to pick a model class,
 * maps the raw list into those models with the DroidTool mapper, and bulk-inserts them through a
 * Repository for that table. The caller gets 1 when the rows were stored or the name matched no
 * case. It gets 0 when mapping or insertion threw, after the stack trace is printed. Each case
 * catches its own exception, so a failure in one table never reaches the caller as an exception.
 */
package ege.lms.savethechildren.bangladesh.handlers;

import android.content.Context;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;

import ege.lms.savethechildren.bangladesh.models.geo.AllDistrict;
import ege.lms.savethechildren.bangladesh.models.job.ScheduledJob;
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

import java.util.ArrayList;
import java.util.List;

public class FetchPostHandler<T> {
    /**
     * The returned int is the only success signal: 1 or 0, never an exception. The array holds the
     * raw fetched items for tableName.
     */
    public int OnDataReceived(Context c, String tableName, List<T> array, T element) {
        // A new DroidTool is built for each call only to reach its mapper.
        DroidTool dt = new DroidTool(c);

        // Table names must match exactly, case included. A name with no case skips every branch
        // and still returns 1.
        switch (tableName) {
            case "QuestionSet":
                try {
                    Repository<QuestionSet> InfoTable = new Repository<>(c, new QuestionSet());

                    // The cast assumes the incoming list is an ArrayList. Any other List type
                    // throws ClassCastException here, which the catch turns into a return of 0.
                    ArrayList<QuestionSet> models = dt.mapper.JsonToModel((ArrayList<T>) array, QuestionSet.class);
                    // An empty result skips the insert, and the method still returns 1. The same
                    // guard appears in every case down to ScheduledJob.
                    if(models.size() > 0) InfoTable.bulkAdd(models);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Returning here stops the method at once, so the final return of 1 is reached
                    // only when no case threw.
                    return 0;
                }
                break;

            // This case and each later one through ScheduledJob repeat the QuestionSet steps,
            // changing only the model class and repository.
            case "Question":
                try {
                    Repository<Question> InfoTable = new Repository<>(c, new Question());

                    ArrayList<Question> models = dt.mapper.JsonToModel((ArrayList<T>) array, Question.class);
                    if(models.size() > 0) InfoTable.bulkAdd(models);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                break;

            case "Answer":
                try {
                    Repository<Answer> InfoTable = new Repository<>(c, new Answer());

                    ArrayList<Answer> models = dt.mapper.JsonToModel((ArrayList<T>) array, Answer.class);
                    if(models.size() > 0) InfoTable.bulkAdd(models);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                break;

            case "GradeInfo":
                try {
                    Repository<GradeInfo> InfoTable = new Repository<>(c, new GradeInfo());

                    ArrayList<GradeInfo> models = dt.mapper.JsonToModel((ArrayList<T>) array, GradeInfo.class);
                    if(models.size() > 0) InfoTable.bulkAdd(models);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                break;

            case "CourseDistribution":
                try {
                    Repository<CourseDistribution> InfoTable = new Repository<>(c, new CourseDistribution());

                    ArrayList<CourseDistribution> models = dt.mapper.JsonToModel((ArrayList<T>) array, CourseDistribution.class);
                    if(models.size() > 0) InfoTable.bulkAdd(models);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                break;

            case "CourseTypeInfo":
                try {
                    Repository<CourseTypeInfo> InfoTable = new Repository<>(c, new CourseTypeInfo());

                    ArrayList<CourseTypeInfo> models = dt.mapper.JsonToModel((ArrayList<T>) array, CourseTypeInfo.class);
                    if(models.size() > 0) InfoTable.bulkAdd(models);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                break;

            case "CourseInfo":
                try {
                    Repository<CourseInfo> InfoTable = new Repository<>(c, new CourseInfo());

                    ArrayList<CourseInfo> models = dt.mapper.JsonToModel((ArrayList<T>) array, CourseInfo.class);
                    if(models.size() > 0) InfoTable.bulkAdd(models);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                break;

            case "UnitInfo":
                try {
                    Repository<UnitInfo> InfoTable = new Repository<>(c, new UnitInfo());

                    ArrayList<UnitInfo> models = dt.mapper.JsonToModel((ArrayList<T>) array, UnitInfo.class);
                    if(models.size() > 0) InfoTable.bulkAdd(models);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                break;

            case "ContentInfo":
                try {
                    Repository<ContentInfo> InfoTable = new Repository<>(c, new ContentInfo());

                    ArrayList<ContentInfo> models = dt.mapper.JsonToModel((ArrayList<T>) array, ContentInfo.class);
                    if(models.size() > 0) InfoTable.bulkAdd(models);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                break;

            case "MetaInfo":
                try {
                    Repository<MetaInfo> InfoTable = new Repository<>(c, new MetaInfo());

                    ArrayList<MetaInfo> models = dt.mapper.JsonToModel((ArrayList<T>) array, MetaInfo.class);
                    if(models.size() > 0) InfoTable.bulkAdd(models);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                break;

            case "ScheduledJob":
                try {
                    Repository<ScheduledJob> InfoTable = new Repository<>(c, new ScheduledJob());

                    ArrayList<ScheduledJob> models = dt.mapper.JsonToModel((ArrayList<T>) array, ScheduledJob.class);
                    if(models.size() > 0) InfoTable.bulkAdd(models);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                break;

            case "School":
                try {
                    // School and AllDistrict map before building the repository and have no size
                    // check, so bulkAdd is called even when the mapped list is empty.
                    ArrayList<School> schoolArrayList= dt.mapper.JsonToModel((ArrayList<T>) array, School.class);
                    Repository<School> schoolTable = new Repository<>(c, new School());
                    schoolTable.bulkAdd(schoolArrayList);
                }
                catch(Exception ex) { ex.printStackTrace(); return 0; }
                break;

            case "AllDistrict":
                try {
                    ArrayList<AllDistrict> allDistrictArrayList= dt.mapper.JsonToModel((ArrayList<T>) array, AllDistrict.class);
                    Repository<AllDistrict> allDistrictTable = new Repository<>(c, new AllDistrict());
                    // Same as School, including the unguarded bulkAdd on an empty list.
                    allDistrictTable.bulkAdd(allDistrictArrayList);
                }
                catch(Exception ex) { ex.printStackTrace(); return 0; }
                break;
        }
        // Reached after a case ends with break, or when the name matched no case.
        return 1;
    }
}
