/*
 * Fieldless type whose instances carry nothing beyond their class.
 */
package com.android.interest.syslibs.event;

public class NotifyCheckWlmEvent {
}
