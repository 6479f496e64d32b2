/*
 * Opens works from the Find tab's feed and checks a work's detail page. It covers comment
 * validation and posting, a like, following the author, and the player of a video work. The work
 * helper finds the list row that holds a title and clicks that row's cover image. The
 * like-and-comment test logs in first; the video test runs without a login.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.view.View
import android.widget.EditText
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.FindFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stub.server.ApiServer
import stub.server.AppHost

/** A master's work: detail, like, comment (an empty one is refused), follow. */
@RunWith(RobolectricTestRunner::class)
class MasterWorkTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
    }

    @After
    fun stop() = server.stop()

    /** The Find tab's works feed -> the work called [title]. */
    private fun work(title: String): android.app.Activity {
        val main = AppHost.startApp()
        AppHost.tapText(main.findViewById<View>(R.id.ll_bottom_bar), "发现")
        val page = main.supportFragmentManager.fragments.first { it is FindFragment }.view!!
        assertTrue(AppHost.waitFor { title in AppHost.visibleTexts(page) })
        // a work opens from its picture
        var row = ArrayList<View>().also { page.findViewsWithText(it, title, View.FIND_VIEWS_WITH_TEXT) }.first { it.isShown }
        // Climbs from the text view up to its row, the direct child of the RecyclerView. The cast
        // throws if the text was not inside a list.
        while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as View
        row.findViewById<View>(R.id.knowledge_cover_img).performClick()
        return AppHost.follow(main) as MasterAppreciateDetailActivity
    }

    @Test
    fun likeAndCommentAWork() {
        AppHost.logIn(server, "13800120003")
        val work = work("青花缠枝莲纹瓶")
        assertTrue(AppHost.waitFor { "王青山" in AppHost.visibleTexts(work) })
        AppHost.clickText(work, "发送")
        assertEquals("评价内容不能为空", ShadowToast.getTextOfLatestToast())
        work.findViewById<EditText>(R.id.edt_comment).setText("画工精细")
        AppHost.clickText(work, "发送")
        assertTrue(AppHost.waitFor { "共1条评论" in AppHost.visibleTexts(work) })
        // The like count is tapped through its text; a tap must turn 10 into 11.
        AppHost.tapText(work.window.decorView, "10")
        assertTrue(AppHost.waitFor { "11" in AppHost.visibleTexts(work) })
        AppHost.clickText(work, "关注")
        // Following the author must raise the fan count on the page to 121.
        assertTrue(AppHost.waitFor { "粉丝121" in AppHost.visibleTexts(work) })
    }

    @Test
    fun aVideoWorkPlaysInThePlayer() {
        val work = work("拉坯视频")
        assertTrue(AppHost.waitFor { "大师拉坯过程。" in AppHost.visibleTexts(work) })
        val player = work.findViewById<cn.jzvd.JzvdStd>(R.id.jz_video)
        assertTrue(player.isShown)
        // Clicking the poster starts playback. The player then holds a VideoView as its first
        // child, which the cast below relies on.
        player.posterImageView.performClick()
        val video = player.getChildAt(0) as android.widget.VideoView
        // Robolectric's shadow records the path given to the VideoView, and that path must end
        // with the work's video file.
        assertTrue(org.robolectric.Shadows.shadowOf(video).videoPath.endsWith("/video/works2.mp4"))
    }
}
