/*
 * End-to-end Robolectric tests of the masters' fine goods on a 360×800 dp screen: each test starts
 * a stub server, logs a user in and opens MainActivity, then taps texts and views and checks both
 * the screens and the server's stored orders, wallet and after-sales. The helpers chain: detail
 * opens the good from 首发, confirmTwo adds an address and 200 of wallet credit and reaches the
 * confirm screen for two, payTwo pays that from the wallet, and receivedOrder builds on both,
 * ships the order on the server and confirms receipt. PayTask's answer is cleared after each test
 * so an Alipay result can't carry into the next.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MainActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.MyFragment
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
import stub.server.FineGoodsEndpoints
import stub.server.PointsEndpoints
import stub.server.WalletEndpoints

/** Masters' fine goods from the start: view, follow and buy, confirm and pay from the wallet, track, comment and read the reviews, after-sale. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class FineGoodsTest {

    private lateinit var server: ApiServer
    private lateinit var user: ApiServer.User
    private lateinit var main: MainActivity

    @Before
    fun start() {
        server = AppHost.startServer()
        user = AppHost.logIn(server, "13800220022")
        main = AppHost.startApp()
    }

    @After
    fun stop() {
        PayTask.setAnswer(null)
        server.stop()
    }

    /**
     * The reset keeps an earlier step's toast from being returned; waitFor then waits for any
     * toast before its text is read.
     */
    private fun toastAfter(action: () -> Unit): String? {
        ShadowToast.reset()
        action()
        AppHost.waitFor { ShadowToast.getLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    /** 首发 tab -> 原创首发 (once) -> the master's original piece. */
    private fun detail(): Activity {
        AppHost.tapText(main.findViewById<View>(R.id.ll_bottom_bar), "首发")
        // 原创首发 is clicked only when the piece isn't already listed, so a second call in the same
        // test does not click it again.
        if ("品名：粉彩花鸟瓶" !in AppHost.visibleTexts(main)) AppHost.clickText(main, "原创首发")
        assertTrue(AppHost.shows(main, "品名：粉彩花鸟瓶"))
        AppHost.tapText(main, "品名：粉彩花鸟瓶")
        val detail = AppHost.follow(main)
        // Returns only after the detail shows the name and the 88.00 price that the order totals
        // below are built from.
        assertTrue(AppHost.shows(detail, "粉彩花鸟瓶", "88.00"))
        return detail
    }

    @Test
    fun fineGoodAndItsHallAreFollowedAndShownSoOnReopening() {
        val detail = detail()
        // tv_focus follows the good and iv_focus its hall; both states must come back when the
        // detail is opened again.
        detail.findViewById<View>(R.id.tv_focus).performClick()
        assertTrue(AppHost.shows(detail, "已关注"))
        assertEquals("关注成功", toastAfter { detail.findViewById<View>(R.id.iv_focus).performClick() })
        detail.finish()
        val again = detail()
        assertTrue(AppHost.shows(again, "已关注"))
        // createdFromResId tells which resource the hall icon was drawn from, here the focused
        // mipmap.
        assertEquals(R.mipmap.icon_deduction_focused, shadowOf(again.findViewById<ImageView>(R.id.iv_focus).drawable).createdFromResId)
    }

    @Test
    fun fineGoodIsBoughtWithinItsStock() {
        val detail = detail()
        val add = detail.findViewById<View>(R.id.fl_add)
        // Two adds are allowed and the third runs past the stock.
        add.performClick()
        add.performClick()
        assertEquals("库存不足", toastAfter { add.performClick() })
        val number = detail.findViewById<EditText>(R.id.edt_num)
        // An empty quantity gets its own message rather than the stock one.
        number.setText("")
        assertEquals("请输入数量", toastAfter { detail.findViewById<View>(R.id.tv_buy).performClick() })
        number.setText("2")
        // Two pieces at 88.00 give the ¥176.00 the confirm screen must show.
        detail.findViewById<View>(R.id.tv_buy).performClick()
        val confirm = AppHost.follow(detail)
        assertTrue(confirm is ConfirmDeductionOrderActivity)
        assertTrue(AppHost.shows(confirm, "粉彩花鸟瓶", "¥176.00"))
    }

    @Test
    fun overLongQuantityIsBeyondTheStock() {
        val detail = detail()
        // Eleven digits are past Int's 2147483647, yet the buy must still answer with the stock
        // message.
        detail.findViewById<EditText>(R.id.edt_num).setText("99999999999")
        assertEquals("库存不足", toastAfter { detail.findViewById<View>(R.id.tv_buy).performClick() })
    }

    @Test
    fun landlinePhoneOfTheAddressIsShownOnConfirming() {
        // A landline number, not a mobile one, must still show as the contact phone.
        PointsEndpoints.addAddress(user, "张三", "010-8888", "北京市", "北京市", "东城区", "科技路1号")
        val good = detail()
        good.findViewById<View>(R.id.tv_buy).performClick()
        assertTrue(AppHost.shows(AppHost.follow(good), "联系人：张三", "010-8888"))
    }

    private fun confirmTwo(): Activity {
        PointsEndpoints.addAddress(user, "张三", "13800220022", "北京市", "北京市", "东城区", "科技路1号")
        // 200 of credit covers the two pieces at 176.00 that payTwo pays.
        WalletEndpoints.credit(user, 200.0)
        val detail = detail()
        detail.findViewById<EditText>(R.id.edt_num).setText("2")
        detail.findViewById<View>(R.id.tv_buy).performClick()
        val confirm = AppHost.follow(detail)
        assertTrue(AppHost.shows(confirm, "联系人：张三"))
        // the order's goods come with the price answer, which the submit sends
        AppHost.settle()
        return confirm
    }

    private fun payTwo(confirm: Activity): Activity {
        // The protocol tick comes first; without it submit only shows the agreement toast, as the
        // wallet test checks.
        confirm.findViewById<View>(R.id.iv_protocol_selector).performClick()
        confirm.findViewById<View>(R.id.rl_pay_type).performClick()
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog() is PayTypeDialog })
        val pay = ShadowDialog.getLatestDialog()
        pay.findViewById<View>(R.id.tv_wallet).performClick()
        // The wallet choice loads the balance, so the test waits for the 200.00 line before
        // submitting.
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(pay.window!!.decorView).contains("当前钱包可用余额¥200.00") })
        pay.findViewById<View>(R.id.tv_submit).performClick()
        // The dialog's submit writes the chosen method back to the confirm screen before the order
        // itself is submitted.
        assertTrue(AppHost.shows(confirm, "钱包支付"))
        confirm.findViewById<View>(R.id.tv_submit).performClick()
        return AppHost.follow(confirm)
    }

    @Test
    fun confirmedOrderIsPaidFromTheWallet() {
        val confirm = confirmTwo()
        assertEquals("请先阅读并同意《星河抵用转让协议》", toastAfter { confirm.findViewById<View>(R.id.tv_submit).performClick() })
        val order = payTwo(confirm)
        assertTrue(AppHost.shows(order, "待发货", "粉彩花鸟瓶"))
        // 200.00 minus 2 × 88.00 leaves 24.00 in the wallet.
        assertEquals(24.0, WalletEndpoints.account(user).money, 0.001)
        assertEquals(FineGoodsEndpoints.TO_SHIP, FineGoodsEndpoints.orders(user)[0].get("orderStatus").asInt)
    }

    @Test
    fun orderPaidOfflineOpensItsDetail() {
        val confirm = confirmTwo()
        confirm.findViewById<View>(R.id.iv_protocol_selector).performClick()
        confirm.findViewById<View>(R.id.rl_pay_type).performClick()
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog() is PayTypeDialog })
        // Picks offline transfer in the dialog and submits it in one run block.
        ShadowDialog.getLatestDialog().run { findViewById<View>(R.id.tv_offline).performClick(); findViewById<View>(R.id.tv_submit).performClick() }
        assertTrue(AppHost.shows(confirm, "线下转账"))
        confirm.findViewById<View>(R.id.tv_submit).performClick()
        assertTrue(AppHost.shows(AppHost.follow(confirm), "待付款", "粉彩花鸟瓶"))
        // The confirm screen finishes once the order detail opens, so back does not return to it.
        assertTrue(confirm.isFinishing)
    }

    @Test
    fun masterHallShowsItsGoods() {
        // a certified holder's deposit of 王瓷青's ticket opens his hall: Mine -> 我的押货 -> 精品馆
        AppHost.logIn(server, "13500135000")
        val main = AppHost.startApp()
        AppHost.tapText(main.findViewById<View>(R.id.ll_bottom_bar), "我的")
        val mine = main.supportFragmentManager.fragments.first { it is MyFragment }.view!!
        // Waits until Mine shows the certified state before tapping 我的押货.
        assertTrue(AppHost.waitFor { "已认证" in AppHost.visibleTexts(mine) })
        AppHost.tapText(mine, "我的押货")
        val deposits = AppHost.follow(main)
        assertTrue(AppHost.shows(deposits, "王瓷青"))
        // 精品馆 is tapped within the first deposit row's view.
        AppHost.tapText(deposits.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0), "精品馆")
        val hall = AppHost.follow(deposits) as MasterFineHallActivity
        assertTrue(AppHost.shows(hall, "瓷青青花馆", "作者：王瓷青", "青花缠枝莲茶盏", "¥168.00"))
    }

    /** Buys two through the app, the operator ships them, then Mine -> 折上折订单 -> 待收货 -> the order, received. */
    private fun receivedOrder(): Activity {
        // The paid order's detail is finished so later steps start from MainActivity.
        payTwo(confirmTwo()).finish()
        // The server ships the first stored order with courier and waybill, the same text the
        // tracking line shows.
        FineGoodsEndpoints.ship(FineGoodsEndpoints.orders(user)[0], "顺丰速运", "SF2002")
        AppHost.tapText(main.findViewById<View>(R.id.ll_bottom_bar), "我的")
        AppHost.clickText(main, "折上折订单")
        val list = AppHost.follow(main)
        assertTrue(AppHost.shows(list, "粉彩花鸟瓶"))
        AppHost.clickText(list, "待收货")
        assertTrue(AppHost.shows(list, "待收货", "粉彩花鸟瓶"))
        list.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
        val detail = AppHost.follow(list)
        // the shipped order's tracking: the courier took the waybill in
        assertTrue(AppHost.shows(detail, "确认收货", "顺丰速运SF2002", "顺丰速运已揽收，发往北京市北京市东城区科技路1号"))
        AppHost.clickText(detail, "确认收货")
        // Confirming receipt moves the order to 待评价, the state the comment and after-sale tests
        // start from.
        assertTrue(AppHost.shows(detail, "待评价"))
        return detail
    }

    @Test
    fun unpaidOrderIsPaidFromItsDetail() {
        // ordered with Alipay, which the user leaves unpaid
        PointsEndpoints.addAddress(user, "张三", "13800220022", "北京市", "北京市", "东城区", "科技路1号")
        val good = detail()
        good.findViewById<View>(R.id.tv_buy).performClick()
        val confirm = AppHost.follow(good)
        assertTrue(AppHost.shows(confirm, "联系人：张三"))
        confirm.findViewById<View>(R.id.iv_protocol_selector).performClick()
        confirm.findViewById<View>(R.id.rl_pay_type).performClick()
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog() is PayTypeDialog })
        ShadowDialog.getLatestDialog().run { findViewById<View>(R.id.tv_ali).performClick(); findViewById<View>(R.id.tv_submit).performClick() }
        AppHost.settle()
        ShadowToast.reset()
        confirm.findViewById<View>(R.id.tv_submit).performClick()
        // the order is made and its detail replaces the screen, still unpaid
        val made = AppHost.waitFor { confirm.isFinishing }
        assertTrue("toast: ${ShadowToast.getTextOfLatestToast()}", made)
        AppHost.follow(confirm).finish()
        // Read once the order exists on the server, for markPaid and the status check at the end.
        val order = FineGoodsEndpoints.orders(user)[0]
        // Mine -> 折上折订单 -> 待付款 -> the order
        AppHost.tapText(main.findViewById<View>(R.id.ll_bottom_bar), "我的")
        AppHost.clickText(main, "折上折订单")
        val list = AppHost.follow(main)
        assertTrue(AppHost.shows(list, "粉彩花鸟瓶"))
        AppHost.clickText(list, "待付款")
        assertTrue(AppHost.shows(list, "待付款", "粉彩花鸟瓶"))
        list.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
        val detail = AppHost.follow(list)
        assertTrue(AppHost.shows(detail, "待付款", "立即支付"))
        // this time Alipay pays, and the channel tells the server
        PayTask.setAnswer(mapOf("resultStatus" to "9000", "result" to "", "memo" to "")) { FineGoodsEndpoints.markPaid(server, order) }
        AppHost.clickText(detail, "立即支付")
        assertTrue(AppHost.shows(detail, "待发货", "支付方式：支付宝支付"))
        // The pay button must be gone once the order is paid.
        assertTrue("立即支付" !in AppHost.visibleTexts(detail))
        assertEquals(FineGoodsEndpoints.TO_SHIP, order.get("orderStatus").asInt)
    }

    @Test
    fun shippedOrderIsTrackedAndReceived() {
        receivedOrder()
        // Receipt alone moves the stored status to TO_COMMENT.
        assertEquals(FineGoodsEndpoints.TO_COMMENT, FineGoodsEndpoints.orders(user)[0].get("orderStatus").asInt)
    }

    @Test
    fun receivedOrderIsCommented() {
        val detail = receivedOrder()
        AppHost.clickText(detail, "评价")
        val comment = AppHost.follow(detail)
        assertTrue(AppHost.waitFor { comment.findViewById<RatingBar>(R.id.rating_bar) != null })
        // Submitting with no rating must be refused with 请评分.
        assertEquals("请评分", toastAfter { AppHost.clickText(comment, "提交评价") })
        // The listener is called by hand with fromUser true, as a touch would report the rating.
        comment.findViewById<RatingBar>(R.id.rating_bar).let { it.rating = 4f; it.onRatingBarChangeListener.onRatingChanged(it, 4f, true) }
        comment.findViewById<EditText>(R.id.et_comment).setText("画工细腻")
        assertEquals("评价成功", toastAfter { AppHost.clickText(comment, "提交评价") })
        assertTrue(comment.isFinishing)
        val saved = FineGoodsEndpoints.orders(user)[0]
        assertEquals(FineGoodsEndpoints.DONE, saved.get("orderStatus").asInt)
        // The comment is stored on the order itself, and its status becomes DONE.
        assertEquals("画工细腻", saved.getAsJsonArray("comments")[0].asJsonObject.get("content").asString)
        // the good's reviews show it
        val good = detail()
        // One comment gives the good's detail a 最近购买 count of 1.
        assertTrue(AppHost.shows(good, "最近购买（1）"))
        good.findViewById<View>(R.id.tv_comment_detail).performClick()
        assertTrue(AppHost.shows(AppHost.follow(good), "画工细腻"))
    }

    @Test
    fun receivedOrderGoesToAfterSale() {
        val detail = receivedOrder()
        AppHost.clickText(detail, "申请售后")
        val apply = AppHost.follow(detail)
        assertTrue(AppHost.shows(apply, "粉彩花鸟瓶", "数量：2"))
        apply.findViewById<EditText>(R.id.edt_count).setText("1")
        apply.findViewById<EditText>(R.id.edt_price).setText("200")
        // 200 is above the good's total whether one piece, 88.00, or both, 176.00, is counted; 88
        // passes.
        assertEquals("申请售后金额不能大于商品总金额", toastAfter { AppHost.clickText(apply, "提交申请") })
        apply.findViewById<EditText>(R.id.edt_price).setText("88")
        // a photo of the crack, picked from the gallery
        AppHost.clickText(apply, "添加图片")
        // A real 60×80 gray JPEG is written to the cache so the Uri handed back points at an
        // actual image file.
        val photo = java.io.File(AppHost.app.cacheDir, "crack.jpg")
        photo.outputStream().use {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        val pick = shadowOf(apply).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(apply).nextStartedActivity.action)
        // The file Uri comes back as the gallery's result for the pick request.
        shadowOf(apply).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // The picture list reaches two items once the photo is added.
        assertTrue(AppHost.waitFor { apply.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_pic).adapter!!.itemCount == 2 })
        apply.findViewById<EditText>(R.id.edt_remark).setText("瓶口有裂纹")
        // 瓶口有裂纹 has 5 characters, under the 10 required; the remark below has 14.
        assertEquals("申请售后说明不少于10个字", toastAfter { AppHost.clickText(apply, "提交申请") })
        apply.findViewById<EditText>(R.id.edt_remark).setText("瓶口有一道裂纹，申请退货退款")
        AppHost.clickText(apply, "提交申请")
        val status = AppHost.follow(apply)
        assertTrue(AppHost.shows(status, "待审核", "粉彩花鸟瓶", "退货退款：¥88.00"))
        assertEquals(FineGoodsEndpoints.AFTER_SALE, FineGoodsEndpoints.orders(user)[0].get("orderStatus").asInt)
        // The one picked photo is sent with the after-sale request.
        assertEquals(1, FineGoodsEndpoints.afterSales(user)[0].getAsJsonArray("picList").size())
    }
}
