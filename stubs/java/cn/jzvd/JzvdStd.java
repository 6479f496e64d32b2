// Stand-in for JiaoZiVideoPlayer's JzvdStd, written from the app's calls: a poster that starts the video when tapped.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class JzvdStd extends Jzvd {
    public final ImageView posterImageView;

    public JzvdStd(Context context) {
        this(context, null);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        posterImageView = new ImageView(context);
        addView(posterImageView, new LayoutParams(-1, -1));
        // Only the poster tap starts play; JiaoZi's JzvdStd also has a start button and playback
        // controls.
        posterImageView.setOnClickListener(v -> {
            if (url == null) return;
            posterImageView.setVisibility(View.GONE);
            startVideo();
        });
    }

    @Override
    protected void release() {
        super.release();
        posterImageView.setVisibility(View.VISIBLE);
    }
}
