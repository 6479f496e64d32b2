/*
 * Tests the certified holder's deposited tickets under Mine -> 我的押货. deposits() starts the app,
 * reaches the list and checks the seeded deposits. row() picks a visible list row. The tests then
 * check the storage-fee dialog, search, a wallet-paid pick-up, and the pick-up order's life from
 * 待发货 to 已完成. The main field is kept from deposits() because the last test goes back through the
 * Mine fragment after closing the deposit screens.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MainActivity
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
import stub.server.CirculationEndpoints
import stub.server.PointsEndpoints
import stub.server.WalletEndpoints

/** The certified holder's deposited tickets (Mine -> 我的押货): their numbers, storage fee, the master's hall. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class DepositTest {

    private lateinit var server: ApiServer
    /**
     * Set only by deposits(), so it is valid only after that helper has run.
     */
    private lateinit var main: MainActivity

    @Before
    fun start() {
        server = AppHost.startServer()
    }

    @After
    fun stop() = server.stop()

    /** The seeded holder of 0001-0003 of 青花缠枝莲纹瓶 and 0010-0011 of 苏绣百鸟图, from the start to 我的押货. */
    private fun deposits(): MyDepositActivity {
        main = AppHost.startApp()
        AppHost.tapText(main.findViewById<View>(R.id.ll_bottom_bar), "我的")
        // The Mine page is found among the fragments by type, not by position.
        val mine = main.supportFragmentManager.fragments.first { it is MyFragment }.view!!
        assertTrue(AppHost.shows(mine, "已认证"))
        AppHost.tapText(mine, "我的押货")
        val deposits = AppHost.follow(main) as MyDepositActivity
        assertTrue(AppHost.shows(deposits, "青花缠枝莲纹", "0001,0002,0003", "苏绣百鸟图", "0010,0011"))
        // Guards against the list showing its empty state beside the rows.
        assertFalse("暂无数据" in AppHost.visibleTexts(deposits))
        return deposits
    }

    /**
     * A laid-out child of the RecyclerView, so only rows already bound on screen can be reached.
     */
    private fun row(deposits: MyDepositActivity, index: Int) = deposits.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(index)

    @Test
    fun depositedTicketsShowTheirStorageFee() {
        AppHost.logIn(server, "13500135000")
        val deposits = deposits()
        AppHost.tapText(row(deposits, 0), "限量编号")
        // The fee dialog is told apart by its product_each_price view.
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.product_each_price) != null })
        val fee = ShadowDialog.getLatestDialog().window!!.decorView
        // 0.1 a ticket and day over the 30-day deposit period, for three tickets
        assertTrue(AppHost.shows(fee, "青花缠枝莲纹瓶", "0001,0002,0003", "(3张)", "¥9.0 (0.1/张/天)"))
        AppHost.tapText(fee, "知道了")
        // 知道了 must close the dialog before the next row is tapped.
        assertTrue(AppHost.waitFor { !ShadowDialog.getLatestDialog().isShowing })
        // the embroidery's master has no fine-goods hall
        AppHost.tapText(row(deposits, 1), "精品馆")
        assertEquals("该大师尚未开通精品馆", ShadowToast.getTextOfLatestToast())
        // a search keeps the deposits of that name
        deposits.findViewById<EditText>(R.id.search_input_edt).setText("苏绣")
        AppHost.tapText(deposits, "搜索")
        // After the search, only the embroidery's numbers are left.
        assertTrue(AppHost.waitFor { "0001,0002,0003" !in AppHost.visibleTexts(deposits) && "0010,0011" in AppHost.visibleTexts(deposits) })
    }

    @Test
    fun takeDeliveryOfTwoTicketsPaidFromTheWallet() {
        val holder = AppHost.logIn(server, "13500135000")
        // 50 credited, enough for the 11 the pick-up costs.
        CirculationEndpoints.credit(server, holder, 50.0)
        val deposits = deposits()
        AppHost.tapText(row(deposits, 0), "提货")
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.code_list_view) != null })
        val numbers = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(AppHost.shows(numbers, "0001", "0002", "0003"))
        // Two of the three numbers are chosen, so 0003 stays deposited.
        AppHost.tapText(numbers, "0001")
        AppHost.tapText(numbers, "0002")
        AppHost.tapText(numbers, "完成")
        val pickUp = AppHost.follow(deposits) as MyDepositPickUpActivity
        // one box of the standard plan (5 a box of 5) and 30 days' storage at 0.1 for two tickets
        assertTrue(AppHost.shows(pickUp, "0001,0002", "标准收藏盒", "¥5.00", "¥6.00", "¥11.00"))
        AppHost.tapText(pickUp, "支付")
        // Paying with no address chosen is refused.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast())
        // Added only now, so the address book fetched after this tap lists it.
        PointsEndpoints.addAddress(holder, "李存仓", "13500135000", "浙江省", "杭州市", "西湖区", "文三路1号")
        AppHost.tapText(pickUp, "选择收货地址")
        val book = AppHost.follow(pickUp) as AddressActivity
        assertTrue(AppHost.shows(book, "李存仓"))
        AppHost.tapText(book, "李存仓")
        // Hands the chosen address back to the pick-up screen as the book's result.
        AppHost.returnResult(pickUp, book)
        assertTrue(AppHost.shows(pickUp, "联系地址:浙江省杭州市西湖区文三路1号"))
        AppHost.tapText(pickUp, "支付方式")
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_wallet) != null })
        val pay = ShadowDialog.getLatestDialog().window!!.decorView
        AppHost.tapText(pay, "钱包支付")
        AppHost.tapText(pay, "确定")
        AppHost.tapText(pickUp, "支付")
        assertTrue(AppHost.waitFor { pickUp.isFinishing })
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
        AppHost.returnResult(deposits, pickUp)
        assertTrue(AppHost.shows(deposits, "0003", "0010,0011"))
        // Only the unpicked number is still held on the server.
        assertEquals(listOf("0003"), CirculationEndpoints.of(server).holdings(holder, 101))
        // 50 − 11 = 39 left in the wallet.
        assertEquals(39.0, WalletEndpoints.account(holder).money, 0.001)
    }

    @Test
    fun aShippedPickUpOrderIsConfirmedReceived() {
        val holder = AppHost.logIn(server, "13500135000")
        CirculationEndpoints.credit(server, holder, 50.0)
        // Added before the pick-up screen opens, so the screen fills in the receiver without the
        // address book.
        PointsEndpoints.addAddress(holder, "李存仓", "13500135000", "浙江省", "杭州市", "西湖区", "文三路1号")
        val deposits = deposits()
        AppHost.tapText(row(deposits, 0), "提货")
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.code_list_view) != null })
        val numbers = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(AppHost.shows(numbers, "0003"))
        AppHost.tapText(numbers, "0003")
        AppHost.tapText(numbers, "完成")
        val pickUp = AppHost.follow(deposits) as MyDepositPickUpActivity
        // One ticket costs 5 for the box + 1 × 30 × 0.1 = 3 for storage, 8 in all.
        assertTrue(AppHost.shows(pickUp, "收货人:李存仓", "¥8.00"))
        AppHost.tapText(pickUp, "支付方式")
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_wallet) != null })
        AppHost.tapText(ShadowDialog.getLatestDialog().window!!.decorView, "钱包支付")
        AppHost.tapText(ShadowDialog.getLatestDialog().window!!.decorView, "确定")
        AppHost.tapText(pickUp, "支付")
        assertTrue(AppHost.waitFor { pickUp.isFinishing })
        // Closing the deposits screen brings main back so its Mine page can be used again.
        deposits.finish()

        val mine = main.supportFragmentManager.fragments.first { it is MyFragment }.view!!
        AppHost.tapText(mine, "进仓订单")
        val orders = AppHost.follow(main) as PickOrderActivity
        AppHost.tapText(orders, "待发货")
        // Tab fragments are read by position: 0 全部, 1 待发货, 2 待收货.
        val toShip = orders.supportFragmentManager.fragments[1].view!!
        assertTrue(AppHost.shows(toShip, "待发货", "限量编号:0003", "提醒发货"))
        toShip.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
        val detail = AppHost.follow(orders) as PickOrderDetailActivity
        assertTrue(AppHost.shows(detail, "待发货", "联系人:李存仓", "联系地址:浙江省杭州市西湖区文三路1号", "限量编号:0003", "余额支付", "标准收藏盒", "¥8.0"))
        AppHost.tapText(detail, "提醒发货")
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "成功" })
        detail.finish()
        // the warehouse ships it; the 待收货 tab searched again shows it
        CirculationEndpoints.shipPickUp(server, "0003", "顺丰速运", "SF3003")
        AppHost.tapText(orders, "待收货")
        AppHost.tapText(orders, "搜索")
        val waiting = orders.supportFragmentManager.fragments[2].view!!
        assertTrue(AppHost.shows(waiting, "待收货", "限量编号:0003", "合计:8.00", "确认收货"))
        AppHost.tapText(waiting, "确认收货")
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_confirm) != null })
        // The confirm dialog is told apart by btn_confirm.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "成功" && "限量编号:0003" !in AppHost.visibleTexts(waiting) })
        AppHost.tapText(orders, "全部")
        // The received order now shows as 已完成 under 全部.
        assertTrue(AppHost.shows(orders.supportFragmentManager.fragments[0].view!!, "已完成", "限量编号:0003"))
    }
}
