/*
 * Stand-in backend: the gift catalogue (manage/chat/gift/list) a persona can send from a chat,
 * and sending one (manage/chat/gift/send), which puts a gift message into the chat.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

final class GiftRoutes {

    static void register(BackendServer server) {
        // The gifts on offer in one chat, named by its app user and persona.
        server.route("GET", "manage/chat/gift/list", true, call -> {
            call.require("app_uid");
            call.require("persona_uid");
            JSONObject data = new JSONObject();
            data.put("items", server.state().getJSONArray("gifts"));
            return data;
        });
        server.route("POST", "manage/chat/gift/send", true, call -> {
            JSONObject body = call.json();
            String persona = PrivateRoutes.claimed(server, call, body);
            JSONObject gift = BackendServer.find(server.state().getJSONArray("gifts"), "gift_id", body.getString("gift_id"));
            if (gift == null) {
                throw new BackendServer.ApiError(BackendServer.CODE_NOT_FOUND, "No such gift");
            }
            JSONObject sent = new JSONObject(true);
            sent.put("from_user_id", persona);
            sent.put("to_user_id", body.getString("app_uid"));
            sent.put("gift_id", gift.getString("gift_id"));
            sent.put("gift_icon", gift.getString("icon_url"));
            sent.put("gift_name", gift.getString("gift_name"));
            sent.put("gift_count", 1);
            sent.put("gift_coin", gift.getLongValue("price"));
            JSONObject content = new JSONObject();
            content.put("content", sent.toJSONString());
            JSONObject data = new JSONObject();
            data.put("msg_uid", ImRoutes.addMessage(server, persona, body.getString("app_uid"), "SEND", "custom_tip_gift", content).getString("uid"));
            return data;
        });
    }
}
