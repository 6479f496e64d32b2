/*
 * Confirms a circulation order for one collectible ticket, then places the order and starts
 * payment. On create, the screen reads applyId, commodityId and commodityNo from the launching
 * intent. It then requests confirmation data and fee data in parallel and shows the combined
 * result as a single list item. The submit button places the order only when both agreement flags
 * are true. The returned order code goes to payIn, which picks a payment flow by payType. A
 * successful payment sets result code 665 and finishes the screen, whose caller started it through
 * launch with request code TO_CONFIRM.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.order

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.SingleOrderNewModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.AGoodsDetailsModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.vb.SingleOrderViewBinder
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.HandingFee
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CommodityOrderInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.PayResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.AllPayUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.PayTypeDialog
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

import kotlinx.android.synthetic.main.activity_single_order.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading

import me.drakeet.multitype.MultiTypeAdapter

class CreateSingleOrderActivity : BaseActivity() {
    /**
     * Both flags must be true for the submit click to place an order; this class only reads them.
     */
    var agreement_one = false
    var agreement_two = false
    private lateinit var createOrderViewBinder: SingleOrderViewBinder
    var type: Typeface? = null
    /**
     * Holds at most one model: initPageData clears the list before adding the combined page data.
     */
    private var items: MutableList<AGoodsDetailsModel> = ArrayList()
    private var adapter: MultiTypeAdapter = MultiTypeAdapter()
    override fun getLayoutId(): Int = R.layout.activity_single_order

    /**
     * Read by payIn when an order succeeds and matched against the PayTypeDialog values; it starts
     * as the WeChat value.
     */
    var payType = PayTypeDialog.PayType.WX_PAY.value
    /**
     * The value -1 means the intent extra was absent, and the request methods check for it before
     * sending.
     */
    var applyId = -1
    var commodityId = -1
    var commodityNo = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mImmersionBar.statusBarDarkFont(true, 0.2f)
            .statusBarView(findViewById<View>(R.id.top_view))
            .init()
        toolbar.setTitle("确认藏品票流通订单")
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setTitleColor("#333333")
        toolbar.setBackClickListener(this@CreateSingleOrderActivity)
        toolbar.setColor(Color.WHITE)
        binds()
        type = Typeface.createFromAsset(assets, "font/din-alternate-bold.ttf")
        // The custom font is applied only when it loaded, and only to these two price views.
        if (type != null) {
            tv2.typeface = type
            sum_price_tv.typeface = type
        }

    }


    private fun binds() {
        createOrderViewBinder = SingleOrderViewBinder(this)
        adapter.register(AGoodsDetailsModel::class.java, createOrderViewBinder)
        adapter.items = items
        mOrderRv.adapter = adapter
        // These extras must be read before initPageData runs, because both the confirm request and
        // the order request send them.
        applyId = intent.getIntExtra("applyId", -1)
        commodityId = intent.getIntExtra("commodityId", -1)
        commodityNo = intent.getStringExtra("commodityNo")
        initPageData()
        sub_order_tv.click {
            if (agreement_one && agreement_two) {
                AddCirculateOrder()
            } else {
                Toast.makeText(this@CreateSingleOrderActivity, "请勾选协议", Toast.LENGTH_SHORT).show()
            }
        }
    }

    //同时请求订单详情和手续费两个接口，并封装成一个对象
    private fun initPageData() {
        // zip emits only when both sources have emitted. Each source turns a failure into a toast
        // and an empty HoBaseResponse, so zip still delivers one result. For example, if the fee
        // request fails, t2 is null and the list is hidden instead of the page never updating.
        Observable.zip(getConfirmOrderList().onErrorReturn {
            Global.showToast(it.localizedMessage)
            HoBaseResponse()
        }, getHandingFee().onErrorReturn {
            Global.showToast(it.localizedMessage)
            HoBaseResponse()
        }, BiFunction { t1, t2 ->
            CommodityOrderInfo(t1.data, t2.data, null)
        })
            .compose(bindToLifecycleWithDestroy())
            .subscribe { info: CommodityOrderInfo ->
                if (info.t1 != null && info.t2 != null) {
                    mOrderRv.visibility = View.VISIBLE
                    //自己的藏品时禁用下单按钮
                    createOrderViewBinder.let {
                        // An order on the user's own collectible cannot be submitted, so the
                        // button is disabled when the confirm data has isSelf set.
                        sub_order_tv.isEnabled = !info.t1.isSelf
                    }
                    items.clear()
                    items.add(AGoodsDetailsModel(1, info))
                    adapter.notifyDataSetChanged()
                } else {
                    mOrderRv.visibility = View.GONE
                }
            }
    }

    //获取单个订单的确认数据
    private fun getConfirmOrderList(): Observable<HoBaseResponse<SingleOrderNewModel>> {
        // Wraps the callback-based post in an Observable that emits one response and completes, or
        // fails with the server's error text.
        return Observable.create { emitter: ObservableEmitter<HoBaseResponse<SingleOrderNewModel>> ->
            if (applyId == -1 || commodityNo.isEmpty()) {
                // A missing applyId or an empty commodityNo is reported as an error, which
                // initPageData shows as a toast.
                emitter.onError(Throwable("藏品票数据错误"))
            }
            val params = HttpParams()
            params.put("applyId", applyId)
            params.put("commodityNo", commodityNo)
            params.put("commodityId", commodityId)
            OkgoNet.getInstance().
            post("https://api.shop.example/app/appCommodityCirculateOrder/singleConfirmOrder", params, object : HoCallback<SingleOrderNewModel>() {
                override fun handleSuccess(json: String, response: HoBaseResponse<SingleOrderNewModel>) {
                    // The emitter is checked before emitting, so a subscription already ended by
                    // the lifecycle binding receives nothing.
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
        }
    }

    //获取手续费数据
    private fun getHandingFee() = Observable.create { emitter: ObservableEmitter<HoBaseResponse<HandingFee?>> ->
        val params = HttpParams()
        // The fee endpoint is called with no parameters.
        OkgoNet.getInstance().post("https://api.shop.example/paymentChannels", params, object : HoCallback<HandingFee?>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<HandingFee?>) {
                val handingFee = response.data
                if (!emitter.isDisposed) {
                    if (!emitter.isDisposed) {
                        emitter.onNext(response)
                        emitter.onComplete()
                    }
                }
            }

            override fun onErrorResponse(err: String) {
                if (!emitter.isDisposed) {
                    emitter.onError(Throwable(err))
                }
            }
        })
    }

    /*添加流通赋能订单*/
    private fun AddCirculateOrder() {
        // Invalid ids return silently, before any loading dialog is shown.
        if (applyId == -1) return
        if (commodityId == -1) return
        if (commodityNo.isEmpty()) return
        // The loading dialog stays up through payment and is closed here on failure, or in payIn's
        // onNext and onError.
        showSubLoading()
        val params = HttpParams()
        params.put("applyId", applyId)
        params.put("orderCategory", 1)
        params.put("commodityId", commodityId)
        params.put("commodityNo", commodityNo)
        OkgoNet.getInstance().post("https://api.shop.example/app/appCommodityCirculateOrder/add", params, object : HoCallback<String?>(true) {
            override fun handleSuccess(json: String, response: HoBaseResponse<String?>) {
                Toast.makeText(this@CreateSingleOrderActivity, "下单成功", Toast.LENGTH_SHORT).show()
                // The response's dataStr is the order code for payment; the !! throws if the
                // server sends none.
                payIn(response.dataStr!!)
            }

            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                Toast.makeText(this@CreateSingleOrderActivity, errtisp, Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun payIn(code: String) {
        // Every branch yields an Observable of String. The WeChat and Alipay branches first
        // request payment parameters for the order and then pass them to the matching SDK helper.
        // The wallet branch settles in one call. Offline and unknown types fail with an
        // unsupported-payment message.
        Observable.just(code).flatMap { orderCode: String ->
            when (payType) {
                PayTypeDialog.PayType.WX_PAY.value -> { //微信支付
                    return@flatMap AllPayUtils.payOrder(orderCode, "https://api.shop.example/app/appCommodityCirculateOrder/pay/wechatPayCirculateOrder")
                        .flatMap { payResult: PayResult ->
                            AllPayUtils.payForWx(payResult, this)
                        }
                }
                PayTypeDialog.PayType.WALLET_PAY.value -> { //余额支付
                    return@flatMap AllPayUtils.payOrderByWallet(orderCode, "https://api.shop.example/app/appCommodityCirculateOrder/pay/balancePayCirculateOrder")
                }
                PayTypeDialog.PayType.OFFLINE_PAY.value -> { //线下支付
                    return@flatMap Observable.error<String>(Throwable("不支持这个支付"))
                }
                PayTypeDialog.PayType.ALI_PAY.value -> {
                    return@flatMap AllPayUtils.payOrder(orderCode, "https://api.shop.example/app/appCommodityCirculateOrder/pay/aliPayCirculateOrder")
                        .flatMap { payResult: PayResult ->
                            AllPayUtils.payForAli(payResult, this)
                        }
                }
                else -> {
                    return@flatMap Observable.error<String>(Throwable("不支持这个支付"))
                }
            }
        }.compose(
            bindToLifecycleWithDestroy()
        ).subscribe(object : Observer<String> {
            override fun onSubscribe(d: Disposable) {}
            // The first emitted value counts as payment success and ends the screen.
            override fun onNext(s: String) {
                mSubDialog?.dismiss()
                Global.showToast("支付成功")
                // Callers that start this screen for a result can check for this code to see that
                // payment went through.
                setResult(CALCULATION_PAY_SUCCESS)
                finish()
            }

            // Payment errors dismiss the loading dialog and keep the screen open, so the user can
            // try again.
            override fun onError(e: Throwable) {
                mSubDialog?.dismiss()
                Global.showToast(e.localizedMessage)
            }

            override fun onComplete() {}
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // AllPayUtils is notified only after the base class has finished its own teardown.
        AllPayUtils.onDestroy()
    }

    companion object {
        /**
         * TO_CONFIRM is the request code used by launch; 665 is the result code set after a
         * successful payment.
         */
        const val TO_CONFIRM = 0x1
        const val BACK_TO_REFRESH = 0x2
        const val CALCULATION_PAY_SUCCESS = 665

        fun launch(
            activity: FragmentActivity,
            applyId: Int,
            commodityNo: String,
            commodityId: Int,
        ) {
            // These extra keys must match the keys that binds reads back.
            val intent = Intent(activity, CreateSingleOrderActivity::class.java)
            intent.putExtra("applyId", applyId)
            intent.putExtra("commodityNo", commodityNo)
            intent.putExtra("commodityId", commodityId)
            activity.startActivityForResult(intent, TO_CONFIRM)
        }
    }
}
