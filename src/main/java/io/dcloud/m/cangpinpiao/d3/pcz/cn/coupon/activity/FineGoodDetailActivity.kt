/*
 * Shows the detail page for a single master-shop commodity and lets the user buy it, follow it,
 * follow its shop, share it and read its comments. onCreate sets up the toolbar, the web view, the
 * description fragment and the quantity and buy controls, then requests the detail for the "ID"
 * intent extra. The response goes to refreshPage, which fills the banner, prices, countdown,
 * comment rows and recommendation grid and attaches the handlers that need the loaded data. The
 * buy and follow handlers read shared fields (totalNum, mInventoryNumber, mMasterShopId,
 * mIsSubscribe, mIsMasterHallFocus) that only hold server values once refreshPage has run.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.hedgehog.ratingbar.RatingBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.lzy.okgo.model.HttpParams
import com.drabetor.bimuyu.utils.Utils

import de.hdodenhof.circleimageview.CircleImageView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.adapter.FineGoodAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.fragment.DescDetailFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.FineGoodDetailInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.FineGoodInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.login.LoginActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MainActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.popup.MasterActivityPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.CustomerServiceActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LIkeResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.LogUtil
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.GlideImageLoader

import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.activity_fine_good_detail.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.ext.gone
import m.widget.ext.visible
import m.widget.loading.SubLoading

import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.json.JSONArray
import org.json.JSONObject

class FineGoodDetailActivity : BaseActivity() {

    companion object {
        const val TO_HOME_PAGE = 995
    }

    /**
     * Refilled from the detail's picture list on each refreshPage and handed to the banner.
     */
    private val mBannerUrls by lazy { ArrayList<String>() }
    private val mLayoutInflater by lazy { LayoutInflater.from(this) }
    /**
     * Backing list shared with mAdapter, so clearing and refilling it and then calling
     * notifyDataSetChanged updates the recommendation grid.
     */
    private val mData by lazy { ArrayList<FineGoodInfo>() }
    private val mAdapter by lazy { FineGoodAdapter(R.layout.item_fine_good, mData) }
    /**
     * Created together with the activity so refreshPage can call loadUrl on it; binds adds it to
     * fl_web before the detail request is sent.
     */
    private val descFragment = DescDetailFragment()

    override fun getLayoutId(): Int = R.layout.activity_fine_good_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    /**
     * Order matters here: views and listeners are wired first, then commodityId is read and
     * getDetail is called. commitAllowingStateLoss lets the fragment transaction go through even
     * if the state has already been saved.
     */
    private fun binds() {
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar.statusBarDarkFont(true, 0.2f).init()
        toolbar.setTitle("大师精品")
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setBackClickListener(this)

        initWebSettings()
        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.fl_web, descFragment)
        ft.show(descFragment)
        ft.commitAllowingStateLoss()

        //添加
        fl_add.click {
            // Increments only while below stock, e.g. stock 3 and totalNum 3 shows the stock
            // toast. mInventoryNumber stays 0 until the detail loads, so taps before then always
            // show the toast. setText fires the watcher, which writes the same value back into
            // totalNum.
            if (totalNum < mInventoryNumber) {
                edt_num.setText((++totalNum).toString())
            } else {
                showToast("库存不足")
            }
        }
        //首页 跳转
        to_home_page.click {
            // finish removes this page from the back stack after jumping to the main screen.
            MainActivity.launchToPage(this,0)
            finish()
        }
        //客服
        to_server.click {
            CustomerServiceActivity.launch(this)
        }
        //减少
        fl_minus.click {
            // Quantity never goes below 1 through this button.
            if (totalNum > 1) {
                edt_num.setText((--totalNum).toString())
            }
        }
        //数量
        edt_num.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The watcher is the only thing that turns the text into totalNum: null or empty
                // text gives 0, and text that is not a valid Int, such as "12a" or "99999999999",
                // gives Int.MAX_VALUE. The buy check then rejects that value as exceeding stock.
                // "05" parses to 5.
                totalNum = if (s == null) {
                    0
                } else {
                    val str = s.toString()
                    if (TextUtils.isEmpty(str)) {
                        0
                    } else {
                        str.toIntOrNull() ?: Int.MAX_VALUE
                    }
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        // A missing extra defaults to 0, and the request is still sent with id 0.
        commodityId = intent.getIntExtra("ID", 0)
        getDetail(commodityId)
        //立即购买
        tv_buy.onClick {
            // Checks run in this order: not logged in opens login, quantity above stock shows the
            // stock toast, and zero (empty text) asks for a quantity.
            if (HawkUtils.getPersonal() == null) {
                startActivity<LoginActivity>()
                return@onClick
            }
            if (totalNum > mInventoryNumber) {
                showToast("库存不足")
                return@onClick
            }
            if (totalNum == 0) {
                showToast("请输入数量")
                return@onClick
            }

            // The order screen gets a one-element JSON array, e.g. totalNum 2 gives
            // [{"commodityId":id,"masterShopId":shop,"number":2}]. mMasterShopId is 0 until
            // refreshPage has run.
            val jsonArray = JSONArray()
            val jObj = JSONObject()
            jObj.put("commodityId", commodityId)
            jObj.put("masterShopId", mMasterShopId)
            jObj.put("number", totalNum)
            jsonArray.put(jObj)
            startActivity<ConfirmDeductionOrderActivity>("JSON" to jsonArray.toString(), "IS_ON_SALE" to mIsOnSale)
        }
        // Expanding lets fl_web grow to its content and swaps which toggle is visible. The close
        // handler below restores the fixed 238dp height, so only one of the two toggles shows at a
        // time.
        tv_open.onClick {
            val params = fl_web.layoutParams
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            fl_web.layoutParams = params
            tv_open.visibility = View.GONE
            close_tv.visible()
        }
        close_tv.setOnClickListener {
            val params = fl_web.layoutParams
            params.height = Global.dp2px(238)
            fl_web.layoutParams = params
            tv_open.visible()
            close_tv.gone()
        }
        tv_comment_detail.onClick {
            EvaluationListActivity.launch(this@FineGoodDetailActivity, commodityId)
        }
    }

    /**
     * Stock limit used by the plus button and the buy check. It stays 0 until refreshPage sets it
     * from the server.
     */
    private var mInventoryNumber: Int = 0//库存数量
    /**
     * Starts at 1 and afterwards changes only through the edit-text watcher, including when the
     * plus and minus buttons write new text.
     */
    private var totalNum = 1//当前添加数量
    private var commodityId = 0//商品id
    private var mIsOnSale: Boolean = false
    /**
     * Commodity subscription flag. The iv_focus tap flips it before the request, and
     * focusDeduction's success handler reads it to choose the icon.
     */
    var mIsSubscribe: Boolean = false
    /**
     * Shop follow flag. focusMasterHall updates it only when the server confirms the change.
     */
    var mIsMasterHallFocus: Boolean = false
    private var mMasterShopId = 0//大师馆id
    /**
     * Kept so onDestroy can cancel the countdown.
     */
    private var mCountDownTimer: CountDownTimer? = null

    /**
     * Shows the loading dialog and sends a GET request with the id. On success the dialog closes
     * and refreshPage runs only if data is non-null, so a null body leaves the layout's defaults
     * in place. Errors close the dialog and show the message.
     */
    private fun getDetail(commodityId: Int) {
        showSubLoading()
        val params = HttpParams()
        params.put("id", commodityId)
        OkgoNet.getInstance()
            .get(
                "https://api.shop.example/app/appMasterCommodity/getAppMasterCommodityDetail",
                params,
                object : HoCallback<FineGoodDetailInfo?>() {
                    override fun handleSuccess(
                        json: String,
                        response: HoBaseResponse<FineGoodDetailInfo?>
                    ) {
                        SubLoading.closeDialog(mSubDialog)
                        response.data?.let {
                            refreshPage(it)
                        }
                    }

                    override fun onErrorResponse(err: String) {
                        SubLoading.closeDialog(mSubDialog)
                        showToast(err)
                    }
                })
    }

    /**
     * Copies the detail into fields and views and attaches the handlers that need detailInfo.
     */
    private fun refreshPage(detailInfo: FineGoodDetailInfo) {
        mInventoryNumber = detailInfo.inventoryNumber
        // Clearing first keeps a second refresh from adding the pictures again; an empty picture
        // list starts the banner with no images.
        mBannerUrls.clear()
        if (detailInfo.picList.isNotEmpty() && detailInfo.picList.size > 0) {
            for(bean in detailInfo.picList){
                mBannerUrls.add(bean.pictureUrl)
            }
        }
        banner.setImages(mBannerUrls).setImageLoader(GlideImageLoader()).setBannerStyle(2).start()
        tv_name_str.text = detailInfo.commodityName
        // A blank subtitle hides the whole subtitle line rather than showing empty text.
        if(detailInfo.subtitle.isNullOrBlank()){
            second_title_line.visibility = View.GONE
        } else {
            second_title.text = detailInfo.subtitle
        }
        // The theme is written only when non-blank; otherwise the layout's own text stays.
        if (!detailInfo.theme.isNullOrBlank()) {
            commodity_title.text = detailInfo.theme
        }
        // When all three reasons are blank, the heading and its container are hidden too. The
        // checks below also hide each blank reason on its own, so a single blank reason removes
        // only its row.
        if (detailInfo.recommendedReason1.isNullOrBlank()
            && detailInfo.recommendedReason2.isNullOrBlank()
            && detailInfo.recommendedReason3.isNullOrBlank()
        ) {
            recommend_reason.visibility = View.GONE
            recommend_reason_layout.visibility = View.GONE
            reason1_layout.visibility = View.GONE
            reason2_layout.visibility = View.GONE
            reason3_layout.visibility = View.GONE
        }

        if (detailInfo.recommendedReason1.isNullOrBlank()) {
            reason1_layout.visibility = View.GONE
        } else {
            reason1.text = detailInfo.recommendedReason1
        }
        if (detailInfo.recommendedReason2.isNullOrBlank()) {
            reason2_layout.visibility = View.GONE
        } else {
            reason2.text = detailInfo.recommendedReason2
        }
        if (detailInfo.recommendedReason3.isNullOrBlank()) {
            reason3_layout.visibility = View.GONE
        } else {
            reason3.text = detailInfo.recommendedReason3
        }

        // The flag is stored for the order screen. Activity items show costPrice in the special
        // font plus a countdown; other items show price and a voucher line.
        mIsOnSale = detailInfo.isActivityCommodity
        if (detailInfo.isActivityCommodity) {//是否为活动商品
            tv_deduction_rule.visibility = View.VISIBLE
            tv_money_tag.typeface = Global.sFontType
            tv_price.typeface = Global.sFontType
            tv_price.text = Utils.doubleFromat(detailInfo.costPrice)
            tv_on_sale.visibility = View.VISIBLE
            // activityEndTime is parsed with the pattern "yyyy-MM-dd HH:mm:ss" in the device's
            // default time zone.
            val endDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .parse(detailInfo.activityEndTime)
            val endMillis = endDate.time //计算倒计时结束时间的毫秒数
            LogUtil.e("截止时间戳====》 " + endMillis)
            // 获取手机毫秒值
            val nowMillis = System.currentTimeMillis()
            LogUtil.e("当前时间戳====》 " + nowMillis)
            // Example: an end time of 10:00:00 and a current time of 08:30:15 give diff 5385000
            // ms, which the first tick shows as 01:29:45.
            val diff = endMillis - nowMillis //这样得到的差值是毫秒级别
            if (diff > 0) {
                // Ticks every second. Hours are not wrapped at 24, so 30 hours left shows as "30".
                // An end time already past skips the timer and shows all zeros.
                mCountDownTimer = object : CountDownTimer(diff, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        // 5385000 / 3600000 = 1 hour, 5385000 / 60000 = 89 % 60 = 29 minutes,
                        // 5385000 / 1000 = 5385 % 60 = 45 seconds.
                        val hours = millisUntilFinished / (1000 * 60 * 60)
                        val minutes = millisUntilFinished / (1000 * 60) % 60
                        val seconds = millisUntilFinished / 1000 % 60
                        tv_deduction_rule.text = String.format("限时 %02d：%02d：%02d", hours, minutes, seconds)
                    }

                    override fun onFinish() {
                        tv_deduction_rule.text = "限时 00：00：00"
                    }
                }.start()
            } else {
                tv_deduction_rule.text = "限时 00：00：00"
            }
        } else {
            // The voucher line is shown only when isVoucher is 1, but its text is set in every
            // case. It reads as the voucher value followed by "x" and the voucher count.
            tv_deduction_rule.visibility = if (detailInfo.isVoucher == 1) {
                View.VISIBLE
            } else {
                View.GONE
            }
            tv_price.text = Utils.doubleFromat(detailInfo.price)
            tv_on_sale.visibility = View.GONE
            tv_deduction_rule.text = "可抵用" + "¥${Utils.doubleFromat(detailInfo.voucherPrice)}" + " x ${detailInfo.voucherNumber}" + "张"
        }
        // INVISIBLE keeps the sold-count space in the layout, while GONE would collapse it.
        tv_count.visibility = if (detailInfo.isShow == 1) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        tv_count.text = "已售" + detailInfo.saleNumber
        if(TextUtils.isEmpty(detailInfo.tag1)){
            tv_sign_one.visibility=View.GONE
        }else{
            tv_sign_one.visibility=View.VISIBLE
            tv_sign_one.text=detailInfo.tag1
        }
        if(TextUtils.isEmpty(detailInfo.tag2)){
            tv_sign_two.visibility=View.GONE
        }else{
            tv_sign_two.visibility=View.VISIBLE
            tv_sign_two.text=detailInfo.tag2
        }
        // The ratio is printed with a percent sign added, e.g. 30 shows as "30%".
        tv_ratio.text = detailInfo.voucherRatio.toString() + "%"
        tv_category_str.text = "${detailInfo.kind1Name} · ${detailInfo.kind2Name}"
        tv_master_store.text = detailInfo.masterShopName
        // A null shop logo leaves civ_head showing whatever it had before.
        detailInfo.shopLogo?.let {
            Global.displayImage(it, civ_head)
        }
        val descUrl: String
        // Type 1 adds the templateType to the editor page query. Every other value loads the
        // type-2 page with only the commodity id.
        if (detailInfo.detailType == 1) {
            descUrl =
                "https://ht.shop.example/editor.html?detailType=1&templateType=${detailInfo.templateType}&id=${detailInfo.commodityId}"
        } else {
            descUrl =
                "https://ht.shop.example/editor.html?detailType=2&id=${detailInfo.commodityId}"
        }
        LogUtil.e(descUrl)
        descFragment.loadUrl(descUrl)

        mMasterShopId = detailInfo.masterShopId
        // Forwards to tv_open's handler, so tapping the detail label expands the description.
        tv_detail.click {
            tv_open.performClick()
        }
        mIsSubscribe = detailInfo.isMasterCommoditySubscribe
        if (mIsSubscribe) {
            iv_focus.setImageResource(R.mipmap.icon_deduction_focused)
        } else {
            iv_focus.setImageResource(R.mipmap.icon_deduction_focus)
        }
        // The flag is flipped first and the new value is sent; the icon is redrawn from the flag
        // in focusDeduction's success handler.
        iv_focus.onClick {
            mIsSubscribe = !mIsSubscribe
            focusDeduction(mIsSubscribe)
        }
        mIsMasterHallFocus = detailInfo.isSubscribe
        if (mIsMasterHallFocus) {
            tv_focus.text = "已关注"
        } else {
            tv_focus.text = "关注"
        }
        // Sends the opposite of the current follow state. The field and label change only after
        // the server confirms.
        tv_focus.onClick {
            focusMasterHall(!mIsMasterHallFocus, detailInfo.masterShopId)
        }
        // Shares the commodity name as plain text, which also serves as the chooser title.
        iv_share.onClick {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, detailInfo.commodityName)
            startActivity(Intent.createChooser(shareIntent, detailInfo.commodityName))
        }
        // Emptying the container keeps comment rows from piling up when the page refreshes.
        ll_comment_container.removeAllViews()
        detailInfo.commentList.forEach {
            val item =
                mLayoutInflater.inflate(R.layout.item_deduction_detail_comment, ll_comment_container, false)
            ll_comment_container.addView(item)
            // Inside these lambdas "it" is the comment and civ is the row's avatar view. A missing
            // logo leaves the avatar as inflated.
            item.find<CircleImageView>(R.id.civ_head).let { civ ->
                it.logoPath?.let { logo ->
                    Global.displayImage(logo, civ)
                }
            }
            // The nickname is masked to its first character plus "**", e.g. "abc" becomes "a**".
            it.nickName?.let { nickName ->
                item.find<TextView>(R.id.tv_name).text = "${nickName[0]}**"
            }
            item.find<TextView>(R.id.tv_code).text = "编号" + it.userCode
            item.find<TextView>(R.id.tv_time).text = it.createTime
            item.find<RatingBar>(R.id.ratingbar).setStar(it.score)
        }
        // The layout manager and adapter are reassigned on each refresh; the grid has two columns.
        rv_recommend.layoutManager = GridLayoutManager(this, 2)
        rv_recommend.adapter = mAdapter
        mData.clear()
        mData.addAll(detailInfo.recommend2Commodity)
        // With no recommendations, both the grid and its title are removed.
        if (mData.size > 0) {
            rv_recommend.visibility = View.VISIBLE
            tv_more_title.visibility = View.VISIBLE
        } else {
            rv_recommend.visibility = View.GONE
            tv_more_title.visibility = View.GONE
        }
        mAdapter.notifyDataSetChanged()
        tv_comment_count.text="最近购买（${detailInfo.commentCount}）"
        // A tapped recommendation opens another instance of this activity on top, carrying that
        // item's id under "ID".
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as FineGoodInfo
            val commodityId = item.commodityId
            startActivity<FineGoodDetailActivity>("ID" to commodityId)
        }
        if (detailInfo.saleStatus == 2) {//下架
            // Disabling tv_buy together with the grey background blocks the buy handler for items
            // in this sale status.
            tv_buy.isEnabled = false
            tv_buy.setBackgroundColor(Global.getColor(R.color.color_999999)!!)
        } else {
            tv_buy.isEnabled = true
            tv_buy.setBackgroundColor(Global.getColor(R.color.color_E62326)!!)
        }
    }

    /**
     * Measures with UNSPECIFIED for both width and height, so the result is the view's natural
     * height, free of any parent limit.
     */
    fun getMeasureHeight(view: View): Int {
        val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(w, h)
        return view.measuredHeight
    }

    /**
     * Posts the commodity id, the count and operate=1 to the cart endpoint, then shows the server
     * message on success or the error text on failure.
     */
    private fun addCar(count: Int) {
        showSubLoading()
        val params = HttpParams()
        params.put("commodityId", commodityId)
        params.put("count", count)
        params.put("operate", 1)
        OkgoNet.getInstance().post(
            "https://api.shop.example/app/infraVoucherCarts/addToCart", params,
            object : HoCallback<String>(true) {
                override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                    SubLoading.closeDialog(mSubDialog)
                    showToast(response.msg)
                }

                override fun onErrorResponse(err: String) {
                    SubLoading.closeDialog(mSubDialog)
                    showToast(err)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks from writing to tv_deduction_rule after the activity is
        // destroyed.
        mCountDownTimer?.cancel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The parameter is the requested new state and hides the field of the same name. If the user
     * is not logged in, the callback closes the dialog, deletes the stored personal data, opens
     * login for a result and returns true.
     */
    fun focusMasterHall(mIsMasterHallFocus: Boolean, masterShopId: Int) {
        val params = HttpParams()
        params.put("masterShopId", masterShopId)
        params.put("isSubscribe", mIsMasterHallFocus)
        OkgoNet.getInstance()
            .post(
                "https://api.shop.example/app/appMasterCommodity/subscribeCommodity",
                params,
                object : HoCallback<String>(
                    object : HoCallback.DoOnNotLogin {
                        override fun isDoing(): Boolean {
                            SubLoading.closeDialog(mSubDialog)
                            HawkUtils.deletePersonal()
                            LoginActivity.launchForResult(this@FineGoodDetailActivity)
                            return true
                        }
                    }) {
                    override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                        SubLoading.closeDialog(mSubDialog)
                        showToast(response.msg)
                        // The qualified this is needed to reach the field, since the parameter has
                        // the same name.
                        this@FineGoodDetailActivity.mIsMasterHallFocus = mIsMasterHallFocus
                        if (mIsMasterHallFocus) {
                            tv_focus.text = "已关注"
                        } else {
                            tv_focus.text = "关注"
                        }
                    }

                    override fun onErrorResponse(err: String) {
                        SubLoading.closeDialog(mSubDialog)
                        showToast(err)
                    }
                }
            )
    }

    /**
     * Sends the new subscription state for commodityId. On success the icon follows mIsSubscribe,
     * which the caller has already flipped.
     */
    fun focusDeduction(isFocus: Boolean) {
        val params = HttpParams()
        params.put("commodityId", commodityId)
        params.put("isSubscribe", isFocus)
        OkgoNet.getInstance().post(
            "https://api.shop.example/app/appMasterCommodity/subscribeMasterCommodity", params,
            object : HoCallback<LIkeResult?>() {
                override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<LIkeResult?>
                ) {
                    SubLoading.closeDialog(mSubDialog)
                    showToast(response.msg)
                    if (mIsSubscribe) {
                        iv_focus.setImageResource(R.mipmap.icon_deduction_focused)
                    } else {
                        iv_focus.setImageResource(R.mipmap.icon_deduction_focus)
                    }
                    val data = response.data
                    // A prize is announced only when isGain is true and prizeName is non-null.
                    // isPop with a URL opens the popup, isPop without a URL shows nothing, and
                    // non-pop shows a toast.
                    if (data != null && data.isGain && data.prizeName != null) {
                        if (data.isPop) {//非遗小票跳弹框
                            if (data.prizeUrl != null) {
                                showPopup(data.prizeName, data.prizeUrl)
                            }
                        } else {//非遗小票不跳弹框
                            Global.showToast("恭喜您获得${data.prizeName}非遗小票")
                        }
                    }
                }

                override fun onErrorResponse(err: String) {
                    SubLoading.closeDialog(mSubDialog)
                    showToast(err)
                }
            })
    }

    //弹出非遗小票
    fun showPopup(prizeName: String, prizeUrl: String) {
        // The builder is given the application context, while the popup itself gets the activity.
        XPopup.Builder(applicationContext)
            .popupPosition(PopupPosition.Bottom)
            .hasStatusBarShadow(true)
            .asCustom(MasterActivityPopup(this, prizeName, prizeUrl))
            .show()
    }

    /**
     * Configures wv: no cache, JavaScript on and UTF-8 as the default encoding. It registers the
     * bridge under "imageListener", so page script can call imageListener.openImage(url).
     */
    private fun initWebSettings() {
        val settings = wv.settings
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.javaScriptEnabled = true
        //设置编码唯为UTF-8
        settings.defaultTextEncodingName = "UTF-8"
        wv.setLayerType(View.LAYER_TYPE_NONE, null)
        wv.setWebViewClient(MyWebViewClient(wv))
        wv.setWebChromeClient(object : WebChromeClient() {})
        wv.addJavascriptInterface(JavascriptInterface(), "imageListener")
    }

    inner class MyWebViewClient(val webView: WebView) : WebViewClient() {
        /**
         * Only delegates to the default behaviour.
         */
        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
        }
    }

    inner class JavascriptInterface {
        @android.webkit.JavascriptInterface
        fun openImage(url: String) {
            startActivity<ShowWebImageActivity>(
                "IMAGE" to url
            )
           }
    }
}
