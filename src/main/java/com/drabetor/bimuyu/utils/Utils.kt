/*
 * Collects stateless helpers on a singleton object: hex MD5 digests, number and duration
 * formatting into display strings, current year and month lookups, bitmap capture and shrinking,
 * and sharing a mini-program card to a chat through the WeChat open SDK. The sharing path starts
 * in getImageByteAndShare, which loads a remote image with Glide. imageZoom and zoomImage then
 * shrink the image, Bitmap2Bytes encodes it as JPEG, and wechatShare sends it. wechatShare falls
 * back to getThumb when it gets no bytes. The sharing code dereferences Global.sContext and
 * MyApp.INSTANCE.api with !!, so both must be set before it runs.
 */
package com.drabetor.bimuyu.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.MyApp

import java.io.ByteArrayOutputStream
import java.math.RoundingMode
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.DecimalFormat
import java.util.Calendar

object Utils {

    /**
     * Whole values lose their decimal part, so 3.0 gives "3", while 3.5 differs from its rounded
     * value 4 and keeps its Double text "3.5".
     */
    fun doubleTrans(d: Double): String {
        if ((Math.round(d) - d) == 0.0)
            return java.lang.Long.valueOf(d.toLong()).toString()
        else
            return d.toString()
    }



    /**
     * 返回的是32位的MD5
     *
     * @param text
     * @return
     */
    fun md5_encode(text: String): String {
        // Produces lowercase hex, two characters per byte, so the 16-byte digest gives 32
        // characters. Kotlin's toByteArray() encodes as UTF-8, the same bytes getMD5 hashes, so
        // the two results differ only in letter case.
        try {
            //创建信息摘要
            val digest = MessageDigest.getInstance("MD5")
            //获取字节数组
            val md5ByteArr = digest.digest(text.toByteArray())

            val sb = StringBuffer()
            for (item in md5ByteArr) {
                // Masking with 0xff turns a negative byte such as -1 into 255 (ff); values below
                // 16, such as 10, give one digit (a), hence the padding below.
                var hexStr = Integer.toHexString(item.toInt() and 0xff)//转成16进制,并转成正数
                if (hexStr.length < 2) {
                    //不足两位时前面补0
                    hexStr = "0" + hexStr
                }
                sb.append(hexStr)
            }
            return sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            // If MD5 is unavailable, callers get an empty string instead of an exception.
            return ""
        }

    }

    //32位大写加密
    fun getMD5(message: String): String {
        var mdInHex: String
        try {
            //1 指定加密算法类型
            val digest = MessageDigest.getInstance("MD5")
            //2 将需要加密的字符串中转换成byte类型的数据，然后进行加密
            val encodeByte = digest.digest(message.toByteArray(charset("UTF-8")))
            //3 将加密后的数据转换为16进制数字
            mdInHex = bytesToHex(encodeByte)
        } catch (ex: Exception) {
            // Any exception here, not only a missing algorithm, ends in an empty result instead of
            // propagating.
            ex.printStackTrace()
            mdInHex = ""
        }

        return mdInHex

    }

    /**
     * Works for any array length; bytes {-1, 10} become "ff" and "0a", then "FF0A" after
     * uppercasing.
     */
    fun bytesToHex(bytes: ByteArray): String {
        val md5str = StringBuffer()
        // 把数组每一字节换成16进制连成md5字符串
        var digital: Int
        for (i in bytes.indices) {
            digital = bytes[i].toInt()
            // Adding 256 maps two's-complement bytes from -128..-1 onto 128..255.
            if (digital < 0) {
                digital += 256
            }
            if (digital < 16) {
                md5str.append("0")
            }
            md5str.append(Integer.toHexString(digital))
        }
        return md5str.toString().uppercase()
    }

    /**
     * A null input gives an empty string, anything else gives its toString().
     */
    fun setText(text: Any?): String {
        return if (text != null) text.toString()
        else ""
    }

    /**
     * 时间转换
     * @param duration
     * @return
     */
    fun timeParse(duration: Long): String {
        // 125,400 ms gives minute 2 and 5.4 seconds rounded to 5, so "02:05". Minutes are not
        // capped at 59, so 3,600,000 ms gives "60:00".
        var time = ""
        //分钟
        val minute = duration / 60000
        //秒
        val seconds = (duration % 60000).toFloat() / 1000
        val seconds_str = java.lang.Math.round(seconds)//去掉小数
        if (minute < 10) {
            time += "0"
        }
        time += "$minute:"
        if (seconds_str < 10) {
            time += "0"
        }
        time += seconds_str
        return time
    }

    /**
     * Hours, minutes and seconds are each padded to two digits with unit labels; 90,061,000 ms
     * gives 1 day, then 1 hour, 1 minute and 1 second left over, so "1天01时01分01秒".
     */
    fun millisToStringShort(millis: Long): String {
        val str = StringBuilder()
        if (millis / 3600000 > 0) {
            if (millis / 1000 > 24) {
                str.append((millis / (24 * 60 * 60 * 1000)).toString() + "天")
                // Hours are the remainder after whole days, so they stay within 0..23.
                val hours = (millis % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000)
                if (hours >= 10) {
                    str.append(hours.toString() + "时")
                } else {
                    str.append("0${hours}时")
                }
            } else {
                if (millis / 1000 > 10) {
                    str.append((millis / (60 * 60 * 1000)).toString() + "时")
                } else {
                    str.append("0" + millis / 1000 + "时")
                }
            }
        } else {
            // Below one hour no day part is written, so 61,000 ms gives "00时01分01秒".
            str.append("00时")
        }
        // Taking the remainder of an hour keeps minutes in 0..59, as the remainder of a minute
        // below does for seconds, whichever branch ran above.
        val minutes = (millis % (60 * 60 * 1000)) / (60 * 1000)
        if (minutes > 0) {
            if (minutes >= 10) {
                str.append(minutes.toString() + "分")
            } else {
                str.append("0" + minutes.toString() + "分")
            }
        } else {
            str.append("00分")
        }
        val seconds = (millis % (60 * 1000)) / 1000
        if (seconds > 0) {
            if (seconds >= 10) {
                str.append(seconds.toString() + "秒")
            } else {
                str.append("0${seconds}秒")
            }
        } else {
            str.append("00秒")
        }
        return str.toString()
    }

    /**
     * 两位小数
     */
    fun getNoMoreThanTwoDigits(number: Double): String {
        // Truncates to at most two decimals and drops trailing zeros, so 3.149 gives "3.14" and
        // 2.0 gives "2"; the decimal separator follows the default locale.
        val decimalFormat = DecimalFormat("0.##")
        //未保留小数的舍弃规则，RoundingMode.FLOOR表示直接舍弃。
        decimalFormat.roundingMode = RoundingMode.FLOOR
        return decimalFormat.format(number).toString()
    }

    fun wanFormat(num: Int): String {
        //"#.#万"只保留一位小数
        return if (num < 10000) {
            num.toString()
        } else {
            val wannum = DecimalFormat("#.#").format(num.toDouble() / 10000.0) + "万"
            wannum
        }
    }

    /**
     * 添加千分位逗号
     */
    fun addCommaDots(str: String): String {
        //添加千分位
        val format = DecimalFormat()
        format.applyPattern(",##0")
        return format.format(str.toDouble())
    }

    /**
     * 将double格式化为两位小数的浮点数，向上取舍
     *
     * @param d
     * @return
     */
    fun doubleFromat(d: Double): String {
        // Always shows exactly two decimals, rounding up, so 1.231 gives "1.24" and 2.0 gives
        // "2.00".
        val df = DecimalFormat("#0.00")
        df.roundingMode = RoundingMode.CEILING
        return df.format(d)
    }

    /**
     * The ceiling-rounded text is parsed back so that doubleFromat2 can strip trailing zeros:
     * 1.231 gives "1.24", 1.2 goes via "1.20" to "1.2", and 3.0 gives "3".
     */
    fun doubleFromatWithoutZero(d: Double): String {
        val df = DecimalFormat("#0.00")
        df.roundingMode = RoundingMode.CEILING
        val str = df.format(d)
        return doubleFromat2(str.toDouble())
    }


    fun doubleFromat2(d: Double): String {
        // Whole values print through Long without ".0"; other values use Double.toString, which
        // switches to exponent form below 0.001.
        if (d % 1.0 == 0.0) {
            return java.lang.Long.valueOf(d.toLong()).toString()
        } else
            return d.toString()
    }

    /**
     * 将毫秒数格式化为"#小时#分"或"#分"的时间
     *
     * @param timeMs 毫秒数
     * @return 格式化后的时间
     */
    fun stringForTime(timeMs: Long): String {
        // Leftover seconds are dropped, not rounded, and hours are not capped at 24. 3,725,000 ms
        // gives 1 hour and 2 minutes, and 125,000 ms gives only the 2-minute part.
        val totalSeconds = timeMs / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        StringBuilder().setLength(0)
        val timeStr: String
        if (hours > 0) {
            timeStr = hours.toString() + "小时" + minutes + "分"
        } else {
            timeStr = minutes.toString() + "分"
        }
        return timeStr
    }

    /**
     * Reads a new Calendar for the default time zone and locale at each call.
     */
    fun getYear(): Int {
        // 获取Calendar实例
        val calendar = Calendar.getInstance()

        // 获取当前年份
        return calendar[Calendar.YEAR]
    }

    /**
     * Returns 1 to 12 for the current month in the default time zone.
     */
    fun getMonth(): Int {
        // 获取Calendar实例
        val calendar = Calendar.getInstance()
        // 0表示1月，1表示2月，根据需要处理月份
        return calendar[Calendar.MONTH] + 1
    }

    /**
     * The card carries shareUrl as the page path and commodityName as the title. Its thumbnail is
     * the given bytes, or the ic_la image from getThumb when thumb is null.
     */
    fun wechatShare(
        thumb: ByteArray?,
        shareUrl: String,
        commodityName: String
    ) {
        //微信分享小程序
        val miniProgramObj = WXMiniProgramObject()
        miniProgramObj.webpageUrl = "http://www.qq.com" // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "gh_xxxxxxxxxxxx"     // 小程序原始id
        miniProgramObj.path = shareUrl            //小程序页面路径
        val msg = WXMediaMessage(miniProgramObj)
        msg.title = commodityName
        msg.description = "登陆你的艺术生活"  //小程序页面描述

        if (thumb == null) {
            msg.thumbData = getThumb()
        } else {
            msg.thumbData = thumb // 小程序消息缩略图  图片不得大于128k
        }
        val req = SendMessageToWX.Req()
        // Appending the current time in milliseconds gives requests in different milliseconds
        // different transaction tags.
        req.transaction = buildTransaction("miniProgram")
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession//WXSceneSession对话，WXSceneTimeline朋友圈
        val api = MyApp.INSTANCE.api
        // Throws NullPointerException if MyApp has no API object yet.
        api!!.sendReq(req)
    }


    /**
     * Encodes the ic_la resource at full JPEG quality without passing it through imageZoom, and
     * needs Global.sContext to be set.
     */
    private fun getThumb(): ByteArray {
        val bmp = BitmapFactory.decodeResource(Global.sContext!!.getResources(), R.mipmap.ic_la)
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output)
        return output.toByteArray()
    }

    private fun buildTransaction(type: String): String {
        // An empty type yields only the millisecond digits; otherwise the type comes first,
        // followed by the digits.
        return if (TextUtils.isEmpty(type)) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }


    fun getImageByteAndShare(
        imgUrl: String?, shareUrl: String, commodityName: String
    ) {

        // Glide decodes the image to fit within 210 by 168 dp, keeping its aspect ratio, and shows
        // ic_la on error.
        val options = RequestOptions()
            .error(R.mipmap.ic_la)
            .override(Global.dp2px(210), Global.dp2px(168))
            .fitCenter()
        // Loading is asynchronous, so this returns at once. In this code, onResourceReady is the
        // only place that calls wechatShare.
        Glide.with(Global.sContext!!).asBitmap().load(imgUrl).apply(options)
            .into(object :
                CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // Shrinks, encodes and shares in that order, so wechatShare receives a fresh
                    // JPEG of the scaled bitmap.
                    val bitmap = imageZoom(resource)
                    val bitmapbytes = Bitmap2Bytes(bitmap)
                    wechatShare(bitmapbytes, shareUrl, commodityName)
                }

                // Nothing here keeps the bitmap after onResourceReady, so there is no reference to
                // drop.
                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
    }

    /**
     * 把bitmap转成byte
     */
    fun Bitmap2Bytes(bm: Bitmap): ByteArray {
        val baos = ByteArrayOutputStream()
        // JPEG drops any alpha channel, and quality 100 gives the largest output for a given
        // bitmap.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        return baos.toByteArray()
    }

    //质量压缩方法
    fun imageZoom(bitMap: Bitmap): Bitmap {
        // Measures size as a quality-100 JPEG and shrinks only above 100 KB.
        var sharedBitmap = bitMap//分享所需的bitmap
        // 图片允许最大空间   单位：KB
        val maxSize = 100.0
        // 将bitmap放至数组中，意在获得bitmap的大小（与实际读取的原文件要大）
        val baos = ByteArrayOutputStream()
        bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        // The KB figure uses integer division, so 102,399 bytes counts as 99 KB and the bitmap is
        // kept as is.
        val b = baos.toByteArray()
        // 将字节换成KB
        val mid = (b.size / 1024).toDouble()
        //判断bitmap占用空间是否大于允许最大空间  如果大于则压缩 小于则不压缩
        if (mid > maxSize) {
            //获取bitmap大小 是允许最大大小的多少倍
            val i = mid / maxSize
            //开始压缩  此处用到平方根 将宽带和高度压缩掉对应的平方根倍
            //（1.保持刻度和高度和原bitmap比率一致，压缩后也达到了最大大小占用空间的大小）
            sharedBitmap = zoomImage(bitMap, bitMap.width / Math.sqrt(i), bitMap.height / Math.sqrt(i))
        }

        // For a 400 KB encoding, i is 4 and zoomImage gets width and height divided by 2. Without
        // a shrink, the input bitmap itself is returned.
        return sharedBitmap
    }

    // 对图片进行压缩
    fun zoomImage(
        bgimage: Bitmap, newWidth: Double,
        newHeight: Double
    ): Bitmap {
        // 获取这个图片的宽和高
        val width = bgimage.width.toFloat()
        val height = bgimage.height.toFloat()
        // 创建操作图片用的matrix对象
        val matrix = Matrix()
        // 计算宽高缩放率
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight)
        // The scale factors multiply the requested size again, so an 800x600 bitmap asked for
        // 400x300 gets scale 0.5 and comes back 200x150; true enables filtering when scaling.
        return Bitmap.createScaledBitmap(
            bgimage, (newWidth * scaleWidth).toInt(),
            (newHeight * scaleHeight.toDouble()).toInt(), true
        )
    }


    /**
     * The view must already have a positive width and height, because Bitmap.createBitmap throws
     * IllegalArgumentException for a zero size.
     */
    fun captureView(view: View): Bitmap {
        val measuredWidth = view.width
        val measuredHeight = view.height
        // RGB_565 stores no alpha and takes two bytes per pixel, so transparent parts of the view
        // show the fill color drawn next.
        val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        canvas.drawColor(-0x1)//Color.WHITE

        // The view draws at its own size onto the white background, without scaling.
        view.draw(canvas)
        return bitmap
    }
}
