// Stand-in for the in-house library base.library.droidTool: view access by id in the open popup or the screen.
package base.library.droidTool.dtlib;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import base.library.droidTool.DroidTool;
import base.library.droidTool.model.SpinnerValue;

public class Ux {
    public interface onSpinnerChangeListener {
        void onChange(AdapterView<?> parent, View view, int position, long id);
    }

    private final DroidTool dt;
    public TextViews textView = new TextViews();
    public EditTexts editText = new EditTexts();
    public Spinners spinner = new Spinners();
    public Views<TextView> button = new Views<>();
    public Views<ImageView> imageView = new Views<>();
    public Views<View> imageButton = new Views<>();
    public Views<ViewGroup> linearLayout = new Views<>();
    public Views<View> recyclerView = new Views<>();
    public Views<View> fab = new Views<>();
    public ListViews listView;

    public Ux(DroidTool dt) {
        this.dt = dt;
        listView = new ListViews(dt);
    }

    /** The view with this id in the modal view if set, else (or when missing there) in the activity. */
    public <V extends View> V find(int id) {
        View v = dt.getModalView() != null ? dt.getModalView().findViewById(id) : null;
        if (v == null && dt.c instanceof Activity) v = ((Activity) dt.c).findViewById(id);
        @SuppressWarnings("unchecked") V view = (V) v;
        return view;
    }

    /** The view whose id has this resource name, or null. */
    public <V extends View> V findByName(String name) {
        int id = dt.c.getResources().getIdentifier(name, "id", dt.c.getPackageName());
        return id == 0 ? null : find(id);
    }

    public class Views<V extends View> {
        public V getRes(int id) {
            return find(id);
        }

        public V get(int id) {
            return find(id);
        }
    }

    public class TextViews {
        public void set(int id, Object text) {
            TextView v = find(id);
            if (v != null) v.setText(text == null ? "" : String.valueOf(text));
        }

        public View getObject(int id) {
            return find(id);
        }

        public String getTag(int id) {
            View v = find(id);
            return v == null || v.getTag() == null ? "" : v.getTag().toString();
        }

        public void setTag(int id, String tag) {
            View v = find(id);
            if (v != null) v.setTag(tag);
        }
    }

    public class EditTexts {
        public View getRes(int id) {
            return find(id);
        }

        public String get(int id) {
            TextView v = find(id);
            return v == null || v.getText() == null ? "" : v.getText().toString();
        }

        public void set(int id, String text) {
            TextView v = find(id);
            if (v != null) v.setText(text);
        }

        public void enable(int id, boolean enabled) {
            View v = find(id);
            if (v != null) v.setEnabled(enabled);
        }
    }

    public class Spinners {
        /** Shows the labels of items and reports the first entry to the onChange listener. */
        public void bind(int id, SpinnerValue[] items) {
            Spinner s = find(id);
            if (s == null) return;
            ArrayAdapter<SpinnerValue> adapter = new ArrayAdapter<>(s.getContext(), android.R.layout.simple_spinner_item,
                    items == null ? new SpinnerValue[0] : items);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Change change = change(s);
            change.last = -1;
            s.setAdapter(adapter);
            if (adapter.getCount() > 0) s.setSelection(0);
            change.fire(s);
        }

        /** Rebinds a child spinner (from the parent's onChange) and selects selectValue when given. */
        public void cascadeBind(int childId, String selectValue, SpinnerValue[] items) {
            bind(childId, items);
            if (selectValue != null && !selectValue.isEmpty()) set(childId, selectValue);
        }

        public void set(int id, String value) {
            Spinner s = find(id);
            if (s == null || s.getAdapter() == null) return;
            for (int i = 0; i < s.getAdapter().getCount(); i++) {
                SpinnerValue item = (SpinnerValue) s.getAdapter().getItem(i);
                if (item.Value != null && item.Value.equals(value)) {
                    set(id, i);
                    return;
                }
            }
        }

        public void set(int id, int position) {
            Spinner s = find(id);
            if (s == null || s.getAdapter() == null || position < 0 || position >= s.getAdapter().getCount()) return;
            s.setSelection(position);
            change(s).fire(s);
        }

        /** The selected entry's value; "0" (the placeholder value) when nothing is selected. */
        public String getValue(int id) {
            SpinnerValue item = selected(id);
            return item == null || item.Value == null ? "0" : item.Value;
        }

        public String getText(int id) {
            SpinnerValue item = selected(id);
            return item == null || item.Label == null ? "" : item.Label;
        }

        public void enable(int id, boolean enabled) {
            View v = find(id);
            if (v != null) v.setEnabled(enabled);
        }

        public void onChange(int id, onSpinnerChangeListener listener) {
            Spinner s = find(id);
            if (s != null) change(s).listener = listener;
        }

        private SpinnerValue selected(int id) {
            Spinner s = find(id);
            Object item = s == null ? null : s.getSelectedItem();
            return item instanceof SpinnerValue ? (SpinnerValue) item : null;
        }

        private Change change(Spinner s) {
            if (s.getOnItemSelectedListener() instanceof Change) return (Change) s.getOnItemSelectedListener();
            Change change = new Change();
            s.setOnItemSelectedListener(change);
            return change;
        }
    }

    /** Passes each new selection once to the registered listener (bind/set report it at once, layout later). */
    private static class Change implements AdapterView.OnItemSelectedListener {
        onSpinnerChangeListener listener;
        int last = -1;

        void fire(Spinner s) {
            int position = s.getSelectedItemPosition();
            if (position >= 0) onItemSelected(s, s.getSelectedView(), position, s.getSelectedItemId());
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position == last) return;
            last = position;
            if (listener != null) listener.onChange(parent, view, position, id);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    public class ListViews {
        public ItemList itemList;

        ListViews(DroidTool dt) {
            itemList = new ItemList(dt);
        }
    }
}
