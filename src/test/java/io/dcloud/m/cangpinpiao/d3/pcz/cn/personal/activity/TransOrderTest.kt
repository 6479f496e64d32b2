/*
 * Buys a listed number in the circulation hall with the wallet, then checks the order under Mine's
 * 转单交易订单 entry. The buyer is credited 200 first, so the 120 price is paid entirely from the wallet
 * and the pay dialog shows the full balance. TransOrderListActivity has bought and sold tabs whose
 * labels carry their counts. The purchase appears only under bought, and tapping its row opens
 * TransOrderDetailActivity with the seller, the number, the pay method and the amount.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.order.CreateSingleOrderActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.TransDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.MyFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.TransHallFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.ApiServer
import stub.server.AppHost
import stub.server.CirculationEndpoints

/** Circulation orders (Mine -> 转单交易订单): what the user bought in the hall, by tab, and an order's detail. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class TransOrderTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun anOrderBoughtInTheHallIsListedWithItsDetail() {
        val buyer = AppHost.logIn(server, "13500135000")
        // The 200 credit covers the 120 listing, so the wallet pay option can complete the order.
        CirculationEndpoints.credit(server, buyer, 200.0)
        val main = AppHost.startApp()
        // buys number 0101 that 赵藏家 lists at 120, paying from the wallet
        AppHost.tapText(main.findViewById<View>(R.id.ll_bottom_bar), "流通大厅")
        val hall = main.supportFragmentManager.fragments.first { it is TransHallFragment }.view!!
        assertTrue(AppHost.shows(hall, "青花缠枝莲纹瓶"))
        AppHost.tapText(hall, "青花缠枝莲纹瓶")
        val listing = AppHost.follow(main) as TransDetailActivity
        assertTrue(AppHost.shows(listing, "编号0101", "购买"))
        AppHost.tapText(listing, "购买")
        val order = AppHost.follow(listing) as CreateSingleOrderActivity
        // The order screen fills in after its data loads, and the pay selector's presence marks
        // that point.
        assertTrue(AppHost.waitFor { order.findViewById<View>(R.id.pay_type_sl) != null })
        // Both agreement rows are ticked before the pay method is chosen and the order is
        // submitted.
        order.findViewById<View>(R.id.rly_select_argeement).performClick()
        order.findViewById<View>(R.id.rly_select_argeement2).performClick()
        order.findViewById<View>(R.id.pay_type_sl).performClick()
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_wallet) != null })
        // The pay dialog is a Dialog, not an activity, so its views are searched through its
        // window's decor view.
        val pay = ShadowDialog.getLatestDialog().window!!.decorView
        AppHost.tapText(pay, "钱包支付")
        // The whole credited balance of 200, formatted to two decimals, is offered as available.
        assertTrue(AppHost.shows(pay, "当前钱包可用余额¥200.00"))
        AppHost.tapText(pay, "确定")
        AppHost.tapText(order, "提交订单")
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "支付成功" })
        // Closing the order and listing screens leaves MainActivity on top again for the Mine tab.
        order.finish()
        listing.finish()

        AppHost.tapText(main.findViewById<View>(R.id.ll_bottom_bar), "我的")
        val mine = main.supportFragmentManager.fragments.first { it is MyFragment }.view!!
        assertTrue(AppHost.shows(mine, "已认证"))
        AppHost.tapText(mine, "转单交易订单")
        val list = AppHost.follow(main) as TransOrderListActivity
        // The tab labels carry the counts, one bought order and none sold; the row total equals
        // the listing price of 120.
        assertTrue(AppHost.shows(list.window.decorView, "购入的流通订单（1）", "售出的流通订单（0）", "已完成", "青花缠枝莲纹瓶", "限量编号：0101", "合计：¥120.00"))
        AppHost.tapText(list, "售出的流通订单（0）")
        // The sold tab has no orders, so the bought row's number disappears.
        assertTrue(AppHost.waitFor { "限量编号：0101" !in AppHost.visibleTexts(list) })
        AppHost.tapText(list, "购入的流通订单（1）")
        assertTrue(AppHost.shows(list.window.decorView, "限量编号：0101"))
        // Child 0 of the recycler is the single bought order.
        list.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
        val detail = AppHost.follow(list) as TransOrderDetailActivity
        assertTrue(AppHost.shows(detail.window.decorView, "购入的流通订单详情", "转让完成", "卖家：赵藏家", "（已认证）", "售出1",
            "青花缠枝莲纹瓶", "限量编号：0101", "余额支付", "¥120.00", "查看我的寄存"))
    }
}
