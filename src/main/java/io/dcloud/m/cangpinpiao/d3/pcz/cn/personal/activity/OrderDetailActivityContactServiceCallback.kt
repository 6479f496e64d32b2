/*
 * Acts on a Boolean permission result: when true, it dials the number from the contact dialog's
 * content text with ACTION_CALL, and otherwise it shows a toast.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.reactivex.functions.Consumer

class OrderDetailActivityContactServiceCallback<T>(private val outer: ContactServiceClickListener) : Consumer<Boolean> {
    override fun accept(b: Boolean?) {
        if (b!!) {
            val content = outer.contactDialog.findViewById<TextView>(R.id.content_tv).text
            outer.activity.startActivity(Intent().apply {
                action = Intent.ACTION_CALL
                // The number is the text after the first full-width colon, e.g. "Tel：4001234567"
                // gives "tel:4001234567".
                data = Uri.parse("tel:" + content.split("：")[1])
            })
        } else {
            outer.activity.showToast("权限拒绝")
        }
    }
}
