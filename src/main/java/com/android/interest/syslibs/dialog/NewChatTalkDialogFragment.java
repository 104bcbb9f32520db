/*
 * Shows a bottom-anchored dialog with three swipeable pages titled Step 1 to Step 3. Each page is
 * a ChatTalkContentView that hands item picks to the listener given in the constructor.
 * onCreateDialog first sets up the window; when a context was supplied it then builds the pages
 * and the close button. Building the pages ends by requesting chat templates, and the request's
 * success callback fills the pages in order. Without a context, the pager gets no adapter and no
 * request is sent. It extends the framework's android.app.DialogFragment rather than the androidx
 * one.
 */
package com.android.interest.syslibs.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.R;
import com.android.interest.syslibs.bean.ChatTemplateBean;
import com.android.interest.syslibs.custom.HttpUrl;
import com.android.interest.syslibs.http.HttpRequest;
import com.android.interest.syslibs.http.api.HttpSubscriber;
import com.android.interest.syslibs.utils.JSONUtil;
import com.android.interest.syslibs.utils.ToastUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class NewChatTalkDialogFragment extends DialogFragment {
    private Dialog mDialog;
    private ImageView mIvClose;
    /**
     * Receives the choice made on any of the three pages; the same instance is handed to each
     * page.
     */
    public interface ItemClickListener {
        void toChoose(String info);
    }
    public ItemClickListener mItemClickListener;
    private Context mContext;
    /**
     * Holds the three page views in page order; the adapter and the template callback both index
     * into it.
     */
    public List<View> mViewList;


    public NewChatTalkDialogFragment() {
    }

    public NewChatTalkDialogFragment(Context context, ItemClickListener clickListener) {
        mContext = context;
        mItemClickListener = clickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity(), R.style.Comment_Dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window w = mDialog.getWindow();
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View parentView = View.inflate(this.getActivity(), R.layout.dialog_chat_talk_new_layout, null);
        mDialog.setContentView(parentView);
        // A tap outside the panel closes it.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().getAttributes().windowAnimations = R.style.imageFolderAnimator;
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1.0f;
        lp.dimAmount = 0.50f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The pages, the close button and the template request all depend on a context passed in;
        // the no-argument constructor leaves mContext null.
        if (mContext != null) {
            initFragments();
            mIvClose = mDialog.findViewById(R.id.iv_close);
            mIvClose.setOnClickListener(v -> {
                dismiss();
            });
        }
        return mDialog;
    }

    private void initFragments() {

        final ViewPager viewPager = mDialog.findViewById(R.id.chat_talk_viewpager);
        TabLayout tabLayout = mDialog. findViewById(R.id.chat_talk_table_layout);

        // The adapter reads titles by page position, so this array needs at least as many entries
        // as mViewList.
        String[] titles = {"Step 1", "Step 2", "Step 3"};
        mViewList = new ArrayList<>();
        ChatTalkContentView chatTalkContentView1 = new ChatTalkContentView(getContext());
        chatTalkContentView1.setItemClickListener(mItemClickListener);
        mViewList.add(chatTalkContentView1);
        ChatTalkContentView chatTalkContentView2 = new ChatTalkContentView(getContext());
        chatTalkContentView2.setItemClickListener(mItemClickListener);
        mViewList.add(chatTalkContentView2);
        ChatTalkContentView chatTalkContentView3 = new ChatTalkContentView(getContext());
        chatTalkContentView3.setItemClickListener(mItemClickListener);
        mViewList.add(chatTalkContentView3);
        //设置适配器
        ViewPageAdapter viewPageAdapter = new ViewPageAdapter(titles, mViewList);
        viewPager.setAdapter(viewPageAdapter);
        // A limit of 3 with three pages keeps every page attached, since no page is more than two
        // positions away.
        viewPager.setOffscreenPageLimit(3);
        //设置tablayout与viewpager
        tabLayout.setupWithViewPager(viewPager);
        // The request is sent only after mViewList is filled, because the success callback indexes
        // into it.
        getChatTemplate();
    }

    /**
     * Serves a fixed list of prebuilt views. Each page's view object is also its key, which is why
     * isViewFromObject compares by identity.
     */
    public static class ViewPageAdapter extends PagerAdapter {
        List<View> viewList;
        String[] titles;

        public ViewPageAdapter(String[] titles, List<View> views) {
            this.viewList = views;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View view = viewList.get(position);
            // The view is reused rather than inflated. destroyItem detaches it so it can be added
            // again later.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View layout = (View) object;
            container.removeView(layout);
        }
    }

    /** Loads the templates: the first three categories fill the three step pages, in order. */
    private void getChatTemplate() {
        HttpRequest.get(HttpUrl.chat_template, new HttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject result, String message) {
                // A null result is ignored, and the pages keep their current content.
                if (result == null) return;
                List<ChatTemplateBean> steps = JSONUtil.getList(result, "items", ChatTemplateBean.class);
                // Bounded by both sizes: two returned items fill pages 1 and 2 and leave page 3 as
                // it was.
                for (int i = 0; i < mViewList.size() && i < steps.size(); i++) {
                    ((ChatTalkContentView) mViewList.get(i)).updateChatTalkView(steps.get(i));
                }
            }

            @Override
            protected void onFailure(int code, String error) {
                // A failure only shows the error text in a toast built with mContext; the pages
                // are left unchanged.
                new ToastUtils(mContext, error, 2).show();
            }
        });
    }

}
