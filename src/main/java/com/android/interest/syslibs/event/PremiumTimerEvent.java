/*
 * Carries one boxed Boolean saying whether the timer is shown; the no-argument constructor leaves
 * it null, so a caller unboxing getIsShowTimer() must handle that case.
 */
package com.android.interest.syslibs.event;

public class PremiumTimerEvent {
    //当前timer 是否展示
    private Boolean mIsShowTimer;

    public Boolean getIsShowTimer() {
        return mIsShowTimer;
    }

    public void setIsShowTimer(Boolean isShowTimer) {
        this.mIsShowTimer = isShowTimer;
    }

    public PremiumTimerEvent(Boolean isShowTimer) {
        this.mIsShowTimer = isShowTimer;
    }

    public PremiumTimerEvent() {
    }
}
