/*
 * Carries no data; only its type signals the event.
 */
package com.solrolin.customer.me.event;

public class FreshWlmCountEvent {
}
