package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.camera1

import android.app.Activity
import android.hardware.Camera
import android.view.Surface

/**
 * The camera, its display orientation and the preview surface that a recording of the preview
 * would use.
 */
@Suppress("DEPRECATION")
class MediaRecorderHelper(private val activity: Activity, private val camera: Camera,
                          private val displayOrientation: Int, private val surface: Surface)
