/*
 * A custom toolbar that inflates the toolbar layout into itself and lets callers show, hide, fill
 * and wire up its parts: a back button, a title, a logo, four right-side images and a right-side
 * text. Every constructor inflates the layout first, so the synthetic view properties used by the
 * setters resolve only after construction. Setters that put content in a part also make that part
 * visible, while the isShow methods switch it between VISIBLE and GONE, so the last call on a part
 * decides whether it shows.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global

import kotlinx.android.synthetic.main.toolbar.view.*
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Each isShow method sets its part to VISIBLE or GONE, never INVISIBLE, so a hidden part takes no
 * space in the bar.
 */
class MyToolBar : RelativeLayout {

    /**
     * 选择性地显示返回符
     */
    fun isShowBackArrow(isShow: Boolean) {
        if (isShow) {
            ll_back.visibility = View.VISIBLE
        } else {
            ll_back.visibility = View.GONE
        }
    }

    /**
     * 显示返回符并设置其点击事件
     */
    fun setOnBackClickListener(listener: (View) -> Unit) {
        // isShown is false whenever this toolbar or an ancestor is not visible, or the view is not
        // yet attached to a window, so this can set VISIBLE on a back button that is already
        // VISIBLE, which has no effect.
        if (!ll_back.isShown) {
            ll_back.visibility = View.VISIBLE
        }
        // The view holds one click listener, so this replaces the one set by setBackClickListener
        // and the other way round.
        ll_back.setOnClickListener { listener.invoke(it) }
    }

    /**
     * 显示返回符，点击时关闭传入的activity
     */
    fun setBackClickListener(activity: Activity){
        if (!ll_back.isShown) {
            ll_back.visibility = View.VISIBLE
        }
        // Anko's coroutine onClick runs this block in a coroutine on each tap, and each tap calls
        // finish on the given activity.
        ll_back.onClick { activity.finish() }
    }



    /**
     * 设置可否显示标题
     */
    fun isShowTitle(isShow: Boolean) {
        if (isShow) {
            tv_title.visibility = View.VISIBLE
        } else {
            tv_title.visibility = View.GONE
        }
    }

    /**
     * 设置标题字的大小
     */
    fun setTitleSize(size: Int) {
        // setTextSize(float) reads the value in scaled pixels, so 18 gives an 18sp title.
        tv_title.setTextSize(size.toFloat())
    }

    /**
     * 设置标题字是否加粗
     */
    fun setTitleBold(bold: Boolean) {
        if (bold) {
            tv_title.typeface = Typeface.DEFAULT_BOLD
        } else {
            tv_title.typeface = Typeface.DEFAULT
        }
    }

    /**
     * 设置标题内容
     */
    fun setTitle(title: String) {
        if (!tv_title.isShown) {
            tv_title.visibility = View.VISIBLE
        }
        tv_title.text = title
    }

    /**
     * 设置标题字的颜色
     */
    fun setTitleColor(color: Int) {
        // The Int goes through Global.getColor before use, and the !! throws a
        // NullPointerException if that call returns null.
        tv_title.setTextColor(Global.getColor(color)!!)
    }

    // 设置标题的字体
    fun setTitleTypeFace(typeface: Typeface) {
        tv_title.typeface = typeface
    }

    /**
     * 设置标题字体颜色
     */
    fun setTitleColor(color: String) {
        // Color.parseColor takes forms such as "#FF0000" or "#80FF0000" and throws
        // IllegalArgumentException on a string it cannot parse.
        tv_title.setTextColor(Color.parseColor(color))
    }

    /**
     * 设置toolbar logo可否显示
     */
    fun isShowLogo(isShow: Boolean) {
        if (isShow) {
            iv_logo.visibility = View.VISIBLE
        } else {
            iv_logo.visibility = View.GONE
        }
    }

    /**
     * 设置logo图片
     */
    fun setLogoRes(res: Int) {
        iv_logo.setImageResource(res)
    }

    /**
     * 设置最右边第一张图片
     */
    fun setRightFirstImageRes(res: Int) {
        // Only GONE is replaced here, so an image that other code set to INVISIBLE stays invisible
        // while its picture changes.
        if (iv_right_first.visibility == View.GONE) {
            iv_right_first.visibility = View.VISIBLE
        }
        iv_right_first.setImageResource(res)
    }

    /**
     * 设置右边第二张图片
     */
    fun setRightSecondImageRes(res: Int) {
        if (iv_right_second.visibility == View.GONE) {
            iv_right_second.visibility = View.VISIBLE
        }
        iv_right_second.setImageResource(res)
    }

    /**
     * 设置右边第三张图片
     */
    fun setRightThirdImageRes(res: Int) {
        if (iv_right_third.visibility == View.GONE) {
            iv_right_third.visibility = View.VISIBLE
        }
        iv_right_third.setImageResource(res)
    }

    /**
     * 设置最右边第四张图片
     */
    fun setRightForthImageRes(res: Int) {
        if (iv_right_forth.visibility == View.GONE) {
            iv_right_forth.visibility = View.VISIBLE
        }
        iv_right_forth.setImageResource(res)
    }

    /**
     * 选择性的显示toolbar 右侧图片
     */
    fun isShowRightFirstImage(isShow: Boolean) {
        if (isShow) {
            iv_right_first.visibility = View.VISIBLE
        } else {
            iv_right_first.visibility = View.GONE
        }
    }

    /**
     * 设置toolbar右侧第一张图片的点击事件
     */
    fun setRightFirstImOnClickListener(listener: (View) -> Unit) {
        // The callback gets the tapped image view, and a new call replaces any earlier listener.
        iv_right_first.setOnClickListener { listener.invoke(it) }
    }

    /**
     * 选择性显示第二张图片
     */
    fun isShowRightSecondImage(isShow: Boolean) {
        if (isShow) {
            iv_right_second.visibility = View.VISIBLE
        } else {
            iv_right_second.visibility = View.GONE
        }
    }

    /**
     * 设置toolbar右侧第二张图片的点击事件
     */
    fun setRightSecondImOnClickListener(listener: (View) -> Unit) {
        iv_right_second.setOnClickListener { listener.invoke(it) }
    }

    /**
     * 选择性显示第三张图片
     */
    fun isShowRightThirdImage(isShow: Boolean) {
        if (isShow) {
            iv_right_third.visibility = View.VISIBLE
        } else {
            iv_right_third.visibility = View.GONE
        }
    }

    /**
     * 设置toolbar右侧第三张图片的点击事件
     */
    fun setRightThirdImOnClickListener(listener: (View) -> Unit) {
        iv_right_third.setOnClickListener { listener.invoke(it) }
    }

    /**
     * 选择性显示第四张图片
     */
    fun isShowRightForthImage(isShow: Boolean) {
        if (isShow) {
            iv_right_forth.visibility = View.VISIBLE
        } else {
            iv_right_forth.visibility = View.GONE
        }
    }

    /**
     * 设置toolbar右侧第四张图片的点击事件
     */
    fun setRightForthImOnClickListener(listener: (View) -> Unit) {
        iv_right_forth.setOnClickListener { listener.invoke(it) }
    }

    /**
     * 选择性显示可否显示最右侧文字
     */
    fun isShowRightText(isShow: Boolean) {
        if (isShow) {
            tv_right.visibility = View.VISIBLE
        } else {
            tv_right.visibility = View.GONE
        }
    }

    /**
     * 设置toolbar右侧文字
     */
    fun setRightText(text: String) {
        // This is the same isShown check as for the title, so the text is forced visible whenever
        // the toolbar itself is not shown.
        if (!tv_right.isShown) {
            tv_right.visibility = View.VISIBLE
        }
        tv_right.text = text
    }

    /**
     * 设置toolbar右侧文字颜色
     */
    fun setRightTextColor(color: Int) {
        // Unlike setTitleColor(Int), this passes the Int straight to setTextColor, so it must
        // already be an ARGB color such as Color.RED, not a resource id.
        tv_right.setTextColor(color)
    }

    /**
     * 设置toolbar右侧文字的点击事件
     */
    fun setRightTextOnClickListener(listener: (View) -> Unit) {
        tv_right.setOnClickListener { listener.invoke(it) }
    }

    /**
     * 设置toolbar的背景颜色
     */
    fun setColor(color: Int) {
        // This colors the rl_background child, not this RelativeLayout itself.
        rl_background.setBackgroundColor(color)
    }

    /**
     * 选择性的设置返回符的图标
     */
    fun setBackArrow(arrowRes: Int) {
        // This only changes the image and does not make the back button visible.
        iv_back.setImageResource(arrowRes)
    }

    constructor(context: Context?) : super(context) {
        // Inflating with this as root attaches the layout's children to the toolbar, and every
        // setter depends on those children existing.
        View.inflate(getContext(), R.layout.toolbar, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.toolbar, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(getContext(), R.layout.toolbar, this)
    }
}
