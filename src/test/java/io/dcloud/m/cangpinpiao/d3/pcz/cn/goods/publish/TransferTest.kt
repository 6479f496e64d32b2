/*
 * Walks the transfer screen from the circulation hall through each refusal of its submit button,
 * in the order the screen checks them: the transfer way, then the tickets, then the price, then
 * the agreement. Numbers and price are chosen in two dialogs that dialogShowing finds. Before
 * every tap, submit idles the looper past the button's one-second limit. The outcome is checked on
 * the success screen and on the server's list of the seller's listed numbers.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.publish

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.TransHallFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.ApiServer
import stub.server.AppHost
import stub.server.CirculationEndpoints
import java.time.Duration

/** Publishing a transfer: a certified holder picks deposited numbers, prices them and lists them singly. */
@RunWith(RobolectricTestRunner::class)
class TransferTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
    }

    @After
    fun stop() = server.stop()

    private fun dialogShowing(id: Int): Dialog {
        // A dialog counts only once it is showing and holds the given view, so an older dismissed
        // dialog is never returned.
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(id) != null } == true })
        return ShadowDialog.getLatestDialog()
    }

    /** The submit button takes one tap a second. */
    private fun submit(transfer: TransferActivity) {
        // 1100 ms is past the one-second limit, so each submit is accepted even when taps come
        // back to back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        AppHost.tapText(transfer, "立即发布")
    }

    private fun toasted(text: String) = AppHost.waitFor { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun publishTwoDepositedNumbersForSingleSale() {
        val seller = AppHost.logIn(server, "13500135000")
        val main = AppHost.startApp()
        AppHost.tapText(main.findViewById<View>(R.id.ll_bottom_bar), "流通大厅")
        val hall = main.supportFragmentManager.fragments.first { it is TransHallFragment }.view!!
        AppHost.tapText(hall, "发布转让")
        val transfer = AppHost.follow(main) as TransferActivity
        submit(transfer)
        assertTrue(toasted("请选择转让方式"))
        AppHost.tapText(transfer, "单张转让")
        submit(transfer)
        assertTrue(toasted("没有转让藏品票"))
        AppHost.tapText(transfer, "添加藏品票")
        assertTrue(AppHost.waitFor { "《青花缠枝莲纹瓶》" in AppHost.visibleTexts(transfer) })
        AppHost.tapText(transfer, "《青花缠枝莲纹瓶》")
        // Tapping the ticket's name opens the numbers dialog, and both listed numbers are picked
        // in it.
        val numbers = dialogShowing(R.id.code_list_view)
        assertTrue(AppHost.waitFor { "0002" in AppHost.visibleTexts(numbers.window!!.decorView) })
        AppHost.tapText(numbers.window!!.decorView, "0001")
        AppHost.tapText(numbers.window!!.decorView, "0002")
        AppHost.tapText(numbers.window!!.decorView, "完成")
        val price = dialogShowing(R.id.edt_price)
        AppHost.tapText(price.window!!.decorView, "确定")
        // An empty price is refused and the dialog stays open, so the same dialog is filled in
        // next.
        assertTrue(toasted("请输入转让价格"))
        price.findViewById<EditText>(R.id.edt_price).setText("150")
        AppHost.tapText(price.window!!.decorView, "确定")
        // Two numbers of one ticket bring a storage fee of ¥6.0; if the wait fails, the texts on
        // screen are printed.
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(transfer).containsAll(listOf("已选要出售转让的藏品票:1款2张", "当前寄存费用为¥6.0")) }
            .also { if (!it) println("SEEN " + AppHost.visibleTexts(transfer)) })
        submit(transfer)
        assertTrue(toasted("请先阅读并同意平台买卖协议"))
        // the agreement box beside its text (the rows above hold views of the same id)
        ((transfer.findViewById<View>(R.id.tv_argeement).parent as ViewGroup).getChildAt(0) as CheckBox).performClick()
        submit(transfer)
        val done = AppHost.follow(transfer) as PublishSuccessfulActivity
        assertTrue(AppHost.waitFor { "已成功发布:1款2张" in AppHost.visibleTexts(done) })
        val listed = CirculationEndpoints.of(server).listed(seller)
        // Both numbers are listed, in the order they were picked.
        assertEquals(listOf("0001", "0002"), listed)
        assertTrue(AppHost.visibleTexts(done).any { it.startsWith("流通编号:LT") })
    }
}
