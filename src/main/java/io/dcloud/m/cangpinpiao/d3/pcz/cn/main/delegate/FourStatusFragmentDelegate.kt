/*
 * Builds the four circulation tabs of a commodity's detail list and sends targeted reloads to
 * them. The four tab fragments are created once when the delegate is constructed, each given the
 * commodity id and its own tab index, so every bind reuses the same instances. bind attaches them
 * to the holder's pager only the first time, and bindPayloads routes a string payload to the
 * fragment that owns that list.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import androidx.fragment.app.FragmentManager
import com.google.android.material.tabs.TabLayout
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.TransDetailPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.TransDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.TransDetailFirstTabFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.TransDetailForthTabFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.TransDetailSecondTabFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.TransDetailThirdTabFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.CommodityDetailBaseInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.CustomViewPager
import m.adapter.ItemDelegate
import m.adapter.ViewHolder

/**
 * 流通详情的四流区域：在售、求购、成交、寄存四个页签，每页一个 fragment
 */
class FourStatusFragmentDelegate(private val layoutId: Int, private val fm: FragmentManager, commodityId: String?) : ItemDelegate<CommodityDetailBaseInfo> {

    /**
     * Creating the fragments here ties them to the delegate's lifetime, so bindPayloads can call
     * refreshData on the same objects that the pager shows.
     */
    private val firstFragment = TransDetailFirstTabFragment.newInstance(commodityId, 0)
    private val secondFragment = TransDetailSecondTabFragment.newInstance(commodityId, 1)
    private val thirdFragment = TransDetailThirdTabFragment.newInstance(commodityId, 2)
    private val forthFragment = TransDetailForthTabFragment.newInstance(commodityId, 3)

    override fun getLayoutId(): Int = layoutId

    /**
     * The list adapter picks this delegate only for items whose type equals the FOUR_FRAGMENT
     * value.
     */
    override fun isThisType(item: CommodityDetailBaseInfo, position: Int): Boolean = item.type == TransDetailActivity.DelegateType.FOUR_FRAGMENT.value

    override fun bind(holder: ViewHolder, t: CommodityDetailBaseInfo, position: Int) {
        val viewPager: CustomViewPager = holder.getView(R.id.four_view_pager)
        // The pages are built once; a later full bind keeps the fragments and the chosen tab.
        if (viewPager.adapter == null) {
            // A limit of 3 keeps the current page plus the other three alive, so all four
            // fragments stay created while the user switches tabs.
            viewPager.offscreenPageLimit = 3
            viewPager.adapter = TransDetailPagerAdapter(fm, listOf("在售", "求购", "成交", "寄存"),
                    listOf(firstFragment, secondFragment, thirdFragment, forthFragment))
            holder.getView<TabLayout>(R.id.four_tab_layout).setupWithViewPager(viewPager)
        }
    }

    /**
     * "single" and "multi" reload the on-sale lists, "wantBuy" the buy requests and "fourWantBuy"
     * the consigned numbers.
     */
    override fun bindPayloads(holder: ViewHolder, t: CommodityDetailBaseInfo, position: Int, payloads: MutableList<Any>) {
        // Payloads are handled in order; any value not listed below, including one for the third
        // tab, is ignored.
        for (payload in payloads) {
            when (payload) {
                "single", "multi" -> firstFragment.refreshData(payload as String)
                "wantBuy" -> secondFragment.refreshData(payload as String)
                "fourWantBuy" -> forthFragment.refreshData(payload as String)
            }
        }
    }
}
