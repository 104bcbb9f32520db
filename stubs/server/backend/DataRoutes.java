/*
 * Stand-in backend: a staff member's weekly summary (manage/data/summary), computed from the work
 * records of that week (chats, unlocks, gifts, task rewards) and the staff member's commission
 * settings. Weeks run Monday to Sunday, New York time.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static backend.BackendServer.ApiError;

final class DataRoutes {
    static final ZoneId ZONE = ZoneId.of("America/New_York");

    /** The seed's times are written for its own week: moves them to the same days of this week. */
    static void moveToThisWeek(JSONObject seed) {
        long weeks = weeksSinceSeed(seed);
        for (Object o : seed.getJSONArray("tasks")) {
            JSONObject task = (JSONObject) o;
            task.put("start_time", plusWeeks(task.getLongValue("start_time"), weeks));
            task.put("end_time", plusWeeks(task.getLongValue("end_time"), weeks));
        }
        for (Object o : seed.getJSONArray("work_records")) {
            JSONObject record = (JSONObject) o;
            record.put("at", plusWeeks(record.getLongValue("at"), weeks));
        }
    }

    static void register(BackendServer server) {
        server.route("GET", "manage/data/summary", true, call -> {
            LocalDate monday;
            try {
                monday = LocalDate.parse(call.require("week"));
            } catch (DateTimeParseException e) {
                monday = null;
            }
            if (monday == null || monday.getDayOfWeek() != DayOfWeek.MONDAY) {
                throw new ApiError(BackendServer.CODE_BAD_REQUEST, "week must be a Monday (yyyy-MM-dd)");
            }
            String staffId = call.staff.getString("staff_id");
            List<JSONObject> records = new ArrayList<>();
            for (Object o : server.state().getJSONArray("work_records")) {
                if (staffId.equals(((JSONObject) o).getString("staff_id"))) {
                    records.add((JSONObject) o);
                }
            }
            JSONObject settings = BackendServer.find(server.state().getJSONArray("commission_settings"), "staff_id", staffId);
            JSONObject rates = settings == null ? new JSONObject() : settings.getJSONObject("rates");
            return summary(server, records, rates, settings, monday);
        });
    }

    private static JSONObject summary(BackendServer server, List<JSONObject> records, JSONObject rates,
                                      JSONObject settings, LocalDate monday) {
        long start = epoch(monday);
        long end = epoch(monday.plusWeeks(1));
        Set<String> chatUsers = new HashSet<>();
        Set<String> unlockUsers = new HashSet<>();
        Set<String> knownBefore = new HashSet<>();
        JSONObject count = new JSONObject();
        JSONObject coins = new JSONObject();
        JSONObject newChats = chatGroup();
        JSONObject oldChats = chatGroup();
        BigDecimal taskCommission = BigDecimal.ZERO;
        for (JSONObject record : records) {
            if (record.getLongValue("at") < start && "chat".equals(record.getString("kind"))) {
                knownBefore.add(record.getString("uid"));
            }
        }
        for (JSONObject record : records) {
            long at = record.getLongValue("at");
            if (at < start || at >= end) continue;
            String kind = record.getString("kind");
            String uid = record.getString("uid");
            // A user is new this week when the first chat with them falls in it.
            JSONObject group = knownBefore.contains(uid) ? oldChats : newChats;
            count.put(kind, count.getIntValue(kind) + 1);
            coins.put(kind, coins.getIntValue(kind) + record.getIntValue("coins"));
            switch (kind) {
                case "chat":
                    chatUsers.add(uid);
                    if (record.getBooleanValue("qc")) {
                        count.put("qc", count.getIntValue("qc") + 1);
                        group.put("qc", group.getIntValue("qc") + 1);
                    }
                    break;
                case "photo":
                case "video":
                    unlockUsers.add(uid);
                    String key = "photo".equals(kind) ? "pp" : "pv";
                    group.put(key, group.getIntValue(key) + 1);
                    break;
                case "task":
                    taskCommission = taskCommission.add(record.getBigDecimal("amount"));
                    break;
                default:
                    break;
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("week_start", monday.toString());
        data.put("week_end", monday.plusDays(6).toString());
        data.put("chat_users", chatUsers.size());
        data.put("unlock_users", unlockUsers.size());
        data.put("qc", count.getIntValue("qc"));
        data.put("video_count", count.getIntValue("video"));
        data.put("photo_count", count.getIntValue("photo"));
        data.put("gift_count", count.getIntValue("gift"));
        data.put("gift_coin", coins.getIntValue("gift"));
        // A kind of unlock or gift that the staff member earns nothing on has no commission.
        for (String kind : new String[]{"video", "photo", "gift"}) {
            if (rates.containsKey(kind)) {
                data.put(kind + "_commission", rates.getBigDecimal(kind).multiply(BigDecimal.valueOf(coins.getIntValue(kind))).doubleValue());
            }
        }
        if (settings != null && settings.containsKey("min_payout_amount")) {
            data.put("min_payout_amount", settings.getIntValue("min_payout_amount"));
        }
        BigDecimal total = earned(records, rates, start, end);
        data.put("total_commission", total.doubleValue());
        data.put("commission_delta", total.subtract(earned(records, rates, epoch(monday.minusWeeks(1)), start)).doubleValue());
        // Nothing has been paid out yet: what was earned before the week is carried over.
        data.put("carryover_balance", earned(records, rates, Long.MIN_VALUE, start).doubleValue());
        int ongoing = ongoingTasks(server, start, end);
        JSONObject tasks = new JSONObject(true);
        tasks.put("ongoing_count", ongoing);
        tasks.put("ongoing_delta", ongoing - ongoingTasks(server, epoch(monday.minusWeeks(1)), start));
        tasks.put("all_tasks", ongoingTasks(server, Long.MIN_VALUE, end));
        tasks.put("task_commission", taskCommission.doubleValue());
        data.put("tasks", tasks);
        data.put("new_chats", newChats);
        data.put("old_chats", oldChats);
        return data;
    }

    private static JSONObject chatGroup() {
        JSONObject group = new JSONObject(true);
        group.put("pp", 0);
        group.put("pv", 0);
        group.put("qc", 0);
        return group;
    }

    /** The commission earned from the records in [from, to): coins at the kind's rate, and task rewards. */
    private static BigDecimal earned(List<JSONObject> records, JSONObject rates, long from, long to) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject record : records) {
            long at = record.getLongValue("at");
            if (at < from || at >= to) continue;
            String kind = record.getString("kind");
            if ("task".equals(kind)) {
                sum = sum.add(record.getBigDecimal("amount"));
            } else if (rates.containsKey(kind)) {
                sum = sum.add(rates.getBigDecimal(kind).multiply(BigDecimal.valueOf(record.getIntValue("coins"))));
            }
        }
        return sum;
    }

    /** The tasks running at some time in [from, to). */
    private static int ongoingTasks(BackendServer server, long from, long to) {
        int n = 0;
        for (Object o : server.state().getJSONArray("tasks")) {
            JSONObject task = (JSONObject) o;
            if (task.getLongValue("start_time") < to && task.getLongValue("end_time") > from) n++;
        }
        return n;
    }

    private static long epoch(LocalDate day) {
        return day.atStartOfDay(ZONE).toEpochSecond();
    }

    /** Whole weeks from the week the seed's times are written for (seed_week) to this week. */
    static long weeksSinceSeed(JSONObject state) {
        LocalDate thisMonday = LocalDate.now(ZONE).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        return ChronoUnit.WEEKS.between(LocalDate.parse(state.getString("seed_week")), thisMonday);
    }

    /** The same weekday and wall-clock time, that many weeks later. */
    static long plusWeeks(long epochSecond, long weeks) {
        return Instant.ofEpochSecond(epochSecond).atZone(ZONE).plusWeeks(weeks).toEpochSecond();
    }
}
