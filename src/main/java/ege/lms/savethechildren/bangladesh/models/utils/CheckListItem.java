/*
 * Describes one item in a checklist or dashboard list. The constructor gathers what the item
 * shows: a record count summed by DroidTool from a set of repository classes, a title resolved
 * from a string resource, and a screen height read from preferences. It also keeps the icon, the
 * resource id, a size and the activity class to open. Every value is captured once, when the item
 * is built.
 */
package ege.lms.savethechildren.bangladesh.models.utils;

import base.library.droidTool.DroidTool;

public class CheckListItem {
    public DroidTool dt;
    public int ItemDataCount;
    public int ItemIcon;
    public String ItemTitle;
    public int ItemResId;
    public int ItemSize;
    public int ScreenSize;
    /**
     * ActivityName holds a Class object rather than a text name.
     */
    public Class<?> ActivityName;

    /**
     * dt must not be null, because it is dereferenced three times here. ItemDataCount, ItemTitle
     * and ScreenSize are snapshots: later repository or preference changes show up only if the
     * setters are called.
     */
    public CheckListItem(DroidTool dt, int ItemIcon, int stringResId, Class[] repoClasses, Class<?> activityName) {
        this.dt = dt;
        this.ItemDataCount = dt.tools.repoCount(repoClasses);
        this.ItemIcon = ItemIcon;
        this.ItemTitle = dt.gStr(stringResId);
        // Both the resource id and the resolved title text are kept, so the id is still available
        // after ItemTitle is changed.
        this.ItemResId = stringResId;
        // ItemSize always starts at 4, whatever the arguments are; only setItemSize changes it.
        this.ItemSize = 4;
        // The height is read from the preference key "screenHeight" once, when the item is
        // constructed.
        this.ScreenSize = dt.pref.getInt("screenHeight");
        ActivityName = activityName;
    }


    public DroidTool getDt() {
        return dt;
    }

    public void setDt(DroidTool dt) {
        this.dt = dt;
    }

    public int getItemDataCount() {
        return ItemDataCount;
    }

    public void setItemDataCount(int itemDataCount) {
        ItemDataCount = itemDataCount;
    }

    public int getItemIcon() {
        return ItemIcon;
    }

    public void setItemIcon(int itemIcon) {
        ItemIcon = itemIcon;
    }

    public String getItemTitle() {
        return ItemTitle;
    }

    public void setItemTitle(String itemTitle) {
        ItemTitle = itemTitle;
    }

    public int getItemSize() {
        return ItemSize;
    }

    public void setItemSize(int itemSize) {
        ItemSize = itemSize;
    }

    public int getScreenSize() {
        return ScreenSize;
    }

    public void setScreenSize(int screenSize) {
        ScreenSize = screenSize;
    }

    public int getItemResId() {
        return ItemResId;
    }

    public void setItemResId(int itemResId) {
        ItemResId = itemResId;
    }

    public Class<?> getActivityName() {
        return ActivityName;
    }

    public void setActivityName(Class<?> activityName) {
        ActivityName = activityName;
    }
}
