/*
 * Picks or shoots one image with PictureSelector, uploads it through CommRequstHandle and reports
 * the result to an ImageCall. openGallery and openCameraNew both take the first returned
 * LocalMedia, resolve its path with Global.getPhotoPath, wrap it in a one-element File list and
 * pass it to postImage. postImage shows the activity's sub-loading dialog before the upload and
 * closes it when the list or an error arrives, so callers do not manage the dialog. A cancelled
 * pick does nothing, and no callback fires then.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.http

import android.widget.Toast
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.MyApp
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.GlideEngine
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.ninegridview.NineGridBean
import java.io.File
import m.base.view.activity.BaseActivity
import m.widget.loading.SubLoading

class ImageHandle {

    /**
     * Receives upload outcomes; postImage calls only handleSuccess and onErrorResponse, never
     * handleSingleUrlSuccess.
     */
    interface ImageCall {
        fun handleSuccess(urls: MutableList<String>)
        fun handleSingleUrlSuccess(url: String)

        fun onErrorResponse(err: String)
    }

    interface ImageFileCall {
        fun handleSuccess(urls: MutableList<File>)
    }

    interface SingleImageCall {
        fun handleSuccess(path: String)

    }

    companion object {
        private val tempfile = mutableListOf<NineGridBean>()
        fun postImage(file: MutableList<File>, baseActivity: BaseActivity, imageCall: ImageCall?) {
            baseActivity.showSubLoading()
            CommRequstHandle.imageuploads(file, object : CommRequstHandle.Companion.RequstCall{
                override fun handleList(urls: List<String>) {
                    // The reply arrives as a List; an empty one is treated as a failure, showing a
                    // toast and passing the fixed message "图片上传失败" to onErrorResponse.
                    val list = urls as MutableList<String>
                    if(!list.isNullOrEmpty()){
                        imageCall?.handleSuccess(list)
                    }else{
                        Toast.makeText(MyApp.INSTANCE,"图片上传失败",Toast.LENGTH_SHORT).show()
                        imageCall?.onErrorResponse("图片上传失败")
                    }

                    SubLoading.closeDialog(baseActivity.mSubDialog)
                }
                override fun handleSuccess(data: Any) {
                }
                // The server's error text goes to the toast, but the callback always gets the
                // fixed failure message instead of err.
                override fun onErrorResponse(err: String) {
                    SubLoading.closeDialog(baseActivity.mSubDialog)
                    Toast.makeText(MyApp.INSTANCE,err,Toast.LENGTH_SHORT).show()
                    imageCall?.onErrorResponse("图片上传失败")
                }
            })
        }

        /**
         * Single selection with a minimum and maximum of 1, a camera entry in the grid, and
         * compression plus free-style crop switched on.
         */
        fun openGallery(activity: BaseActivity, imageCall: ImageCall?) {
            PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .imageEngine(GlideEngine.createGlideEngine())
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .isCamera(true)
                .isZoomAnim(true)
                .isCompress(true)
                .freeStyleCropEnabled(true)
                .cutOutQuality(100)//裁剪输出质量
                .minimumCompressSize(100)
                .synOrAsy(true)
                .scaleEnabled(true)
                .isDragFrame(true)
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: List<LocalMedia>?) {
                        result?.run {
                            // Under single selection the first element is the chosen image.
                            val localMedia = get(0)
                            val path = Global.getPhotoPath(localMedia)
                            val mutableListOf = mutableListOf(File(path))
                            // Passing the same activity lets postImage show and close that
                            // activity's loading dialog.
                            postImage(mutableListOf, activity, imageCall)
                        }
                    }

                    // Cancelling sends nothing to imageCall, so the caller gets no error callback.
                    override fun onCancel() {

                    }
                })

        }

        /**
         * 打开自有拍照相机
         */
        fun openCameraNew(activity: BaseActivity, imageCall: ImageCall?){
            // Opens the camera directly with crop enabled and a circular dimmed layer; the result
            // then goes through the same upload path as openGallery.
            PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .circleDimmedLayer(true)
                .isCompress(true)
                .isDragFrame(true)
                .imageEngine(GlideEngine.createGlideEngine())
                .isEnableCrop(true)
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: List<LocalMedia>?) {
                        result?.run {
                            val localMedia = get(0)
                            val path = Global.getPhotoPath(localMedia)
                            val mutableListOf = mutableListOf(File(path))
                            postImage(mutableListOf,activity,imageCall)
                        }
                    }

                    override fun onCancel() {

                    }
                })
        }



    }
}
