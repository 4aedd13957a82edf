// Stand-in for the in-house library base.library.droidTool: required-field checks on the open popup or screen.
package base.library.droidTool.dtlib;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import base.library.droidTool.DroidTool;
import base.library.droidTool.model.SpinnerValue;

public class Validation {
    private final DroidTool dt;
    private String[] editTexts = {};
    private String[] messages = {};
    private String[] spinners = {};

    public Validation(DroidTool dt) {
        this.dt = dt;
    }

    /** Replaces the text rules: the view named idNames[i] must not be blank, else it shows messages[i]. */
    public void setEditTextIsNotEmpty(String[] idNames, String[] messages) {
        this.editTexts = idNames;
        this.messages = messages;
    }

    /** Replaces the spinner rules: the named spinners need a selection whose value is not "0" or "". */
    public void setSpinnerIsNotEmpty(String[] idNames) {
        this.spinners = idNames;
    }

    /** Checks the stored rules now; a rule whose view is not there is skipped. */
    public boolean isValid() {
        boolean valid = true;
        for (int i = 0; i < editTexts.length; i++) {
            View v = dt.ui.findByName(editTexts[i]);
            if (v instanceof TextView && ((TextView) v).getText().toString().trim().isEmpty()) {
                ((TextView) v).setError(i < messages.length ? messages[i] : "");
                valid = false;
            }
        }
        for (String name : spinners) {
            View v = dt.ui.findByName(name);
            if (!(v instanceof Spinner)) continue;
            Object item = ((Spinner) v).getSelectedItem();
            String value = item instanceof SpinnerValue ? ((SpinnerValue) item).Value : null;
            if (value == null || value.isEmpty() || value.equals("0")) {
                View shown = ((Spinner) v).getSelectedView();
                if (shown instanceof TextView) ((TextView) shown).setError("");
                valid = false;
            }
        }
        return valid;
    }
}
