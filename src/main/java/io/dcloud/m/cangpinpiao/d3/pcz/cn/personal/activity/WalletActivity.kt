/*
 * Shows a wallet screen with the balance, a voucher count, per-category order totals and a list of
 * either transaction or running-water records for one month. onCreate runs binds, which wires the
 * views and then loads the current month. Each load posts that month to the wallet endpoint, and
 * setupData caches the reply in data1 and fills the header texts. One shared list,
 * translationData, backs a single adapter, and both the tab group and setupData rebuild it
 * according to showTime. Picking a month, pulling to refresh, or getting result code 666 or 667
 * back each trigger a new load.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.pickerview.TimePickerView
import com.lzy.okgo.model.HttpParams
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MyVoucherActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.decoration.LinearSpacingItemDecoration
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.EmptyDelegate1
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.MyFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.delegate.TranslationDelegateDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.WalletDelegateEntity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.WalletEntity

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_wallet.*

import m.adapter.MultiItemTypeAdapter
import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading

import org.jetbrains.anko.startActivity

class WalletActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_wallet

    companion object {
        /**
         * The value is stored as typeInt on each WalletDelegateEntity, so the list adapter can
         * tell record rows from the single empty-placeholder row.
         */
        enum class DataStatus(var value: Int) {
            TRANSLATION(0),
            RUNNING_WATER(1),
            EMPTY(2)
        }

        fun launch(activity: Activity) {
            // Starts the screen for a result with MyFragment.TO_WALLET, so the calling activity is
            // called back with that request code when this screen finishes.
            activity.startActivityForResult(Intent(activity, WalletActivity::class.java), MyFragment.TO_WALLET)
        }
    }

    /**
     * Last successful server reply, kept so that switching tabs can rebuild the list without a new
     * request; it stays null until the first load succeeds.
     */
    var data1: WalletEntity? = null
    /**
     * Month currently shown, as built by initMonthArray or the picker; it is reused by the picker,
     * by reloads after a result and as the "time" parameter.
     */
    private var selectTime: String? = null
    private lateinit var translationAdapter: MultiItemTypeAdapter<WalletDelegateEntity>
    val translationData = mutableListOf<WalletDelegateEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binds()
    }

    var type: Typeface? = null
    /**
     * Decides which log setupData puts into the list after a load; the tab listener updates it on
     * each switch.
     */
    private var showTime = DataStatus.TRANSLATION

    private fun binds() {
        // initView must run first because the adapter has to exist before initData's request can
        // call setupData.
        initView()
        initData()
        refreshStatusBar()
    }

    private fun initView() {
        iv_back.setOnClickListener { onBackPressed() }
        choice_month.setOnClickListener { showMonthDialog() }

        type = Typeface.createFromAsset(assets, "font/din-alternate-bold.ttf")
        if (type != null) {
            my_money.typeface = type
            my_money_unit.typeface = type
        }

        TopUp.setOnClickListener { TopUpActivity.launch(this) }
        withdraw.setOnClickListener { WithdrawActivity.launch(this, WithdrawActivity.withdrawType.WITHDRAW_BALANCE.value) }
        view_it.click {
            startActivity<MyVoucherActivity>()
        }

        translation_details_list.layoutManager = LinearLayoutManager(this@WalletActivity)
        translation_details_list.addItemDecoration(LinearSpacingItemDecoration.Builder()
                .hasHead(false)
                .top(16)
                .left(16)
                .right(16)
                .bottom(8)
                .build())
        translationAdapter = MultiItemTypeAdapter(translationData).apply {
            addItemDelegate(TranslationDelegateDelegate(R.layout.translation_details_delegate_layout))
            addItemDelegate(EmptyDelegate1(R.layout.empty_layout))
        }
        translation_details_list.adapter = translationAdapter
        // Each tab switch clears the shared list and refills it from the cached data1, so no
        // request is made; if the chosen log has zero entries, one EMPTY entry is added so the
        // placeholder layout is shown instead of a blank list.
        check_group.setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                R.id.transaction -> {
                    showTime = DataStatus.TRANSLATION
                    transaction.setTextColor(ContextCompat.getColor(this@WalletActivity, R.color.color_E62326))
                    running_water.setTextColor(ContextCompat.getColor(this@WalletActivity, R.color.color_333333))
                    translationData.clear()
                    data1?.orderLog?.let {
                        it.forEach {
                            translationData.add(WalletDelegateEntity().apply {
                                typeInt = DataStatus.TRANSLATION.value
                                orderLog = it
                            })
                        }
                        if (translationData.isEmpty()) {
                            translationData.add(WalletDelegateEntity().apply {
                                typeInt = DataStatus.EMPTY.value
                            })
                        }
                        translationAdapter.notifyDataSetChanged()
                    }

                }
                R.id.running_water -> {
                    showTime = DataStatus.RUNNING_WATER
                    running_water.setTextColor(ContextCompat.getColor(this@WalletActivity, R.color.color_E62326))
                    transaction.setTextColor(ContextCompat.getColor(this@WalletActivity, R.color.color_333333))
                    translationData.clear()
                    data1?.walletLog?.let {
                        it.forEach {
                            translationData.add(WalletDelegateEntity().apply {
                                typeInt = DataStatus.RUNNING_WATER.value
                                walletLog = it
                            })
                        }

                        if (translationData.isEmpty()) {
                            translationData.add(WalletDelegateEntity().apply {
                                typeInt = DataStatus.EMPTY.value
                            })
                        }
                        translationAdapter.notifyDataSetChanged()
                    }
                }

            }

        }

        head_progress.setColorSchemeColors(Color.parseColor("#e62326"))
        refreshLayout.setEnableLoadMore(false)
        // A pull-to-refresh goes through initData, which resets the selection to the current month
        // rather than reloading the month that was picked.
        refreshLayout.setOnRefreshListener { //下啦刷新的地方
            initData()
        }
    }


    private fun initMonthArray() {
        val year = Utils.getYear().toInt()
        val month = Utils.getMonth()
        // Pads the month to two digits, so month 3 gives "-03" while month 11 stays "-11", joined
        // after the year.
        selectTime = if (month < 10)
            year.toString() + "-0" + month
        else
            year.toString() + "-" + month

        choice_month.text = selectTime
        getData(selectTime)
    }

    //时间选择器
    private fun showMonthDialog() {
        val selectedDate = Calendar.getInstance()
        // Appends "-01" so the picker opens on the first day of the selected month;
        // Global.dateToStamp turns that string into the millisecond value Calendar needs.
        selectedDate.timeInMillis = Global.dateToStamp("$selectTime-01")
        TimePickerView.Builder(this, TimePickerView.OnTimeSelectListener { date, _ ->
            this.selectTime = Global.timeFormat(date.time)
            choice_month.text = selectTime
            getData(selectTime)
        })
                .setDate(selectedDate)
                .setCancelColor(Color.parseColor("#333333"))
                .setSubmitColor(Color.parseColor("#333333"))
                .setTitleText("选择日期")
                .setType(booleanArrayOf(true, true, false, false, false, false))
                .build()
                .show()
    }

    private fun initData() {
        initMonthArray()
    }

    private fun getData(time: String?) {
        val params= HttpParams().apply {
            // When time is null, no "time" parameter is sent; otherwise the first day of the month
            // is sent, so "-01" follows the year-month text.
            if (time != null)
                put("time", "$time-01")
        }
        OkgoNet.instance.post("https://api.shop.example/app/userWallet/getMyWallet",params,object :HoCallback<WalletEntity>(){
            override fun handleSuccess(json: String, response: HoBaseResponse<WalletEntity>) {
                // Both callbacks close mSubDialog and finish the refresh animation, so a load
                // started by pull-to-refresh or by onActivityResult always ends its spinner; the
                // flag passed to finishRefresh reports success or failure.
                SubLoading.closeDialog(mSubDialog)
                setupData(response.data)
                refreshLayout.finishRefresh(true)
            }

            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                showToast(err)
                refreshLayout.finishRefresh(false)
            }

        })
    }

    private fun setupData(data: WalletEntity?) {
        // A null reply is ignored, which leaves data1 and every view showing the previous load.
        data?.let {
            data1 = data
            my_money.text = Global.format(it.money)
            coupon_count.text = "${it.certificateNumber}"
            first_publish_info.text = "首发交易总金额¥${Global.format(it.firstOrderMoney)}，总次数${it.firstOrderNumber}"
            circulate_out_info.text = "流通支出总金额¥${Global.format(it.circulateOutOrderMoney)}，总次数${it.circulateOutOrderNumber}"
            circulate_income_info.text = "流通收入总金额¥${Global.format(it.circulateIntoOrderMoney)}，总次数${it.circulateIntoOrderNumber}"
            deduct_info.text = "抵用交易总金额¥${Global.format(it.masterCommodityOrderMoney)}，总次数${it.masterCommodityOrderNumber}"

            // Only the log for the active tab is copied into the list; the other log stays
            // available in data1 for a later tab switch.
            if (showTime == DataStatus.TRANSLATION) {
                // In this branch the list is cleared only when orderLog is present, whereas the
                // other branch clears before checking walletLog.
                it.orderLog?.let {
                    translationData.clear()
                    it.forEach {
                        translationData.add(WalletDelegateEntity().apply {
                            typeInt = DataStatus.TRANSLATION.value
                            orderLog = it
                        })
                    }
                    if (translationData.isEmpty()) {
                        translationData.add(WalletDelegateEntity().apply {
                            typeInt = DataStatus.EMPTY.value
                        })
                    }
                    translationAdapter.notifyDataSetChanged()
                }

            } else {
                translationData.clear()
                it.walletLog?.let {
                    it.forEach {
                        translationData.add(WalletDelegateEntity().apply {
                            typeInt = DataStatus.RUNNING_WATER.value
                            walletLog = it
                        })
                    }
                    if (translationData.isEmpty()) {
                        translationData.add(WalletDelegateEntity().apply {
                            typeInt = DataStatus.EMPTY.value
                        })
                    }
                    translationAdapter.notifyDataSetChanged()
                }
            }
        }

    }

    private fun refreshStatusBar() {
        // mImmersionBar may be null, so the status-bar styling is skipped in that case; otherwise
        // it uses dark status-bar icons and sizes top_view to the status bar height.
        mImmersionBar?.apply {

            this.statusBarDarkFont(true, 0.2f)?.statusBarView(top_view)?.init()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result codes 666 and 667 cause a reload of the selected month, and the loading
        // dialog shown here is closed by either network callback in getData.
        if (resultCode == 666 || resultCode == 667) {
            showSubLoading()
            getData(selectTime)
        }
    }
}
