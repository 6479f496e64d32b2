/*
 * Lays image cells out in a fixed-column grid, or one larger cell for a lone image. setDataList
 * and setIsEditMode rebuild all child views from dataList, then onMeasure and onLayout size and
 * place them by child index; a delete edits dataList and rebuilds. The other setters only store
 * values, so they take effect once a later rebuild or layout pass uses them.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.ninegridview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

/**
 * Grid of images in rows of columnCount cells. A single image is shown alone at singleImageSize dp
 * (width to height as singleImageRatio). In edit mode each cell has a delete mark and, below
 * maxNum images, a last cell asks for more.
 */
class EditorNineGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    interface onItemClickListener {
        /** @param cha how many more images the grid takes */
        fun onNineGirdAddMoreClick(cha: Int)

        fun onNineGirdItemClick(position: Int, gridBean: NineGridBean?, imageContainer: NineGirdImageContainer?)

        fun onNineGirdItemDeleted(position: Int, gridBean: NineGridBean?, imageContainer: NineGirdImageContainer?)
    }

    private val density = context.resources.displayMetrics.density
    private var imageLoader: GlideImageLoader? = null
    private var columnCount = 3
    /**
     * In pixels; 0 turns off the single image layout.
     */
    private var singleImageSize = 0
    private var singleImageRatio = 1f
    private var maxNum = 9
    private var spaceSize = 0
    private var ratioOfDeleteIcon = 0.2f
    private var icAddMoreResId = 0
    private var isEditMode = false
    private val dataList = ArrayList<NineGridBean>()
    private var listener: onItemClickListener? = null

    fun setImageLoader(loader: GlideImageLoader) { imageLoader = loader }
    fun setColumnCount(count: Int) { columnCount = count }
    /** In dp. */
    fun setSingleImageSize(size: Int) { singleImageSize = (size * density).toInt() }
    /**
     * Width divided by height of the single image cell.
     */
    fun setSingleImageRatio(ratio: Float) { singleImageRatio = ratio }
    /**
     * Does not trim images already set; the limit applies at the next setDataList.
     */
    fun setMaxNum(num: Int) { maxNum = num }
    /** In dp. */
    fun setSpcaeSize(size: Int) { spaceSize = (size * density).toInt() }
    fun setRatioOfDeleteIcon(ratio: Float) { ratioOfDeleteIcon = ratio }
    fun setIcAddMoreResId(resId: Int) { icAddMoreResId = resId }
    fun setIsEditMode(editMode: Boolean) { isEditMode = editMode; rebuild() }
    fun setOnItemClickListener(listener: onItemClickListener) { this.listener = listener }

    fun setDataList(list: List<NineGridBean>) {
        dataList.clear()
        // Items beyond maxNum are dropped, e.g. 12 with maxNum 9 keeps the first 9.
        dataList.addAll(list.take(maxNum))
        rebuild()
    }

    private fun rebuild() {
        removeAllViews()
        dataList.forEachIndexed { position, bean ->
            val container = NineGirdImageContainer(context)
            container.ratioOfDeleteIcon = ratioOfDeleteIcon
            container.deleteView.visibility = if (isEditMode) View.VISIBLE else View.GONE
            imageLoader?.displayNineGridImage(context, bean.originUrl, container.imageView)
            container.setOnClickListener { listener?.onNineGirdItemClick(position, bean, container) }
            container.deleteView.setOnClickListener {
                // Rebuilds before notifying, so the listener gets the removed item's old position
                // and sees the updated grid.
                dataList.removeAt(position)
                rebuild()
                listener?.onNineGirdItemDeleted(position, bean, container)
            }
            addView(container)
        }
        if (isEditMode && dataList.size < maxNum) {
            val addMore = ImageView(context)
            addMore.scaleType = ImageView.ScaleType.CENTER_INSIDE
            if (icAddMoreResId != 0) addMore.setImageResource(icAddMoreResId)
            // Passes how many more fit, e.g. maxNum 9 with 4 images gives 5.
            addMore.setOnClickListener { listener?.onNineGirdAddMoreClick(maxNum - dataList.size) }
            addView(addMore)
        }
    }

    /**
     * In edit mode with room left the add cell makes two children, so one image then uses the
     * grid.
     */
    private fun isSingle() = childCount == 1 && dataList.size == 1 && singleImageSize > 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var height = 0
        if (isSingle()) {
            val cellWidth = minOf(singleImageSize, width)
            // A 200 dp setting at density 2 is 400 px; on a 600 px width it stays 400, and ratio
            // 4/3 makes it 300 tall.
            val cellHeight = (cellWidth / singleImageRatio).toInt()
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY))
            height = cellHeight
        } else if (childCount > 0) {
            // Width 330, space 15 and 3 columns give cells of (330 - 30) / 3 = 100; 7 children
            // make 3 rows and a height of 330.
            val cell = cellSize(width)
            val spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY)
            for (i in 0 until childCount) getChildAt(i).measure(spec, spec)
            val rows = (childCount + columnCount - 1) / columnCount
            height = rows * cell + (rows - 1) * spaceSize
        }
        // Width always takes the full spec size, whatever the cells use.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + paddingTop + paddingBottom)
    }

    private fun cellSize(width: Int) = maxOf(0, (width - spaceSize * (columnCount - 1)) / columnCount)

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Placement follows index: child 4 with 3 columns sits in column 1, row 1, one cell
            // plus one space from the padding in each direction.
            val left = paddingLeft + (i % columnCount) * (child.measuredWidth + spaceSize)
            val top = paddingTop + (i / columnCount) * (child.measuredHeight + spaceSize)
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
        }
    }
}
