/*
 * Shows the signed-in staff member's profile screen. It covers name and id, daily level and
 * conversation quotas, an on/off duty switch with a running work timer, the app version and
 * logout. On view creation it registers with Dispatcher, binds views and requests profile and
 * level data; onResume fetches attendance and level again. All switch changes go through one
 * shared listener, which can show a one-time reminder or refuse a quick return to duty before
 * posting the check value. The server reply sets the timer text and starts or stops a
 * java.util.Timer whose ticks are posted back to the UI thread.
 */
package com.solrolin.customer.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.android.interest.picselector.utils.DensityUtil;
import com.android.interest.syslibs.base.LazyFragment;
import com.android.interest.syslibs.custom.Configs;
import com.android.interest.syslibs.custom.Dispatcher;
import com.android.interest.syslibs.http.HttpRequest;
import com.android.interest.syslibs.http.api.EmptyHttpSubscriber;
import com.android.interest.syslibs.utils.AndroidUtil;
import com.android.interest.syslibs.utils.ClickUtils;
import com.android.interest.syslibs.utils.ImageUtil;
import com.android.interest.syslibs.utils.JSONUtil;
import com.android.interest.syslibs.utils.MmkvUtilKt;
import com.android.interest.syslibs.utils.ThreadUtils;
import com.android.interest.syslibs.utils.TimeUtil;
import com.android.interest.syslibs.utils.ToastUtils;
import com.android.interest.syslibs.widget.AppDialogHelper;
import com.android.interest.syslibs.widget.image.ShapeImageView;
import com.solrolin.customer.BuildConfig;
import com.solrolin.customer.R;
import com.solrolin.customer.main.LaunchActivity;
import com.solrolin.customer.match.event.GetUserListEvent;
import com.solrolin.customer.me.event.UpdateUserAnalyticsEvent;
import com.solrolin.customer.me.model.CustomerDetailBean;
import com.solrolin.customer.me.model.CustomerWorkStateBean;
import com.solrolin.customer.message.data.StaffLevelBean;
import com.solrolin.customer.message.notify.UpdateClaimEvent;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.switchbutton.SwitchButton;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends LazyFragment {
    View mView;
    TextView mTvUserName;
    TextView mTvUserId;
    TextView mTvChatUser;
    TextView mTvOnlineTime;
    TextView mTvVersion;
    LinearLayout mLlLogoutBtn;
    FrameLayout mUserLevelLayout;
    TextView mTvLevelRank;
    TextView mTvLevelNextLevel;
    ShapeImageView mIvLevelBadge;
    TextView mTvLevelConvosCount;
    TextView mTvLevelVipConvosCount;
    TextView mTvLevelConvosPercent;
    TextView mTvLevelVipConvosPercent;

    View mViewLevelConvosProgress;
    View mViewLevelVipConvosProgress;

    TextView mWorkTimer;
    SwitchButton mWorkSwitchBtn;

    /**
     * Reused across requests; every level response is parsed into this same instance, which
     * updateStaffLevelUI and updateProgressBars then read.
     */
    StaffLevelBean mStaffLevel = new StaffLevelBean();
    /**
     * Parsed in place from the profile response; its staff id becomes the global
     * Configs.Customer_Uid.
     */
    CustomerDetailBean mUser = new CustomerDetailBean();
    /**
     * A cancelled Timer cannot schedule again, so stopTimer nulls this field and startTimer builds
     * a new one when it finds null.
     */
    private Timer mTimer = new Timer();
    /**
     * Set once a server reply confirms the user is on duty; together with mComeOffWorkTimestamp it
     * gates the five-minute block in the switch listener.
     */
    private boolean mIsUserGoToWork = false;
    /**
     * Wall-clock milliseconds taken when a switch reply reports current_check 0, the start of the
     * blocking interval.
     */
    private long mComeOffWorkTimestamp;

    @Override
    protected int getContentView() {
        return R.layout.fragment_me;
    }

    @Override
    protected void onLazyLoaded() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dispatcher.getInstance().register(this);
        mView = view.findViewById(R.id.view);
        initView(view);
        getUserData();
        getStaffLevel();
        AppDialogHelper.showPaymentInfoDialog(getActivity(), true);
    }

    /**
     * Binds every view and listener once per created view; network callbacks and event handlers
     * rely on these fields being set.
     */
    private void initView(View rootView) {
        // size the placeholder view to the status bar height
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mView.getLayoutParams();
        layoutParams.height = DensityUtil.getStatusBarHeight();
        layoutParams.width = DensityUtil.getStatusBarHeight();
        mView.setLayoutParams(layoutParams);

        mTvUserName = rootView.findViewById(R.id.tv_customer_username);
        mTvUserId = rootView.findViewById(R.id.tv_customer_user_id);
        mTvChatUser = rootView.findViewById(R.id.tv_chat_user_count);
        mTvOnlineTime = rootView.findViewById(R.id.tv_unlock_user_online_time);
        mTvVersion = rootView.findViewById(R.id.tv_me_app_version);
        mLlLogoutBtn = rootView.findViewById(R.id.ll_me_logout);

        mUserLevelLayout = rootView.findViewById(R.id.fl_user_level_layout);
        mTvLevelRank = rootView.findViewById(R.id.tv_level_rank);
        mTvLevelNextLevel = rootView.findViewById(R.id.tv_level_next_level);
        mIvLevelBadge = rootView.findViewById(R.id.iv_user_level_badge);
        mTvLevelConvosCount = rootView.findViewById(R.id.tv_level_convos_count);
        mTvLevelVipConvosCount = rootView.findViewById(R.id.tv_level_vip_convos_count);
        mTvLevelConvosPercent = rootView.findViewById(R.id.tv_level_convos_percent);
        mTvLevelVipConvosPercent = rootView.findViewById(R.id.tv_level_vip_convos_percent);
        mViewLevelConvosProgress = rootView.findViewById(R.id.view_level_convos_progress);
        mViewLevelVipConvosProgress = rootView.findViewById(R.id.view_level_vip_convos_progress);

        // The question icon opens a tip dialog with no title, showing the level explanation
        // string.
        rootView.findViewById(R.id.iv_level_update_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = getString(R.string.text_level_comment);
                AppDialogHelper.showCommonTipsDialog(getActivity(), null, content);
            }
        });

        mWorkTimer = rootView.findViewById(R.id.tv_work_timer);
        mWorkSwitchBtn = rootView.findViewById(R.id.switch_btn_work);
        // getCustomerWorkState detaches and then reattaches this same instance so that displaying
        // the server state does not send a request.
        mWorkSwitchBtn.setOnCheckedChangeListener(mWorkSwitchCheckedChangeListener);
        rootView.findViewById(R.id.ll_me_payment_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are dropped so the payment info screen is not opened twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                ARouter.getInstance().build("/me/payment_info__activity").navigation();
            }
        });

        showAppVersion();
        setLogoutBtnClick();
    }

    /**
     * In debug builds "_debug" is appended to the version name so debug installs are recognisable.
     */
    private void showAppVersion() {
        String appVersion = AndroidUtil.getAppVersionName(getActivity());
        if (BuildConfig.IS_DEBUG) {
            mTvVersion.setText(appVersion + "_debug");
        } else {
            mTvVersion.setText(appVersion);
        }
    }

    /**
     * Fetches the profile, fills the name and id views and sets the global uid and work mode. It
     * then posts GetUserListEvent carrying the staff id for other subscribers.
     */
    private void getUserData() {
        HttpRequest.get("manage/auth/me", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject jsonResult, String value) {
                super.onSuccess(jsonResult, value);
                mUser.parse(jsonResult);
                if (mUser == null) {
                    return;
                }
                mTvUserName.setText(mUser.getUserName());
                mTvUserId.setText(String.format(getString(R.string.user_id), mUser.getStaffId()));

                Configs.Customer_Uid = mUser.getStaffId();
                // A missing or empty work mode from the server is stored as "GRAB".
                Configs.CurrentWorkMode = (TextUtils.isEmpty(mUser.getWorkMode()) ? "GRAB" : mUser.getWorkMode());
                Dispatcher.getInstance().postMsg(new GetUserListEvent(mUser.getStaffId()));
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // Failures show the throwable's text in a toast, with 2 passed through to
                // ToastUtils.
                new ToastUtils(getContext(), t.toString(), 2).show();
            }
        });
    }

    /**
     * Called from onViewCreated, onResume and on UpdateClaimEvent. A null body leaves the previous
     * level display as it was, and errors are ignored.
     */
    private void getStaffLevel() {
        HttpRequest.get("manage/staff/level", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject jsonResult, String value) {
                super.onSuccess(jsonResult, value);
                if (jsonResult == null) {
                    return;
                }
                mStaffLevel.parse(jsonResult);
                updateStaffLevelUI();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        });
    }

    /**
     * An empty level code hides the whole level card and skips every later step. Otherwise the
     * card is shown, filled in and its bars sized.
     */
    private void updateStaffLevelUI() {
        if (TextUtils.isEmpty(mStaffLevel.getLevelCode())) {
            mUserLevelLayout.setVisibility(View.GONE);
            return;
        }
        mUserLevelLayout.setVisibility(View.VISIBLE);

        // A rank of 0 or below shows a backslash placeholder (" \ ") instead of a number.
        if (mStaffLevel.getRank() > 0) {
            mTvLevelRank.setText(" " + mStaffLevel.getRank());
        } else {
            mTvLevelRank.setText(" \\ ");
        }
        // Zero remaining spots is a real value and is formatted as 0; only a negative count shows
        // the backslash.
        if (mStaffLevel.getNextLevelSpots() >= 0) {
            mTvLevelNextLevel.setText(String.format(getString(R.string.text_level_next_level), mStaffLevel.getNextLevelSpots()));
        } else {
            mTvLevelNextLevel.setText(String.format(getString(R.string.text_level_next_level), "\\"));
        }

        // An empty badge URL keeps whatever image the view already shows.
        if (!TextUtils.isEmpty(mStaffLevel.getLevelBadgeImage())) {
            ImageUtil.display(mIvLevelBadge, mStaffLevel.getLevelBadgeImage(), true);
        }
        // used / limit counts
        mTvLevelConvosCount.setText(createCountSpannable(mStaffLevel.getConvUsed(), mStaffLevel.getDailyConvLimit()));
        mTvLevelVipConvosCount.setText(createCountSpannable(mStaffLevel.getVipUsed(), mStaffLevel.getDailyVipLimit()));

        // Bar widths depend on the measured card width. Before the first layout, or while the tab
        // is hidden, the width is 0, so the update waits for the card's next layout with a width.
        View cardView = getView() != null ? getView().findViewById(R.id.card_level) : null;
        if (cardView != null && cardView.getWidth() > 0) {
            updateProgressBars(cardView.getWidth());
        } else if (cardView != null) {
            // Delay if width is not calculated yet
            cardView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (v.getWidth() > 0) {
                        // The listener removes itself before sizing the bars, so later layout
                        // passes do not resize them again; each call made while the width is 0
                        // adds its own listener.
                        v.removeOnLayoutChangeListener(this);
                        updateProgressBars(v.getWidth());
                    }
                }
            });
        }
    }

    /**
     * Builds "current / total" with the " / total" part smaller and tinted. For example, 12 and 40
     * give "12 / 40": index = 2 and endIndex = 2 + 3 + 2 = 7, which is the string length, so the
     * span covers " / 40".
     */
    private SpannableString createCountSpannable(int current, int total) {
        String str = current + " / " + total;
        SpannableString spannableString = new SpannableString(str);

        // The span starts right after the digits of current; the 3 below is the length of " / ".
        int index = String.valueOf(current).length();
        int endIndex = index + 3 + String.valueOf(total).length();

        // smaller, tinted style for the " / total" part
        spannableString.setSpan(new RelativeSizeSpan(0.8f), index, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black_86)), index, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Sizes each bar as a share of half the card width and writes the percent text. For example, a
     * 728 px card with a 28 px padding dimension gives a (728 - 28) * 0.5 = 350 px track, and 30
     * of 40 used gives a 0.75 share, so the bar is 262 px (262.5 truncated) and the text reads
     * "75%". At 50 of 40 the bar stops at 350 px while the text shows "125%", because only the bar
     * share is capped.
     */
    private void updateProgressBars(int cardWidth) {
        // progress track is half of the card width minus its horizontal padding
        int progressTrackWidth = (int) ((cardWidth - getResources().getDimension(R.dimen.qb_px_28)) * 0.5f);

        // conversations
        if (mStaffLevel.getDailyConvLimit() > 0) {
            ViewGroup.LayoutParams convParams = mViewLevelConvosProgress.getLayoutParams();
            float percent = (float) mStaffLevel.getConvUsed() / mStaffLevel.getDailyConvLimit();
            percent = Math.min(percent, 1.0f);
            convParams.width = (int) (progressTrackWidth * percent);
            mViewLevelConvosProgress.setLayoutParams(convParams);
        }

        if (mStaffLevel.getDailyConvLimit() > 0) {
            // The cast truncates, so 2 of 3 gives 66.67 and the text "66%".
            float convPercent = (float) mStaffLevel.getConvUsed() / mStaffLevel.getDailyConvLimit() * 100;
            mTvLevelConvosPercent.setText((int) convPercent + "%");
        } else {
            mTvLevelConvosPercent.setText("0%");
        }

        // vip conversations
        if (mStaffLevel.getDailyVipLimit() > 0) {
            ViewGroup.LayoutParams vipParams = mViewLevelVipConvosProgress.getLayoutParams();
            float vipPercent = (float) mStaffLevel.getVipUsed() / mStaffLevel.getDailyVipLimit();
            vipPercent = Math.min(vipPercent, 1.0f); // Cap at 100%
            vipParams.width = (int) (progressTrackWidth * vipPercent);
            mViewLevelVipConvosProgress.setLayoutParams(vipParams);
        }

        if (mStaffLevel.getDailyVipLimit() > 0) {
            float vipRatio = (float) mStaffLevel.getVipUsed() / mStaffLevel.getDailyVipLimit() * 100;
            mTvLevelVipConvosPercent.setText((int) vipRatio + "%");
        } else {
            mTvLevelVipConvosPercent.setText("0%");
        }
    }

    /**
     * Reads today's attendance. current_check -1 shows the "off" text, 0 shows today's total in
     * the off colour, and any other value shows a green timer that keeps ticking from
     * total_seconds. Every successful reply also updates the hours-and-minutes online time.
     */
    private void getCustomerWorkState() {
        HttpRequest.get("manage/performance/attendance", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject jsonResult, String value) {
                super.onSuccess(jsonResult, value);
                if (jsonResult == null) {
                    return;
                }
                CustomerWorkStateBean stateBean = JSONUtil.getObject(jsonResult, CustomerWorkStateBean.class);
                if (stateBean == null) {
                    return;
                }
                // Only current_check 1 shows the switch as on.
                // (without the listener: showing the state sends no check and opens no reminder)
                mWorkSwitchBtn.setOnCheckedChangeListener(null);
                // Only current_check 1 turns the switch on; -1, 0 and any other value leave it
                // off.
                mWorkSwitchBtn.setChecked((stateBean.getCurrent_check() == 1));
                mWorkSwitchBtn.setOnCheckedChangeListener(mWorkSwitchCheckedChangeListener);
                if (stateBean.getCurrent_check() == -1) {
                    mWorkTimer.setText(getString(R.string.text_off));
                    mWorkTimer.setTextColor(getResources().getColor(R.color.text_off_color));
                } else if (stateBean.getCurrent_check() == 0) {
                    mWorkTimer.setText("be work for " + TimeUtil.secondConvertHMS(stateBean.getTotal_seconds()) + " today");
                    mWorkTimer.setTextColor(getResources().getColor(R.color.text_off_color));
                } else {
                    mWorkTimer.setText("work timer " + TimeUtil.secondConvertHourMinSecond(stateBean.getTotal_seconds()));
                    mWorkTimer.setTextColor(getResources().getColor(R.color.text_green_00b));

                    // startTimer stops any earlier timer first, so repeated resumes while on duty
                    // do not stack ticking tasks.
                    startTimer(stateBean.getTotal_seconds());
                }
                mTvOnlineTime.setText(TimeUtil.secondConvertHourMin(stateBean.getTotal_seconds()));
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                new ToastUtils(getContext(), t.toString(), 2).show();
            }
        });
    }

    /**
     * Posts the requested check value (1 for on, 0 for off). A reply of 0 stops the timer and
     * records the time the user came off duty. A reply of 1 restarts the timer from the server
     * total and marks the user as having gone to work. Other replies only update the online time.
     */
    private void switchWorkButtonState(boolean isChecked) {
        HttpRequest.post("manage/performance/attendance", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject jsonResult, String value) {
                super.onSuccess(jsonResult, value);
                if (jsonResult == null) {
                    return;
                }
                CustomerWorkStateBean stateBean = JSONUtil.getObject(jsonResult, CustomerWorkStateBean.class);
                if (stateBean == null) {
                    return;
                }
                if (stateBean.getCurrent_check() == 0) {
                    mWorkTimer.setText("be work for " + TimeUtil.secondConvertHMS(stateBean.getTotal_seconds()) + " today");
                    mWorkTimer.setTextColor(getResources().getColor(R.color.text_off_color));

                    stopTimer();
                    mComeOffWorkTimestamp = System.currentTimeMillis();
                } else if (stateBean.getCurrent_check() == 1) {
                    mWorkTimer.setText("work timer " + TimeUtil.secondConvertHourMinSecond(stateBean.getTotal_seconds()));
                    mWorkTimer.setTextColor(getResources().getColor(R.color.text_green_00b));

                    startTimer(stateBean.getTotal_seconds());
                    mIsUserGoToWork = true;
                }
                mTvOnlineTime.setText(TimeUtil.secondConvertHourMin(stateBean.getTotal_seconds()));
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // On failure the switch is set back to its previous position and the error is
                // shown as a toast.
                mWorkSwitchBtn.setChecked(!isChecked);
                new ToastUtils(getActivity(), t.toString(), 2).show();
            }
        }, "check", isChecked ? 1 : 0);
    }

    /**
     * Ticks start one second after scheduling and repeat every second on the Timer's own thread;
     * the text update is posted to the UI thread. For example, totalSeconds 3600 makes the first
     * tick display 3601 seconds formatted as hours, minutes and seconds.
     */
    private void startTimer(long totalSeconds) {
        // one ticking task at a time: each resume on duty starts the timer again
        stopTimer();
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimer.schedule(new TimerTask() {
            // The counter lives in the task, so each startTimer call restarts counting from the
            // server's total instead of the previous local count.
            long seconds = totalSeconds;

            @Override
            public void run() {
                seconds = seconds + 1;
                ThreadUtils.runOnUiThread(() -> mWorkTimer.setText("work timer " + TimeUtil.secondConvertHourMinSecond(seconds)));
            }
        }, 1000, 1000);
    }

    /**
     * Cancels the scheduled task and drops the Timer, so the next startTimer has to create a new
     * one.
     */
    private void stopTimer() {
        if (mTimer == null) {
            return;
        }
        mTimer.cancel();
        mTimer.purge();
        mTimer = null;
    }

    /**
     * Shared handler for user and programmatic switch changes. The first switch-on ever shows a
     * reminder, and only that dialog's left button then sends the on request. A switch-on within
     * five minutes of coming off duty is reverted with a toast. All other cases post the new
     * state.
     */
    private final CompoundButton.OnCheckedChangeListener mWorkSwitchCheckedChangeListener = (buttonView, isChecked) -> {
        // The flag defaults to true, so the reminder appears once after a fresh install and again
        // after logout, because logout clears all MMKV storage.
        if (isChecked && MmkvUtilKt.getMkvInstance().decodeBool("chat_first_switch_work_state_button", true)) {
            MmkvUtilKt.getMkvInstance().encode("chat_first_switch_work_state_button", false);
            AppDialogHelper.showWorkSwitchRemindDialog(getActivity(), new AppDialogHelper.DialogClickBack() {
                @Override
                public void onLeftBack() {
                    switchWorkButtonState(true);
                }

                @Override
                public void onRightBack() {

                }
            });
            return;
        }
        // after coming off work, switching back on is blocked for 5 minutes
        if (mIsUserGoToWork && isChecked) {
            // 5 * 60 * 1000 = 300000 ms, measured from the last reply that reported current_check
            // 0.
            boolean isOverTime = TimeUtil.isOverIntervalTime(mComeOffWorkTimestamp, 5 * 60 * 1000);
            if (!isOverTime) {
                mWorkSwitchBtn.setChecked(false);
                new ToastUtils(getActivity(), getString(R.string.work_switch_btn_limit_text), 2).show();
                return;
            }
        }
        switchWorkButtonState(isChecked);
    };

    /**
     * This is the only place attendance is fetched, so the switch and timer reflect the server
     * state each time the fragment resumes; the level is refreshed here too.
     */
    @Override
    public void onResume() {
        super.onResume();
        getCustomerWorkState();
        getStaffLevel();
    }

    /**
     * Delivered on the main thread; a claim update refetches the level card.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserScriptClaim(UpdateClaimEvent event) {
        getStaffLevel();
    }

    /**
     * Ignores events without analytics data. The view check covers events that arrive before
     * initView has bound the field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserAnalyticsData(UpdateUserAnalyticsEvent event) {
        if (event.getAnalyticsData() == null) {
            return;
        }
        if (mTvChatUser != null)
            mTvChatUser.setText(String.valueOf(event.getAnalyticsData().getChatUserCount()));
    }

    /**
     * Confirming with the right button sends the logout request without waiting for its result,
     * clears all MMKV storage, blanks the login token and logs out of RongIM. It then finishes the
     * host activity and starts LaunchActivity with the "logout" extra set to 1.
     */
    private void setLogoutBtnClick() {
        mLlLogoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDialogHelper.showLogoutDialog(getActivity(), false, new AppDialogHelper.DialogClickBack() {
                    @Override
                    public void onLeftBack() {

                    }

                    @Override
                    public void onRightBack() {
                        // A detached fragment has no activity to finish or to start LaunchActivity
                        // from.
                        if (getActivity() == null) {
                            return;
                        }
                        HttpRequest.delete("manage/auth/logout", new EmptyHttpSubscriber());
                        MmkvUtilKt.getMkvInstance().clearAll();
                        Configs.LoginToken = "";
                        RongIM.getInstance().logout();

                        // finish() only requests closing, so the activity is still usable as the
                        // Intent context and for startActivity right after.
                        getActivity().finish();
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LaunchActivity.class);
                        intent.putExtra("logout", 1);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * Stopping the timer ends its background ticks, which would otherwise keep posting text
     * updates; unregistering ends event delivery.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
        Dispatcher.getInstance().unRegister(this);
    }
}
