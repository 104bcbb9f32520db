/*
 * Shows a bottom sheet that lists chat templates fetched from the server, grouped by category in
 * an expandable list, and reports choices through ItemClickListener. onCreateDialog builds a
 * transparent, dimmed, full-width window at the bottom of the screen. Only when a context was
 * given to the constructor does it wire up the list and the close button and start the request.
 * getChatTemplate fills the list once the response arrives, using the context, the dialog and the
 * listener held in fields.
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
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.android.interest.syslibs.R;
import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.adapter.CustomExpandableListAdapter;
import com.android.interest.syslibs.bean.ChatTalkBean;
import com.android.interest.syslibs.bean.ChatTemplateBean;
import com.android.interest.syslibs.custom.HttpUrl;
import com.android.interest.syslibs.http.HttpRequest;
import com.android.interest.syslibs.http.api.HttpSubscriber;
import com.android.interest.syslibs.utils.JSONUtil;
import com.android.interest.syslibs.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatTalkDialogFragment extends DialogFragment {

    Context mContext;

    /**
     * Leaves mContext null, so onCreateDialog makes no request and the close button gets no
     * listener.
     */
    public ChatTalkDialogFragment() {
    }

    /**
     * The context is used for the adapter and for the error toast, while the dialog itself is
     * built from getActivity().
     */
    public ChatTalkDialogFragment(Context mContext, ItemClickListener itemListener) {
        this.mContext = mContext;
        this.mItemClickListener = itemListener;
    }

    public ItemClickListener mItemClickListener;

    private Dialog mDialog;

    ImageView mIvClose;

    ExpandableListView mExpandableListView;

    CustomExpandableListAdapter mAdapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity(), R.style.Comment_Dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = mDialog.getWindow();
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        dialogWindow.setBackgroundDrawable(cd);
        View layout = View.inflate(getActivity(), R.layout.dialog_chat_talk_layout, null);
        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().getAttributes().windowAnimations = R.style.imageFolderAnimator;  //设置dialog动画

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.alpha = 1.0f;
        wl.dimAmount = 0.5f;
        // Full width combined with bottom gravity makes the sheet span the bottom edge of the
        // screen, and FLAG_DIM_BEHIND below turns on the 0.5 dim set above.
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Without a context, the list and the close button are left unwired and no templates are
        // loaded.
        if (this.mContext != null) {
            mExpandableListView = mDialog.findViewById(R.id.rv_chat_talk);
            getChatTemplate();
            mIvClose = mDialog.findViewById(R.id.iv_close);
            mIvClose.setOnClickListener(view -> dismiss());
        }
        return mDialog;
    }

    /**
     * Implemented by the caller and passed on to the adapter, which calls it with a string from
     * the list.
     */
    public interface ItemClickListener {
        void toChoose(String s);
    }

    /**
     * Loads the templates into the list: a group per category, its lines as children. A failed
     * load shows the error.
     */
    private void getChatTemplate() {
        HttpRequest.get(HttpUrl.chat_template, new HttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject result, String message) {
                // A null result returns early and leaves the list without an adapter.
                if (result == null) return;
                List<String> headers = new ArrayList<>();
                List<String> descriptions = new ArrayList<>();
                Map<String, List<ChatTalkBean>> childData = new HashMap<>();
                // Each item adds one header, one description and one child list in matching order,
                // keyed by category. If two items share a category, both headers are kept, but the
                // later item's templates replace the earlier ones under that key.
                for (ChatTemplateBean bean : JSONUtil.getList(result, "items", ChatTemplateBean.class)) {
                    headers.add(bean.getCategory());
                    descriptions.add(bean.getDescription());
                    // A null template list is replaced by an empty one, so every header has a
                    // child list.
                    childData.put(bean.getCategory(), bean.getTemplates() == null ? new ArrayList<>() : bean.getTemplates());
                }
                // Each successful load builds a new adapter that replaces any earlier one.
                mAdapter = new CustomExpandableListAdapter(mContext, mDialog, headers, descriptions, childData, mItemClickListener);
                mExpandableListView.setAdapter(mAdapter);
            }

            @Override
            protected void onFailure(int code, String error) {
                // On failure the error text is shown in a toast and the dialog stays open.
                new ToastUtils(mContext, error, 2).show();
            }
        });
    }

}
