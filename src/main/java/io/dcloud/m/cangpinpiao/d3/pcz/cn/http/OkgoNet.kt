/*
 * Wraps OkGo in a process-wide singleton that builds GET and POST requests with a shared header
 * set and hands replies to HoCallback or HoCallback1. Each authenticated method reads the token
 * again from HawkUtils.getPersonal at send time, so a change of stored login applies to the next
 * call without resetting the instance. Variants differ by body (form params, JSON string,
 * JSONArray or none), by request tag, and by whether the Authorization header is left out. The
 * three point methods post to fixed endpoints and ignore the reply.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.http

import com.lzy.okgo.OkGo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import com.lzy.okgo.model.HttpParams
import org.json.JSONArray

class OkgoNet private constructor() {
    /**
     * Header name under which the token is sent.
     */
    val tokenName = "Authorization"
    val token: String
        get() {
            val personal = HawkUtils.getPersonal()
            // Without stored personal data the header is still sent, with an empty value.
            return personal?.token ?: ""
        }

    /**
     * These overloads differ only in callback type: HoCallback here, HoCallback1 in the next one.
     */
    fun <T> post(url: String, httpParams: HttpParams, hoCallback: HoCallback<T>) {
        OkGo.post<T>(url)
            .headers("versionValidate", "test")
            .headers(tokenName, token)
            .params(httpParams)
            .execute(hoCallback)
    }

    fun <T> post(url: String, httpParams: HttpParams, hoCallback: HoCallback1<T>) {
        OkGo.post<T>(url)
            .headers("versionValidate", "test")
            .headers(tokenName, token)
            .params(httpParams)
            .execute(hoCallback)
    }

    /**
     * Tagged "picture" so cancelTag("picture") can drop pending uploads.
     */
    fun <T> postImage(url: String, httpParams: HttpParams, hoCallback: HoCallback<T>) {
        OkGo.post<T>(url)
            .tag("picture")
            .headers("versionValidate", "test")
            .headers(tokenName, token)
            .params(httpParams)
            .execute(hoCallback)
    }

    fun <T> get(url: String, httpParams: HttpParams, hoCallback: HoCallback<T>) {
        OkGo.get<T>(url)
            .headers("versionValidate", "test")
            .headers(tokenName, token)
            .params(httpParams)
            .execute(hoCallback)
    }

    /**
     * The caller's tag lets cancelTag abort this request later.
     */
    fun <T> get(url: String, httpParams: HttpParams, tag: String, hoCallback: HoCallback<T>) {
        OkGo.get<T>(url)
            .tag(tag)
            .headers("versionValidate", "test")
            .headers(tokenName, token)
            .params(httpParams)
            .execute(hoCallback)
    }

    fun <T> get(url: String, httpParams: HttpParams, hoCallback: HoCallback1<T>) {
        OkGo.get<T>(url)
            .headers("versionValidate", "test")
            .headers(tokenName, token)
            .params(httpParams)
            .execute(hoCallback)
    }

    fun <T> get(url: String, hoCallback: HoCallback<T>) {
        OkGo.get<T>(url)
            .headers("versionValidate", "test")
            .headers(tokenName, token)
            .execute(hoCallback)
    }

    /**
     * Sends no Authorization header, only versionValidate.
     */
    fun <T> getNoHead(url: String, hoCallback: HoCallback<T>) {
        OkGo.get<T>(url)
            .headers("versionValidate", "test")
            .execute(hoCallback)
    }

    fun <T> postnothead(url: String, httpParams: HttpParams, hoCallback: HoCallback<T>) {
        OkGo.post<T>(url)
            .headers("versionValidate", "test")
            .params(httpParams)
            .execute(hoCallback)
    }

    /**
     * Sends json as the raw request body instead of form params, with the same header pair
     * attached.
     */
    fun <T> post(url: String, json: String, hoCallback: HoCallback<T>) {
        OkGo.post<T>(url)
            .headers("versionValidate", "test")
            .headers(tokenName, token)
            .upJson(json)
            .execute(hoCallback)
    }

    fun <T> postJsonArray(url: String, jsonArray: JSONArray, hoCallback: HoCallback<T>) {
        OkGo.post<T>(url)
            .headers("versionValidate", "test")
            .headers(tokenName, token)
            .upJson(jsonArray)
            .execute(hoCallback)
    }

    fun <T> post(url: String, hoCallback: HoCallback<T>) {
        OkGo.post<T>(url)
            .headers("versionValidate", "test")
            .headers(tokenName, token)
            .execute(hoCallback)
    }

    fun pointCirculate() {
        val url =
            "https://api.ticket-app.example/app/appUserStatement/pointCirculate"
        // Both callbacks are empty, so success and failure are silently dropped.
        post(url, object : HoCallback<Any>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<Any>) {

            }

            override fun onErrorResponse(err: String) {

            }
        })
    }

    fun pointFirstPublish() {
        val url =
            "https://api.ticket-app.example/app/appUserStatement/pointFirstPublish"
        post(url, object : HoCallback<Any>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<Any>) {

            }

            override fun onErrorResponse(err: String) {

            }
        })
    }

    /**
     * Despite the name, posts to the pointHypothecate endpoint; the reply is ignored like the
     * other point calls.
     */
    fun pointDeduction(){
        val url = "https://api.ticket-app.example/app/appUserStatement/pointHypothecate"

        post(url,object :HoCallback<Any>(){
            override fun handleSuccess(json: String, response: HoBaseResponse<Any>) {
            }
            override fun onErrorResponse(err: String) {
            }
        })

    }
    /**
     * Cancels every OkGo request carrying tag, such as those sent via postImage or the tagged get.
     */
    fun cancelTag(tag:String){
        OkGo.getInstance().cancelTag(tag)
    }

    companion object {
        private var single: OkgoNet? = null
        /**
         * Property form of getInstance, with its getter named instance for Java callers.
         */
        @get:JvmName("instance") val instance: OkgoNet get() = getInstance()
        fun getInstance(): OkgoNet {
            // Created on first use; later calls return the same object.
            if (single == null) {
                single = OkgoNet()
            }
            return single!!
        }
    }
}
