/*
 * Binds saved postal address entries to list rows: contact name, a phone number broken into
 * four-digit groups, and the full address. The whole address is built by joining province, city,
 * district and street with no separator. Taps on the edit icon, the delete button and the content
 * area go to the adapter's child-click listener.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.AddressInfo

class AddressAdapter(
    layoutResId: Int,
    data: MutableList<AddressInfo>?
) : BaseQuickAdapter<AddressInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: AddressInfo?) {
        if (item == null) {
            return
        }
        // setGone shows the default-address tag when isEnable is true and hides it otherwise.
        helper.setGone(R.id.tv_default, item.isEnable)
        helper.setText(R.id.tv_name, item.linkman)
        val builder=StringBuilder(item.phone)
        // Insert a space before each block of four digits, counting from the end
        if(builder.length>4){
            // Each pass turns one character into a space plus that character, moving left one
            // group at a time. For "13812345678" (length 11) there are 11/4 = 2 passes. The first
            // splits before index 7, giving "1381234 5678". The second splits before index 3,
            // giving "138 1234 5678".
            for (i in 1..(builder.length/4)){
                builder.replace(builder.length-(i*4)-i+1, builder.length-(i*4)-i+2," ${builder[builder.length-(i*4)-i+1]}")
            }
        }
        helper.setText(
            R.id.tv_phone,
           builder.toString()
        )

        helper.setText(
            R.id.tv_address,
            "" + item.province + item.city + item.district + item.address
        )
        // These ids are the only row views that report to the child-click listener.
        helper.addOnClickListener(R.id.iv_edit)
        helper.addOnClickListener(R.id.btn_delete_sample)
        helper.addOnClickListener(R.id.fl_content)
    }
}
