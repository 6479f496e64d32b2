/*
 * Drives the circulation-hall buying flows end to end on Robolectric, against a local API server
 * that each test starts and stops. A test logs a buyer in, credits the wallet if it needs to, then
 * walks from the hall listing to a detail screen. The helpers build on each other: hallDetail is
 * used by singleOrder and by combinationDetail. walletChosen first submits with the agreements
 * unticked to check the refusal, then ticks both and selects the wallet, so callers submit only
 * after it returns. Each test then reads wallet balances and holdings back from the server's
 * endpoints, not only the toasts.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.order

import android.app.Activity
import android.view.View
import android.webkit.WebView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.publish.PublishDetailsActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.TransDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.TransHallFragment
import org.junit.After
import org.junit.Assert.assertEquals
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
import stub.server.CirculationEndpoints

/** Buying a circulating listing: a certified user orders one listed number, or a whole combination, and pays from the wallet. */
@RunWith(RobolectricTestRunner::class)
class CirculationOrderTest {

    /**
     * Started anew in start for every test, so balances, orders and holdings never carry over from
     * one test to the next.
     */
    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
    }

    @After
    fun stop() = server.stop()

    /** Splash -> 流通大厅 -> the listed ticket's detail. */
    private fun hallDetail(): TransDetailActivity {
        val main = AppHost.startApp()
        AppHost.tapText(main.findViewById<View>(R.id.ll_bottom_bar), "流通大厅")
        // The hall is a fragment inside the main activity, so its view is taken from the fragment
        // manager rather than from a new activity; the !! fails the test if the fragment has no
        // view yet.
        val hall = main.supportFragmentManager.fragments.first { it is TransHallFragment }.view!!
        // The listing loads from the server, so the tap waits until its name is on screen; tapping
        // earlier would find no such text.
        assertTrue(AppHost.waitFor { "青花缠枝莲纹瓶" in AppHost.visibleTexts(hall) })
        AppHost.tapText(hall, "青花缠枝莲纹瓶")
        return AppHost.follow(main) as TransDetailActivity
    }

    /** The unticked agreements give the code's message; then both are ticked and the wallet (¥200) chosen. */
    private fun walletChosen(order: Activity) {
        // The pay-type row appears only once the order screen has loaded, so the first submit
        // waits for it.
        assertTrue(AppHost.waitFor { order.findViewById<View>(R.id.pay_type_sl) != null })
        AppHost.tapText(order, "提交订单")
        // Read right after the tap with no wait, because the agreement check answers without any
        // request.
        assertEquals("请勾选协议", ShadowToast.getTextOfLatestToast())
        tickAgreements(order)
        chooseWallet(order)
    }

    private fun tickAgreements(order: Activity) {
        order.findViewById<View>(R.id.rly_select_argeement).performClick()
        order.findViewById<View>(R.id.rly_select_argeement2).performClick()
    }

    private fun chooseWallet(order: Activity) {
        order.findViewById<View>(R.id.pay_type_sl).performClick()
        // The dialog is found through its wallet row, so an older dialog that is still the latest
        // one is not taken by mistake.
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_wallet) != null })
        val pay = ShadowDialog.getLatestDialog()
        AppHost.tapText(pay.window!!.decorView, "钱包支付")
        // The balance comes from the server; the ¥200.00 text shows the credit made in the test
        // before confirming.
        assertTrue(AppHost.waitFor { "当前钱包可用余额¥200.00" in AppHost.visibleTexts(pay.window!!.decorView) })
        AppHost.tapText(pay.window!!.decorView, "确定")
    }

    /** The hall's single listing of 0101 -> 购买: its order screen. */
    private fun singleOrder(): CreateSingleOrderActivity {
        val detail = hallDetail()
        // The detail must show number 0101 and its buy button, which fixes the listing the order
        // is for.
        assertTrue(AppHost.shows(detail, "编号0101", "购买"))
        AppHost.tapText(detail, "购买")
        return AppHost.follow(detail) as CreateSingleOrderActivity
    }

    @Test
    fun buyASingleListedNumberWithTheWallet() {
        val buyer = AppHost.logIn(server, "13500135000")
        // Credited before the app starts, so the wallet dialog later reads 200.
        CirculationEndpoints.credit(server, buyer, 200.0)
        val order = singleOrder()
        walletChosen(order)
        AppHost.tapText(order, "提交订单")
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "支付成功" })
        assertEquals(665, shadowOf(order).resultCode)
        // 200 credited minus the charge leaves 80, so this listing cost 120 from the wallet.
        assertEquals(80.0, stub.server.WalletEndpoints.account(buyer).money, 0.001)
        // Checks that ownership moved as well as the money: 0101 is now among the buyer's holdings
        // of ticket 101.
        assertTrue("0101" in CirculationEndpoints.of(server).holdings(buyer, 101))
    }

    @Test
    fun aNumberInAnUnpaidOrderCannotBeOrderedAgain() {
        val buyer = AppHost.logIn(server, "13500135000")
        CirculationEndpoints.credit(server, buyer, 200.0)
        val order = singleOrder()
        // Only the agreements are ticked here, not the wallet, so the first submit uses the
        // screen's default pay way.
        assertTrue(AppHost.waitFor { order.findViewById<View>(R.id.pay_type_sl) != null })
        tickAgreements(order)
        // WeChat, the way the screen starts with: the order is made, and nothing on this host pays it
        AppHost.tapText(order, "提交订单")
        // showedToast looks through every toast shown, not only the latest one.
        assertTrue(AppHost.waitFor { ShadowToast.showedToast("下单成功") })
        // The same screen now orders 0101 again through the wallet while the first order for it is
        // still unpaid.
        chooseWallet(order)
        AppHost.tapText(order, "提交订单")
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "该藏品票已在待支付订单中" })
        // The balance is still 200 and the number is not held, so the refused order charged
        // nothing.
        assertEquals(200.0, stub.server.WalletEndpoints.account(buyer).money, 0.001)
        assertTrue("0101" !in CirculationEndpoints.of(server).holdings(buyer, 101))
    }

    private fun combinationDetail(): PublishDetailsActivity {
        val detail = hallDetail()
        AppHost.tapText(detail, "组合")
        // The combination entries load before their details link shows, so the tap waits for it.
        assertTrue(AppHost.waitFor { "查看详情" in AppHost.visibleTexts(detail) })
        AppHost.tapText(detail, "查看详情")
        val publish = AppHost.follow(detail) as PublishDetailsActivity
        // The whole-sale price of 180 and the seller's certified tag confirm that the right
        // combination opened.
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(publish).containsAll(listOf("组合整卖价：¥180.0", "出售人:赵藏家  （已认证）")) })
        return publish
    }

    @Test
    fun buyAWholeCombinationWithTheWallet() {
        val buyer = AppHost.logIn(server, "13500135000")
        CirculationEndpoints.credit(server, buyer, 200.0)
        val publish = combinationDetail()
        // The label is matched whole, trailing comma included, so 0102 must be the text exactly as
        // shown.
        assertTrue("限量编号：0102," in AppHost.visibleTexts(publish))
        AppHost.tapText(publish, "立即购买")
        val order = AppHost.follow(publish) as CreateTeamOrderActivity
        walletChosen(order)
        // The combination price of 180 shows on the order screen with two decimals.
        assertTrue("180.00" in AppHost.visibleTexts(order))
        AppHost.tapText(order, "提交订单")
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "支付成功" })
        // Hands the order screen's result back to the detail screen, which then sets its own
        // result code and finishes, as checked below.
        AppHost.returnResult(publish, order)
        assertEquals(664, shadowOf(publish).resultCode)
        assertTrue(publish.isFinishing)
        // 200 minus 180 leaves 20.
        assertEquals(20.0, stub.server.WalletEndpoints.account(buyer).money, 0.001)
        // One purchase moves both tickets of the combination: 0102 of ticket 101 and 0020 of
        // ticket 102.
        assertTrue("0102" in CirculationEndpoints.of(server).holdings(buyer, 101))
        assertTrue("0020" in CirculationEndpoints.of(server).holdings(buyer, 102))
    }

    @Test
    fun theCombinationsOrderListsItsTickets() {
        AppHost.logIn(server, "13500135000")
        val publish = combinationDetail()
        AppHost.tapText(publish, "立即购买")
        val order = AppHost.follow(publish) as CreateTeamOrderActivity
        // No pay way is chosen here; the price shows with one decimal before a wallet is picked.
        assertTrue(AppHost.shows(order, "¥ 180.0"))
        order.findViewById<View>(R.id.see_tv).performClick()
        assertTrue(AppHost.shows(order, "藏品票清单", "编号：0102", "编号：0020"))
    }

    @Test
    fun aCombinationsTicketShowsItsDescription() {
        AppHost.logIn(server, "13500135000")
        val publish = combinationDetail()
        // Tapping a number's label loads that ticket's description as HTML into a WebView.
        AppHost.tapText(publish, "限量编号：0102,")
        assertTrue(AppHost.waitFor {
            // A null anywhere along this chain makes the check false, so waitFor keeps polling
            // until the WebView exists and has data.
            publish.window.decorView.findViewById<WebView>(R.id.mWebView)?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }
                ?.contains("王瓷青手绘青花缠枝莲纹") == true
        })
    }

    @Test
    fun aSellerCannotBuyTheirOwnCombination() {
        // Logs in as the seller of the combination.
        AppHost.logIn(server, "13500135001")
        val publish = combinationDetail()
        AppHost.tapText(publish, "立即购买")
        // The refusal comes as a toast straight away, with no further screen.
        assertEquals("您是此票持有者，不能购买", ShadowToast.getTextOfLatestToast())
        assertTrue("组合整卖，不拆分出售" !in AppHost.visibleTexts(publish))
    }
}
