/*
 * Contract for widgets that can switch a debug mode on or off.
 */
package com.android.interest.syslibs.widget.wheel;

public interface IDebug {
    void setDebug(boolean isDebug);
}
