/*
 * Runs the login entry screen. The user can check a phone number, which leads on to a password or
 * registration screen, or sign in through WeChat or Alipay. Third-party sign-in is one RxJava
 * chain: it gets an auth code (WeChat through an emitter shared in Global.observable, Alipay
 * through a server-signed string passed to AuthTask) and then posts that code with its loginType
 * to the auth-login endpoint. A LoginModel without openId completes login. One with openId
 * switches the screen into bind mode and stores "openId-unionId", which duplicateCheck then sends
 * along with the phone number. Outcomes go back to the caller as the LOGIN_SUCCESS or NO_LOGIN
 * result codes, and child screens report back through onActivityResult with the same codes.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.alipay.sdk.app.AuthTask
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.tencent.mm.opensdk.modelmsg.SendAuth

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.LoginModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.MyApp
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.MyFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.certification.AuthResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.PhoneUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.PreferenceUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.CommonShapeButton
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading

class LoginActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_login

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds() {
        // An intent extra "model" equal to TO_REGISTER_PAGE opens the registration screen at once,
        // but the rest of the setup still runs, so this screen is ready beneath it.
        if (intent.getIntExtra("model", 0) == TO_REGISTER_PAGE) {
            toRegisterPage(null, null, null)
        }
        mImmersionBar?.statusBarDarkFont(false, 0.2f)?.statusBarView(findViewById(R.id.top_view))?.init()
        // The back arrow and the skip button both leave with NO_LOGIN, unlike the hardware back
        // key, which goes through backBtn and can undo bind mode instead.
        findViewById<RelativeLayout>(R.id.iv_back).setOnClickListener {
            noLogin()
        }
        findViewById<TextView>(R.id.jump_csb).click {
            noLogin()
        }
        findViewById<TextView>(R.id.jump_reg_csb).click {
            toRegisterPage(null, null, null)
        }
        findViewById<CommonShapeButton>(R.id.next_button).click {
            duplicateCheck()
        }
        // These strings are sent unchanged as the loginType form field and also pick the auth
        // source in login: "1" selects WeChat, and any other value selects Alipay.
        findViewById<LinearLayout>(R.id.wx_login).click {
            login("1")
        }
        findViewById<LinearLayout>(R.id.ali_login).click {
            login("3")
        }
    }

    /**
     * Holds the type of the current third-party attempt. It is set in onSubscribe, forwarded by
     * duplicateCheck to the next screen, and cleared by backBtn.
     */
    private var loginType: String? = null
    private fun login(loginType: String) {
        // Example trace: login("3") makes getAliAuthorInfo emit the signed string, then getAliInfo
        // runs AuthTask and emits an authCode, then loginByOther posts that code with loginType
        // "3" and emits the LoginModel.
        Observable.just(loginType)
                .flatMap {
                    if (loginType == "1") {
                        getWXInfo()
                    } else {
                        // AuthTask.authV2 blocks until the Alipay flow returns, so getAliInfo is
                        // subscribed on the io scheduler.
                        getAliAuthorInfo().flatMap {
                            return@flatMap getAliInfo(it)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                        }
                    }
                }
                .flatMap { return@flatMap loginByOther(it, loginType) }
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<LoginModel> {
                    override fun onComplete() {
                    }

                    // onSubscribe fires on the thread that calls subscribe, before any request
                    // starts, so the loader is shown and loginType is recorded first.
                    override fun onSubscribe(d: Disposable) {
                        showSubLoading()
                        this@LoginActivity.loginType = loginType
                    }

                    override fun onNext(t: LoginModel) {
                        mSubDialog?.dismiss()
                        Toast.makeText(this@LoginActivity, "授权成功", Toast.LENGTH_SHORT).show()
                        // A null openId means the server returned a usable account. A non-null one
                        // means the identity must be bound to a phone account first, so the
                        // third-party options are hidden.
                        if (t.openId == null) {
                            loginSuccess(t)
                        } else {
                            Toast.makeText(this@LoginActivity, "请先绑定账号", Toast.LENGTH_SHORT).show()
                            // Example: openId "abc" with a null unionId gives "abc-null", because
                            // string templates print null literally.
                            openId = "${t.openId}-${t.unionId}"
                            // ali_login being GONE is also the marker backBtn reads to detect bind
                            // mode.
                            findViewById<TextView>(R.id.jump_reg_csb).visibility = View.GONE
                            findViewById<TextView>(R.id.jump_csb).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ali_login).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.wx_login).visibility = View.GONE
                            findViewById<TextView>(R.id.tv1).visibility = View.GONE
                        }
                    }

                    override fun onError(e: Throwable) {
                        mSubDialog?.dismiss()
                        Global.showToast(e.localizedMessage)
                    }
                })
    }

    internal fun getAliAuthorInfo(): Observable<String> =
            Observable.create {
                // The callback emits dataStr once and completes, or turns the server message into
                // onError. The isDisposed checks stop late callbacks from emitting after the chain
                // is cancelled.
                OkgoNet.getInstance().getNoHead("https://api.artticket.example/app/accountSafe/alipayAuth", object : HoCallback<String>(true) {
                    override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                        if (!it.isDisposed) {
                            it.onNext(response.dataStr)
                            it.onComplete()
                        }
                    }

                    override fun onErrorResponse(err: String) {
                        if (!it.isDisposed) {
                            it.onError(Throwable(err))
                        }
                    }

                })
            }

    internal fun getAliInfo(authInfo: String): Observable<String> =
            Observable.create {
                // An empty auth string fails at once without launching AuthTask.
                if (authInfo.isEmpty()) {
                    if (!it.isDisposed) {
                        it.onError(Throwable("授权失败"))
                    }
                    return@create
                }
                // AuthTask returns a raw result map, which AuthResult parses into resultStatus,
                // resultCode and authCode.
                val map = AuthTask(this@LoginActivity).authV2(authInfo, true)
                val authResult = AuthResult(map, true)
                val resultStatus = authResult.resultStatus

                // 判断resultStatus 为“9000”且result_code
                // 为“200”则代表授权成功
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.resultCode, "200")) {
                    if (!it.isDisposed) {
                        it.onNext(authResult.authCode)
                        it.onComplete()
                    }
                } else {
                    // 其他状态值则为授权失败
                    if (!it.isDisposed) {
                        it.onError(Throwable("授权失败"))
                    }
                }
            }

    internal fun getWXInfo(): Observable<String> =
            Observable.create {
                // This observable never emits by itself: it stores its emitter in
                // Global.observable and sends the SendAuth request, so the chain waits until a
                // code is pushed through that shared field. The !! on api throws if it is null.
                Global.observable = it
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "wechat_sdk_demo_test"
                MyApp.INSTANCE.api!!.sendReq(req)
            }

    private fun loginByOther(authCode: String, loginType: String): Observable<LoginModel> =
            Observable.create {
                val params = HttpParams()
                params.put("code", authCode)
                params.put("loginType", loginType)
                // Every failure here becomes the same "数据错误" error, so the server's own message is
                // not shown.
                OkgoNet.getInstance().post("https://api.artticket.example/authLogin", params, object : HoCallback<LoginModel>() {
                    override fun handleSuccess(json: String, response: HoBaseResponse<LoginModel>) {
                        if (!it.isDisposed) {
                            if (response.data == null) {
                                it.onError(Throwable("数据错误"))
                            } else {
                                it.onNext(response.data!!)
                                it.onComplete()
                            }
                        }
                    }

                    override fun onErrorResponse(err: String) {
                        if (!it.isDisposed) {
                            it.onError(Throwable("数据错误"))
                        }
                    }

                    // A non-null LoginModel arriving here is emitted as a normal value, so login's
                    // onNext treats it exactly like a success. A null one ends the chain with an
                    // error, without the isDisposed check used elsewhere.
                    override fun dealErrorCallback(result: LoginModel?): Boolean {
                        if (result == null) {
                            it.onError(Throwable("数据错误"))
                            return true
                        }
                        if (!it.isDisposed) {
                            it.onNext(result)
                            it.onComplete()
                        }
                        return true
                    }
                })
            }


    // 处于绑定账号状态时返回则恢复登录选项，否则正常返回
    private fun backBtn(): Boolean {
        // Leaving bind mode clears openId and loginType, so the next phone check and child screen
        // get neither.
        if (findViewById<LinearLayout>(R.id.ali_login).visibility == View.GONE) {
            loginType = null
            openId = null
            findViewById<TextView>(R.id.jump_reg_csb).visibility = View.VISIBLE
            findViewById<TextView>(R.id.jump_csb).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ali_login).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.wx_login).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv1).visibility = View.VISIBLE
        } else {
            onBackPressed()
        }
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed, because backBtn returns true whichever branch runs.
            return backBtn()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Holds "openId-unionId" while in bind mode and null otherwise. It is sent to duplicateCheck
     * as is.
     */
    var openId: String? = null
    private fun duplicateCheck() {
        // The input is trimmed before validation, so surrounding spaces do not fail
        // PhoneUtils.isMobileNO.
        val account = findViewById<EditText>(R.id.phone_et).text.toString().trim()
        if (!PhoneUtils.isMobileNO(account)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
            return
        }
        val params = HttpParams()
        params.put("phoneNumber", account)
        params.put("openId", openId)
        params.put("type", 1)
        OkgoNet.getInstance().post("https://api.artticket.example/duplicateCheck", params, object : HoCallback<String>(true) {
            override fun onStart() {
                super.onStart()
                showSubLoading()
            }

            override fun onFinish() {
                super.onFinish()
                SubLoading.closeDialog(mSubDialog)
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                Toast.makeText(this@LoginActivity, HoCallback.errtisp, Toast.LENGTH_SHORT).show()
                SubLoading.closeDialog(mSubDialog)
            }

            override fun onErrorResponse(err: String) {
                Toast.makeText(this@LoginActivity, err, Toast.LENGTH_SHORT).show()
                SubLoading.closeDialog(mSubDialog)
            }

            override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                SubLoading.closeDialog(mSubDialog)
                // A dataStr of "1" opens the registration screen. Any other value, including null,
                // opens the password screen for a result. Both receive account, openId and
                // loginType.
                if (response.dataStr == "1") {
                    Toast.makeText(this@LoginActivity, "该手机号未注册，请先注册账户", Toast.LENGTH_SHORT).show()
                    toRegisterPage(account, openId, loginType)
                } else {
                    toLoginPage(account, openId, loginType)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closing the loader here keeps its dialog from outliving the activity if a request is
        // still in flight.
        SubLoading.closeDialog(mSubDialog)
    }


    private fun toRegisterPage(account: String?, openId: String?, loginType: String?) {
        // Registration uses a plain launch, whereas toLoginPage uses launchForResult, so only the
        // password screen reports back through onActivityResult.
        LoginActivity3.launch(this, account, openId, loginType)
    }

    private fun toLoginPage(account: String?, openId: String?, loginType: String?) {
        LoginActivity2.launchForResult(this, account, openId, loginType)
    }


    companion object {
        /**
         * These codes are shared with the child screens and read by whoever started this activity.
         */
        const val NO_LOGIN = 2001
        const val LOGIN_SUCCESS = 2000
        const val TO_REGISTER_PAGE = 2002
        /**
         * Both overloads use request code 0 and set needCallback. The second one delivers the
         * result to the fragment instead of the activity.
         */
        fun launchForResult(activity: FragmentActivity, intent: Intent = Intent(activity, LoginActivity::class.java)
                .apply { putExtra("needCallback", true) }) {
            activity.startActivityForResult(intent, 0)
        }

        fun launchForResult(fragment: MyFragment, activity: FragmentActivity, intent: Intent = Intent(activity, LoginActivity::class.java)
                .apply { putExtra("needCallback", true) }) {
            fragment.startActivityForResult(intent, 0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // requestCode is ignored and only resultCode decides. Any code other than these two leaves
        // this screen open.
        if (resultCode == LOGIN_SUCCESS) {
            val loginModel = data?.getParcelableExtra<LoginModel>("LoginModel")
            if (loginModel != null) {
                loginSuccess(loginModel)
            } else {
                Global.showToast("抱歉，登录数据错误，请重新登录")
            }
        } else if (resultCode == NO_LOGIN) {
            noLogin()
        }
    }

    private fun loginSuccess(t: LoginModel) {
        // Saves the user, sets the ad flags, registers userId through Global.initJPAliName, then
        // returns LOGIN_SUCCESS to the caller.
        HawkUtils.setIsRequestAd(true)
        HawkUtils.putPersonal(t)
        Global.initJPAliName(this, t.userId)
        PreferenceUtils.putBoolean(this, "ISLOGIN_SHOW_GUANGGAO", true)
        setResult(LOGIN_SUCCESS)
        finish()
    }

    private fun noLogin() {
        // NO_LOGIN tells the caller the user left without signing in.
        setResult(NO_LOGIN)
        finish()
    }

}
