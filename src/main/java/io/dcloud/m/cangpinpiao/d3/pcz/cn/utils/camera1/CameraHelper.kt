/*
 * Ties a Camera1 session to the surface's life: creating the surface opens the camera matching
 * mCameraFacing (if none is open) and starts preview, and destroying it releases the camera.
 * Preview frames arrive on this object and go to the CallBack, as do face rectangles and JPEG
 * photo data. If no camera matches the facing, camera stays null and every later call returns
 * early.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.camera1

import android.app.Activity
import android.graphics.RectF
import android.hardware.Camera
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView

/**
 * 用 Camera1 在 surfaceView 上预览与拍照：界面就绪时打开后置摄像头，回调拍照、人脸与预览帧数据
 */
class CameraHelper(private val activity: Activity, surfaceView: SurfaceView) : Camera.PreviewCallback {

    var camera: Camera? = null
    var mDisplayOrientation = 0
    val mSurfaceHolder: SurfaceHolder = surfaceView.holder
    /**
     * Read only when the camera opens, so a change takes effect after the next release and reopen.
     */
    var mCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK
    private var mCallBack: CallBack? = null
    /**
     * Drops takePic calls made while a capture is still running.
     */
    private var isTakingPic = false

    init {
        mSurfaceHolder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                if (camera == null) openCamera()
                startPreview()
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                releaseCamera()
            }
        })
    }

    fun addCallBack(callBack: CallBack) {
        mCallBack = callBack
    }

    /**
     * 拍照，结果交给 CallBack.onTakePic；拍完重新开始预览
     */
    fun takePic() {
        val camera = camera ?: return
        if (isTakingPic) return
        isTakingPic = true
        // The third argument is the JPEG callback, so data holds JPEG bytes.
        camera.takePicture(null, null) { data, cam ->
            isTakingPic = false
            // Taking a picture stops the preview, so preview and face detection are restarted
            // here.
            cam.startPreview()
            if (cam.parameters.maxNumDetectedFaces > 0) cam.startFaceDetection()
            mCallBack?.onTakePic(data)
        }
    }

    fun releaseCamera() {
        camera?.run {
            // The frame callback is cleared before release so that no frame reaches a released
            // camera.
            setPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
    }

    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        data?.let { mCallBack?.onPreviewFrame(it) }
    }

    private fun openCamera() {
        val cameraId = (0 until Camera.getNumberOfCameras()).firstOrNull {
            val info = Camera.CameraInfo()
            Camera.getCameraInfo(it, info)
            info.facing == mCameraFacing
        } ?: return
        camera = Camera.open(cameraId)
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        // Computed once at open and not recomputed if the screen rotates while the camera stays
        // open.
        mDisplayOrientation = displayOrientation(info)
        camera?.setDisplayOrientation(mDisplayOrientation)
        // Face rectangles stay in the camera's own face coordinate space, not view pixels.
        camera?.setFaceDetectionListener { faces, _ ->
            mCallBack?.onFaceDetect(ArrayList(faces.map { RectF(it.rect) }))
        }
    }

    private fun startPreview() {
        val camera = camera ?: return
        camera.setPreviewDisplay(mSurfaceHolder)
        camera.setPreviewCallback(this)
        camera.startPreview()
        // Face detection starts only when the hardware reports it can detect at least one face.
        if (camera.parameters.maxNumDetectedFaces > 0) camera.startFaceDetection()
    }

    /**
     * 按屏幕旋转与摄像头安装角度算出预览需要旋转的角度，前置摄像头另作镜像补偿
     */
    private fun displayOrientation(info: Camera.CameraInfo): Int {
        val degrees = when (activity.windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        // Example: a back camera mounted at 90 with rotation 0 gives 90; a front camera at 270
        // with rotation 0 gives 360 minus 270, which is 90.
        return if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            (360 - (info.orientation + degrees) % 360) % 360
        } else {
            (info.orientation - degrees + 360) % 360
        }
    }

    interface CallBack {
        fun onTakePic(data: ByteArray)
        fun onFaceDetect(faces: ArrayList<RectF>)
        fun onPreviewFrame(data: ByteArray)
    }
}
