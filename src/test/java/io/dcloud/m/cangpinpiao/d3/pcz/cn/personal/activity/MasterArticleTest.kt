/*
 * Follows a logged-in user from Home's masters entry to a master's homepage and into one article.
 * It checks the read count, the refusal of an empty comment and a posted comment. The tall screen
 * qualifier keeps the comment section laid out, so visibleTexts can see it under the article.
 * After posting, the article is finished and opened again from the same homepage. The second page
 * must show the comment too, so the comment is read back from the server and does not live only in
 * the first activity.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.view.View
import android.widget.EditText
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stub.server.ApiServer
import stub.server.AppHost

/** A master's article, opened from the master's homepage: read (counted) and comment; a screen tall enough for the comments below the article. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class MasterArticleTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun readAndCommentAnArticle() {
        AppHost.logIn(server, "13800120004")
        val main = AppHost.startApp()
        main.findViewById<View>(R.id.ll_master).performClick()
        val list = AppHost.follow(main)
        assertTrue(AppHost.waitFor { "王青山" in AppHost.visibleTexts(list) })
        AppHost.tapText(list, "王青山")
        val home = AppHost.follow(list) as NewMasterDetailActivity
        assertTrue(AppHost.waitFor { "青花瓷的前世今生" in AppHost.visibleTexts(home) })
        // The title is searched from the window's decor view, so the tap can reach it wherever the
        // homepage lays it out.
        AppHost.tapText(home.window.decorView, "青花瓷的前世今生")
        val article = AppHost.follow(home) as SpecialArticleActivity
        // The test waits for the counted read to show before it checks the rest of the page.
        assertTrue(AppHost.waitFor { "已阅101" in AppHost.visibleTexts(article) })
        assertTrue(AppHost.visibleTexts(article).containsAll(listOf("大师专栏文章", "青花瓷的前世今生", "共0条评论")))
        // With the comment box empty, the send is refused with a toast and nothing is posted.
        AppHost.clickText(article, "发送")
        assertEquals("评价内容不能为空", ShadowToast.getTextOfLatestToast())
        article.findViewById<EditText>(R.id.edt_comment).setText("受益匪浅")
        AppHost.clickText(article, "发送")
        assertTrue(AppHost.waitFor { "共1条评论" in AppHost.visibleTexts(article) })
        // A successful post clears the comment box, and the count moves from 0 to 1.
        assertEquals("", article.findViewById<EditText>(R.id.edt_comment).text.toString())
        assertTrue(AppHost.waitFor { "受益匪浅" in AppHost.visibleTexts(article) })
        // reopened, the article shows the comment
        article.finish()
        AppHost.tapText(home.window.decorView, "青花瓷的前世今生")
        // Not cast, because only the reopened page's texts are checked.
        val reopened = AppHost.follow(home)
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(reopened).containsAll(listOf("共1条评论", "受益匪浅")) })
    }
}
