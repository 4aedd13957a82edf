/*
 * Builds the option arrays for the app's dropdown spinners from local database tables: question
 * sets, students, units, courses, schools, grades and districts. Each public method runs one query
 * through its table's repository, picking the Bangla or English name column from the saved
 * "Language" preference, and turns the rows into SpinnerValue label/value pairs. Most of them put
 * a "not selected" entry with value "0" first. When the query returns null or no rows they return
 * setNoData() instead. Other than the DroidTool and the repositories made in the constructor, no
 * state is kept, so the methods can be called in any order.
 */
package ege.lms.savethechildren.bangladesh.utils.manager;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;
import base.library.droidTool.model.SpinnerValue;

import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.models.geo.AllDistrict;
import ege.lms.savethechildren.bangladesh.models.lms.course.CourseCustomList;
import ege.lms.savethechildren.bangladesh.models.lms.course.CourseInfo;
import ege.lms.savethechildren.bangladesh.models.lms.grade.GradeInfo;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.QuestionSet;
import ege.lms.savethechildren.bangladesh.models.lms.school.School;
import ege.lms.savethechildren.bangladesh.models.lms.unit.UnitInfo;
import ege.lms.savethechildren.bangladesh.models.login.LoginGroupMemberInfo;

public class DynamicDataLoad {
    DroidTool dt;
    Repository<CourseInfo> repoCourseInfo;
    Repository<UnitInfo>repoUnitInfo;
    Repository<QuestionSet>repoQuestionSet;
    Repository<LoginGroupMemberInfo>repoMemberInfo;
    Repository<School>repoSchool;
    Repository<GradeInfo>repoGradeInfo;
    Repository<AllDistrict>repoAllDistrict;

    /**
     * Creates one Repository per table, each from the DroidTool context and a blank model instance
     * of that table's type, so every later query goes through the matching repository.
     */
    public DynamicDataLoad(DroidTool dt) {
        this.dt = dt;
        this.repoCourseInfo = new Repository<>(this.dt.c, new CourseInfo());
        this.repoUnitInfo = new Repository<>(this.dt.c, new UnitInfo());
        this.repoQuestionSet = new Repository<>(this.dt.c, new QuestionSet());
        this.repoMemberInfo = new Repository<>(this.dt.c, new LoginGroupMemberInfo());
        this.repoSchool = new Repository<>(this.dt.c, new School());
        this.repoGradeInfo = new Repository<>(this.dt.c, new GradeInfo());
        this.repoAllDistrict = new Repository<>(this.dt.c, new AllDistrict());
    }

    /**
     * Uses the GradeId saved in preferences and the given set type to filter the rows. Grouping by
     * Otp gives one entry per Otp value rather than one per row. For example, three groups give
     * four entries: "not selected" plus the three sets, each valued by its QuestionSetId.
     */
    public SpinnerValue[] getQuestionSetSpinner(int setTypeId) {
        QuestionSet[] questionSets = repoQuestionSet.getAllWithPreClause(" QuestionSetId, SetName ", " where GradeId = "+dt.pref.getInt("GradeId")+" and SetTypeId = "+ setTypeId+" group by Otp" , "", QuestionSet[].class);
        SpinnerValue[]spinnerValues;
        // A null result and an empty result are handled the same way: both give the single "no
        // data" entry.
        if (questionSets != null){
            if (questionSets.length>0){
                spinnerValues = new SpinnerValue[questionSets.length+1];
                spinnerValues[0]=new SpinnerValue(dt.gStr(R.string.not_selected),"0");
                for (int i=0;i<questionSets.length;i++){
                    spinnerValues[i+1]= new SpinnerValue(questionSets[i].getSetName(), String.valueOf(questionSets[i].getQuestionSetId()));
                }
            }else {
                spinnerValues = setNoData();
            }
        }else {
            spinnerValues = setNoData();
        }
        return spinnerValues;
    }

    /**
     * Lists every row of the member table with no filter, labelled by student name and valued by
     * StudentId.
     */
    public SpinnerValue[] getStudentSpinner(){
        LoginGroupMemberInfo[]loginGroupMemberInfo = repoMemberInfo.getAllWithPreClause(" StudentId, StudentName", "", "", LoginGroupMemberInfo[].class);
        SpinnerValue[] spinnerValue;
        if (loginGroupMemberInfo!=null){
            if (loginGroupMemberInfo.length>0){
                spinnerValue = new SpinnerValue[loginGroupMemberInfo.length+1];
                spinnerValue[0] = new SpinnerValue(dt.gStr(R.string.not_selected),"0");
                for (int i=0;i< loginGroupMemberInfo.length;i++){
                    spinnerValue[i+1] = new SpinnerValue(loginGroupMemberInfo[i].getStudentName(), String.valueOf(loginGroupMemberInfo[i].getStudentId()));
                }
            }else {
                spinnerValue = setNoData();
            }
        }else {
            spinnerValue = setNoData();
        }
        return spinnerValue;
    }

    /**
     * Returns exactly one entry built from the logged-in user's saved full name and StudentId,
     * with no "not selected" entry, so this spinner never offers an empty choice.
     */
    public SpinnerValue[] getCurrentStudentSpinner(){
        SpinnerValue[] spinnerValue;
        spinnerValue = new SpinnerValue[1];
        spinnerValue[0] = new SpinnerValue(dt.pref.getString("userFullName"), dt.pref.getString("StudentId"));
        return spinnerValue;
    }

    /**
     * Joins every member StudentId into a single-quoted, comma-separated string, the form of a SQL
     * IN list. For example, ids 5 and 7 give "'5','7'". It returns the empty string when there are
     * no rows or the result is null.
     */
    public String getStudentCommaString(){
        LoginGroupMemberInfo[]loginGroupMemberInfo = repoMemberInfo.getAllWithPreClause(" StudentId ",  "", "", LoginGroupMemberInfo[].class);
        String commaString = "";
        if (loginGroupMemberInfo!=null){
            if (loginGroupMemberInfo.length>0){
                // The first id is written without a leading comma, and the loop starts at 1 so
                // each later id adds its own comma.
                commaString = "'"+loginGroupMemberInfo[0].getStudentId()+"'";
                for (int i=1;i< loginGroupMemberInfo.length;i++){
                    commaString+= ",'"+loginGroupMemberInfo[i].getStudentId()+"'";
                }
            }
        }
        return commaString;
    }

    /**
     * Lists the units of one course. Each label shows the unit name with its number, as "Name
     * (Unit No : 4)", and the value is the UnitId as a string.
     */
    public SpinnerValue[] getUnitSpinner(long courseId){
        UnitInfo[] unitInfos = repoUnitInfo.getAllWithPreClause(" UnitId, UnitNo, UnitName ", " where CourseId = "+courseId, "", UnitInfo[].class);
        SpinnerValue[]spinnerValues;
        if (unitInfos != null){
            if (unitInfos.length>0){
                spinnerValues = new SpinnerValue[unitInfos.length+1];
                spinnerValues[0]=new SpinnerValue(dt.gStr(R.string.not_selected),"0");
                for (int i=0;i<unitInfos.length;i++){
                    spinnerValues[i+1]= new SpinnerValue(unitInfos[i].getUnitName()+ " ("+dt.gStr(R.string.unit_no)+" : "+unitInfos[i].getUnitNo()+")", String.valueOf(unitInfos[i].getUnitId()));
                }
            }else {
                spinnerValues = setNoData();
            }
        }else {
            spinnerValues = setNoData();
        }
        return spinnerValues;
    }

    /**
     * Joins courses to their grades. The grade name is aliased as CourseDescription so it fills
     * the CourseInfo description field and can be shown in the label as "Course (Grade)".
     */
    public SpinnerValue[] getAllCourseSpinner(){
        String courseName = " CourseInfo.CourseName, GradeInfo.GradeName CourseDescription ";
        // For "bn" the select list swaps in the Bangla name columns, aliased to the English column
        // names so the model getters still find them.
        if (dt.pref.getString("Language").equals("bn")){
            courseName = " CourseInfo.CourseNameBn CourseName, GradeInfo.GradeNameBn CourseDescription ";
        }
        CourseInfo[] courseInfos = repoCourseInfo.getAllWithPreClause(" CourseInfo.CourseId, CourseInfo.CourseName,"+courseName," INNER JOIN GradeInfo ON CourseInfo.GradeId = GradeInfo.GradeId ", "", CourseInfo[].class);
        SpinnerValue[] spinnerValues;
        if (courseInfos != null){
            if (courseInfos.length>0){
                spinnerValues = new SpinnerValue[courseInfos.length+1];
                spinnerValues[0] = new SpinnerValue(dt.gStr(R.string.not_selected),"0");
                for (int i=0;i< courseInfos.length;i++){
                    spinnerValues[i+1] = new SpinnerValue(courseInfos[i].getCourseName()+" ("+courseInfos[i].getCourseDescription()+")",String.valueOf(courseInfos[i].getCourseId()));
                }
            }else {
                spinnerValues = setNoData();
            }
        }else {
            spinnerValues = setNoData();
        }
        return spinnerValues;
    }

    /**
     * Lists only the courses of one grade, with the course name as the label and the CourseId as
     * the value.
     */
    public SpinnerValue[] getGradeWiseCourseSpinner(int gradeId) {
        String courseName = " CourseName ";
        if (dt.pref.getString("Language").equals("bn")){
            courseName = " CourseNameBn CourseName ";
        }
        CourseInfo[] courseInfos = repoCourseInfo.getAllWithPreClause(" CourseId,"+courseName," Where GradeId = "+gradeId+" ", "", CourseInfo[].class);
        SpinnerValue[] spinnerValues;
        if (courseInfos != null){
            if (courseInfos.length>0){
                spinnerValues = new SpinnerValue[courseInfos.length+1];
                spinnerValues[0] = new SpinnerValue(dt.gStr(R.string.not_selected),"0");
                for (int i=0;i< courseInfos.length;i++){
                    spinnerValues[i+1] = new SpinnerValue(courseInfos[i].getCourseName(),String.valueOf(courseInfos[i].getCourseId()));
                }
            }else {
                spinnerValues = setNoData();
            }
        }else {
            spinnerValues = setNoData();
        }
        return spinnerValues;
    }

    /**
     * Lists the courses of either of two grades. Rows are mapped into CourseCustomList, chosen by
     * the class argument rather than by the repository's type, because that class carries the
     * joined GradeName. The grade appears in the label to tell apart courses of the two grades.
     */
    public SpinnerValue[] getGradeWiseCourseSpinner(int gradeId, int otherGradeId) {
        String courseName = " CourseInfo.CourseName ";
        if (dt.pref.getString("Language").equals("bn")){
            courseName = " CourseInfo.CourseNameBn CourseName ";
        }
        CourseCustomList[] courseInfos = repoCourseInfo.getAllWithPreClause(" CourseInfo.CourseId, GradeInfo.GradeName,"+courseName," INNER JOIN GradeInfo on GradeInfo.GradeId = CourseInfo.GradeId  Where CourseInfo.GradeId = "+gradeId +" OR CourseInfo.GradeId = "+otherGradeId, "", CourseCustomList[].class);
        SpinnerValue[] spinnerValues;
        if (courseInfos != null){
            if (courseInfos.length>0){
                spinnerValues = new SpinnerValue[courseInfos.length+1];
                spinnerValues[0] = new SpinnerValue(dt.gStr(R.string.not_selected),"0");
                for (int i=0;i< courseInfos.length;i++){
                    spinnerValues[i+1] = new SpinnerValue(courseInfos[i].getCourseName()+" ("+courseInfos[i].getGradeName()+")",String.valueOf(courseInfos[i].getCourseId()));
                }
            }else {
                spinnerValues = setNoData();
            }
        }else {
            spinnerValues = setNoData();
        }
        return spinnerValues;
    }



    /**
     * Gives the fallback array used when a query has nothing to show. Its value "0" is the same as
     * the "not selected" entry, so a caller testing for "0" treats both as no choice.
     */
    private SpinnerValue[] setNoData() {
        SpinnerValue[]spinnerValues;
        spinnerValues = new SpinnerValue[1];
        spinnerValues[0] = new SpinnerValue(dt.gStr(R.string.no_data), "0");
        return spinnerValues;
    }

    /**
     * Orders schools by name without regard to case, and groups by SchoolId to keep one row per
     * school. Index 0 is "not selected", index 1 is a fixed "other" entry with value "429", and
     * the schools follow from index 2. Unlike the other methods, a non-null empty result still
     * returns these two fixed entries rather than "no data".
     */
    public SpinnerValue[] getAllSchoolSpinner() {
        String accessLanguage = dt.pref.getString("Language");
        School[]schools = repoSchool.getAll(" group by SchoolId order by SchoolName COLLATE NOCASE ", School[].class);
        SpinnerValue[] spinnerValues;
        if (schools!=null){
            spinnerValues = new SpinnerValue[schools.length+2];
            spinnerValues[0] = new SpinnerValue(dt.gStr(R.string.not_selected),"0");
            spinnerValues[1] = new SpinnerValue(dt.gStr(R.string.other), "429");
            for (int i=0;i< schools.length;i++){
                if (accessLanguage.equals("bn")){
                    spinnerValues[i+2] = new SpinnerValue(schools[i].getSchoolNameBn(), String.valueOf(schools[i].getSchoolId()));
                }else {
                    spinnerValues[i+2] = new SpinnerValue(schools[i].getSchoolName(), String.valueOf(schools[i].getSchoolId()));
                }
            }
        }else {
            spinnerValues = setNoData();
        }
        return spinnerValues;
    }

    /**
     * Lists every grade in the table, with the name column chosen by language and the GradeId as
     * the value.
     */
    public SpinnerValue[] getAllGrades(){
        String gradeName = " GradeId, GradeName ";
        if (dt.pref.getString("Language").equals("bn")){
            gradeName = " GradeId, GradeNameBn GradeName ";
        }
        GradeInfo[] gradeInfos = repoGradeInfo.getAllWithPreClause(gradeName, "", "", GradeInfo[].class);
        SpinnerValue[] spinnerValues;
        if (gradeInfos != null){
            if (gradeInfos.length>0){
                spinnerValues = new SpinnerValue[gradeInfos.length+1];
                spinnerValues[0] = new SpinnerValue(dt.gStr(R.string.not_selected),"0");
                for (int i=0;i< gradeInfos.length;i++){
                    spinnerValues[i+1] = new SpinnerValue(gradeInfos[i].getGradeName(),String.valueOf(gradeInfos[i].getGradeId()));
                }
            }else {
                spinnerValues = setNoData();
            }
        }else {
            spinnerValues = setNoData();
        }
        return spinnerValues;
    }

    /**
     * BETWEEN includes both ends, so grades run from 3 up to and including maxGradeId. For
     * example, maxGradeId 5 gives grades 3, 4 and 5. A maxGradeId below 3 matches no rows and
     * gives "no data".
     */
    public SpinnerValue[] getGradeBetweenRange(int maxGradeId){
        String gradeName = " GradeId, GradeName ";
        if (dt.pref.getString("Language").equals("bn")){
            gradeName = " GradeId, GradeNameBn GradeName ";
        }
        GradeInfo[] gradeInfos = repoGradeInfo.getAllWithPreClause(gradeName, " WHERE GradeId BETWEEN 3 and " +maxGradeId, "", GradeInfo[].class);
        SpinnerValue[] spinnerValues;
        if (gradeInfos != null){
            if (gradeInfos.length>0){
                spinnerValues = new SpinnerValue[gradeInfos.length+1];
                spinnerValues[0] = new SpinnerValue(dt.gStr(R.string.not_selected),"0");
                for (int i=0;i< gradeInfos.length;i++){
                    spinnerValues[i+1] = new SpinnerValue(gradeInfos[i].getGradeName(),String.valueOf(gradeInfos[i].getGradeId()));
                }
            }else {
                spinnerValues = setNoData();
            }
        }else {
            spinnerValues = setNoData();
        }
        return spinnerValues;
    }

    /**
     * Unlike the numeric ids elsewhere, the value of each entry is the DistrictCode string taken
     * as it is from the row.
     */
    public SpinnerValue[] getAllDistrict() {
        String accessLanguage = dt.pref.getString("Language");
        String districtName = " DistrictCode, DistrictName ";
        if (accessLanguage.equals("bn")){
            districtName = " DistrictCode, DistrictNameBangla DistrictName ";
        }
        AllDistrict[]allDistricts = repoAllDistrict.getAllWithPreClause(districtName,  "", "", AllDistrict[].class);
        SpinnerValue[] spinnerValues;
        if (allDistricts!=null){
            if (allDistricts.length>0){
                spinnerValues = new SpinnerValue[allDistricts.length+1];
                spinnerValues[0] = new SpinnerValue(dt.gStr(R.string.not_selected),"0");
                for (int i=0;i< allDistricts.length;i++){
                    spinnerValues[i+1] = new SpinnerValue(allDistricts[i].getDistrictName(), allDistricts[i].getDistrictCode());
                }
            }else {
                spinnerValues = setNoData();
            }
        }else {
            spinnerValues = setNoData();
        }
        return spinnerValues;

    }

}
