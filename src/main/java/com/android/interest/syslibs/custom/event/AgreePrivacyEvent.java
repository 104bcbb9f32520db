package com.android.interest.syslibs.custom.event;

/**
 * 同意隐私
 */
public class AgreePrivacyEvent {

}
