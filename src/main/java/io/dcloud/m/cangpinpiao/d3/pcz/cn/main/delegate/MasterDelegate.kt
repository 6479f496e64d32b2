/*
 * Binds master search results into rows showing avatar, name, category pair, level, fan count and
 * a follow toggle. User actions are not handled here; they are forwarded to the Callback supplied
 * by the owner, which receives the desired follow state, the master id and the row position. The
 * toggle's checked state is the inverse of isFollow, so the callback argument is negated back.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.kyleduo.switchbutton.SwitchButton

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.SearchItemFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchDelegateEntity

import m.adapter.ItemDelegate
import m.adapter.ViewHolder

class MasterDelegate(private val layoutId: Int, val callback: Callback) : ItemDelegate<SearchDelegateEntity> {
    override fun getLayoutId(): Int = layoutId

    override fun isThisType(item: SearchDelegateEntity, position: Int): Boolean {
        return item.typeInt == SearchItemFragment.Companion.SearchStatus.MASTER.value
    }

    override fun bind(holder: ViewHolder, t: SearchDelegateEntity, position: Int) {
        // A null masterData leaves the recycled row showing its previous contents.
        val master = t.masterData ?: return
        val headImgView = holder.getView<ImageView>(R.id.master_head_img)

        Global.displayImageWithWHCircle(master.masterImg, headImgView, Global.dp2px(44), Global.dp2px(44))
        holder.setText(R.id.master_name, master.name)
        holder.setText(R.id.master_category, "${master.cppClassify1}·${master.cppClassify2}")
        holder.setText(R.id.master_level, master.levelName)
        val fanTextView = holder.getView<TextView>(R.id.fan)
        // The fan label is hidden only when fansStr is exactly "0"; any other string, including an
        // empty one, is shown.
        if (master.fansStr != "0") {
            fanTextView.visibility = View.VISIBLE
            fanTextView.text = "粉丝${master.fansStr}"
        } else {
            fanTextView.visibility = View.GONE
        }
        val attentionButton = holder.getView<SwitchButton>(R.id.attention_btn)
        // Checked means "not followed". setCheckedNoEvent keeps the listener left from an earlier
        // binding from firing with a stale position.
        attentionButton.setCheckedNoEvent(!master.isFollow)

        if (master.isFollow) {
            attentionButton.text = "已关注"
            attentionButton.setTextColor(Color.parseColor("#979797"))
        } else {
            attentionButton.text = "关注"
            attentionButton.setTextColor(Color.parseColor("#E62326"))
        }

        // The negation turns the new checked state back into a follow flag: a followed master
        // shows unchecked, a tap checks it, and attention(false, id, position) is sent to request
        // an unfollow.
        attentionButton.setOnCheckedChangeListener { _, isChecked ->
            callback.attention(!isChecked, master.id, position)
        }

        holder.itemView.setOnClickListener {
            callback.itemClick(master.id)
        }
    }

    override fun bindPayloads(holder: ViewHolder, t: SearchDelegateEntity, position: Int, payloads: MutableList<Any>) {

    }

    /**
     * Implemented by the screen that owns the list; position is the one captured at bind time.
     */
    interface Callback {
        fun attention(checked: Boolean, id: Int, position: Int)
        fun itemClick(id: Int)
    }
}
