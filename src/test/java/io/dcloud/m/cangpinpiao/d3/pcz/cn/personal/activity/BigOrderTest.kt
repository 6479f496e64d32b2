/*
 * Drives a big customer's first-issue order through the real screens, using a stub API server that
 * is started for each test. Each test books the order on the server, then reaches its checkout
 * with checkout(). It picks a payment channel in PayTypeDialog with payBy() and submits. It then
 * checks the toast, the next screen and the server's own record. start() must set the shared
 * server and user fields before either helper runs, because every endpoint call and the booked
 * order belong to that user.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.ApiServer
import stub.server.AppHost
import stub.server.GoodsEndpoints
import stub.server.PointsEndpoints
import stub.server.WalletEndpoints
import java.io.File

/** A big customer's first-issue order from the orders list: delivery chosen, paid from the wallet. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class BigOrderTest {

    /**
     * A fresh stub server for each test, stopped in stop().
     */
    private lateinit var server: ApiServer
    private lateinit var user: ApiServer.User

    @Before
    fun start() {
        server = AppHost.startServer()
        // The logged-in account. The booked order, the address and the wallet credit are all tied
        // to it.
        user = AppHost.logIn(server, "13600136400")
    }

    @After
    fun stop() = server.stop()

    /**
     * Clears ShadowToast before the action so that an older toast cannot end the wait. The wait's
     * result is not asserted, so the text returned is whatever ShadowToast holds once the wait
     * ends.
     */
    private fun toastAfter(action: () -> Unit): String? {
        ShadowToast.reset()
        action()
        AppHost.waitFor { ShadowToast.getLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    /** A big customer's order booked by the operator, then Mine -> 首发订单 -> 立即付款 -> its checkout with 快递 chosen. */
    private fun checkout(): BigOrderDetailActivity {
        // The address is created inline and its id is spliced into the order JSON. This order must
        // exist on the server before the app starts, or the list has no 立即付款 row.
        GoodsEndpoints.bigOrder(server, user, JsonParser.parseString(
            """{"addressId":${PointsEndpoints.addAddress(user, "赵六", "13600136400", "上海市", "上海市", "黄浦区", "南京路4号")["addressId"]},
               "takeType":1,"planId":1,"orderCommodityList":[{"produceUseId":11,"commodityId":1,"detailIds":[10013,10014]}],"couponIds":[],"payWay":4}""").asJsonObject)
        val main = AppHost.startApp()
        // The sixth child of the bottom bar opens Mine. The test breaks if the bar's children are
        // reordered.
        main.findViewById<LinearLayout>(R.id.ll_bottom_bar).getChildAt(5).performClick()
        AppHost.clickText(main, "首发订单")
        // follow returns the next started activity. The cast fails if any other screen opened.
        val list = AppHost.follow(main) as FirstOrderListActivity
        assertTrue(AppHost.waitFor { "立即付款" in AppHost.visibleTexts(list) })
        AppHost.clickText(list, "立即付款")
        val checkout = AppHost.follow(list) as BigOrderDetailActivity
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(checkout).containsAll(listOf("待支付", "联系人：赵六")) })
        // the pack plans' answer sets the plan that the courier's price quote sends
        AppHost.settle()
        // Paying before a delivery way is chosen must be refused with a toast. This shows that the
        // checkout checks the choice before it sends anything.
        assertEquals("请选择交割方式", toastAfter { AppHost.clickText(checkout, "立即支付") })
        AppHost.clickText(checkout, "快递")
        val total = { checkout.findViewById<TextView>(R.id.tv_total).text.toString() }
        // Both the packaging-fee row and the ¥215.00 total are waited on together because the
        // courier quote arrives after the click, and the total changes only once it is applied.
        assertTrue(AppHost.waitFor { "包装费" in AppHost.visibleTexts(checkout) && total() == "¥215.00" })
        return checkout
    }

    /**
     * Opens the pay-type dialog, clicks the channel's view by id and submits. It returns only once
     * the checkout shows the channel's label, so the next pay tap uses that channel.
     */
    private fun payBy(checkout: BigOrderDetailActivity, channel: Int, name: String) {
        checkout.findViewById<View>(R.id.rl_pay_type).performClick()
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog() is PayTypeDialog })
        val pay = ShadowDialog.getLatestDialog()
        pay.findViewById<View>(channel).performClick()
        pay.findViewById<View>(R.id.tv_submit).performClick()
        assertTrue(AppHost.waitFor { name in AppHost.visibleTexts(checkout) })
    }

    @Test
    fun bigCustomerChoosesCourierAndPaysFromTheWallet() {
        // Credited before the checkout loads, so 500 covers the 215 total.
        WalletEndpoints.credit(user, 500.0)
        val checkout = checkout()
        payBy(checkout, R.id.tv_wallet, "钱包支付")
        assertEquals("支付成功", toastAfter { AppHost.clickText(checkout, "立即支付") })
        val detail = AppHost.follow(checkout) as OrderDetailActivity
        assertTrue(AppHost.waitFor { "待发货" in AppHost.visibleTexts(detail) })
        // Read from the server's own order list, with this user's only order at index 0.
        assertEquals(GoodsEndpoints.TO_SHIP, GoodsEndpoints.orders(server, user)[0]["orderStatus"].asInt)
        // 500 credited − 215 paid = 285 left in the wallet.
        assertEquals(285.0, WalletEndpoints.account(user).money, 0.001)
    }

    @Test
    fun transferIsPaidWithItsScreenshot() {
        val checkout = checkout()
        payBy(checkout, R.id.tv_offline, "线下转账")
        AppHost.clickText(checkout, "立即支付")
        // The transfer dialog is told apart from the pay-type dialog by its fl_pic view.
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.fl_pic) != null })
        val transfer = ShadowDialog.getLatestDialog()
        // Submitting with no screenshot must be refused.
        assertEquals("请上传支付截图", toastAfter { AppHost.tapText(transfer.window!!.decorView, "提交") })
        transfer.findViewById<View>(R.id.fl_pic).performClick()
        val photo = File(AppHost.app.cacheDir, "transfer.jpg")
        // Writes a small solid-blue JPEG to the cache dir. This is the file the picker hands back.
        photo.outputStream().use { Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Clicking fl_pic started an activity for a result on the checkout. Its result is
        // delivered here with the file's URI, as a gallery would return it.
        val pick = shadowOf(checkout).nextStartedActivityForResult
        shadowOf(checkout).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // iv_add hides once the dialog holds a picture, so the second submit has something to
        // upload.
        assertTrue(AppHost.waitFor { transfer.findViewById<View>(R.id.iv_add).visibility == View.GONE })
        assertEquals("上传成功，等待确认", toastAfter { AppHost.tapText(transfer.window!!.decorView, "提交") })
        val detail = AppHost.follow(checkout) as OrderDetailActivity
        assertTrue(AppHost.waitFor { "转账未确认" in AppHost.visibleTexts(detail) })
        // The server keeps the stored path, which contains /upload/, on the order.
        assertTrue(GoodsEndpoints.orders(server, user)[0]["transferPic"].asString.contains("/upload/"))
    }
}
