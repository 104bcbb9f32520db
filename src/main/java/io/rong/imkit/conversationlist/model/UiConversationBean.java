/*
 * Pairs a conversation-list entry with the VIP details shown beside it. The constructor takes both
 * and checks neither, so either getter can return null if null was passed or set later.
 */
package io.rong.imkit.conversationlist.model;

import io.rong.imkit.model.VipInfo;

public class UiConversationBean {

    private BaseUiConversation baseUiConversation;
    private VipInfo vipInfo;

    public UiConversationBean(BaseUiConversation baseUiConversation, VipInfo vipInfo) {
        this.baseUiConversation = baseUiConversation;
        this.vipInfo = vipInfo;
    }

    public BaseUiConversation getBaseUiConversation() {
        return baseUiConversation;
    }

    public void setBaseUiConversation(BaseUiConversation baseUiConversation) {
        this.baseUiConversation = baseUiConversation;
    }

    public VipInfo getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }
}
