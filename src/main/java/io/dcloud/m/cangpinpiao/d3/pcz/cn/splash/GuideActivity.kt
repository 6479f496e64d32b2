/*
 * Shows a swipeable guide of images fetched from the server, then moves on to the main screen.
 * binds() creates the pager adapter over artworkPictures and posts a type 2 request to the same
 * list endpoint that SplashActivity queries with type 1. The reply fills both the list and the
 * BannerView indicator, and a page listener keeps the indicator on the selected page. A null,
 * empty or failed reply skips the guide. Every way out goes through intoMainPage.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.splash

import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.ViewPagerViewAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MainActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SplashData
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BannerView
import m.base.view.activity.BaseActivity

class GuideActivity : BaseActivity(), ViewPagerViewAdapter.ForWardCallback {

    /**
     * Image URLs shown by the pager. The same list instance is handed to the adapter and filled
     * when the reply arrives.
     */
    private val artworkPictures = ArrayList<String>()

    private lateinit var pagerAdapter: ViewPagerViewAdapter

    override fun getLayoutId(): Int = R.layout.activity_guide

    override fun setFullscreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds() {
        // Created before the request is sent, because the reply callback calls setArtworkPictures
        // on it.
        pagerAdapter = ViewPagerViewAdapter(artworkPictures, this, this)
        // The indicator starts with no dots until the reply tells how many pages exist.
        findViewById<BannerView>(R.id.banner).setCircleNum(0)
        val params = HttpParams()
        params.put("type", 2)
        OkgoNet.instance.postnothead("https://api.artwork.example/app/startGuidePage/list",
                params,
                object : HoCallback<ArrayList<SplashData>>() {
                    override fun handleSuccess(json: String, response: HoBaseResponse<ArrayList<SplashData>>) {
                        val data = response.data
                        if (data != null) {
                            // With three entries, the indicator gets three dots and the pager gets
                            // three pages.
                            data.forEach { artworkPictures.add(it.imageUrl) }
                            findViewById<BannerView>(R.id.banner).setCircleNum(artworkPictures.size)
                            pagerAdapter.setArtworkPictures(artworkPictures)
                            // A successful but empty list leaves nothing to swipe through, so the
                            // guide is skipped.
                            if (data.size == 0) {
                                intoMainPage()
                            }
                        } else {
                            intoMainPage()
                        }
                    }

                    override fun onErrorResponse(err: String) {
                        intoMainPage()
                    }
                })
        findViewById<ViewPager>(R.id.view_pager).adapter = pagerAdapter

        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float,
                                        positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps the indicator on the page the user swiped to; for example, position 2
                // marks the third dot.
                findViewById<BannerView>(R.id.banner).nowCirclePosition = position
            }

        })
    }

    /**
     * Called by ViewPagerViewAdapter, which received this activity as its ForWardCallback.
     */
    override fun intoMainPageClick() {
        HawkUtils.setStartStatus()
        intoMainPage()
    }

    /**
     * Calls HawkUtils.setStartStatus, opens MainActivity and finishes, so Back does not return to
     * the guide.
     */
    fun intoMainPage() {
        HawkUtils.setStartStatus()
        MainActivity.launch(this)
        finish()
    }


    companion object {
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, GuideActivity::class.java))
        }
    }
}
