/*
 * Stand-in backend: staff accounts and their logins (manage/auth/*), the staff member's level
 * and daily quotas (manage/staff/level) and payout account (manage/auth/account).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static backend.BackendServer.ApiError;

final class AuthRoutes {
    static final int CODE_LOGIN_FAILED = 10001;
    /** The fields each payout method needs. */
    private static final String[] USDT_FIELDS = {"okx_uid", "email", "phone"};
    private static final String[] MPESA_FIELDS = {"mpesa_account", "mpesa_last_name", "mpesa_first_name"};

    static void register(BackendServer server) {
        server.route("POST", "manage/auth/login", false, call -> {
            JSONObject body = call.json();
            String username = body.getString("username");
            String password = body.getString("password");
            JSONArray staffList = server.state().getJSONArray("staff");
            JSONObject staff = BackendServer.find(staffList, "username", username);
            if (staff == null || !staff.getString("password").equals(password)) {
                throw new ApiError(CODE_LOGIN_FAILED, "Incorrect account or password");
            }
            if (staff.containsKey("banned")) {
                throw new ApiError(BackendServer.CODE_BANNED, "Account banned", staff.getJSONObject("banned"));
            }
            JSONObject data = new JSONObject();
            data.put("token", server.issueToken(staff.getString("staff_id")));
            return data;
        });

        server.route("GET", "manage/auth/me", true, call -> {
            JSONObject me = new JSONObject();
            for (String key : new String[]{"staff_id", "username", "user_name", "work_mode"}) {
                me.put(key, call.staff.get(key));
            }
            return me;
        });

        server.route("DELETE", "manage/auth/logout", true, call -> {
            server.revokeToken(call.token);
            return new JSONObject();
        });

        // Level and today's quotas; a staff member without a level gets an empty object.
        server.route("GET", "manage/staff/level", true, call -> {
            JSONObject level = BackendServer.find(server.state().getJSONArray("staff_levels"), "staff_id", call.staff.getString("staff_id"));
            if (level == null) return new JSONObject();
            JSONObject data = (JSONObject) level.clone();
            data.remove("staff_id");
            data.put("level_badge_image", server.fileUrl(level.getString("level_badge_image")));
            return data;
        });

        server.route("GET", "manage/auth/account", true, call -> accountData(server, account(server, call)));

        // Saves the chosen method and its fields; the other method's saved fields stay.
        server.route("PUT", "manage/auth/account", true, call -> {
            JSONObject account = account(server, call);
            JSONObject body = call.json();
            String method = body.getString("payout_method");
            if (method == null || !account.getJSONArray("available_methods").contains(method)) {
                throw new ApiError(BackendServer.CODE_BAD_REQUEST, "Unsupported payout method: " + method);
            }
            String[] fields = "USDT".equals(method) ? USDT_FIELDS : MPESA_FIELDS;
            for (String field : fields) {
                String value = body.getString(field);
                if (value == null || value.trim().isEmpty()) {
                    throw new ApiError(BackendServer.CODE_BAD_REQUEST, "Missing " + field);
                }
            }
            for (String field : fields) {
                account.put(field, body.getString(field).trim());
            }
            account.put("payout_method", method);
            return accountData(server, account);
        });
    }

    /** The caller's payout account, created empty (both methods offered) on first use. */
    private static JSONObject account(BackendServer server, BackendServer.Call call) {
        JSONArray accounts = server.state().getJSONArray("staff_accounts");
        String staffId = call.staff.getString("staff_id");
        JSONObject account = BackendServer.find(accounts, "staff_id", staffId);
        if (account == null) {
            account = new JSONObject(true);
            account.put("staff_id", staffId);
            JSONArray methods = new JSONArray();
            methods.add("USDT");
            methods.add("MPESA");
            account.put("available_methods", methods);
            accounts.add(account);
        }
        return account;
    }

    private static JSONObject accountData(BackendServer server, JSONObject account) {
        JSONObject data = (JSONObject) account.clone();
        data.remove("staff_id");
        String image = account.getString("img_url");
        data.put("img_url", image == null ? null : server.fileUrl(image));
        return data;
    }
}
