/*
 * Wraps the shop server's order, payment, cart, logout and image-upload calls as static helpers.
 * Each helper fills an okgo HttpParams (or takes a raw JSON string), sends it to a fixed endpoint
 * through OkgoNet.instance, and passes an anonymous HoCallback typed to the payload it expects. On
 * success the helper either shows the response msg in a Toast or hands response.data to the
 * caller's RequstCall or PayCallback. On failure it reports errtisp to that callback, shows it in
 * a Toast, or does nothing. The helpers keep no state between calls.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.http

import android.widget.Toast
import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.MyApp
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.WeChatPayResultModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.pay.PayResultModel
import java.io.File

class CommRequstHandle {
    companion object {

        /**
         * Posts an empty parameter set, and its only visible result is a Toast of the server's
         * msg. Failures are silently dropped by the empty error handler.
         */
        fun saveFirstOrder(call: RequstCall) {//提交订单
            var params = HttpParams()
            OkgoNet.instance.post("https://api.shop.example/app/order/saveFirstOrder", params,
                    object : HoCallback<BaseModel>() {
                        override fun handleSuccess(json: String, response: HoBaseResponse<BaseModel>) {
                            Toast.makeText(MyApp.INSTANCE, response.msg, Toast.LENGTH_SHORT).show()
                        }

                        override fun onErrorResponse(err: String) {

                        }
                    })
        }


        /**
         * Sends only orderCode. If the response carries no data, the caller gets neither
         * paySuccess nor payErr.
         */
        fun aliPayFirstOrder(orderCode: String, payCallback: PayCallback) {//支付宝付款
            var params = HttpParams()
            params.put("orderCode", orderCode)
            OkgoNet.instance.post("https://api.shop.example/app/order/pay/aliPayFirstOrder", params,
                    object : HoCallback<PayResultModel>() {
                        override fun handleSuccess(json: String, response: HoBaseResponse<PayResultModel>) {
                            response.data?.let {
                                payCallback.paySuccess(it)
                            }
                        }

                        override fun onErrorResponse(err: String) {
                            payCallback.payErr(errtisp)
                        }
                    })
        }

        /**
         * Uses the same flow as aliPayFirstOrder but targets the integral-exchange endpoint and
         * adds orderCategory set to 1.
         */
        fun aliPayScoreOrder(orderCode: String, payCallback: PayCallback) {//支付宝付款
            var params = HttpParams()
            params.put("orderCode", orderCode)
            params.put("orderCategory", 1)
            OkgoNet.instance.post("https://api.shop.example/app/integralCommodityExchange/pay/aliPayIntegralOrder", params,
                    object : HoCallback<PayResultModel>() {
                        override fun handleSuccess(json: String, response: HoBaseResponse<PayResultModel>) {
                            response.data?.let {
                                payCallback.paySuccess(it)
                            }
                        }

                        override fun onErrorResponse(err: String) {
                            payCallback.payErr(errtisp)
                        }
                    })
        }

        /**
         * Takes the same single orderCode parameter as aliPayFirstOrder, but posts to the
         * order/use/pay path.
         */
        fun aliPayDeduction(orderCode: String, payCallback: PayCallback) {//支付宝付款
            var params = HttpParams()
            params.put("orderCode", orderCode)
            OkgoNet.instance.post("https://api.shop.example/app/order/use/pay/aliPayFirstOrder", params,
                    object : HoCallback<PayResultModel>() {
                        override fun handleSuccess(json: String, response: HoBaseResponse<PayResultModel>) {
                            response.data?.let {
                                payCallback.paySuccess(it)
                            }
                        }

                        override fun onErrorResponse(err: String) {
                            payCallback.payErr(errtisp)
                        }
                    })
        }

        /**
         * The WeChatPayResultModel payload reaches the caller typed as Any, so paySuccess
         * implementations must cast it to match the method they called.
         */
        fun wechatPayFirstOrder(orderCode: String, payCallback: PayCallback) {//微信付款
            var params = HttpParams()
            params.put("orderCode", orderCode)
            OkgoNet.instance.post("https://api.shop.example/app/order/pay/wechatPayFirstOrder", params,
                    object : HoCallback<WeChatPayResultModel>() {
                        override fun handleSuccess(json: String, response: HoBaseResponse<WeChatPayResultModel>) {
                            response.data?.let {
                                payCallback.paySuccess(it)
                            }
                        }

                        override fun onErrorResponse(err: String) {
                            payCallback.payErr(errtisp)
                        }
                    })
        }

        fun wechatPayScoreOrder(orderCode: String, payCallback: PayCallback) {//微信付款
            var params = HttpParams()
            params.put("orderCode", orderCode)
            params.put("orderCategory", 1)
            OkgoNet.instance.post("https://api.shop.example/app/integralCommodityExchange/pay/weChatPayIntegralOrder", params,
                    object : HoCallback<WeChatPayResultModel>() {
                        override fun handleSuccess(json: String, response: HoBaseResponse<WeChatPayResultModel>) {
                            // Unlike the other pay helpers, this one treats a success response
                            // with null data as an order that needs no payment, and signals that
                            // through noNeedPaySuccess.
                            if (null == response.data) {
                                payCallback.noNeedPaySuccess()
                            } else {
                                response.data?.let {
                                    payCallback.paySuccess(it)
                                }
                            }
                        }

                        override fun onErrorResponse(err: String) {
                            payCallback.payErr(errtisp)
                        }
                    })
        }

        /**
         * Follows the wechatPayFirstOrder flow but posts to the order/use/pay path.
         */
        fun wechatPayDeductionOrder(orderCode: String, payCallback: PayCallback) {//微信付款
            var params = HttpParams()
            params.put("orderCode", orderCode)
            OkgoNet.instance.post("https://api.shop.example/app/order/use/pay/wechatPayFirstOrder", params,
                    object : HoCallback<WeChatPayResultModel>() {
                        override fun handleSuccess(json: String, response: HoBaseResponse<WeChatPayResultModel>) {
                            response.data?.let {
                                payCallback.paySuccess(it)
                            }
                        }

                        override fun onErrorResponse(err: String) {
                            payCallback.payErr(errtisp)
                        }
                    })
        }


        /**
         * Sends the caller's JSON string as the request body instead of HttpParams. On success it
         * shows msg as a Toast and then forwards the same msg to call.handleSuccess.
         */
        fun saveOrUpdateCarts(json: String, call: RequstCall) {//添加或修改购物车
            OkgoNet.instance.post("https://api.shop.example/app/infraCarts/saveOrUpdateCarts", json,
                    object : HoCallback<BaseModel>() {
                        override fun handleSuccess(json: String, response: HoBaseResponse<BaseModel>) {
                            Toast.makeText(MyApp.INSTANCE, response.msg, Toast.LENGTH_SHORT).show()
                            call.handleSuccess(response.msg)
                        }

                        override fun onErrorResponse(err: String) {
                            // On error only the Toast appears; call.onErrorResponse is never
                            // invoked, so the caller gets no failure signal.
                            Toast.makeText(MyApp.INSTANCE, errtisp, Toast.LENGTH_SHORT).show()
                        }
                    })
        }

        /**
         * Sends a GET with empty parameters. Success only shows a Toast, and this method itself
         * clears no local login state.
         */
        fun logout() {//退出登录
            var params = HttpParams()
            OkgoNet.instance.get("https://api.shop.example/logout", params,
                    object : HoCallback<BaseModel>() {
                        override fun handleSuccess(json: String, response: HoBaseResponse<BaseModel>) {
                            Toast.makeText(MyApp.INSTANCE, response.msg, Toast.LENGTH_SHORT).show()
                        }

                        override fun onErrorResponse(err: String) {

                        }
                    })
        }


        /**
         * Uploads files and hands the server's list of strings to call.handleList. A null data
         * field skips the callback entirely.
         */
        fun imageuploads(filelsit:List<File>, call: RequstCall) {//上传图片
            var params = HttpParams()
            // Every file in the list goes under the same "file" key in a single multipart request.
            params.putFileParams("file",filelsit)
            OkgoNet.instance.postImage("https://api.shop.example/common/oss/uploadFile", params,
                    object : HoCallback<List<String>>() {
                        override fun handleSuccess(json: String, response: HoBaseResponse<List<String>>) {
                            response.data?.let {
                                call.handleList(it)
                            }
                        }

                        override fun onErrorResponse(err: String) {
                            call.onErrorResponse(errtisp)
                        }
                    })
        }


        /**
         * handleList has an empty default body, so callers that never upload images only need
         * handleSuccess and onErrorResponse.
         */
        interface RequstCall {
            fun handleSuccess(and: Any)
            fun handleList(and: List<String>) {

            }

            fun onErrorResponse(err: String)
        }

        /**
         * noNeedPaySuccess defaults to doing nothing, and only wechatPayScoreOrder calls it.
         */
        interface PayCallback {
            fun paySuccess(any: Any)
            fun noNeedPaySuccess() {

            }

            fun payErr(errtisp: String)
        }

    }
}
