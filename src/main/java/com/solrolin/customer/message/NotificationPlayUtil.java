/*
 * Plays the system default notification sound through one Ringtone. The Ringtone is kept in a
 * static field and is created when the singleton is first built. Playing restarts the tone if it
 * is already sounding, and stopping also discards it.
 */
package com.solrolin.customer.message;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

public class NotificationPlayUtil {

    private static NotificationPlayUtil mInstance;
    private static Ringtone mRingTonePlayer;

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static synchronized NotificationPlayUtil getInstance(
            Context context) {
        if (mInstance == null) {
            synchronized (NotificationPlayUtil.class) {
                if (mInstance == null) {
                    mInstance = new NotificationPlayUtil(context);
                }
            }
        }

        return mInstance;
    }


    private NotificationPlayUtil(Context context) {
        createRingTonePlayer(context);
    }

    private static void createRingTonePlayer(Context context) {
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mRingTonePlayer = RingtoneManager.getRingtone(context, soundUri);
    }

    public void playNotificationSound() {
        if (mRingTonePlayer != null) {
            if (mRingTonePlayer.isPlaying()) {
                mRingTonePlayer.stop();
            }
            // Ringtone.setVolume exists only from API 28. On older versions the tone plays at the
            // stream's own volume.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                mRingTonePlayer.setVolume(1.0f);
            }
            mRingTonePlayer.play();
        }
    }


    /**
     * This also drops the Ringtone, and nothing here creates it again, so later
     * playNotificationSound calls make no sound.
     */
    public void stopNotificationSound() {
        if (mRingTonePlayer != null) {
            mRingTonePlayer.stop();
            mRingTonePlayer = null;
        }
    }
}
