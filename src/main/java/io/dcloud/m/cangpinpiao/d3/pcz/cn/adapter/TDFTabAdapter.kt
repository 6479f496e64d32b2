/*
 * Binds each DetailsDepositInfo.X row of the tradable list: the charge time, the commodity number
 * prefixed with "编号", and a status label, then wires up the buy button. On a tap, the click
 * handler reads the stored personal profile from HawkUtils. With no profile, it starts
 * LoginActivity for a result. With a verified profile, it opens FindBuyActivity for that
 * commodity's id and number. With an unverified profile, it shows a toast asking for real-name
 * verification. The host activity passed in is used for both launches.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.login.LoginActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.FindBuyActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.DetailsDepositInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils

/**
 * @Description: 交易明细- 可买入
 */
class TDFTabAdapter(layoutResId: Int, list: List<DetailsDepositInfo.X>?, activity: FragmentActivity) :
    BaseQuickAdapter<DetailsDepositInfo.X, BaseViewHolder>(layoutResId, list) {
    /**
     * This is always set from the non-null constructor argument, which is what lets the click
     * handler use activity!! for both launches.
     */
    val activity: FragmentActivity? =activity

    override fun convert(helper: BaseViewHolder?, item: DetailsDepositInfo.X?) {
        if(helper!=null&&item!=null){
            helper.getView<TextView>(R.id.tv_time).text=item!!.chargeTime
            helper.getView<TextView>(R.id.tv_code).text="编号${item!!.commodityNo}"
            // Status codes 1, 2 and 3 map to three labels, and any other value leaves the status
            // view's current text unchanged.
            when(item!!.consignDetailStatus){
                1->{
                    helper.getView<TextView>(R.id.status).text="未寄存"
                }
                2->{
                    helper.getView<TextView>(R.id.status).text="已入库"
                }
                3->{
                    helper.getView<TextView>(R.id.status).text="已提货"
                }

            }

            helper.getView<TextView>(R.id.want_buy).setOnClickListener {
                if (HawkUtils.getPersonal() != null) {
                    val personal = HawkUtils.getPersonal()
                    if (personal != null) {
                        if (personal.isAttestation) {
                            FindBuyActivity.launch(
                                activity!!,
                                item.commodityId.toString(),
                                item.commodityNo
                            )
                        } else {
                            Global.showToast("请先在个人主页完成实名认证操作")
                        }
                    }
                } else {
                  LoginActivity.launchForResult(activity!!)
                }
            }
        }
    }
}
