/*
 * Screen for publishing deposited collectible tickets for transfer. The item list is shown through
 * a MultiTypeAdapter whose TransferViewBinder holds the user's choices: transfer method, selected
 * tickets and deposit price. Either bottom button sets a publish type, then pulls those choices
 * from the binder and checks the agreement box. If all pass, it posts one JSON request and opens
 * PublishSuccessfulActivity with the same data. Result codes 665 and 666 coming back from later
 * screens are handed on to this screen's caller.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.publish

import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.AGoodsDetailsModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.vb.TransferViewBinder
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.WebActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ConsignPriceEntity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyDepositInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.PublishUploadEntity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.TransferResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.GsonUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MyToolBar

import kotlinx.android.synthetic.main.activity_transfer.*

import m.base.view.activity.BaseActivity
import m.widget.ext.clickSpan
import m.widget.ext.click
import m.widget.ext.clickWithTrigger

import me.drakeet.multitype.MultiTypeAdapter

class TransferActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_transfer
    }


    private var myDepositInfo: MyDepositInfo? = null

    /**
     * Stays -1 until getSettingData copies the binder's choice in; -1 means no method has been
     * picked.
     */
    private var transferType: Int = -1

    /**
     * Set to 1 by left_ll and 2 by right_ll before validation runs, then sent in the request and
     * passed on to the success screen.
     */
    private var transferPublishType: Int = -1
    private var depositPrice: ConsignPriceEntity? = null
    /**
     * Refilled on each validation from the binder's selection; the same list is later handed to
     * PublishSuccessfulActivity.
     */
    private var transferList = arrayListOf<MyDepositInfo>()
    private var agreeCheck: Boolean = false

    private lateinit var createOrderViewBinder: TransferViewBinder


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        mImmersionBar.statusBarDarkFont(true, 0.2f).statusBarView(findViewById(R.id.top_view)).init()
        toolbar.setTitle("发布转让")
        toolbar.setTitleColor("#333333")
        toolbar.setBackClickListener(this)
        toolbar.setColor(Color.WHITE)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        binds()
    }

    private var items = mutableListOf<AGoodsDetailsModel>()
    private var adapter = MultiTypeAdapter()
    /**
     * The binder is registered before the adapter is attached to mOrderRv, and initData runs last,
     * so the first items are drawn by a registered binder.
     */
    private fun binds() {
        adapter.setItems(items)
        createOrderViewBinder = TransferViewBinder(this)
        adapter.register(AGoodsDetailsModel::class.java, createOrderViewBinder)

        // The clickable span starts at index 8, the 《, so the bracketed agreement title opens
        // WebActivity with argument 3.
        tv_argeement.clickSpan("已阅读知悉并同意《藏品票平台买卖协议》", IntRange(8, 19), Color.parseColor("#1577FF")) {
            WebActivity.launch(this, 3)
        }

        mOrderRv.adapter = adapter

        // Order matters: transferPublishType is set first, then the binder's data is validated,
        // then the agreement box is checked, and only then is the request sent.
        left_ll.clickWithTrigger(1000) {
            transferPublishType = 1
            if (!getSettingData()) {
                return@clickWithTrigger
            }

            if (!agreeCheck) {
                showToast("请先阅读并同意平台买卖协议")
                return@clickWithTrigger
            }
            release()

        }

        right_ll.clickWithTrigger(1000) {
            transferPublishType = 2
            if (!getSettingData()) {
                return@clickWithTrigger
            }

            if (!agreeCheck) {
                showToast("请先阅读并同意平台寄存协议")
                return@clickWithTrigger
            }
            release()
        }

        // agreeCheck only mirrors the checkbox; it is read when either button is pressed.
        img_circle.setOnCheckedChangeListener { _, isChecked ->
            agreeCheck = isChecked
        }

        initData()
    }

    /**
     * Copies transferType, transferList and depositPrice from the binder. It returns false with a
     * toast when no method is chosen or no ticket is selected.
     */
    private fun getSettingData(): Boolean {
        transferType = createOrderViewBinder.getTransferType()
        if (transferType == -1) {
            showToast("请选择转让方式")
            return false
        }

        // Cleared first so that repeated taps do not add the same tickets twice.
        transferList.clear()
        val selectTransferList = createOrderViewBinder.getSelectTransferList()
        if (!selectTransferList.isNullOrEmpty()) {
            transferList.addAll(selectTransferList)
        }
        if (transferList.isEmpty()) {
            showToast("没有转让藏品票")
            return false
        }
        depositPrice = createOrderViewBinder.getDepositPrice()

        return true
    }

    /**
     * Builds one Commodity per selected deposit. Its ticket numbers are joined with commas, e.g.
     * codes A1 and B2 give "A1,B2", and each code also gets an ApplyNoDetail carrying its storage
     * id and buy price.
     */
    private fun release() {
        showLoadingDialog()
        val commodity = arrayListOf<PublishUploadEntity.Commodity>()
        transferList.forEach {
            if (it != null) {
                val builder = StringBuilder()
                val apply = arrayListOf<PublishUploadEntity.ApplyNoDetail>()
                it.selectCodeData?.forEach { it2 ->
                    if (it2 != null) {
                        // The builder is blank only before the first code, so no comma goes in
                        // front of it.
                        if (!builder.isBlank()) {
                            builder.append(",")
                        }
                        builder.append(it2.commodityNo)
                        apply.add(PublishUploadEntity.ApplyNoDetail(it2.commodityNo, it2.storageId, it2.buyPrice))
                    }
                }
                commodity.add(PublishUploadEntity.Commodity(apply, it.commodityCode, it.commodityId, it.name, builder.toString(), it.commodityPic, it.transferPrice, it.masterId, it.masterName, it.selectCodeData.size, it.produceName, it.produceUseId, it.size, it.texture))
            }
        }

        val entity = PublishUploadEntity(commodity, transferPublishType, transferType)

        // On success the loading dialog is closed and the success screen gets the list, deposit
        // price, both types and the response data; on error the dialog is closed and the message
        // is shown as a toast.
        OkgoNet.getInstance().post<TransferResult>("https://api.collectible-app.example/app/appCommodityApplyCirculate/add", GsonUtils.toJson(entity), object : HoCallback<TransferResult>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<TransferResult>) {
                mLoadingDialog?.dismiss()
                PublishSuccessfulActivity.launch(this@TransferActivity, transferList, depositPrice, transferPublishType, transferType,response.data)
            }

            override fun onErrorResponse(err: String) {
                mLoadingDialog?.dismiss()
                showToast(err)
            }
        })
    }

    private var transferProductList = mutableListOf<MyDepositInfo>()
    private fun initData() {
        transferProductList.clear()
        try {
            // When the extra is absent, casting null to the non-null MyDepositInfo throws, and the
            // catch shows the empty-state model instead.
            myDepositInfo = intent?.getParcelableExtra("selectProduct") as MyDepositInfo
            transferProductList.add(myDepositInfo!!)
            items.add(AGoodsDetailsModel(1, transferProductList))
            adapter.notifyDataSetChanged()

        } catch (exception: Exception) {
            // no product passed in: show the empty state
            items.add(AGoodsDetailsModel(1, 1))
            adapter.notifyDataSetChanged()
        }

    }

    companion object {

        /**
         * Both launch variants use request code 0; this one passes a preselected product, while
         * the other opens the empty state.
         */
        fun launch(activity: FragmentActivity, selectProduct: MyDepositInfo?) {
            val intent = Intent(activity, TransferActivity::class.java)
            intent.putExtra("selectProduct", selectProduct)
            activity.startActivityForResult(intent, 0)
        }

        fun launch(activity: FragmentActivity) {
            val intent = Intent(activity, TransferActivity::class.java)
            activity.startActivityForResult(intent, 0)
        }
    }

    /**
     * Only result codes 666 and 665 are forwarded, with their data, before this screen closes; any
     * other result leaves it open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 666) {
            setResult(666, data)
            finish()
        } else if (resultCode == 665) {
            setResult(665, data)
            finish()
        }

    }
}
