/*
 * Reads an industry news item from the Find tab's 资讯 page. Opening it must show the item with
 * three related articles and raise its read count on the stub server; one related article is then
 * opened. The server is started before and stopped after each test, and openOnePage is set first.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.ApiServer
import stub.server.AppHost

/** News and industry information, read from the Find tab's 资讯 page. */
@RunWith(RobolectricTestRunner::class)
class NewsTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
        HawkUtils.openOnePage()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun readIndustryNewsAndARelatedArticle() {
        val main = AppHost.startApp()
        AppHost.clickText(main, "发现")
        AppHost.clickText(main, "资讯")
        AppHost.clickText(main, "行业资讯")
        assertTrue(AppHost.waitFor { "陶瓷艺术收藏入门" in AppHost.visibleTexts(main) })
        AppHost.clickText(main, "陶瓷艺术收藏入门")
        val news = AppHost.follow(main)
        assertTrue(AppHost.waitFor { "行业资讯发布" in AppHost.visibleTexts(news) })
        // Related articles are recognised by a leading 【, and exactly three must show.
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(news).count { it.startsWith("【") } == 3 })
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(news).containsAll(listOf("陶瓷艺术收藏入门", "2023-03-12 18:00:00")) })
        // the read is the server's
        assertEquals(1, server.catalog().getAsJsonArray("notices")[5].asJsonObject["readedCount"].asInt)
        // a related article opens in its turn
        val related = AppHost.visibleTexts(news).first { it.startsWith("【") }
        // The first related entry in screen order is the one opened.
        AppHost.clickText(news, related)
        val next = AppHost.follow(news)
        // On its own screen the related article shows its title without the 【…】 prefix, so only
        // the text after 】 is looked for.
        assertTrue(AppHost.waitFor { related.substringAfter("】") in AppHost.visibleTexts(next) })
    }
}
