/*
 * Builds and pays for a circulation order for one collectible ticket, identified by the applyId
 * extra. On creation, binds() sets up the list and the submit button, then initPageData() zips two
 * network requests: the order confirmation details and the payment channel data. The combined
 * result fills a one-row list. Submitting checks both agreement flags, posts the add-order
 * request, and passes the returned code to payIn(). payIn() routes the code to the payment flow
 * chosen by payType and finishes with CALCULATION_MULTI_PAY_SUCCESS when payment succeeds.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.order

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CirculationDetailsModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.AGoodsDetailsModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.vb.TeamOrderViewBinder
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.HandingFee
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CommodityOrderInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.AllPayUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.PayTypeDialog
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

import kotlinx.android.synthetic.main.activity_team_order.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading

import me.drakeet.multitype.MultiTypeAdapter

class CreateTeamOrderActivity : BaseActivity() {
    /**
     * Both flags start false and are not set in this class; the submit click refuses to order
     * until both are true.
     */
    var agreement_one = false
    var agreement_two = false
    var createOrderViewBinder: TeamOrderViewBinder? = null
    var type: Typeface? = null
    /**
     * -1 marks a missing intent extra; both the confirm request and the add-order request stop
     * early on it.
     */
    var applyId = -1
    /**
     * Read from the launching intent; the JvmName annotations expose the getter and setter to Java
     * as userIdExtra.
     */
    @get:JvmName("userIdExtra") @set:JvmName("userIdExtra") var userId=-1
    /**
     * Starts as WeChat pay; payIn() picks its payment route by comparing against this value.
     */
    var payType = PayTypeDialog.PayType.WX_PAY.value
    override fun getLayoutId(): Int = R.layout.activity_team_order
    /**
     * The adapter holds this same list instance, so clearing and adding here followed by
     * notifyDataSetChanged updates the rows.
     */
    private var items: MutableList<AGoodsDetailsModel> = mutableListOf()
    private var adapter = MultiTypeAdapter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mImmersionBar.statusBarDarkFont(true, 0.2f)
                .statusBarView(top_view).init()
        toolbar.setTitle("确认藏品票流通订单")
        toolbar.setTitleColor("#333333")
        toolbar.setBackClickListener(this)
        toolbar.setColor(Color.WHITE)
        // Runs before the font setup, so the page data requests start first.
        binds()
        //获取Typeface
        type = Typeface.createFromAsset(assets, "font/din-alternate-bold.ttf")
        if (type != null) {
            tv2.typeface = type
            sum_price_tv.typeface = type
        }

    }


    private fun binds() {
        adapter.items = items
        val createOrderViewBinder = TeamOrderViewBinder(this)
        this.createOrderViewBinder = createOrderViewBinder
        adapter.register(AGoodsDetailsModel::class.java, createOrderViewBinder)
        mOrderRv.adapter = adapter
        // Read after the adapter is wired but before initPageData(), because the confirm request
        // needs it.
        applyId = intent.getIntExtra("applyId", -1)

        userId=intent.getIntExtra("userId",-1)
        //获取订单信息
        initPageData()
        //提交订单
        sub_order_tv.click {
            if (agreement_one && agreement_two) {
               AddCirculateOrder()
            } else {
                Toast.makeText(this, "请勾选协议", Toast.LENGTH_SHORT).show()
            }

        }

    }






    /**
     * zip emits only after both requests emit, so the list is filled once with both results
     * together.
     */
    private fun initPageData() {
        Observable.zip(
                getappCommodityApplyCirculate().onErrorReturn {
                    Global.showToast(it.localizedMessage)
                    HoBaseResponse<CirculationDetailsModel>()
                },
                getHandingFee().onErrorReturn {
                    Global.showToast(it.localizedMessage)
                    HoBaseResponse<HandingFee>()
                },
                BiFunction { t1: HoBaseResponse<CirculationDetailsModel>, t2: HoBaseResponse<HandingFee> ->
                    CommodityOrderInfo(null, t2.data, t1.data)
                }).compose(bindToLifecycleWithDestroy()).subscribe { o ->
                    //所有必须数据
                    if (o.t2 != null && o != null) {
                        o.t3?.let {
                            // With no commodities the list stays empty and the submit button keeps
                            // its current state.
                            if (!it.commodityList.isNullOrEmpty()) {
                                //作者 不能买自己发布的
                                items.clear()
                                items.add(AGoodsDetailsModel(1, o))
                                adapter.notifyDataSetChanged()
                                // Disables submitting when the confirmation marks the order as the
                                // user's own, matching the rule noted above.
                                sub_order_tv.isEnabled = !it.isSelf
                            }
                        }

                    }
                }
    }


    private fun getappCommodityApplyCirculate(): Observable<HoBaseResponse<CirculationDetailsModel>> {
        // Emits one response and completes, or fails; the request is sent only when the observable
        // is subscribed, inside zip.
        return Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<HoBaseResponse<CirculationDetailsModel>> ->
            if (applyId == -1) {
                //解析藏品票订单 数据 出错
                emitter.onError(Throwable("藏品票数据错误"))
                // Return after onError so that no request is sent for an invalid applyId.
                return@ObservableOnSubscribe
            }
            val param = HttpParams()
            param.put("applyId", applyId)
            OkgoNet.instance.post("https://api.store.example/app/appCommodityCirculateOrder/confirmOrder",param,
                    object : HoCallback<CirculationDetailsModel>() {
                        override fun handleSuccess(json: String, response: HoBaseResponse<CirculationDetailsModel>) {
                            val commoditys = response.data
                            // The callback can arrive after the activity has disposed the
                            // subscription, and emitting then is skipped.
                            if (!emitter.isDisposed) {
                                emitter.onNext(response)
                                emitter.onComplete()
                            }
                        }

                        override fun onErrorResponse(err: String) {
                            if (!emitter.isDisposed) {
                                emitter.onError(Throwable(err))
                            }
                        }
                    })
        })
    }

    /**
     * 获取开通的 支付渠道
     */
    private fun getHandingFee(): Observable<HoBaseResponse<HandingFee>> {
        // Posts with empty parameters; its emission pattern is the same as
        // getappCommodityApplyCirculate().
        return Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<HoBaseResponse<HandingFee>> ->
            val param = HttpParams()
            OkgoNet.instance.post("https://api.store.example/paymentChannels",param,
                    object : HoCallback<HandingFee>() {
                        override fun handleSuccess(json: String, response: HoBaseResponse<HandingFee>) {
                            val commoditys = response.data
                            if (!emitter.isDisposed) {
                                emitter.onNext(response)
                                emitter.onComplete()
                            }
                        }

                        override fun onErrorResponse(err: String) {
                            if (!emitter.isDisposed) {
                                emitter.onError(Throwable(err))
                            }
                        }
                    })
        })
    }

    /**
     * The loading dialog opened here closes on a request error, or inside payIn's observer once
     * payment ends.
     */
    private fun AddCirculateOrder() {
        if (applyId == -1){
            return
        }
        showSubLoading()
        val param = HttpParams()
        param.put("applyId", applyId)
        // Sent as a fixed order category together with the applyId.
        param.put("orderCategory", 1)
        OkgoNet.instance.post("https://api.store.example/app/appCommodityCirculateOrder/add",param,
                object : HoCallback<String>(true) {
                    override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                        Toast.makeText(this@CreateTeamOrderActivity, "下单成功", Toast.LENGTH_SHORT).show()
                        // The response's dataStr is used as the order code for payment. The
                        // loading dialog stays open.
                        payIn(response.dataStr)
                    }

                    override fun onErrorResponse(err: String) {
                        SubLoading.closeDialog(mSubDialog)
                        Global.showToast(err)
                    }
                })
    }


    private fun payIn(code: String) {
        // Turns the order code into a single payment result. Any failed step reaches onError
        // below.
        Observable.just(code).flatMap { it: String ->
            when (payType) {
                // WeChat and Ali pay take two steps: first request payment data from the server
                // using the code, then hand that data to the SDK helper with this activity.
                PayTypeDialog.PayType.WX_PAY.value -> return@flatMap AllPayUtils.payOrder(it, "https://api.store.example/app/appCommodityCirculateOrder/pay/wechatPayCirculateOrder").flatMap { it1 -> AllPayUtils.payForWx(it1, this) }
                // Wallet pay needs only the server call with no SDK step.
                PayTypeDialog.PayType.WALLET_PAY.value -> return@flatMap AllPayUtils.payOrderByWallet(it, "https://api.store.example/app/appCommodityCirculateOrder/pay/balancePayCirculateOrder")
                // Offline pay and unknown types fail right away with an "unsupported payment"
                // message.
                PayTypeDialog.PayType.OFFLINE_PAY.value -> return@flatMap Observable.error<String>(Throwable("不支持这个支付"))
                PayTypeDialog.PayType.ALI_PAY.value -> return@flatMap AllPayUtils.payOrder(it, "https://api.store.example/app/appCommodityCirculateOrder/pay/aliPayCirculateOrder").flatMap { it1 -> AllPayUtils.payForAli(it1, this) }
                else -> return@flatMap Observable.error<String>(Throwable("不支持这个支付"))
            }
        }.compose(bindToLifecycleWithDestroy()).subscribe(object : Observer<String> {
            override fun onSubscribe(d: Disposable) {}
            // Payment success closes the dialog, reports the result code to the caller and closes
            // this screen.
            override fun onNext(t: String) {
                mSubDialog?.dismiss()
                Global.showToast("支付成功")
                setResult(CALCULATION_MULTI_PAY_SUCCESS)
                finish()
            }

            // On failure the screen stays open and the message is shown as a toast.
            override fun onError(e: Throwable) {
                mSubDialog?.dismiss()
                Global.showToast(e.localizedMessage)
            }

            override fun onComplete() {}
        })
    }



    companion object {
        /**
         * Exposed as a static field for Java callers comparing the result code in
         * onActivityResult.
         */
        @JvmField
        val CALCULATION_MULTI_PAY_SUCCESS=664
        /**
         * Starts this screen for a result with request code 0, passing the two ids that binds()
         * reads back.
         */
        fun launch(activity: FragmentActivity, applyId:Int,userId:Int) {
            val intent = Intent(activity, CreateTeamOrderActivity::class.java)
            intent.putExtra("applyId", applyId)
            intent.putExtra("userId", userId)
            activity.startActivityForResult(intent, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Calls AllPayUtils' teardown together with the activity's own, since payIn() runs
        // payments through that helper.
        AllPayUtils.onDestroy()
    }


}
