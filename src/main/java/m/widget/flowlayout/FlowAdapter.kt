/*
 * Subclasses build one View per position from the items that count and getItem read.
 */
package m.widget.flowlayout

import android.view.View

import java.util.ArrayList
import java.util.Arrays

abstract class FlowAdapter<T> {

    private var mList: List<T>? = null

    val count: Int
        get() = if (mList == null) 0 else mList!!.size

    constructor(datas: List<T>) {
        this.mList = datas
    }

    constructor(datas: Array<T>) {
        // Copies the array, so later writes to the caller's array do not reach the adapter.
        this.mList = ArrayList(Arrays.asList(*Arrays.copyOf<T>(datas, datas.size)))
    }

    fun getItem(position: Int): T {
        return mList!![position]
    }

    abstract fun getView(position: Int): View
}
