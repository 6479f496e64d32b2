/*
 * Starts a stub server per test and drives the app's buy-request screens. ticketDialog goes from
 * splash through the circulation hall and the buy-request tab to the publish screen. There it
 * picks by-count mode and searches the ticket picker, returning the publish screen together with
 * the price dialog. Tests type a count and price into that dialog and read the total it computes,
 * then pay. The selling test instead opens an existing request from the hall. Wallet balances and
 * holdings are read back from the stub endpoints.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.ApiServer
import stub.server.AppHost
import stub.server.CirculationEndpoints

/** Buy requests: a certified holder publishes and pays one, another sells into it. */
@RunWith(RobolectricTestRunner::class)
class FindBuyTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
    }

    @After
    fun stop() = server.stop()

    /**
     * Several dialogs can open in turn, so the view id identifies which one is wanted. Waits until
     * the latest dialog is showing and contains it.
     */
    private fun dialogShowing(id: Int): Dialog {
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(id) != null } == true })
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Returns whether the toast appeared in time; callers assert on it.
     */
    private fun toasted(text: String) = AppHost.waitFor { ShadowToast.getTextOfLatestToast() == text }

    /** Splash -> 流通大厅 -> 正在求购 -> 发布求购, by count -> 选择票款 -> the searched ticket: its price dialog. */
    private fun ticketDialog(): Pair<FindBuyActivity, Dialog> {
        val main = AppHost.startApp()
        AppHost.tapText(main.findViewById<View>(R.id.ll_bottom_bar), "流通大厅")
        AppHost.tapText(main, "正在求购")
        AppHost.tapText(main, "发布求购")
        val findBuy = AppHost.follow(main) as FindBuyActivity
        AppHost.tapText(findBuy, "按数量求购")
        AppHost.tapText(findBuy, "选择票款")
        val types = dialogShowing(R.id.rvTicket)
        // Dialog views live outside the activity's hierarchy, so taps go to the dialog window's
        // decor view.
        AppHost.tapText(types.window!!.decorView, "搜索")
        assertTrue(AppHost.waitFor { "青花缠枝莲纹瓶" in AppHost.visibleTexts(types.window!!.decorView) })
        AppHost.tapText(types.window!!.decorView, "青花缠枝莲纹瓶")
        val detail = dialogShowing(R.id.et_price)
        return findBuy to detail
    }

    @Test
    fun publishABuyRequestAndPayFromTheWallet() {
        val buyer = AppHost.logIn(server, "13500135000")
        // The buyer's wallet starts at 300 for the payment.
        CirculationEndpoints.credit(server, buyer, 300.0)
        val (findBuy, detail) = ticketDialog()
        detail.findViewById<EditText>(R.id.commodity_count).setText("2")
        // A price of 0 is rejected by 确定 with its own toast.
        detail.findViewById<EditText>(R.id.et_price).setText("0")
        AppHost.tapText(detail.window!!.decorView, "确定")
        assertTrue(toasted("价格不能为0"))
        detail.findViewById<EditText>(R.id.et_price).setText("100")
        AppHost.tapText(detail.window!!.decorView, "确定")
        // 2 tickets at 100 each gives ¥200.00 on the publish screen.
        assertTrue(AppHost.shows(findBuy, "青花缠枝莲纹瓶", "¥200.00"))
        findBuy.findViewById<View>(R.id.choice_payment).performClick()
        val pay = dialogShowing(R.id.tv_wallet)
        AppHost.tapText(pay.window!!.decorView, "钱包支付")
        // The pay dialog shows the 300 credited above as the available balance.
        assertTrue(AppHost.waitFor { "当前钱包可用余额¥300.00" in AppHost.visibleTexts(pay.window!!.decorView) })
        AppHost.tapText(pay.window!!.decorView, "确定")
        findBuy.findViewById<CheckBox>(R.id.img_circle).isChecked = true
        AppHost.tapText(findBuy, "确认支付")
        assertTrue(toasted("支付成功"))
        assertTrue(findBuy.isFinishing)
        // 300 minus the 200 paid leaves 100 in the wallet.
        assertEquals(100.0, stub.server.WalletEndpoints.account(buyer).money, 0.001)
    }

    @Test
    fun aPriceOfADotLeavesTheTotalAsItWas() {
        AppHost.logIn(server, "13500135000")
        val (findBuy, detail) = ticketDialog()
        val total = detail.findViewById<TextView>(R.id.commodity_total_price)
        detail.findViewById<EditText>(R.id.commodity_count).setText("2")
        detail.findViewById<EditText>(R.id.et_price).setText("100")
        // The total updates as fields change: 2 × 100 = ¥200.00.
        assertEquals("¥200.00", total.text.toString())
        // the price field takes a lone decimal point: the dialog's total, its count and its 确定 pass it over
        detail.findViewById<EditText>(R.id.et_price).setText(".")
        detail.findViewById<EditText>(R.id.commodity_count).setText("3")
        // With "." as the price, changing the count to 3 keeps the last total, ¥200.00, instead of
        // recomputing.
        assertEquals("¥200.00", total.text.toString())
        AppHost.tapText(detail.window!!.decorView, "确定")
        // 确定 treats "." like an empty price.
        assertTrue(toasted("请输入每张求购价格"))
        detail.findViewById<EditText>(R.id.et_price).setText("100")
        AppHost.tapText(detail.window!!.decorView, "确定")
        // With a real price again, 3 × 100 gives ¥300.00.
        assertTrue(AppHost.shows(findBuy, "¥300.00"))
        // and so does the screen's own price field
        findBuy.findViewById<EditText>(R.id.even_commodity_price).setText(".")
        // A "." in the screen's own price field leaves its total at ¥300.00 too.
        assertEquals("¥300.00", findBuy.findViewById<TextView>(R.id.total_price).text.toString())
    }

    @Test
    fun sellMyTicketsIntoSomeonesBuyRequest() {
        val seller = AppHost.logIn(server, "13500135000")
        val main = AppHost.startApp()
        AppHost.tapText(main.findViewById<View>(R.id.ll_bottom_bar), "流通大厅")
        AppHost.tapText(main, "正在求购")
        // Searching only within the hall fragment's view avoids matching the same title elsewhere
        // on the main screen.
        val hall = main.supportFragmentManager.fragments.first { it is io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.TransHallFragment }.view!!
        assertTrue(AppHost.waitFor { "青花缠枝莲纹瓶" in AppHost.visibleTexts(hall) })
        AppHost.tapText(hall, "青花缠枝莲纹瓶")
        val detail = AppHost.follow(main) as TransDetailActivity
        AppHost.tapText(detail, "求购")
        // The open request asks for 2 tickets at 110.0 each.
        assertTrue(AppHost.shows(detail, "指定数量", "数量2", "110.0/张"))
        AppHost.tapText(detail, "我要出让")
        val sell = AppHost.follow(detail) as FindBuyDetailActivity
        // 2 × 110 gives the 220.00 the seller is offered.
        assertTrue(AppHost.shows(sell, "求购人：赵藏家", "220.00"))
        AppHost.tapText(sell, "出让")
        // Selling is blocked until the agreement box is checked.
        assertTrue(toasted("请先阅读并同意协议"))
        sell.findViewById<CheckBox>(R.id.img_circle).isChecked = true
        AppHost.tapText(sell, "出让")
        val confirm = dialogShowing(R.id.i_had_number)
        AppHost.tapText(confirm.window!!.decorView, "确认出让")
        assertTrue(toasted("成功"))
        // The seller's wallet receives the full 220.
        assertEquals(220.0, stub.server.WalletEndpoints.account(seller).money, 0.001)
        // The buyer is a second stub user that this test never logs in.
        val buyer = server.users["13500135001"]!!
        assertEquals(1, CirculationEndpoints.of(server).holdings(seller, 101).size)
        // After the sale, the seller holds 1 of ticket 101 and the buyer holds 4.
        assertEquals(4, CirculationEndpoints.of(server).holdings(buyer, 101).size)
    }
}
