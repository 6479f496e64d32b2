// Stand-in for XPopup (XPopupUtils), written from the app's calls.
package com.lxj.xpopup.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;

/** Navigation bar facts that bottom popups use to keep clear of it. */
public class XPopupUtils {
    public static int getNavBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id != 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** True when the activity's window shows a navigation bar background view. */
    public static boolean isNavBarVisible(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) return false;
        View navigationBar = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.navigationBarBackground);
        return navigationBar != null && navigationBar.getVisibility() == View.VISIBLE;
    }
}
