/*
 * Shows a scrolling list of masters under a header that holds shortcut entries, ad banners and a
 * four-column grid of national masters, and lets the user follow or unfollow each listed master.
 * initView builds the list and its header, initData asks the presenter for the national masters,
 * the ads and page 1 of the list, and the presenter answers through the MasterView callbacks.
 * Those callbacks fill mData, mNationMasterData and the ad container. Paging runs from a scroll
 * listener, coordinated through page, mLoadingMore, mLoadMoreEnd and mLoadMoreFail, and follow
 * taps come back through onFocusResponse by row position.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.MasterAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.NationalMasterAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.ActivityActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.InformationActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.SearchActivityV4
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchMasterV4Info
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.popup.MasterActivityPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LIkeResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterAdvInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.NationalMasterInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl.MasterPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.MasterView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.AdForWordUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MidDialog

import kotlinx.android.synthetic.main.activity_master.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 大师
 */
class MasterActivity : TicketBaseActivity(), MasterView, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Inflates the header and the ad rows; it is created on first use.
     */
    private val mInflater: LayoutInflater by lazy {
        LayoutInflater.from(this)
    }

    /**
     * Backing list that mAdapter reads by reference, so every change here must be followed by a
     * notify call on the adapter.
     */
    private val mData by lazy { mutableListOf<SearchMasterV4Info>() }
    private val mAdapter by lazy { MasterAdapter(R.layout.item_other_master, mData) }
    private var mHeaderView: View? = null
    /**
     * Copied from the lastPage flag of each list response; once it is true, reaching the bottom
     * only shows the end footer and requests nothing.
     */
    private var mLoadMoreEnd = false
    /**
     * When set, the next bottom hit shows the failure footer and clears the flag instead of
     * requesting a page.
     */
    private var mLoadMoreFail = false
    /**
     * Blocks a second page request while one is in flight; onListResponse clears it.
     */
    private var mLoadingMore = false
    /**
     * The presenter gets this activity as its MasterView and is released in onDestroy.
     */
    private val mPresenter by lazy { MasterPresenter(this) }

    private val mNationMasterData by lazy { mutableListOf<NationalMasterInfo>() }
    private val mNationalMasterAdapter by lazy {
        NationalMasterAdapter(R.layout.item_national_master, mNationMasterData)
    }
    /**
     * Title above the national-master grid; onNationMasterResponse hides it when the grid is
     * empty.
     */
    private var masterTitleTxt: TextView? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_master
    }

    override fun initView() {
        mImmersionBar?.statusBarDarkFont(false, 0.2f)?.statusBarView(top_view)?.init()
        //绑定toolbar
        toolbar.setTitle("大师")
        toolbar.setBackClickListener(this)
        //分类列表
        recyclerView.layoutManager = LinearLayoutManager(this@MasterActivity)
        recyclerView.adapter = mAdapter

        //顶部栏
        mHeaderView = mInflater.inflate(R.layout.header_master_activity, recyclerView, false)
        // The header sits before the master rows, so itemCount, which the scroll listener compares
        // against, counts the header too.
        mAdapter.addHeaderView(mHeaderView)

        mHeaderView?.findViewById<RelativeLayout>(R.id.rl_information)?.onClick {
            //信息
            InformationActivity.launch(this@MasterActivity)
        }

        mHeaderView?.findViewById<RelativeLayout>(R.id.masterpieceAppreciation)?.onClick {
            SearchActivityV4.launch(
                this@MasterActivity,
                SearchActivityV4.Companion.ComeStatus.masterComeIn.value)
        }

        mHeaderView?.findViewById<RelativeLayout>(R.id.rl_activity)?.onClick {
            ActivityActivity.launch(this@MasterActivity)
        }

        //全国大师
        mHeaderView?.findViewById<RecyclerView>(R.id.rv_national_master)?.let {
            // Four national masters per row.
            it.layoutManager = GridLayoutManager(this@MasterActivity, 4)
            it.adapter = mNationalMasterAdapter
        }

        masterTitleTxt = mHeaderView?.findViewById(R.id.master_title_txt)
    }

    /**
     * Used both for the first load and for pull-to-refresh. Resetting page to 1 makes the list
     * response come back as the first page, which clears mData before appending, so a refresh
     * replaces rows instead of duplicating them.
     */
    override fun initData() {
        //全国大师
        mPresenter.getNationalMaster()
        //广告
        mPresenter.getAdv()
        //大师列表
        page = 1
        mPresenter.getMasterList(page)
    }

    override fun initListener() {

        mNationalMasterAdapter.setOnItemClickListener { adapter, view, position ->
            val info = adapter.getItem(position) as NationalMasterInfo
            startActivity<NewMasterDetailActivity>("MASTER_ID" to info.masterUserId)
        }


        refresh_layout.setOnRefreshListener {
            initData()
        }

        // Registers the adapter's load-more hook, but onLoadMoreRequested only updates the footer;
        // the actual page fetch happens in the scroll listener below.
        mAdapter.setOnLoadMoreListener(this, recyclerView)

        //滑动监听
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The check runs only once scrolling settles. The bottom counts as reached when
                // the last visible position equals itemCount - 1; for example, with itemCount 22
                // it fires when position 21 is on screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val manager = recyclerView.layoutManager
                    if (manager is LinearLayoutManager) {
                        val lastPosition = manager.findLastVisibleItemPosition()
                        if (lastPosition == mAdapter?.itemCount?.minus(1)) {
                            if (mLoadMoreFail) {
                                mLoadMoreFail = false
                                mAdapter?.loadMoreFail()
                            } else {
                                if (!mLoadMoreEnd) {
                                    // The page number is advanced before the request, and only
                                    // here; a page request that returns nothing steps it back.
                                    if (!mLoadingMore) {
                                        mLoadingMore = true
                                        page++
                                        mPresenter.getMasterList(page)
                                    }
                                } else {
                                    mAdapter?.loadMoreEnd()
                                }
                            }
                        }
                    }
                }
            }
        })

        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // Follow button in a master row.
                R.id.iv_hot_master_focuse -> {
                    val info = mData[position]
                    //点击关注、或者取消
                    if (info.isFollow) {
                        showUnfocusDialog(!info.isFollow, info.id, position)
                    } else {
                        // This loading indicator is dismissed by hideDelayDialog in
                        // onFocusResponse.
                        showSubLoading()
                        mPresenter.focusMaster(!info.isFollow, info.id, position)
                    }
                }
            }
        }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val info = mData[position]
            startActivity<NewMasterDetailActivity>("MASTER_ID" to info.id)
        }

        ll_search.onClick {
            startActivity<SearchActivityV4>()
        }

    }

    /**
     * The request waits until OK is pressed; Cancel only dismisses the dialog, so the row keeps
     * its followed state.
     */
    private fun showUnfocusDialog(isSubscribe: Boolean, id: Int, position: Int) {
        //取消关注前确认
        val dialog = MidDialog(this@MasterActivity, R.layout.dialog_unfocus_confirm)
        dialog.show()
        dialog.findViewById<View>(R.id.tv_cancel).onClick {
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.tv_ok).onClick {
            //确定取消关注
            dialog.dismiss()
            showSubLoading()
            mPresenter.focusMaster(isSubscribe, id, position)
        }
    }

    /**
     * A null list leaves the grid and title unchanged, while an empty list clears the grid and
     * hides the title.
     */
    override fun onNationMasterResponse(data: List<NationalMasterInfo>?) {
        data?.let {
            mNationMasterData.clear()
            mNationMasterData.addAll(it)
            mNationalMasterAdapter.notifyDataSetChanged()

            if (mNationMasterData.isEmpty()) {
                masterTitleTxt?.visibility = View.GONE
            } else {
                masterTitleTxt?.visibility = View.VISIBLE
            }
        }
    }

    override fun onAdvResponse(data: List<MasterAdvInfo>?) {
        val parentContainer = mHeaderView?.findViewById<LinearLayout>(R.id.ll_adv_container)
        // Old banners are removed first, so repeated refreshes do not stack them; a null list
        // leaves the container empty.
        parentContainer?.removeAllViews()

        data?.forEach { item ->
            val view = mInflater.inflate(R.layout.item_master_adv, parentContainer, false)

            parentContainer?.addView(view)

            val imageview = view.findViewById<ImageView>(R.id.iv_index_selling)
            // An item without imageUrl is still added and clickable but shows no image.
            item.imageUrl?.let {
                Global.displayImage(it, imageview)
            }
            view.onClick {
                AdForWordUtils.adClickForwardTo(this@MasterActivity, item)
            }
        }
    }

    /**
     * A null response during load-more steps page back, so the next bottom hit asks for the same
     * page again: if page 3 comes back null, page returns to 2 and the next hit requests 3. A null
     * response also leaves mData and mLoadMoreEnd untouched.
     */
    override fun onListResponse(listInfo: ListInfo<SearchMasterV4Info>?) {
        if (mLoadingMore) {
            mLoadingMore = false
            if (listInfo == null) {
                page--
            }
        }
        // The spinner stops whether or not a list arrived.
        if (refresh_layout.isRefreshing) {
            refresh_layout.isRefreshing = false
        }
        listInfo?.let {
            mLoadMoreEnd = it.lastPage
            if (it.firstPage) {
                mData.clear()
            }
            refreshList(it.list)
        }
    }

    /**
     * position indexes mData as it was when the button was tapped. On success the follow state is
     * toggled locally rather than reloaded. A success without a result object changes nothing, and
     * a blank fan count is shown as "0".
     */
    override fun onFocusResponse(isSuccess: Boolean, msg: String, position: Int, dataStr: LIkeResult?) {
        hideDelayDialog()
        if (isSuccess) {
            dataStr?.let { result ->
                val info = mData[position]
                info.isFollow = !info.isFollow
                info.fansStr = if (result.fansAmountStr.isNullOrBlank()) {
                    "0"
                } else {
                    result.fansAmountStr
                }
                mAdapter.notifyDataSetChanged()

                //如果关注是送小票，再判断是否需要弹窗
                if (result.isGain && result.prizeName != null) {
                    if (result.isPop) {
                        result.prizeUrl?.let { url ->
                            //动画弹窗
                            showPopup(result.prizeName, url)
                        }
                    } else {
                        Global.showToast("恭喜您获得${result.prizeName}非遗小票")
                    }
                }
            }
        } else {
            // On failure the server message is shown and the row is left as it was.
            showToast(msg)
        }
    }

    private fun showPopup(prizeName: String, url: String) {
        // The builder takes the application context, while the custom popup view receives the
        // activity.
        XPopup
            .Builder(applicationContext)
            .popupPosition(PopupPosition.Bottom) //手动指定弹窗的位置
            .hasStatusBarShadow(true)
            .asCustom(MasterActivityPopup(this, prizeName, url))
            .show()
    }


    /**
     * Appends to the existing rows, so callers clear mData first when a page replaces the list; a
     * null list does nothing.
     */
    private fun refreshList(list: MutableList<SearchMasterV4Info>?) {
        list?.let {
            mData.addAll(it)
            mAdapter.notifyDataSetChanged()

            // The refresh indicator is also stopped here once a non-null list has arrived.
            if (refresh_layout.isRefreshing) {
                refresh_layout.isRefreshing = false
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view from the presenter once the activity is torn down.
        mPresenter.destroyView()
    }

    /**
     * Current list page; it starts at 1, initData resets it, the scroll listener raises it and a
     * null load-more response lowers it.
     */
    private var page = 1

    /**
     * Only settles the footer state: when neither flag is set it does nothing, and fetching is
     * left to the scroll listener.
     */
    override fun onLoadMoreRequested() {
        if (mLoadMoreFail) {
            mLoadMoreFail = false
            mAdapter.loadMoreFail()
        } else {
            if (mLoadMoreEnd) {
                mAdapter.loadMoreEnd()
            }
        }
    }

}
