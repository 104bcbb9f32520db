/*
 * Stand-in backend: the IM sessions of the chat staff (manage/chat/im-session, profile,
 * unread/clear) and the IM service the IM SDK stand-in (stubs/java/io/rong) talks to (im/*).
 * A persona is an IM user; its conversations are with the app users it claimed. Messages are
 * kept per conversation (persona_uid, app_uid) with their direction as the persona sees it:
 * SEND = the persona wrote it, RECEIVE = the app user did.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

import static backend.BackendServer.ApiError;

public final class ImRoutes {
    static final int CODE_FORBIDDEN = 403;
    /** IM service answers: the token is unknown, or was issued for another app key. */
    static final int CODE_IM_TOKEN_INCORRECT = 31001;
    static final int CODE_IM_APP_KEY_MISMATCH = 31002;

    static void register(BackendServer server) {
        // An IM login for the persona, to chat with the app user it claimed.
        server.route("GET", "manage/chat/im-session", true, call -> {
            JSONObject persona = ownPersona(server, call, call.require("persona_uid"));
            JSONObject user = BackendServer.find(server.state().getJSONArray("app_users"), "uid", call.require("app_uid"));
            if (user == null || !persona.getString("persona_uid").equals(user.getString("claimed_persona_uid"))) {
                throw new ApiError(CODE_FORBIDDEN, "This user is not claimed by " + persona.getString("nickname"));
            }
            JSONObject im = server.state().getJSONObject("im");
            String token = UUID.randomUUID().toString().replace("-", "");
            im.getJSONObject("tokens").put(token, persona.getString("persona_uid"));
            JSONObject data = new JSONObject();
            data.put("app_key", im.getString("app_key"));
            data.put("token", token);
            return data;
        });
        // The name and avatar of a persona or an app user.
        server.route("GET", "manage/chat/profile/{uid}", true, call -> {
            String uid = call.pathParams.get("uid");
            JSONObject persona = BackendServer.find(server.state().getJSONArray("personas"), "persona_uid", uid);
            JSONObject user = persona != null ? persona : BackendServer.find(server.state().getJSONArray("app_users"), "uid", uid);
            if (user == null) {
                throw new ApiError(BackendServer.CODE_NOT_FOUND, "No such user");
            }
            JSONObject data = new JSONObject();
            data.put("user_id", uid);
            data.put("nick_name", user.getString("nickname"));
            data.put("url", server.fileUrl(user.getString("avatar")));
            return data;
        });
        server.route("POST", "manage/chat/unread/clear", true, call -> {
            ownPersona(server, call, call.require("persona_uid"));
            conversation(server, call.param("persona_uid"), call.require("app_uid")).put("unread_count", 0);
            return new JSONObject();
        });

        // ---- the IM service: a token from im-session identifies the persona
        server.route("POST", "im/connect", false, call -> {
            String persona = imUser(server, call);
            if (!server.state().getJSONObject("im").getString("app_key").equals(call.param("app_key"))) {
                throw new ApiError(CODE_IM_APP_KEY_MISMATCH, "The token was issued for another app key");
            }
            JSONObject data = new JSONObject();
            data.put("user_id", persona);
            return data;
        });
        // The messages of the persona's conversation with target_id, oldest first.
        server.route("GET", "im/messages", false, call -> {
            String persona = imUser(server, call);
            String target = call.require("target_id");
            JSONArray list = new JSONArray();
            for (Object o : server.state().getJSONArray("messages")) {
                JSONObject message = (JSONObject) o;
                if (persona.equals(message.getString("persona_uid")) && target.equals(message.getString("app_uid"))) {
                    list.add(message);
                }
            }
            return list;
        });
        // A message the persona sends: only to a user it has claimed.
        server.route("POST", "im/messages", false, call -> {
            String persona = imUser(server, call);
            String target = call.require("target_id");
            JSONObject user = BackendServer.find(server.state().getJSONArray("app_users"), "uid", target);
            if (user == null || !persona.equals(user.getString("claimed_persona_uid"))) {
                throw new ApiError(CODE_FORBIDDEN, "Not your user");
            }
            return store(server, persona, target, "SEND", call.require("object_name"), JSON.parseObject(call.require("content")));
        });
        // Sets keys of a message's expansion (the state of paid and expiring media).
        server.route("POST", "im/expansion", false, call -> {
            String persona = imUser(server, call);
            JSONObject message = BackendServer.find(server.state().getJSONArray("messages"), "uid", call.require("message_uid"));
            if (message == null || !persona.equals(message.getString("persona_uid"))) {
                throw new ApiError(BackendServer.CODE_NOT_FOUND, "No such message");
            }
            JSONObject expansion = message.getJSONObject("expansion");
            if (expansion == null) {
                expansion = new JSONObject();
                message.put("expansion", expansion);
            }
            expansion.putAll(JSON.parseObject(call.require("expansion")));
            return message;
        });
        // Messages that reach the persona's conversations from elsewhere, as "message" events.
        server.stream("im/stream", false, (call, sink) -> {
            synchronized (server.state()) {
                imUser(server, call);
            }
        });
    }

    /**
     * Adds a message to the conversation of persona and app user (direction SEND or RECEIVE, as
     * the persona sees it) and pushes it to the persona's open IM connections. For messages that
     * come from anywhere but the persona's own IM client: the app user's side, a send through the
     * API. The persona's staff member hears of it on the staff event stream ("chat").
     */
    public static JSONObject addMessage(BackendServer server, String personaUid, String appUid, String direction, String objectName, JSONObject content) {
        return addMessage(server, personaUid, appUid, direction, objectName, content, null);
    }

    /** addMessage for a message whose expansion is set from the start (the lock state of media). */
    public static JSONObject addMessage(BackendServer server, String personaUid, String appUid, String direction, String objectName, JSONObject content, JSONObject expansion) {
        synchronized (server.state()) {
            JSONObject message = store(server, personaUid, appUid, direction, objectName, content);
            message.put("expansion", expansion);
            server.broadcast("message", message, sink -> "im/stream".equals(sink.call.path)
                    && personaUid.equals(server.state().getJSONObject("im").getJSONObject("tokens").getString(sink.call.param("token"))));
            JSONObject payload = new JSONObject(true);
            payload.put("appUid", appUid);
            payload.put("personaUid", personaUid);
            ChatRoutes.push(server, BackendServer.find(server.state().getJSONArray("personas"), "persona_uid", personaUid).getString("staff_id"), "chat", payload);
            return message;
        }
    }

    private static JSONObject store(BackendServer server, String personaUid, String appUid, String direction, String objectName, JSONObject content) {
        JSONArray messages = server.state().getJSONArray("messages");
        int id = messages.isEmpty() ? 1 : messages.getJSONObject(messages.size() - 1).getIntValue("id") + 1;
        JSONObject message = new JSONObject(true);
        message.put("id", id);
        message.put("uid", "M" + (5000 + id));
        message.put("persona_uid", personaUid);
        message.put("app_uid", appUid);
        message.put("direction", direction);
        message.put("object_name", objectName);
        message.put("content", content);
        message.put("sent_time", System.currentTimeMillis());
        message.put("expansion", null);
        messages.add(message);
        JSONObject conversation = conversation(server, personaUid, appUid);
        if ("RECEIVE".equals(direction)) {
            conversation.put("unread_count", conversation.getIntValue("unread_count") + 1);
        }
        return message;
    }

    static JSONObject conversation(BackendServer server, String personaUid, String appUid) {
        JSONArray conversations = server.state().getJSONArray("conversations");
        for (Object o : conversations) {
            JSONObject conversation = (JSONObject) o;
            if (personaUid.equals(conversation.getString("persona_uid")) && appUid.equals(conversation.getString("app_uid"))) {
                return conversation;
            }
        }
        JSONObject conversation = new JSONObject(true);
        conversation.put("persona_uid", personaUid);
        conversation.put("app_uid", appUid);
        conversation.put("unread_count", 0);
        conversations.add(conversation);
        return conversation;
    }

    /** The caller's own persona of that id. */
    static JSONObject ownPersona(BackendServer server, BackendServer.Call call, String personaUid) throws ApiError {
        JSONObject persona = BackendServer.find(server.state().getJSONArray("personas"), "persona_uid", personaUid);
        if (persona == null || !call.staff.getString("staff_id").equals(persona.getString("staff_id"))) {
            throw new ApiError(CODE_FORBIDDEN, "Not your persona");
        }
        return persona;
    }

    /** The persona the call's IM token was issued to. */
    private static String imUser(BackendServer server, BackendServer.Call call) throws ApiError {
        String token = call.param("token");
        String persona = token == null ? null : server.state().getJSONObject("im").getJSONObject("tokens").getString(token);
        if (persona == null) {
            throw new ApiError(CODE_IM_TOKEN_INCORRECT, "Unknown IM token");
        }
        return persona;
    }
}
