/*
 * Serializable holder for a nested notify object that carries a star count. It has only plain
 * getters and setters and no parsing of its own.
 */
package com.android.interest.syslibs.bean;

import java.io.Serializable;

public class CmUpBean implements Serializable {

    private NotifyBean notify;

    public NotifyBean getNotify() {
        return notify;
    }

    public void setNotify(NotifyBean notify) {
        this.notify = notify;
    }

    public static class NotifyBean implements Serializable {
        /**
         * Package-private rather than private, so classes in this package can also read it
         * directly.
         */
        int star_count;

        public int getStar_count() {
            return star_count;
        }

        public void setStar_count(int star_count) {
            this.star_count = star_count;
        }
    }

}
