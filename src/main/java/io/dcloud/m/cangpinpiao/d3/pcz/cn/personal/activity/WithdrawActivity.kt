/*
 * Android screen for withdrawing either the wallet balance or a cash reward; the mode comes from
 * the "type" intent extra and is read before anything else runs. The screen fetches the account,
 * balance and service-charge percentage from the server and keeps the result in withdrawInfo.
 * getConcatInfo answers from that cached value when present and otherwise asks the server. As the
 * user types, the amount is cut to two decimals and the fee preview updates. Confirming opens a
 * dialog showing the fee and net amount, then posts to the endpoint for the current mode;
 * pull-to-refresh reloads the data.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.SmallTicketActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.MyFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.HoldingActivityInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MidDialog
import io.reactivex.Maybe
import io.reactivex.MaybeObserver
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_withdraw.*

import m.base.view.activity.BaseActivity
import m.widget.loading.SubLoading

import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class WithdrawActivity : BaseActivity() {

    companion object {

        /**
         * Result code given to setResult after a balance withdrawal succeeds; the caller receives
         * it under request code MyFragment.TO_WITHDRAW.
         */
        const val WITHDRAW_SUCCESS = 667

        /**
         * Started for a result so the caller can react to WITHDRAW_SUCCESS; type is expected to be
         * one of the withdrawType values.
         */
        fun launch(activity: Activity, type: Int) {
            val intent = Intent(activity, WithdrawActivity::class.java)
            intent.putExtra("type", type)
            activity.startActivityForResult(intent, MyFragment.TO_WITHDRAW)
        }
    }

    /**
     * The Int value is what travels in the intent extra and in the "type" request parameter.
     */
    enum class withdrawType(val value: Int) {
        WITHDRAW_BALANCE(1),//提现
        WITHDRAW_OTHER_MONEY(2)//现金奖励提现
    }

    /**
     * Null until a fetch succeeds and reset to null when a fetch fails, so the fee preview then
     * shows its failure text.
     */
    private var withdrawInfo: WithdrawInfo? = null
    /**
     * Any value other than 1 is handled as cash-reward mode by initView and by the confirm dialog.
     */
    var type = withdrawType.WITHDRAW_BALANCE.value


    override fun getLayoutId(): Int = R.layout.activity_withdraw

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds() {
        // A missing extra falls back to balance mode; type must be set before initView and
        // initData, since both read it.
        type = intent.getIntExtra("type", withdrawType.WITHDRAW_BALANCE.value)
        initView()
        initData()
        refreshStatusBar()
    }

    private fun initView() {
        if (type == withdrawType.WITHDRAW_BALANCE.value) {
            title_txt.text = "提现"
            layout.visibility = View.GONE
        } else {
            title_txt.text = "现金奖励提现"
            layout.visibility = View.VISIBLE
        }
        iv_back.setOnClickListener {
            onBackPressed()
        }
        participate_activity.setOnClickListener {
            startTicketPage()
        }
        withdraw_balance.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val withdrawAmount = withdraw_balance.text.toString()
                if (withdrawAmount.isBlank() || withdrawAmount == ".") {
                    return
                }
                withdrawInfo?.run {
                    // serviceCharge is a percentage: an amount of 100 with serviceCharge 0.6 gives
                    // 100 × 0.006 = 0.6.
                    handing_fee.text = "¥" + Global.format(withdrawAmount.toDouble() * (serviceCharge / 100.0))
                } ?: run {
                    handing_fee.text = "获取失败"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // keep at most two digits after the decimal point
                val string = s.toString()
                if (string.contains(".")) {
                    // Index points just past the second decimal digit: for "12.345", indexOf(".")
                    // is 2 and index is 5, which is below the length 6, so the text becomes
                    // "12.34". The setText call fires the watcher again, but then index equals the
                    // length and nothing more happens.
                    val index = string.indexOf(".") + 3
                    if (index < string.length) {
                        val subString = string.substring(0, index)
                        withdraw_balance.setText(subString)
                        withdraw_balance.setSelection(subString.length)
                    }
                }
            }

        })
        withdraw_all_balance.setOnClickListener {
            // Uses the cached info when it exists, so the field is filled with the last loaded
            // balance rather than a fresh one.
            getConcatInfo().subscribe(object : MaybeObserver<WithdrawInfo> {
                override fun onSuccess(t: WithdrawInfo) {
                    refreshLayout.finishRefresh(true)
                    withdraw_balance.setText("${t.balance}")
                    withdraw_balance.setSelection("${t.balance}".length)
                }

                override fun onError(e: Throwable) {
                    Global.showToast(e.localizedMessage)
                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }
            })
        }
        sure_withdraw.setOnClickListener {
            val withdrawAmount = withdraw_balance.text.toString()
            if (withdrawAmount.isBlank() || (withdrawAmount.toDoubleOrNull() ?: 0.0) == 0.0) {
                Global.showToast("请输入提现金额")
                return@setOnClickListener
            }
            showSureDialog()
        }
        head_progress.setColorSchemeColors(Color.parseColor("#e62326"))
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {
            initData()
        }
    }

    private fun startTicketPage() {
        showSubLoading()
        OkgoNet.getInstance().get("https://api.ticketshop.example/app/ichTicketActivity/getHoldingActivity", object : HoCallback<HoldingActivityInfo>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<HoldingActivityInfo>) {
                SubLoading.closeDialog(mSubDialog)
                response.data?.run {
                    if (isOpen) {
                        this@WithdrawActivity.startActivity<SmallTicketActivity>("activityId" to activityId.toString())
                    } else Global.showToast("活动暂未开始")
                }
            }

            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                showToast(err)
            }
        })
    }

    private fun showSureDialog() {
        val withdrawAmount = withdraw_balance.text.toString()
        val midDialog = MidDialog(this, R.layout.dialog_sure_waithdraw)
        midDialog.show()
        // The dialog is already visible; its texts are filled once the info arrives, and a failure
        // replaces the fee text with an error message.
        getConcatInfo().subscribe(Consumer {
            midDialog.findViewById<TextView>(R.id.fee).text = "提现总额¥${Global.format(withdrawAmount.toDouble())}，手续费¥${Global.format(withdrawAmount.toDouble() * (it.serviceCharge / 100.0))}"
            // Amount and fee are each formatted before subtracting, so the shown numbers subtract
            // exactly: 100.00 − 0.60 gives 99.40.
            midDialog.findViewById<TextView>(R.id.final_price).text = "最终到账总额¥${Global.format(Global.format(withdrawAmount.toDouble()).toDouble() - Global.format(withdrawAmount.toDouble() * (it.serviceCharge / 100.0)).toDouble())}"
        }, Consumer {
            midDialog.findViewById<TextView>(R.id.fee).text = "费用获取失败，请刷新重试"
        })
        midDialog.find<View>(R.id.cancel).onClick {
            midDialog.dismiss()
        }
        // Sends the amount captured when the dialog opened, not the field's current text.
        midDialog.find<View>(R.id.sure).onClick {
            midDialog.dismiss()
            if (type == withdrawType.WITHDRAW_BALANCE.value) {
                withdrawBalanceInterface(withdrawAmount)
            } else {
                withdrawOtherMoneyInterface(withdrawAmount)
            }
        }
    }

    /**
     * Posts the amount as "amount". On success the loading dialog is not closed here; initData
     * reloads the data and getWithdrawData dismisses it.
     */
    private fun withdrawOtherMoneyInterface(withdrawBalance: String) {
        showSubLoading()
        val params = HttpParams()
        params.put("amount", withdrawBalance)
        OkgoNet.getInstance().post("https://api.ticketshop.example/app/homepage/cashReward", params, object : HoCallback<WithdrawInfo>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<WithdrawInfo>) {
                Global.showToast("提现成功")
                initData()
            }

            override fun onErrorResponse(err: String) {
                mSubDialog?.dismiss()
                Global.showToast(err)
            }
        })
    }

    /**
     * Posts the amount as "money"; on success it returns WITHDRAW_SUCCESS to the caller and closes
     * the screen.
     */
    private fun withdrawBalanceInterface(withdrawBalance: String) {
        showSubLoading()
        val params = HttpParams()
        params.put("money", withdrawBalance)
        OkgoNet.getInstance().post("https://api.ticketshop.example/app/userWallet/pay/withdrawDeposit", params, object : HoCallback<WithdrawInfo>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<WithdrawInfo>) {
                Global.showToast("提现成功")
                setResult(WITHDRAW_SUCCESS)
                finish()
            }

            override fun onErrorResponse(err: String) {
                mSubDialog?.dismiss()
                Global.showToast(err)
            }

        })
    }

    private fun initData() {
        getWithdrawData()
    }

    private fun getWithdrawData() {
        // Unlike getConcatInfo, this always goes to the network. The map stores the result in
        // withdrawInfo before the observer sees it.
        getWithdrawInfoByInternet().map {
            withdrawInfo = it
            it
        }.firstElement().subscribe(object : MaybeObserver<WithdrawInfo> {
            override fun onSuccess(t: WithdrawInfo) {
                refreshLayout.finishRefresh(true)
                mSubDialog?.dismiss()
                ali_account.text = t.aliUserCode
                withdrawable_balance.text = "¥" + Global.format(t.balance)
            }

            override fun onError(e: Throwable) {
                mSubDialog?.dismiss()
                // Clearing the cache makes the next getConcatInfo call go to the server again.
                withdrawInfo = null
                refreshLayout.finishRefresh(false)
                Global.showToast(e.localizedMessage)
            }

            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {

            }

        })

    }

    // cached info first, otherwise fetched from the server
    fun getConcatInfo(): Maybe<WithdrawInfo> {
        // concat subscribes to the network source only after the local one completes empty, and
        // firstElement keeps the first item. The lifecycle binding ends the subscription when the
        // activity is destroyed.
        return Observable.concat(getWithdrawInfoByLocal(), getWithdrawInfoByInternet().map {
            withdrawInfo = it
            it
        }).firstElement().compose(bindToLifecycleWithDestroy())
    }

    private fun getWithdrawInfoByLocal(): Observable<WithdrawInfo> {
        return withdrawInfo?.run {
            Observable.just(this)
        } ?: run {
            Observable.empty()
        }
    }

    private fun getWithdrawInfoByInternet(): Observable<WithdrawInfo> {
        // Wraps the callback-based request in an Observable. The isDisposed checks skip emitting
        // once the subscriber is gone, and a response without data becomes an error.
        return Observable.create<WithdrawInfo> {
            val params = HttpParams()
            // Sends the current mode so the server returns the data for that kind of withdrawal.
            params.put("type", type)
            OkgoNet.getInstance().post("https://api.ticketshop.example/app/userWallet/getDepositData", params, object : HoCallback<WithdrawInfo>() {
                override fun handleSuccess(json: String, response: HoBaseResponse<WithdrawInfo>) {
                    val data = response.data
                    if (it.isDisposed) return
                    if (data == null) {
                        it.onError(Throwable("数据错误"))
                    } else {
                        it.onNext(data)
                        it.onComplete()
                    }
                }

                override fun onErrorResponse(err: String) {
                    if (it.isDisposed) return
                    it.onError(Throwable(err))
                }

            })
        }
    }

    private fun refreshStatusBar() {
        // Dark status-bar icons over top_view; the safe calls make this a no-op when mImmersionBar
        // is null.
        mImmersionBar?.statusBarDarkFont(true, 0.20f)?.statusBarView(top_view)?.init()
    }

}
