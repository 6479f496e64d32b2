/*
 * Shows the circulation detail screen for one commodity as a RecyclerView. An inflated header view
 * sits above rows built from a mutable list of typed CommodityDetailBaseInfo entries. The
 * commodity id is read from the intent in initView and the circulation id in initData, which then
 * starts two independent GET requests, one for chart points and one for circulation details. Every
 * response, subscribe toggle and activity result finds its target entry by scanning dataList for a
 * DelegateType value, mutates it, and notifies the adapter at that index plus the header count.
 * All of these callbacks rely on adapter and headView, which are lateinit and only assigned in
 * setupRecyclerView.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.lzy.okgo.model.HttpParams
import com.drabetor.bimuyu.utils.Utils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CirculateDetailsModelX2
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.MyApp
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.ChartItemDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.ChartTitleItemDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.FirstItemDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.FourStatusFragmentDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.RecommendCommodityItemDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.RecommendItemDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.RecommendTitleItemDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.SecondItemDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.CharInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.CommodityDetailBaseInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.popup.MasterActivityPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.HtmlWebActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LIkeResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.PosterDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.ShareV4Dialog

import java.io.ByteArrayOutputStream

import kotlinx.android.synthetic.main.activity_trans_detail.*

import m.adapter.MultiItemTypeAdapter
import m.widget.loading.SubLoading

import org.jetbrains.anko.startActivity

class TransDetailActivity : TicketBaseActivity() {
    /**
     * The five fixed rows in display order. The list changes later: the CHART entry may be removed
     * and recommendation rows are appended. For that reason every update finds rows by scanning
     * for their type instead of using fixed indices.
     */
    private val dataList = mutableListOf(
        CommodityDetailBaseInfo(DelegateType.SHAPE.value),
        CommodityDetailBaseInfo(DelegateType.FOUR_FRAGMENT.value),
        CommodityDetailBaseInfo(DelegateType.CHART_TITLE.value),
        CommodityDetailBaseInfo(DelegateType.CHART.value),
        CommodityDetailBaseInfo(DelegateType.AUTHOR_ITEM.value),
    )
    /**
     * Inflated once in setupRecyclerView and written by setupData. Reading it before
     * setupRecyclerView throws UninitializedPropertyAccessException.
     */
    private lateinit var headView: View
    /**
     * Read from the intent in initView. It is sent with every request and captured by
     * FourStatusFragmentDelegate when that delegate is constructed.
     */
    var commodityId :String?= null
    /**
     * Read from the intent in initData. It is only sent to the details request when non-empty.
     */
    var circulateId :String?= null
    /**
     * Set by setupData from masterId. Until the details arrive it is null, and the share path
     * template then contains the text null.
     */
    var masterTd :String?= null
    /**
     * Both stay empty until setupData runs. They are used only for the share title and share image
     * in shareCommodity1.
     */
    private var mCommodityName = ""
    private var mCoverImage = ""
    var pageNum = 1
    private val mInflater by lazy {   LayoutInflater.from(this)
    }


    companion object {
        val toTransPage = 998
        /**
         * The extra keys written here must match the ones read in initView and initData, or the
         * screen loads with null ids.
         */
        fun launch(context: Context, commodityId: String,circulateId: String) {
            val intent = Intent(context, TransDetailActivity::class.java)
            intent.putExtra("commodityId", commodityId)
            intent.putExtra("circulateId", circulateId)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in setupRecyclerView. Every network callback in this class uses it, so the
     * callbacks must not fire before initView.
     */
    private lateinit var adapter :MultiItemTypeAdapter<CommodityDetailBaseInfo>
    override fun getLayoutRes(): Int {
        return R.layout.activity_trans_detail
    }
    /**
     * Entries in dataList carry one of these values as their type, and the class matches rows by
     * comparing against them. The values must therefore stay distinct.
     */
    enum class DelegateType(var value: Int) {
        SHAPE(1), //##头部区域
        FOUR_FRAGMENT(2), //##四流区域
        CHART(3), //##图表区域
        CHART_TITLE(4), //图表title区域
        AUTHOR_ITEM(5), //作者信息
        RECOMMEND_TITLE(6), //推荐标题
        RECOMMEND_NEW(7), //相关资讯
        RECOMMEND_COMMODITY(8), //流通推荐
    }
    override fun initView() {
        // Read before setupRecyclerView on purpose. FourStatusFragmentDelegate and the header
        // click capture commodityId at setup, so reading it later would hand them null.
        commodityId = intent.getStringExtra("commodityId")
        // Global.getColor returns a nullable value. The !! throws if the color cannot be resolved.
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar.statusBarDarkFont(true, .2f)
            .statusBarView(top_view).init()
        toolbar.setTitle("流通藏品票详情")
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setBackClickListener(this)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        content_view.layoutManager = LinearLayoutManager(this)
        adapter = MultiItemTypeAdapter<CommodityDetailBaseInfo>(dataList)
        // Passing content_view as the parent lets the layout params resolve, while attachToRoot
        // false leaves attaching the view to the adapter header.
        headView = layoutInflater.inflate(R.layout.commodity_details_head_layout, content_view, false)
        headView.findViewById<TextView>(R.id.pic_txt_details).setOnClickListener {
            // The id is embedded as an integer. Integer.parseInt throws NumberFormatException if
            // commodityId is not numeric.
            if (commodityId != null) {
                val url ="https://ht.ticket-app.example/editor.html?detailType=2&apiType=getCommodityExplain&title=1&id=${Integer.parseInt(commodityId)}"
                startActivity<HtmlWebActivity>(
                    "URL" to url
                )
            }
        }
        adapter.addItemDelegate(FourStatusFragmentDelegate(R.layout.four_fragment_layout,supportFragmentManager,commodityId))
        adapter.addItemDelegate(FirstItemDelegate(R.layout.first_item_layout,object :FirstItemDelegate.CallBack{
            override fun shareCommodity() {
                ShareV4Dialog(this@TransDetailActivity,object : ShareV4Dialog.Callback{
                    override fun shareCallback(type: Int) {
                        // The path is built when the dialog reports a choice, so it uses the ids
                        // as they are at tap time, including a still-null masterTd.
                        val shareUrl = "commodity/pages/circulation/circulation-combination/circulation-combination?commodityId=$commodityId&circulate_id=$circulateId&masterId=$masterTd"
                        // Type 0 shares through shareCommodity1. Any other type captures the whole
                        // window decor view into a bitmap and shows it in PosterDialog with the
                        // same path.
                        if (type == 0) {
                            shareCommodity1(shareUrl)
                        } else {
                            val bitmap = Utils.captureView(window.decorView);
                            PosterDialog(this@TransDetailActivity, bitmap,shareUrl).show()
                        }
                    }
                })
                    .show()
            }

            override fun cancelAttentionCommodity() {
                cancelAttentionCommodity1()
            }

            override fun attentionCommodity() {
                getAttentionCommodity()
            }
        }))
        adapter.addItemDelegate(ChartTitleItemDelegate(R.layout.chart_title_item_layout))
        adapter.addItemDelegate(ChartItemDelegate(R.layout.chart_item_layout,object : ChartItemDelegate.Callback{
            // Each chart date choice refetches with the chosen time. The response either replaces
            // the chart points or removes the chart row.
            override fun dateClick(time: Int) {
                getChartData(time)
            }
        }))
        adapter.addItemDelegate(SecondItemDelegate(R.layout.second_item_layout,this))
        adapter.addItemDelegate(RecommendTitleItemDelegate(R.layout.recommend_title_item_layout))
        adapter.addItemDelegate(RecommendItemDelegate(R.layout.recommend_item_layout,this))
        adapter.addItemDelegate(RecommendCommodityItemDelegate(R.layout.recommend_commodity_item_layout,this))
        // The header is added after the delegates. Its count, adapter.headersCount, offsets every
        // position this class notifies later.
        adapter.addHeaderView(headView)
        content_view.adapter = adapter
    }

    /**
     * The title is the commodity name followed by a fixed suffix. With details not yet loaded,
     * both the image and the name are empty.
     */
    fun shareCommodity1(shareUrl :String) {
        Utils.getImageByteAndShare(mCoverImage,shareUrl,"$mCommodityName" + "藏品票流通详情")
    }

    private fun wechatShare(shareUrl: String) {
        //初始化一个WXMiniProgramObject，填写xml或者appid
        val miniProgramObj = WXMiniProgramObject()
        miniProgramObj.webpageUrl = "http://www.qq.com" // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE // 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID" // 小程序原始id
        miniProgramObj.path = shareUrl //小程序页面路径
        //用WXMiniProgramObject对象初始化一个WXMediaMessage对象，填写标题描述
        val msg = WXMediaMessage(miniProgramObj)
        msg.title = "$mCommodityName" + "藏品票流通详情" // 小程序消息title
        msg.description = "登陆你的艺术生活" //小程序消息desc
        msg.thumbData = getThumb()
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("miniProgram")
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        val api = MyApp.INSTANCE.api
        api!!.sendReq(req)
    }

    private fun getThumb(): ByteArray {
        val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_la)
        var baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray()
    }

    private fun buildTransaction(type: String): String {
        return if (TextUtils.isEmpty(type)) System.currentTimeMillis()
            .toString() else (type + System.currentTimeMillis())
    }

    /**
     * Posts isSubscribe=false to the same endpoint that getAttentionCommodity uses. The UI changes
     * only on success, so a failed request leaves the SHAPE row as it was and shows the error
     * text.
     */
    fun cancelAttentionCommodity1() {
        showSubLoading()
        val params = HttpParams()
        params.put("commodityId",commodityId)
        params.put("isSubscribe",false)
        OkgoNet.instance.post("https://api.ticket-app.example/app/appCommodityApplyCirculate/addCollectCommodity",params,object :
            HoCallback<Any>(){
            override fun handleSuccess(json: String, response: HoBaseResponse<Any>) {
                SubLoading.closeDialog(mSubDialog)
                dataList.forEachIndexed { index, commodityDetailBaseInfo ->
                    if (commodityDetailBaseInfo.type == DelegateType.SHAPE.value){
                        commodityDetailBaseInfo.isSubscribe = false
                        // Adapter positions are shifted by the header. For example, the SHAPE
                        // entry at index 0 with one header refreshes adapter position 1.
                        adapter.notifyItemChanged(index + adapter.headersCount)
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
     * The subscribe counterpart to cancelAttentionCommodity1. It closes the loading dialog through
     * hideDelayDialog instead of SubLoading, and its response may carry a prize result.
     */
    fun getAttentionCommodity() {
        showSubLoading()
        val params = HttpParams()
        params.put("commodityId",commodityId)
        params.put("isSubscribe",true)
        OkgoNet.instance.post("https://api.ticket-app.example/app/appCommodityApplyCirculate/addCollectCommodity",params,object :
            HoCallback<LIkeResult>(){
            override fun handleSuccess(json: String, response: HoBaseResponse<LIkeResult>) {
                hideDelayDialog()
                dataList.forEachIndexed { index, commodityDetailBaseInfo ->
                    if (commodityDetailBaseInfo.type == DelegateType.SHAPE.value){
                        commodityDetailBaseInfo.isSubscribe = true
                        adapter.notifyItemChanged(index + adapter.headersCount)
                    }
                }
                val lIkeResult = response.data
                // A prize is reported only when the data is non-null, isGain is true and prizeName
                // is non-null. isPop then selects a popup, which also needs prizeUrl and otherwise
                // shows nothing, or a toast naming the prize.
                if (lIkeResult != null && lIkeResult.isGain && lIkeResult?.prizeName != null) {
                    //中奖了
                    if (lIkeResult.isPop) {
                        if (lIkeResult.prizeUrl != null) {
                            showPopup(lIkeResult.prizeName, lIkeResult.prizeUrl)
                        }
                    } else {
                        Global.showToast("恭喜您获得${lIkeResult.prizeName}非遗小票")
                    }
                }
            }

            override fun onErrorResponse(err: String) {
                hideDelayDialog()
                Global.showToast(err)
            }

        })
    }

    private fun showPopup(name: String, prizeUrl: String) {
        // The builder is given the application context, while the popup content receives this
        // activity.
        XPopup.Builder(applicationContext).popupPosition(PopupPosition.Bottom)
            .hasStatusBarShadow(true).asCustom(MasterActivityPopup(this, name, prizeUrl)).show()
    }

    /**
     * Chart data starts with time 1, the same parameter later sent by dateClick. The two requests
     * are independent and may complete in either order. Both callbacks locate rows by type, so
     * either order updates the right entries.
     */
    override fun initData() {
        super.initData()
        // circulateId is read here rather than in initView, so it is still null while
        // setupRecyclerView runs.
        circulateId = intent.getStringExtra("circulateId")
        getChartData(1)
        getSingleCommodityDetails()
    }

    private fun getChartData(time :Int) {
        val params = HttpParams()
        params.put("commodityId",commodityId)
        params.put("time",time)
        OkgoNet.instance.get("https://api.ticket-app.example/app/appCommodityApplyCirculate/commodityMarketChart",params,object : HoCallback<List<CharInfo>>(){
            override fun handleSuccess(json: String, response: HoBaseResponse<List<CharInfo>>) {
                // A null or empty list changes nothing, so the chart row keeps whatever data it
                // had before.
                if (response.data != null && response.data!!.isNotEmpty()){
                    // Only the first element's isView decides for the whole list. A value of 1
                    // fills the chart, and any other value removes the chart row. After removal,
                    // later dateClick responses find no CHART entry and change nothing.
                    if (response.data?.get(0)?.isView() == 1){
                        dataList.forEachIndexed { index, commodityDetailBaseInfo ->
                            if (commodityDetailBaseInfo.type == DelegateType.CHART.value){
                                val charInfoList = response.data
                                if (charInfoList != null) {
                                    // The entry's list is cleared before addAll, so points from a
                                    // previous time choice never mix with new ones.
                                    commodityDetailBaseInfo.charInfoList.clear()
                                    commodityDetailBaseInfo.charInfoList.addAll(charInfoList)
                                    // The payload routes this through RecyclerView's payload bind,
                                    // so a payload-aware delegate can rebind just the chart.
                                    adapter.notifyItemChanged(index + adapter.headersCount,"chartData")
                                }
                            }
                        }
                    }else{
                        // walk backwards so removing items keeps the remaining indices valid
                        for (index in dataList.size - 1 downTo 0) {
                            if (dataList[index].type == DelegateType.CHART.value) {
                                dataList.removeAt(index)
                                adapter.notifyItemRemoved(index + adapter.headersCount)
                                // Rows after the removed one shift up, so they are rebound from
                                // there to the end. Example: CHART at index 3 with one header
                                // leaves 4 entries, which removes position 4 and rebinds 4 - 3 = 1
                                // item starting at position 4.
                                adapter.notifyItemRangeChanged(index + adapter.headersCount, dataList.size - index);
                            }
                        }
                    }
                }
            }

            override fun onErrorResponse(err: String) {
                Global.showToast(err)
            }

        })
    }

    private fun getSingleCommodityDetails() {
        val params = HttpParams()
        params.put("commodityId",commodityId)
        // TextUtils.isEmpty treats both null and empty as absent, so the server receives only
        // commodityId in those cases.
        if (!TextUtils.isEmpty(circulateId)){
            params.put("circulateId",circulateId)
        }
        OkgoNet.instance.get("https://api.ticket-app.example/app/appCommodityCirculateRecord/getCirculateMsg",params,object : HoCallback<CirculateDetailsModelX2>(){
            override fun handleSuccess(json: String, response: HoBaseResponse<CirculateDetailsModelX2>) {
                // A null data payload reaches setupData, which then does nothing.
                setupData(response.data)
            }

            override fun onErrorResponse(err: String) {
                Global.showToast(err)
            }

        })
    }

    /**
     * Fills the header views directly, appends recommendation sections, copies values into the
     * fixed rows, and finally refreshes everything. The appended rows are never cleared, so
     * calling this twice would duplicate them.
     */
    private fun setupData(data : CirculateDetailsModelX2?) {
        if (data!= null){
            mCoverImage = data.imageUrl
            Global.displayImage("" + data.imageUrl,headView.findViewById(R.id.iv_pic))
            masterTd = data.masterId.toString()
            mCommodityName = data.commodityName
            headView.findViewById<TextView>(R.id.tv_ticket_name).text  = data.commodityName
            // Shows the master name and level joined by a bar, followed by a fixed suffix.
            headView.findViewById<TextView>(R.id.tv_master).text  = data.masterName + "|" +data.levelName + "工艺大师"
            headView.findViewById<TextView>(R.id.average_price).text  ="¥" + Global.format(data.averagePrice)
            // The sign of rate selects the color and the prefix. Zero uses the same color as a
            // positive rate but no arrow, giving the formatted rate plus %. A negative rate gets a
            // down arrow. A positive rate gets an up arrow and a plus sign; for example, 2.5
            // becomes ↑+ followed by Global.format(2.5) and %.
            if (data.rate == 0.toDouble()){
                headView.findViewById<TextView>(R.id.rate_price).setTextColor(Color.parseColor("#E62326"))
                headView.findViewById<TextView>(R.id.rate_price).text  = Global.format(data.rate) +"%"
            }else if (data.rate < 0){
                headView.findViewById<TextView>(R.id.rate_price).setTextColor(Color.parseColor("#166214"))
                headView.findViewById<TextView>(R.id.rate_price).text  = "↓" +Global.format(data.rate) +"%"
            }else{
                headView.findViewById<TextView>(R.id.rate_price).setTextColor(Color.parseColor("#E62326"))
                headView.findViewById<TextView>(R.id.rate_price).text  = "↑+"+Global.format(data.rate)+"%"
            }
            headView.findViewById<TextView>(R.id.recent_price).text  ="¥" + Global.format(data.recentPrice)
            headView.findViewById<TextView>(R.id.top_min_price).text  ="¥" + Global.format(data.minPrice) + "~" + Global.format(data.topPrice)
            // The news section comes first: one title entry, then one RECOMMEND_NEW entry per
            // item. Both sections share RECOMMEND_TITLE for their headings and differ only in
            // titleTxt.
            if (data.noticeNewsList != null && data.noticeNewsList.isNotEmpty()){
                val firstModel = CommodityDetailBaseInfo(DelegateType.RECOMMEND_TITLE.value)
                firstModel.titleTxt = "相关行情资讯"
                dataList.add(firstModel)
                data.noticeNewsList.forEach {
                    val commendModel = CommodityDetailBaseInfo(DelegateType.RECOMMEND_NEW.value)
                    commendModel.noticeNews = it
                    dataList.add(commendModel)
                }
            }
            // The circulation section follows the news section, using the same title-then-items
            // pattern with RECOMMEND_COMMODITY rows.
            if (data.circulateRecordDTOList != null && data.circulateRecordDTOList.isNotEmpty()){
                val firstModel = CommodityDetailBaseInfo(DelegateType.RECOMMEND_TITLE.value)
                firstModel.titleTxt = "流通推荐"
                dataList.add(firstModel)
                data.circulateRecordDTOList.forEach {
                    val commendModel = CommodityDetailBaseInfo(DelegateType.RECOMMEND_COMMODITY.value)
                    commendModel.circulateRecordDTO = it
                    dataList.add(commendModel)
                }
            }
            // The fixed rows are updated in place rather than replaced, so entry identity and
            // order stay unchanged.
            dataList.forEachIndexed { index, commodityDetailBaseInfo ->
                if (commodityDetailBaseInfo.type == DelegateType.AUTHOR_ITEM.value){
                    commodityDetailBaseInfo.masterName = data.masterName
                    commodityDetailBaseInfo.masterId = data.masterId
                    commodityDetailBaseInfo.masterImg = data.masterImg
                }else if (commodityDetailBaseInfo.type == DelegateType.CHART_TITLE.value){
                    commodityDetailBaseInfo.transactionCount = data.tradeNum
                    commodityDetailBaseInfo.transactionEventPrice = data.averagePrice
                    commodityDetailBaseInfo.firstPrice = data.firstPrice
                    commodityDetailBaseInfo.maxPrice = data.topPrice
                    commodityDetailBaseInfo.minPrice = data.minPrice
                    commodityDetailBaseInfo.rate = data.rate
                }else if (commodityDetailBaseInfo.type == DelegateType.SHAPE.value){
                    commodityDetailBaseInfo.isSubscribe = data.isSubscribe
                }
            }
            // A full refresh is used because rows were appended and several fixed rows changed in
            // the same pass.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Only the two ids are saved. Everything else is refetched over the network.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("commodityId", commodityId)
        outState.putString("circulateId", circulateId)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restoring replaces both fields. A missing key, or a null bundle, sets the field to null.
        commodityId = savedInstanceState?.getString("commodityId")
        circulateId = savedInstanceState?.getString("circulateId")
    }

    /**
     * 在onActivityResult中执行刷新操作
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Dispatch looks only at resultCode and ignores requestCode. Each recognised code notifies
        // the FOUR_FRAGMENT row with its own payload string, which leaves the reaction to that
        // row's binding.
        if (resultCode == FindBuyDetailActivity.Companion.successScale){
            dataList.mapIndexed { index, commodityDetailBaseInfo ->
                if (commodityDetailBaseInfo.type == DelegateType.FOUR_FRAGMENT.value){
                    adapter.notifyItemChanged(index + adapter.headersCount,"wantBuy")
                }
            }
        }

        // The codes are checked as separate ifs rather than else-if, but a single call carries
        // only one resultCode.
        if (resultCode == 665){
            dataList.mapIndexed { index, commodityDetailBaseInfo ->
                if (commodityDetailBaseInfo.type == DelegateType.FOUR_FRAGMENT.value){
                    adapter.notifyItemChanged(index + adapter.headersCount,"single")
                }
            }
        }
        if (resultCode == 664){
            dataList.mapIndexed { index, commodityDetailBaseInfo ->
                if (commodityDetailBaseInfo.type == DelegateType.FOUR_FRAGMENT.value){
                    adapter.notifyItemChanged(index + adapter.headersCount,"multi")
                }
            }
        }
        if (resultCode == 777){
            dataList.mapIndexed { index, commodityDetailBaseInfo ->
                if (commodityDetailBaseInfo.type == DelegateType.FOUR_FRAGMENT.value){
                    adapter.notifyItemChanged(index + adapter.headersCount,"fourWantBuy")
                }
            }
        }
    }
}
