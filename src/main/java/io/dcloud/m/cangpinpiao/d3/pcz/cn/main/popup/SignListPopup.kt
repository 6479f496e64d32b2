/*
 * Shows a bottom popup that pages through one activity's sign records and lists them in a
 * RecyclerView. onCreate wires the close button, shows the progress bar, attaches the adapter,
 * then calls initView and initData in that order. initView registers a load-more listener, and
 * initData requests page pageNum. A successful response replaces the list on page 1 or appends to
 * it on later pages, and keeps load-more on only while more records remain. A failed later page
 * rolls pageNum back so the same page is asked for again.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.popup

import android.content.Context

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.adapter.SignAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.ActivityOnLineInfoV4
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SignInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomPopupViewBottomHeight

import kotlinx.android.synthetic.main.popup_sign_history_layout.view.*

import m.widget.ext.click

class SignListPopup(context: Context, val activityOnLineInfo: ActivityOnLineInfoV4.Data) :
    BottomPopupViewBottomHeight(context) {

    /**
     * The adapter holds this same list, so clear and addAll followed by notifyDataSetChanged are
     * what update the rows.
     */
    private val signData: MutableList<SignInfo.Data> = mutableListOf()
    private val signAdapter by lazy {
        SignAdapter(R.layout.item_sign_dialog, signData)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_sign_history_layout
    }

    /**
     * One-based page counter: the load-more listener raises it before each request, and a failed
     * later page lowers it again.
     */
    var pageNum = 1
    val pageSize = 10

    override fun onCreate() {
        super.onCreate()
        close_iamge.click {
            dismiss()
        }
        // Progress stays visible and content hidden until the first response arrives in either
        // callback.
        ProgressBar.isVisible = true
        content_group.isVisible = false
        sign_list.layoutManager = LinearLayoutManager(context)
        sign_list.adapter = signAdapter
        initView()
        initData()
    }

    private fun initView() {
        // Load-more starts off; only a successful response can turn it on, once it knows the
        // total.
        signAdapter.setEnableLoadMore(false)
        signAdapter.setOnLoadMoreListener({
            pageNum += 1;
            initData()
        }, sign_list)
    }

    private fun initData() {
        val params = HttpParams()
        params.put("activityId", activityOnLineInfo.id)
        params.put("pageNum", pageNum)
        params.put("pageSize", pageSize)
        OkgoNet.getInstance().get("https://api.collect.example/app/activity/getUserClockInDetail", params,
            object : HoCallback<SignInfo>() {
                override fun handleSuccess(json: String, response: HoBaseResponse<SignInfo>) {
                    ProgressBar.isVisible = false
                    content_group.isVisible = true
                    // Page 1 replaces the list; any later page appends to it.
                    if (pageNum == 1) {
                        signData.clear()
                    }
                    var signListInfo = response.data
                    if (signListInfo != null) {
                        signData.addAll(signListInfo.list)
                        // With pageSize 10 on page 2, a total of 15 gives 20 >= 15 and load-more
                        // turns off; a total of 25 gives 20 < 25 and it stays on.
                        if (pageNum * pageSize >= signListInfo.total) {
                            signAdapter.setEnableLoadMore(false)
                        } else {
                            signAdapter.setEnableLoadMore(true)
                        }
                    }
                    // Runs even when data is null, so the adapter leaves its loading state either
                    // way.
                    signAdapter.loadMoreComplete()
                    signAdapter.notifyDataSetChanged()
                }

                override fun onErrorResponse(err: String) {
                    ProgressBar.isVisible = false
                    // A failed later page keeps the rows already shown; a failed first page hides
                    // the content, leaving only the close button.
                    if (pageNum > 1) {
                        pageNum -= 1
                        signAdapter.loadMoreFail()
                    } else {
                        content_group.isVisible = false
                    }
                    Global.showToast(err)
                }
            })
    }
}
