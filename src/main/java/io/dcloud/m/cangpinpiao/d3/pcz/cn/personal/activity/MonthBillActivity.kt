/*
 * Shows a monthly bill screen with a buy page and a sell page in a ViewPager, plus money totals
 * for one of six recent months. onCreate calls binds, which wires the tab labels, pager, month
 * picker and first request. Tab clicks, page swipes and the starting TYPE extra all write the
 * shared type field and call switchList to restyle the two labels. Picking a month stores its key
 * in monthType and posts it to the monthly-check endpoint. On success refreshPage fills the totals
 * and gives each fragment its own history array, and a loading dialog covers each request until it
 * succeeds or fails.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager

import com.bigkoo.pickerview.OptionsPickerView
import com.lzy.okgo.model.HttpParams
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.MonthBillPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment.MonthBillChildFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MonthBillInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MonthInfo

import kotlinx.android.synthetic.main.activity_month_bill.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading

class MonthBillActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    companion object {
        /**
         * Starts the screen without a TYPE extra, so binds falls back to type 1 and opens on the
         * buy page.
         */
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, MonthBillActivity::class.java))
        }
    }

    /**
     * 1 买入 2 卖出 默认1
     */
    private var type = 1

    /**
     * Key of the chosen MonthInfo. The start value 1 is the key initMonthArray gives the current
     * month, so the first request asks for the current month.
     */
    private var monthType = 1

    private val buyFragment by lazy {
        MonthBillChildFragment.instance(0)
    }

    private val sellFragment by lazy {
        MonthBillChildFragment.instance(1)
    }

    /**
     * List order fixes the page positions: buy at 0 and sell at 1, which onPageSelected and
     * switchPager rely on through type = position + 1.
     */
    private val fragmentList by lazy {
        mutableListOf(buyFragment, sellFragment)
    }

    private val mPagerAdapter by lazy {
        MonthBillPagerAdapter(supportFragmentManager, fragmentList)
    }

    private val mMonthList by lazy {
        mutableListOf<MonthInfo>()
    }

    override fun getLayoutId(): Int = R.layout.activity_month_bill

    private fun binds() {
        mImmersionBar?.statusBarDarkFont(false, 0.2f)?.statusBarView(top_view)?.init()
        toolbar.setTitle("月度账单记录")
        toolbar.setBackClickListener(this)

        // This must come before switchPager, because a ViewPager with no adapter has no pages for
        // currentItem to move to.
        viewPager.adapter = mPagerAdapter//注意，这里已经设置了适配器

        // Any value other than 1 gets the sell styling from the else branch of switchList.
        type = intent.getIntExtra("TYPE", 1)
        switchList(type)
        switchPager(type)
        tv_detail_buy.click {
            type = 1
            switchList(type)
            // Once the page listener below is added, changing pages here also fires
            // onPageSelected, which sets the same type again.
            viewPager.currentItem = 0
        }
        tv_detail_sell.click {
            type = 2
            switchList(type)
            viewPager.currentItem = 1
        }

        // The dialog is closed in either callback of getData.
        showSubLoading()
        getData(monthType)

        // Fills mMonthList, which the picker reads each time ll_month is clicked.
        initMonthArray()

        ll_month.click {
            showMonthDialog(mMonthList)
        }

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
                // Position 0 gives type 1 (buy) and position 1 gives type 2 (sell).
                type = position + 1
                switchList(type)
            }
        })
    }

    /**
     * Builds keys 1 to 6 going back one month per key from the current month. For example, if the
     * month is 2 in year Y, the labels are Y-2, Y-1, then (Y-1)-12, -11, -10 and -9, with no zero
     * padding.
     */
    private fun initMonthArray() {
        var year = Utils.getYear()
        var month = Utils.getMonth()
        tv_month.text = "$year-$month"
        for (i in 1..6) {
            mMonthList.add(MonthInfo(i, "$year-$month"))
            month--
            if (month == 0) {
                month = 12
                year--
            }
        }
    }

    /**
     * 更改月份弹窗
     * //条件选择器
     */
    private fun showMonthDialog(optionItem: MutableList<MonthInfo>) {
        val pvOptions = OptionsPickerView.Builder(this, object : OptionsPickerView.OnOptionsSelectListener {

            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                // options1 is the row index, and rows appear in list order, so the key is options1
                // + 1.
                val info = optionItem[options1]
                tv_month.text = info.content
                monthType = info.key
                showSubLoading()
                getData(monthType)
            }
        })
            .setTitleText("月份选择")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(20)
            .setOutSideCancelable(false)
            .setCyclic(false, false, false)
            .build<MonthInfo>()

        // The cast widens the element type to nullable to match what setPicker takes.
        pvOptions.setPicker(optionItem as MutableList<MonthInfo?>?)
        pvOptions.show()
    }

    /**
     * 显示选中状态
     * 1 从左往右 0
     * 2 从左往右 1
     */
    private fun switchList(type: Int) {
        if (type == 1) {
            tv_detail_buy.setTextColor(Global.getColor(R.color.colorWhite)!!)
            tv_detail_buy.setBackgroundResource(R.drawable.shape_red_solid_18radius)

            tv_detail_sell.setTextColor(Global.getColor(R.color.color_999999)!!)
            tv_detail_sell.setBackgroundResource(R.drawable.shape_transparent)
        } else {
            tv_detail_sell.setTextColor(Global.getColor(R.color.colorWhite)!!)
            tv_detail_sell.setBackgroundResource(R.drawable.shape_red_solid_18radius)

            tv_detail_buy.setTextColor(Global.getColor(R.color.color_999999)!!)
            tv_detail_buy.setBackgroundResource(R.drawable.shape_transparent)
        }
    }

    private fun switchPager(index: Int) {
        // Type 1 or 2 maps to page 0 or 1.
        viewPager.currentItem = index - 1
    }

    /**
     * 访问接口
     */
    private fun getData(monthType: Int) {
        val params = HttpParams()
        // Sends the relative key 1 to 6, not a calendar month.
        params.put("monthType", monthType)
        OkgoNet.getInstance().post("https://api.shop.example/app/appMonthlyCheck/getMonthlyCheck", params, object : HoCallback<MonthBillInfo>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<MonthBillInfo>) {
                SubLoading.closeDialog(mSubDialog)
                refreshPage(response.data as MonthBillInfo?)
            }

            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                showToast(err)
            }
        })
    }

    private fun refreshPage(monthBillInfo: MonthBillInfo?) {
        // When data is null, the totals and both fragment lists keep their earlier values.
        if (monthBillInfo != null) {
            tv_expenditure.text = Utils.doubleFromat(monthBillInfo.pay) + "元"
            tv_income.text = Utils.doubleFromat(monthBillInfo.income) + "元"
            tv_buy_num.text = monthBillInfo.payOrder.toString() + "笔"
            tv_sell_num.text = monthBillInfo.incomeOrder.toString() + "笔"
            buyFragment.setData(monthBillInfo.payHistoryArray)
            sellFragment.setData(monthBillInfo.saleHistoryArray)

            // Each summary line formats its amount through Utils.doubleFromat and adds the count
            // as is.
            tv_first_deal.text = "首发交易总金额¥" + Utils.doubleFromat(monthBillInfo.totalFirstOrderAmount) + "，总次数" + monthBillInfo.totalFirstOrderCount
            tv_trans_out.text = "流通支出总金额¥" + Utils.doubleFromat(monthBillInfo.totalCirculateOutOrderAmount) + "，总次数" + monthBillInfo.totalCirculateOutOrderCount
            tv_trans_in.text = "流通收入总金额¥" + Utils.doubleFromat(monthBillInfo.totalCirculateInOrderAmount) + "，总次数" + monthBillInfo.totalCirculateInOrderCount
            tv_deduction_total.text = "抵用交易总金额¥" + Utils.doubleFromat(monthBillInfo.totalMasterOrderAmount) + "，总次数" + monthBillInfo.totalMasterOrderCount
        }
    }
}
