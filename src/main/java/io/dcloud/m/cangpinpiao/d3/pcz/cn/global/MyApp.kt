/*
 * Application subclass that sets up the app when its process starts. First, in every process, it
 * gives WebView a separate data directory per process. Then, only in the main process, it sets up
 * storage, the HTTP client, crash reporting, push, the global RxJava error handler, the
 * activity-result helper, the WeChat API and the X5 web core. It also registers itself for
 * activity lifecycle callbacks, so the shared ActivityManager registry gains each created activity
 * and loses each destroyed one. INSTANCE and api are assigned only inside that main-process
 * branch.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.global

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.webkit.WebView

import androidx.multidex.MultiDex

import cn.jpush.android.api.JPushInterface

import com.lzy.okgo.OkGo
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import com.lzy.okgo.model.HttpHeaders
import com.orhanobut.hawk.Hawk
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.smtt.sdk.QbSdk

import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.ActivityManager
import io.reactivex.plugins.RxJavaPlugins

import java.util.concurrent.TimeUnit
import java.util.logging.Level

import okhttp3.OkHttpClient

import rx_activity_result2.RxActivityResult

class MyApp : Application(), Application.ActivityLifecycleCallbacks {
    /**
     * Stays null in any process other than the main one, because it is created only inside the
     * main-process branch of onCreate.
     */
    var api: IWXAPI? = null
    val APPID = "YOUR_WECHAT_APP_ID"
    val BUGLY_SDK_APPID = "YOUR_BUGLY_APP_ID"


    /**
     * Counterpart of onActivityCreated, keeping the registry limited to activities that are still
     * alive.
     */
    override fun onActivityDestroyed(activity: Activity?) {
        if (activity != null) {
            ActivityManager.acitivityManager.removeActivity(activity)
        }
    }
    override fun onActivityPaused(p0: Activity?) {

    }

    override fun onActivityResumed(p0: Activity?) {

    }

    override fun onActivityStarted(p0: Activity?) {

    }

    /**
     * Only fires after registration in onCreate, so the registry only tracks activities of the
     * main process.
     */
    override fun onActivityCreated(p0: Activity?, p1: Bundle?) {
        if (p0 != null) {
            ActivityManager.acitivityManager.addActivity(p0)
        }
    }

    override fun onActivitySaveInstanceState(p0: Activity?, p1: Bundle?) {

    }

    override fun onActivityStopped(p0: Activity?) {

    }

    /**
     * Looks for the current pid in the running-process list and requires that the process name
     * equals the package name. If that list is null, it falls back to the running-services list
     * and matches the pid with the service's package. It returns false when no entry matches.
     */
    fun isMainProcess(context: Context): Boolean {
        var result = false
        val thisPackageName = context.packageName
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
        val pid = android.os.Process.myPid()
        val processInfoList = activityManager.runningAppProcesses
        if (processInfoList == null) {
            val servicesList = activityManager
                    .getRunningServices(Integer.MAX_VALUE) ?: return result
            for (serviceInfo in servicesList) {
                if (serviceInfo.pid == pid && thisPackageName == serviceInfo.service
                                .packageName) {
                    result = true
                    break
                }
            }

        } else {
            for (processInfo in processInfoList) {
                if (processInfo.pid == pid && thisPackageName == processInfo.processName) {
                    result = true
                    break
                }
            }
        }
        return result
    }

    /**
     * Android 9 (API 28) and later reject WebView data directories shared across processes. So a
     * secondary process, for example one named "pkg:remote", gets a suffix. This must run before
     * any WebView is created, which is why onCreate calls it first.
     */
    private fun initWebView() {
        if (Build.VERSION.SDK_INT < 28) {
            return
        }
        val procName = getProcessName(this)
        val pkgName = applicationContext.packageName
        applicationContext.packageName
        Log.e("xx","processName=="+procName)
        Log.e("xx","packageName=="+pkgName)
        if (pkgName != procName) {
            WebView.setDataDirectorySuffix(procName)
        }
    }

    /**
     * Returns the name of the running process whose pid is ours, or null if context is null or
     * nothing matches.
     */
    private fun getProcessName(context: Context?): String? {
        if (context == null) {
            return null
        }
        val manager: android.app.ActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
        for (processInfo in manager.runningAppProcesses) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName
            }
        }
        return null
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Done here rather than in onCreate so that secondary dex files load before other app
        // classes are touched.
        MultiDex.install(this) //安装分包
    }

    override fun onCreate() {

        super.onCreate()
        initWebView()
        // 应用仅应该在主进程中初始化
        if (isMainProcess(applicationContext)) {
            Global.init(applicationContext)
            Hawk.init(this).build()
            initOkgo()
            INSTANCE = this
            CrashReport.initCrashReport(applicationContext, BUGLY_SDK_APPID, false)
            JPushInterface.init(applicationContext) //初始化jpush
            setRxJavaErrorHandler()
            RxActivityResult.register(this)
            registerActivityLifecycleCallbacks(this)
            api = WXAPIFactory.createWXAPI(this, APPID, false)
            QbSdk.initX5Environment(applicationContext, object : QbSdk.PreInitCallback {
                override fun onCoreInitFinished() {
                }

                override fun onViewInitFinished(isX5: Boolean) {

                }
            })
        }
    }

    /**
     * RxJava 全局异常处理，上报 bugly
     */
    private fun setRxJavaErrorHandler() {
        // Every error sent to RxJava's global handler is reported to Bugly, and only errors that
        // have a cause are also logged. Without a handler, RxJava 2 passes undeliverable errors to
        // the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler { throwable ->
            CrashReport.postCatchedException(throwable)
            if (throwable.cause !== null) {
                Log.e("rx", "全局捕获异常==" + throwable)
            }
        }
    }

    /**
     * 配置Okgo
     */
    private fun initOkgo() {
        // Every OkGo request gets body-level logging, 60-second connect, read and write timeouts,
        // up to 3 retries, and common headers.
        val builder = OkHttpClient.Builder()
        val loggingInterceptor = HttpLoggingInterceptor("ticket")
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY)
        loggingInterceptor.setColorLevel(Level.INFO)
        builder.addInterceptor(loggingInterceptor)
        builder.readTimeout(60000, TimeUnit.MILLISECONDS)
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS)
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS)

        val headers = HttpHeaders()
        headers.put("Content-Type", "application/x-www-form-urlencoded")
        // The token is read once at startup, so this common header keeps that value until it is
        // replaced.
        headers.put(OkgoNet.getInstance().tokenName, OkgoNet.getInstance().token)

        OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())
                .setRetryCount(3) //默认重连机制，超时3次
                .addCommonHeaders(headers)
    }

    interface PayWxCallback {
        /**
         * 微信支付成功回调
         */
        fun s()

        /**
         * 微信支付失败回调
         */
        fun e()
    }

    /**
     * A single nullable slot: assigning it replaces any earlier callback, and nothing here clears
     * it.
     */
    var payWxCallback: PayWxCallback? = null

    companion object {

        /**
         * Reading this from a non-main process throws UninitializedPropertyAccessException, since
         * only the main process assigns it.
         */
        lateinit var INSTANCE: MyApp
    }
}
