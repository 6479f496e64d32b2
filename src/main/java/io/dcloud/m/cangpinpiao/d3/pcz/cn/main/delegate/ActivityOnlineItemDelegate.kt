/*
 * Binds type 3 rows, each showing one online task from onlineData. A row shows the task name, a
 * begin-to-end date range, a reward line and an action button. The button's label and background
 * depend on activityType and on the user's completion flags. Taps are not handled here but passed
 * to the Callback: a row tap sends activityDesc and id, and a button tap sends the whole data
 * object. A row whose onlineData is null is left unbound.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import android.view.View
import android.widget.TextView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.ActivityDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.ActivityOnLineInfoV4

import m.adapter.ItemDelegate
import m.adapter.ViewHolder

class ActivityOnlineItemDelegate(
        private val layoutId: Int,
        val index: Int,
        val callback: Callback
) : ItemDelegate<ActivityDelegate> {
    override fun getLayoutId(): Int = layoutId
    override fun bind(holder: ViewHolder, t: ActivityDelegate, position: Int) {
        t.onlineData?.let { onlineData ->
            holder.getView<TextView>(R.id.is_sign).visibility = View.GONE
            holder.setText(R.id.activity_name, onlineData.activityName)
            // Each timestamp is cut at its first space and only the leading part is kept. A value
            // with no space is shown whole.
            holder.setText(
                    R.id.activity_time,
                    "${onlineData.timeActivityBegin.split(" ")[0]} 至 ${onlineData.timeActivityEnd.split(" ")[0]}"
            )
            val tips = holder.getView<TextView>(R.id.activity_tips)
            val signIn = holder.getView<TextView>(R.id.activity_sign_in)
            // The row and the button report different things: the row tap sends only the
            // description text and id, while the button tap sends the full Data.
            holder.itemView.setOnClickListener {
                callback.itemClick(onlineData.activityDesc, onlineData.id)
            }

            signIn.setOnClickListener { callback.btnClick(onlineData) }
            // The reward field depends on the type. Type 1 shows commodityPerUser, 2 shows
            // registerDraw and 3 shows totalClockInDraw. Type 4 shows firstBatchOrderPercentage
            // followed by a percent sign, and any other value is shown as a share task with
            // shareDraw. For types 1 to 3 the red outline background is set only while the task is
            // still open.
            when (onlineData.activityType) {
                // 客户认证
                1 -> {
                    tips.text = "藏品票奖励  ${onlineData.commodityPerUser}张"
                    if (onlineData.alreadyAuth) {
                        signIn.text = "已认证"
                    } else {
                        signIn.text = "去认证"
                        signIn.setBackgroundResource(R.drawable.shape_e62326_stroke_4radius)

                    }
                }
                // 客户注册
                2 -> {
                    tips.text = "积分奖励  ${onlineData.registerDraw}"
                    if (onlineData.alreadyRegister) {
                        signIn.text = "已注册"
                    } else {
                        signIn.text = "注册"
                        signIn.setBackgroundResource(R.drawable.shape_e62326_stroke_4radius)
                    }
                }
                //每日签到
                3 -> {
                    tips.text = "积分奖励  ${onlineData.totalClockInDraw}"
                    if (onlineData.alreadyClockInToday) {
                        signIn.text = "查看记录"
                        holder.getView<TextView>(R.id.is_sign).visibility = View.VISIBLE
                    } else {
                        signIn.text = "签到"
                        signIn.setBackgroundResource(R.drawable.shape_e62326_stroke_4radius)
                    }
                }
                //购买订单
                4 -> {
                    // Type 4 has no done state and sets no button background.
                    tips.text = "积分奖励  ${onlineData.firstBatchOrderPercentage}%"
                    signIn.text = "去购买"
                }
                else -> {
                    tips.text = "积分奖励  ${onlineData.shareDraw}"
                    signIn.text = "分享"
                    signIn.setBackgroundResource(R.drawable.shape_e62326_stroke_4radius)
                }
            }
            io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global.displayImage(onlineData.activityAdImageUrl, holder.getView(R.id.activity_img))
        }
    }

    override fun bindPayloads(holder: ViewHolder, t: ActivityDelegate, position: Int, payloads: MutableList<Any>) {
    }

    /**
     * This delegate claims only type 3 rows.
     */
    override fun isThisType(item: ActivityDelegate, position: Int): Boolean {
        return item.type == 3
    }

    /**
     * Implemented by the host of the list; this delegate only forwards taps to it.
     */
    interface Callback {
        fun btnClick(activityOnLineInfo: ActivityOnLineInfoV4.Data)
        fun itemClick(activityDesc: String, id: Int)
    }
}
