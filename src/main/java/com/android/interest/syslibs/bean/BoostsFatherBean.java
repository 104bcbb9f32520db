/*
 * Parses a list of boost price offers and an optional flag from a fastjson object into VipPriceVo
 * entries for other code to read. parse sets show_premium_buy only when the value is present. It
 * builds a new list only when the boosts array has items, so an empty or absent array leaves
 * boosts as it was, which is null on a fresh instance.
 */
package com.android.interest.syslibs.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

import java.util.ArrayList;
import java.util.List;

public class BoostsFatherBean implements IJson {
    private List<VipPriceVo> boosts;
    /**
     * Boxed, so it stays null when the response never carried the key.
     */
    private Boolean show_premium_buy;

    public List<VipPriceVo> getBoosts() {
        return boosts;
    }

    public void setBoosts(List<VipPriceVo> boosts) {
        this.boosts = boosts;
    }

    public Boolean getShow_premium_buy() {
        return show_premium_buy;
    }

    public void setShow_premium_buy(Boolean show_premium_buy) {
        this.show_premium_buy = show_premium_buy;
    }

    @Override
    public void parse(JSONObject data) {
        // getBoolean returns null for an absent or null key, and in that case the field keeps its
        // earlier value.
        if(data.getBoolean("show_premium_buy")!=null){
            show_premium_buy=data.getBoolean("show_premium_buy");
        }
        JSONArray array = data.getJSONArray("boosts");
        if (array != null && array.size() > 0) {
            // Replaces any previous list rather than appending to it.
            boosts = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                VipPriceVo vo = new VipPriceVo();
                // These eight string keys are copied even when they are null, which sets the
                // entry's field to null.
                vo.setProduct_id(array.getJSONObject(i).getString("product_id"));
                vo.setOrigin_price(array.getJSONObject(i).getString("origin_price"));
                vo.setPrice(array.getJSONObject(i).getString("price"));
                vo.setPromotion(array.getJSONObject(i).getString("promotion"));
                vo.setRecommend(array.getJSONObject(i).getString("recommend"));
                vo.setTitle(array.getJSONObject(i).getString("title"));
                vo.setDescription(array.getJSONObject(i).getString("description"));
                vo.setRights_cnt(array.getJSONObject(i).getString("rights_cnt"));
                // saving, single_price and single_unit are set only when non-null, so for those
                // fields the VipPriceVo keeps whatever value it starts with.
                if(array.getJSONObject(i).getInteger("saving")!=null){
                    vo.setSaving(array.getJSONObject(i).getInteger("saving"));
                }
                if(array.getJSONObject(i).getString("single_price")!=null){
                    vo.setSingle_price(array.getJSONObject(i).getString("single_price"));
                }
                if(array.getJSONObject(i).getString("single_unit")!=null){
                    vo.setSingle_unit(array.getJSONObject(i).getString("single_unit"));
                }
                boosts.add(vo);
            }
        }
    }
}
