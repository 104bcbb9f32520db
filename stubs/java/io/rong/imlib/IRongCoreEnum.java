/*
 * Stand-in for the IM SDK's core error codes (io.rong.imlib).
 */
package io.rong.imlib;

public interface IRongCoreEnum {

    /**
     * Only three codes, with no numbers, in this stub; the SDK's codes each carry a numeric value
     * (getValue).
     */
    enum CoreErrorCode {
        NOT_CONNECTED,
        /** The IM service refused the request (a message of another persona, say). */
        REJECTED,
        NETWORK_ERROR
    }
}
