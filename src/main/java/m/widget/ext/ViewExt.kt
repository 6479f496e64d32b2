/*
 * Kotlin View extensions for plain and throttled click listeners, a single colored clickable span,
 * and visibility toggles.
 */
package m.widget.ext

import android.graphics.Color
import android.os.SystemClock
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

infix fun View.click(block: (View) -> Unit) {
    setOnClickListener { block(it) }
}

/**
 * A click that runs block only when at least time ms have passed since the last click it ran.
 */
fun View.clickWithTrigger(time: Long = 600, block: (View) -> Unit) {
    // lastClick lives in this listener's closure, so each call starts its own throttle, and 0
    // marks no click yet so the first tap always runs; with time 600, taps at 1000 and 1400 ms run
    // only the first, and one at 1700 runs again.
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClick == 0L || now - lastClick >= time) {
            lastClick = now
            block(it)
        }
    }
}

/**
 * Shows text with the chars from range.first up to, not including, range.last drawn in color and
 * clickable, running click.
 */
fun TextView.clickSpan(text: String, range: IntRange, color: Int, click: () -> Unit) {
    val spannable = SpannableString(text)
    spannable.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) = click()

        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = false
        }
    }, range.first, range.last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    // Without LinkMovementMethod the span never gets taps; the transparent highlight hides the
    // pressed-span background.
    movementMethod = LinkMovementMethod.getInstance()
    highlightColor = Color.TRANSPARENT
    setText(spannable)
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}
