/*
 * Shows a non-cancelable, full-width dialog that downloads an APK from apkUrl through DownloadAPK
 * and lets the user pause, retry, restart or install. onCreate sets up the window and creates
 * downloadAPK, then starts the download, so the helper must exist before downloadApk runs. Each
 * button sends an action code to doToDownload, which maps 1 to start, 2 to pause, 3 to reset and 4
 * to install. DownloadAPK reports back through progress, whose status string picks the message and
 * visible buttons and, for updates, fills in the sizes and percentage.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView

import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.updateApk.DownloadAPK

import kotlinx.android.synthetic.main.dialog_download.*

class DownloadDialog(val context1: Context, val apkUrl: String, val versionCode: Int) : Dialog(context1, R.style.MyDialog),
        DownloadAPK.DownStatusCallback {
    // Set in onCreate before any button listener is attached, so every action finds it
    // initialized.
    private lateinit var downloadAPK: DownloadAPK

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_download)
        setCancelable(false)
        // Removing the decor padding lets the MATCH_PARENT width below reach the window edges.
        window!!.decorView.setPadding(0, 0, 0, 0)
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        window!!.attributes = lp
        // With setCancelable(false) and the back-key override, neither a back press nor an outside
        // touch closes the dialog.
        setCanceledOnTouchOutside(false)
        downloadAPK = DownloadAPK(context1, this)
        downloadApk()
        // Code 1 calls startDownload again with the same URL; try_reLoad instead sends code 3,
        // which resets the download.
        try_again.setOnClickListener {
            doToDownload(1, apkUrl)
        }

        try_reLoad.setOnClickListener {
            doToDownload(3, apkUrl)
        }

        install.setOnClickListener {
            doToDownload(4, apkUrl)
        }

        pause.setOnClickListener {
            doToDownload(2, apkUrl)
        }
    }

    private fun downloadApk() {
        // When the stored code differs from this versionCode, the download manager's records are cleared
        // first. In every case the current code is then stored for the next opening.
        val downloadVersionCode = HawkUtils.getDownloadVersionCode()
        // Null means no code has been stored yet, so nothing is cleared on the first run; stored 5
        // with versionCode 6 clears the records, while 6 with 6 keeps them.
        if (downloadVersionCode != null) {
            if (downloadVersionCode != versionCode) {
                DownloadManager.getInstance().clear()
            }
        }
        HawkUtils.putDownloadVersionCode(versionCode)
        doToDownload(1, apkUrl)

    }

    private fun installApp() {
        downloadAPK.installApp(context1, object : DownloadAPK.InstallCallBack {
            override fun onSuccess() {
                Log.e("xx", "onSuccess")
            }

            override fun onFail(e: Exception?) {
                Log.e("xx", "onFail e-=" + e?.localizedMessage)
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Every back press is swallowed so the dialog stays open; other keys fall through to
        // Dialog's handling.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun resetDownApp() {
        downloadAPK.resetDownApp()
    }

    private fun stopDownApp() {
        downloadAPK.pauseDownload()
    }

    private fun updateApp(updateUrl: String) {
        downloadAPK.startDownload(updateUrl)
    }

    // Codes outside 1 to 4 match no branch and do nothing.
    private fun doToDownload(updateCode: Int, updateUrl: String) {

        when (updateCode) {
            1 -> {
                Log.e("====", "开始下载")
                updateApp(updateUrl)
            }
            2 -> {
                Log.e("====", "停止下载")
                stopDownApp()

            }
            3 -> {
                Log.e("====", "重新下载")
                resetDownApp()

            }
            4 -> {
                Log.e("====", "安装")
                installApp()
            }
        }


    }

    private fun setProgress(dlProgress: Double) {
        // toInt truncates, so 47.9 shows as 47.
        findViewById<ProgressBar>(R.id.progress_bar).progress = dlProgress.toInt()
    }

    override fun progress(status: String?, progress: Progress) {
        // Status "1" resumes, "2" carries an update judged by progress.status, "3" means finished
        // and "4" an error; null or any other string changes nothing.
        when (status) {
            "1" -> {
                Log.e("xx", "传回来继续下载")

                findViewById<TextView>(R.id.tv1).text = "正在下载，请稍候..."
                findViewById<TextView>(R.id.try_again).visibility = View.GONE
                findViewById<TextView>(R.id.try_reLoad).visibility = View.GONE
                findViewById<TextView>(R.id.install).visibility = View.GONE
                findViewById<TextView>(R.id.pause).visibility = View.VISIBLE
            }
            "2" -> {
                when (progress.status) {
                    Progress.PAUSE -> {
                        Log.e("xx", "传回来更新状态暂停")
                        findViewById<TextView>(R.id.tv1).text = "暂停下载"
                        // While paused, both retry buttons are offered and pause is hidden.
                        findViewById<TextView>(R.id.try_again).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.try_reLoad).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.install).visibility = View.GONE
                        findViewById<TextView>(R.id.pause).visibility = View.GONE

                    }
                    Progress.ERROR -> {
                        Log.e("xx", "传回来更新状态错误")
                        // ERROR and FINISH only change the message, leaving the buttons as the
                        // previous state set them.
                        findViewById<TextView>(R.id.tv1).text = "下载失败"
                    }
                    Progress.FINISH -> {
                        Log.e("xx", "传回来更新状态下载完成")
                        findViewById<TextView>(R.id.tv1).text = "下载完成"
                    }
                    Progress.LOADING -> {
                        Log.e("xx", "传回来更新状态下载中")
                        findViewById<TextView>(R.id.tv1).text = "正在下载，请稍候..."
                        findViewById<TextView>(R.id.try_again).visibility = View.GONE
                        findViewById<TextView>(R.id.try_reLoad).visibility = View.GONE
                        findViewById<TextView>(R.id.install).visibility = View.GONE
                        findViewById<TextView>(R.id.pause).visibility = View.VISIBLE
                    }
                    Progress.WAITING -> {
                        Log.e("xx", "传回来更新状态等待下载")
                        findViewById<TextView>(R.id.tv1).text = "准备下载中"
                        findViewById<TextView>(R.id.try_again).visibility = View.GONE
                        findViewById<TextView>(R.id.try_reLoad).visibility = View.GONE
                        findViewById<TextView>(R.id.install).visibility = View.GONE
                        findViewById<TextView>(R.id.pause).visibility = View.GONE
                    }
                }
                // Sizes are shown as raw numbers with no unit formatting.
                findViewById<TextView>(R.id.downNowPro).text = "" + progress.currentSize
                findViewById<TextView>(R.id.AllPro).text = "" + progress.totalSize
                // Example: 3000000 of 12000000 gives 25.0, shown as "25%". With totalSize 0 the
                // division gives NaN or Infinity, which toInt turns into 0 or Int.MAX_VALUE.
                val percent = progress.currentSize.toDouble() / (progress.totalSize.toDouble() * 1.0) * 100
                findViewById<TextView>(R.id.progress_tv).text = "" + percent.toInt() + "%"
                setProgress(percent)
            }
            "3" -> {
                findViewById<TextView>(R.id.tv1).text = "下载完成"
                findViewById<TextView>(R.id.try_again).visibility = View.GONE
                findViewById<TextView>(R.id.try_reLoad).visibility = View.GONE
                // Once finished, only install is shown; it sends code 4.
                findViewById<TextView>(R.id.install).visibility = View.VISIBLE
                findViewById<TextView>(R.id.pause).visibility = View.GONE
            }
            "4" -> {
                findViewById<TextView>(R.id.tv1).text = "发送错误，请重试"
                // An error offers both retry paths: code 1 restarts the download, code 3 resets
                // it.
                findViewById<TextView>(R.id.try_again).visibility = View.VISIBLE
                findViewById<TextView>(R.id.try_reLoad).visibility = View.VISIBLE
                findViewById<TextView>(R.id.install).visibility = View.GONE
                findViewById<TextView>(R.id.pause).visibility = View.GONE
            }
        }
    }
}
