package com.android.interest.syslibs;

/**
 * A list of data binding IDs.
 */
public class BR {
  /**
   * Data binding reserves ID 0 to mean every bindable property.
   */
  public static final int _all = 0;
}
