/*
 * Stand-in for the IM kit's picture module navigation (io.rong.imkit.picture.tools): opens the
 * video player.
 */
package io.rong.imkit.picture.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.rong.imkit.picture.VideoPlayActivity;

public class JumpUtils {

    /** Plays the video at the bundle's "video_path". */
    public static void startPictureVideoPlayActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, VideoPlayActivity.class).putExtras(bundle);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
