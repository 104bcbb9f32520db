/*
 * Backs an ExpandableListView of phrase groups: each group row shows a title and a description,
 * and expanding it lists that group's phrase pairs. Group order comes from headers, descriptions
 * is read by the same index, and childData maps each header string to its children. Tapping a
 * child passes its English text to the listener and then dismisses the given dialog.
 */
package com.android.interest.syslibs.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.bean.ChatTalkBean;
import com.android.interest.syslibs.dialog.ChatTalkDialogFragment;

import java.util.List;
import java.util.Map;

public class CustomExpandableListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final Dialog dialog;
    private final List<String> headers, descriptions;
    private final Map<String, List<ChatTalkBean>> childData;
    private final ChatTalkDialogFragment.ItemClickListener mItemClickListener;

    public CustomExpandableListAdapter(Context context, Dialog dialog, List<String> headers,
                                       List<String> descriptions,
                                       Map<String, List<ChatTalkBean>> childData,
                                       ChatTalkDialogFragment.ItemClickListener mItemClickListener) {
        this.context = context;
        this.dialog = dialog;
        this.headers = headers;
        this.descriptions = descriptions;
        this.childData = childData;
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public int getGroupCount() {
        return this.headers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every header must be a key in childData, since the looked-up list is used here without a
        // null check.
        return this.childData.get(this.headers.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.headers.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.childData.get(this.headers.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as IDs, and child IDs repeat across groups because only childPosition
        // is used.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses convertView when the list offers one, which is why every text below is set again
        // on each call; inflating with a null root means the layout gets no layout params from the
        // parent.
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.item_chat_talk_title_layout, null);
        }

        // 配置文章标题
        TextView titleView = convertView.findViewById(R.id.tv_chat_talk_title);
        titleView.setText(this.headers.get(groupPosition));

        // 配置标题描述
        TextView descView = convertView.findViewById(R.id.tv_chat_talk_desc);
        // descriptions must hold at least as many entries as headers, matched to them by index.
        descView.setText(this.descriptions.get(groupPosition));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             final ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.item_chat_talk_layout, null);
        }

        // 获取数据实体类
        final ChatTalkBean chatTalkBean = childData.get(headers.get(groupPosition)).get(childPosition);

        // 数据展示
        TextView tvFilipino = convertView.findViewById(R.id.tv_chat_talk_filipino);
        TextView tvEnglish = convertView.findViewById(R.id.tv_chat_talk_english);

        // Empty text is cleared and hidden so a reused child view does not keep the last phrase
        // shown in it.
        if (TextUtils.isEmpty(chatTalkBean.getFilipino())){
            tvFilipino.setText("");
            tvFilipino.setVisibility(View.GONE);
        }else {
            tvFilipino.setText(chatTalkBean.getFilipino());
            tvFilipino.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(chatTalkBean.getEnglish())){
            tvEnglish.setText("");
            tvEnglish.setVisibility(View.GONE);
        }else {
            tvEnglish.setText(chatTalkBean.getEnglish());
            tvEnglish.setVisibility(View.VISIBLE);
        }

        // 回输数据
        convertView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.toChoose(chatTalkBean.getEnglish());
            }
            if (dialog != null)
                dialog.dismiss();
        });

        return convertView;
    }
}
