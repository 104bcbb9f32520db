/*
 * Holds a fixed set of opaque string constants, one per named event such as activation or a click
 * on a purchase tier. Interface fields are implicitly public, static and final, so callers read
 * them directly and never create an object.
 */
package com.android.interest.syslibs.bean;

public interface AdjustMineEvent {
    String activation = "z39eno";
    String flash_chat_1_click = "6ckhxw";
    String flash_chat_5_click = "oj8pu6";
    String wlm_3_click = "t40tw9";
    String wlm_10_click = "ripmdu";
    String wlm_30_click = "p3kbxc";
    String private_photo_1_click = "ly7tva";
    String private_photo_5_click = "3s885q";
    String premium_week_click = "6d0gsi";
    String premium_month_click = "qqpk64";
    String premium_year_click = "r43svy";
    String private_video_1_click = "zdxiju";
    String private_video_5_click = "hu1fej";
    String Premium_week_discount_click = "lzuqga";
    String Premium_month_discount_click = "81i9bx";
    String Premium_year_discount_click = "1vpra0";
    String Privatevideo_10_click = "dbobrb";
    String Privatevideo_30_click = "oz2lpg";
    String Privatephoto_10_click = "33891p";
    String Privatephoto_30_click = "yc7v5v";
}
