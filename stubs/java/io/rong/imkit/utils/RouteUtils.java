/*
 * Stand-in for the IM kit's screen routing (io.rong.imkit.utils): which activity shows a
 * conversation.
 */
package io.rong.imkit.utils;

import android.app.Activity;

import java.util.EnumMap;
import java.util.Map;

public class RouteUtils {
    private static final Map<RongActivityType, Class<? extends Activity>> activities = new EnumMap<>(RongActivityType.class);

    public static void registerActivity(RongActivityType type, Class<? extends Activity> activity) {
        activities.put(type, activity);
    }

    public enum RongActivityType {
        ConversationActivity
    }
}
