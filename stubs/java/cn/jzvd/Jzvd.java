// Stand-in for the JiaoZiVideoPlayer library, written from the app's calls: plays a video with Android's VideoView under a poster image.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class Jzvd extends FrameLayout {
    /** The orientation a full-screen player would take; no full-screen mode is rebuilt. */
    public static int FULLSCREEN_ORIENTATION;

    /** The player that last started; the static calls act on it. */
    static Jzvd current;

    protected final VideoView videoView;
    protected String url;

    public Jzvd(Context context) {
        this(context, null);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(-1, -1, android.view.Gravity.CENTER));
    }

    public void setUp(String url, String title) {
        // The title is dropped, while JiaoZi's player shows it above the video.
        this.url = url;
    }

    protected void startVideo() {
        if (current != null && current != this) current.release();
        current = this;
        videoView.setVideoPath(url);
        Integer position = JZUtils.savedProgress.get(url);
        if (position != null) videoView.seekTo(position);
        videoView.start();
    }

    protected void release() {
        videoView.stopPlayback();
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.release();
            current = null;
        }
    }

    /** Nothing is shown full screen, so the back key is left to the activity. */
    public static boolean backPress() {
        return false;
    }

    /** Pauses the playing video and remembers where it stood. */
    public static void goOnPlayOnPause() {
        if (current != null && current.videoView.isPlaying()) {
            JZUtils.savedProgress.put(current.url, current.videoView.getCurrentPosition());
            current.videoView.pause();
        }
    }

    public static void goOnPlayOnResume() {
        if (current != null && current.url != null && current.getVisibility() == View.VISIBLE) {
            Integer position = JZUtils.savedProgress.get(current.url);
            if (position != null) current.videoView.seekTo(position);
            current.videoView.start();
        }
    }
}
