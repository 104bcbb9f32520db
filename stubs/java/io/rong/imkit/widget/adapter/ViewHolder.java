/*
 * Stand-in for the IM kit's list view holder (io.rong.imkit.widget.adapter): a view of the
 * message list and its looked-up children.
 */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Only view lookup and accessors in this stub; the IM kit's holder also has view setters such as
 * setText and setVisible.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public Context getContext() {
        return context;
    }

    public View getConvertView() {
        return itemView;
    }
}
