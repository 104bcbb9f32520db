/*
 * Stand-in for the IM SDK's push configuration (io.rong.push.pushconfig).
 */
package io.rong.push.pushconfig;

/**
 * Only the FCM switch exists in this stub; the SDK's builder configures other push services too.
 */
public class PushConfig {
    private final boolean fcmEnabled;

    private PushConfig(boolean fcmEnabled) {
        this.fcmEnabled = fcmEnabled;
    }

    public static class Builder {
        private boolean fcmEnabled = true;

        public Builder enableFCM(boolean enable) {
            fcmEnabled = enable;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(fcmEnabled);
        }
    }
}
