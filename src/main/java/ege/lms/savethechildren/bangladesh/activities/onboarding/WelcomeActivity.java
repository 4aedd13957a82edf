/*
 * Shows an eight-slide onboarding pager with a row of dots and a NEXT / GOT IT button. It plays
 * the chirping sound and, unless a download is already marked as running, registers a "FetchData"
 * receiver named "welcome". It starts the full data download only when "AllData" is not yet set.
 * Pressing the button on the last slide stores "OldUser" and opens HomeActivity or LoginActivity
 * depending on the "Login" flag.
 */
package ege.lms.savethechildren.bangladesh.activities.onboarding;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.dtlib.MusicController;

import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.handlers.BroadcastHandler;
import ege.lms.savethechildren.bangladesh.models.login.UserInfo;
import ege.lms.savethechildren.bangladesh.utils.manager.DataDownloadManager;

public class WelcomeActivity extends BaseActivity <UserInfo>{
    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    private TextView[] dots;
    private int[] layouts;
    MusicController musicController;
    BroadcastHandler broadcastHandler;
    DataDownloadManager dataDownloadManager;


    @Override
    protected void onOptionsItemClick(MenuItem item) {
    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above the layout extends under the status bar, which
            // changeStatusBarColor later paints white.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_welcome);
        super.register(this, 0, 0, 0, 0, 0, 0, null);
        dataDownloadManager = new DataDownloadManager(dt);
        broadcastHandler = new BroadcastHandler();

        //welcome_music

        musicController = MusicController.getInstance();
        musicController.createMusic(dt, R.raw.chirping);
        musicController.playMusic();
        //broadcast download
        if(!dt.pref.getBoolean("Downloading")) {
            dt.broadcast.init("welcome", broadcastHandler);
            dt.broadcast.registerLocalReceiver(new String[]{"FetchData"});
            if(!dt.pref.getBoolean("AllData"))
                dataDownloadManager.downloadAllData("");
        }


        viewPager = findViewById(R.id.view_pager);

        // layouts of all welcome sliders
         layouts = new int[]{
                R.layout.welcome_slide1,
                R.layout.welcome_slide2,
                R.layout.welcome_slide3,
                R.layout.welcome_slide4,
                R.layout.welcome_slide5,
                R.layout.welcome_slide6,
                R.layout.welcome_slide7,
                R.layout.welcome_slide8};

        // adding bottom dots
        addBottomDots(0);

        // white status bar
        changeStatusBarColor();

        // The adapter is created after layouts is assigned because getCount and instantiateItem
        // read that array.
        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        // The listener is a field built when the object is constructed, but it reads layouts only
        // when a page is selected, after onCreate has filled it.
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        dt.ui.button.getRes(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checking for last page
                // if last page home or login screen will be launched
                int current = getItem(+1);
                // Example: on slide index 3 the next index is 4, so the pager moves forward; on
                // the last slide, index 7, the next index is 8, which equals layouts.length, so
                // onboarding ends.
                if (current < layouts.length) {
                    // move to next screen
                    viewPager.setCurrentItem(current);
                } else {
                    // Stored before navigating, so SplashActivity sends a logged-in user straight
                    // to HomeActivity next time.
                    dt.pref.set("OldUser",true);
                    if(dt.pref.getBoolean("Login"))
                        dt.activity.call(HomeActivity.class, "");
                    else
                        dt.activity.call(LoginActivity.class, "");
                }
            }
        });
    }

//  viewPager change listener
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // The whole dot row is rebuilt on every page change, so only the new position is
            // highlighted.
            addBottomDots(position);

            // changing the next button text 'NEXT' / 'GOT IT'
            if (position == layouts.length - 1) {
                // last page. make button text to GOT IT
                dt.ui.button.getRes(R.id.btn_next).setText("GOT IT");
            } else {
                // still pages are left
                dt.ui.button.getRes(R.id.btn_next).setText("NEXT");
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * Clears the dot container and adds one TextView per slide, all in the inactive color at index
     * currentPage, then switches the current dot to the active color at that same index. Both
     * color arrays therefore need at least as many entries as there are slides.
     */
    private void addBottomDots(int currentPage) {
        dots = new TextView[layouts.length];
        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        dt.ui.linearLayout.getRes(R.id.layoutDots).removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            // Html.fromHtml renders the HTML entity as a single character for each dot.
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(colorsInactive[currentPage]);
            dt.ui.linearLayout.getRes(R.id.layoutDots).addView(dots[i]);
        }

        // Guards an empty layouts array, where no dots exist and indexing would fail.
        if (dots.length > 0)
            dots[currentPage].setTextColor(colorsActive[currentPage]);
    }

    /**
     * Returns the current pager index plus an offset; the button passes +1.
     */
    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    //Make status bar white
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.md_white_1000));
        }
    }

//show view
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        public MyViewPagerAdapter() {
        }

        @Override
        public Object instantiateItem( ViewGroup container, int position) {
            // The inflater is fetched again for each page the pager asks for.
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated without attaching, then added by hand, because the pager expects
            // instantiateItem to add the view to the container and return it as the page key.
            View view = layoutInflater.inflate(layouts[position], container, false);
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // The page key is the view itself, so identity comparison is enough; destroyItem
            // removes that same view.
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Pauses the sound when the screen leaves the foreground; onResume restarts it.
        if (musicController != null)
            musicController.pauseMusic();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (musicController != null)
            musicController.resumeMusic();
    }
}
