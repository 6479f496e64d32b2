package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.CustomTabLayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * 与 ViewPager 联动的页签栏：标题取自适配器的 getPageTitle；选中项为红色、可加粗，
 * 下方画一条固定宽度（dp）的指示线
 */
class TabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {
    private val strip = LinearLayout(context)
    private val tabs = ArrayList<Tab>()
    private val listeners = ArrayList<BaseOnTabSelectedListener<Tab>>()
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = SELECTED_COLOR }
    private var indicatorWidthDp = 20
    private var selectedBold = false
    private var textSizePx = 0f
    private var customTextView: ((TextView) -> Unit)? = null
    private var viewPager: ViewPager? = null
    private var selected = -1

    init {
        isFillViewport = true
        isHorizontalScrollBarEnabled = false
        addView(strip, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setWillNotDraw(false)
    }

    fun setNoBG(noBg: Boolean) {
        if (noBg) setBackgroundColor(Color.TRANSPARENT)
    }

    fun setIndicatorWidth(widthDp: Int) {
        indicatorWidthDp = widthDp
        invalidate()
    }

    fun setSelectedBold(bold: Boolean) {
        selectedBold = bold
        updateTabs()
    }

    fun setTabTextSize(px: Float) {
        textSizePx = px
        tabs.forEach { it.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px) }
    }

    fun setCustomTextView(block: (TextView) -> Unit) {
        customTextView = block
        tabs.forEach { block(it.textView) }
    }

    fun addOnTabSelectedListener(listener: BaseOnTabSelectedListener<Tab>) {
        listeners.add(listener)
    }

    fun setupWithViewPager(pager: ViewPager) {
        viewPager = pager
        strip.removeAllViews()
        tabs.clear()
        val adapter = pager.adapter
        val count = adapter?.count ?: 0
        for (i in 0 until count) {
            val tv = TextView(context)
            tv.text = adapter?.getPageTitle(i)
            tv.gravity = Gravity.CENTER
            val padding = (12 * resources.displayMetrics.density).toInt()
            tv.setPadding(padding, padding, padding, padding)
            if (textSizePx > 0) tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
            customTextView?.invoke(tv)
            tv.setOnClickListener { pager.currentItem = i }
            strip.addView(tv, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
            tabs.add(Tab(i, tv))
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                select(position)
            }
        })
        selected = -1
        select(pager.currentItem)
    }

    private fun select(position: Int) {
        if (position !in tabs.indices) return
        if (position == selected) {
            listeners.toList().forEach { it.onTabReselected(tabs[position]) }
            return
        }
        val old = selected
        selected = position
        updateTabs()
        if (old in tabs.indices) listeners.toList().forEach { it.onTabUnselected(tabs[old]) }
        listeners.toList().forEach { it.onTabSelected(tabs[position]) }
    }

    private fun updateTabs() {
        tabs.forEach {
            val isSelected = it.position == selected
            it.textView.setTextColor(if (isSelected) SELECTED_COLOR else NORMAL_COLOR)
            it.textView.typeface = if (isSelected && selectedBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val tab = tabs.getOrNull(selected) ?: return
        val density = resources.displayMetrics.density
        val center = tab.textView.left + tab.textView.width / 2f
        val half = indicatorWidthDp * density / 2
        canvas.drawRect(center - half, height - 3 * density, center + half, height.toFloat(), indicatorPaint)
    }

    class Tab(val position: Int, val textView: TextView)

    interface BaseOnTabSelectedListener<T> {
        fun onTabSelected(tab: T?)
        fun onTabUnselected(tab: T?)
        fun onTabReselected(tab: T?)
    }

    companion object {
        private val SELECTED_COLOR = Color.parseColor("#E62326")
        private val NORMAL_COLOR = Color.parseColor("#666666")
    }
}
