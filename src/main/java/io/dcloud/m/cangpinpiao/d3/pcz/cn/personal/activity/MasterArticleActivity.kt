/*
 * Shows one master article in a screen with a toolbar, share button and WebView. binds reads the
 * "ID" and "MASTER_NAME" extras, sets up the toolbar and WebView, opens a loading dialog and posts
 * the id to fetch the article. Both the success and error callbacks close that dialog. refreshPage
 * then fills the header views and WebView, and stores the cover and title that sharing reads
 * later.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.content.Intent
import android.os.Bundle
import android.webkit.WebSettings
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.lzy.okgo.model.HttpParams
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterArticleInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.PosterDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.ShareV4Dialog

import kotlinx.android.synthetic.main.activity_master_article.*

import m.base.view.activity.BaseActivity
import m.widget.loading.SubLoading

class MasterArticleActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_master_article
    /**
     * Empty until refreshPage succeeds, so a share before the article loads sends an empty title
     * and cover.
     */
    private var mTitle = ""
    private var mCover = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds() {
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar.statusBarDarkFont(true, 0.2f)
            .statusBarView(top_view).init()
        toolbar.setTitle("大师文章")
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setBackClickListener(this)
        // A missing "ID" extra gives 0, and that 0 is still posted as masterArticleId.
        val mId = intent.getIntExtra("ID", 0)
        // A null name becomes "", so the author line then reads only "发布".
        mMasterName = intent.getStringExtra("MASTER_NAME") ?: ""
        toolbar.setRightFirstImageRes(R.mipmap.icon_share_v5)
        toolbar.setRightFirstImOnClickListener {
            val dialog = ShareV4Dialog(this@MasterArticleActivity, object : ShareV4Dialog.Callback {
                override fun shareCallback(type: Int) {
                    // The article id goes into the shared page path; type 0 shares the cover
                    // bytes, path and title, and any other type makes a poster.
                    val path = "/pages/texturl/texturl?apiType=information&id=$mId&title=大师文章"
                    if (type == 0) {
                        Utils.getImageByteAndShare(mCover, path, mTitle)
                    } else {
                        // Capture the whole window as the poster image
                        val screenShot = Utils.captureView(this@MasterArticleActivity.window.decorView)
                        PosterDialog(this@MasterArticleActivity, screenShot, path).show()
                    }
                }
            })
            dialog.show()
        }
        // The WebView is set up before the request starts, so its settings are in place before
        // refreshPage loads content.
        initWebView()
        // The request opens this dialog and either callback closes it, so the screen is not left
        // blocked on failure.
        showSubLoading()
        getDetail(mId)
    }

    private fun getDetail(id: Int) {
        val params = HttpParams()
        params.put("masterArticleId", id)
        var p = params
        OkgoNet.getInstance().post(
            "https://api.shop.example/app/masterArticle/get",
            p, object : HoCallback<MasterArticleInfo>() {
                override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<MasterArticleInfo>
                ) {
                    SubLoading.closeDialog(mSubDialog)
                    // The data is cast to a nullable type; null data closes the dialog but leaves
                    // the views unchanged.
                    this@MasterArticleActivity.refreshPage(response.data as MasterArticleInfo?)
                }

                override fun onErrorResponse(err: String) {
                    SubLoading.closeDialog(mSubDialog)
                    Toast.makeText(this@MasterArticleActivity, err, Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * A null article is ignored, so mCover and mTitle keep their earlier values.
     */
    private fun refreshPage(masterArticleInfo: MasterArticleInfo?) {
        if (masterArticleInfo != null) {
            tv_title_str.text = masterArticleInfo.name
            tv_author.text = "$mMasterName" + "发布"
            tv_time.text = masterArticleInfo.issueTime
            // Loaded as utf-8 with no URL escaping, so non-ASCII text, '#' and '%' render as is.
            wv.loadDataWithBaseURL(null, masterArticleInfo.content, "text/html", "utf-8", null)
            mCover = masterArticleInfo.coverImg
            mTitle = masterArticleInfo.name
        }
    }

    private fun initWebView() {
        initWebSettings()
    }

    private fun initWebSettings() {
        val webSettings = wv.settings
        // LOAD_NO_CACHE skips the HTTP cache on each load, and JavaScript is on, so scripts in the
        // article HTML run.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.javaScriptEnabled = true
        webSettings.defaultTextEncodingName = "UTF-8"

    }

    /**
     * Set in binds and read in refreshPage for the author line.
     */
    private var mMasterName = ""

    companion object {
        /**
         * Puts the "ID" and "MASTER_NAME" extras that binds reads.
         */
        fun launch(activity: FragmentActivity, id: Int, masterName: String?) {
            // A null masterName is stored as a null extra, which binds turns into "".
            val intent = Intent(activity, MasterArticleActivity::class.java).putExtra("ID", id).putExtra("MASTER_NAME", masterName)
            activity.startActivity(intent)
        }
    }
}
