/*
 * Starts Alipay and WeChat payments from an Activity; getInstance returns a fresh object on every
 * call. payV2 stores the listener, runs the Alipay PayTask on a new thread and posts its result
 * map to mHandler, which reports success or failure to the listener. weChatPay builds a PayReq and
 * hands it to an IWXAPI, returning whether that send succeeded. onDestroy clears the Activity and
 * the listener, so a result arriving afterwards is dropped.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.MyApp;

import java.util.Map;

public class PayUtils {

    /**
     * Tags messages from payV2's thread so handleMessage can pick them out; other what values fall
     * through to default and are ignored.
     */
    private final int SDK_PAY_FLAG = 1;
    private IWXAPI api;

    private PayUtils(Activity mActivity) {
        this.mActivity = mActivity;
    }

    private OnAliPayResultListener mOnAliPayResultListener;
    private Activity mActivity;

    public void onDestroy() {
        mActivity = null;
        mOnAliPayResultListener = null;
    }

    public static PayUtils getInstance(Activity mActivity) {
        return new PayUtils(mActivity);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this PayUtils, so
     * that thread needs a Looper, and listener callbacks run on it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 已销毁时不再回调
                    if (mOnAliPayResultListener == null) {
                        break;
                    }
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mOnAliPayResultListener.onPaySucceed(resultStatus, resultInfo);
                    } else {
                        mOnAliPayResultListener.onPayFailed(resultStatus, resultInfo);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Overwrites any earlier listener, so a payment still in flight reports to the latest listener
     * passed in.
     */
    public void payV2(final String orderInfo, OnAliPayResultListener mOnAliPayResultListener) {
        this.mOnAliPayResultListener = mOnAliPayResultListener;
        final Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(mActivity);
            // This call blocks until the Alipay flow returns, which is why it runs on its own
            // thread and hands the result back through mHandler.
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = mHandler.obtainMessage();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public boolean weChatPay(String appId, String partnerId, String prepayId, String packageVaule, String nonceStr, String timeStamp, String sign) {
        try {
            // A new IWXAPI is created on each call using the id from MyApp; the appId argument
            // only fills the request.
            api = WXAPIFactory.createWXAPI(mActivity, MyApp.INSTANCE.getAPPID());
            PayReq req = new PayReq();
            req.appId = appId;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            req.packageValue = "Sign=WXPay";
            req.nonceStr = nonceStr;
            req.timeStamp = timeStamp;
            req.sign = sign;
            // true only means the request was handed to the SDK; it does not carry the payment
            // outcome, and any exception turns into false.
            boolean b = api.sendReq(req);

            return b;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Both callbacks get the raw status string and result text; onPaySucceed fires only for status
     * 9000.
     */
    public interface OnAliPayResultListener {
        void onPayFailed(String resultStatus, String result);

        void onPaySucceed(String resultStatus, String result);
    }
}
