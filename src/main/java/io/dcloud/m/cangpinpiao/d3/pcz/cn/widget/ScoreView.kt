/*
 * Row of five 14 dp star images whose first starNum are drawn selected and the rest unselected.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R

/**
 * 五星评分：前 starNum 颗为选中星，其余为未选中
 */
class ScoreView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        val size = (14 * resources.displayMetrics.density).toInt()
        repeat(MAX) {
            val star = ImageView(context)
            // The gap after each star is a quarter of its size, e.g. 28 px stars at density 2 get
            // 7 px.
            star.layoutParams = LayoutParams(size, size).apply { marginEnd = size / 4 }
            addView(star)
        }
        setStarNum(0)
    }

    /**
     * Zero or negative shows none selected, five or more shows all selected.
     */
    fun setStarNum(starNum: Int) {
        for (i in 0 until childCount) {
            (getChildAt(i) as ImageView).setImageResource(if (i < starNum) R.mipmap.icon_like_selected else R.mipmap.icon_like_normal)
        }
    }

    companion object {
        private const val MAX = 5
    }
}
