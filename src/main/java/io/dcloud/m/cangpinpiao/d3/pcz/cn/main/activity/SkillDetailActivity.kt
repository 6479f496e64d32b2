/*
 * Shows a skill detail screen whose collapsing header fades in the toolbar background, whose tabs
 * page through skill levels, and whose button toggles a subscription. It reads ID and PARENT_ID
 * from the intent, then asks SkillDetailPresenter for the category list and the header data. The
 * presenter answers through the SkillDetailView callbacks, which fill the tab list, the header
 * image and the subscribe state. mSubscribe is shared state: the header response sets it, the
 * click handler reads it, and each successful subscribe response replaces it.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

import com.google.android.material.appbar.AppBarLayout

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SkillDetailPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.login.LoginActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.HtmlWebActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SkillDetailInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SkillMasterLevelInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl.SkillDetailPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.SkillDetailView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils

import kotlinx.android.synthetic.main.activity_skill_detail.*

import m.util.dip2px

import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk27.coroutines.onClick

class SkillDetailActivity : TicketBaseActivity(), SkillDetailView {
    internal var mId = 0
    private var mParentId = 0
    internal var mSubscribe = 0

    override fun getLayoutRes(): Int = R.layout.activity_skill_detail

    /**
     * Built with this view; onDestroy calls destroyView on it after super.onDestroy.
     */
    internal val mPresenter by lazy { SkillDetailPresenter(this) }

    private val mTabTitle by lazy { ArrayList<SkillMasterLevelInfo>() }

    /**
     * The lazy adapter reads mParentId and mId on first access, so it must not be touched before
     * initData assigns them; here that first access is in onCatResponse.
     */
    private val mAdapter by lazy { SkillDetailPagerAdapter(supportFragmentManager, mTabTitle, mParentId, mId) }

    override fun initView() {
        toolbars.background.alpha = 0
        // The collapse distance is 230dp, converted to pixels.
        val totalScrollRange = dip2px(230f)
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (verticalOffset > -totalScrollRange) {
                // The multiplication comes before the integer division so the result is not
                // truncated to 0. For example, with a range of 690px and an offset of -345, the
                // alpha is 255*345/690 = 127. Offsets at or beyond the full range go to the else
                // branch and set 255.
                val alpha = 255 * -verticalOffset / totalScrollRange
                toolbars.background.alpha = alpha
            } else {
                toolbars.background.alpha = 255
            }
        })
        initToolBar()
    }

    /**
     * 设置透明栏
     */
    @SuppressLint("PrivateResource")
    protected fun initToolBar() {
        // Any exception here is only printed, which leaves the toolbar at its layout size.
        try {
            if (toolbars != null) {
                val height = getStatusBarHeight()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    openAndroidLStyle()
                    // The top padding pushes the toolbar content below the status bar, and the
                    // height grows by the same amount on top of a 44dp bar.
                    toolbars.setPadding(0, height, 0, 0)
                    toolbars.layoutParams.height = height + dip2px(44f)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openAndroidLStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            //取消透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Lollipop and later lay the content out behind a transparent status bar; KitKat falls
            // back to the translucent-status flag.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            //设置状态栏颜色为透明
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    override fun initData() {
        // Both ids default to 0 when the extra is absent.
        mId = intent.getIntExtra("ID", 0)
        mParentId = intent.getIntExtra("PARENT_ID", 0)
        mPresenter.getCat()
        mPresenter.getTop(mId)
    }

    override fun initListener() {
        toolbars.setNavigationOnClickListener { onBackPressed() }
        view_cover.onClick {
            // The web page address carries the current mId as its id parameter.
            val url = "https://content.example/editor.html?detailType=2&apiType=skill&title=1&id=$mId"
            val title = intent.getStringExtra("TITLE")
            AnkoInternals.internalStartActivity(this@SkillDetailActivity, HtmlWebActivity::class.java,
                    arrayOf("URL" to url, "TITLE" to "${title}介绍"))
        }
    }

    fun getStatusBarHeight(): Int {
        try {
            // Reads the status_bar_height resource id by reflection on the internal dimen class.
            // Any failure returns 0, which leaves the toolbar without extra padding.
            val c = Class.forName("com.android.internal.R\$dimen")
            val obj = c.newInstance()
            val field = c.getField("status_bar_height")
            val x = Integer.parseInt(field.get(obj).toString())
            return resources.getDimensionPixelSize(x)
        } catch (e1: Exception) {
            e1.printStackTrace()
        }

        return 0
    }

    override fun onCatResponse(list: List<SkillMasterLevelInfo>) {
        // Clearing first keeps repeated responses from piling up entries.
        mTabTitle.clear()
        mTabTitle.addAll(list)
        // A synthetic entry with id -1 is placed at index 0, so it is always the first tab ahead
        // of the server categories.
        val info = SkillMasterLevelInfo()
        info.id = -1
        info.name = "全部"
        mTabTitle.add(0, info)
        viewPager.adapter = mAdapter
        tab_layout.setupWithViewPager(viewPager)
    }

    override fun onTopResponse(data: SkillDetailInfo) {
        data.knowledgeDetailPicUrl?.let { Global.displayImage(it, iv_top_pic) }
        mSubscribe = data.subscribe
        if (mSubscribe == 0) {
            iv_plus.visibility = View.VISIBLE
            tv_subscribe.text = "订阅"
        } else {
            iv_plus.visibility = View.GONE
            tv_subscribe.text = "已订阅"
        }
        // The handler reads mSubscribe when clicked, so it always toggles: it sends 1 when not
        // subscribed and 0 when subscribed.
        ll_subscribe.onClick {
            showSubLoading()
            if (mSubscribe == 0) mPresenter.subscribe(mId, 1) else mPresenter.subscribe(mId, 0)
        }
    }

    override fun onSubscribeResponse(isSuccess: Boolean, msg: String, subscribe: Int) {
        // The dialog is hidden and the message is shown whether or not the request succeeded, but
        // the state changes only on success.
        hideDelayDialog()
        if (isSuccess) {
            mSubscribe = subscribe
            if (subscribe == 0) {
                iv_plus.visibility = View.VISIBLE
                tv_subscribe.text = "订阅"
            } else {
                iv_plus.visibility = View.GONE
                tv_subscribe.text = "已订阅"
            }
        }
        showToast(msg)
    }

    override fun toLoginPage() {
        hideDelayDialog()
        // Stored personal data is cleared before the login screen opens for a result.
        HawkUtils.deletePersonal()
        LoginActivity.launchForResult(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.destroyView()
    }
}
