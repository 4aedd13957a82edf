// Stand-in for the in-house library base.library.droidTool: a title-less dialog holding one layout.
package base.library.droidTool.dtlib;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import base.library.droidTool.DroidTool;

public class PopupDialog {
    private final DroidTool dt;
    public Dialog mPopupDialogNoTitle;

    public PopupDialog(DroidTool dt) {
        this.dt = dt;
    }

    /** Shows layoutRes in a new dialog and returns its root; closeOnTouchOutside lets a tap beside it close it. */
    public View popupDialogWithoutTitle(int layoutRes, boolean closeOnTouchOutside) {
        View view = View.inflate(dt.c, layoutRes, null);
        mPopupDialogNoTitle = new Dialog(dt.c);
        mPopupDialogNoTitle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPopupDialogNoTitle.setContentView(view);
        mPopupDialogNoTitle.setCanceledOnTouchOutside(closeOnTouchOutside);
        mPopupDialogNoTitle.show();
        if (mPopupDialogNoTitle.getWindow() != null)
            mPopupDialogNoTitle.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }
}
