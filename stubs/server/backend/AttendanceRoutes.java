/*
 * Stand-in backend: attendance (manage/performance/attendance*), the on-duty state and the
 * presence heartbeat.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

final class AttendanceRoutes {

    static void register(BackendServer server) {
        // Presence heartbeat: each beat is logged with the staff member and its time.
        server.route("GET", "manage/performance/attendance/beat", true, call -> {
            JSONObject beat = new JSONObject();
            beat.put("staff_id", call.staff.getString("staff_id"));
            beat.put("at", System.currentTimeMillis());
            server.state().getJSONArray("attendance_beats").add(beat);
            return new JSONObject();
        });
    }
}
