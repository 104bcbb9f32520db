/*
 * Stand-in for the IM SDK's send callbacks (io.rong.imlib).
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    /** onAttached when the message joins its conversation, then onSuccess or onError. */
    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
