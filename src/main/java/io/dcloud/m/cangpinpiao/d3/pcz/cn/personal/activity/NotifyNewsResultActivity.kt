/*
 * Shows a screen with a vertical list of notice items. The launch helper starts it, and onCreate
 * sets it up through binds: the status bar, the toolbar with its title and back handling, and the
 * list with its adapter. The adapter is built from mNewsData, and rows are drawn from that list.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.NoticeNewsAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.NoticeInfo
import kotlinx.android.synthetic.main.activity_notify_news_result.*
import m.base.view.activity.BaseActivity

class NotifyNewsResultActivity : BaseActivity() {
    companion object {
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, NotifyNewsResultActivity::class.java))
        }
    }

    private val mNewsData: MutableList<NoticeInfo> by lazy {
        mutableListOf<NoticeInfo>()
    }

    private val mAdapter: NoticeNewsAdapter by lazy {
        NoticeNewsAdapter(R.layout.item_search_news, mNewsData)
    }

    private val layoutId = R.layout.activity_notify_news_result
    override fun getLayoutId() = layoutId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds() {
        // The bar calls use safe calls, so binding still goes on when mImmersionBar is null.
        mImmersionBar?.statusBarDarkFont(false, 0.2f)?.statusBarView(top_view)?.init()
        toolbar.setTitle("公告资讯")
        toolbar.setBackClickListener(this)

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
    }

}
