/*
 * Builds the account page: it wires a click handler onto each entry, loads the page figures from
 * the server and writes them into the views, and reloads after returning from the screens it
 * opens. binds runs once the view exists. A swipe refresh, a profile or settings return, or one of
 * several request codes in onActivityResult calls getData, and its success path feeds refreshPage.
 * refreshPage caches the certification flag, operator name, boutique name and money strings in
 * fields that later click handlers, dialogs and the eye toggle read. Until a load succeeds,
 * isAttestation stays false, so the entries gated on certification only show a toast.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.drabetor.bimuyu.utils.Utils

import de.hdodenhof.circleimageview.CircleImageView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.SmallTicketActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity.DeductionOrderActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.login.LoginActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.login.LoginActivity5
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.BrowsingHistoryActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MainActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MyDeductionActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.ScanActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.MyPageInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.AccountSafetyActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.AddressActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.CustomerServiceActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.FirstOrderListActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.InvoiceActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.MyAccountActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.MyAfterSellActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.MyDepositActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.MyPostActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.NewsListActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.PickOrderActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.ProfileActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.ScoreActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.SettingActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.SourceActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.TransOrderListActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.WalletActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.WithdrawActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.certification.CerResultActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.certification.CertificationActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.HoldingActivityInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.PreferenceUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MidDialog

import m.base.view.fragment.BaseFragment
import m.widget.ext.click
import m.widget.loading.SubLoading

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.startActivityForResult

/**
 * 我的
 */
class MyFragment : BaseFragment() {

    /**
     * Every requireView().findViewById lookup in this class expects the views of this layout, and
     * the !! casts throw if an id is absent from it.
     */
    override fun getLayoutId(): Int = R.layout.fragment_my

    /**
     * TO_WALLET and TO_WITHDRAW are public companion values, unlike the private request codes
     * below; onActivityResult reloads the page when either comes back as the request code.
     */
    companion object {

        fun instance(): MyFragment{
            return MyFragment()
        }

        val TO_WALLET = 23
        val TO_WITHDRAW = 24
    }

    /**
     * TO_SETTING is sent as the request code; FROM_SETTING is the result code that, together with
     * HAS_LOGIN being false, makes onActivityResult switch the main tab to index 0.
     */
    private val TO_SETTING = 8
    private val FROM_SETTING = 9

    /**
     * The profile pair is the only request code whose reload also depends on a matching result
     * code; TO_MESSAGE, TO_CERTIFY and TO_SCORE reload whatever result comes back.
     */
    private val TO_PROFILE = 16
    private val FROM_PROFILE = 17
    private val TO_MESSAGE = 18
    private val FROM_MESSAGE = 19
    private val TO_CERTIFY = 20
    private val FROM_CERTIFY = 21
    private val TO_SCORE = 22


    //是否已经实名认证
    private var isAttestation = false

    //字体类型
    private var typeFace : Typeface? = null

    //对接人
    private var mAreaServiceUserName = ""

    //精品馆
    private var mMasterShop = ""

    //可见
    private var mCanSee = true

    //押货资金
    private var mDepositMoneyStr = ""
    //余额
    private var mBalanceStr = ""
    //涨幅
    private var mRateStr = ""

    /**
     * binds must follow super here because every handler lookup goes through requireView(), which
     * throws before the view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //绑定事件
        binds()
    }

    /**
     * The title typeface comes from the activity's assets, so activity!! throws if this runs while
     * the fragment is detached.
     */
    override fun initTypeFace() {
        typeFace = Global.getTitleBoldTypeFace(activity!!.assets)
        val titleTv: TextView = requireView().findViewById<TextView>(R.id.title_txt)
        titleTv.typeface = typeFace
    }

    /**
     * Stops a refresh spinner left running when the page goes to the background; getData's
     * callbacks clear it too, but only if the response arrives.
     */
    override fun onPause() {
        super.onPause()
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout)!!.isRefreshing) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout)!!.isRefreshing = false
        }
    }

    /**
     * Most handlers follow one pattern: isLogin() starts the login screen itself and returns
     * false, so the handler just returns; some then also require isAttestation and show a toast
     * instead of opening the page. Views are bound through two helpers, the extension click and
     * Anko's onClick, which is why the labelled returns differ.
     */
    private fun binds() {
        //滑动刷新
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout)!!.setOnRefreshListener { getData() }

        //首次下单
        requireView().findViewById<RelativeLayout>(R.id.ll_first_order)!!.click {
            if (!isLogin()) {
                return@click
            }
            // activity?.let skips the launch when the fragment is no longer attached.
            activity?.let { FirstOrderListActivity.launch(activity!!) }
        }
        //收货地址
        requireView().findViewById<LinearLayout>(R.id.ll_address)!!.click {
            if (!isLogin()) {
                return@click
            }
            activity?.let { AddressActivity.launch(it) }
        }
        //我的钱包
        requireView().findViewById<RelativeLayout>(R.id.rl_wallet)!!.onClick {
            if (!isLogin()) {
                return@onClick
            }
            activity?.let { WalletActivity.launch(activity as Activity) }
        }
        //转赠
        requireView().findViewById<RelativeLayout>(R.id.wallet_withdraw)!!.onClick {
            if (!isLogin()) {
                return@onClick
            }
            // The withdraw screen gets the WITHDRAW_OTHER_MONEY type value, so it opens in that
            // mode rather than a default one.
            activity?.let { WithdrawActivity.launch(activity as Activity, WithdrawActivity.withdrawType.WITHDRAW_OTHER_MONEY.value) }
        }
        //我的发票
        requireView().findViewById<LinearLayout>(R.id.ll_invoice)!!.click {
            if (!isLogin()) {
                return@click
            }
            activity?.let { InvoiceActivity.launch(activity!!) }
        }
        //设置
        requireView().findViewById<LinearLayout>(R.id.ll_setting)!!.click {
            // Settings is reachable without logging in; its return is handled under TO_SETTING in
            // onActivityResult.
            if(activity!= null){
                startActivityForResult<SettingActivity>(TO_SETTING)
            }
        }
        //帐号安全
        requireView().findViewById<LinearLayout>(R.id.ll_account_safety)!!.click {
            if (!isLogin()) {
                return@click
            }
            activity?.let { AccountSafetyActivity.launch(activity!!) }
        }
        //通知
        requireView().findViewById<LinearLayout>(R.id.ll_notify)!!.click {
            if (!isLogin()) {
                return@click
            }
            // Coming back from the notice list reloads the page through the TO_MESSAGE branch
            // whatever the result code, which refreshes the notice badge.
            startActivityForResult<NewsListActivity>(TO_MESSAGE)
        }
        //头像
        requireView().findViewById<CircleImageView>(R.id.civ_head)!!.click {
            // Unlike isLogin(), the avatar, name, score and small-ticket entries call
            // launchForResult with the fragment as well as the activity.
            if (HawkUtils.getPersonal() == null) {
                LoginActivity.launchForResult(this, activity!!)
            } else {
                startActivityForResult<ProfileActivity>(TO_PROFILE)
            }
        }
        //名字
        requireView().findViewById<TextView>(R.id.tv_name)!!.onClick {
            if (HawkUtils.getPersonal() == null) {
                LoginActivity.launchForResult(this@MyFragment, activity!!)
            } else {
                startActivityForResult<ProfileActivity>(TO_PROFILE)
            }
        }
        //积分
        requireView().findViewById<RelativeLayout>(R.id.rl_score)!!.onClick {
            if (HawkUtils.getPersonal() == null) {
                LoginActivity.launchForResult(this@MyFragment, activity!!)
            } else {
                // The score screen gets the extra TYPE = 0; its return reloads the page through
                // the TO_SCORE branch.
                startActivityForResult<ScoreActivity>(TO_SCORE, "TYPE" to 0)
            }
        }
        //认证
        requireView().findViewById<LinearLayout>(R.id.ll_name_verify)!!.click {
            if (!isLogin()) {
                return@click
            }
            // A certified user sees the result page. Anyone else goes to certification under
            // TO_CERTIFY, and the reload on return picks up the new status for isAttestation.
            if (isAttestation) {
                activity?.let { CerResultActivity.launch(activity!!) }
            } else if (activity != null) {
                startActivityForResult<CertificationActivity>(TO_CERTIFY)
            }
        }
        //来源
        requireView().findViewById<LinearLayout>(R.id.ll_source)!!.click {
            if (!isLogin()) {
                return@click
            }
            activity?.let { SourceActivity.launch(activity!!) }
        }
        //转单交易订单
        requireView().findViewById<RelativeLayout>(R.id.rl_trans_order)!!.click {
            if (!isLogin()) {
                return@click
            }
            // isAttestation holds the value from the last refreshPage, so before any successful
            // load this toast shows even for a certified user.
            if(!isAttestation){
                Global.showToast("请先完成实名认证")
                return@click
            }
            activity?.let { TransOrderListActivity.launch(activity!!) }
        }
        //进仓订单
        requireView().findViewById<RelativeLayout>(R.id.rl_pick_order)!!.click {
            if (!isLogin()) {
                return@click
            }
            if(!isAttestation){
                Global.showToast("请先完成实名认证")
                return@click
            }
            // The pick-order screen is started with the TO_MESSAGE request code, so its return
            // also takes the reload branch in onActivityResult.
            startActivityForResult<PickOrderActivity>(TO_MESSAGE)
        }
        //我的押货
        requireView().findViewById<LinearLayout>(R.id.ll_my_deposit)!!.click {
            if (!isLogin()) {
                return@click
            }
            if(!isAttestation){
                Global.showToast("请先完成实名认证")
                return@click
            }
            // Both ll_my_deposit and rl_my_deposit open MyDepositActivity behind the same login
            // and certification checks.
            activity?.let { MyDepositActivity.launch(activity!!) }
        }
        //我的押货
        requireView().findViewById<RelativeLayout>(R.id.rl_my_deposit)!!.onClick {
            if (!isLogin()) {
                return@onClick
            }
            if(!isAttestation){
                Global.showToast("请先完成实名认证")
                return@onClick
            }
            activity?.let { MyDepositActivity.launch(activity!!) }
        }
        //我的返拍
        requireView().findViewById<LinearLayout>(R.id.ll_my_post)!!.click {
            if (!isLogin()) {
                return@click
            }
            if(!isAttestation){
                Global.showToast("请先完成实名认证")
                return@click
            }
            activity?.let { MyPostActivity.launch(activity!!) }
        }
        //我的折上折
        requireView().findViewById<LinearLayout>(R.id.ll_my_deduction)!!.onClick {
            if (!isLogin()) {
                return@onClick
            }
            startActivity<MyDeductionActivity>()
        }
        //售后
        requireView().findViewById<LinearLayout>(R.id.ll_my_after_sell)!!.onClick {
            if (!isLogin()) {
                return@onClick
            }
            startActivity<MyAfterSellActivity>()
        }
        //月账单
        requireView().findViewById<LinearLayout>(R.id.ll_month_bill)!!.onClick {
            if (!isLogin()) {
                return@onClick
            }
            startActivity<MyAccountActivity>()
        }
        //区域经理代表
        requireView().findViewById<LinearLayout>(R.id.ll_regional_operator)!!.click {
            if (!isLogin()) {
                return@click
            }
            // An empty operator name, which is also the value before any load, opens
            // LoginActivity5 with a null argument; otherwise the dialog shows the cached name.
            if (TextUtils.isEmpty(mAreaServiceUserName)) {
                activity?.let { LoginActivity5.launch(it, null) }
            } else {
                showRegionOperatorDialog()
            }
        }
        //折上折订单
        requireView().findViewById<RelativeLayout>(R.id.rl_deduction_order)!!.click {
            if (!isLogin()) {
                return@click
            }
            startActivity<DeductionOrderActivity>()
        }
        //历史记录
        requireView().findViewById<LinearLayout>(R.id.ll_history)!!.onClick {
            // History and scan, below, open without any login check.
            startActivity<BrowsingHistoryActivity>()
        }
        //在线客服
        requireView().findViewById<LinearLayout>(R.id.ll_contact_service)!!.onClick {
            if (!isLogin()) {
                return@onClick
            }
            //弹dialog
            showContactServiceDialog()
        }

        //扫码
        requireView().findViewById<LinearLayout>(R.id.ll_scan_deduction)!!.onClick {
            startActivity<ScanActivity>()
        }
        //我的推手
        requireView().findViewById<LinearLayout>(R.id.ll_my_link)!!.onClick {
            if (!isLogin()) {
                return@onClick
            }
            //弹dialog
            showMyLinkDialog()
        }
        //眼睛
        requireView().findViewById<ImageView>(R.id.iv_eye)!!.onClick {
            // Flips mCanSee and redraws from the cached strings rather than refetching. For
            // example, mDepositMoneyStr "12.50" and mRateStr "3.20" show "¥ 12.50" and "3.20%";
            // hidden mode shows "***" in all three. Before any load the caches are empty, so
            // showing gives "¥ " and "%".
            mCanSee = !mCanSee
            if(mCanSee){
                requireView().findViewById<TextView>(R.id.tv_my_deposit_money)!!.text = "¥ $mDepositMoneyStr"
                requireView().findViewById<TextView>(R.id.tv_my_wallet_money)!!.text = "¥ $mBalanceStr"
                requireView().findViewById<TextView>(R.id.tv_rate)!!.text ="$mRateStr%"
                requireView().findViewById<ImageView>(R.id.iv_eye)!!.setImageResource(R.mipmap.icon_eye_open)
            }else{
                requireView().findViewById<ImageView>(R.id.iv_eye)!!.setImageResource(R.mipmap.icon_eye_close)
                requireView().findViewById<TextView>(R.id.tv_my_deposit_money)!!.text = "***"
                requireView().findViewById<TextView>(R.id.tv_my_wallet_money)!!.text = "***"
                requireView().findViewById<TextView>(R.id.tv_rate)!!.text ="***"
            }
        }
        //小票
        requireView().findViewById<RelativeLayout>(R.id.rl_small_ticket)!!.onClick {
            // Without a personal record this opens login; otherwise startTicketPage checks first
            // whether the ticket activity is open.
            if (HawkUtils.getPersonal() == null) {
                LoginActivity.launchForResult(this@MyFragment, activity!!)
            } else {
                startTicketPage()
            }
        }
    }

    /**
     * Shows the loading dialog, then asks the server for the current holding activity. On success
     * the dialog closes: a null payload ends there silently, an open activity starts
     * SmallTicketActivity with its id as a string extra, and a closed one shows a not-started
     * toast. On error the dialog closes and the message is toasted.
     */
    private fun startTicketPage() {
        showSubLoading()
        OkgoNet.instance.get("https://api.shop.example/app/ichTicketActivity/getHoldingActivity",object: HoCallback<HoldingActivityInfo>(){
            override fun handleSuccess(json: String, response: HoBaseResponse<HoldingActivityInfo>) {
                SubLoading.closeDialog(mSubDialog)
                val resData = response.data
                if(resData != null){
                    if(resData.isOpen){
                        startActivity<SmallTicketActivity>("activityId" to resData.activityId.toString())
                    }else{
                        Global.showToast("活动暂未开始")
                    }
                }
            }

            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                Global.showToast(err)
            }
        })
    }

    /**
     * A bottom sheet built from the cached fields, so it reflects the last refreshPage. An empty
     * operator name shows a link label, and its row opens LoginActivity5 and dismisses; a
     * non-empty name is shown, and no click handler is set on the row here. The boutique row is
     * hidden when mMasterShop is empty.
     */
    private fun showMyLinkDialog() {
        val myLinkDialog = BottomDialog(activity!!, R.layout.dialog_my_link)
        myLinkDialog .show()

        //关闭dialog
        myLinkDialog.findViewById<View>(R.id.iv_close).onClick { myLinkDialog.dismiss() }

        val rlMasterShop = myLinkDialog.findViewById<View>(R.id.rl_fine_hall) as RelativeLayout
        val rlServiceUser = myLinkDialog.findViewById<View>(R.id.rl_region_business) as RelativeLayout
        val tvServiceUser = myLinkDialog.findViewById<View>(R.id.tv_region_business) as TextView
        val tvFineHall = myLinkDialog.findViewById<View>(R.id.iv_contact_service) as TextView
        //微信名称
        if (TextUtils.isEmpty(mAreaServiceUserName)) {
            tvServiceUser.text = "去关联"
            rlServiceUser.onClick {
                activity?.let { LoginActivity5.launch(it, null) }
                myLinkDialog.dismiss()
            }
        } else {
            tvServiceUser.text = mAreaServiceUserName
        }
        //精品馆名称
        if (TextUtils.isEmpty(mMasterShop)) {
            rlMasterShop.visibility = View.GONE
        } else {
            rlMasterShop.visibility = View.VISIBLE
            tvFineHall.text = mMasterShop
        }
    }

    /**
     * The ll_service and ll_phone_service views only dismiss the sheet; the online entry opens
     * CustomerServiceActivity and leaves the sheet open.
     */
    private fun showContactServiceDialog() {
        //弹dialog
        val serviceDialog = BottomDialog(activity!!, R.layout.dialog_contact_service)
        serviceDialog.show()

        serviceDialog.findViewById<TextView>(R.id.ll_service).setOnClickListener {
            serviceDialog.dismiss()
        }

        //在线客服
        serviceDialog.findViewById<LinearLayout>(R.id.ll_online_service).setOnClickListener {
            activity?.let { CustomerServiceActivity.launch(it) }
        }
        //关闭dialog
        serviceDialog.findViewById<View>(R.id.ll_phone_service).click { serviceDialog.dismiss() }
    }

    /**
     * Reached only from the regional-operator entry when mAreaServiceUserName is non-empty; the
     * name is written after show() so the dialog's views exist.
     */
    private fun showRegionOperatorDialog() {
        val operatorDialog = MidDialog(activity!!, R.layout.dialog_region_operator)
        operatorDialog.show()

        //关闭dialog
        operatorDialog.findViewById<View>(R.id.iv_close).click { operatorDialog.dismiss() }

        operatorDialog.findViewById<TextView>(R.id.tv_region_operator).text = mAreaServiceUserName
    }

    //恢复未登录时的显示
    fun resetPage() {
        // Public; puts the logged-out defaults into the views, including the rate colour used for
        // a non-positive increase. Only views change here: isAttestation, the operator and
        // boutique names, the money caches and mCanSee keep their last values until the next
        // refreshPage.
        requireView().findViewById<TextView>(R.id.tv_name)!!.text = "去登录"
        requireView().findViewById<CircleImageView>(R.id.civ_head)!!.setImageResource(R.mipmap.icon_head_placeholder)
        requireView().findViewById<TextView>(R.id.tv_score)!!.text = "0"
        requireView().findViewById<TextView>(R.id.cer_tv)!!.text = "去认证"
        requireView().findViewById<TextView>(R.id.tv_first_order_num)!!.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_trans_order_num)!!.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_store_order_num)!!.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_notice_num)!!.text = "0"
        requireView().findViewById<TextView>(R.id.tv_notice_num)!!.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_deduction_order_num)!!.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_cash_encourage)!!.text = "0.00"
        requireView().findViewById<TextView>(R.id.tv_small_ticket)!!.text = "0"
        requireView().findViewById<TextView>(R.id.tv_score)!!.text = "0"
        requireView().findViewById<TextView>(R.id.tv_my_deposit_money)!!.text = "¥ 0.00"
        requireView().findViewById<TextView>(R.id.tv_my_wallet_money)!!.text = "¥ 0.00"
        requireView().findViewById<TextView>(R.id.tv_rate)!!.text = "0.00%"
        requireView().findViewById<TextView>(R.id.tv_rate).setTextColor(Global.getColor(R.color.color_166214)!!)
    }


    /**
     * The callbacks use view?. rather than requireView() because the response can arrive after the
     * view is destroyed, when requireView() would throw; the spinner is stopped on success and on
     * error. The dismissDialog override also closes the loading dialog.
     */
    fun getData() {
        showSubLoading()
        OkgoNet.instance.get("https://api.shop.example/app/homepage/getHomepageInfo", object : HoCallback<MyPageInfo>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<MyPageInfo>) {
                SubLoading.closeDialog(mSubDialog)
                if (view?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing == true) {
                    view?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false
                }
                refreshPage(response.data)
            }

            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                Global.showToast(err)
                if(view?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing == true){
                    view?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false
                }
            }

            override fun dismissDialog() {
                SubLoading.closeDialog(mSubDialog)
            }
        })
    }

    /**
     * A response that arrives while the fragment is not resumed is dropped, and the views keep
     * their previous values until the next getData. A null payload is ignored the same way.
     */
    private fun refreshPage(myPageInfo: MyPageInfo?) {
        if (!isResumed) {
            return
        }
        if (myPageInfo == null) {
            return
        }

        // The avatar is replaced only when one is present, so a missing avatar keeps whatever
        // image was shown before; the nickname is written without a check.
        if (myPageInfo.avatar != null) {
            Global.displayImage(myPageInfo.avatar!!, requireView().findViewById<CircleImageView>(R.id.civ_head))
        }
        requireView().findViewById<TextView>(R.id.tv_name)!!.text = myPageInfo.nickName

        // Caps the score label. For example, 12345678 shows "9999999+", while 9999999 shows as is.
        val pointsStr = if (myPageInfo.points > 9999999) "9999999+" else myPageInfo.points.toString()

        requireView().findViewById<TextView>(R.id.tv_score)!!.text = pointsStr

        //首次下单
        if (myPageInfo.firstOrderNum > 0) {
            // Each order badge shows its count only when it is positive; zero or less hides it.
            // For example, firstOrderNum 3 shows "3" and 0 hides the badge.
            requireView().findViewById<TextView>(R.id.tv_first_order_num)!!.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_first_order_num)!!.text = myPageInfo.firstOrderNum.toString()
        } else {
            requireView().findViewById<TextView>(R.id.tv_first_order_num)!!.visibility = View.GONE
        }

        //转单交易订单
        if (myPageInfo.circulateOrderNum > 0) {
            requireView().findViewById<TextView>(R.id.tv_trans_order_num)!!.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_trans_order_num)!!.text = myPageInfo.circulateOrderNum.toString()
        } else {
            requireView().findViewById<TextView>(R.id.tv_trans_order_num)!!.visibility = View.GONE
        }

        //进仓订单
        if (myPageInfo.pickingOrderNum > 0) {
            requireView().findViewById<TextView>(R.id.tv_store_order_num)!!.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_store_order_num)!!.text = myPageInfo.pickingOrderNum.toString()
        } else {
            requireView().findViewById<TextView>(R.id.tv_store_order_num)!!.visibility = View.GONE
        }

        //平台系统通知
        if (myPageInfo.noticeNewsCount > 0) {
            requireView().findViewById<TextView>(R.id.tv_notice_num)!!.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_notice_num)!!.text = myPageInfo.isRead.toString()
        } else {
            requireView().findViewById<TextView>(R.id.tv_notice_num)!!.visibility = View.GONE
            // The hidden notice badge is also reset to "0", matching resetPage.
            requireView().findViewById<TextView>(R.id.tv_notice_num)!!.text = "0"
        }

        //折上折
        if (myPageInfo.offsetOrderNum > 0) {
            requireView().findViewById<TextView>(R.id.tv_deduction_order_num)!!.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_deduction_order_num)!!.text = myPageInfo.offsetOrderNum.toString()
        } else {
            requireView().findViewById<TextView>(R.id.tv_deduction_order_num)!!.visibility = View.GONE
        }

        // The cached flag is what the trans-order, pick-order, deposit and repost handlers test,
        // so those entries unlock only after this line runs.
        isAttestation = myPageInfo.isIsAttestation

        //实名认证
        if (myPageInfo.isIsAttestation) {
            requireView().findViewById<TextView>(R.id.cer_tv)!!.text = "已认证"
        } else {
            requireView().findViewById<TextView>(R.id.cer_tv)!!.text = "去认证"
        }

        // The cached name decides both the regional-operator entry's branch and the label in
        // showMyLinkDialog.
        mAreaServiceUserName = myPageInfo.areaServiceUserName
        //精品馆
        mMasterShop = myPageInfo.masterShop
        // The third tools row shares the empty test on mMasterShop with the boutique row in
        // showMyLinkDialog.
        if (TextUtils.isEmpty(mMasterShop)) {
            requireView().findViewById<LinearLayout>(R.id.ll_tools_third).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_tools_third).visibility = View.VISIBLE
        }

        requireView().findViewById<TextView>(R.id.tv_cash_encourage)!!.text = Utils.doubleFromat(myPageInfo.cashReward)

        //我的小票
        requireView().findViewById<TextView>(R.id.tv_small_ticket)!!.text = myPageInfo.ichTicketNum.toString()

        // The formatted amounts are stored before display so that the eye toggle can restore them
        // without a new request.
        mDepositMoneyStr = Utils.doubleFromat(myPageInfo.myConsign)
        mBalanceStr = Utils.doubleFromat(myPageInfo.balance)
        // The colour depends only on the sign: an increase of 1.5 gives color_E62326, while 0 or
        // -2 gives color_166214.
        if(myPageInfo.increase > 0){
            requireView().findViewById<TextView>(R.id.tv_rate).setTextColor(Global.getColor(R.color.color_E62326)!!)
        }else{
            requireView().findViewById<TextView>(R.id.tv_rate).setTextColor(Global.getColor(R.color.color_166214)!!)
        }
        mRateStr = Utils.doubleFromat(myPageInfo.increase)

        // These three lines write the real figures without reading mCanSee.
        requireView().findViewById<TextView>(R.id.tv_my_deposit_money)!!.text = "¥ $mDepositMoneyStr"
        requireView().findViewById<TextView>(R.id.tv_rate)!!.text ="$mRateStr%"
        requireView().findViewById<TextView>(R.id.tv_my_wallet_money)!!.text = "¥ $mBalanceStr"

    }

    /**
     * Used as a guard by most handlers: with no personal record it starts LoginActivity, without
     * the fragment or a request code, and returns false. The caller must then stop.
     */
    private fun isLogin(): Boolean {
        if (HawkUtils.getPersonal() == null) {
            activity?.let { LoginActivity.launchForResult(activity!!) }
            return false
        }
        return true
    }

    /**
     * Public; uses the BaseFragment's mImmersionBar through safe calls, so nothing happens while
     * it is null. It turns off dark status-bar text and uses top_view as the status-bar spacer
     * before init().
     */
    fun refreshStatusBar() {
        mImmersionBar?.statusBarDarkFont(false, 0.2f)?.statusBarView(requireView().findViewById<View>(R.id.top_view))?.init()
    }

    /**
     * Settings switches the host to tab 0 only when it returns FROM_SETTING and HAS_LOGIN is
     * false. Profile reloads only on FROM_PROFILE. Message, certify, score, wallet and withdraw
     * reload whatever the result. Any other request returning 2000 switches to tab 0 and reloads.
     * For example, request 8 with result 9 and HAS_LOGIN true does nothing, and request 99 with
     * result 2000 goes to tab 0. The casts assume MainActivity hosts this fragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("xx", "MyFragment requestCode==$requestCode")
        Log.e("xx", "MyFragment resultCode==$resultCode")
        //设置
        if (requestCode == TO_SETTING) {
            if (resultCode == FROM_SETTING && !PreferenceUtils.getBoolean(activity, "HAS_LOGIN")) {
                (activity as MainActivity).changeIndex(0)
            }
        } else if (requestCode == TO_PROFILE) {
            if (resultCode == FROM_PROFILE) {
                getData()
            }
        } else if (requestCode == TO_MESSAGE) {
            getData()
        } else if (requestCode == TO_CERTIFY) {
            getData()
        } else if (requestCode == TO_SCORE) {
            getData()
        } else if(requestCode == TO_WALLET){
            getData()
        }else if(requestCode == TO_WITHDRAW){
            getData()
        }else if (resultCode == 2000) {
            (activity as MainActivity).changeIndex(0)
            getData()
        }

    }
}
