/*
 * Binds master badge entries into rows of master_badger_layout_two, showing only the medal image
 * with no name text. Tapping a row opens a BadgePopup at the bottom, built from the tapped view's
 * own context, so no Activity is passed to the adapter.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup.BadgePopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SkillMasterInfo

import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * data is non-nullable here, whereas MasterBadgerAdapter accepts a null list.
 */
class MasterBadgerAdapterTwo(data: List<SkillMasterInfo.MasterBadge>) : BaseQuickAdapter<SkillMasterInfo.MasterBadge, BaseViewHolder>(R.layout.master_badger_layout_two, data) {
    override fun convert(helper: BaseViewHolder, item: SkillMasterInfo.MasterBadge?) {
        if (item != null) {
            val badgerImg = item.medalUrl

            Global.displayImage(badgerImg, helper.getView<ImageView>(R.id.master_badge))
            val badgerLayout = helper.getView<ConstraintLayout>(R.id.badger_layout)
            badgerLayout.onClick {
                // The popup builder gets the application context, while BadgePopup receives the
                // view's context, which may be the Activity hosting the list.
                XPopup.Builder(badgerLayout.context.applicationContext)
                        .popupPosition(PopupPosition.Bottom)
                        .hasStatusBarShadow(true)
                        .asCustom(BadgePopup(badgerLayout.context, item))
                        .show()
            }
        }
    }
}
