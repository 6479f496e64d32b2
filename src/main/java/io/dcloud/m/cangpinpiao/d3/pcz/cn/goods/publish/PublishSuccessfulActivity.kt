/*
 * Shows the result screen after collectibles are published for transfer. It reads the published
 * list, price, transfer type and result from the launching intent, fills a list adapter and
 * summary texts, and sets a default activity result. The deposit fee comes from getDepositPrice,
 * which concatenates the price passed in the intent with a network request and keeps the first
 * value, so the request runs only when no price was passed. The share button sends a WeChat
 * mini-program message whose path is the result's share URL, and the back-to-circulate button
 * replaces the result code before finishing.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.publish

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.MyApp
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter.PublishSuccessAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.Commodity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ConsignPriceEntity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyDepositInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.TransferResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.UploadGetPriceEntity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.GsonUtils
import io.reactivex.MaybeObserver
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.ByteArrayOutputStream
import kotlinx.android.synthetic.main.activity_publish_successful.*
import m.base.view.activity.BaseActivity

/**
 * 发布成功界面
 */
class PublishSuccessfulActivity : BaseActivity() {

    //转让信息
    private var transferList: ArrayList<MyDepositInfo>? = null

    //转让结果
    private var transferResult: TransferResult? = null

    //价格
    private var depositPrice: ConsignPriceEntity? = null

    //转让形式 2-组合转让 其他-单张转让
    private var transferType = -1

    private var transferPublishType = -1

    private val layoutId: Int = R.layout.activity_publish_successful
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mImmersionBar?.statusBarDarkFont(false, 0.2f)?.statusBarView(top_view)?.init()


        toolbar.setTitle("发布成功")
        toolbar.setTitleColor("#FFFFFF")
        toolbar.setBackClickListener(this)
        toolbar.setColor(Color.parseColor("#E62326"))

        // Runs after the toolbar setup, so everything that fills views and starts the price fetch
        // happens once per onCreate.
        binds()
    }

    private fun binds() {
        // The adapter holds the same mutable list that is filled further down, so adding to it and
        // calling notifyDataSetChanged is enough to show the items.
        publishSuccessAdapter = PublishSuccessAdapter(list)
        mPublishSuccessRv.adapter = publishSuccessAdapter
        // These keys must match the ones written in launch; any key that is missing leaves its
        // field null, or -1 for the transfer type.
        this.transferList = intent.getParcelableArrayListExtra("transferList")
        this.depositPrice = intent.getParcelableExtra("depositPrice")
        this.transferType = intent.getIntExtra("transferType", -1)
        this.transferResult = intent.getParcelableExtra("transferResult")
        // Only 2 selects the combined layout with the extra price row; every other value,
        // including the missing -1, falls through to the single-sheet texts.
        if (transferType == 2) {
            transfer_type.text = "转让形式:组合转让"
            tips_1.text = "1、组合整卖形式将不可被拆售"
            multiTransferPrice_layout.visibility = View.VISIBLE
        } else {
            transfer_type.text = "转让形式:单张转让"
            tips_1.text = "1、单张转让形式将可被单张/多张拆售转让售出"
            multiTransferPrice_layout.visibility = View.GONE
        }

        // Counts selected codes across all items; for example, two items with 3 and 2 codes give
        // "已成功发布:2款5张", and an item with null codes adds 0.
        transferList?.let {
            var count = 0
            for (info in it) {
                count += (info.selectCodeData?.size ?: 0)

            }
            transfer_success_tips.text = "已成功发布:${it.size}款${count}张"
            list.addAll(it)
            publishSuccessAdapter.notifyDataSetChanged()
        }

        // With no transfer result, gr_tv keeps the text from the layout.
        transferResult?.let {
            gr_tv.text = "流通编号:${it.circulateCode}"
        }



        share_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Nothing is shared when the result or its share URL is null.
                transferResult?.let {
                    it.shareUrl?.let { it1 ->
                        wechatShare(it1)
                    }
                }
            }
        })
        // Set before any click, so leaving the screen any other way returns BACK_TO_DEPOSIT along
        // with the published list.
        val resultBack = Intent().putParcelableArrayListExtra("transferList", transferList)
        setResult(BACK_TO_DEPOSIT, resultBack)
        back_to_circulate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Overrides the default result and sends no data intent, so the caller can tell
                // the two exits apart by result code alone.
                setResult(BACK_TO_CIRCULATE)
                finish()
            }
        })
        // Started last, after the price views have been set up and shown or hidden by transfer
        // type.
        getDepositPrice()
    }

    /**
     * Property initializers run at construction, before onCreate, so the list and adapter field
     * exist by the time binds uses them.
     */
    val list: MutableList<MyDepositInfo> = mutableListOf()
    private lateinit var publishSuccessAdapter: PublishSuccessAdapter

    /**
     * 分享小程序
     */
    private fun wechatShare(shareUrl: String) {
        val miniProgramObj = WXMiniProgramObject()
        miniProgramObj.webpageUrl = "http://www.qq.com" // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = 0// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID" // 小程序原始id
        miniProgramObj.path = shareUrl //小程序页面路径；shareUrl
        val msg = WXMediaMessage(miniProgramObj)
        msg.title = "藏品票" // 小程序消息title
        msg.description = "登陆你的艺术生活" // 小程序消息desc
        // The thumbnail bytes come from the app's mipmap resource on every share.
        msg.thumbData = getThumb()
        val req = SendMessageToWX.Req()
        // The transaction tag is the type followed by the current millis, for example
        // "miniProgram1234".
        req.transaction = buildTransaction("miniProgram")
        req.message = msg
        // The session scene sends the card to a chat rather than to moments or favourites.
        req.scene = SendMessageToWX.Req.WXSceneSession
        MyApp.INSTANCE.api!!.sendReq(req)
    }

    /**
     * 获得缩略图
     */
    private fun getThumb(): ByteArray {
        val bitmap: Bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_la)
        val baos = ByteArrayOutputStream()
        // Quality 100 keeps the JPEG at full quality, so the byte size depends only on the
        // resource image.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        return baos.toByteArray()
    }

    private fun buildTransaction(type: String?): String {
        // A null or empty type yields just the millisecond string.
        return if (TextUtils.isEmpty(type)) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    companion object {

        fun launch(
            activity: FragmentActivity,
            transferList: ArrayList<MyDepositInfo>,
            depositPrice: ConsignPriceEntity?,
            transferPublishType: Int,
            transferType: Int,
            transferResult: TransferResult?
        ) {
            val intent = Intent(activity, PublishSuccessfulActivity::class.java)
            intent.putParcelableArrayListExtra("transferList", transferList)
            intent.putExtra("depositPrice", depositPrice)
            intent.putExtra("transferType", transferType)
            intent.putExtra("transferResult", transferResult)
            // Request code 1; the caller's onActivityResult then gets BACK_TO_DEPOSIT or
            // BACK_TO_CIRCULATE as the result code.
            activity.startActivityForResult(intent, 1)

        }


        const val BACK_TO_DEPOSIT = 665
        const val BACK_TO_CIRCULATE = 666
    }

    private fun getDepositPrice() {
        // concat subscribes to the network source only after the local source completes, and
        // firstElement stops after the first item, so a price passed in the intent wins.
        Observable.concat(getLocalData(), getNetworkData(transferList))
            .firstElement()
            .compose(this.bindToLifecycleWithDestroy())
            .subscribe(object : MaybeObserver<ConsignPriceEntity> {
                override fun onSuccess(t: ConsignPriceEntity) {
                    // Given consignTotalPrice 30, consignPrice 10 and unit "天", this shows
                    // "当前寄存费用为¥30" and "(¥10/张/天)".
                    deposit_total_price_tv.text = "当前寄存费用为¥${t.consignTotalPrice}"
                    deposit_each_price_tv.text = "(¥${t.consignPrice}/张/${t.unit})"
                    multiTransferPrice_tv.text = "¥${t.totalPrice}"
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onComplete() {
                }

                // Reached when the transfer list is null or empty or the request reports an error;
                // all three price views then show the failure text.
                override fun onError(e: Throwable) {
                    deposit_total_price_tv.text = "当前寄存费用为:获取失败 "
                    deposit_each_price_tv.text = "(获取失败)"
                    multiTransferPrice_tv.text = "获取失败"
                }
            })
    }


    private fun getLocalData(): Observable<ConsignPriceEntity> {
        // Copied into a local val so the null check smart-casts, which a mutable property would
        // not allow.
        val depositPrice = this.depositPrice
        return if (depositPrice == null) {
            Observable.empty()
        } else {
            Observable.just(depositPrice)
        }
    }

    private fun getNetworkData(transferList: List<MyDepositInfo>?): Observable<ConsignPriceEntity> {
        return if (transferList.isNullOrEmpty()) {
            // Errors at once without a request, so the subscriber shows the failure texts.
            Observable.error(Throwable("藏品集合数据错误"))
        } else {
            Observable.create<ConsignPriceEntity> { emitter ->
                val commodityList = mutableListOf<Commodity>()
                // Builds one Commodity per published item, carrying its id, its transfer price and
                // the numbers of its selected codes, an empty list when none.
                for (item in transferList) {
                    val list = mutableListOf<String>()
                    item.selectCodeData?.let {
                        for (s in it) {
                            list.add(s.commodityNo)
                        }
                    }
                    commodityList.add(
                        Commodity(
                            commodityId = item.commodityId,
                            commodityNo = list,
                            commodityPrice = item.transferPrice
                        )
                    )
                }
                // Sends the whole commodity list as one JSON body and emits the returned price
                // entity as the only item.
                OkgoNet.instance.post("https://api.shop.example/app/appCommodityCirculateRecord/consignPrice",
                    json = GsonUtils.toJson(UploadGetPriceEntity(commodityList)),
                    object : HoCallback<ConsignPriceEntity>() {
                        override fun handleSuccess(json: String, response: HoBaseResponse<ConsignPriceEntity>) {
                            response.data?.let {
                                // The disposed check avoids emitting to a subscriber that has
                                // already gone, since the callback can arrive after lifecycle
                                // disposal.
                                if (!emitter.isDisposed) {
                                    emitter.onNext(it)
                                    emitter.onComplete()
                                }
                            }
                        }

                        override fun onErrorResponse(err: String) {
                            if (!emitter.isDisposed) {
                                // The server message becomes the Throwable that onError receives.
                                emitter.onError(Throwable(err))
                            }
                        }
                    })
            }
        }
    }
}
