package com.android.interest.syslibs.custom;

/**
 * Key name for the top item entry.
 */
public interface SessionIdConfig {
    String topItem = "topItem";
}
