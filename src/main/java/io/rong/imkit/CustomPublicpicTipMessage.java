package io.rong.imkit;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.model.MessageContent;

/**
 * A free photo. The remote uri is the photo; the urls the big image screen opens are in the message expansion.
 */
public class CustomPublicpicTipMessage extends MessageContent {
    public static final String OBJECT_NAME = "custom_publicpic_tip";
    private Uri remoteUri;

    public Uri getRemoteUri() {
        return remoteUri;
    }

    @Override
    public JSONObject encode() {
        JSONObject json = new JSONObject();
        json.put("remote_uri", remoteUri == null ? null : remoteUri.toString());
        return json;
    }

    @Override
    public void decode(JSONObject json) {
        String uri = json.getString("remote_uri");
        remoteUri = uri == null ? null : Uri.parse(uri);
    }
}
