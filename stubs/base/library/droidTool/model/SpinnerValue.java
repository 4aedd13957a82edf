// Stand-in for the in-house library base.library.droidTool: one spinner entry (shown label, kept value).
package base.library.droidTool.model;

public class SpinnerValue {
    public String Label;
    public String Value;

    public SpinnerValue(String label, String value) {
        this.Label = label;
        this.Value = value;
    }

    /** The spinner's adapter shows this text. */
    @Override
    public String toString() {
        return Label;
    }
}
