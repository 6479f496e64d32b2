/*
 * Supplies one SkillDetailListFragment page per SkillMasterLevelInfo in mTitle, using each entry's
 * name as the tab title. Each page receives its level id as "ID", plus the shared mParentId and
 * mId as "PARENT_ID" and "KIND_ID". The page count equals mTitle's size, so positions index mTitle
 * directly.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment.SkillDetailListFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SkillMasterLevelInfo

//大咖详情-viewpager
class SkillDetailPagerAdapter(
    fm: FragmentManager,
    private val mTitle: List<SkillMasterLevelInfo>,
    private val mParentId: Int,
    private val mId: Int
) :
    FragmentPagerAdapter(fm) {

    /**
     * A new fragment with fresh arguments is built on every call. FragmentPagerAdapter calls this
     * only when it has no fragment for the position yet.
     */
    override fun getItem(position: Int): Fragment {
        val detailListFragment = SkillDetailListFragment()
        val levelInfo = mTitle[position]
        val args = Bundle()
        args.putInt("ID", levelInfo.id)
        args.putInt("PARENT_ID", mParentId)
        args.putInt("KIND_ID", mId)
        detailListFragment.arguments = args
        return detailListFragment
    }

    override fun getCount(): Int {
        return mTitle.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mTitle[position].name
    }
}
