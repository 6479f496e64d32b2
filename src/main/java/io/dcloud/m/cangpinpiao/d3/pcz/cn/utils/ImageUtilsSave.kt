/*
 * Saves a bitmap as a JPEG into the shared images collection through MediaStore and reports
 * whether the write finished.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

import java.io.OutputStream

class ImageUtilsSave {
    companion object {
        fun addPictureToAlbum(context: Context, bitmap: Bitmap, fileName: String?): Boolean {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            values.put(MediaStore.Images.Media.DESCRIPTION, fileName)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // Inserting first creates the MediaStore entry whose URI receives the image bytes.
            var uri: Uri? = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            try {
                // If insert returned null, the !! throws here, and the catch turns that into
                // false.
                val outputStream: OutputStream? = context.contentResolver.openOutputStream(uri!!)
                // Quality 100 is JPEG's highest setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                outputStream?.close()
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }
    }
}
