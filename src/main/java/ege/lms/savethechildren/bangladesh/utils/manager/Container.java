/*
 * Wraps a linear layout found by id through dt and forwards clearing, adding and removing child
 * views to it.
 */
package ege.lms.savethechildren.bangladesh.utils.manager;

import android.view.View;
import android.view.ViewGroup;

import base.library.droidTool.DroidTool;

public class Container {

    ViewGroup ContainerView;

    DroidTool dt;

    /**
     * The layout is looked up once here, so FormId must name a layout that already exists.
     */
    public Container(int FormId, DroidTool dt) {
        this.ContainerView = dt.ui.linearLayout.getRes(FormId);
        this.dt = dt;
    }

    public void Clear() {
        this.ContainerView.removeAllViews();
    }
    public void Add(View v){
        this.ContainerView.addView(v);
    }
    public void Remove(View v){
        this.ContainerView.removeView(v);
    }

}
