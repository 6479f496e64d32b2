/*
 * Runs the knowledge flow end to end on Robolectric against a stub ApiServer, which is started
 * before and stopped after each test. The test logs in, opens the Find tab, picks a topic, checks
 * the order of its articles before and after sorting, switches kind and opens an article. The
 * article's WebView URL must carry the article id. The helpers read the two known rows in screen
 * order and search the view tree depth first.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.FindFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.ApiServer
import stub.server.AppHost

/** Knowledge articles: Find tab -> 知识库 -> a topic's kinds, sorted by reads, an article opens. */
@RunWith(RobolectricTestRunner::class)
class KnowledgeTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun readArticlesByKindAndSort() {
        AppHost.logIn(server, "13800120035")
        val main = AppHost.startApp()
        AppHost.tapText(main.findViewById<View>(R.id.ll_bottom_bar), "发现")
        // Taps and reads are scoped to the FindFragment's own view, so texts of other fragments in
        // the same activity are not matched.
        val page = main.supportFragmentManager.fragments.first { it is FindFragment }.view!!
        AppHost.tapText(page, "知识库")
        assertTrue(AppHost.waitFor { "陶瓷知识" in AppHost.visibleTexts(page) })
        AppHost.tapText(page, "陶瓷知识")
        val topic = AppHost.follow(main) as KnowledgeDetailsActivity
        // the first kind's articles, newest first; 阅读 orders them by reads
        assertTrue(AppHost.waitFor { rows(topic) == listOf("柴窑与气窑", "釉下彩的烧成") })
        AppHost.clickText(topic, "阅读")
        // Sorting by reads swaps the pair: 釉下彩的烧成 moves ahead of 柴窑与气窑.
        assertTrue(AppHost.waitFor { rows(topic) == listOf("釉下彩的烧成", "柴窑与气窑") })
        // the other kind
        AppHost.clickText(topic, "鉴别收藏")
        assertTrue(AppHost.waitFor { "如何看底足" in AppHost.visibleTexts(topic) })
        AppHost.clickText(topic, "如何看底足")
        val article = AppHost.follow(topic) as SkillKnowledgeActivity
        val web = find(article.findViewById(R.id.fl_container)) { it is WebView } as WebView
        // The article is checked by the URL the WebView last loaded, read through its Robolectric
        // shadow, not by rendered text.
        assertTrue(shadowOf(web).lastLoadedUrl.contains("apiType=konwledge&title=1&id=3"))
    }

    /**
     * Keeps only the two known titles, in the order they appear, so the assertions compare their
     * order and ignore every other visible text.
     */
    private fun rows(topic: KnowledgeDetailsActivity) =
        AppHost.visibleTexts(topic).filter { it == "柴窑与气窑" || it == "釉下彩的烧成" }

    /**
     * Pre-order depth-first search: returns the first view, the root included, that passes the
     * test, or null if none does.
     */
    private fun find(v: View, test: (View) -> Boolean): View? {
        if (test(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), test)?.let { return it }
        return null
    }
}
