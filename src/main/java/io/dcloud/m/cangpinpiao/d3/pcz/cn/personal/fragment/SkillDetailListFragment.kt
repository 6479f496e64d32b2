/*
 * Shows a list of skill masters that the presenter loads for three ids taken from the fragment
 * arguments, and lets the user open a master's detail page or follow and unfollow them. The
 * presenter answers through onListResponse, which refills mData, and through onFocusResponse,
 * which updates one row. A follow or unfollow request carries the row position through the
 * presenter, so the callback can find the row to update. Each request shows a loading dialog
 * first, and the response handler hides it.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SkillDetailListAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.NewMasterDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LIkeResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SkillMasterInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl.SkillDetailListPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.SkillDetailListView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MidDialog
import kotlinx.android.synthetic.main.fragment_skill_detail_list.*
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

class SkillDetailListFragment : TicketBaseFragment(), SkillDetailListView {
    private val mPresenter by lazy {
        SkillDetailListPresenter(this)
    }
    private var mLevelID: Int = 0
    private var mParentId: Int = 0
    private var mKindId: Int = 0
    /**
     * This is the same list instance the adapter is given, so changing it and then notifying the
     * adapter refreshes the screen.
     */
    private val mData: MutableList<SkillMasterInfo> by lazy { mutableListOf<SkillMasterInfo>() }
    private val mAdapter: SkillDetailListAdapter by lazy {
        SkillDetailListAdapter(R.layout.item_skill_detail_list, mData, layoutInflater, activity)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_skill_detail_list
    }

    override fun initView(root: View) {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mAdapter
        // The empty layout is shown whenever mData has no items, including before the first
        // response arrives.
        mAdapter.setEmptyView(R.layout.empty_layout, recyclerView)
    }

    override fun initData() {
        // arguments!! throws if the fragment has no bundle, and getInt gives 0 for a missing key.
        mLevelID = arguments!!.getInt("ID")
        mParentId = arguments!!.getInt("PARENT_ID")
        mKindId = arguments!!.getInt("KIND_ID")
        mPresenter.getList(mLevelID, mParentId, mKindId)
    }

    override fun initListener() {
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as SkillMasterInfo
            startActivity<NewMasterDetailActivity>("MASTER_ID" to item.id)
        }

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.ll_focus -> {
                    val item = adapter.getItem(position) as SkillMasterInfo
                    // Already followed: ask before unfollowing; otherwise follow right away
                    if (item.isSubscribe == 1) {
                        // Passing false means the confirmed call unfollows the master.
                        showUnfocusDialog(false, item.id, position)
                    } else {
                        showSubLoading()
                        mPresenter.focusMaster(true, item.id, position)
                    }
                }
            }
        }

    }

    private fun showUnfocusDialog(isFocus: Boolean, masterId: Int, position: Int) {
        // Only the confirm button sends a request, and cancel just closes the dialog; activity!!
        // throws if the fragment is detached.
        MidDialog(activity!!, R.layout.dialog_unfocus_confirm).apply {
            show()
            find<View>(R.id.tv_cancel).onClick {
                dismiss()
            }
            find<View>(R.id.tv_confirm).onClick {
                dismiss()
                showSubLoading()
                mPresenter.focusMaster(isFocus, masterId, position)
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.destroyView()
    }

    override fun onListResponse(list: List<SkillMasterInfo>) {
        // The list is replaced rather than appended to, so an empty response shows the empty view.
        mData.clear()
        mData.addAll(list)
        mAdapter.notifyDataSetChanged()
    }

    override fun onFocusResponse(
        isSuccess: Boolean,
        msg: String,
        data: LIkeResult?,
        subscribe: Boolean,
        position: Int
    ) {
        hideDelayDialog()
        // If the call fails or returns no data, the row stays as it was, but the message is still
        // shown as a toast.
        if(isSuccess && data!=null){
            (mAdapter.getItem(position) as SkillMasterInfo).apply {
                // For example, subscribe true sets isSubscribe to 1, so the next tap on ll_focus
                // asks for unfollow confirmation.
                this.isSubscribe = if (subscribe) 1 else 0
                this.fansAmountStr = data.fansAmountStr
                mAdapter.notifyItemChanged(position)
            }
        }
        showToast(msg)
    }

}
