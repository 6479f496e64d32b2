package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.order

import android.view.View
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MainActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.TransDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.ApiServer
import stub.server.AppHost
import stub.server.CirculationEndpoints

/** Buying a circulating listing: a certified user orders one listed number and pays from the wallet. */
@RunWith(RobolectricTestRunner::class)
class CirculationOrderTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
        HawkUtils.setStartStatus()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun buyASingleListedNumberWithTheWallet() {
        val buyer = AppHost.logIn(server, "13500135000")
        CirculationEndpoints.credit(server, buyer, 200.0)
        val main = AppHost.launch(MainActivity::class.java)
        AppHost.tapText(main.findViewById<View>(R.id.ll_bottom_bar), "流通大厅")
        assertTrue(AppHost.waitFor { "青花缠枝莲纹瓶" in AppHost.visibleTexts(main) })
        AppHost.tapText(main, "青花缠枝莲纹瓶")
        val detail = AppHost.follow(main) as TransDetailActivity
        assertTrue(AppHost.waitFor { "编号0101" in AppHost.visibleTexts(detail) })
        AppHost.tapText(detail, "购买")
        val order = AppHost.follow(detail) as CreateSingleOrderActivity
        assertTrue(AppHost.waitFor { order.findViewById<View>(R.id.pay_type_sl) != null })
        AppHost.tapText(order, "提交订单")
        assertEquals("请勾选协议", ShadowToast.getTextOfLatestToast())
        order.findViewById<View>(R.id.rly_select_argeement).performClick()
        order.findViewById<View>(R.id.rly_select_argeement2).performClick()
        order.findViewById<View>(R.id.pay_type_sl).performClick()
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_wallet) != null })
        val pay = ShadowDialog.getLatestDialog()
        AppHost.tapText(pay.window!!.decorView, "钱包支付")
        assertTrue(AppHost.waitFor { "当前钱包可用余额¥200.00" in AppHost.visibleTexts(pay.window!!.decorView) })
        AppHost.tapText(pay.window!!.decorView, "确定")
        AppHost.tapText(order, "提交订单")
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "支付成功" })
        assertEquals(665, shadowOf(order).resultCode)
        assertEquals(80.0, stub.server.WalletEndpoints.account(buyer).money, 0.001)
        assertTrue("0101" in CirculationEndpoints.of(server).holdings(buyer, 101))
    }
}
