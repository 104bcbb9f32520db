/*
 * Holds one chat row as a plain mutable bean. Every field starts at its Java default (null, 0 or
 * false) and changes only through its setter, with no parsing or checks of its own. The persona's
 * display data sits in a nested PersonaUser, while its uid is kept beside it as a separate string
 * on the outer bean.
 */
package com.solrolin.customer.message.data;

/**
 * A chat of the chat list: the persona that talks to the user, the user's counters (quality
 * conversations, gifts, private photos and videos unlocked of those received, unread messages),
 * whether AI chat is off (manual), and which staff member claimed it (empty when nobody has).
 */
public class ChatUserBean {
    /**
     * Null until setPersonaUser is called, and the getter hands it back as is, so a caller reading
     * the avatar or nickname must handle null.
     */
    private PersonaUser personaUser;
    private String personaUidStr;
    private boolean aiChatDisable;
    private int qc;
    private int receivedGiftCount;
    /**
     * Each unlock count pairs with the receive count of the same media. Nothing here keeps an
     * unlock count at or below its receive count, so a reading such as 2 of 5 depends entirely on
     * the values set.
     */
    private int unlockPrivatePhotoCnt;
    private int receivePrivatePhotoCnt;
    private int unlockPrivateVideoCnt;
    private int receivePrivateVideoCnt;
    /**
     * The claimer's uid and name are set separately and nothing ties them together, so a change of
     * claim has to set both.
     */
    private String claimedManageUid;
    private String claimedManageName;
    /**
     * Starts at 0, so a row that was never given a count shows no unread messages.
     */
    private int unreadCount;

    public PersonaUser getPersonaUser() {
        return personaUser;
    }

    public void setPersonaUser(PersonaUser personaUser) {
        this.personaUser = personaUser;
    }

    public String getPersonaUidStr() {
        return personaUidStr;
    }

    public void setPersonaUidStr(String personaUidStr) {
        this.personaUidStr = personaUidStr;
    }

    public boolean isAiChatDisable() {
        return aiChatDisable;
    }

    public void setAiChatDisable(boolean aiChatDisable) {
        this.aiChatDisable = aiChatDisable;
    }

    public int getQc() {
        return qc;
    }

    public void setQc(int qc) {
        this.qc = qc;
    }

    public int getReceivedGiftCount() {
        return receivedGiftCount;
    }

    public void setReceivedGiftCount(int receivedGiftCount) {
        this.receivedGiftCount = receivedGiftCount;
    }

    public int getUnlockPrivatePhotoCnt() {
        return unlockPrivatePhotoCnt;
    }

    public void setUnlockPrivatePhotoCnt(int unlockPrivatePhotoCnt) {
        this.unlockPrivatePhotoCnt = unlockPrivatePhotoCnt;
    }

    public int getReceivePrivatePhotoCnt() {
        return receivePrivatePhotoCnt;
    }

    public void setReceivePrivatePhotoCnt(int receivePrivatePhotoCnt) {
        this.receivePrivatePhotoCnt = receivePrivatePhotoCnt;
    }

    public int getUnlockPrivateVideoCnt() {
        return unlockPrivateVideoCnt;
    }

    public void setUnlockPrivateVideoCnt(int unlockPrivateVideoCnt) {
        this.unlockPrivateVideoCnt = unlockPrivateVideoCnt;
    }

    public int getReceivePrivateVideoCnt() {
        return receivePrivateVideoCnt;
    }

    public void setReceivePrivateVideoCnt(int receivePrivateVideoCnt) {
        this.receivePrivateVideoCnt = receivePrivateVideoCnt;
    }

    public String getClaimedManageUid() {
        return claimedManageUid;
    }

    public void setClaimedManageUid(String claimedManageUid) {
        this.claimedManageUid = claimedManageUid;
    }

    public String getClaimedManageName() {
        return claimedManageName;
    }

    public void setClaimedManageName(String claimedManageName) {
        this.claimedManageName = claimedManageName;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * The persona (model) that chats with the user.
     */
    public static class PersonaUser {
        private String avatar;
        private String nickName;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }
}
