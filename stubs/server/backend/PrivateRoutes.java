/*
 * Stand-in backend: the private (pay to view) photos and videos of a chat and the free daily
 * photos. A persona sends items of its private album (manage/chat/private/send); an app user's
 * private items reach the persona the same way (addPrivateMessage). One item is a private photo
 * or video message, several a photo wall; each starts locked (expansion state "1"). Unlocking
 * gives the item's urls and, to the receiver, the time its view ends; the IM client keeps the
 * lock state in the message's expansion. A daily photo sent (manage/chat/daily/send) goes into
 * the chat as a public photo.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import static backend.BackendServer.ApiError;

public final class PrivateRoutes {

    static void register(BackendServer server) {
        server.route("GET", "manage/chat/private/albums", true, call -> {
            String persona = ImRoutes.ownPersona(server, call, call.require("persona_uid")).getString("persona_uid");
            JSONArray items = new JSONArray();
            for (Object o : server.state().getJSONArray("private_albums")) {
                JSONObject album = (JSONObject) o;
                if (persona.equals(album.getString("owner_uid"))) items.add(media(server, album));
            }
            JSONObject data = new JSONObject();
            data.put("items", items);
            return data;
        });
        server.route("POST", "manage/chat/private/send", true, call -> {
            JSONObject body = call.json();
            String persona = claimed(server, call, body);
            List<String> ids = body.getJSONArray("album_ids") == null ? null : body.getJSONArray("album_ids").toJavaList(String.class);
            if (ids == null || ids.isEmpty() || ids.stream().anyMatch(id -> album(server, persona, id) == null)) {
                throw new ApiError(BackendServer.CODE_BAD_REQUEST, "Choose photos or videos of your private album");
            }
            if (ids.stream().map(id -> album(server, persona, id).getString("media_type")).distinct().count() > 1) {
                throw new ApiError(BackendServer.CODE_BAD_REQUEST, "Send photos and videos apart");
            }
            JSONObject data = new JSONObject();
            data.put("msg_uid", addPrivateMessage(server, persona, body.getString("app_uid"), "SEND", ids).getString("uid"));
            return data;
        });
        // The urls of one item (msg_uid, or msg_uid + "_" + index in a photo wall); the receiver
        // starts its view time.
        server.route("POST", "manage/chat/private/unlock", true, call -> {
            JSONObject body = call.json();
            claimed(server, call, body);
            String uid = body.getString("msg_uid");
            JSONObject message = privateMessage(server, body, uid);
            int index = 0;
            if (message == null && uid != null && uid.lastIndexOf('_') > 0) {
                message = privateMessage(server, body, uid.substring(0, uid.lastIndexOf('_')));
                index = Integer.parseInt(uid.substring(uid.lastIndexOf('_') + 1));
            }
            List<String> ids = message == null ? null : message.getJSONArray("album_ids").toJavaList(String.class);
            if (ids == null || index < 0 || index >= ids.size()) {
                throw new ApiError(BackendServer.CODE_NOT_FOUND, "No such private message");
            }
            return unlocked(server, message, ids.get(index));
        });
        // Every item of a photo wall at once, in its order.
        server.route("POST", "manage/chat/private/unlock/batch", true, call -> {
            JSONObject body = call.json();
            claimed(server, call, body);
            JSONObject message = privateMessage(server, body, body.getString("batch_id"));
            if (message == null) {
                throw new ApiError(BackendServer.CODE_NOT_FOUND, "No such private message");
            }
            JSONArray items = new JSONArray();
            for (String id : message.getJSONArray("album_ids").toJavaList(String.class)) {
                items.add(unlocked(server, message, id));
            }
            JSONObject data = new JSONObject();
            data.put("items", items);
            return data;
        });
        server.route("GET", "manage/chat/daily/photos", true, call -> {
            String persona = ImRoutes.ownPersona(server, call, call.require("persona_uid")).getString("persona_uid");
            JSONArray items = new JSONArray();
            for (Object o : server.state().getJSONArray("daily_photos")) {
                JSONObject photo = (JSONObject) o;
                if (persona.equals(photo.getString("persona_uid"))) {
                    JSONObject item = new JSONObject(true);
                    item.put("id", photo.getString("id"));
                    item.put("url", server.fileUrl(photo.getString("url")));
                    items.add(item);
                }
            }
            JSONObject data = new JSONObject();
            data.put("items", items);
            return data;
        });
        // A daily photo of the persona, sent free: it goes into the chat as a public photo.
        server.route("POST", "manage/chat/daily/send", true, call -> {
            JSONObject body = call.json();
            String persona = claimed(server, call, body);
            JSONArray ids = body.getJSONArray("photo_ids");
            if (ids == null || ids.isEmpty()) {
                throw new ApiError(BackendServer.CODE_BAD_REQUEST, "Choose a daily photo");
            }
            JSONArray sent = new JSONArray();
            for (Object id : ids) {
                JSONObject photo = BackendServer.find(server.state().getJSONArray("daily_photos"), "id", id);
                if (photo == null || !persona.equals(photo.getString("persona_uid"))) {
                    throw new ApiError(BackendServer.CODE_NOT_FOUND, "No such daily photo");
                }
                String url = server.fileUrl(photo.getString("url"));
                JSONObject expansion = new JSONObject(true);
                expansion.put("previewurl", url);
                expansion.put("realimageurl", url);
                sent.add(ImRoutes.addMessage(server, persona, body.getString("app_uid"), "SEND", "custom_publicpic_tip",
                        new JSONObject().fluentPut("remote_uri", url), expansion).getString("uid"));
            }
            JSONObject data = new JSONObject();
            data.put("msg_uids", sent);
            return data;
        });
    }

    /**
     * Puts items of the sender's private album (the persona's for SEND, the app user's for
     * RECEIVE) into the chat as one message, locked.
     */
    public static JSONObject addPrivateMessage(BackendServer server, String personaUid, String appUid, String direction, List<String> albumIds) {
        synchronized (server.state()) {
            String owner = "SEND".equals(direction) ? personaUid : appUid;
            JSONObject first = album(server, owner, albumIds.get(0));
            boolean video = "video".equals(first.getString("media_type"));
            JSONObject content = new JSONObject(true);
            JSONObject expansion = new JSONObject(true);
            String objectName;
            if (albumIds.size() == 1) {
                objectName = video ? "custom_tip_video" : "custom_tip";
                content.put("remote_uri", server.fileUrl(first.getString("blurred_url")));
                expansion.put("state", "1");
                if (video) expansion.put("videotime", first.getString("duration"));
            } else {
                objectName = "custom_photo_wall";
                JSONArray medias = new JSONArray();
                JSONArray states = new JSONArray();
                for (String id : albumIds) {
                    JSONObject album = album(server, owner, id);
                    JSONObject media = new JSONObject(true);
                    media.put("albumId", id);
                    media.put("publicUrl", server.fileUrl(album.getString("blurred_url")));
                    media.put("duration", album.getLongValue("duration"));
                    medias.add(media);
                    states.add(new JSONObject().fluentPut("state", "1"));
                }
                content.put("type", video ? "PVideos" : "PPics");
                content.put("content", medias.toJSONString());
                expansion.put("medias", states.toJSONString());
            }
            JSONObject message = ImRoutes.addMessage(server, personaUid, appUid, direction, objectName, content, expansion);
            message.put("album_ids", albumIds);
            return message;
        }
    }

    /** The urls of an item of the message; for a received message, the end of its view time. */
    private static JSONObject unlocked(BackendServer server, JSONObject message, String albumId) {
        boolean sent = "SEND".equals(message.getString("direction"));
        JSONObject album = album(server, message.getString(sent ? "persona_uid" : "app_uid"), albumId);
        JSONObject data = new JSONObject(true);
        data.put("preview_url", server.fileUrl(album.getString("preview_url")));
        data.put("private_url", server.fileUrl(album.getString("private_url")));
        if (!sent) {
            if (message.get("unlocked_until") == null) {
                message.put("unlocked_until", System.currentTimeMillis() / 1000 + server.state().getLongValue("private_view_seconds"));
            }
            data.put("expired_timestamp", message.getLongValue("unlocked_until"));
        }
        return data;
    }

    private static JSONObject media(BackendServer server, JSONObject album) {
        JSONObject item = new JSONObject(true);
        item.put("id", album.getString("id"));
        item.put("media_type", album.getString("media_type"));
        item.put("preview_url", server.fileUrl(album.getString("preview_url")));
        item.put("blurred_url", server.fileUrl(album.getString("blurred_url")));
        item.put("private_url", server.fileUrl(album.getString("private_url")));
        item.put("duration", album.getLongValue("duration"));
        return item;
    }

    private static JSONObject album(BackendServer server, String owner, String id) {
        JSONObject album = BackendServer.find(server.state().getJSONArray("private_albums"), "id", id);
        return album != null && album.getString("owner_uid").equals(owner) ? album : null;
    }

    /** The private message of that uid in the chat the body names. */
    private static JSONObject privateMessage(BackendServer server, JSONObject body, String uid) {
        JSONObject message = BackendServer.find(server.state().getJSONArray("messages"), "uid", uid);
        return message != null && message.get("album_ids") != null && message.getString("persona_uid").equals(body.getString("persona_uid"))
                && message.getString("app_uid").equals(body.getString("app_uid")) ? message : null;
    }

    /** The persona of the body, the caller's, with the app user it claimed; else refused. */
    static String claimed(BackendServer server, BackendServer.Call call, JSONObject body) throws ApiError {
        JSONObject persona = ImRoutes.ownPersona(server, call, String.valueOf(body.getString("persona_uid")));
        JSONObject user = BackendServer.find(server.state().getJSONArray("app_users"), "uid", body.getString("app_uid"));
        if (user == null || !persona.getString("persona_uid").equals(user.getString("claimed_persona_uid"))) {
            throw new ApiError(ImRoutes.CODE_FORBIDDEN, "This user is not claimed by " + persona.getString("nickname"));
        }
        return persona.getString("persona_uid");
    }
}
