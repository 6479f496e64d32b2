/*
 * Exercises the Mine tab's list screens under Robolectric, each test with a fresh stub server and
 * a fixed 360×800 dp screen. Data is seeded through the stub's endpoint helpers, screens are
 * walked with AppHost taps and follow, and assertions check the texts shown, the intents started
 * and the tab pages chosen. The QR test encodes a real QR image to a file and feeds it to the
 * scanner through a faked album pick. The other tests cover deduction records and their filter,
 * coupons by state, browsing history, and a guest's empty history.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.CreditSuccessActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MainActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MyVoucherActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.ScanActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.ScanResultActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.TransDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.ApiServer
import stub.server.AppHost
import stub.server.MineEndpoints
import stub.server.WalletEndpoints
import java.io.File

/** The Mine tab's sections: offline redemption by QR code, deduction records, coupons, browsing history. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class MineListsTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
        HawkUtils.openOnePage()
    }

    @After
    fun stop() = server.stop()

    /** A picture of the order's QR code in the album, as a photo of the holder's screen would be. */
    private fun qrPicture(text: String): File {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        // Dark modules become opaque black (-0x1000000 is 0xFF000000) and the rest become opaque
        // white (-1).
        for (x in 0 until 300) for (y in 0 until 300) bitmap.setPixel(x, y, if (matrix[x, y]) -0x1000000 else -1)
        // The file name follows the text, so two pictures of the same code overwrite one file.
        val file = File(AppHost.app.cacheDir, "qr-$text.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** From the Mine tab: 扫码, then the album button, picking [picture]; answers the result screen. */
    private fun scanFromAlbum(main: MainActivity, picture: File): ScanResultActivity {
        AppHost.tapText(main, "扫码")
        val scan = AppHost.follow(main) as ScanActivity
        scan.findViewById<View>(R.id.get_QR_for_picture).performClick()
        var pick: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // The album button starts a picker for a result; polling takes that request once it has
        // been made.
        assertTrue(AppHost.waitFor { pick = shadowOf(scan).nextStartedActivityForResult; pick != null })
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(scan).nextStartedActivity.action)
        // Answering the pick with the picture's file URI hands that image to the scanner.
        shadowOf(scan).receiveResult(pick!!.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        return AppHost.follow(scan) as ScanResultActivity
    }

    @Test
    fun masterRedeemsAPaidOrderByScanningItsCodeFromTheAlbum() {
        val holder = server.addUser("13711110003", "abc123")
        // The holder's order is for two numbers at 200; the returned code is what the QR carries.
        val code = MineEndpoints.offlineOrder(server, holder, 101, "0101,0102", 200.0)
        // A second account does the scanning and redeeming.
        AppHost.logIn(server, "13711110004")
        val result = scanFromAlbum(AppHost.mineTab(), qrPicture(code))
        assertTrue(AppHost.shows(result, "青花缠枝莲纹", "王瓷青", "QH", "0101,0102", "确认抵用"))
        AppHost.tapText(result, "确认抵用")
        val success = AppHost.follow(result) as CreditSuccessActivity
        assertTrue(AppHost.shows(success, "抵用成功", "王瓷青", "0101,0102"))
        // Confirming replaces the result screen with the success screen.
        assertTrue(result.isFinishing)
        // the server's record: redeemed, and the same code is refused the next time
        val again = scanFromAlbum(AppHost.mineTab(), qrPicture(code))
        // A second scan of the same code finds nothing to redeem and offers no confirm button.
        assertTrue(AppHost.shows(again, "未识别到有效的抵用订单"))
        assertFalse("确认抵用" in AppHost.visibleTexts(again))
    }

    @Test
    fun deductionRecordsListByChannelAndFilterByStatus() {
        val holder = AppHost.logIn(server, "13711110005")
        // Two orders on different commodities, both still being redeemed.
        MineEndpoints.offlineOrder(server, holder, 101, "0101", 100.0)
        MineEndpoints.offlineOrder(server, holder, 102, "0201", 80.0)
        val main = AppHost.mineTab()
        AppHost.tapText(main, "我的折上折")
        val records = AppHost.follow(main)
        assertTrue(AppHost.shows(records, "我的抵用记录", "全部记录", "青花缠枝莲纹瓶", "限量编号：0101", "限量编号：0201", "抵用中"))
        AppHost.tapText(records, "筛选")
        val popup = shadowOf(AppHost.app).latestPopupWindow
        // No record is completed yet, so the completed filter empties the list.
        AppHost.tapText(popup.contentView, "已完成")
        assertTrue(AppHost.waitFor { "限量编号：0101" !in AppHost.visibleTexts(records) })
        assertTrue("暂无数据" in AppHost.visibleTexts(records))
        AppHost.tapText(records, "筛选")
        // The in-progress filter brings both records back.
        AppHost.tapText(shadowOf(AppHost.app).latestPopupWindow.contentView, "抵用中")
        assertTrue(AppHost.shows(records, "限量编号：0101", "限量编号：0201"))
    }

    @Test
    fun couponsShowByStateAndAnUnusedOneLeadsToTheFirstIssueTab() {
        val user = AppHost.logIn(server, "13711110006")
        // Each coupon lasts 30 days from its creation time; the unused tab shows the end as
        // creation plus 30 days.
        fun coupon(amount: Double, created: String) = JsonObject().apply {
            addProperty("couponAmount", amount); addProperty("validDays", 30); addProperty("timeCreate", created)
        }
        // A creation time far in the future keeps the ¥5 coupon unexpired; the ¥20 one, created
        // long ago, has expired.
        WalletEndpoints.account(user).coupons.add(coupon(5.0, "2099-01-01 10:00:00"))
        WalletEndpoints.account(user).coupons.add(coupon(20.0, "2020-01-01 10:00:00"))
        val main = AppHost.mineTab()
        AppHost.tapText(main, "我的钱包")
        val wallet = AppHost.follow(main)
        assertTrue(AppHost.shows(wallet, "查看"))
        AppHost.tapText(wallet, "查看")
        val coupons = AppHost.follow(wallet)
        assertTrue(AppHost.shows(coupons, "我的兑换券", "¥5兑换券", "有效期至2099-01-31"))
        // The expired coupon is not on the unused tab.
        assertFalse("¥20兑换券" in AppHost.onScreenTexts(coupons))
        AppHost.tapText(coupons, "¥5兑换券")
        val next = shadowOf(coupons).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // An unused coupon sends the user to the main screen with INDEX 1, the first-issue tab.
        assertEquals(1, next.getIntExtra("INDEX", 0))
        AppHost.tapText(coupons, "已过期")
        // The expired tab is the view pager's third page.
        assertEquals(2, coupons.findViewById<ViewPager>(R.id.view_pager).currentItem)
        assertTrue(AppHost.waitFor { "¥20兑换券" in AppHost.visibleTexts(coupons) })
        AppHost.tapText(coupons, "¥20兑换券")
        // Tapping an expired coupon starts nothing.
        assertEquals(null, shadowOf(coupons).nextStartedActivity)
    }

    @Test
    fun aRestoredCouponScreenListsEachTabsCoupons() {
        val user = AppHost.logIn(server, "13711110008")
        WalletEndpoints.account(user).coupons.add(JsonObject().apply {
            addProperty("couponAmount", 20.0); addProperty("validDays", 30); addProperty("timeCreate", "2020-01-01 10:00:00")
        })
        val main = AppHost.mineTab()
        AppHost.tapText(main, "我的钱包")
        val wallet = AppHost.follow(main)
        assertTrue(AppHost.shows(wallet, "查看"))
        AppHost.tapText(wallet, "查看")
        val shown = AppHost.follow(wallet) as MyVoucherActivity
        // Makes sure the coupon fragment has its view before the activity is restored.
        AppHost.fragmentView(shown, MyVoucherFragment::class.java)
        val coupons = AppHost.restore(shown)
        AppHost.tapText(coupons, "已过期")
        // After the restore, the expired tab still lists its coupon.
        assertTrue(AppHost.waitFor { "¥20兑换券" in AppHost.visibleTexts(coupons) })
    }

    @Test
    fun browsingHistoryListsTheOpenedTicketAndOpensItAgain() {
        AppHost.logIn(server, "13711110007")
        val main = AppHost.mineTab()
        AppHost.tapText(main.findViewById<View>(R.id.ll_bottom_bar), "流通大厅")
        // the hall's own row (the Find tab shows a work of the same name)
        val hall = main.supportFragmentManager.fragments.first { it is TransHallFragment }.requireView()
        assertTrue(AppHost.waitFor { "青花缠枝莲纹瓶" in AppHost.visibleTexts(hall) })
        AppHost.tapText(hall, "青花缠枝莲纹瓶")
        val detail = AppHost.follow(main) as TransDetailActivity
        assertTrue(AppHost.shows(detail, "青花缠枝莲纹瓶"))
        // Closing the detail returns to the main screen; the visit should now be in the history.
        detail.finish()
        AppHost.tapText(main.findViewById<View>(R.id.ll_bottom_bar), "我的")
        AppHost.tapText(main, "历史记录")
        val history = AppHost.follow(main)
        assertTrue(AppHost.shows(history, "历史浏览", "青花缠枝莲纹瓶", "流通", "王瓷青"))
        AppHost.tapText(history, "青花缠枝莲纹瓶")
        val again = shadowOf(history).nextStartedActivity
        assertEquals(TransDetailActivity::class.java.name, again.component!!.className)
        // The history row opens the detail again, with the commodity id as a string extra.
        assertEquals("101", again.getStringExtra("commodityId"))
        // the fine goods tab: nothing opened there
        AppHost.tapText(history, "大师精品")
        // The fine goods tab is the second page and lists nothing, since only a circulation ticket
        // was opened.
        assertEquals(1, history.findViewById<ViewPager>(R.id.view_pager).currentItem)
        assertTrue(AppHost.waitFor { "暂无数据" in AppHost.visibleTexts(history) })
    }

    @Test
    fun aGuestSeesAnEmptyHistoryWithoutBeingSentToLogIn() {
        val main = AppHost.mineTab()
        AppHost.tapText(main, "历史记录")
        val history = AppHost.follow(main)
        assertTrue(AppHost.shows(history, "历史浏览"))
        // the list's answer comes back without the login screen being opened
        assertFalse(AppHost.waitFor(3000) { shadowOf(AppHost.app).peekNextStartedActivity() != null || shadowOf(history).peekNextStartedActivity() != null })
        // The empty list shows the no-data text.
        assertTrue("暂无数据" in AppHost.visibleTexts(history))
    }
}
