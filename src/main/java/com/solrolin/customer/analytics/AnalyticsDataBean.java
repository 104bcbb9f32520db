/*
 * Holds one week's analytics summary read from a JSON object: user and unlock counts, per-source
 * commissions, payout figures, and nested beans for tasks and for new and old chats. parse fills
 * every field from snake_case keys and hands the nested objects to TaskSummaryBean.parse and
 * ChatQualityDataBean.parse on freshly created instances. Several optional money fields are set to
 * -1 when their key is missing, and DataAnalyticsFragment tests for a negative value to print '/'
 * for most of them. The getters and setters only expose the fields; no field is computed from
 * another.
 */
package com.solrolin.customer.analytics;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

public class AnalyticsDataBean implements IJson {

    /**
     * Raw text of week_start and week_end, null when the key is absent; the fragment prints them
     * unparsed in its title.
     */
    String weekStart;
    String weekEnd;
    int chatUserCount;
    int unlockUserCount;
    int chatQcCount;
    int unlockVideoCount;
    /**
     * Set to -1 when video_commission is missing, which keeps it distinct from a reported 0.
     */
    float unlockVideoCommission;
    int unlockPhotoCount;
    float unlockPhotoCommission;
    int giftCoinAmount;
    int giftCount;
    float giftCommission;
    float totalCommission;
    float commissionDelta;
    int minPayoutAmount;
    float carryOverBalance;

    /**
     * Replaced by a new instance on every parse with non-null json, so it is never null after such
     * a call.
     */
    TaskSummaryBean tasks;

    ChatQualityDataBean newChat;
    ChatQualityDataBean oldChat;

    public String getWeekStart() {
        return weekStart;
    }

    public void setWeekStart(String weekStart) {
        this.weekStart = weekStart;
    }

    public String getWeekEnd() {
        return weekEnd;
    }

    public void setWeekEnd(String weekEnd) {
        this.weekEnd = weekEnd;
    }

    public int getChatUserCount() {
        return chatUserCount;
    }

    public void setChatUserCount(int chatUserCount) {
        this.chatUserCount = chatUserCount;
    }

    public int getUnlockUserCount() {
        return unlockUserCount;
    }

    public void setUnlockUserCount(int unlockUserCount) {
        this.unlockUserCount = unlockUserCount;
    }

    public int getChatQcCount() {
        return chatQcCount;
    }

    public void setChatQcCount(int chatQcCount) {
        this.chatQcCount = chatQcCount;
    }

    public int getUnlockVideoCount() {
        return unlockVideoCount;
    }

    public void setUnlockVideoCount(int unlockVideoCount) {
        this.unlockVideoCount = unlockVideoCount;
    }

    public float getUnlockVideoCommission() {
        return unlockVideoCommission;
    }

    public void setUnlockVideoCommission(float unlockVideoCommission) {
        this.unlockVideoCommission = unlockVideoCommission;
    }

    public int getUnlockPhotoCount() {
        return unlockPhotoCount;
    }

    public void setUnlockPhotoCount(int unlockPhotoCount) {
        this.unlockPhotoCount = unlockPhotoCount;
    }

    public float getUnlockPhotoCommission() {
        return unlockPhotoCommission;
    }

    public void setUnlockPhotoCommission(float unlockPhotoCommission) {
        this.unlockPhotoCommission = unlockPhotoCommission;
    }

    public int getGiftCoinAmount() {
        return giftCoinAmount;
    }

    public void setGiftCoinAmount(int giftCoinAmount) {
        this.giftCoinAmount = giftCoinAmount;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public float getGiftCommission() {
        return giftCommission;
    }

    public void setGiftCommission(float giftCommission) {
        this.giftCommission = giftCommission;
    }

    public float getTotalCommission() {
        return totalCommission;
    }

    public void setTotalCommission(float totalCommission) {
        this.totalCommission = totalCommission;
    }

    public float getCommissionDelta() {
        return commissionDelta;
    }

    public void setCommissionDelta(float commissionDelta) {
        this.commissionDelta = commissionDelta;
    }

    public int getMinPayoutAmount() {
        return minPayoutAmount;
    }

    public void setMinPayoutAmount(int minPayoutAmount) {
        this.minPayoutAmount = minPayoutAmount;
    }

    public float getCarryOverBalance() {
        return carryOverBalance;
    }

    public void setCarryOverBalance(float carryOverBalance) {
        this.carryOverBalance = carryOverBalance;
    }

    public TaskSummaryBean getTasks() {
        return tasks;
    }

    public void setTasks(TaskSummaryBean tasks) {
        this.tasks = tasks;
    }

    public ChatQualityDataBean getNewChat() {
        return newChat;
    }

    public void setNewChat(ChatQualityDataBean newChat) {
        this.newChat = newChat;
    }

    public ChatQualityDataBean getOldChat() {
        return oldChat;
    }

    public void setOldChat(ChatQualityDataBean oldChat) {
        this.oldChat = oldChat;
    }

    /**
     * A null json returns at once and leaves every field as it was, including values from an
     * earlier parse.
     */
    @Override
    public void parse(JSONObject json) {
        if(json == null){
            return;
        }
        weekStart = json.getString("week_start");
        weekEnd = json.getString("week_end");
        // getIntValue yields 0 for a missing key, so absent counts read as 0 rather than as a
        // sentinel.
        chatUserCount = json.getIntValue("chat_users");
        unlockUserCount = json.getIntValue("unlock_users");
        // Only assigned when the key exists; otherwise chatQcCount keeps its previous value, which
        // is 0 on a new instance.
        if(json.containsKey("qc")){
            chatQcCount = json.getIntValue("qc");
        }
        unlockVideoCount = json.getIntValue("video_count");
        // A key present with value 0 stays 0 and later shows as '$0.0', while an absent key gives
        // -1 and shows as '/'.
        if(json.containsKey("video_commission")){
            unlockVideoCommission = json.getFloatValue("video_commission");
        } else {
            unlockVideoCommission = -1;
        }
        unlockPhotoCount = json.getIntValue("photo_count");
        if(json.containsKey("photo_commission")){
            unlockPhotoCommission = json.getFloatValue("photo_commission");
        } else {
            unlockPhotoCommission = -1;
        }
        giftCount = json.getIntValue("gift_count");
        // Defaults to 0 rather than -1, so a missing coin total still renders as '(0 coins)'.
        if(json.containsKey("gift_coin")){
            giftCoinAmount = json.getIntValue("gift_coin");
        } else {
            giftCoinAmount = 0;
        }
        if(json.containsKey("gift_commission")){
            giftCommission = json.getFloatValue("gift_commission");
        } else {
            giftCommission = -1;
        }
        if(json.containsKey("min_payout_amount")){
            minPayoutAmount = json.getIntValue("min_payout_amount");
        } else {
            // 表示佣金付款阈值的未设定
            minPayoutAmount = -1;
        }
        if(json.containsKey("carryover_balance")){
            carryOverBalance = json.getFloatValue("carryover_balance");
        } else {
            // 表示佣金结余的未设定
            carryOverBalance = -1;
        }
        // Unlike the optional commissions, these fall back to 0 when missing; a 0 delta is then
        // drawn with the down arrow.
        totalCommission = json.getFloatValue("total_commission");
        commissionDelta = json.getFloatValue("commission_delta");

        // The bean is created before the key test, so a missing or null tasks object yields
        // all-zero fields instead of null or a bean left from an earlier parse.
        tasks = new TaskSummaryBean();
        if(json.containsKey("tasks")){
            tasks.parse(json.getJSONObject("tasks"));
        }

        // Same pattern for new_chats and old_chats: each group always ends up as a bean,
        // zero-filled when its key is absent.
        newChat = new ChatQualityDataBean();
        if(json.containsKey("new_chats")){
            newChat.parse(json.getJSONObject("new_chats"));
        }

        oldChat = new ChatQualityDataBean();
        if(json.containsKey("old_chats")){
            oldChat.parse(json.getJSONObject("old_chats"));
        }
    }
}
