/*
 * Holds a remaining time and a discount value read from a fastjson object, each read only when its
 * key is present.
 */
package com.android.interest.syslibs.bean;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

public class PremiumTimeBean implements IJson {
    private long residue_time;
    private int discount;
    public long getResidue_time() {
        return residue_time;
    }

    public void setResidue_time(long residue_time) {
        this.residue_time = residue_time;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    @Override
    public void parse(JSONObject data) {
        if (data.containsKey("residue_time")) {
            // getLong and getInteger return boxed values. A key present with null would unbox into
            // the primitive field and throw, while an absent key leaves the field unchanged.
            residue_time = data.getLong("residue_time");
        }
        if (data.containsKey("discount")) {
            discount = data.getInteger("discount");
        }
    }


}
