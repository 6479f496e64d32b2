/*
 * Binds master badge entries into rows of master_badger_layout, each showing the badge's medal
 * name and medal image. Text sizing is deferred until the TextView has been laid out, because it
 * depends on the rendered line count. Tapping a row's badger_layout builds a XPopup with the
 * application context and shows a BadgePopup for that row's badge, created with the adapter's
 * Activity.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup.BadgePopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SkillMasterInfo

import org.jetbrains.anko.sdk27.coroutines.onClick

class MasterBadgerAdapter(data: List<SkillMasterInfo.MasterBadge>?, val layoutInflater: LayoutInflater, val activity: Activity) :
        BaseQuickAdapter<SkillMasterInfo.MasterBadge, BaseViewHolder>(R.layout.master_badger_layout, data) {
    /**
     * A null item leaves the recycled row showing whatever it was last bound to.
     */
    override fun convert(helper: BaseViewHolder, item: SkillMasterInfo.MasterBadge?) {
        if (item != null) {
            val badgerTxt = helper.getView<TextView>(R.id.badger_txt)
            badgerTxt.text = item.medalName
            // Shrink the text once it has been laid out on two lines
            badgerTxt.post {
                // Only exactly two lines gets 10f: one line or three lines get 12f. The else
                // branch also restores 12f on a recycled view that an earlier two-line name had
                // shrunk.
                if (badgerTxt.lineCount == 2) {
                    badgerTxt.textSize = 10f
                } else {
                    badgerTxt.textSize = 12f
                }
            }
            val medalUrl = item.medalUrl
            val badgerImg = helper.getView<ImageView>(R.id.badger_img)
            Global.displayImage(medalUrl, badgerImg)
            // A new click listener is set on every bind, replacing the one from the view's
            // previous item, so the popup always shows the item it is bound to now.
            helper.getView<View>(R.id.badger_layout).onClick {
                activity?.let {
                    val popup = XPopup.Builder(it.applicationContext)
                            .popupPosition(PopupPosition.Bottom)
                            .hasStatusBarShadow(true) //启用状态栏阴影
                            .asCustom(BadgePopup(it, item))
                    popup.show()
                }
            }
        }
    }
}
