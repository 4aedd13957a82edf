// Stand-in for the com.ontbee.legacyforks repackaging of SweetAlertDialog: the served cn.pedant.SweetAlert dialog under that name.
package com.ontbee.legacyforks.cn.pedant.SweetAlert;

import android.content.Context;

public class SweetAlertDialog extends cn.pedant.SweetAlert.SweetAlertDialog {

    public SweetAlertDialog(Context context) {
        super(context);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context, alertType);
    }
}
