/*
 * Renders the header of a circulation details screen as one RecyclerView item and turns its taps
 * into paging, sorting and tab requests on the owning activity. Display data does not come from
 * the bound item. It comes from mutable fields on this binder, which must be filled before a bind
 * for anything to show. Each tap writes the activity's pageNum, isTime, isPrice or type and then
 * calls activity.getData, so the request state lives on the activity and the views only reflect
 * it. The sort labels keep their own direction in their view tags: setstatsu toggles it and
 * restprice1Tv clears it.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.vb

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import de.hdodenhof.circleimageview.CircleImageView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CirculateDetailsModelX2
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CirculateListModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.MyApp
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.CirculationDetailsActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter.CirculateRemoAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter.CirulationInformationAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter.SingleCirculationBuyAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter.TeamCirculationBuyAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.AGoodsDetailsModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.WebActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.NewMasterDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.SpanUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.CommonShapeButton

import m.widget.ext.click
import m.widget.ext.gone
import m.widget.ext.visible

import me.drakeet.multitype.ItemViewBinder

/**
 * ViewHolder is an inner class, so its adapters and click handlers read this binder's fields and
 * the activity passed here.
 */
class CirculationViewBinder(var activity: CirculationDetailsActivity) : ItemViewBinder<AGoodsDetailsModel, CirculationViewBinder.ViewHolder>() {
    /**
     * Header data for the goods. While it is null, setHeadDatas leaves the header untouched and
     * both master links ignore taps.
     */
    var mCirculateDetailsModelX2: CirculateDetailsModelX2? = null

    /**
     * Highest page number; down_button refuses to advance once activity.pageNum equals it.
     */
    var pageTotal: Int = 0;
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CirculationViewBinder.ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.vb_circulation_binder, parent, false))
    }

    /**
     * The same list objects are passed to the buy adapters' constructors and again to setNewData
     * in setData. The single list feeds mSingleRv and the team list feeds mTeamRv.
     */
    var circulateListModellistSingle: MutableList<CirculateListModel.X> = mutableListOf()
    var circulateListModellistTeam: MutableList<CirculateListModel.X> = mutableListOf()

    /**
     * The bound item is unused; every bind redraws from the binder's fields.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: AGoodsDetailsModel) {
        holder.setData()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val recommendedRV: RecyclerView = itemView.findViewById(R.id.recommendedRV)
        private val informationRv: RecyclerView = itemView.findViewById(R.id.informationRv)
        val mSingleRv: RecyclerView = itemView.findViewById(R.id.mSingleRv)
        val mTeamRv: RecyclerView = itemView.findViewById(R.id.mTeamRv)

        private val masterLevel_tv: TextView = itemView.findViewById(R.id.masterLevel_tv)
        private val masterName_tv: TextView = itemView.findViewById(R.id.masterName_tv)
        private val imageUrlImage: ImageView = itemView.findViewById(R.id.imageUrl)
        private val headIamge: CircleImageView = itemView.findViewById(R.id.head_iamge)
        val radioButton: RadioButton = itemView.findViewById(R.id.rb)
        private val more_rb: RadioButton = itemView.findViewById(R.id.more_rb)
        private val radioGroup: RadioGroup = itemView.findViewById(R.id.radioGroup)
        private val nameTv: TextView = itemView.findViewById(R.id.nameTv)
        private val averagepriceTv: TextView = itemView.findViewById(R.id.averageprice)
        private val gainsTv: TextView = itemView.findViewById(R.id.gains)
        private val closingpriceTv: TextView = itemView.findViewById(R.id.closingprice)
        private val resalepriceTv: TextView = itemView.findViewById(R.id.resaleprice)

        /**
         * Shows the listing price range, which setHeadDatas fills last.
         */
        private val listingPriceTv: TextView = itemView.findViewById(R.id.aaaa)
        private val mSingleCirculationBuyAdapter: SingleCirculationBuyAdapter = SingleCirculationBuyAdapter(circulateListModellistSingle)
        private val mTeamCirculationBuyAdapter: TeamCirculationBuyAdapter = TeamCirculationBuyAdapter(circulateListModellistTeam)
        /**
         * These adapters start empty and receive the record and news lists only when those lists
         * are non-empty.
         */
        private val mCirculateRemoAdapter: CirculateRemoAdapter = CirculateRemoAdapter(mutableListOf())
        private val mCirulationInformationAdapter: CirulationInformationAdapter = CirulationInformationAdapter(mutableListOf())

        private val up_button: CommonShapeButton = itemView.findViewById(R.id.up_button)
        private val down_button: CommonShapeButton = itemView.findViewById(R.id.down_button)

        val push_time_tv: TextView = itemView.findViewById(R.id.push_time_tv)
        val transfer_price_tv: TextView = itemView.findViewById(R.id.transfer_price_tv)
        val  master_msg_tv1: TextView = itemView.findViewById(R.id.master_msg_tv1)
        val  master_msg_tv2: TextView = itemView.findViewById(R.id.master_msg_tv2)

        init {
            // Opens the web page with the activity's commodityId; nothing happens until header
            // data has arrived.
            master_msg_tv1.click {
                if (mCirculateDetailsModelX2 != null) {
                    WebActivity.launch(master_msg_tv1.context as FragmentActivity, 7, activity.commodityId)
                }
            }

            // Opens the master's detail page, passing masterId under the "MASTER_ID" extra.
            master_msg_tv2.click {
                if (mCirculateDetailsModelX2 != null) {
                    val intent = Intent(activity, NewMasterDetailActivity::class.java)
                    intent.putExtra("MASTER_ID", mCirculateDetailsModelX2!!.masterId)
                    activity.startActivity(intent)
                }
            }


            // Pages back one step and refetches, so pageNum 3 becomes 2 and then getData runs. On
            // page 1 it only shows a toast and leaves pageNum alone.
            up_button.click {
                if (activity.pageNum == 1) {
                    Toast.makeText(MyApp.INSTANCE, "第一页了", Toast.LENGTH_SHORT).show()
                    return@click
                }
                activity.pageNum = activity.pageNum - 1
                activity.getData()
            }

            // Pages forward one step unless already on pageTotal; with pageTotal 5 and pageNum 5,
            // only a toast appears.
            down_button.click {
                if (activity.pageNum == pageTotal) {
                    Toast.makeText(MyApp.INSTANCE, "最后一页了", Toast.LENGTH_SHORT).show()
                    return@click
                }
                activity.pageNum = activity.pageNum + 1
                activity.getData()
            }
            // Sorting by time starts again from page 1. It turns price sorting off by writing
            // isPrice 0 and resetting the price label.
            push_time_tv.click {
                activity.pageNum = 1
                activity.isPrice = 0
                // The tag is read before setstatsu flips it. Tag "1" sends 1 and becomes "2"; the
                // next tap reads "2", sends 2 and becomes "1". Consecutive taps therefore
                // alternate the direction.
                activity.isTime = if (push_time_tv.tag == "2") 2 else 1
                setstatsu(push_time_tv)
                restprice1Tv(transfer_price_tv)
                activity.getData()
            }

            // Mirrors the time label: price sort replaces time sort, so isTime is set to 0 and the
            // time label is reset.
            transfer_price_tv.click {
                activity.pageNum = 1
                activity.isTime = 0
                activity.isPrice = if (transfer_price_tv.tag == "2") 2 else 1
                setstatsu(transfer_price_tv)
                restprice1Tv(push_time_tv)
                activity.getData()
            }
            // The button is checked before the listener is attached, so this initial check
            // triggers no fetch.
            radioButton.isChecked = true
            // Switching tabs shows one buy list and hides the other. It sets type 1 for the single
            // list or 2 for the team list, clears both sort labels and refetches page 1.
            radioGroup.setOnCheckedChangeListener { _, checkedId ->
                if (checkedId == radioButton.id) {
                    //choose
                    mSingleRv.visible()
                    mTeamRv.gone()
                    activity.type = 1
                } else {
                    mSingleRv.gone()
                    mTeamRv.visible()
                    activity.type = 2
                }
                restprice1Tv(transfer_price_tv)
                restprice1Tv(push_time_tv)
                activity.pageNum = 1
                activity.getData()
            }
            informationRv.adapter = mCirulationInformationAdapter
            informationRv.isFocusable = false
            recommendedRV.adapter = mCirculateRemoAdapter
            recommendedRV.isFocusable = false
            mSingleRv.adapter = mSingleCirculationBuyAdapter
            mSingleRv.isFocusable = false
            mTeamRv.adapter = mTeamCirculationBuyAdapter
            mTeamRv.isFocusable = false

        }


        /**
         * Flips a sort label between its two states. Tag "1" gets the rank_low icon and becomes
         * "2"; any other tag gets icon_up and becomes "1". Bounds are set first because
         * setCompoundDrawables draws with the drawable's own bounds rather than its intrinsic
         * size.
         */
        fun setstatsu(rb: TextView) {
            if ("1" == (rb.tag as String)) {
                val drawable = activity.getResources().getDrawable(R.mipmap.rank_low)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                rb.setCompoundDrawables(null, null, drawable, null)
                rb.tag = "2"
            } else {
                val drawable = activity.getResources().getDrawable(R.mipmap.icon_up)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                rb.setCompoundDrawables(null, null, drawable, null)
                rb.tag = "1"
            }
        }

        /**
         * Returns a label to its neutral state: the rank_normal icon, unselected, and tag "1" so
         * the next tap sends direction 1.
         */
        fun restprice1Tv(r1: TextView) {
            val drawable = activity.getResources().getDrawable(R.mipmap.rank_normal)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            r1.setCompoundDrawables(null, null, drawable, null)
            r1.tag = "1"
            r1.isSelected = false
        }

        /**
         * Syncs the tab with activity.type, then hands the buy lists and header data to their
         * views.
         */
        fun setData() {
            // Checking a radio button that was not already checked fires the group listener, which
            // resets pageNum to 1 and calls getData.
            when (activity.type) {
                1 -> radioButton.isChecked = true
                else -> more_rb.isChecked = true
            }

            // An empty list skips setNewData, so the adapter keeps whatever it was given before.
            if (circulateListModellistSingle.isNotEmpty()) {
                mSingleCirculationBuyAdapter.setNewData(circulateListModellistSingle)
            }

            if (circulateListModellistTeam.isNotEmpty()) {
                mTeamCirculationBuyAdapter.setNewData(circulateListModellistTeam)
            }
            setHeadDatas()
        }

        /**
         * Fills the header from mCirculateDetailsModelX2. With null data, every view keeps its
         * previous content.
         */
        private fun setHeadDatas() {
            if (mCirculateDetailsModelX2 != null) {

                // Record and news lists follow the same rule: a null or empty list leaves its
                // adapter as it was.
                if (!mCirculateDetailsModelX2!!.circulateRecordDTOList.isNullOrEmpty()) {
                    mCirculateRemoAdapter.setNewData(mCirculateDetailsModelX2!!.circulateRecordDTOList)
                }
                if (!mCirculateDetailsModelX2!!.noticeNewsList.isNullOrEmpty()) {
                    mCirulationInformationAdapter.setNewData(mCirculateDetailsModelX2!!.noticeNewsList)
                }
                // Prefixing "" turns the nullable field into a String for displayImage.
                val imageUrl1 = "" + mCirculateDetailsModelX2!!.imageUrl
                Global.displayImage(imageUrl1, imageUrlImage)

                masterLevel_tv.setText(mCirculateDetailsModelX2!!.masterLevel)
                masterName_tv.setText("作者：" + mCirculateDetailsModelX2!!.masterName)

                val imageUrl11 = "" + mCirculateDetailsModelX2!!.masterImg
                Global.displayImage(imageUrl11, headIamge)

                SpanUtils.with(nameTv).append("" + mCirculateDetailsModelX2!!.commodityName).setBold() //加粗标记
                        .setForegroundColor(Color.parseColor("#333333")) //设置前景色
                        .create()

                // Each price line is built from two spans: a grey #999999 label and a red #E62326
                // value. Despite their names, gainsTv shows the average price, closingpriceTv the
                // rate with a percent sign and resalepriceTv the recent price.
                SpanUtils.with(gainsTv).append("成交均价：").setForegroundColor(Color.parseColor("#999999"))
                        .append("¥" + mCirculateDetailsModelX2!!.averagePrice).setForegroundColor(Color.parseColor("#E62326")).create()


                SpanUtils.with(closingpriceTv).append("涨幅：").setForegroundColor(Color.parseColor("#999999"))
                        .append("" + mCirculateDetailsModelX2!!.rate + "%").setForegroundColor(Color.parseColor("#E62326")).create()


                SpanUtils.with(resalepriceTv).append("最近成交价：").setForegroundColor(Color.parseColor("#999999"))
                        .append("¥" + mCirculateDetailsModelX2!!.recentPrice).setForegroundColor(Color.parseColor("#E62326")).create()

                // Joins master name and level name with "|", so "A" and "B" give "A|B".
                averagepriceTv.setText("" + mCirculateDetailsModelX2!!.masterName + "|" + mCirculateDetailsModelX2!!.levelName)

                // Shows the range as minPrice, then "~", then topPrice, so 100 and 200 give
                // "¥100~200".
                SpanUtils.with(listingPriceTv).append("挂牌转让价：").setForegroundColor(Color.parseColor("#999999"))
                        .append("¥" + mCirculateDetailsModelX2!!.minPrice + "~" + mCirculateDetailsModelX2!!.topPrice).setForegroundColor(Color.parseColor("#E62326")).create()


            }
        }

    }
}
