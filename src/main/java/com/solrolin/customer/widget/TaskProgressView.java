/*
 * Draws a horizontal progress track with one circle per reward milestone, a check on each reached
 * one, target values beneath, and a value-type label at the left. setTask stores the bean and the
 * color and triggers both measuring and drawing. onMeasure widens the view so each milestone gets
 * at least 90dp, and onDraw places the bar end through calculateProgressX. All steps share one
 * Paint and reset its settings before use.
 */
package com.solrolin.customer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.solrolin.customer.task.data.TaskProgressBean;
import com.solrolin.customer.task.data.TaskRewardBean;

import java.util.List;

/**
 * @Description: 任务达成进度-单个
 */
public class TaskProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TaskProgressBean progressTask;
    private String colorString;

    private static final int ITEM_WIDTH_DP = 90;

    public TaskProgressView(Context context) {
        super(context);
        init();
    }

    public TaskProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * colorString must be parseable by Color.parseColor, since onDraw parses it whenever there are
     * milestones.
     */
    public void setTask(TaskProgressBean taskProgress, String colorString) {
        this.progressTask = taskProgress;
        this.colorString = colorString;
        requestLayout();
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = 0;
        if (this.progressTask != null && this.progressTask.getProgressReward() != null) {
            count = this.progressTask.getProgressReward().size();
        }
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Wanted width is the larger of the screen minus 56dp and 90dp per milestone. E.g. a
        // 1080px screen at density 3 gives 912px, but 5 milestones need 1350px; resolveSize then
        // applies the parent's spec.
        screenWidth = Math.max(screenWidth - (int) dp(56), count * (int) dp(ITEM_WIDTH_DP));
        int w = resolveSize(screenWidth, widthMeasureSpec);
        // Height is fixed at 70dp, enough for the track at 22dp and the text baseline at 64dp.
        int h = (int) dp(70);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.progressTask == null || this.progressTask.getProgressReward() == null
                || this.progressTask.getProgressReward().isEmpty()) {
            return;
        }
        List<TaskRewardBean> rewardTiers = this.progressTask.getProgressReward();
        int count = rewardTiers.size();
        // 颜色
        int taskColor = Color.parseColor(this.colorString);

        float left = dp(10);
        float right = getWidth() - dp(20);
        float y = dp(22);
        // count is at least 1 here, so milestone i sits at left + step*(i+1) and the last lands on
        // right. E.g. left 30, right 1020 and 3 milestones give step 330 and circles at 360, 690
        // and 1020.
        float step = (count < 1) ? 0 : (right - left) / (float) count;
        // 当前进度位置
        float progressX = calculateProgressX(this.progressTask.getCurrentValue(), this.progressTask.getProgressReward(), left, right);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(8));
        // A translucent black full-length track is drawn first, then the colored part from left to
        // the current position on top of it.
        paint.setColor(Color.parseColor("#1E000000"));
        canvas.drawLine(left, y, right, y, paint);

        paint.setColor(taskColor);
        canvas.drawLine(left, y, progressX, y, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(taskColor);
        canvas.drawCircle(left, y, dp(10), paint);

        for (int i = 0; i < count; i++) {
            TaskRewardBean tier = rewardTiers.get(i);
            float cx = left + step * (i + 1);
            boolean reached = tier.getTargetValue() <= this.progressTask.getCurrentValue();
            paint.setColor(reached ? taskColor : Color.parseColor("#D9D9D9"));
            canvas.drawCircle(cx, y, dp(10), paint);

            if (reached) {
                drawCheck(canvas, cx, y);
            } else {
                this.paint.setColor(Color.parseColor("#F3F3F3"));
                canvas.drawCircle(cx, y, dp(5), paint);
            }

            this.paint.setColor(Color.parseColor("#C7000000"));
            this.paint.setTextSize(dp(16));
            this.paint.setTypeface(Typeface.DEFAULT_BOLD);
            this.paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf(tier.getTargetValue()), cx, dp(64), paint);
        }

        // Alignment switches back to LEFT so the label starts 5dp left of the start circle rather
        // than centering on it.
        this.paint.setTextAlign(Paint.Align.LEFT);
        this.paint.setTypeface(Typeface.DEFAULT_BOLD);
        this.paint.setColor(Color.parseColor("#C7000000"));
        this.paint.setTextSize(dp(16));

        canvas.drawText(this.progressTask.getCurrentValueType(), left - dp(5), dp(64), paint);
    }


    private void drawCheck(Canvas canvas, float cx, float y) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(2));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);

        Path p = new Path();
        p.moveTo(cx - dp(5), y);
        p.lineTo(cx - dp(1), y + dp(4));
        p.lineTo(cx + dp(5), y - dp(5));
        canvas.drawPath(p, paint);
        // Restores FILL so the next milestone's circle is filled, not outlined.
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Maps a value onto the track. The first segment, from left to the first circle, spans 0 to
     * the first target, and each later segment spans two adjacent targets, with linear
     * interpolation inside. E.g. targets 10, 20, 30 with left 30 and step 330: value 5 gives 195,
     * 15 gives 525, 25 gives 855, and 30 or more gives right.
     */
    private float calculateProgressX(float progressValue, List<TaskRewardBean> tiers, float left, float right) {
        if (tiers == null || tiers.isEmpty()) {
            return left;
        }

        // 只有一个
        if (tiers.size() == 1 && progressValue <= tiers.get(0).getTargetValue()) {
            // With one target the whole track is one segment, so the position is value/target of
            // the span; a larger value skips this and returns right below.
            float prePgs = progressValue / tiers.get(0).getTargetValue();
            return (right - left) * prePgs + left;
        }

        if (progressValue >= tiers.get(tiers.size() - 1).getTargetValue()) {
            return right;
        }

        int count = tiers.size();
        float step = (right - left) / count;
        for (int i = 0; i < count - 1; i++) {
            // Index 0 handles both the first segment (0 to the first target) and the second (first
            // to second target); each later index handles the segment that follows its own target.
            if (i == 0) {

                float tierProgressNext;
                float tierProgress = tiers.get(i).getTargetValue();
                tierProgressNext = tiers.get(i + 1).getTargetValue();

                if (progressValue >= 0 && progressValue <= tierProgress) {
                    float prePgs = progressValue / tierProgress;

                    float currentLeft = left + i * step;
                    float currentRight = left + (i + 1) * step;

                    return (currentRight - currentLeft) * prePgs + currentLeft;
                }

                if (progressValue > tierProgress && progressValue <= tierProgressNext) {
                    float currentLeft = left + (i + 1) * step;
                    float currentRight = left + (i + 2) * step;

                    float prePgs = Math.abs((progressValue - tierProgress) / (tierProgressNext - tierProgress));

                    return (currentRight - currentLeft) * prePgs + currentLeft;
                }

            } else {
                float tierProgress = tiers.get(i).getTargetValue();
                float tierProgressNext = tiers.get(i + 1).getTargetValue();

                if (progressValue >= tierProgress && progressValue <= tierProgressNext) {
                    float currentLeft = left + (i + 1) * step;
                    float currentRight = left + (i + 2) * step;

                    float prePgs = Math.abs((progressValue - tierProgress) / (tierProgressNext - tierProgress));

                    return (currentRight - currentLeft) * prePgs + currentLeft;
                }
            }
        }

        // Reached only by values that no segment covers, such as a negative value with two or more
        // targets, which pins the bar to the start.
        return left;
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }
}
