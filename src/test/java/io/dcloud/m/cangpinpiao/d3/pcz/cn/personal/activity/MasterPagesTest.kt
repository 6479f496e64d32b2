/*
 * Exercises the masters area through the stub server. It covers the path from Home's masters entry
 * to a master's homepage, following and unfollowing with the fan count updating, the news list,
 * and the masters tab's 关注 feed built from followed masters. followFromTheList is the shared path,
 * and it leaves the master followed, so the tests that use it start from that state. The last test
 * follows nine masters of one category one by one. It then checks that the feed shows eight of
 * them plus a 更多 entry that leads to the full, searchable list.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MyFocusMasterActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.MasterFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment.SkillDetailListFragment
import org.junit.After
import org.junit.Assert.assertEquals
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

/** Masters from Home: the list, a master's homepage with its tabs, follow; then the 关注 feed. */
@RunWith(RobolectricTestRunner::class)
class MasterPagesTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
    }

    @After
    fun stop() = server.stop()

    /** Home's 大师 entry -> the masters list -> a master's homepage, followed. */
    private fun followFromTheList(name: String): android.app.Activity {
        val main = AppHost.startApp()
        main.findViewById<View>(R.id.ll_master).performClick()
        val list = AppHost.follow(main) as MasterListActivity
        // The list is filled from the server, so the test waits until the name shows before
        // tapping it.
        assertTrue(AppHost.waitFor { name in AppHost.visibleTexts(list) })
        AppHost.tapText(list.window.decorView, name)
        val home = AppHost.follow(list)
        // The homepage is ready when its follow button shows. After the click, the button gives
        // way to 私聊, which is how the test knows the follow went through.
        assertTrue(AppHost.waitFor { "关注" in AppHost.visibleTexts(home) })
        AppHost.clickText(home, "关注")
        assertTrue(AppHost.waitFor { "私聊" in AppHost.visibleTexts(home) })
        return home
    }

    @Test
    fun browseMastersAndFollowOne() {
        AppHost.logIn(server, "13800120002")
        val home = followFromTheList("王青山")
        val texts = AppHost.visibleTexts(home)
        assertTrue(texts.containsAll(listOf("王青山", "位置：江西景德镇", "了解大师", "代表作品", "青花瓷的前世今生")))
        // The fan count is the text just before the 粉丝 label in visibleTexts order. Following has
        // raised it to 121, and unfollowing below must bring it back to 120.
        assertEquals("121", texts[texts.indexOf("粉丝") - 1])
        // unfollow asks first
        home.findViewById<View>(R.id.fl_gray_btn).performClick()
        // The private chat entry only shows a toast; it opens no screen.
        AppHost.clickText(home, "私聊")
        assertEquals("私聊功能暂未开放", ShadowToast.getTextOfLatestToast())
        home.findViewById<View>(R.id.fl_gray_btn).performClick()
        // The unfollow takes effect only when the dialog's confirm button is clicked.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(AppHost.waitFor { "关注" in AppHost.visibleTexts(home) })
        assertEquals("120", AppHost.visibleTexts(home).let { it[it.indexOf("粉丝") - 1] })
        // 大师动态's 更多: the master's news in full
        home.findViewById<View>(R.id.tv_more).performClick()
        val more = AppHost.follow(home) as MoreNewsActivity
        assertTrue(AppHost.shows(more, "青花瓷的前世今生", "2023-03-02 09:00"))
    }

    @Test
    fun followedMastersFeedTheFocusTab() {
        AppHost.logIn(server, "13800120002")
        // The homepage is closed so that a fresh main activity starts with the follow already
        // stored on the server.
        followFromTheList("王青山").finish()
        val main = AppHost.startApp()
        main.findViewById<View>(R.id.master).performClick()
        // The masters tab is a fragment inside main. Its view is the root that all later taps and
        // reads search.
        val page = main.supportFragmentManager.fragments.first { it is MasterFragment }.view!!
        AppHost.tapText(page, "关注")
        assertTrue(AppHost.waitFor { "拉坯视频" in AppHost.visibleTexts(page) })
        AppHost.tapText(page, "拉坯视频")
        // The feed entry must open the work detail activity, checked here by its simple class
        // name.
        assertEquals("MasterAppreciateDetailActivity", AppHost.follow(main).javaClass.simpleName)
    }

    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    fun eightFollowedMastersOpenTheFullList() {
        AppHost.logIn(server, "13800120003")
        val xiang = listOf("刘湘云", "周彩霞", "杨绣娟", "赵锦华", "孙巧针", "吴秀英", "郑丝兰", "黄绮罗", "何素梅")
        // follow all nine masters of 刺绣 · 湘绣 from the masters tab's categories
        var main = AppHost.startApp()
        main.findViewById<View>(R.id.master).performClick()
        var page = main.supportFragmentManager.fragments.first { it is MasterFragment }.view!!
        assertTrue(AppHost.waitFor { "刺绣" in AppHost.visibleTexts(page) })
        AppHost.tapText(page, "刺绣")
        assertTrue(AppHost.waitFor { "湘绣" in AppHost.visibleTexts(page) })
        AppHost.tapText(page, "湘绣")
        val category = AppHost.follow(main) as androidx.fragment.app.FragmentActivity
        // The category page's list is the RecyclerView behind SkillDetailListFragment. Its child
        // indices match list order only while every row is laid out.
        val all = AppHost.fragmentView(category, SkillDetailListFragment::class.java) as RecyclerView
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(all).containsAll(xiang) })
        for (i in xiang.indices) {
            all.getChildAt(i).findViewById<View>(R.id.ll_focus).performClick()
            // After the click at index i, exactly i + 1 rows must read 已关注, so each follow is
            // confirmed before the next one. For example, after the third click (i = 2), three
            // rows must show it.
            assertTrue(AppHost.waitFor { AppHost.visibleTexts(all).count { it == "已关注" } == i + 1 })
        }
        category.finish()
        // the 关注 feed shows eight of them and 更多, which opens all nine
        main = AppHost.startApp()
        main.findViewById<View>(R.id.master).performClick()
        page = main.supportFragmentManager.fragments.first { it is MasterFragment }.view!!
        AppHost.tapText(page, "关注")
        // take(8) is the first eight names in list order. With nine followed, the feed shows those
        // eight and 更多, so the ninth name must be absent.
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(page).containsAll(xiang.take(8) + "更多") })
        assertTrue("何素梅" !in AppHost.visibleTexts(page))
        AppHost.tapText(page, "更多")
        val list = AppHost.follow(main) as MyFocusMasterActivity
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(list).containsAll(xiang) })
        // searched by name, one is left; it opens the master's homepage
        val search = list.findViewById<EditText>(R.id.edt_master_name)
        search.setText("何素梅")
        // The search is triggered by the keyboard's search action, not by a button.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Of all nine names, only the searched one may still be visible.
        assertTrue(AppHost.waitFor { xiang.filter { it in AppHost.visibleTexts(list) } == listOf("何素梅") })
        // The tap is confined to the recycler view so that it does not land on the search box,
        // which holds the same name.
        AppHost.tapText(list.findViewById<View>(R.id.recyclerView), "何素梅")
        val home = AppHost.follow(list) as NewMasterDetailActivity
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(home).containsAll(listOf("何素梅", "私聊")) })
    }
}
