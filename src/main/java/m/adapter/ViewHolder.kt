/*
 * Wraps a row view and offers typed lookups and a text setter over it.
 */
package m.adapter

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Row holder of MultiItemTypeAdapter; views looked up by id are cached for the holder's life.
 */
class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(id: Int): T {
        var view = views.get(id)
        if (view == null) {
            view = itemView.findViewById(id)
            views.put(id, view)
        }
        // The cast is unchecked: the caller's type must match the view with that id.
        return view as T
    }

    fun setText(id: Int, text: CharSequence) {
        getView<TextView>(id).text = text
    }
}
