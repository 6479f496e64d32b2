/*
 * Robolectric tests of a first-issue ticket against a stub server: each starts from SplashActivity
 * with a logged-in user, opens the 首发 tab and the first ticket's detail, then checks the detail
 * texts, follows, random number picks, the cart and its checkout, the poster share and the buyers'
 * reviews. Results are checked on screen and in the server's stored follows, cart rows and shares;
 * two tests add a second user on the server first.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.cart.NewCartActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.evaluation.AllEvalutaionActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.order.CreateOrderActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MainActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.splash.SplashActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.PosterDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import stub.server.FirstIssueEndpoints
import stub.server.GoodsEndpoints
import stub.server.PointsEndpoints

/** A first-issue ticket's detail, follow, numbers and cart, reached from the first-issue tab. */
@RunWith(RobolectricTestRunner::class)
class GoodsTest {

    private lateinit var server: ApiServer
    private lateinit var user: ApiServer.User
    private lateinit var main: MainActivity

    @Before
    fun start() {
        server = AppHost.startServer()
        user = AppHost.logIn(server)
    }

    @After
    fun stop() = server.stop()

    /** Splash -> main screen -> 首发 -> the first ticket's row -> its detail. */
    private fun ticketDetail(): TicketDetailsActivity {
        // Both are set before launch so the splash screen goes on to MainActivity, which follow
        // then returns.
        HawkUtils.setStartStatus()
        AppHost.grantStartPermissions()
        main = AppHost.follow(AppHost.launch(SplashActivity::class.java)) as MainActivity
        // Child 1 of the bottom bar is the 首发 tab.
        main.findViewById<LinearLayout>(R.id.ll_bottom_bar).getChildAt(1).performClick()
        assertTrue(AppHost.waitFor { "青花瓷藏品票" in AppHost.visibleTexts(main) })
        main.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
        val detail = AppHost.follow(main) as TicketDetailsActivity
        // Returns only once the price has loaded, so callers act on a filled-in detail.
        assertTrue(AppHost.waitFor { "官方首发价：¥99.00" in AppHost.visibleTexts(detail) })
        return detail
    }

    @Test
    fun viewAFirstIssueTicket() {
        val detail = ticketDetail()
        val texts = AppHost.visibleTexts(detail)
        assertTrue(texts.containsAll(listOf("首发藏品票详情", "青花瓷藏品票", "作者：王青山", "已售0/20", "限量编号：1-20", "加入购物车", "立即购买")))
        // The sale-time line is polled, as it need not be filled when the price is.
        assertTrue(AppHost.waitFor { detail.findViewById<TextView>(R.id.slea_time_tv).text.startsWith("限时") })
    }

    @Test
    fun followAndUnfollowATicketWithThePrizeOfTheFirstFollow() {
        val detail = ticketDetail()
        detail.findViewById<View>(R.id.ll_focus).performClick()
        assertTrue(AppHost.waitFor { "已关注" in AppHost.visibleTexts(detail) })
        // The first follow also grants a prize, told by toast, and the server records ticket 1 as
        // followed.
        assertEquals("恭喜您获得青花非遗小票", ShadowToast.getTextOfLatestToast())
        assertEquals(setOf(1), FirstIssueEndpoints.followed(server, user))
        detail.findViewById<View>(R.id.ll_focus).performClick()
        assertTrue(AppHost.waitFor { "已关注" !in AppHost.visibleTexts(detail) })
        // Tapping again unfollows, leaving the server's follow set empty.
        assertTrue(FirstIssueEndpoints.followed(server, user).isEmpty())
    }

    /**
     * Fills start, end and count, then taps the random button.
     */
    private fun TicketDetailsActivity.randomNumbers(start: String, end: String, count: String) {
        findViewById<EditText>(R.id.start_et).setText(start)
        findViewById<EditText>(R.id.end_et).setText(end)
        findViewById<EditText>(R.id.nunber_et).setText(count)
        findViewById<View>(R.id.random_btn).performClick()
    }

    @Test
    fun pickNumbersAtRandomAddThemToTheCartAndCheckOutTheTickedRows() {
        val detail = ticketDetail()
        detail.findViewById<View>(R.id.add_cart_tv).performClick()
        assertTrue(AppHost.waitFor { "随机选号" in AppHost.visibleTexts(detail) })
        AppHost.clickText(detail, "随机选号")
        // Start 5 is not below end 3, so the pick is refused with a toast.
        detail.randomNumbers("5", "3", "1")
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "开始号码不能大于等于结束号码" })
        // Two numbers from 1 to 5 are picked and shown as 已选限量编号(2).
        detail.randomNumbers("1", "5", "2")
        assertTrue(AppHost.waitFor { "已选限量编号(2)" in AppHost.visibleTexts(detail) })
        AppHost.clickText(detail, "确定")
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "加入购物车成功" })
        val row = GoodsEndpoints.cart(server, user).single()
        // The cart's single row holds the picked numbers as commodityNo strings.
        val numbers = row.getAsJsonArray("infraCartsDetailList").map { it.asJsonObject["commodityNo"].asString.toInt() }
        assertEquals(2, numbers.size)
        assertTrue(numbers.all { it in 1..5 })
        // The picker dialog has closed once the cart add succeeds.
        assertFalse("确定" in AppHost.visibleTexts(detail))

        // the cart, from the first-issue tab: nothing ticked, then the row ticked
        main.findViewById<View>(R.id.fl_car).performClick()
        val cart = AppHost.follow(main) as NewCartActivity
        assertTrue(AppHost.waitFor { "青花瓷藏品票" in AppHost.visibleTexts(cart) })
        AppHost.clickText(cart, "结算")
        // With no row ticked, checkout is refused.
        assertEquals("请勾选商品", ShadowToast.getTextOfLatestToast())
        cart.findViewById<CheckBox>(R.id.item_crl_cb_goods).performClick()
        // Two numbers at 99.00 total 198.00.
        assertEquals("合计：¥198.00", cart.findViewById<TextView>(R.id.sum_price_tv).text.toString())
        AppHost.clickText(cart, "结算")
        val order = shadowOf(cart).nextStartedActivity
        assertEquals(CreateOrderActivity::class.java.name, order.component!!.className)
        // Each number n is sent as detail id 10000 + n, so numbers 2 and 4 go as [10002,10004], in
        // the cart's order.
        assertTrue(order.getStringExtra("cartorderItemsJson")!!.contains("\"detailIds\":[${numbers.joinToString(",") { (10000 + it).toString() }}]"))
    }

    @Test
    fun aRandomPickKeepsToItsRangeWhenANumberInItIsHeld() {
        // another buyer's unpaid order holds number 5
        val other = server.addUser("13700137000", "abc123")
        // The order sends detail id 10005, which is number 5 in the 10000 + n form.
        GoodsEndpoints.placeOrder(server, other, JsonParser.parseString(
            """{"addressId":${PointsEndpoints.addAddress(other, "李四", "13700137000", "江苏省", "苏州市", "姑苏区", "平江路2号")["addressId"]},
               "takeType":1,"planId":1,"orderCommodityList":[{"produceUseId":11,"commodityId":1,"detailIds":[10005]}],"couponIds":[],"payWay":4}""").asJsonObject)
        val detail = ticketDetail()
        detail.findViewById<View>(R.id.add_cart_tv).performClick()
        assertTrue(AppHost.waitFor { "随机选号" in AppHost.visibleTexts(detail) })
        AppHost.clickText(detail, "随机选号")
        // From 5 to 10 with 5 held, only 6 to 10 remain, so a request for 6 yields those five and
        // nothing outside the range.
        detail.randomNumbers("5", "10", "6")
        // Waits for any non-zero selection, since the exact numbers are checked on the server's
        // cart below.
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(detail).any { it.startsWith("已选限量编号(") && it != "已选限量编号(0)" } })
        AppHost.clickText(detail, "确定")
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "加入购物车成功" })
        val numbers = GoodsEndpoints.cart(server, user).single().getAsJsonArray("infraCartsDetailList").map { it.asJsonObject["commodityNo"].asString.toInt() }
        assertEquals(listOf(6, 7, 8, 9, 10), numbers.sorted())
    }

    @Test
    fun shareATicketAsAPosterWithItsPageCodeAndTheFirstSharesPrize() {
        val detail = ticketDetail()
        detail.findViewById<View>(R.id.ll_share).performClick()
        // The share dialog is found by its 生成海报 text; tapping ll_timeline in it must bring up
        // PosterDialog.
        AppHost.dialog("生成海报").findViewById<View>(R.id.ll_timeline).performClick()
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog() is PosterDialog })
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "恭喜您获得粉彩非遗小票" })
        // The server counts one share, the first, which carries the prize toast above.
        assertEquals(1, GoodsEndpoints.shares(server, user))
        val poster = ShadowDialog.getLatestDialog()
        assertTrue(poster.isShowing)
        // The QR image is polled, as it may arrive after the dialog shows.
        assertTrue(AppHost.waitFor { poster.findViewById<ImageView>(R.id.iv_qr_code).drawable != null })
    }

    @Test
    fun readTheBuyersReviewsOfATicket() {
        val buyer = server.addUser("13700137000", "abc123")
        // Ticket 1 gets a review from this buyer on numbers 3 and 4.
        GoodsEndpoints.addComment(server, buyer, 1, listOf(3, 4), 5, "做工精细，很喜欢")
        val detail = ticketDetail()
        assertTrue("最近购买（1)" in AppHost.visibleTexts(detail))
        detail.findViewById<View>(R.id.evaluation_sl).performClick()
        val reviews = AppHost.follow(detail) as AllEvalutaionActivity
        assertTrue(AppHost.waitFor { "做工精细，很喜欢" in AppHost.visibleTexts(reviews) })
        // Numbers 3 and 4 show zero-padded to five digits, and the buyer's phone masked in the
        // middle.
        assertTrue(AppHost.visibleTexts(reviews).containsAll(listOf("评价详情", "青花瓷藏品票", "137****7000", "编号00003,00004", "官方首发价：¥99.00")))
    }
}
