/*
 * Mutable holder with no checks: every field is null until its setter runs, and getters hand back
 * exactly what was stored, so formatting the dialing code is up to callers.
 */
package com.android.interest.syslibs.bean;

/**
 * A country row: its name, flag emoji and dialing code (without the plus).
 */
public class CountryBean {
    private String name;
    private String flag;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
