/*
 * Binds user evaluations into a list: avatar, name, user code, text, time, a nested grid of
 * pictures and a five-checkbox score. Taps on a picture are passed to CallBack.showBigPicture with
 * the tapped view and that picture's URL.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.adapter

import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity.EvaluationListActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.EvaluationInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global

class EvaluationAdapter(layoutResId: Int, data: List<EvaluationInfo.X>?, val context: EvaluationListActivity,val callback:CallBack) : BaseQuickAdapter<EvaluationInfo.X, BaseViewHolder>(layoutResId, data) {

    interface CallBack{
        fun showBigPicture(view: View,url:String)
    }

    override fun convert(helper: BaseViewHolder?, item: EvaluationInfo.X?) {

        // Either a null holder or a null item skips the whole bind.
        if (helper ==null || item ==null )return
        item.apply {
            Global.displayImage(logoPath,helper.getView(R.id.user_head_img)!!)
            helper.getView<TextView>(R.id.user_name).text = nickName
            helper.getView<TextView>(R.id.code).text = "编号"+userCode
            helper.getView<TextView>(R.id.evaluation_content).text = content
            helper.getView<TextView>(R.id.evaluation_time).text = createTime
            val pictureList = helper.getView<RecyclerView>(R.id.evaluation_picture_list)
            // The grid is hidden when there are no pictures so that a recycled row does not show
            // another evaluation's images.
            if(pics!=null &&!pics.isNullOrEmpty()){
                pictureList.visibility = View.VISIBLE

                // Each bind creates a new five-column layout manager and a new PictureAdapter for
                // this row.
                pictureList.layoutManager = GridLayoutManager(context,5)
                // The click listener reads URLs from this copy, so a tapped grid position maps
                // straight to list[position].
                val list = ArrayList<String>()
                list.clear()
                list.addAll(pics!!)
                val adapter = PictureAdapter(R.layout.picture_item_layout, list)
                adapter.onItemClickListener = object :BaseQuickAdapter.OnItemClickListener{
                    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
                       callback.showBigPicture(view,list[position])

                    }

                }
                pictureList.adapter = adapter
                // Nested scrolling is turned off so the inner grid does not take the outer list's
                // scrolling.
                pictureList.isNestedScrollingEnabled = false
            }else{
                pictureList.visibility = View.GONE
            }

            // The checkboxes are collected in the order one to five so that the loop index matches
            // the star rank.
            val list = ArrayList<View>()
            list.clear()
            list.add(helper.getView<CheckBox>(R.id.one)!!)
            list.add(helper.getView<CheckBox>(R.id.two)!!)
            list.add(helper.getView<CheckBox>(R.id.three)!!)
            list.add(helper.getView<CheckBox>(R.id.four)!!)
            list.add(helper.getView<CheckBox>(R.id.five)!!)
            var num = 0
            for (o in  list){
                o as CheckBox
                Log.e("xx","score=="+score)
                // The box at index num is checked when num is below score. For example, score 3
                // checks indices 0–2 and clears 3–4; a score of 0 or less checks none, and a score
                // over 5 checks all.
                o.isChecked = num<=score-1
                num+=1
            }

        }


    }
}
