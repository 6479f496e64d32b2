package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.MyFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** The certified holder's deposited tickets (Mine -> 我的押货): their numbers, storage fee, the master's hall. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class DepositTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
    }

    @After
    fun stop() = server.stop()

    private fun shows(root: View, vararg texts: String): Boolean {
        val ok = AppHost.waitFor { AppHost.visibleTexts(root).containsAll(texts.toList()) }
        if (!ok) println("SEEN " + AppHost.visibleTexts(root))
        return ok
    }

    private fun shows(activity: Activity, vararg texts: String) = shows(activity.window.decorView, *texts)

    /** The seeded holder of 0001-0003 of 青花缠枝莲纹瓶 and 0010-0011 of 苏绣百鸟图, from the start to 我的押货. */
    private fun deposits(): MyDepositActivity {
        AppHost.logIn(server, "13500135000")
        val main = AppHost.startApp()
        AppHost.tapText(main.findViewById<View>(R.id.ll_bottom_bar), "我的")
        val mine = main.supportFragmentManager.fragments.first { it is MyFragment }.view!!
        assertTrue(shows(mine, "已认证"))
        AppHost.tapText(mine, "我的押货")
        val deposits = AppHost.follow(main) as MyDepositActivity
        assertTrue(shows(deposits, "青花缠枝莲纹", "0001,0002,0003", "苏绣百鸟图", "0010,0011"))
        assertFalse("暂无数据" in AppHost.visibleTexts(deposits))
        return deposits
    }

    private fun row(deposits: MyDepositActivity, index: Int) = deposits.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(index)

    @Test
    fun depositedTicketsShowTheirStorageFee() {
        val deposits = deposits()
        AppHost.tapText(row(deposits, 0), "限量编号")
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.product_each_price) != null })
        val fee = ShadowDialog.getLatestDialog().window!!.decorView
        // 0.1 a ticket and day over the 30-day deposit period, for three tickets
        assertTrue(shows(fee, "青花缠枝莲纹瓶", "0001,0002,0003", "(3张)", "¥9.0 (0.1/张/天)"))
        AppHost.tapText(fee, "知道了")
        assertTrue(AppHost.waitFor { !ShadowDialog.getLatestDialog().isShowing })
        // the embroidery's master has no fine-goods hall
        AppHost.tapText(row(deposits, 1), "精品馆")
        assertEquals("该大师尚未开通精品馆", ShadowToast.getTextOfLatestToast())
    }
}
