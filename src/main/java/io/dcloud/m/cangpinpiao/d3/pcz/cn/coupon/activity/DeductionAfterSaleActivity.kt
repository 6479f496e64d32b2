/*
 * Runs the screen where a user files an after-sale request for one deduction order. The intent
 * supplies the order's commodity, ID, total paid and its list of ticket snapshots. The user picks
 * a request type, a reason, a return count, up to five photos and which tickets to return.
 * Submitting uploads the photos first, then builds and checks the request JSON from the returned
 * image URLs before passing it to the presenter. The presenter's answer arrives in
 * onApplyResponse, which opens the detail screen on success. Ticket selection is kept as
 * isSelected flags on the shared snapshot beans.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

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
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.DeductionReturnTicketAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.PickPicAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.DeductionOrderDetailInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.presenter.impl.DeductionAfterSalePresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.view.DeductionAfterSaleView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.DeductionASDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.PicMultiInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.PictrueSelect
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomDialog

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_deduction_afs.*

import m.util.dip2px

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.json.JSONArray
import org.json.JSONObject

class DeductionAfterSaleActivity : TicketBaseActivity(), DeductionAfterSaleView {

    /**
     * 类型 0 为添加图片项，类型 1 为已选图片项
     */
    private val mPicData: MutableList<PicMultiInfo> by lazy {
        // Holds the picked photos first, in the same order as mPicList, followed by at most one
        // add tile; resetPicList rebuilds it from mPicList.
        mutableListOf(PicMultiInfo(0))
    }
    private val pickPicAdapter: PickPicAdapter by lazy {
        PickPicAdapter(mPicData, 5)
    }
    private val mPresenter: DeductionAfterSalePresenter by lazy {
        DeductionAfterSalePresenter(this)
    }

    /**
     * Local paths of the chosen photos; the source of truth for the photo grid and for the upload
     * on submit.
     */
    internal val mPicList: MutableList<String> by lazy { mutableListOf<String>() }
    /**
     * The same list instance backs mReturnAdapter, so the beans' isSelected flags are the
     * selection state shared by the dialog and applyAfterSale.
     */
    private val mSnapList: MutableList<DeductionOrderDetailInfo.MasterSnapshotDetailBean> by lazy {
        mutableListOf<DeductionOrderDetailInfo.MasterSnapshotDetailBean>()
    }

    private val mReturnAdapter: DeductionReturnTicketAdapter by lazy {
        DeductionReturnTicketAdapter(R.layout.item_deduction_return_ticket, mSnapList)
    }

    /**
     * 订单购买数
     */
    private var mNumber = 0
    /**
     * Both IDs are sent as orderId and snapshotId in the request JSON.
     */
    private var mOrderId = 0
    private var mSnapshotId = 0

    /**
     * 订单实际支付总价
     */
    private var mTotalPrice = 0.toDouble()
    /**
     * 最大可选数
     */
    private var maxSelect = 0
    /**
     * Last integer parsed from edt_count; used only to derive maxSelect.
     */
    private var returnCount = 0
    /**
     * Sent only when afterSaleType is 1; set to 1 or 2 by the reason buttons.
     */
    private var afterReason = 1
    /**
     * 1 or 3, set by the type buttons; 1 also requires a count and sends afterReason.
     */
    private var afterSaleType = 1

    /**
     * While true, the next opening of the return dialog clears every selection; a confirmed dialog
     * sets it to false so later openings keep the choice.
     */
    private var mIsResetReturnData = true

    override fun getLayoutRes(): Int {
        return R.layout.activity_deduction_afs
    }

    override fun initView() {
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar
                .statusBarDarkFont(true, 0.2f)
                .init()
        toolbar.setTitle("申请抵用售后")
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setBackClickListener(this)
        // Four photo tiles per row.
        rv_pic.layoutManager = GridLayoutManager(this, 4)
        rv_pic.adapter = pickPicAdapter
    }

    override fun initData() {
        val info = intent.getSerializableExtra("INFO") as DeductionOrderDetailInfo.MasterCommoditySnapshotBean
        val shopName = intent.getStringExtra("SHOP_NAME")
        mOrderId = intent.getIntExtra("ID", 0)
        mSnapList.clear()
        // The list is cleared and refilled in place rather than replaced, because mReturnAdapter
        // already holds this instance.
        mSnapList.addAll(intent.getSerializableExtra("SNAP_LIST") as MutableList<DeductionOrderDetailInfo.MasterSnapshotDetailBean>)
        // Upper bound for the requested refund amount in applyAfterSale.
        mTotalPrice = intent.getDoubleExtra("realityTotalPrice", 0.0)
        refreshCommodity(info, shopName)
    }

    /**
     * 刷新商品数据
     */
    private fun refreshCommodity(info: DeductionOrderDetailInfo.MasterCommoditySnapshotBean?, shopName: String) {
        if (info == null) return
        tv_master_hall.text = shopName
        info.commodityPic?.let { Global.displayImage(it, iv_ticket_pic) }
        tv_ticket_name.text = info.commodityName
        tv_price.text = "单价：¥${Utils.doubleFromat(info.sellPrice)}"
        tv_count.text = "数量：${info.number}"
        // mNumber is the ordered quantity; it caps the return count and divides in
        // getMaxSelectNum.
        mSnapshotId = info.snapshotId
        mNumber = info.number
        // returnCount is still 0 here, so maxSelect starts at 0 until a count is typed.
        getMaxSelectNum()
    }

    /**
     * 获取最大可选数
     */
    private fun getMaxSelectNum() {
        mIsResetReturnData = true
        // Integer division scales the snapshot count by the share of the order being returned,
        // e.g. 10 snapshots, returnCount 3, mNumber 4 gives 30 / 4 = 7.
        maxSelect = mSnapList.size * returnCount / mNumber
    }

    override fun initListener() {
        tv_type_first.onClick {
            tv_type_first.setTextColor(Global.getColor(R.color.colorWhite)!!)
            tv_type_first.setBackgroundResource(R.mipmap.icon_jc)
            tv_type_second.setTextColor(Global.getColor(R.color.color_999999)!!)
            tv_type_second.setBackgroundResource(R.drawable.shape_gray_stroke_4radius)
            // Type 1 shows the count, reason and ticket selection rows; type 3 hides them. Hiding
            // does not clear ticket selections, and applyAfterSale sends them for either type.
            afterSaleType = 1
            ll_return_count.visibility = View.VISIBLE
            tv_reason_title.visibility = View.VISIBLE
            ll_reason_container.visibility = View.VISIBLE
            rl_select_return.visibility = View.VISIBLE
        }
        tv_type_second.onClick {
            tv_type_second.setTextColor(Global.getColor(R.color.colorWhite)!!)
            tv_type_second.setBackgroundResource(R.mipmap.icon_jc)
            tv_type_first.setTextColor(Global.getColor(R.color.color_999999)!!)
            tv_type_first.setBackgroundResource(R.drawable.shape_gray_stroke_4radius)
            afterSaleType = 3
            ll_return_count.visibility = View.GONE
            tv_reason_title.visibility = View.GONE
            ll_reason_container.visibility = View.GONE
            rl_select_return.visibility = View.GONE
        }
        tv_reason_first.onClick {
            tv_reason_first.setTextColor(Global.getColor(R.color.colorWhite)!!)
            tv_reason_first.setBackgroundResource(R.mipmap.icon_jc)
            tv_reason_second.setTextColor(Global.getColor(R.color.color_999999)!!)
            tv_reason_second.setBackgroundResource(R.drawable.shape_gray_stroke_4radius)
            afterReason = 1
        }
        tv_reason_second.onClick {
            tv_reason_second.setTextColor(Global.getColor(R.color.colorWhite)!!)
            tv_reason_second.setBackgroundResource(R.mipmap.icon_jc)
            tv_reason_first.setTextColor(Global.getColor(R.color.color_999999)!!)
            tv_reason_first.setBackgroundResource(R.drawable.shape_gray_stroke_4radius)
            afterReason = 2
        }

        pickPicAdapter.setOnItemClickListener { adapter, _, i ->
            if (adapter.getItemViewType(i) == 0) {
                // Position type 0 is the add tile; the picker is asked for only the remaining
                // slots, e.g. 2 photos chosen allows 3 more.
                PictrueSelect.getPicture(this, 5 - mPicList.size
                        , PictrueSelect.PictureSelectType.IMAGE.type, false,
                        dip2px(this, 80f), dip2px(this, 80f), 600,
                        false, false, object : OnResultCallbackListener<LocalMedia> {
                    override fun onCancel() {
                    }

                    override fun onResult(result: MutableList<LocalMedia>?) {
                        if (result == null || result.isEmpty()) return
                        for (localMedia in result) {
                            val path = PictrueSelect.getPhotoPath(localMedia)
                            if (path != null) {
                                mPicList.add(path)
                                // Called once per accepted photo, so the grid is rebuilt after
                                // each addition.
                                resetPicList()
                            }
                        }
                    }
                })
            }
        }
        pickPicAdapter.setOnItemChildClickListener { _, view, i ->
            if (view.id == R.id.iv_delete) {
                // Picked photos sit at the front of the adapter list in mPicList order, so the
                // adapter position is also the index into mPicList.
                mPicList.removeAt(i)
                resetPicList()
            }
        }
        tv_apply.onClick {
            // Photos are uploaded before any form check; applyAfterSale validates only after the
            // upload succeeds.
            PictrueSelect.uploadImgList(mPicList)
                    .compose(bindToLifecycleWithDestroy())
                    .subscribe(object : Observer<List<String>> {
                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                            // The loading dialog shown here is dismissed by each failure path in
                            // applyAfterSale, by onError, or by onApplyResponse.
                            showSubLoading()
                        }

                        override fun onNext(t: List<String>) {
                            // t holds the uploaded image URLs that become picList.
                            applyAfterSale(t)
                        }

                        override fun onError(e: Throwable) {
                            hideDelayDialog()
                            Global.showToast(e.localizedMessage)
                        }
                    })
        }
        rl_select_return.onClick {
            showReturnTicketDialog()
        }
        edt_count.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Empty text, or text that is not an integer within Int range, leaves returnCount
                // unchanged.
                if (s != null && s.isNotEmpty()) {
                    returnCount = s.toString().toIntOrNull() ?: return
                    getMaxSelectNum()
                    // A new count changes maxSelect, so earlier ticket selections are dropped and
                    // the counter shows zero.
                    mSnapList.forEach {
                        it.isSelected = false
                    }
                    tv_select_count.text = "已选${0}张"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * 显示申请退还藏品弹窗
     */
    private fun showReturnTicketDialog() {
        val temp = mutableListOf<Int>()
        // temp records which tickets were selected on opening, so the dialog can be cancelled; on
        // a reset it stays empty and all flags are cleared.
        mSnapList.forEachIndexed { index, bean ->
            if (mIsResetReturnData) {
                bean.isSelected = false
            } else if (bean.isSelected) {
                temp.add(index)
            }
        }
        BottomDialog(this, R.layout.dialog_deduction_return_ticket).let { dialog ->
            dialog.show()
            dialog.findViewById<TextView>(R.id.tv_title).text = Html.fromHtml("申请退还藏品票（最多可选<font color='#E62326'>${maxSelect}</font>张）")
            // Cancelling restores the selection recorded on opening, dropping any toggles made in
            // the dialog.
            dialog.findViewById<View>(R.id.view_select).onClick {
                mSnapList.forEachIndexed { index, bean ->
                    bean.isSelected = temp.contains(index)
                }
                dialog.dismiss()
            }
            dialog.findViewById<RecyclerView>(R.id.recycler_view).let {
                it.layoutManager = LinearLayoutManager(this)
                it.adapter = mReturnAdapter
                // Deselecting is always allowed; selecting is refused once the count of selected
                // tickets reaches maxSelect, so with maxSelect 0 nothing can be selected.
                mReturnAdapter.setOnItemClickListener { adapter, _, position ->
                    val data = adapter.data as MutableList<DeductionOrderDetailInfo.MasterSnapshotDetailBean>
                    if (data[position].isSelected) {
                        data[position].isSelected = false
                    } else {
                        var temp = 0
                        data.forEach { bean ->
                            if (bean.isSelected) temp++
                        }
                        if (temp >= maxSelect) {
                            showToast("已达到最大可选数量")
                            return@setOnItemClickListener
                        }
                        data[position].isSelected = true
                    }
                    adapter.notifyDataSetChanged()
                }
                // Confirming keeps the current flags, shows their count on the page and stops the
                // next opening from resetting them.
                dialog.findViewById<View>(R.id.tv_ok).onClick {
                    var temp = 0
                    mSnapList.forEach { bean ->
                        if (bean.isSelected) temp++
                    }
                    tv_select_count.text = "已选${temp}张"
                    dialog.dismiss()
                    mIsResetReturnData = false
                }
            }
        }
    }

    /**
     * 提交售后
     */
    internal fun applyAfterSale(t: List<String>) {
        val json = JSONObject()
        // Each failed check shows a message, hides the loading dialog and returns without calling
        // the presenter.
        val price = edt_price.text.toString()
        if (TextUtils.isEmpty(price)) {
            showToast("请输入申请退款金额")
            hideDelayDialog()
            return
        } else if (price.toDouble() > mTotalPrice) {
            showToast("申请售后金额不能大于商品总金额")
            hideDelayDialog()
            return
        }
        json.put("afterSalePrice", price)
        json.put("afterSaleType", afterSaleType)
        if (afterSaleType == 1) {
            val number = edt_count.text.toString()
            if (TextUtils.isEmpty(number)) {
                showToast("请输入申请售后数量")
                hideDelayDialog()
                return
            } else if ((number.toIntOrNull() ?: Int.MAX_VALUE) > mNumber) {
                showToast("申请售后数量不能大于订单数量")
                hideDelayDialog()
                return
            } else if (number.toInt() == 0) {
                showToast("申请售后数量不能为0")
                hideDelayDialog()
                return
            }
            // The count is sent as the raw string; afterReason is included only for type 1.
            json.put("number", number)
            json.put("afterReason", afterReason)
        }
        json.put("orderId", mOrderId)
        // At least one uploaded image URL is required.
        if (t.isEmpty()) {
            showToast("请添加至少一张图片")
            hideDelayDialog()
            return
        }
        json.put("picList", JSONArray(t))
        val remark = edt_remark.text.toString()
        // The remark must be at least 10 characters long.
        if (remark.length < 10) {
            showToast("申请售后说明不少于10个字")
            hideDelayDialog()
            return
        }
        json.put("remark", remark)
        json.put("snapshotId", mSnapshotId)
        val array = JSONArray()
        // Collects the detail IDs of every selected ticket; the array may be empty.
        mSnapList.forEach {
            if (it.isSelected) {
                array.put(it.snapshotlDetailId)
            }
        }
        json.put("snapshotlDetailId", array)
        // Shown again before the request; onApplyResponse hides it.
        showSubLoading()
        mPresenter.applyAfterSale(json.toString())
    }

    /**
     * 重置上传图片控件
     */
    internal fun resetPicList() {
        // Up to four photos get a trailing add tile; exactly five get none, so no more can be
        // added.
        mPicData.clear()
        if (mPicList.size > 0) {
            if (mPicList.size < 5) {
                mPicList.forEach {
                    val picInfo = PicMultiInfo(1)
                    picInfo.picUrl = it
                    mPicData.add(picInfo)
                }
                mPicData.add(PicMultiInfo(0))

            } else if (mPicList.size == 5) {
                mPicList.forEach {
                    val picInfo = PicMultiInfo(1)
                    picInfo.picUrl = it
                    mPicData.add(picInfo)
                }
            }
        } else {
            mPicData.add(PicMultiInfo(0))
        }
        // The adapter owns mPicData, so a full refresh follows each rebuild.
        pickPicAdapter.notifyDataSetChanged()
    }


    /**
     * The loading dialog is hidden first; on success the after-sale detail screen opens with the
     * returned ID and this screen finishes. The server message is shown in both cases.
     */
    override fun onApplyResponse(isSuccess: Boolean, msg: String, afterSaleId: Int) {
        hideDelayDialog()
        if (isSuccess) {
            startActivity<DeductionASDetailActivity>("ID" to afterSaleId)
            finish()
        }
        showToast(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches this view from the presenter after the activity is torn down.
        mPresenter.destroyView()
    }
}
