/*
 * Separator strings placed between values in display text.
 */
package com.android.interest.syslibs.custom;

public interface Constant {
    String dot = " · ";
    String dot2 = " / ";
}
