/*
 * Encodes text into a QR matrix of the requested size and copies it pixel by pixel into a
 * black-and-white bitmap; empty text or a non-positive size returns null.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/**
 * 生成二维码图片
 */
object ZxingQRcode {
    fun createQRImage(text: String?, width: Int, height: Int): Bitmap? {
        if (text.isNullOrEmpty() || width <= 0 || height <= 0) {
            return null
        }
        // UTF-8 lets non-ASCII text encode, and MARGIN 1 keeps a one-module quiet border.
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "utf-8", EncodeHintType.MARGIN to 1)
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints)
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                // Row-major index: width 200, x 5 and y 2 give 405.
                pixels[y * width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
