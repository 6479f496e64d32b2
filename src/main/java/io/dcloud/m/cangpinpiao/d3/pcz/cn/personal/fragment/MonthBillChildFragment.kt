/*
 * Shows one month's bill history in a list with three filter tabs: all entries, entries whose
 * orderType is 1, and all other entries. Callers create it through instance, so TYPE is set before
 * the view exists. onViewCreated then wires up the adapter and tabs, and for TYPE 1 it hides the
 * filter row. setData later splits the given entries into the three lists and returns the view to
 * the all tab.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.MonthBillChildAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MonthBillInfo

import kotlinx.android.synthetic.main.fragment_month_bill_child.view.*

import m.base.view.fragment.BaseFragment

import org.jetbrains.anko.sdk27.coroutines.onClick

class MonthBillChildFragment : BaseFragment() {

    /**
     * Only written by instance, before onViewCreated, so binds sees the final value; a value of 1
     * hides the filter row.
     */
    private var TYPE = 0
    /**
     * Holds every entry from the latest setData, in the given order; mFirstData and mTransData
     * below hold its two subsets.
     */
    private val mData: MutableList<MonthBillInfo.HistoryArrayBean> by lazy {
        arrayListOf<MonthBillInfo.HistoryArrayBean>()
    }
    private val mFirstData: MutableList<MonthBillInfo.HistoryArrayBean> by lazy {
        arrayListOf<MonthBillInfo.HistoryArrayBean>()
    }
    private val mTransData: MutableList<MonthBillInfo.HistoryArrayBean> by lazy {
        arrayListOf<MonthBillInfo.HistoryArrayBean>()
    }
    private val mAdapter: MonthBillChildAdapter by lazy {
        MonthBillChildAdapter(
            R.layout.item_month_bill,
            null
        )
    }

    override fun getLayoutId(): Int = R.layout.fragment_month_bill_child

    companion object {
        fun instance(type: Int): MonthBillChildFragment {
            val fragment = MonthBillChildFragment()
            fragment.setType(type)
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binds()
    }

    private fun binds() {
        mAdapter.setType(TYPE)
        view!!.recyclerView.layoutManager = LinearLayoutManager(activity)
        view!!.recyclerView.adapter = mAdapter
        // Selects the all tab at start; its list stays empty until setData fills it.
        switchSelector(0)
        view!!.ll_all.onClick {
            switchSelector(0)
        }

        view!!.ll_first.onClick {
            switchSelector(1)
        }

        view!!.ll_trans.onClick {
            switchSelector(2)
        }

        if (TYPE == 1) {
            view!!.ll_filter.visibility = View.GONE
        }
    }

    // Marks the tab at the given position as selected and shows its list
    private fun switchSelector(position: Int) {
        when (position) {
            0 -> {
                view!!.iv_all.isSelected = true
                view!!.iv_first.isSelected = false
                view!!.iv_trans.isSelected = false
                mAdapter.setNewData(mData)
            }
            1 -> {
                view!!.iv_all.isSelected = false
                view!!.iv_first.isSelected = true
                view!!.iv_trans.isSelected = false
                mAdapter.setNewData(mFirstData)
            }
            else -> {
                view!!.iv_all.isSelected = false
                view!!.iv_first.isSelected = false
                view!!.iv_trans.isSelected = true
                mAdapter.setNewData(mTransData)
            }
        }
    }

    fun setData(historyArray: List<MonthBillInfo.HistoryArrayBean>) {
        // Clearing first makes each call replace the previous split instead of adding to it. For
        // example, entries with orderType 1, 3, 1 leave two in mFirstData and one in mTransData;
        // any value other than 1 goes to mTransData.
        mFirstData.clear()
        mTransData.clear()
        for (bean in historyArray) {
            if (bean.orderType == 1) {
                this.mFirstData.add(bean)
            } else {
                this.mTransData.add(bean)
            }
        }

        mData.clear()
        mData.addAll(historyArray)
        // Always returns to the all tab, so the icons and the shown list match the new data
        // whatever tab was active.
        switchSelector(0)
    }

    private fun setType(type: Int) {
        TYPE = type
    }
}
