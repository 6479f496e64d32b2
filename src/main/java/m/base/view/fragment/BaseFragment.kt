/*
 * Base fragment that inflates its layout from getLayoutId, holds the root view until
 * onDestroyView, and exposes empty hooks that subclasses override. After the view is created it
 * builds the immersion bar and then calls initTypeFace and init, so init runs each time a view is
 * created. initOnce runs only when a new root is inflated. It also tracks two loading dialogs and
 * dismisses both on pause and on destroy.
 */
package m.base.view.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gyf.barlibrary.ImmersionBar
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import m.base.view.IView
import m.util.RxSchedulers
import m.widget.loading.LoadingDialog
import m.widget.loading.SubLoading

/**
 * BaseFragment
 */
abstract class BaseFragment : AutoDisposeFragment(), IView {

    var mImmersionBar: ImmersionBar? = null

    /**
     * 返回fragment需要加载的布局下的ID
     */
    abstract fun getLayoutId(): Int

    var mRootView: View? = null

    open fun getRxPermissions(): RxPermissions {
        return RxPermissions(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates only when no root is held; since onDestroyView clears mRootView, a recreated
        // view is inflated again and initOnce runs again.
        if (mRootView == null) {
            mRootView = LayoutInflater.from(context).inflate(getLayoutId(), container, false)
            initOnce(mRootView)
        }
        // Runs on every call, even with a reused root; the base version does nothing.
        setTagWithRoot(mRootView)
        return mRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new ImmersionBar is made each time the view is created; isStatusBar does nothing until
        // this has run.
        mImmersionBar = ImmersionBar.with(this)
        initTypeFace()
        init()
    }

    open fun setTagWithRoot(root: View?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        mRootView = null
    }

    /**
     * ***************************   showSubLoading   *********************************
     */
    var mSubDialog: Dialog? = null

    open fun showSubLoading(): Dialog? {
        // Returns null without making a dialog when one is already showing; it is also null when
        // there is no activity, so callers must handle null.
        if (mSubDialog != null && mSubDialog!!.isShowing) {
            return null
        }
        val dialog = activity?.let { SubLoading.simghowWaitDialog(it, "加载中...", false, true) }
        mSubDialog = dialog
        return dialog
    }


    /**
     * ***************************     LoadingDialog     *********************************
     */
    var mLoadingDialog: Dialog? = null

    /**
     * Unlike showSubLoading there is no showing check: each call replaces mLoadingDialog, so
     * onPause and closeDialog no longer reach the earlier dialog.
     */
    open fun showLoadingDialog(): Dialog? {
        val dialog = activity?.let { LoadingDialog.createLoadingDialog(it, "加载中...") }
        mLoadingDialog = dialog
        return dialog
    }

    /**
     * *********************************** lifecycle ************************************************
     */

    override fun onPause() {
        super.onPause()
        // onDestroy dismisses both dialogs again and also destroys the immersion bar.
        mLoadingDialog?.dismiss()
        mSubDialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        mImmersionBar?.destroy()
        mSubDialog?.dismiss()
        mLoadingDialog?.dismiss()
    }


    /**
     * **********************************************   UtilsMethod   ***********************************************
     */
    open fun closeDialog() {
        // Reads mLoadingDialog only after the 500 ms delay on the UI scheduler, so a dialog shown
        // during the delay is the one closed.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(RxSchedulers.ui)
                .subscribe(object : Consumer<Long> {
                    override fun accept(aLong: Long?) {
                        LoadingDialog.closeDialog(mLoadingDialog)
                    }
                })
    }

    open fun isStatusBar(isImmer: Boolean, top_view: View) {
        if (isImmer) {
            // Applies the dark status bar font and binds top_view as the status bar view before
            // calling init.
            mImmersionBar?.run {
                statusBarDarkFont(true, 0.2f)?.statusBarView(top_view)?.init()
            }
        }
    }


    /** 初始化字体-界面最先执行完 */
    open fun initTypeFace() {

    }

    /** 初始化-界面数据重载 */
    open fun init() {

    }

    /** 初始化-界面只执行一次 */
    open fun initOnce(mRootView: View?) {

    }

    /** 界面Retry事件 */
    open fun onLoadRetry() {

    }

}
