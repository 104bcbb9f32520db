/*
 * RecyclerView adapter base that holds items in an ArrayList, with a page counter for paged
 * loading. The insert methods notify exactly the inserted positions. recycle clears and notifies a
 * full change, while clear empties the list without notifying. OnItemViewClickListener forwards
 * item clicks to the registered OnItemViewClick.
 */
package com.android.interest.syslibs.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;

public abstract class BaseRecyclerViewAdapter<K extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<K> {
    protected Context context;

    public static final int PAGE_SIZE = 10;
    /**
     * Starts at 0. getNextPage increments before returning, so its first call gives 1.
     */
    private int pageNow = 0;

    protected ArrayList<T> items;

    public BaseRecyclerViewAdapter(Context ctx) {
        context = ctx;
        items = new ArrayList<>();
    }

    public  void setPageNow(int pageNow) {
        this.pageNow = pageNow;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getPageNow() {
        return pageNow;
    }

    public int getNextPage() {
        pageNow++;
        return pageNow;
    }

    /**
     * 在列表尾部插入一条数据
     */
    public void add(T t) {
        add(t, items.size());
    }

    /**
     * 在指定位置插入一条数据
     */
    public void add(T t, int position) {
        // position must be from 0 to size; anything else makes ArrayList throw
        // IndexOutOfBoundsException.
        items.add(position, t);
        notifyItemInserted(position);
    }

    public void addAll(Collection<T> t) {
        addAll(t, items.size());
    }

    public void addAll(Collection<T> t, int position) {
        // Null or empty input returns before any notification is sent.
        if (t == null || t.isEmpty()) return;
        // Notification starts at position: with 5 items and 3 appended it covers positions 5 to 7.
        items.addAll(position, t);
        notifyItemRangeInserted(position, t.size());
    }

    public void recycle() {
        items.clear();
        notifyDataSetChanged();
    }

    public void clear() {
        // No notification is sent; the caller must notify the adapter itself.
        items.clear();
    }

    public void updateData(T t, int position) {
        // Null is ignored; inserts at position and redraws the whole list.
        if (t == null) return;
        items.add(position, t);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public ArrayList<T> getItems() {
        // Returns the live list, so changes made through it send no notifications.
        return items;
    }

    protected OnItemSelected onItemSelected;

    public void setOnItemSelected(OnItemSelected onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public interface OnItemSelected {
        void onItemSelected(int position);
    }

    protected OnItemViewClick onItemViewClick;

    public void setOnItemViewClick(OnItemViewClick onItemViewClick) {
        this.onItemViewClick = onItemViewClick;
    }

    public interface OnItemViewClick {
        void onItemViewClick(View view, int position);

        void onItemViewSelect(View view, int position);
    }

    public class OnItemViewClickListener implements View.OnClickListener {
        /**
         * Fixed when the listener is created; if items shift afterwards, it still reports the old
         * index.
         */
        int position;

        public OnItemViewClickListener(int p) {
            position = p;
        }

        @Override
        public void onClick(View v) {
            // Does nothing when no OnItemViewClick is set.
            if (onItemViewClick != null)
                onItemViewClick.onItemViewClick(v, position);
        }
    }
}
