/*
 * Stand-in for the IM kit's configuration centre (io.rong.imkit.config).
 */
package io.rong.imkit.config;

import io.rong.imkit.GlideKitImageEngine;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.TextMessageItemProvider;
import io.rong.imkit.notification.DefaultInterceptor;

import java.util.ArrayList;
import java.util.List;

public class RongConfigCenter {
    private static final NotificationConfig notificationConfig = new NotificationConfig();
    private static final FeatureConfig featureConfig = new FeatureConfig();
    private static final ConversationConfig conversationConfig = new ConversationConfig();

    public static NotificationConfig notificationConfig() {
        return notificationConfig;
    }

    public static FeatureConfig featureConfig() {
        return featureConfig;
    }

    public static ConversationConfig conversationConfig() {
        return conversationConfig;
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

        /**
         * Takes only GlideKitImageEngine here, where IMKit's setter accepts any engine of its
         * image-engine interface.
         */
        public void setKitImageEngine(GlideKitImageEngine engine) {
            this.kitImageEngine = engine;
        }

        public GlideKitImageEngine getKitImageEngine() {
            return kitImageEngine;
        }
    }

    /** The item providers the message list draws messages with; text has one from the start. */
    public static class ConversationConfig {
        private final List<BaseMessageItemProvider<?>> messageProviders = new ArrayList<>();

        /**
         * Only the text provider is registered at start here; IMKit's config also registers its
         * built-in providers for images, voice and other types.
         */
        ConversationConfig() {
            messageProviders.add(new TextMessageItemProvider());
        }

        /**
         * Adds a provider (in place of one of its class added before); the list asks the
         * providers in the order they were added.
         */
        public void addMessageProvider(BaseMessageItemProvider<?> provider) {
            messageProviders.removeIf(added -> added.getClass() == provider.getClass());
            messageProviders.add(provider);
        }

        public List<BaseMessageItemProvider<?>> getMessageProviders() {
            return messageProviders;
        }
    }
}
