// Stand-in for XPopup (PopupPosition), written from the app's calls.
package com.lxj.xpopup.enums;

/** Where a popup opens relative to the view it is attached to. */
public enum PopupPosition {
    /**
     * Only Bottom exists here; XPopup's enum also has Left, Right and Top.
     */
    Bottom
}
