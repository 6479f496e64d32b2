/*
 * Shows a knowledge category as swipeable tabs, one KnowledgeItemFragment per child entry passed
 * in through launch, with a cover image above the pager and two sort toggles. binds first reads
 * the intent into mTitles. If that list is empty it shows the empty layout; otherwise it wires the
 * sort buttons, builds the pager in initTab and adds a tab listener. The shared sort field holds
 * the active ordering: clicks push it to the visible fragment, tab switches read it back from the
 * fragment, and initSort repaints both buttons from it. Cover images are scaled to the view's
 * width while keeping their aspect ratio.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.ViewPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.KnowledgeItemFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.FindKnowledgeChild
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.CustomScrollEnableViewPager
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.CustomTabLayout.TabLayout

import m.base.view.activity.BaseActivity
import m.widget.ext.click

import org.jetbrains.anko.sdk27.coroutines.onClick

class KnowledgeDetailsActivity : BaseActivity() {
    /**
     * Child entries from the intent. Index i is both tab i and fragment i in pagerAdapter, so the
     * pager's currentItem indexes this list and mFragments alike.
     */
    private val mTitles = ArrayList<FindKnowledgeChild>()
    /**
     * Assigned only in initTab, which runs only when mTitles is non-empty; the click handlers and
     * tab listener that read it are created only in that same branch.
     */
    private lateinit var pagerAdapter: ViewPagerAdapter

    /**
     * Active ordering: 0 is none, 1 and 2 are the two time directions, 3 and 4 the two read
     * directions. The time drawable level is sort and the read drawable level is sort minus 2, so
     * both buttons use levels 1 and 2.
     */
    var sort=0

    companion object {
        /**
         * Passes the tab list under tab_title and the page heading under title; initTitle reads
         * them back with the same keys, so renaming one side breaks the other.
         */
        fun launch(activity: Activity, tab_title: ArrayList<FindKnowledgeChild>, title: String) {
            activity.startActivity(Intent(activity, KnowledgeDetailsActivity::class.java).apply {
                putParcelableArrayListExtra("tab_title", tab_title)
                putExtra("title", title)
            })
        }
    }

    override fun getLayoutId() = R.layout.activity_knowledge_details

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds() {
        val viewBack = findViewById<ImageView>(R.id.back)
        viewBack.onClick {
            onBackPressed()
        }

        // Posting defers the status bar setup until the view's queue runs; the ?. calls skip it
        // entirely when mImmersionBar is null.
        findViewById<View>(R.id.top_view)?.apply {
            post {
                mImmersionBar?.statusBarDarkFont(false, 0.2f)?.statusBarView(findViewById(R.id.top_view))?.init()
            }
        }

        // 初始化标题
        initTitle()

        // Depends on initTitle having just filled mTitles. With no entries the whole tab UI is
        // skipped and the empty layout is shown instead.
        if (!mTitles.isNullOrEmpty()) {
            // Toggles between the two time directions: 1 becomes 2, 2 becomes 1, and any other
            // value (none or a read sort) starts at 1.
            findViewById<TextView>(R.id.rank_time_img).click {
                // 时间
                when (sort) {
                    1 -> {
                        sort++
                    }
                    2 -> {
                        sort--
                    }
                    else -> {
                        sort = 1
                    }
                }

                findViewById<TextView>(R.id.rank_time_img).setTextColor(Color.parseColor("#E62326"))
                findViewById<TextView>(R.id.rank_read_img).setTextColor(Color.parseColor("#333333"))
                findViewById<TextView>(R.id.rank_read_img).compoundDrawablesRelative[2].level = 0
                // The end drawable (index 2 of the relative array) shows the direction by its
                // level; the read button is reset to level 0 so only one arrow is lit.
                findViewById<TextView>(R.id.rank_time_img).compoundDrawablesRelative[2].level = sort

                // Reloads only the visible page with the new order. The cast relies on every
                // adapter fragment being a KnowledgeItemFragment, which is what initTab adds.
                pagerAdapter.mFragments[findViewById<CustomScrollEnableViewPager>(R.id.knowledge_details_view_page).currentItem].apply {
                    (this as KnowledgeItemFragment).getData(this@KnowledgeDetailsActivity.sort)
                }
            }

            // Same toggle for read count: 3 becomes 4, 4 becomes 3, anything else starts at 3. For
            // example, from time sort 2 a click gives 3, with the read arrow at level 1 and the
            // time arrow at 0.
            findViewById<TextView>(R.id.rank_read_img).click {
                when (sort) {
                    3 -> {
                        sort++
                    }
                    4 -> {
                        sort--
                    }
                    else -> {
                        sort = 3
                    }
                }
                findViewById<TextView>(R.id.rank_read_img).setTextColor(Color.parseColor("#E62326"))
                findViewById<TextView>(R.id.rank_time_img).setTextColor(Color.parseColor("#333333"))
                // Subtracting 2 maps sorts 3 and 4 onto the same levels 1 and 2 that the time
                // button uses.
                findViewById<TextView>(R.id.rank_read_img).compoundDrawablesRelative[2].level = sort-2
                findViewById<TextView>(R.id.rank_time_img).compoundDrawablesRelative[2].level = 0

                pagerAdapter.mFragments[findViewById<CustomScrollEnableViewPager>(R.id.knowledge_details_view_page).currentItem].apply {
                    (this as KnowledgeItemFragment).getData(this@KnowledgeDetailsActivity.sort)
                }
            }
            // 初始化Tab
            initTab(findViewById(R.id.knowledge_details_tab), findViewById(R.id.knowledge_details_view_page))

            //点击查看详情
            findViewById<ImageView>(R.id.knowledge_details_img).onClick {
                // Opens the detail screen for whichever tab is showing, passing its kindId, its
                // title and a fixed 0.
                SkillKnowledgeActivity.launch(this@KnowledgeDetailsActivity, mTitles[findViewById<CustomScrollEnableViewPager>(R.id.knowledge_details_view_page).currentItem].kindId, mTitles[findViewById<CustomScrollEnableViewPager>(R.id.knowledge_details_view_page).currentItem].title, 0)
            }

            //查看详情图更新
            findViewById<TabLayout>(R.id.knowledge_details_tab).addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                // The listener is added after initTab has attached the pager, so the initially
                // selected first tab is not reported here; initTab loads that tab's cover itself.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.apply {
                        // A blank URL falls back to the bundled error image. Otherwise Glide loads
                        // the URL and uses the same image on error.
                        if (mTitles.get(this.position).coverImgUrl.isNullOrBlank()) {
                            val bmp = BitmapFactory.decodeResource(this@KnowledgeDetailsActivity.resources, R.mipmap.icon_err_2)
                            if (bmp != null) {
                                // Posted so the size change runs on the view's message queue,
                                // after work already queued for it.
                                findViewById<ImageView>(R.id.knowledge_details_img).post {
                                    // Height-to-width ratio of the bitmap; multiplied by the
                                    // view's width it keeps the aspect. For example, a 600x300
                                    // bitmap in a 1080-wide view gets height 0.5 × 1080 = 540.
                                    var imgWidth: Double = bmp.height.toDouble() / (bmp.width.toDouble() * 1.0)
                                    var viewWidth = findViewById<ImageView>(R.id.knowledge_details_img).width.toDouble()
                                    findViewById<ImageView>(R.id.knowledge_details_img).apply {
                                        var layoutParams = findViewById<ImageView>(R.id.knowledge_details_img).layoutParams
                                        layoutParams.height = (imgWidth * (viewWidth * 1.0)).toInt()
                                        this.layoutParams = layoutParams
                                    }
                                    findViewById<ImageView>(R.id.knowledge_details_img).setImageBitmap(bmp)
                                }
                            }
                        } else {
                            val mRequestOptions = RequestOptions()
                                    .error(R.mipmap.icon_err_2) //设置错误图片
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC) //自动选择缓存策略
                            Glide
                                    .with(this@KnowledgeDetailsActivity)
                                    .asBitmap()
                                    .load(mTitles[position].coverImgUrl)
                                    .apply(mRequestOptions)
                                    .into(object : CustomTarget<Bitmap>() {
                                        // Same sizing as the fallback branch, applied to the
                                        // downloaded bitmap.
                                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                            // 获取图片之后的操作(设置图片高度)
                                            findViewById<ImageView>(R.id.knowledge_details_img).post {
                                                var imgWidth: Double = resource.height.toDouble() / (resource.width.toDouble() * 1.0)
                                                var viewWidth = findViewById<ImageView>(R.id.knowledge_details_img).width.toDouble()
                                                findViewById<ImageView>(R.id.knowledge_details_img).apply {
                                                    var layoutParams = findViewById<ImageView>(R.id.knowledge_details_img).layoutParams
                                                    layoutParams.height = (imgWidth * (viewWidth * 1.0)).toInt()
                                                    this.layoutParams = layoutParams
                                                }
                                                findViewById<ImageView>(R.id.knowledge_details_img).setImageBitmap(resource)
                                            }
                                        }

                                        // Left empty; the target holds no view reference of its
                                        // own to drop.
                                        override fun onLoadCleared(placeholder: Drawable?) {

                                        }
                                    })
                        }

                        // Each fragment keeps its own sort, so switching tabs restores that page's
                        // ordering into the activity before initSort repaints the buttons.
                        this@KnowledgeDetailsActivity.sort=(pagerAdapter.mFragments[tab.position] as KnowledgeItemFragment).sort

                        initSort()
                    }
                }
            })
        } else {
            // No entries: show only the empty layout and hide the coordinator, tabs and pager.
            findViewById<View>(R.id.empty_layout).visibility = View.VISIBLE
            findViewById<CoordinatorLayout>(R.id.coordinator_layout).visibility = View.GONE
            findViewById<TabLayout>(R.id.knowledge_details_tab).visibility = View.GONE
            findViewById<CustomScrollEnableViewPager>(R.id.knowledge_details_view_page).visibility = View.GONE
        }
    }

    /**
     * Repaints both sort buttons from sort alone. Above 2, the read button is active at level sort
     * minus 2; 1 or 2 makes the time button active at level sort; 0 or below leaves both grey at
     * level 0.
     */
    fun initSort() {
        if (sort > 2) {
            findViewById<TextView>(R.id.rank_read_img).setTextColor(Color.parseColor("#E62326"))
            findViewById<TextView>(R.id.rank_time_img).setTextColor(Color.parseColor("#333333"))
            findViewById<TextView>(R.id.rank_read_img).compoundDrawablesRelative[2].level = sort-2
            findViewById<TextView>(R.id.rank_time_img).compoundDrawablesRelative[2].level = 0
        } else if (sort > 0) {
            findViewById<TextView>(R.id.rank_time_img).setTextColor(Color.parseColor("#E62326"))
            findViewById<TextView>(R.id.rank_read_img).setTextColor(Color.parseColor("#333333"))
            findViewById<TextView>(R.id.rank_read_img).compoundDrawablesRelative[2].level = 0
            findViewById<TextView>(R.id.rank_time_img).compoundDrawablesRelative[2].level = sort
        } else {
            findViewById<TextView>(R.id.rank_read_img).setTextColor(Color.parseColor("#333333"))
            findViewById<TextView>(R.id.rank_time_img).setTextColor(Color.parseColor("#333333"))
            findViewById<TextView>(R.id.rank_read_img).compoundDrawablesRelative[2].level = 0
            findViewById<TextView>(R.id.rank_time_img).compoundDrawablesRelative[2].level = 0

        }
    }

    /**
     *    设置标题
     */
    private fun initTitle() {
        // Cleared first so a repeated call doesn't duplicate entries. A missing extra leaves the
        // list empty, which sends binds to the empty layout.
        mTitles.clear()
        val titleList = intent.getParcelableArrayListExtra<FindKnowledgeChild>("tab_title")
        titleList?.apply {
            for (chid in this) {
                mTitles.add(chid)
            }
        }
        // 标题
        val title = intent.getStringExtra("title")
        val titleTxt = findViewById<TextView>(R.id.title_txt)
        // The title view may be absent from the layout, in which case nothing is set; a null title
        // extra shows as empty text.
        titleTxt?.let {
            it.typeface = Global.getTitleBoldTypeFace(this.assets)
            it.text = title
        }
    }

    /**
     *    设置tab
     */
    private fun initTab(tab: TabLayout, viewPage: CustomScrollEnableViewPager) {
        // Built after mTitles is filled. Fragments and page titles are added in the same loop, so
        // their indexes line up with mTitles.
        pagerAdapter = ViewPagerAdapter(supportFragmentManager)
        pagerAdapter.mFragmentPageTitles.clear()
        findViewById<View>(R.id.empty_layout).visibility = View.GONE
        findViewById<CustomScrollEnableViewPager>(R.id.knowledge_details_view_page).visibility = View.VISIBLE
        // 添加tab
        for (i in 0 until mTitles.size) {
            // Only the first entry's cover is loaded at setup, because the tab listener never sees
            // the initial selection; it uses the same fallback and sizing as onTabSelected.
            if (i == 0) {
                if (mTitles.get(i).coverImgUrl.isNullOrBlank()) {
                    val bmp = BitmapFactory.decodeResource(this@KnowledgeDetailsActivity.resources, R.mipmap.icon_err_2)
                    if (bmp != null) {
                        findViewById<ImageView>(R.id.knowledge_details_img).post {
                            var imgWidth: Double = bmp.height.toDouble() / (bmp.width.toDouble() * 1.0)
                            var viewWidth = findViewById<ImageView>(R.id.knowledge_details_img).width.toDouble()
                            findViewById<ImageView>(R.id.knowledge_details_img).apply {
                                var layoutParams = findViewById<ImageView>(R.id.knowledge_details_img).layoutParams
                                layoutParams.height = (imgWidth * (viewWidth * 1.0)).toInt()
                                this.layoutParams = layoutParams
                            }
                            findViewById<ImageView>(R.id.knowledge_details_img).setImageBitmap(bmp)
                        }
                    }
                } else {
                    val mRequestOptions = RequestOptions()
                            .error(R.mipmap.icon_err_2) //设置错误图片
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC) //自动选择缓存策略
                    Glide
                            .with(this@KnowledgeDetailsActivity)
                            .asBitmap()
                            .load(mTitles[i].coverImgUrl)
                            .apply(mRequestOptions)
                            .into(object : CustomTarget<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    // 获取图片之后的操作(设置图片高度)
                                    findViewById<ImageView>(R.id.knowledge_details_img).post {
                                        var imgWidth: Double = resource.height.toDouble() / (resource.width.toDouble() * 1.0)
                                        var viewWidth = findViewById<ImageView>(R.id.knowledge_details_img).width.toDouble()
                                        findViewById<ImageView>(R.id.knowledge_details_img).apply {
                                            var layoutParams = findViewById<ImageView>(R.id.knowledge_details_img).layoutParams
                                            layoutParams.height = (imgWidth * (viewWidth * 1.0)).toInt()
                                            this.layoutParams = layoutParams
                                        }
                                        findViewById<ImageView>(R.id.knowledge_details_img).setImageBitmap(resource)
                                    }
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {

                                }
                            })
                }
            }
            // newInstance gets only the kindId; the entry's title goes into mFragmentPageTitles
            // for the tab labels.
            pagerAdapter.addFragment(KnowledgeItemFragment.newInstance(mTitles[i].kindId))
            pagerAdapter.mFragmentPageTitles.add(mTitles[i].title)
        }

        tab.setNoBG(true)
        tab.setIndicatorWidth(32)
        tab.setSelectedBold(true)
        // Tab labels are kept to a single line.
        tab.setCustomTextView { textView -> // textView就是自定义的TextView，直接对其进行设置就行了
            textView.maxLines = 1
        }
        viewPage.adapter = pagerAdapter
        // The limit equals the page count, so the pager keeps every page's fragment around instead
        // of rebuilding off-screen ones.
        viewPage.offscreenPageLimit = mTitles.size
        tab.setupWithViewPager(viewPage)
    }

}
