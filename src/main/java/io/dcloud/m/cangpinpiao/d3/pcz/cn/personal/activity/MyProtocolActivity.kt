/*
 * Shows a paged, searchable list of the user's protocol records loaded from a server, and opens a
 * tapped item's systemText in WebActivity. binds sets up the toolbar, list and listeners, then
 * requests page 1. The search button, a scroll that stops on the last row, and the adapter's
 * load-more callback all act through getList, whose callback fills mData, the list the adapter
 * displays. The flags mLoadMoreEnd and mLoadMoreFail are set from responses and errors and decide
 * whether a later scroll fetches, shows the end footer or shows the failure footer. A
 * not-logged-in reply clears stored personal data and starts login for a result, which
 * onActivityResult uses to reload or close.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.MyProtocolAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.login.LoginActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.WebActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ProtocolInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MyToolBar

import kotlinx.android.synthetic.main.activity_my_protocol.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click

class MyProtocolActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    companion object {
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, MyProtocolActivity::class.java))
        }
    }

    /**
     * The adapter holds this same list, so adding to it and calling notifyDataSetChanged updates
     * the screen.
     */
    private val mData by lazy { ArrayList<ProtocolInfo>() }
    private val mAdapter by lazy { MyProtocolAdapter(R.layout.item_my_protocol, mData) }
    /**
     * Copied from the server's lastPage flag; while true, a scroll to the bottom shows the end
     * footer instead of requesting.
     */
    private var mLoadMoreEnd = false
    /**
     * Set only when a page after the first fails; the next bottom scroll or load-more request
     * clears it and shows the failure footer, so the scroll after that retries.
     */
    private var mLoadMoreFail = false
    /**
     * One-based page number sent as pageNum; onErrorResponse rolls it back after a failed load.
     */
    private var page = 1
    /**
     * Filter sent as systemTextName; it changes only when search is tapped.
     */
    private var mKeyword = ""
    override fun getLayoutId(): Int = R.layout.activity_my_protocol
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binds()
    }

    private fun binds(){
        // The !! throws if Global.getColor returns null.
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar.statusBarDarkFont(true, 0.2f).statusBarView(top_view).init()
        toolbar.setTitle("我的协议")
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setBackClickListener(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        getList(page, mKeyword)
        mAdapter.setOnLoadMoreListener(this, recyclerView)
        // Load the next page once scrolling stops on the last item
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lastVisibleItemPosition = (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition()
                    // Matches only when the adapter's very last row is visible; a failed cast
                    // gives null, which never matches.
                    if (lastVisibleItemPosition == (mAdapter.itemCount - 1)) {
                        if (!mLoadMoreFail) {
                            if (!mLoadMoreEnd) {
                                // Incremented before the request; if page 3 fails, onErrorResponse
                                // sets page back to 2, so the retry asks for 3 again.
                                page++
                                getList(page, mKeyword)
                            } else {
                                mAdapter.loadMoreEnd()
                            }
                        } else {
                            mLoadMoreFail = false
                            mAdapter.loadMoreFail()
                        }
                    }
                }
            }
        })

        tv_search.click {
            mKeyword = edt_keyword.text.toString()
            // mData is not cleared here; the reply's firstPage flag clears it, so old rows stay if
            // the search request fails.
            page = 1
            getList(page, mKeyword)
        }

        mAdapter.setOnItemClickListener(object: BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, i: Int) {
                val url = adapter.getItem(i) as ProtocolInfo
                WebActivity.launch(this@MyProtocolActivity, url.systemText)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 2000 reloads the current page and keyword; any other result, including a
        // cancelled login, closes this screen.
        if (resultCode == 2000){
            getList(page, mKeyword)
        }else{
            finish()
        }
    }

    private fun getList(pageNum: Int, systemTextName:String?){
        val params = HttpParams()
        params.put("pageNum", pageNum)
        // Page size is fixed at 10 rows.
        params.put("pageSize", 10)
        params.put("systemTextName", systemTextName)
        OkgoNet.getInstance().post("https://api.protocolapp.example/app/userProtocolAgree/list", params, object : HoCallback<ListInfo<ProtocolInfo>>(object :HoCallback.DoOnNotLogin{
            // Runs when the server reports no login: clears stored personal data, opens login for
            // a result and returns true to HoCallback.
            override fun isDoing(): Boolean {
                HawkUtils.deletePersonal()
                LoginActivity.launchForResult(this@MyProtocolActivity)
                return true
            }
        }){
            override fun handleSuccess(json: String, response: HoBaseResponse<ListInfo<ProtocolInfo>>) {
                (response.data as ListInfo<ProtocolInfo>).let{
                    mLoadMoreEnd = it.lastPage
                    // A first page replaces the existing rows; later pages are appended.
                    if (it.firstPage)
                        mData.clear()

                    refreshList(it.list)
                    // Ends the adapter's loading state so its footer can trigger again.
                    mAdapter.loadMoreComplete()
                }
            }

            override fun onErrorResponse(err: String) {
                // Only later pages roll back and set the failure flag; a failed first page just
                // shows the toast.
                if (pageNum > 1) {
                    page = pageNum - 1
                    mLoadMoreFail = true
                }
                Global.showToast(err)
            }
        })
    }

    /**
     * A null list leaves both the data and the view unchanged.
     */
    private fun refreshList(list: List<ProtocolInfo>?) {
        list?.let{
            mData.addAll(it)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onLoadMoreRequested() {
        // With no failure and pages remaining this does nothing; the scroll listener makes the
        // request.
        if (!mLoadMoreFail) {
            when {
                mLoadMoreEnd -> {
                    mAdapter.loadMoreEnd()
                }
            }
        } else {
            mLoadMoreFail = false
            mAdapter.loadMoreFail()
        }
    }

}
