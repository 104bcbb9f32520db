/*
 * Stand-in for the IM kit's video player screen (io.rong.imkit.picture): plays the video at the
 * "video_path" extra, full screen, with the system's media controls.
 */
package io.rong.imkit.picture;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import io.rong.imkit.R;

public class VideoPlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_activity_video_play);
        VideoView video = findViewById(R.id.rc_video);
        video.setMediaController(new MediaController(this));
        video.setVideoURI(Uri.parse(getIntent().getStringExtra("video_path")));
        video.start();
    }
}
