/*
 * Immutable event that pairs a content string with an email string.
 */
package com.android.interest.syslibs.custom.event

class BannedEvent(val content: String, val email: String)
