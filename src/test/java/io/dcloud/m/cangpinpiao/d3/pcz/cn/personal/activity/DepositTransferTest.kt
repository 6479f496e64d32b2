/*
 * Tests what the certified holder can do with two deposited numbers from 我的押货. chooseTwoNumbers()
 * reaches the list, taps a row's button and picks 0001 and 0002. The tests then follow either the
 * price dialog to TransferActivity and PublishSuccessfulActivity, or the credit dialog paid
 * through PayTask's canned answer. Each flow ends with a check of the server's listed numbers or
 * credit orders.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.publish.PublishSuccessfulActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.publish.TransferActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.MyFragment
import com.alipay.sdk.app.PayTask
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.ApiServer
import stub.server.AppHost
import stub.server.CirculationEndpoints
import java.time.Duration

/** What the certified holder does with deposited tickets from 我的押货: publish them for circulation, use them as credit. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class DepositTransferTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
    }

    @After
    fun stop() {
        // Clears the canned PayTask answer so it cannot carry into the next test.
        PayTask.setAnswer(null)
        server.stop()
    }

    /**
     * Older dialogs stay latest until a new one opens, so the test waits for one that is both
     * showing and holds the given view.
     */
    private fun dialogShowing(id: Int): Dialog {
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(id) != null } == true })
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Returns the wait's result for the caller to assert.
     */
    private fun toasted(text: String) = AppHost.waitFor { ShadowToast.getTextOfLatestToast() == text }

    /** From the start to 我的押货, then [button] on the first deposit and numbers 0001 and 0002 chosen. */
    private fun chooseTwoNumbers(button: String): MyDepositActivity {
        val main = AppHost.startApp()
        AppHost.tapText(main.findViewById<View>(R.id.ll_bottom_bar), "我的")
        val mine = main.supportFragmentManager.fragments.first { it is MyFragment }.view!!
        assertTrue(AppHost.shows(mine, "已认证"))
        AppHost.tapText(mine, "我的押货")
        val deposits = AppHost.follow(main) as MyDepositActivity
        assertTrue(AppHost.shows(deposits.window.decorView, "青花缠枝莲纹", "0001,0002,0003"))
        AppHost.tapText(deposits.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0), button)
        val numbers = dialogShowing(R.id.code_list_view).window!!.decorView
        assertTrue(AppHost.shows(numbers, "0001", "0002", "0003"))
        AppHost.tapText(numbers, "0001")
        AppHost.tapText(numbers, "0002")
        AppHost.tapText(numbers, "完成")
        return deposits
    }

    @Test
    fun publishTwoDepositedNumbersForCirculation() {
        val holder = AppHost.logIn(server, "13500135000")
        val deposits = chooseTwoNumbers("转让")
        val price = dialogShowing(R.id.edt_price)
        assertTrue(AppHost.shows(price.window!!.decorView, "青花缠枝莲纹瓶", "限量编号：0001,0002"))
        AppHost.tapText(price.window!!.decorView, "确定")
        // An empty price is refused before the transfer screen opens.
        assertTrue(toasted("请输入转让价格"))
        price.findViewById<EditText>(R.id.edt_price).setText("150")
        AppHost.tapText(price.window!!.decorView, "确定")
        val transfer = AppHost.follow(deposits) as TransferActivity
        // Storage fee of 2 tickets × 30 days × 0.1 = 6.0.
        assertTrue(AppHost.shows(transfer.window.decorView, "已选要出售转让的藏品票:1款2张", "当前寄存费用为¥6.0"))
        AppHost.tapText(transfer, "单张转让")
        ((transfer.findViewById<View>(R.id.tv_argeement).parent as ViewGroup).getChildAt(0) as CheckBox).performClick()
        // the publish button takes one tap a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        AppHost.tapText(transfer, "立即发布")
        val done = AppHost.follow(transfer) as PublishSuccessfulActivity
        assertTrue(AppHost.shows(done.window.decorView, "已成功发布:1款2张"))
        // Only the two chosen numbers are listed on the server, in order.
        assertEquals(listOf("0001", "0002"), CirculationEndpoints.of(server).listed(holder))
    }

    @Test
    fun useTwoDepositedNumbersAsCreditWithTheMaster() {
        val holder = AppHost.logIn(server, "13500135000")
        chooseTwoNumbers("抵用")
        // The credit dialog is told apart by al_pay.
        val credit = dialogShowing(R.id.al_pay).window!!.decorView
        // 0.1 storage fee a ticket
        assertTrue(AppHost.shows(credit, "青花缠枝莲纹", "王瓷青", "限量编号：0001,0002", "0.20", "抵用过户给大师作者：王瓷青"))
        // Opening the dialog has already created exactly one credit order on the server. single()
        // fails if there is none or more than one.
        val (code, numbers) = CirculationEndpoints.of(server).creditOrders(holder).entries.single()
        assertEquals("0001,0002", numbers)
        // the payment channel's answer: paid
        PayTask.setAnswer(mapOf("resultStatus" to "9000", "result" to "success"))
        AppHost.tapText(credit, "支付宝支付")
        assertTrue(toasted("支付成功"))
        // The dialog shows the server's order code once payment succeeds.
        assertTrue(AppHost.shows(credit, "线下抵用编号：$code"))
    }
}
