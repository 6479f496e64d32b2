package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.updateApk

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.SystemClock

import androidx.core.content.FileProvider

import com.lzy.okgo.OkGo
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

/**
 * Downloads the update APK into the cache folder and installs it. Progress goes to callback on the
 * main thread: "1" when a paused download goes on, "2" with each change of progress.status, "3" when
 * the file is complete, "4" on an error. A download recorded in DownloadManager goes on from the
 * bytes already saved; once the records are cleared it starts over.
 */
class DownloadAPK(private val context: Context, private val callback: DownStatusCallback) {

    interface DownStatusCallback {
        fun progress(status: String?, progress: Progress)
    }

    interface InstallCallBack {
        fun onSuccess()
        fun onFail(e: Exception?)
    }

    companion object {
        fun getCachePath(context: Context): String = (context.externalCacheDir ?: context.cacheDir).absolutePath
    }

    private var progress = Progress()
    private var call: Call? = null

    fun startDownload(url: String) {
        if (call != null) return
        val records = DownloadManager.getInstance().records
        val record = records.firstOrNull { it.url == url }
        val file = File(getCachePath(context), "update.apk")
        if (record == null) {
            file.delete()
            progress = Progress()
            progress.url = url
            progress.filePath = file.absolutePath
            records.add(progress)
        } else {
            progress = record
        }
        if (progress.status == Progress.FINISH && file.exists()) {
            report("3")
            return
        }
        val resumeFrom = if (progress.currentSize > 0 && file.length() == progress.currentSize) progress.currentSize else 0L
        if (resumeFrom > 0) report("1")
        progress.status = Progress.WAITING
        report("2")
        val builder = Request.Builder().url(url)
        if (resumeFrom > 0) builder.header("Range", "bytes=$resumeFrom-")
        val newCall = OkGo.getInstance().okHttpClient.newCall(builder.build())
        call = newCall
        newCall.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (!call.isCanceled) fail(call)
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    val body = response.body()
                    if (!response.isSuccessful || body == null) {
                        fail(call)
                        return
                    }
                    // A server that ignores the range sends the whole file again.
                    val append = response.code() == 206
                    val start = if (append) resumeFrom else 0L
                    progress.currentSize = start
                    progress.totalSize = if (body.contentLength() >= 0) start + body.contentLength() else -1
                    progress.status = Progress.LOADING
                    try {
                        var last = 0L
                        FileOutputStream(file, append).use { out ->
                            body.byteStream().use { input ->
                                val buffer = ByteArray(8192)
                                while (true) {
                                    val read = input.read(buffer)
                                    if (read == -1) break
                                    out.write(buffer, 0, read)
                                    progress.currentSize += read
                                    if (SystemClock.uptimeMillis() - last > 200) {
                                        last = SystemClock.uptimeMillis()
                                        report("2")
                                    }
                                }
                            }
                        }
                    } catch (e: IOException) {
                        if (!call.isCanceled) fail(call)
                        return
                    }
                    if (progress.totalSize < 0) progress.totalSize = progress.currentSize
                    finish(call)
                }
            }
        })
    }

    fun pauseDownload() {
        val current = call ?: return
        call = null
        current.cancel()
        progress.status = Progress.PAUSE
        report("2")
    }

    /** Drops what was saved and downloads the file again. */
    fun resetDownApp() {
        val url = progress.url ?: return
        call?.cancel()
        call = null
        DownloadManager.getInstance().records.remove(progress)
        startDownload(url)
    }

    fun installApp(context: Context, callBack: InstallCallBack) {
        try {
            val file = File(progress.filePath ?: File(getCachePath(context), "update.apk").absolutePath)
            if (progress.status != Progress.FINISH || !file.exists()) throw IOException("the update is not downloaded")
            val intent = Intent(Intent.ACTION_VIEW)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
            } else {
                Uri.fromFile(file)
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            context.startActivity(intent)
            callBack.onSuccess()
        } catch (e: Exception) {
            callBack.onFail(e)
        }
    }

    private fun finish(call: Call) {
        OkGo.runOnMain {
            if (this.call !== call) return@runOnMain
            this.call = null
            progress.status = Progress.FINISH
            callback.progress("2", progress)
            callback.progress("3", progress)
        }
    }

    private fun fail(call: Call) {
        OkGo.runOnMain {
            if (this.call !== call) return@runOnMain
            this.call = null
            progress.status = Progress.ERROR
            callback.progress("2", progress)
            callback.progress("4", progress)
        }
    }

    private fun report(status: String) {
        OkGo.runOnMain { callback.progress(status, progress) }
    }
}
