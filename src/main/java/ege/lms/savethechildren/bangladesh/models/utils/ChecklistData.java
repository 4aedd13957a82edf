/*
 * Builds the checklist of disability choices. Each call creates a fresh list of seven unchecked
 * ListCheckBox entries with ids "1" to "7", each labelled with text from DroidTool.getStr for its
 * string resource.
 */
package ege.lms.savethechildren.bangladesh.models.utils;

import base.library.droidTool.DroidTool;
import base.library.droidTool.model.ListCheckBox;

import ege.lms.savethechildren.bangladesh.R;

import java.util.ArrayList;

public class ChecklistData {
    /**
     * A new list is returned on every call, so checking boxes on one list never affects a later
     * call. The order and ids are fixed, with "7" always the others entry.
     */
    public ArrayList<ListCheckBox> getRegAutismCheckList(){
        ArrayList<ListCheckBox> regAutismCheckList = new ArrayList<>();
        regAutismCheckList.add(new ListCheckBox("1", DroidTool.getStr(R.string.blind),false));
        regAutismCheckList.add(new ListCheckBox("2",DroidTool.getStr(R.string.lame),false));
        regAutismCheckList.add(new ListCheckBox("3",DroidTool.getStr(R.string.dumb),false));
        regAutismCheckList.add(new ListCheckBox("4",DroidTool.getStr(R.string.intellectual_disability),false));
        regAutismCheckList.add(new ListCheckBox("5",DroidTool.getStr(R.string.hearing_impaired),false));
        regAutismCheckList.add(new ListCheckBox("6",DroidTool.getStr(R.string.physical_disabilities),false));
        regAutismCheckList.add(new ListCheckBox("7",DroidTool.getStr(R.string.others),false));
        return regAutismCheckList;
    }
}
