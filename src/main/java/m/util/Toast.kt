/*
 * Short toasts: the view form passes the view's own context to the context form, which shows at
 * once.
 */
package m.util

import android.content.Context
import android.view.View
import android.widget.Toast

/**
 * Shows msg in a short toast.
 */
fun toast(context: Context, msg: String) {
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}

/**
 * Shows msg in a short toast, from inside a view.
 */
fun View.toast(msg: String) = toast(context, msg)
