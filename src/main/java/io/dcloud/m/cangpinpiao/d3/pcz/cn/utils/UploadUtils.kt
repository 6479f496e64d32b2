package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.ImageHandle

import m.base.view.activity.BaseActivity

/**
 * Picks one picture from the gallery for activity and uploads it; the uploaded URLs go to the
 * SelectCall. A failed upload shows its message and calls nothing back.
 */
class UploadUtils(private val activity: BaseActivity) {

    interface SelectCall {
        fun call(urls: List<String>)
    }

    fun selectPic(selectCall: SelectCall) {
        ImageHandle.openGallery(activity, object : ImageHandle.ImageCall {
            override fun handleSuccess(urls: MutableList<String>) {
                selectCall.call(urls)
            }

            override fun handleSingleUrlSuccess(url: String) {
                selectCall.call(listOf(url))
            }

            override fun onErrorResponse(err: String) {
            }
        })
    }
}
