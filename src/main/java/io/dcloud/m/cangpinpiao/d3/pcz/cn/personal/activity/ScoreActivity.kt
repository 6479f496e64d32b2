/*
 * Runs the points screen, which has a two-page pager of point goods and point coupons, a
 * hand-built tab header kept in step with the pager, the current points balance, and a bottom
 * dialog listing the last three months of point records. Tab clicks and page swipes both go
 * through switchTab, so the header styling follows the page shown. The balance is fetched on every
 * resume, and the history only when its label is tapped. Each request first opens the sub-loading
 * dialog, and both its success and error callbacks close it.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.MyScoreAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.ScorePagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment.ScoreCouponFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment.ScoreGoodFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ThreeMonthScoreInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomDialog

import kotlinx.android.synthetic.main.activity_score.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading

import org.json.JSONObject

class ScoreActivity : BaseActivity() {
    private val layoutId = R.layout.activity_score
    override fun getLayoutId() = layoutId

    /**
     * Page order here fixes the indexes used by the tab clicks, switchTab and the TYPE extra: 0 is
     * the goods fragment and 1 is the coupon fragment.
     */
    private val mFragmentList: ArrayList<Fragment> by lazy {
        arrayListOf<Fragment>(
            ScoreGoodFragment.instance(),
            ScoreCouponFragment()
        )
    }

    private val mPagerAdapter: ScorePagerAdapter by lazy {
        ScorePagerAdapter(
            supportFragmentManager,
            mFragmentList
        )
    }

    /**
     * This backing list is shared with mMyScoreAdapter, and showScoreDialog replaces its contents
     * in place so the same adapter instance sees the new rows.
     */
    private val mMyScoreData: MutableList<ThreeMonthScoreInfo> by lazy { mutableListOf<ThreeMonthScoreInfo>() }
    private val mMyScoreAdapter: MyScoreAdapter by lazy {
        MyScoreAdapter(
            R.layout.item_my_score,
            mMyScoreData
        )
    }

    companion object {
        /**
         * Starts the screen without a TYPE extra, so it opens on page 0.
         */
        fun launch(activity: FragmentActivity) {
            val intent = Intent(activity, ScoreActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds() {

        // Gives the status bar light text and sizes it against top_view; when mImmersionBar is
        // null the whole chain is skipped.
        mImmersionBar?.statusBarDarkFont(false, 0.2f)
            ?.statusBarView(top_view)
            ?.init()

        toolbar.setTitle("积分中心")
        toolbar.setBackClickListener(this)
        viewPager.adapter = mPagerAdapter
        rl_score_good.click {
            switchTab(0)
            viewPager.currentItem = 0
        }
        rl_score_coupon.click {
            switchTab(1)
            viewPager.currentItem = 1
        }
        // Keeps the header in step when the user swipes; only page selection matters, so the
        // scroll callbacks are left empty.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                switchTab(position)
            }
        })

        tv_my_score.click {
            // The loading dialog shown here is closed by myScore's success or error callback.
            showSubLoading()
            myScore()
        }

        // The starting page comes from the TYPE extra and defaults to 0; switchTab treats any
        // value other than 0 as the coupon tab.
        val type = intent.getIntExtra("TYPE", 0)
        switchTab(type)
        viewPager.currentItem = type
    }

    override fun onResume() {
        super.onResume()
        // This runs on first show and every time the activity returns to the foreground, so the
        // balance is fetched again each time.
        showSubLoading()
        getResidueScore()
    }

    /**
     * Styles one tab as selected, with red bold text and a visible underline, and the other as
     * plain. Position 0 selects goods, and every other position selects coupons.
     */
    private fun switchTab(position: Int) {
        if (position == 0) {
            tv_score_good.setTextColor(Global.getColor(R.color.color_E62326)!!)
            tv_score_good.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            view_score_good.visibility = View.VISIBLE

            tv_score_coupon.setTextColor(Global.getColor(R.color.color_333333)!!)
            tv_score_coupon.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            view_score_coupon.visibility = View.GONE

        } else {
            tv_score_coupon.setTextColor(Global.getColor(R.color.color_E62326)!!)
            tv_score_coupon.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            view_score_coupon.visibility = View.VISIBLE

            tv_score_good.setTextColor(Global.getColor(R.color.color_333333)!!)
            tv_score_good.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            view_score_good.visibility = View.GONE
        }
    }


    /**
     * Each call builds a new BottomDialog but reuses the same adapter and data list, which is
     * cleared and refilled after the dialog is shown before the adapter is notified.
     */
    private fun showScoreDialog(myScore: MutableList<ThreeMonthScoreInfo>) {
        val dialog = BottomDialog(this, R.layout.dialog_my_score)
        dialog.show()
        // The cancel and close icons both just dismiss the dialog.
        dialog.findViewById<View>(R.id.iv_cancle).click { dialog.dismiss() }
        dialog.findViewById<View>(R.id.iv_close).click { dialog.dismiss() }
        dialog.findViewById<RecyclerView>(R.id.score_rv).apply {
            layoutManager =
                LinearLayoutManager(this@ScoreActivity)
            adapter = mMyScoreAdapter
        }
        mMyScoreData.apply { clear(); addAll(myScore) }
        mMyScoreAdapter.notifyDataSetChanged()
    }

    // 剩余积分
    fun getResidueScore() {
        // The response's dataStr is parsed as JSON and userIntegral is read with optInt, which
        // yields 0 when the key is missing; errors only close the loading dialog, with no message.
        OkgoNet.instance.post<String>("https://api.shop.example/app/integralCenter/queryUserIntegral", object : HoCallback<String>(true) {
            override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                SubLoading.closeDialog(mSubDialog)
                val score = JSONObject(response.dataStr).optInt("userIntegral")
                tv_score.text = score.toString()
            }

            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
            }
        })
    }

    private fun myScore() {
        OkgoNet.instance.post<List<ThreeMonthScoreInfo>>(
            "https://api.shop.example/app/integralCenter/listUserLast3Month",
            object : HoCallback<List<ThreeMonthScoreInfo>>() {
                override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<List<ThreeMonthScoreInfo>>
                ) {
                    SubLoading.closeDialog(mSubDialog)
                    // The list is cast to a mutable list for showScoreDialog, which copies its
                    // items into mMyScoreData.
                    val myScore = response.data as MutableList<ThreeMonthScoreInfo>
                    showScoreDialog(myScore)
                }

                override fun onErrorResponse(err: String) {
                    // Unlike the balance request, a failure here shows the error text to the user.
                    showToast(err)
                    SubLoading.closeDialog(mSubDialog)
                }
            })
    }

}
