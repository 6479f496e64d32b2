package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.camera1

import android.app.Activity
import android.graphics.Matrix
import android.graphics.RectF
import android.hardware.Camera
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView

/**
 * Shows the preview of one camera (android.hardware.Camera) in surfaceView while the surface lives,
 * and hands taken pictures, preview frames and detected faces to the added callbacks.
 */
@Suppress("DEPRECATION")
class CameraHelper(private val activity: Activity, private val surfaceView: SurfaceView) {

    interface CallBack {
        fun onTakePic(data: ByteArray)
        fun onFaceDetect(faces: ArrayList<RectF>)
        fun onPreviewFrame(data: ByteArray)
    }

    var camera: Camera? = null
    var mDisplayOrientation = 0
    var mCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK
    val mSurfaceHolder: SurfaceHolder = surfaceView.holder
    private val callBacks = mutableListOf<CallBack>()
    private var isTakingPic = false

    init {
        mSurfaceHolder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                if (camera == null) openCamera()
                startPreview()
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                releaseCamera()
            }
        })
    }

    fun addCallBack(callBack: CallBack) {
        callBacks.add(callBack)
    }

    fun takePic() {
        val current = camera ?: return
        if (isTakingPic) return
        isTakingPic = true
        current.takePicture(null, null) { data, _ ->
            isTakingPic = false
            current.startPreview()
            callBacks.forEach { it.onTakePic(data) }
        }
    }

    fun releaseCamera() {
        camera?.let {
            it.setPreviewCallback(null)
            it.stopPreview()
            it.release()
        }
        camera = null
        isTakingPic = false
    }

    private fun openCamera() {
        val info = Camera.CameraInfo()
        for (id in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(id, info)
            if (info.facing == mCameraFacing) {
                try {
                    camera = Camera.open(id)
                } catch (e: RuntimeException) {
                    return
                }
                mDisplayOrientation = displayOrientation(info)
                return
            }
        }
    }

    private fun startPreview() {
        val current = camera ?: return
        try {
            current.setPreviewDisplay(mSurfaceHolder)
        } catch (e: Exception) {
            return
        }
        current.setDisplayOrientation(mDisplayOrientation)
        current.setPreviewCallback { data, _ -> callBacks.forEach { it.onPreviewFrame(data) } }
        current.setFaceDetectionListener { faces, _ -> callBacks.forEach { it.onFaceDetect(toViewRects(faces)) } }
        current.startPreview()
        if (current.parameters.maxNumDetectedFaces > 0) current.startFaceDetection()
    }

    /** The preview rotation that makes the picture upright on the screen as the activity is turned. */
    private fun displayOrientation(info: Camera.CameraInfo): Int {
        val degrees = when (activity.windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        return if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            (360 - (info.orientation + degrees) % 360) % 360
        } else {
            (info.orientation - degrees + 360) % 360
        }
    }

    /** Face rectangles come in -1000..1000 camera coordinates; these are mapped onto surfaceView. */
    private fun toViewRects(faces: Array<Camera.Face>): ArrayList<RectF> {
        val matrix = Matrix()
        matrix.setScale(if (mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) -1f else 1f, 1f)
        matrix.postRotate(mDisplayOrientation.toFloat())
        matrix.postScale(surfaceView.width / 2000f, surfaceView.height / 2000f)
        matrix.postTranslate(surfaceView.width / 2f, surfaceView.height / 2f)
        val rects = ArrayList<RectF>()
        faces.forEach {
            val rect = RectF(it.rect)
            matrix.mapRect(rect)
            rects.add(rect)
        }
        return rects
    }
}
