/*
 * Shows tasks as cards in a RecyclerView, each with a tinted header, a countdown to the task's end
 * time, a row of tier reward boxes and a nested list fed by TaskRewardAdapter. Whenever the task
 * list changes, setData or addData rebuilds dataMap, which pairs each position with per-metric
 * progress entries, before notifying, so onBindViewHolder can hand bind both the task and its
 * entries. The nowSeconds field is shared by all cards. updateNow changes it and sends a COUNTDOWN
 * payload, so holders redraw only their countdown text instead of rebuilding the whole card.
 */
package com.solrolin.customer.task;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrolin.customer.R;
import com.solrolin.customer.task.data.TaskBean;
import com.solrolin.customer.task.data.TaskProgressBean;
import com.solrolin.customer.task.data.TaskRewardAdapter;
import com.solrolin.customer.task.data.TaskRewardBean;
import com.solrolin.customer.task.data.TierBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskHolder> {

    private final List<TaskBean> data = new ArrayList<>();
    /**
     * Keyed by adapter position, so it has to be rebuilt whenever positions in data change; each
     * value is a List<TaskProgressBean>. A task with no metrics or no tiers gets no entry, so bind
     * receives null for it.
     */
    private final Map<Integer, Object> dataMap=new HashMap<>();
    /**
     * Current time in whole epoch seconds, set when the adapter is built and moved forward only by
     * updateNow; every countdown subtracts it from a task's end time.
     */
    private long nowSeconds = System.currentTimeMillis() / 1000;
    /**
     * Replaces the whole list, and a null list leaves it empty; dataMap is rebuilt before the
     * notify, so rows bound afterwards find matching entries.
     */
    public void setData(List<TaskBean> list) {
        data.clear();
        if (list != null) data.addAll(list);
        filterTaskByType();
        notifyDataSetChanged();
    }

    /**
     * Appends a page. dataMap is rebuilt for every task, not only the new ones, but only the
     * inserted range is announced to the RecyclerView.
     */
    public void addData(List<TaskBean> list) {
        if (list == null || list.isEmpty()) return;
        int start = data.size();
        data.addAll(list);
        filterTaskByType();
        notifyItemRangeInserted(start, list.size());
    }
    // For each task position, groups the tier conditions by the metric's condition type.
    private void filterTaskByType() {
        dataMap.clear();
        if(data.isEmpty())
            return;
        for(int i=0;i<data.size();i++){
            TaskBean taskBean = data.get(i);
            List<TaskRewardBean> metrics = taskBean.getMetrics();
            List<TierBean> tiers = taskBean.getTiers();
            if(metrics==null||metrics.isEmpty()||tiers==null||tiers.isEmpty()){
                continue;
            }
            List<TaskProgressBean> progressList=new ArrayList<>();
            for(int j=0;j<metrics.size();j++)
            {
                TaskRewardBean taskRewardBean = metrics.get(j);
                if(taskRewardBean!=null){
                   TaskProgressBean taskProgressBean=new TaskProgressBean();
                    taskProgressBean.setCurrentValue(taskRewardBean.getCurrentValue());
                    taskProgressBean.setCurrentValueType(taskRewardBean.getConditionType());
                    List<TaskRewardBean> tierConditions=new ArrayList<>();
                    // For each metric, every tier condition of the same condition type is
                    // collected in tier order; a metric of type A, with tiers whose conditions are
                    // (A,5) and then (A,10),(B,1), gets the conditions (A,5),(A,10).
                    for(int k=0;k<tiers.size();k++){
                        TierBean tier=tiers.get(k);
                        if(tier!=null&&tier.getConditions()!=null&&!tier.getConditions().isEmpty() ){
                            for(int x=0;x<tier.getConditions().size();x++){
                                TaskRewardBean condition = tier.getConditions().get(x);
                                if(taskRewardBean.getConditionType().equals(condition.getConditionType())){
                                    tierConditions.add(condition);
                                }
                            }
                        }
                    }
                    taskProgressBean.setProgressReward(tierConditions);
                    progressList.add(taskProgressBean);
                }

            }
            // The entry is stored even when every metric was null, as an empty list.
            dataMap.put(i,progressList);
        }
    }
    /**
     * Only the COUNTDOWN payload is sent, so rows already bound keep their views and just redraw
     * the remaining time.
     */
    public void updateNow(long nowSeconds) {
        this.nowSeconds = nowSeconds;
        notifyItemRangeChanged(0, getItemCount(), "COUNTDOWN");
    }

    @NonNull
    @Override
    public TaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_task_layout, parent, false);
        return new TaskHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskHolder holder, int position) {
        // The cast is unchecked; the only values ever put in dataMap are List<TaskProgressBean>
        // lists, and a missing entry arrives as null.
        holder.bind(data.get(position),data.get(position).getMetrics(),(List<TaskProgressBean>) dataMap.get(position),nowSeconds);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskHolder holder, int position, @NonNull List<Object> payloads) {
        // A rebind without the COUNTDOWN payload, including the plain no-payload case, falls back
        // to the full bind.
        if (!payloads.isEmpty() && payloads.contains("COUNTDOWN")) {
            holder.updateCountdown(nowSeconds);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class TaskHolder extends RecyclerView.ViewHolder {
        final TextView taskName;
        final ImageView clockIcon;
        final TextView countdown;
        final LinearLayout rootView;
        final RelativeLayout header;
        final LinearLayout rewards;
        final RecyclerView recycler;

        TaskHolder(@NonNull View itemView) {
            super(itemView);
            taskName = itemView.findViewById(R.id.tvTaskName);
            clockIcon = itemView.findViewById(R.id.ivClockIcon);
            countdown = itemView.findViewById(R.id.tvCountdown);
            rootView = itemView.findViewById(R.id.cardRoot);
            header = itemView.findViewById(R.id.header);
            rewards = itemView.findViewById(R.id.rewardContainer);
            recycler = itemView.findViewById(R.id.recycler_task_reward);
        }

        void bind(TaskBean item, List<TaskRewardBean> currentValues, List<TaskProgressBean> progressList, long nowSeconds) {
            int color = safeColor(item.getStyle().getTitleBgColor());
            if(!TextUtils.isEmpty(item.getName()))
                taskName.setText(item.getName().toUpperCase());
            taskName.setBackground(round(color, dp(20f)));
            // updateCountdown reads the end time back from this tag, so the tag has to be set
            // before the countdown is drawn below.
            itemView.setTag(item);
            float leftTopRadius = dp(24f);
            float rightTopRadius = dp(24f);
            float rightBottomRadius=0;
            float leftBottomRadius=0;
            // GradientDrawable takes corner radii as four x/y pairs in the order top-left,
            // top-right, bottom-right, bottom-left, so only the two top corners are rounded; these
            // values are already pixels from dp(), unlike the dp argument of the other round
            // overloads.
            float[] radius = new float[8];
            radius[0] = leftTopRadius;
            radius[1] = leftTopRadius;

            radius[2] = rightTopRadius;
            radius[3] = rightTopRadius;

            radius[4] = rightBottomRadius;
            radius[5] = rightBottomRadius;

            radius[6] = leftBottomRadius;
            radius[7] = leftBottomRadius;
            // 255 * 0.20 truncates to 51, giving the title color at about 20% alpha.
            header.setBackground(round(ColorUtils.setAlphaComponent(color, (int) (255 * 0.20f)), radius));
            // Made visible on every full bind because updateCountdown hides it once a task has
            // ended, and holders are reused for other tasks.
            clockIcon.setVisibility(View.VISIBLE);
            // A white card with 24dp corners and a 1dp border in the same 20% tint.
            rootView.setBackground(round(Color.WHITE,24f,  ColorUtils.setAlphaComponent(color, (int) (255 * 0.20f)), 1));
            updateCountdown(nowSeconds);
            buildRewards(item, currentValues,  color);
            // A new layout manager and reward adapter are made on every bind, so a recycled holder
            // does not keep the previous task's reward rows.
            recycler.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            TaskRewardAdapter taskRewardAdapter=new TaskRewardAdapter();
            taskRewardAdapter.setColorString(item.getStyle().getTitleBgColor());
            recycler.setAdapter(taskRewardAdapter);
            taskRewardAdapter.setData(progressList);
        }

        /**
         * remain 90061 s gives 1 day, then 3661 s gives 1 hour, then 61 s gives 1 minute, shown as
         * "1D 1H 1M"; leftover seconds are dropped. It needs only the tag, so a payload rebind is
         * enough to move the clock.
         */
        void updateCountdown(long nowSeconds) {
            long end = getCurrentTaskEnd();
            long remain = end - nowSeconds;
            // A holder whose tag is null counts as ending at 0 and takes this path too; the clock
            // icon stays hidden until the next full bind.
            if (remain <= 0) {
                countdown.setText("Ended");
                clockIcon.setVisibility(View.GONE);
                return;
            }
            long d = remain / (24 * 3600);
            long h = (remain % (24 * 3600)) / 3600;
            long m = (remain % 3600) / 60;
            countdown.setText(d + "D " + h + "H " + m + "M");
        }

        private long getCurrentTaskEnd() {
            TaskBean tag = (TaskBean) itemView.getTag();
            return tag == null ? 0 : tag.getEndTime();
        }

        private void buildRewards(TaskBean task, List<TaskRewardBean> currentValues,  int accent) {
            itemView.setTag(task);
            // Cleared before the null check, so a task without tiers shows an empty row rather
            // than the previous task's boxes.
            rewards.removeAllViews();
            List<TierBean> tiers = task.getTiers();
            if (tiers == null)
                return;
            Context context = itemView.getContext();
            // A fixed 60x40dp label placed first, ahead of the tier boxes.
            TextView bonus = new TextView(context);
            bonus.setBackground(round(ColorUtils.setAlphaComponent(accent, (int) (255 * 0.20f)), 12f));
            bonus.setGravity(Gravity.CENTER);
            bonus.setPadding(dp(4), 0, dp(4), 0);
            bonus.setTextSize(12f);
            bonus.setTypeface(Typeface.DEFAULT_BOLD);
            bonus.setText("Bonus");
            bonus.setTextColor(accent);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp(60), dp(40));
            layoutParams.setMargins(dp(4), 0, dp(4), 0);
            bonus.setLayoutParams(layoutParams);
            rewards.addView(bonus);

            for (TierBean tier : tiers) {
                TextView box = new TextView(context);
                // A met tier takes the accent text color and tint; an unmet one uses fixed grey
                // text and background colors.
                boolean isChecked=isTierActive(tier,currentValues);
                if (isChecked) {
                   box.setTextColor(accent);
                   box.setBackground(round(ColorUtils.setAlphaComponent(accent, (int) (255 * 0.20f)), 12f));
                } else {
                    box.setTextColor(Color.parseColor("#C7000000"));
                    box.setBackground(round(Color.parseColor("#1E000000"), 12f));
                }
                // Both strings are built but only one is shown. A positive reward shows dollars
                // rounded to cents with HALF_UP, so 2.5 becomes "+$2.50" and 1.005 becomes
                // "+$1.01". Zero shows the BigDecimal as it is, as "+0".
                String text="+$"+tier.getReward().setScale(2, RoundingMode.HALF_UP);
                String text2="+" + tier.getReward();
                box.setText(tier.getReward().compareTo(BigDecimal.ZERO) > 0 ? text : text2);
                box.setGravity(Gravity.CENTER);
                box.setPadding(dp(4), 0, dp(4), 0);
                box.setTextSize(12f);
                box.setTypeface(Typeface.DEFAULT_BOLD);
                LinearLayout.LayoutParams layoutParams2;
                // Up to three tiers share the row width evenly through weight 1; with four or
                // more, each box gets a fixed 80dp width instead.
                if(tiers.size()>3)
                    layoutParams2=new LinearLayout.LayoutParams(dp(80), dp(40));
                else
                     layoutParams2 = new LinearLayout.LayoutParams(0, dp(40), 1f);
                layoutParams2.setMargins(dp(4), 0, dp(4), 0);
                box.setLayoutParams(layoutParams2);
                rewards.addView(box);
            }
        }
        /**
         * A tier is met when each of its conditions has a target at or below the current value of
         * every metric with the same condition type; a condition whose type has no metric does not
         * block it. Conditions (A,10),(B,3) against metrics A=12, B=2 fail on B. An empty
         * condition list counts as met; a null tier, null conditions or no metrics count as not
         * met.
         */
        private boolean isTierActive(TierBean tierBean,List<TaskRewardBean> currentValues){
            if(tierBean==null||tierBean.getConditions()==null||currentValues==null||currentValues.isEmpty()){
                return false;
            }
            List<TaskRewardBean> conditions = tierBean.getConditions();
            boolean isActive=true;
            for(int i=0;i<conditions.size();i++){
                TaskRewardBean taskRewardBean=conditions.get(i);
                for(int j=0;j<currentValues.size();j++){
                    TaskRewardBean currentValue = currentValues.get(j);
                    if(taskRewardBean.getConditionType().equals(currentValue.getConditionType())){
                        // The first condition above its metric's value breaks the inner loop, and
                        // the check below then ends the outer one.
                        if(taskRewardBean.getTargetValue()>currentValue.getCurrentValue()){
                            isActive=false;
                            break;
                        }
                    }
                }
                if(!isActive){
                    break;
                }
            }
            return isActive;
        }
        /**
         * Any exception from parsing, such as a malformed or missing string, falls back to one
         * fixed color so the card still draws.
         */
        private int safeColor(String hex) {
            try {
                return Color.parseColor(hex);
            } catch (Exception e) {
                return Color.parseColor("#FA5B6D");
            }
        }

        private GradientDrawable round(int color, float[] radii) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(color);
            gd.setCornerRadii(radii);
            return gd;
        }
/**
 * Takes the radius in dp and converts it, unlike the array overload, whose radii are already
 * pixels.
 */
private GradientDrawable round(int color, float dp) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(color);
            gd.setCornerRadius(dp(dp));
            return gd;
        }
        /**
         * The radius and the stroke width are both given in dp.
         */
        private GradientDrawable round(int color, float radiusDp, int strokeColor, float strokeWidthDp) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(color);
            gd.setCornerRadius(dp(radiusDp));
            gd.setStroke(dp(strokeWidthDp), strokeColor);
            return gd;
        }

        /**
         * Converts dp to pixels rounded to the nearest pixel: at density 1.5, 1dp gives 1.5 + 0.5
         * = 2 px; at density 2.75, 20dp gives 55.5, which truncates to 55.
         */
        private int dp(float v) {
            return (int) (v * itemView.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
