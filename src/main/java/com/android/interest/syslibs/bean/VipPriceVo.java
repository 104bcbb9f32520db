/*
 * Holds one purchasable VIP pricing option that parse fills from a fastjson object, read back
 * through getters. Values stay strings as received, except is_current, is_discounted and saving.
 * Five keys and is_current are read on every parse, so a missing one overwrites its field with
 * null or false. Every other key is read only when present, so its field keeps its previous value,
 * or its default on a fresh object.
 */
package com.android.interest.syslibs.bean;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

public class VipPriceVo implements IJson {
    private String origin_price;
    private String promotion;
    private String product_id;
    private String offer_id;
    private String recommend;
    private String price;
    private String category;
    private String single_unit;
    private String single_price;
    private boolean is_current;
    /**
     * Boxed so that null can mean the key was never sent, unlike is_current, which defaults to
     * false.
     */
    private Boolean is_discounted;
    /**
     * Stays 0 when no response has carried saving.
     */
    private int saving;
    private String title;
    private String description;
    private String rights_cnt;
    private String time_limit;
    private String week_price;
    private String time_unit;
    private String week_price_unit;

    public String getWeek_price_unit() {
        return week_price_unit;
    }

    public void setWeek_price_unit(String week_price_unit) {
        this.week_price_unit = week_price_unit;
    }

    public String getSingle_price() {
        return single_price;
    }

    public void setSingle_price(String single_price) {
        this.single_price = single_price;
    }

    public String getOffer_id() {
        return offer_id;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    public Boolean getIs_discounted() {
        return is_discounted;
    }

    public void setIs_discounted(Boolean is_discounted) {
        this.is_discounted = is_discounted;
    }

    public int getSaving() {
        return saving;
    }

    public void setSaving(int saving) {
        this.saving = saving;
    }

    public boolean isIs_current() {
        return is_current;
    }

    public void setIs_current(boolean is_current) {
        this.is_current = is_current;
    }

    public String getTime_limit() {
        return time_limit;
    }

    public void setTime_limit(String time_limit) {
        this.time_limit = time_limit;
    }

    public String getTime_unit() {
        return time_unit;
    }

    public void setTime_unit(String time_unit) {
        this.time_unit = time_unit;
    }

    public String getWeek_price() {
        return week_price;
    }

    public void setWeek_price(String week_price) {
        this.week_price = week_price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRights_cnt() {
        return rights_cnt;
    }

    public void setRights_cnt(String rights_cnt) {
        this.rights_cnt = rights_cnt;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public void setOrigin_price(String origin_price) {
        this.origin_price = origin_price;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getSingle_unit() {
        return single_unit;
    }

    public void setSingle_unit(String single_unit) {
        this.single_unit = single_unit;
    }

    @Override
    public void parse(JSONObject json) {
        // Read unconditionally: fastjson's getString yields null for an absent key, so these
        // fields are cleared when the key is missing.
        this.origin_price = json.getString("origin_price");
        this.promotion = json.getString("promotion");
        this.product_id = json.getString("product_id");
        this.price = json.getString("price");
        this.recommend = json.getString("recommend");
        // getBooleanValue yields false when the key is absent or null, so a missing flag reads as
        // not current.
        this.is_current = json.getBooleanValue("is_current");
        if (json.containsKey("saving")) {
            // getInteger returns a boxed Integer that is unboxed into the int field. An absent key
            // leaves the earlier value in place.
            this.saving = json.getInteger("saving");
        }
        if (json.containsKey("single_unit")) {
            this.single_unit = json.getString("single_unit");
        }
        if (json.containsKey("single_price")) {
            this.single_price = json.getString("single_price");
        }

        // Only set when sent, so getIs_discounted stays null for responses without the key. A key
        // present with a null value becomes false through getBooleanValue.
        if (json.containsKey("is_discounted")) {
            this.is_discounted = json.getBooleanValue("is_discounted");
        }
        if (json.containsKey("title")) {
            this.title = json.getString("title");
        }

        if (json.containsKey("offer_id")) {
            this.offer_id = json.getString("offer_id");
        }

        if (json.containsKey("time_limit")) {
            this.time_limit = json.getString("time_limit");
        }

        if (json.containsKey("week_price")) {
            this.week_price = json.getString("week_price");
        }

        if (json.containsKey("time_unit")) {
            this.time_unit = json.getString("time_unit");
        }

        if (json.containsKey("description")) {
            this.description = json.getString("description");
        }
        if (json.containsKey("rights_cnt")) {
            this.rights_cnt = json.getString("rights_cnt");
        }

        // price was already read above. This guarded read gives the same value when the key exists
        // and changes nothing when it does not.
        if (json.containsKey("price")) {
            this.price = json.getString("price");
        }

        if (json.containsKey("category")) {
            this.category = json.getString("category");
        }
        if (json.containsKey("week_price_unit")) {
            this.week_price_unit = json.getString("week_price_unit");
        }
    }
}
