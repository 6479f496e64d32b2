/*
 * Context helpers that show a short toast from a string or from an immediately evaluated lambda.
 */
package m.ext

import android.content.Context
import android.widget.Toast

/**
 * 吐司
 */
fun Context.toast(value: String) {
    Toast.makeText(this, value, Toast.LENGTH_SHORT).show()
}

/**
 * 吐司
 */
fun Context.toast(value: () -> String) {
    Toast.makeText(this, value(), Toast.LENGTH_SHORT).show()
}
