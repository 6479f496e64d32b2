// Stand-in for XPopup (CenterPopupView), written from the app's calls.
package com.lxj.xpopup.core;

import android.content.Context;

/**
 * A popup whose layout shows centred in the window, as wide as a fixed share (0.8) of the
 * screen's width whatever its content's width, as the library's centre popups are.
 */
public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getContentWidth() {
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
    }
}
