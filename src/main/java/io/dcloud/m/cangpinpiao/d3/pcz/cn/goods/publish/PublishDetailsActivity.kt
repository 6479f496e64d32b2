/*
 * Shows one circulation listing: its commodity rows with the bundle price, the seller's profile
 * and a buy button. launch passes applyId and userId as extras. onCreate styles the toolbar and
 * calls binds, which attaches the adapter, reads the extras and calls
 * getappCommodityApplyCirculate. That method starts two independent GETs whose callbacks update
 * views and isSelf in whichever order they return. The buy button checks the cached personal
 * record, attestation and isSelf before opening the order screen, and onActivityResult either
 * passes a result code up or reloads.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.publish

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.lzy.okgo.model.HttpParams

import de.hdodenhof.circleimageview.CircleImageView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CirculationDetailsModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.SellPersonModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter.PublishDetailsAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.order.CreateTeamOrderActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.login.LoginActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MyToolBar

import m.base.view.activity.BaseActivity
import m.widget.ext.click

/**
 * 流通发布明细
 */
class PublishDetailsActivity : BaseActivity() {


    /**
     * Stays false until the seller response arrives, so before then a tap takes the non-owner
     * branch.
     */
    var isSelf = false
    /**
     * -1 marks a missing extra; getappCommodityApplyCirculate skips both requests if either id is
     * still -1.
     */
    var applyId = -1
    var userIddt = -1
    override fun getLayoutId(): Int = R.layout.activity_publish_details

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mImmersionBar?.statusBarDarkFont(false, 0.2f)?.statusBarView(findViewById<View>(R.id.top_view))?.init()
        findViewById<MyToolBar>(R.id.toolbar).setTitle("流通发布详情")
        findViewById<MyToolBar>(R.id.toolbar).setTitleColor("#FFFFFF")
        findViewById<MyToolBar>(R.id.toolbar).setBackClickListener(this)
        findViewById<MyToolBar>(R.id.toolbar).setColor(Color.parseColor("#E62326"))

        binds()
    }

    private fun binds() {
        findViewById<RecyclerView>(R.id.mPublishRv).apply {
            adapter = publishDetailsAdapter
        }
        // The extras fall back to -1 when the activity is started without launch.
        applyId = intent.getIntExtra("applyId",-1)
        userIddt = intent.getIntExtra("userId",-1)
        getappCommodityApplyCirculate()

        findViewById<TextView>(R.id.sure__publish_tv).apply {
            isEnabled = !isSelf
        }
        findViewById<TextView>(R.id.sure__publish_tv).apply {
            // Checks run in order: no cached personal record opens login, no attestation shows a
            // toast, and the viewer's own listing shows a toast. Otherwise it opens the order
            // screen with applyId and the viewer's own userId, not userIddt.
            click {
                var personal = HawkUtils.getPersonal()
                if (personal != null){
                    if (personal.isAttestation){
                        if (isSelf){
                            Global.showToast("您是此票持有者，不能购买")
                        }else{
                            CreateTeamOrderActivity.launch(this@PublishDetailsActivity, applyId,personal.userId)
                        }
                    }else{
                        Global.showToast("请先在个人主页完成实名认证操作")
                    }
                }else{
                    // The login result comes back through onActivityResult, where only codes 664
                    // and 2000 are acted on.
                    LoginActivity.launchForResult(this@PublishDetailsActivity)
                }
            }
        }

    }

    /**
     * The success callback clears and refills this same list instance, then notifies
     * publishDetailsAdapter, which was built from it.
     */
    var mCommodityList = mutableListOf<CirculationDetailsModel.Commodity>()
    var publishDetailsAdapter =
        PublishDetailsAdapter(
            mCommodityList,
            this
        )
    fun getappCommodityApplyCirculate() {

        // Both ids must be set; if either is -1, no request is sent and the views keep their
        // layout defaults.
        if (applyId != -1 && userIddt != -1){
            OkgoNet.getInstance()
                .get(
                    "https://api.shop.example/app/appCommodityApplyCirculate/" + applyId,
                    object : HoCallback<CirculationDetailsModel>() {
                        override fun handleSuccess(
                            json: String,
                            response: HoBaseResponse<CirculationDetailsModel>
                        ) {
                            response.data?.let {
                                // A null or empty commodityList leaves the current rows in place,
                                // while the total price below is still updated.
                                if (it.commodityList?.isNotEmpty() == true) {
                                    mCommodityList.clear()
                                    mCommodityList.addAll(it.commodityList)
                                    publishDetailsAdapter.notifyDataSetChanged()
                                }
                                findViewById<TextView>(R.id.sum_price_tv).apply {
                                    // For totalPrice 300 the text reads "组合整卖价：¥300".
                                    text = "组合整卖价：¥${it.totalPrice}"
                                }
                            }
                        }

                        // Errors are ignored, and the views keep whatever they showed before.
                        override fun onErrorResponse(err: String) {

                        }
                    })
            val params = HttpParams()
            // The seller is looked up by the userId extra, sent as a query parameter.
            params.put("userId",userIddt)
            OkgoNet.getInstance()
                .get(
                    "https://api.shop.example/app/appCommodityApplyDetail/detail",params,
                    object : HoCallback<SellPersonModel>() {
                        override fun handleSuccess(
                            json: String,
                            response: HoBaseResponse<SellPersonModel>
                        ) {
                            response.data?.let { forYou ->
                                var isAttestation = if (forYou.isAttestation == 1) "  （已认证）" else ""
                                findViewById<TextView>(R.id.nickName_tv).apply {
                                    text = "出售人:${forYou.nickName}${isAttestation}"
                                }
                                findViewById<TextView>(R.id.buyNum_tv).apply {
                                    text = "购入:${forYou.buyNum}"
                                }
                                findViewById<TextView>(R.id.sellerNum_tv).apply {
                                    text =  "售出:${forYou.sellerNum}"
                                }
                                findViewById<TextView>(R.id.createTime_tv).apply {
                                    text = "注册时间:${forYou.createTime}"
                                }


                                Global.displayImage(
                                    "${forYou.avatar}",
                                    findViewById<CircleImageView>(R.id.avatar_cimage)
                                )

                                // This is the only place isSelf changes, and the buy button's
                                // click handler reads it on each tap.
                                isSelf = forYou.isSelf
                                // On the viewer's own listing the button turns grey and rly_btn is
                                // hidden; otherwise rly_btn is shown.
                                if (forYou.isSelf){
                                    findViewById<TextView>(R.id.sure__publish_tv).apply {
                                        setBackgroundColor(Color.GRAY)
                                    }
                                    findViewById<RelativeLayout>(R.id.rly_btn).apply {
                                        visibility = View.GONE
                                    }
                                }else{
                                    findViewById<RelativeLayout>(R.id.rly_btn).apply {
                                        visibility = View.VISIBLE
                                    }
                                }

                            }
                        }

                        override fun onErrorResponse(err: String) {
                        }
                    })
        }


    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On 664 the same code is handed to this activity's caller and the screen closes. On 2000
        // both requests are sent again, and any other code is ignored.
        if (resultCode == 664){
            setResult(resultCode)
            finish()
        }else if (resultCode == 2000) {
            getappCommodityApplyCirculate()
        }
    }

    companion object {
        fun launch(activity: FragmentActivity, applyId: Int,userId:Int) {
            val intent = Intent(activity, PublishDetailsActivity::class.java)
            intent.putExtra("applyId",applyId)
            intent.putExtra("userId",userId)
            // Started with request code 0, so the caller sees this screen's result in its own
            // onActivityResult.
            activity.startActivityForResult(intent, 0)
        }
    }
}
