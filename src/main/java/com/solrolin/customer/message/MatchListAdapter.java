/*
 * Holds the pool's users in its own list and binds each row through UserHolder, which it also
 * lends to CustomerListAdapter. Only the claim button gets a listener in this adapter. Pages
 * arrive through refreshCustomerList, which replaces or appends and then rebinds everything.
 */
package com.solrolin.customer.message;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.interest.syslibs.base.BaseRecyclerViewAdapter;
import com.android.interest.syslibs.utils.ImageUtil;
import com.android.interest.syslibs.widget.SwipeMenuLayout;
import com.android.interest.syslibs.widget.image.ShapeImageView;
import com.solrolin.customer.R;
import com.solrolin.customer.message.data.CustomerUserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat pool's rows: each user with a button that claims it.
 */
public class MatchListAdapter extends BaseRecyclerViewAdapter<MatchListAdapter.UserHolder, CustomerUserBean> {

    private final List<CustomerUserBean> mList = new ArrayList<>();
    /**
     * Read at each bind and passed to setEnableLeftSwipe, so a change shows as rows rebind.
     */
    private boolean mEnableLeftView;
    private ClaimUserListener mListener;

    public MatchListAdapter(Activity activity) {
        super(activity);
    }

    /** Whether a row can be swiped open to its left menu. */
    public void setEnableLeftView(boolean enableLeftView) {
        mEnableLeftView = enableLeftView;
    }

    public void setListener(ClaimUserListener listener) {
        mListener = listener;
    }

    /** isMore appends the page, otherwise it replaces the list. A null page adds nothing. */
    public void refreshCustomerList(List<CustomerUserBean> list, boolean isMore) {
        // The first page, with isMore false, replaces the list; the next page, with isMore true,
        // appends to it.
        if (!isMore) {
            mList.clear();
        }
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // No header here, so adapter positions are list indices.
        return mList.size();
    }

    @NonNull
    @Override
    public UserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UserHolder(LayoutInflater.from(context).inflate(R.layout.item_customer_user_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UserHolder holder, int position) {
        CustomerUserBean user = mList.get(position);
        holder.bind(user, mEnableLeftView);
        // The listener field is read at tap time, so a listener set after binding still gets taps.
        // While it is null, a claim tap does nothing.
        holder.mClaim.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClaimUser(user);
            }
        });
    }

    public interface ClaimUserListener {
        void onClaimUser(CustomerUserBean user);
    }

    /**
     * A user row (item_customer_user_layout): a left menu with the pin action, the user's avatar,
     * name, persona, unread count and claim button. The pool shows the claim button; my chats show
     * the persona and the unread count.
     */
    static class UserHolder extends RecyclerView.ViewHolder {
        /**
         * The swipe layout is the row's root view itself, not a child of it.
         */
        final SwipeMenuLayout mSwipe;
        final ShapeImageView mAvatar;
        final TextView mNickName;
        final TextView mPersona;
        final TextView mUnread;
        final TextView mClaim;
        final TextView mPin;
        final View mContent;

        UserHolder(View itemView) {
            super(itemView);
            // The item layout's root must be a SwipeMenuLayout, or this cast fails.
            mSwipe = (SwipeMenuLayout) itemView;
            mAvatar = itemView.findViewById(R.id.iv_user_avatar);
            mNickName = itemView.findViewById(R.id.tv_user_nickname);
            mPersona = itemView.findViewById(R.id.tv_user_persona);
            mUnread = itemView.findViewById(R.id.tv_user_unread);
            mClaim = itemView.findViewById(R.id.tv_user_claim);
            mPin = itemView.findViewById(R.id.tv_user_pin);
            mContent = itemView.findViewById(R.id.ll_user_content);
        }

        /**
         * Sets only the parts both lists share; each adapter then sets its own views after calling
         * it.
         */
        void bind(CustomerUserBean user, boolean enableLeftView) {
            // Set on every bind because holders are reused across users.
            mSwipe.setEnableLeftSwipe(enableLeftView);
            ImageUtil.display(mAvatar, user.getAvatar());
            mNickName.setText(user.getNickName());
        }
    }
}
