/*
 * Checks the Mine tab's account summary under Robolectric on a 360×800 dp screen, against a local
 * ApiServer. The balance, the points and an unpaid order are put on the server before mineTab
 * opens the app, so the first load already shows them.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.login.LoginActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MainActivity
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
import org.robolectric.shadows.ShadowToast
import stub.server.ApiServer
import stub.server.AppHost
import stub.server.FineGoodsEndpoints
import stub.server.PointsEndpoints
import stub.server.WalletEndpoints

/** The Mine tab: the account summary, logged out and logged in, and its gated entries. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class MineTabTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
        HawkUtils.openOnePage()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun loggedOutShowsZerosAndTheWalletAsksForLogin() {
        val main = AppHost.mineTab()
        // With no account, the amounts show as zeros and the login prompt is offered.
        assertTrue(AppHost.shows(main, "去登录", "¥ 0.00", "0.00%"))
        assertEquals("0", main.findViewById<TextView>(R.id.tv_score).text)
        AppHost.tapText(main, "我的钱包")
        // The wallet entry starts LoginActivity instead of the wallet.
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun loggedInShowsNamePointsBadgesAndBalanceAndTheEyeHidesThem() {
        val user = AppHost.logIn(server, "13711110001")
        // A credit of 12.5 is shown with two decimals, as "¥ 12.50".
        WalletEndpoints.credit(user, 12.5)
        PointsEndpoints.award(user, 300, "签到奖励")
        // One UNPAID fine-goods order makes the order badge show 1.
        FineGoodsEndpoints.orders(user).add(JsonObject().apply { addProperty("orderStatus", FineGoodsEndpoints.UNPAID) })
        val main = AppHost.mineTab()
        // The phone number shows with its middle four digits masked, and 去认证 means the account is
        // not yet certified.
        assertTrue(AppHost.shows(main, "137****0001", "¥ 12.50", "去认证"))
        assertEquals("300", main.findViewById<TextView>(R.id.tv_score).text)
        assertEquals("1", main.findViewById<TextView>(R.id.tv_deduction_order_num).text)
        // The eye masks the amounts with ***, and a second click brings them back.
        main.findViewById<View>(R.id.iv_eye).performClick()
        assertTrue(AppHost.shows(main, "***"))
        assertFalse("¥ 12.50" in AppHost.visibleTexts(main))
        main.findViewById<View>(R.id.iv_eye).performClick()
        assertTrue(AppHost.shows(main, "¥ 12.50"))
    }

    @Test
    fun uncertifiedUserIsToldToCertifyBeforeTransferOrders() {
        AppHost.logIn(server, "13711110002")
        val main = AppHost.mineTab()
        assertTrue(AppHost.shows(main, "137****0002"))
        // Cleared so the toast read below can only come from the tap that follows.
        ShadowToast.reset()
        AppHost.tapText(main, "转单交易订单")
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast())
        // No screen is opened for an uncertified user.
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }
}
