/*
 * Centered popup that shows one master badge: its medalName and medalInfo as text, its medalUrl
 * image, and a close icon that dismisses it.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SkillMasterInfo

import org.jetbrains.anko.sdk27.coroutines.onClick

class BadgePopup(context: Context, val item: SkillMasterInfo.MasterBadge) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        val closeImage: ImageView = findViewById(R.id.badge_close)
        closeImage.onClick {
            dismiss()
        }
        val badgeMasterNickname: TextView = findViewById(R.id.badge_master_nickname)
        badgeMasterNickname.text = item.medalName
        val badgeContent: TextView = findViewById(R.id.badge_content)
        badgeContent.text = item.medalInfo


        val medalUrl = item.medalUrl
        val badgerImg: ImageView = findViewById(R.id.badger_img)
        // Loading the image from medalUrl into badger_img is left to Global.displayImage.
        Global.displayImage(medalUrl, badgerImg)

    }

    /**
     * The layout must hold badge_close, badge_master_nickname, badge_content and badger_img for
     * the lookups in onCreate.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.master_dialog_badger_layout
    }


}
