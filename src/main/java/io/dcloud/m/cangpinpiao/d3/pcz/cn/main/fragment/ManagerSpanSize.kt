/*
 * Returns 2 spans for the three listed SearchStatus values and for -2, and 1 span for every other
 * value.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BaseMultiItemTypeAdapter

// Full-width rows for masters, announcements, column articles and the -2 item type
class ManagerSpanSize : BaseMultiItemTypeAdapter.SpanSizeSet {
    override fun getSpanSize(position: Int): Int {
        // The argument is compared with SearchStatus values, so it acts as an item type, not an
        // index.
        return when (position) {
            SearchItemFragment.Companion.SearchStatus.MASTER.value,
            SearchItemFragment.Companion.SearchStatus.ANNOUNCEMENT_INFORMATION.value,
            SearchItemFragment.Companion.SearchStatus.COLUMN_ARTICLE.value,
            -2 -> {
                2
            }
            else -> {
                // For example, any value not in the list above takes 1 span.
                1
            }
        }
    }
}
