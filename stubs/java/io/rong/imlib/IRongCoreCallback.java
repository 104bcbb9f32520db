/*
 * Stand-in for the IM SDK's core callbacks (io.rong.imlib).
 */
package io.rong.imlib;

public interface IRongCoreCallback {

    /**
     * Both callbacks are interfaces in this stub; the SDK declares them as abstract classes.
     */
    interface OperationCallback {
        void onSuccess();

        void onError(IRongCoreEnum.CoreErrorCode errorCode);
    }

    interface ResultCallback<T> {
        void onSuccess(T result);

        void onError(IRongCoreEnum.CoreErrorCode errorCode);
    }
}
