/*
 * Handles a tap in the contact dialog by asking for CALL_PHONE through the fragment's
 * RxPermissions, bound to the fragment's lifecycle, then calling the number shown in the dialog's
 * tell label, or showing a toast when the permission is refused.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomDialog
import io.reactivex.functions.Consumer

internal class ContactServiceClickListener(private val fragment: MyFragment, private val dialog: BottomDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.getRxPermissions().request(Manifest.permission.CALL_PHONE)
            .compose(fragment.bindToLifecycleWithDestroy())
            .subscribe(Consumer {
                // The request emits true only when the permission was granted.
                if (it) {
                    val text = dialog.findViewById<TextView>(R.id.tell).text
                    val intent = Intent()
                    // ACTION_CALL starts the call at once, which is why the permission has to be
                    // granted first.
                    intent.action = Intent.ACTION_CALL
                    // the number follows the full-width colon in the label text
                    intent.data = Uri.parse("tel:" + text.split("：")[1])
                    fragment.startActivity(intent)
                } else {
                    Global.showToast("权限拒绝")
                }
            })
    }
}
