/*
 * Pays from the wallet on the server, then opens 月账单 from the Mine tab and checks that the funds
 * bill shows that payment as an outflow. It then narrows the list by payment channel with the
 * picker dialog. HawkUtils.openOnePage() runs in start(), before any screen is opened.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.ApiServer
import stub.server.AppHost
import stub.server.WalletEndpoints

/** My bills: funds bill rows read back from the wallet's payments, filtered by the pickers. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class BillsTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
        HawkUtils.openOnePage()
    }

    @After
    fun stop() = server.stop()

    /**
     * Depth-first search of the view tree. It returns the first NumberPicker found, or null if
     * there is none.
     */
    private fun picker(root: View): NumberPicker? = when (root) {
        is NumberPicker -> root
        is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { picker(root.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    @Test
    fun fundsBillListsWalletPaymentsAndFiltersByChannel() {
        val user = AppHost.logIn(server, "13722220002")
        WalletEndpoints.credit(user, 30.0)
        // 30 credited, then 20 paid, so the bill row reads -20.00 and flows out of the wallet.
        WalletEndpoints.pay(user, 20.0, WalletEndpoints.DEDUCTION_PAY, 3, "D1")
        val main = AppHost.mineTab()
        AppHost.tapText(main, "月账单")
        val bills = AppHost.follow(main) as MyAccountActivity
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(bills).containsAll(listOf("资金账单", "抵用订单", "-20.00", "钱包", "流出")) })
        AppHost.clickText(bills, "支付渠道")
        val wheel = picker(bills.window.decorView)!!
        // NumberPicker.setValue does not notify its listener, so the change is passed to the
        // listener by hand through the shadow.
        wheel.value = 1
        shadowOf(wheel).onValueChangeListener.onValueChange(wheel, 0, 1)
        AppHost.clickText(bills, "确定")
        // After the channel at index 1 is picked, only rows of 微信 remain, and the wallet's
        // deduction row is filtered out.
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(bills).let { it.contains("微信") && !it.contains("抵用订单") } })
    }
}
