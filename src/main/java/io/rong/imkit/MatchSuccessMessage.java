/*
 * Adds only its OBJECT_NAME; the JSON content string is stored and coded by CustomContentMessage.
 */
package io.rong.imkit;

/**
 * The notice that the two users of the chat matched; the content is a MatchSuccessImBean as JSON.
 */
public class MatchSuccessMessage extends CustomContentMessage {
    public static final String OBJECT_NAME = "match_success";
}
