/*
 * Stand-in for the IM kit's conversation screen (io.rong.imkit.conversation): the messages of
 * the conversation of the type and target id in its arguments, as the IM service holds them,
 * then those that arrive or are sent while it shows; each drawn by the registered item
 * providers (RongConfigCenter.conversationConfig()).
 */
package io.rong.imkit.conversation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.R;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationFragment extends Fragment implements RongCoreClient.MessageListener {
    private final MessageAdapter adapter = new MessageAdapter();
    private RecyclerView list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rc_conversation_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(getTargetId());
        ((TextView) view.findViewById(R.id.rc_title)).setText(user != null ? user.getName() : getTargetId());
        list = view.findViewById(R.id.rc_message_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        RongCoreClient.getInstance().addMessageListener(this);
        RongCoreClient.getInstance().getHistoryMessages(getConversationType(), getTargetId(), new IRongCoreCallback.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                for (Message message : messages) {
                    onMessage(message);
                }
            }

            @Override
            public void onError(IRongCoreEnum.CoreErrorCode errorCode) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RongCoreClient.getInstance().removeMessageListener(this);
    }

    /** A message of this conversation joins the list, or takes the place of its older self. */
    @Override
    public void onMessage(Message message) {
        if (message.getConversationType() != getConversationType() || !getTargetId().equals(message.getTargetId())) return;
        List<UiMessage> messages = adapter.messages;
        for (int i = 0; i < messages.size(); i++) {
            Message shown = messages.get(i).getMessage();
            if (shown == message || message.getUId() != null && message.getUId().equals(shown.getUId())) {
                messages.get(i).setMessage(message);
                adapter.notifyItemChanged(i);
                return;
            }
        }
        messages.add(new UiMessage(message));
        adapter.notifyItemInserted(messages.size() - 1);
        list.scrollToPosition(messages.size() - 1);
    }

    /** Draws the message with that uid again (its expansion changed, say). */
    public void refreshMessage(String messageUId) {
        for (int i = 0; i < adapter.messages.size(); i++) {
            if (messageUId.equals(adapter.messages.get(i).getMessage().getUId())) adapter.notifyItemChanged(i);
        }
    }

    public String getTargetId() {
        return requireArguments().getString(RouteUtils.TARGET_ID);
    }

    private Conversation.ConversationType getConversationType() {
        return Conversation.ConversationType.valueOf(requireArguments().getString(RouteUtils.CONVERSATION_TYPE));
    }

    /** The rows: each message drawn by the first provider that takes its content. */
    private static class MessageAdapter extends RecyclerView.Adapter<ViewHolder> implements IViewProviderListener<UiMessage> {
        final List<UiMessage> messages = new ArrayList<>();

        private static List<BaseMessageItemProvider<?>> providers() {
            return RongConfigCenter.conversationConfig().getMessageProviders();
        }

        @Override
        public int getItemViewType(int position) {
            for (int i = 0; i < providers().size(); i++) {
                if (providers().get(i).isItemViewType(messages.get(position))) return i;
            }
            // In this stub, a message that no registered provider takes throws here, unlike the
            // kit, which draws such messages with its unknown-message provider.
            throw new IllegalStateException("no item provider for " + messages.get(position).getContent().getClass().getName());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return providers().get(viewType).onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            providers().get(holder.getItemViewType()).bindViewHolder(holder, messages.get(position), position, messages, this);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
