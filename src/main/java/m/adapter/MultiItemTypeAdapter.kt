/*
 * Maps each position to a header or a data item: headers take the first headersCount positions and
 * get their own view types from 100000 up, while data rows take the type of the lowest-keyed
 * delegate whose isThisType accepts them. onCreateViewHolder inflates that delegate's layout and
 * wires clicks, and the bind methods hand the data item to the same delegate. The data list is
 * stored as passed, so changes to it need the usual notify calls.
 */
package m.adapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over data whose rows are drawn by the first added ItemDelegate that
 * claims each item; header views come before the data rows. Positions handed to the delegates and
 * to the OnItemClickListener are indexes into data.
 */
open class MultiItemTypeAdapter<T>(private val data: List<T>) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Keyed by view type; SparseArray iterates by ascending key, which sets the matching order.
     */
    private val delegates = SparseArray<ItemDelegate<T>>()
    private val headerViews = ArrayList<View>()
    private var onItemClickListener: OnItemClickListener? = null

    val headersCount: Int
        get() = headerViews.size

    fun addItemDelegate(delegate: ItemDelegate<T>) {
        // Picks the first free type from the current count, e.g. with types 0 and 5 taken it tries
        // 2 and uses it.
        var viewType = delegates.size()
        while (delegates.get(viewType) != null) viewType++
        delegates.put(viewType, delegate)
    }

    fun addItemDelegate(viewType: Int, delegate: ItemDelegate<T>) {
        // Replaces any delegate already under this type; types must stay below 100000 or they are
        // read as headers.
        delegates.put(viewType, delegate)
    }

    fun addHeaderView(view: View) {
        headerViews.add(view)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    override fun getItemCount(): Int = headersCount + data.size

    override fun getItemViewType(position: Int): Int {
        if (position < headersCount) return HEADER_VIEW_TYPE + position
        val index = position - headersCount
        for (i in 0 until delegates.size()) {
            if (delegates.valueAt(i).isThisType(data[index], index)) return delegates.keyAt(i)
        }
        // Every data item must be claimed by some delegate.
        throw IllegalArgumentException("No ItemDelegate added that matches position $index")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (viewType >= HEADER_VIEW_TYPE) return ViewHolder(headerViews[viewType - HEADER_VIEW_TYPE])
        val itemView = LayoutInflater.from(parent.context).inflate(delegates.get(viewType).getLayoutId(), parent, false)
        val holder = ViewHolder(itemView)
        itemView.setOnClickListener { view ->
            val position = holder.adapterPosition - headersCount
            if (position >= 0) onItemClickListener?.onItemClick(view, holder, position)
        }
        itemView.setOnLongClickListener { view ->
            val position = holder.adapterPosition - headersCount
            // Not consumed when there is no listener or no position.
            position >= 0 && onItemClickListener?.onItemLongClick(view, holder, position) == true
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position < headersCount) return
        val index = position - headersCount
        delegates.get(holder.itemViewType).bind(holder, data[index], index)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Empty payloads and headers fall back to the full bind.
        if (payloads.isEmpty() || position < headersCount) return onBindViewHolder(holder, position)
        val index = position - headersCount
        delegates.get(holder.itemViewType).bindPayloads(holder, data[index], index, payloads)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int)
        fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean
    }

    companion object {
        private const val HEADER_VIEW_TYPE = 100000
    }
}
