/*
 * Shows a bottom popup where the user chooses between no invoice and an invoice, and picks at most
 * one saved invoice title from a list. The choice is kept in companion state: selectMap maps the
 * chosen title id to its display name, and clickHost holds 1 or 2. Because that state is shared by
 * every instance, it outlives any one popup. The adapter writes selectMap when a row is tapped.
 * The confirm button clears the map in no-invoice mode, then runs the caller's Call and dismisses,
 * and reset returns everything to no-invoice mode.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup

import android.content.Context
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.MyApp
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.view.SelectViewUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.EditInvoiceActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.InvoiceInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomPopupViewBottomHeight

import kotlinx.android.synthetic.main.popup_invoice.view.*

import m.widget.ext.click
import m.widget.ext.gone
import m.widget.ext.visible

class InvoicePopup(
    context: Context,
    var invoiceList: List<InvoiceInfo>,
    var mCall: Call,
    var fromType: Int = 0,
    var takeType: Int = -1
) : BottomPopupViewBottomHeight(context) {
    /**
     * Both fields are static, so a new popup opens with the previous choice; for example, after
     * picking title id 7 and confirming with clickHost 2, the next popup again shows row 7
     * selected.
     */
    companion object {
        var selectMap: MutableMap<Int, String> = HashMap()
        var clickHost = 1
    }

    interface Call {
        fun call()
    }

    var mInvoiceAdapter: InvoiceAdapter? = null
    override fun getImplLayoutId(): Int {
        return R.layout.popup_invoice
    }

    override fun onCreate() {
        super.onCreate()
        mInvoiceAdapter = InvoiceAdapter(invoiceList)
        invoice_rv.adapter = mInvoiceAdapter
        close_iamge.click { dismiss() }
        no_invoice_tv.click {
            clickHost = 1
            SelectViewUtils.setInvoiceRes(no_invoice_tv, open_invoice_tv, 1)
            invoice_ll.gone()
        }
        open_invoice_tv.click {
            clickHost = 2
            SelectViewUtils.setInvoiceRes(no_invoice_tv, open_invoice_tv, 2)
            invoice_ll.visible()
        }
        // Restores the stored mode when the popup opens, so reopening after choosing 2 shows the
        // invoice list at once.
        if (clickHost == 1){
            SelectViewUtils.setInvoiceRes(no_invoice_tv, open_invoice_tv, 1)
            invoice_ll.gone()
        }else{
            SelectViewUtils.setInvoiceRes(no_invoice_tv, open_invoice_tv, 2)
            invoice_ll.visible()
        }
        open_invoice_ll.click {
            // The cast requires the popup to be built with a FragmentActivity context, or it
            // throws.
            EditInvoiceActivity.launch(context as FragmentActivity)
        }
        // In mode 2 the map keeps whatever row was tapped, which may be none, and mCall.call()
        // runs either way.
        sub_tv.click {
            if (clickHost == 1) {
                selectMap.clear()
            }
            mCall.call()
            dismiss()
        }


    }

    /**
     * Unlike the no-invoice button, this also empties selectMap; it touches the inflated views, so
     * it must run after onCreate.
     */
    fun reset() {
        clickHost = 1
        selectMap.clear()
        SelectViewUtils.setInvoiceRes(no_invoice_tv, open_invoice_tv, 1)
        invoice_ll.gone()
    }

    inner class InvoiceAdapter(data: List<InvoiceInfo>?) :
        BaseQuickAdapter<InvoiceInfo, BaseViewHolder>(
            R.layout.adapter_item_invoice_popu,
            data
        ) {
        /**
         * The selected flag is recomputed from selectMap on each bind, so notifyDataSetChanged
         * after a tap redraws every row with only the chosen one marked.
         */
        override fun convert(helper: BaseViewHolder, item: InvoiceInfo) {
            helper.getView<TextView>(R.id.tv_select_address).apply {
                isSelected = selectMap.containsKey(item.id)

                click {
                    // The checks apply only when fromType is 1 and takeType is 2; any other
                    // combination accepts any title.
                    if (fromType == 1){
                        // Deposit orders only accept a personal title matching the verified real name
                        if (takeType == 2){
                            if (item.titleType != 1){
                                Toast.makeText(MyApp.INSTANCE, "寄存方式不能勾选企业发票", Toast.LENGTH_SHORT).show()
                                isSelected = false
                                return@click
                            }
                            // With no stored personal record, or a user who is not attested, the
                            // name check is skipped and the title is accepted.
                            HawkUtils.getPersonal()?.also {
                                if(it.isAttestation&&item.personName != it.realName){
                                    Toast.makeText(MyApp.INSTANCE, "请选择与实名认证信息一致的发票抬头", Toast.LENGTH_SHORT).show()
                                    isSelected = false
                                    return@click
                                }
                            }
                        }
                    }

                    // Clearing first keeps at most one entry, so only one title can be selected. A
                    // rejected title above keeps the earlier choice.
                    selectMap.clear()
                    // titleType 1 stores personName, and any other value stores enterpriseName, so
                    // the map value is always the title's display name.
                    if (item.titleType == 1){
                        selectMap[item.id] = item.personName
                    }else{
                        selectMap[item.id] = item.enterpriseName
                    }
                    notifyDataSetChanged()
                }
            }

            // Personal titles hide the taxpayer code row, while other types show it filled with
            // registerCode; setGone shows the view when its second argument is true.
            if(item.titleType == 1){
                helper.setText(R.id.invoiceName_tv,"抬头："+ item.personName).setText(R.id.tv_title_type,"个人发票").setGone(R.id.tv_invoice_code,false)
            }else{
                helper.setText(R.id.invoiceName_tv,"抬头："+ item.enterpriseName).setText(R.id.tv_title_type,"企业发票")
                    .setGone(R.id.tv_invoice_code,true).setText(R.id.tv_invoice_code,"纳税人识别号："+ item.registerCode)
            }
            // Only content 1 shows the item-detail label; every other value, including 0, shows
            // the category label.
            if(item.content!=1){
                helper.setText(R.id.invoiceContext_tv,"发票内容：商品类别")
            }else{
                helper.setText(R.id.invoiceContext_tv,"发票内容：商品明细")
            }
        }
    }
}
