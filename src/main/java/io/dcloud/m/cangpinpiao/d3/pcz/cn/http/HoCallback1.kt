/*
 * Parses OkGo string responses into HoBaseResponse in the same way as HoCallback, but decodes data
 * with a plain Gson into a raw Class held in cls. cls is resolved when the object is built, from
 * the subclass's type argument, unless the Class<T> constructor replaces it. Every non-200 code
 * stores msg in errtisp and calls onErrorResponse. On 401, while the shared userstatus is true, it
 * also flips the flag to false, clears personal data and opens LoginActivity once, so later 401s
 * skip this until clearCarche resets the flag.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.http

import android.content.Intent
import android.text.TextUtils
import android.widget.Toast

import com.google.gson.Gson
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.convert.StringConvert
import com.lzy.okgo.exception.OkGoException
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request

import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.MyApp
import io.dcloud.m.cangpinpiao.d3.pcz.cn.login.LoginActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils

import java.lang.reflect.ParameterizedType
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import org.json.JSONException
import org.json.JSONObject

/**
 * OkGo框架回调基类，主要用于分析返回参数格式
 */
abstract class HoCallback1<T> : AbsCallback<String> {
    companion object {

        /**
         * Written by handleError with the server msg on every code other than 200; shared by all
         * instances.
         */
        var errtisp=""
        var userstatus=true

        /**
         * Re-arms the one-time 401 login redirect and clears the stored message.
         */
        fun clearCarche(){
            errtisp=""
            userstatus=true
        }

    }

    /**
     * This initializer runs before any constructor body, so the Class<T> constructor's assignment
     * overrides it.
     */
    private var cls:Class<T>?=rawClassOfT()

    @Suppress("UNCHECKED_CAST")
    private fun rawClassOfT(): Class<T>? {
        // A subclass without a type argument makes the safe cast fail, so cls is null.
        val genType = javaClass.genericSuperclass as? ParameterizedType ?: return null
        val arg = genType.actualTypeArguments[0]
        // For HoCallback1<List<Item>> the argument is parameterized and its raw type List is used,
        // so element types are lost; a type variable is not a Class and gives null.
        return (if (arg is ParameterizedType) arg.rawType else arg) as? Class<T>
    }

    private var type = 0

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

    constructor(cls: Class<T>) {
        this.cls=cls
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

    override fun onCacheSuccess(response: Response<String>?) {
        onSuccess(response)
    }

    override fun onSuccess(response: Response<String>?) {
        response?.let {
            val data: String = it.body()
            if (TextUtils.isEmpty(data)) {
                it.exception = OkGoException("no data")
                onError(it)
                return
            }
            try {
                val origin = JSONObject(data)
                if (!origin.isNull("code")) {
                    //返回字段包含{code:xxx,msg:xxx,data:xxx}
                    val baseResponse = HoBaseResponse<T>()
                    baseResponse.type = type
                    val code = origin.optString("code")
                    val msg = origin.optString("msg")
                    baseResponse.code = code
                    baseResponse.msg = msg
                    if (code == "200") {
                        //返回请求成功数据
                        val dataStr = origin.optString("data")
                        // A missing data field gives "", so the reply reaches handleSuccess with
                        // dataStr "" and no Gson call.
                        if (isString || TextUtils.isEmpty(dataStr)) {
                            baseResponse.dataStr = dataStr
                            handleSuccess(data, baseResponse)
                        } else {
                            // A Class cannot carry type arguments, so T is decoded as its raw
                            // class. The Class<T> constructor sets cls; otherwise it comes from
                            // the subclass's type argument.
                            baseResponse.data = Gson().fromJson<T>(dataStr.toString(), cls)
                            handleSuccess(data, baseResponse)
                        }
                    } else {

                        // Only 401 gets extra handling; afterwards every non-200 code, 401
                        // included, goes to handleError and onErrorResponse.
                        when (origin.optInt("code")) {
                            401 -> {
                                // userstatus is shared across instances, so concurrent 401 replies
                                // open the login screen only once.
                                if (userstatus) {
                                    userstatus=false
                                    HawkUtils.deletePersonal()
                                    Global.sContext?.let {
                                        val intent= Intent(Global.sContext,LoginActivity::class.java)
                                        intent.flags= Intent.FLAG_ACTIVITY_NEW_TASK
                                        it.startActivity(intent)
                                    }
                                }
                            }
                        }
                        handleError(msg)
                        onErrorResponse(msg)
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

    private fun handleError(msg: String) {
        errtisp=msg
    }

    /**
     * 处理返回成功数据
     */
    abstract fun handleSuccess(json: String, response: HoBaseResponse<T>)

    /**
     * 返回失败处理逻辑
     *
     * @param err err:服务端返回的错误提示，err:网络不稳定
     */
    abstract fun onErrorResponse(err: String)

    /**
     * A toast appears only for UnknownHostException and SocketTimeoutException. onErrorResponse
     * gets "500" when the exception message is null or blank, including a null response, and ""
     * otherwise.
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

        if(response?.exception?.localizedMessage.isNullOrBlank()){
            onErrorResponse("500")
        }else{
            onErrorResponse("")
        }


    }

    /**
     * The body is read into a String, and the response is closed before onSuccess parses the
     * string.
     */
    @Throws(Throwable::class)
    override fun convertResponse(response: okhttp3.Response): String {

        response.request().url()
        val s = convert.convertResponse(response)
        response.close()
        return s
    }

    /**
     * Forwards OkGo's start event to the no-argument onStart hook that subclasses may override.
     */
    override fun onStart(request: Request<String, out Request<*, *>>?) {
        super.onStart(request)
        onStart()
    }

    open fun onStart() {
    }
}
