/*
 * Lets the user dial a five-digit number on five wheel pickers and shows whether that number can
 * be picked. Each wheel change stores its digit and calls computerNumber. computerNumber checks
 * the joined number against mStockLockMap, then mSquareMap, keeps the matching Square and enables
 * or disables the button. Clicking the enabled button records that Square in the shared
 * selectedSet and notifies callback. setNum hides leading wheels to fit the digit count of a
 * maximum number.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.SelectData
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.Square
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.view.AllNumberViewConstant.Companion.mSquareMap
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.view.AllNumberViewConstant.Companion.mStockLockMap
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.view.AllNumberWrap.Companion.selectedSet
import kotlinx.android.synthetic.main.wrap_loopview.view.*

class LoopViewWrap : LinearLayout {

    // Digit labels "0" to "9", used as the item list of all five wheels, so the label at position
    // i is the digit i.
    private val Datas = mutableListOf<String>()
    // Digits run from the most significant wheel (digit1) to the least (digit5). Each starts at 0
    // to match every wheel's initial position 0.
    var digit1 = 0
    var digit2 = 0
    var digit3 = 0
    var digit4 = 0
    var digit5 = 0
    var maxNum: Int? = 0
    var callback: Callback? = null
    // The Square for the current number, or null when the number is locked or has no entry; the
    // button click reads it.
    var square: Square? = null

    constructor (context: Context) : super(context) {
        init()
    }

    constructor (context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor (context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        orientation = LinearLayout.VERTICAL
        // Inflating into this layout must come before init2, which reaches the wheels and the
        // button through the inflated children.
        LayoutInflater.from(context).inflate(R.layout.wrap_loopview, this, true)
        init2()
    }

    private fun init2() {
        for (i in 0..9) {
            Datas.add("$i")
        }
        mLoopView_1.setItems(Datas)
        mLoopView_1.setInitPosition(0)
        mLoopView_1.setCenterTextColor(Color.parseColor("#333333"))
        mLoopView_1.setOuterTextColor(Color.parseColor("#CCCCCC"))
        mLoopView_1.setTextSize(36F)

        // Each wheel listener stores its value as that wheel's digit and recomputes the status
        // right away, so the status follows the latest turn.
        mLoopView_1.setListener {
            digit1 = it
            computerNumber()
        }

        mLoopView_2.setItems(Datas)
        mLoopView_2.setInitPosition(0)
        mLoopView_2.setCenterTextColor(Color.parseColor("#333333"))
        mLoopView_2.setOuterTextColor(Color.parseColor("#CCCCCC"))
        mLoopView_2.setTextSize(36F)
        mLoopView_2.setListener {
            digit2 = it
            computerNumber()
        }

        mLoopView_3.setItems(Datas)
        mLoopView_3.setInitPosition(0)
        mLoopView_3.setCenterTextColor(Color.parseColor("#333333"))
        mLoopView_3.setOuterTextColor(Color.parseColor("#CCCCCC"))
        mLoopView_3.setTextSize(36F)
        mLoopView_3.setListener {
            digit3 = it
            computerNumber()
        }

        mLoopView_4.setItems(Datas)
        mLoopView_4.setInitPosition(0)
        mLoopView_4.setCenterTextColor(Color.parseColor("#333333"))
        mLoopView_4.setOuterTextColor(Color.parseColor("#CCCCCC"))
        mLoopView_4.setTextSize(36F)
        mLoopView_4.setListener {
            digit4 = it
            computerNumber()
        }

        mLoopView_5.setItems(Datas)
        mLoopView_5.setInitPosition(0)
        mLoopView_5.setCenterTextColor(Color.parseColor("#333333"))
        mLoopView_5.setOuterTextColor(Color.parseColor("#CCCCCC"))
        mLoopView_5.setTextSize(36F)
        mLoopView_5.setListener {
            digit5 = it
            computerNumber()
        }


        // A click does nothing while square is null; computerNumber also disables the button in
        // that case.
        loopViewBtn.setOnClickListener() {
            if (square != null) {
                // id!! throws if the Square has no id. Keying by the id string means picking the
                // same Square again replaces its earlier entry.
                val data = SelectData(-1, square!!.number, square!!.id!!)
                selectedSet.put(square!!.id.toString(), data)
                callback?.callback()

            }
        }
    }


    // Joins the five wheel digits into a number and updates the status text and button for it
    private fun computerNumber() {
        // Example: wheels 0,0,1,2,3 give "00123", which toInt turns into 123, so leading zeros
        // from unused wheels drop out.
        val realNum: String = "" + digit1 + digit2 + digit3 + digit4 + digit5
        val key = realNum.toInt()
        // The lock map is checked first, so a locked number stays unselectable even when
        // mSquareMap also holds it.
        val numsItem = mStockLockMap[key]
        if (numsItem != null) {
            number_status_tv.text = "不可选"
            loopViewBtn.setTextColor(Color.parseColor("#999999"))
            loopViewBtn.isEnabled = false
            square = null
            return
        }
        square = mSquareMap[key]
        if (square != null) {
            number_status_tv.text = "可选"
            loopViewBtn.setTextColor(Color.parseColor("#FFFFFF"))
            loopViewBtn.isEnabled = true
        } else {
            number_status_tv.text = "不可选"
            loopViewBtn.setTextColor(Color.parseColor("#999999"))
            loopViewBtn.isEnabled = false
            square = null
        }
    }

    // Hides the leading wheels that the digit count of maxNum does not need
    fun setNum(maxNum: Int?) {
        // Example: maxNum 850 gives "850", length 3, which hides wheels 1 and 2, while lengths of
        // 5 or more hide nothing. A hidden wheel keeps its digit, 0 unless it was turned, and that
        // digit still goes into computerNumber.
        val text = maxNum.toString()
        when (text.length) {
            4 -> {
                mLoopView_1.visibility = View.GONE
            }
            3 -> {
                mLoopView_1.visibility = View.GONE
                mLoopView_2.visibility = View.GONE
            }
            2 -> {
                mLoopView_1.visibility = View.GONE
                mLoopView_2.visibility = View.GONE
                mLoopView_3.visibility = View.GONE
            }
            1 -> {
                mLoopView_1.visibility = View.GONE
                mLoopView_2.visibility = View.GONE
                mLoopView_3.visibility = View.GONE
                mLoopView_4.visibility = View.GONE
            }
        }


    }

    // Declared as a fun interface so callers can assign a lambda to callback.
    fun interface Callback {
        fun callback()
    }


}
