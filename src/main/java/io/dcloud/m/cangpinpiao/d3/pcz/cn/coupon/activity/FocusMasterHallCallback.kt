/*
 * Handles the reply to a master hall follow or unfollow request. Success and error both close the
 * activity's loading dialog and toast a message. Success also updates the follow label and may
 * announce a prize.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import android.widget.TextView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LIkeResult

import m.widget.loading.SubLoading

/**
 * 关注大师馆
 */
class FocusMasterHallCallback(
    private val activity: FineGoodDetailActivity,
    private val isMasterHallFocus: Boolean,
    login: HoCallback.DoOnNotLogin
) : HoCallback<LIkeResult>(login) {

    override fun handleSuccess(json: String, response: HoBaseResponse<LIkeResult>) {
        SubLoading.closeDialog(activity.mSubDialog)
        activity.showToast(response.msg)
        // The label follows the requested state given to the constructor, not any value from the
        // response.
        if (isMasterHallFocus) {
            activity.findViewById<TextView>(R.id.tv_focus).text = "已关注"
        } else {
            activity.findViewById<TextView>(R.id.tv_focus).text = "关注"
        }
        val info = response.data
        // A prize appears only if data exists, isGain is true and prizeName is set. With isPop
        // true but no prizeUrl, nothing is shown.
        if (null != info && info.isGain && null != info.prizeName) {
            if (info.isPop) {
                if (null != info.prizeUrl) {
                    activity.showPopup(info.prizeName, info.prizeUrl)
                }
            } else {
                Global.showToast("恭喜您获得" + info.prizeName + "非遗小票")
            }
        }
    }

    override fun onErrorResponse(err: String) {
        SubLoading.closeDialog(activity.mSubDialog)
        activity.showToast(err)
    }
}
