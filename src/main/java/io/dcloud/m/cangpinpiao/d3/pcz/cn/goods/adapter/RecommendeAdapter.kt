/*
 * Shows recommended commodities with a live sale countdown in each row, along with picture, price,
 * sales count, author, title font and up to two tags. Each bind cancels the holder's previous
 * timer and computes the milliseconds left until saleEndTime. If that is positive, it starts a
 * one-second CountDownTimer and stores it both on the holder and in countDownMap. An observer on
 * the activity's lifecycle cancels every timer in that map on ON_DESTROY. Tapping a row opens the
 * ticket details screen for its commodityId.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter

import android.os.CountDownTimer
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.chad.library.adapter.base.BaseQuickAdapter
import com.drabetor.bimuyu.utils.Utils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.TimeCountHolder
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.RecommendListModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.TicketDetailsActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.LogUtil
import java.text.SimpleDateFormat

class RecommendeAdapter(val activity: FragmentActivity?, data: MutableList<RecommendListModel>?) :
    BaseQuickAdapter<RecommendListModel, TimeCountHolder>(R.layout.adapter_item_recommende, data) {

    /**
     * Timers are keyed by the hash code of their time TextView. All are cancelled when the activity is destroyed.
     */
    private val countDownMap by lazy { SparseArray<CountDownTimer>() }

    init {
        // With a null activity, no observer is registered and the map's timers are never cancelled
        // here.
        activity?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                for (i in 0 until countDownMap.size()) {
                    countDownMap.valueAt(i)?.cancel()
                }
                countDownMap.clear()
            }
        })
    }

    override fun convert(helper: TimeCountHolder, item: RecommendListModel) {
        // The holder is reused for another item, so its old countdown must stop before a new one
        // is made; otherwise two timers would write to the same time view.
        helper.countDownTimer?.cancel()
        Global.displayImage(item.commodityPic, helper.getView<ImageView>(R.id.cove_iamge))
        helper.itemView.setOnClickListener {
            // mContext is cast to FragmentActivity, so the adapter must be attached where the
            // context is one.
            TicketDetailsActivity.launch(mContext as FragmentActivity, item.commodityId)
        }
        activity?.let {
            val nameView = helper.getView<TextView>(R.id.commodityName_tv)
            nameView.typeface = Global.getTitleBoldTypeFace(it.assets)
        }
        helper.setText(R.id.price_tv, "" + item.commodityPrice)
            .setText(R.id.saleNumber_tv, "已售" + item.soldNumber + "/" + item.saleNumber)
            .setText(R.id.masterName_tv, "作者：" + item.masterName)
            .setText(R.id.commodityName_tv, item.commodityName)
        // The time string is parsed in the device's default time zone. A parse failure, or any
        // other exception, skips the countdown and tag setup and leaves those views as they were.
        try {
            // 截至到时间
            val endTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.saleEndTime).time
            LogUtil.e("截止时间戳====》 $endTime")
            // 当前时间戳
            val currentTime = System.currentTimeMillis()
            LogUtil.e("当前时间戳====》 $currentTime")
            // For example, an end time 90,000 ms after now gives a countTime of 90000: about 90
            // ticks, one per second, after which onFinish shows zeros.
            val countTime = endTime - currentTime
            val timeView = helper.getView<TextView>(R.id.time_tv)
            if (countTime > 0L) {
                helper.countDownTimer = object : CountDownTimer(countTime, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        timeView.text = "限时  " + Utils.millisToStringShort(millisUntilFinished)
                    }

                    override fun onFinish() {
                        timeView.text = "限时 00：00：00"
                    }
                }
                helper.countDownTimer?.start()
                // The key is the view's hash, so rebinding the same row overwrites its entry
                // instead of adding another.
                countDownMap.put(timeView.hashCode(), helper.countDownTimer)
            } else {
                timeView.text = "限时 00：00：00"
            }

            val tagList = arrayListOf<String>()
            tagList.clear()
            // Null or empty tags are skipped, so between zero and two tags are shown.
            if (!item.tag1.isNullOrEmpty())
                item.tag1.let {
                    tagList.add(it)
                }
            if (!item.tag2.isNullOrEmpty()) {
                item.tag2.let {
                    tagList.add(it)
                }
            }
            val tagLayout = helper.getView<LinearLayout>(R.id.tag_ll)
            // Tag views left from a recycled row are removed before the new ones are added.
            tagLayout.removeAllViews()
            if (tagList.isNotEmpty()) {
                for (str in tagList) {
                    val tv: TextView = LayoutInflater.from(tagLayout.context).inflate(R.layout.tag_tv, null) as TextView
                    tv.text = str
                    val reParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                    // The margin is in pixels, as LayoutParams margins are.
                    reParams.leftMargin = 12
                    tv.layoutParams = reParams
                    tagLayout.addView(tv)
                }
            }
        } catch (e: Exception) {
        }
    }
}
