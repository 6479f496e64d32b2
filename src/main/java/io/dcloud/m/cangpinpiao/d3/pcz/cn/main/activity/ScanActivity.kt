/*
 * Scans QR codes with the camera preview and can also decode one image picked from the gallery.
 * Both paths report through the mZBarView delegate callbacks, and a decoded string closes this
 * screen and opens ScanResultActivity with it. The camera is started in onStart, stopped in onStop
 * and released in onDestroy, so the preview is rebuilt each time the screen becomes visible again.
 * A low-light hint is added to or removed from the scan box tip as ambient brightness changes.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.PictrueSelect
import kotlinx.android.synthetic.main.activity_scan.*
import m.base.view.activity.BaseActivity
import m.util.dip2px
import org.jetbrains.anko.sdk27.coroutines.onClick

class ScanActivity : BaseActivity(), QRCodeView.Delegate {

    override fun getLayoutId(): Int = R.layout.activity_scan

    companion object {
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, ScanActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers this activity as the scanner delegate, so both camera and picked-image decodes
        // reach onScanQRCodeSuccess.
        binds()
        findViewById<ImageView>(R.id.get_QR_for_picture).onClick {
            PictrueSelect.getPicture(this@ScanActivity,
                    maxSelectNum = 1,
                    type = PictrueSelect.PictureSelectType.IMAGE.type,
                    enableCrop = false,
                    width = dip2px(this@ScanActivity, 80f),
                    height = dip2px(this@ScanActivity, 80f),
                    recordTime = 600,
                    circleDimmedLayer = false,
                    compress = false
                    , listener = object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>?) {
                    if (!result.isNullOrEmpty()) {
                        // Only the first picked item is decoded. Its text arrives through
                        // onScanQRCodeSuccess, like a camera scan.
                        mZBarView.decodeQRCode(PictrueSelect.getPhotoPath(result[0]))
                    }
                }

                override fun onCancel() {

                }
            })
        }
    }

    private fun binds() {
        mImmersionBar
                .statusBarDarkFont(false, 0.2f)
                .statusBarView(top_view)
                .init()
        toolbar.setBackClickListener(this)
        mZBarView.setDelegate(this@ScanActivity)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart because onStop stops the camera. Style is set first, then the
        // preview is opened, then recognition starts.
        mZBarView.changeToScanQRCodeStyle()
        // 打开后置摄像头预览，但并未开始识别
        mZBarView.startCamera()
        mZBarView.startSpotAndShowRect()
    }

    override fun onStop() {
        mZBarView.stopCamera()
        super.onStop()
    }

    override fun onDestroy() {
        mZBarView.onDestroy()
        super.onDestroy()
    }

    override fun onScanQRCodeSuccess(result: String) {
        vibrate()
        startScanResultActivity(result)

    }

    private fun startScanResultActivity(result: String) {
        // Finishing first means Back from the result screen does not return to this scanner.
        finish()
        ScanResultActivity.launch(this, result)
    }

    private fun vibrate() {

    }

    override fun onScanQRCodeOpenCameraError() {
        Log.e("xx", "打开相机出错")
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        // The hint is appended only once when dark. When brightness returns, everything from the
        // hint's first occurrence is cut. For example, a tip "T" becomes "T" plus the hint, then
        // "T" again.
        var tipText = mZBarView.scanBoxView.tipText
        val ambientBrightnessTip = "\n环境过暗，请打开闪光灯"
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZBarView.scanBoxView.tipText = tipText + ambientBrightnessTip
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip))
                mZBarView.scanBoxView.tipText = tipText
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Shows the scan rectangle again after returning from another activity, such as the
        // picture picker.
        mZBarView.showScanRect()
    }
}
