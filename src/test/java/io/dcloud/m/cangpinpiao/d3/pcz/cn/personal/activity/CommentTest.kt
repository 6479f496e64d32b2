/*
 * Rates and reviews both tickets of a received first-issue order from the orders list. The order
 * is booked, paid and shipped on the server, and is then forced to TO_REVIEW on the same JSON
 * object the server holds. This lets the test read the server's later change straight from order.
 * The test checks that an unrated submit is refused, that each row's rating and text reach the
 * server once per ticket, and that the order ends DONE.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RatingBar
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stub.server.ApiServer
import stub.server.AppHost
import stub.server.GoodsEndpoints
import stub.server.PointsEndpoints

/** Reviewing a received first-issue order of two tickets from the orders list: each rated, sent once. */
@RunWith(RobolectricTestRunner::class)
class CommentTest {

    private lateinit var server: ApiServer
    private lateinit var user: ApiServer.User

    @Before
    fun start() {
        server = AppHost.startServer()
        user = AppHost.logIn(server, "13600136200")
    }

    @After
    fun stop() = server.stop()

    @Test
    fun rateAndReviewBothTicketsOfAReceivedOrder() {
        val address = PointsEndpoints.addAddress(user, "王五", "13600136200", "浙江省", "杭州市", "西湖区", "龙井路3号")["addressId"]
        // Two commodities in one order, so the review screen has one row for each.
        val order = GoodsEndpoints.placeOrder(server, user, JsonParser.parseString(
            """{"addressId":$address,"takeType":1,"planId":1,"couponIds":[],"payWay":4,"orderCommodityList":[
               {"produceUseId":11,"commodityId":1,"detailIds":[10012]},{"produceUseId":12,"commodityId":2,"detailIds":[20003]}]}""").asJsonObject)
        GoodsEndpoints.markPaid(order)
        GoodsEndpoints.ship(order, "SF", "SF2002")
        // Set directly on the server's live order object, because the test skips the receive step
        // that would move it there.
        order.addProperty("orderStatus", GoodsEndpoints.TO_REVIEW)

        val main = AppHost.startApp()
        main.findViewById<LinearLayout>(R.id.ll_bottom_bar).getChildAt(5).performClick()
        AppHost.clickText(main, "首发订单")
        val list = AppHost.follow(main) as FirstOrderListActivity
        AppHost.clickText(list, "待评价")
        assertTrue(AppHost.waitFor { "评价" in AppHost.visibleTexts(list) })
        AppHost.clickText(list, "评价")
        val comment = AppHost.follow(list) as CommentActivity
        val rows = comment.findViewById<RecyclerView>(R.id.recyclerView)
        // Rows bind after the screen loads, so the test waits until both exist before it touches
        // them.
        assertTrue(AppHost.waitFor { rows.childCount >= 2 })
        AppHost.clickText(comment, "提交评价")
        // With no rating given, submitting is refused.
        assertEquals("请评分", ShadowToast.getTextOfLatestToast())

        for (i in 0..1) {
            val bar = rows.getChildAt(i).findViewById<RatingBar>(R.id.rating_bar)
            // Row 0 gets 5 stars and row 1 gets 4.
            bar.rating = (5 - i).toFloat()
            // The listener is called with fromUser true, so the screen records the rating as the
            // user's own.
            bar.onRatingBarChangeListener.onRatingChanged(bar, bar.rating, true)
            rows.getChildAt(i).findViewById<EditText>(R.id.edt_comment).setText("第${i + 1}张很精美")
        }
        AppHost.clickText(comment, "提交评价")
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "评价成功" })
        assertTrue(comment.isFinishing)
        // The same object was changed by the server when the review was accepted.
        assertEquals(GoodsEndpoints.DONE, order["orderStatus"].asInt)
        // one review a ticket, sent once
        assertEquals(listOf(5, 4), listOf(1, 2).map { GoodsEndpoints.comments(server, it).single()["score"].asInt })
        // The text of row 1 belongs to commodity 2, so rows map to commodities in order.
        assertEquals("第2张很精美", GoodsEndpoints.comments(server, 2).single()["content"].asString)
    }
}
