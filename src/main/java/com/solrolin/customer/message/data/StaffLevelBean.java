/*
 * Holds one staff level snapshot and fills it from a JSON object in parse, the method the IJson
 * interface requires; the getters and setters only read and write the same fields. parse maps
 * snake_case keys onto the fields. It gives three of them, the next minimum period value, rank and
 * next daily update time, the value -1 when the payload leaves them out, so a reader can tell "not
 * sent" apart from a real zero. The other numbers get no such marker.
 */
package com.solrolin.customer.message.data;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

public class StaffLevelBean implements IJson {
    private boolean calculated;
    private int bizDay;
    private String levelCode;
    private String levelName;
    private String levelBadgeImage;
    private int rank;
    private int nextLevelSpots;
    private long nextDailyUpdateTime;
    private int periodPpv;
    private int nextMinPeriodPpv;
    private int dailyConvLimit;
    private int dailyVipLimit;
    private int convUsed;
    private int vipUsed;
    private int usageBizDay;

    public boolean isCalculated() {
        return calculated;
    }

    public void setCalculated(boolean calculated) {
        this.calculated = calculated;
    }

    public int getBizDay() {
        return bizDay;
    }

    public void setBizDay(int bizDay) {
        this.bizDay = bizDay;
    }

    public String getLevelCode() {
        return levelCode;
    }

    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getLevelBadgeImage() {
        return levelBadgeImage;
    }

    public void setLevelBadgeImage(String levelBadgeImage) {
        this.levelBadgeImage = levelBadgeImage;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getNextLevelSpots() {
        return nextLevelSpots;
    }

    public void setNextLevelSpots(int nextLevelSpots) {
        this.nextLevelSpots = nextLevelSpots;
    }

    public long getNextDailyUpdateTime() {
        return nextDailyUpdateTime;
    }

    public void setNextDailyUpdateTime(long nextDailyUpdateTime) {
        this.nextDailyUpdateTime = nextDailyUpdateTime;
    }

    public int getPeriodPpv() {
        return periodPpv;
    }

    public void setPeriodPpv(int periodPpv) {
        this.periodPpv = periodPpv;
    }

    public int getNextMinPeriodPpv() {
        return nextMinPeriodPpv;
    }

    public void setNextMinPeriodPpv(int nextMinPeriodPpv) {
        this.nextMinPeriodPpv = nextMinPeriodPpv;
    }

    public int getDailyConvLimit() {
        return dailyConvLimit;
    }

    public void setDailyConvLimit(int dailyConvLimit) {
        this.dailyConvLimit = dailyConvLimit;
    }

    public int getDailyVipLimit() {
        return dailyVipLimit;
    }

    public void setDailyVipLimit(int dailyVipLimit) {
        this.dailyVipLimit = dailyVipLimit;
    }

    public int getConvUsed() {
        return convUsed;
    }

    public void setConvUsed(int convUsed) {
        this.convUsed = convUsed;
    }

    public int getVipUsed() {
        return vipUsed;
    }

    public void setVipUsed(int vipUsed) {
        this.vipUsed = vipUsed;
    }

    public int getUsageBizDay() {
        return usageBizDay;
    }

    public void setUsageBizDay(int usageBizDay) {
        this.usageBizDay = usageBizDay;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        // A null object returns before any assignment, so every field keeps the value it had,
        // which matters when one instance is parsed more than once.
        if (jsonObject == null) {
            return;
        }

        // fastjson's getBooleanValue and getIntValue give false and 0 for a missing key, so for
        // these fields a missing key looks the same as a sent zero; getString gives null when the
        // key is missing.
        calculated = jsonObject.getBooleanValue("calculated");
        bizDay = jsonObject.getIntValue("biz_day");
        levelCode = jsonObject.getString("level_code");
        levelName = jsonObject.getString("level_name");
        levelBadgeImage = jsonObject.getString("level_badge_image");
        periodPpv = jsonObject.getIntValue("period_ppv");
        // getInteger is null both when the key is missing and when it holds JSON null, so either
        // case stores -1; a payload without next_min_period_ppv leaves -1 here, while a sent 0
        // stays 0.
        if (jsonObject.getInteger("next_min_period_ppv") == null)
            nextMinPeriodPpv = -1;
        else
            nextMinPeriodPpv = jsonObject.getIntValue("next_min_period_ppv");
        dailyConvLimit = jsonObject.getIntValue("daily_conv_limit");
        dailyVipLimit = jsonObject.getIntValue("daily_vip_limit");
        convUsed = jsonObject.getIntValue("conv_used");
        vipUsed = jsonObject.getIntValue("vip_used");
        usageBizDay = jsonObject.getIntValue("usage_biz_day");

        // containsKey only tests that the key exists, unlike the null check above: a rank key
        // holding JSON null reads as 0 through getIntValue, and only a missing key gives -1.
        if (jsonObject.containsKey("rank"))
            rank = jsonObject.getIntValue("rank");
        else
            rank = -1;
        // There is no else branch, so a missing next_level_spots keeps whatever the field held
        // before, 0 on a fresh instance.
        if (jsonObject.containsKey("next_level_spots"))
            nextLevelSpots = jsonObject.getIntValue("next_level_spots");
        // Read as a long, and set to -1 when the key is missing, in the same way as rank.
        if (jsonObject.containsKey("next_daily_update_time"))
            nextDailyUpdateTime = jsonObject.getLongValue("next_daily_update_time");
        else
            nextDailyUpdateTime = -1;
    }
}
