/*
 * Stand-in for the IM SDK's message content base class (io.rong.imlib.model).
 */
package io.rong.imlib.model;

public abstract class MessageContent {
}
