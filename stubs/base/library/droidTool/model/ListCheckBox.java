// Stand-in for the in-house library base.library.droidTool: one entry of a check-box list.
package base.library.droidTool.model;

public class ListCheckBox {
    public String Id;
    public String Label;
    public boolean Checked;

    public ListCheckBox(String id, String label, boolean checked) {
        this.Id = id;
        this.Label = label;
        this.Checked = checked;
    }
}
