// Stand-in for the in-house library base.library.droidTool: progress, success and warning dialogs.
package base.library.droidTool.dtlib;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import base.library.droidTool.DroidTool;

public class SweetAlert {
    public interface AlertListener {
        /** true when the cancel button was pressed, false for the confirm button. */
        void onAlertClick(boolean isCanceled);
    }

    private final DroidTool dt;
    private AlertListener listener;
    private Object current;
    public SweetAlertDialog progress;

    public SweetAlert(DroidTool dt) {
        this.dt = dt;
    }

    /** Listener for the clicks on the message dialog shown last; showing another one clears it. */
    public void setAlertListener(AlertListener listener) {
        this.listener = listener;
    }

    public SweetAlertDialog showProgress(String text) {
        hideDialog(progress);
        progress = build(SweetAlertDialog.PROGRESS_TYPE, text, null);
        progress.setCancelable(false);
        progress.show();
        return progress;
    }

    public void hideDialog(cn.pedant.SweetAlert.SweetAlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public void showSuccess(String title, String message, String button) {
        SweetAlertDialog d = build(SweetAlertDialog.SUCCESS_TYPE, title, message);
        if (button != null && !button.isEmpty()) d.setConfirmText(button);
        d.show();
    }

    /** Confirm/cancel warning. */
    public void showWarning(String message) {
        SweetAlertDialog d = build(SweetAlertDialog.WARNING_TYPE, message, null);
        d.showCancelButton(true);
        d.setCancelClickListener(dialog -> click(dialog, true));
        d.show();
    }

    public void showWarningWithOneButton(String message) {
        build(SweetAlertDialog.WARNING_TYPE, message, null).show();
    }

    public void showWarningWithOneButton(String title, String message) {
        build(SweetAlertDialog.WARNING_TYPE, title, message).show();
    }

    private SweetAlertDialog build(int type, String title, String message) {
        SweetAlertDialog d = new SweetAlertDialog(dt.c, type);
        if (type != SweetAlertDialog.PROGRESS_TYPE) {
            listener = null;
            current = d;
            d.setConfirmClickListener(dialog -> click(dialog, false));
        }
        d.setTitleText(title);
        if (message != null) d.setContentText(message);
        return d;
    }

    private void click(cn.pedant.SweetAlert.SweetAlertDialog dialog, boolean canceled) {
        AlertListener l = dialog == current ? listener : null;
        if (l != null) listener = null;
        dialog.dismiss();
        if (l != null) l.onAlertClick(canceled);
    }
}
