/*
 * Fills the agreement list on the order detail screen from a network response and reports failures
 * as a toast. On success it rebuilds the agreement_group container with one inflated row per
 * returned item. Each row shows the item's fields and opens its agreement text in WebActivity when
 * the name is tapped.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import android.widget.LinearLayout
import android.widget.TextView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.WebActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.AgreementInfo

class AgreementCallback(private val activity: DeductionOrderDetailActivity): HoCallback<AgreementInfo>() {
    override fun handleSuccess(json: String, response: HoBaseResponse<AgreementInfo>) {
        // Clearing first means a repeated response replaces the rows instead of appending
        // duplicates; if data is null the group is simply left empty.
        activity.findViewById<LinearLayout>(R.id.agreement_group).removeAllViews()

        // Inflating with attachToRoot false gives the row layout params from the group but leaves
        // adding it to the explicit addView below, after every field is set.
        response.data?.forEachIndexed { _, item ->
            activity.layoutInflater.inflate(R.layout.view_agreement_layout,
                activity.findViewById<LinearLayout>(R.id.agreement_group), false).apply {
                this.findViewById<TextView>(R.id.agreement_name).text = "《${item.systemTextName}》"
                this.findViewById<TextView>(R.id.agreement_code).text = item.code
                this.findViewById<TextView>(R.id.agreement_man).text = item.userName
                this.findViewById<TextView>(R.id.phone).text = item.phoneMobile
                this.findViewById<TextView>(R.id.time).text = item.timeCreate
                // Tapping the name passes the item's systemText and a fixed title to WebActivity.
                this.findViewById<TextView>(R.id.agreement_name).setOnClickListener {
                    WebActivity.launch(activity,item.systemText,
                        "藏品票平台寄存协议")
                }
                activity.findViewById<LinearLayout>(R.id.agreement_group).addView(this)
            }
        }
    }

    /**
     * Existing rows are left untouched when the request fails.
     */
    override fun onErrorResponse(err: String) {
        activity.showToast(err)
    }

}
