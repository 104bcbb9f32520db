/*
 * Shows a weekly analytics dashboard with a this-week/last-week toggle. Each load computes the
 * Monday of the chosen week on the New York calendar, requests manage/data/summary with that
 * Monday as the week parameter under a progress indicator, converts the reply into an
 * AnalyticsDataBean and writes every figure into the views bound by initView. After a successful
 * fill the bean is posted through Dispatcher as an UpdateUserAnalyticsEvent. mDataAnalyticsTag
 * keeps the selected week across tab clicks and resumes, and initView must run before any load
 * because the callback writes to the view fields.
 */
package com.solrolin.customer.analytics;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.base.LazyFragment;
import com.android.interest.syslibs.custom.Dispatcher;
import com.android.interest.syslibs.http.HttpRequest;
import com.android.interest.syslibs.http.api.EmptyHttpSubscriber;
import com.android.interest.syslibs.utils.JSONUtil;
import com.android.interest.syslibs.utils.ProgressUtil;
import com.solrolin.customer.R;
import com.solrolin.customer.me.event.UpdateUserAnalyticsEvent;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.Locale;

public class DataAnalyticsFragment extends LazyFragment {

    /**
     * Two tab keys compared with equals; any value other than TAG_THIS_WEEK is treated as last
     * week by both setCurrentMondayByTag and getUserAnalyticsData.
     */
    private static final String TAG_THIS_WEEK = "tag_this_week";
    private static final String TAG_LAST_WEEK = "tag_last_week";
    private TextView mTvLastWeek;
    private TextView mTvThisWeek;
    /**
     * Starts on this week and changes only through the tab listeners, so onResume reloads
     * whichever week the user last picked.
     */
    private String mDataAnalyticsTag = TAG_THIS_WEEK;
    /**
     * Monday of the selected week as yyyy-MM-dd, rewritten before each request and sent as its
     * week parameter.
     */
    private String mCurrentMonday;
    private TextView mTvAnalyticsTime;
    private TextView mTvTotalRevenue;
    private TextView mTvTotalRevenueDod;
    private ImageView mIvTotalRevenueDodFlag;
    private TextView mTvChatUsers;
    private TextView mTvUnlockUsers;
    private TextView mTvChatQc;
    private TextView mTvUnlockVideoCount;
    private TextView mTvUnlockVideoCommission;
    private TextView mTvUnlockPhotoCount;
    private TextView mTvUnlockPhotoCommission;
    private TextView mTvReceiveGiftCoin;
    private TextView mTvReceiveGiftCount;
    private TextView mTvReceiveGiftCommission;
    private TextView mTvTaskOngoingCount;
    private TextView mTvTaskCommission;
    private TextView mMinPayoutAmount;
    private TextView mCarryoverBalance;

    private TextView mNewChatsPP;
    private TextView mNewChatsQC;
    private TextView mNewChatsPV;
    private TextView mOldChatsPP;
    private TextView mOldChatsQC;
    private TextView mOldChatsPV;

    @Override
    protected int getContentView() {
        return R.layout.fragment_data_analytics_layout;
    }

    /**
     * Left empty; loading happens in onViewCreated and onResume instead.
     */
    @Override
    protected void onLazyLoaded() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Initial load for the default tag, issued only after initView has bound the views.
        getUserAnalyticsData(mDataAnalyticsTag);
    }

    /**
     * Binds every view field by id and must run before any load, because getUserAnalyticsData and
     * its success callback call methods directly on these fields.
     */
    private void initView(View view) {
        mTvThisWeek = view.findViewById(R.id.tv_user_tag_this_week);
        mTvLastWeek = view.findViewById(R.id.tv_user_tag_last_week);
        mTvAnalyticsTime = view.findViewById(R.id.tv_work_info_date_analytics_time);
        mTvTotalRevenue = view.findViewById(R.id.tv_data_total_revenue_coins);
        mTvTotalRevenueDod = view.findViewById(R.id.tv_data_total_revenue_dod);
        mIvTotalRevenueDodFlag = view.findViewById(R.id.iv_data_total_revenue_delta_flag);

        mTvChatUsers = view.findViewById(R.id.tv_chat_user_count);
        mTvUnlockUsers = view.findViewById(R.id.tv_unlock_user_count);
        mTvChatQc = view.findViewById(R.id.tv_chat_qc_count);

        mTvUnlockVideoCount = view.findViewById(R.id.tv_unlock_video_count);
        mTvUnlockVideoCommission = view.findViewById(R.id.tv_unlock_video_spend);
        mTvUnlockPhotoCount = view.findViewById(R.id.tv_unlock_photo_count);
        mTvUnlockPhotoCommission = view.findViewById(R.id.tv_unlock_photo_spend);

        mTvReceiveGiftCoin = view.findViewById(R.id.tv_send_gift_coin);
        mTvReceiveGiftCount = view.findViewById(R.id.tv_send_gift_count);
        mTvReceiveGiftCommission = view.findViewById(R.id.tv_gift_commission);

        mTvTaskOngoingCount = view.findViewById(R.id.tv_task_count);
        mTvTaskCommission = view.findViewById(R.id.tv_task_commission);

        mMinPayoutAmount = view.findViewById(R.id.tv_min_payout_amount);
        mCarryoverBalance = view.findViewById(R.id.tv_pending_settlement_balance);

        mNewChatsPP = view.findViewById(R.id.tv_new_chat_pp_count);
        mNewChatsPV = view.findViewById(R.id.tv_new_chat_pv_count);
        mNewChatsQC = view.findViewById(R.id.tv_new_chat_qc_count);

        mOldChatsPP = view.findViewById(R.id.tv_old_chat_pp_count);
        mOldChatsPV = view.findViewById(R.id.tv_old_chat_pv_count);
        mOldChatsQC = view.findViewById(R.id.tv_old_chat_qc_count);

        // Click listeners go on the fl_ containers, while the tv_ views bound above only carry the
        // selected state.
        initAnalyticsTag(view);
    }

    private void initAnalyticsTag(View view) {
        view.findViewById(R.id.fl_user_tag_this_week).setOnClickListener(v -> {
            // Tapping the tab that is already selected sends no request.
            if (TAG_THIS_WEEK.equals(mDataAnalyticsTag)) {
                return;
            }
            mDataAnalyticsTag = TAG_THIS_WEEK;
            getUserAnalyticsData(mDataAnalyticsTag);
        });

        view.findViewById(R.id.fl_user_tag_last_week).setOnClickListener(v -> {
            if (TAG_LAST_WEEK.equals(mDataAnalyticsTag)) {
                return;
            }
            mDataAnalyticsTag = TAG_LAST_WEEK;
            getUserAnalyticsData(mDataAnalyticsTag);
        });
    }

    /**
     * Uses today's date in New York rather than the device zone, so near midnight the week can
     * differ from the device's local calendar. previousOrSame keeps a Monday as it is and moves a
     * Sunday back six days; for last week seven more days are subtracted, so a Wednesday gives the
     * Monday two days earlier and then the Monday seven days before that.
     */
    private void setCurrentMondayByTag(String tag) {
        ZoneId zone = ZoneId.of("America/New_York");
        LocalDate today = LocalDate.now(zone);
        LocalDate monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        if (TAG_THIS_WEEK.equals(tag)) {
            // Zero-padded year-month-day in ASCII digits whatever the device's language, sent as
            // the "week" request parameter.
            mCurrentMonday = String.format(Locale.US, "%04d-%02d-%02d", monday.getYear(), monday.getMonthValue(), monday.getDayOfMonth());
        } else {
            LocalDate lastMonday = monday.minusWeeks(1);
            mCurrentMonday = String.format(Locale.US, "%04d-%02d-%02d", lastMonday.getYear(), lastMonday.getMonthValue(), lastMonday.getDayOfMonth());
        }
    }

    /**
     * Highlights the matching tab, fixes mCurrentMonday, then starts the request; the Monday must
     * be set first because mCurrentMonday is read as the week argument at the moment
     * HttpRequest.get is called.
     */
    private void getUserAnalyticsData(String tag) {
        if (TAG_THIS_WEEK.equals(tag)) {
            mTvThisWeek.setSelected(true);
            mTvLastWeek.setSelected(false);
        } else {
            mTvThisWeek.setSelected(false);
            mTvLastWeek.setSelected(true);
        }
        // 周一 yyyy-mm-dd
        setCurrentMondayByTag(tag);
        // Shown here and dismissed in both onSuccess and onFailure, each of which checks isShowing
        // first.
        ProgressUtil.show();
        HttpRequest.get("manage/data/summary", new EmptyHttpSubscriber<JSONObject>() {

            @Override
            protected void onSuccess(JSONObject result, String tip) {
                super.onSuccess(result, tip);
                if (ProgressUtil.isShowing()) {
                    ProgressUtil.dismiss();
                }

                // A null bean ends the callback once the spinner is gone: no view changes and no
                // event is posted.
                final AnalyticsDataBean mAnalyticsDataBean = JSONUtil.getObject(result, AnalyticsDataBean.class);
                if (mAnalyticsDataBean == null) {
                    return;
                }

                StringBuilder dataStr = new StringBuilder();
                // Week bounds appear exactly as the server sent them; a missing key is appended as
                // the text 'null'.
                dataStr.append("TOTAL (").append(mAnalyticsDataBean.getWeekStart())
                        .append(" - ").append(mAnalyticsDataBean.getWeekEnd()).append(")");
                mTvAnalyticsTime.setText(dataStr);

                // Float concatenation always prints a decimal part, so 12f shows as '$12.0'.
                mTvTotalRevenue.setText("$" + mAnalyticsDataBean.getTotalCommission());
                // Only a strictly positive delta gets '+' and the up arrow; 0 shows as '-0.0' with
                // the down arrow, and -2.5 shows as '-2.5'.
                if (Float.compare(mAnalyticsDataBean.getCommissionDelta(), 0) > 0) {
                    mTvTotalRevenueDod.setText("+" + mAnalyticsDataBean.getCommissionDelta());
                    mIvTotalRevenueDodFlag.setImageResource(R.drawable.ic_arrow_up_white);
                } else {
                    mTvTotalRevenueDod.setText("-" + Math.abs(mAnalyticsDataBean.getCommissionDelta()));
                    mIvTotalRevenueDodFlag.setImageResource(R.drawable.ic_arrow_down_white);
                }
                mTvChatUsers.setText(String.valueOf(mAnalyticsDataBean.getChatUserCount()));
                mTvUnlockUsers.setText(String.valueOf(mAnalyticsDataBean.getUnlockUserCount()));
                mTvChatQc.setText(String.valueOf(mAnalyticsDataBean.getChatQcCount()));

                mTvUnlockVideoCount.setText(String.valueOf(mAnalyticsDataBean.getUnlockVideoCount()));
                // A negative value is the -1 that AnalyticsDataBean.parse stores for a missing
                // key, shown as '/'.
                if(mAnalyticsDataBean.getUnlockVideoCommission() < 0){
                    mTvUnlockVideoCommission.setText("/");
                } else {
                    mTvUnlockVideoCommission.setText("$" + mAnalyticsDataBean.getUnlockVideoCommission());
                }

                mTvUnlockPhotoCount.setText(String.valueOf(mAnalyticsDataBean.getUnlockPhotoCount()));
                if(mAnalyticsDataBean.getUnlockPhotoCommission() < 0){
                    mTvUnlockPhotoCommission.setText("/");
                }else {
                    mTvUnlockPhotoCommission.setText("$" + mAnalyticsDataBean.getUnlockPhotoCommission());
                }

                // For 350 coins the text is '(350 coins)' and both spans cover indexes 0 to 4,
                // '(350', so the bracket and digits are colored and bold while ' coins)' is not.
                SpannableString giftCoinsSpan = new SpannableString("(" + mAnalyticsDataBean.getGiftCoinAmount() + " coins)");
                giftCoinsSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A70")), 0, String.valueOf(mAnalyticsDataBean.getGiftCoinAmount()).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                giftCoinsSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, String.valueOf(mAnalyticsDataBean.getGiftCoinAmount()).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                mTvReceiveGiftCoin.setText(giftCoinsSpan);
                mTvReceiveGiftCount.setText(String.valueOf(mAnalyticsDataBean.getGiftCount()));
                if(mAnalyticsDataBean.getGiftCommission() < 0){
                    mTvReceiveGiftCommission.setText("/");
                } else {
                    mTvReceiveGiftCommission.setText("$" + mAnalyticsDataBean.getGiftCommission());
                }

                // When tasks is null the task views keep their previous text, unlike the chat rows
                // below, which reset to 0.
                if(mAnalyticsDataBean.getTasks() != null){
                    mTvTaskOngoingCount.setText(String.valueOf(mAnalyticsDataBean.getTasks().getTaskOngoingCount()));
                    mTvTaskCommission.setText("$" + mAnalyticsDataBean.getTasks().getTaskCommission());
                }

                // Same negative-means-missing rule, printed as a whole dollar amount since the
                // field is an int.
                if(mAnalyticsDataBean.getMinPayoutAmount() < 0){
                    mMinPayoutAmount.setText("/");
                } else {
                    mMinPayoutAmount.setText("$" + mAnalyticsDataBean.getMinPayoutAmount());
                }

                mCarryoverBalance.setText("$" + mAnalyticsDataBean.getCarryOverBalance());


                // A null chat group resets its three views to '0'.
                if(mAnalyticsDataBean.getNewChat() != null){
                    mNewChatsPP.setText(mAnalyticsDataBean.getNewChat().getPp() + "");
                    mNewChatsPV.setText(mAnalyticsDataBean.getNewChat().getPv() + "");
                    mNewChatsQC.setText(mAnalyticsDataBean.getNewChat().getQc() + "");
                } else {
                    mNewChatsPP.setText("0");
                    mNewChatsPV.setText("0");
                    mNewChatsQC.setText("0");
                }

                if(mAnalyticsDataBean.getOldChat() != null){
                    mOldChatsPP.setText(mAnalyticsDataBean.getOldChat().getPp() + "");
                    mOldChatsPV.setText(mAnalyticsDataBean.getOldChat().getPv() + "");
                    mOldChatsQC.setText(mAnalyticsDataBean.getOldChat().getQc() + "");
                } else {
                    mOldChatsPP.setText("0");
                    mOldChatsPV.setText("0");
                    mOldChatsQC.setText("0");
                }

                // Posted last, and only on success with a non-null bean; a failed request posts
                // nothing.
                Dispatcher.getInstance().postMsg(new UpdateUserAnalyticsEvent(mAnalyticsDataBean));
            }

            @Override
            protected void onFailure(int code, String error) {
                super.onFailure(code, error);
                if (ProgressUtil.isShowing()) {
                    ProgressUtil.dismiss();
                }
            }
        }, "week", mCurrentMonday);
    }

    /**
     * Reloads the selected week on every resume; on first display this follows the load already
     * started in onViewCreated.
     */
    @Override
    public void onResume() {
        super.onResume();
        getUserAnalyticsData(mDataAnalyticsTag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
