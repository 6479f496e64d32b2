/*
 * Shows a bottom dialog with two swipeable coupon pages, usable and unusable, under two tab
 * headers. Tapping a header and swiping a page both go through switchTab, which highlights the
 * chosen label and shows only its indicator view. On confirm, the selection is read from the page
 * at index 0 and passed to the callback set through setCallback, and then the dialog closes.
 * onStart pins the window to the bottom of the screen at full width each time the dialog starts.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.CouponDialogPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.fragment.CouponDialogFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CouponInfo
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Page 0 of mFragmentList is the usable list and page 1 the unusable one, matching the tab
 * indexes. The two counts are only shown in the tab labels. The defaults give the no-argument
 * constructor that the framework recreates it with; a recreated dialog has lost its pages and
 * callback, so it closes.
 */
class CouponDialog(private val mUsableNum: Int = 0, private val mDisabledNum: Int = 0, private val mFragmentList: List<CouponDialogFragment> = emptyList()) : DialogFragment() {

    private val mSelectedCoupon: MutableList<CouponInfo> by lazy {
        ArrayList<CouponInfo>()
    }

    /**
     * Built with childFragmentManager, so the pages are managed by this dialog rather than by the
     * host activity.
     */
    private val mCouponPagerAdapter: CouponDialogPagerAdapter by lazy {
        CouponDialogPagerAdapter(childFragmentManager, mFragmentList)
    }

    /**
     * Stays null until setCallback is called; confirming before then closes the dialog without
     * reporting the selection.
     */
    private var mCallback: CouponDialog.Callback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Its pages are not restored either: they too are built from this dialog's data.
        super.onCreate(null)

        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialogStyleBottom)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_deduction_coupon, container, false)

        val tvUsable = view.findViewById<TextView>(R.id.tv_usable)
        val tvDisable = view.findViewById<TextView>(R.id.tv_disable)
        val usableView = view.findViewById<View>(R.id.view_usable)
        val disableView = view.findViewById<View>(R.id.view_disable)
        val vpCoupon = view.findViewById<ViewPager>(R.id.vp_coupon)

        vpCoupon.adapter = mCouponPagerAdapter

        // Only the index 0 page is read, even when the unusable tab is showing, so a confirm
        // always reports usable coupons.
        view.findViewById<View>(R.id.btn_yes).onClick {
            val fragment = mCouponPagerAdapter.getItem(0) as CouponDialogFragment
            val selected = fragment.getSelectedCoupon()

            // The callback runs before dismiss, while the dialog is still attached.
            mCallback?.callback(selected)
            dismiss()
        }

        // The counts appear in the labels as given, e.g. mUsableNum = 3 puts （3） at the end of the
        // first label.
        tvUsable.text = "可用兑换券（$mUsableNum）"
        tvDisable.text = "不可用兑换券（$mDisabledNum）"

        view.findViewById<View>(R.id.rl_usable).onClick {
            // Setting currentItem to a different page also fires onPageSelected, so switchTab runs
            // a second time with the same index, which gives the same result.
            switchTab(tvUsable, tvDisable, usableView, disableView, 0)
            vpCoupon.currentItem = 0
        }
        view.findViewById<View>(R.id.rl_disable).onClick {
            switchTab(tvUsable, tvDisable, usableView, disableView, 1)
            vpCoupon.currentItem = 1
        }
        view.findViewById<View>(R.id.iv_close).onClick {
            dismiss()
        }

        vpCoupon.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Keeps the headers in step when the user swipes instead of tapping.
            override fun onPageSelected(position: Int) {
                switchTab(tvUsable, tvDisable, usableView, disableView, position)
            }
        })

        return view
    }

    /**
     * Index 0 highlights the usable tab, and any other index highlights the unusable one. The !!
     * throws if Global.getColor returns null.
     */
    private fun switchTab(tvUsable: TextView, tvDisable: TextView, usableView: View, disableView: View, index: Int) {
        when (index) {
            0 -> {
                tvUsable.setTextColor(Global.getColor(R.color.color_E62326)!!)
                tvDisable.setTextColor(Global.getColor(R.color.color_333333)!!)

                usableView.visibility = View.VISIBLE
                disableView.visibility = View.GONE
            }
            else -> {
                tvDisable.setTextColor(Global.getColor(R.color.color_E62326)!!)
                tvUsable.setTextColor(Global.getColor(R.color.color_333333)!!)

                usableView.visibility = View.GONE
                disableView.visibility = View.VISIBLE
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart rather than onCreateView because the dialog's window exists by now. The
        // !! assumes a dialog was created.
        val window = dialog!!.window

        if (window != null) {

            window.setBackgroundDrawableResource(R.drawable.shape_white_bg_16top_corner)

            val dm = DisplayMetrics()
            if (activity != null) {
                val windowManager = activity!!.windowManager
                if (windowManager != null) {
                    windowManager.defaultDisplay.getMetrics(dm)
                    // The layout change is applied only when an activity and its window manager
                    // are present; otherwise the window keeps its default size and gravity.
                    val lp = window.attributes
                    lp.gravity = Gravity.BOTTOM
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT // 设置宽度
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    window.attributes = lp
                }
            }
        }

        // Lets a tap outside the sheet cancel it, which bypasses the callback.
        dialog!!.setCanceledOnTouchOutside(true)
    }

    fun setCallback(callback: CouponDialog.Callback) {
        this.mCallback = callback
    }

    interface Callback {
        fun callback(selectedCoupon: List<CouponInfo>)
    }
}
