/*
 * Shows a two-pane category browser: a vertical list of top-level kinds on the left and a
 * three-column grid of sub-kinds on the right, and keeps the selection between them in step. A
 * request for top-level kinds fills the left list. Its response then asks either for the
 * subscription list or for one kind's sub-kinds, and the responses swap the grid's data and
 * header. mSelectedKindId is the shared selection: -1 stands for the "我的订阅" subscription entry,
 * and any other value is a real kindId. Clicks, unsubscribes and page re-entry all lead back
 * through the presenter callbacks below.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.qmuiteam.qmui.kotlin.onClick
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.MasterSkillFirstAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.MasterSkillSecondAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.SkillDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SkillFirstInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SkillSecondInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.impl.MasterSkillPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.view.MasterSkillView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import kotlinx.android.synthetic.main.fragment_master_skill.*
import org.jetbrains.anko.find
import org.jetbrains.anko.internals.AnkoInternals

@SuppressLint("SetTextI18n")
class MasterSkillFragment : TicketBaseFragment(), MasterSkillView {
    /**
     * The empty view makes the grid show a placeholder instead of a blank area when a response has
     * no items. mTvKind is found here, which inflates mSkillHeader before any header is needed.
     */
    override fun initView(root: View) {
        rv_first.layoutManager = LinearLayoutManager(activity)
        rv_first.adapter = mFirstAdapter
        rv_second.layoutManager = GridLayoutManager(activity, 3)
        rv_second.adapter = mSecondAdapter
        mSecondAdapter.setEmptyView(R.layout.empty_layout, rv_second)
        mTvKind = mSkillHeader.find<TextView>(R.id.tv_kind)
    }

    override fun initData() {
        // Starts the chain: onFirstResponse clears mIsFirstTime, so reloads from onResume or
        // visibility changes only happen after the first load has answered.
        mPresenter.getFirst()

    }

    override fun onResume() {
        super.onResume()
        //每次显示页面的时候刷新
        reloadPage()
    }

    //在切换页面的时候刷新
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A tab switch before the first response arrives is ignored, so initData's request is
        // never duplicated.
        if (isVisibleToUser && !mIsFirstTime) {
            reloadPage()
        }
    }

    private fun reloadPage() {
        if (!mIsFirstTime) {
            mPresenter.getFirst()
        }
    }

    /**
     * Kept across view switches: onSecondResponse turns the adapter's edit mode off but leaves
     * this flag set, so returning to the subscription list restores the previous edit state.
     */
    var mIsEdit = false
    override fun initListener() {
        // Only the clicked row ends up checked. Clicking the subscription entry (kindId -1) loads
        // the subscription list and leaves the header title unchanged; any other row loads that
        // kind's sub-kinds.
        mFirstAdapter.setOnItemClickListener { adapter, view, position ->
            (adapter.data as MutableList<SkillFirstInfo>).forEachIndexed { index, firstInfo ->
                if (index == position) {
                    firstInfo.isCheck = true
                    showSubLoading()
                    mSelectedKindId = firstInfo.kindId
                    if (mSelectedKindId == -1) {
                        // 推荐
                        mPresenter.getCommend()
                    } else {
                        mTvKind?.text = firstInfo.kindName
                        mPresenter.getSecond(mSelectedKindId)
                    }
                } else {
                    firstInfo.isCheck = false
                }

            }
            // The whole list is refreshed because up to two rows change their check state.
            adapter.notifyDataSetChanged()

        }

        mSecondAdapter.setOnItemClickListener { adapter, view, position ->
            val itemInfo = adapter.getItem(position) as SkillSecondInfo
            // Passes the sub-kind's kindId, kindName and parentId as extras under the keys ID,
            // TITLE and PARENT_ID.
            AnkoInternals.internalStartActivity(
                requireActivity(),
                SkillDetailActivity::class.java,
                arrayOf(
                    "ID" to itemInfo.kindId,
                    "TITLE" to itemInfo.kindName,
                    "PARENT_ID" to itemInfo.parentId
                )
            )
        }
    }


    private val mPresenter: MasterSkillPresenter by lazy { MasterSkillPresenter(this) }
    private val mFirstData by lazy {
        mutableListOf<SkillFirstInfo>()
    }
    private val mFirstAdapter by lazy {
        MasterSkillFirstAdapter(R.layout.item_master_skill_first, mFirstData)
    }
    private val mSecondData by lazy {
        mutableListOf<SkillSecondInfo>()
    }
    private val mSecondAdapter by lazy {
        MasterSkillSecondAdapter(R.layout.item_master_skill_second, mSecondData)
    }
    /**
     * activity!! throws if it is first used while the fragment is detached; the first use is in
     * initView through mSkillHeader.
     */
    private val mInflater by lazy { LayoutInflater.from(activity!!) }
    private val mCommendHeader by lazy {
        // rv_second is passed only so the layout params resolve; attachToRoot is false, and the
        // adapter adds the view as a header.
        mInflater.inflate(R.layout.header_skill_commend, rv_second, false)
    }
    private val mSkillHeader by lazy {
        mInflater.inflate(R.layout.header_skill_normal, rv_second, false)
    }

    private var mIsFirstTime = true

    /**
     * Clearing mFirstData also drops the subscription entry; onCommendResponse puts it back at
     * index 0 when there are subscriptions.
     */
    override fun onFirstResponse(data: List<SkillFirstInfo>) {
        hideDelayDialog()
        mIsFirstTime = false
        mFirstData.clear()
        // In this branch the left list is refilled after getCommend is called. onCommendResponse
        // reads mFirstData, so it finds these entries only if it runs after this method returns.
        if (HawkUtils.getPersonal() != null) {
            mPresenter.getCommend()
        } else {
            //若有记录以前的kindId，取出来再判断一下是否还有记录
            if (mSelectedKindId != -1) {
                // If the remembered kind is no longer in data, nothing is checked and no sub-kinds
                // are requested.
                data.forEach {
                    if (mSelectedKindId == it.kindId) {
                        it.isCheck = true
                        mTvKind?.text = it.kindName
                        //赋值
                        mSelectedKindId = it.kindId

                        mPresenter.getSecond(it.kindId)

                    }
                }

            } else {
                // Assumes data holds at least one kind.
                val firstInfo = data[0]
                firstInfo.isCheck = true
                mTvKind?.text = firstInfo.kindName
                //赋值
                mSelectedKindId = firstInfo.kindId

                mPresenter.getSecond(firstInfo.kindId)
            }
        }
        mFirstData.addAll(data)
        mFirstAdapter.notifyDataSetChanged()
    }

    // 这里获取到的数据可能为空没有推荐的情况发生，这时候特殊处理（如果mData中没有添加）
    override fun onCommendResponse(isSuccess: Boolean, data: List<SkillSecondInfo>?) {
        hideDelayDialog()
        if (isSuccess && data != null) {
            if (data.size > 0) {
                // 如果左侧没有包含
                if (!mFirstData.contains(mFirstSkillFirstInfo)) {
                    // Example: a user had picked kind 7, so the entry was unchecked and 7 is in
                    // the list; mSelectedKindId stays 7 and the else-branch reloads kind 7. If
                    // instead the entry is still checked or 7 has vanished, the selection falls
                    // back to -1.
                    mFirstData.add(0, mFirstSkillFirstInfo)
                    // 这样才会走下面推荐的选择
                    if (mFirstSkillFirstInfo.isCheck || mFirstData.none { it.kindId == mSelectedKindId }) {
                        mSelectedKindId = -1
                    }
                }
                if (mSelectedKindId == -1) {
                    mFirstSkillFirstInfo.isCheck = true
                    mSecondData.clear()
                    mSecondData.addAll(data)
                    // Headers are removed first so that the sub-kind header and the subscription
                    // header never stack.
                    mSecondAdapter.removeAllHeaderView()
                    // 如果有数据
                    if (mSecondData.size > 0) {
                        mSecondAdapter.addHeaderView(mCommendHeader)
                        val tv_edit = mCommendHeader.find<TextView>(R.id.tv_edit)
                        // The listener is set again on every response, on the same lazily inflated
                        // header. Each call replaces the previous listener, so one tap toggles
                        // edit mode once.
                        tv_edit.onClick {
                            mIsEdit = !mIsEdit
                            mSecondAdapter.setEdit(mIsEdit)
                            if (mIsEdit) {
                                tv_edit.text = "完成"
                            } else {
                                tv_edit.text = "编辑"
                            }
                        }
                        // Applies the current mode even when the tap handler has not fired, e.g.
                        // after onSecondResponse switched edit off.
                        mSecondAdapter.setEdit(mIsEdit)
                    }
                    mSecondAdapter.notifyDataSetChanged()
                    mSecondAdapter.setOnItemChildClickListener { adapter, view, position ->
                        when (view.id) {
                            R.id.iv_delete -> {
                                val secondInfo = adapter.getItem(position) as SkillSecondInfo
                                showSubLoading()
                                // The second argument 0 is passed to the presenter with the
                                // kindId. On success, onSubscribeResponse reloads this list.
                                mPresenter.subscribe(secondInfo.kindId, 0)
                            }
                            else -> {

                            }
                        }

                    }
                } else {
                    // An entry already present keeps the user's real selection, which then gets
                    // its sub-kinds instead of the subscription grid.
                    mFirstData.forEach {
                        if (mSelectedKindId == it.kindId) {
                            it.isCheck = true
                            mTvKind?.text = it.kindName
                            //赋值
                            mSelectedKindId = it.kindId
                            mPresenter.getSecond(it.kindId)

                        }
                    }

                }

            } else {
                // 删除
                mFirstData.remove(mFirstSkillFirstInfo)
                // No subscriptions left: the entry is removed. If it was the selection (-1), the
                // first real kind is selected instead.
                if (mSelectedKindId != -1) {
                    mFirstData.forEach {
                        if (mSelectedKindId == it.kindId) {
                            it.isCheck = true
                            mTvKind?.text = it.kindName
                            //赋值
                            mSelectedKindId = it.kindId

                            mPresenter.getSecond(it.kindId)

                        }
                    }
                } else {
                    // Assumes mFirstData still has at least one kind after the removal.
                    val firstInfo = mFirstData[0]
                    firstInfo.isCheck = true
                    mTvKind?.text = firstInfo.kindName
                    //赋值
                    mSelectedKindId = firstInfo.kindId

                    mPresenter.getSecond(firstInfo.kindId)
                }

            }
            // Runs for both the non-empty and the empty case. Nothing changes when the request
            // failed or returned null.
            mFirstAdapter.notifyDataSetChanged()
        }

    }

    /**
     * Replaces the grid wholesale with the chosen kind's sub-kinds. A failed or null response
     * leaves the previous grid and header in place.
     */
    override fun onSecondResponse(isSuccess: Boolean, data: List<SkillSecondInfo>?) {
        hideDelayDialog()
        if (isSuccess && data != null) {
            mSecondData.clear()
            mSecondData.addAll(data)
            mSecondAdapter.removeAllHeaderView()
            mSecondAdapter.addHeaderView(mSkillHeader)
            mSecondAdapter.setEdit(false)
            mSecondAdapter.notifyDataSetChanged()
        }

    }

    private var mTvKind: TextView? = null
    /**
     * Starts at -1, so the first response without personal data picks data[0], while later reloads
     * keep the last selection.
     */
    private var mSelectedKindId = -1
    /**
     * A single shared instance, so its check state survives list clears and re-insertions; -1
     * matches the value the click handler treats as the subscription entry.
     */
    private val mFirstSkillFirstInfo by lazy {
        SkillFirstInfo(
            -1,
            "我的订阅",
            true
        )
    }


    /**
     * The toast is shown whether or not the call succeeded.
     */
    override fun onSubscribeResponse(isSuccess: Boolean, msg: String, subscribe: Int) {
        hideDelayDialog()
        if (isSuccess) {
            showSubLoading()
            // 取消订阅一个之后刷新一下 推荐
            mPresenter.getCommend()
        }
        showToast(msg)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tells the presenter the view is gone, paired with the presenter created lazily above.
        mPresenter.destroyView()
    }

    override fun getLayoutRes() = R.layout.fragment_master_skill
}
