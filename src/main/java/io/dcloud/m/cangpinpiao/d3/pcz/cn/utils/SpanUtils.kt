/*
 * Builds one SpannableStringBuilder by alternating append and styling calls, where each styling
 * call covers only the text from the latest append to the end. Order matters: a set call made
 * before any append, or after appending null, covers an empty range.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.widget.TextView

/**
 * 富文本拼接：append 一段文字后，其后的 set* 只作用于这一段，create 时设置到 TextView
 */
class SpanUtils private constructor(private val textView: TextView) {
    private val builder = SpannableStringBuilder()
    private var start = 0

    fun append(text: CharSequence?): SpanUtils {
        // Example: after appending "¥" and then "12.5", start is 1, so spans cover indices 1 to 5.
        start = builder.length
        builder.append(text ?: "")
        return this
    }

    private fun span(what: Any): SpanUtils {
        // EXCLUSIVE_EXCLUSIVE keeps text appended later from inheriting this style.
        builder.setSpan(what, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setForegroundColor(color: Int) = span(ForegroundColorSpan(color))

    fun setBold() = span(StyleSpan(Typeface.BOLD))

    /**
     * 取消加粗
     */
    fun setNornBold() = span(StyleSpan(Typeface.NORMAL))

    fun setFontSize(size: Int, isDp: Boolean) = span(AbsoluteSizeSpan(size, isDp))

    fun setTypeface(typeface: Typeface?) = if (typeface == null) this else span(TypefaceSpan(typeface))

    fun create(): SpannableStringBuilder {
        textView.text = builder
        return builder
    }

    companion object {
        @JvmStatic
        fun with(textView: TextView) = SpanUtils(textView)
    }
}
