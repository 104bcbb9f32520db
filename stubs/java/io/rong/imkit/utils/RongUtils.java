/*
 * Stand-in for the IM kit's utilities (io.rong.imkit.utils): the soft keyboard's last height,
 * kept per screen orientation.
 */
package io.rong.imkit.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class RongUtils {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("rc_keyboard", Context.MODE_PRIVATE);
    }

    /** The keyboard height saved for the orientation, 0 if none is. */
    public static int getSaveKeyBoardHeight(Context context, int orientation) {
        return preferences(context).getInt("height_" + orientation, 0);
    }

    public static void saveKeyboardHeight(Context context, int orientation, int height) {
        preferences(context).edit().putInt("height_" + orientation, height).apply();
    }
}
