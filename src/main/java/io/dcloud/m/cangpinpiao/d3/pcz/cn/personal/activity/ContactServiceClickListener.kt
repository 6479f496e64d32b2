package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.Manifest
import android.view.View
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomDialog

class ContactServiceClickListener(
    val activity: OrderDetailActivity,
    val contactDialog: BottomDialog
) :
    View.OnClickListener {
    override fun onClick(it: View) {
        // Each click asks for CALL_PHONE, and the result, granted or not, goes to
        // OrderDetailActivityContactServiceCallback with this listener.
        activity
            .getRxPermissions()
            .request(Manifest.permission.CALL_PHONE)
            .compose(activity.bindToLifecycleWithDestroy<Boolean>())
            .subscribe(OrderDetailActivityContactServiceCallback<Boolean>(this))
    }
}
