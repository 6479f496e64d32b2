/*
 * Shows one purchase request for a collectible ticket and lets the holder sell into it. initData
 * reads the request id and code from the launching intent and fetches the details with
 * getWantBuyDetails. setupData then fills the screen and records the request's power value in
 * buyType. Meanwhile getHandingFee1 loads the fee rates, using a cached value if one is set and
 * otherwise the network result, and writes them into the tips text. The submit button runs its
 * checks and opens a single-number or multi-number confirm dialog, whose submit calls
 * transferSaleCommodity; that returns successScale to the caller and finishes.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.API
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.HandingFee
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.WantBuyDetailsInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.WebActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.GsonUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomDialog
import io.reactivex.MaybeObserver
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable

import java.util.Random

import kotlinx.android.synthetic.main.activity_find_buy_detail.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class FindBuyDetailActivity : TicketBaseActivity() {

    var isHave: Boolean = false
    var isOwn: Boolean = false
    /**
     * Copied from the loaded details' power in setupData. A value of 1 selects the single-number
     * dialog; any other value selects the multi-ticket dialog.
     */
    private var buyType = 0


    var type: Typeface? = null
    private var applyId: String? = null
    /**
     * Null until getWantBuyDetails returns data; the submit checks and both dialogs read from it.
     */
    private var wantBuyDetailsInfo: WantBuyDetailsInfo? = null
    private var commodityId: String? = null

    /**
     * Cached fee rates. When this is set, getHandingFeeByLocal emits it and the request in
     * getHandingFee_2 is never subscribed.
     */
    var handingFee: HandingFee? = null
    /**
     * Mirrors the agreement checkbox; submit refuses to continue while it is false.
     */
    var isAgree: Boolean = false
    /**
     * Read from the launching intent and sent to the details query as circulateCode.
     */
    private var commodityNo: String? = null

    override fun initView() {
        mImmersionBar?.statusBarDarkFont(false, 0.2f)
                ?.statusBarView(top_view)?.init()

        toolbar.setTitle("求购详情")
        toolbar.setBackClickListener(this)
        toolbar.setTitleSize(18)

        toolbar.setTitleBold(true)
        // The font is loaded from the app assets and applied only to the price view.
        type = Typeface.createFromAsset(assets, "font/din-alternate-bold.ttf")
        type?.let {
            want_buy_price.typeface = it
        }

    }

    override fun initListener() {
        // The checks run in order, and the first failing one shows its toast and stops. A user who
        // has not agreed therefore never sees the data or holding messages.
        tv_submit.onClick {
            if (!isAgree) {
                Global.showToast("请先阅读并同意协议")
            } else if(wantBuyDetailsInfo==null){
                Global.showToast("数据错误，请重新选择求购")
            } else if(!wantBuyDetailsInfo!!.isHave){
                Global.showToast("您暂未持有符合要求的藏品票")
            }else if(wantBuyDetailsInfo!!.isSelf){
                Global.showToast("您无法出让藏品票给自己")
            }else{
                if(buyType==1){
                    showConfirmNumberDialog()
                }else{
                    showConfirmCountDialog()
                }
            }
        }
        // Only the checkbox state is recorded; nothing else reacts until submit is pressed.
        img_circle.setOnCheckedChangeListener { buttonView, isChecked ->
            isAgree = isChecked
        }
        tv_protocol.onClick {
            WebActivity.launch(this@FindBuyDetailActivity, 3)
        }

    }

    /**
     * Posts the sale as JSON to addCommodityCirculateOrder. On success it sets result
     * successScale, so a caller started through launch receives that code, then closes. On failure
     * it hides the loading dialog and shows the server message, leaving any open dialog in place.
     */
    fun transferSaleCommodity(applyId: Int, commodityId: Int, commodityNo: String) {
        showSubLoading()
        val bean = PublishBuyJosnBean(1, applyId, commodityId, commodityNo)
        OkgoNet.getInstance().post(API.addCommodityCirculateOrder, GsonUtils.toJson(bean), object : HoCallback<Any>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<Any>) {
                hideDelayDialog()
                setResult(successScale)
                Global.showToast( "成功")
                finish()
            }

            override fun onErrorResponse(err: String) {
                hideDelayDialog()
                Global.showToast( err)
            }
        })
    }

    //出让的数量为两张以上弹出的dialog
    var confirmCodeDialog: BottomDialog? = null;
    /**
     * Builds the dialog for requests without a fixed number. Up to sellerNum of the user's held
     * numbers are shown, separated by commas. When more are held than requested, a random subset
     * is drawn, and the change button draws another. The same builder backs both the display and
     * the submit, so the numbers sent are whichever set is on screen at that moment.
     */
    private fun showConfirmCountDialog() {

        // A new dialog is created on every call and stored in the field, so onDestroy dismisses
        // the latest one.
        confirmCodeDialog = BottomDialog(this, R.layout.dialog_confirm_num)
        confirmCodeDialog?.show()

        confirmCodeDialog?.findViewById<ImageView>(R.id.dismiss_iv)?.onClick {
            confirmCodeDialog?.dismiss()
        }

        wantBuyDetailsInfo?.let {
            Global.displayImage(wantBuyDetailsInfo!!.commodityPic, confirmCodeDialog?.findViewById<ImageView>(R.id.iv_pic)!!)

            confirmCodeDialog?.findViewById<TextView>(R.id.commodityName_tv)?.text = ("《${wantBuyDetailsInfo!!.commodityName}》")
            confirmCodeDialog?.findViewById<TextView>(R.id.author_name)?.text = wantBuyDetailsInfo!!.masterName
            confirmCodeDialog?.findViewById<TextView>(R.id.want_buy_count)?.text = ("求购数量：:${wantBuyDetailsInfo!!.sellerNum}")
            val builder=StringBuilder()
            // Example: with held numbers A,B,C,D and sellerNum 2, two random numbers such as B,D
            // are shown. With sellerNum 4 or more, all four are listed in their stored order.
            if(wantBuyDetailsInfo!!.noList.size>wantBuyDetailsInfo!!.sellerNum){
                val subList=getRandomItemList(wantBuyDetailsInfo!!.noList,wantBuyDetailsInfo!!.sellerNum);
                subList?.let {
                    for (i in 0..subList.size-1){
                        val it = subList[i]
                        // The builder is empty before the first item, so commas go only between
                        // items.
                        if(!builder.isBlank()){
                            builder.append(",")
                        }
                        builder.append(it)
                    }
                }
            }else{
                wantBuyDetailsInfo!!.noList?.forEachIndexed { i, it ->
                    if(!builder.isBlank()){
                        builder.append(",")
                    }
                    builder.append(it)
                }
            }
            confirmCodeDialog?.findViewById<TextView>(R.id.i_had_number)?.text =(builder?.toString())
            // The price covers the smaller of the requested and held counts. With price 100 and
            // sellerNum 3, two held numbers give ¥200 and five give ¥300. The text says the
            // storage fee is not yet deducted.
            if(wantBuyDetailsInfo!!.noList.size>=wantBuyDetailsInfo!!.sellerNum){
                confirmCodeDialog?.findViewById<TextView>(R.id.tv_total_price)?.text =
                        ("¥${Global.format(wantBuyDetailsInfo!!.commodityPrice * wantBuyDetailsInfo!!.sellerNum.toDouble())}（未扣除寄存费）")
            }else{
                confirmCodeDialog?.findViewById<TextView>(R.id.tv_total_price)?.text =
                        ("¥${Global.format(wantBuyDetailsInfo!!.commodityPrice * wantBuyDetailsInfo!!.noList.size.toDouble())}（未扣除寄存费）")
            }
            // A redraw only happens when more numbers are held than requested. Otherwise the full
            // list is already shown, and a toast says there are no more.
            confirmCodeDialog?.findViewById<TextView>(R.id.tv_change)?.setOnClickListener {
                if(wantBuyDetailsInfo!!.noList.size>wantBuyDetailsInfo!!.sellerNum){
                    val subList=getRandomItemList(wantBuyDetailsInfo!!.noList,wantBuyDetailsInfo!!.sellerNum);
                    // Cleared before refilling so the comma check treats the new draw as a fresh
                    // list.
                    builder.clear()
                    subList?.let {
                        for (i in 0..subList.size-1){
                            val item = subList[i]
                            if(!builder.isBlank()){
                                builder.append(",")
                            }
                            builder.append(item)
                        }

                    }
                    confirmCodeDialog?.findViewById<TextView>(R.id.i_had_number)?.text = builder?.toString()
                }else{
                    showToast("已无更多藏品票")
                }


            }

            confirmCodeDialog?.findViewById<TextView>(R.id.tv_submit)?.setOnClickListener {
                // Reads the builder at click time, so a redraw through tv_change changes what is
                // submitted.
                transferSaleCommodity(wantBuyDetailsInfo!!.applyId, wantBuyDetailsInfo!!.commodityId,builder.toString())
            }
        }
    }



    /**
     * Returns a new list. When testList has at most totalNum items, the result is a copy of all of
     * them. Otherwise it holds totalNum values drawn from random positions, skipping values
     * already chosen, in the order drawn. Example: five items with totalNum 2 give two different
     * values; totalNum 0 gives an empty list.
     */
    fun getRandomItemList(testList: List<String>, totalNum: Int):List<String>{

        var exitList:ArrayList<String> = ArrayList()

        if(testList.size<=totalNum){
            exitList.addAll(testList);
        }else{
            val r=Random()
            while (exitList.size<totalNum){
                val item=testList[r.nextInt(testList.size)]
                if(!exitList.contains(item)){
                    exitList.add(item)
                }
            }
        }
        return exitList
    }


    //出让一张藏品票的选择dialog
    private fun showConfirmNumberDialog() {
        // Used for requests with power 1. It shows the single requested number and submits it as
        // the commodity number. The dialog is held in a local rather than the field, so onDestroy
        // does not dismiss it.
        var confirmNumberDialog: BottomDialog = BottomDialog(this, R.layout.dialog_confirm_code)
        confirmNumberDialog.show()

        confirmNumberDialog.findViewById<ImageView>(R.id.dismiss_iv).onClick {
            confirmNumberDialog.dismiss()
        }
        wantBuyDetailsInfo?.let {

            Global.displayImage(wantBuyDetailsInfo!!.commodityPic, confirmNumberDialog.findViewById<ImageView>(R.id.iv_pic))

            confirmNumberDialog.findViewById<TextView>(R.id.commodityName_tv).text =
                    ("《${wantBuyDetailsInfo!!.commodityName}》")

            confirmNumberDialog.findViewById<TextView>(R.id.author_name).text = wantBuyDetailsInfo!!.masterName

            confirmNumberDialog.findViewById<TextView>(R.id.publish_number).text = ("求购限量编号：${wantBuyDetailsInfo!!.commodityNo}")

            // Only one ticket is involved, so the total is the unit price itself.
            confirmNumberDialog.findViewById<TextView>(R.id.tv_total_price).text =
                    ("¥${Global.format(wantBuyDetailsInfo!!.commodityPrice)}（未扣除寄存费）")
            confirmNumberDialog.findViewById<TextView>(R.id.tv_submit).setOnClickListener {
                transferSaleCommodity(wantBuyDetailsInfo!!.applyId, wantBuyDetailsInfo!!.commodityId, wantBuyDetailsInfo!!.commodityNo)
            }
        }


    }

    /**
     * Either extra alone is enough to start the query. launch always supplies applyId as a string,
     * though commodityNo may be null. The fee request runs whether or not the details query was
     * started.
     */
    override fun initData() {
        super.initData()
        applyId = intent.getStringExtra("applyId")
        commodityNo = intent.getStringExtra("commodityNo")
        if (applyId != null || commodityNo != null) {
            getWantBuyDetails(applyId, commodityNo)
        } else {
            Global.showToast("藏品票数据有误")
        }
        getHandingFee1()
    }

    /**
     * 拿到费率
     */
    private fun getHandingFee1() {
        // concat subscribes to the network source only if the cached source completes empty, and
        // firstElement takes the first fee emitted. An empty result calls onComplete, which leaves
        // the tips text unchanged.
        Observable.concat(getHandingFeeByLocal(), getHandingFee_2())
                .firstElement()
                .subscribe(object : MaybeObserver<HandingFee> {
                    override fun onSuccess(t: HandingFee) {
                        handingFee = t
                        tips.setText("若交易成功，货款将扣除平台寄存费和流通服务费（费率${handingFee?.serviceRate}%，" +
                                "最低${handingFee?.servicePrice}元）和支付通道手续费后由系统转账到您所绑定的支付宝账号中")
                    }

                    // A network failure and a response with null data both end here as a toast.
                    override fun onError(e: Throwable) {
                        Global.showToast(e.localizedMessage)
                    }

                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                })
    }

    private fun getHandingFeeByLocal(): Observable<HandingFee> {
        val handingFee = this.handingFee
        if (handingFee == null) {
            return Observable.empty()
        } else {
            return Observable.just(handingFee)
        }
    }

    /**
     * Wraps the callback request in an Observable, so nothing is posted until concat subscribes.
     * The isDisposed checks stop results from reaching a subscriber that has gone away.
     */
    private fun getHandingFee_2(): Observable<HandingFee> {
        return Observable.create<HandingFee>(ObservableOnSubscribe {
            val params = HttpParams()
            OkgoNet.getInstance().post("https://api.collectibles.example/paymentChannels", params, object : HoCallback<HandingFee>() {
                override fun handleSuccess(json: String, t: HoBaseResponse<HandingFee>) {
                    val decodeList = t.data
                    if (!it.isDisposed) {
                        // A success response without data becomes an error, because RxJava does
                        // not accept null in onNext.
                        if (decodeList == null) {
                            it.onError(Throwable("数据错误"))
                        } else {
                            it.onNext(decodeList)
                            it.onComplete()
                        }
                    }


                }

                override fun onErrorResponse(errorMsg: String) {
                    if (!it.isDisposed) {
                        it.onError(Throwable(errorMsg))
                    }
                }
            })
        })
    }

    private fun getWantBuyDetails(id: String?, no: String?) {
        val params = HttpParams()
        // Both keys are added as received, including one that is null.
        params.put("applyId", id)
        params.put("circulateCode", no)
        OkgoNet.getInstance().get(API.commodityApplyDetail, params, object : HoCallback<WantBuyDetailsInfo>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<WantBuyDetailsInfo>) {
                // data may be null. setupData then does nothing, and submit later reports the data
                // error.
                val data = response.data
                setupData(data)

            }

            override fun onErrorResponse(err: String) {
                Global.showToast( err)
            }

        })
    }

    private fun setupData(data: WantBuyDetailsInfo?) {
        data?.let { it ->
            wantBuyDetailsInfo = it
            commodityId = it.commodityId.toString()
            Global.displayImageWithErrorImg(it.avatar, civ_head)
            want_buy_people_name.text = ("求购人：${it.realName}")
            if (it.isAttestation == 1) {
                is_verification.text = "(已认证)"
            } else {
                is_verification.text = "(未认证)"
            }
            want_buy_time.text = ("求购时间：${it.createTime}")
            want_buy_order_code.text = ("求购单号：${it.circulateCode}")

            Global.displayImage(it.commodityPic, iv_pic)
            commodityName_tv.text = (it.commodityName)
            author_name.text = (it.masterName)

            buyType = it.power
            // Power 1 means one specific number, so the count is 1 and the price is the unit
            // price. Otherwise the number is open and the price is the total, e.g. 50 × 4 = 200
            // for sellerNum 4.
            if (it.power==1) {
                commodity_number.text = (it.commodityNo)
                tv_count.text = ("1")
                want_buy_price.text = (Global.format(it.commodityPrice))
            } else {
                commodity_number.text = ("不限")
                tv_count.text=(it.sellerNum.toString())
                want_buy_price.text = (Global.format(it.commodityPrice*it.sellerNum.toDouble()))
            }
            first_price.text = ("¥${Global.format(it.firstPrice)}/张")
            // Hides the submit area on the user's own request; the submit handler also refuses
            // isSelf.
            if(it.isSelf){
                bottom_layout.visibility = View.GONE
            }else{
                bottom_layout.visibility = View.VISIBLE
            }
        }
    }
    companion object {
        // result code set after a successful transfer
        val successScale = 999

        /**
         * Starts the screen with request code 0. applyId is passed as a string to match the
         * getStringExtra read in initData.
         */
        fun launch(activity: Activity, applyId: Int, commodityNo: String?) {
            val intent = Intent(activity, FindBuyDetailActivity::class.java)
            intent.putExtra("applyId", applyId.toString())
            intent.putExtra("commodityNo", commodityNo)
            activity.startActivityForResult(intent, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The count dialog is the only one kept in a field, so it is the one dismissed here.
        confirmCodeDialog?.dismiss()
    }
    override fun getLayoutRes(): Int {
        return R.layout.activity_find_buy_detail
    }
}
