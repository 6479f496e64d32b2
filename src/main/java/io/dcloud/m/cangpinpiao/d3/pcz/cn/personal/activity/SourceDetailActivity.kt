/*
 * Shows the source-trace detail of one numbered item. launch passes the catalog and number ids as
 * extras, and binds styles the status bar and toolbar, reads the ids back, opens a loading dialog
 * and calls getDetail, which posts them through OkgoNet. The callback closes the dialog and then
 * either fills the header views and one inflated row per circulation record through refreshPage,
 * or shows the error text as a toast.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SourceDetailInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MyToolBar
import kotlinx.android.synthetic.main.activity_source_detail.*
import kotlinx.android.synthetic.main.item_source_record.view.*
import m.base.view.activity.BaseActivity
import m.widget.loading.SubLoading

class SourceDetailActivity : BaseActivity() {

    private val mRecordData by lazy { mutableListOf("", "", "", "") }

    /**
     * Created on first use, when refreshPage inflates its first record row.
     */
    private val mInflater by lazy { LayoutInflater.from(this) }

    companion object {
        /**
         * The extra keys must match the ones binds reads back, or the ids arrive as 0.
         */
        fun launch(activity: FragmentActivity, commodityCatalogId: Int, commodityNumberId: Int) {
            val intent = Intent(activity, SourceDetailActivity::class.java)
                .putExtra("commodityCatalogId", commodityCatalogId).putExtra("commodityNumberId", commodityNumberId)
            activity.startActivity(intent)
        }
    }

    /**
     * Layout whose views are reached through the activity_source_detail synthetic import.
     */
    override fun getLayoutId(): Int = R.layout.activity_source_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds() {
        // The !! throws if Global.getColor returns null for the white color.
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        // Dark status-bar text keeps it readable over the white top_view set just above.
        mImmersionBar.statusBarDarkFont(true, 0.2f).statusBarView(top_view).init()
        (toolbar as MyToolBar).setTitle("溯源查询")
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setBackClickListener(this)

        // getIntExtra falls back to 0 when an extra is missing, and that 0 is still sent to the
        // server.
        val commodityCatalogId = intent.getIntExtra("commodityCatalogId", 0)
        val commodityNumberId = intent.getIntExtra("commodityNumberId", 0)

        // The dialog opened here is closed by both callbacks in getDetail, so each path must keep
        // its closeDialog call.
        showSubLoading()
        getDetail(commodityCatalogId, commodityNumberId)
    }

    /**
     * Posts both ids as form parameters, and HoCallback parses the reply as SourceDetailInfo.
     */
    private fun getDetail(commodityCatalogId: Int, commodityNumberId: Int) {
        val p = HttpParams()
        p.put("commodityCatalogId", commodityCatalogId)
        p.put("commodityNumberId", commodityNumberId)
        OkgoNet.getInstance().post("https://api.collect-ticket.example/app/commodityCatalogSourceTrace/getCommodityNumberSourceTrace", p, object : HoCallback<SourceDetailInfo>() {
            // response.data may be null, in which case refreshPage leaves the page unchanged after
            // the dialog closes.
            override fun handleSuccess(json: String, response: HoBaseResponse<SourceDetailInfo>) {
                SubLoading.closeDialog(mSubDialog)
                refreshPage(response.data)
            }

            // The error text is shown as-is in a toast, and the page keeps its layout defaults.
            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                showToast(err)
            }

        })
    }

    /**
     * A null data leaves every view untouched.
     */
    private fun refreshPage(data: SourceDetailInfo?) {
        data?.let {
            // A null cover URL skips loading, so iv_pic keeps its current image.
            it.coverImageUrl?.let { url -> Global.displayImage(url, iv_pic) }
            tv_name.text = it.commodityName
            tv_master.text = it.masterName
            tv_code.text = "藏品票编码：${it.commodityCode}"
            tv_author.text = "出品方：${it.produceName}"
            val timeFirstBatchPutaway = it.timeFirstBatchPutaway
            // Keeps only the text before the first space, or the whole value without one. For
            // example, "YYYY-MM-DD hh:mm" gives "YYYY-MM-DD".
            val spaceIndex = it.timeFirstBatchPutaway.indexOf(" ")
            val date = if (spaceIndex >= 0) timeFirstBatchPutaway.substring(0, spaceIndex) else timeFirstBatchPutaway
            tv_date.text = "首发于$date"
            tv_num.text = "限量编号：${it.commodityNumber}"

            //循环展示溯源记录
            ll_record_container.removeAllViews()
            // The container is emptied first, so a repeated refresh does not stack rows. Each
            // record is inflated with attachToRoot false and then added explicitly, and an empty
            // list leaves the container blank.
            it.commodityCirculateList.forEach { bean ->
                val child = mInflater.inflate(R.layout.item_source_record, ll_record_container, false)
                ll_record_container.addView(child)

                child.tv_account.text = bean.userName
                // child.tv_date resolves inside the inflated row, not to the header's tv_date.
                child.tv_date.text = "购入于${bean.timeBuy}"
            }
        }
    }
}
