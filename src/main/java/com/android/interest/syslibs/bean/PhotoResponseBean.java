/*
 * Turns the items array of a fastjson object into PrivatePhotoBean entries, each holding an id,
 * urls, a media type and a duration.
 */
package com.android.interest.syslibs.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

import java.util.ArrayList;
import java.util.List;

public class PhotoResponseBean implements IJson {
    List<PrivatePhotoBean> items;

    public List<PrivatePhotoBean> getItems() {
        return items;
    }

    public void setItems(List<PrivatePhotoBean> items) {
        this.items = items;
    }

    @Override
    public void parse(JSONObject data) {
        // Only a present, non-empty array replaces items. Otherwise the field keeps its earlier
        // value, which is null on a fresh instance.
        if (data.containsKey("items")) {

            JSONArray array = data.getJSONArray("items");
            if (array != null && !array.isEmpty()) {
                items = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    PrivatePhotoBean bean = new PrivatePhotoBean();
                    bean.setId(array.getJSONObject(i).getString("id"));
                    bean.setPreview_url(array.getJSONObject(i).getString("preview_url"));
                    // The blurred_url key is stored through setPublic_url, so PrivatePhotoBean
                    // exposes it under the public name.
                    bean.setPublic_url(array.getJSONObject(i).getString("blurred_url"));
                    bean.setPrivate_url(array.getJSONObject(i).getString("private_url"));
                    bean.setMedia_type(array.getJSONObject(i).getString("media_type"));
                    // getIntValue gives 0 when duration is missing or null.
                    bean.setDuration(array.getJSONObject(i).getIntValue("duration"));
                    items.add(bean);
                }
            }
        }

    }
}
