/*
 * Stand-in for the IM SDK's message (io.rong.imlib.model).
 */
package io.rong.imlib.model;

public class Message {
}
