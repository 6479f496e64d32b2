/*
 * Turns an OkGo string response into a HoBaseResponse and hands it to subclass hooks.
 * convertResponse reads the raw body through a StringConvert. onSuccess, which is also reached
 * from onCacheSuccess, parses that body as JSON. When the body has a code field, onSuccess decodes
 * data on "200" and calls handleSuccess; otherwise it branches on 401, 402 and other codes toward
 * onErrorResponse. Empty bodies and JSON parse failures go to onError, which may show a toast and
 * then calls onErrorResponse; the companion's errtisp holds the last server msg across all
 * instances.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.http

import android.content.Intent
import android.text.TextUtils
import android.widget.Toast

import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.convert.StringConvert
import com.lzy.okgo.exception.OkGoException
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request

import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.MyApp
import io.dcloud.m.cangpinpiao.d3.pcz.cn.login.LoginActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.GsonUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.LogUtil

import java.lang.reflect.ParameterizedType
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import org.json.JSONException
import org.json.JSONObject

/**
 * OkGo框架回调基类，主要用于分析返回参数格式
 */
abstract class HoCallback<T> : AbsCallback<String> {

    /**
     * Lets a caller take over a 401 reply: when isDoing returns true, onSuccess returns at once,
     * without clearing personal data, opening login or calling onErrorResponse.
     */
    public interface DoOnNotLogin{
        public fun isDoing(): Boolean
    }

    /**
     * Set only by the DoOnNotLogin constructors; while null, the default 401 handling always runs.
     */
    private var doOnNotLogin: DoOnNotLogin?=null

    companion object {
        /**
         * Written by handleError on every non-200 code except 401, and on 402 only when
         * dealErrorCallback returns false.
         */
        var errtisp=""
        var userstatus=true

        /**
         * Resets both shared fields to their start values; nothing in this class calls it.
         */
        fun clearCarche(){
            errtisp=""
            userstatus=true}
    }

    /**
     * Copied into baseResponse.type for every reply that carries a code; it stays 0 unless a type
     * constructor sets it.
     */
    private var type = 0

    /**
     * When true, a 200 reply's data is passed on as raw dataStr and never decoded by Gson.
     */
    private var isString = false//返回数据为String

    private val convert:StringConvert

    constructor() {
        val genType = javaClass.genericSuperclass
        if (genType is ParameterizedType) {
            val type = genType.actualTypeArguments[0]
        }
        convert = StringConvert()
    }

    constructor(isString: Boolean) {
        this.isString = isString
        convert = StringConvert()
    }

    constructor(type: Int) {

        this.type = type
        convert = StringConvert()
    }

    constructor(type: Int, isString: Boolean) {

        this.isString = isString
        this.type = type
        convert = StringConvert()
    }

    constructor(doOnNotLogin: DoOnNotLogin) {
        this.doOnNotLogin=doOnNotLogin
        val genType = javaClass.genericSuperclass
        if (genType is ParameterizedType) {
            val type = genType.actualTypeArguments[0]
        }
        convert = StringConvert()
    }

    constructor(isString: Boolean,doOnNotLogin: DoOnNotLogin) {
        this.doOnNotLogin=doOnNotLogin
        this.isString = isString
        convert = StringConvert()
    }

    /**
     * Cached replies go through the same parsing as network replies.
     */
    override fun onCacheSuccess(response: Response<String>?) {
        onSuccess(response)
    }

    override fun onSuccess(response: Response<String>?) {
        LogUtil.e("onSuccess$response")
        response?.let {

            val data: String = it.body()
            // An empty body becomes an OkGoException, so onError reports it the same way as a
            // failed request.
            if (TextUtils.isEmpty(data)) {
                it.exception = OkGoException("no data")
                onError(it)
                return
            }
            try {
                val origin = JSONObject(data)
                // isNull is true for a missing key or a JSON null, so such bodies skip all code
                // checks and handleSuccess gets an empty HoBaseResponse.
                if (!origin.isNull("code")) {
                    //返回字段包含{code:xxx,msg:xxx,data:xxx}
                    val baseResponse = HoBaseResponse<T>()
                    baseResponse.type = type
                    val code = origin.optString("code")
                    val msg = origin.optString("msg")
                    baseResponse.code = code
                    baseResponse.msg = msg
                    // optString turns a numeric 200 into "200", so both {"code":200} and
                    // {"code":"200"} match.
                    if (code == "200") {
                        //返回请求成功数据
                        val dataStr = origin.optString("data")
                        // A missing data field gives "" from optString, so {"code":200,"msg":"ok"}
                        // reaches handleSuccess with dataStr "" and data unset.
                        if (isString || TextUtils.isEmpty(dataStr)) {
                            baseResponse.dataStr = dataStr
                            handleSuccess(data, baseResponse)
                        } else {
                            // The direct superclass's type argument keeps the full generic type,
                            // so object : HoCallback<List<Item>>() decodes a list; if the subclass
                            // has no type argument, handleSuccess is not called.
                            val genType = javaClass.genericSuperclass
                            if (genType is ParameterizedType) {
                                val type = genType.actualTypeArguments[0]

                                baseResponse.data = GsonUtils.fromJson<T>(dataStr, type)
                                handleSuccess(data, baseResponse)
                            }
                        }
                    } else {

                        // optInt returns 0 for a non-numeric code, which lands in the else branch.
                        when (origin.optInt("code")) {
                            401 -> {
                                if( null!=doOnNotLogin && doOnNotLogin!!.isDoing()){
                                    return
                                }else{
                                    // LoginActivity is started with FLAG_ACTIVITY_NEW_TASK, which
                                    // a non-Activity context needs; the start is skipped when
                                    // Global.sContext is null, and onErrorResponse still gets msg.
                                    HawkUtils.deletePersonal()
                                    dismissDialog()
                                    Global.sContext?.let {
                                        val intent= Intent(Global.sContext,LoginActivity::class.java)
                                        intent.flags= Intent.FLAG_ACTIVITY_NEW_TASK
                                        it.startActivity(intent)
                                    }
                                    onErrorResponse(msg)
                                }
                            }
                            // The data of a 402 reply is decoded like a success payload and
                            // offered to dealErrorCallback; it stays null when the subclass has no
                            // type argument.
                            402->{
                                val dataStr = origin.optString("data")
                                var resultdata:T?=null
                                val genType = javaClass.genericSuperclass
                                if (genType !is ParameterizedType) {
                                    resultdata= null
                                } else {
                                    val type = genType.actualTypeArguments[0]
                                    resultdata= GsonUtils.fromJson<T>(dataStr, type)
                                }
                                if(!dealErrorCallback(resultdata as T)){
                                    handleError(msg)
                                    onErrorResponse(msg)
                                }
                            }
                            else -> {
                                handleError(msg)
                                onErrorResponse(msg)
                            }
                        }
                    }
                } else {
                    //没有返回字段
                    handleSuccess(data, HoBaseResponse<T>())
                }
            } catch (e: JSONException) {
                // A body that is not a JSON object is stored as the response's exception and
                // reported through onError.
                it.exception = e
                onError(it)
            }
        }
    }

    /**
     * 处理返回成功数据
     */
    @Throws(JSONException::class)
    abstract fun handleSuccess(json: String, response: HoBaseResponse<T>)

    private fun handleError(msg: String) {
        errtisp=msg
    }

    /**
     * Returning true from an override stops the generic 402 error path; the default false lets it
     * run.
     */
    open fun dealErrorCallback(result: T?):Boolean{
        return false
    }

    /**
     * 返回失败处理逻辑
     *
     * @param err err:服务端返回的错误提示，err:网络不稳定
     */
    abstract fun onErrorResponse(err: String)

    /**
     * A toast is shown only for UnknownHostException and SocketTimeoutException. onErrorResponse
     * gets "500" when the exception message is null or blank, including a null response, and ""
     * otherwise; for example, OkGoException("no data") yields "".
     */
    override fun onError(response: Response<String>?) {
        super.onError(response)
        response?.let {
            if (null != it.exception) {
                if (it.exception is UnknownHostException) {
                    Toast.makeText(MyApp.INSTANCE, {"网络异常"}(), Toast.LENGTH_SHORT).show()
                } else if (it.exception is SocketTimeoutException) {
                    Toast.makeText(MyApp.INSTANCE, {"网络异常"}(), Toast.LENGTH_SHORT).show()
                }
            }
        }

        LogUtil.e("onError$response")
        if(response?.exception?.localizedMessage.isNullOrBlank()){
            onErrorResponse("500")
        }else{
            onErrorResponse("")
        }

    }

    /**
     * Runs before onSuccess: the body is read into a String, and the response is closed before the
     * string is returned.
     */
    @Throws(Throwable::class)
    override fun convertResponse(response: okhttp3.Response): String {
        LogUtil.e("convertResponse==" + response.toString())
        response.request().url()
        val s = convert.convertResponse(response)
        response.close()
        return s
    }


    /**
     * Forwards OkGo's start event to the no-argument onStart hook.
     */
    override fun onStart(request: Request<String, out Request<*, *>>?) {
        super.onStart(request)
        onStart()
    }

    open fun onStart() {

    }

    /**
     * Called only on the default 401 path, before the login screen opens.
     */
    open fun dismissDialog(){}

}
