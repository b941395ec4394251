package norbert.com.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * Plays the source in the intent's extra "content" on the whole screen.
 */
public class VideoViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setVideoPath(getIntent().getStringExtra("content"));
        videoView.start();
    }
}
