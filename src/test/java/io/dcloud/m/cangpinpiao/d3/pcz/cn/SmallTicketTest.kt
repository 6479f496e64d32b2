/*
 * Robolectric tests that run the app against a stub server: each logs in a user, starts the app
 * and goes Mine → 我的小票 to SmallTicketActivity, then checks the web page it loads and calls that
 * page's JavaScript object directly as the page's links would. The server starts and
 * HawkUtils.openOnePage runs before each test, and the server stops after it; one test edits the
 * server's catalog before logging in to change what the app sees.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.viewpager.widget.ViewPager
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.InformationActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MainActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.MyFragment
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
import org.robolectric.shadows.ShadowToast
import stub.server.ApiServer
import stub.server.AppHost
import stub.server.GoodsEndpoints
import stub.server.MineEndpoints
import stub.server.PointsEndpoints
import com.google.gson.JsonParser
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.TicketDetailsActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.InformationItemFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.SpecialArticleActivity

/** The heritage small-ticket tasks from Mine's 我的小票: the activity's task page and where its links lead. */
@RunWith(RobolectricTestRunner::class)
class SmallTicketTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
        HawkUtils.openOnePage()
    }

    @After
    fun stop() = server.stop()

    /**
     * The 我的 tab is opened first because MyFragment must be in the fragment manager before its
     * 我的小票 text can be tapped; first throws if it is not.
     */
    private fun tapSmallTicket(main: MainActivity) {
        AppHost.tapText(main.findViewById<View>(R.id.ll_bottom_bar), "我的")
        AppHost.tapText(main.supportFragmentManager.fragments.first { it is MyFragment }.requireView(), "我的小票")
    }

    /**
     * Depth-first search for the first WebView at or below v, or null; callers fail through !!
     * when the page has none.
     */
    private fun webView(v: View): WebView? = v as? WebView
            ?: (v as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }

    @Test
    fun theTaskPageOfTheActivityUnderWayLeadsToItsTasks() {
        AppHost.logIn(server, "13733330002")
        val main = AppHost.startApp()
        tapSmallTicket(main)
        val page = AppHost.follow(main) as SmallTicketActivity
        assertTrue("非遗小票" in AppHost.visibleTexts(page))
        val web = webView(page.findViewById(R.id.ll_container))!!
        // Only the prefix up to Authorization= is compared, so the value after it is not pinned.
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith("https://ticket.example/ticket.html?activityId=1&Authorization="))
        // the page's link 与大师评论交流 calls the app's ticket object: the information page's 大师专栏 and the task's tip
        val ticket = shadowOf(web).getJavascriptInterface("ticket") as SmallTicketActivity.JavascriptInterface
        ticket.skipPage(3)
        val information = AppHost.follow(page) as InformationActivity
        assertEquals(2, information.findViewById<ViewPager>(R.id.information_view_page).currentItem)
        // The tip is polled with waitFor, while the 没带参数 toast below is read at once right after
        // its call.
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "与大师评论交流即可获得非遗小票" })
        // a link without a known task
        ticket.skipPage(0)
        assertEquals("没带参数", ShadowToast.getTextOfLatestToast())
        // the page's poster link saves the poster picture into the album
        ticket.savePoster(server.url() + "/img/poster.png")
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "保存海报成功" })
    }

    @Test
    fun anActivityNotYetBegunKeepsThePageClosed() {
        // Moving the first activity's start far into the future on the server, before login, makes
        // the app refuse to open the task page.
        server.catalog().getAsJsonArray("ichTicketActivities")[0].asJsonObject.addProperty("timeActivityBegin", "2099-01-01 00:00:00")
        AppHost.logIn(server, "13733330003")
        val main = AppHost.startApp()
        tapSmallTicket(main)
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "活动暂未开始" })
        // A null next activity shows the tap opened no screen at all.
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }

    @Test
    fun theInformationPageListsTheMastersColumnAndTheTradingData() {
        val user = AppHost.logIn(server, "13733330004")
        // a first-issue order for two numbers of ticket 1, an offline deduction of ticket 101
        GoodsEndpoints.placeOrder(server, user, JsonParser.parseString(
            """{"addressId":${PointsEndpoints.addAddress(user, "李四", "13600136100", "江苏省", "苏州市", "姑苏区", "平江路2号")["addressId"]},
               "takeType":1,"planId":1,"orderCommodityList":[{"produceUseId":11,"commodityId":1,"detailIds":[10001,10002]}],
               "couponIds":[],"payWay":4}""").asJsonObject)
        // The first-issue order and this offline deduction give the 交易数据 tab one entry in each of
        // its lists.
        MineEndpoints.offlineOrder(server, user, 101, "0101", 100.0)
        val main = AppHost.startApp()
        tapSmallTicket(main)
        val page = AppHost.follow(main) as SmallTicketActivity
        (shadowOf(webView(page.findViewById(R.id.ll_container))!!).getJavascriptInterface("ticket") as SmallTicketActivity.JavascriptInterface).skipPage(3)
        val information = AppHost.follow(page) as InformationActivity
        // Finds the InformationItemFragment whose view tag equals index, so 2 is 大师专栏 and 3 is
        // 交易数据 as used below.
        fun tab(index: Int) = information.supportFragmentManager.fragments.first { it is InformationItemFragment && it.view?.tag == index }.requireView()
        // 大师专栏: the masters' articles, newest first, with their reads
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(tab(2)).containsAll(listOf("青花瓷的前世今生", "2023-03-02", "已阅100", "苏绣针法谈")) })
        AppHost.tapText(tab(2), "青花瓷的前世今生")
        val article = shadowOf(information).nextStartedActivity
        assertEquals(SpecialArticleActivity::class.java.name, article.component!!.className)
        // getIntExtra's default 0 would show the extra missing; 1 is the article's id.
        assertEquals(1, article.getIntExtra("ARTICLE_ID", 0))
        // 交易数据: first issues by the numbers sold, then the offline deductions
        AppHost.tapText(information, "交易数据")
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(tab(3)).containsAll(listOf("1.", "《青花瓷藏品票》", "王青山")) })
        // Only ticket 1 was ordered, so the other first issue must stay out of the list.
        assertFalse("《苏绣藏品票》" in AppHost.visibleTexts(tab(3)))
        AppHost.tapText(tab(3), "查看")
        assertEquals(TicketDetailsActivity::class.java.name, shadowOf(information).nextStartedActivity.component!!.className)
        // 抵用 switches the tab to the offline deductions, where the deduction added above should
        // come first.
        AppHost.tapText(tab(3), "抵用")
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(tab(3)).containsAll(listOf("1.", "《青花缠枝莲纹瓶》")) })
    }
}
