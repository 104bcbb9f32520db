/*
 * Turns its one Uri into a string in encode and back into a Uri with Uri.parse in decode.
 */
package io.rong.imkit;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.model.MessageContent;

/**
 * A photo or video message: the remote uri is the picture the chat shows for it.
 */
public abstract class CustomMediaMessage extends MessageContent {
    private Uri remoteUri;

    public Uri getRemoteUri() {
        return remoteUri;
    }

    @Override
    public JSONObject encode() {
        JSONObject json = new JSONObject();
        // A null uri is written as a JSON null, not the text "null". decode then maps a missing or
        // null value back to a null Uri, so the round trip keeps the absence.
        json.put("remote_uri", remoteUri == null ? null : remoteUri.toString());
        return json;
    }

    @Override
    public void decode(JSONObject json) {
        String uri = json.getString("remote_uri");
        remoteUri = uri == null ? null : Uri.parse(uri);
    }
}
