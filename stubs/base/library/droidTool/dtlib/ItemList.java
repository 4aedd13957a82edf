// Stand-in for the in-house library base.library.droidTool: fills a RecyclerView from a list of models.
package base.library.droidTool.dtlib;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import base.library.droidTool.DroidTool;
import base.library.droidTool.adapters.LinkAdapter;

public class ItemList {
    public interface onRecyclerViewItemClick {
        void onItemRowClick(Object item, int position);
    }

    public interface onRecyclerViewItemTap {
        void onItemRowTap(Object item, int position);
    }

    private final DroidTool dt;
    public LinkAdapter adapter;
    public RecyclerView recyclerView;
    public onRecyclerViewItemClick clickListener;
    public onRecyclerViewItemTap tapListener;

    public ItemList(DroidTool dt) {
        this.dt = dt;
    }

    public void set(int recyclerId, ArrayList<?> items, int rowLayout, int rowActionId, int orientation, boolean p6, int p7,
                    int spanCount, boolean p9, boolean p10) {
        set(recyclerId, items, rowLayout, rowActionId, orientation, p6, p7, 0, spanCount, p9, p10);
    }

    /**
     * Binds items to the RecyclerView recyclerId with one rowLayout per item; orientation 1 = vertical, 0 = horizontal;
     * spanCount above 1 gives a grid. A click on the row child tapViewId (when not 0) goes to the tap listener.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void set(int recyclerId, ArrayList<?> items, int rowLayout, int rowActionId, int orientation, boolean p6, int p7,
                    int tapViewId, int spanCount, boolean p10, boolean p11) {
        recyclerView = dt.ui.find(recyclerId);
        adapter = new LinkAdapter(this, (List) items, rowLayout, tapViewId);
        if (recyclerView == null) return;
        int direction = orientation == 0 ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL;
        recyclerView.setLayoutManager(spanCount > 1
                ? new GridLayoutManager(recyclerView.getContext(), spanCount, direction, false)
                : new LinearLayoutManager(recyclerView.getContext(), direction, false));
        recyclerView.setAdapter(adapter);
    }

    public void setRecyclerViewItemClickListener(onRecyclerViewItemClick listener) {
        clickListener = listener;
    }

    public void setRecyclerViewItemTapListener(onRecyclerViewItemTap listener) {
        tapListener = listener;
    }

    /** Shows the message view instead of the list while items is empty; missing views are skipped. */
    public void showHideNoRecordMessage(List<?> items, int recyclerId, int messageViewId) {
        boolean empty = items == null || items.isEmpty();
        View list = dt.ui.find(recyclerId);
        View message = dt.ui.find(messageViewId);
        if (list != null) list.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (message != null) message.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
