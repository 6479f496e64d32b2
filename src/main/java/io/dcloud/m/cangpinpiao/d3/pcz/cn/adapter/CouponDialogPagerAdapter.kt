/*
 * Serves a fixed list of CouponDialogFragment pages to a ViewPager, one page per entry in list
 * order; only the visible page is resumed, and the others are held at started.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.fragment.CouponDialogFragment

/**
 * 优惠券弹窗：可用、不可用，页面顺序即列表顺序
 */
class CouponDialogPagerAdapter(fm: FragmentManager, private val fragments: List<CouponDialogFragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
