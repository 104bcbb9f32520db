/*
 * Stand-in backend: attendance (manage/performance/attendance*), the on-duty state and the
 * presence heartbeat.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;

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

        server.route("GET", "manage/performance/attendance", true, call -> today(attendance(server, call)));

        // check=1 opens an on-duty period, check=0 closes the open one; a check that is already
        // the state changes nothing.
        server.route("POST", "manage/performance/attendance", true, call -> {
            String check = call.require("check");
            if (!check.equals("0") && !check.equals("1")) {
                throw new BackendServer.ApiError(BackendServer.CODE_BAD_REQUEST, "check must be 0 or 1");
            }
            JSONObject attendance = attendance(server, call);
            JSONArray periods = attendance.getJSONArray("periods");
            JSONObject open = openPeriod(periods);
            long now = System.currentTimeMillis();
            if (check.equals("1") && open == null) {
                JSONObject period = new JSONObject(true);
                period.put("on", now);
                period.put("off", null);
                periods.add(period);
            } else if (check.equals("0") && open != null) {
                open.put("off", now);
            }
            return today(attendance);
        });
    }

    /** The caller's attendance record (schedule and on-duty periods), created on first use. */
    private static JSONObject attendance(BackendServer server, BackendServer.Call call) {
        JSONArray all = server.state().getJSONArray("attendance");
        String staffId = call.staff.getString("staff_id");
        JSONObject attendance = BackendServer.find(all, "staff_id", staffId);
        if (attendance == null) {
            attendance = new JSONObject(true);
            attendance.put("staff_id", staffId);
            attendance.put("schedule", "");
            attendance.put("periods", new JSONArray());
            all.add(attendance);
        }
        return attendance;
    }

    private static JSONObject openPeriod(JSONArray periods) {
        for (int i = 0; i < periods.size(); i++) {
            if (periods.getJSONObject(i).get("off") == null) return periods.getJSONObject(i);
        }
        return null;
    }

    /**
     * Today's state: current_check -1 (not on duty yet today), 0 (off) or 1 (on), and the seconds
     * on duty since midnight.
     */
    private static JSONObject today(JSONObject attendance) {
        long now = System.currentTimeMillis();
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        JSONArray periods = attendance.getJSONArray("periods");
        long millis = 0;
        boolean workedToday = false;
        for (int i = 0; i < periods.size(); i++) {
            JSONObject period = periods.getJSONObject(i);
            long off = period.get("off") == null ? now : period.getLongValue("off");
            if (off >= midnight) {
                workedToday = true;
                millis += off - Math.max(period.getLongValue("on"), midnight);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("schedule", attendance.getString("schedule"));
        data.put("current_check", openPeriod(periods) != null ? 1 : workedToday ? 0 : -1);
        data.put("total_seconds", millis / 1000);
        return data;
    }
}
