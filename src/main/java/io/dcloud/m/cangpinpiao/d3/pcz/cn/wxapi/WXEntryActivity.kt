/*
 * Receives WeChat login results: the SDK's handleIntent hands each response to onResp, which
 * forwards the auth code to the emitter waiting in Global.observable, and the page finishes at
 * once so it never stays shown.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.MyApp

/**
 * 微信回调页：微信 SDK 按此类名带回登录授权结果，授权码交给 Global 中等待的请求
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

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
        // With no waiting emitter the response is dropped.
        val emitter = Global.observable ?: return
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            emitter.onNext(resp.code)
        } else {
            // Any other response, including non-auth ones and cancels, ends the wait with an
            // error, which is not reported if the emitter is already disposed.
            emitter.tryOnError(Throwable("授权失败"))
        }
    }
}
