/*
 * Captures a still photo through CameraHelper, turns it upright (and un-mirrors front-camera
 * shots) on a worker thread, and saves it as a JPEG of at most about 1 MB in a cache folder. It
 * then shows the photo as a thumbnail, uploads the file and opens TicketDetailsActivity when the
 * response carries an id. The photo, ic_scan_take_photo and cancel views switch between an idle
 * state (shutter shown) and a review state (thumbnail and cancel shown). initCamera1 must run in
 * onCreate before shutter clicks can reach the helper, and onDestroy releases the camera.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.RectF
import android.hardware.Camera
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.TicketDetailsActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ScanIdResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.camera1.CameraHelper
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.camera1.MediaRecorderHelper
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.updateApk.DownloadAPK

import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.activity_work_identify_layout.*

import m.base.view.activity.BaseActivity

import okio.buffer
import okio.sink

import org.jetbrains.anko.sdk27.coroutines.onClick

class WorkIdentifyActivity : BaseActivity() {

    internal var mCameraHelper: CameraHelper? = null
    /**
     * Stays false until the first preview frame arrives, then stays true so the
     * MediaRecorderHelper is built at most once.
     */
    var lock = false
    private var mMediaRecorderHelper: MediaRecorderHelper? = null
    private var camera: Camera? = null
    override fun getLayoutId(): Int = R.layout.activity_work_identify_layout

    private var holder: SurfaceHolder? = null
    private var mFlashSupported: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title_txt.typeface = Global.getTitleBoldTypeFace(assets)
        // Posting defers the status bar setup until top_view has been laid out.
        top_view.post {
            refreshStatusBar()
        }
        initCamera1()
        ic_scan_take_photo.onClick {
            // The safe call means a click does nothing if the helper was never created.
            mCameraHelper?.takePic()
        }
        back.onClick {
            onBackPressed()
        }

        // Returns to the idle state without uploading anything.
        cancel.onClick {
            photo.visibility = View.GONE
            ic_scan_take_photo.visibility = View.VISIBLE
            cancel.visibility = View.GONE
        }
    }

    /**
     * Resets to the idle state on every return to the screen, for example coming back from the
     * details screen.
     */
    override fun onResume() {
        super.onResume()
        photo.visibility = View.GONE
        ic_scan_take_photo.visibility = View.VISIBLE
        cancel.visibility = View.GONE
    }

    fun refreshStatusBar() {
        mImmersionBar?.statusBarDarkFont(true, 0.2f)?.statusBarView(top_view)?.init()
    }

    private fun initCamera1() {
        mCameraHelper = CameraHelper(this@WorkIdentifyActivity, surfaceView)

        mCameraHelper?.let {
            it.addCallBack(object : CameraHelper.CallBack {
                override fun onTakePic(data: ByteArray) {
                    savePic(data)
                }

                override fun onFaceDetect(faces: ArrayList<RectF>) {

                }

                override fun onPreviewFrame(data: ByteArray) {
                    if (!lock) {
                        // Built from the helper's camera, orientation and surface on the first
                        // frame only.
                        mCameraHelper?.let { cHelper ->
                            cHelper.camera?.let {
                                mMediaRecorderHelper = MediaRecorderHelper(
                                    this@WorkIdentifyActivity,
                                    cHelper.camera!!,
                                    cHelper.mDisplayOrientation, cHelper.mSurfaceHolder.surface
                                )
                            }
                        }
                        lock = true
                    }
                }


            })

        }
    }

    private fun savePic(data: ByteArray) {
        Global.showToast("图片识别中")
        // Decoding, rotating, compressing and writing are slow, so they run off the main thread,
        // and view changes are posted back with runOnUiThread.
        thread {
            try {
                val time = System.currentTimeMillis()
                val file = createCameraFile()
                // If createCameraFile returned null, the capture is dropped with no further
                // message.
                if (file != null && data != null) {
                    // 对 data 处理前后镜像问题
                    val originalBitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
                    // Front-camera shots are turned 270 degrees and then flipped; back-camera
                    // shots are turned 90 degrees, so a 1920x1080 frame becomes 1080x1920.
                    var resultBitmap = if (mCameraHelper?.mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        mirror(rotate(originalBitmap, 270f))
                    } else rotate(originalBitmap, 90f)

                    val resultFile = compressImage(file, resultBitmap)

                    runOnUiThread {
                        // 显示缩略图
                        photo.visibility = View.VISIBLE
                        ic_scan_take_photo.visibility = View.GONE
                        cancel.visibility = View.VISIBLE

                        Glide.with(this).load(resultBitmap).into(photo)

                        uploadImg(resultFile)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnUiThread {
                    Global.showToast("获取图片失败")
                }
            }
        }
    }

    /**
     * The parameter is a JPEG file despite its name and is sent as the multipart field
     * multipartFile. A reply without an id shows a toast and leaves the thumbnail visible so the
     * user can cancel.
     */
    internal fun uploadImg(resultBitmap: File) {
        val params = HttpParams()
        params.put("multipartFile", resultBitmap)
        OkgoNet.getInstance().postImage("https://api.artticket.example/v5/app/identify/queryCommodityId", params, object : HoCallback<ScanIdResult>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<ScanIdResult>) {
                if (response.data?.id != null) {
                    photo.visibility = View.GONE
                    ic_scan_take_photo.visibility = View.VISIBLE
                    cancel.visibility = View.GONE

                    // The views are reset before launching the screen, so coming back shows the
                    // idle state.
                    TicketDetailsActivity.launch(this@WorkIdentifyActivity, response.data?.id!!)
                } else {
                    Global.showToast("id错误")
                }
            }

            // A failed request clears the thumbnail so the user can shoot again.
            override fun onErrorResponse(err: String) {
                Global.showToast(err)
                photo.visibility = View.GONE
                ic_scan_take_photo.visibility = View.VISIBLE
                cancel.visibility = View.GONE
            }

        })
    }

    /**
     * 压缩图像到1M以下
     * @param picFile
     */
    fun compressImage(picFile: File, bitmap: Bitmap): File {
        // Quality starts at 100 and drops by 10 until the result is at most 1024 KB. Integer
        // division lets up to 1,049,599 bytes pass. If quality goes below 0, compress throws, and
        // savePic's catch handles it.
        val stream = ByteArrayOutputStream()
        var quality = 100
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
        var size = stream.toByteArray().size
        while (size / 1024 > 1024) {
            stream.reset()
            quality -= 10
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
            size = stream.toByteArray().size
        }
        // Overwrites the target file with the final bytes, and close flushes the buffered sink.
        val sink = picFile.sink().buffer()
        sink.write(stream.toByteArray()).close()
        return picFile
    }

    /**
     * Returns a new filtered bitmap turned clockwise by degree, with width and height swapped for
     * 90 and 270.
     */
    fun rotate(rawBitmap: Bitmap, degree: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degree)
        val bitmap =
            Bitmap.createBitmap(rawBitmap, 0, 0, rawBitmap.width, rawBitmap.height, matrix, true)
        return bitmap
    }

    override fun onDestroy() {
        // Releases the camera before the activity is torn down so other apps can open it.
        mCameraHelper?.releaseCamera()
        super.onDestroy()
    }

    private fun binds() {
        back.setOnClickListener { onBackPressed() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * A scale of -1 on x flips the image left to right.
     */
    fun mirror(rawBitmap: Bitmap): Bitmap {
        val matrix = Matrix()
        matrix.postScale(-1f, 1f)
        val bitmap =
            Bitmap.createBitmap(rawBitmap, 0, 0, rawBitmap.width, rawBitmap.height, matrix, true)
        return bitmap
    }

    /**
     * The name has one-second resolution, so two shots in the same second share a path and the
     * later one overwrites the earlier. Any exception yields null.
     */
    fun createCameraFile(folderName: String = "camera1"): File? {
        val file: File
        try {
            val cachePath = DownloadAPK.getCachePath(this)
            val dir = File(cachePath + File.separator + folderName)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val fileName = "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + ".jpg"
            file = File(dir.absolutePath + File.separator + fileName)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return file
    }

    companion object {
        /**
         * Starts this screen from any FragmentActivity; no extras are passed.
         */
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, WorkIdentifyActivity::class.java))
        }
    }

}
