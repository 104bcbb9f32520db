/*
 * Parses a premium purchase screen from a fastjson object. It produces two product lists of
 * VipPriceVo entries, a list of description rows, the user's subscription state as a
 * PrivillegesBean, and scalar title, discount flag, residue time and saving values. Both product
 * lists use the same per-item mapping, and offer_id and saving are copied only when non-null.
 * Lists, user and title are replaced only when their keys are present, and lists also need items.
 * is_discounted, residue_time and saving are overwritten on every parse.
 */
package com.android.interest.syslibs.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

import java.util.ArrayList;
import java.util.List;

public class PremiumFatherBean implements IJson {
    private List<VipPriceVo> premium_products;
    private List<PremiumDescriptionBean> premium_descriptions;
    /**
     * Set only when the title key is present, so it keeps its earlier value otherwise.
     */
    private String title;

    /**
     * Returns the boxed field as it is. It is null on a fresh instance before parse, and never
     * null right after parse, because parse assigns it from getBooleanValue.
     */
    public Boolean getIs_discounted() {
        return is_discounted;
    }

    /**
     * One of two setIs_discounted overloads. A boolean literal argument picks the primitive
     * version, while a Boolean or null argument picks this one.
     */
    public void setIs_discounted(Boolean is_discounted) {
        this.is_discounted = is_discounted;
    }

    public long getResidue_time() {
        return residue_time;
    }

    public void setResidue_time(long residue_time) {
        this.residue_time = residue_time;
    }

    /**
     * Reassigned on every parse and reset to 0 when residue_time is missing.
     */
    private long residue_time;
    private Boolean is_discounted;
    private List<VipPriceVo> offer_premium_products;

    public List<VipPriceVo> getOffer_premium_products() {
        return offer_premium_products;
    }

    public void setOffer_premium_products(List<VipPriceVo> offer_premium_products) {
        this.offer_premium_products = offer_premium_products;
    }

    /**
     * Unboxes the field, so it requires the field to be non-null. On a fresh instance before
     * parse, or after a null was set, the call throws a NullPointerException.
     */
    public boolean isIs_discounted() {
        return is_discounted;
    }

    /**
     * The primitive overload. It stores the value boxed, so the field is never null after this
     * call.
     */
    public void setIs_discounted(boolean is_discounted) {
        this.is_discounted = is_discounted;
    }

    public int getSaving() {
        return saving;
    }

    public void setSaving(int saving) {
        this.saving = saving;
    }

    /**
     * Read at the end of parse with getIntValue, so a missing key resets it to 0. It is separate
     * from the saving carried by each product entry.
     */
    private int saving;

    public PrivillegesBean getUser() {
        return user;
    }

    public void setUser(PrivillegesBean user) {
        this.user = user;
    }

    /**
     * Replaced only when the response contains a user key, and otherwise kept from earlier.
     */
    private PrivillegesBean user;

    public List<VipPriceVo> getPremium_products() {
        return premium_products;
    }

    public void setPremium_products(List<VipPriceVo> premium_products) {
        this.premium_products = premium_products;
    }

    public List<PremiumDescriptionBean> getPremium_descriptions() {
        return premium_descriptions;
    }

    public void setPremium_descriptions(List<PremiumDescriptionBean> premium_descriptions) {
        this.premium_descriptions = premium_descriptions;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void parse(JSONObject data) {
        // Assigned here and again at the end of parse with the same call. Both give false for a
        // missing or null key.
        is_discounted = data.getBooleanValue("is_discounted");
        residue_time = data.getLongValue("residue_time");
        if (data.containsKey("title")) {
            title = data.getString("title");
        }
        // Only a present, non-empty array replaces offer_premium_products, and each element
        // becomes a new VipPriceVo.
        if (data.containsKey("offer_premium_products")) {
            JSONArray array = data.getJSONArray("offer_premium_products");
            if (array != null && array.size() > 0) {
                offer_premium_products = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    VipPriceVo vo = new VipPriceVo();
                    vo.setProduct_id(array.getJSONObject(i).getString("product_id"));
                    vo.setOrigin_price(array.getJSONObject(i).getString("origin_price"));
                    vo.setPrice(array.getJSONObject(i).getString("price"));
                    vo.setPromotion(array.getJSONObject(i).getString("promotion"));
                    vo.setRecommend(array.getJSONObject(i).getString("recommend"));
                    vo.setTime_limit(array.getJSONObject(i).getString("time_limit"));
                    vo.setWeek_price(array.getJSONObject(i).getString("week_price"));
                    vo.setWeek_price_unit(array.getJSONObject(i).getString("week_price_unit"));
                    vo.setTime_unit(array.getJSONObject(i).getString("time_unit"));
                    vo.setRights_cnt(array.getJSONObject(i).getString("rights_cnt"));
                    vo.setDescription(array.getJSONObject(i).getString("description"));
                    vo.setCategory(array.getJSONObject(i).getString("category"));
                    // is_current and is_discounted use getBooleanValue, so an entry gets false
                    // when either key is missing.
                    vo.setIs_current(array.getJSONObject(i).getBooleanValue("is_current"));
                    // offer_id and saving are set only when non-null. For example, an element with
                    // "saving": 20 sets 20, while one without saving leaves the entry's own
                    // starting value.
                    if(array.getJSONObject(i).getString("offer_id")!=null){
                        vo.setOffer_id(array.getJSONObject(i).getString("offer_id"));
                    }
                    vo.setIs_discounted(array.getJSONObject(i).getBooleanValue("is_discounted"));
                    if(array.getJSONObject(i).getInteger("saving")!=null){
                        vo.setSaving(array.getJSONObject(i).getInteger("saving"));
                    }
                    offer_premium_products.add(vo);

                }
            }
        }
        // Built with the same per-item mapping as offer_premium_products, but into a separate
        // list. It is likewise replaced only by a non-empty array.
        if (data.containsKey("premium_products")) {
            JSONArray array = data.getJSONArray("premium_products");
            if (array != null && array.size() > 0) {
                premium_products = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    VipPriceVo vo = new VipPriceVo();
                    vo.setProduct_id(array.getJSONObject(i).getString("product_id"));
                    vo.setOrigin_price(array.getJSONObject(i).getString("origin_price"));
                    vo.setPrice(array.getJSONObject(i).getString("price"));
                    vo.setPromotion(array.getJSONObject(i).getString("promotion"));
                    vo.setRecommend(array.getJSONObject(i).getString("recommend"));
                    vo.setTime_limit(array.getJSONObject(i).getString("time_limit"));
                    vo.setWeek_price_unit(array.getJSONObject(i).getString("week_price_unit"));
                    vo.setWeek_price(array.getJSONObject(i).getString("week_price"));
                    vo.setTime_unit(array.getJSONObject(i).getString("time_unit"));
                    vo.setRights_cnt(array.getJSONObject(i).getString("rights_cnt"));
                    vo.setDescription(array.getJSONObject(i).getString("description"));
                    vo.setCategory(array.getJSONObject(i).getString("category"));
                    vo.setIs_current(array.getJSONObject(i).getBooleanValue("is_current"));
                    if(array.getJSONObject(i).getString("offer_id")!=null){
                        vo.setOffer_id(array.getJSONObject(i).getString("offer_id"));
                    }
                    vo.setIs_discounted(array.getJSONObject(i).getBooleanValue("is_discounted"));
                    if(array.getJSONObject(i).getInteger("saving")!=null){
                        vo.setSaving(array.getJSONObject(i).getInteger("saving"));
                    }
                    premium_products.add(vo);
                }
            }
        }
        // Builds a new PrivillegesBean from the nested user object. vip and vip_expired_at default
        // to false and 0 when their keys are missing, and the two string fields default to null.
        if (data.containsKey("user")) {
            PrivillegesBean bean = new PrivillegesBean();
            bean.setVip(data.getJSONObject("user").getBooleanValue("vip"));
            bean.setCurrent_subscription(data.getJSONObject("user").getString("current_subscription"));
            bean.setVip_expired_at(data.getJSONObject("user").getLongValue("vip_expired_at"));
            bean.setVip_expired_str(data.getJSONObject("user").getString("vip_expired_str"));
            user = bean;
        }
        // Each description row gets logo, title, description and icon. Missing keys become null,
        // and an empty array keeps the earlier list.
        if (data.containsKey("premium_descriptions")) {
            JSONArray array = data.getJSONArray("premium_descriptions");
            if (array != null && !array.isEmpty()) {
                premium_descriptions = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    PremiumDescriptionBean bean = new PremiumDescriptionBean();
                    bean.setLogo(array.getJSONObject(i).getString("logo"));
                    bean.setTitle(array.getJSONObject(i).getString("title"));
                    bean.setDescription(array.getJSONObject(i).getString("description"));
                    bean.setIcon(array.getJSONObject(i).getString("icon"));
                    premium_descriptions.add(bean);
                }
            }
        }
        // Repeats the top-level is_discounted read and then reads saving. For example, input of
        // {"is_discounted":true} ends with is_discounted true and saving 0, and the lists and user
        // are left as they were.
        is_discounted=data.getBooleanValue("is_discounted");
        saving=data.getIntValue("saving");
    }

}
