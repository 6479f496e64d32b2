/*
 * Drives the home screen: it loads the index-page data, fills a looping banner pager, decides when
 * to fetch and show pop-up ads, and wires the header buttons to other screens. The index request
 * is wrapped in an RxJava Observable that falls back to the locally cached entity if the request
 * fails. The banner URLs and the banner items are kept as two parallel lists, padded the same way,
 * so that a pager position indexes both. Ad requests run from onResume, depending on login state
 * and stored flags, or from the public showAd entry point.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager

import com.lzy.okgo.model.HttpParams

import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.SearchActivityV4
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.WhatIsProductActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.adapter.ViewPagerViewAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.Carousel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.MainEntity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.PopUpAd
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.MasterListActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.NotifyNewsActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.AdForWordUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.LogUtil
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.PreferenceUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.AdDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.PosterDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.ShareV4Dialog
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

import m.base.view.fragment.BaseFragment
import m.widget.ext.click

import org.jetbrains.anko.sdk27.coroutines.onClick

class HomeFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_home

    /**
     * Parallel to mBannerId: the same index in both lists refers to the same carousel item,
     * including the wrap-around copies added by addFirstLast.
     */
    private val mBannerUrls: MutableList<String> = ArrayList()

    private val mBannerId: MutableList<Carousel> = ArrayList()

    /**
     * Set from outside this class. showAd() only fetches ads while this is true.
     */
    var showAd=false
    /**
     * Stays null until the first item reaches onNext, so onResume keeps retrying initData until a
     * load or a cached fallback succeeds.
     */
    private var mainData: MainEntity? = null

    private var adapter: ViewPagerViewAdapter? = null

    private var typeFace: Typeface? = null

    /**
     * Becomes true after the first onResume, so a logged-out user gets at most one automatic ad
     * request per fragment instance.
     */
    var noLoginIsShow=false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mTopView = requireView().findViewById<View>(R.id.top_view)
        isStatusBar(true, mTopView)
        binds()
        initListener()
    }

    override fun initTypeFace() {
        typeFace = Global.getTitleBoldTypeFace(activity!!.assets)
        requireView().findViewById<TextView>(R.id.title_txt).typeface = typeFace
    }

    override fun onResume() {
        super.onResume()
        // The index is loaded only once per instance. Later resumes reuse the lists that are
        // already filled.
        if (mainData == null) {
            initData()
        }
        //无登录时请求一次广告
        if (HawkUtils.getPersonal() == null&&!noLoginIsShow) {
            getAd()
        }else if (HawkUtils.getPersonal() != null) {
            //登录时，若标记为show广告，则显示一次广告
            if (PreferenceUtils.getBoolean(activity!!, "ISLOGIN_SHOW_GUANGGAO", false)) {
                PreferenceUtils.putBoolean(activity!!, "ISLOGIN_SHOW_GUANGGAO", false)
                getAd()
            }
        }

        noLoginIsShow=true
    }

    fun showAd( ){
        // HawkUtils.setIsRequestAd(false) runs after a successful getAd, so repeated calls do
        // nothing until that stored flag is set again.
        if (showAd&&HawkUtils.getIsRequestAd())
        getAd()
    }

    private fun initData() {
        // Adapts the callback-style HTTP call into an Observable. Each callback checks isDisposed
        // so nothing is emitted after the lifecycle binding has disposed the stream.
        Observable.create(ObservableOnSubscribe<MainEntity> {
            OkgoNet.getInstance()
                .get("https://api.ticket-app.example/app/common/indexPage", object :
                    HoCallback<MainEntity>() {
                    override fun handleSuccess(json: String, response: HoBaseResponse<MainEntity>) {
                        if (!it.isDisposed) {
                            if (response.data != null) {
                                it.onNext(response.data!!)
                                it.onComplete()
                            } else {
                                // A success response with null data is turned into an error, so it
                                // takes the same cached fallback path as a network failure.
                                it.onError(Throwable("服务器数据错误"))
                            }
                        }
                    }

                    override fun onErrorResponse(err: String) {
                        if (!it.isDisposed) {
                            it.onError(Throwable(err))
                        }
                    }
                })
        })
            .onErrorResumeNext(Function<Throwable, ObservableSource<MainEntity>> {
                // On any error, the cached entity is used if one exists and can be read, and a
                // read failure counts as having no cache. It is flagged isLocationData before
                // being emitted. With no cache, the error text is shown as a toast and the stream
                // completes empty, so onError below is not reached from these paths.
                val entity = try {
                    HawkUtils.getProductTips()
                } catch (e: Exception) {
                    null
                }
                if (entity != null) {
                    entity.isLocationData = true
                    Observable.just(entity)
                } else {
                    Global.showToast(it.localizedMessage)
                    Observable.empty<MainEntity>()
                }
            })
            .compose(bindToLifecycleWithDestroy())
            .subscribe(object : Observer<MainEntity> {
                override fun onError(e: Throwable) {
                    Global.showToast(e.localizedMessage)
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: MainEntity) {
                    // Whatever is emitted is cached again, including the fallback entity with
                    // isLocationData set.
                    HawkUtils.putProductTips(t)
                    mainData = t
                    mainData?.carousels?.let {
                        for (item in it) {
                            // A carousel with a null imageUrl still gets a slot (an empty string)
                            // so the two lists stay aligned.
                            mBannerUrls.add(item.imageUrl ?: "")
                            mBannerId.add(item)
                        }
                    }
                    addFirstLast(mBannerUrls)
                    adapter?.setImages(mBannerUrls)
                    adapter?.notifyDataSetChanged()
                    // Position 0 is the wrap-around copy of the last item when there are two or
                    // more banners.
                    requireView().findViewById<ViewPager>(R.id.mBanner).currentItem = 0
                }

                override fun onComplete() {

                }

            })
    }

    /**
     * Pads both lists for infinite scrolling. For example [A,B,C] becomes [C,A,B,C,A]: the last
     * item is inserted at the front, then the item now at index 1 (the original first) is
     * appended. Lists of size 0 or 1 are left unchanged. mBannerId must have the same size as
     * mBannerUrls beforehand.
     */
    private fun addFirstLast(mBannerUrls: MutableList<String>) {
        if (mBannerUrls.size > 1) {
            mBannerUrls.add(0, mBannerUrls[mBannerUrls.size - 1])
            mBannerUrls.add(mBannerUrls[1])
            mBannerId.add(0, mBannerId[mBannerId.size - 1])
            mBannerId.add(mBannerId[1])
        }
    }

    private fun setupAdDialog(popUpAds: List<PopUpAd>?) {
        popUpAds?.run {
            var adShow = HawkUtils.getAdShow()
            adShow = adShow ?: SparseIntArray()
            val showAd = SparseIntArray()
            val noShowAd = ArrayList<PopUpAd>()
            for (item in this) {
                val pointShow = adShow.get(item.id)
                if (pointShow != 0 && pointShow == item.adDisplayMode) {
                    showAd.put(item.id, item.adDisplayMode)
                } else {
                    try {
                        adShow.removeAt(item.id)
                    } catch (e: Exception) {
                    }
                    if (item.adDisplayMode == 1) {
                        showAd.put(item.id, item.adDisplayMode)
                    }
                    noShowAd.add(item)
                }
            }
            HawkUtils.putAdShow(showAd)
            showAdDialog(noShowAd)
        }
    }

    private lateinit var contexts: Context
    /**
     * Keeps the attach context for building AdDialog, which may be shown from a network callback.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        contexts = context
    }

    /**
     * Null or empty lists show nothing. All items in the list are passed to one dialog.
     */
    private fun showAdDialog(popupData: List<PopUpAd>?) {
        if (!popupData.isNullOrEmpty()) {
            AdDialog(
                contexts,
                R.layout.layout_ad_dialog, popupData,
                object : AdDialog.AdCallback {
                    override fun adClick(popUpAd: PopUpAd) {
                        AdForWordUtils.adClickForwardTo(activity!!, popUpAd)
                    }
                }).show()
        }
    }

    private fun initListener() {
        // The adapter is built before any data arrives. initData later supplies the images through
        // setImages and notifyDataSetChanged.
        adapter = ViewPagerViewAdapter(activity, object : ViewPagerViewAdapter.ImgClick {
            override fun imgClick(s: Int) {
                // s is a pager position. It indexes the padded mBannerId directly, which works
                // because both lists were padded together.
                AdForWordUtils.adClickForwardTo(activity!!, mBannerId[s])
            }
        })
        // Lists survive view recreation within the same fragment instance, so a rebuilt pager gets
        // the already loaded images here.
        if (mBannerUrls.isNotEmpty()) {
            adapter?.setImages(mBannerUrls)
        }
        requireView().findViewById<ViewPager>(R.id.mBanner).adapter = adapter
        requireView().findViewById<ViewPager>(R.id.mBanner).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                LogUtil.e("position==$position")
                // Jumps without animation from a padding copy to its real counterpart. With
                // [C,A,B,C,A], reaching index 4 moves to 1, and reaching index 0 moves to 3.
                if (position == mBannerUrls.size - 1) {
                    requireView().findViewById<ViewPager>(R.id.mBanner)
                        .setCurrentItem(1, false)
                } else if (position == 0) {
                    requireView().findViewById<ViewPager>(R.id.mBanner)
                        .setCurrentItem(mBannerUrls.size - 2, false)
                }
            }

        })
        requireView().findViewById<TextView>(R.id.adoubt_tv).setOnClickListener {
            // mainData?.text is null when tapped before the index data has loaded.
            WhatIsProductActivity.launch(this.context as FragmentActivity, mainData?.text)
        }
          //搜索
        requireView().findViewById<LinearLayout>(R.id.ll_search).click {
            activity?.let { it -> SearchActivityV4.launch(it) }
        }
          //消息
        requireView().findViewById<LinearLayout>(R.id.ll_notify).onClick {
            activity?.let { it -> NotifyNewsActivity.launch(it) }
        }
          //名师列表
        requireView().findViewById<LinearLayout>(R.id.ll_master).onClick {
            activity?.let { it -> MasterListActivity.launch(it) }
        }
        //分享首页
        requireView().findViewById<ImageView>(R.id.iv_share).onClick {
            activity?.run {
                val shareDialog = ShareV4Dialog(this,
                    object : ShareV4Dialog.Callback {
                        override fun shareCallback(type: Int) {
                            // Type 0 shares the fixed page path to WeChat. Any other type captures
                            // the activity's decor view and shows it in a poster dialog with the
                            // same path.
                            if (type == 0) {
                                // 微信分享
                                Utils.wechatShare(
                                    null,"pages/tabber/tabber","欢迎走进藏品票"
                                )
                            } else {
                                //截屏生成海报
                                val captureView = Utils.captureView(this@run.window.decorView)
                                PosterDialog(this@run, captureView, "pages/tabber/tabber")
                                    .show()

                            }
                        }

                    })
                shareDialog.show()
            }
        }
    }

    fun refreshStatusBar() {
        // Posting to the top view delays the status-bar setup until that view has been laid out.
        // Nothing happens when mImmersionBar is null.
        requireView().findViewById<View>(R.id.top_view)?.post {
            mImmersionBar?.let {
                it.statusBarDarkFont(false, 0.2f)?.statusBarView(requireView().findViewById<View>(R.id.top_view))?.init()
            }
        }
    }

    private fun binds() {
        refreshStatusBar()
    }

    private fun getAd() {
        val params = HttpParams()
        // The ad list endpoint is queried with usagePos set to 2.
        params.put("usagePos", 2)
        OkgoNet.getInstance().post(
            "https://api.ticket-app.example/app/adPage/list", params, object :
                HoCallback<List<PopUpAd>>() {
                override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<List<PopUpAd>>
                ) {
                    // A null or empty result reaches showAdDialog, which shows nothing for it. The
                    // request flag is cleared either way, and failures are ignored, leaving the
                    // flag unchanged.
                    val adList = response.data as MutableList<PopUpAd>?
                    showAdDialog(adList)
                    HawkUtils.setIsRequestAd(false)
                }

                override fun onErrorResponse(err: String) {
                }

            }
        )
    }

    companion object {

        /**
         * Creates a fragment with no arguments. All state starts empty and is filled by the
         * lifecycle methods above.
         */
        fun instance(): HomeFragment {
            return HomeFragment()
        }
    }
}
