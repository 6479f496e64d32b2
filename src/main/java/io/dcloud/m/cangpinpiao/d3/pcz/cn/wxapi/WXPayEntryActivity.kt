/*
 * Receives WeChat payment results through handleIntent and finishes at once; onResp reports them
 * to both MyApp.payWxCallback and the emitter in Global.observable, either of which may be absent.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.MyApp

/**
 * 微信支付结果回调：微信 SDK 以此类名启动它，结果交给 MyApp.payWxCallback 与等待中的 Global.observable
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApp.INSTANCE.api?.handleIntent(intent, this)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so getIntent returns it, then handles it the same way.
        setIntent(intent)
        MyApp.INSTANCE.api?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        // Responses that are not payments are ignored.
        if (resp.type != ConstantsAPI.COMMAND_PAY_BY_WX) return
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            MyApp.INSTANCE.payWxCallback?.s()
            // On success the emitter gets an empty string rather than any payment data.
            Global.observable?.onNext("")
        } else {
            MyApp.INSTANCE.payWxCallback?.e()
            Global.observable?.onError(Throwable("支付失败"))
        }
    }
}
