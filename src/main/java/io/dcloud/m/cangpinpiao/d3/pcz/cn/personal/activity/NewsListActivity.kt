/*
 * Shows a paged list of system messages fetched by POST, lets the user reveal a delete control on
 * any row and delete that message, and marks all messages read when the screen opens. onCreate
 * calls binds, which sets up the status bar, toolbar and adapter, requests page 1, wires the
 * long-press, child-click and scroll listeners, and then calls read. Paging state lives in page,
 * mLoadMoreEnd and mLoadMoreFail: the getList callbacks write it, and the scroll listener and
 * onLoadMoreRequested read it. mData is the adapter's backing list, so it is changed in place and
 * each change is followed by a notify call.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.NewsListAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SysMessageInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MyToolBar
import java.util.Objects
import m.base.view.activity.BaseActivity
import m.widget.loading.SubLoading

class NewsListActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Copied from the server's lastPage flag, so once it is true, reaching the bottom shows the
     * adapter's end footer instead of requesting another page.
     */
    private var mLoadMoreEnd: Boolean = false
    /**
     * Set by a failed page request so that the next bottom-reach shows the failure footer once; it
     * is cleared as soon as that footer is shown.
     */
    private var mLoadMoreFail: Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_news_list

    /**
     * Handed to the adapter as its data, so rows reflect changes to this list only after a notify
     * call.
     */
    private val mData: MutableList<SysMessageInfo> by lazy { mutableListOf<SysMessageInfo>() }

    private val mAdapter: NewsListAdapter by lazy { NewsListAdapter(R.layout.item_news_list, mData) }

    /**
     * Last page number requested: the scroll listener pre-increments it, a failed request rolls it
     * back, and a successful delete resets it to 1.
     */
    private var page: Int = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binds()

    }

    private fun binds() {
        findViewById<View>(R.id.top_view).setBackgroundColor(Global.getColor(R.color.colorWhite)!!)

        mImmersionBar.statusBarDarkFont(true, 0.2f).statusBarView(findViewById<View>(R.id.top_view)).init()

        findViewById<MyToolBar>(R.id.toolbar).setTitle("消息")
        findViewById<MyToolBar>(R.id.toolbar).setTitleColor(R.color.color_333333)
        findViewById<MyToolBar>(R.id.toolbar).setColor(Global.getColor(R.color.colorWhite)!!)
        findViewById<MyToolBar>(R.id.toolbar).setBackArrow(R.mipmap.icon_back_black)
        findViewById<MyToolBar>(R.id.toolbar).setBackClickListener(this)

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        // The first page is requested before the load-more and empty-view settings are attached;
        // its response arrives asynchronously.
        getList(page)

        mAdapter.setOnLoadMoreListener(this, findViewById<RecyclerView>(R.id.recyclerView))

        // A long press only reveals the delete controls of that row and redraws it; returning
        // false reports the press as not consumed.
        mAdapter.setOnItemLongClickListener { adapter, view, position ->
            val item = mData[position]
            if (!item.isShowDelete) {
                item.isShowDelete = true
                adapter.notifyItemChanged(position)
            }
            false
        }

        mAdapter.setEmptyView(R.layout.empty_layout, findViewById<RecyclerView>(R.id.recyclerView))

        // iv_close hides the row's delete controls again, and rl_delete sends that row's
        // userGroupMessageId to deleteMessage.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_close -> {
                    mData[position].isShowDelete = false
                    adapter.notifyItemChanged(position)
                }
                R.id.rl_delete -> {

                    try {
                        if (mData.isEmpty()) return@setOnItemChildClickListener

                        deleteMessage(mData[position].userGroupMessageId)

                    } catch (e: Exception) {

                    }


                }
            }
        }

        // Paging is driven here. When scrolling stops with the last adapter position visible, for
        // example with page at 1 and mLoadMoreEnd false, getList(2) is called. If that request
        // fails, page drops back to 1, the next bottom-reach shows the failure footer, and the one
        // after that requests page 2 again.
        findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lastVisibilityItem = (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition()
                    if (lastVisibilityItem == (mAdapter.itemCount - 1)) {
                        if (!mLoadMoreFail) {
                            if (!mLoadMoreEnd) {
                                getList(++page)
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

        read()


    }

    /**
     * Posts pageNum with a fixed pageSize of 20. On success, lastPage sets mLoadMoreEnd, and a
     * response marked firstPage clears mData before its rows are appended. A null data body leaves
     * the list and both flags unchanged.
     */
    private fun getList(page: Int) {


        val params = HttpParams().apply {
            put("pageNum", page)
            put("pageSize", 20)


        }

        OkgoNet.getInstance().post("https://api.shop.example/app/systemMessage/list", params, object : HoCallback<ListInfo<SysMessageInfo>>() {

            override fun handleSuccess(json: String, response: HoBaseResponse<ListInfo<SysMessageInfo>>) {

                val data = response.data as ListInfo<SysMessageInfo>?

                if (data != null) {

                    mLoadMoreEnd = data.lastPage

                    if (data.firstPage) {
                        mData.clear()
                    }

                    refreshList(data.list)
                    mAdapter.loadMoreComplete()

                }

            }

            override fun onErrorResponse(err: String) {
                // Here page is the parameter, so a failed page 3 sets the field to 2; the next
                // pre-increment then asks for page 3 again.
                this@NewsListActivity.page = page - 1
                mLoadMoreFail = true
                Global.showToast(err)
            }


        })


    }

    /**
     * A null list leaves mData as it is; otherwise the rows are appended and every row is redrawn.
     */
    private fun refreshList(list: List<SysMessageInfo>?) {
        if (list != null) {
            mData.addAll(list)
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The adapter's own load-more callback only shows the end or failure footer; new pages are
     * requested only from the scroll listener. It also clears the failure flag.
     */
    override fun onLoadMoreRequested() {
        if (!mLoadMoreFail) {
            if (mLoadMoreEnd) {
                mAdapter.loadMoreEnd()
            }
        } else {
            mLoadMoreFail = false
            mAdapter.loadMoreFail()
        }
    }

    /**
     * 已读
     */

    private fun read() {


        // The result is ignored on success and on error, and the call is made once from binds.
        OkgoNet.getInstance().post("https://api.shop.example/app/systemMessage/markAllMessageAsReaded", object : HoCallback<String>(true) {

            override fun handleSuccess(json: String, response: HoBaseResponse<String>) {

            }

            override fun onErrorResponse(err: String) {

            }


        })


    }


    /**
     * 删除
     */

    private fun deleteMessage(userGroupMessageId: Int) {


        val params = HttpParams().apply {
            put("userGroupMessageId", userGroupMessageId)
        }

        // The loading dialog is closed in both the success and the error callback.
        showSubLoading()

        OkgoNet.getInstance().post("https://api.shop.example/app/systemMessage/deleteMessage", params, object : HoCallback<Objects>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<Objects>) {

                SubLoading.closeDialog(mSubDialog)

                Global.showToast(response.msg)

                // After a delete, the whole list is reloaded from page 1 rather than removing just
                // the one row.
                page = 1

                getList(page)

            }

            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)

                Global.showToast(err)

            }


        })


    }


    companion object {

        /**
         * Starts the message list screen without passing any extras.
         */
        fun launch(activity: FragmentActivity) {
            val intent = Intent(activity, NewsListActivity::class.java)
            activity.startActivity(intent)
        }

    }
}
