/*
 * Shows one announcement or news item, chosen by the "ID" intent extra, which launch() also
 * writes. binds() starts two independent POST requests. The detail reply fills the header and
 * loads the article body into an AgentWebX5 web view, whose page can call back into
 * JavascriptInterface to open images. The recommendation reply builds rows that each relaunch this
 * screen. The share dialog reads mTitle and mCover, which stay empty until the detail reply
 * arrives.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import com.just.agentwebX5.AgentWebX5
import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity.ShowWebImageActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.NewsDetailInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.NewsRecommendInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.LogUtil
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.PosterDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.ShareV4Dialog

import kotlinx.android.synthetic.main.activity_news_detail.*
import kotlinx.android.synthetic.main.item_search_news.view.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading

import org.jetbrains.anko.startActivity

import com.drabetor.bimuyu.utils.Utils

class NewsDetailActivity : BaseActivity() {

    /**
     * Created once and reused to inflate every recommendation row.
     */
    private val mInflater: LayoutInflater by lazy { LayoutInflater.from(this) }

    /**
     * Filled by refreshPage; empty until the detail reply arrives.
     */
    private var mTitle = ""
    /**
     * First image URL of the detail reply; stays empty when that reply has no images.
     */
    private var mCover = ""

    /**
     * Created once per activity; refreshPage chains a web view off it each time it runs.
     */
    private val mAgentWeb : AgentWebX5.AgentBuilder by lazy { AgentWebX5.with(this) }

    override fun getLayoutId(): Int = R.layout.activity_news_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set ahead of super.onCreate so the window carries hardware acceleration from the start,
        // for the web content.
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)

        super.onCreate(savedInstanceState)

        binds()
    }

    private fun binds() {
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar.statusBarDarkFont(true, 0.2f)
                .statusBarView(top_view).init()

        toolbar.setTitle("公告资讯")
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setBackClickListener(this)
        toolbar.setRightFirstImageRes(R.mipmap.icon_share_v5)

        // A missing extra yields 0, and that 0 is then used by both requests and the share path.
        val id = intent.getIntExtra("ID", 0)
        toolbar.setRightFirstImOnClickListener{
            ShareV4Dialog(this@NewsDetailActivity,object : ShareV4Dialog.Callback{
                override fun shareCallback(type: Int) {
                    // For example, id 42 gives
                    // "/pages/texturl/texturl?apiType=information&id=42&title=公告资讯".
                    val path = "/pages/texturl/texturl?apiType=information&id=$id&title=公告资讯"

                    // Type 0 shares the cover image, path and title directly. Any other type
                    // captures the whole window into a poster dialog.
                    if(type == 0){
                        Utils.getImageByteAndShare(mCover,path,mTitle)
                    }else{
                        val dialog = PosterDialog(this@NewsDetailActivity,Utils.captureView(window.decorView),path)
                        dialog.show()
                    }
                }

            }).show()
        }

        // Only getDetail's callbacks close this dialog, on success or error; getRecommend never
        // touches it.
        showSubLoading()
        getDetail(id)
        getRecommend(id)

    }

    private fun getDetail(id: Int) {
        val httpParams = HttpParams()
        httpParams.put("id", id)
        httpParams.put("addReaded", -1)
        OkgoNet.getInstance().post("https://api.appserver.example/app/noticeNews/get", httpParams, object : HoCallback<NewsDetailInfo>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<NewsDetailInfo>) {
                SubLoading.closeDialog(mSubDialog)
                // A null payload reaches refreshPage, which then changes nothing.
                refreshPage(response.data as NewsDetailInfo?)
            }

            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                showToast(err)
            }
        })
    }

    private fun refreshPage(info: NewsDetailInfo?) {
        info?.let { it ->
            mTitle = it.title

            tv_title_str.text = it.title
            tv_author.text = it.name + "发布"
            tv_time.text = it.timeRelease

            // Uses the id returned by the server rather than the intent's id.
            val url = "https://ht.appserver.example/editor.html?detailType=2&apiType=information&title=1&isMore=false&id=" + it.id
            LogUtil.e("url = $url")

            val imageList = it.imageNewsImageList
            if (imageList != null && imageList.size > 0) {
                mCover = imageList[0].imageUrl
            }

            // The -1, -1 layout params mean MATCH_PARENT in both directions. The bridge object is
            // registered under the name "imageListener" for page scripts.
            mAgentWeb.setAgentWebParent(fl_web_container, FrameLayout.LayoutParams(-1, -1))
                    .useDefaultIndicator()
                    .setIndicatorColorWithHeight(-1, 2)
                    .createAgentWeb()
                    .ready()
                    .go(url)
                    .jsInterfaceHolder.addJavaObject("imageListener", JavascriptInterface())
        }
    }

    inner class JavascriptInterface {
        @android.webkit.JavascriptInterface
        fun openImage(url: String) {
            // Passes the tapped image URL under the key "IMAGE".
            startActivity<ShowWebImageActivity>("IMAGE" to url)
        }
    }

    private fun getRecommend(readingNoticeNewsId: Int) {
        val httpParams = HttpParams()
        httpParams.put("readingNoticeNewsId", readingNoticeNewsId)
        OkgoNet.getInstance().post("https://api.appserver.example/app/noticeNews/list2RandNoticeNews", httpParams, object : HoCallback<MutableList<NewsRecommendInfo>>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<MutableList<NewsRecommendInfo>>) {
                val data = response.data as MutableList<NewsRecommendInfo>
                // Clears old rows so that a repeated reply does not stack duplicates.
                ll_more_container.removeAllViews()

                for (info in data){
                    // Inflated with attachToRoot false to pick up the container's layout params,
                    // then added explicitly.
                    val view = mInflater.inflate(R.layout.item_search_news,ll_more_container,false)
                    ll_more_container.addView(view)

                    // Maps the numeric type to a label. For example, type 2 becomes "资讯" and the
                    // row reads "【资讯】title"; any value other than 1 to 3 becomes "活动".
                    val typeStr = when(info.type){
                        1 -> "公告"
                        2 -> "资讯"
                        3 -> "行业"
                        else -> "活动"
                    }

                    view.tv_title_str.text = "【$typeStr】"+info.title
                    view.tv_author.text = info.name+"发布"
                    val imageInfo = info.imageNewsImageList
                    // A cover is loaded only when at least one image exists.
                    if (imageInfo != null && imageInfo.size > 0) {
                        Global.displayImage(imageInfo[0].imageUrl, view.iv_cover)
                    }
                    // The time is set only when issuetime is non-null.
                    info.issuetime?.let {issuetime->
                        view.tv_time.text = issuetime
                    }
                    view.click {
                        // Opens a fresh instance of this screen for the tapped item's id.
                        startActivity<NewsDetailActivity>("ID" to info.id)
                    }
                }
            }

            override fun onErrorResponse(err: String) {
            }
        })
    }

    private fun initWebView() {
    }

    companion object {
        fun launch(activity: FragmentActivity, id: Int) {
            val intent = Intent(activity, NewsDetailActivity::class.java)
            // Uses the same "ID" key that binds() reads.
            intent.putExtra("ID", id)
            activity.startActivity(intent)
        }
    }
}
