/*
 * Serializable request body naming a persona uid, an app uid and an array of photo ids, matching
 * the shape shown in the field comment.
 */
package com.android.interest.syslibs.bean;

import java.io.Serializable;

public class ManualSendRequest implements Serializable {
    /**
     * photo_ids : ["string"]
     * app_uid : string
     * persona_uid : string
     */

    private String persona_uid;
    private String app_uid;
    private String[] photo_ids;

    public String[] getPhoto_ids() {
        return photo_ids;
    }

    /**
     * Stores the given array itself, so later changes the caller makes to that array show up here.
     */
    public void setPhoto_ids(String[] photo_ids) {
        this.photo_ids = photo_ids;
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
}
