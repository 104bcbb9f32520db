package com.android.interest.syslibs.bean;

import java.io.Serializable;

/**
 * A stored media file as the server describes it.
 */
public class GetFileBean implements Serializable {
}
