/*
 * Reacts to fetch results broadcast through DroidTool and drives chained downloads. Each
 * successful "FetchData" callback for a screen raises that screen's counter and asks
 * DataDownloadManager for another batch until a limit is reached. At the limit it stores
 * completion flags in preferences. A failure resets the counter and stores false flags instead. A
 * "ContentDownload" callback writes a finished file's local path into the ContentInfo table. The
 * counters are instance fields, so a chain advances only while the same handler instance receives
 * every callback.
 */
package ege.lms.savethechildren.bangladesh.handlers;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.DroidBroadcastHandler;

import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.config.Constants;
import ege.lms.savethechildren.bangladesh.models.lms.content.ContentInfo;
import ege.lms.savethechildren.bangladesh.utils.manager.DataDownloadManager;

public class BroadcastHandler implements DroidBroadcastHandler {
    /**
     * Replaced at the start of every onHandle call, so it always wraps the DroidTool of the
     * current callback.
     */
    private DataDownloadManager dataDownloadManager;

    /**
     * Callback counters, one per chain: settings questions, settings content, welcome and splash.
     * Each is set back to 0 when its chain completes or fails, so the next run starts from zero.
     */
    public int splashCount = 0;
    public int welcomeCount = 0;
    public int questionCount = 0;
    public int contentCount = 0;

    /**
     * The className picks the screen whose chain advances, the action picks fetch handling or
     * content-download bookkeeping, and status tells whether the fetch succeeded. Unknown actions
     * or class names fall through and do nothing.
     */
    @Override
    public void onHandle(DroidTool dt, String className, String action, String fetchMode, String extras, boolean status, String message) {
        dataDownloadManager = new DataDownloadManager(dt);

        switch (action) {
            case "FetchData":
                if (className.equals("settings")) {
                    if (status) {
                        // Only "QuestionSet" and "Question" go to the question chain; every other
                        // fetchMode on the settings screen counts toward the content chain.
                        if (fetchMode.equals("QuestionSet") || fetchMode.equals("Question")) {
                            questionCount += 1;
                            // The first success makes questionCount 1, which is below 2, so
                            // another question download is requested. The second success makes it
                            // 2, which sets mAllQuestion and shows the success alert.
                            if (questionCount < 2) {
                                dataDownloadManager.downloadQuestionData(fetchMode);
                            } else {
                                questionCount = 0;
                                dt.pref.set(Constants.mAllQuestion, true);
                                dt.alert.showSuccess(dt.gStr(R.string.great), dt.gStr(R.string.fetch_sucess_text), dt.gStr(R.string.thanks));
                            }
                        } else {
                            contentCount += 1;
                            // Successes 1 through 5 each request more content data. The sixth
                            // makes contentCount 6, which sets mAllContent and shows the alert.
                            if (contentCount < 6) {
                                dataDownloadManager.downloadContentData(fetchMode);
                            } else {
                                contentCount = 0;
                                dt.pref.set(Constants.mAllContent, true);
                                dt.alert.showSuccess(dt.gStr(R.string.great), dt.gStr(R.string.fetch_sucess_text), dt.gStr(R.string.thanks));

                            }
                        }
                    } else {
                        // A failure clears only the flag of the chain that failed; the other
                        // chain's counter and flag stay as they are.
                        if (fetchMode.equals("QuestionSet") || fetchMode.equals("Question")) {
                            questionCount = 0;
                            dt.pref.set(Constants.mAllQuestion, false);
                        } else {
                            contentCount = 0;
                            dt.pref.set(Constants.mAllContent, false);
                        }
                        dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), dt.gStr(R.string.fetch_failed_text));
                    }
                } else if (className.equals("welcome")) {
                    // Unlike settings, this counter rises before status is checked. A failure resets
                    // it, so a retry restarts the chain from zero.
                    welcomeCount += 1;
                    if (status) {
                        // The count includes this callback, so callbacks 1 through 9 each request
                        // the next downloadAllData step. The tenth, if successful, ends the chain.
                        if (welcomeCount < 10) {
                            dataDownloadManager.downloadAllData(fetchMode);
                        } else {
                            welcomeCount = 0;
                            // On completion the in-progress flag is cleared and all four "done"
                            // flags are set, so every download section reads as finished.
                            dt.pref.set(Constants.mDownloading, false);
                            dt.pref.set(Constants.mAllData, true);
                            dt.pref.set(Constants.mAllContent, true);
                            dt.pref.set(Constants.mAllQuestion, true);
                            dt.pref.set(Constants.mAssignmentBoard, true);
                        }
                    } else {
                        // A failure resets the counter and clears all five flags, including
                        // mDownloading, so nothing reads as still downloading.
                        welcomeCount = 0;
                        dt.pref.set(Constants.mDownloading, false);
                        dt.pref.set(Constants.mAllData, false);
                        dt.pref.set(Constants.mAllContent, false);
                        dt.pref.set(Constants.mAllQuestion, false);
                        dt.pref.set(Constants.mAssignmentBoard, false);
                    }
                } else if (className.equals("splash")) {
                    // Same chain as the welcome branch with its own counter: the tenth successful
                    // callback completes it, and any failure resets everything.
                    splashCount += 1;
                    if (status) {
                        if (splashCount < 10) {
                            dataDownloadManager.downloadAllData(fetchMode);
                        } else {
                            splashCount = 0;
                            dt.pref.set(Constants.mDownloading, false);
                            dt.pref.set(Constants.mAllData, true);
                            dt.pref.set(Constants.mAllContent, true);
                            dt.pref.set(Constants.mAllQuestion, true);
                            dt.pref.set(Constants.mAssignmentBoard, true);
                        }
                    } else {
                        splashCount = 0;
                        dt.pref.set(Constants.mDownloading, false);
                        dt.pref.set(Constants.mAllData, false);
                        dt.pref.set(Constants.mAllContent, false);
                        dt.pref.set(Constants.mAllQuestion, false);
                        dt.pref.set(Constants.mAssignmentBoard, false);
                    }
                }
                break;

            case "ContentDownload":
                // Only callbacks from the content screen update the table; other class names under
                // this action are ignored.
                if (className.equals("content")) {
                    Repository<ContentInfo> ContentTable = new Repository<>(dt.c, new ContentInfo());

                    // An id other than "" or "0" (the idle value) means a content download was
                    // pending. Setting it to "0" afterwards marks it done.
                    if (!dt.pref.getString("downloadingContentId").isEmpty() && !dt.pref.getString("downloadingContentId").equals("0")) {
                        String contentPath = dt.pref.getString("downloadingContentPath");
                        // escape single quotes so the path cannot break the SQL string literal
                        if (contentPath != null) contentPath = contentPath.replace("'", "''");
                        // The stored id is placed into the where clause as it stands, so it must
                        // be plain numeric text for the row to match.
                        ContentTable.executeSql("Update ContentInfo set ContentClientPath = '" + contentPath + "' where ContentId = " + dt.pref.getString("downloadingContentId"));
                        dt.pref.set("downloadingContentId", "0");
                    }
                }
                break;
        }
    }
}
