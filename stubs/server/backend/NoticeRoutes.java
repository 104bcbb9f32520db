/*
 * Stand-in backend: the notices sent to all staff (manage/notices/*); each notice keeps the staff
 * members who have read it (read_by). Pages hold the newest notices older than before_id, oldest
 * first, as the notice screen shows them; images in a notice's HTML are stored relative to the
 * server and answered as full urls.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.ApiError;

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
        server.route("GET", "manage/notices", true, call -> {
            int limit = (int) number(call, "limit", 20);
            long beforeId = number(call, "before_id", Long.MAX_VALUE);
            List<JSONObject> page = new ArrayList<>();
            for (Object o : server.state().getJSONArray("notices")) {
                JSONObject notice = (JSONObject) o;
                if (notice.getLongValue("id") < beforeId) page.add(notice);
            }
            page.sort((a, b) -> Long.compare(a.getLongValue("id"), b.getLongValue("id")));
            JSONArray items = new JSONArray();
            for (JSONObject notice : page.subList(Math.max(0, page.size() - limit), page.size())) {
                JSONObject item = new JSONObject(true);
                item.putAll(notice);
                item.remove("read_by");
                item.put("content", notice.getString("content").replace("src=\"/files/", "src=\"" + server.fileUrl("")));
                items.add(item);
            }
            JSONObject data = new JSONObject();
            data.put("items", items);
            return data;
        });
        server.route("POST", "manage/notices/{id}/read", true, call -> {
            JSONObject notice = BackendServer.find(server.state().getJSONArray("notices"), "notice_id", call.pathParams.get("id"));
            if (notice == null) {
                throw new ApiError(BackendServer.CODE_NOT_FOUND, "No such notice");
            }
            if (!notice.getJSONArray("read_by").contains(call.staff.getString("staff_id"))) {
                notice.getJSONArray("read_by").add(call.staff.getString("staff_id"));
            }
            return new JSONObject();
        });
    }

    /** A whole positive number parameter, or the default when it's absent. */
    private static long number(BackendServer.Call call, String name, long absent) throws ApiError {
        String value = call.param(name);
        if (value == null) return absent;
        try {
            long number = Long.parseLong(value);
            if (number > 0) return number;
        } catch (NumberFormatException ignored) {
        }
        throw new ApiError(BackendServer.CODE_BAD_REQUEST, "Bad " + name);
    }
}
