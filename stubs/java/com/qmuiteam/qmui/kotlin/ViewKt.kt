// Stand-in for QMUI's Kotlin View.onClick extension, written from the app's calls.
package com.qmuiteam.qmui.kotlin

import android.os.SystemClock
import android.view.View

/** Calls block for a click, ignoring clicks that come within wait milliseconds of the last one. */
fun View.onClick(wait: Long = 200, block: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= wait) {
            lastClick = now
            block(view)
        }
    }
}
