/*
 * MainActivity hosts six fragments in a pager and switches between them through a bottom bar,
 * where each bar child's position is also its page index. onCreate starts the app-update check,
 * builds or restores the fragment list, wires the bar, and then opens a page chosen from the
 * "pageIndex" extra or the one-page flag. changeIndex is the single switching path: it records the
 * last and current positions, moves the pager, runs the per-page hooks in setCurrentFragment, and
 * disables the selected bar item. The back key, activity results and new intents all route through
 * changeIndex as well. initFragment must fill mFragments before any changeIndex call, because the
 * hooks index into it by position.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.ViewPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.MyApp
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.FindFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.FirstPublishFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.HomeFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.MasterFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.MyFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.TransHallFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.VersionInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.popup.GuidePagePopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.LogUtil
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.CustomScrollEnableViewPager
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.DownloadDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.UpdateDialog

import m.base.view.activity.BaseActivity
import m.util.dip2px

class MainActivity : BaseActivity() {
    private val layoutId = R.layout.activity_main
    override fun getLayoutId(): Int {
        return layoutId
    }
    private var adapter: ViewPagerAdapter? = null
    /**
     * Updated only by changeIndex; lastPosition holds the page shown before the latest switch and
     * is restored when a toMasterPage request returns.
     */
    private var currentPosition = 0
    private var lastPosition = 0
    /**
     * One-shot flag set from outside; the next visit to page 4 clears it and switches FindFragment
     * to tab 3.
     */
    var toFindInformationTab = false
    private lateinit var updateDialog: UpdateDialog
    private lateinit var dialog: DownloadDialog
    /**
     * Set from the "ACTIVITY_COME" extra on each onNewIntent and kept until the next one; while
     * true, every visit to page 1 calls toTab(1).
     */
    private var activityCome = false

    companion object {
        /**
         * Computed once, on the first access to the companion, from MyApp.INSTANCE, so the
         * application instance must exist by then.
         */
        val h = dip2px(MyApp.INSTANCE, 180f)
        val w = dip2px(MyApp.INSTANCE, 240f)
        val h2 = dip2px(MyApp.INSTANCE, 180f)
        val w2 = dip2px(MyApp.INSTANCE, 260f)

        fun launch(activity: FragmentActivity) {
            val intent = Intent(activity, MainActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * The "pageIndex" extra is read only in onCreate; a running instance that receives a new
         * intent reads "INDEX" instead.
         */
        fun launchToPage(activity: FragmentActivity, pageIndex: Int) {
            val intent = Intent(activity, MainActivity::class.java)
            intent.putExtra("pageIndex", pageIndex)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getMaxMemoryInfo()
        binds()
        initFragment(savedInstanceState)
        initBottomBar()
        // A missing extra or a null intent both give -1, which means no page was requested.
        val i = intent?.getIntExtra("pageIndex", -1) ?: -1
        if (i != -1) changeIndex(i)
        else {
            // When onePage() is true, page 1 is opened and its hook shows the guide popup;
            // otherwise home opens with showAd set on HomeFragment.
            if (HawkUtils.onePage()) {
                changeIndex(1)
            } else {
                (mFragments[0] as HomeFragment?)?.showAd = true
                changeIndex(0)
            }
        }
        // Runs after page selection and only when personal data is stored; it passes that user's
        // id to Global.initJPAliName.
        initJpush()
    }

    /**
     * Logs the per-app heap limits that ActivityManager reports, in megabytes, for the normal and
     * large-heap cases.
     */
    private fun getMaxMemoryInfo() {
        Runtime.getRuntime().maxMemory()
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        Log.e("MemoryClass:", manager.memoryClass.toString())
        Log.e("LargeMemoryClass:", manager.largeMemoryClass.toString())
    }

    private fun initJpush() {
        val personal = HawkUtils.getPersonal()
        if (personal != null)
            Global.initJPAliName(this, personal.userId)
    }

    /**
     * Currently only starts the version check, so the request goes out before the fragments are
     * built.
     */
    private fun binds() {
        checkVersion()
    }

    /**
     * Mirrors the forced-update flag from the latest update response; it is also passed as isMust
     * to the dialog.
     */
    var settingValue2 = false;
    /**
     * When isMust is true, cancelling kills the whole process, so the app cannot be used without
     * updating; otherwise cancel just dismisses the dialog.
     */
    private fun showUpdateDialog(isMust: Boolean, apkUrl: String, versionCode: Int) {
        updateDialog = UpdateDialog(this, object : UpdateDialog.Callback {
            override fun onCancel(updateDialog: UpdateDialog) {
                if (isMust) {
                    android.os.Process.killProcess(android.os.Process.myPid())
                } else {
                    updateDialog.dismiss()
                }
            }

            override fun onUpdate(updateDialog: UpdateDialog) {
                updateDialog.dismiss()
                showDialogAndDownLoad(apkUrl, versionCode)
            }
        })
        updateDialog.show()
    }

    private fun showDialogAndDownLoad(apkUrl: String, versionCode: Int) {
        dialog = DownloadDialog(this, apkUrl, versionCode)
        dialog.show()
    }

    /**
     * Each bar child gets a listener that calls changeIndex with its own position; Kotlin's for
     * loop gives every lambda its own i. For index 3 the listener goes on the R.id.master view
     * instead of the child itself.
     */
    private fun initBottomBar() {
        val ll_bottom_bar = findViewById<LinearLayout>(R.id.ll_bottom_bar)
        val childCount = ll_bottom_bar.childCount
        for (i in 0 until childCount) {
            val v = ll_bottom_bar.getChildAt(i)
            if (i == 3) {
                findViewById<LinearLayout>(R.id.master).setOnClickListener {
                    changeIndex(i)
                }
            } else v.setOnClickListener {
                changeIndex(i)
            }
        }
    }

    /**
     * Example: on page 0, a tap on item 4 sets lastPosition=0 and currentPosition=4, moves the
     * pager to 4, then disables item 4 and re-enables the other items so that only unselected
     * items respond to taps.
     */
    fun changeIndex(index: Int) {
        lastPosition = currentPosition
        currentPosition = index
        setCurrentFragment(index)
        val child = findViewById<LinearLayout>(R.id.ll_bottom_bar)
        for (i in 0 until child.childCount) {
            if (i == index) {
                setEnable(child.getChildAt(i), false)
            } else {
                setEnable(child.getChildAt(i), true)
            }
        }
    }

    /**
     * Recurses through every descendant so the icon and label inside a bar item follow its enabled
     * state.
     */
    private fun setEnable(child: View, isEnable: Boolean) {
        child.isEnabled = isEnable
        if (child is ViewGroup) {
            for (i in 0 until child.childCount) {
                val view = child.getChildAt(i)
                setEnable(view, isEnable)
            }
        }
    }

    /**
     * Indices outside 0..5 move the pager but match no branch. The `as X?` casts depend on the
     * fixed type order set in initFragment; any other order throws ClassCastException.
     */
    private fun setCurrentFragment(res: Int) {
        findViewById<CustomScrollEnableViewPager>(R.id.viewPager).currentItem = res
        when (res) {
            0 -> {
            }
            1 -> {
                // The same guide check appears for pages 1 to 5: openOnePage is called before
                // showGuidePage.
                if (HawkUtils.onePage()) {
                    HawkUtils.openOnePage()
                    showGuidePage()
                }
                if (activityCome) (mFragments[res] as FirstPublishFragment?)?.toTab(1)
                OkgoNet.getInstance().pointFirstPublish()
                (mFragments[res] as FirstPublishFragment?)?.refreshStatusBar()
            }
            2 -> {
                if (HawkUtils.onePage()) {
                    HawkUtils.openOnePage()
                    showGuidePage()
                }
                // Remembers 2 as the page to return to when a result code of 666 arrives.
                circulationPosition = res
                OkgoNet.getInstance().pointCirculate()
                (mFragments[res] as TransHallFragment?)?.refreshStatusBar()
            }
            3 -> {
                if (HawkUtils.onePage()) {
                    HawkUtils.openOnePage()
                    showGuidePage()
                }
                (mFragments[res] as MasterFragment?)?.refreshStatusBar()
            }
            4 -> {
                if (HawkUtils.onePage()) {
                    HawkUtils.openOnePage()
                    showGuidePage()
                }
                if (toFindInformationTab) {
                    toFindInformationTab = false
                    (mFragments[res] as FindFragment?)?.toTab(3)
                }
                (mFragments[res] as FindFragment?)?.refreshStatusBar()
            }
            5 -> {
                if (HawkUtils.onePage()) {
                    HawkUtils.openOnePage()
                    showGuidePage()
                }
                // Page 5 reloads its data when a user is stored and resets to its empty state
                // otherwise.
                val personal = HawkUtils.getPersonal()
                (mFragments[res] as MyFragment?)?.refreshStatusBar()
                if (personal != null) {
                    (mFragments[res] as MyFragment?)?.getData()
                } else {
                    (mFragments[res] as MyFragment?)?.resetPage()
                }
            }
        }
    }

    private var guidePagePopup: BasePopupView? = null
    /**
     * The popup is built on the application context; its dismiss callback always returns to home
     * with showAd set, whichever page opened it.
     */
    private fun showGuidePage() {
        guidePagePopup=XPopup.Builder(applicationContext)
            .hasShadowBg(true)
            .enableDrag(false)
            .dismissOnBackPressed(true)
            .hasStatusBarShadow(true)
            .asCustom(GuidePagePopup(this,object :GuidePagePopup.Call{
                override fun dismiss() {
                    (mFragments[0] as HomeFragment?)?.showAd = true
                    changeIndex(0)
                }
            }))
        guidePagePopup?.show()
    }

    /**
     * The list position equals the page index, in the fixed order Home, FirstPublish, TransHall,
     * Master, Find, My.
     */
    private var mFragments = mutableListOf<Fragment>()
    /**
     * Stays 1 until page 2 is visited, so a 666 result before that opens page 1.
     */
    private var circulationPosition = 1
    /**
     * Request code compared in onActivityResult; a result for it sends the user back to
     * lastPosition.
     */
    private var toMasterPage = 10086;
    /**
     * With an offscreen limit of 6 and six pages, the pager keeps every other page attached.
     */
    private fun initFragment(savedInstanceState: Bundle?) {
        adapter = ViewPagerAdapter(supportFragmentManager)
        findViewById<CustomScrollEnableViewPager>(R.id.viewPager).setScrollable(false)
        findViewById<CustomScrollEnableViewPager>(R.id.viewPager).offscreenPageLimit = 6
        // On recreation the FragmentManager already holds restored fragments, so they are reused
        // by type and only missing ones are created; if two fragments share a type, the last one
        // wins.
        if (savedInstanceState != null) {
            // Restored state: reuse the fragments the FragmentManager already holds
            LogUtil.e("异常情况")
            mFragments.clear()
            var testFragmentOne: HomeFragment? = null
            var testFragmentTwo: FirstPublishFragment? = null
            var testFragmentThree: TransHallFragment? = null
            var testFragmentFour: MasterFragment? = null
            var testFragmentFive: FindFragment? = null
            var testFragmentSix: MyFragment? = null
            for (fragment in supportFragmentManager.fragments) {
                if (fragment is HomeFragment) testFragmentOne = fragment
                if (fragment is FirstPublishFragment) testFragmentTwo = fragment
                if (fragment is TransHallFragment) testFragmentThree = fragment
                if (fragment is MasterFragment) testFragmentFour = fragment
                if (fragment is FindFragment) testFragmentFive = fragment
                if (fragment is MyFragment) testFragmentSix = fragment
            }
            if (testFragmentOne == null) testFragmentOne = HomeFragment.instance()
            if (testFragmentTwo == null) testFragmentTwo = FirstPublishFragment.instance()
            if (testFragmentThree == null) testFragmentThree = TransHallFragment()
            if (testFragmentFour == null) testFragmentFour = MasterFragment()
            if (testFragmentFive == null) testFragmentFive = FindFragment.instance()
            if (testFragmentSix == null) testFragmentSix = MyFragment.instance()
            mFragments.add(testFragmentOne);
            mFragments.add(testFragmentTwo)
            mFragments.add(testFragmentThree)
            mFragments.add(testFragmentFour)
            mFragments.add(testFragmentFive)
            mFragments.add(testFragmentSix)
        } else {
            mFragments.clear()
            mFragments.add(HomeFragment.instance());
            mFragments.add(FirstPublishFragment.instance())
            mFragments.add(TransHallFragment())
            mFragments.add(MasterFragment())
            mFragments.add(FindFragment.instance())
            mFragments.add(MyFragment.instance())
        }
        // The adapter's list is cleared and refilled so its order always matches mFragments before
        // the adapter is attached.
        adapter?.mFragments?.clear()
        adapter?.mFragments?.addAll(mFragments)
        findViewById<CustomScrollEnableViewPager>(R.id.viewPager).adapter = adapter
    }

    /**
     * Starts at 1 and only ever increments, so the exit warning shows once per activity instance;
     * after that, back on home goes straight to the default handling.
     */
    var backTime=1
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // While the guide popup is showing, every key is consumed, including back.
        if(guidePagePopup!=null&&guidePagePopup!!.isShow){
            return true
        }else{
            if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                // Back on any page other than home returns to home instead of leaving.
                if (currentPosition != 0) {
                    changeIndex(0)
                    return true
                } else {
                    if (backTime == 1) {
                        Global.showToast("再次返回将退出app")
                        backTime += 1
                        return true
                    } else {
                        return super.onKeyDown(keyCode, event)
                    }
                }
            }
            return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * These checks are independent and all may apply. Example: result 666 for request 10086 first
     * switches to circulationPosition, which sets lastPosition to the old page;
     * changeIndex(lastPosition) then returns to that old page.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 666) {
            changeIndex(circulationPosition)
            (mFragments[2] as TransHallFragment?)?.noRefresh("0");
        }
        if (requestCode == toMasterPage) changeIndex(lastPosition)
        if (resultCode == 777) {
            (mFragments[2] as TransHallFragment?)?.noRefresh("2");
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // "INDEX" defaults to 0, so a new intent without it opens home; only a null intent leaves
        // the page unchanged.
        val integer = intent?.getIntExtra("INDEX", 0)
        activityCome = intent?.getBooleanExtra("ACTIVITY_COME", false) ?: false
        if (integer != null) changeIndex(integer)
    }

    /**
     * Sends a GET with type=2; the dialog appears only when data is present and its versionCode is
     * higher than the installed one. Errors are ignored.
     */
    private fun checkVersion() {
        val params = HttpParams().apply {
            put("type", 2)
        }
        OkgoNet.getInstance().get(
            "https://api.appvendor.example/app/common/getAppUpdateParams", params, object :
                HoCallback<VersionInfo>() {
                override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<VersionInfo>
                ) {
                    val data = response.data
                    if (data != null) {
                        val appVersionCode = Global.getAppVersionCode()
                        Log.e("xx", "appVersionCode==" + appVersionCode)
                        if (appVersionCode < data.versionCode) {
                            this@MainActivity.settingValue2=data.settingValue2
                            showUpdateDialog(data.settingValue2, data.url, data.versionCode)
                        }
                    }
                }

                override fun onErrorResponse(err: String) {
                }
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the guide popup so it does not outlive the activity.
        guidePagePopup?.dismiss()
    }

    /**
     * Forwards to the page 2 fragment, so it relies on initFragment having run.
     */
    fun refreshTransferTitle() {
        (mFragments[2] as TransHallFragment?)?.refreshTransferTitle()
    }
}
