/*
 * Shows the details of one collectible ticket, whose integer id comes from the launch intent, and
 * lets a signed-in user pick numbered copies to buy or to put in the cart. onCreate sets up the
 * toolbar, list and number popup, then fetches the detail. A successful response fills the price
 * and sale-status views, starts the sale countdown, rebuilds the shared number state in
 * AllNumberViewConstant, shows one list item and then fetches recommendations. The buy and cart
 * buttons open the same SelectNumberPopup and record the mode in mAdd_Buy, which
 * createAddCartParame later reads together with AllNumberWrap.selectedSet. A login result with
 * code 2000 reloads the detail, and onDestroy resets the shared number state.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.lzy.okgo.model.HttpParams
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity.ShowWebImageActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.RecommendListModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.TicketDetailsModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.AGoodsDetailsModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.NumberModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.Square
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.parame.AddCartParame
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.parame.QueryFirstOrderParame
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.order.CreateOrderActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup.SelectNumberPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.vb.TicketViewBinder
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.view.AllNumberViewConstant
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.view.AllNumberWrap
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.CommRequstHandle
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.login.LoginActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.popup.MasterActivityPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LIkeResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.GsonUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.LogUtil
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.SpanUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.PosterDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.ShareV4Dialog
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_ticket_details.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.ext.visible
import m.widget.loading.SubLoading

import me.drakeet.multitype.MultiTypeAdapter

import org.apache.commons.collections4.ListUtils
import org.jetbrains.anko.startActivity

class TicketDetailsActivity : BaseActivity() {

    /**
     * Created once in binds and reused by both the buy and the cart buttons, so its shown state
     * drives onBackPressed and onDestroy dismisses it.
     */
    private var selectNumberPopup: SelectNumberPopup? = null

    /**
     * Renders the detail item. getRecommendList writes the recommendation list into it, and
     * focusTicket updates its follow state after a successful request.
     */
    var mTicketViewBinder: TicketViewBinder? = null

    private val TAG = "TicketDetailsActivity"

    /**
     * This is the same list instance the adapter gets in binds, so changes to it appear after
     * notifyDataSetChanged. After each successful load it holds exactly one item.
     */
    private var items: MutableList<AGoodsDetailsModel> = mutableListOf()
    private var adapter: MultiTypeAdapter = MultiTypeAdapter()

    /**
     * Null until the first detail response arrives, which is why the buy and cart paths check it
     * before building requests.
     */
    private var mTicketDetailsModel: TicketDetailsModel? = null

    companion object {

        /**
         * The extra key "commodityId" must match the key onCreate reads, or the screen falls back
         * to id 0.
         */
        fun launch(activity: FragmentActivity, commodityId: Int) {
            val intent = Intent(activity, TicketDetailsActivity::class.java)
            intent.putExtra("commodityId", commodityId)
            activity.startActivity(intent)
        }

    }

    //当前藏品
    var commodityId = 0
    /**
     * Stays -1 while no stored profile exists. createAddCartParame refuses with a login toast in
     * that case.
     */
    private var mUserId = -1
    /**
     * Records which button opened the popup: 1 for buy and 2 for cart. With -1 or any other value,
     * createAddCartParame builds nothing.
     */
    private var mAdd_Buy = -1

    override fun getLayoutId(): Int = R.layout.activity_ticket_details

    /**
     * A single lazily built stream that emits at once and then once a second. Each call to
     * startTime subscribes to it separately.
     */
    private val timer: Observable<Long> by lazy {
        Observable.interval(0, 1, TimeUnit.SECONDS, Schedulers.computation())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
        // The current value, 0, is used as the default when the extra is missing.
        commodityId = intent.getIntExtra("commodityId", commodityId)
        val mHttpParams = HttpParams()
        mHttpParams.put("commodityId", commodityId)
        // userId is sent only when a stored profile exists. Without one, the detail is still
        // requested anonymously.
        HawkUtils.getPersonal()?.let {
            mHttpParams.put("userId", it.userId)
            mUserId = it.userId
        }
        //请求当前藏品
        getAppCommodityDetail(mHttpParams)
    }

    /**
     * The request is tagged with TAG so that onDestroy can cancel it. Responses with null data and
     * error responses leave the screen unchanged.
     */
    private fun getAppCommodityDetail(http: HttpParams) {
        val url = "https://api.shop.example/app/appCommodityCatalog/getAppCommodityDetail"
        OkgoNet.getInstance().get(url, http, TAG, object : HoCallback<TicketDetailsModel>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<TicketDetailsModel>) {
                response.data?.let {
                    mTicketDetailsModel = it
                    // Builds the price line from two spans: a dark label followed by the red price
                    // with a ¥ prefix.
                    SpanUtils.with(commodityPrice_tv)
                        .append("首发价：")
                        .setForegroundColor(Color.parseColor("#333333"))
                        .append("¥" + it.commodityPrice.toString())
                        .setForegroundColor(Color.parseColor("#FFE62326"))
                        .create()

                    // The buy and cart buttons are only made visible here and never hidden, so
                    // their visibility from an earlier load stays after a reload.
                    if (it.saleStatus == 1) {
                        add_cart_tv.visible()
                        add_buy_tv.visible()
                    }

                    // Only status 1 runs the countdown and shows the delivery time. Every other
                    // status shows the sale start time instead.
                    if (it.saleStatus == 1) {
                        slea_time_tv.visible()
                        startTime(it.saleEndTime)
                        saleEndTime_tv.text = "交割时间:" + it.deliveryEndTime
                    } else {
                        saleEndTime_tv.text = "开售时间:" + it.saleBeginTime
                    }

                    // Status 2 reuses the countdown view for a fixed stopped-sale message, and no
                    // timer is started for it.
                    if (it.saleStatus == 2) {
                        slea_time_tv.visible()
                        slea_time_tv.text = "官方已停售"
                    }

                    // These flags live in the shared object. The popup's views and the isLogin
                    // checks in the buttons' click handlers read them from there.
                    AllNumberViewConstant.mlimitationNumber = it.limitationNumber
                    //是否登录
                    AllNumberViewConstant.isLogin = it.isLogin
                    // The number data has to be rebuilt before the list refresh, so that views
                    // which read AllNumberViewConstant see the new numbers.
                    createData()
                    items.clear()
                    items.add(AGoodsDetailsModel(1, it))
                    adapter.notifyDataSetChanged()
                    //加载推荐
                    getRecommendList(it.commodityId)
                }

            }

            override fun onErrorResponse(err: String) {
            }
        })
    }

    private fun binds() {

        // Dark status-bar icons with top_view used as the status-bar spacer.
        mImmersionBar.statusBarDarkFont(true, 0.2f)
            .statusBarView(top_view)
            .init();
        toolbar.setTitle("首发藏品票详情")
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setTitleColor("#333333")
        toolbar.setBackClickListener(this)
        toolbar.setColor(Color.WHITE)
        // The binder receives this activity and is registered as the renderer for
        // AGoodsDetailsModel items.
        mTicketViewBinder = TicketViewBinder(this)
        adapter.items = items
        adapter.register(AGoodsDetailsModel::class.java, mTicketViewBinder!!)
        mGoodsDetailsRv.adapter = adapter
        selectNumberPopup = SelectNumberPopup(this@TicketDetailsActivity)

        // When the shared isLogin flag equals 1, the login screen opens for a result and no popup
        // appears. onActivityResult then reloads the detail.
        add_buy_tv.click {
            if (AllNumberViewConstant.isLogin == 1) {
                LoginActivity.launchForResult(this)
                return@click
            }
            // The mode is set before the popup opens, so that createAddCartParame, when called,
            // knows this selection is a purchase.
            mAdd_Buy = 1
            selectNumberPopup?.setNum(mTicketDetailsModel?.saleNumber)
            XPopup.Builder(applicationContext)
                .moveUpToKeyboard(true)
                .enableDrag(false)
                .dismissOnBackPressed(true)
                .popupPosition(PopupPosition.Bottom)
                .hasStatusBarShadow(true)
                .asCustom(selectNumberPopup)
                .show()
            // The number grid and the popup data are refreshed after show(), so they reflect the
            // numbers rebuilt by the latest createData.
            selectNumberPopup?.findViewById<io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.view.AllNumberWrap>(
                R.id.allNumberView
            )?.adapter?.notifyDataSetChanged()
            selectNumberPopup?.showdatas()
        }

        // Same flow as the buy button, except the mode is 2, which sends the selection to the
        // cart.
        add_cart_tv.click {
            if (AllNumberViewConstant.isLogin == 1) {
                LoginActivity.launchForResult(this)
                return@click
            }
            selectNumberPopup?.setNum(mTicketDetailsModel?.saleNumber)
            mAdd_Buy = 2
            XPopup.Builder(applicationContext)
                .moveUpToKeyboard(true)
                .enableDrag(false)
                .dismissOnBackPressed(true)
                .popupPosition(PopupPosition.Bottom)
                .hasStatusBarShadow(true)
                .asCustom(selectNumberPopup)
                .show()
            selectNumberPopup?.findViewById<io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.view.AllNumberWrap>(
                R.id.allNumberView
            )?.adapter?.notifyDataSetChanged()
            selectNumberPopup?.showdatas()
        }
    }

    /**
     * Turns the server number list into Square cells and pages. For example, 40 numbers give pages
     * of 18, 18 and 4 cells, which become three NumberModel entries.
     */
    private fun createData() {
        // The shared number state is cleared first, so an empty or missing number list leaves no
        // numbers from an earlier load.
        AllNumberViewConstant.clear()
        if (mTicketDetailsModel?.commodityNumberList.isNullOrEmpty()) return
        //set List集合
        AllNumberViewConstant.commodityNumberList = mTicketDetailsModel?.commodityNumberList as MutableList<TicketDetailsModel.CommodityNumber>
        val squares = ArrayList<Square>()
        // The value is taken from the last element, so it is the largest number only if the list
        // comes sorted in ascending order.
        AllNumberViewConstant.maxNumber = (
            mTicketDetailsModel!!.commodityNumberList[mTicketDetailsModel!!
                .commodityNumberList.size - 1].number
        )
        mTicketDetailsModel?.commodityNumberList?.forEach {
            val square = Square(it.number)
            square.id = it.id
            // Only numbers with stockLock 1 are explicitly enabled and recorded in the lock map.
            // Every other number keeps the default state of Square.
            if (it.stockLock == 1) {
                square.isEnable = true
                AllNumberViewConstant.mStockLockMap[it.number] = it
            }
            // Both maps are keyed by the ticket number, so a repeated number overwrites its
            // earlier map entry. It is still added to squares twice, though.
            AllNumberViewConstant.mSquareMap[it.number] = square
            squares.add(square)
        }
        //每页18个编号
        val codes = ListUtils.partition(squares, 18)
        // Each page becomes a NumberModel with type 0, in the same order as the server list.
        for (j in codes.indices) {
            AllNumberViewConstant.mTicketCodes.add(NumberModel(0, codes[j]))
        }
    }

    /**
     * Turns the numbers held in AllNumberWrap.selectedSet into either an order request or a cart
     * request, depending on mAdd_Buy. Nothing happens before the detail has loaded.
     */
    fun createAddCartParame() {
        if (mUserId == -1) {
            Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show()
            return
        }
        // Buy mode: one commodity entry carries the ids of all selected numbers, and the order
        // screen is opened with it instead of a direct request.
        if (mAdd_Buy == 1) {
            if (mTicketDetailsModel != null) {
                val orderCommodityList: MutableList<QueryFirstOrderParame.OrderCommodityBean> = mutableListOf()
                val detailList: MutableList<Int> = mutableListOf()
                val infBean = QueryFirstOrderParame.OrderCommodityBean()
                infBean.detailIds = detailList
                infBean.commodityId = mTicketDetailsModel!!.commodityId
                orderCommodityList.add(infBean)
                for (item in AllNumberWrap.selectedSet) {
                    detailList.add(item.value.id)
                }
                val parame = QueryFirstOrderParame()
                parame.produceUseId = mTicketDetailsModel!!.produceUseId
                parame.orderCommodity = orderCommodityList
                CreateOrderActivity.launch(this, parame)
            }
        }

        // Cart mode: each selected number becomes one cart entry holding its number and id. The
        // entries are sent as a JSON body together with the user id.
        if (mAdd_Buy == 2) {
            if (mTicketDetailsModel != null) {
                val infraCarts: MutableList<AddCartParame.InfraCartsDetail> = mutableListOf()
                for (item in AllNumberWrap.selectedSet) {
                    infraCarts.add(
                        AddCartParame.InfraCartsDetail(
                            commodityNo = item.value.number,
                            commodityNoId = item.value.id
                        )
                    )
                }
                val iN = AddCartParame(mTicketDetailsModel!!.commodityId, infraCarts, mUserId)
                LogUtil.i("infraCarts", GsonUtils.toJson(iN))
                val bodyJson = GsonUtils.toJson(iN)
                // The loading dialog opened here is closed on both success and error. The success
                // path shows no further feedback.
                showSubLoading()
                CommRequstHandle.saveOrUpdateCarts(
                    bodyJson,
                    object : CommRequstHandle.Companion.RequstCall {
                        override fun handleList(and: List<String>) {
                            super.handleList(and)
                        }

                        override fun handleSuccess(and: Any) {
                            SubLoading.closeDialog(mSubDialog)
                            //加入购物车成功
                        }

                        override fun onErrorResponse(err: String) {
                            SubLoading.closeDialog(mSubDialog)
                        }


                    })
            }
        }
    }

    /**
     * Calls with no request tag, so cancelTag in onDestroy does not name this request. A null or
     * empty result leaves the binder's previous list in place.
     */
    private fun getRecommendList(commodityId: Int) {
        val url = "https://api.shop.example/app/appCommodityCatalog/getRecommendList"
        val mHttpParams = HttpParams()
        mHttpParams.put("commodityId", commodityId)
        OkgoNet.getInstance()
            .get(url, mHttpParams, object : HoCallback<List<RecommendListModel>>() {
                override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<List<RecommendListModel>>
                ) {
                    response?.data?.let {
                        if (!it.isNullOrEmpty()) {
                            mTicketViewBinder!!.recemmendlsit = it.toMutableList()
                            adapter.notifyDataSetChanged()
                        }
                    }
                }

                override fun onErrorResponse(err: String) {
                }

            })
    }

    //关注/取消关注藏品
    fun focusTicket(isFocus: Boolean) {
        // The request sends the current commodityId and the wanted state. Local state changes only
        // after a successful response.
        val url = "https://api.shop.example/app/appCommodityCatalog/subscribeCommodity"
        val mHttpParams = HttpParams()
        mHttpParams.put("commodityId", commodityId)
        mHttpParams.put("isSubscribe", isFocus)
        OkgoNet.getInstance().post(url, mHttpParams, object : HoCallback<LIkeResult>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<LIkeResult>) {
                mTicketDetailsModel?.isSubscribe = isFocus
                mTicketViewBinder?.changeSelect(isFocus)
                response.data?.let {
                    // A prize is shown only when isGain is set and prizeName is not null. In pop
                    // mode without a prizeUrl, nothing is shown at all.
                    if (it.isGain && null != it.prizeName) {
                        if (it.isPop) {
                            it.prizeUrl?.let { _ ->
                                showPopup(it.prizeName, it.prizeUrl)
                            }
                        } else {
                            Global.showToast("恭喜您获得" + it.prizeName + "非遗小票")
                        }
                    }
                }
            }

            override fun onErrorResponse(err: String) {
                // Closes any loading dialog and shows the server's error text.
                SubLoading.closeDialog(mSubDialog)
                showToast(err)
            }
        })
    }

    //中奖弹框
    private fun showPopup(prizeName: String, prizeUrl: String) {
        // Shows the prize name and image in a bottom popup.
        XPopup.Builder(applicationContext)
            .popupPosition(PopupPosition.Bottom)
            .hasStatusBarShadow(true)
            .asCustom(
                MasterActivityPopup(
                    this,
                    prizeName,
                    prizeUrl
                )
            )
            .show()
    }

    /**
     * Back first dismisses an open number popup. super is not called, and finish runs only from
     * the branch where the popup is closed.
     */
    override fun onBackPressed() {
        if (null != selectNumberPopup) {
            if (selectNumberPopup!!.isShow) {
                selectNumberPopup!!.dismiss()
            } else {
                finish()
            }
        }
    }

    /**
     * Resets the shared number state, cancels requests tagged with TAG, and dismisses the popup
     * only if it was ever built through XPopup, which is what gives it popupInfo.
     */
    override fun onDestroy() {
        AllNumberViewConstant.onDestroy()
        OkgoNet.getInstance().cancelTag(TAG);
        if (null != selectNumberPopup && selectNumberPopup!!.popupInfo != null) {
            selectNumberPopup!!.dismiss()
        }
        super.onDestroy()

    }

    //倒计时
    private fun startTime(saleEndTime: String) {
        // The subscription is bound to the activity lifecycle and ticks on the main thread. Each
        // tick parses saleEndTime again and subtracts the current time. For example, with 90000 ms
        // left, millisToStringShort receives 90000.
        timer.compose(bindToLifecycleWithDestroy())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onNext(t: Long) {

                    val dfs = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

                    val begin: Date = dfs.parse(saleEndTime)

                    val end: Date = Date(System.currentTimeMillis())
                    val between = begin.time - end.time
                    // Once the end time has passed, every tick writes the fixed zero text, and the
                    // timer keeps running until the activity is destroyed.
                    if (between.toString().toLong() > 0) {
                        slea_time_tv.text = "限时: " + Utils.millisToStringShort(between.toString().toLong())
                    } else {
                        slea_time_tv.text = "剩余发售时间: 00：00：00"
                    }
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                }

                override fun onSubscribe(d: Disposable) {
                }
            })
    }

    //分享到微信
    fun shareToWechat(
        commodityId: Int,
        commodityPic: String,
        commodityName: String,
        shareLayout: LinearLayout,
        subShb: TextView,
        masterMsgTv: TextView
    ) {
        ShareV4Dialog(this, object : ShareV4Dialog.Callback {
            override fun shareCallback(type: Int) {
                // The same mini-program path is used for both the link share and the poster.
                val toToal = "commodity/pages/first-details/first-details?commodityId=$commodityId"
                // Type 0 shares the commodity image with a title. Any other type builds a poster
                // from a capture of shareLayout.
                if (type == 0) {
                    Utils.getImageByteAndShare(
                        commodityPic,
                        toToal,
                        commodityName + "藏品票首发详情"
                    )
                } else {
                    // These two views are hidden only while shareLayout is captured, so they do
                    // not appear in the poster image, and are shown again right after.
                    subShb.visibility = View.GONE
                    masterMsgTv.visibility = View.GONE
                    val captureView = Utils.captureView(shareLayout)
                    group_layout.post {
                        PosterDialog(
                            this@TicketDetailsActivity,
                            captureView,
                            toToal
                        ).show()
                    }
                    subShb.visibility = View.VISIBLE
                    masterMsgTv.visibility = View.VISIBLE
                }
            }

        }).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 2000 is treated as a returning login. The parameters are rebuilt with the new user
        // id, and the detail reload reruns createData and, for status 1, startTime.
        if (resultCode == 2000) {
            val mHttpParams = HttpParams()
            mHttpParams.put("commodityId", commodityId)
            HawkUtils.getPersonal()?.let {
                mHttpParams.put("userId", it.userId)
                mUserId = it.userId
            }
            getAppCommodityDetail(mHttpParams)
        }
    }

    /**
     * Exposes openImage to page scripts. The annotation is what makes the method callable from a
     * WebView, and the method opens the image viewer with the url under the "IMAGE" key.
     */
    inner class JavascriptInterface {
        @android.webkit.JavascriptInterface
        fun openImage(url: String) {
            startActivity<ShowWebImageActivity>("IMAGE" to url)
        }
    }

}
