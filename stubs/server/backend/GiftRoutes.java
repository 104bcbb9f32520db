/*
 * Stand-in backend: the gift catalogue (manage/chat/gift/list) a persona can send from a chat.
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
    }
}
