/*
 * Each bind wires a rating bar, a text field and a nested PickPicAdapter grid to the row's
 * CommentInfo, and replaces whatever listeners the recycled row carried from an earlier item.
 * Rating and text changes are written into the item as they happen. Picture taps go to
 * OptionListener with the row index for the add tile or the tile index for a picture. Removing a
 * picture edits picUrls and rebinds the whole list, so every grid is rebuilt from the items.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.RatingBar

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.CommentInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.PicMultiInfo

/**
 * One row per bought item of a deduction order: a star score, a comment text and up to 5 pictures.
 * The score and the text are written straight into the row's CommentInfo; picking pictures is left
 * to the screen through OptionListener.
 */
class DeductionCommentAdapter(layoutResId: Int, data: MutableList<CommentInfo>?) :
    BaseQuickAdapter<CommentInfo, BaseViewHolder>(layoutResId, data) {

    /**
     * Optional; with none set, scores and text are still stored and picture taps do nothing.
     */
    private var mOptionListener: OptionListener? = null

    fun setOptionListener(optionListener: OptionListener) {
        mOptionListener = optionListener
    }

    override fun convert(helper: BaseViewHolder, item: CommentInfo) {
        // adapterPosition minus the header views gives the index in data: with one header,
        // adapterPosition 2 gives 1.
        val position = helper.adapterPosition - headerLayoutCount

        val ratingBar = helper.getView<RatingBar>(R.id.rating_bar)
        // Cleared before the rating is set so that no listener left from an earlier bind reacts to
        // it.
        ratingBar.onRatingBarChangeListener = null
        ratingBar.rating = item.start.toFloat()
        ratingBar.setOnRatingBarChangeListener { _, rating, fromUser ->
            if (fromUser) {
                // toInt truncates, so 4.5 stars is stored as 4.
                item.start = rating.toInt()
                mOptionListener?.onStartChange()
            }
        }

        // A recycled row still carries the watcher of the item it showed before.
        val editText = helper.getView<EditText>(R.id.et_comment)
        (editText.tag as? TextWatcher)?.let { editText.removeTextChangedListener(it) }
        // Filled between removing the old watcher and adding the new one, so the fill writes into
        // no item.
        editText.setText(item.commentText)
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                item.commentText = s?.toString()
            }
        }
        editText.addTextChangedListener(watcher)
        // The tag keeps this watcher so the next bind can remove it.
        editText.tag = watcher

        // Pictures first, in picUrls order, then the add tile while fewer than 5 are chosen.
        val picData = mutableListOf<PicMultiInfo>()
        item.picUrls.forEach {
            val picInfo = PicMultiInfo(PicMultiInfo.TYPE_PIC)
            picInfo.picUrl = it
            picData.add(picInfo)
        }
        if (item.picUrls.size < 5) picData.add(PicMultiInfo(PicMultiInfo.TYPE_ADD))
        val pickPicAdapter = PickPicAdapter(picData, 5)
        // i indexes picData; the add tile sends the row position so the screen can add the picture
        // to this item, and a picture tile sends its own index.
        pickPicAdapter.setOnItemClickListener { _, _, i ->
            if (picData[i].itemType == PicMultiInfo.TYPE_ADD) mOptionListener?.onAddClick(pickPicAdapter, position)
            else mOptionListener?.onPicClick(pickPicAdapter, i)
        }
        pickPicAdapter.setOnItemChildClickListener { _, view, i ->
            if (view.id == R.id.iv_delete) {
                // Pictures come first in picData, so tile index i is also the picUrls index; after
                // removal every row rebinds and this grid is rebuilt, so the add tile shows again
                // below 5.
                item.picUrls.removeAt(i)
                notifyDataSetChanged()
            }
        }
        val picRv = helper.getView<RecyclerView>(R.id.rv_pic)
        // Four tiles per grid row; a new manager and adapter are set on every bind.
        picRv.layoutManager = GridLayoutManager(mContext, 4)
        picRv.adapter = pickPicAdapter
    }

    /**
     * Screen-side callbacks: onStartChange follows a user rating, onAddClick receives the row
     * index, and onPicClick receives the tile index.
     */
    interface OptionListener {
        fun onStartChange()
        fun onPicClick(adapter: PickPicAdapter, position: Int)
        fun onAddClick(adapter: PickPicAdapter, position: Int)
    }
}
