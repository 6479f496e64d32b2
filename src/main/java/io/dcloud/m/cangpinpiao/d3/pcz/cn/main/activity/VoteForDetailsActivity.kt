/*
 * Shows the detail page for one vote, whose id comes from the launching intent. binds sets up
 * pull-to-refresh and the toolbar, then shows a loading dialog and asks the presenter for the vote
 * detail; onVoteDetailResponse fills the header labels, loads the embedded web page once and
 * rebuilds the tab pager with one VoteForDetailsFragment per vote group. Each refresh repeats the
 * same request and rebuilds everything except the web view, which the mWebCreated flag creates
 * only once. increaseInVotes bypasses the presenter with its own GET request and updates only the
 * voted-count label. The presenter's view link is released in onDestroy.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.just.agentwebX5.AgentWebX5
import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.ViewPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.VoteForDetailsFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.VoteDetailInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.VoteObjectDetailInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.VoteObjectListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl.VoteForDetailsPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl.VoteResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.VoteForDetailsView

import kotlinx.android.synthetic.main.activity_vote_for_details.*

import m.base.view.activity.BaseActivity
import m.widget.loading.SubLoading

class VoteForDetailsActivity : BaseActivity(), VoteForDetailsView {

    override fun getLayoutId(): Int {
        return R.layout.activity_vote_for_details
    }

    private lateinit var pagerAdapter: ViewPagerAdapter
    /**
     * Stays -1 when the intent has no "VOTEID" extra, and that -1 is still sent in every request.
     */
    private var voteId: Long = -1L
    /**
     * Created on first use, either in binds or in a later refresh, and given this activity as its
     * VoteForDetailsView.
     */
    private val mPresenter: VoteForDetailsPresenter by lazy { VoteForDetailsPresenter(this) }
    /**
     * Cleared and refilled on each successful response, then copied into the adapter's page
     * titles.
     */
    private val mTitles: MutableList<String> = mutableListOf()
    /**
     * Holds the last successful result and is null until then. It is assigned even when a
     * successful response carries null data.
     */
    var mVoteDetailInfo: VoteDetailInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.binds()
    }

    private fun binds() {
        // The listener reads voteId only when it fires, so registering it before voteId is
        // assigned does no harm.
        this.refresh_layout.setOnRefreshListener {
            this.mPresenter.voteDetail(this.voteId)
        }

        this.voteId = this.intent.getLongExtra("VOTEID", -1L)

        // INVISIBLE keeps the content's layout space while it stays hidden; it becomes visible
        // only after a successful response.
        this.coordinator_layout.visibility = View.INVISIBLE

        // The !! throws if Global.getColor returns null for this color.
        this.top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        this.mImmersionBar.statusBarDarkFont(true, 0.2f).statusBarView(this.top_view).init()

        this.toolbar.setTitle("投票详情")
        this.toolbar.setTitleBold(true)
        this.toolbar.setTitleColor(R.color.color_333333)
        this.toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        this.toolbar.setBackArrow(R.mipmap.icon_back_black)
        this.toolbar.setOnBackClickListener { this.finish() }

        // mPresenter is never null, so this block always runs and makes the first request.
        this.mPresenter?.apply {
            this@VoteForDetailsActivity.showSubLoading()
            this.voteDetail(this@VoteForDetailsActivity.voteId)
        }
    }

    override fun onVoteDetailResponse(isSucceed: Boolean, msg: String, data: VoteDetailInfo?) {
        // Ends the refresh indicator on success and on failure, including the first load that was
        // not started by a pull.
        this.refresh_layout.finishRefresh()

        if (isSucceed) {
            this.mVoteDetailInfo = data

            data?.apply {
                Global.displayImageRound(this.voteImg, this@VoteForDetailsActivity.iv_pic, 4)

                this@VoteForDetailsActivity.tv_vote_name.text = this.voteName
                this@VoteForDetailsActivity.tv_start_time.text = "投票开始时间" + (this.startTime ?: "")
                this@VoteForDetailsActivity.tv_end_time.text = "投票结束时间" + (this.endTime ?: "")

                // Types 1, 2 and 3 each get their own label; any other value leaves the label with
                // only its prefix.
                when (this.voteType) {
                    2 -> this@VoteForDetailsActivity.tv_user_type.text = "投票用户限制：注册用户"
                    1 -> this@VoteForDetailsActivity.tv_user_type.text = "投票用户限制：认证用户"
                    3 -> this@VoteForDetailsActivity.tv_user_type.text = "投票用户限制：全部用户"
                    else -> this@VoteForDetailsActivity.tv_user_type.text = "投票用户限制："
                }

                this@VoteForDetailsActivity.tv_num_1.text = "可投票数：${this.voteNum}"
                this@VoteForDetailsActivity.tv_num_2.text = "已投票数：${this.isVote}"

                // Statuses 0, 1 and 2 each get a label, and any other value clears it.
                when (this.status) {
                    0 -> this@VoteForDetailsActivity.tv_state.text = "已结束"
                    1 -> this@VoteForDetailsActivity.tv_state.text = "预告"
                    2 -> this@VoteForDetailsActivity.tv_state.text = "进行中"
                    else -> this@VoteForDetailsActivity.tv_state.text = ""
                }

                // The page URL carries this vote's id and the token current when the first
                // successful response arrives; the web view is created only once.
                val url = "https://h5.voteapp.example/editor.html?detailType=2&apiType=vote&title=1&id=" + this@VoteForDetailsActivity.voteId + "&token=" + OkgoNet.getInstance().token
                if (!this@VoteForDetailsActivity.mWebCreated) {
                    mAgentWeb.setAgentWebParent(fl_container, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                            .useDefaultIndicator()
                            .setIndicatorColorWithHeight(-1, 2)
                            .createAgentWeb()
                            .ready()
                            .go(url)
                    this@VoteForDetailsActivity.mWebCreated = true
                }

                this@VoteForDetailsActivity.coordinator_layout.visibility = View.VISIBLE

                // A fresh adapter is built on each success, so the clear calls below act on an
                // empty adapter and the old fragments leave with the old adapter.
                this@VoteForDetailsActivity.pagerAdapter = ViewPagerAdapter(supportFragmentManager)

                this@VoteForDetailsActivity.tabs.setNoBG(true)
                this@VoteForDetailsActivity.tabs.setIndicatorWidth(32)
                this@VoteForDetailsActivity.tabs.setSelectedBold(true)

                this@VoteForDetailsActivity.pagerAdapter.mFragments.clear()
                this@VoteForDetailsActivity.mTitles.clear()
                this.voteGroupList?.forEach {
                    this@VoteForDetailsActivity.mTitles.add(it.groupName)
                    // The !! cannot fail here because mVoteDetailInfo was just set to this
                    // non-null data. Each page gets the vote id, its group id and the vote status.
                    this@VoteForDetailsActivity.pagerAdapter.addFragment(VoteForDetailsFragment.newInstant(this@VoteForDetailsActivity.voteId, it.groupId, this@VoteForDetailsActivity.mVoteDetailInfo!!.status))
                }

                this@VoteForDetailsActivity.pagerAdapter.mFragmentPageTitles.clear()
                // Titles are added in the same loop order as the fragments, so title i labels
                // fragment i.
                this@VoteForDetailsActivity.pagerAdapter.mFragmentPageTitles.addAll(this@VoteForDetailsActivity.mTitles)

                this@VoteForDetailsActivity.view_pager.adapter = this@VoteForDetailsActivity.pagerAdapter

                // Runs after the adapter is set, so the tabs pick up the new pages and titles.
                this@VoteForDetailsActivity.tabs.setupWithViewPager(this@VoteForDetailsActivity.view_pager)
            }
        } else {
            Global.showToast(msg)
        }
        // Closes the dialog on both branches, even after a refresh that did not open it.
        SubLoading.closeDialog(this.mSubDialog)
    }

    override fun onAddObjectVoteResponse(isSucceed: Boolean, msg: String, data: MutableMap<Long, VoteResult>?) {
    }

    override fun onVoteObjectListResponse(isSucceed: Boolean, msg: String, datas: ListInfo<VoteObjectListInfo>?) {
    }

    override fun onVoteObjectDetailResponse(isSucceed: Boolean, msg: String, data: VoteObjectDetailInfo?) {
    }

    /**
     * Fetches the vote detail again and changes only the voted-count label; the header, tabs and
     * pages stay as they are.
     */
    fun increaseInVotes() {
        val params = HttpParams()
        //投票id
        params.put("voteId", this.voteId)
        OkgoNet.getInstance().get("https://api.voteapp.example/app/appVoteManage/voteDetail", params, object : HoCallback<VoteDetailInfo>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<VoteDetailInfo>) {
                // When the response carries no data, the method returns silently and the label
                // keeps its old value.
                val body = response.data ?: return

                this@VoteForDetailsActivity.tv_num_2.text = "已投票数：${body.isVote}"
            }

            override fun onErrorResponse(err: String) {
                Global.showToast(err)
            }
        })
    }

    /**
     * AgentWebX5.with runs only on first access, which happens inside the first successful
     * response.
     */
    private val mAgentWeb by lazy {
        AgentWebX5.with(this)
    }

    /**
     * Set to true right after the web view is first built, so later responses reuse that page.
     */
    private var mWebCreated = false

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is lazy, so if it was never used, this first access creates it just to
        // call destroyView.
        this.mPresenter?.destroyView()
    }
}
