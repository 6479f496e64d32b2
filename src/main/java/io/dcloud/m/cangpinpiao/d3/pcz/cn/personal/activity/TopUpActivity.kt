/*
 * Runs a wallet top-up screen where the user enters an amount, picks Alipay or WeChat, and is sent
 * back to the caller with TOP_UP_SUCCESS once payment completes. A tap on either pay button first
 * runs checkMoney, which sets inComeMoney and canTopUp. Only then does createAliOrder chain three
 * steps: create an order on the server, fetch payment parameters for that order's logId, and hand
 * them to AllPayUtils. Fee rates load through getHandingFee1, which prefers the cached handingFee
 * and calls the server only when nothing is cached. Pull-to-refresh reruns that same fee load.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.HandingFee
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.PayResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.AllPayUtils
import io.reactivex.MaybeObserver
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_top_up.*

import m.base.view.activity.BaseActivity
import m.widget.loading.SubLoading

/**
 * @describe：充值页面
 */
class TopUpActivity:BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_top_up
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    /**
     * Cached fee rates, set only inside the server fetch's map; once non-null, every later fee
     * load reuses them without a network call.
     */
    var handingFee: HandingFee? = null//手续费

    /**
     * Listeners are wired before the first fee load starts, and the status bar is styled last.
     */
    private fun binds() {
        initView()
        initData()
        refreshStatusBar()
    }

    /**
     * Written by checkMoney and read straight after it in the pay button handlers, so both always
     * reflect the text at the moment of the tap.
     */
    var canTopUp = false
    private var inComeMoney = 0.0
    private fun initView() {
        //限制输入框最多两位小数
        income_money.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Keeps at most two digits after the point: for "12.345" the point is at 2, so pos is
            // 5, which is less than the length 6, and the text becomes "12.34". The setText call
            // fires this listener again, but then pos equals the length and nothing is cut.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = s.toString()
                if(text.contains(".")){
                    val pos=text.indexOf(".")+3
                    if(pos<text.length){
                        val cutText=text.substring(0,pos)
                        income_money.setText(cutText)
                        // Moves the cursor back to the end, since setText would otherwise reset
                        // it.
                        income_money.setSelection(cutText.length)

                    }
                }
            }

        })
        //下拉刷新
        head_progress.setColorSchemeColors(Color.parseColor("#e62326"))
        //不允许上拉
        refreshLayout.setEnableLoadMore(false)
        // Because the fee is cached after the first success, a refresh shows the cached rates
        // instead of fetching them again.
        refreshLayout.setOnRefreshListener { initData() }
        //返回
        iv_back.setOnClickListener { onBackPressed() }

        //支付宝支付
        ali_pay.setOnClickListener {
            // Must run first, as it sets the amount that createAliOrder sends and decides
            // canTopUp.
            checkMoney()
            if(canTopUp){
                // Pay way 2 selects the Alipay branch in createAliOrder.
                createAliOrder(2)
            }
        }
        //微信支付
        wx_pay.setOnClickListener {
            checkMoney()
            if(canTopUp){
                // Pay way 1 falls to the WeChat branch, which handles every value other than 2.
                createAliOrder(1)
            }
        }
    }

    /**
     * 1.微信支付
     * 2.支付宝支付
     */
    private fun createAliOrder(payWay:Int){
        // First stage posts the amount and pay way, then emits the new order's logId as a string;
        // the isDisposed checks drop responses that arrive after disposal.
        Observable.create<String>{
            val params = HttpParams()
            params.put("money",inComeMoney)
            params.put("payWay",payWay)

            OkgoNet.getInstance().post("https://api.shop.example/app/userWallet/createIntegralOrder", params, object:HoCallback<AliOrderInfo>(){
                override fun handleSuccess(json: String, response: HoBaseResponse<AliOrderInfo>) {
                    if (!it.isDisposed){
                        val data = response.data
                        if (data == null) {
                            it.onError(Throwable("数据错误，请重试"))
                        } else {
                            val logId=data.logId.toString()
                            it.onNext(logId)
                            it.onComplete()
                        }
                    }
                }

                override fun onErrorResponse(err: String) {
                    if (!it.isDisposed)
                        it.onError(Throwable(err))
                }
            })
        }.flatMap {
            // The logId from the first stage is passed to the chosen payment interface, and the
            // result is parsed by the matching AllPayUtils method.
            if(payWay==2)
                payInterface(it).flatMap {
                    //解析支付宝
                    AllPayUtils.payForAli(it,this)
                }

            else
                payWxInterface(it).flatMap {
                    //解析微信
                    AllPayUtils.payForWx(it,this)
                }

        }.compose(bindToLifecycleWithDestroy())
            .subscribe(object : Observer<String> {
                override fun onComplete() {
                    SubLoading.closeDialog(mSubDialog)
                }

                override fun onSubscribe(d: Disposable) {
                    // The loading dialog opens on subscribe and is closed by either onComplete or
                    // onError.
                    showSubLoading()
                }

                // Any value that reaches this point ends the screen, and the result code tells the
                // launching activity that the top-up succeeded.
                override fun onNext(t: String) {
                    Global.showToast("充值成功")
                    setResult(TOP_UP_SUCCESS)
                    finish()
                }

                // Receives a failure from any stage (order creation, the payment interface or the
                // payment SDK step) and shows its message.
                override fun onError(e: Throwable) {
                    SubLoading.closeDialog(mSubDialog)
                    Global.showToast(e.localizedMessage)
                }

            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets AllPayUtils release whatever it holds for this screen after the activity is
        // destroyed.
        AllPayUtils.onDestroy()
    }

    /**访问微信接口*/
    private fun payWxInterface(orderId: String): Observable<PayResult> {
        // Emits exactly one PayResult for the given logId, or an error when the response data is
        // null or the request fails.
        return Observable.create {

            val params = HttpParams()
            //订单id
            params.put("logId",orderId)
            params.put("orderCategory",1)

            OkgoNet.getInstance().post("https://api.shop.example/app/userWallet/pay/weChatPayIntegralOrder", params, object : HoCallback<PayResult>() {
                override fun handleSuccess(json: String, response: HoBaseResponse<PayResult>) {
                    if (!it.isDisposed){
                        val data = response.data
                        if (data == null) {
                            it.onError(Throwable("数据错误，请重试"))
                        } else {
                            it.onNext(data)
                            it.onComplete()
                        }
                    }
                }

                override fun onErrorResponse(err: String) {
                    if (!it.isDisposed)
                        it.onError(Throwable(err))
                }

            })
        }
    }
    /**访问支付宝接口*/
    private fun payInterface(orderId: String): Observable<PayResult> {
        // Same contract as payWxInterface, but posts to the Alipay endpoint.
        return Observable.create {

            val params = HttpParams()
            //订单id
            params.put("logId",orderId)
            params.put("orderCategory",1)

            OkgoNet.getInstance().post("https://api.shop.example/app/userWallet/pay/aliPayIntegralOrder", params, object : HoCallback<PayResult>() {
                override fun handleSuccess(json: String, response: HoBaseResponse<PayResult>) {
                    if (!it.isDisposed){
                        val data = response.data
                        if (data == null) {
                            it.onError(Throwable("数据错误，请重试"))
                        } else {
                            it.onNext(data)
                            it.onComplete()
                        }
                    }
                }

                override fun onErrorResponse(err: String) {
                    if (!it.isDisposed)
                        it.onError(Throwable(err))
                }

            })
        }
    }

    /**
     * 充值金额不能为0
     */
    private fun checkMoney(){
        val moneyS = income_money.text.toString()
        // An empty or whitespace-only field blocks the top-up with a toast.
        if(moneyS.isBlank()){
            Global.showToast("充值金额不能为0")
            canTopUp=false
        }else{
            // Text that does not parse, such as "." alone, becomes 0.0, so it is rejected exactly
            // like "0" or "0.00".
            inComeMoney=moneyS.toDoubleOrNull() ?: 0.0
            canTopUp=if(inComeMoney==0.0){
                Global.showToast("充值金额不能为0")
                false
            }else{
                true
            }

        }
    }

    /**
     * 初始化数据
     */
    var type: Typeface? = null
    private fun initData() {
        getHandingFee1()
    }

    /**
     * 优先使用本地手续费，没有时从服务器获取
     */
    private fun getHandingFee1(){
        // concat subscribes to the local source first; firstElement takes the cached value if
        // there is one and never subscribes to the server source. If the local source is empty,
        // the server value is cached by the map and then displayed.
        Observable.concat<HandingFee>(
            getHandingFeeByLocal(),
            getHandingFee_2().map {
                handingFee = it
                it
            }).firstElement()
                .compose(bindToLifecycleWithDestroy())
                .subscribe(object : MaybeObserver<HandingFee>{
                    override fun onSuccess(t: HandingFee) {
                        // Ends the pull-to-refresh animation as successful and fills both fee
                        // labels from the same HandingFee.
                        refreshLayout.finishRefresh(true)
                        ali_handing_fee.text="支付宝平台手续费率${t.aliServiceCharge}%"
                        wx_handing_fee.text="微信平台手续费率${t.wxserviceCharge}%"
                    }

                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onError(e: Throwable) {
                        // On failure both labels ask the user to refresh, and the refresh listener
                        // retries the server fetch because nothing was cached.
                        refreshLayout.finishRefresh(false)
                        ali_handing_fee.text="费率获取失败，请刷新页面"
                        wx_handing_fee.text="费率获取失败，请刷新页面"
                        Global.showToast(e.localizedMessage)
                    }

                })
    }
    /**本地手续费*/
    private fun getHandingFeeByLocal():Observable<HandingFee>{
        // An empty Observable makes concat move on to the server request.
        return if (handingFee == null) {
            Observable.empty()
        } else {
            Observable.just(handingFee!!)
        }
    }
    /**从服务器获取手续费*/
    private fun getHandingFee_2():Observable<HandingFee>{
        // Posts with no parameters; a null data field is reported as an error instead of being
        // emitted.
        return  Observable.create{
            val params = HttpParams()
            OkgoNet.getInstance().post("https://api.shop.example/app/userWallet/getServiceCharge", params, object : HoCallback<HandingFee>() {
                override fun handleSuccess(json: String, response: HoBaseResponse<HandingFee>) {
                    val data = response.data
                    if (!it.isDisposed){
                        if(data==null){
                            it.onError(Throwable("数据错误"))
                        }else{
                            it.onNext(data)
                            it.onComplete()
                        }
                    }
                }

                override fun onErrorResponse(err: String) {
                    if (!it.isDisposed)
                        it.onError(Throwable(err))
                }

            })
        }
    }

    /**沉浸式状态栏*/
    private fun refreshStatusBar() {
        // Each call uses a safe call, so nothing happens when mImmersionBar is null.
        mImmersionBar?.statusBarDarkFont(true, 0.2f)?.statusBarView(top_view)?.init()
    }

    companion object {
        /**TopUpActivity的结果*/
        const val TOP_UP_SUCCESS=666
        /**充值activty*/
        fun launch(activity: Activity) {
            activity.run {
                // Starts this screen with request code 0, so the caller's onActivityResult can
                // check for TOP_UP_SUCCESS.
                startActivityForResult(Intent(activity, TopUpActivity::class.java),0)
            }
        }
    }

}
