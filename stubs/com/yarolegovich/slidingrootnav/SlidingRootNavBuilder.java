// Stand-in for the SlidingRootNav library's SlidingRootNavBuilder: puts a menu layout behind the activity's content,
// which slides aside to show it.
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;

public class SlidingRootNavBuilder {

    /** Fixed id of the injected root, so the window saves and restores the menu's open state with the views. */
    static final int ROOT_ID = 0x00ff5301;

    private final Activity activity;
    private Toolbar toolbar;
    private boolean menuOpened;
    private boolean contentClickable = true;
    private int menuLayoutRes;

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    /** May be null: then no toggle is added. */
    public SlidingRootNavBuilder withToolbarMenuToggle(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public SlidingRootNavBuilder withMenuOpened(boolean opened) {
        this.menuOpened = opened;
        return this;
    }

    public SlidingRootNavBuilder withContentClickableWhenMenuOpened(boolean clickable) {
        this.contentClickable = clickable;
        return this;
    }

    /** The open state of a recreated activity comes back through the root view's own saved state (ROOT_ID). */
    public SlidingRootNavBuilder withSavedState(Bundle savedState) {
        return this;
    }

    public SlidingRootNavBuilder withMenuLayout(int layoutRes) {
        this.menuLayoutRes = layoutRes;
        return this;
    }

    /** Takes the single child of android.R.id.content and puts a layout holding the menu and that child in its place. */
    public SlidingRootNav inject() {
        ViewGroup contentRoot = activity.findViewById(android.R.id.content);
        if (contentRoot.getChildCount() != 1)
            throw new IllegalStateException("android.R.id.content must hold exactly one view");
        View content = contentRoot.getChildAt(0);
        contentRoot.removeViewAt(0);

        SlidingRootLayout root = new SlidingRootLayout(activity, contentClickable);
        root.setId(ROOT_ID);
        View menu = LayoutInflater.from(activity).inflate(menuLayoutRes, root, false);
        root.addView(menu);
        root.addView(content);
        root.menu = menu;
        root.content = content;
        contentRoot.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.setOpened(menuOpened);

        if (toolbar != null) {
            toolbar.setNavigationIcon(new DrawerArrowDrawable(toolbar.getContext()));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (root.isMenuClosed()) root.openMenu();
                    else root.closeMenu();
                }
            });
        }
        return root;
    }

    /** Menu behind, content in front; opening shows the menu and moves the content aside by 70% of the width. */
    static class SlidingRootLayout extends FrameLayout implements SlidingRootNav {
        private static final float SLIDE = 0.7f;
        private final boolean contentClickable;
        View menu;
        View content;
        private boolean opened;

        SlidingRootLayout(Context context, boolean contentClickable) {
            super(context);
            this.contentClickable = contentClickable;
        }

        void setOpened(boolean open) {
            opened = open;
            menu.setVisibility(open ? VISIBLE : GONE);
            content.setTranslationX(open ? getWidth() * SLIDE : 0f);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (opened) content.setTranslationX(w * SLIDE);
        }

        @Override
        public boolean isMenuClosed() {
            return !opened;
        }

        @Override
        public void openMenu() {
            setOpened(true);
        }

        @Override
        public void closeMenu() {
            setOpened(false);
        }

        /** Without clickable content, a touch on the moved content closes the menu instead of reaching it. */
        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return (opened && !contentClickable && ev.getX() >= content.getTranslationX()) || super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (opened && !contentClickable && ev.getX() >= content.getTranslationX()) {
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) closeMenu();
                return true;
            }
            return super.onTouchEvent(ev);
        }

        @Override
        protected Parcelable onSaveInstanceState() {
            Bundle state = new Bundle();
            state.putParcelable("super", super.onSaveInstanceState());
            state.putBoolean("opened", opened);
            return state;
        }

        @Override
        protected void onRestoreInstanceState(Parcelable state) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable("super"));
            setOpened(bundle.getBoolean("opened"));
        }
    }
}
