/*
 * Turns a tapped ad entry into navigation: the entry's actionType code picks a target screen, and
 * the matching id field goes into the Intent extras. Codes 2 to 8 and 10 start a screen directly,
 * code 9 first asks the server whether a holding activity is open, and code 1 or any unlisted
 * value does nothing. The generic bound on AdBaseInfo lets any ad model that extends it be passed
 * as is.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.SmallTicketActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.ActivityActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.NewsDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.TicketDescActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.VoteForDetailsActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.AdBaseInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.EventDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.NewMasterDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.SpecialArticleActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.HoldingActivityInfo

object AdForWordUtils {
    fun <T : AdBaseInfo> adClickForwardTo(activity: FragmentActivity, t: T) {
        // actionType is matched as text, so a value such as "02" matches no branch and leads to no
        // action.
        when (t.actionType) {
            "1" -> {
            }
            "2" -> {
                activity.startActivity(Intent(activity, TicketDescActivity::class.java).apply {
                    putExtra("ID", t.commodityCatalogId)
                })
            }
            "3" -> {
                //战友详情
                activity.startActivity(Intent(activity, NewMasterDetailActivity::class.java).apply {
                    putExtra("MASTER_ID", t.masterUserId)
                })
            }
            "4" -> {
                // Codes 3 and 4 open the same detail screen, and code 4 differs only by the extra
                // TYPE set to 2.
                activity.startActivity(Intent(activity, NewMasterDetailActivity::class.java).apply {
                    putExtra("MASTER_ID", t.masterUserId)
                    putExtra("TYPE",2)
                })
            }
            "5" -> {
                ActivityActivity.launch(activity)
            }
            "6" -> {
                // A missing activityId is passed on as an empty string instead of skipping
                // navigation.
                EventDetailActivity.launch(activity, t.activityId ?: "")
            }
            "7" -> {
                // Navigation is skipped when the id is null or empty; otherwise the id must be
                // numeric text for toInt, and the screen gets it as an Int under "ID", the same
                // key code 2 uses for the catalog id.
                if (!t.noticeNewsId.isNullOrEmpty()){
                    activity.startActivity(Intent(activity, NewsDetailActivity::class.java).apply {
                        putExtra("ID", t.noticeNewsId.toInt())
                    })
                }
            }
            "8" -> {
                //专栏文章详情
                activity.startActivity(
                    Intent(
                        activity,
                        SpecialArticleActivity::class.java
                    ).apply {
                        putExtra("ARTICLE_ID", t.columnArticleId)
                    })
            }
            "9"->{
                // Navigation waits on an asynchronous request, so the screen opens only after the
                // response arrives.
                startTicketPage(activity);
            }
            "10"->{
                activity.startActivity(Intent(activity,VoteForDetailsActivity::class.java).apply {
                    putExtra("VOTEID",t.voteActivityId.toLong())
                })
            }
        }
    }

    private fun startTicketPage(activity: FragmentActivity) {
        OkgoNet.instance.get("https://api.ticketapp.example/app/ichTicketActivity/getHoldingActivity",object :HoCallback<HoldingActivityInfo>(){
            override fun handleSuccess(json: String, response: HoBaseResponse<HoldingActivityInfo>) {
                // A response with no data leads to neither a new screen nor a toast.
                response.data?.let {
                    if (it.isOpen){
                        activity.startActivity(Intent(activity,SmallTicketActivity::class.java).apply {
                            // The activity id is converted to text before it is put in the extra.
                            putExtra("activityId",it.activityId.toString())
                        })
                    }
                    else{
                        Global.showToast("活动暂未开始")
                    }
                }
            }
            override fun onErrorResponse(err: String) {

            }
        })
    }
}
