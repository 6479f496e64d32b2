/*
 * Receives the images chosen in the picture picker and shows the selected one. Each result's path
 * is stored on the activity for the later upload. When a path is present, it is also stored in the
 * shared holder, the add placeholder is hidden and the preview image is displayed.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.view.View
import android.widget.ImageView
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.PictrueSelect
import kotlin.jvm.internal.Ref

class BigOrderDetailOfflinePicResultListener(private val activity: BigOrderDetailActivity,
                                             private val picUrl: Ref.ObjectRef<String?>,
                                             private val ivAdd: ImageView,
                                             private val ivPic: ImageView) : OnResultCallbackListener<LocalMedia> {
    override fun onCancel() {
    }

    override fun onResult(result: MutableList<LocalMedia>?) {
        if (result?.isNotEmpty() == true) {
            // Each item overwrites the previous one, so the final item wins, and a null path still
            // resets activity.selectUrl.
            for (media in result) {
                val photoPath = PictrueSelect.getPhotoPath(media)
                activity.selectUrl = photoPath
                photoPath?.let {
                    picUrl.element = it
                    ivAdd.visibility = View.GONE
                    ivPic.visibility = View.VISIBLE
                    Global.displayImage(picUrl.element, ivPic)
                }
            }
        }
    }

}
