/*
 * Bundles seven strings into one value that is passed around together: a uid, avatar and nickname
 * for each of the app and persona sides, plus a modelUid. The constructor fills every field in one
 * step, and each field has its own getter and setter. No value is validated, so any of them may be
 * null or empty, and readers must cope with that.
 */
package com.android.interest.syslibs.event;

public class SystemAutoDispatchEvent {

    private String appUid;
    private String personaUid;

    public String getAppUid() {
        return appUid;
    }

    public void setAppUid(String appUid) {
        this.appUid = appUid;
    }

    public String getPersonaUid() {
        return personaUid;
    }

    public void setPersonaUid(String personaUid) {
        this.personaUid = personaUid;
    }

    public String getAppAvatar() {
        return appAvatar;
    }

    public void setAppAvatar(String appAvatar) {
        this.appAvatar = appAvatar;
    }

    public String getPersonaAvatar() {
        return personaAvatar;
    }

    public void setPersonaAvatar(String personaAvatar) {
        this.personaAvatar = personaAvatar;
    }

    public String getAppNickname() {
        return appNickname;
    }

    public void setAppNickname(String appNickname) {
        this.appNickname = appNickname;
    }

    public String getPersonaNickname() {
        return personaNickname;
    }

    public void setPersonaNickname(String personaNickname) {
        this.personaNickname = personaNickname;
    }

    public String getModelUid() {
        return modelUid;
    }

    public void setModelUid(String modelUid) {
        this.modelUid = modelUid;
    }

    /**
     * These fields are declared after the accessors that use them, which Java allows; they are
     * written only by the constructor and the setters above.
     */
    private String appAvatar;
    private String personaAvatar;
    private String appNickname;
    private String personaNickname;
    private String modelUid;

    /**
     * All seven parameters are Strings matched by position, so passing two in the wrong order
     * still compiles and stores them in the wrong fields.
     */
    public SystemAutoDispatchEvent(String appUid, String personaUid, String appAvatar,
                                   String personaAvatar, String appNickname,
                                   String personaNickname, String modelUid) {
        this.appUid = appUid;
        this.personaUid = personaUid;
        this.appAvatar = appAvatar;
        this.personaAvatar = personaAvatar;
        this.appNickname = appNickname;
        this.personaNickname = personaNickname;
        this.modelUid = modelUid;
    }
}
