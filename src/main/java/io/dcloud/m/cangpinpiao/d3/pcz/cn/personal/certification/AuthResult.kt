/*
 * Extracts status, result code and auth code from an auth task's result map, giving null or empty
 * values when fields are missing.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.certification

/**
 * Reads the map an Alipay auth task returns: resultStatus ("9000" = done), and from result's
 * "&"-separated key=value pairs the result_code ("200" = granted) and auth_code. With
 * removeBrackets, quotes around the values are dropped.
 */
class AuthResult(rawResult: Map<String, String>?, removeBrackets: Boolean) {
    val resultStatus: String? = rawResult?.get("resultStatus")
    val resultCode: String?
    val authCode: String

    init {
        // Example: result_code="200"&auth_code="ab" becomes pairs result_code→"200" (quotes
        // included) and auth_code→"ab"; a null or empty result gives one ""→"" pair, so resultCode
        // is null and authCode is "". Only the first "=" splits, and for a duplicated key the last
        // value wins.
        val pairs = rawResult?.get("result").orEmpty().split("&").associate {
            it.substringBefore("=") to it.substringAfter("=", "")
        }
        resultCode = value(pairs["result_code"], removeBrackets)
        authCode = value(pairs["auth_code"], removeBrackets).orEmpty()
    }

    /**
     * removeSurrounding strips quotes only when the value both starts and ends with one.
     */
    private fun value(raw: String?, removeBrackets: Boolean): String? =
        if (raw != null && removeBrackets) raw.removeSurrounding("\"") else raw
}
