package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.camera1

import android.app.Activity
import android.hardware.Camera
import android.view.Surface

/**
 * 录像所需的摄像头、预览方向与输出画面，由 CameraHelper 在第一帧预览时交来
 */
class MediaRecorderHelper(
    private val activity: Activity,
    private val camera: Camera,
    private val displayOrientation: Int,
    private val surface: Surface
)
