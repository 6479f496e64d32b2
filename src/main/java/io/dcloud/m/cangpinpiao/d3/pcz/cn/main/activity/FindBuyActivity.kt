/*
 * Lets the user pick a collectible ticket, choose whether to request it by a specific number or by
 * a quantity, set a unit price and a payment method, and then submit the purchase request.
 * initData reads the optional commodityId and commodityNo extras, loads that commodity and renders
 * it through setupData. The radio group and tv_pick open a searchable picker, and a pick from it
 * goes through getChoiceCommodityInfo into a detail dialog. Price edits flow through
 * calculationTotal into calculationHandingFee, which rewrites the fee and total labels.
 * commodityInfo, buyType, paymentType and errorCalculation are the shared state that the submit
 * checks read before surePay posts the request and hands the returned code to payIn.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.content.Intent
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.TicketTypeAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.API
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.decoration.LinearSpacingItemDecoration
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.ApplyNoDetail
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.Commodity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.CommodityInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.CommodityWantBuy
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.HandingFee
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.UploadWantBufBean
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.WebActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CommodityStrikePriceInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.AllPayUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.GsonUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.PayTypeDialog
import io.reactivex.MaybeObserver
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_find_buy.*

import m.widget.loading.SubLoading

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.sdk27.coroutines.onEditorAction

/**
 * Screen content comes from the base class hooks: getLayoutRes supplies the layout, and initView,
 * initData and initListener fill it in.
 */
class FindBuyActivity : TicketBaseActivity() {

    /**
     * Created on the first showTicketTypeDialog call and reused for every later one; dismissed in
     * onDestroy.
     */
    private var ticketTypeDialog: BottomDialog? = null
    /**
     * The selected commodity, which also holds the user's buyPrice, buyCount and buyNumber. It
     * stays null until a load succeeds, and submit is refused while it is null.
     */
    internal var commodityInfo: CommodityInfo? = null
    /**
     * When non-null, getTransferFeeByLocal wraps this value in a response instead of leaving the
     * network source to supply it.
     */
    private var commodityStrikePriceInfo: CommodityStrikePriceInfo? = null
    /**
     * Mirrors the img_circle check box; submit is refused until it is true.
     */
    private var isAgree = false
    /**
     * Keyword for the picker search; null when the search box is blank, and passed as is to
     * getCommodityList.
     */
    var searchText: String? = null
    /**
     * Both values come from the launch intent in initData; either is null when its extra was not
     * set.
     */
    private var commodityIdIn: String? = null
    private var commodityNo: String? = null
    /**
     * The asset font applied to the total price and currency unit labels.
     */
    var type: Typeface? = null
    /**
     * Fee-rate cache. The network source stores into it through its map step, and
     * getHandingFeeByLocal serves it on later calls.
     */
    var handingFee: HandingFee? = null

    /**
     * Set by calculationTotal when the price or count is blank or cannot be parsed; while it is
     * true, submit shows an error toast instead of paying.
     */
    var errorCalculation = false

    /**
     * Backing list for the picker adapter; search replaces its contents wholesale.
     */
    internal val mTicketData: MutableList<CommodityWantBuy> by lazy {
        mutableListOf<CommodityWantBuy>()
    }
    /**
     * Stays null until the picker dialog is first shown, and doubles as the marker that the
     * dialog's list and listeners have already been wired.
     */
    private var rvTicket: RecyclerView? = null
    internal val mTicketAdapter: TicketTypeAdapter by lazy {
        TicketTypeAdapter(R.layout.item_ticket_type_dialog, mTicketData)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_find_buy
    }

    /**
     * Sets up the status bar and toolbar, then attaches the price watcher and the click handlers
     * for payment choice, set, agreement and submit.
     */
    override fun initView() {
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar
                .statusBarDarkFont(true, 0.2f)
                .statusBarView(top_view)
                .init()
        toolbar.setTitle("发布求购")
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setBackClickListener(this)
        toolbar.setTitleSize(18)
        toolbar.setTitleBold(true)

        // Every price edit writes the text into commodityInfo.buyPrice and recomputes the total,
        // so the model and labels follow the field without a separate save step.
        even_commodity_price.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                commodityInfo?.buyPrice = even_commodity_price.text.toString()
                calculationTotal(even_commodity_price.text.toString(), commodityInfo?.buyCount)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Keeps at most two decimals. For "12.345" the dot is at 2, so index is 5; because 5 <
            // 6 the text becomes "12.34" and the cursor moves to the end. The setText fires this
            // watcher again, and now index equals the length, so it stops.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 最多保留两位小数
                val temp = s.toString()
                if (temp.contains(".")) {
                    val index = temp.indexOf(".") + 3
                    if (index < temp.length) {
                        temp.substring(0, index).run {
                            even_commodity_price.setText(this)
                            even_commodity_price.setSelection(this.length)
                        }
                    }
                }
            }
        })

        // 付款方式
        choice_payment.setOnClickListener { showPayDialog() }

        // Reloads the current commodity together with its transfer data and opens the detail
        // dialog, where count or number and price can be changed.
        set.setOnClickListener {
            getChoiceCommodityInfo(commodityInfo?.commodityId.toString())
        }

        img_circle.setOnCheckedChangeListener { buttonView, isChecked ->
            isAgree = isChecked
        }

        // Checks run in a fixed order: a selected commodity, a chosen mode, the count or number
        // for that mode, a price, agreement, then a clean calculation. The first failed check
        // shows a toast and returns.
        sure_pay.setOnClickListener {
            commodityInfo ?: let {
                Global.showToast("藏品票错误，请重新选择")
                return@setOnClickListener
            }

            if (buyType == BuyType.NONE) {
                Global.showToast("请选择支付求购方式")
                return@setOnClickListener
            }

            // NONE has already returned above, so the else branch covers only BUY_NUMBER.
            if (buyType == BuyType.BUY_COUNT) {
                if (commodityInfo?.buyCount.isNullOrBlank()) {
                    Global.showToast("请设置求购藏品票数量")
                    return@setOnClickListener
                }
            } else {
                if (commodityInfo?.buyNumber.isNullOrBlank()) {
                    Global.showToast("请设置求购藏品票编号")
                    return@setOnClickListener
                }
            }
            if (commodityInfo?.buyPrice.isNullOrBlank()) {
                Global.showToast("请输入藏品票价格")
                return@setOnClickListener
            }

            if (!isAgree) {
                Global.showToast("请先阅读并同意协议")
                return@setOnClickListener
            }

            if (errorCalculation) {
                Global.showToast("数据错误，请重新尝试")
                return@setOnClickListener
            }

            surePay()
        }

        agreement.setOnClickListener {
            WebActivity.launch(this, 3)
        }
    }

    /**
     * Builds a single Commodity entry. In count mode its number is the parsed buyCount and no
     * apply numbers are added; for "3" that gives number 3 and an empty list. In number mode the
     * chosen number becomes the one ApplyNoDetail and number is 1.
     */
    private fun surePay() {
        val info = commodityInfo ?: return
        showSubLoading()
        val commodityList: MutableList<Commodity> = mutableListOf()
        val applyNoList: MutableList<ApplyNoDetail> = mutableListOf()
        // The non-null assertions rely on the submit checks having already confirmed the field
        // required by the current mode.
        val buyCount = if (buyType == BuyType.BUY_COUNT) {
            info.buyCount?.toInt()!!
        } else {
            applyNoList.add(ApplyNoDetail(info.buyNumber!!))
            1
        }

        // commodityNo is filled from buyNumber even in count mode, where it may be null.
        val add = Commodity(
                applyNoDetails = applyNoList,
                commodityId = info.commodityId,
                commodityName = info.commodityName,
                commodityNo = info.buyNumber,
                commodityPic = info.commodityPic,
                commodityPrice = info.buyPrice,
                number = buyCount
        )
        commodityList.add(add)

        val param = UploadWantBufBean(
                commodityList,
                buyType.value,
                buyCount
        )
        // The body is the JSON of UploadWantBufBean, carrying the list, the mode value (1 or 2)
        // and the count.
        OkgoNet.instance.post(API.addCommodityApplyCirculate, GsonUtils.toJson(param), object : HoCallback<String>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                // The loading dialog is closed here because payIn opens its own when it
                // subscribes. A null data field ends the flow with no payment step.
                SubLoading.closeDialog(mSubDialog)
                response.data?.let {
                    payIn(it)
                }
            }

            override fun onErrorResponse(err: String) {
                Global.showToast(err)
                SubLoading.closeDialog(mSubDialog)
            }
        })
    }

    /**
     * Recomputes the fee from the total already on screen rather than from the model, so the
     * dialog always uses the last figure calculationTotal rendered.
     */
    private fun showPayDialog() {
        // Strips the currency sign before parsing: "¥25.00" becomes 25.0, and a blank label
        // becomes 0.0.
        val totalPrice = if (total_price.text.isNullOrBlank()) 0.0 else total_price.text.toString().replace("¥", "").toDouble()
        PayTypeDialog(this, paymentType, totalPrice, object : PayTypeDialog.Callback {
            override fun payWayCallback(payWay: Int) {
                paymentType = payWay
                calculationHandingFee(totalPrice, paymentType)
            }
        }).show()
    }

    /**
     * Starts at WeChat pay. The dialog callback updates it, and calculationTotal reads it on every
     * price change.
     */
    internal var paymentType = PayTypeDialog.PayType.WX_PAY.value

    /**
     * Reads the launch extras, loads the font, renders zero-based fees, then either hides the
     * commodity panel or loads the given commodity.
     */
    override fun initData() {
        super.initData()

        want_buy_radio.check(R.id.tv_type_code)
        commodityIdIn = intent.getStringExtra("commodityId")
        commodityNo = intent.getStringExtra("commodityNo")
        // The typeface is created once and applied to both price labels inside apply, then kept in
        // type.
        type = Typeface.createFromAsset(assets, "font/din-alternate-bold.ttf").apply {
            all_total_price.typeface = this
            money_unit.typeface = this
        }

        // 计算操作费
        calculationHandingFee(0.0, paymentType)
        // Without a commodityId extra the user must pick from the list; with one, the panel is
        // shown before the load finishes.
        if (commodityIdIn == null) {
            goneCommodityView()
        } else {
            showCommodityView()
            this.getCommodityInfo(commodityIdIn!!)
                    .compose(bindToLifecycleWithDestroy())
                    .subscribe(object : Observer<HoBaseResponse<CommodityInfo>> {
                        override fun onComplete() {

                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onNext(commodityInfo: HoBaseResponse<CommodityInfo>) {
                            this@FindBuyActivity.commodityInfo = commodityInfo.data

                            // A commodityNo extra forces number mode and pre-fills the number
                            // before setupData renders, so the screen opens ready to submit that
                            // number.
                            if (commodityNo != null) {
                                buyType = BuyType.BUY_NUMBER
                                this@FindBuyActivity.commodityInfo?.buyNumber = commodityNo
                            }

                            setupData()
                        }

                        override fun onError(e: Throwable) {
                            Global.showToast(e.localizedMessage)
                        }
                    })
        }
    }

    /**
     * Runs the code through PayInMapper on a lifecycle-bound stream; the loading dialog is shown
     * when the subscription starts.
     */
    private fun payIn(code: String) {
        Observable
                .just(code)
                .flatMap(PayInMapper(this))
                .compose(bindToLifecycleWithDestroy())
                .subscribe(object : Observer<String> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        showSubLoading()
                    }

                    // On success the result code FIND_BUF_PAY_SUCCESS is set before finish, so the
                    // caller started with startActivityForResult can react to it.
                    override fun onNext(t: String) {
                        SubLoading.closeDialog(mSubDialog)
                        setResult(FIND_BUF_PAY_SUCCESS)
                        Global.showToast("支付成功")
                        finish()
                    }

                    override fun onError(e: Throwable) {
                        SubLoading.closeDialog(mSubDialog)
                        Global.showToast(e.localizedMessage)
                    }
                })
    }

    /**
     * concat tries the cache first, then the network, and firstElement stops at the first rate it
     * gets. Once handingFee is set the network source is never subscribed. The paymentType
     * parameter shadows the field, so the label text follows the value passed in.
     */
    private fun calculationHandingFee(totalPrice: Double, paymentType: Int) {
        Observable.concat(
                getHandingFeeByLocal(),
                getHandingFeeByNetwork().map { t ->
                    handingFee = t
                    t
                }
        ).firstElement()
                .compose(bindToLifecycleWithDestroy())
                .subscribe(object : MaybeObserver<HandingFee> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    // The fee is the total times the channel rate, and the grand total adds it.
                    // For a total of 100 and a rate of 0.006, the fee label shows ¥ plus
                    // Global.format(0.6), and the total shows Global.format(100.6).
                    override fun onSuccess(t: HandingFee) {
                        pay_txt.text = t.paymentChannelsName
                        when (paymentType) {
                            PayTypeDialog.PayType.WX_PAY.value -> {
                                payment_txt.text = "微信支付"
                                ali_wx_price.text = "¥" + Global.format(totalPrice * t.weChatPaymentChannels)
                                all_total_price.text = Global.format(totalPrice + (totalPrice * t.weChatPaymentChannels))
                            }

                            PayTypeDialog.PayType.WALLET_PAY.value -> {
                                // 钱包支付
                                payment_txt.text = "钱包支付"
                                ali_wx_price.text = "¥0.00"
                                all_total_price.text = Global.format(totalPrice)
                            }

                            // An offline payment type leaves every label as it was.
                            PayTypeDialog.PayType.OFFLINE_PAY.value -> {

                            }

                            PayTypeDialog.PayType.ALI_PAY.value -> {
                                payment_txt.text = "支付宝支付"
                                ali_wx_price.text = "¥" + Global.format(totalPrice * t.aliPaymentChannels)
                                all_total_price.text = Global.format(totalPrice + (totalPrice * t.aliPaymentChannels))
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        Global.showToast(e.localizedMessage)
                    }
                })
    }

    /**
     * Returns empty when nothing is cached, so concat moves on to the network source.
     */
    private fun getHandingFeeByLocal(): Observable<HandingFee> {
        handingFee ?: return Observable.empty()
        return Observable.just(handingFee!!)
    }

    private fun getHandingFeeByNetwork(): Observable<HandingFee> {
        return Observable.create(HandingFeeSubscribe)
    }

    /**
     * The label on tv_pick reads as a first pick while no commodity is shown, and as a re-pick
     * once one is.
     */
    private fun goneCommodityView() {
        tv_pick.text = "选择票款"
        commodity_info_layout.visibility = View.GONE
    }

    private fun showCommodityView() {
        tv_pick.text = "重新选择"
        commodity_info_layout.visibility = View.VISIBLE
    }

    /**
     * value is what surePay sends as the buy type; NONE means no mode has been chosen yet.
     */
    enum class BuyType(var value: Int) {
        NONE(0),
        BUY_NUMBER(1),
        BUY_COUNT(2)
    }

    /**
     * Changed by the radio listener and by initData. Read by the submit checks, surePay,
     * calculationTotal, setupTypeShow and the detail dialog.
     */
    internal var buyType = BuyType.NONE

    /**
     * Brings the whole form in line with commodityInfo and buyType; called after a load and by
     * helpers that replace the selection.
     */
    internal fun setupData() {
        // 更新操作方式显示
        commodityInfo?.also {
            showCommodityView()
        } ?: let {
            goneCommodityView()
        }

        // Checking a radio button also fires the listener set in initListener once it is
        // registered; that listener sets the same buyType and refreshes the type row.
        when (buyType) {
            BuyType.BUY_NUMBER -> {
                want_buy_radio.check(R.id.tv_type_code)
            }

            BuyType.BUY_COUNT -> {
                want_buy_radio.check(R.id.tv_type_count)
            }
            else -> {
                want_buy_radio.clearCheck()
            }
        }

        commodityInfo?.also {
            val pic = it.commodityPic
            Global.displayImage(pic, iv_pic)
            tv_ticket_name.text = it.commodityName
            tv_author.text = it.masterName
            // setText here also fires the price watcher, which writes the same price back; the
            // explicit calculationTotal still runs so the total is refreshed even when the text is
            // unchanged.
            it.buyPrice?.also { buyPrice ->
                even_commodity_price.setText(buyPrice)
                even_commodity_price.setSelection(buyPrice.length)
                calculationTotal(buyPrice, it.buyCount)
            }
            setupTypeShow(it.buyNumber, it.buyCount)
            tv_price.text = """首发价：¥${Global.format(it.firstPrice)}"""
            tv_cost.text = """成交均价：¥${Global.format(it.averagePrice)}"""
        }

    }

    /**
     * Wraps the id in a one-item stream and lets CommodityInfoFetcher turn it into the response.
     */
    private fun getCommodityInfo(commodityId: String): Observable<HoBaseResponse<CommodityInfo>> {
        return Observable.just(commodityId)
                .flatMap(CommodityInfoFetcher)
    }

    /**
     * Wires the mode radios, the picker item clicks, picker paging and the pick button.
     */
    override fun initListener() {
        // Each switch updates buyType, redraws the count or number row from the current model, and
        // swaps text colors so the checked option is white and the other is dark.
        want_buy_radio.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {

                R.id.tv_type_code -> {
                    buyType = BuyType.BUY_NUMBER
                    commodityInfo?.also {
                        setupTypeShow(it.buyNumber, it.buyCount)
                    }
                    tv_type_code.setTextColor(Global.getColor(R.color.colorWhite)!!)
                    tv_type_count.setTextColor(Global.getColor(R.color.color_333333)!!)
                }

                R.id.tv_type_count -> {
                    buyType = BuyType.BUY_COUNT
                    commodityInfo?.also {
                        setupTypeShow(it.buyNumber, it.buyCount)
                    }
                    tv_type_count.setTextColor(Global.getColor(R.color.colorWhite)!!)
                    tv_type_code.setTextColor(Global.getColor(R.color.color_333333)!!)
                }
            }
        }

        // Picking a row closes the picker and loads that commodity's detail through the same path
        // as the set button.
        mTicketAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                ticketTypeDialog?.dismiss()
                getChoiceCommodityInfo(mTicketData[position].commodityId.toString())
            }
        }
        mTicketAdapter.setEnableLoadMore(false)
        mTicketAdapter.setOnLoadMoreListener(LoadMoreListener(this), rvTicket)

        // A mode must be chosen first, because the detail dialog opened after a pick asks for a
        // count or a number depending on it; both modes use the same picker.
        tv_pick.onClick {
            when (buyType) {
                BuyType.NONE -> {
                    Global.showToast("请选择操作方式")
                }
                BuyType.BUY_NUMBER -> {
                    showTicketTypeDialog()
                }
                BuyType.BUY_COUNT -> {
                    showTicketTypeDialog()
                }
            }
        }

    }

    /**
     * Releases the payment helper and closes any loading or picker dialog that is still open.
     */
    override fun onDestroy() {
        super.onDestroy()
        AllPayUtils.onDestroy()
        SubLoading.closeDialog(mSubDialog)
        ticketTypeDialog?.dismiss()
    }

    companion object {
        /**
         * Result code set when payment succeeds; every launch variant uses request code 0.
         */
        const val FIND_BUF_PAY_SUCCESS = 0x309

        /**
         * Opens with a preloaded commodity and no mode chosen.
         */
        fun launch(context: FragmentActivity, commodityId: String) {
            context.startActivityForResult(Intent(context, FindBuyActivity::class.java).apply {
                putExtra("commodityId", commodityId)
            }, 0)
        }

        /**
         * Opens with no commodity, so initData hides the panel and the user picks one.
         */
        fun launch(context: FragmentActivity) {
            context.startActivityForResult(Intent(context, FindBuyActivity::class.java), 0)
        }

        /**
         * Opens in number mode with both the commodity and the wanted number preset.
         */
        fun launch(context: FragmentActivity, commodityId: String, commodityNo: String) {
            context.startActivityForResult(Intent(context, FindBuyActivity::class.java).apply {
                putExtra("commodityId", commodityId)
                putExtra("commodityNo", commodityNo)
            }, 0)
        }
    }

    /**
     * Each call builds a new stream from CommodityListSubscribe using this activity and the given
     * keyword.
     */
    internal fun getCommodityList(searchText: String?): Observable<List<CommodityWantBuy>> {
        return Observable.create(CommodityListSubscribe(this, searchText))
    }

    /**
     * Draws the row for the current mode. In count mode, "0" or a blank count counts as unset and
     * shows the set button with a placeholder, while "5" hides the button and shows 5. Number mode
     * shows the chosen number, or the placeholder and set button when it is blank.
     */
    private fun setupTypeShow(buyNubmber: String?, buyCount: String?) {
        val tvCount = tv_count
        val tvCountValue = tv_count_value
        val tvSet = set

        when (buyType) {
            BuyType.NONE -> {
                tvCount.visibility = View.GONE
                tvCountValue.visibility = View.GONE
                tvSet.visibility = View.GONE
            }
            BuyType.BUY_NUMBER -> {
                tvCount.visibility = View.VISIBLE
                tvCountValue.visibility = View.VISIBLE
                if (buyNubmber.isNullOrBlank()) {
                    tvSet.visibility = View.VISIBLE
                    tvSet.text = "选择编号"
                    tvCount.text = "编号："
                    tvCountValue.text = "待设置"
                } else {
                    tvSet.visibility = View.GONE
                    tvCount.text = "已选编号："
                    tvCountValue.text = buyNubmber
                }

            }

            BuyType.BUY_COUNT -> {
                tvCount.visibility = View.VISIBLE
                tvCountValue.visibility = View.VISIBLE
                // The !! is reached only after isNullOrBlank has ruled out null.
                if (buyCount.isNullOrBlank() || buyCount!!.toInt() == 0) {
                    tvSet.visibility = View.VISIBLE
                    tvSet.text = "设置数量"
                    tvCount.text = "数量："
                    tvCountValue.text = "待设置"
                } else {
                    tvSet.visibility = View.GONE
                    tvCount.text = "数量："
                    tvCountValue.text = buyCount
                }
            }
        }

    }

    /**
     * The dialog is built once. Because rvTicket is null only before the first show, the list,
     * empty view, close button and search listeners are wired exactly once, while focus is cleared
     * on the search box on every show.
     */
    internal fun showTicketTypeDialog() {
        ticketTypeDialog ?: let {
            ticketTypeDialog = BottomDialog(this, R.layout.dialog_ticket_type)
        }
        ticketTypeDialog!!.show()

        val keyword: EditText? = ticketTypeDialog?.findViewById(R.id.search_keycode)
        keyword?.clearFocus()

        // The empty view is inflated against rvTicket, which has just been found in the dialog.
        rvTicket ?: let {
            rvTicket = ticketTypeDialog?.findViewById(R.id.rvTicket)
            rvTicket?.layoutManager = LinearLayoutManager(this)
            rvTicket?.adapter = mTicketAdapter
            mTicketAdapter.emptyView = layoutInflater.inflate(R.layout.empty_layout, rvTicket, false)

            // 关闭按钮
            ticketTypeDialog?.findViewById<ImageView>(R.id.iv_close)?.onClick {
                ticketTypeDialog?.dismiss()
            }

            // 搜索监听
            keyword?.onEditorAction { v, actionId, event ->
                when (actionId) {
                    // The keyboard search action and the search button share one rule: blank text
                    // becomes a null keyword, then search runs.
                    EditorInfo.IME_ACTION_SEARCH -> {
                        searchText = if (keyword.text.isBlank()) null else keyword.text.toString()
                        search()
                    }
                }
            }
            ticketTypeDialog?.findViewById<TextView>(R.id.search_btn)?.onClick {
                searchText = if (keyword!!.text.isBlank()) null else keyword.text.toString()
                search()
            }
        }

    }


    /**
     * Replaces the picker list with the results and refreshes the adapter. The loading dialog
     * shown on subscribe is dismissed on a result or on an error.
     */
    private fun search() {
        this.getCommodityList(searchText)
                .compose(bindToLifecycleWithDestroy())
                .subscribe(object : Observer<List<CommodityWantBuy>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        showSubLoading()
                    }

                    override fun onNext(t: List<CommodityWantBuy>) {
                        mTicketData.clear()
                        mTicketData.addAll(t)
                        mTicketAdapter.notifyDataSetChanged()
                        mSubDialog?.dismiss()
                    }

                    override fun onError(e: Throwable) {
                        mSubDialog?.dismiss()
                        showToast(e.localizedMessage)
                    }
                })
    }

    var pageNum = 1
    val pageSize = 10

    /**
     * Zips the commodity details with its transfer data through ChoiceCommodityCombiner into one
     * response. Each side has an onErrorReturn handler, so a failure on one side becomes a value
     * instead of ending the zip.
     */
    private fun getChoiceCommodityInfo(commodityId: String) {
        Observable.zip(
                this.getCommodityInfo(commodityId).onErrorReturn(ChoiceCommodityInfoErrorHandler),
                this.getTransferFee(commodityId).onErrorReturn(ChoiceStrikePriceErrorHandler),
                ChoiceCommodityCombiner
        )
                .compose(bindToLifecycleWithDestroy())
                .subscribe(object : Observer<HoBaseResponse<CommodityStrikePriceInfo>> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {
                        showSubLoading()
                    }

                    // The detail dialog opens only when the combined data carries a commodityInfo;
                    // otherwise the loading dialog simply closes.
                    override fun onNext(commodityInfo: HoBaseResponse<CommodityStrikePriceInfo>) {
                        mSubDialog?.dismiss()
                        commodityInfo.data?.also {
                            if (it.commodityInfo != null) {
                                showTicketDetailDialog(it)
                            }
                        }

                    }

                    override fun onError(e: Throwable) {
                        mSubDialog?.dismiss()
                        Global.showToast(e.localizedMessage)
                    }
                })
    }

    /**
     * Emits the cached transfer data first when there is one, then the network result.
     */
    private fun getTransferFee(commodityId: String): Observable<HoBaseResponse<CommodityStrikePriceInfo>> {
        return Observable.concat(getTransferFeeByLocal(), getTransferFeeByNetwork(commodityId))
    }

    private fun getTransferFeeByNetwork(commodityId: String): Observable<HoBaseResponse<CommodityStrikePriceInfo>> {
        return Observable.create(TransferFeeSubscribe(commodityId))
    }

    /**
     * Wraps the cached info in a fresh response so both sources have the same type.
     */
    private fun getTransferFeeByLocal(): Observable<HoBaseResponse<CommodityStrikePriceInfo>> {
        return if (commodityStrikePriceInfo == null) {
            Observable.empty()
        } else {
            val hoBaseResponse = HoBaseResponse<CommodityStrikePriceInfo>()
            hoBaseResponse.data = commodityStrikePriceInfo
            Observable.just(hoBaseResponse)
        }
    }

    /**
     * Builds a new detail dialog on every call. It fills the header, the optional credit price row
     * and the trading records, sets hints for the current mode, and hands the buy button and input
     * watchers to helper classes that get the views, this activity, the info and the dialog.
     */
    private fun showTicketDetailDialog(commodityStrikePriceInfo: CommodityStrikePriceInfo?) {
        val commodity = commodityStrikePriceInfo?.commodityInfo
        val ticketDetailDialog = BottomDialog(this@FindBuyActivity, R.layout.dialog_ticket_detail)
        ticketDetailDialog.show()
        if (commodity != null && commodityStrikePriceInfo != null) {
            val pic = commodity.commodityPic
            val ivPic = ticketDetailDialog.findViewById<ImageView>(R.id.iv_pic1)
            Global.displayImage(pic, ivPic)
            val tvName = ticketDetailDialog.findViewById<TextView>(R.id.tv_name)
            // 顶部
            tvName.text = "《" + commodity.commodityName + "》"
            ticketDetailDialog.findViewById<TextView>(R.id.tv_author).text = commodity.masterName
            ticketDetailDialog.findViewById<TextView>(R.id.tv_price).text = """¥${Global.format(commodity.firstPrice)}"""
            ticketDetailDialog.findViewById<TextView>(R.id.finish_price).text = """¥${Global.format(commodity.averagePrice)}"""

            // 操作费载入
            if (commodityStrikePriceInfo.commodityPrice == null) {
                // A null commodityPrice hides the whole credit price row instead of showing an
                // empty price.
                ticketDetailDialog.findViewById<LinearLayout>(R.id.credit_price_layout).visibility = View.GONE
            } else {
                ticketDetailDialog.findViewById<LinearLayout>(R.id.credit_price_layout).visibility = View.VISIBLE
                ticketDetailDialog.findViewById<TextView>(R.id.credit_price).text = "¥ ${Global.format(commodityStrikePriceInfo.commodityPrice!!.toDouble())}"
            }

            // 成交记录载入
            val priceVOList = commodityStrikePriceInfo.priceVOList
            if (priceVOList == null || priceVOList.isEmpty()) {
                ticketDetailDialog.findViewById<LinearLayout>(R.id.trading_record_layout).visibility = View.GONE
            } else {
                ticketDetailDialog.findViewById<LinearLayout>(R.id.trading_record_layout).visibility = View.VISIBLE
                // data is one list instance shared with every market adapter built below, so
                // refilling it here is what the new adapter will show.
                data.clear()
                data.addAll(priceVOList)
                marketAdapter?.notifyDataSetChanged()
            }

            // 成交记录列表
            ticketDetailDialog.findViewById<RecyclerView>(R.id.market_list).run {
                addItemDecoration(
                        LinearSpacingItemDecoration.Builder()
                                .hasHead(false)
                                .top(8)
                                .bottom(4)
                                .left(12)
                                .right(12)
                                .build()
                )
                layoutManager = LinearLayoutManager(this@FindBuyActivity)
                // marketAdapter is replaced on every open and always points at the latest dialog's
                // list.
                marketAdapter = MarketItemAdapter(R.layout.merket_item_layout, data,
                        this@FindBuyActivity, commodityStrikePriceInfo, ticketDetailDialog)
                adapter = marketAdapter
            }

            commodity.also {
                // Count mode caps the quantity at canNum and shows the total row; number mode
                // gives the range 1 to maxNo and hides the total, since only one ticket is
                // requested.
                if (buyType == BuyType.BUY_COUNT) {
                    ticketDetailDialog.findViewById<TextView>(R.id.count_tips).text = """最大数量不超过${it.canNum}"""
                    ticketDetailDialog.findViewById<TextView>(R.id.tv_count_title).text = "求购数量"
                    ticketDetailDialog.findViewById<EditText>(R.id.commodity_count).hint = "请输入求购数量"
                    ticketDetailDialog.findViewById<LinearLayout>(R.id._total_price_layout).visibility = View.VISIBLE
                } else {
                    ticketDetailDialog.findViewById<TextView>(R.id.count_tips).text = """可选编号范围1~${it.maxNo}"""
                    ticketDetailDialog.findViewById<TextView>(R.id.tv_count_title).text = "求购的限量编号"
                    ticketDetailDialog.findViewById<EditText>(R.id.commodity_count).hint = "请输入求购编号"
                    ticketDetailDialog.findViewById<LinearLayout>(R.id._total_price_layout).visibility = View.GONE
                }
            }

            // 数量
            val tvCount = ticketDetailDialog.findViewById<EditText>(R.id.commodity_count)
            // 单价
            val tvPrice = ticketDetailDialog.findViewById<EditText>(R.id.et_price)
            // 购买
            ticketDetailDialog.findViewById<TextView>(R.id.tv_buy).setOnClickListener(BuyClickListener(commodity, tvCount, tvPrice,
                    this, commodityStrikePriceInfo, ticketDetailDialog))


            // The count and price watchers each get both fields, so either edit can work from the
            // pair.
            tvCount.addTextChangedListener(CommodityCountWatcher(tvPrice, tvCount,
                    this, commodityStrikePriceInfo, ticketDetailDialog))

            tvPrice.addTextChangedListener(CommodityPriceWatcher(
                    tvPrice, tvCount, this, commodityStrikePriceInfo,
                    ticketDetailDialog))
        }

        ticketDetailDialog.findViewById<View>(R.id.close).onClick {
            ticketDetailDialog.dismiss()
        }
    }

    /**
     * The most recently built trading-record adapter; null until a detail dialog has records to
     * show.
     */
    private var marketAdapter: BaseQuickAdapter<CommodityStrikePriceInfo.PriceVO, BaseViewHolder>? = null
    /**
     * Trading records for the commodity shown in the detail dialog.
     */
    val data: MutableList<CommodityStrikePriceInfo.PriceVO> = mutableListOf()

    /**
     * In count mode the total is price times count: "12.5" and "4" give 50.0. In number mode it is
     * the price alone. A blank or unparseable input sets errorCalculation and returns, leaving the
     * previous total label unchanged.
     */
    private fun calculationTotal(price: String?, buyCount: String?) {
        val total: Double

        if (buyType == BuyType.BUY_COUNT) {
            if (price.isNullOrBlank()) {
                errorCalculation = true
                return
            }

            if (buyCount.isNullOrBlank()) {
                errorCalculation = true
                return
            }
            // The flag is cleared before parsing so that a parse failure can set it again through
            // the run block.
            errorCalculation = false
            total = (price.toDoubleOrNull() ?: run { errorCalculation = true; return }) * buyCount.toInt()
        } else {
            if (price.isNullOrBlank()) {
                errorCalculation = true
                return
            }
            errorCalculation = false
            total = price.toDoubleOrNull() ?: run { errorCalculation = true; return }
        }

        // Writes the new total, then recomputes the fee with the current payment type so the fee
        // and grand total labels follow the price.
        total_price.text = "¥" + Global.format(total)

        calculationHandingFee(total, paymentType)
    }
}
