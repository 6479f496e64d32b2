/*
 * Shows a horizontally paged number picker and an indicator strip of number ranges under it. Pages
 * come from AllNumberViewConstant.mTicketCodes, and the ranges come from its maxNumber. The chosen
 * numbers live in the shared companion selectedSet. On each selection change the binder's callback
 * copies selectedSet into selectNumberList and hands that list to callback.
 * firstVisibleItemPosition holds the current page and is changed by scrolling, the prev/next
 * buttons, the indicator and the arrows. setData must run after the shared state is filled.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.MyApp
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter.IndicatorAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.NumberModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.SelectData
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.vb.ChooseNumberViewBinder
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.CommonShapeButton

import m.widget.ext.click
import m.widget.ext.gone
import m.widget.ext.visible

import me.drakeet.multitype.MultiTypeAdapter

class AllNumberWrap : LinearLayout {
    companion object{
        /**
         * Shared by every instance and emptied by AllNumberViewConstant.clear and onDestroy;
         * mutableMapOf keeps insertion order, which becomes the order of selectNumberList.
         */
        var selectedSet: MutableMap<String,SelectData> = mutableMapOf()
    }
    var callback: Callback? = null
    /**
     * Current page index; set on scroll idle, by the prev/next buttons and by
     * smoothMoveToPosition.
     */
    var firstVisibleItemPosition = 0
    var layoutManager : LinearLayoutManager?=null
    var adapter = MultiTypeAdapter()
    val selectNumberList = mutableListOf<SelectData>()

    var indicatorAdapter = IndicatorAdapter()
    /**
     * Indicator boundaries: a leading 1 followed by multiples of 200 added in setData.
     */
    var intervals = mutableListOf<Int>()


    constructor(context: Context) : super(context) {
         init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
         init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context)

    }

    private fun init(context: Context) {
      orientation = VERTICAL
       LayoutInflater.from(context).inflate(R.layout.wrap_all_view, this,true)


        val mPagerLayoutManager = LinearLayoutManager(context)
        mPagerLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.choosenumber_rv).layoutManager = mPagerLayoutManager
        // Snapping makes a fling settle on a single page, so the first visible position equals the
        // page index used by the buttons.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.choosenumber_rv))


        adapter.register(NumberModel::class.java, ChooseNumberViewBinder(object : ChooseNumberViewBinder.SelectNumberCallBack {
                override fun onSelectNumberCallBack() {
                    // Both branches clear first, so the list always mirrors selectedSet exactly,
                    // and it is empty when nothing is selected.
                    if(selectedSet.isNotEmpty()){
                        selectNumberList.clear()
                        selectedSet.forEach {
                            selectNumberList.add(it.value)
                        }

                    }else{
                        selectNumberList.clear()

                    }
                    callback?.callback(selectNumberList)
                }
            }))

            findViewById<RecyclerView>(R.id.choosenumber_rv).adapter = adapter


             findViewById<RecyclerView>(R.id.choosenumber_rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Read only when scrolling stops, so positions seen mid-fling never
                        // replace the page index.
                        firstVisibleItemPosition = mPagerLayoutManager.findFirstVisibleItemPosition()

                    }
                }
            })

            findViewById<CommonShapeButton>(R.id.s_button).click {
                // Previous button: at page 0 it shows a toast and does not scroll; otherwise it
                // steps back one page.
                if (firstVisibleItemPosition == 0) {
                    Toast.makeText(MyApp.INSTANCE, "已经是第一页了", Toast.LENGTH_SHORT).show()
                    return@click
                } else {
                    firstVisibleItemPosition--
                }
                smoothMoveToPosition(findViewById<RecyclerView>(R.id.choosenumber_rv), firstVisibleItemPosition)
            }


            findViewById<CommonShapeButton>(R.id.x_button).click {
                // Next button bounds check against mTicketCodes, the same list setData gives the
                // adapter; with 5 pages, index 4 is the last.
                if (firstVisibleItemPosition >= AllNumberViewConstant.mTicketCodes.size - 1) {
                    Toast.makeText(MyApp.INSTANCE, "已经是最后一页了", Toast.LENGTH_SHORT).show()
                    return@click
                } else {
                    firstVisibleItemPosition++
                }
                smoothMoveToPosition(findViewById<RecyclerView>(R.id.choosenumber_rv), firstVisibleItemPosition)
            }






        // A second layout manager, separate from the pager's, lays the indicator strip out
        // horizontally.
        layoutManager  = LinearLayoutManager(context)
        layoutManager!!.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.indicator_tv).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.indicator_tv).setHasFixedSize(true)


        //点击指示indicator 精准定位跳转到某一号码所在的页面
        indicatorAdapter.setCusPos(object : IndicatorAdapter.CusPos{
            override fun callback(pos: Int,number: Int) {
                // Treats each page as 18 numbers: number 40 goes to page 2.
                var page = number / 18
                smoothMoveToPosition(findViewById<RecyclerView>(R.id.choosenumber_rv), page)
            }
        })
        indicatorAdapter.setIntervals(intervals)
        findViewById<RecyclerView>(R.id.indicator_tv).adapter = indicatorAdapter
        findViewById<ImageView>(R.id.arr_left_iamge).setOnClickListener {
            // Both arrows drop the indicator highlight and jump to the first or last page; maxOf
            // turns -1 from an empty adapter into 0.
            indicatorAdapter.getSelectMap().clear()
            indicatorAdapter.notifyDataSetChanged()
            smoothMoveToPosition(findViewById<RecyclerView>(R.id.choosenumber_rv), 0)
        }
        findViewById<ImageView>(R.id.arr_right_iamge).setOnClickListener {
            indicatorAdapter.getSelectMap().clear()
            indicatorAdapter.notifyDataSetChanged()
            smoothMoveToPosition(findViewById<RecyclerView>(R.id.choosenumber_rv), maxOf(adapter.itemCount - 1, 0))
        }


    }

     /**
      * Adapter items reference mTicketCodes itself. Intervals are appended without clearing;
      * maxNumber 450 gives [1, 200, 400].
      */
     fun setData() {
         adapter.items = AllNumberViewConstant.mTicketCodes
         adapter.notifyDataSetChanged()
         this.intervals.add(1)
         this.intervals.addAll(partitionNum(AllNumberViewConstant.maxNumber))
         indicatorAdapter.setIntervals(this.intervals)
         indicatorAdapter.notifyDataSetChanged()
    }

    /**
     * Shows the layout that holds the left/right controls.
     */
    fun setLeftRinghtVisible(){
        findViewById<LinearLayout>(R.id.lr_ll).visible()
    }

    /**
     * Hides the left/right layout and shows the one holding the prev/next buttons.
     */
    fun setTopBouttonVisible(){
        findViewById<LinearLayout>(R.id.lr_ll).gone()
        findViewById<LinearLayout>(R.id.sx_ll).visible()
    }

    /**
     * Jumps without animation and records the target, so prev/next continue from the page jumped
     * to.
     */
    private fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {
        mRecyclerView.scrollToPosition(position)
        firstVisibleItemPosition = position
    }




    /**
     * Integer division drops the remainder: 450 gives groupCount 2 and [200, 400]; anything under
     * 200 gives an empty list.
     */
    private fun partitionNum(  num:Int): MutableList<Int> {
        val result: MutableList<Int> = ArrayList()
        var maxRange = 200
        //每个分组的最大范围
        val groupCount = num / maxRange
        //groupCount个maxRange

        for (i in 1..groupCount) {
            result.add(maxRange * i)
        }

        return result
    }

    /**
     * Declared as a fun interface so a lambda can be assigned to callback.
     */
    fun interface Callback {
        fun callback(list: List<SelectData>)
    }


}
