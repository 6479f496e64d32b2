/*
 * Shows a list in a RecyclerView that can switch between a big-picture and a small-picture row
 * layout. onViewCreated sets the layout manager and picks the adapter from mIsBigPic.
 * switchShowType later swaps the adapter and records the choice. Both adapters share one data
 * list.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.FirstPublishListAdapter
import m.base.view.fragment.BaseFragment

class FirstPublishPageFragment : BaseFragment() {

    companion object {
        fun instance() = FirstPublishPageFragment()
    }

    /**
     * Selects which adapter binds uses. It starts with the big-picture layout and is updated by
     * switchShowType.
     */
    private var mIsBigPic = true

    private val mBigPicAdapter by lazy { FirstPublishListAdapter(layoutId = R.layout.item_publish_big_pic, data = mData) }
    private val mSmallPicAdapter by lazy { FirstPublishListAdapter(layoutId = R.layout.item_publish_small_pic, data = mData) }
    /**
     * Lazy, so declaring it after the adapters is fine. Both adapters read this same list.
     */
    private val mData : List<String> by lazy { mutableListOf("","","") }

    override fun getLayoutId(): Int = R.layout.fragment_first_publish_page

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binds()
    }

    private fun binds() {

        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)

        if (mIsBigPic) {
            view!!.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mBigPicAdapter
        } else {
            view!!.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mSmallPicAdapter
        }
    }

    /**
     * The view must exist, because view!! throws otherwise.
     */
    fun switchShowType(isBigPic: Boolean) {
        mIsBigPic = isBigPic

        if (isBigPic) {
            view!!.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mBigPicAdapter
        } else {
            view!!.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mSmallPicAdapter
        }
    }

}
