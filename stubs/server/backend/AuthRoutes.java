/*
 * Stand-in backend: staff accounts and their logins (manage/auth/*).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static backend.BackendServer.ApiError;

final class AuthRoutes {
    static final int CODE_LOGIN_FAILED = 10001;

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
    }
}
