/*
 * Click handler for the voucher upload. When no image has been picked, it shows an upload-voucher
 * toast and stops. Otherwise it uploads the one selected file and hands the resulting URLs to
 * BigOrderDetailUploadObserver along with the dialog.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.text.TextUtils
import android.view.View
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.PictrueSelect
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MidDialog

internal class BigOrderDetailUploadAction(private val activity: BigOrderDetailActivity, private val midDialog: MidDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        if (TextUtils.isEmpty(activity.selectUrl)) {
            activity.showToast("请上转账凭证图片")
            return
        }

        // The non-null assertion relies on the check above, since TextUtils.isEmpty also returns
        // true for null.
        val fileList = mutableListOf(activity.selectUrl!!)

        PictrueSelect.uploadImgList(fileList)
                .compose(activity.bindToLifecycleWithDestroy())
                .subscribe(BigOrderDetailUploadObserver(activity, midDialog))
    }
}
