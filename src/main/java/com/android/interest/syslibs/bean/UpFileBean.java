package com.android.interest.syslibs.bean;

/**
 * The upload attributes of one media file.
 */
public class UpFileBean {
}
