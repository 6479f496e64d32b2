/*
 * Shows a knowledge or skill article in an embedded web page. onCreate calls binds, which runs
 * initView before initData, so kindId, index and the title are read from the launching intent
 * before initData builds the URL. The page loads into fl_container through an AgentWebX5 builder.
 * A JavaScript bridge lets the page open an image in ShowWebImageActivity, and launch packs the
 * same three extras this screen reads.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import com.just.agentwebX5.AgentWebX5
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity.ShowWebImageActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.FindKnowledgeChild
import kotlinx.android.synthetic.main.activity_skill_knowledge_details.*
import m.base.view.activity.BaseActivity
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import java.util.ArrayList

//知识库 专业技巧
class SkillKnowledgeActivity : BaseActivity() {
    /**
     * If the intent has no "kindId" extra, this stays -1 and the URL is built with id=-1.
     */
    private var kindId = -1
    /**
     * A value of 1 selects the knowledge page, and any other value selects the skill page.
     */
    private var index = 1
    private val mTitles = ArrayList<FindKnowledgeChild>()

    override fun getLayoutId(): Int = R.layout.activity_skill_knowledge_details
    /**
     * The builder is created on first use, which happens in initData after the activity exists.
     */
    private val mAgentWeb: AgentWebX5.AgentBuilder by lazy { AgentWebX5.with(this@SkillKnowledgeActivity) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds() {
        initView()
        initData()
    }

    private fun initData() {
        // For example, index 2 with kindId 7 loads the skill URL with id=7.
        val url = if (index == 1) "https://web.example/editor.html?detailType=2&apiType=konwledge&title=1&id=$kindId" else
            "https://web.example/editor.html?detailType=2&apiType=skill&title=1&id=$kindId"
        val agentWeb = mAgentWeb.setAgentWebParent(fl_container, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT)
        )//传入AgentWeb的父控件。
            .useDefaultIndicator()// 使用默认进度条
            .setIndicatorColorWithHeight(-1, 2)//设置进度条颜色与高度
            .createAgentWeb()
            .ready()
            .go(url)
        // Page scripts reach the bridge under the name imageListener, for example
        // imageListener.openImage(src).
        agentWeb.jsInterfaceHolder.addJavaObject("imageListener", JavascriptInterface())
    }

    private fun initView() {
        top_view?.post {
            mImmersionBar?.statusBarDarkFont(false, 0.2f)?.statusBarView(top_view)?.init()
        }
        back.onClick { onBackPressed() }

        kindId = intent.getIntExtra("kindId", -1)
        index = intent.getIntExtra("index", 1)
        val titleText = intent.getStringExtra("TITLE")
        title_txt1.typeface = Global.getTitleBoldTypeFace(assets)
        // A null or empty title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(titleText)) {
            title_txt1.text = titleText
        }
    }

    companion object {
        /**
         * Callers that leave out index get the knowledge page.
         */
        fun launch(activity: Activity, kindId: Int, title: String?, index: Int = 1) {
            val intent = Intent(activity, SkillKnowledgeActivity::class.java)
            intent.putExtra("kindId", kindId)
            intent.putExtra("index", index)
            intent.putExtra("TITLE", title)
            activity.startActivity(intent)
        }
    }

    inner class JavascriptInterface {

        /**
         * Without this annotation, the method is hidden from page scripts on newer Android
         * versions.
         */
        @android.webkit.JavascriptInterface
        fun openImage(url: String) {
            startActivity<ShowWebImageActivity>("IMAGE" to url)
        }

    }

}
