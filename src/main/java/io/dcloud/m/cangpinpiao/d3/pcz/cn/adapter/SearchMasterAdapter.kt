/*
 * Binds one master entry from SearchInfo's master list. It loads masterImg into the row's image
 * view through Global.displayImage, skipping that step when masterImg is null, and sets masterName
 * as text. Null items are ignored entirely.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchInfo

class SearchMasterAdapter(layoutResId:Int, data:MutableList<SearchInfo.MasterListBean>?):BaseQuickAdapter<SearchInfo.MasterListBean,BaseViewHolder>(layoutResId,data){

    override fun convert(helper: BaseViewHolder, item: SearchInfo.MasterListBean?) {
        if (item != null) {
            val view=helper.getView<ImageView>(2131231434)
            val masterImg=item.masterImg
            if (masterImg!=null){
                Global.displayImage(masterImg,view)
            }
            helper.setText(2131232517,item.masterName)
        }
    }
}
