/*
 * Drives the home screen: a greeting, regular and special course cards, the latest assessment
 * result, the most recently browsed content and a sliding navigation drawer. onCreate builds the
 * helpers, registers broadcast receivers and periodic jobs, then calls initUI, which wires click
 * handlers and starts four AsyncTasks. Each task queries the local database off the main thread
 * and hands its result to an adapter or view in onPostExecute. The same four tasks rerun whenever
 * a "FetchData" action arrives for the "home" module. Most navigation is gated by the "AllData"
 * preference through isReady, and the notice badge is recounted from unseen notices on start and
 * on each "Notification" broadcast.
 */
package ege.lms.savethechildren.bangladesh.activities.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.BroadcastManager;
import base.library.droidTool.dtlib.DroidFileManager;
import base.library.droidTool.dtlib.ItemList;
import base.library.droidTool.dtlib.MusicController;
import base.library.droidTool.dtlib.PopupDialog;
import base.library.droidTool.dtlib.SweetAlert;
import base.library.droidTool.dtlib.Ux;
import base.library.droidTool.model.SpinnerValue;

import com.nex3z.notificationbadge.NotificationBadge;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;

import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.activities.assessment.AssessmentListActivity;
import ege.lms.savethechildren.bangladesh.activities.content.ContentBrowserActivity;
import ege.lms.savethechildren.bangladesh.activities.course.AllCourseActivity;
import ege.lms.savethechildren.bangladesh.activities.group.GroupMemberInfoActivity;
import ege.lms.savethechildren.bangladesh.activities.history.LessonHistoryListActivity;
import ege.lms.savethechildren.bangladesh.activities.notice.NoticeBoardActivity;
import ege.lms.savethechildren.bangladesh.activities.quiz.QuizActivity;
import ege.lms.savethechildren.bangladesh.activities.quiz.QuizListActivity;
import ege.lms.savethechildren.bangladesh.activities.settings.ChangePasswordActivity;
import ege.lms.savethechildren.bangladesh.activities.settings.InternetUsagesActivity;
import ege.lms.savethechildren.bangladesh.activities.settings.MyAccountActivity;
import ege.lms.savethechildren.bangladesh.activities.settings.SettingsActivity;
import ege.lms.savethechildren.bangladesh.activities.unit.BanglaApkActivity;
import ege.lms.savethechildren.bangladesh.activities.unit.ClassThreeBanglaApkActivity;
import ege.lms.savethechildren.bangladesh.activities.unit.ClassThreeMathApkActivity;
import ege.lms.savethechildren.bangladesh.activities.unit.PdfReadActivity;
import ege.lms.savethechildren.bangladesh.activities.unit.UnitActivity;
import ege.lms.savethechildren.bangladesh.handlers.BroadcastHandler;
import ege.lms.savethechildren.bangladesh.models.lms.content.ContentInfo;
import ege.lms.savethechildren.bangladesh.models.lms.content.MetaInfo;
import ege.lms.savethechildren.bangladesh.models.lms.course.CourseCustomList;
import ege.lms.savethechildren.bangladesh.models.lms.course.CourseInfo;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.Answer;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.CustomAssessmentView;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.QuestionSet;
import ege.lms.savethechildren.bangladesh.models.onboarding.NavDrawer;
import ege.lms.savethechildren.bangladesh.models.push.Notice;
import ege.lms.savethechildren.bangladesh.services.JobScheduleService;
import ege.lms.savethechildren.bangladesh.utils.manager.DynamicDataLoad;
import ege.lms.savethechildren.bangladesh.utils.manager.LogoutManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HomeActivity extends BaseActivity {

    /**
     * Passed to dt.broadcast.init in onCreate so incoming "home" broadcasts are routed to the
     * listener registered there.
     */
    BroadcastHandler broadcastHandler;
    /**
     * Drawer built in onCreate; the drawer button toggles it and every nav item click closes it.
     */
    SlidingRootNav slidingRootNav;
    /**
     * Supplies the spinner data for the quiz popup: courses by grade, units by course and
     * students.
     */
    DynamicDataLoad dynamicDataLoad;
    /**
     * Runs the two-step logout: checks for unsynced data, then deletes local data.
     */
    LogoutManager logoutManager;
    MusicController musicController;

    /**
     * Read by LoadRegularList and LoadSpecialList; the joins with CourseDistribution and GradeInfo
     * are written into their query strings.
     */
    Repository<CourseInfo> repoCourse = new Repository<>(this, new CourseInfo());
    private Repository<Notice> repoNotice = new Repository<>(this, new Notice());
    /**
     * Queried by LoadAssessment to build the most recent assessment summary.
     */
    Repository<Answer> repoAnswer = new Repository<>(this, new Answer());
    /**
     * Queried by LoadContent to find the last browsed content.
     */
    Repository<MetaInfo> repoMetaInfo = new Repository<>(this, new MetaInfo());
    /**
     * Queried when the quiz popup is saved to check that the chosen course or unit has quiz
     * question sets.
     */
    Repository<QuestionSet> repoQuestionSet = new Repository<>(this, new QuestionSet());

    //adapter
    LinkAdapter<CourseCustomList> regularAdapter, specialAdapter;

    //item
    ArrayList<CourseCustomList> regularCourseList = new ArrayList<>();
    /**
     * Both lists are replaced, not appended to, by their load tasks, so a reload never duplicates
     * cards.
     */
    ArrayList<CourseCustomList> specialCourseList = new ArrayList<>();

    /**
     * Each ItemList wraps one RecyclerView; its adapter only exists after set() has been called,
     * which is why the adapter fields are read at the end of the init methods.
     */
    ItemList navRecycler, specialCourseRecycler, regularCourseRecycler;


    /**
     * Indexed by row position in LoadRegularList, so it needs at least as many entries as the
     * query's limit of 4.
     */
    private int[] regularCoursesBackground = {R.drawable.a_orange_gradient,
            R.drawable.a_blue_gradient,
            R.drawable.a_purple_gradient,
            R.drawable.a_green_gradient};

    /**
     * Same indexing rule as regularCoursesBackground: one entry per regular course card, four in
     * all.
     */
    private int[] regularCoursesIcon = {R.drawable.ic_english_icon,
            R.drawable.ic_bangla_icon,
            R.drawable.ic_math_icon,
            R.drawable.ic_lamp
    };
    /**
     * Only the first entry is read by LoadSpecialList, so every special course card shows the same
     * icon.
     */
    private int[] specialCoursesIcon = {R.drawable.course_2,
            R.drawable.course_1,
            R.drawable.course_2,
            R.drawable.course_1,
            R.drawable.course_2,
            R.drawable.course_1};

    /**
     * As with the icons, only index 0 of these two arrays is used, giving every special card the
     * counts 13 quizzes and 21 lessons.
     */
    private int[] specialQuizCount = {13, 7, 10, 5, 16, 8};
    private int[] specialLessonCount = {21, 24, 18, 23, 21, 19};


    /**
     * OnCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before register and findViewById, which look up views in it.
        setContentView(R.layout.activity_home_screen);

        super.register(this, 0, 0, 0, 0, 0, 0, null);

        musicController = MusicController.getInstance();
        // Stops any music still playing from another screen when home opens.
        musicController.stopMusic();

        // Counts how often the home screen is created; the else branch starts the counter at 1
        // when no positive value is stored yet.
        if (dt.pref.getInt("AppViewCount") > 0) {
            dt.pref.set("AppViewCount", dt.pref.getInt("AppViewCount") + 1);
        } else {
            dt.pref.set("AppViewCount", 1);
        }

        badge = findViewById(R.id.badge);

        // The bell icon next to the badge opens the notice board directly, without the isReady
        // gate used by other entries.
        dt.ui.imageView.getRes(R.id.icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dt.activity.call(NoticeBoardActivity.class, "");
            }
        });

        // Sets the initial badge count before any "Notification" broadcast can arrive.
        updateBadge();

        // All helpers are created before initUI runs, because its click handlers and the load
        // tasks use them.
        dynamicDataLoad = new DynamicDataLoad(dt);
        logoutManager = new LogoutManager(dt);
        broadcastHandler = new BroadcastHandler();
        navRecycler = new ItemList(dt);
        specialCourseRecycler = new ItemList(dt);
        regularCourseRecycler = new ItemList(dt);

        // The drawer toggle is tied to the toolbar and its open state is restored from
        // savedInstanceState on recreation.
        slidingRootNav = new SlidingRootNavBuilder(this)
                .withToolbarMenuToggle(mToolbar)
                .withMenuOpened(false)
                .withContentClickableWhenMenuOpened(true)
                .withSavedState(savedInstanceState)
                .withMenuLayout(R.layout.menu_left_drawer)
                .inject();


        // Only the "home" module is handled; "FetchData" reloads every card section at once, while
        // "Notification" only recounts the badge.
        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String module, String action, String token, String body, boolean status, String message) {
                if (module.equals("home")) {
                    if (action.equals("FetchData")) {
                        new LoadRegularList().execute();
                        new LoadSpecialList().execute();
                        new LoadAssessment().execute();
                        new LoadContent().execute();
                    } else if (action.equals("Notification")) {
                        updateBadge();
                    }
                }

            }
        });


        dt.broadcast.init("home", broadcastHandler);
        // The public receiver listens for push notifications and Wi-Fi or connectivity changes;
        // the local one for in-app fetch and sync messages.
        dt.broadcast.registerPublicReceiver(new String[]{"pushNotification", "android.net.wifi.STATE_CHANGE", "android.net.conn.CONNECTIVITY_CHANGE"});
        dt.broadcast.registerLocalReceiver(new String[]{"pushNotification", "FetchData", "SyncData"});

        // The "Internet" flag is set only when the job is actually scheduled here, so if the
        // scheduler already had the work, this check repeats on the next launch.
        if (!dt.pref.getBoolean("Internet") && !dt.scheduler.isWorkScheduled("Internet")) {
            dt.scheduler.periodicJobMinute(JobScheduleService.class, 16, "Internet");
            dt.pref.set("Internet", true);
        }

        // Unlike the block above, the "BackgroundSyncData" flag is set whether or not a job was
        // scheduled, so this check passes at most once per stored preference set.
        if(!dt.pref.getBoolean("BackgroundSyncData")){
            if(!dt.scheduler.isWorkScheduled("BackgroundSyncData")){
                dt.scheduler.periodicJobHourly(JobScheduleService.class, 2, "BackgroundSyncData");
            }
            dt.pref.set("BackgroundSyncData", true);
        }
        // Runs last, after the drawer, helpers and receivers are ready.
        initUI();
    }

    @Override
    protected int onOptionsMenuInflate() {
        // Zero means the home screen inflates no options menu, so onOptionsItemClick has nothing
        // to handle.
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }

    /**
     * Fills the header texts, builds the drawer list, attaches every click handler, then
     * initialises both course recyclers and starts the four load tasks.
     */
    private void initUI() {
        setGreetings();

        dt.ui.textView.set(R.id.DateTimeText, getDateTimeText());

        // The header shows only the last word of the full name, e.g. "first middle last" becomes
        // "last"; a name with no space is shown unchanged.
        String UserName = dt.pref.getString("userFullName");
        if (UserName.contains(" ")) {
            String[] parts = UserName.split(" ");
            int len = parts.length;
            if (len > 0) {
                UserName = parts[len - 1];
            }
        }
        dt.ui.textView.set(R.id.HomeUsername, UserName);
        // The drawer shows the full name and designation, unlike the shortened greeting name
        // above.
        dt.ui.textView.set(R.id.Username, dt.pref.getString("userFullName"));
        dt.ui.textView.set(R.id.Designation, dt.pref.getString("userDesignation"));

        setDataAdapter();

        // Items are identified by their icon resource rather than their position, because the
        // drawer list changes with the login mode and positions shift.
        navRecycler.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object item, int position) {

                // Until "AllData" is set no item opens anything; a wait message is shown and the
                // drawer still closes.
                if (dt.pref.getBoolean("AllData")) {
                    NavDrawer nav = (NavDrawer) item;
                    if (nav.getIcon() == R.drawable.ic_ef_profile) {
                        dt.activity.call(MyAccountActivity.class, "");

                    } else if (nav.getIcon() == R.drawable.ic_user_authentication) {
                        dt.activity.call(ChangePasswordActivity.class, "");

                    } else if (nav.getIcon() == R.drawable.ic_action_account_balance) {
                        dt.activity.call(DashBoardActivity.class, "");

                    } else if (nav.getIcon() == R.drawable.ic_action_people_outline) {
                        dt.activity.call(GroupMemberInfoActivity.class, "");

                    } else if (nav.getIcon() == R.drawable.ic_action_subscriptions) {
                        dt.activity.call(LessonHistoryListActivity.class, "");

                    } else if (nav.getIcon() == R.drawable.ic_action_lightbulb_outline) {
                        dt.activity.call(QuizListActivity.class, "");

                    } else if (nav.getIcon() == R.drawable.ic_quiz_bank) {
                        dt.activity.call(PdfReadActivity.class, "");

                    } else if (nav.getIcon() == R.drawable.ic_action_school) {
                        dt.activity.call(AssessmentListActivity.class, "");

                    } else if (nav.getIcon() == R.drawable.ic_action_data) {
                        dt.activity.call(InternetUsagesActivity.class, "");

                    } else if (nav.getIcon() == R.drawable.ic_action_settings) {
                        // Settings is opened with a leading false flag, unlike the other entries,
                        // which use the shorter call form.
                        dt.activity.call(false, SettingsActivity.class, "");

                    } else if (nav.getIcon() == R.drawable.ic_action_exit_to_app) {
                        // Logout is confirmed first; on confirm, CheckNotSync decides whether
                        // local data may be deleted.
                        dt.alert.showWarning(dt.gStr(R.string.logout_warning_message));
                        dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                            @Override
                            public void onAlertClick(boolean isCanceled) {
                                if (!isCanceled) {
                                    logoutManager.CheckNotSync(new LogoutManager.OnCheckComplete() {
                                        @Override
                                        public void onComplete(boolean notSync) {
                                            // Data is deleted, preferences cleared and the splash
                                            // screen opened only when nothing is left unsynced;
                                            // otherwise the user is told to sync first.
                                            if (!notSync) {
                                                logoutManager.DeleteAllData(new LogoutManager.OnDeleteComplete() {
                                                    @Override
                                                    public void onComplete() {
                                                        dt.pref.clear();
                                                        dt.msgInfo(dt.gStr(R.string.logout_done));
                                                        dt.activity.call(true, SplashActivity.class, "");
                                                    }
                                                });
                                            } else {
                                                dt.alert.showWarningWithOneButton(dt.gStr(R.string.sync_data));
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                    // Logged for every item, including logout, using the item's title.
                    dt.analytics.registerEvent("menuClick", dt.analytics.setData("itemName", nav.getTitle()));
                } else {
                    dt.msg(dt.gStr(R.string.please_wait));
                }
                slidingRootNav.closeMenu();
            }
        });


        // The four "view all" links share one pattern: check isReady, log an analytics event with
        // the view id, then open the list screen.
        dt.ui.textView.getObject(R.id.ViewAllCourse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isReady()) {
                    dt.analytics.registerEvent("viewAllCourse", dt.analytics.setData("id", view.getId()));
                    dt.activity.call(AllCourseActivity.class, "");
                }
            }
        });

        dt.ui.textView.getObject(R.id.ViewAllRecent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isReady()) {
                    dt.analytics.registerEvent("viewAllRecent", dt.analytics.setData("id", view.getId()));
                    dt.activity.call(LessonHistoryListActivity.class, "");
                }
            }
        });

        dt.ui.textView.getObject(R.id.ViewAllQuizzes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isReady()) {
                    dt.analytics.registerEvent("viewAllQuizzes", dt.analytics.setData("id", view.getId()));
                    dt.activity.call(QuizListActivity.class, "");
                }
            }
        });

        dt.ui.textView.getObject(R.id.ViewAllAssessments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isReady()) {
                    dt.analytics.registerEvent("viewAllAssessments", dt.analytics.setData("id", view.getId()));
                    dt.activity.call(AssessmentListActivity.class, "");
                }
            }
        });

        // Resumes the last browsed content using the tag LoadContent writes, in the form
        // "unitId-contentId".
        dt.ui.linearLayout.getRes(R.id.goContent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null tag means LoadContent found no browsing history, so the user is told no
                // lesson has been visited.
                if (dt.ui.textView.getObject(R.id.RecentlyPlayedContent).getTag() != null) {
                    String contentInfo = dt.ui.textView.getTag(R.id.RecentlyPlayedContent);

                    if (!TextUtils.isEmpty(contentInfo)) {

                        // For example, the tag "12-345" opens ContentBrowserActivity with unitId
                        // 12 and contentId 345.
                        String[] splitContentInfo = contentInfo.split("-");
                        if (isReady()) {
                            dt.analytics.registerEvent("goContent", dt.analytics.setData("unitId", splitContentInfo[0], "contentId", splitContentInfo[1]));
                            dt.activity.call(false, ContentBrowserActivity.class, "unitId", splitContentInfo[0], "contentId", splitContentInfo[1], "", "");
                        }
                    } else {
                        // An empty tag is treated as data still loading.
                        dt.msg(dt.gStr(R.string.please_wait));
                    }
                } else {
                    dt.msg(dt.gStr(R.string.you_dont_visit_any_lessons_yet));
                }


            }
        });

        dt.ui.linearLayout.getRes(R.id.PlayQuiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Quizzes need the question sets downloaded; without "AllQuestion" the dialog
                // offers to open SettingsActivity instead.
                if (dt.pref.getBoolean("AllQuestion")) {
                    if (isReady()) {
                        dt.analytics.registerEvent("playQuiz", dt.analytics.setData("id", view.getId()));
                        quizPopUp();
                    }
                } else {
                    if (isReady()) {
                        dt.etc.activityLaunchDialog(false, dt.gStr(R.string.download_questions_set_data), SettingsActivity.class);
                    }

                }
            }
        });


        // The drawer button toggles the drawer: open when closed, closed when open.
        dt.ui.imageView.getRes(R.id.DrwarButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (slidingRootNav.isMenuClosed()) {
                    slidingRootNav.openMenu();
                } else {
                    slidingRootNav.closeMenu();
                }
            }
        });

        // Each recycler must be initialised before its load task runs, since onPostExecute uses
        // the adapter captured during initialisation.
        initRegularRecycler();
        new LoadRegularList().execute();

        initSpecialRecycler();
        new LoadSpecialList().execute();
        new LoadAssessment().execute();
        new LoadContent().execute();
    }

    /**
     * Cases 1, 19 and 21 open in-app screens; every other id is resolved to an external package
     * name and launched only if that package is installed.
     */
    private void launchApk(CourseCustomList selected) {

        // An id matching no case leaves this empty; the package check then finds no match and the
        // "not found" message is shown.
        String pkgName = "";
        //Bangla 4
        switch ((int) selected.getCourseId()) {
            case 1: {
                pkgName = "Class4Apk";
                dt.activity.call(false, BanglaApkActivity.class, "");
            }
            break;

            //English 4
            case 2: {
                // For example, course 2 only records "air.EnglishClass4"; the launch happens after
                // the switch.
                pkgName = "air.EnglishClass4";
            }

            break;
            //Math 4
            case 3: {


                pkgName = "air.CL4MathMain";
            }
            break;

            //Bangla 5
            case 4: {

                pkgName = "air.C5BMain";
            }
            break;

            //English 5
            case 5: {
                pkgName = "air.EnglishClass5";
            }
            break;

            //Math 5
            case 6: {
                pkgName = "air.CL5Mmain";
            }
            break;

            //Bangla 3
            case 19: {
                pkgName = "CLass3BanglaApk";
                dt.activity.call(ClassThreeBanglaApkActivity.class, String.valueOf(selected.getCourseId()));
            }
            break;

            //English 3
            case 20: {
                pkgName = "air.ManueCL3U1";
            }
            break;

            //Math 3
            case 21: {

                pkgName = "CLass3MathApk";
                dt.activity.call(ClassThreeMathApkActivity.class, String.valueOf(selected.getCourseId()));
            }
            break;
        }
        // Skips the external launch for the three ids already handled inside the switch.
        if (pkgName != "Class4Apk" && !pkgName.equals("CLass3BanglaApk") && !pkgName.equals("CLass3MathApk")) {
            if (checkPackageExistence(pkgName) == true) {
                dt.analytics.registerEvent("specialCourse", dt.analytics.setData("specialCourseName", selected.getCourseName(), "specialCourseId", selected.getCourseId()));
                // Uses the system launch intent for the package and starts it from the application
                // context held in dt.c.
                PackageManager pm = dt.c.getPackageManager();
                Intent intent = pm.getLaunchIntentForPackage(pkgName);
                dt.c.startActivity(intent);
            } else {
                //packge not found message show
                dt.msgInfo("Special Course " + selected.getCourseName() + " Not found");
            }


        }

    }

    /**
     * Scans the installed applications one by one and returns true on the first exact package name
     * match; an empty list gives false.
     */
    public boolean checkPackageExistence(String pkgName) {
        boolean found = false;

        PackageManager pm = dt.c.getPackageManager();
        // Flag 0 asks for the basic ApplicationInfo of each installed app, which is enough to
        // compare package names.
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);

        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(pkgName)) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Produces the header date, for example "Mar 5, 2024 || Tue", in the device's default locale
     * and time zone.
     */
    private String getDateTimeText() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy || EEE");
        return dateFormat.format(new Date());
    }

    /**
     * Picks the greeting by hour of day: 0 to 11 morning, 12 to 15 noon, 16 to 17 afternoon, 18 to
     * 19 evening, 20 to 23 night; at 17:30 the hour is 17, so "good afternoon" is shown.
     */
    private void setGreetings() {
        int hours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        if (hours >= 0 && hours < 12) {
            dt.ui.textView.set(R.id.GreetingsText, dt.gStr(R.string.good_morning));
        } else if (hours >= 12 && hours < 16) {
            dt.ui.textView.set(R.id.GreetingsText, dt.gStr(R.string.good_noon));
        } else if (hours >= 16 && hours < 18) {
            dt.ui.textView.set(R.id.GreetingsText, dt.gStr(R.string.good_afternoon));
        } else if (hours >= 18 && hours < 20) {
            dt.ui.textView.set(R.id.GreetingsText, dt.gStr(R.string.good_evening));
        } else {
            dt.ui.textView.set(R.id.GreetingsText, dt.gStr(R.string.good_night));
        }
    }

    /**
     * Counts notices whose SeenStatus is not 1; any positive count is shown on the badge, and zero
     * clears it.
     */
    private void updateBadge() {
        try {
            Notice[] noticeArray = repoNotice.getAll(" where SeenStatus != 1 ", Notice[].class);

            int noticeCount = noticeArray.length;

            if (noticeCount > 0) {
                badge.setNumber(noticeCount);
            } else {
                badge.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *This recycler handle makes top course card.
     *Multiple selection to horizontal card.
     */
    private void initRegularRecycler() {

        // Binds the regular course cards to regularCourseList with the top-course card layout; the
        // numeric arguments are ItemList's layout options.
        regularCourseRecycler.set(R.id.mRecyclerViewTopCourse,
                regularCourseList,
                R.layout.adapter_recycler_style_top_course,
                0, 1, false, 0, 2, false, false);

        // A regular course opens its unit list, passing the course id as a string, only when
        // isReady allows it.
        regularCourseRecycler.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object item, int position) {
                CourseCustomList selected = (CourseCustomList) item;

                if (isReady()) {
                    dt.analytics.registerEvent("regularCourse", dt.analytics.setData("regularCourseName",
                            selected.getCourseName(), "regularCourseId", selected.getCourseId()));
                    dt.activity.call(false, UnitActivity.class, String.valueOf(selected.getCourseId()));
                }
            }
        });

        // Captured so LoadRegularList can swap the item list and refresh the cards after a reload.
        regularAdapter = (LinkAdapter<CourseCustomList>) regularCourseRecycler.adapter;
    }

    private void initSpecialRecycler() {


        // Binds the special course cards with their own card layout; these cards launch separate
        // apps or screens through launchApk.
        specialCourseRecycler.set(R.id.mRecyclerViewSpecialCourse,
                specialCourseList,
                R.layout.adapter_recycler_style_special_course,
                0, 0, false, 0, 1, false, true);

        specialCourseRecycler.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object item, int position) {
                if (isReady()) {
                    launchApk((CourseCustomList) item);
                }
            }
        });

        specialAdapter = (LinkAdapter<CourseCustomList>) specialCourseRecycler.adapter;
    }

    /**
     * Builds the drawer entries, adding the quiz bank only for "User" login and the group entry
     * only for "Group" login.
     */
    private void setDataAdapter() {
        ArrayList<NavDrawer> data = new ArrayList<>();

        data.add(new NavDrawer(R.drawable.ic_ef_profile, dt.gStr(R.string.my_account)));
        data.add(new NavDrawer(R.drawable.ic_user_authentication, dt.gStr(R.string.change_password)));
        data.add(new NavDrawer(R.drawable.ic_action_account_balance, dt.gStr(R.string.dashboard)));
        data.add(new NavDrawer(R.drawable.ic_action_subscriptions, dt.gStr(R.string.learned_lesson)));
        data.add(new NavDrawer(R.drawable.ic_action_lightbulb_outline, dt.gStr(R.string.quiz)));

        if (dt.pref.getString("LoginMode").equals("User")) {
            data.add(new NavDrawer(R.drawable.ic_quiz_bank, dt.gStr(R.string.quiz_bank)));
        }

        data.add(new NavDrawer(R.drawable.ic_action_school, dt.gStr(R.string.assessment)));

        if (dt.pref.getString("LoginMode").equals("Group")) {
            data.add(new NavDrawer(R.drawable.ic_action_people_outline, dt.gStr(R.string.group)));
        }

        data.add(new NavDrawer(R.drawable.ic_action_data, dt.gStr(R.string.internet_usages)));
        data.add(new NavDrawer(R.drawable.ic_action_settings, dt.gStr(R.string.settings)));
        data.add(new NavDrawer(R.drawable.ic_action_exit_to_app, dt.gStr(R.string.logout)));

        // Binds the entries to the drawer list; their click handling is set up in initUI.
        navRecycler.set(R.id.list, data,
                R.layout.item_option,
                0, 1, false, 0, 1, false, true);
    }

    /**
     * Shows the quiz setup dialog and, on save, opens QuizActivity for the chosen course, unit and
     * student if practice question sets exist.
     */
    private void quizPopUp() {


        String studentId = dt.pref.getString("StudentId");
        // Without a stored student id the dialog is not shown and a "students only" warning
        // appears instead.
        if (!TextUtils.isEmpty(studentId)) {

            PopupDialog popup = new PopupDialog(dt);
            final View view = popup.popupDialogWithoutTitle(R.layout.dialog_quiz, true);
            // Registers the popup view with dt so the spinner and button lookups below resolve
            // inside the dialog, not the home layout.
            dt.setModalView(view);

            int gradeId = dt.pref.getInt("GradeId");
            // Attaches the course change listener before the course spinner is bound, so the unit
            // list follows the course selection.
            setCascadeSpinnerUnit("");

            // Offers courses of the student's grade and the grade below, e.g. GradeId 4 gives
            // grades 4 and 3.
            dt.ui.spinner.bind(R.id.CourseName, dynamicDataLoad.getGradeWiseCourseSpinner(gradeId, gradeId - 1));
            // Unit spinner starts from the list for course id 0 until a course is picked.
            dt.ui.spinner.bind(R.id.UnitName, dynamicDataLoad.getUnitSpinner(0L));

            SpinnerValue[] students = dynamicDataLoad.getStudentSpinner();
            dt.ui.spinner.bind(R.id.StudentName, students);
            dt.ui.spinner.set(R.id.StudentName, dt.pref.getString("StudentId"));

            // A "Student" login replaces the student list with the current student and locks the
            // spinner.
            if (dt.pref.getString("LoginMode").equals("Student")) {
                SpinnerValue[] studentdata = dynamicDataLoad.getCurrentStudentSpinner();
                dt.ui.spinner.bind(R.id.StudentName, studentdata);
                dt.ui.spinner.enable(R.id.StudentName, false);
            }

            dt.ui.button.getRes(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // validateInput marks the student and unit spinners as required;
                    // dt.validation.isValid then reports the result.
                    validateInput();

                    if (dt.validation.isValid()) {
                        String unitid = dt.ui.spinner.getValue(R.id.UnitName);
                        String courseid = dt.ui.spinner.getValue(R.id.CourseName);

                        QuestionSet[] questionSets;

                        // A unit value of "0" searches every practice set (SetTypeId 1) of the
                        // course; any other value narrows the search to that unit.
                        if (dt.ui.spinner.getValue(R.id.UnitName).equals("0")) {
                            questionSets = repoQuestionSet.get(" SetTypeId = 1 and CourseId = " + Long.valueOf(courseid), "", QuestionSet[].class);
                        } else {
                            questionSets = repoQuestionSet.get(" SetTypeId = 1 and CourseId = " + Long.valueOf(courseid) + " and UnitId = " + Long.valueOf(unitid), "", QuestionSet[].class);
                        }

                        String studentidnew = dt.pref.getString("StudentId");

                        // Only "Group" login takes the student chosen in the spinner; other modes
                        // use the stored student id.
                        if (dt.pref.getString("LoginMode").equals("Group")) {
                            studentidnew = dt.ui.spinner.getValue(R.id.StudentName);
                        }

                        // Null and empty results are handled the same: the dialog closes and a "no
                        // question found" warning is shown.
                        if (questionSets != null) {
                            if (questionSets.length > 0) {
                                // Clearing the modal view before dismissing returns later view
                                // lookups to the home layout.
                                dt.setModalView(null);
                                popup.mPopupDialogNoTitle.dismiss();
                                dt.activity.call(true, QuizActivity.class,
                                        "course",
                                        courseid,
                                        "unit",
                                        unitid,
                                        "student",
                                        studentidnew);
                            } else {
                                dt.setModalView(null);
                                popup.mPopupDialogNoTitle.dismiss();
                                dt.alert.showWarningWithOneButton(dt.gStr(R.string.no_question_found));
                            }
                        } else {
                            dt.setModalView(null);
                            popup.mPopupDialogNoTitle.dismiss();
                            dt.alert.showWarningWithOneButton(dt.gStr(R.string.no_question_found));
                        }
                    }
                }
            });
        } else {
            dt.alert.showWarningWithOneButton(dt.gStr(R.string.only_student));
        }
    }

    /**
     * Each course change reloads the unit spinner for that course id; itemId is passed to
     * cascadeBind for the unit list.
     */
    private void setCascadeSpinnerUnit(String itemId) {
        dt.ui.spinner.onChange(R.id.CourseName, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> adapterView, View view, int position, long id) {

                long courseid = Long.valueOf(dt.ui.spinner.getValue(R.id.CourseName));
                SpinnerValue[] data = dynamicDataLoad.getUnitSpinner(courseid);
                dt.ui.spinner.cascadeBind(R.id.UnitName, itemId, data);

            }
        });
    }

    /**
     * CourseName is not listed, so only the student and unit spinners are checked.
     */
    private void validateInput() {
        dt.validation.setSpinnerIsNotEmpty(new String[]{"StudentName", "UnitName"});
    }

    /*
    Load Four Regular Course from database.
    Multiple table query for get four course content from database.

     */
    public class LoadRegularList extends AsyncTask<String, Void, String> {
        /**
         * Nothing is prepared before the query runs.
         */
        @Override
        protected void onPreExecute() {
        }

        /**
         * Builds a join of CourseInfo, CourseDistribution and GradeInfo for course types 1 and 2,
         * sorted by id and limited to 4 rows.
         */
        @Override
        protected String doInBackground(String... strings) {

            String preQuery;
            // Student and Group logins see only their grade and the one below, e.g. GradeId 5
            // matches grades 5 or 4; other logins see all grades.
            if (dt.pref.getString("LoginMode").equals("Student") || dt.pref.getString("LoginMode").equals("Group")) {
                preQuery = " INNER JOIN CourseDistribution on CourseDistribution.CourseId = CourseInfo.CourseId " +
                        " INNER JOIN GradeInfo on GradeInfo.GradeId = CourseInfo.GradeId " +
                        " WHERE (CourseDistribution.CourseTypeId = 1 OR CourseDistribution.CourseTypeId = 2) AND (CourseInfo.GradeId = " + dt.pref.getInt("GradeId") + " OR CourseInfo.GradeId = " + (dt.pref.getInt("GradeId") - 1) + ") ";
            } else {
                preQuery = " INNER JOIN CourseDistribution on CourseDistribution.CourseId = CourseInfo.CourseId " +
                        " INNER JOIN GradeInfo on GradeInfo.GradeId = CourseInfo.GradeId " +
                        " WHERE CourseDistribution.CourseTypeId = 1 OR CourseDistribution.CourseTypeId = 2 ";
            }

            String columnName = "";

            // Bangla shows the Bangla name aliased as CourseName; other languages show the English
            // name plus the grade name in parentheses.
            if (dt.pref.getString("Language").equals("bn")) {
                columnName = " CourseInfo.CourseId, CourseInfo.CourseNameBn CourseName ";
            } else {
                columnName = " CourseInfo.CourseId, CourseInfo.CourseName, '(' || GradeInfo.GradeName ||')' GradeName";
            }

            String postQuery = " ORDER BY CourseInfo.CourseId ASC limit 4 ";
            CourseCustomList[] regularCourseArray = repoCourse.getAllWithPreClause(columnName, preQuery, postQuery, CourseCustomList[].class);

            // If the query returns nothing, the previous list is kept and redisplayed.
            if (regularCourseArray != null && regularCourseArray.length > 0) {
                regularCourseList = new ArrayList<>(Arrays.asList(regularCourseArray));

                // The limit of 4 keeps i within the four-entry icon and background arrays.
                for (int i = 0; i < regularCourseList.size(); i++) {
                    regularCourseList.get(i).setCourseIcon(regularCoursesIcon[i]);
                    regularCourseList.get(i).setUiContainer(regularCoursesBackground[i]);
                }
            }

            return "done";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so the adapter is updated only here, not in doInBackground.
            regularAdapter.setItems(regularCourseList);
            regularAdapter.notifyDataSetChanged();
        }
    }

    /*
    Load the special courses from database and set their localized names.
     */
    public class LoadSpecialList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        /**
         * Queries course type 3, grouped by CourseId so each course appears once, and decorates
         * each row with a name, an icon and counts.
         */
        @Override
        protected String doInBackground(String... strings) {

            String preQuery ;

            // The same grade filter as LoadRegularList: the student's grade and the one below for
            // Student and Group logins.
            if (dt.pref.getString("LoginMode").equals("Student") || dt.pref.getString("LoginMode").equals("Group")) {
                preQuery = " INNER JOIN CourseDistribution on CourseDistribution.CourseId = CourseInfo.CourseId " +
                        " WHERE CourseDistribution.CourseTypeId = 3 AND  ( CourseInfo.GradeId = " + dt.pref.getInt("GradeId") + " OR CourseInfo.GradeId = " + (dt.pref.getInt("GradeId") - 1) + ") ";
            } else {

                preQuery = " INNER JOIN CourseDistribution on CourseDistribution.CourseId = CourseInfo.CourseId " +
                        " WHERE CourseDistribution.CourseTypeId = 3 ";
            }

            String columnName = " CourseInfo.CourseId,";

            if (dt.pref.getString("Language").equals("bn")) {
                columnName += " CourseInfo.CourseNameBn CourseName, ";
            } else {
                columnName += " CourseInfo.CourseName, ";
            }

            // The description is a fixed string resource selected as a literal column, so every
            // special course gets the same description.
            columnName += "'" + dt.gStr(R.string.special_courses_description) + "' CourseDescription ";

            String postQuery = " GROUP BY CourseInfo.CourseId ORDER BY CourseInfo.CourseId ASC ";


            CourseCustomList[] specialCourseArray = repoCourse.getAllWithPreClause(columnName, preQuery, postQuery, CourseCustomList[].class);

            // An empty result keeps the previous list, as in LoadRegularList.
            if (specialCourseArray != null && specialCourseArray.length > 0) {
                specialCourseList = new ArrayList<>(Arrays.asList(specialCourseArray));

                for (int i = 0; i < specialCourseList.size(); i++) {

                    // Names are replaced by course id in the chosen language; ids not listed keep
                    // the name read from the database.
                    if (dt.pref.getString("Language").equals("bn")) {
                        if (specialCourseList.get(i).getCourseId() == 1) {
                            specialCourseList.get(i).setCourseName("৪র্থ শ্রেণী - বাংলা");
                        } else if (specialCourseList.get(i).getCourseId() == 2) {
                            specialCourseList.get(i).setCourseName("৪র্থ শ্রেণী - ইংরেজি");
                        } else if (specialCourseList.get(i).getCourseId() == 3) {
                            specialCourseList.get(i).setCourseName("৪র্থ শ্রেণী - গনিত");
                        }else if (specialCourseList.get(i).getCourseId() == 4) {
                            specialCourseList.get(i).setCourseName("৫ম শ্রেণী - বাংলা");
                        }else if (specialCourseList.get(i).getCourseId() == 5) {
                            specialCourseList.get(i).setCourseName("৫ম শ্রেণী - ইংরেজি");
                        }else if (specialCourseList.get(i).getCourseId() == 6) {
                            specialCourseList.get(i).setCourseName("৫ম শ্রেণী - গনিত");
                        } else if (specialCourseList.get(i).getCourseId() == 19) {

                            specialCourseList.get(i).setCourseName("\u09e9\u09af\u09bc" + " শ্রেণী - বাংলা");

                        } else if (specialCourseList.get(i).getCourseId() == 20) {
                            specialCourseList.get(i).setCourseName("\u09e9\u09af\u09bc" + " শ্রেণী - ইংরেজি");
                        } else if (specialCourseList.get(i).getCourseId() == 21) {
                            specialCourseList.get(i).setCourseName("\u09e9\u09af\u09bc" + " শ্রেণী - গনিত");
                        }

                    } else {
                        if (specialCourseList.get(i).getCourseId() == 1) {
                            specialCourseList.get(i).setCourseName("Class 4 - Bangla");
                        } else if (specialCourseList.get(i).getCourseId() == 2) {
                            specialCourseList.get(i).setCourseName("Class 4 - English");
                        } else if (specialCourseList.get(i).getCourseId() == 3) {
                            specialCourseList.get(i).setCourseName("Class 4 - Math");
                        }else if (specialCourseList.get(i).getCourseId() == 4) {
                            specialCourseList.get(i).setCourseName("Class 5 - Bangla");
                        }else if (specialCourseList.get(i).getCourseId() == 5) {
                            specialCourseList.get(i).setCourseName("Class 5 - English");
                        }else if (specialCourseList.get(i).getCourseId() == 6) {
                            specialCourseList.get(i).setCourseName("Class 5 - Math");
                        } else if (specialCourseList.get(i).getCourseId() == 19) {
                            specialCourseList.get(i).setCourseName("Class 3 - Bangla");
                        } else if (specialCourseList.get(i).getCourseId() == 20) {
                            specialCourseList.get(i).setCourseName("Class 3 - English");
                        } else if (specialCourseList.get(i).getCourseId() == 21) {
                            specialCourseList.get(i).setCourseName("Class 3 - Math");
                        }

                    }


                    specialCourseList.get(i).setCourseIcon(specialCoursesIcon[0]);
                    specialCourseList.get(i).setTotalLesson(specialLessonCount[0] + " " + dt.gStr(R.string.lesson));
                    specialCourseList.get(i).setTotalQuiz(specialQuizCount[0] + " " + dt.gStr(R.string.quiz));
                }
            }

            return "done";
        }

        @Override
        protected void onPostExecute(String result) {

            // Hands the new list to the special course adapter and redraws the cards.
            specialAdapter.setItems(specialCourseList);
            specialAdapter.notifyDataSetChanged();
        }
    }

    /*
    Load the most recent assessment result from database.

    Condition: SetTypeId 2 is Assessment
    Query: INNER JOINs with course and question set, sorted DESC for getting the most recent result.
    Mark is the sum of correct answers multiplied by 10, question count is the count of distinct questions.
     */

    public class LoadAssessment extends AsyncTask<String, Void, CustomAssessmentView[]> {

        @Override
        protected void onPreExecute() {

        }

        /**
         * Returns null when content is not yet downloaded ("AllContent" unset); onPostExecute then
         * leaves the assessment card unchanged.
         */
        @Override
        protected CustomAssessmentView[] doInBackground(String... strings) {

            CustomAssessmentView[] customAssessmentViewArray = null;
            if (dt.pref.getBoolean("AllContent")) {
                String columnName = "";

                if (dt.pref.getString("Language").equals("bn")) {
                    columnName = " CourseInfo.CourseNameBn AssessmentSubject, ";
                } else {
                    columnName = " CourseInfo.CourseName AssessmentSubject, ";
                }
                // The mark is the count of correct answers times 10, e.g. 7 correct answers give
                // 70; the question count is the number of distinct questions answered.
                columnName += "Answer.AnswerDate AssessmentDate, SUM(Answer.IsCorrect)*10 AssessmentMark, COUNT(DISTINCT Answer.QuestionId) AssessmentQuestion";
                String preQuery = " INNER JOIN CourseInfo on Answer.CourseId = CourseInfo.CourseId  INNER JOIN QuestionSet on QuestionSet.QuestionSetId = Answer.QuestionSetId  WHERE QuestionSet.SetTypeId = 2 ";

                String postQuery = " GROUP BY Answer.StudentId, Answer.CourseId, Answer.QuestionSetId " +
                        " ORDER BY Answer.AnswerId DESC limit 1 ";

                // The GROUP BY and ORDER BY are appended to the WHERE clause here, so postQuery is
                // passed empty; grouping by student, course and set gives one row per attempt, and
                // "limit 1" keeps the one with the highest AnswerId.
                customAssessmentViewArray = repoAnswer.getAllWithPreClause(columnName, preQuery + postQuery, "", CustomAssessmentView[].class);
            }
            return customAssessmentViewArray;
        }

        @Override
        protected void onPostExecute(CustomAssessmentView[] assessments) {
            // Only the first row is used: its date is reformatted and the mapper fills the
            // matching views from the model.
            if (assessments != null && assessments.length > 0) {
                dt.tools.setFineFormatDate(assessments[0], new String[]{ "AssessmentDate"});
                dt.mapper.UIFromModel(assessments[0]);
            }
        }
    }

    /*
    Load Previous content opened by student in Database.

    This also sort DESC for only getting most recently opened item.
    */
    private class LoadContent extends AsyncTask<String, String, ContentInfo[]> {
        @Override
        protected void onPreExecute() {

        }

        /**
         * Groups browsing records by content and keeps the one whose latest BrowsingDateTime is
         * newest, returning its content and unit ids.
         */
        @Override
        protected ContentInfo[] doInBackground(String... strings) {
            String preQuery = " INNER JOIN ContentInfo on ContentInfo.ContentId = MetaInfo.ContentId " +
                    " GROUP BY MetaInfo.ContentId " +
                    " ORDER BY max(MetaInfo.BrowsingDateTime) DESC limit 1 ";

            return repoMetaInfo.getAllWithPreClause(" MetaInfo.ContentId, ContentInfo.UnitId ", preQuery, "", ContentInfo[].class);
        }

        @Override
        protected void onPostExecute(ContentInfo[] contentInfos) {
            super.onPostExecute(contentInfos);

            // With no history the tag stays unset, which the goContent handler treats as "no
            // lesson visited yet".
            if (contentInfos != null) {
                if (contentInfos.length > 0) {
                    dt.ui.textView.setTag(R.id.RecentlyPlayedContent, contentInfos[0].getUnitId() + "-" + contentInfos[0].getContentId());
                }
            }
        }
    }

    /**
     * Activity Result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent fileIntent) {
        // Handles only request code 777 with a successful result and a returned intent.
        if (requestCode == 777 && resultCode == Activity.RESULT_OK && fileIntent != null) {

            Uri fileUri = fileIntent.getData();
            dt.tools.printLog("selection", "File Uri: " + fileUri.getPath());

            // The picked file's path is turned into a File, and the decryption target is placed in
            // external storage.
            File file = dt.file.createFile(null, dt.file.getPath(fileUri));
            File decryptedFile = dt.file.createFile(Environment.getExternalStorageDirectory(), "scibdEGELMS.decrypted");

            dt.file.onFileDecrypted(file, decryptedFile, new DroidFileManager.onFileDecrypted() {
                @Override
                public void onDecrypt(boolean isSuccess) {
                    // Once decryption succeeds, both the picked file and the decrypted output are
                    // deleted; on failure both remain.
                    if (isSuccess) {
                        File[] files = {file, decryptedFile};
                        dt.file.deleteFile(files);
                    }
                }
            });

        }

        super.onActivityResult(requestCode, resultCode, fileIntent);
    }

    /**
     * Android Methods
     */
    @Override
    protected void onResume() {
        // Each time the screen resumes, these three files or folders in external storage and
        // Downloads are deleted before the normal resume runs.
        final File folder = dt.file.createFile(Environment.getExternalStorageDirectory(), "scibdEGELMS");
        final File folderEncrypt = dt.file.createFile(Environment.getExternalStorageDirectory(), "scibdEGELMS.encrypted");
        final File folderPrivate = dt.file.createFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "scibdEGELMS.encrypted");


        File[] files = {folder, folderEncrypt, folderPrivate};

        dt.file.deleteFile(files);

        super.onResume();
    }

    /**
     * Back asks for confirmation instead of leaving at once; the activity finishes only when the
     * alert is confirmed.
     */
    @Override
    public void onBackPressed() {
        dt.alert.showWarning(dt.gStr(R.string.exit_message));
        dt.alert.setAlertListener(new SweetAlert.AlertListener() {
            @Override
            public void onAlertClick(boolean isCanceled) {
                if (!isCanceled) {
                    finish();
                }
            }
        });
    }

    /**
     * Utility Functions
     */
    private boolean isReady() {
        // Gate for actions that need synced data: until "AllData" is set, it shows a wait message
        // and returns false.
        if (!dt.pref.getBoolean("AllData")) {
            dt.msg(dt.gStr(R.string.please_wait));
            return false;
        } else {
            return true;
        }
    }
}
