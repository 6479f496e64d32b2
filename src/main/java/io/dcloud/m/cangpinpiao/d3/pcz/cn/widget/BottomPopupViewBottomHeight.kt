/*
 * A bottom popup that resets its root margins so that it clears the navigation bar. All margins
 * are zero when the force_fsg_nav_bar setting is non-zero or the screen is judged full-screen.
 * Otherwise the navigation bar height becomes the bottom margin at ROTATION_0, or the right margin
 * at 90 and 270. isAllScreenDevice measures the real display size once and caches the answer in
 * two volatile flags.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.provider.Settings
import android.view.Surface
import android.view.WindowManager
import android.widget.FrameLayout

import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils

open class BottomPopupViewBottomHeight(context: Context) : BottomPopupView(context) {

    @Volatile
    private var mHasCheckAllScreen:Boolean = false

    @Volatile
    private var mIsAllScreenDevice:Boolean = false

    override fun applySize(isShowNavBar: Boolean) {
        val rootLp = layoutParams as FrameLayout.LayoutParams
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val rotation = display.rotation
        val isShowingNavBar = isShowNavBar || XPopupUtils.isNavBarVisible(context)
        // Defaults to 0, so a missing setting counts as off.
        val isNavBarOnBottom = Settings.Global.getInt(context.contentResolver, "force_fsg_nav_bar", 0)
        if (isNavBarOnBottom != 0) {
            rootLp.leftMargin = 0
            rootLp.rightMargin = 0
            rootLp.bottomMargin = 0
        } else if (isAllScreenDevice(context)) {
            rootLp.leftMargin = 0
            rootLp.rightMargin = 0
            rootLp.bottomMargin = 0
        } else if (rotation == Surface.ROTATION_0) {
            rootLp.leftMargin = 0
            rootLp.rightMargin = 0
            rootLp.bottomMargin = if (isShowingNavBar) XPopupUtils.getNavBarHeight() else 0
        } else if (rotation == Surface.ROTATION_90) {
            rootLp.bottomMargin = 0
            rootLp.rightMargin = if (isShowingNavBar) XPopupUtils.getNavBarHeight() else 0
            rootLp.leftMargin = 0
        } else if (rotation == Surface.ROTATION_270) {
            rootLp.bottomMargin = 0
            rootLp.leftMargin = 0
            rootLp.rightMargin = if (isShowingNavBar) XPopupUtils.getNavBarHeight() else 0
        }
        layoutParams = rootLp
    }


    open fun isAllScreenDevice(context: Context): Boolean {
        if (mHasCheckAllScreen) {
            return mIsAllScreenDevice
        }
        // Marked as checked before the measurement, so below API 21 the cached answer is false.
        mHasCheckAllScreen = true
        mIsAllScreenDevice = false
        // 低于 API 21的，都不会是全面屏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false
        }
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        if (windowManager != null) {
            val display = windowManager.defaultDisplay
            val point = Point()
            display.getRealSize(point)
            var width: Float
            var height: Float
            // Orders the sides so the ratio is always the long side over the short side, in either
            // orientation.
            if (point.x < point.y) {
                width = point.x.toFloat()
                height = point.y.toFloat()
            } else {
                width = point.y.toFloat()
                height = point.x.toFloat()
            }
            // Example: 1080×2340 gives about 2.17, which counts as full-screen; 1080×1920 gives
            // about 1.78, which does not.
            if (height / width >= 1.97f) {
                mIsAllScreenDevice = true
            }
        }
        return mIsAllScreenDevice
    }


}
