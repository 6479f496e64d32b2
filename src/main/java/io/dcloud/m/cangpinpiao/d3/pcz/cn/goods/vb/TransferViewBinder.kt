/*
 * Renders a form, inside a multitype RecyclerView, for listing collectible tickets for transfer.
 * The user picks single or combined transfer, adds tickets through a bottom popup, edits each
 * item's price and sees deposit fees quoted by the server. The outer binder keeps the last bound
 * ViewHolder so the host activity can read back the selected list, the mode and the latest quote.
 * Inside the holder, one mutable transferList is shared by the adapter, the popup callback and the
 * price dialog, and each edit to it is followed by a refresh and a new deposit quote. The holder
 * also requests the service-fee text once, while it is being constructed.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.vb

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter.SingleTransferAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.AGoodsDetailsModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup.AboutPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup.TransferTicketPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.publish.TransferActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.view.SelectViewUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.decoration.LinearSpacingItemDecoration
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.HandingFee
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.Commodity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ConsignPriceEntity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyDepositInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.UploadGetPriceEntity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.GsonUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.CenterDialog
import io.reactivex.MaybeObserver
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import m.widget.ext.click

import me.drakeet.multitype.ItemViewBinder

/**
 * Item binder whose public getters all delegate to the holder bound most recently, so they only
 * make sense once onBindViewHolder has run.
 */
class TransferViewBinder(val contextActivity: TransferActivity) :
    ItemViewBinder<AGoodsDetailsModel, TransferViewBinder.ViewHolder>() {

    /**
     * Null until the first bind, so the getters below return null or -1 before then.
     */
    var holder: ViewHolder? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(contextActivity, inflater.inflate(R.layout.vb_transfer_binder, parent, false))
    }

    /**
     * Every bind overwrites the stored holder, so reads always go to the last holder bound, not to
     * one tied to a given item.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: AGoodsDetailsModel) {
        this.holder = holder
        holder.setData(item)
    }

    fun getSelectTransferList(): List<MyDepositInfo>? {
        return holder?.getSelectTransferList()
    }

    fun getTransferType(): Int {
        // -1 covers both cases: no holder bound yet, or a bound holder where no mode has been
        // picked.
        return holder?.getTransferType() ?: -1
    }

    fun getDepositPrice(): ConsignPriceEntity? {
        return holder?.getDepositPriceValue()
    }

    class ViewHolder(
        val contextActivity: TransferActivity,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Picks mode 1. The click runs after construction, so courier_tv is set by then even
         * though it is declared below; setTransfer always gets the register view first and the
         * courier view second.
         */
        private val register_tv: TextView = itemView.findViewById<TextView>(R.id.register_tv).apply { setOnClickListener { view ->  transferType = 1
            SelectViewUtils.setTransfer(this, courier_tv, transferType)
            singleTransfer() }}

        private val selectTransfer = itemView.findViewById<TextView>(R.id.select_transfer_tips).also {
            it.text = "请添加出售转让的藏品票"
        }
        /**
         * Picks mode 2 and shows the combined total-price row through multiTransfer.
         */
        private val courier_tv: TextView = itemView.findViewById<TextView>(R.id.courier_tv).apply { setOnClickListener { view ->  transferType = 2
            SelectViewUtils.setTransfer(register_tv, this, transferType)
            multiTransfer() }}
        /**
         * Opens an explanatory popup; it uses the application context for the builder and the
         * view's own context for the popup content.
         */
        private val typeAboultTv: TextView = itemView.findViewById<TextView>(R.id.type_aboult_tv).apply { click {
            XPopup.Builder(contextActivity.applicationContext)
                .autoOpenSoftInput(true)
                .asCustom(AboutPopup(this.context))
                .show()
        }}
        private val tips1 = itemView.findViewById<TextView>(R.id.tips_1) // 注意事项，根据选择改变
        private val tips_3 = itemView.findViewById<TextView>(R.id.tips_3) // 服务费，异步获取
        private val depositTotalPrice = itemView.findViewById<TextView>(R.id.deposit_total_price)
        private val depositEachPrice = itemView.findViewById<TextView>(R.id.deposit_each_price)
        private val multiTransferPrice = itemView.findViewById<TextView>(R.id.multi_transfer_price)
        private val multiTransferPriceLayout =
            itemView.findViewById<LinearLayout>(R.id.multi_transfer_price_layout)
        private val tips_layout = itemView.findViewById<LinearLayout>(R.id.tips_layout)


        private val single_tansfer_rv = itemView.findViewById<RecyclerView>(R.id.single_tansfer_rv)
        /**
         * The holder owns this list, and the same instance is handed to the adapter, so any change
         * must be followed by notifyDataSetChanged to show up.
         */
        private val transferList: MutableList<MyDepositInfo> = mutableListOf<MyDepositInfo>()

        private var transferType = -1 // 1: 单张转让，2：多张转让
        /**
         * Set only when a quote response carries data; an empty list or a failed request leaves
         * the previous value here.
         */
        private var depositPriceValue: ConsignPriceEntity? = null


        /**
         * Child clicks on a row: delete removes that entry and recounts (which also asks for a new
         * quote), while tapping the price opens the edit dialog for that position.
         */
        private var singleTransferAdapter = SingleTransferAdapter(transferList).apply {
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.delete_product -> {
                        transferList.removeAt(position)
                        notifyDataSetChanged()
                        changeTxtStatus()
                    }
                    R.id.sell_price_tv -> showChangePriceDialog(position)

                }
            }
        }


        /**
         * Replaces the list contents with item.obj when it is a MutableList, casting its elements
         * to MyDepositInfo unchecked. If obj is anything else, the list stays empty and the labels
         * are not refreshed.
         */
        fun setData(item: AGoodsDetailsModel) {
            transferList.run {
                clear()
                val obj = item.obj
                if (obj is MutableList<*>) {
                    addAll(obj as MutableList<MyDepositInfo>)
                    changeTxtStatus()
                }
            }
            singleTransferAdapter.notifyDataSetChanged()
        }


        /**
         * Service-fee data cached by the first successful load; getHandingFeeByLocal reads it.
         */
        var handingFee: HandingFee? = null

        init {

            // Adds spacing to the ticket list and attaches the shared adapter.
            single_tansfer_rv.apply {
                addItemDecoration(
                    LinearSpacingItemDecoration.Builder().right(16).left(16).top(8).bottom(20)
                        .hasHead(false).build()
                )
                adapter = singleTransferAdapter
            }

            // Opens the bottom ticket picker. Its callback toggles the activity's loading dialog
            // and merges each chosen product into transferList.
            itemView.findViewById<LinearLayout>(R.id.add_transfer_ticket_ll).run {
                click {
                    XPopup.Builder(contextActivity.applicationContext)
                        .popupPosition(PopupPosition.Bottom)
                        .hasStatusBarShadow(true)

                        .asCustom(TransferTicketPopup(contextActivity, contextActivity.layoutInflater, object :
                                TransferTicketPopup.SelectProductCallback {
                                override fun showDialog() {
                                    contextActivity.showSubLoading()
                                }

                                override fun hideDialog() {
                                    contextActivity.mSubDialog?.dismiss()
                                }

                                // Merges by commodityCode. For example, if the list holds A with
                                // codes [3,1] and the popup returns A with [1,5], A keeps one
                                // entry with codes [1,3,5] and the new price. A code not already
                                // in the list is appended as a new entry.
                                override fun selectProduct(selectProduct: MyDepositInfo?) {
                                    selectProduct?.let {
                                        var hasAdd = false
                                        transferList.forEach {  info->
                                            if(info.commodityCode == it.commodityCode){
                                                // The new selection's price replaces the stored one
                                                // for that commodity.
                                                info.transferPrice = selectProduct.transferPrice
                                                selectProduct.selectCodeData?.forEach {
                                                    var hasIn = false
                                                    info.selectCodeData?.forEach { code ->
                                                        if(code.commodityNo == it.commodityNo){
                                                            hasIn = true
                                                        }
                                                    }
                                                    if (!hasIn){
                                                        info.selectCodeData.add(it)
                                                    }
                                                }
                                                hasAdd = true
                                            }
                                        }
                                        if(!hasAdd){
                                            transferList.add(selectProduct)
                                        }
                                        // Sorts codes by numeric value, so "9" comes before "10".
                                        // Blank codes count as 0, and each non-blank commodityNo
                                        // must parse as a Long or toLong throws.
                                        transferList.forEach { info->  //排序
                                            if (info.selectCodeData.size > 1) {
                                                info.selectCodeData.sortBy {
                                                    if (it.commodityNo.isBlank()) 0L
                                                    else it.commodityNo.toLong()
                                                }
                                            }
                                        }
                                        singleTransferAdapter.notifyDataSetChanged()
                                        changeTxtStatus()
                                    }
                                }
                            })).show()
                }
            }


            // Starts the fee request during construction. handingFee is still null at this point,
            // so the local source is empty and the network source is used.
            getHandingFee1()

        }

        /**
         * concat subscribes to its sources in order and firstElement stops after the first value,
         * so the network request only runs when the local source is empty. Errors from either
         * source end up as a toast.
         */
        private fun getHandingFee1() {
            Observable.concat(
                getHandingFeeByLocal(),
                getHandingFee_2()
            ).firstElement().subscribe(object : MaybeObserver<HandingFee?> {
                override fun onSubscribe(d: Disposable) {}
                // The success text inserts both the rate and the minimum fee from the loaded data.
                override fun onSuccess(t: HandingFee) {
                    handingFee = t
                    tips_3.text =
                        "3、转让/求购成功后，平台将对订单款收取一定流通服务费，费率为${handingFee?.serviceRate}%，最低流通服务费为${handingFee?.servicePrice}元，将在订单款内直接抵扣"
                }

                override fun onError(e: Throwable) {
                    Global.showToast(e.localizedMessage)
                }

                override fun onComplete() {}
            })
        }

        private fun getHandingFeeByLocal(): Observable<HandingFee> {
            if (handingFee == null) {
                return Observable.empty()
            } else {
                return Observable.just(handingFee)
            }
        }

        /**
         * Turns the callback-based POST (sent with empty params) into an Observable. The
         * isDisposed checks keep it from emitting after the subscriber has gone, and a null data
         * field is reported as an error.
         */
        private fun getHandingFee_2(): Observable<HandingFee> {
            return Observable.create { emitter ->
                val params = HttpParams()
                OkgoNet.getInstance()
                    .post(
                        "https://api.shop.example/paymentChannels",
                        params,
                        object : HoCallback<HandingFee?>() {
                            override fun handleSuccess(
                                json: String,
                                response: HoBaseResponse<HandingFee?>
                            ) {
                                val data = response.data
                                if (emitter.isDisposed) return
                                if (data == null) {
                                    emitter.onError(Throwable("数据错误"))
                                } else {
                                    emitter.onNext(data)
                                    emitter.onComplete()
                                }
                            }

                            override fun onErrorResponse(err: String) {
                                if (emitter.isDisposed) return
                                emitter.onError(Throwable(err))
                            }
                        })
            }
        }

        /**
         * Combined mode: the tip says the bundle cannot be split, and the total-price row is
         * shown.
         */
        private fun multiTransfer() {
            tips1.text = "1、组合整卖形式将不可被拆售"
            tips_layout.visibility = View.VISIBLE
            multiTransferPriceLayout.visibility = View.VISIBLE


        }

        /**
         * Single mode: the tip says tickets may be sold singly or split, and the total-price row
         * is hidden.
         */
        private fun singleTransfer() {
            tips1.text = "1、单张转让形式将可被单张/多张拆售转让售出"
            tips_layout.visibility = View.VISIBLE
            multiTransferPriceLayout.visibility = View.GONE
        }

        /**
         * Edits one entry's price in a centered dialog. It requires transferPrice at that position
         * to be non-null, because of the !! below.
         */
        private fun showChangePriceDialog(position: Int) {
            val limitCodeDialog = CenterDialog(contextActivity, R.layout.dialog_change_price)
            limitCodeDialog.show()
            val price = transferList[position].transferPrice

            limitCodeDialog.run {
                // Prefills the current price and puts the cursor at its end.
                val price_edt = findViewById<EditText>(R.id.price_edt).apply {
                    setText(price)
                    setSelection(price!!.length)
                }

                findViewById<TextView>(R.id.sure_change_price).run {
                    setOnClickListener {
                        val priceStr = price_edt.text.toString()
                        // Blank input is rejected with a toast and the dialog stays open. Other
                        // text is stored as typed, with no numeric check.
                        if (priceStr.isBlank()) {
                            Global.showToast("请输入每张价格")
                            return@setOnClickListener
                        }

                        transferList[position].transferPrice = priceStr
                        singleTransferAdapter.notifyDataSetChanged()
                        limitCodeDialog.dismiss()
                        // Only a price changed, not the counts, so a new quote is requested
                        // directly without recounting.
                        getDepositPrice(transferList)
                    }
                }

                findViewById<ImageView>(R.id.dialog_cancle).run {
                    setOnClickListener {
                        limitCodeDialog.dismiss()
                    }
                }

                // Clears the field whenever the dialog closes, whether after confirm or cancel.
                setOnDismissListener() {
                    price_edt.setText("")
                }
            }


        }

        /**
         * Counts entries and codes. For example, two entries with 3 and 2 codes give "2款5张"; an
         * entry whose selectCodeData is null adds 0. A new deposit quote is then always requested.
         */
        private fun changeTxtStatus() {
            var count = 0
            transferList.forEach {
                count += it.selectCodeData?.size ?: 0
            }
            selectTransfer.text = "已选要出售转让的藏品票:${transferList.size}款${count}张"

            getDepositPrice(transferList)
        }

        /**
         * An empty list shows zero fees without any request. Otherwise the labels show a loading
         * text, and one Commodity (id, code numbers, price) is built per entry and posted as JSON.
         */
        private fun getDepositPrice(transferList: List<MyDepositInfo>) {
            if (transferList.isEmpty()) {
                depositTotalPrice.text = "当前寄存费用为:¥0.00"
                depositEachPrice.text = "(¥0.00/张/天)"
                multiTransferPrice.text ="¥0.00"
                return
            }

            depositTotalPrice.text = "当前寄存费用为:获取中..."
            depositEachPrice.text = "获取中..."
            multiTransferPrice.text ="获取中..."


            // 按藏品组装已选票号和转让价格

            val commList: MutableList<Commodity> = mutableListOf()
            transferList.forEach { info ->
                val codes: MutableList<String> = mutableListOf()
                info.selectCodeData?.forEach { code ->
                    codes.add(code.commodityNo)
                }

                commList.add(
                    Commodity(info.commodityId, codes, info.transferPrice)
                )
            }




            OkgoNet.getInstance().post(
                "https://api.shop.example/app/appCommodityCirculateRecord/consignPrice",
                GsonUtils.toJson(UploadGetPriceEntity(commList)),
                object : HoCallback<ConsignPriceEntity?>() {
                    override fun handleSuccess(
                        json: String,
                        response: HoBaseResponse<ConsignPriceEntity?>
                    ) {
                        // When data is null, the loading placeholders stay on screen and the
                        // stored quote is not changed.
                        response.data?.let { priceData ->
                            depositPriceValue = priceData
                            depositTotalPrice.text =
                                "当前寄存费用为" + "¥" + priceData.consignTotalPrice
                            depositEachPrice.text =
                                "(" + "¥" + priceData.consignPrice + "/张/" + priceData.unit + ")"
                            multiTransferPrice.text = "¥" + priceData.totalPrice
                        }

                    }

                    // Failure text replaces all three labels; depositPriceValue keeps its earlier
                    // value.
                    override fun onErrorResponse(err: String) {
                        depositTotalPrice.text = "当前寄存费用为:获取失败 "
                        depositEachPrice.text = "(获取失败)"
                        multiTransferPrice.text = "获取失败"
                    }
                })

        }

        /**
         * Returns the live list itself, so callers see later edits made in this holder.
         */
        fun getSelectTransferList(): List<MyDepositInfo> {
            return transferList
        }

        fun getTransferType(): Int {
            return transferType
        }

        fun getDepositPriceValue(): ConsignPriceEntity? {
            return depositPriceValue
        }
    }

}
