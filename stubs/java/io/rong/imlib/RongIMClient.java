/*
 * Stand-in for the IM SDK's client (io.rong.imlib): where the IM service is (the navigation
 * server address), the message types it knows, and the callback and error types of its calls.
 * RongCoreClient does the talking.
 */
package io.rong.imlib;

import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.Map;

public class RongIMClient {
    private static String naviServer;
    private static String fileServer;
    private static final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();

    static {
        registerMessageType(TextMessage.OBJECT_NAME, TextMessage.class);
    }

    public static void setServerInfo(String naviServer, String fileServer) {
        RongIMClient.naviServer = naviServer;
        RongIMClient.fileServer = fileServer;
    }

    public static String getNaviServer() {
        return naviServer;
    }

    /**
     * Makes a message type known: messages the IM service holds under objectName are read into
     * type (through its no-argument constructor and decode), and contents of that type are sent
     * under objectName. Text is known from the start.
     */
    public static void registerMessageType(String objectName, Class<? extends MessageContent> type) {
        // In the SDK the object name comes from the type's MessageTag annotation and stored
        // content is read through a byte-array constructor; here the caller names the type, and a
        // no-argument constructor plus decode(JSONObject) reads it.
        messageTypes.put(objectName, type);
    }

    /** The content a stored message holds, or null for a type nobody registered. */
    static MessageContent decode(String objectName, JSONObject json) {
        Class<? extends MessageContent> type = messageTypes.get(objectName);
        // An unregistered type drops the message here; the SDK keeps such messages with an
        // UnknownMessage content.
        if (type == null) return null;
        try {
            MessageContent content = type.getDeclaredConstructor().newInstance();
            content.decode(json);
            return content;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't read a " + type.getName(), e);
        }
    }

    static String objectNameOf(MessageContent content) {
        for (Map.Entry<String, Class<? extends MessageContent>> entry : messageTypes.entrySet()) {
            if (entry.getValue() == content.getClass()) return entry.getKey();
        }
        throw new IllegalArgumentException("unregistered message type " + content.getClass().getName());
    }

    public interface ConnectCallback {
        void onSuccess(String userId);

        void onError(ConnectionErrorCode errorCode);

        void onDatabaseOpened(DatabaseOpenStatus status);
    }

    public enum ConnectionErrorCode {
        /** The token is unknown to the IM service. */
        TOKEN_INCORRECT,
        /** The token was issued for another app key. */
        APP_KEY_MISMATCH,
        NETWORK_ERROR
    }

    /** The client's message store: here the IM service's, open once connected. */
    public enum DatabaseOpenStatus {
        OPENED
    }

    public enum ErrorCode {
        NOT_CONNECTED,
        /** The IM service refused the message (a user the persona hasn't claimed, say). */
        REJECTED,
        NETWORK_ERROR
    }

    /** Told how long a burn-after-reading message has left. */
    public interface DestructCountDownTimerListener {
        void onTick(long millisUntilFinished, String messageUId);

        void onStop(String messageUId);
    }
}
