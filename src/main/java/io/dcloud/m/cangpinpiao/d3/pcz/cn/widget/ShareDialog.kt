/*
 * Shows a dialog anchored to the bottom of the screen that shares a web page to WeChat through the
 * Open SDK. Callers set the title, url, description and an optional bitmap before the user taps a
 * row. onCreate wires the two share rows and the cancel text to onClick. For a share row, onClick
 * builds a webpage message in shareWeb, sends it through the app-wide API and then dismisses the
 * dialog. The companion holds helpers that load a bitmap from assets, turn a bitmap into PNG bytes
 * and stamp transaction ids.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.MyApp

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.text.DecimalFormat

/**
 * 分享弹出窗
 */
class ShareDialog//调用使用默认弹出窗的样式
(private val mContext: Context) : Dialog(mContext, R.style.MyDialogStyleBottom), View.OnClickListener {

    private var view: View? = null
    private var llWechatShare: LinearLayout? = null
    private var llTimelineShare: LinearLayout? = null
    private var tvCancel: TextView? = null

    // These defaults are sent unchanged when the matching setter is not called before a share.
    private var title = " 默认"
    private var url = "默认  "
    private var description = "    "

    fun setTitle(title: String) {
        this.title = title
    }

    // This is the optional thumbnail source. shareWeb recycles it after scaling, so the caller
    // must not use the bitmap afterwards.
    private var bmp: Bitmap? = null

    fun setByteArray(bmp: Bitmap?) {
        this.bmp = bmp
    }

    fun setUrl(url: String) {
        this.url = url
    }

    fun setDescription(description: String) {
        this.description = description
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        val win = window!!
        val inflater = LayoutInflater.from(mContext)
        view = inflater.inflate(io.dcloud.m.cangpinpiao.d3.pcz.cn.R.layout.dialog_share, null)
        setContentView(io.dcloud.m.cangpinpiao.d3.pcz.cn.R.layout.dialog_share)
        // Removing the decor padding and setting MATCH_PARENT width with BOTTOM gravity makes the
        // sheet span the full width at the bottom edge. Reassigning attributes pushes these
        // changes to the window.
        win.decorView.setPadding(0, 0, 0, 0)
        val lp = win.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        win.attributes = lp
        setCanceledOnTouchOutside(true)

        // The views can only be found after setContentView. All three views share this dialog as
        // their listener, and onClick tells them apart by id.
        llTimelineShare = findViewById<View>(io.dcloud.m.cangpinpiao.d3.pcz.cn.R.id.ll_timeline_share) as LinearLayout
        llTimelineShare!!.setOnClickListener(this)
        llWechatShare = findViewById<View>(io.dcloud.m.cangpinpiao.d3.pcz.cn.R.id.ll_wechat_share) as LinearLayout
        llWechatShare!!.setOnClickListener(this)
        tvCancel = findViewById<View>(io.dcloud.m.cangpinpiao.d3.pcz.cn.R.id.tv_cancel) as TextView
        tvCancel!!.setOnClickListener(this)

    }

    /**
     * 分享网页
     */
    private fun shareWeb(url: String, flag: Int) {
        val webPage = WXWebpageObject()
        webPage.webpageUrl = url

        val msg = WXMediaMessage(webPage)
        msg.title = title
        msg.description = description


        // The thumbnail is forced to 150x150 with filtering, whatever the source aspect ratio. The
        // source bitmap is recycled right after.
        if (bmp != null) {
            msg.setThumbImage(Bitmap.createScaledBitmap(bmp!!, 150, 150, true))
            bmp!!.recycle()
        }

        val req = SendMessageToWX.Req()
        // The id is "webpage" followed by the current millisecond count, for example "webpage"
        // plus 13 digits.
        req.transaction = ShareDialog.buildTransaction("webpage")
        req.message = msg
        // The scene chooses the destination: WXSceneTimeline posts to moments and WXSceneSession
        // sends to a chat.
        req.scene = flag
        // The API on MyApp must already be initialised, or the !! throws.
        MyApp.INSTANCE.api!!.sendReq(req)

    }

    private fun readableFileSize(size: Long): String {
        if (size <= 0) return "0"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        val digitGroups = (Math.log10(size.toDouble()) / Math.log10(1024.0)).toInt()
        return DecimalFormat("#,##0.#").format(size / Math.pow(1024.0, digitGroups.toDouble())) + " " + units[digitGroups]
    }

    /**
     * 微信分享到朋友圈
     */
    fun sharell_timeline_share() {
        shareWeb(url, SendMessageToWX.Req.WXSceneTimeline)
    }


    /**
     * 分享到微信好友
     */
    fun ll_wechat_share() {
        shareWeb(url, SendMessageToWX.Req.WXSceneSession)
    }


    // Each share branch sends the message before dismissing, while cancel only dismisses. Any
    // other id is ignored.
    override fun onClick(v: View) {
        when (v.id) {
        //朋友圈
            io.dcloud.m.cangpinpiao.d3.pcz.cn.R.id.ll_timeline_share -> {
                shareWeb(url, SendMessageToWX.Req.WXSceneTimeline)
                dismiss()
            }
        //微信好友
            io.dcloud.m.cangpinpiao.d3.pcz.cn.R.id.ll_wechat_share -> {
                shareWeb(url, SendMessageToWX.Req.WXSceneSession)
                dismiss()
            }
        //取消
            io.dcloud.m.cangpinpiao.d3.pcz.cn.R.id.tv_cancel -> dismiss()
        }
    }

    companion object {


        /**
         * Returns null when the asset cannot be opened, in which case the IOException is printed.
         * It also returns null when BitmapFactory cannot decode the stream.
         */
        fun getImageFromAssetsFile(context: Context, fileName: String): Bitmap? {

            var image: Bitmap? = null
            val am = context.resources.assets
            try {
                val inputStream = am.open(fileName)
                image = BitmapFactory.decodeStream(inputStream)
                inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return image

        }

        fun bmpToByteArrayNET(bmp: Bitmap) {
        }

        fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
            val output = ByteArrayOutputStream()
            // PNG is lossless, so Android ignores the quality value of 80. Recycling after
            // compress is fine because the bytes already sit in output.
            bmp.compress(Bitmap.CompressFormat.PNG, 80, output)
            if (needRecycle) {
                bmp.recycle()
            }

            val result = output.toByteArray()
            try {
                output.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return result
        }

        private fun buildTransaction(type: String): String {
            // An empty type gives only the millisecond digits. Otherwise the type is prefixed, so
            // "webpage" yields "webpage" plus the digits.
            return if (TextUtils.isEmpty(type)) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
        }
    }


}
