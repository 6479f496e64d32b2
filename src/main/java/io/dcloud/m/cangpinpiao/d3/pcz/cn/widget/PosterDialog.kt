/*
 * Shows a full-screen share poster that pairs a screenshot bitmap with a QR code image fetched for
 * pagePath, and lets the user save the combined view as an image. onCreate inflates the layout,
 * stretches the window, then calls initView. initView starts the QR request, waits for the layout
 * pass, and then sizes the screenshot to fit between the bottom bars. It also wires the close and
 * save buttons. The save button renders save_layout through ImageUtils and shows a toast for
 * success or for failure.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.ImageUtils

import m.util.dip2px

import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Share poster dialog: shows the screenshot together with the page's QR code.
 */
class PosterDialog(context: Context, val screenshot: Bitmap?, val pagePath: String) : Dialog(context, R.style.MyDialog) {
    private val mInflater: LayoutInflater by lazy { LayoutInflater.from(context) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share_poster)
        // Removing the decor view's default padding lets the MATCH_PARENT size set below reach the
        // screen edges.
        window!!.decorView.setPadding(0, 0, 0, 0)
        val params = this.window!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.CENTER
        window!!.attributes = params
        setCanceledOnTouchOutside(true)
        initView()
    }

    /**
     * If screenshot is null, the screenshot view keeps its layout size and shows no image; the QR
     * request and both buttons are still set up.
     */
    private fun initView() {
        val ivScreenshot = findViewById<ImageView>(R.id.iv_screenshot)
        val ivQrCode = findViewById<ImageView>(R.id.iv_qr_code)
        val saveLayout = findViewById<LinearLayout>(R.id.save_layout)
        getQrCode(ivQrCode)
        val layoutParams = ivScreenshot.layoutParams
        screenshot?.let {
            // wait until the surrounding layouts are measured before sizing the screenshot
            findViewById<RelativeLayout>(R.id.group_layout).post {
                findViewById<LinearLayout>(R.id.bottom_layout1).post {
                    findViewById<LinearLayout>(R.id.bottom_layout).post {
                        val layH1 = findViewById<RelativeLayout>(R.id.group_layout).height
                        val layH2 = findViewById<RelativeLayout>(R.id.group_layout).width
                        val layH3 = findViewById<LinearLayout>(R.id.bottom_layout).height
                        val layH4 = findViewById<LinearLayout>(R.id.bottom_layout1).height
                        // The target height is the group height minus 48dp of margin on each side
                        // and both bottom bars. For example, with a group of 1800x1080 px, bars of
                        // 200 and 150 px and 48dp = 144 px, newH = 1800 - 288 - 200 - 150 = 1162.
                        val newH = layH1 - dip2px(context, dip = 48f) * 2 - layH3 - layH4
                        // The width follows the bitmap's aspect ratio at newH. A 1080x2340 bitmap
                        // gives 1162 / 2340 * 1080 ≈ 536 px, below the 792 px cap. A wide
                        // 2000x1000 bitmap would give 2324 px, which is then capped to 792 while
                        // the height stays 1162.
                        var newW = (newH.toDouble() / (it.height * 1.0) * (it.width * 1.0)).toInt()
                        val total = layH2 - dip2px(context, dip = 48f) * 2
                        if (newW > total) {
                            newW = layH2 - (dip2px(context, dip = 48f) * 2)
                        }
                        findViewById<LinearLayout>(R.id.group_layout1).apply {
                            this.layoutParams.width = newW
                        }
                        layoutParams.height = newH

                        ivScreenshot.layoutParams = layoutParams
                        ivScreenshot.setImageBitmap(it)
                    }
                }

            }
        }

        findViewById<ImageView>(R.id.ic_close).onClick {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_save).onClick {
            if (ImageUtils.viewSaveToImage(saveLayout, context)) {
                Global.showToast("图片保存成功")
            } else {
                Global.showToast("图片保存失败")
            }
        }


    }

    /**
     * The server response's dataStr is used as the image source for the QR code. An empty result
     * or an error leaves the QR view blank, because onErrorResponse does nothing.
     */
    private fun getQrCode(ivQrCode: ImageView) {
        val param = HttpParams().apply {
            put("path", pagePath)
        }
        OkgoNet.getInstance().get("https://api.collectibles.example/app/common/getAppletCode", param, object : HoCallback<String>(true) {
            override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                if (!TextUtils.isEmpty(response.dataStr)) {
                    Global.displayImage(response.dataStr, ivQrCode)
                }
            }

            override fun onErrorResponse(err: String) {
            }
        })
    }
}
