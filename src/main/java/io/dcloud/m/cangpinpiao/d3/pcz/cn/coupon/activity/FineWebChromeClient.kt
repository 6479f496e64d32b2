/*
 * WebChromeClient subclass with no overrides, so it keeps the default behavior.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import android.webkit.WebChromeClient

class FineWebChromeClient : WebChromeClient() {
}
