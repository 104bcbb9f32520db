/*
 * Stand-in for the IM kit's configuration centre (io.rong.imkit.config).
 */
package io.rong.imkit.config;

import io.rong.imkit.GlideKitImageEngine;
import io.rong.imkit.notification.DefaultInterceptor;

public class RongConfigCenter {
    private static final NotificationConfig notificationConfig = new NotificationConfig();
    private static final FeatureConfig featureConfig = new FeatureConfig();

    public static NotificationConfig notificationConfig() {
        return notificationConfig;
    }

    public static FeatureConfig featureConfig() {
        return featureConfig;
    }

    public static class NotificationConfig {
        private DefaultInterceptor interceptor = new DefaultInterceptor();

        public void setInterceptor(DefaultInterceptor interceptor) {
            this.interceptor = interceptor;
        }

        public DefaultInterceptor getInterceptor() {
            return interceptor;
        }
    }

    public static class FeatureConfig {
        private GlideKitImageEngine kitImageEngine = new GlideKitImageEngine();

        public void setKitImageEngine(GlideKitImageEngine engine) {
            this.kitImageEngine = engine;
        }

        public GlideKitImageEngine getKitImageEngine() {
            return kitImageEngine;
        }
    }
}
