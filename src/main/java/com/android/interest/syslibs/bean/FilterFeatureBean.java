/*
 * Pairs an integer drawable id with a feature name. Both are set through the constructor and can
 * be changed later with setters. The class has no parsing or serialization support.
 */
package com.android.interest.syslibs.bean;

public class FilterFeatureBean {
    private int drawableId;
    private String featureName;

    public FilterFeatureBean(int drawableId, String featureName) {
        this.drawableId = drawableId;
        this.featureName = featureName;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }
}
