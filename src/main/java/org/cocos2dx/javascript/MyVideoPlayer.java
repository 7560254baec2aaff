/*
 * Because the path is kept in a static field, every launch plays the latest path given anywhere in
 * the process, and a launch before any playVideo call reaches setVideoPath with null.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * Plays one video full screen and finishes when it completes. playVideo keeps the path for the
 * instance that the system starts, since the intent carries none.
 */
public class MyVideoPlayer extends Activity {
    private static String videoPath;

    public void playVideo(String path) {
        videoPath = path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        // No media controller is attached; the player closes itself once the video ends.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        videoView.setVideoPath(videoPath);
        videoView.start();
    }
}
