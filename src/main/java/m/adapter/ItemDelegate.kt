/*
 * Contract for one row type of MultiItemTypeAdapter; position arguments are indexes into the
 * adapter's data, headers not counted.
 */
package m.adapter

/**
 * One kind of row of a MultiItemTypeAdapter: the layout it inflates, the items it claims and how
 * it binds them.
 */
interface ItemDelegate<T> {

    fun getLayoutId(): Int

    fun isThisType(item: T, position: Int): Boolean

    fun bind(holder: ViewHolder, t: T, position: Int)

    /**
     * Called instead of bind when the row is notified with payloads.
     */
    fun bindPayloads(holder: ViewHolder, t: T, position: Int, payloads: MutableList<Any>)
}
