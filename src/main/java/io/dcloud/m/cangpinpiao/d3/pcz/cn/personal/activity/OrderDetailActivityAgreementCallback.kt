/*
 * Rebuilds the order screen's agreement list when the agreement request succeeds, and shows the
 * error text as a toast when it fails. Each returned item gets its own inflated row. Tapping a
 * row's name goes to OrderDetailActivityAgreementClickListener, which gets this callback so it can
 * reach the activity.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.widget.LinearLayout
import android.widget.TextView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.AgreementInfo

class OrderDetailActivityAgreementCallback(val activity: OrderDetailActivity) : HoCallback<AgreementInfo>() {
    override fun handleSuccess(json: String, response: HoBaseResponse<AgreementInfo>) {
        // Clearing the group first stops a repeated response from stacking duplicate rows; a null
        // data list leaves the group empty.
        activity.findViewById<LinearLayout>(R.id.agreement_group).removeAllViews()

        response.data?.forEachIndexed { _, item ->
            val view = activity.layoutInflater.inflate(R.layout.view_agreement_layout, activity.findViewById<LinearLayout>(R.id.agreement_group), false)
            view.findViewById<TextView>(R.id.agreement_name).text = "《${item.systemTextName}》"
            view.findViewById<TextView>(R.id.agreement_code).text = item.code
            view.findViewById<TextView>(R.id.agreement_man).text = item.userName
            view.findViewById<TextView>(R.id.phone).text = item.phoneMobile
            view.findViewById<TextView>(m.R.id.time).text = item.timeCreate
            view.findViewById<TextView>(R.id.agreement_name).setOnClickListener(OrderDetailActivityAgreementClickListener(item, this))
            activity.findViewById<LinearLayout>(R.id.agreement_group).addView(view)
        }
    }

    override fun onErrorResponse(err: String) {
        activity.showToast(err)
    }
}
