// Stand-in for NiceImageView (com.shehuan.niv), written from the app's calls.
package com.shehuan.niv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An ImageView; the app only sizes it. */
public class NiceImageView extends AppCompatImageView {
    public NiceImageView(Context context) {
        super(context);
    }

    /**
     * Draws a plain image and ignores the corner, circle and border settings that the library's
     * NiceImageView applies.
     */
    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
