/*
 * Binds knowledge-type entries of the find feed into a row with a cover image, a bold title and a
 * read count. Rows are picked by comparing typeInt with the KNOWLEDGE status value, and the
 * entry's data is then assumed to be a FindKnowledgeData.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.FindItemFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.FindKnowledgeData

import m.adapter.ItemDelegate
import m.adapter.ViewHolder

class KnowledgeDelegate(val fragmentActivity: FragmentActivity, private val layoutId: Int) : ItemDelegate<FindDelegate> {
    override fun getLayoutId(): Int = layoutId

    override fun isThisType(item: FindDelegate, position: Int): Boolean {
        return item.typeInt == FindItemFragment.Companion.FindStatus.KNOWLEDGE.value
    }

    override fun bind(holder: ViewHolder, t: FindDelegate, position: Int) {
        // An unchecked cast: a KNOWLEDGE-typed entry whose data is any other class throws
        // ClassCastException here.
        val findKnowledge = t.data as FindKnowledgeData
        Global.displayImage(findKnowledge.coverImgUrl, holder.getView(R.id.knowledge_cover_img))
        val nameTextView = holder.getView<TextView>(R.id.name)
        val seeNumTextView = holder.getView<TextView>(R.id.see_num)

        // The title typeface is looked up from the activity's assets on each bind rather than held
        // in a field.
        val typeface = Global.getTitleBoldTypeFace(fragmentActivity.assets)

        nameTextView.typeface = typeface
        nameTextView.text = findKnowledge.title
        seeNumTextView.text = findKnowledge.readAmountStr
    }

    override fun bindPayloads(holder: ViewHolder, t: FindDelegate, position: Int, payloads: MutableList<Any>) {

    }
}
