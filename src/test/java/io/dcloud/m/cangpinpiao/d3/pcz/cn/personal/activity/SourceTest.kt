/*
 * Follows source tracing from the Mine tab. SourceActivity lists the user's tickets, and its 溯源
 * button opens a number picker in single-choice mode. Confirming one number opens
 * SourceDetailActivity with that number's issuer and holders. The picker's mode is static shared
 * state, so stop resets it after each test.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.app.Activity
import android.view.View
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.view.AllNumberViewConstant
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.MyFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stub.server.ApiServer
import stub.server.AppHost

/** Source tracing: a ticket, one of its numbers, and who has held it since. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class SourceTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
    }

    @After
    fun stop() {
        // the number picker's mode is kept in static state that the tracing screen sets to single choice
        AllNumberViewConstant.type = 0
        server.stop()
    }

    @Test
    fun traceOneNumberOfATicket() {
        AppHost.logIn(server, "13500135012")
        val main = AppHost.startApp()
        AppHost.tapText(main.findViewById<View>(R.id.ll_bottom_bar), "我的")
        AppHost.tapText(main.supportFragmentManager.fragments.first { it is MyFragment }.view!!, "来源")
        val source = AppHost.follow(main) as SourceActivity
        // The list shows each ticket's title, code prefix, edition size and first-issue line; the
        // second title checks that more than one row is listed.
        assertTrue(AppHost.shows(source, "青花缠枝莲纹瓶", "藏品票编码：QH", "限量500张丨首发于2023-03-01", "苏绣百鸟图"))
        AppHost.tapText(source, "溯源")
        assertTrue(AppHost.shows(source, "只能选一个编号", "已选限量编号(0)", "102"))
        AppHost.tapText(source, "确定")
        // Confirming with nothing chosen only raises a toast and stays on the picker.
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "请选择藏品票" })
        AppHost.tapText(source, "2")
        // Tapping a number selects it, and the count in the heading rises from 0 to 1.
        assertTrue(AppHost.shows(source, "已选限量编号(1)"))
        AppHost.tapText(source, "确定")
        val detail = AppHost.follow(source) as SourceDetailActivity
        // Number 2 is shown padded to four digits, followed by the issuer and the holder with the
        // purchase time.
        assertTrue(AppHost.shows(detail, "青花缠枝莲纹瓶", "限量编号：0002", "出品方：景德镇窑口", "首发于2023-03-01", "李存仓", "购入于2023-03-01 10:00:00"))
    }
}
