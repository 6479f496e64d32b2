/*
 * Logs in a holder whose listings and open buy request already exist on the stub server and opens
 * My posts from the Mine tab. It cancels the combination listing first and then the buy request.
 * Each cancel goes through a confirm dialog found by dialogShowing. The test then waits for the
 * toast and for the row to leave the page, and checks the server state through
 * CirculationEndpoints and WalletEndpoints. It ends in the deposits screen, where the numbers
 * taken off sale must show again.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.app.Dialog
import android.view.View
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.MyFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.ApiServer
import stub.server.AppHost
import stub.server.CirculationEndpoints
import stub.server.WalletEndpoints

/** My posts: a certified holder's listings and buy requests, each cancelled from its row. */
@RunWith(RobolectricTestRunner::class)
class MyPostTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
    }

    @After
    fun stop() = server.stop()

    /**
     * Polls until the newest dialog is showing and holds the view with the given id, so a dialog
     * left from an earlier step is not taken by mistake. The two cancels use dialogs told apart by
     * the ids of their confirm buttons.
     */
    private fun dialogShowing(id: Int): Dialog {
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(id) != null } == true })
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun cancelAListingAndABuyRequest() {
        // the operator's holder with a single listing, a combination and an open buy request for two at 110
        val holder = AppHost.logIn(server, "13500135001")
        val main = AppHost.startApp()
        AppHost.tapText(main.findViewById<View>(R.id.ll_bottom_bar), "我的")
        val mine = main.supportFragmentManager.fragments.first { it is MyFragment }.view!!
        // The Mine page must show the holder as certified before the posts entry is used.
        assertTrue(AppHost.waitFor { "已认证" in AppHost.visibleTexts(mine) })
        AppHost.tapText(mine, "我的返拍")
        val posts = AppHost.follow(main) as MyPostActivity
        val trans = posts.findViewById<View>(R.id.view_pager)
        // The pager's first page lists the listings, and shows waits until every given text is
        // there.
        assertTrue(AppHost.shows(trans, "私密组合转让:发布中", "《苏绣百鸟图》", "共2款丨2张", "合计¥180.0"))
        AppHost.tapText(trans, "取消发布")
        val sure = dialogShowing(R.id.sure)
        AppHost.tapText(sure.window!!.decorView, "确定")
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "成功" })
        assertTrue(AppHost.waitFor { "私密组合转让:发布中" !in AppHost.visibleTexts(trans) })
        // With the combination cancelled, only the single listing's number remains listed on the
        // server.
        assertEquals(listOf("0101"), CirculationEndpoints.of(server).listed(holder))

        AppHost.tapText(posts, "求购")
        assertTrue(AppHost.shows(trans, "求购中", "青花缠枝莲纹瓶", "求购数量：2", "已购入数量：0", "¥110.00/张"))
        AppHost.tapText(trans, "取消求购")
        val confirm = dialogShowing(R.id.tv_confirm)
        AppHost.tapText(confirm.window!!.decorView, "确定")
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "取消成功" })
        assertTrue(AppHost.waitFor { "求购中" !in AppHost.visibleTexts(trans) })
        // The wallet must hold 220, which equals two tickets at 110 each. The 0.001 delta absorbs
        // floating-point error.
        assertEquals(220.0, WalletEndpoints.account(holder).money, 0.001)
        // the numbers taken off sale are back among the holder's deposits, free to publish or take out
        AppHost.tapText(mine, "我的押货")
        val deposits = AppHost.follow(main) as MyDepositActivity
        assertTrue(AppHost.shows(deposits.window.decorView, "0102", "0020"))
    }
}
