/*
 * Renders each single-ticket listing with its serial number and transfer price, and wires a buy
 * button on each row. When tapped, the button checks the stored personal record. With no record
 * the user is sent to login, a verified user goes to single-order creation, and an unverified user
 * gets a toast.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter

import android.graphics.Color
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CirculateListModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.MyApp
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.order.CreateSingleOrderActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.login.LoginActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.SpanUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.CommonShapeButton

class SingleCirculationBuyAdapter(data: MutableList<CirculateListModel.X>?) :
    BaseQuickAdapter<CirculateListModel.X, BaseViewHolder>(R.layout.adapter_item_scb, data) {

    override fun convert(helper: BaseViewHolder, item: CirculateListModel.X) {
        helper.setText(R.id.num_tv, "【单张】编号${item.commodityNo}")
        SpanUtils.with(helper.getView(R.id.price_tv) as TextView)
            .append("挂牌转让价：")
            .setForegroundColor(Color.parseColor("#999999"))
            .append("¥" + item.commodityPrice)
            .setForegroundColor(Color.parseColor("#E62326"))
            .create()
        (helper.getView(R.id.single_buy_button) as CommonShapeButton).setOnClickListener {
            // The record is read on each tap rather than at bind time, so logging in or verifying
            // while the list is open takes effect without rebinding.
            val personal = HawkUtils.getPersonal()
            if (personal == null) {
                LoginActivity.launchForResult(mContext as FragmentActivity)
            } else {
                if (personal.isAttestation) {
                    // This row's applyId, commodityNo and commodityId identify the listing for the
                    // new order. Both casts in this handler require mContext to be a
                    // FragmentActivity.
                    CreateSingleOrderActivity.launch(mContext as FragmentActivity,item.applyId,item.commodityNo,item.commodityId)
                } else {
                    // The toast uses the application instance as its context rather than the
                    // hosting activity.
                    Toast.makeText(MyApp.INSTANCE, "请先在个人主页完成实名认证操作", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
