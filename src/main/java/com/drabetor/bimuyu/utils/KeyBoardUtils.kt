/*
 * Hides the soft keyboard by asking the InputMethodManager to drop input for the window that holds
 * the given field.
 */
package com.drabetor.bimuyu.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object KeyBoardUtils {
    /** Hides the soft keyboard shown for view. */
    fun closeKeyboard(activity: Activity, view: EditText) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 omits HIDE_IMPLICIT_ONLY, so a keyboard the user opened explicitly is hidden too.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
