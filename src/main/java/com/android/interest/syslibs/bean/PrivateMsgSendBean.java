/*
 * Carries one private-message send as plain data: album ids, a message id, two uid strings and a
 * list of media-type maps. It is read and written only through the setters, getters or
 * package-private fields, and has no parsing step.
 */
package com.android.interest.syslibs.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PrivateMsgSendBean implements Serializable {
    List<String> album_ids;
    String message_id;
    String persona_uid;
    String app_uid;
    /**
     * Java serialization succeeds only if the stored lists and maps, and each Object value inside
     * them, are themselves serializable.
     */
    List<Map<String, Object>> media_types;


    public List<String> getAlbum_ids() {
        return album_ids;
    }

    public void setAlbum_ids(List<String> album_ids) {
        this.album_ids = album_ids;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getPersona_uid() {
        return persona_uid;
    }

    public void setPersona_uid(String persona_uid) {
        this.persona_uid = persona_uid;
    }

    public String getApp_uid() {
        return app_uid;
    }

    public void setApp_uid(String app_uid) {
        this.app_uid = app_uid;
    }

    public List<Map<String, Object>> getMedia_types() {
        return media_types;
    }

    public void setMedia_types(List<Map<String, Object>> media_types) {
        this.media_types = media_types;
    }

}
