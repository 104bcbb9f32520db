/*
 * Shows phrase pairs in a RecyclerView list, each row with a Filipino line and an English line,
 * and hands the English text of a tapped row to a listener. Rows come from an internal list that
 * updateData appends to. Each bound row's bean is stored as its view tag, so the click handler,
 * created once per holder, always reads the item currently bound there.
 */
package com.android.interest.syslibs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.base.BaseRecyclerViewAdapter;
import com.android.interest.syslibs.bean.ChatTalkBean;
import com.android.interest.syslibs.dialog.NewChatTalkDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class ChatTalkContentAdapter
        extends BaseRecyclerViewAdapter<ChatTalkContentAdapter.ChatTalkContentViewHolder, ChatTalkBean> {

    Context mContext;
    List<ChatTalkBean> mList;

    private NewChatTalkDialogFragment.ItemClickListener mListener;

    public ChatTalkContentAdapter(Context context) {
        super(context);
        this.mContext = context;
        this.mList = new ArrayList<>();
    }

    public void setOnItemClickListener(NewChatTalkDialogFragment.ItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Appends rather than replaces, so repeated calls add up rows; a null or empty list returns
     * without notifying.
     */
    public void updateData(List<ChatTalkBean> chatTalkBeans) {
        if (chatTalkBeans == null || chatTalkBeans.isEmpty())
            return;
        mList.addAll(chatTalkBeans);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    //创建view
    @Override
    public ChatTalkContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_chat_talk_layout,
                parent, false);
        return new ChatTalkContentViewHolder(view);
    }

    //绑数据
    @Override
    public void onBindViewHolder(ChatTalkContentViewHolder holder, int position) {
        ChatTalkBean chatTalkBean = mList.get(position);

        // A null or empty string clears the text and hides the line with GONE, so a recycled row
        // never shows a previous item's text and the other line takes the freed space.
        if (TextUtils.isEmpty(chatTalkBean.getFilipino())){
            holder.tvFilipino.setText("");
            holder.tvFilipino.setVisibility(View.GONE);
        }else {
            holder.tvFilipino.setText(chatTalkBean.getFilipino());
            holder.tvFilipino.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(chatTalkBean.getEnglish())){
            holder.tvEnglish.setText("");
            holder.tvEnglish.setVisibility(View.GONE);
        }else {
            holder.tvEnglish.setText(chatTalkBean.getEnglish());
            holder.tvEnglish.setVisibility(View.VISIBLE);
        }

        // The click listener set in the holder constructor reads this tag, so it has to be
        // refreshed on every bind.
        holder.itemView.setTag(chatTalkBean);
    }

    //在adapter中定义viewHolder
    public class ChatTalkContentViewHolder extends RecyclerView.ViewHolder {

        TextView tvFilipino, tvEnglish;

        /**
         * The holder is an inner, non-static class so its click handler can reach the adapter's
         * listener; the handler is wired once here, not on each bind.
         */
        ChatTalkContentViewHolder(View itemView) {
            super(itemView);

            tvFilipino = itemView.findViewById(R.id.tv_chat_talk_filipino);
            tvEnglish = itemView.findViewById(R.id.tv_chat_talk_english);

            //设置监听，也可以单独给itemView设置设置
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap before any bind finds a null tag and is ignored, as is a tap with no
                    // listener set; only the English text is passed on.
                    ChatTalkBean bean = (ChatTalkBean) itemView.getTag();

                    // 接口实例不为空时，触发接口中的方法
                    if (bean == null || mListener == null)
                        return;

                    mListener.toChoose(bean.getEnglish());
                }
            });
        }
    }
}
