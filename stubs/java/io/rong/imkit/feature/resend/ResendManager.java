/*
 * Stand-in for the IM kit's resend manager (io.rong.imkit.feature.resend): messages seen still
 * sending are marked; those of them that failed by the next login are sent again.
 */
package io.rong.imkit.feature.resend;

import io.rong.imlib.RongCoreClient;

import java.util.LinkedHashSet;
import java.util.Set;

public class ResendManager {
    private static final ResendManager instance = new ResendManager();
    private final Set<Integer> marked = new LinkedHashSet<>();

    public static ResendManager getInstance() {
        return instance;
    }

    public void needResend(int messageId) {
        marked.add(messageId);
    }

    /** Sends again each marked message that failed; the marks are used up. */
    public void resendMarked() {
        for (int messageId : marked) {
            RongCoreClient.getInstance().resendMessage(messageId);
        }
        marked.clear();
    }
}
