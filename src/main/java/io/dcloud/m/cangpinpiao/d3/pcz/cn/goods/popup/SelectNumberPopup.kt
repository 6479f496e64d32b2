/*
 * A bottom popup for choosing numbered collectible tickets, with three modes switched by a radio
 * group: a scroll wheel, a random generator driven by a start, end and count, and a full grid of
 * numbers. Every mode writes into the shared AllNumberWrap.selectedSet map, keyed by id string.
 * showdatas then rebuilds the sorted list in the RecyclerView and the count in the title.
 * Submitting needs a non-empty list and calls createAddCartParame on the hosting activity.
 * Dismissing clears the shared selection, and setNum must be called before onCreate for the wheel
 * to get its limit.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup

import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.MyApp
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.TicketDetailsActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter.SelectNumberAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.SelectData
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.view.AllNumberViewConstant
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.view.AllNumberWrap
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.view.LoopViewWrap
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.SourceActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.T
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomPopupViewBottomHeight
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.CommonShapeButton
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MyGridLayoutManager

import java.util.TreeSet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import m.base.view.activity.BaseActivity
import m.util.toast
import m.widget.ext.click
import m.widget.ext.gone
import m.widget.ext.visible

class SelectNumberPopup(var context: BaseActivity) : BottomPopupViewBottomHeight(context) {

    //滚轮的最大值
    var maxNum: Int? = 0
    /**
     * Copied into noquick_tisp_tv each time the popup shows, so setTip takes effect on the next
     * onShow.
     */
    var mTipStr: String = "只能选一个编码"
    override fun getImplLayoutId(): Int {
        return R.layout.popup_select_number
    }

    /**
     * showdatas refills this list in place and then notifies selectNumberAdapter, which was built
     * from it.
     */
    var selectNumberLists: MutableList<String> = mutableListOf()
    private val selectNumberAdapter = SelectNumberAdapter(selectNumberLists)

    //展示数据
    fun showdatas() {

        // The TreeSet drops duplicate numbers and sorts them as strings, not integers, so 9, 10
        // and 100 are listed as 10, 100, 9.
        val allNumberSet = TreeSet<String>()
        AllNumberWrap.selectedSet.forEach {

            allNumberSet.add(it.value.number.toString())
        }

        selectNumberLists.clear()
        selectNumberLists.addAll(allNumberSet)

        selectNumberAdapter.notifyDataSetChanged()

        // Runs after the refill, so the title count matches the rebuilt list.
        setCount()

    }

    //显示无法快选的布局
    private fun setNoquickSelect() {

        findViewById<RadioGroup>(R.id.rg_number)?.gone()
        findViewById<LoopViewWrap>(R.id.mLoopViewWrap)?.gone()
        findViewById<RelativeLayout>(R.id.inputNumber_rl)?.gone()
        findViewById<AllNumberWrap>(R.id.allNumberView)?.visible()
        findViewById<TextView>(R.id.noquick_tisp_tv)?.visible()

        // Writes the shared limit to 1, and nothing in this class resets it when the popup closes.
        AllNumberViewConstant.mlimitationNumber = 1
    }


    override fun onCreate() {
        super.onCreate()

        // rb1 is checked before the group listener below is attached, so the wheel branch does not
        // run here and the panels start as the layout defines them.
        findViewById<RadioButton>(R.id.rb1).setChecked(true)
        // Reads maxNum now, so a later setNum call does not reach the wheel.
        findViewById<LoopViewWrap>(R.id.mLoopViewWrap).setNum(maxNum)

        val mGridLayoutManager = MyGridLayoutManager(context, 6)
        mGridLayoutManager.setScrollEnabled(false)
        findViewById<RecyclerView>(R.id.mNumberRv).layoutManager = mGridLayoutManager
        findViewById<RecyclerView>(R.id.mNumberRv).adapter = selectNumberAdapter


        findViewById<ImageView>(R.id.close_iamge).setOnClickListener {
            dismiss()
        }
        //选择排版
        findViewById<RadioGroup>(R.id.rg_number).setOnCheckedChangeListener { _, position ->
            if (position == findViewById<RadioButton>(R.id.rb1).id) {
                // The callback receives the checked view id, not an index. Each branch checks one
                // button, shows one panel and hides the other two.
                findViewById<RadioButton>(R.id.rb1).setChecked(true)
                findViewById<RadioButton>(R.id.rb2).setChecked(false)
                findViewById<RadioButton>(R.id.rb3).setChecked(false)
                findViewById<LoopViewWrap>(R.id.mLoopViewWrap).visible()
                findViewById<RelativeLayout>(R.id.inputNumber_rl).gone()
                findViewById<AllNumberWrap>(R.id.allNumberView).gone()
            }
            if (position == findViewById<RadioButton>(R.id.rb2).id) {
                findViewById<RadioButton>(R.id.rb2).setChecked(true)
                findViewById<RadioButton>(R.id.rb1).setChecked(false)
                findViewById<RadioButton>(R.id.rb3).setChecked(false)
                findViewById<LoopViewWrap>(R.id.mLoopViewWrap).gone()
                findViewById<RelativeLayout>(R.id.inputNumber_rl).visible()
                findViewById<AllNumberWrap>(R.id.allNumberView).gone()

            }
            if (position == findViewById<RadioButton>(R.id.rb3).id) {

                findViewById<RadioButton>(R.id.rb3).setChecked(true)
                findViewById<RadioButton>(R.id.rb2).setChecked(false)
                findViewById<RadioButton>(R.id.rb1).setChecked(false)
                findViewById<LoopViewWrap>(R.id.mLoopViewWrap).gone()
                findViewById<RelativeLayout>(R.id.inputNumber_rl).gone()
                findViewById<AllNumberWrap>(R.id.allNumberView).visible()

                // Redraws the grid so it shows picks made in the other modes, which share
                // selectedSet.
                findViewById<AllNumberWrap>(R.id.allNumberView).adapter.notifyDataSetChanged()
            }

        }
        //滚轮监听
        findViewById<LoopViewWrap>(R.id.mLoopViewWrap).callback = LoopViewWrap.Callback {
            // A wheel change rebuilds the displayed list from the shared selection.
            showdatas()
        }
        //随机点击按钮
        findViewById<CommonShapeButton>(R.id.random_btn).click {

            // All three fields are trimmed. Emptiness is checked before any toInt call, and the
            // when stops at the first failing rule.
            val start = findViewById<EditText>(R.id.start_et).text.toString().trim()
            val end = findViewById<EditText>(R.id.end_et).text.toString().trim()
            val number = findViewById<EditText>(R.id.nunber_et).text.toString().trim()

            //判断开始数量不能大于结束数量
            when {
                start.isEmpty() -> {
                    toast("请输入开始的号码")
                    return@click
                }
                end.isEmpty() -> {
                    toast("请输入结束的号码")
                    return@click
                }
                number.isEmpty() -> {
                    toast("请输入生成号码数量")
                    return@click
                }
                number.toInt() == 0 -> {
                    toast("生成随机号码数不能为0")
                    return@click
                }
                // Equal bounds are rejected as well, for example start 5 and end 5.
                start.toInt() >= end.toInt() -> {
                    toast("开始号码不能大于等于结束号码")
                    return@click
                }
                // Both the end number and the requested count are bounded by the same maximum.
                end.toInt() > AllNumberViewConstant.maxNumber -> {
                    toast("生成随机号码数不能超过最大号码")
                    return@click
                }
                number.toInt() > AllNumberViewConstant.maxNumber -> {
                    toast("生成随机号码数不能超过最大号码")
                    return@click
                }
                else -> {

                    // A new random run replaces every earlier selection rather than adding to it.
                    AllNumberWrap.selectedSet.clear()
                    //实际获取到的数量可用的数量
                    var realCount = 0

                    // The body runs on the main thread, and only the list building moves to IO.
                    GlobalScope.launch(Dispatchers.Main) {

                        withContext(Dispatchers.IO) {
                            val randomList =
                                T.getRandomNumList(number.toInt(), start.toInt(), end.toInt()) as MutableList<String>
                            if (randomList.isNotEmpty()) {
                                randomList.forEach {
                                    //只添加可用数量
                                    val lock = AllNumberViewConstant.mStockLockMap[it.toInt()]
                                    if (lock == null) {
                                        AllNumberViewConstant.mSquareMap[it.toInt()]?.let {
                                            realCount++
                                            val selectData = SelectData(
                                                -1, it.number,
                                                it.id
                                            )
                                            AllNumberWrap.selectedSet[it.id.toString()] = selectData
                                        }
                                    }
                                }
                            }

                        }
                        // Top-up step: if fewer picks than requested survived, it walks
                        // commodityNumberList in order. It adds entries that are not locked, not
                        // already picked and not below start, and stops once the count is reached.
                        if (AllNumberWrap.selectedSet.size != number.toInt()) {
                            withContext(Dispatchers.IO) {
                                AllNumberViewConstant.commodityNumberList.forEach {
                                    val containsKey =
                                        AllNumberWrap.selectedSet.containsKey(it.id.toString())
                                    if (it.stockLock != 1 && !containsKey && it.number >= start.toInt()) {
                                        val selectData = SelectData(
                                            -1,
                                            it.number,
                                            it.id
                                        )
                                        AllNumberWrap.selectedSet[it.id.toString()] = selectData
                                        if (AllNumberWrap.selectedSet.size == number.toInt()) {
                                            // Leaves the forEach early by returning from the
                                            // withContext block.
                                            return@withContext
                                        }
                                    }
                                }
                            }
                        }
                        //去掉超过结束号码的号码
                        val iterator = AllNumberWrap.selectedSet.entries.iterator()
                        // The top-up checks only the lower bound, so picks above end are removed
                        // here. With start 10, end 20, a request of 5 and a top-up that added 25,
                        // that number is dropped, and the final count can be smaller than
                        // requested.
                        while (iterator.hasNext()) {
                            if (iterator.next().value.number > end.toInt()) {
                                iterator.remove()
                            }
                        }

                        // An empty selection ends the run with a toast, and showdatas is not
                        // called.
                        if (AllNumberWrap.selectedSet.isEmpty()) {
                            Toast.makeText(
                                MyApp.INSTANCE,
                                "此区间段没有可选号码，请重新输入", Toast.LENGTH_SHORT
                            ).show()
                            return@launch
                        }
                        //刷新数据
                        showdatas()
                    }
                }
            }

        }
        // Fills the grid before its callback is attached.
        findViewById<AllNumberWrap>(R.id.allNumberView).setData()

        findViewById<AllNumberWrap>(R.id.allNumberView).callback = AllNumberWrap.Callback {
            showdatas()
        }

        findViewById<TextView>(R.id.sub_tv).click {

            // Submission is refused while the displayed list is empty.
            if (selectNumberLists.isEmpty()) {
                Toast.makeText(MyApp.INSTANCE, "请选择藏品票", Toast.LENGTH_SHORT).show()
                return@click
            }
            // Only these two host types receive the selection; other hosts just close the popup.
            if (context is TicketDetailsActivity) {
                (context as TicketDetailsActivity).createAddCartParame()
            }
            if (context is SourceActivity) {
                (context as SourceActivity).createAddCartParame()
            }

            // dismiss comes after createAddCartParame, so the host runs before onDismiss clears
            // selectedSet.
            dismiss()
        }
        // Type 1 hides the wheel, the random input and the mode switch, leaving only the grid with
        // a limit of one.
        if (AllNumberViewConstant.type == 1) {
            setNoquickSelect()
        }

    }

    override fun onDismiss() {
        super.onDismiss()
        // Clears the shared selection, then refreshes the grid and the list, so the next showing
        // starts empty.
        AllNumberWrap.selectedSet.clear()
        findViewById<AllNumberWrap>(R.id.allNumberView)?.adapter?.notifyDataSetChanged()
        showdatas()
    }

    private fun setCount() {
        findViewById<TextView>(R.id.titleNumber_tv)?.let {
            // The title shows the number of distinct selected numbers.
            it.text = "已选限量编号(${selectNumberLists.size})"
        }
    }


    fun setTip(tip: String) {
        mTipStr = tip
    }

    override fun onShow() {
        super.onShow()
        findViewById<TextView>(R.id.noquick_tisp_tv)?.let {
            it.text = mTipStr
        }
    }

    fun setNum(maxNum: Int?) {
        // A null argument is stored as 0.
        this.maxNum = maxNum ?: 0
    }

}
