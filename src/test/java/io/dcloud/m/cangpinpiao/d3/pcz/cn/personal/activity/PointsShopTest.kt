/*
 * Tests the points shop against the stub server. start logs one user in and calls
 * HawkUtils.openOnePage before any screen opens. Each test seeds points, an address or wallet
 * money through the endpoint helpers, opens the points centre from the Mine tab, and checks both
 * the screens and the server state. redeemBookmarkWithTheWallet is the shared redemption path up
 * to the order page, so the redemption test and the shipping test both start from a paid points
 * order. clickRow and toastAfter tap a list row and read the toast raised by a single action.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.PayTypeDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import stub.server.PointsEndpoints
import stub.server.WalletEndpoints

/** The points shop: points and their history, redeeming a points good, points orders, cash coupons. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class PointsShopTest {

    private lateinit var server: ApiServer
    /**
     * Logged in during start, so every test and helper acts as this user.
     */
    private lateinit var user: ApiServer.User

    @Before
    fun start() {
        server = AppHost.startServer()
        user = AppHost.logIn(server, "13722220003")
        HawkUtils.openOnePage()
    }

    /** From the start: the Mine tab, then its points entry. */
    private fun centre(): Activity {
        val main = AppHost.mineTab()
        main.findViewById<View>(R.id.rl_score).performClick()
        return AppHost.follow(main) as ScoreActivity
    }

    @After
    fun stop() = server.stop()

    /** Taps the list row that shows [text], as a finger on the row does. */
    private fun clickRow(root: View, text: String) {
        // A depth-first search that skips hidden subtrees. It looks for the first direct child of
        // a RecyclerView whose texts include text, so the click lands on the row itself rather
        // than on a text view inside it.
        fun find(v: View): View? {
            if (!v.isShown) return null
            if (v.parent is RecyclerView && AppHost.visibleTexts(v).contains(text)) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        // Fails with the missing text if no shown row matches.
        checkNotNull(find(root)) { "no row \"$text\"" }.performClick()
        // The condition is always false, so this simply waits out the 200 limit to let the click's
        // work settle.
        AppHost.waitFor(200) { false }
    }

    private fun toastAfter(action: () -> Unit): String? {
        // Clearing earlier toasts first means the text returned belongs to this action alone. If
        // no toast appears, the wait ends without failing the test.
        ShadowToast.reset()
        action()
        AppHost.waitFor { ShadowToast.getLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun pointsCentreShowsTheBalanceAndTheLastThreeMonths() {
        PointsEndpoints.award(user, 300, "签到奖励")
        val centre = centre()
        // 300 points were awarded and none spent, so the balance shows 300.
        assertTrue(AppHost.shows(centre, "300"))
        AppHost.clickText(centre, "积分明细")
        var dialog: android.app.Dialog? = null
        assertTrue(AppHost.waitFor {
            // Takes the last shown dialog that lists the award, since other dialogs may be showing
            // as well.
            dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && AppHost.visibleTexts(it.window!!.decorView).contains("签到奖励") }
            dialog != null
        })
        // The history row shows the award as +  300, with the spacing the dialog uses.
        assertTrue(AppHost.visibleTexts(dialog!!.window!!.decorView).contains("+  300"))
    }

    private fun redeemBookmarkWithTheWallet(): Activity {
        PointsEndpoints.award(user, 300, "签到奖励")
        // Seeds a shipping address for the confirm page, and then 20 in the wallet, which is
        // enough for the 8.00 freight.
        PointsEndpoints.addAddress(user, "张三", "13800138000", "北京市", "北京市", "东城区", "科技路1号")
        WalletEndpoints.credit(user, 20.0)
        val centre = centre()
        assertTrue(AppHost.shows(centre, "非遗纪念书签"))
        clickRow(centre.window.decorView, "非遗纪念书签")
        val detail = AppHost.follow(centre)
        assertTrue(AppHost.shows(detail, "非遗纪念书签", "立即兑换"))
        AppHost.clickText(detail, "立即兑换")
        val confirm = AppHost.follow(detail)
        assertTrue(AppHost.shows(confirm, "收货人：张三", "¥ 8.00"))
        confirm.findViewById<View>(R.id.rl_pay_type).performClick()
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog() is PayTypeDialog })
        val pay = ShadowDialog.getLatestDialog()
        pay.findViewById<View>(R.id.tv_wallet).performClick()
        // Before submitting, the wallet balance line must show the seeded 20.
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(pay.window!!.decorView).contains("当前钱包可用余额¥20.00") })
        pay.findViewById<View>(R.id.tv_submit).performClick()
        assertTrue(AppHost.shows(confirm, "钱包支付"))
        AppHost.clickText(confirm, "提交订单")
        // Submitting opens the order page, which is returned to the callers.
        return AppHost.follow(confirm)
    }

    @Test
    fun redeemingAPointsGoodPaysTheFreightAndDeductsThePoints() {
        val order = redeemBookmarkWithTheWallet()
        assertTrue(AppHost.shows(order, "待发货", "非遗纪念书签"))
        // Traced from the seeds: 300 points minus the good's price leave 100, so 200 were
        // deducted. The wallet falls from 20 by the 8.00 freight to 12.
        assertEquals(100, PointsEndpoints.points(user).integral)
        assertEquals(12.0, WalletEndpoints.account(user).money, 0.001)
    }

    @Test
    fun tooFewPointsKeepsRedeemingOff() {
        PointsEndpoints.award(user, 300, "签到奖励")
        val centre = centre()
        assertTrue(AppHost.shows(centre, "藏品票收藏册"))
        clickRow(centre.window.decorView, "藏品票收藏册")
        val detail = AppHost.follow(centre)
        assertTrue(AppHost.shows(detail, "积分不足"))
        // The user holds 300 points, which is too few for this good, so the detail shows 积分不足 and
        // the convert button stays disabled.
        assertFalse(detail.findViewById<TextView>(R.id.tv_convert).isEnabled)
    }

    @Test
    fun shippedPointsOrderIsConfirmedReceived() {
        redeemBookmarkWithTheWallet()
        // This is the order just placed, and it is the user's first points order. Shipping it on
        // the server moves it under 待收货.
        val order = PointsEndpoints.points(user).orders[0]
        PointsEndpoints.ship(order, "顺丰速运", "SF1001")
        val centre = centre()
        AppHost.tapText(centre, "订单")
        val list = AppHost.follow(centre) as ScoreOrderListActivity
        AppHost.clickText(list, "待收货")
        assertTrue(AppHost.shows(list, "待收货", "非遗纪念书签"))
        clickRow(list.window.decorView, "非遗纪念书签")
        val detail = AppHost.follow(list)
        assertTrue(AppHost.shows(detail, "确认收货"))
        AppHost.clickText(detail, "确认收货")
        assertTrue(AppHost.shows(detail, "已完成"))
        // The server's order object is read directly, and confirming receipt must have set its
        // status to DONE.
        assertEquals(PointsEndpoints.DONE, order.get("status").asInt)
    }

    @Test
    fun pointsBuyACashCoupon() {
        PointsEndpoints.award(user, 150, "签到奖励")
        val centre = centre()
        AppHost.clickText(centre, "兑换券")
        assertTrue(AppHost.shows(centre, "¥5兑换券"))
        AppHost.clickText(centre, "兑换")
        val dialog = ShadowDialog.getLatestDialog()
        // The coupon costs 100 points, so the 150 seeded leave 150 − 100 = 50, the balance checked
        // below.
        assertTrue(AppHost.visibleTexts(dialog.window!!.decorView).contains("确认使用100积分"))
        assertEquals("兑换成功", toastAfter { dialog.findViewById<View>(R.id.tv_confirm).performClick() })
        assertTrue(AppHost.shows(centre, "50"))
        // Exactly one coupon must land in the wallet.
        assertEquals(1, WalletEndpoints.account(user).coupons.size)
    }
}
