package com.android.interest.syslibs.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.adapter.ChatTalkContentAdapter;
import com.android.interest.syslibs.bean.ChatTemplateBean;

/**
 * Shows one chat template category: its title, its description and a vertical list of its template
 * lines. Every constructor ends in initView, which inflates the layout and builds the adapter, so
 * the adapter exists before any setter is called. updateChatTalkView then fills the title, the
 * description and the list from one bean.
 */
public class ChatTalkContentView extends LinearLayout {

    private TextView mDescText;
    private TextView mTitleText;
    private ChatTalkContentAdapter mAdapter;

    /**
     * Hands the listener on to the list adapter, which is created in the constructor.
     */
    public void setItemClickListener(NewChatTalkDialogFragment.ItemClickListener itemClickListener) {
        if (mAdapter != null)
            mAdapter.setOnItemClickListener(itemClickListener);
    }

    public ChatTalkContentView(Context context) {
        this(context, null);
    }

    public ChatTalkContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatTalkContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this view as the root attaches the layout to this LinearLayout and
        // returns this view.
        View view = View.inflate(getContext(), R.layout.chat_talk_content_view_layout, this);
        mDescText = view.findViewById(R.id.tv_chat_talk_desc);
        mTitleText = view.findViewById(R.id.tv_chat_talk_title);
        RecyclerView mChatTalkRecycler = view.findViewById(R.id.chat_talk_content_recycler);
        mChatTalkRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ChatTalkContentAdapter(getContext());
        mChatTalkRecycler.setAdapter(mAdapter);
    }

    public void updateChatTalkView(ChatTemplateBean bean) {
        // A null bean leaves the previous contents on screen.
        if (bean == null)
            return;
        mTitleText.setText(bean.getCategory());
        mDescText.setText(bean.getDescription());
        mAdapter.updateData(bean.getTemplates());
    }
}
