/*
 * Handles a tap on the contact-service option by requesting the call-phone permission. Once
 * granted, it reads the service number from the contact dialog and starts a direct call; a denial
 * shows a toast instead.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomDialog

class ContactServiceClickListener(
    private val activity: DeductionOrderDetailActivity,
    private val contactDialog: BottomDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.getRxPermissions().request(Manifest.permission.CALL_PHONE)
            .compose<Boolean>(activity.bindToLifecycleWithDestroy())
            .subscribe {
                // it is true only when the permission was granted.
                if (it) {
                    val phoneTv = contactDialog.findViewById<TextView>(R.id.tv_service_phone)
                    val phone = phoneTv.text
                    val intent = Intent()
                    // ACTION_CALL places the call at once rather than opening the dialer, which is
                    // why CALL_PHONE is requested first.
                    intent.action = Intent.ACTION_CALL
                    // The shown text is "label：number"; dial the part after the colon
                    intent.data = Uri.parse("tel:${phone.split("：")[1]}")
                    activity.startActivity(intent)
                } else {
                    activity.showToast("权限拒绝")
                }
            }
    }
}
