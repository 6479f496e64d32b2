package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.ApiServer
import stub.server.AppHost
import stub.server.GoodsEndpoints
import stub.server.PointsEndpoints

/** First-issue orders from Mine: listed by status, a paid one reminded to ship, a shipped one received. */
@RunWith(RobolectricTestRunner::class)
class FirstOrderListTest {

    private lateinit var server: ApiServer
    private lateinit var user: ApiServer.User

    @Before
    fun start() {
        server = AppHost.startServer()
        user = AppHost.logIn(server, "13600136100")
    }

    @After
    fun stop() = server.stop()

    /** An order for numbers of ticket 1, as the order screen sends it. */
    private fun order(vararg numbers: Int) = GoodsEndpoints.placeOrder(server, user, JsonParser.parseString(
        """{"addressId":${PointsEndpoints.addAddress(user, "李四", "13600136100", "江苏省", "苏州市", "姑苏区", "平江路2号")["addressId"]},
           "takeType":1,"planId":1,"orderCommodityList":[{"produceUseId":11,"commodityId":1,"detailIds":[${numbers.joinToString(",") { (10000 + it).toString() }}]}],
           "couponIds":[],"payWay":4}""").asJsonObject)

    @Test
    fun remindAPaidOrderToShipAndConfirmAShippedOne() {
        val paid = order(7).also { GoodsEndpoints.markPaid(it) }
        val shipped = order(8, 9).also { GoodsEndpoints.markPaid(it); GoodsEndpoints.ship(it, "SF", "SF1001") }
        val unpaid = order(10)
        val main = AppHost.startApp()
        main.findViewById<LinearLayout>(R.id.ll_bottom_bar).getChildAt(5).performClick()
        AppHost.clickText(main, "首发订单")
        val list = AppHost.follow(main) as FirstOrderListActivity
        // all orders, newest first
        assertTrue(AppHost.waitFor { "订单号${unpaid["orderCode"].asString}(快递)" in AppHost.visibleTexts(list) })
        assertTrue(AppHost.visibleTexts(list).containsAll(listOf("待付款", "立即付款")))

        AppHost.clickText(list, "待发货")
        assertTrue(AppHost.waitFor {
            AppHost.visibleTexts(list).count { it.startsWith("订单号") } == 1 &&
                AppHost.visibleTexts(list).containsAll(listOf("订单号${paid["orderCode"].asString}(快递)", "待发货", "青花瓷藏品票", "限量编号：00007", "合计：¥116.00"))
        })
        AppHost.clickText(list, "提醒发货")
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "提醒发货成功" })
        assertFalse(paid["isCanNotify"].asBoolean)
        AppHost.clickText(list, "提醒发货")
        assertEquals("提醒发货成功", ShadowToast.getTextOfLatestToast())
        // the row opens the order's detail
        AppHost.clickText(list, "限量编号：00007")
        val detail = AppHost.follow(list) as OrderDetailActivity
        assertTrue(AppHost.waitFor { "待发货" in AppHost.visibleTexts(detail) })
        assertTrue(AppHost.visibleTexts(detail).containsAll(listOf("订单号${paid["orderCode"].asString}（快递）", "青花瓷藏品票", "限量编号：00007", "合计：¥116.00", "联系人：李四")))

        AppHost.clickText(list, "待收货")
        assertTrue(AppHost.waitFor { "确定收货" in AppHost.visibleTexts(list) })
        AppHost.clickText(list, "确定收货")
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        AppHost.tapText(ShadowDialog.getLatestDialog().window!!.decorView, "确定")
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "确认收货成功" })
        assertEquals(GoodsEndpoints.TO_REVIEW, shipped["orderStatus"].asInt)
        assertTrue(AppHost.waitFor { "确定收货" !in AppHost.visibleTexts(list) })
    }

    @Test
    fun shippedOrderShowsItsTracking() {
        val shipped = order(11).also { GoodsEndpoints.markPaid(it); GoodsEndpoints.ship(it, "SF", "SF2002") }
        val main = AppHost.startApp()
        main.findViewById<LinearLayout>(R.id.ll_bottom_bar).getChildAt(5).performClick()
        AppHost.clickText(main, "首发订单")
        val list = AppHost.follow(main) as FirstOrderListActivity
        assertTrue(AppHost.waitFor { "订单号${shipped["orderCode"].asString}(快递)" in AppHost.visibleTexts(list) })
        AppHost.clickText(list, "查看物流")
        // the loading dialog shows first; the tracking dialog follows once the waybill is answered
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(R.id.tv_logistic_num) != null } == true })
        val tracking = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(AppHost.waitFor {
            AppHost.visibleTexts(tracking).containsAll(listOf("物流信息", "SFSF2002", "SF已揽收，发往江苏省苏州市姑苏区平江路2号"))
        })
    }
}
