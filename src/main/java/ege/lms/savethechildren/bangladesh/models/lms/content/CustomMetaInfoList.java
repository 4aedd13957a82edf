/*
 * Public fields only, with no constructor or methods. Progress, UnitNo and Status are ints; dates,
 * times and the duration stay text.
 */
package ege.lms.savethechildren.bangladesh.models.lms.content;

/**
 * Row of the lesson history list.
 */
public class CustomMetaInfoList {
    public String StudentName;
    public String ContentTitle;
    public int UnitNo;
    public String CourseName;
    public String BrowsingDate;
    public String BrowseDuration;
    public int Progress;
    public String BrowsingTime;
    public int Status;
}
