/*
 * Opens the app through SplashActivity as a visitor, with no logIn, and checks the circulation
 * hall's listings and the search over its deposits against a local ApiServer. The start status and
 * the permissions are set before launch so that the splash leads on to MainActivity. The wait for
 * the full deposit list before searching keeps the two server answers in order.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.splash.SplashActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.ApiServer
import stub.server.AppHost

/** The circulation hall (tab 2) as a visitor sees it, on the operator's listings and deposits. */
@RunWith(RobolectricTestRunner::class)
class TransHallTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun browseTheHallAndSearchTheDeposits() {
        HawkUtils.setStartStatus()
        AppHost.grantStartPermissions()
        // follow returns the screen the splash starts, which is cast to FragmentActivity below to
        // reach its fragments.
        val main = AppHost.follow(AppHost.launch(SplashActivity::class.java))
        AppHost.tapText(main.findViewById<View>(R.id.ll_bottom_bar), "流通大厅")
        val hall = (main as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.first { it is TransHallFragment }.view!!
        assertTrue(AppHost.waitFor { "青花缠枝莲纹瓶" in AppHost.visibleTexts(hall) })
        AppHost.tapText(hall, "正在寄存")
        // the whole deposit list first, so that its answer does not come after the search's
        assertTrue(AppHost.waitFor { "5张寄存中" in AppHost.visibleTexts(hall) })
        val search = main.findViewById<EditText>(R.id.search_edt)
        search.setText("苏绣")
        // IME_ACTION_SEARCH is sent straight to the field, as the keyboard's search key would send
        // it.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // the search's answer replaces the list: only the embroidery deposit stays
        assertTrue(AppHost.waitFor { "3张寄存中" in AppHost.visibleTexts(hall) && "5张寄存中" !in AppHost.visibleTexts(hall) })
    }
}
