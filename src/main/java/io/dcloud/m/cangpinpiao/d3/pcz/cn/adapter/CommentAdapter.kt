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
 * One row per bought item: a star score, a comment and up to 5 pictures. Score and text are
 * written back into the item; picture taps go to the screen through OptionListener.
 */
class CommentAdapter(layoutId: Int, data: MutableList<CommentGoodInfo>) : BaseQuickAdapter<CommentGoodInfo, BaseViewHolder>(layoutId, data) {

    interface OptionListener {
        fun onStartChange()
        fun onPicClick(adapter: PickPicAdapter, position: Int)
        /** position is the row's position in the data. */
        fun onAddClick(adapter: PickPicAdapter, position: Int)
    }

    private var optionListener: OptionListener? = null

    fun setOptionListener(listener: OptionListener) {
        optionListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: CommentGoodInfo) {
        val ratingBar = helper.getView<RatingBar>(R.id.rating_bar)
        ratingBar.setOnRatingBarChangeListener(null)
        ratingBar.rating = item.start.toFloat()
        ratingBar.setOnRatingBarChangeListener { _, rating, _ ->
            item.start = rating.toInt()
            optionListener?.onStartChange()
        }
        val editText = helper.getView<EditText>(R.id.et_comment)
        // A recycled row still carries the watcher of the item it showed before.
        (editText.tag as? TextWatcher)?.let { editText.removeTextChangedListener(it) }
        editText.setText(item.commentText)
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                item.commentText = s?.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        editText.addTextChangedListener(watcher)
        editText.tag = watcher

        val pics = item.picUrls.map { url -> PicMultiInfo(PicMultiInfo.TYPE_PIC).apply { picUrl = url } }.toMutableList()
        if (pics.size < 5) pics.add(PicMultiInfo(PicMultiInfo.TYPE_ADD))
        val picAdapter = PickPicAdapter(pics, 5)
        picAdapter.setOnItemClickListener { _, _, position ->
            if (picAdapter.getItem(position)?.itemType == PicMultiInfo.TYPE_ADD) {
                optionListener?.onAddClick(picAdapter, helper.adapterPosition - headerLayoutCount)
            } else {
                optionListener?.onPicClick(picAdapter, position)
            }
        }
        picAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_delete && position < item.picUrls.size) {
                item.picUrls.removeAt(position)
                notifyItemChanged(helper.adapterPosition)
            }
        }
        val recyclerView = helper.getView<RecyclerView>(R.id.rv_pic)
        recyclerView.layoutManager = GridLayoutManager(mContext, 5)
        recyclerView.adapter = picAdapter
    }
}
