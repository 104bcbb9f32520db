/*
 * Parses work statistics from JSON into integer counters: counts and matching _total counts of
 * basic and quality conversations and of unlocked images and videos, plus day and week durations,
 * a manage_uid and a date. parse only touches fields whose key is present, so the object can be
 * filled over several passes, and missing keys keep their previous or default 0 values. Getters
 * and setters expose each field without checks.
 */
package com.solrolin.customer.me.model;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

public class CustomerWorkStatisticsBean implements IJson {

    private int manage_uid;
    /**
     * Filled from the JSON key "dt", not "date".
     */
    private int date;
    private int basic_convos;
    private int quality_convos;
    private int unlocked_image;
    private int unlocked_video;
    private int basic_convos_total;
    private int quality_convos_total;
    private int unlocked_image_total;
    private int unlocked_video_total;
    private int duration_day;
    private int duration_week;

    public int getManage_uid() {
        return manage_uid;
    }

    public void setManage_uid(int manage_uid) {
        this.manage_uid = manage_uid;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getBasic_convos() {
        return basic_convos;
    }

    public void setBasic_convos(int basic_convos) {
        this.basic_convos = basic_convos;
    }

    public int getQuality_convos() {
        return quality_convos;
    }

    public void setQuality_convos(int quality_convos) {
        this.quality_convos = quality_convos;
    }

    public int getUnlocked_image() {
        return unlocked_image;
    }

    public void setUnlocked_image(int unlocked_image) {
        this.unlocked_image = unlocked_image;
    }

    public int getUnlocked_video() {
        return unlocked_video;
    }

    public void setUnlocked_video(int unlocked_video) {
        this.unlocked_video = unlocked_video;
    }

    public int getBasic_convos_total() {
        return basic_convos_total;
    }

    public void setBasic_convos_total(int basic_convos_total) {
        this.basic_convos_total = basic_convos_total;
    }

    public int getQuality_convos_total() {
        return quality_convos_total;
    }

    public void setQuality_convos_total(int quality_convos_total) {
        this.quality_convos_total = quality_convos_total;
    }

    public int getUnlocked_image_total() {
        return unlocked_image_total;
    }

    public void setUnlocked_image_total(int unlocked_image_total) {
        this.unlocked_image_total = unlocked_image_total;
    }

    public int getUnlocked_video_total() {
        return unlocked_video_total;
    }

    public void setUnlocked_video_total(int unlocked_video_total) {
        this.unlocked_video_total = unlocked_video_total;
    }

    public int getDuration_day() {
        return duration_day;
    }

    public void setDuration_day(int duration_day) {
        this.duration_day = duration_day;
    }

    public int getDuration_week() {
        return duration_week;
    }

    public void setDuration_week(int duration_week) {
        this.duration_week = duration_week;
    }

    @Override
    public void parse(JSONObject json) {
        // A null object returns at once with no field changed.
        if (json == null) {
            return;
        }

        // containsKey is tested first, so an absent key keeps the field; a present key with a null
        // value still sets it to 0, because getIntValue turns null into 0.
        if (json.containsKey("manage_uid")) {
            manage_uid = json.getIntValue("manage_uid");
        }

        // The only key whose name differs from its field.
        if (json.containsKey("dt")) {
            date = json.getIntValue("dt");
        }

        if (json.containsKey("basic_convos")) {
            basic_convos = json.getIntValue("basic_convos");
        }

        if (json.containsKey("quality_convos")) {
            quality_convos = json.getIntValue("quality_convos");
        }

        // Nothing here relates the _total fields to their counterparts; each value is copied as
        // sent.
        if (json.containsKey("basic_convos_total")) {
            basic_convos_total = json.getIntValue("basic_convos_total");
        }

        if (json.containsKey("quality_convos_total")) {
            quality_convos_total = json.getIntValue("quality_convos_total");
        }

        if (json.containsKey("unlocked_image")) {
            unlocked_image = json.getIntValue("unlocked_image");
        }

        if (json.containsKey("unlocked_video")) {
            unlocked_video = json.getIntValue("unlocked_video");
        }

        if (json.containsKey("unlocked_image_total")) {
            unlocked_image_total = json.getIntValue("unlocked_image_total");
        }

        if (json.containsKey("unlocked_video_total")) {
            unlocked_video_total = json.getIntValue("unlocked_video_total");
        }

        // getIntValue also converts numeric strings, so "3600" becomes 3600.
        if (json.containsKey("duration_day")) {
            duration_day = json.getIntValue("duration_day");
        }

        if (json.containsKey("duration_week")) {
            duration_week = json.getIntValue("duration_week");
        }
    }
}
