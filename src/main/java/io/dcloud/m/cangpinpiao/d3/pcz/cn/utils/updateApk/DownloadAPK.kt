/*
 * Downloads an APK into update.apk in the app's cache folder on a background thread, and reports
 * progress and outcome to one callback on the main thread. A single Progress object carries the
 * state between calls. Its status decides whether startDownload reports a finished file, resumes a
 * paused one with an HTTP Range request, or starts fresh. pauseDownload and resetDownApp work by
 * cancelling the stored Call, and the worker tells a cancel from a failure through that call.
 * installApp then hands the file to the system installer.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.updateApk

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.core.content.FileProvider

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Progress

import okhttp3.Call
import okhttp3.Request

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlin.concurrent.thread

/**
 * 下载安装包到缓存目录（可暂停、续传、重下），完成后调起安装。
 * 回调状态："1" 继续下载，"2" 进度更新（看 progress.status），"3" 下载完成，"4" 出错。
 */
class DownloadAPK(private val context: Context, private val callback: DownStatusCallback) {

    /**
     * The worker thread writes this object, and callbacks read it as they run on the main thread,
     * not as a copy taken when the callback was posted.
     */
    private val progress = Progress()
    private val handler = Handler(Looper.getMainLooper())
    private var call: Call? = null
    private var url: String? = null
    private val apkFile = File(getCachePath(context), "update.apk")

    fun startDownload(url: String) {
        this.url = url
        // A finished file that is still on disk is not fetched again.
        if (progress.status == Progress.FINISH && apkFile.exists()) {
            post("3")
            return
        }
        if (progress.status == Progress.PAUSE) post("1")
        // 本次之前留下的文件不属于这次下载，先丢掉
        if (progress.status == Progress.NONE) apkFile.delete()
        progress.status = Progress.WAITING
        post("2")
        // 已下载的部分留在文件里，用 Range 从断点接着下
        val request = Request.Builder().url(url).apply {
            if (apkFile.length() > 0) header("Range", "bytes=${apkFile.length()}-")
        }.build()
        val newCall = OkGo.getInstance().okHttpClient.newCall(request)
        // Kept so pause and reset can cancel it; the thread checks its own newCall, the call it
        // actually ran.
        call = newCall
        thread {
            try {
                newCall.execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code()}")
                    val body = response.body() ?: throw IOException("empty body")
                    // 206 means the Range was honoured, so bytes go after those already on disk; a
                    // 200 resends the whole file, which is written over from zero. Example: 1,000
                    // bytes kept and a 206 of 4,000 gives currentSize 1,000 and totalSize 5,000.
                    val append = response.code() == 206
                    progress.currentSize = if (append) apkFile.length() else 0
                    progress.totalSize = progress.currentSize + body.contentLength()
                    progress.status = Progress.LOADING
                    FileOutputStream(apkFile, append).use { out ->
                        val input = body.byteStream()
                        val buffer = ByteArray(8192)
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            out.write(buffer, 0, read)
                            progress.currentSize += read
                            post("2")
                        }
                    }
                }
                progress.status = Progress.FINISH
                post("2")
                post("3")
            } catch (e: IOException) {
                // A cancel makes execute or read throw; the partial file is kept so the next start
                // can resume from it.
                if (newCall.isCanceled) {
                    progress.status = Progress.PAUSE
                    post("2")
                } else {
                    progress.status = Progress.ERROR
                    post("4")
                }
            }
        }
    }

    fun pauseDownload() {
        call?.cancel()
    }

    /**
     * 丢掉已下载的部分，从头重新下载
     */
    fun resetDownApp() {
        call?.cancel()
        apkFile.delete()
        progress.status = Progress.NONE
        progress.currentSize = 0
        progress.totalSize = 0
        // Restarts only if startDownload has set a url before.
        url?.let { startDownload(it) }
    }

    fun installApp(context: Context, installCallBack: InstallCallBack) {
        try {
            // From Android 7 a file:// address may not leave the app: the manifest's FileProvider
            // hands the installer a content:// one that it may read.
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) FileProvider.getUriForFile(context, context.packageName + ".fileprovider", apkFile) else Uri.fromFile(apkFile)
            val intent = Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(intent)
            installCallBack.onSuccess()
        } catch (e: Exception) {
            installCallBack.onFail(e)
        }
    }

    private fun post(status: String) {
        handler.post { callback.progress(status, progress) }
    }

    interface DownStatusCallback {
        fun progress(status: String?, progress: Progress)
    }

    interface InstallCallBack {
        fun onSuccess()
        fun onFail(e: Exception?)
    }

    companion object {
        fun getCachePath(context: Context): String {
            val dir = context.externalCacheDir ?: context.cacheDir
            return dir.absolutePath
        }
    }
}
