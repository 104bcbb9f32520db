/*
 * Empty type with no fields, so an instance carries only its class.
 */
package com.android.interest.syslibs.event;

public class CheckCmEvent {
}
