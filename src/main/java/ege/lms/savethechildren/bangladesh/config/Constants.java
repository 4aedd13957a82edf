/*
 * App-wide fixed values: the server base URLs, the database name and schema version, the
 * shared-preference file name, USB device identifiers, contact details, and the string keys under
 * which user details and download-state flags are kept in preferences.
 */
package ege.lms.savethechildren.bangladesh.config;

@SuppressWarnings("ALL")
public class Constants {
    /**
     * Both base URLs end in a slash, so a relative path can be appended to them directly.
     */
    public static final String BASE_URL = "http://api.lms.example/api/";
    public static final String BASE_URL_WEB = "http://web.lms.example/";
    public static String ACTION_USB_PERMISSION = "ege.lms.savethechildren.bangladesh";
    public static String FINGER_USB_VID = "4450";
    public static String FINGER_USB_PID = "8704";
    public static final String mEnDeKey = "YOUR_16_CHAR_KEY";
    public static final String mStudentId = "StudentId";
    public static final String mSubmissionId = "SubmissionId";
    public static final String PREF_NAME = "ScibdPrefEGELMS";
    public static final String DB_NAME = "scibdEGELMS";
    /**
     * Schema version number; DatabaseHandler.alterTable moves from an old version up to a new one
     * a single version at a time.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String EMAIL_ADDRESS_1 = "contact1@lms.example";
    public static final String EMAIL_ADDRESS_2 = "contact2@lms.example";
    public static final String EMAIL_SUBJECT = "SCI-EGE-LMS";
    public static final String mDistrict = "District";
    public static final String mLoginMode = "LoginMode";
    public static final String mSchoolId = "SchoolId";
    public static final String mSchoolName = "SchoolName";
    public static final String mGradeId = "GradeId";
    public static final String mGradeText = "GradeText";
    public static final String mClassRoll = "ClassRoll";
    public static final String mMobile = "Mobile";
    public static final String mPassword = "Password";
    /**
     * Unlike the keys around it, this stored text starts lowercase, and any lookup must match it
     * exactly; ExceptionHandler reads it to tag crash reports.
     */
    public static final String mUserName = "userName";
    /**
     * These five keys hold the true/false download-state flags that BroadcastHandler sets when a
     * fetch chain finishes or fails.
     */
    public static final String mDownloading = "Downloading";
    public static final String mAllData = "AllData";
    public static final String mAllContent = "AllContent";
    public static final String mAllQuestion = "AllQuestion";
    public static final String mAssignmentBoard = "AssignmentBoard";
    public static final String isExcelDumped = "ExcelDump";
}
