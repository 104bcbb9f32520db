/*
 * Feeds a RecyclerView with one TaskProgressView row per TaskProgressBean, all painted in a single
 * shared color. setData replaces the adapter's own list and refreshes every row. Binding hands the
 * bean and the color to the row's view and shows a divider after every row except the last.
 */
package com.solrolin.customer.task.data;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrolin.customer.R;
import com.solrolin.customer.widget.TaskProgressView;

import java.util.ArrayList;
import java.util.List;

public class TaskRewardAdapter extends RecyclerView.Adapter<TaskRewardAdapter.TaskRewardHolder> {

    /**
     * Owned copy of the rows; the reference never changes, only its contents.
     */
    private final List<TaskProgressBean> data;
    private String colorString;

    public TaskRewardAdapter() {
        this.data = new ArrayList<>();
    }

    /**
     * Stores the color used for progress bars and dividers. It must be a string
     * Color.parseColor accepts before rows are bound.
     */
    public void setColorString(String colorString) {
        this.colorString = colorString;
    }

    public void setData(List<TaskProgressBean> taskProgressList) {
        // Entries are copied, so later edits to the caller's list show only after another setData;
        // null simply empties the adapter.
        this.data.clear();
        if (taskProgressList != null) {
            this.data.addAll(taskProgressList);
        }
        notifyDataSetChanged();
    }

    @Override
    public TaskRewardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_reward_layout, parent, false);
        return new TaskRewardHolder(view);
    }

    @Override
    public void onBindViewHolder(TaskRewardHolder holder, int position) {
        holder.progress.setTask(this.data.get(position), colorString);
        // The last row hides its divider; every other row shows it and tints its text with the
        // shared color, which is parsed again on each bind.
        if (position == this.data.size() - 1) {
            holder.dividerLayout.setVisibility(View.GONE);
        } else {
            holder.dividerLayout.setVisibility(View.VISIBLE);
            holder.dividerText.setTextColor(Color.parseColor(colorString));
        }
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    public static class TaskRewardHolder extends RecyclerView.ViewHolder {
        final TaskProgressView progress;
        final LinearLayout dividerLayout;
        final TextView dividerText;

        /**
         * Looks up the three child views once per inflated row so binding does no searches.
         */
        TaskRewardHolder(View itemView) {
            super(itemView);
            progress = itemView.findViewById(R.id.tp_task);
            dividerLayout = itemView.findViewById(R.id.ll_task_progress_multi);
            dividerText = itemView.findViewById(R.id.tv_task_progress_divider);
        }
    }
}
