/*
 * Covers the wallet reached from the Mine tab: its balance and fund log, an Alipay top-up that
 * cannot complete, and a withdrawal with its fee. Before each test, start runs the server and logs
 * in one user. WalletEndpoints credits or reads that user's account directly on the server, so a
 * test sets the balance before opening the screen and checks it afterwards. wallet opens the
 * screen and waits for its data. toastAfter clears earlier toasts so each check sees only the
 * toast its own action raised.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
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
import stub.server.WalletEndpoints

/** The wallet: balance and logs, top-up, withdrawal. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class WalletTest {

    private lateinit var server: ApiServer
    private lateinit var user: ApiServer.User

    @Before
    fun start() {
        server = AppHost.startServer()
        user = AppHost.logIn(server, "13722220001")
        HawkUtils.openOnePage()
    }

    @After
    fun stop() = server.stop()

    /** From the start: the Mine tab, then its wallet entry. */
    private fun wallet(): WalletActivity {
        val main = AppHost.mineTab()
        main.findViewById<View>(R.id.rl_wallet).performClick()
        val wallet = AppHost.follow(main) as WalletActivity
        // The screen counts as ready only once its heading shows and data1 has been filled from
        // the server.
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(wallet).contains("交易明细") && wallet.data1 != null })
        return wallet
    }

    private fun toastAfter(action: () -> Unit): String? {
        // Resetting first means an old toast cannot satisfy the wait; if no toast appears, the
        // wait times out and null is returned.
        ShadowToast.reset()
        action()
        AppHost.waitFor { ShadowToast.getLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun walletShowsTheBalanceAndTheFundLog() {
        WalletEndpoints.credit(user, 50.0)
        val wallet = wallet()
        // The 50 credit shows as the balance, and the default tab has no entries, so it shows its
        // empty text.
        assertTrue(AppHost.visibleTexts(wallet).containsAll(listOf("50.00", "暂无数据")))
        AppHost.clickText(wallet, "资金流水")
        // The fund log lists the credit as a top-up of +50.00.
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(wallet).containsAll(listOf("充值", "+50.00")) })
    }

    @Test
    fun topUpThroughAlipayStaysUnpaid() {
        val wallet = wallet()
        AppHost.clickText(wallet, "充值")
        val topUp = AppHost.follow(wallet)
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(topUp).contains("支付宝平台手续费率0.6%") })
        val money = topUp.findViewById<EditText>(R.id.income_money)
        money.setText("0")
        assertEquals("充值金额不能为0", toastAfter { AppHost.clickText(topUp, "支付宝支付") })
        money.setText("12.345")
        // Input is cut to two decimals as it is typed: 12.345 becomes 12.34.
        assertEquals("12.34", money.text.toString())
        // The Alipay payment fails, but the top-up is still logged on the server as unpaid with
        // the amount 12.34, and the balance stays 0.
        assertEquals("支付失败", toastAfter { AppHost.clickText(topUp, "支付宝支付") })
        val log = WalletEndpoints.account(user).walletLog[0]
        assertEquals(12.34, log.get("transactionAmount").asDouble, 0.001)
        assertEquals(0, log.get("payStatus").asInt)
        assertEquals(0.0, WalletEndpoints.account(user).money, 0.0)
        // A failed payment keeps the top-up screen open.
        assertTrue(!topUp.isFinishing)
    }

    @Test
    fun withdrawShowsTheFeeAndPaysOut() {
        WalletEndpoints.credit(user, 100.0)
        val wallet = wallet()
        AppHost.clickText(wallet, "提现")
        val withdraw = AppHost.follow(wallet)
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(withdraw).contains("¥100.00") })
        assertEquals("请输入提现金额", toastAfter { AppHost.clickText(withdraw, "确认提现") })
        // 全部提现 fills in the whole balance of 100.
        AppHost.clickText(withdraw, "全部提现")
        AppHost.clickText(withdraw, "确认提现")
        val dialog = ShadowDialog.getLatestDialog()
        // The confirm dialog shows the fee: on 100 it is 2.00, so 98.00 arrives.
        assertTrue(AppHost.waitFor { dialog.findViewById<TextView>(R.id.fee).text == "提现总额¥100.00，手续费¥2.00" })
        assertEquals("最终到账总额¥98.00", dialog.findViewById<TextView>(R.id.final_price).text)
        assertEquals("提现成功", toastAfter { dialog.findViewById<TextView>(R.id.sure).performClick() })
        assertTrue(withdraw.isFinishing)
        // On success the screen finishes with WITHDRAW_SUCCESS and the server balance drops to 0.
        assertEquals(WithdrawActivity.WITHDRAW_SUCCESS, shadowOf(withdraw).resultCode)
        assertEquals(0.0, WalletEndpoints.account(user).money, 0.0)
    }
}
