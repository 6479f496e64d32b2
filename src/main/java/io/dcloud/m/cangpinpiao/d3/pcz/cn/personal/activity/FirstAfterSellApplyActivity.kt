/*
 * Lets the user apply for after-sale on one item of a first-sale order. initData reads the order
 * id and commodity from the intent, fills the header and computes the total price that caps the
 * requested amount. The user picks a type: one mode shows a return count and a ticket-number
 * picker, the other hides them. They can also attach up to five images, kept as paths in mPicList
 * and mirrored into the grid adapter by resetPicList. Ticket numbers are fetched through the
 * presenter on first use. Applying uploads the images first, then applyAfterSale validates the
 * fields and sends JSON, with replies arriving in onApplyResponse and onNoResponse.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.FirstOrderNoAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.PickPicAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.FirstOrderNoInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.OrderDetailInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.PicMultiInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl.FirstAfterSellApplyPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.FirstAfterSellApplyView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.PictrueSelect
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomDialog

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_first_after_sell.*

import m.util.dip2px

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.json.JSONArray
import org.json.JSONObject

class FirstAfterSellApplyActivity : TicketBaseActivity(), FirstAfterSellApplyView {
    override fun initView() {
        mImmersionBar.statusBarDarkFont(true, 0.2f).init()
        toolbar.setTitle("申请首发售后")
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setBackClickListener(this)

        // Four columns, so the grid of up to five images plus the add tile wraps onto a second
        // row.
        rv_pic.layoutManager = GridLayoutManager(this, 4)
        rv_pic.isNestedScrollingEnabled=false
        rv_pic.adapter = pickPicAdapter
    }

    /**
     * An entry of view type 0 is the add tile, and clicking it opens the picker; type 1 entries
     * carry a picture path. Starting with a single type-0 entry shows only the add tile.
     */
    private val mPicData: MutableList<PicMultiInfo> by lazy {
        mutableListOf(PicMultiInfo(0))
    }
    private val pickPicAdapter  by lazy {
        PickPicAdapter(mPicData, 5)
    }

    private val mPresenter: FirstAfterSellApplyPresenter by lazy {
        FirstAfterSellApplyPresenter(this)
    }
    /**
     * Local paths of the chosen images; mPicData is always rebuilt from this list, never edited
     * directly.
     */
    internal val mPicList by lazy {
        mutableListOf<String>()
    }
    /**
     * While true, the next ticket dialog clears every selection. It is set whenever maxSelect is
     * recomputed and cleared only when the user confirms the dialog.
     */
    private var mIsResetReturnData = true

    private var mNumber: Int = 0
    /**
     * sellPrice times number; the requested refund may not exceed it.
     */
    private var mTotalPrice: Double = 0.toDouble()
    /**
     * 1 after tv_return_all is tapped (count row and ticket picker shown, number sent), 2 after
     * tv_return_money (both hidden).
     */
    private var mType = 1
    private var mOrderId = 0
    private var mSnapshotId = 0
    private val mSnapList by lazy {
        mutableListOf<FirstOrderNoInfo>()
    }
    private val mReturnAdapter by lazy {
        FirstOrderNoAdapter(R.layout.item_deduction_return_ticket, mSnapList)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_first_after_sell
    }

    override fun initData() {
        // Falls back to 0 when the extra is absent.
        mOrderId = intent.getIntExtra("ORDER_ID", 0)
        val info = intent.getSerializableExtra("INFO") as OrderDetailInfo.OrderCommodityBean
        info?.let {
            it.commodityPic?.let { pic ->
                Global.displayImage(pic, iv_ticket_pic)
            }
            tv_ticket_name.text = it.commodityName
            tv_author.text = it.masterName
            tv_code.text = "藏品票编码：${it.commodityCode}"
            tv_count.text = "数量：${it.number}"
            tv_limit_code.text = "限量编号：${it.commodityNo}"
            mNumber = it.number
            // For example, sellPrice 12.5 with number 4 gives 50.0, shown through
            // Utils.doubleFromat.
            mTotalPrice = it.sellPrice * it.number
            tv_total.text = "合计：¥${Utils.doubleFromat(mTotalPrice)}"
            mSnapshotId = it.snapshotId
            tv_fine_hall.text=it.produceName
        }
    }

    private var maxSelect = 0
    private var returnCount = 0

    // Selectable tickets scale with the share of the order being returned
    private fun getMaxSelectNum() {
        // A new limit can be smaller than what is already selected, so the next dialog must start
        // from an empty selection.
        mIsResetReturnData = true
        // Integer division truncates: 10 ticket numbers, order of 5, returning 2 gives 10*2/5 = 4;
        // 7 numbers, order of 3, returning 1 gives 2. Before the numbers are loaded the list is
        // empty, so the result is 0 until onNoResponse recomputes it.
        maxSelect = mSnapList.size * returnCount / mNumber
    }

    override fun initListener() {
        tv_return_all.onClick {
            tv_return_all.setTextColor(Global.getColor(R.color.colorWhite)!!)
            tv_return_money.setTextColor(Global.getColor(R.color.color_999999)!!)
            tv_return_all.setBackgroundResource(R.mipmap.icon_jc)
            tv_return_money.setBackgroundResource(R.drawable.shape_gray_stroke_4radius)
            ll_return_count.visibility = View.VISIBLE
            mType = 1
            rl_select_return.visibility = View.VISIBLE
        }
        tv_return_money.onClick {
            tv_return_all.setTextColor(Global.getColor(R.color.color_999999)!!)
            tv_return_money.setTextColor(Global.getColor(R.color.colorWhite)!!)
            tv_return_money.setBackgroundResource(R.mipmap.icon_jc)
            tv_return_all.setBackgroundResource(R.drawable.shape_gray_stroke_4radius)
            ll_return_count.visibility = View.GONE
            mType = 2
            rl_select_return.visibility = View.GONE
        }
        pickPicAdapter.setOnItemClickListener { adapter, _, position ->
            when (adapter.getItemViewType(position)) {
                0 -> {
                    // Only the remaining slots may be picked: with 3 images held, at most 5-3 = 2
                    // more.
                    PictrueSelect.getPicture(this, 5 - mPicList.size, PictrueSelect.PictureSelectType.IMAGE.type, false, dip2px(80f), dip2px(80f), 600, false, false, object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: MutableList<LocalMedia>?) {
                            result?.let {
                                if (it.isNotEmpty()) {
                                    it.forEach { media ->
                                        val path = PictrueSelect.getPhotoPath(media)
                                        path?.let { picPath ->
                                            mPicList.add(picPath)
                                            // Rebuilt after each added path, so the add tile
                                            // disappears once the fifth image is in.
                                            resetPicList()
                                        }
                                    }
                                }
                            }
                        }

                        override fun onCancel() {

                        }
                    })
                }
            }
        }


        pickPicAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_delete -> {
                    // The adapter position doubles as the index into mPicList, because
                    // resetPicList puts picture entries first and in the same order, with the add
                    // tile last.
                    mPicList.removeAt(position)
                    resetPicList()
                }
            }
        }

        tv_apply.onClick {
            // Images are uploaded before validation. onNext hands the remote URLs to
            // applyAfterSale. The loading shown on subscribe is hidden on error, on each
            // validation failure or in onApplyResponse.
            PictrueSelect.uploadImgList(mPicList)
                    .compose(bindToLifecycleWithDestroy())
                    .subscribe(object : Observer<List<String>> {
                        override fun onComplete() {

                        }

                        override fun onSubscribe(d: Disposable) {
                            showSubLoading()
                        }

                        override fun onNext(t: List<String>) {
                            applyAfterSale(t)
                        }

                        override fun onError(e: Throwable) {
                            hideDelayDialog()
                            Global.showToast(e.localizedMessage)
                        }

                    })

        }
        rl_select_return.onClick {
            // The list is fetched only once; after a successful load it is cached and later taps
            // open the dialog directly.
            if (mSnapList.size == 0) {
                showSubLoading()
                mPresenter.getNoList(mSnapshotId)
            } else {
                showReturnTicketDialog()
            }
        }

        edt_count.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    if (it.length > 0) {
                        // Non-numeric text returns early and keeps the previous returnCount; empty
                        // text is skipped by the length check.
                        returnCount = it.toString().toIntOrNull() ?: return
                        getMaxSelectNum()
                        // The limit just changed, so any earlier choice is dropped and the counter
                        // reads zero.
                        mSnapList.forEach {info->
                            info.isSelected=false
                        }
                        tv_select_count.text = "已选0张"
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    internal fun applyAfterSale(t: List<String>) {
        val jsonObject = JSONObject()
        // Every failed check below hides the loading dialog opened by the upload before returning.
        val price = edt_price.text.toString()
        if (TextUtils.isEmpty(price)) {
            hideDelayDialog()
            showToast("请输入申请退款金额")
            return
        }
        if (price.toDouble() > mTotalPrice) {
            hideDelayDialog()
            showToast("申请售后金额不能大于商品总金额")
            return
        }
        // Sent as the string the user typed, not as a number.
        jsonObject.put("afterSalePrice", price)

        jsonObject.put("afterSaleType", mType)
        if (mType == 1) {
            val count = edt_count.text.toString()
            if (TextUtils.isEmpty(count)) {
                hideDelayDialog()
                showToast("请输入申请售后数量")
                return
            }
            // An unparsable count is treated as Int.MAX_VALUE so it fails here, which lets
            // count.toInt() below run only on a valid number.
            if ((count.toIntOrNull() ?: Int.MAX_VALUE) > mNumber) {
                hideDelayDialog()
                showToast("申请售后数量不能大于订单数量")
                return
            }

            if (count.toInt() == 0) {
                hideDelayDialog()
                showToast("申请售后数量不能为0")
                return
            }
            jsonObject.put("number", count)
        }
        jsonObject.put("orderId", mOrderId)

        // t holds the URLs returned by the upload, not the local paths.
        jsonObject.put("picList", JSONArray(t))
        val remark = edt_remark.text.toString()
        // Counts characters, so a 9-character remark is rejected and a 10-character one passes.
        if (remark.length < 10) {
            hideDelayDialog()
            showToast("申请售后说明不少于10个字")
            return
        }
        jsonObject.put("remark", remark)
        jsonObject.put("snapshotId", mSnapshotId)

        val array = JSONArray()
        // Every selected ticket id is sent whatever mType is.
        mSnapList.forEach {
            if (it.isSelected) {
                array.put(it.snapshotlDetailId)
            }
        }
        jsonObject.put("snapshotlDetailIdList", array)

        val json = jsonObject.toString()
        mPresenter.apply(json)
    }

    /**
     * Derives the grid data from mPicList. For example, 3 paths give three type-1 entries plus the
     * add tile (4 entries), 5 paths give five entries with no add tile, and 0 paths give only the
     * add tile.
     */
    internal fun resetPicList() {
        mPicData.clear()
        if (mPicList.size > 0) {
            if (mPicList.size < 5) {
                mPicList.forEach {
                    val info = PicMultiInfo(1)
                    info.picUrl = it
                    mPicData.add(info)
                }
                mPicData.add(PicMultiInfo(0))
            } else if (mPicList.size == 5) {
                mPicList.forEach {
                    val info = PicMultiInfo(1)
                    info.picUrl = it
                    mPicData.add(info)
                }
            }
        } else {
            mPicData.add(PicMultiInfo(0))
        }

        pickPicAdapter.notifyDataSetChanged()
    }

    /**
     * The message is shown on success too, after finish has been requested.
     */
    override fun onApplyResponse(isSuccess: Boolean, msg: String) {
        hideDelayDialog()
        if (isSuccess) {
            finish()
        }
        showToast(msg)
    }

    /**
     * On success with a null list nothing happens beyond hiding the loading dialog.
     */
    override fun onNoResponse(isSuccess: Boolean, list: MutableList<FirstOrderNoInfo>?, msg: String) {
        hideDelayDialog()
        if (isSuccess) {
            list?.let {
                // The list is appended to, and it is empty at this point because the fetch only
                // runs when mSnapList is empty.
                mSnapList.addAll(it)
                getMaxSelectNum()
                showReturnTicketDialog()
            }

        } else {
            showToast(msg)
        }
    }

    /**
     * Opens the ticket picker. On a reset it clears all selections; otherwise it records the
     * selected indexes so that the back button can restore them.
     */
    private fun showReturnTicketDialog() {
        val selectedIndexs = ArrayList<Int>()
        mSnapList.forEachIndexed { index, firstOrderNoInfo ->
            if (mIsResetReturnData) {
                firstOrderNoInfo.isSelected = false
            } else {
                if (firstOrderNoInfo.isSelected) {
                    selectedIndexs.add(index)
                }
            }
        }


        val dialog = BottomDialog(this, R.layout.dialog_deduction_return_ticket)
        dialog.show()
        dialog.findViewById<TextView>(R.id.tv_count).text = Html.fromHtml("申请退还藏品票（最多可选<font color='#E62326'>$maxSelect</font>张）")
        // Back discards changes made in this dialog by restoring the recorded selection.
        dialog.findViewById<View>(R.id.btn_back).onClick {
            mSnapList.forEachIndexed { index, firstOrderNoInfo ->
                firstOrderNoInfo.isSelected = selectedIndexs.contains(index)
            }
            dialog.dismiss()
        }
        val rv_return = dialog.findViewById<RecyclerView>(R.id.rv_return)
        rv_return.layoutManager = LinearLayoutManager(this)
        rv_return.adapter = mReturnAdapter
        // The listener is set again on the shared adapter each time the dialog opens. Deselecting
        // is always allowed, but selecting is refused once the count reaches maxSelect: with
        // maxSelect 2 and two selected, a third tap only shows a toast.
        mReturnAdapter.setOnItemClickListener { adapter, view, position ->
            val list = adapter.data as MutableList<FirstOrderNoInfo>
            val info = list[position]
            if (info.isSelected) {
                info.isSelected = false
            } else {
                var selectedCount = 0
                list.forEach {
                    if (it.isSelected) {
                        selectedCount++
                    }
                }

                if (selectedCount >= maxSelect) {
                    showToast("已达到最大可选数量")
                    return@setOnItemClickListener
                } else {
                    info.isSelected = true
                }
            }
            adapter.notifyDataSetChanged()

        }
        // Confirm keeps the current selection, shows its size and clears the reset flag so the
        // next opening keeps it.
        dialog.findViewById<View>(R.id.btn_sure).onClick {
            var count = 0
            mSnapList.forEach {
                if (it.isSelected) {
                    count++
                }
            }
            tv_select_count.text = "已选${count}张"
            dialog.dismiss()
            mIsResetReturnData = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches this view from the presenter after the base class has been torn down.
        mPresenter.destroyView()
    }
}
