/*
 * A node of the province and city tree, filled from fastjson objects. parse copies the scalar
 * fields and recurses into children, so one top-level object builds its whole subtree. Instances
 * are Serializable.
 */
package com.android.interest.syslibs.widget.wheel.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class City implements Serializable {
    private String code;
    private String p_id;
    private String name;
    private String unit;
    /**
     * Stays null, never an empty list, when the JSON has no children key or the array is empty.
     */
    private List<City> children;

    public String getCode() {
        return code;
    }

    public String getP_id() {
        return p_id;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public List<City> getChildren() {
        return children;
    }

    /**
     * The only setter; it is used for the hint placeholder, which has no code, unit or children.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void parse(JSONObject object) {
        this.code = object.getString("code");
        this.p_id = object.getString("p_id");
        // The display name comes from the "city" key, not from "name".
        this.name = object.getString("city");
        this.unit = object.getString("unit");

        if (object.containsKey("children")) {
            JSONArray children = object.getJSONArray("children");
            if (children != null && children.size() > 0) {
                this.children = new ArrayList<>();
                for (int i = 0; i < children.size(); i++) {
                    JSONObject childObj = children.getJSONObject(i);
                    City child = new City();
                    child.parse(childObj);
                    this.children.add(child);
                }
            }
        }
    }

}
