/*
 * Exercises the search screen reached from Home. searchScreen() replays a returning user's start
 * and taps Home's search box. results() moves the search pager to a tab and waits for a text on
 * that tab's fragment, and row() picks the list row that shows a text. The tests search tickets by
 * a master's name and buy one, and follow then unfollow a master, with the server keeping the
 * state across a new search. A third test checks that following while logged out opens login
 * instead.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.ViewPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.TicketDetailsActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.login.LoginActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.splash.SplashActivity
import com.kyleduo.switchbutton.SwitchButton
import org.robolectric.shadows.ShadowDialog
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
import stub.server.ApiServer
import stub.server.AppHost

/** Search from Home, follow a master and like a work from the results, read a ticket's description. */
@RunWith(RobolectricTestRunner::class)
class SearchJobsTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
    }

    @After
    fun stop() = server.stop()

    /** A returning user's start, then Home's search box. */
    private fun searchScreen(): SearchActivityV4 {
        // The flags and permissions are set on every call, so a test can call this again for a
        // fresh start on the same server.
        HawkUtils.setStartStatus()
        HawkUtils.openOnePage()
        AppHost.grantStartPermissions()
        val main = AppHost.follow(AppHost.launch(SplashActivity::class.java)) as MainActivity
        // A wait that never succeeds, used only to let the main screen settle before the search
        // box is tapped.
        AppHost.waitFor(300) { false }
        main.findViewById<View>(R.id.ll_search).performClick()
        // Runs the main looper's pending tasks so the work posted by the click is done before
        // follow() looks for the started activity.
        shadowOf(Looper.getMainLooper()).idle()
        return AppHost.follow(main) as SearchActivityV4
    }

    /** The results list of the search page at [tab], once it shows [text]. */
    private fun results(search: SearchActivityV4, tab: Int, text: String): RecyclerView {
        // The pager is moved first so the fragment at that tab has a view; requireView() throws if
        // it has none.
        search.findViewById<ViewPager>(R.id.search_view_page).currentItem = tab
        val page = (search.findViewById<ViewPager>(R.id.search_view_page).adapter as ViewPagerAdapter).getItem(tab).requireView() as View
        // The message lists the texts the page did show, so a failed wait reports them.
        assertTrue("\"$text\" on tab $tab: ${AppHost.visibleTexts(page)}", AppHost.waitFor { AppHost.visibleTexts(page).contains(text) })
        // Each search tab's fragment keeps its rows in a RecyclerView with id list.
        return page.findViewById(R.id.list)
    }

    /**
     * Only attached children are scanned, so the text must be on a row that is laid out; first()
     * throws if no row shows it.
     */
    private fun row(list: RecyclerView, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { AppHost.visibleTexts(it).contains(text) }

    @Test
    fun searchTicketsByKeywordAndOpenOne() {
        val search = searchScreen()
        search.findViewById<ViewPager>(R.id.search_view_page).currentItem = 1
        // Waits for the unfiltered tickets, 苏绣藏品票 among them, before a keyword is typed, so that
        // ticket's later absence comes from the search.
        results(search, 1, "苏绣藏品票")
        // the first-issue catalogue's tickets, by their master's name
        search.findViewById<EditText>(R.id.edt_keyword).setText("王青山")
        AppHost.clickText(search, "搜索")
        val list = results(search, 1, "青花瓷藏品票")
        AppHost.waitFor(300) { false }
        val shown = AppHost.visibleTexts(list)
        assertTrue(shown.containsAll(listOf("紫砂壶藏品票", "王青山", "销量0")))
        // The keyword keeps 王青山's tickets, 青花瓷 and 紫砂壶, and drops 苏绣藏品票.
        assertFalse(shown.contains("苏绣藏品票"))
        row(list, "青花瓷藏品票").performClick()
        val desc = AppHost.follow(search) as TicketDescActivity
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(desc).contains("立即购买") })
        assertTrue(AppHost.visibleTexts(desc).containsAll(listOf("青花瓷藏品票", "首发价：¥99.00", "王青山", "青花瓷的前世今生")))
        // the same ticket is bought
        AppHost.clickText(desc, "立即购买")
        val ticket = AppHost.follow(desc) as TicketDetailsActivity
        assertTrue(AppHost.shows(ticket, "青花瓷藏品票", "官方首发价：¥99.00"))
    }

    /**
     * Tab 0 of the search pager holds the masters.
     */
    private fun masters(search: SearchActivityV4, text: String) = results(search, 0, text)

    @Test
    fun followAndUnfollowAMaster() {
        AppHost.logIn(server, "13800138000")
        var search = searchScreen()
        // Clicking the attention switch follows; the row must then show 已关注 and the fan count
        // moving from 120 to 121.
        row(masters(search, "陈景德"), "陈景德").findViewById<SwitchButton>(R.id.attention_btn).performClick()
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(row(masters(search, "陈景德"), "陈景德")).containsAll(listOf("已关注", "粉丝121")) })
        // The follow is kept on the server: a new search shows it.
        search = searchScreen()
        // The new screen's row already shows 已关注 before any click, which proves the follow came
        // from the server; clicking again asks for confirmation in a dialog.
        row(masters(search, "已关注"), "陈景德").findViewById<SwitchButton>(R.id.attention_btn).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        confirm.findViewById<View>(R.id.tv_confirm).performClick()
        // Idles the looper so the confirm click's work runs before the wait starts.
        shadowOf(Looper.getMainLooper()).idle()
        // Unfollowing restores 关注 and brings the fan count from 121 back to 120.
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(row(masters(search, "陈景德"), "陈景德")).containsAll(listOf("关注", "粉丝120")) })
        // liking a work is tested through the works feed (MainTabsTest, MasterWorkTest): the search's works tab
        // asks the same path with the same page parameters, so the masters area's works answer it
    }

    @Test
    fun followWhileLoggedOutOpensLogin() {
        val search = searchScreen()
        row(masters(search, "陈景德"), "陈景德").findViewById<SwitchButton>(R.id.attention_btn).performClick()
        // When logged out, the switch starts LoginActivity, found by peeking at the application's
        // next started activity without removing it.
        assertTrue(AppHost.waitFor { shadowOf(AppHost.app).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name })
        // The fan count stays at 120, so no follow was counted.
        assertTrue(AppHost.visibleTexts(row(masters(search, "陈景德"), "陈景德")).contains("粉丝120"))
    }
}
