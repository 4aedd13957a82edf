/*
 * Supplies fixed arrays of SpinnerValue choices. Each choice pairs a label, taken from
 * DroidTool.getStr for a string resource, with a code string. The arrays are instance fields, so
 * the labels are resolved again each time a SpinnerData is created.
 */
package ege.lms.savethechildren.bangladesh.models.utils;

import base.library.droidTool.DroidTool;
import base.library.droidTool.model.SpinnerValue;

import ege.lms.savethechildren.bangladesh.R;

/**
 * Most arrays begin with a placeholder entry whose code is "0": select, not selected, no data or
 * not applicable. The others use codes "1" and "2", except userGrade, which uses "20", and
 * userGradeDonnerManagement, which uses "21" to "23". The arrays are public and mutable, so a
 * caller changing one entry changes it for every user of that instance.
 */
public class SpinnerData {
    //for yes no type question
    public SpinnerValue[] yesNo = {
            new SpinnerValue(DroidTool.getStr(R.string.select),"0"),
            new SpinnerValue(DroidTool.getStr(R.string.yes),"1"),
            new SpinnerValue(DroidTool.getStr(R.string.no),"2")
    };
    //empty spinner
    public SpinnerValue[] emptySpinner = {
            new SpinnerValue(DroidTool.getStr(R.string.not_selected),"0")
    };
    //no Data spinner
    public SpinnerValue[] noDataSpinner ={
            new SpinnerValue(DroidTool.getStr(R.string.no_data),"0")
    };
    //SEX
    public SpinnerValue[] sex ={
            new SpinnerValue(DroidTool.getStr(R.string.select),"0"),
            new SpinnerValue(DroidTool.getStr(R.string.male),"1"),
            new SpinnerValue(DroidTool.getStr(R.string.female),"2")
    };

    // userType
    public SpinnerValue[] registration_userType = {
            new SpinnerValue(DroidTool.getStr(R.string.not_selected),"0"),
            new SpinnerValue(DroidTool.getStr(R.string.student),"1"),
            new SpinnerValue(DroidTool.getStr(R.string.other),"2")
    };

    //not applicable spinner
    public SpinnerValue[] notApplicableSpinner = {
            new SpinnerValue(DroidTool.getStr(R.string.not_applicable),"0")
    };
    // grade Role
    public SpinnerValue[] userGrade = {
            new SpinnerValue(DroidTool.getStr(R.string.not_selected),"0"),
            new SpinnerValue(DroidTool.getStr(R.string.student),"20"),

    };
    // grade donner or management
    public SpinnerValue[] userGradeDonnerManagement = {
            new SpinnerValue(DroidTool.getStr(R.string.not_selected),"0"),
            new SpinnerValue(DroidTool.getStr(R.string.donner),"21"),
            new SpinnerValue(DroidTool.getStr(R.string.management),"22"),
            new SpinnerValue(DroidTool.getStr(R.string.other),"23")
    };
}
