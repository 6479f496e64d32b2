/*
 * A base for ticket fragments that runs a fixed lifecycle. onAttach creates keyHideView and the
 * ImmersionBar from the host activity, and onCreate stores the bundle and calls init. onCreateView
 * inflates root once and reuses it, and onViewCreated runs initView, initListener and initData
 * only the first time, guarded by isLoad. initTabLayout wires a TabLayout to a ViewPager. The wait
 * dialog in mSubDialog is shown by showSubLoading and dismissed on pause and destroy.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.gyf.barlibrary.ImmersionBar
import com.drabetor.bimuyu.utils.KeyBoardUtils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.ViewPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.CustomTabLayout.TabLayout

import m.widget.loading.SubLoading

import org.jetbrains.anko.AnkoLogger

abstract class TicketBaseFragment : Fragment(), AnkoLogger {
    /**
     * Set in onViewCreated; once true, the init hooks never run again, even when the view is
     * recreated.
     */
    var isLoad: Boolean = false
    /**
     * Created in onAttach; onStop dereferences it with !!, so it relies on onAttach having run.
     */
    private var keyHideView: EditText? = null
    /**
     * The cached inflated view, which is returned again on later onCreateView calls.
     */
    var root: View? = null
    var mImmersionBar: ImmersionBar? = null
    protected var savedInstanceState: Bundle? = null
    /**
     * Reading this before initTabLayout throws UninitializedPropertyAccessException.
     */
    lateinit var pagerAdapter: ViewPagerAdapter

    @JvmField var mSubDialog: Dialog? = null
    var pageNum = 1
    var pageSize = 10
    var loadStatus = LoadStatus.REFRESH

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.savedInstanceState = savedInstanceState
        init()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        keyHideView = EditText(context)
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException.
        mImmersionBar = ImmersionBar.with(context as Activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (root == null) root = inflater.inflate(getLayoutRes(), container, false)
        // Called on every onCreateView with the same cached root.
        setTagWithRoot(root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isLoad) {
            isLoad = true
            initView(view)
            initListener()
            initData()
        }
    }


    fun initTabLayout(
        mTitles: List<String>,
        mFragments: List<Fragment>,
        tab: TabLayout,
        view_pager: ViewPager,
        indicatorWidth: Int
    ) {

        // Each call builds a new adapter on childFragmentManager, so the pages are nested in this
        // fragment.
        pagerAdapter = ViewPagerAdapter(childFragmentManager)
        pagerAdapter.mFragments.clear()
        // Loops over the title indices, so mFragments needs at least as many items; with 3 titles
        // and 2 fragments, index 2 throws.
        for (i in mTitles.indices) {
            pagerAdapter.addFragment(mFragments[i])
        }
        pagerAdapter.mFragmentPageTitles.clear()
        pagerAdapter.mFragmentPageTitles.addAll(mTitles)
        tab.setNoBG(true)
        tab.setIndicatorWidth(indicatorWidth)
        tab.setSelectedBold(true)
        view_pager.setAdapter(pagerAdapter)
        // The limit equals the page count, so every page stays alive; with 4 titles, all 4 are
        // kept.
        view_pager.setOffscreenPageLimit(mTitles.size)
        tab.setupWithViewPager(view_pager)
    }

    fun showToast(msg: String) {
        if (msg.isEmpty()) return
        // Skipped silently when the fragment is detached and activity is null.
        activity?.runOnUiThread {
            Toast.makeText(
                this.requireActivity(),
                msg,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    abstract fun getLayoutRes(): Int

    protected open fun initView(root: View) {

    }

    protected open fun initListener() {

    }

    protected open fun initData() {

    }

    protected open fun init() {

    }

    fun getMSubDialog(): Dialog? {
        return mSubDialog
    }

    fun setMSubDialog(mSubDialog: Dialog?) {
        this.mSubDialog = mSubDialog
    }

    open fun setTagWithRoot(root: View?) {}
    open fun refreshData(s: String) {}

    /**
     * Closes any existing dialog first, then always creates a new one; it returns null when
     * context is null.
     */
    public open fun showSubLoading(): Dialog? {
        hideDelayDialog()
        mSubDialog = context?.let { SubLoading.simghowWaitDialog(it, "加载中...", false, true) }
        return mSubDialog
    }

    open fun setSearchTxt(searchContent: String) {}

    fun hideDelayDialog() {
        mSubDialog?.let { SubLoading.closeDialog(it) }
    }

    open fun isStatusBar(isImmer: Boolean, top_view: View) {
        // Only when isImmer is true: sets a dark status bar font and passes top_view to
        // statusBarView.
        if (isImmer) mImmersionBar?.statusBarDarkFont(true, 0.2f)?.statusBarView(top_view)?.init()
    }

    override fun onStop() {
        super.onStop()
        // activity!! throws if the fragment is already detached when onStop runs.
        KeyBoardUtils.closeKeyboard(activity!!, keyHideView!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        hideDelayDialog()
        mImmersionBar?.destroy()
        if (mSubDialog != null) mSubDialog!!.dismiss()
    }

    override fun onPause() {
        super.onPause()
        // The dialog is dismissed on every pause, so showSubLoading must be called again after
        // returning.
        if (mSubDialog != null) mSubDialog!!.dismiss()
    }

    enum class LoadStatus {
        REFRESH,
        LOADMORE
    }
}
