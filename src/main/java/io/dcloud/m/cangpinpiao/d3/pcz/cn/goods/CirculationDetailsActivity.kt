/*
 * Shows the circulation details screen for one commodity, using the commodityId, type and
 * circulateId extras that launch puts on the intent. binds sets up the toolbar and a
 * MultiTypeAdapter whose only row is drawn by a single CirculationViewBinder. Each onResume sends
 * a details request and, depending on type, a single-list or team-list request. Each response
 * writes its data into fields of that shared binder and then refreshes the adapter. binds has to
 * run before any response arrives, because every callback dereferences mCirculationBinder with !!.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CirculateDetailsModelX2
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CirculateListModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.AGoodsDetailsModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.vb.CirculationViewBinder
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MyToolBar

import kotlinx.android.synthetic.main.activity_circulation.*

import m.base.view.activity.BaseActivity

import me.drakeet.multitype.MultiTypeAdapter

class CirculationDetailsActivity : BaseActivity() {
    /**
     * Set from the details response, and stays null until that request succeeds.
     */
    var mCirculateDetailsModelX2: CirculateDetailsModelX2? = null
    override fun getLayoutId(): Int = layoutId

    /**
     * Shared with the adapter, and the only place the list, total and detail data reach the UI; it
     * is created in binds before any request is sent.
     */
    private var mCirculationBinder: CirculationViewBinder? = null


    /**
     * The adapter's backing list; binds puts exactly one placeholder row in it, so the binder's
     * own fields supply all the content.
     */
    private val items = mutableListOf<AGoodsDetailsModel>()
    private var adapter: MultiTypeAdapter = MultiTypeAdapter()
    private val layoutId: Int = R.layout.activity_circulation
    /**
     * The three ids stay at -1 when the matching extra is missing, for example when the screen is
     * started without launch.
     */
    var commodityId: Int = -1
    var circulateId: Int = -1
    var type: Int = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds() {
        mImmersionBar.statusBarDarkFont(true, 0.2f).statusBarView(findViewById<View>(R.id.top_view)).init()
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setTitle("流通藏品票详情")
        toolbar.setTitleColor("#333333")
        toolbar.setBackClickListener(this)
        toolbar.setColor(Color.WHITE)
        // The adapter keeps a reference to this same list, so the row added below is visible
        // without reassigning it.
        adapter.items = items
        mCirculationBinder = CirculationViewBinder(this)
        // AGoodsDetailsModel is the only registered type, so every row is rendered by this binder.
        adapter.register(AGoodsDetailsModel::class.java, mCirculationBinder!!)
        items.add(AGoodsDetailsModel(1, AGoodsDetailsModel(1, 1)))
        adapter.notifyDataSetChanged()

        mCirculationDetailsRv.adapter = adapter
        commodityId = intent.getIntExtra("commodityId", -1);
        type = intent.getIntExtra("type", -1);
        circulateId = intent.getIntExtra("circulateId", -1);
    }

    /**
     * Runs on the first show and on every return to the screen, so both requests are sent again
     * each time.
     */
    override fun onResume() {
        super.onResume()

        getCirculateDetailsV2();
        getData()
    }

    /**
     * type 1 loads the single list and 2 loads the team list; any other value, including the -1
     * default, sends no list request.
     */
    fun getData() {
        when (type) {


            1 -> {
                getsingCirculateList();
            }

            2 -> {
                getTeamCirculateList();
            }

        }
    }

    /**
     * Sent as pageNum; with pageSize 5, page 1 asks for the first five records.
     */
    var pageNum = 1;

    /**
     * Requests one page of single circulation records, then copies the result into the binder's
     * single list.
     */
    private fun getsingCirculateList() {
        val params = HttpParams()
        params.put("commodityId", commodityId);
        // Sort flags are sent only when positive, so their default of 0 leaves them out of the
        // request.
        if (isPrice > 0) {
            params.put("isPrice", isPrice);
        }
        if (isTime > 0) {
            params.put("isTime", isTime);
        }
        params.put("pageNum", pageNum);
        params.put("pageSize", 5);
        OkgoNet.getInstance()
            .get<CirculateListModel>(
                "https://api.collect-app.example/app/appCommodityApplyCirculate/singList",
                params,
                object : HoCallback<CirculateListModel>() {
                    override fun onErrorResponse(err: String) {
                    }

                    override fun handleSuccess(
                        json: String,
                        response: HoBaseResponse<CirculateListModel>
                    ) {
                        val data = response.data
                        if (data != null) {
                            run{
                                // When the page has no entries, a toast appears only if total is
                                // above 0, for example total 3 with pageNum 2. The binder's list
                                // is left as it was, so the earlier page stays on screen.
                                if(data.list ==null || data.list.isEmpty()) {
                                    if (data.total > 0) {
                                        Toast.makeText(
                                            this@CirculationDetailsActivity,
                                            "没有更多数据了",
                                            Toast.LENGTH_SHORT
                                        ).show();
                                    }
                                } else {
                                    // Clearing first replaces the list rather than appending to
                                    // it, so the binder holds only the latest page.
                                    mCirculationBinder!!.circulateListModellistSingle.clear()
                                    mCirculationBinder!!.circulateListModellistSingle.addAll(
                                        data?.list!!.map {
                                            it
                                        })
                                    adapter.notifyDataSetChanged()
                                }

                            }

                            // The total is stored whether or not this page had any entries.
                            mCirculationBinder!!.pageTotal = data.total;
                        }
                    }
                })
    }


    /**
     * Same flow as the single-list request, but the result goes into the binder's team list.
     */
    fun getTeamCirculateList() {
        val params = HttpParams()
        params.put("commodityId", commodityId);
        if (isPrice > 0) {
            params.put("isPrice", isPrice);
        }
        if (isTime > 0) {
            params.put("isTime", isTime);
        }
        params.put("pageNum", pageNum);
        params.put("pageSize", 5);
        OkgoNet.getInstance()
            .get<CirculateListModel>(
                "https://api.collect-app.example/app/appCommodityApplyCirculate/",
                params,
                object : HoCallback<CirculateListModel>() {
                    override fun onErrorResponse(err: String) {
                    }

                    override fun handleSuccess(
                        json: String,
                        response: HoBaseResponse<CirculateListModel>
                    ) {
                        val data = response.data
                        if (data != null) {
                            run {
                                if(data.list ==null || data.list.isEmpty()) {
                                    if (data.total > 0) {
                                        Toast.makeText(
                                            this@CirculationDetailsActivity,
                                            "没有更多数据了",
                                            Toast.LENGTH_SHORT
                                        ).show();
                                    }
                                } else {
                                    // Kept apart from the single list, so loading one type never
                                    // overwrites the other.
                                    mCirculationBinder!!.circulateListModellistTeam.clear()
                                    mCirculationBinder!!.circulateListModellistTeam.addAll(
                                        data!!.list!!.map {
                                            it
                                        })
                                    adapter.notifyDataSetChanged()
                                }

                            }
                            mCirculationBinder!!.pageTotal = data.total;
                        }
                    }
                })
    }

    /**
     * Fetches the circulation details; circulateId is sent only when positive, so the -1 default
     * is left out.
     */
    private fun getCirculateDetailsV2() {
        val params = HttpParams()
        params.put("commodityId", commodityId);
        if (circulateId > 0) {
            params.put("circulateId", circulateId);
        }
        OkgoNet.getInstance()
            .get<CirculateDetailsModelX2>(
                "https://api.collect-app.example/app/appCommodityCirculateRecord/getCirculateMsg",
                params,
                object : HoCallback<CirculateDetailsModelX2>() {
                    override fun onErrorResponse(err: String) {
                    }

                    override fun handleSuccess(
                        json: String,
                        response: HoBaseResponse<CirculateDetailsModelX2>
                    ) {
                        // The activity field takes the response even when it is null, but the
                        // binder is updated only with non-null data and otherwise keeps its
                        // earlier value.
                        mCirculateDetailsModelX2 = response.data
                        var data = mCirculateDetailsModelX2;
                        if (data != null) {
                            mCirculationBinder!!.mCirculateDetailsModelX2 = data
                            adapter.notifyDataSetChanged()
                        }
                    }
                })
    }

    /**
     * Sort options for both list requests; 0 means the parameter is not sent.
     */
    var isPrice: Int = 0
    var isTime: Int = 0

    companion object {
        /**
         * Puts the three extras that binds reads back, under the same keys.
         */
        fun launch(
            activity: FragmentActivity,
            commodityId: Int,
            type: Int,
            circulateId: Int
        ) {
            val intent = Intent(activity, CirculationDetailsActivity::class.java);
            intent.putExtra("commodityId", commodityId);
            intent.putExtra("type", type);
            intent.putExtra("circulateId", circulateId);
            activity.startActivity(intent);
        }

    }


}
