/*
 * Converts dp to pixels; 1 dp at density 2.75 adds 0.5 and truncates to 3.
 */
package m.util

import android.content.Context

/**
 * Converts dp to whole pixels for the context's screen density, rounded to the nearest pixel.
 */
fun dip2px(context: Context, dip: Float): Int = (dip * context.resources.displayMetrics.density + 0.5f).toInt()

/**
 * Avoids a JVM signature clash with the top-level function.
 */
@JvmName("contextDip2px")
fun Context.dip2px(dip: Float): Int = dip2px(this, dip)
