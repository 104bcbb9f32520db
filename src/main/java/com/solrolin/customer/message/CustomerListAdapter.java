/*
 * Shares MatchListAdapter.UserHolder and the row layout with the pool, but its holders are created
 * with the claim button hidden and the persona shown. Once set, the optional header takes position
 * 0 and shifts every user down by one; headerCount drives the count, the view types and the index
 * mapping. Pin taps go out through the dispatcher as UserPinnedToTopEvent, and taps on a row's
 * content go to the ChatRoleChangeListener. Every change rebinds the whole list.
 */
package com.solrolin.customer.message;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.interest.syslibs.base.BaseRecyclerViewAdapter;
import com.android.interest.syslibs.custom.Dispatcher;
import com.solrolin.customer.R;
import com.solrolin.customer.message.data.CustomerUserBean;
import com.solrolin.customer.message.notify.UserPinnedToTopEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * My chats: a header that shows the unread notices and opens them, then my users with their
 * persona and unread count. A row opens to its left menu, which pins or unpins it.
 */
public class CustomerListAdapter extends BaseRecyclerViewAdapter<RecyclerView.ViewHolder, CustomerUserBean> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_USER = 1;

    private final List<CustomerUserBean> mList = new ArrayList<>();
    /**
     * Passed to every row's bind; changing it shows on rows as they rebind.
     */
    private boolean mEnableLeftView;
    /**
     * Null until setHeaderView runs; updateHeaderView needs it set.
     */
    private View mHeaderView;
    private ChatRoleChangeListener mListener;

    public CustomerListAdapter(Activity activity) {
        super(activity);
    }

    public void setEnableLeftView(boolean enableLeftView) {
        mEnableLeftView = enableLeftView;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        mHeaderView.setOnClickListener(v -> ARouter.getInstance().build("/message/notice_activity").navigation());
        // The header starts with its badge hidden until a real count arrives.
        updateHeaderView(0);
    }

    /** Shows the number of unread notices on the header; none hides the badge. */
    public void updateHeaderView(int count) {
        // For example, a count of 3 shows "3", and 0 hides the badge.
        TextView unread = mHeaderView.findViewById(R.id.tv_notice_unread_count);
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        unread.setText(String.valueOf(count));
    }

    public void setListener(ChatRoleChangeListener listener) {
        mListener = listener;
    }

    /** Replaces (or, with isMore, extends) the users. A null list adds nothing. */
    public void refreshCustomerList(List<CustomerUserBean> list, boolean isMore) {
        // With isMore false the old users are dropped first, so a null list leaves an empty list.
        if (!isMore) {
            mList.clear();
        }
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** The user's chat was opened: its row shows no unread messages. */
    public void clearUnreadCount(String uid) {
        for (CustomerUserBean user : mList) {
            // Every row with this uid is zeroed, so duplicate rows are all cleared.
            if (user.getUid().equals(uid)) {
                user.setUnreadCount(0);
            }
        }
        notifyDataSetChanged();
    }

    private int headerCount() {
        // The header is counted only after setHeaderView has run.
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return headerCount() + mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 is the header and position 1 is the first user.
        return position < headerCount() ? TYPE_HEADER : TYPE_USER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // Wraps the single header view; the anonymous subclass is needed because
            // RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(mHeaderView) {
            };
        }
        MatchListAdapter.UserHolder holder = new MatchListAdapter.UserHolder(
                LayoutInflater.from(context).inflate(R.layout.item_customer_user_layout, parent, false));
        // Set once at creation because bind never changes these two views, and this adapter's
        // holders are never used by the pool.
        holder.mClaim.setVisibility(View.GONE);
        holder.mPersona.setVisibility(View.VISIBLE);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        MatchListAdapter.UserHolder holder = (MatchListAdapter.UserHolder) viewHolder;
        // With a header, position 2 maps to mList.get(1).
        CustomerUserBean user = mList.get(position - headerCount());
        holder.bind(user, mEnableLeftView);
        // The persona is the first claimed user. A null or empty claimed list gives none, and the
        // persona text is left empty.
        CustomerUserBean persona = user.getClaimedUser() == null || user.getClaimedUser().isEmpty() ? null : user.getClaimedUser().get(0);
        holder.mPersona.setText(persona == null ? "" : persona.getNickName());
        holder.mUnread.setVisibility(user.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        holder.mUnread.setText(String.valueOf(user.getUnreadCount()));
        // The label follows the pinned flag as it was when the row was bound.
        holder.mPin.setText(user.isPinned() ? R.string.my_chat_unpin : R.string.my_chat_pin);
        holder.mPin.setOnClickListener(v -> {
            // The menu is closed before the event is posted, so the row springs back at once.
            holder.mSwipe.close();
            // Sends the pinned flag as it is at tap time. The persona uid is null when the row has
            // no claimed user.
            Dispatcher.getInstance().postMsg(new UserPinnedToTopEvent(user.getUid(), persona == null ? null : persona.getUid(), user.isPinned()));
        });
        holder.mContent.setOnClickListener(v -> {
            if (mListener != null) {
                // The adapter does not clear the unread count here; the owner calls
                // clearUnreadCount for that.
                mListener.onChatRoleChange(user);
            }
        });
    }

    public interface ChatRoleChangeListener {
        void onChatRoleChange(CustomerUserBean user);
    }
}
