/*
 * Hands a fresh Observable's emitter to Global.observable, opens WXPayEntryActivity through
 * AppHost and passes onResp a PayResp with a chosen errCode. ERR_OK must arrive as onNext and
 * ERR_USER_CANCEL as onError with the message 支付失败; if nothing arrives, seen stays "nothing" and
 * the check fails.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.wxapi

import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.AppHost

/** A WeChat payment's answer, as the SDK hands it to WXPayEntryActivity, reaches the screen that waits on it. */
@RunWith(RobolectricTestRunner::class)
class WXPayEntryActivityTest {

    /** What a paying screen sees: AllPayUtils.payForWx's observable, fed through Global.observable. */
    private fun answerTo(errCode: Int): String {
        var seen = "nothing"
        // Subscribing runs the create block at once, so this call's emitter is already in
        // Global.observable when onResp fires.
        Observable.create<String> { Global.observable = it }
            .subscribe({ seen = "paid" }, { seen = it.message!! })
        val entry = AppHost.launch(WXPayEntryActivity::class.java)
        entry.onResp(PayResp().apply { this.errCode = errCode })
        return seen
    }

    @Test
    fun paidAndCancelledAnswersReachTheWaitingScreen() {
        assertEquals("paid", answerTo(BaseResp.ErrCode.ERR_OK))
        assertEquals("支付失败", answerTo(BaseResp.ErrCode.ERR_USER_CANCEL))
    }
}
