/*
 * Binds each CommentGoodInfo row to a rating bar, a comment field and a nested picture grid, and
 * writes the user's rating and text straight back into the item. Picking and viewing pictures are
 * handed to the screen through OptionListener, which gets the nested PickPicAdapter plus either
 * the row index or the tapped tile index. Deleting a picture removes its URL from the item and
 * rebinds the whole list, so each grid is rebuilt from picUrls rather than edited in place.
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
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CommentGoodInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.PicMultiInfo

/**
 * One row per ordered item: a star rating, the comment text and up to 5 pictures, written back
 * into the item.
 */
class CommentAdapter(layoutResId: Int, data: List<CommentGoodInfo>?) : BaseQuickAdapter<CommentGoodInfo, BaseViewHolder>(layoutResId, data) {

    interface OptionListener {
        fun onStartChange()
        fun onPicClick(adapter: PickPicAdapter, position: Int)
        fun onAddClick(adapter: PickPicAdapter, position: Int)
    }

    /**
     * Optional; with none set, ratings and text are still stored and picture taps do nothing.
     */
    private var optionListener: OptionListener? = null

    fun setOptionListener(listener: OptionListener) {
        optionListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: CommentGoodInfo?) {
        // A null item returns early, so the recycled row keeps showing whatever it last bound.
        if (item == null) return
        // Row index within data: layoutPosition counts header views, so they are subtracted; with
        // one header, the first item's layoutPosition 1 gives 0.
        val itemPosition = helper.layoutPosition - headerLayoutCount

        val ratingBar = helper.getView<RatingBar>(R.id.rating_bar)
        // Cleared first so that setting the rating below reaches no listener bound to the row's
        // previous item.
        ratingBar.onRatingBarChangeListener = null
        ratingBar.rating = item.start.toFloat()
        ratingBar.setOnRatingBarChangeListener { _, rating, fromUser ->
            if (fromUser) {
                // toInt truncates, so a half-star 3.5 is stored as 3.
                item.start = rating.toInt()
                optionListener?.onStartChange()
            }
        }

        val edtComment = helper.getView<EditText>(R.id.edt_comment)
        (edtComment.tag as? TextWatcher)?.let { edtComment.removeTextChangedListener(it) }
        // Filled after the old watcher is removed and before the new one is added, so the fill
        // writes into no item.
        edtComment.setText(item.commentText)
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                item.commentText = s?.toString()
            }
        }
        edtComment.addTextChangedListener(watcher)
        // Kept in the tag so the next bind of this recycled row can remove it.
        edtComment.tag = watcher

        // Pictures keep picUrls order and the add tile is appended only while fewer than 5 exist:
        // 3 URLs give 4 tiles, 5 URLs give 5 tiles and no add tile.
        val pics = item.picUrls.map { url -> PicMultiInfo(PicMultiInfo.TYPE_PIC).apply { picUrl = url } }.toMutableList()
        if (pics.size < 5) {
            pics.add(PicMultiInfo(PicMultiInfo.TYPE_ADD))
        }
        val picAdapter = PickPicAdapter(pics, 5)
        // position indexes pics; the add tile reports the row index so the picked picture can go
        // into this item, while a picture tile reports its own index.
        picAdapter.setOnItemClickListener { _, _, position ->
            if (pics[position].itemType == PicMultiInfo.TYPE_ADD) {
                optionListener?.onAddClick(picAdapter, itemPosition)
            } else {
                optionListener?.onPicClick(picAdapter, position)
            }
        }
        picAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_delete) {
                // Pictures come first, so the tile index equals the picUrls index; the full rebind
                // then rebuilds this grid, and the add tile returns once fewer than 5 remain.
                item.picUrls.removeAt(position)
                notifyDataSetChanged()
            }
        }
        val rvPic = helper.getView<RecyclerView>(R.id.rv_pic)
        // A new layout manager and adapter replace the old ones on every bind, with 4 tiles per
        // grid row.
        rvPic.layoutManager = GridLayoutManager(rvPic.context, 4)
        rvPic.adapter = picAdapter
    }
}
