// Stand-in for XPopup (CenterPopupView), written from the app's calls.
package com.lxj.xpopup.core;

import android.content.Context;

/** A popup whose layout shows centred in the window. */
public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }
}
