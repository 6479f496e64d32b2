/*
 * Drives the first-issue order screen end to end under Robolectric against a stub API server,
 * checking both what the screen shows and what the server stored. Each test gets a fresh server
 * and one logged-in user with a delivery address. orderScreen walks from the app's start to the
 * order screen with two random numbers picked. Helpers then choose courier delivery, a pay way or
 * a coupon, and assertions read toasts, the total field, dialogs, and the server's saved orders,
 * coupons and wallet. Cleanup resets the invoice popup's static selection so one test's choice
 * cannot reach the next.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.order

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.TicketDetailsActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup.InvoicePopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.CouponDialog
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
import stub.server.PersonalEndpoints
import stub.server.PointsEndpoints
import stub.server.WalletEndpoints

/** A first-issue order: bought from the ticket's page with two numbers, by courier, with coupons and payment. */
@RunWith(RobolectricTestRunner::class)
class FirstIssueOrderTest {

    private lateinit var server: ApiServer
    private lateinit var user: ApiServer.User

    @Before
    fun start() {
        server = AppHost.startServer()
        user = AppHost.logIn(server, "13600136000")
        // Courier delivery needs an address; this one is what the order screen later shows as
        // consignee and address.
        PointsEndpoints.addAddress(user, "张三", "13600136000", "江西省", "景德镇市", "珠山区", "瓷都大道1号")
    }

    @After
    fun stop() {
        server.stop()
        // the invoice popup's choice is shared by every order screen
        InvoicePopup.selectMap.clear()
        InvoicePopup.clickHost = 1
    }

    /** Splash -> 首发 -> the first ticket -> 立即购买 -> numbers 1..5 picked at random, two of them -> the order. */
    private fun orderScreen(): CreateOrderActivity {
        val main = AppHost.startApp()
        // The bottom bar's second child is the first-issue tab.
        main.findViewById<LinearLayout>(R.id.ll_bottom_bar).getChildAt(1).performClick()
        assertTrue(AppHost.waitFor { "青花瓷藏品票" in AppHost.visibleTexts(main) })
        main.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
        val detail = AppHost.follow(main) as TicketDetailsActivity
        assertTrue(AppHost.waitFor { "立即购买" in AppHost.visibleTexts(detail) })
        AppHost.clickText(detail, "立即购买")
        assertTrue(AppHost.waitFor { "随机选号" in AppHost.visibleTexts(detail) })
        AppHost.clickText(detail, "随机选号")
        // Random picking of 2 numbers out of 1 to 5; the label then counts exactly two chosen
        // numbers.
        detail.findViewById<EditText>(R.id.start_et).setText("1")
        detail.findViewById<EditText>(R.id.end_et).setText("5")
        detail.findViewById<EditText>(R.id.nunber_et).setText("2")
        detail.findViewById<View>(R.id.random_btn).performClick()
        assertTrue(AppHost.waitFor { "已选限量编号(2)" in AppHost.visibleTexts(detail) })
        AppHost.clickText(detail, "确定")
        val order = AppHost.follow(detail) as CreateOrderActivity
        // ¥ 198.0 is the two picked tickets before any extraction way is chosen, 99 each, as the
        // coupon test relies on.
        assertTrue(AppHost.waitFor { "¥ 198.0" in AppHost.visibleTexts(order) })
        // the pack plans' answer sets the plan that the courier's price quote sends
        AppHost.settle()
        return order
    }

    /**
     * Reads the total as the screen formats it, with two decimals, since assertions compare
     * strings.
     */
    private fun CreateOrderActivity.total() = findViewById<TextView>(R.id.sum_price_tv).text.toString()

    private fun CreateOrderActivity.courier() {
        AppHost.clickText(this, "快递提货")
        // 198 for the tickets, one ¥5 box for two tickets, ¥12 delivery
        assertTrue(AppHost.waitFor { total() == "215.00" })
    }

    /** Picks the pay way in the pay-type dialog (the wallet's once its balance is shown), and leaves it open. */
    private fun CreateOrderActivity.pickPayWay(way: String): View {
        findViewById<View>(R.id.pay_type_sl).performClick()
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_wallet)?.isShown == true })
        val pay = ShadowDialog.getLatestDialog().window!!.decorView
        AppHost.tapText(pay, way)
        // Only the wallet way loads a balance line after the tap; other ways need no wait.
        if (way == "钱包支付") assertTrue(AppHost.waitFor { AppHost.visibleTexts(pay).any { it.startsWith("当前钱包可用余额") } })
        return pay
    }

    /**
     * Picks the way, then taps the dialog's confirm.
     */
    private fun CreateOrderActivity.payBy(way: String) = AppHost.tapText(pickPayWay(way), "确定")

    @Test
    fun createAFirstIssueOrderByCourierWithItsPackNoteAndTickets() {
        val order = orderScreen()
        AppHost.clickText(order, "提交订单")
        // With no extraction way chosen, that check fails before the agreement is looked at.
        assertEquals("请选择提取方式", ShadowToast.getTextOfLatestToast())
        AppHost.clickText(order, "平台寄存")
        AppHost.clickText(order, "提交订单")
        assertEquals("请勾选协议", ShadowToast.getTextOfLatestToast())
        AppHost.settle()
        // Courier is chosen after the storage attempt; courier() waits until the total includes
        // the box and delivery.
        order.courier()
        // The address added in start() shows as consignee and address, with the phone grouped
        // 3-4-4, and the standard box is the default pack.
        assertTrue(AppHost.visibleTexts(order).containsAll(listOf("收货人：张三    136 0013 6000", "收货地址：江西省景德镇市珠山区瓷都大道1号", "标准收藏盒")))

        AppHost.clickText(order, "包装方式")
        assertTrue(AppHost.waitFor { "典藏木盒" in AppHost.visibleTexts(order) })
        // Of the first two rows of the pack list, exactly one must show the wooden box; single()
        // fails if none or both do.
        val woodenBox = (0 until 2).map { order.findViewById<RecyclerView>(R.id.ticket_rv).getChildAt(it) }
            .single { "典藏木盒" in AppHost.visibleTexts(it) }
        woodenBox.findViewById<View>(R.id.tv_select_address).performClick()
        AppHost.clickText(order, "确定")
        // 230.00 is 15 more than the standard-box total of 215.00, the difference the wooden box
        // brings.
        assertTrue(AppHost.waitFor { order.total() == "230.00" })

        order.findViewById<View>(R.id.note_tv).performClick()
        // Waits until the note editor is on screen before typing into it.
        assertTrue(AppHost.waitFor { order.window.decorView.findViewById<EditText>(R.id.et_comment)?.isShown == true })
        order.window.decorView.findViewById<EditText>(R.id.et_comment).setText("请用顺丰")
        AppHost.clickText(order, "完成")
        assertTrue(AppHost.waitFor { "请用顺丰" in AppHost.visibleTexts(order) })

        AppHost.clickText(order, "查看全部")
        assertTrue(AppHost.waitFor { "藏品票清单" in AppHost.visibleTexts(order) })

        // WeChat, the default: the order is made and its prepay asked for; no WeChat app answers here
        AppHost.clickText(order, "提交订单")
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "下单成功" })
        // Exactly one order must exist for the user; single() fails otherwise.
        val saved = GoodsEndpoints.orders(server, user).single()
        assertEquals(230.0, saved["totalPrice"].asDouble, 0.001)
        assertEquals(2, saved["planId"].asInt)
        assertEquals("请用顺丰", saved["remark"].asString)
        // The order stays unpaid and the screen stays open, because no payment answer arrives.
        assertEquals(GoodsEndpoints.UNPAID, saved["orderStatus"].asInt)
        assertFalse(order.isFinishing)
    }

    @Test
    fun exchangeCouponsTakeTheirTicketsOffTheTotal() {
        // The three coupons of 99 match the tickets' price; the one of 20 is the coupon the dialog
        // lists as unusable.
        repeat(3) { GoodsEndpoints.giveCoupon(server, user, "99.00") }
        GoodsEndpoints.giveCoupon(server, user, "20.00")
        val order = orderScreen()
        order.courier()
        // the dialog takes the coupon counts the screen has by then
        AppHost.settle()
        AppHost.clickText(order, "兑换券")
        // The count label may be in the screen or in the dialog, so both sets of texts are
        // searched.
        assertTrue(AppHost.waitFor { "可用兑换券（3）" in AppHost.onScreenTexts(order).plus(dialogTexts()) })
        assertTrue("不可用兑换券（1）" in dialogTexts())
        assertTrue(AppHost.waitFor { dialogTexts().count { it == "¥99.00兑换券" } == 3 })
        val coupons = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)
        // each tap redraws the list: the next one waits for it
        (0 until 3).forEach { coupons.getChildAt(it).findViewById<View>(R.id.iv_selector).performClick(); AppHost.waitFor(300) { false } }
        // two tickets at ¥99: a third coupon of that amount covers nothing
        assertEquals("已超出可兑换金额", ShadowToast.getTextOfLatestToast())
        AppHost.tapText(ShadowDialog.getLatestDialog().window!!.decorView, "确定")
        // 215.00 less two coupons of 99 leaves 17.00.
        assertTrue(AppHost.waitFor { order.total() == "17.00" })

        AppHost.clickText(order, "提交订单")
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "下单成功" })
        val saved = GoodsEndpoints.orders(server, user).single()
        // couponPrice records the 198 that the two accepted coupons cover; the third tap was
        // refused.
        assertEquals(198.0, saved["couponPrice"].asDouble, 0.001)
        assertEquals(17.0, saved["totalPrice"].asDouble, 0.001)
        // Only the two applied coupons are marked used.
        assertEquals(2, WalletEndpoints.account(user).coupons.count { it["alreadyUsed"].asInt == 1 })
    }

    /** Opens the coupon list, taps its only coupon (ticked or unticked) and confirms. */
    private fun CreateOrderActivity.tickTheCoupon() {
        AppHost.clickText(this, "兑换券")
        assertTrue(AppHost.waitFor { "¥99.00兑换券" in dialogTexts() })
        // Always the first row, because each test calling this holds a single usable coupon.
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).findViewById<View>(R.id.iv_selector).performClick()
        AppHost.tapText(ShadowDialog.getLatestDialog().window!!.decorView, "确定")
    }

    @Test
    fun anOrderTheServerRefusedGoesThroughOnTheNextSubmitWithItsNumbersOnce() {
        val coupon = GoodsEndpoints.giveCoupon(server, user, "99.00")
        val order = orderScreen()
        order.courier()
        AppHost.settle()
        order.tickTheCoupon()
        // 116.00 = 215.00 - 99.
        assertTrue(AppHost.waitFor { order.total() == "116.00" })
        // meanwhile the coupon pays for another order of the user's: the server refuses this one
        GoodsEndpoints.placeOrder(server, user, JsonParser.parseString(
            """{"addressId":${PointsEndpoints.points(user).addresses[0]["addressId"]},"takeType":1,"planId":1,
               "orderCommodityList":[{"produceUseId":11,"commodityId":1,"detailIds":[10010]}],"couponIds":[${coupon["id"]}],"payWay":4}""").asJsonObject)
        AppHost.clickText(order, "提交订单")
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "兑换券不可用" })
        // the coupon unticked, the order goes without it
        order.tickTheCoupon()
        // With the coupon off, the total is back to the courier total.
        assertTrue(AppHost.waitFor { order.total() == "215.00" })
        AppHost.clickText(order, "提交订单")
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "下单成功" })
        // The asserted order has two numbers at the full 215, so the refused submit did not double
        // its numbers.
        val saved = GoodsEndpoints.orders(server, user).first()
        assertEquals(2, saved["totalNumber"].asInt)
        assertEquals(215.0, saved["totalPrice"].asDouble, 0.001)
    }

    @Test
    fun theCouponListOpenWhenTheAppIsRestoredCloses() {
        GoodsEndpoints.giveCoupon(server, user, "99.00")
        val order = orderScreen()
        order.courier()
        AppHost.settle()
        AppHost.clickText(order, "兑换券")
        assertTrue(AppHost.waitFor { "¥99.00兑换券" in dialogTexts() })
        val restored = AppHost.restore(order)
        // The restored activity's fragment manager must end with no CouponDialog, although one was
        // open before.
        assertTrue(AppHost.waitFor { restored.supportFragmentManager.fragments.none { it is CouponDialog } })
    }

    @Test
    fun anInvoiceTitleThatStorageRefusesKeepsTheChosenOne() {
        // Title 1 is personal (titleType 1); title 2 is an enterprise (titleType 2) with a
        // register code.
        PersonalEndpoints.invoiceTitles(user).add(JsonParser.parseString("""{"id":1,"titleType":1,"personName":"张三","content":1}""").asJsonObject)
        PersonalEndpoints.invoiceTitles(user).add(JsonParser.parseString(
            """{"id":2,"titleType":2,"enterpriseName":"瓷都文化有限公司","registerCode":"91360200MA00000000","content":1}""").asJsonObject)
        val order = orderScreen()
        // Platform storage is what forbids the enterprise title below.
        AppHost.clickText(order, "平台寄存")
        AppHost.settle()
        AppHost.clickText(order, "发票")
        AppHost.clickText(order, "开具发票")
        val titles = order.findViewById<RecyclerView>(R.id.invoice_rv)
        assertTrue(AppHost.waitFor { titles.childCount == 2 })
        titles.getChildAt(0).findViewById<View>(R.id.tv_select_address).performClick()
        // Ticking the enterprise title after the personal one is refused with a toast, so the
        // personal choice stands.
        titles.getChildAt(1).findViewById<View>(R.id.tv_select_address).performClick()
        assertEquals("寄存方式不能勾选企业发票", ShadowToast.getTextOfLatestToast())
        order.findViewById<View>(R.id.sub_tv).performClick()
        // After confirming, the invoice row shows the personal title's name.
        assertTrue(AppHost.waitFor { "张三" in AppHost.visibleTexts(order.findViewById<View>(R.id.invoice_sl)) })
    }

    /**
     * Texts of the latest dialog, or an empty list when none has been shown, so waits can poll
     * before a dialog exists.
     */
    private fun dialogTexts() = ShadowDialog.getLatestDialog()?.window?.decorView?.let { AppHost.visibleTexts(it) } ?: emptyList()

    @Test
    fun payFromTheWalletOnceItHoldsTheTotal() {
        val order = orderScreen()
        order.courier()
        val pay = order.pickPayWay("钱包支付")
        // With no credit the balance is 0.00, the dialog says the balance falls short, and its
        // submit stays disabled.
        assertTrue(AppHost.visibleTexts(pay).containsAll(listOf("当前钱包可用余额¥0.00", "余额不足")))
        assertFalse(pay.findViewById<View>(R.id.tv_submit).isEnabled)
        pay.findViewById<View>(R.id.iv_close).performClick()

        // 300 covers the 215.00 courier total.
        WalletEndpoints.credit(user, 300.0)
        order.payBy("钱包支付")
        // The pay-type row's last text is the chosen way.
        assertEquals("钱包支付", order.findViewById<View>(R.id.pay_type_sl).let { AppHost.visibleTexts(it) }.last())
        AppHost.clickText(order, "提交订单")
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "支付成功" })
        assertTrue(order.isFinishing)
        // 300 - 215 = 85 left in the wallet, and the order moves on to shipping.
        assertEquals(85.0, WalletEndpoints.account(user).money, 0.001)
        assertEquals(GoodsEndpoints.TO_SHIP, GoodsEndpoints.orders(server, user).single()["orderStatus"].asInt)
    }

    @Test
    fun anAlipayPaymentThatDoesNotCompleteLeavesTheOrderUnpaid() {
        val order = orderScreen()
        order.courier()
        order.payBy("支付宝支付")
        AppHost.clickText(order, "提交订单")
        // The Alipay payment does not complete in the test run, so the app reports failure, closes
        // the screen and leaves the order unpaid.
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "支付失败" })
        assertTrue(order.isFinishing)
        assertEquals(GoodsEndpoints.UNPAID, GoodsEndpoints.orders(server, user).single()["orderStatus"].asInt)
    }
}
