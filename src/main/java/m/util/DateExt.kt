package m.util

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Reads a "yyyy-MM-dd HH:mm:ss" date in the device's time zone as epoch milliseconds.
 */
fun String.toDateMills(): Long = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(this)!!.time
