/*
 * Describes one VIP right for display: title, content text and drawable resource ids. The
 * constructor chosen decides whether one icon or a pair is stored, and getVipIcon and getSize pick
 * resources from a sex code at read time.
 */
package com.android.interest.syslibs.bean;

import com.android.interest.syslibs.R;

public class VipRightVo {
    private String title;
    private String content;
    private boolean isVip;
    private int sVipIcon;
    private int bVipIcon;
    private int bigIcon;
    private int smallIcon;

    /**
     * Single-icon form: isVip is true and bVipIcon is 0, so getVipIcon always returns resId.
     */
    public VipRightVo(String title, String content, int resId, int bigIcon, int smallIcon) {
        this.title = title;
        this.content = content;
        this.isVip = true;
        this.sVipIcon = resId;
        this.bVipIcon = 0;
        this.bigIcon = bigIcon;
        this.smallIcon = smallIcon;
    }

    /**
     * Two-icon form: isVip is false, and resIdEnd is returned for every sex code except 2, unless
     * resIdEnd is 0.
     */
    public VipRightVo(String title, String content, int resIdStart, int resIdEnd, int bigIcon, int smallIcon) {
        this.title = title;
        this.content = content;
        this.isVip = false;
        this.sVipIcon = resIdStart;
        this.bVipIcon = resIdEnd;
        this.bigIcon = bigIcon;
        this.smallIcon = smallIcon;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isVip() {
        return isVip;
    }

    public int getBigIcon() {
        return bigIcon;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public int getVipIcon(int sex) {
        if (sex != 2 && bVipIcon != 0) {
            return bVipIcon;
        }
        return sVipIcon;
    }

    /**
     * Returns dimension resource ids, not pixel sizes. Sex 2 gets qb_px_40 by qb_px_42, and any
     * other value gets qb_px_40 square.
     */
    public int[] getSize(int sex) {
        if (sex == 2) {
            return new int[]{R.dimen.qb_px_40, R.dimen.qb_px_42};
        }
        return new int[]{R.dimen.qb_px_40, R.dimen.qb_px_40};
    }
}
