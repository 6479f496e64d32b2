package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.JsonParser
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.PayTypeDialog
import org.junit.After
import org.junit.Assert.assertEquals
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
import stub.server.GoodsEndpoints
import stub.server.PointsEndpoints
import stub.server.WalletEndpoints

/** A big customer's first-issue order from the orders list: delivery chosen, paid from the wallet. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class BigOrderTest {

    private lateinit var server: ApiServer
    private lateinit var user: ApiServer.User

    @Before
    fun start() {
        server = AppHost.startServer()
        user = AppHost.logIn(server, "13600136400")
    }

    @After
    fun stop() = server.stop()

    private fun toastAfter(action: () -> Unit): String? {
        ShadowToast.reset()
        action()
        AppHost.waitFor { ShadowToast.getLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun bigCustomerChoosesCourierAndPaysFromTheWallet() {
        WalletEndpoints.credit(user, 500.0)
        val order = GoodsEndpoints.bigOrder(server, user, JsonParser.parseString(
            """{"addressId":${PointsEndpoints.addAddress(user, "赵六", "13600136400", "上海市", "上海市", "黄浦区", "南京路4号")["addressId"]},
               "takeType":1,"planId":1,"orderCommodityList":[{"produceUseId":11,"commodityId":1,"detailIds":[10013,10014]}],"couponIds":[],"payWay":4}""").asJsonObject)
        val main = AppHost.startApp()
        main.findViewById<LinearLayout>(R.id.ll_bottom_bar).getChildAt(5).performClick()
        AppHost.clickText(main, "首发订单")
        val list = AppHost.follow(main) as FirstOrderListActivity
        assertTrue(AppHost.waitFor { "立即付款" in AppHost.visibleTexts(list) })
        AppHost.clickText(list, "立即付款")
        val checkout = AppHost.follow(list) as BigOrderDetailActivity
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(checkout).containsAll(listOf("待支付", "联系人：赵六")) })
        assertEquals("请选择交割方式", toastAfter { AppHost.clickText(checkout, "立即支付") })

        AppHost.clickText(checkout, "快递")
        val total = { checkout.findViewById<TextView>(R.id.tv_total).text.toString() }
        assertTrue(AppHost.waitFor { "包装费" in AppHost.visibleTexts(checkout) && total() == "¥215.00" })
        checkout.findViewById<View>(R.id.rl_pay_type).performClick()
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog() is PayTypeDialog })
        val pay = ShadowDialog.getLatestDialog()
        pay.findViewById<View>(R.id.tv_wallet).performClick()
        pay.findViewById<View>(R.id.tv_submit).performClick()
        assertTrue(AppHost.waitFor { "钱包支付" in AppHost.visibleTexts(checkout) })
        assertEquals("支付成功", toastAfter { AppHost.clickText(checkout, "立即支付") })
        val detail = AppHost.follow(checkout) as OrderDetailActivity
        assertTrue(AppHost.waitFor { "待发货" in AppHost.visibleTexts(detail) })
        assertEquals(GoodsEndpoints.TO_SHIP, order["orderStatus"].asInt)
        assertEquals(285.0, WalletEndpoints.account(user).money, 0.001)
    }
}
