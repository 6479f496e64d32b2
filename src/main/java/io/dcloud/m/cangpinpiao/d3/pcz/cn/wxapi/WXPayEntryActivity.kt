package io.dcloud.m.cangpinpiao.d3.pcz.cn.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.MyApp

/**
 * 微信支付回调页：微信 SDK 按此类名带回支付结果，交给 AllPayUtils.payForWx 在 Global 中等待的订阅
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApp.INSTANCE.api?.handleIntent(intent, this)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        MyApp.INSTANCE.api?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        val emitter = Global.observable ?: return
        when (resp?.errCode) {
            BaseResp.ErrCode.ERR_OK -> emitter.onNext("")
            BaseResp.ErrCode.ERR_USER_CANCEL -> emitter.tryOnError(Throwable("取消支付"))
            else -> emitter.tryOnError(Throwable("支付失败"))
        }
    }
}
