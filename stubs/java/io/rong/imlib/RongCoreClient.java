/*
 * Stand-in for the IM SDK's core client (io.rong.imlib): the connection to the IM service at
 * RongIMClient's navigation server address (stubs/server, ImRoutes), its push stream, the
 * messages of a conversation, sending, and message expansions. Callbacks and listeners are
 * called on the main thread.
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

public class RongCoreClient {
    /** The IM service's answers (ImRoutes). */
    private static final int CODE_FORBIDDEN = 403;
    private static final int CODE_TOKEN_INCORRECT = 31001;
    private static final int CODE_APP_KEY_MISMATCH = 31002;
    private static final RongCoreClient instance = new RongCoreClient();
    private final OkHttpClient http = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();
    /** Plain requests, unlike the push stream, time out, so that none holds up those after it. */
    private final OkHttpClient requests = http.newBuilder().readTimeout(10, TimeUnit.SECONDS).build();
    private final ExecutorService connection = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "im-connection");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Listeners here also hear messages sent from this client and each change of their send state;
     * the SDK's receive listeners hear only incoming messages.
     */
    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();
    /** Messages sent from here that the IM service hasn't stored, by their (negative) id. */
    private final Map<Integer, Message> unsent = new HashMap<>();
    private int lastLocalId;
    private String appKey;
    private EventSource stream;
    /** Counts the ended connections: what answers a request of an ended one is dropped. */
    private int ended;
    private String token;
    private String userId;

    public static RongCoreClient getInstance() {
        return instance;
    }

    /** Tells of the messages that reach any conversation, or change their send state. */
    public interface MessageListener {
        void onMessage(Message message);
    }

    public void addMessageListener(MessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    /** Ends the connection; the next one is made under appKey. */
    public void switchAppKey(String appKey) {
        disconnect();
        this.appKey = appKey;
    }

    /** Logs in with a token of the IM service, then keeps a stream open for incoming messages. */
    public void connect(String token, RongIMClient.ConnectCallback callback) {
        disconnect();
        FormBody body = new FormBody.Builder().add("token", token).add("app_key", String.valueOf(appKey)).build();
        call(new Request.Builder().url(url("im/connect").build()).post(body).build(), new Answer() {
            @Override
            void onData(Object data) {
                String user = ((JSONObject) data).getString("user_id");
                Request request = new Request.Builder().url(url("im/stream").addQueryParameter("token", token).build()).build();
                stream = EventSources.createFactory(http).newEventSource(request, new EventSourceListener() {
                    @Override
                    public void onOpen(@NonNull EventSource source, @NonNull Response response) {
                        onMain(() -> {
                            if (stream != source) return;
                            RongCoreClient.this.token = token;
                            userId = user;
                            callback.onDatabaseOpened(RongIMClient.DatabaseOpenStatus.OPENED);
                            callback.onSuccess(user);
                        });
                    }

                    @Override
                    public void onEvent(@NonNull EventSource source, @Nullable String id, @Nullable String type, @NonNull String data) {
                        Message message = toMessage(JSON.parseObject(data));
                        if (message != null) onMain(() -> {
                            if (stream == source) notifyListeners(message);
                        });
                    }

                    @Override
                    public void onFailure(@NonNull EventSource source, @Nullable Throwable t, @Nullable Response response) {
                        onMain(() -> {
                            if (stream != source) return;
                            boolean connected = RongCoreClient.this.token != null;
                            // Once connected, a dropped stream just ends the connection here and
                            // tells no one; the SDK reconnects on its own and reports the status
                            // to a connection listener.
                            disconnect();
                            if (!connected) callback.onError(RongIMClient.ConnectionErrorCode.NETWORK_ERROR);
                        });
                    }
                });
            }

            @Override
            void onError(int code) {
                callback.onError(code == CODE_TOKEN_INCORRECT ? RongIMClient.ConnectionErrorCode.TOKEN_INCORRECT
                        : code == CODE_APP_KEY_MISMATCH ? RongIMClient.ConnectionErrorCode.APP_KEY_MISMATCH
                        : RongIMClient.ConnectionErrorCode.NETWORK_ERROR);
            }
        });
    }

    public void disconnect() {
        ended++;
        if (stream != null) stream.cancel();
        stream = null;
        token = null;
        userId = null;
    }

    /** The IM user logged in (the persona), or null when not connected. */
    public String getCurrentUserId() {
        return userId;
    }

    /** The messages of the conversation with targetId that the IM service holds, oldest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, IRongCoreCallback.ResultCallback<List<Message>> callback) {
        // Fetches the whole conversation in one request here; the SDK's getHistoryMessages pages
        // by an oldest message id and a count.
        if (token == null) {
            callback.onError(IRongCoreEnum.CoreErrorCode.NOT_CONNECTED);
            return;
        }
        HttpUrl url = url("im/messages").addQueryParameter("token", token).addQueryParameter("target_id", targetId).build();
        call(new Request.Builder().url(url).build(), new Answer() {
            @Override
            void onData(Object data) {
                List<Message> messages = new ArrayList<>();
                for (Object o : (JSONArray) data) {
                    Message message = toMessage((JSONObject) o);
                    if (message != null) messages.add(message);
                }
                callback.onSuccess(messages);
            }

            @Override
            void onError(int code) {
                callback.onError(coreError(code));
            }
        });
    }

    /**
     * Sends a new message: it joins its conversation at once (onAttached, listeners), sending,
     * and then is sent or failed.
     */
    public void sendMessage(Message message, IRongCallback.ISendMessageCallback callback) {
        // Local ids here are negative and are replaced by the service's id once it stores the
        // message; the SDK gives a message a positive local id that stays. Push content and push
        // data, which the SDK's sendMessage takes, don't exist here.
        message.setMessageId(--lastLocalId);
        message.setSentStatus(Message.SentStatus.SENDING);
        unsent.put(message.getMessageId(), message);
        callback.onAttached(message);
        notifyListeners(message);
        deliver(message, callback);
    }

    /** Sends again a message that failed to send from here; false if there is none by that id. */
    public boolean resendMessage(int messageId) {
        Message message = unsent.get(messageId);
        if (message == null || message.getSentStatus() != Message.SentStatus.FAILED) return false;
        message.setSentStatus(Message.SentStatus.SENDING);
        notifyListeners(message);
        deliver(message, null);
        return true;
    }

    private void deliver(Message message, @Nullable IRongCallback.ISendMessageCallback callback) {
        if (token == null) {
            failed(message, RongIMClient.ErrorCode.NOT_CONNECTED, callback);
            return;
        }
        int localId = message.getMessageId();
        FormBody body = new FormBody.Builder().add("token", token).add("target_id", message.getTargetId())
                .add("object_name", RongIMClient.objectNameOf(message.getContent()))
                .add("content", message.getContent().encode().toJSONString()).build();
        call(new Request.Builder().url(url("im/messages").build()).post(body).build(), new Answer() {
            @Override
            void onData(Object data) {
                JSONObject stored = (JSONObject) data;
                unsent.remove(localId);
                message.setMessageId(stored.getIntValue("id"));
                message.setUId(stored.getString("uid"));
                message.setSentStatus(Message.SentStatus.SENT);
                if (callback != null) callback.onSuccess(message);
                notifyListeners(message);
            }

            @Override
            void onError(int code) {
                failed(message, code == CODE_FORBIDDEN ? RongIMClient.ErrorCode.REJECTED : RongIMClient.ErrorCode.NETWORK_ERROR, callback);
            }
        });
    }

    private void failed(Message message, RongIMClient.ErrorCode code, @Nullable IRongCallback.ISendMessageCallback callback) {
        message.setSentStatus(Message.SentStatus.FAILED);
        if (callback != null) callback.onError(message, code);
        notifyListeners(message);
    }

    /** Sets keys of the expansion of the message with that uid on the IM service. */
    public void updateMessageExpansion(Map<String, String> expansion, String messageUId, IRongCoreCallback.OperationCallback callback) {
        // Any message with a uid can be expanded here; the SDK refuses messages that were not sent
        // with expansion allowed (setCanIncludeExpansion).
        if (token == null) {
            callback.onError(IRongCoreEnum.CoreErrorCode.NOT_CONNECTED);
            return;
        }
        FormBody body = new FormBody.Builder().add("token", token).add("message_uid", messageUId)
                .add("expansion", JSON.toJSONString(expansion)).build();
        call(new Request.Builder().url(url("im/expansion").build()).post(body).build(), new Answer() {
            @Override
            void onData(Object data) {
                callback.onSuccess();
            }

            @Override
            void onError(int code) {
                callback.onError(coreError(code));
            }
        });
    }

    private void notifyListeners(Message message) {
        for (MessageListener listener : listeners) {
            listener.onMessage(message);
        }
    }

    /** A message as the IM service keeps it; null for a type nobody registered. */
    private static Message toMessage(JSONObject json) {
        MessageContent content = RongIMClient.decode(json.getString("object_name"), json.getJSONObject("content"));
        if (content == null) return null;
        Message message = Message.obtain(json.getString("app_uid"), Conversation.ConversationType.PRIVATE, content);
        message.setMessageDirection(Message.MessageDirection.valueOf(json.getString("direction")));
        message.setMessageId(json.getIntValue("id"));
        message.setUId(json.getString("uid"));
        HashMap<String, String> expansion = new HashMap<>();
        JSONObject stored = json.getJSONObject("expansion");
        if (stored != null) {
            for (String key : stored.keySet()) expansion.put(key, stored.getString(key));
        }
        message.setExpansion(expansion);
        return message;
    }

    private static IRongCoreEnum.CoreErrorCode coreError(int code) {
        return code > 0 ? IRongCoreEnum.CoreErrorCode.REJECTED : IRongCoreEnum.CoreErrorCode.NETWORK_ERROR;
    }

    private static HttpUrl.Builder url(String path) {
        return HttpUrl.get("http://" + RongIMClient.getNaviServer() + "/").newBuilder().addPathSegments(path);
    }

    private static void onMain(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    /** The data or the error code of an IM service answer, on the main thread (-1: no answer). */
    private abstract static class Answer {
        abstract void onData(Object data);

        abstract void onError(int code);
    }

    /** Requests go to the IM service one at a time, in the order made, as over its one connection. */
    private void call(Request request, Answer answer) {
        int endedBefore = ended;
        connection.execute(() -> {
            JSONObject envelope;
            try (Response r = requests.newCall(request).execute()) {
                envelope = JSON.parseObject(r.body().string());
            } catch (IOException | RuntimeException e) {
                envelope = null;
            }
            JSONObject answered = envelope;
            onMain(() -> {
                if (ended != endedBefore) return;
                if (answered == null) answer.onError(-1);
                else if (answered.getIntValue("code") != 0) answer.onError(answered.getIntValue("code"));
                else answer.onData(answered.get("data"));
            });
        });
    }
}
