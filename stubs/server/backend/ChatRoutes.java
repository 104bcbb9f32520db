/*
 * Stand-in backend: the chat pool and a staff member's own chats (manage/chat/pool, claim-user,
 * my-users, my-models, notify/list, pin), the chat templates (templates), and the staff event
 * stream (manage/sse/stream). An app
 * user is in the pool until it is assigned to a persona (claimed_persona_uid); a claim assigns it
 * to the caller's persona with the fewest users and counts against the day's conversation quota.
 * The stream tells the persona's staff member of each assignment ("assigned") and of each message
 * that enters a chat ("chat"), as {type, payload}.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.BackendServer.ApiError;

public final class ChatRoutes {
    static final int CODE_ALREADY_CLAIMED = 409;
    static final int CODE_QUOTA_REACHED = 429;
    private static final long NEW_CLAIM_MS = 24 * 3600 * 1000L;

    static void register(BackendServer server) {
        // One page of the pool, in uid order: a keyword in the name or uid, VIPs only
        // (vip=true), users of one status (online=ONLINE|OFFLINE); next_cursor is the page's last
        // uid while more follow.
        server.route("GET", "manage/chat/pool", true, call -> {
            String keyword = call.param("keyword") == null ? "" : call.param("keyword").toLowerCase();
            String online = call.param("online");
            String cursor = call.param("cursor");
            int size;
            try {
                size = Integer.parseInt(call.require("page_size"));
            } catch (NumberFormatException e) {
                size = 0;
            }
            if (size < 1 || size > 100) {
                throw new ApiError(BackendServer.CODE_BAD_REQUEST, "page_size must be 1 to 100");
            }
            List<JSONObject> users = new ArrayList<>();
            for (Object o : server.state().getJSONArray("app_users")) {
                JSONObject user = (JSONObject) o;
                if (user.getString("claimed_persona_uid") == null
                        && (cursor == null || user.getString("uid").compareTo(cursor) > 0)
                        && (user.getString("nickname").toLowerCase().contains(keyword) || user.getString("uid").toLowerCase().contains(keyword))
                        && (!"true".equals(call.param("vip")) || user.getBooleanValue("vip"))
                        && (online == null || user.getBooleanValue("online") == "ONLINE".equals(online))) {
                    users.add(user);
                }
            }
            users.sort(Comparator.comparing(u -> u.getString("uid")));
            JSONArray items = new JSONArray();
            for (JSONObject user : users.subList(0, Math.min(size, users.size()))) {
                items.add(userItem(server, user));
            }
            JSONObject data = new JSONObject();
            data.put("items", items);
            data.put("next_cursor", users.size() > size ? users.get(size - 1).getString("uid") : null);
            return data;
        });

        server.route("POST", "manage/chat/claim-user", true, call -> {
            JSONObject user = BackendServer.find(server.state().getJSONArray("app_users"), "uid", call.require("app_uid"));
            if (user == null) {
                throw new ApiError(BackendServer.CODE_NOT_FOUND, "No such user");
            }
            if (user.getString("claimed_persona_uid") != null) {
                throw new ApiError(CODE_ALREADY_CLAIMED, "This user has already been claimed");
            }
            String staffId = call.staff.getString("staff_id");
            JSONObject level = BackendServer.find(server.state().getJSONArray("staff_levels"), "staff_id", staffId);
            if (level != null && level.getIntValue("conv_used") >= level.getIntValue("daily_conv_limit")) {
                throw new ApiError(CODE_QUOTA_REACHED, "You have reached today's claim limit");
            }
            JSONObject persona = null;
            for (JSONObject p : personas(server, staffId)) {
                if (persona == null || userCount(server, p) < userCount(server, persona)) {
                    persona = p;
                }
            }
            if (persona == null) {
                throw new ApiError(ImRoutes.CODE_FORBIDDEN, "You have no persona to chat as");
            }
            if (level != null) {
                level.put("conv_used", level.getIntValue("conv_used") + 1);
            }
            assign(server, user.getString("uid"), persona.getString("persona_uid"));
            JSONObject data = new JSONObject();
            data.put("persona_uid", persona.getString("persona_uid"));
            data.put("persona_nickname", persona.getString("nickname"));
            data.put("persona_avatar", server.fileUrl(persona.getString("avatar")));
            return data;
        });

        // My users (of one model, or all), by filter_type: ALL, UNREPLIED (the user spoke last),
        // UNLOCK (unlocked paid media), ONLINE, NEW_CLAIM (assigned in the last day), STAR (VIP).
        // Pinned chats come first, then the most recent.
        server.route("GET", "manage/chat/my-users", true, call -> {
            String model = call.param("model_uid");
            String filter = call.param("filter_type") == null ? "ALL" : call.param("filter_type");
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject persona : personas(server, call.staff.getString("staff_id"))) {
                String personaUid = persona.getString("persona_uid");
                if (model != null && !model.isEmpty() && !model.equals(personaUid)) continue;
                for (Object o : server.state().getJSONArray("app_users")) {
                    JSONObject user = (JSONObject) o;
                    if (!personaUid.equals(user.getString("claimed_persona_uid"))) continue;
                    JSONObject last = null;
                    boolean unlocked = false;
                    for (Object m : server.state().getJSONArray("messages")) {
                        JSONObject message = (JSONObject) m;
                        if (personaUid.equals(message.getString("persona_uid")) && user.getString("uid").equals(message.getString("app_uid"))) {
                            last = message;
                            unlocked |= message.getJSONObject("expansion") != null && "2".equals(message.getJSONObject("expansion").getString("state"));
                        }
                    }
                    boolean match;
                    switch (filter) {
                        case "ALL": match = true; break;
                        case "UNREPLIED": match = last != null && "RECEIVE".equals(last.getString("direction")); break;
                        case "UNLOCK": match = unlocked; break;
                        case "ONLINE": match = user.getBooleanValue("online"); break;
                        case "NEW_CLAIM": match = System.currentTimeMillis() - user.getLongValue("claimed_at") < NEW_CLAIM_MS; break;
                        case "STAR": match = user.getBooleanValue("vip"); break;
                        default: throw new ApiError(BackendServer.CODE_BAD_REQUEST, "Unknown filter_type: " + filter);
                    }
                    if (!match) continue;
                    JSONObject conversation = ImRoutes.conversation(server, personaUid, user.getString("uid"));
                    JSONObject item = userItem(server, user);
                    item.put("unread_count", conversation.getIntValue("unread_count"));
                    item.put("pinned", conversation.getBooleanValue("pinned"));
                    item.put("last_time", Math.max(last == null ? 0 : last.getLongValue("sent_time"), user.getLongValue("claimed_at")));
                    JSONObject claimed = new JSONObject();
                    claimed.put("uid", personaUid);
                    claimed.put("nick_name", persona.getString("nickname"));
                    claimed.put("avatar", server.fileUrl(persona.getString("avatar")));
                    JSONArray claimedUser = new JSONArray();
                    claimedUser.add(claimed);
                    item.put("claimed_user", claimedUser);
                    items.add(item);
                }
            }
            items.sort(Comparator.<JSONObject, Boolean>comparing(i -> !i.getBooleanValue("pinned"))
                    .thenComparing(i -> -i.getLongValue("last_time")));
            JSONObject data = new JSONObject();
            data.put("items", items);
            return data;
        });

        server.route("GET", "manage/chat/my-models", true, call -> {
            JSONArray items = new JSONArray();
            for (JSONObject persona : personas(server, call.staff.getString("staff_id"))) {
                JSONObject item = new JSONObject(true);
                item.put("model_uid", persona.getString("persona_uid"));
                item.put("nick_name", persona.getString("nickname"));
                item.put("avatar", server.fileUrl(persona.getString("avatar")));
                items.add(item);
            }
            JSONObject data = new JSONObject();
            data.put("items", items);
            return data;
        });

        // My chats with unread messages.
        server.route("GET", "manage/chat/notify/list", true, call -> {
            JSONArray items = new JSONArray();
            for (JSONObject persona : personas(server, call.staff.getString("staff_id"))) {
                for (Object o : server.state().getJSONArray("conversations")) {
                    JSONObject conversation = (JSONObject) o;
                    if (persona.getString("persona_uid").equals(conversation.getString("persona_uid")) && conversation.getIntValue("unread_count") > 0) {
                        items.add(conversation);
                    }
                }
            }
            JSONObject data = new JSONObject();
            data.put("items", items);
            return data;
        });

        server.route("POST", "manage/chat/pin", true, call -> {
            JSONObject body = call.json();
            JSONObject persona = ImRoutes.ownPersona(server, call, body.getString("persona_uid"));
            JSONObject user = BackendServer.find(server.state().getJSONArray("app_users"), "uid", body.getString("app_uid"));
            if (user == null || !persona.getString("persona_uid").equals(user.getString("claimed_persona_uid"))) {
                throw new ApiError(ImRoutes.CODE_FORBIDDEN, "This user is not claimed by " + persona.getString("nickname"));
            }
            ImRoutes.conversation(server, persona.getString("persona_uid"), user.getString("uid")).put("pinned", body.getBooleanValue("pinned"));
            return new JSONObject();
        });

        // The chat templates by category, each line in Filipino and English.
        server.route("GET", "manage/chat/templates", true, call -> {
            JSONObject data = new JSONObject();
            data.put("items", server.state().getJSONArray("chat_templates"));
            return data;
        });

        server.stream("manage/sse/stream", true, (call, sink) -> {
        });
    }

    /**
     * Gives the app user to the persona (a claim, or the system's own dispatch) and tells the
     * persona's staff member on the stream.
     */
    public static void assign(BackendServer server, String appUid, String personaUid) {
        synchronized (server.state()) {
            JSONObject user = BackendServer.find(server.state().getJSONArray("app_users"), "uid", appUid);
            JSONObject persona = BackendServer.find(server.state().getJSONArray("personas"), "persona_uid", personaUid);
            user.put("claimed_persona_uid", personaUid);
            user.put("claimed_at", System.currentTimeMillis());
            JSONObject payload = new JSONObject(true);
            payload.put("appUid", appUid);
            payload.put("personaUid", personaUid);
            payload.put("appAvatar", server.fileUrl(user.getString("avatar")));
            payload.put("personaAvatar", server.fileUrl(persona.getString("avatar")));
            payload.put("appNickname", user.getString("nickname"));
            payload.put("personaNickname", persona.getString("nickname"));
            payload.put("modelUid", personaUid);
            push(server, persona.getString("staff_id"), "assigned", payload);
        }
    }

    /** Sends {type, payload} to the staff member's open event streams. */
    static void push(BackendServer server, String staffId, String type, JSONObject payload) {
        JSONObject event = new JSONObject(true);
        event.put("type", type);
        event.put("payload", payload);
        server.broadcast(type, event, sink -> "manage/sse/stream".equals(sink.call.path)
                && staffId.equals(sink.call.staff.getString("staff_id")));
    }

    private static List<JSONObject> personas(BackendServer server, String staffId) {
        List<JSONObject> personas = new ArrayList<>();
        for (Object o : server.state().getJSONArray("personas")) {
            if (staffId.equals(((JSONObject) o).getString("staff_id"))) {
                personas.add((JSONObject) o);
            }
        }
        return personas;
    }

    private static int userCount(BackendServer server, JSONObject persona) {
        int count = 0;
        for (Object o : server.state().getJSONArray("app_users")) {
            if (persona.getString("persona_uid").equals(((JSONObject) o).getString("claimed_persona_uid"))) {
                count++;
            }
        }
        return count;
    }

    private static JSONObject userItem(BackendServer server, JSONObject user) {
        JSONObject item = new JSONObject(true);
        item.put("uid", user.getString("uid"));
        item.put("nick_name", user.getString("nickname"));
        item.put("avatar", server.fileUrl(user.getString("avatar")));
        return item;
    }
}
