/*
 * Lets a screen pick local media and upload files. getPicture asks for three permissions through
 * RxPermissions and, only if all are granted, calls initPhotoPicker to open a PictureSelector
 * gallery configured from its arguments. getPhotoPath then chooses which path of a returned
 * LocalMedia to use. uploadImgList turns a list of such paths into one upload whose returned list
 * of strings arrives through an Observable.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils

import android.app.Activity
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.tbruyelle.rxpermissions2.RxPermissions
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.CommRequstHandle
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import java.io.File

class PictrueSelect{
 companion object{
     /**
      * The subscribe lambda runs once the permission dialog is answered, so the picker opens later
      * and not inside this call. RxPermissions reports true only when all three requested
      * permissions are granted. On denial only a toast is shown and listener is never called.
      */
     fun getPicture(activity: FragmentActivity, maxSelectNum: Int, type: Int, enableCrop: Boolean, width: Int, height: Int, recordTime: Int, compress: Boolean, circleDimmedLayer: Boolean, listener: com.luck.picture.lib.listener.OnResultCallbackListener<LocalMedia>) {
         RxPermissions(activity)
             .request(PERMISSIONS.rwcpermissionns.get(0), PERMISSIONS.rwcpermissionns.get(1), PERMISSIONS.rwcpermissionns.get(2))
             .subscribe { hasPermissions ->
                 if (hasPermissions) {
                     initPhotoPicker(activity, maxSelectNum, type, enableCrop, width, height, recordTime, compress, circleDimmedLayer, listener)
                 } else {
                     Global.showToast("权限拒绝")
                 }
             }
     }

     fun initPhotoPicker(activity: Activity, maxSelectNum: Int, type: Int, enableCrop: Boolean, width: Int, height: Int, recordTime: Int, compress: Boolean, circleDimmedLayer: Boolean, listener: com.luck.picture.lib.listener.OnResultCallbackListener<LocalMedia>) {
         // maxSelectNum of exactly 1 gives single selection; any other value, including 0, gives
         // multiple selection.
         val chooseMode =
             if (maxSelectNum == 1)
                 PictureConfig.SINGLE
             else
                 PictureConfig.MULTIPLE

         var chooseType: Int = PictureMimeType.ofAll()

         // type 1 selects images only and 2 videos only. Every other value falls to ofAll,
         // including 3 (AUDIO) and 4 (ALL) from PictureSelectType, so the initial value above is
         // always overwritten.
         when(type){
             1->{
                 chooseType = PictureMimeType.ofImage()
             }
             2->{
                 chooseType = PictureMimeType.ofVideo()
             }
             else->{
                 chooseType = PictureMimeType.ofAll()
             }
         }



          // The video branch adds an MP4-only suffix filter. It returns its selection through the
          // activity result under PictureConfig.CHOOSE_REQUEST, so the activity must handle that
          // request code.
          if (chooseType == PictureMimeType.ofVideo()){
              PictureSelector.create(activity)
              .openGallery(chooseType)
              .imageEngine(GlideEngine.createGlideEngine())
              .maxSelectNum(maxSelectNum)// 最大图片选择数量
              .minSelectNum(1)// 最小选择数量
              .imageSpanCount(4)// 每行显示个数
              .selectionMode(chooseMode)// 多选 or 单选
              .isPreviewImage(true) // 是否可预览图片
              .isPreviewVideo(true) // 是否可预览视频
              .isCamera(true) // 是否显示拍照按钮
              .querySpecifiedFormatSuffix(PictureMimeType.ofMP4())
              .isZoomAnim(true) // 图片列表点击 缩放效果
              .isEnableCrop(enableCrop)// 是否裁剪
              .isCompress(compress)// 是否压缩
              .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
              .circleDimmedLayer(circleDimmedLayer)// 是否圆形裁剪 true or false
              .cutOutQuality(100)// 裁剪输出质量
              .minimumCompressSize(100)// 小于100kb的图片不压缩
              .synOrAsy(true) //同步true或异步false 压缩
              .scaleEnabled(true)// 裁剪时是否可缩放 true or false
              .videoMaxSecond(recordTime)    // 显示多少秒以内的视频or音频
              .recordVideoSecond(recordTime)  // 录制视频秒数
              .isDragFrame(true) // 是否可拖动裁剪框(固定)
              .forResult(PictureConfig.CHOOSE_REQUEST)
          }else{
              // Images and mixed media use the same settings without the MP4 filter and deliver
              // the selection to listener.
              PictureSelector.create(activity)
              .openGallery(chooseType)
              .imageEngine(GlideEngine.createGlideEngine())
              .maxSelectNum(maxSelectNum)// 最大图片选择数量
              .minSelectNum(1)// 最小选择数量
              .imageSpanCount(4)// 每行显示个数
              .selectionMode(chooseMode)// 多选 or 单选
              .isPreviewImage(true) // 是否可预览图片
              .isPreviewVideo(true) // 是否可预览视频
              .isCamera(true) // 是否显示拍照按钮
              .isZoomAnim(true) // 图片列表点击 缩放效果
              .isEnableCrop(enableCrop)// 是否裁剪
              .isCompress(compress)// 是否压缩
              .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
              .circleDimmedLayer(circleDimmedLayer)// 是否圆形裁剪 true or false
              .cutOutQuality(100)// 裁剪输出质量
              .minimumCompressSize(100)// 小于100kb的图片不压缩
              .synOrAsy(true) //同步true或异步false 压缩
              .scaleEnabled(true)// 裁剪时是否可缩放 true or false
              .videoMaxSecond(recordTime)    // 显示多少秒以内的视频or音频
              .recordVideoSecond(recordTime)  // 录制视频秒数
              .isDragFrame(true) // 是否可拖动裁剪框(固定)
              .forResult(listener)
          }

     }

     /**
      * The order is compressed path, then cropped path, then the raw path, so a cropped and
      * compressed item returns its compress path. Build.VERSION_CODES.P is API 28, so only API 29
      * and later use getAndroidQToPath. The result can be null if the chosen field is unset.
      */
     fun getPhotoPath(data:LocalMedia): String? {
         val path: String?
         // 如果裁剪并且压缩了，已裁剪和压缩后的为准，因为是同一张图，不用重复压缩
         if (data!!.isCompressed()) {
             path = data!!.getCompressPath()
         } else if (data.isCut()) {
             path = data.getCutPath()
         } else
             if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                 path = data.getAndroidQToPath()
             } else {
                 path = data.getPath()
             }
         return path
     }
     /**
      * Opens the camera for a single photo. The result comes back through the activity's
      * onActivityResult with request code 909, so the caller must match that code there.
      */
     fun startCamera(activity: Activity) {
         PictureSelector.create(activity)
             .openCamera(PictureMimeType.ofImage())
             .imageEngine(GlideEngine.createGlideEngine())
             .forResult(909)
     }

     fun uploadImgList(paths: List<String>): Observable<List<String>> {
         // An empty input emits an empty list at once and completes without any network call.
         if (paths.isEmpty()) {
             return Observable.just(ArrayList<String>())
         }
         val files = ArrayList<File>()
         for (path in paths) {
             files.add(File(path))
         }
         // Observable.create makes the upload cold: each subscription starts a new imageuploads
         // call with the same files.
         return Observable.create(ObservableOnSubscribe<List<String>> { e ->
             CommRequstHandle.imageuploads(files, object : CommRequstHandle.Companion.RequstCall {
                 // Only handleList and onErrorResponse end the stream. If neither is called,
                 // subscribers never get a terminal event.
                 override fun handleSuccess(data: Any) {
                 }

                 override fun handleList(paths: List<String>) {
                     e.onNext(paths)
                     e.onComplete()
                 }

                 override fun onErrorResponse(msg: String) {
                     e.onError(Throwable(msg))
                 }
             })
         })
     }


 }
    /**
     * The type codes match the values tested in initPhotoPicker, where only 1 and 2 change the
     * media filter.
     */
    enum class PictureSelectType(var type:Int){
        IMAGE(1),VIDEO(2),AUDIO(3),ALL(4)

    }
}
