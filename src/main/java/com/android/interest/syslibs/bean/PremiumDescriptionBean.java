/*
 * Mutable holder of four strings, each null until its setter runs. Getters return the values
 * unchanged, and the class neither formats nor validates them, which leaves display choices to its
 * users.
 */
package com.android.interest.syslibs.bean;

/**
 * One perk line of the premium offer: logo, icon, title and description.
 */
public class PremiumDescriptionBean {
    private String logo;
    private String icon;
    private String title;
    private String description;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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
}
