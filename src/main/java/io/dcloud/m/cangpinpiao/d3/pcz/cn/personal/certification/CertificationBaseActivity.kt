/*
 * Binds a WeChat or Alipay account to the user. The author method gets an authorization code from
 * the chosen provider, posts it with the login type to the bind endpoint, and reports the result
 * to CallBack. For Alipay, it first fetches an auth info string from the server, then runs the
 * Alipay SDK with that string to get the code. For WeChat, it sends an SDK request and stores the
 * emitter in Global.observable. Each step is an Observable created on each call, tied to the
 * activity lifecycle.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.certification

import android.text.TextUtils
import android.widget.Toast
import com.alipay.sdk.app.AuthTask
import com.tencent.mm.opensdk.modelmsg.SendAuth
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.MyApp
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import com.lzy.okgo.model.HttpParams
import m.base.view.activity.BaseActivity

abstract class CertificationBaseActivity : BaseActivity() {
    var bindWx = false //是否已绑定微信
    var bindAli = false  //是否绑定支付宝

    /**
     * Any loginType other than "1" is treated as Alipay. The loading dialog shows on subscribe and
     * is dismissed on both success and error; onNext picks the callback with the same loginType
     * test.
     */
    fun author(loginType: String, callBack: CallBack) {
        Observable.just(loginType)
                .flatMap {
                    if (loginType == "1") { //wx
                        getWXInfo()
                    } else {
                        // The Alipay SDK call blocks, so getAliInfo is subscribed on an io thread,
                        // and its code comes back to the main thread before binding.
                        getAliAuthorInfo().flatMap { getAliInfo(it).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
                    }
                }
                .flatMap { bindAuthor(it, loginType) }
                .compose(bindToLifecycleWithDestroy())
                .subscribe(object : Observer<String> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        showSubLoading()
                    }

                    override fun onNext(t: String) {
                        mSubDialog?.dismiss()
                        Toast.makeText(this@CertificationBaseActivity, "授权成功", Toast.LENGTH_SHORT).show()
                        if (loginType == "1") {
                            callBack.successBindWx()
                        } else callBack.successBindAli()
                    }

                    override fun onError(e: Throwable) {
                        mSubDialog?.dismiss()
                        // Failures from any stage land here, such as the Alipay failure message or
                        // the server's error text.
                        Global.showToast(e.localizedMessage)
                    }
                })
    }


    /**
     * Implemented by callers of author; one method is called for each successful bind.
     */
    interface CallBack {
        fun successBindWx()
        fun successBindAli()
    }

    //微信，支付宝授权绑定
    private fun bindAuthor(code: String, loginType: String): Observable<String> {
        return Observable.create {
            val params = HttpParams().apply {
                put("code", code)
                put("loginType", loginType)
            }
            OkgoNet.getInstance().post("https://api.collectibles.example/app/accountSafe/authBind", params, object : HoCallback<String>() {
                override fun onErrorResponse(err: String) {
                    if (!it.isDisposed) {
                        it.onError(Throwable(err))
                    }
                }

                override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                    if (!it.isDisposed) {
                        // The response body is ignored; the empty string only signals success to
                        // author's onNext.
                        it.onNext("")
                        it.onComplete()
                    }
                }
            })
        }
    }


    //请求服务器接口，获取authInfo
    internal fun getAliAuthorInfo(): Observable<String> {
        return Observable.create {
            OkgoNet.getInstance().getNoHead("https://api.collectibles.example/app/accountSafe/alipayAuth", object : HoCallback<String>(true) {
                override fun onErrorResponse(err: String) {
                    if (!it.isDisposed) {
                        it.onError(Throwable(err))
                    }
                }

                override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                    if (!it.isDisposed) {
                        // dataStr is passed on as the auth info that getAliInfo consumes.
                        it.onNext(response.dataStr)
                        it.onComplete()
                    }
                }
            })
        }
    }

    //调系统支付宝授权接口  注意回调在子线程里
    internal fun getAliInfo(authInfo: String): Observable<String> {
        return Observable.create {
            // An empty auth info from the server fails the chain without calling the SDK.
            if (authInfo.isEmpty()) {
                if (!it.isDisposed) {
                    it.onError(Throwable("授权失败"))
                }
                return@create
            }
            val authTask = AuthTask(this@CertificationBaseActivity)
            val authResult: Map<String, String> = authTask.authV2(authInfo, true)
            val result = AuthResult(authResult, true)
            // 判断resultStatus 为9000且result_code
            // 为200则代表授权成功，具体状态码代表含义可参考授权接口文档
            if (TextUtils.equals(result.resultStatus, "9000") && TextUtils.equals(result.resultCode, "200")) {
                //获取授权码
                if (!it.isDisposed) {
                    it.onNext(result.authCode)
                    it.onComplete()
                }
            } else {
                if (!it.isDisposed) {
                    it.onError(Throwable("授权失败"))
                }
            }
        }
    }


    internal fun getWXInfo(): Observable<String> {
        return Observable.create {
            // This Observable emits only when other code pushes the WeChat result into
            // Global.observable; a second call replaces the stored emitter.
            Global.observable = it
            //wx
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_demo_test"
            // If api is null, the !! throws inside create, and RxJava routes that exception to
            // onError.
            MyApp.INSTANCE.api!!.sendReq(req)
        }
    }
}
