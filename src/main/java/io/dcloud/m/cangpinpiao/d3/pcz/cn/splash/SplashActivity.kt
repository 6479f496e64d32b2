/*
 * Splash screen that first makes sure camera and storage permissions are granted, then shows a
 * splash image and moves to the next screen. binds() wraps the callback-based type 1 request in an
 * Observable and shows the first returned image if there is one. It then waits one second and
 * calls forWorkToNextPage, which opens the guide on a first start and the main screen otherwise.
 * Request failures and stream errors both still lead to forWorkToNextPage.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.splash

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MainActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SplashData
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.PermissionChecker
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import com.lzy.okgo.model.HttpParams
import m.base.view.activity.BaseActivity
import java.util.concurrent.TimeUnit

class SplashActivity : BaseActivity() {

    private val permissionChecker: PermissionChecker by lazy { PermissionChecker(this) }

    private val permissionsMap = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestPermissions()
    }

    /**
     * Runs again after a permission result, so binds() starts only once none of the three
     * permissions is missing.
     */
    private fun requestPermissions() {
        if (permissionChecker.isLackPermissions(permissionsMap)) {
            permissionChecker.requestPermissions()
        } else {
            binds()
        }
    }

    override fun setFullscreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    private fun binds() {
        Observable.create<HoBaseResponse<ArrayList<SplashData>>> { emitter ->
            val params = HttpParams()
            params.put("type", 1)
            OkgoNet.instance.postnothead("https://api.artwork.example/app/startGuidePage/list",
                    params, object : HoCallback<ArrayList<SplashData>>() {
                override fun handleSuccess(json: String, response: HoBaseResponse<ArrayList<SplashData>>) {
                    emitter.onNext(response)
                    emitter.onComplete()
                }

                override fun onErrorResponse(err: String) {
                    // A failed request becomes an ordinary response with code "-1" and the error
                    // text, without setting data. The stream therefore goes on to the timer
                    // instead of failing.
                    val response = HoBaseResponse<ArrayList<SplashData>>()
                    response.code = "-1"
                    response.msg = err
                    emitter.onNext(response)
                    emitter.onComplete()
                }
            })
        }.flatMap { response ->
            val data = response.data
            // Only the first entry's image is shown. A null or empty list leaves the layout's
            // image as it is.
            if (null != data && !data.isEmpty()) {
                val imageUrl = data[0].imageUrl
                val view = findViewById<ImageView>(R.id.iv_pic)
                Global.displayImage(imageUrl, view)
            }
            // Holds the splash for 1000 ms; the timer's single emission is what triggers
            // navigation.
            Observable.timer(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
        }.onErrorReturn { 1L }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycleWithDestroy())
                .subscribe(object : Observer<Long> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Long) {
                        forWorkToNextPage()
                    }

                    // Also navigates on error, so a failure that gets past onErrorReturn does not
                    // leave the user stuck on the splash screen.
                    override fun onError(e: Throwable) {
                        forWorkToNextPage()
                    }
                })
    }

    /**
     * Chooses the next screen from HawkUtils.isFirstStart(). The guide path also calls
     * HawkUtils.setIsRequestAd(true). Finishing keeps the splash out of the back stack.
     */
    private fun forWorkToNextPage() {
        if (HawkUtils.isFirstStart()) {
            GuideActivity.launch(this)
            HawkUtils.setIsRequestAd(true)
        } else {
            MainActivity.launch(this)
        }
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 0 is handled here.
        if (requestCode == 0) {
            if (permissionChecker.hasAllPermissionsGranted(grantResults)) {
                // Goes back through requestPermissions(), which checks the permissions again
                // before binds() runs.
                requestPermissions()
            } else {
                permissionChecker.showDialog()
                // Cancelling the dialog kills the app's own process, so the app does not go on
                // without the permissions.
                permissionChecker.setOnCancelListener { Process.killProcess(Process.myPid()) }
            }
        }
    }


    companion object {
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, SplashActivity::class.java))
        }
    }
}
