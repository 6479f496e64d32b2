/*
 * Renders single-ticket rows of a circulation list, showing number and unit price, and handles
 * their buy button. The tap reads the stored personal record from HawkUtils at click time. With no
 * record it starts login for a result. With an attested record it launches single-order creation.
 * Otherwise it shows a toast asking for real-name verification first.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CirculateListModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.MyApp
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.order.CreateSingleOrderActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.login.LoginActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils

import m.adapter.ItemDelegate
import m.adapter.ViewHolder

class SingleItemDelegate @JvmOverloads constructor(
    private val layoutId: Int,
    val activity: FragmentActivity
) : ItemDelegate<CirculateListModel.X> {
    override fun getLayoutId(): Int = layoutId

    override fun isThisType(item: CirculateListModel.X, position: Int): Boolean {
        // Only items with type 1 are drawn by this delegate.
        return item.type == 1
    }

    override fun bind(holder: ViewHolder, t: CirculateListModel.X, position: Int) {
        // The number gets the "编号" prefix, and the price below is wrapped as "¥" + Global.format
        // output + "/张".
        holder.getView<TextView>(R.id.tv_hp_name).text = "编号" + t.commodityNo
        holder.getView<TextView>(R.id.tv_price).text =
            "¥" + Global.format(t.commodityPrice) + "/张"
        holder.getView<TextView>(R.id.buy_it).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Reading here rather than in bind means a login or verification done after the
                // row was bound is seen on the next tap.
                val personal = HawkUtils.getPersonal()
                if (personal == null) {
                    // The early return keeps an anonymous user from reaching the order screen.
                    LoginActivity.launchForResult(activity)
                    return
                }
                //是否实名认证
                if (personal.isAttestation) {
                    // Apply id, commodity number and commodity id are passed in that order.
                    CreateSingleOrderActivity.launch(
                        activity,
                        t.applyId,
                        t.commodityNo,
                        t.commodityId
                    )
                } else {
                    // The application instance is the toast context, not the host activity.
                    Toast.makeText(
                        MyApp.INSTANCE,
                        "请先在个人主页完成实名认证操作",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

    /**
     * Payload rebinds are ignored.
     */
    override fun bindPayloads(
        holder: ViewHolder,
        t: CirculateListModel.X,
        position: Int,
        payloads: MutableList<Any>
    ) = Unit
}
