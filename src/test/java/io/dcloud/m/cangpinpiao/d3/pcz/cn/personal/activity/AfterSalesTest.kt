package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.app.Activity
import android.widget.EditText
import android.widget.LinearLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.MyFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stub.server.ApiServer
import stub.server.AppHost
import stub.server.GoodsEndpoints
import stub.server.PointsEndpoints

/** After-sales from Mine: the first-issue list, a request withdrawn, a return's courier sent. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class AfterSalesTest {

    private lateinit var server: ApiServer
    private lateinit var user: ApiServer.User

    @Before
    fun start() {
        server = AppHost.startServer()
        // Logs in before any screen opens, so every app start in the tests below begins logged in
        // as this phone.
        user = AppHost.logIn(server, "13600136300")
    }

    @After
    fun stop() = server.stop()

    /** A received order for one number of ticket 1. */
    private fun receivedOrder(no: Int): JsonObject {
        // The number becomes the ticket detail id 10000 + no and part of the tracking code, so
        // number 11 gives detail 10011 and tracking SF30011; tests must use distinct numbers.
        val order = GoodsEndpoints.placeOrder(server, user, JsonParser.parseString(
            """{"addressId":${PointsEndpoints.addAddress(user, "王五", "13600136300", "浙江省", "杭州市", "西湖区", "文三路3号")["addressId"]},
               "takeType":1,"planId":1,"orderCommodityList":[{"produceUseId":11,"commodityId":1,"detailIds":[${10000 + no}]}],"couponIds":[],"payWay":4}""").asJsonObject)
        GoodsEndpoints.markPaid(order)
        GoodsEndpoints.ship(order, "SF", "SF300$no")
        order.addProperty("orderStatus", GoodsEndpoints.TO_REVIEW)
        return order
    }

    /** A received order for one number of ticket 1, and the user's after-sale request on it. */
    private fun afterSale(no: Int, type: Int, remark: String): JsonObject {
        val order = receivedOrder(no)
        // The snapshot id is orderId * 100 + 1, so order 3 gives snapshot 301; the detail list
        // reuses 10000 + no from receivedOrder.
        return GoodsEndpoints.applyAfterSale(server, user, JsonParser.parseString(
            """{"snapshotId":${order["orderId"].asInt * 100 + 1},"afterSaleType":$type,"afterSalePrice":99,"number":1,
               "snapshotlDetailIdList":[${10000 + no}],"remark":"$remark","picList":[]}""").asJsonObject)
    }

    /**
     * Resets the shadow toasts first, so a toast left from an earlier step can't pass for the one
     * this action shows.
     */
    private fun toastAfter(action: () -> Unit): String? {
        ShadowToast.reset()
        action()
        AppHost.waitFor { ShadowToast.getLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun requestIsWithdrawnAndAReturnIsSentBack() {
        val refund = afterSale(11, 2, "票面印刷有误，申请仅退款")
        // Only this request is approved with a return address, which is why the list shows it as
        // 待退货 while the refund stays 待审核.
        val back = afterSale(12, 1, "票面有折痕，申请退货退款").also { GoodsEndpoints.approveAfterSale(it, "北京市东城区售后部") }
        val main = AppHost.startApp()
        // The sixth child of the bottom bar is clicked; the next line then requires MyFragment to
        // be present and throws if it isn't.
        main.findViewById<LinearLayout>(R.id.ll_bottom_bar).getChildAt(5).performClick()
        AppHost.tapText(main.supportFragmentManager.fragments.first { it is MyFragment }.view!!, "售后")
        val list = AppHost.follow(main)
        assertTrue(AppHost.waitFor {
            AppHost.visibleTexts(list).containsAll(listOf("售后编号${refund["afterSaleCode"].asString}", "待审核", "仅退款：¥99.00",
                "售后编号${back["afterSaleCode"].asString}", "待退货", "退货退款：¥99.00", "限量编号：00012"))
        })

        AppHost.clickText(list, "售后编号${refund["afterSaleCode"].asString}")
        val withdrawn = AppHost.follow(list) as AfterSaleDetailActivity
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(withdrawn).containsAll(listOf("待审核", "票面印刷有误，申请仅退款")) })
        assertEquals("撤销成功", toastAfter { AppHost.clickText(withdrawn, "撤销申请") })
        assertTrue(AppHost.waitFor { "退款取消" in AppHost.visibleTexts(withdrawn) })
        // The after-sale record read after the UI withdrawal is expected to have status 8.
        assertEquals(8, refund["status"].asInt)
        // Withdrawing the request leaves the order at TO_REVIEW instead of holding it in
        // after-sale.
        assertEquals(GoodsEndpoints.TO_REVIEW, GoodsEndpoints.orders(server, user)[1]["orderStatus"].asInt)

        // Clicks on the list activity again, since it stays in place under the closed detail.
        AppHost.clickText(list, "售后编号${back["afterSaleCode"].asString}")
        val detail = AppHost.follow(list) as AfterSaleDetailActivity
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(detail).containsAll(listOf("待退货", "北京市东城区售后部", "申请售后编号：00012")) })
        // Submitting with empty fields must be refused with this toast before the fields are
        // filled in.
        assertEquals("请输入物流公司", toastAfter { AppHost.clickText(detail, "提交物流信息") })
        detail.findViewById<EditText>(R.id.edt_company).setText("顺丰速运")
        detail.findViewById<EditText>(R.id.edt_logistics_code).setText("SF4004")
        assertEquals("提交成功", toastAfter { AppHost.clickText(detail, "提交物流信息") })
        assertTrue(AppHost.waitFor {
            AppHost.visibleTexts(detail).containsAll(listOf("待出品方确认收货", "退款物流公司：顺丰速运", "退货物流单号：SF4004"))
        })
        // After the courier details are sent, the return's record moves to status 3.
        assertEquals(3, back["status"].asInt)
    }

    /** Mine -> 首发订单 -> the order of number [no] -> its 申请售后; returns the screen that opens. */
    private fun applyOnTheOrderOf(no: Int): Activity {
        val main = AppHost.mineTab()
        AppHost.clickText(main, "首发订单")
        val list = AppHost.follow(main)
        // %05d pads the number to five digits, so 13 matches 限量编号：00013.
        assertTrue(AppHost.waitFor { "限量编号：%05d".format(no) in AppHost.visibleTexts(list) })
        AppHost.clickText(list, "限量编号：%05d".format(no))
        val order = AppHost.follow(list) as OrderDetailActivity
        assertTrue(AppHost.waitFor { "申请售后" in AppHost.visibleTexts(order) })
        AppHost.clickText(order, "申请售后")
        return AppHost.follow(order)
    }

    @Test
    fun orderInAfterSaleOpensItsRefundDetail() {
        val refund = afterSale(13, 2, "票面印刷有误，申请仅退款")
        // An order that already has an after-sale request opens that request's detail, not the
        // apply form.
        val detail = applyOnTheOrderOf(13) as AfterSaleDetailActivity
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(detail).containsAll(listOf("待审核", "票面印刷有误，申请仅退款")) })
        // The detail receives the request's afterSaleId under the extra "ID"; if the extra is
        // missing the read gives 0 and the assertion fails.
        assertEquals(refund["afterSaleId"].asInt, detail.intent.getIntExtra("ID", 0))
    }

    @Test
    fun aReceivedOrderTakesARefundRequest() {
        val order = receivedOrder(14)
        val apply = applyOnTheOrderOf(14) as FirstAfterSellApplyActivity
        assertTrue(AppHost.shows(apply, "青花瓷藏品票"))
        AppHost.clickText(apply, "仅退款")
        apply.findViewById<EditText>(R.id.edt_price).setText("99")
        apply.findViewById<EditText>(R.id.edt_remark).setText("票面印刷有误，申请仅退款")
        assertEquals("申请售后成功", toastAfter { AppHost.clickText(apply, "提交申请") })
        assertTrue(apply.isFinishing)
        // The order object held by the test must show AFTER_SALE after the request is submitted
        // through the form.
        assertEquals(GoodsEndpoints.AFTER_SALE, order["orderStatus"].asInt)
    }
}
