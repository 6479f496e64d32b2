/*
 * Builds a full HTML document around a fragment, adding a viewport meta tag and CSS that caps
 * images at screen width; a null fragment gives an empty body.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils

/**
 * 把服务端返回的 html 片段包装成完整页面，图片宽度适配屏幕
 */
object HtmlUtils {
    fun getHtmlData1(bodyHTML: String?): String {
        val head = "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;} body{margin:0;padding:8px;word-wrap:break-word;}</style>" +
                "</head>"
        return "<html>$head<body>${bodyHTML ?: ""}</body></html>"
    }
}
