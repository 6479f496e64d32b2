package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.TransDetailPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.TransDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.TransDetailFirstTabFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.TransDetailForthTabFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.TransDetailSecondTabFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.TransDetailThirdTabFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.CommodityDetailBaseInfo

import m.adapter.ItemDelegate
import m.adapter.ViewHolder

/**
 * The four trade lists of one commodity (for sale, wanted, dealt, deposited) as tabs over a
 * ViewPager; each page is told the commodity and its own position.
 */
class FourStatusFragmentDelegate(private val layoutId: Int, private val fm: FragmentManager, private val commodityId: String?) :
    ItemDelegate<CommodityDetailBaseInfo> {

    private val mTitles = listOf("可买入", "求购", "成交记录", "寄存")
    private var isInit = false

    override fun getLayoutId(): Int = layoutId

    override fun isThisType(item: CommodityDetailBaseInfo, position: Int): Boolean =
        item.type == TransDetailActivity.DelegateType.FOUR_FRAGMENT.value

    override fun bind(holder: ViewHolder, t: CommodityDetailBaseInfo, position: Int) {
        // Pages are set up once per delegate
        if (isInit) return
        isInit = true
        val fragments = listOf(
            TransDetailFirstTabFragment.newInstance(commodityId, 0),
            TransDetailSecondTabFragment.newInstance(commodityId, 1),
            TransDetailThirdTabFragment.newInstance(commodityId, 2),
            TransDetailForthTabFragment.newInstance(commodityId, 3)
        )
        val viewPager = holder.getView<ViewPager>(R.id.four_view_pager)
        viewPager.adapter = TransDetailPagerAdapter(fm, mTitles, fragments)
        holder.getView<TabLayout>(R.id.four_tab_layout).setupWithViewPager(viewPager)
    }

    override fun bindPayloads(holder: ViewHolder, t: CommodityDetailBaseInfo, position: Int, payloads: MutableList<Any>) {
    }
}
