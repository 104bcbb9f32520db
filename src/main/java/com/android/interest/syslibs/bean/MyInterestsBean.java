/*
 * Mutable holder; selected starts false while the other fields stay null until set, so a list can
 * toggle selection per item.
 */
package com.android.interest.syslibs.bean;

/**
 * An interest of a user profile: id, name, picture, and whether it is chosen.
 */
public class MyInterestsBean {
    /**
     * A boxed Integer, so an unset id is null rather than 0, and unboxing it then throws.
     */
    private Integer id;
    private String interestName;
    private String imageUrl;
    private boolean selected;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getInterestName() {
        return interestName;
    }

    public void setInterestName(String interestName) {
        this.interestName = interestName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
