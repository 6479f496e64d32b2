/*
 * Exposes the three permissions as one list so callers can check or request them together.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils

import android.Manifest

/**
 * 选图、拍照需要的权限：读、写存储和相机
 */
object PERMISSIONS {
    val rwcpermissionns = listOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
}
