/*
 * Base activity that sets up the layout, immersive status bar, loading-state views, wait dialogs,
 * toasts and soft keyboard dismissal for subclasses. onCreate runs setFullscreen before
 * super.onCreate, then inflates getLayoutId and applies the status bar. The show state methods
 * lazily wrap the whole activity in a Gloading holder whose retry calls onLoadRetry. To wrap a
 * specific view instead, call initLoadingStatusViewIfNeed with that view before the first show
 * call. Both dialog fields are dismissed on pause and destroy, and a down touch outside a focused
 * EditText hides the soft keyboard.
 */
package m.base.view.activity

import android.app.Dialog
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.annotation.LayoutRes
import com.gyf.barlibrary.ImmersionBar
import com.tbruyelle.rxpermissions2.RxPermissions
import m.base.view.IView
import m.util.toast
import m.widget.loading.Gloading
import m.widget.loading.LoadingDialog
import m.widget.loading.SubLoading

abstract class BaseActivity : AutoDisposeActivity(), IView {

    /**
     * Created on first access, and onDestroy calls destroy on it, so it is created there even when
     * mIsImmer is false.
     */
    protected val mImmersionBar: ImmersionBar by lazy { ImmersionBar.with(this) }

    /**
     * When false, initImmersionBar skips status bar setup; it is read during onCreate, so a
     * subclass must override it rather than set it later.
     */
    protected open var mIsImmer = true

    var mHolder: Gloading.Holder? = null
    var mSubDialog: Dialog? = null
    var mLoadingDialog: Dialog? = null

    @LayoutRes
    abstract fun getLayoutId(): Int
    //初始化沉浸式
    open fun setFullscreen(){}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate and setContentView, so overrides act before any content
        // exists.
        setFullscreen()
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initImmersionBar()
    }

    open fun initImmersionBar() {
        // 初始化沉浸式状态栏
        if (mIsImmer) {
            // 状态栏不使用深色字体
            mImmersionBar.statusBarDarkFont(false, 0.2f)
                .init()
        }
    }

    open fun getRxPermissions(): RxPermissions {
        return RxPermissions(this)
    }

    open fun initLoadingStatusViewIfNeed() {
        // Only the first call wraps; later calls, including the view overload, keep the existing
        // holder and its target.
        if (mHolder == null) {
            mHolder =
                Gloading.getDefault().wrap(this)
                    .withRetry {
                        onLoadRetry()
                    }
        }
    }

    open fun onLoadRetry() {

    }

    open fun initLoadingStatusViewIfNeed(view: View) {
        if (mHolder == null) {
            mHolder =
                Gloading.getDefault().wrap(view)
                    .withRetry {
                        onLoadRetry()
                    }
        }
    }
    open fun showLoading() {
        initLoadingStatusViewIfNeed()
        mHolder?.showLoading() ?: throw NullPointerException()
    }

    open fun showLoadSuccess() {
        initLoadingStatusViewIfNeed()
        mHolder?.showLoadSuccess() ?: throw NullPointerException()
    }

    open fun showLoadFailed() {
        initLoadingStatusViewIfNeed()
        mHolder?.showLoadFailed() ?: throw NullPointerException()
    }

    open fun showEmpty() {
        initLoadingStatusViewIfNeed()
        mHolder?.showEmpty() ?: throw NullPointerException()
    }

    open fun showSubLoading(): Dialog {
        // The field is replaced without dismissing any earlier dialog, so only the latest one is
        // dismissed on pause or destroy.
        mSubDialog = SubLoading.simghowWaitDialog(this,"加载中...", false,true)
        return mSubDialog as Dialog
    }

    open fun showLoadingDialog(): Dialog {
        mLoadingDialog = LoadingDialog.createLoadingDialog(this,"加载中...")
        return mLoadingDialog as Dialog
    }


    var isShouldHideInputBool = true;//软键触摸隐藏开关

    /**
     * 这部分是处理当点击非软键盘输入区域时，软键盘自动关闭的处理
     *
     */


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v: View? = currentFocus
            // Hides only when the focus is an EditText and the touch lands outside its bounds. For
            // example, with an EditText at left 0 and width 100, a touch at x 150 hides the
            // keyboard while x 50 keeps it.
            if (isShouldHideInput(v, ev) && isShouldHideInputBool) {
                val imm: InputMethodManager =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v?.getWindowToken(), 0)
            }
            return super.dispatchTouchEvent(ev)
        }
        // 必不可少,否则所有的组件都不会有TouchEvent了
        return if (window.superDispatchTouchEvent(ev)) {
            true
        } else onTouchEvent(ev)
    }

    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v != null && (v is EditText)) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom: Int = top + v.getHeight()
            val right = left + v.getWidth()
            // Strict comparisons count a touch exactly on an edge as outside, so such a touch
            // hides the keyboard.
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditView上，和用户用轨迹球选择其他的焦点
        return false
    }


    fun showToast(msg: String){
        // Empty messages are ignored, and the toast is posted to the UI thread so callers may be
        // on any thread.
        if (msg.length == 0 ) return
        runOnUiThread {
            toast(this,msg)
        }
    }

    override fun onPause() {
        super.onPause()
        // Closes both dialogs whenever the activity leaves the foreground.
        mSubDialog?.dismiss()
        mLoadingDialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        mLoadingDialog?.dismiss()
        mSubDialog?.dismiss()
        mImmersionBar.destroy()
    }



}
