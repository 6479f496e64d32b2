/*
 * Shows each saved invoice title as a personal or an enterprise title, with its heading and
 * content type. The edit button is exposed as a child click for the host to handle.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.InvoiceInfo

class InvoiceManagerAdapter(layoutResId: Int, data: MutableList<InvoiceInfo>) : BaseQuickAdapter<InvoiceInfo, BaseViewHolder>(layoutResId,data){

    override fun convert(helper: BaseViewHolder, item: InvoiceInfo?) {
        if (item != null) {
            // Only titleType 1 counts as personal; every other value, 0 included, is shown as an
            // enterprise title with its taxpayer number row visible.
            if (item.titleType == 1) {
                helper.setText(R.id.tv_invoice_type,"个人发票")
                helper.setText(R.id.tv_ticket_title,"抬头："+item.personName)
                helper.setGone(R.id.tv_company_company_no,false)
            }else{
                helper.setText(R.id.tv_invoice_type,"企业发票")
                helper.setText(R.id.tv_ticket_title,"抬头："+item.enterpriseName)
                helper.setGone(R.id.tv_company_company_no,true)
                helper.setText(R.id.tv_company_company_no,"纳税人识别号："+item.registerCode)
            }
            helper.setText(R.id.tv_content,"发票内容："+if(item.content==1)"商品明细" else "商品类别")
        }

        // Registered even when item is null, so the edit button is clickable on every row.
        helper.addOnClickListener(R.id.fl_edit)
    }
}
