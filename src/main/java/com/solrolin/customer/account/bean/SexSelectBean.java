/*
 * A mutable holder for one gender choice, with plain getters and setters.
 */
package com.solrolin.customer.account.bean;

/**
 * One choice of the gender list: its label and whether it is chosen.
 */
public class SexSelectBean {
    private String name;
    /**
     * Defaults to false until it is set.
     */
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
