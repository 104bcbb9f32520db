/*
 * Stand-in for the IM kit's input modes (io.rong.imkit.conversation.extension): typing with
 * the keyboard, or picking from the emoji board.
 */
package io.rong.imkit.conversation.extension;

public enum InputMode {
    TextInput,
    EmoticonMode
}
