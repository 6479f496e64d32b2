package io.dcloud.m.cangpinpiao.d3.pcz.cn.base

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import android.widget.Toast

import com.gyf.barlibrary.ImmersionBar
import com.drabetor.bimuyu.utils.KeyBoardUtils
import com.tbruyelle.rxpermissions2.RxPermissions

import m.base.view.activity.AutoDisposeActivity
import m.widget.loading.SubLoading

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.startActivity

/**
 * Base screen: onCreate sets the layout and status bar, then runs initView, initListener and
 * initData, in that order.
 */
abstract class TicketBaseActivity : AutoDisposeActivity(), AnkoLogger {

    protected var savedInstanceState: Bundle? = null

    protected val mImmersionBar: ImmersionBar by lazy { ImmersionBar.with(this) }

    /**
     * Passed to KeyBoardUtils.closeKeyboard in onStop. It is lazy so it is built only once the
     * activity can act as its context.
     */
    protected val keyHideView: EditText by lazy { EditText(this) }
    @JvmField var mSubDialog: Dialog? = null
    var loadStatus =
        LoadStatus.REFRESH
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.savedInstanceState = savedInstanceState
        // The layout is set before the init hooks, so their view lookups find the inflated views.
        setContentView(getLayoutRes())
        mImmersionBar.statusBarDarkFont(false, 0.2f).init()
        initView()
        initListener()
        initData()
    }

    fun showToast(msg: String) {
        // Empty messages are dropped. runOnUiThread lets background callers use this too.
        if (msg.isEmpty()) return
        runOnUiThread {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Finishing after the start means back does not return to this screen.
     */
    inline fun <reified T : TicketBaseActivity> startActivityAndFinish(vararg params: Pair<String, Any?>) {
        this.startActivity<T>(*params)
        this.finish()
    }

    inline fun <reified T : TicketBaseActivity> startActivityAndFinish() {
        this.startActivity<T>()
        this.finish()
    }

    inline fun <reified T : TicketBaseActivity> startActivityAndFinish(resultCode: Int) {
        this.startActivity<T>()
        // The result is set before finish so that it goes back with this activity.
        setResult(resultCode)
        this.finish()
    }


    fun getMSubDialog(): Dialog? {
        return mSubDialog
    }

    fun setMSubDialog(mSubDialog: Dialog?) {
        this.mSubDialog = mSubDialog
    }

    /**
     * Returns null and keeps the current dialog while one is showing, so repeated calls do not
     * stack dialogs.
     */
    public open fun showSubLoading(): Dialog? {
        if (mSubDialog != null && mSubDialog!!.isShowing) {
            return null
        }
        mSubDialog = SubLoading.simghowWaitDialog(this, "加载中...", false, true)
        return mSubDialog as Dialog
    }

    fun hideDelayDialog() {
        mSubDialog?.let { SubLoading.closeDialog(it) }
    }

    override fun onStop() {
        super.onStop()
        KeyBoardUtils.closeKeyboard(this, keyHideView)
    }

    override fun onDestroy() {
        super.onDestroy()
        hideDelayDialog()
        mImmersionBar?.destroy()
        if (mSubDialog != null) {
            mSubDialog!!.dismiss()
        }
    }

    abstract fun getLayoutRes(): Int


    protected open fun initView() {

    }

    protected open fun initListener() {

    }

    protected open fun initData() {

    }

    enum class LoadStatus {
        REFRESH,
        LOADMORE
    }

    /**
     * A new RxPermissions is built on every call.
     */
    public open fun getRxPermissions(): RxPermissions {
        return RxPermissions(this)
    }

}
