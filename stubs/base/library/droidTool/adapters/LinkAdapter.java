// Stand-in for the in-house library base.library.droidTool: RecyclerView adapter that binds each public field
// of a row model to the row view whose id has the field's name.
package base.library.droidTool.adapters;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import base.library.droidTool.dtlib.ItemList;

public class LinkAdapter<T> extends RecyclerView.Adapter<LinkAdapter.Holder> {
    private final ItemList owner;
    private final int rowLayout;
    private final int tapViewId;
    private List<T> items;

    public LinkAdapter(ItemList owner, List<T> items, int rowLayout, int tapViewId) {
        this.owner = owner;
        this.items = items == null ? new ArrayList<T>() : items;
        this.rowLayout = rowLayout;
        this.tapViewId = tapViewId;
    }

    public void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (owner.clickListener != null && position != RecyclerView.NO_POSITION)
                owner.clickListener.onItemRowClick(items.get(position), position);
        });
        View tap = tapViewId == 0 ? null : holder.itemView.findViewById(tapViewId);
        if (tap != null) tap.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (owner.tapListener != null && position != RecyclerView.NO_POSITION)
                owner.tapListener.onItemRowTap(items.get(position), position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Object item = items.get(position);
        View row = holder.itemView;
        Resources res = row.getResources();
        for (Field field : item.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            int id = res.getIdentifier(field.getName(), "id", row.getContext().getPackageName());
            View view = id == 0 ? null : row.findViewById(id);
            if (view == null) continue;
            try {
                Object value = field.get(item);
                if (field.getName().equals("UiContainer") || field.getName().equals("BackgroundImage")) {
                    if (value instanceof Integer) view.setBackgroundResource((Integer) value);
                } else if (view instanceof ProgressBar) {
                    if (value instanceof Number) ((ProgressBar) view).setProgress(((Number) value).intValue());
                } else if (view instanceof ImageView) {
                    if (value instanceof Integer) ((ImageView) view).setImageResource((Integer) value);
                } else if (view instanceof TextView) {
                    ((TextView) view).setText(value == null ? "" : String.valueOf(value));
                }
            } catch (Exception e) {
                // a stale or unknown resource id leaves the view as it is
            }
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
