/*
 * Stand-in backend: the notices sent to all staff (manage/notices/*); each notice keeps the staff
 * members who have read it (read_by).
 */
package backend;

import com.alibaba.fastjson.JSONObject;

final class NoticeRoutes {

    static void register(BackendServer server) {
        server.route("GET", "manage/notices/unread-count", true, call -> {
            int count = 0;
            for (Object o : server.state().getJSONArray("notices")) {
                if (!((JSONObject) o).getJSONArray("read_by").contains(call.staff.getString("staff_id"))) {
                    count++;
                }
            }
            JSONObject data = new JSONObject();
            data.put("count", count);
            return data;
        });
    }
}
