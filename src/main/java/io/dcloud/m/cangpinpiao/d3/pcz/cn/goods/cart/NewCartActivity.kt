/*
 * Shopping cart screen that, on every resume or pull-to-refresh, zeroes the total and select-all
 * views, then fetches the user's cart and a recommendation list into one RecyclerView driven by a
 * MultiTypeAdapter. A successful cart response is wrapped into a single AGoodsDetailsModel row
 * drawn by NewCartViewBinder, and the same binder holds the recommendation list. The chosen cart
 * entries are read from the companion's static selectMap. The confirm button turns each entry into
 * an order query and opens CreateOrderActivity. selectMap is cleared on refresh, after checkout
 * and in onDestroy.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.cart

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.lzy.okgo.model.HttpParams
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CartTicktModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.RecommendListModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.AGoodsDetailsModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.CatrDatas
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.parame.QueryFirstOrderParame
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.order.CreateOrderActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.vb.NewCartViewBinder
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.GsonUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.LogUtil
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MyToolBar
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.XRefreshLayout

import m.base.view.activity.BaseActivity
import m.widget.ext.click

import me.drakeet.multitype.MultiTypeAdapter

class NewCartActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_new_cart
    private var adapter = MultiTypeAdapter()
    var newCartViewBinder: NewCartViewBinder? = null
    /**
     * This is the same list object that binds() hands to the adapter, so clearing or adding here
     * followed by notifyDataSetChanged redraws the screen.
     */
    private var items= mutableListOf<AGoodsDetailsModel>()

    companion object {
        // Lives in the companion, so it is shared by every instance of this screen and outlives
        // any one of them, which is why it is cleared explicitly.
        var selectMap = hashMapOf<String, CartTicktModel.X>()
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, NewCartActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    fun getCarts() {
        val params = HttpParams()
        val personal = HawkUtils.getPersonal()
        // With no stored personal record, the request is sent without a userId.
        if (personal != null) {
            params.put("userId", personal.userId)
        }
        OkgoNet.instance.get<CartTicktModel>(
            "https://api.shop.example/app/infraCarts/getCarts",
            params,
            object : HoCallback<CartTicktModel>() {
                override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<CartTicktModel>
                ) {
                    // Only a non-null payload replaces the list; a null payload leaves the list
                    // and the refresh indicator as they are.
                    response.data?.let { model ->
                        items.clear()
                        val catrDatas = CatrDatas()
                        // For a null or empty cart list, goods keeps whatever default CatrDatas
                        // gives it, yet a row is still added below.
                        if (!model.list.isNullOrEmpty()) {
                            catrDatas.goods = model.list as MutableList<CartTicktModel.X>
                        }
                        // After a successful load, items holds exactly one row, with type code 2
                        // and the whole cart inside it.
                        items.add(AGoodsDetailsModel(2,catrDatas))
                        adapter.notifyDataSetChanged()
                        // The argument to finishRefresh is a delay in milliseconds before the
                        // pull-to-refresh header closes.
                        findViewById<XRefreshLayout>(R.id.mXRefreshLayout).findViewById<SmartRefreshLayout>(R.id.xSmartRefreshLayout)
                            .finishRefresh(100);
                    }
                }

                // On failure, only the refresh animation is ended, and the rows shown before stay
                // on screen.
                override fun onErrorResponse(err: String) {
                    findViewById<XRefreshLayout>(R.id.mXRefreshLayout).findViewById<SmartRefreshLayout>(R.id.xSmartRefreshLayout)
                        .finishRefresh(100);
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // The cart is about to be reloaded, so the total and select-all state are reset. Unlike
        // onRefresh, this path does not clear selectMap.
        findViewById<TextView>(R.id.sum_price_tv).text = "合计：¥ ${"0"}"
        findViewById<TextView>(R.id.tv_select_all).setSelected(false)
        getCarts()
        getRecommendList()

    }


    private fun binds() {
        mImmersionBar.statusBarDarkFont(true, 0.2f)
            .statusBarView(findViewById<View>(R.id.top_view))
            .init()
        findViewById<MyToolBar>(R.id.toolbar).setTitle("首发藏品票购物车")
        findViewById<MyToolBar>(R.id.toolbar).setTitleColor("#333333")
        findViewById<MyToolBar>(R.id.toolbar).setBackArrow(R.mipmap.icon_back_black)
        findViewById<MyToolBar>(R.id.toolbar).setBackClickListener(this)
        findViewById<MyToolBar>(R.id.toolbar).setColor(Color.WHITE)

        adapter.setItems(items)
        newCartViewBinder = NewCartViewBinder(this)
        // The binder is kept in a field because getRecommendList later pushes its data into it. It
        // is non-null from here on.
        adapter.register(AGoodsDetailsModel::class.java, newCartViewBinder!!)
        findViewById<XRefreshLayout>(R.id.mXRefreshLayout).findViewById<RecyclerView>(R.id.xRecycleview).adapter = adapter
        findViewById<XRefreshLayout>(R.id.mXRefreshLayout).setOnRefreshListener(object : XRefreshLayout.OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                findViewById<TextView>(R.id.sum_price_tv).text = "合计：¥ ${"0"}"
                findViewById<TextView>(R.id.tv_select_all).setSelected(false)
                getCarts()
                // getCarts is asynchronous, so this clear runs before the new cart data arrives.
                selectMap.clear()
                getRecommendList()


            }
        })
        findViewById<TextView>(R.id.sure_tv).click {
            if (selectMap.isEmpty()) {
                Toast.makeText(this, "请勾选商品", Toast.LENGTH_SHORT).show()
            } else {
                val queryFirstOrderParameList: MutableList<QueryFirstOrderParame> = ArrayList()
                // Each selected entry becomes one QueryFirstOrderParame holding one
                // OrderCommodityBean. For example, two selected entries, the first with three
                // detail records, give a list of 2, and the first bean's detailIds holds those 3
                // commodityNoId values.
                selectMap.entries.forEach {
                    val value = it.value as CartTicktModel.X

                    val queryFirstOrderParame = QueryFirstOrderParame()
                    queryFirstOrderParame.produceUseId = value.produceUseId
                    val orderCommodity: MutableList<QueryFirstOrderParame.OrderCommodityBean> =
                        ArrayList()
                    queryFirstOrderParame.orderCommodity = orderCommodity
                    val orderCommodityBean = QueryFirstOrderParame.OrderCommodityBean()
                    orderCommodity.add(orderCommodityBean)
                    val detailIds: MutableList<Int?> = java.util.ArrayList()
                    value.infraCartsDetailList.forEach {
                        detailIds.add(it.commodityNoId)
                    }
                    orderCommodityBean.commodityId= value.commodityId
                    orderCommodityBean.detailIds = detailIds
                    queryFirstOrderParameList.add(queryFirstOrderParame)

                }
                LogUtil.i("qq", GsonUtils.toJson(queryFirstOrderParameList))
                CreateOrderActivity.launch(
                    this@NewCartActivity,
                    GsonUtils.toJson(queryFirstOrderParameList),
                    queryFirstOrderParameList as ArrayList<QueryFirstOrderParame>
                )
                // The selection is dropped once the order screen is started, so returning here
                // begins with nothing selected.
                selectMap.clear()
            }
        }

    }

    /**
     * Takes no parameters. Only a non-empty list replaces the binder's recommendations and closes
     * the refresh header; an empty or failed response keeps the previous recommendations.
     */
    private fun getRecommendList() {


        OkgoNet.instance.get<List<RecommendListModel?>>(
            "https://api.shop.example/app/appCommodityCatalog/getRecommendList",
            object : HoCallback<List<RecommendListModel?>>() {
                override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<List<RecommendListModel?>>
                ) {
                    response.data?.let { infraSell ->
                       if(!infraSell.isNullOrEmpty()) {
                           newCartViewBinder!!.recemmendlsit = infraSell as MutableList<RecommendListModel>
                           adapter.notifyDataSetChanged()
                           findViewById<XRefreshLayout>(R.id.mXRefreshLayout).findViewById<SmartRefreshLayout>(R.id.xSmartRefreshLayout)
                               .finishRefresh(100);
                       }

                    }

                }

                override fun onErrorResponse(err: String) {
                }
            })
    }

    override fun onDestroy() {
        // Emptying the shared static map keeps selections from carrying over to the next cart
        // screen.
        selectMap.clear()
        super.onDestroy()
    }

}
