/*
 * Stand-in backend: the app's releases (manage/app/version). The caller's version code comes in
 * the app-versioncode header; the answer is the newest release of the platform and whether it is
 * newer than the caller's.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import static backend.BackendServer.ApiError;

final class AppRoutes {

    static void register(BackendServer server) {
        server.route("GET", "manage/app/version", true, call -> {
            String platform = call.require("platform");
            int current;
            try {
                current = Integer.parseInt(String.valueOf(call.header("app-versioncode")));
            } catch (NumberFormatException e) {
                throw new ApiError(BackendServer.CODE_BAD_REQUEST, "Missing app-versioncode");
            }
            JSONObject newest = null;
            for (Object o : server.state().getJSONArray("app_versions")) {
                JSONObject release = (JSONObject) o;
                if (platform.equals(release.getString("platform"))
                        && (newest == null || release.getIntValue("version_code") > newest.getIntValue("version_code"))) {
                    newest = release;
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("update_available", newest != null && newest.getIntValue("version_code") > current);
            if (newest != null) {
                data.put("update_type", newest.getString("update_type"));
                data.put("latest_version_code", newest.getIntValue("version_code"));
                data.put("latest_version_name", newest.getString("version_name"));
                data.put("release_date", newest.getString("release_date"));
                data.put("release_title", newest.getString("release_title"));
                data.put("release_notes", newest.getString("release_notes"));
                data.put("download_url", server.fileUrl(newest.getString("file")));
                data.put("file_size", newest.getLongValue("file_size"));
                data.put("md5_check_sum", newest.getString("md5_check_sum"));
            }
            return data;
        });
    }
}
