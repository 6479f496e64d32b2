/*
 * Observes the voucher image upload. Subscribing shows the activity's loading indicator. The first
 * returned URL goes to activity.uploadVoucher with the dialog, while a null first entry gives a
 * retry toast instead. An error closes the loading dialog and shows its message.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MidDialog
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import m.widget.loading.SubLoading

class BigOrderDetailUploadObserver(private val activity: BigOrderDetailActivity,
                                   private val midDialog: MidDialog) : Observer<List<String>> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
        activity.showSubLoading()
    }

    override fun onNext(t: List<String>) {
        if (t[0] == null) {
            Global.showToast("错误，请重新尝试")
        }
        t[0]?.let { activity.uploadVoucher(it, midDialog) }
    }

    override fun onError(e: Throwable) {
        SubLoading.closeDialog(activity.mSubDialog)
        Global.showToast(e.localizedMessage)
    }

}
