/*
 * Checks Home and the Find tab as a returning user sees them. Setup sets the start status and
 * one-page flags through HawkUtils and grants start permissions, and main() follows the splash and
 * casts what it opens to MainActivity. The tests check the Home carousel, the popup ad and a
 * banner's target, then the Find tab's works, knowledge and activities pages. The last test checks
 * that a like made on a work is still shown after a second start.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.splash.SplashActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.ApiServer
import stub.server.AppHost

/** Home and the Find tab, reached as a returning user reaches them: splash, then the main screen. */
@RunWith(RobolectricTestRunner::class)
class MainTabsTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
        // These run before every test, ahead of any main() call, so the splash takes the
        // returning-user path that main() expects.
        HawkUtils.setStartStatus()
        HawkUtils.openOnePage()
        AppHost.grantStartPermissions()
    }

    @After
    fun stop() = server.stop()

    /**
     * Each call launches the splash again and follows the next started activity, so a second call
     * builds a fresh MainActivity against the same server.
     */
    private fun main() = AppHost.follow(AppHost.launch(SplashActivity::class.java)) as MainActivity

    @Test
    fun homeShowsTheCarouselAndThePopupAdAndABannerOpensItsTarget() {
        val main = main()
        val banner = main.findViewById<ViewPager>(R.id.mBanner)
        // three carousel ads, padded at both ends for the endless loop
        assertTrue(AppHost.waitFor { banner.adapter?.count == 5 })
        // the popup ad of the catalogue shows once over Home
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel_img).performClick()
        // the first real page is the "首发藏品票" ad: actionType 2 opens the ticket's description
        banner.setCurrentItem(1, false)
        // A wait whose condition never holds, so it runs its full 300 and lets the pager settle on
        // item 1 before its children are read.
        AppHost.waitFor(300) { false }
        // The page on screen is the child whose left edge equals the pager's scroll offset; with
        // item 1 at page width w, scrollX is w and the child laid out at w is picked.
        val page = (0 until banner.childCount).map { banner.getChildAt(it) }.first { it.left == banner.scrollX }
        page.findViewById<View>(R.id.img).performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(TicketDescActivity::class.java.name, next.component!!.className)
        // The ad's target ticket arrives as the int extra ID; the default 0 would mean the extra
        // was missing.
        assertEquals(1, next.getIntExtra("ID", 0))
    }

    @Test
    fun findTabShowsWorksKnowledgeAndActivities() {
        val main = main()
        AppHost.clickText(main, "发现")
        val pages = main.findViewById<ViewPager>(R.id.viewPager)
        // Item 4 of the main ViewPager is the Find tab's page.
        assertEquals(4, pages.currentItem)
        // every master's works, two columns, newest first
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(main).contains("青花缠枝莲纹瓶") })
        assertTrue(AppHost.visibleTexts(main).containsAll(listOf("王青山", "双面绣猫", "30")))
        // knowledge: the totals header and the topics
        AppHost.clickText(main, "知识库")
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(main).contains("陶瓷知识") })
        // activities: the five activity tabs under the ads of position 3
        AppHost.clickText(main, "活动")
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(main).containsAll(listOf("进行中", "即将开始", "往期回顾", "线上活动", "投票")) })
    }

    @Test
    fun likingAWorkCountsForTheUser() {
        AppHost.logIn(server)
        val main = main()
        AppHost.clickText(main, "发现")
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(main).contains("拉坯视频") })
        // The works list is the RecyclerView under the pager whose rows carry a favorite_btn,
        // which skips other lists on neighbouring pages.
        val list = find(main.findViewById(R.id.viewPager)) { it is RecyclerView && it.findViewById<View>(R.id.favorite_btn) != null } as RecyclerView
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        row.findViewById<View>(R.id.favorite_btn).performClick()
        // Polls the first row's count text until the like's result reaches it.
        assertTrue(AppHost.waitFor { row.findViewById<TextView>(R.id.favorite_num).text == "5" })
        // the like is the server's: a new start shows it
        val again = main()
        AppHost.clickText(again, "发现")
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(again).contains("拉坯视频") })
        val listAgain = find(again.findViewById(R.id.viewPager)) { it is RecyclerView && it.findViewById<View>(R.id.favorite_btn) != null } as RecyclerView
        assertTrue((listAgain.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.favorite_btn) as android.widget.CompoundButton).isChecked)
    }

    /**
     * The same search as in the other tests: the first pre-order match, root included, or null.
     */
    private fun find(v: View, test: (View) -> Boolean): View? {
        if (test(v)) return v
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), test)?.let { return it }
        return null
    }
}
