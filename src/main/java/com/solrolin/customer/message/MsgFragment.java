/*
 * Shows the customer pool as a paged, filterable list and a card with the staff member's daily
 * claim usage. Three tag buttons, a search box and the pull-down and load-more gestures all end in
 * getImInfoList, which queries manage/chat/pool and hands each page to MatchListAdapter. The
 * fields mKeyword, mUserTag and nextCursor carry state between calls, so a load-more repeats the
 * last fresh query's keyword and continues from the server's cursor. The claim card is filled from
 * manage/staff/level when the view is built and again each time an UpdateClaimEvent arrives; the
 * fragment registers with Dispatcher in onViewCreated and unregisters in onDestroy.
 */
package com.solrolin.customer.message;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.base.LazyFragment;
import com.android.interest.syslibs.custom.Dispatcher;
import com.android.interest.syslibs.http.HttpRequest;
import com.android.interest.syslibs.http.api.EmptyHttpSubscriber;
import com.android.interest.syslibs.utils.JSONUtil;
import com.android.interest.syslibs.utils.ProgressUtil;
import com.android.interest.syslibs.utils.ToastUtils;
import com.android.interest.syslibs.widget.AppDialogHelper;
import com.android.interest.syslibs.widget.SwipeMenuManager;
import com.solrolin.customer.R;
import com.solrolin.customer.message.data.CustomerUserBean;
import com.solrolin.customer.message.data.StaffLevelBean;
import com.solrolin.customer.message.notify.UpdateClaimEvent;

import io.rong.imkit.widget.refresh.SmartRefreshLayout;
import io.rong.imkit.widget.refresh.api.RefreshLayout;
import io.rong.imkit.widget.refresh.listener.OnLoadMoreListener;
import io.rong.imkit.widget.refresh.listener.OnRefreshListener;
import io.rong.imkit.widget.refresh.wrapper.RongRefreshHeader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgFragment extends LazyFragment {

    // user tag
    private static final String TAG_ALL = "ALL";
    /**
     * Besides naming a filter, this value is also sent as the value of the online query parameter.
     */
    private static final String TAG_ONLINE = "ONLINE";
    private static final String TAG_VIP = "VIP";

    /**
     * The filter last picked with a tag button. A search does not change it, so refreshing,
     * clearing the search or paging the plain list returns to this filter.
     */
    private String mUserTag = TAG_ALL;
    /** The keyword of the search that the list shows; empty for the plain list. */
    private String mKeyword;
    /**
     * Their selected state is set by getImInfoList from the tag passed to it, which during a
     * search is TAG_ALL rather than mUserTag.
     */
    private TextView mTvUserTagAll,mTvUserTagOnline,mTvUserTagVip;

    protected RecyclerView mRcCustomer;
    protected MatchListAdapter mCustomerAdapter;
    protected SmartRefreshLayout mRefreshLayout;

    // 会话切换
    private ChatSwitchUtils mSwitchUtils;

    /**
     * Cursor from the last page's next_cursor. It is reset to null when a fresh load starts and is
     * sent as the cursor parameter only on load-more.
     */
    private String nextCursor;

    // 脚本可用量
    private TextView mTvScriptClaimsCount;
    private TextView mTvScriptClaimsLimit;
    private View mCardView;
    private View mViewScriptClaimsProgress;

    @Override
    protected int getContentView() {
        return R.layout.fragment_msg;
    }

    @Override
    protected void onLazyLoaded() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dispatcher.getInstance().register(this);
        initView(view);

        // 会话切换utils
        mSwitchUtils = new ChatSwitchUtils(getActivity());
    }


    /**
     * Loads one page of the pool. With isMore false it starts a new list: the cursor is cleared,
     * the keyword is stored, and the result replaces what the adapter shows. With isMore true it
     * continues from nextCursor. Either way the matching refresh indicator is finished on success,
     * on a null body and on failure, so the header or footer never stays spinning.
     */
    private void getImInfoList(String keyword, String tag, boolean isMore){
        if (TAG_VIP.equals(tag)) {
            mTvUserTagAll.setSelected(false);
            mTvUserTagOnline.setSelected(false);
            mTvUserTagVip.setSelected(true);
        } else if (TAG_ONLINE.equals(tag)) {
            mTvUserTagAll.setSelected(false);
            mTvUserTagOnline.setSelected(true);
            mTvUserTagVip.setSelected(false);
        } else {
            mTvUserTagAll.setSelected(true);
            mTvUserTagOnline.setSelected(false);
            mTvUserTagVip.setSelected(false);
        }

        if (!ProgressUtil.isShowing()) {
            ProgressUtil.show();
        }

        if (!isMore){ // 不是加载更多, cursor重置
            nextCursor = null;
            // The keyword is stored only on fresh loads, so a later load-more keeps paging the
            // same search.
            mKeyword = keyword;
        }
        Map<String,Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(keyword)){
            map.put("keyword",keyword);
        }
        // No cursor is sent on a fresh load, so the server returns the first page.
        if (isMore){
            map.put("cursor",nextCursor);
        }
        map.put("page_size","50");
        // TAG_ALL, and any other value, adds neither the vip nor the online parameter.
        if (TAG_VIP.equals(tag)) { // 查询vip用户
            map.put("vip",String.valueOf(true));
        } else if (TAG_ONLINE.equals(tag)){ // 查询在线用户
            map.put("online",TAG_ONLINE);
        }
        HttpRequest.get("manage/chat/pool",new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject obj, String msg) {
                super.onSuccess(obj, msg);
                ProgressUtil.dismiss();
                // A null body leaves the list as it is and only stops the indicator.
                if (obj == null) {
                    if (!isMore){
                        mRefreshLayout.finishRefresh();
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                    return;
                }
                // 列表数据 → items
                List<CustomerUserBean> list = JSONUtil.getList(obj,"items",CustomerUserBean.class);
                // next_cursor 用于加载更多
                nextCursor = obj.getString("next_cursor");
                // An empty or missing next_cursor means this was the last page. The footer then
                // stops offering load-more, until a list with more pages comes.
                if (TextUtils.isEmpty(nextCursor)){
                    // 没有更多数据
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    // A page with a cursor turns load-more back on after an earlier last page had
                    // switched it off.
                    mRefreshLayout.setNoMoreData(false);
                }
                if (!isMore){
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
                // Runs after the indicators are finished; isMore tells the adapter whether this
                // page continues the current list.
                mCustomerAdapter.refreshCustomerList(list, isMore);
            }

            @Override
            protected void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                ProgressUtil.dismiss();
                if (!isMore){
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
                // On failure the list shown before the request stays in place and only the
                // server's message is shown.
                new ToastUtils(getActivity(),msg,2).show();
            }
        },map);
    }



    /**
     * Finds the views and wires the list, the claim dialog, the refresh layout, the tags and the
     * search box. The claim card request starts here too, independent of the list load.
     */
    private void initView(View parent){
        ProgressUtil.show();

        // 脚本可用量
        mTvScriptClaimsCount = parent.findViewById(R.id.tv_script_claims_count);
        mTvScriptClaimsLimit = parent.findViewById(R.id.tv_script_claims_limit);
        mCardView = parent.findViewById(R.id.card_script_claims);
        mViewScriptClaimsProgress = parent.findViewById(R.id.view_script_claims_progress);
        getScriptClaims();

        // user tags
        mTvUserTagAll = parent.findViewById(R.id.tv_user_tag_all);
        mTvUserTagOnline = parent.findViewById(R.id.tv_user_tag_online);
        mTvUserTagVip = parent.findViewById(R.id.tv_user_tag_vip);

        mRcCustomer = parent.findViewById(R.id.rc_user_list);
        mRcCustomer.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL,false));
        mRcCustomer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 关闭滑动menu
                SwipeMenuManager.closeOpenMenu();
            }
        });
        mCustomerAdapter = new MatchListAdapter(getActivity());
        mCustomerAdapter.setEnableLeftView(false);
        mRcCustomer.setAdapter(mCustomerAdapter);

        // 认领客户
        mCustomerAdapter.setListener(new MatchListAdapter.ClaimUserListener() {
            @Override
            public void onClaimUser(CustomerUserBean user) {
                // A null user gets a toast and no dialog.
                if (user == null) {
                    new ToastUtils(getActivity(), "Something is wrong!", 2).show();
                    return;
                }
                AppDialogHelper.showClaimDialog(getActivity(), true, new AppDialogHelper.DialogClickBack() {
                    @Override
                    public void onLeftBack() {

                    }

                    @Override
                    public void onRightBack() {
                        // mSwitchUtils is assigned in onViewCreated right after initView returns,
                        // so it is set before any dialog button can be tapped.
                        mSwitchUtils.claimUserRequest(user.getUid());
                    }
                });
            }
        });

        mRefreshLayout = parent.findViewById(R.id.rc_refresh);


        // Must come after mRefreshLayout is found above, since it configures that view.
        initRefreshView();

        initImListTag(parent);
        initSearchView(parent);
    }


    /**
     * Wires the search box. Clearing the text, by the clear icon or by hand, reloads the plain
     * list under the stored tag; the button only searches non-empty text.
     */
    private void initSearchView(View parent) {
        EditText searchView = parent.findViewById(R.id.ed_user_search);
        ImageView ivSearchClear = parent.findViewById(R.id.iv_user_search_clear);
        TextView tvSearchBtn = parent.findViewById(R.id.tv_user_search_btn);
        ivSearchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged below, which does the reload.
                searchView.setText("");
            }
        });
        tvSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(searchView.getText())) {
                    // 搜索
                    getImInfoList(searchView.getText().toString(),TAG_ALL,false);
                }
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()) { //显示原数据
                    tvSearchBtn.setActivated(false);
                    ivSearchClear.setVisibility(View.GONE);
                    // A null keyword also clears mKeyword, ending search mode for load-more and
                    // the tag buttons.
                    getImInfoList(null,mUserTag,false);
                } else {
                    tvSearchBtn.setActivated(true);
                    ivSearchClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Each tag tap stores its tag and starts a fresh load without a keyword, which also ends a
     * search.
     */
    private void initImListTag(View parent) {
        parent.findViewById(R.id.fl_user_tag_all).setOnClickListener(v -> {
            // The All tap is skipped whenever the stored tag is already ALL.
            if (TAG_ALL.equals(mUserTag)) {
                return;
            }
            mUserTag = TAG_ALL;
            getImInfoList(null,mUserTag,false);
        });
        parent.findViewById(R.id.fl_user_tag_online).setOnClickListener(v -> {
            // a search shows all users, so there the stored tag is not the one selected
            if (TAG_ONLINE.equals(mUserTag) && TextUtils.isEmpty(mKeyword)) {
                return;
            }
            mUserTag = TAG_ONLINE;
            getImInfoList(null,mUserTag,false);
        });
        parent.findViewById(R.id.fl_user_tag_vip).setOnClickListener(v -> {
            if (TAG_VIP.equals(mUserTag) && TextUtils.isEmpty(mKeyword)) {
                return;
            }
            mUserTag = TAG_VIP;
            getImInfoList(null,mUserTag,false);
        });
    }

    /**
     * Fetches the staff level for the claim card. A null body or a failure leaves the card as it
     * was.
     */
    private void getScriptClaims() {
        HttpRequest.get("manage/staff/level",new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject obj, String msg) {
                super.onSuccess(obj, msg);
                if (obj == null) return;
                StaffLevelBean staffLevelBean = JSONUtil.getObject(obj,StaffLevelBean.class);
                updateScriptClaimsUI(staffLevelBean);
            }

            @Override
            protected void onFailure(int code, String msg) {
                super.onFailure(code, msg);
            }
        });
    }

    /**
     * Hides the card when there is no level or no level code; otherwise shows used and limit as
     * text and sizes the progress bar to used divided by limit of the card's width, capped at full
     * width.
     */
    private void updateScriptClaimsUI(StaffLevelBean staffLevel) {
        if (staffLevel == null || TextUtils.isEmpty(staffLevel.getLevelCode())){
            mCardView.setVisibility(View.GONE);
            return;
        }
        mCardView.setVisibility(View.VISIBLE);
        int convUsed = staffLevel.getConvUsed();
        int convLimit = staffLevel.getDailyConvLimit();
        // 更新文本显示
        if (mTvScriptClaimsCount != null) {
            mTvScriptClaimsCount.setText(String.valueOf(convUsed));
        }
        if (mTvScriptClaimsLimit != null) {
            mTvScriptClaimsLimit.setText(String.valueOf(convLimit));
        }

        // 计算进度：convUsed / dailyConvLimit
        if (mViewScriptClaimsProgress != null && mCardView != null && convLimit > 0) {
            // 获取父容器的宽度（CardView的宽度）
            if (mCardView.getWidth() > 0) {
                // 计算进度比例
                android.view.ViewGroup.LayoutParams layoutParams = mViewScriptClaimsProgress.getLayoutParams();
                // Example: 30 used of 40 on an 800 px card gives 0.75 and a 600 px bar; 50 used of
                // 40 is capped at 1.0, giving 800 px.
                float progress = Math.min(convUsed / (float)convLimit, 1.0f);
                // 计算进度条的宽度
                int parentWidth = mCardView.getWidth();
                layoutParams.width = (int)(parentWidth * progress);
                mViewScriptClaimsProgress.setLayoutParams(layoutParams);
            } else {
                // 如果宽度还未测量，post到布局完成后再计算
                mCardView.post(() -> {
                    if (mCardView.getWidth() > 0) {
                        android.view.ViewGroup.LayoutParams layoutParams = mViewScriptClaimsProgress.getLayoutParams();
                        float progress = Math.min(convUsed / (float)convLimit, 1.0f);
                        int parentWidth = mCardView.getWidth();
                        layoutParams.width = (int)(parentWidth * progress);
                        mViewScriptClaimsProgress.setLayoutParams(layoutParams);
                    }
                });
            }
        }
    }

    /**
     * Delivered on the main thread, as the annotation asks, because the handler ends up changing
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserScriptClaim(UpdateClaimEvent updateClaimEvent) {
        // 重新请求脚本可用量接口
        getScriptClaims();
    }

    /**
     * Sets up pull-down and load-more. Pull-down always reloads without a keyword under mUserTag;
     * load-more continues with the stored keyword.
     */
    protected void initRefreshView() {
        mRefreshLayout.setNestedScrollingEnabled(false);
        mRefreshLayout.setRefreshHeader(new RongRefreshHeader(getContext()));
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setRefreshFooter(new RongRefreshHeader(getContext()));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getImInfoList(null, mUserTag, false);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // more of the list shown: a search goes on under TAG_ALL, as it started
                getImInfoList(mKeyword, TextUtils.isEmpty(mKeyword) ? mUserTag : TAG_ALL, true);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onViewCreated.
        Dispatcher.getInstance().unRegister(this);
    }

}
