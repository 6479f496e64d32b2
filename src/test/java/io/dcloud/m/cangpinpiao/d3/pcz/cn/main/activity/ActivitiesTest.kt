/*
 * Logged in as a stub user, each test starts the app and waits for Home's banner to hold five
 * pages. It then taps page 2 to reach the activity page and drives its tabs, lists and detail
 * screens. Lists are located with find, a depth-first search filtered on visibility and a known
 * title, because several pager pages each hold a list. Points and votes are then checked against
 * the stub server's state.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.EventDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.server.PointsEndpoints
import stub.server.ApiServer
import stub.server.AppHost

/** Activities: Home's "精彩活动" banner opens the activity page; its tabs, online activities and events. */
@RunWith(RobolectricTestRunner::class)
class ActivitiesTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
        // Prepared before any app start so the first screen already sees a logged-in user.
        HawkUtils.openOnePage()
        AppHost.logIn(server, "13700137000")
    }

    @After
    fun stop() {
        server.stop()
        // Clearing the stored user keeps the next test from starting logged in.
        HawkUtils.deletePersonal()
    }

    private fun activityPage(): Activity {
        val main = AppHost.startApp()
        val banner = main.findViewById<ViewPager>(R.id.mBanner)
        // The banner's pages come from the server, so the test waits for all five before tapping.
        assertTrue(AppHost.waitFor { banner.adapter?.count == 5 })
        // the second ad, "精彩活动", opens the activity page
        tapBannerPage(banner, 2)
        return AppHost.follow(main)
    }

    private fun tapBannerPage(banner: ViewPager, index: Int) {
        // Jumps without animation, then waits 300 ms so the pager lays out the new page.
        banner.setCurrentItem(index, false)
        AppHost.waitFor(300) { false }
        // The page on screen is the child whose left edge equals the pager's scroll offset. For
        // example, with 480-pixel pages, item 2 sits at scrollX 960.
        val page = (0 until banner.childCount).map { banner.getChildAt(it) }.first { it.left == banner.scrollX }
        (page.findViewById<View>(R.id.img) ?: page).performClick()
    }

    @Test
    fun browseActivitiesAndJoinAnOnlineOne() {
        val page = activityPage()
        assertEquals(ActivityActivity::class.java, page.javaClass)
        // under way, by the notices' dates; then the ones that are over
        assertTrue(AppHost.waitFor { "非遗文化节报名开启" in AppHost.visibleTexts(page) })
        AppHost.clickText(page, "往期回顾")
        assertTrue(AppHost.waitFor { "冬季藏品票展回顾" in AppHost.visibleTexts(page) })
        // online activities, as this user stands in them
        AppHost.clickText(page, "线上活动")
        assertTrue(AppHost.waitFor { "新人实名认证礼" in AppHost.visibleTexts(page) })
        assertTrue("去认证" in AppHost.visibleTexts(page))
        // Of the lists in the pager, only the shown one that holds this title is the
        // online-activities list.
        val online = find(page.findViewById(R.id.information_view_page)) { it is RecyclerView && it.isShown && "新人实名认证礼" in AppHost.visibleTexts(it) } as RecyclerView
        // Scrolling to row 2 makes the third row bind, so its texts can be read.
        online.scrollToPosition(2)
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(page).containsAll(listOf("首发购票返积分", "去购买", "积分奖励  5%")) })
        // join the first-issue one: the main screen opens on its first-issue tab
        AppHost.clickText(page, "去购买")
        // Read straight from the started intent; the INDEX extra of 1 selects the main screen's
        // first-issue tab.
        val next = shadowOf(page).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("INDEX", 0))
        // an activity's own page
        online.scrollToPosition(0)
        assertTrue(AppHost.waitFor { "新人实名认证礼" in AppHost.visibleTexts(page) })
        AppHost.clickText(page, "新人实名认证礼")
        val detail = AppHost.follow(page)
        assertEquals(EventDetailActivity::class.java, detail.javaClass)
        assertTrue("活动详情" in AppHost.visibleTexts(detail))
        // The detail screen's WebView here is not the one with id wv. Its URL query names the
        // activity type and id.
        val web = find(detail.findViewById(R.id.fl_container)) { it is WebView && it.id != R.id.wv } as WebView
        assertTrue(shadowOf(web).lastLoadedUrl.contains("apiType=activity&title=1&id=1"))
    }

    @Test
    fun anEventAdOpensTheEventsText() {
        val page = activityPage()
        // The activity page has its own banner nested in information_list, and it holds three ads.
        val banner = find(page.findViewById(R.id.information_list)) { it is ViewPager } as ViewPager
        assertTrue(AppHost.waitFor { banner.adapter?.count == 3 })
        // the third ad of the activity page is an event: its text comes from the server
        tapBannerPage(banner, 2)
        val detail = AppHost.follow(page)
        assertEquals(EventDetailActivity::class.java, detail.javaClass)
        val web = detail.findViewById<WebView>(R.id.wv)
        // The event's text is loaded as HTML data rather than a URL, so the test checks
        // lastLoadDataWithBaseURL.
        assertTrue(AppHost.waitFor { shadowOf(web).lastLoadDataWithBaseURL?.data?.contains("每天签到一次") == true })
    }

    @Test
    fun clockInDailyAndSeeTheHistory() {
        val page = activityPage()
        AppHost.clickText(page, "线上活动")
        assertTrue(AppHost.waitFor { "新人实名认证礼" in AppHost.visibleTexts(page) })
        val online = find(page.findViewById(R.id.information_view_page)) { it is RecyclerView && it.isShown && "新人实名认证礼" in AppHost.visibleTexts(it) } as RecyclerView
        online.scrollToPosition(1)
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(page).containsAll(listOf("每日签到", "签到")) })
        // the first clock-in: day one earns the activity's day1Draw, and the row turns to its record
        AppHost.clickText(page, "签到")
        // Day one of the streak earns 1 point, as the toast states.
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "签到成功，连续签到1天，获得1积分" })
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(page).containsAll(listOf("今日已签到", "查看记录")) })
        // The server's points total confirms the award, not just the toast.
        assertEquals(1, PointsEndpoints.points(server.users.getValue("13700137000")).integral)
        // again today: the history of clock-ins instead of a second one
        AppHost.clickText(page, "查看记录")
        // LocalDate.toString gives yyyy-MM-dd, which the history rows are expected to start with.
        val today = java.time.LocalDate.now().toString()
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(page).any { it.startsWith(today) } })
        // Viewing the record leaves the total at 1, so no second clock-in happened.
        assertEquals(1, PointsEndpoints.points(server.users.getValue("13700137000")).integral)
    }

    /**
     * Opens the vote tab and scrolls to the given row so that the named poll binds, then opens its
     * detail screen.
     */
    private fun vote(name: String, row: Int): Activity {
        val page = activityPage()
        AppHost.clickText(page, "投票")
        assertTrue(AppHost.waitFor { "非遗藏品票人气评选" in AppHost.visibleTexts(page) })
        val votes = find(page.findViewById(R.id.information_view_page)) { it is RecyclerView && it.isShown && "非遗藏品票人气评选" in AppHost.visibleTexts(it) } as RecyclerView
        votes.scrollToPosition(row)
        assertTrue(AppHost.waitFor { name in AppHost.visibleTexts(page) })
        AppHost.clickText(page, name)
        val detail = AppHost.follow(page)
        assertEquals(VoteForDetailsActivity::class.java, detail.javaClass)
        return detail
    }

    /**
     * Finds the shown candidate block with the name. The !! fails the test when no such block
     * exists.
     */
    private fun candidate(detail: Activity, name: String): View =
        find(detail.findViewById(R.id.view_pager)) { it.id == R.id.ll_content && it.isShown && name in AppHost.visibleTexts(it) }!!

    @Test
    fun voteForACandidate() {
        val detail = vote("非遗藏品票人气评选", 0)
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(detail).containsAll(listOf("进行中", "可投票数：3", "已投票数：0", "陶瓷组", "刺绣组", "青花缠枝纹票", "粉彩花鸟票")) })
        // Tapping inside that candidate's block alone picks its own vote button out of the several
        // on screen.
        AppHost.tapText(candidate(detail, "粉彩花鸟票"), "投票")
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "投票成功" })
        // the candidate's count and the user's votes, as the server counted them
        assertTrue(AppHost.waitFor { "已投票数：1" in AppHost.visibleTexts(detail) })
        // The count text is trimmed because it may carry surrounding spaces.
        assertTrue(AppHost.visibleTexts(candidate(detail, "粉彩花鸟票")).any { it.trim() == "得票数1" })
    }

    @Test
    fun aVoteBeforeItsStartShowsTheMessage() {
        val detail = vote("年度非遗大师评选", 1)
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(detail).containsAll(listOf("预告", "已投票数：0", "陶瓷大师", "未开始")) })
        // The toast is read without waiting, so it must be shown during the tap itself.
        AppHost.tapText(candidate(detail, "陶瓷大师"), "未开始")
        assertEquals("活动未开始，敬请期待！", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Pre-order search: a view is tested before its children, the first match anywhere wins, and
     * null means none matched.
     */
    private fun find(v: View, test: (View) -> Boolean): View? {
        if (test(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), test)?.let { return it }
        return null
    }
}
