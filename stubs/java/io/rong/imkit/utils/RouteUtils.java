/*
 * Stand-in for the IM kit's screen routing (io.rong.imkit.utils): which activity shows a
 * conversation, and the intent that opens one.
 */
package io.rong.imkit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.rong.imlib.model.Conversation;

import java.util.EnumMap;
import java.util.Map;

public class RouteUtils {
    public static final String CONVERSATION_TYPE = "ConversationType";
    public static final String TARGET_ID = "targetId";
    private static final Map<RongActivityType, Class<? extends Activity>> activities = new EnumMap<>(RongActivityType.class);

    public static void registerActivity(RongActivityType type, Class<? extends Activity> activity) {
        activities.put(type, activity);
    }

    /** Opens the conversation with targetId in the activity registered for conversations. */
    public static void routeToConversationActivity(Context context, Conversation.ConversationType type, String targetId) {
        // With no activity registered, get gives null and building the intent throws in this stub,
        // unlike the kit, which opens its own conversation activity.
        Intent intent = new Intent(context, activities.get(RongActivityType.ConversationActivity));
        intent.putExtra(CONVERSATION_TYPE, type.name());
        intent.putExtra(TARGET_ID, targetId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public enum RongActivityType {
        ConversationActivity
    }
}
