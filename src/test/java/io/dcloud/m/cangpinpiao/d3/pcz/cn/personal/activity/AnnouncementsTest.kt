/*
 * Checks the announcements screen reached from Home's 公告 under Robolectric on a 360×800 dp screen,
 * against a local ApiServer. Notices and tickets come from the server's catalog, which a test may
 * change before the app starts. From the list, the tests check the two ranking tabs, the ticket a
 * row opens, and the search screen along with the detail that a result opens.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.widget.EditText
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.NewsDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.TicketDescActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.HomeFragment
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

/** Announcements from Home's 公告: pinned notices, the hot and dealt tickets, the news list and its search by title. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class AnnouncementsTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
        // Runs once the server is up and before any test starts the app.
        HawkUtils.openOnePage()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun announcementsShowTheirHeadAndASearchFindsNoticesByTitle() {
        val main = AppHost.startApp()
        val home = main.supportFragmentManager.fragments.first { it is HomeFragment }.requireView()
        AppHost.tapText(home, "公告")
        val notices = AppHost.follow(main) as NotifyNewsActivity
        // the pinned notice, the best sellers by sales, the newest news first
        assertTrue(AppHost.waitFor {
            AppHost.visibleTexts(notices).containsAll(listOf("公告资讯", "关于藏品票流通规则调整的公告", "平台公告", "2023-03-01 10:00:00",
                    "1.", "青花瓷藏品票", "王青山", "2.", "苏绣藏品票", "【行业】陶瓷艺术收藏入门"))
        })
        // nothing dealt in the hall yet: the deal ranking is empty
        AppHost.tapText(notices, "成交排行")
        // The deal ranking tab lists none of the hot-selling tickets.
        assertFalse("青花瓷藏品票" in AppHost.visibleTexts(notices))
        // Switching back to 热销藏品 brings back its rows so one can be tapped.
        AppHost.tapText(notices, "热销藏品")
        AppHost.tapText(notices, "青花瓷藏品票")
        val ticket = shadowOf(notices).nextStartedActivity
        assertEquals(TicketDescActivity::class.java.name, ticket.component!!.className)
        // The ticket row opens TicketDescActivity with the ticket's id as the ID extra.
        assertEquals(1, ticket.getIntExtra("ID", 0))
        // the search by title
        AppHost.tapText(notices, "搜索公告资讯")
        val search = AppHost.follow(notices)
        search.findViewById<EditText>(R.id.edt_keyword).setText("公告")
        AppHost.tapText(search, "搜索")
        assertTrue(AppHost.waitFor {
            AppHost.visibleTexts(search).containsAll(listOf("【公告】关于藏品票流通规则调整的公告", "平台公告发布", "2023-03-01"))
        })
        // The other notice must not be among the results.
        assertFalse("【公告】春节期间平台服务安排" in AppHost.visibleTexts(search))
        AppHost.tapText(search, "【公告】关于藏品票流通规则调整的公告")
        val detail = AppHost.follow(search)
        // The detail screen is matched on its exact class.
        assertEquals(NewsDetailActivity::class.java, detail.javaClass)
        assertTrue(AppHost.waitFor { "关于藏品票流通规则调整的公告" in AppHost.visibleTexts(detail) })
    }

    @Test
    fun aNoticeReleasedOnADateIsFoundWithThatDate() {
        // the operator gives the notice a release date without a time
        server.catalog().getAsJsonArray("notices")[0].asJsonObject.addProperty("timeRelease", "2023-03-02")
        val main = AppHost.startApp()
        AppHost.tapText(main.supportFragmentManager.fragments.first { it is HomeFragment }.requireView(), "公告")
        val notices = AppHost.follow(main)
        AppHost.tapText(notices, "搜索公告资讯")
        val search = AppHost.follow(notices)
        search.findViewById<EditText>(R.id.edt_keyword).setText("公告")
        AppHost.tapText(search, "搜索")
        // The date-only release value is shown as it was set.
        assertTrue(AppHost.shows(search, "【公告】关于藏品票流通规则调整的公告", "2023-03-02"))
    }
}
