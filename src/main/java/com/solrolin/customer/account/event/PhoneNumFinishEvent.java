/*
 * Empty class with no fields or methods, so only its type carries any meaning.
 */
package com.solrolin.customer.account.event;

public class PhoneNumFinishEvent {
}
