/*
 * Four public entry points choose the content and the scene (session for a friend, timeline for
 * moments), then funnel into shareWeb or sharePic, both of which end in send. Every share builds a
 * square thumbnail from the same bitmap.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils

import android.graphics.Bitmap
import com.drabetor.bimuyu.utils.Utils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.MyApp

/**
 * 微信分享：带缩略图的网页，或整张图片；发给好友或发到朋友圈
 */
object ShareUtil {

    fun shareFriendWithPic(url: String, title: String, content: String, bmp: Bitmap) {
        shareWeb(url, title, content, bmp, SendMessageToWX.Req.WXSceneSession)
    }

    fun shareTimelineWithPic(url: String, title: String, content: String, bmp: Bitmap) {
        shareWeb(url, title, content, bmp, SendMessageToWX.Req.WXSceneTimeline)
    }

    fun sharePicFriend(bmp: Bitmap) {
        sharePic(bmp, SendMessageToWX.Req.WXSceneSession)
    }

    fun sharePicTimeline(bmp: Bitmap) {
        sharePic(bmp, SendMessageToWX.Req.WXSceneTimeline)
    }

    private fun shareWeb(url: String, title: String, content: String, bmp: Bitmap, scene: Int) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = url
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = content
        // 缩略图不得超过 32k
        msg.thumbData = Utils.Bitmap2Bytes(Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true))
        send("webpage", msg, scene)
    }

    private fun sharePic(bmp: Bitmap, scene: Int) {
        // The full image goes through Utils.imageZoom, while the thumbnail is scaled separately
        // from the original bitmap.
        val msg = WXMediaMessage(WXImageObject(Utils.imageZoom(bmp)))
        msg.thumbData = Utils.Bitmap2Bytes(Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true))
        send("img", msg, scene)
    }

    private fun send(type: String, msg: WXMediaMessage, scene: Int) {
        val req = SendMessageToWX.Req()
        // A type prefix plus the current milliseconds gives each request a distinct transaction.
        req.transaction = type + System.currentTimeMillis()
        req.message = msg
        req.scene = scene
        // If the app's api is null, the request is silently dropped.
        MyApp.INSTANCE.api?.sendReq(req)
    }

    /**
     * Side length in pixels of the thumbnail; the bitmap is stretched to this square whatever its
     * aspect ratio.
     */
    private const val THUMB_SIZE = 120
}
