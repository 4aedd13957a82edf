/*
 * Lists the learning contents of one unit from the local database, downloads them through the
 * system download manager, and opens them: video and audio play inside the activity, PDFs and
 * office files open in another app or an embedded web viewer, and any other type opens in the
 * browser. onCreate reads the unit id and an optional content id from the intent extras, then
 * LoadList fills the shared visitListContents list that the recycler adapter shows. Every item is
 * opened through browseContent, which releases the previous players and stores the new item in
 * activeContent. SaveMetaAndBrowsInfo writes progress as MetaInfo rows from the player position or
 * from the StartTime/StopTime pair, clears activeContent, and then either finishes the activity or
 * opens the next item. A preference value blocks a second download while one is recorded as
 * running.
 */
package ege.lms.savethechildren.bangladesh.activities.content;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.BroadcastManager;
import base.library.droidTool.dtlib.ItemList;
import base.library.droidTool.dtlib.PopupDialog;
import base.library.droidTool.dtlib.SweetAlert;
import base.library.droidTool.model.UserLocation;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.handlers.BroadcastHandler;
import ege.lms.savethechildren.bangladesh.models.lms.content.ContentInfo;
import ege.lms.savethechildren.bangladesh.models.lms.content.MetaInfo;
import ege.lms.savethechildren.bangladesh.models.lms.content.ShowContentInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Keeps the playback, web and timing state for the single item being viewed, and the list of the
 * unit's contents. The AsyncTask inner classes below read and write these fields directly.
 */
public class ContentBrowserActivity extends BaseActivity<MetaInfo> {

    /**
     * repo serves the content list, the unit name and single-content lookups, while repoMeta only
     * receives the progress rows written by SaveMetaAndBrowsInfo.
     */
    Repository<ContentInfo> repo = new Repository<ContentInfo>(this, new ContentInfo());
    Repository<MetaInfo> repoMeta = new Repository<MetaInfo>(this, new MetaInfo());

    /**
     * The same list instance is handed to the recycler in initRecycler. LoadList replaces this
     * reference with a new list whenever a query returns rows.
     */
    ArrayList<ShowContentInfo> visitListContents = new ArrayList<>();
    /**
     * These stay empty strings unless the GPS read in onCreate succeeds. Every MetaInfo row stores
     * them as they are.
     */
    String latitude = "", longitude = "";
    UserLocation userLocation;
    /**
     * Holds the video player while a video is active. playVideo first sets a placeholder and later
     * swaps in the VideoView's own player, and ReleaseCurrentItem sets it to null.
     */
    private MediaPlayer mediaPlayer;
    private int pausePosition = 0;
    private VideoView videoView;
    private RelativeLayout relativeLayout;
    private WebView webView;
    private MediaController mediaController;
    /**
     * The portrait width saved on entering full screen, so that leaving full screen can restore
     * it.
     */
    private int PreviousWidth = 0;
    /**
     * Stays 0 when the "unitId" extra is missing or empty, and is pasted into every SQL query of
     * this screen.
     */
    private long unitId = 0;
    /**
     * Set only when a content id arrives in the extras. With it set, dismissing the no-internet
     * alert also closes the screen.
     */
    boolean isFromHome = false;
    private MediaPlayer audioPlayer = null;
    /**
     * The item currently opened. While it is non-null, a row click on a different item saves
     * progress before switching, and a click on the same item does nothing.
     */
    private ShowContentInfo activeContent = null;
    /**
     * Wall-clock times that bracket viewing of documents and web content. SaveMetaAndBrowsInfo
     * turns the pair into a duration and then clears both.
     */
    private String StartTime = null;
    private String StopTime = null;
    /**
     * One shared progress dialog reference. Each step that shows a dialog overwrites it, and
     * hideDialog always closes the dialog it holds at that moment.
     */
    SweetAlertDialog progress = null;
    BroadcastHandler broadcastHandler;

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_browser);

        // The base class registration is done right after the layout is set, so the dt helpers
        // below can reach the views.
        super.register(this, 0, 0, 0, 0, 0, 0, null);
        broadcastHandler = new BroadcastHandler();

        mediaPlayer = new MediaPlayer();
        // Resets the download gate, so a download still recorded from an earlier visit no longer
        // blocks a new one here.
        dt.pref.set("downloadingContentId", "0");
        try {
            // Any failure here, including a null location, is caught and printed, and latitude and
            // longitude then stay empty.
            userLocation = dt.tools.getGPS();
            latitude = String.valueOf(userLocation.getLatitude());
            longitude = String.valueOf(userLocation.getLongitude());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        dt.pref.getString("downloadingContentId");

        // Broadcasts from the "content" source reload the list, so the download icons are
        // recomputed from the files now on disk, and a success message is shown.
        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String source, String action, String token, String body, boolean status, String message) {
                if (source.equals("content")) {
                    new LoadList(0).execute();
                    dt.msg(dt.gStr(R.string.download_success));
                }
            }
        });
        dt.broadcast.init("content", broadcastHandler);
        // Listens for the system's download-complete broadcast, which ends downloads started in
        // DownloadContent.
        dt.broadcast.registerPublicReceiver(new String[]{DownloadManager.ACTION_DOWNLOAD_COMPLETE});
        initUI();


        // unitId has to be parsed before GetContentByContentId, LoadList and getUnitName run,
        // because all three put it into their SQL.
        String unitIdStr = dt.extra("unitId");
        if (!TextUtils.isEmpty(unitIdStr))
            unitId = Long.valueOf(unitIdStr);

        String contentId = dt.extra("contentId");
        if (!TextUtils.isEmpty(contentId)) {
            isFromHome = true;
            // AsyncTask.execute runs tasks one after another on the default executor, so this
            // lookup runs before the LoadList queued below. Its browseContent call then queues
            // another LoadList that highlights the opened item.
            new GetContentByContentId().execute(dt.extra("contentId"));
        }

        new LoadList(0).execute();
        getUnitName();
    }

    /**
     * Binds the player, layout and web views and wires the full-screen toggle, the side-menu
     * buttons, the video tap and the recycler. onCreate calls it after the broadcast setup and
     * before any list is loaded.
     */
    private void initUI() {
        videoView = findViewById(R.id.VideoPlayer);
        relativeLayout = findViewById(R.id.relativeLayout);
        webView = findViewById(R.id.web_view);

        dt.ui.imageView.getRes(R.id.FullScreenBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toggle follows the current orientation. From landscape it returns to
                // portrait with the saved width and a height of 300 dp; otherwise it enlarges the
                // player and then asks for landscape.
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // code for portrait mode
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    LinearLayout.LayoutParams params;
                    params = (LinearLayout.LayoutParams)
                            relativeLayout.getLayoutParams();
                    params.width = PreviousWidth;
                    params.height = (int) (300 * dm.density);
                    params.leftMargin = 0;
                    relativeLayout.setLayoutParams(params);
                } else {
                    // code for landscape mode
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    LinearLayout.LayoutParams params;
                    params = (LinearLayout.LayoutParams)
                            relativeLayout.getLayoutParams();
                    // The pixel sizes are still read in portrait, so width and height are swapped
                    // for the coming landscape. For example, a 1080x1920 screen gives width 1980,
                    // height 1020 and PreviousWidth 1080.
                    params.width = dm.heightPixels + 60;
                    params.height = dm.widthPixels - 60;
                    PreviousWidth = dm.widthPixels;
                    params.leftMargin = 0;
                    relativeLayout.setLayoutParams(params);

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                }
            }
        });

        dt.ui.imageView.getRes(R.id.menuBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The menu only acts in landscape, where the list is shown over the full-screen
                // player. menuClose hides it again.
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    dt.ui.recyclerView.getRes(R.id.mRecyclerViewVideos).setVisibility(View.VISIBLE);
                    dt.ui.imageView.getRes(R.id.menuBtn).setVisibility(View.INVISIBLE);
                    dt.ui.imageView.getRes(R.id.menuClose).setVisibility(View.VISIBLE);
                }
            }
        });
        dt.ui.imageView.getRes(R.id.menuClose).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    dt.ui.recyclerView.getRes(R.id.mRecyclerViewVideos).setVisibility(View.GONE);
                    dt.ui.imageView.getRes(R.id.menuBtn).setVisibility(View.VISIBLE);
                    dt.ui.imageView.getRes(R.id.menuClose).setVisibility(View.GONE);
                }
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In landscape, a tap on the video hides the list and brings back the menu button.
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    dt.ui.imageView.getRes(R.id.menuBtn).setVisibility(View.VISIBLE);
                    dt.ui.recyclerView.getRes(R.id.mRecyclerViewVideos).setVisibility(View.GONE);
                }
            }
        });
        initRecycler();
    }

    /**
     * Fills the UnitName text view in the background with the unit's name. LoadDetails takes the
     * column name, the type and the query in that order.
     */
    private void getUnitName() {
        String qry = " select UnitName from UnitInfo where UnitId = " + unitId;
        new LoadDetails(R.id.UnitName).execute("UnitName", "string", qry);
    }


    /**
     * Shows a warning and closes the screen when the alert is dismissed. It is used when the
     * requested content id matches no row.
     */
    private void contentNotFound() {
        SweetAlert alert = new SweetAlert(dt);
        alert.showWarningWithOneButton(dt.gStr(R.string.something_wrong));
        alert.setAlertListener(new SweetAlert.AlertListener() {
            @Override
            public void onAlertClick(boolean isCanceled) {
                ContentBrowserActivity.this.finish();
            }
        });
    }

    /**
     * Binds visitListContents to the recycler and registers two listeners: a tap starts a
     * download, and a row click opens the content.
     */
    private void initRecycler() {
        dt.ui.listView.itemList.set(R.id.mRecyclerViewVideos, visitListContents, R.layout.adapter_recycler_style_content, 0, 1, false, 0, R.id.DownloadIcon, 1, false, true);
        dt.ui.listView.itemList.showHideNoRecordMessage(visitListContents, R.id.mRecyclerViewVideos, R.id.mNoDataMessage);
        dt.ui.listView.itemList.setRecyclerViewItemTapListener(new ItemList.onRecyclerViewItemTap() {
            @Override
            public void onItemRowTap(Object item, int rowIndex) {
                // A download starts only with a connection, with the "downloadingContentId" pref
                // at "0" or unset, with a non-empty client path, with no local file yet and with a
                // non-empty remote path.
                if (dt.droidNet.hasConnection()) {
                    String downloadingContentId = dt.pref.getString("downloadingContentId");

                    // The gate holds the id written by DownloadContent. It is open again only
                    // after onCreate resets it to "0", or when it is empty.
                    if (downloadingContentId.equals("0") || downloadingContentId.isEmpty()) {
                        ShowContentInfo contentInfo = ((ShowContentInfo) item);
                        String clientPath = contentInfo.getContentClientPath();
                        String remotePath = contentInfo.getContentRemotePath();
                        contentInfo.setContentRemotePath(remotePath);

                        if (!TextUtils.isEmpty(clientPath)) {

                            // Files that already exist only produce an info message. Nothing is
                            // downloaded when the remote path is empty.
                            if (!isFileExistOrNot(contentInfo)) {
                                if (!TextUtils.isEmpty(remotePath)) {
                                    DownloadContent(contentInfo);
                                }
                            } else {
                                dt.msgInfo(dt.gStr(R.string.content_already_exist));
                            }
                        }
                    } else {
                        dt.msg(dt.gStr(R.string.another_download_inprogress));
                    }
                } else
                    internetError();
            }
        });

        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object item, int rowIndex) {
                ShowContentInfo contentInfo = ((ShowContentInfo) item);

                if (dt.tools.getGPS() != null) {
                    // When another item is open, its progress is saved first, and that task's
                    // onPostExecute then opens the clicked item. A click on the already open item
                    // does nothing.
                    if (activeContent != null) {
                        if (activeContent.getContentId() != contentInfo.getContentId()) {
                            new SaveMetaAndBrowsInfo(false, contentInfo).execute();
                        }
                    } else {
                        browseContent(contentInfo);
                    }
                }
            }
        });
    }

    /**
     * Marks the row with the given id as playing and every other row as normal, then refreshes the
     * adapter. An id of 0 leaves the list untouched.
     */
    private void changeItemColor(long contentId) {
        if (contentId != 0) {
            for (ShowContentInfo contentInfo : visitListContents) {
                if (contentInfo.getContentId() == contentId)
                    contentInfo.setBackgroundImage(R.drawable.videoplaying);
                else
                    contentInfo.setBackgroundImage(R.drawable.videolistbg);
            }
            dt.ui.listView.itemList.adapter.setItems(visitListContents);
            dt.ui.listView.itemList.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens one item by its extension: .mp4 and .mp3 play here, .pdf and office files open in
     * another app when a client path exists or in the web viewer when it does not, and any other
     * extension goes to the browser.
     */
    public void browseContent(ShowContentInfo fullContentDetail) {
        // The release has to run before activeContent is replaced, because ReleaseCurrentItem only
        // acts when activeContent is non-null.
        ReleaseCurrentItem();
        activeContent = fullContentDetail;
        // Reloads the list with this id, so the opened row gets the playing background.
        new LoadList(activeContent.getContentId()).execute();
        if (fullContentDetail.getContentExtension().equals(".mp4"))
            playAudioVideo(fullContentDetail);
        else if (fullContentDetail.getContentExtension().equals(".mp3"))
            playAudioVideo(fullContentDetail);
        else if (fullContentDetail.getContentExtension().equals(".pdf")) {
            if (!TextUtils.isEmpty(fullContentDetail.getContentClientPath().trim())) {

                // The client path is relative to a fixed external storage root here, while
                // isFileExistOrNot prefixes it with getBaseDirectory.
                File file = new File("/storage/emulated/0/" + fullContentDetail.getContentClientPath().trim());

                // The FileProvider authority is the package name plus ".provider". It has to match
                // the provider declared for the app, or getUriForFile fails.
                Uri path = FileProvider.getUriForFile(dt.c, dt.c.getApplicationContext().getPackageName() + ".provider", file);
                if (file.exists()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(path, "application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } else {
                    dt.msg(dt.gStr(R.string.file_not_exist));
                }
            } else {
                StartWebview(fullContentDetail.getContentRemotePath());
            }
        } else if (fullContentDetail.getContentExtension().equals(".doc") || fullContentDetail.getContentExtension().equals(".docx")
                || fullContentDetail.getContentExtension().equals(".pdf") || fullContentDetail.getContentExtension().equals(".xls")
                || fullContentDetail.getContentExtension().equals(".xlsx") || fullContentDetail.getContentExtension().equals(".ppt")
                || fullContentDetail.getContentExtension().equals(".pptx")) {
            if (!TextUtils.isEmpty(fullContentDetail.getContentClientPath().trim())) {
                // StartTime is taken before the external app opens. When the user returns,
                // onResume sets StopTime and saves the elapsed time.
                StartTime = dt.dateTime.getCurrentTime();
                File file = new File("/storage/emulated/0/" + fullContentDetail.getContentClientPath().trim());
                if (file.exists()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri path = FileProvider.getUriForFile(dt.c, dt.c.getApplicationContext().getPackageName() + ".provider", file);
                    if (fullContentDetail.getContentExtension().equals(".doc")) {
                        intent.setDataAndType(path, "application/msword");
                    } else if (fullContentDetail.getContentExtension().equals(".pdf")) {
                        intent.setDataAndType(path, "application/pdf");
                    } else if (fullContentDetail.getContentExtension().equals(".xls")) {
                        intent.setDataAndType(path, "application/xls");
                    } else {
                        // Any other office type gets its MIME type from the extension without the
                        // dot. For example, ".pptx" is looked up as "pptx".
                        intent.setDataAndType(path, MimeTypeMap.getSingleton().getMimeTypeFromExtension(fullContentDetail.getContentExtension().substring(1)));
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } else {
                    dt.msg(dt.gStr(R.string.file_not_exist));
                }
            } else {
                StartWebview(fullContentDetail.getContentRemotePath());
            }
        } else {
            chromeBrowse(true, fullContentDetail.getContentRemotePath());
        }
    }

    /**
     * Content with a client path is resolved as a local file and played in the VideoView, whether
     * it is audio or video. Without one, an .mp3 streams through audioPlayer and anything else
     * streams in the VideoView, which needs a connection.
     */
    private void playAudioVideo(ShowContentInfo contentInfo) {
        if (!TextUtils.isEmpty(contentInfo.getContentClientPath().trim())) {
            progress = dt.alert.showProgress(dt.gStr(R.string.loading_video));
            new LoadVideo(contentInfo).execute();
        } else if (dt.droidNet.hasConnection()) {
            if (contentInfo.getContentExtension().equals(".mp3")) {
                progress = dt.alert.showProgress(dt.gStr(R.string.loading));
                PlayAudio(contentInfo.getContentRemotePath());
            }
            else {
                progress = dt.alert.showProgress(dt.gStr(R.string.loading_video));
                playVideo(contentInfo.getContentRemotePath(), contentInfo);
            }
        } else {
            internetError();
        }
    }

    /**
     * Warns about the missing connection. The screen is closed only when it was opened for a
     * single content item.
     */
    private void internetError() {
        SweetAlert alert = new SweetAlert(dt);
        alert.showWarningWithOneButton(dt.gStr(R.string.no_internet_message));
        alert.setAlertListener(new SweetAlert.AlertListener() {
            @Override
            public void onAlertClick(boolean isCanceled) {
                if (isFromHome)
                    finish();
            }
        });
    }

    /**
     * With isInternet true, a connection is required and the Chrome package is forced as the
     * handler. With false, the check is skipped and any app may handle the link.
     */
    private void chromeBrowse(boolean isInternet, String link) {
        boolean internetStatus = false;
        if (isInternet) {
            if (dt.droidNet.hasConnection())
                internetStatus = true;
        } else
            internetStatus = true;

        if (internetStatus) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //This will take the user to the browser
            if (isInternet)
                i.setPackage("com.android.chrome");

            startActivity(i);
        } else {
            internetError();
        }
    }

    /**
     * Streams or plays filePath in the VideoView. The fresh MediaPlayer keeps mediaPlayer non-null
     * until onPrepared swaps in the real player, so the null checks in onBackPressed and the save
     * task see a video as active.
     */
    private void playVideo(String filePath, final ShowContentInfo contentInfo) {
        mediaPlayer = new MediaPlayer();
        Uri uri = Uri.parse(filePath);
        videoView.setVideoURI(uri);
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            // Close the progress bar and play the video
            public void onPrepared(MediaPlayer mp) {
                // The VideoView's own player replaces the placeholder made above, so onPause and
                // SaveMetaAndBrowsInfo read the position and state of the player that is actually
                // playing. The placeholder is released first.
                if (mediaPlayer != null) mediaPlayer.release();
                mediaPlayer = mp;
                MediaController controller = new MediaController(dt.c);
                controller.setAnchorView(videoView);
                videoView.setMediaController(controller);
                // The background image covers the player area while nothing plays.
                // ReleaseCurrentItem shows it again.
                if (dt.ui.imageView.getRes(R.id.videobg).getVisibility() == View.VISIBLE)
                    dt.ui.imageView.getRes(R.id.videobg).setVisibility(View.GONE);

                videoView.start();
                dt.alert.hideDialog(progress);
                dt.ui.textView.set(R.id.PlayingVideoTitle, contentInfo.getContentTitle());

            }
        });
        // When playback ends, progress is saved unless LoginMode is "User". The null argument
        // means no next item is opened afterwards.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!(dt.pref.getString("LoginMode").equals("User"))) {
                    new SaveMetaAndBrowsInfo(false, null).execute();
                }
                dt.ui.textView.set(R.id.PlayingVideoTitle, dt.gStr(R.string.no_video_playing));
            }
        });
    }

    /**
     * Turns a path into a File through Uri parsing, so percent escapes are decoded; "a%20b"
     * becomes "a b". The two log lines only print the forms tried.
     */
    File getForEge(String filePath) {
        dt.tools.printErrorLog("DevTag", Uri.parse(Uri.encode(filePath)).getPath());
        dt.tools.printErrorLog("DevTag", Uri.parse(filePath).getPath().replaceAll("%20", " "));
        return dt.file.createFile(null, Uri.parse(filePath).getPath());
    }

    /**
     * Shows documents that have no local copy in the in-app WebView, through an embedded online
     * viewer. The progress dialog closes on page finish or on error.
     */
    private void StartWebview(String link) {
        webView.setVisibility(View.VISIBLE);
        progress = dt.alert.showProgress(dt.gStr(R.string.loading));
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                dt.alert.hideDialog(progress);
                dt.msg(description);
            }

            public void onPageFinished(WebView view, String url) {
                dt.alert.hideDialog(progress);
                // The viewing time starts only when the page has loaded. onBackPressed sets
                // StopTime when the WebView is hidden.
                StartTime = dt.dateTime.getCurrentTime();
                super.onPageFinished(view, url);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        // Uri.encode escapes every reserved character, slashes included, so the link survives as
        // one query value; "a/b c" becomes "a%2Fb%20c".
        webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(link));
    }

    /**
     * Streams audio from filePath in a new audioPlayer. The progress dialog closes when
     * preparation ends, whether it succeeds or fails.
     */
    private void PlayAudio(String filePath) {
        audioPlayer = new MediaPlayer();
        mediaController = new MediaController(dt.c);
        audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            audioPlayer.reset();
            audioPlayer.setDataSource(filePath);
            // Prepared off the main thread; playback starts once the stream is ready.
            audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    dt.msg("Playing");
                    dt.alert.hideDialog(progress);
                }
            });
            audioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    dt.alert.hideDialog(progress);
                    // Returning true marks the error as handled, so the completion listener below
                    // is not invoked for a failed stream.
                    return true;
                }
            });
            audioPlayer.prepareAsync();
        } catch (Exception e) {
            dt.tools.printLog("Audio Play", e.getMessage());
            dt.alert.hideDialog(progress);
        }

        // This listener is set after the try block, so it is attached even when setDataSource
        // throws.
        audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!(dt.pref.getString("LoginMode").equals("User"))) {
                    new SaveMetaAndBrowsInfo(false, null).execute();
                }
            }
        });
    }

    /**
     * Both values are cut to whole seconds before dividing, and the result is truncated. For
     * example, 95500 ms of 180000 ms gives 95 / 180 = 52.7, returned as "52 %".
     */
    public String getProgressPercentage(long vCurrentPosition, long vDuration) {
        Double percentage = (double) 0;
        long currentSeconds = (int) (vCurrentPosition / 1000);
        long totalDuration = (int) (vDuration / 1000);
        percentage = (((double) currentSeconds / totalDuration) * 100);
        return String.valueOf(percentage.intValue()) + " %";
    }

    /**
     * Shows a confirm popup for one item. Confirming queues the file with the system
     * DownloadManager and records it in preferences, so the tap listener refuses a second
     * download.
     */
    private void DownloadContent(final ShowContentInfo contentInfo) {
        final PopupDialog popup = new PopupDialog(dt);

        View view = popup.popupDialogWithoutTitle(R.layout.dialog_popup_content_download, false);
        dt.setModalView(view);
        dt.ui.imageView.getRes(R.id.ContentTypeImage).setImageDrawable(dt.tools.getImage(contentInfo.getContentTypeImage()));
        dt.ui.textView.set(R.id.ContentTitle, contentInfo.getContentTitle());
        dt.ui.button.getRes(R.id.btnAbord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dt.setModalView(null);
                popup.mPopupDialogNoTitle.dismiss();
            }
        });

        dt.ui.button.getRes(R.id.btnDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://lms-content.example/" + contentInfo.getContentRemotePath();

                if (!url.contains("http") && !url.contains("https")) {
                    dt.msgInfo(dt.gStr(R.string.content_does_not_have_valid_link));
                } else {

                    dt.setModalView(null);
                    popup.mPopupDialogNoTitle.dismiss();

                    String title = contentInfo.getContentTitle();

                    Uri download_uri = Uri.parse(url);

                    // For example, a base of "/storage/emulated/0/" and the title "Lesson 1" give
                    // the destination file "/storage/emulated/0/Download/EGELMS/Lesson 1".
                    String directory = getBaseDirectory() + Environment.DIRECTORY_DOWNLOADS + "/EGELMS/";
                    DownloadManager mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(download_uri);
                    request.setDestinationUri(Uri.parse("file://" + directory + title));
                    // Wi-Fi and mobile data are allowed, roaming is not, and a notification stays
                    // after completion.
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);  //Restrict the types of networks over which this download may proceed.
                    request.setAllowedOverRoaming(false);
                    request.setTitle(title);  //Set the title of this download, to be displayed in notifications (if enabled).
                    request.setDescription(dt.gStr(R.string.lms_downloading));//Set a description of this download, to be displayed in notifications (if enabled)
                    request.setVisibleInDownloadsUi(true);  //Set whether this download should be displayed in the system's Downloads UI. True by default.
                    request.setMimeType("*/*");

                    // The folder is created before enqueue, so the destination directory exists
                    // when the download manager writes.
                    if (!dt.file.folderExists(directory))
                        dt.file.createFolder(directory);

                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                    mgr.enqueue(request);

                    // The id closes the download gate checked in onItemRowTap. The relative path
                    // is stored next to it, apart from the base directory.
                    dt.pref.set("downloadingContentId", String.valueOf(contentInfo.getContentId()));
                    dt.pref.set("downloadedContentId", String.valueOf(contentInfo.getContentId()));
                    dt.pref.set("downloadingContentPath", Environment.DIRECTORY_DOWNLOADS + "/EGELMS/" + title);
                }
            }
        });
    }

    @Override
    protected void onOptionsItemClick(MenuItem itm) {
    }

    /**
     * Pauses whichever player is running, checking video first, and keeps its position in
     * milliseconds. Any exception is printed and ignored, and the activity still pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mediaPlayer.isPlaying()) {
                pausePosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
            } else if (audioPlayer.isPlaying()) {
                pausePosition = audioPlayer.getCurrentPosition();
                audioPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        dt.tools.printLog("onResumeCalled", getClass().getSimpleName());
        super.onResume();
        // StartTime set with StopTime still empty and no web document on screen means the user is
        // coming back from a document opened in another app. Passing true makes the task finish
        // this activity once the time is saved.
        if (!TextUtils.isEmpty(StartTime) && TextUtils.isEmpty(StopTime) && webView.getVisibility() != View.VISIBLE) {
            StopTime = dt.dateTime.getCurrentTime();
            if (!(dt.pref.getString("LoginMode").equals("User"))) {
                new SaveMetaAndBrowsInfo(true, null).execute();
            }
        }
    }

    /**
     * Back has three steps: it closes an open web document and saves its time, else leaves
     * landscape full screen, else asks before leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (webView.getVisibility() == View.VISIBLE) {
            StopTime = dt.dateTime.getCurrentTime();
            webView.setVisibility(View.GONE);
            if (!(dt.pref.getString("LoginMode").equals("User"))) {
                new SaveMetaAndBrowsInfo(false, null).execute();
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // Leaving full screen restores the saved portrait width and a height of 250 dp; at a
            // density of 2 that is 500 pixels.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            LinearLayout.LayoutParams params;
            params = (LinearLayout.LayoutParams)
                    relativeLayout.getLayoutParams();
            params.width = PreviousWidth;
            params.height = (int) (250 * dm.density);
            params.leftMargin = 0;
            relativeLayout.setLayoutParams(params);
        } else {

            dt.alert.showWarning(dt.gStr(R.string.register_exit_alert));
            dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                @Override
                public void onAlertClick(boolean isCanceled) {
                    // Leaving happens only when the alert reports not canceled. With content
                    // active and LoginMode not "User", the save task finishes the activity after
                    // storing progress.
                    if (!isCanceled) {
                        if (activeContent != null && (videoView.isPlaying() || mediaPlayer != null)) {
                            if (!(dt.pref.getString("LoginMode").equals("User")))
                                new SaveMetaAndBrowsInfo(true, null).execute();
                            else
                                finish();
                        } else {
                            finish();
                        }
                    }
                }
            });
        }

    }

    /**
     * Frees both players of the current item and shows the video placeholder image again. It does
     * nothing while no item is active.
     */
    private void ReleaseCurrentItem() {
        if (activeContent != null) {
            // Release video player
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                // Clearing the URI detaches the VideoView from the released player.
                videoView.setVideoURI(null);
                mediaPlayer = null;
                dt.ui.imageView.getRes(R.id.videobg).setVisibility(View.VISIBLE);
            }

            // Release audio player
            if (audioPlayer != null) {
                audioPlayer.reset();
                audioPlayer.release();
                audioPlayer = null;
            }
        }
    }

    /**
     * The last entry of getExternalFilesDirs is cut just before "Android". For example,
     * "/storage/emulated/0/Android/data/<pkg>/files" gives "/storage/emulated/0/". The result is
     * "" when external storage is not mounted or that last volume is unavailable.
     */
    public String getBaseDirectory() {
        File[] f = new File[0];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            f = getExternalFilesDirs(null);
        String localSD = "";
        if (f != null && f[f.length - 1] != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String path = f[f.length - 1].getAbsolutePath();
            localSD = path.substring(0, path.indexOf("Android")); // keeps the part before Android/data/<package>/files
        }

        return localSD;
    }


    /**
     * Looks for the local copy under getBaseDirectory plus the client path. A null File from
     * getForEge counts as missing.
     */
    public boolean isFileExistOrNot(ShowContentInfo contentInfo) {
        File downloadedFile;

        String savedFilePath = getBaseDirectory() + contentInfo.getContentClientPath();
        downloadedFile = getForEge(savedFilePath);
        return downloadedFile != null && downloadedFile.exists();
    }

    /**
     * Saves progress for activeContent and then runs one follow-up step: it finishes the screen
     * when isExitFromScreen is true, or opens browseableContent when one is given.
     */
    public class SaveMetaAndBrowsInfo extends AsyncTask<Void, Void, String> {
        boolean isExitFromScreen = false;
        ShowContentInfo browseableContent;

        public SaveMetaAndBrowsInfo(boolean isExitFromScreen, ShowContentInfo browseableContent) {
            this.isExitFromScreen = isExitFromScreen;
            this.browseableContent = browseableContent;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = dt.alert.showProgress(dt.gStr(R.string.please_wait));
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // StopTime is set on every run, so the time branch below always has a closing time
                // once StartTime was set.
                StopTime = dt.dateTime.getCurrentTime();
                if (activeContent != null) {
                    // A local .mp3 plays in the VideoView too, so its position is read from that player.
                    if (activeContent.getContentExtension().equals(".mp4") || (activeContent.getContentExtension().equals(".mp3") && !TextUtils.isEmpty(activeContent.getContentClientPath().trim()))) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        }
                        // Only a position above zero is stored; a video that never started leaves
                        // no row. The position is saved as a string of milliseconds.
                        if (mediaPlayer.getCurrentPosition() > 0) {
                            MetaInfo metaInfo = new MetaInfo(getTransactionUUID(), dt.pref.getString("StudentId"), activeContent.getContentId(), mediaPlayer.getCurrentPosition() + "",
                                    dt.dateTime.getSqlCurrentDate(), dt.dateTime.getCurrentTime(), dt.dateTime.getCurrentDateTime(), latitude, longitude, 0);
                            repoMeta.add(metaInfo);
                        }
                    } else if (activeContent.getContentExtension().equals(".mp3")) {
                        // Remote audio is read from audioPlayer, since only local audio plays in
                        // the VideoView.
                        if (audioPlayer.getCurrentPosition() > 0) {
                            if (audioPlayer.isPlaying()) {
                                audioPlayer.pause();
                            }
                            MetaInfo metaInfo = new MetaInfo(getTransactionUUID(), dt.pref.getString("StudentId"), activeContent.getContentId(), audioPlayer.getCurrentPosition() + "",
                                    dt.dateTime.getSqlCurrentDate(), dt.dateTime.getCurrentTime(), dt.dateTime.getCurrentDateTime(), latitude, longitude, 0);
                            repoMeta.add(metaInfo);
                        }
                    } else if (!TextUtils.isEmpty(StartTime) && !TextUtils.isEmpty(StopTime)) {
                        // Other content: store the time spent between start and stop
                        MetaInfo metaInfo = new MetaInfo(getTransactionUUID(), dt.pref.getString("StudentId"), activeContent.getContentId(), dt.dateTime.CompareTimeDifference(StopTime, StartTime) + "",
                                dt.dateTime.getSqlCurrentDate(), dt.dateTime.getCurrentTime(), dt.dateTime.getCurrentDateTime(), latitude, longitude, 0);
                        repoMeta.add(metaInfo);
                        // The pair is cleared after saving, so a later document starts its own
                        // timing.
                        StartTime = null;
                        StopTime = null;
                    }
                }
                // activeContent is cleared even when nothing was saved, so the next row click
                // opens an item directly.
                activeContent = null;
            } catch (Exception ex) {
                // Exceptions are only logged, so onPostExecute still hides the dialog and carries
                // out the follow-up step.
                dt.tools.printErrorLog("DevTag", ex.toString());
            }

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            dt.alert.hideDialog(progress);
            if (isExitFromScreen) {
                ContentBrowserActivity.this.finish();
            } else {
                if (browseableContent != null) {
                    browseContent(browseableContent);
                }
            }
        }
    }

    /**
     * Loads the unit's contents with their icons, last-seen date and progress, and highlights the
     * row whose id is given; an id of 0 highlights nothing.
     */
    public class LoadList extends AsyncTask<String, Void, ArrayList<ShowContentInfo>> {
        long playinhContentID = 0;

        public LoadList(long playinhContentID) {
            this.playinhContentID = playinhContentID;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<ShowContentInfo> doInBackground(String... params) {
            // Every content gets a duration of 180000 ms before the query, so the progress column
            // becomes the browse duration divided by 180000; for example, 45000 gives 25.
            repo.executeSql("Update ContentInfo set ContentDuration='180000' ");
            // Drawable resource ids are put into the SQL as numbers, so each row already carries
            // its icon ids. The LEFT JOIN keeps contents without MetaInfo rows, and the grouping
            // returns one row per content.
            ShowContentInfo[] list = repo.getAllWithPreClause(" ContentInfo.*,CASE WHEN ContentInfo.ContentClientPath = '' THEN " + R.drawable.ic_action_download + " ELSE " + R.drawable.ic_action_downloaded + " end as DownloadIcon," +
                            "CASE WHEN ContentExtension = '.mp4' THEN " + R.drawable.ic_content_video + " WHEN ContentExtension ='.mp3' THEN " + R.drawable.ic_content_audio + " WHEN ContentExtension ='.pdf' THEN " + R.drawable.ic_content_pdf + "  WHEN ContentExtension ='.ppt' THEN " + R.drawable.ic_content_ppt + " ELSE " + R.drawable.ic_content_other + " end as ContentTypeImage," +
                            R.drawable.videolistbg + " as BackgroundImage, MetaInfo.BrowsingDate as LastSeen,CAST(((CAST(MetaInfo.BrowseDuration as FLOAT)/CAST(ContentInfo.ContentDuration as FLOAT)) * 100) as INTEGER) ContentProgress",
                    " LEFT JOIN MetaInfo on MetaInfo.ContentId = ContentInfo.ContentId where ContentInfo.UnitId=" + unitId + " group by ContentInfo.ContentId", "", ShowContentInfo[].class);
            // The SQL download icon is overwritten with the result of checking whether the local
            // file exists.
            for (int i = 0; i < list.length; i++) {
                if (isFileExistOrNot(list[i]))
                    list[i].setDownloadIcon(R.drawable.ic_action_downloaded);
                else
                    list[i].setDownloadIcon(R.drawable.ic_action_download);
            }
            // An empty result keeps the previous list, so the adapter then shows the old rows
            // again.
            if (list != null && list.length > 0) {
                visitListContents.clear();
                visitListContents = new ArrayList<>(Arrays.asList(list));
                if (playinhContentID > 0) {
                    for (ShowContentInfo contentInfo : visitListContents) {
                        if (contentInfo.getContentId() == playinhContentID)
                            contentInfo.setBackgroundImage(R.drawable.videoplaying);
                        else
                            contentInfo.setBackgroundImage(R.drawable.videolistbg);
                    }
                }
            }
            return visitListContents;
        }

        @Override
        protected void onPostExecute(ArrayList<ShowContentInfo> items) {
            dt.ui.listView.itemList.adapter.setItems(items);
            dt.ui.listView.itemList.adapter.notifyDataSetChanged();
            dt.ui.listView.itemList.showHideNoRecordMessage(items, R.id.mRecyclerViewVideos, R.id.mNoDataMessage);
        }

    }

    /**
     * Reads one column value with the given query in the background and writes it to the text view
     * resId.
     */
    public class LoadDetails extends AsyncTask<String, Void, String> {
        int resId;

        public LoadDetails(int resId) {
            this.resId = resId;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... data) {
            return repo.getFiledValue(data[0], data[1], data[2]);
        }

        @Override
        protected void onPostExecute(String output) {
            dt.ui.textView.set(resId, output);
        }
    }

    /**
     * Resolves the local file of an item off the main thread. It plays the file when found, or
     * else closes the progress dialog and reports it as missing.
     */
    public class LoadVideo extends AsyncTask<Void, Void, File> {
        ShowContentInfo contentInfo;

        public LoadVideo(ShowContentInfo contentInfo) {
            this.contentInfo = contentInfo;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected File doInBackground(Void... data) {
            File downloadedFile;
            downloadedFile = getForEge(getBaseDirectory() + contentInfo.getContentClientPath());
            return downloadedFile == null || !downloadedFile.exists() ? null : downloadedFile;
        }

        @Override
        protected void onPostExecute(File output) {
            super.onPostExecute(output);
            if (output != null)
                playVideo(String.valueOf(output), contentInfo);
            else {
                dt.alert.hideDialog(progress);
                dt.msgInfo("Video does not exists..");
            }
        }
    }

    /**
     * Opened from outside with a content id: it looks up that item within the current unit and
     * opens it, or shows the not-found alert when no row matches.
     */
    private class GetContentByContentId extends AsyncTask<String, String, ShowContentInfo[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = dt.alert.showProgress(dt.gStr(R.string.loading));
        }

        @Override
        protected ShowContentInfo[] doInBackground(String... params) {
            // The id passes through Long.parseLong, so only a number reaches the SQL text.
            return repo.getAllWithPreClause(" *," +
                            "CASE WHEN ContentClientPath ='' THEN " + R.drawable.ic_action_download + " ELSE " + R.drawable.ic_action_downloaded + " end as DownloadIcon," +
                            "CASE WHEN ContentExtension ='.mp4' THEN " + R.drawable.ic_content_video + " WHEN ContentExtension ='.mp3' THEN " + R.drawable.ic_content_audio + " WHEN ContentExtension ='.pdf' THEN " + R.drawable.ic_content_pdf + "  WHEN ContentExtension ='.ppt' THEN " + R.drawable.ic_content_ppt + " ELSE " + R.drawable.ic_content_other + " end as ContentTypeImage," +
                            R.drawable.videolistbg + " as BackgroundImage ",
                    " where UnitId=" + unitId + " AND ContentId =" + Long.parseLong(params[0]), "", ShowContentInfo[].class);
        }

        @Override
        protected void onPostExecute(ShowContentInfo[] items) {
            super.onPostExecute(items);
            dt.alert.hideDialog(progress);
            if (items != null) {
                if (items.length > 0) {
                    ContentBrowserActivity.this.browseContent(items[0]);
                    ContentBrowserActivity.this.activeContent = items[0];
                } else
                    contentNotFound();
            } else
                contentNotFound();
        }
    }
}
