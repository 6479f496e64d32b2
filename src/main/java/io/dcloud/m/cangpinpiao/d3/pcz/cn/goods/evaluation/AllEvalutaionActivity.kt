/*
 * Shows the evaluation list for one collectible product, with a header of product details above
 * it. launch() passes the product id and a list of detail strings as intent extras. onCreate sets
 * up the status bar and toolbar, then calls binds(). binds() builds the adapter over the shared
 * list dot, fills the header, and starts getRecommendList(). The network callback then refills dot
 * in place and notifies the adapter.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.evaluation

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater

import androidx.fragment.app.FragmentActivity

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.AllEvoModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter.AllEvalutaionAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet

import kotlinx.android.synthetic.main.activity_all_evalutaion.*

import m.base.view.activity.BaseActivity

/**
 * 更多评论列表
 */
class AllEvalutaionActivity : BaseActivity() {

    override fun getLayoutId(): Int = layoutId
    private val layoutId: Int = R.layout.activity_all_evalutaion
    lateinit var mAllEvalutaionAdapter: AllEvalutaionAdapter
    /**
     * The adapter is built over this exact list object, so the callback must clear and refill it
     * rather than assign a new list; otherwise the adapter keeps showing stale rows.
     */
    val dot: MutableList<AllEvoModel.X> = arrayListOf()//列表
    var datas: java.util.ArrayList<String>? = null
    /**
     * Keeps -1 when the extra is missing, and that -1 is still sent as the request's commodityId.
     */
    var commodityId = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mImmersionBar.statusBarDarkFont(true, 0.2f).statusBarView(top_view).init()
        toolbar.apply {
            setBackArrow(R.mipmap.icon_back_black)
            setTitle("评价详情")
            (setTitleColor("#333333"))
            setBackClickListener(this@AllEvalutaionActivity)
            setColor(Color.WHITE)
        }
        binds()
    }

    private fun binds() {

        val inflater = LayoutInflater.from(this)
        // This inflated tips layout is attached as a footer, so it stays below the comments.
        val headView = inflater.inflate(R.layout.headview_tisp, null)
        mAllEvalutaionAdapter = AllEvalutaionAdapter(dot, this)
        mAllEvalutaionAdapter.addFooterView(headView)
        mEvaluationRv.adapter = mAllEvalutaionAdapter
        commodityId = intent.getIntExtra("commodityId", -1)

        datas = intent.getStringArrayListExtra("datas")
        getRecommendList(commodityId)

        // Indices 0 to 6 are read in a fixed order (image URL, name, code, gains, size, price,
        // master name), so a non-empty list needs at least seven entries.
        if (!datas.isNullOrEmpty()) {
            val s = datas!![0] + ""
            Global.displayImage(s, iamge_view)
            name_tv.text = datas!![1]
            averageprice_tv.text = "藏品票编码：" + datas!![2]
            gains_tv.text = datas!![3]
            closingprice_tv.text = "藏品票尺寸：" + datas!![4]
            resaleprice_tv.text = "官方首发价：¥" + datas!![5]
            tv_master_name.text = datas!![6]
        }
    }

    private fun getRecommendList(commodityId: Int) {
        val params = HttpParams()
        params.put("commodityId", commodityId)
        // Asks only for page 1 with a page size of 100, so at most 100 comments appear and no
        // further pages are requested.
        params.put("pageNum", 1)
        params.put("pageSize", 100)
        OkgoNet.getInstance().get("https://api.shop.example/app/appCommodityCatalog/getOrderCommentDTOListByCommodityId", params, object : HoCallback<AllEvoModel>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<AllEvoModel>) {
                val data: AllEvoModel? = response.data

                // A null or empty result returns before clear(), so any rows already shown stay in
                // place.
                if (data != null && !data.list.isNullOrEmpty()) {
                    dot.clear()
                    dot.addAll(data.list!!)
                    mAllEvalutaionAdapter.notifyDataSetChanged()
                }
            }

            override fun onErrorResponse(err: String) {

            }
        })
    }

    companion object {
        /**
         * Writes the same two extra keys that binds() reads back.
         */
        fun launch(activity: FragmentActivity, commodityId: Int, datas: java.util.ArrayList<String>) = activity.run {
            startActivity(Intent(activity, AllEvalutaionActivity::class.java).apply {
                putExtra("commodityId", commodityId)
                putStringArrayListExtra("datas", datas)
            })
        }
    }
}
