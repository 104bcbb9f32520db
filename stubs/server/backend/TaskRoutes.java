/*
 * Stand-in backend: the tasks a staff member works on (manage/tasks/v2), with their reward tiers
 * and the value reached so far on each metric, paged by cursor.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.BackendServer.ApiError;

final class TaskRoutes {

    static void register(BackendServer server) {
        // One page of the tasks on a tab, soonest to end first; next_cursor is the last task's id
        // while more follow.
        server.route("GET", "manage/tasks/v2", true, call -> {
            String tab = call.require("tab");
            if (!"ONGOING".equals(tab) && !"ENDED".equals(tab)) {
                throw new ApiError(BackendServer.CODE_BAD_REQUEST, "Unknown tab: " + tab);
            }
            int limit;
            try {
                limit = Integer.parseInt(call.require("limit"));
            } catch (NumberFormatException e) {
                limit = 0;
            }
            if (limit < 1 || limit > 50) {
                throw new ApiError(BackendServer.CODE_BAD_REQUEST, "limit must be 1 to 50");
            }
            long now = System.currentTimeMillis() / 1000;
            List<JSONObject> tasks = new ArrayList<>();
            for (Object o : server.state().getJSONArray("tasks")) {
                JSONObject task = (JSONObject) o;
                boolean ended = task.getLongValue("end_time") <= now;
                if (task.getLongValue("start_time") <= now && ended == "ENDED".equals(tab)) {
                    tasks.add(task);
                }
            }
            tasks.sort(Comparator.<JSONObject>comparingLong(t -> t.getLongValue("end_time"))
                    .thenComparingLong(t -> t.getLongValue("task_id")));
            int from = 0;
            String cursor = call.param("cursor");
            if (cursor != null && !cursor.isEmpty()) {
                while (from < tasks.size() && !cursor.equals(tasks.get(from).getString("task_id"))) {
                    from++;
                }
                if (from == tasks.size()) {
                    throw new ApiError(BackendServer.CODE_BAD_REQUEST, "Unknown cursor");
                }
                from++;
            }
            int to = Math.min(tasks.size(), from + limit);
            JSONArray items = new JSONArray();
            for (JSONObject task : tasks.subList(from, to)) {
                items.add(withProgress(server, task, call.staff.getString("staff_id")));
            }
            JSONObject page = new JSONObject();
            page.put("items", items);
            page.put("next_cursor", to < tasks.size() ? tasks.get(to - 1).getString("task_id") : null);
            return page;
        });
    }

    /** The task as the app reads it: each metric with the value this staff member has reached. */
    private static JSONObject withProgress(BackendServer server, JSONObject task, String staffId) {
        JSONObject values = null;
        for (Object o : server.state().getJSONArray("task_progress")) {
            JSONObject progress = (JSONObject) o;
            if (staffId.equals(progress.getString("staff_id")) && task.getLongValue("task_id") == progress.getLongValue("task_id")) {
                values = progress.getJSONObject("values");
            }
        }
        JSONArray metrics = new JSONArray();
        for (Object type : task.getJSONArray("metrics")) {
            JSONObject metric = new JSONObject(true);
            metric.put("condition_type", type);
            metric.put("current_value", values == null ? 0 : values.getIntValue((String) type));
            metrics.add(metric);
        }
        JSONObject view = new JSONObject(true);
        view.putAll(task);
        view.put("metrics", metrics);
        return view;
    }
}
