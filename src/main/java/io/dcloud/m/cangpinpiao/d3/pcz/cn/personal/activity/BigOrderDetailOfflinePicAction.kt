/*
 * Click handler that opens the picture picker for a single image. It passes the picked result to
 * BigOrderDetailOfflinePicResultListener, together with the shared picture-path holder and the add
 * and preview image views, so the listener can update the same dialog.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.view.View
import android.widget.ImageView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.PictrueSelect
import kotlin.jvm.internal.Ref
import m.util.dip2px

internal class BigOrderDetailOfflinePicAction(private val activity: BigOrderDetailActivity, private val picUrl: Ref.ObjectRef<String?>, private val ivAdd: ImageView, private val ivPic: ImageView) : (View) -> Unit {
    override fun invoke(it: View) {
        PictrueSelect.getPicture(activity, 1, PictrueSelect.PictureSelectType.IMAGE.type, false, activity.dip2px(80f), activity.dip2px(80f),
                600, false, false, BigOrderDetailOfflinePicResultListener(activity, picUrl, ivAdd, ivPic))
    }
}
