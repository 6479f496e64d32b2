/*
 * Builds a BaseMultiItemTypeAdapter by hand inside a two-column GridLayoutManager and lays it out
 * at 800 by 1600 pixels. A header view takes adapter position 0, so the three data items sit at
 * positions 1 to 3. Each item is drawn by the delegate registered for its type, and the
 * SpanSizeSet decides how many columns each row takes. The test then checks clicks and a payload
 * change against that one-position shift.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.BaseDelegateEntity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.EmptyDelegate
import m.adapter.ItemDelegate
import m.adapter.MultiItemTypeAdapter
import m.adapter.ViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The grid list of the find and search tabs: a header, item rows drawn by their delegates and the
 * empty row (EmptyDelegate under view type -2) spanning the whole row.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseMultiItemTypeAdapterTest {

    /**
     * A data item whose type is set through the base entity's typeInt, which the delegates match
     * on.
     */
    private class Row(type: Int, val name: String) : BaseDelegateEntity() {
        init {
            typeInt = type
        }
    }

    /** A row kind as the app's delegates are written: claims type 1 and shows the name. */
    private class NameDelegate : ItemDelegate<Row> {
        /**
         * Payloads that reached bindPayloads, kept so the test can see that a partial update
         * arrived.
         */
        val payloadsSeen = mutableListOf<Any>()
        override fun getLayoutId(): Int = android.R.layout.simple_list_item_1
        override fun isThisType(item: Row, position: Int): Boolean = item.typeInt == 1
        /**
         * Writes the position it is given next to the name, so the text shows which index the
         * adapter passes.
         */
        override fun bind(holder: ViewHolder, t: Row, position: Int) = holder.setText(android.R.id.text1, "$position ${t.name}")
        override fun bindPayloads(holder: ViewHolder, t: Row, position: Int, payloads: MutableList<Any>) {
            // Only records the payloads and leaves the view unchanged.
            payloadsSeen.addAll(payloads)
        }
    }

    @Test
    fun rowsComeFromTheirDelegatesAndTheEmptyRowSpansTheGrid() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val data = mutableListOf(Row(1, "a"), Row(1, "b"), Row(EmptyDelegate.EMPTY_VALUE, ""))
        val names = NameDelegate()
        val adapter = BaseMultiItemTypeAdapter(data, object : BaseMultiItemTypeAdapter.SpanSizeSet {
            // This returns 2 only for -2, yet getSpanSize(3) gives 2 for the empty row, which
            // shows the adapter passes the row's view type here, not its position.
            override fun getSpanSize(position: Int): Int = if (position == -2) 2 else 1
        })
        adapter.addItemDelegate(1, names)
        adapter.addItemDelegate(-2, EmptyDelegate(android.R.layout.simple_list_item_2))
        val header = TextView(activity).apply { text = "head" }
        adapter.addHeaderView(header)
        val clicked = mutableListOf<Int>()
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                clicked.add(position)
            }

            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int) = false
        })
        val list = RecyclerView(activity)
        val grid = GridLayoutManager(activity, 2)
        list.layoutManager = grid
        list.adapter = adapter
        activity.setContentView(list)
        // Measure and layout are run by hand so the children exist for the checks.
        list.measure(MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1600, MeasureSpec.EXACTLY))
        list.layout(0, 0, 800, 1600)

        // The header plus the three data rows.
        assertEquals(4, list.childCount)
        assertEquals(header, list.getChildAt(0))
        assertEquals(1, adapter.headersCount)
        // Bind gets the data index: the first data row shows 0 although it sits at adapter
        // position 1.
        assertEquals("0 a", (list.getChildAt(1) as TextView).text.toString())
        assertEquals("1 b", (list.getChildAt(2) as TextView).text.toString())
        // The empty row inflates EmptyDelegate's layout and takes both columns.
        assertNotNull(list.getChildAt(3).findViewById<View>(android.R.id.text2))
        assertEquals(2, grid.spanSizeLookup.getSpanSize(3))
        assertEquals(1, grid.spanSizeLookup.getSpanSize(1))

        // Clicks report the index into the data, not the adapter position behind the header.
        list.getChildAt(2).performClick()
        list.getChildAt(3).performClick()
        // Child 2 is data index 1 and child 3 is data index 2.
        assertEquals(listOf(1, 2), clicked)

        // A payload notify (as TransDetailActivity does, adding headersCount) goes to bindPayloads.
        data[0] = Row(1, "c")
        // The data index 0 is shifted by headersCount, which is 1, to address adapter position 1.
        adapter.notifyItemChanged(0 + adapter.headersCount, "chartData")
        list.measure(MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1600, MeasureSpec.EXACTLY))
        list.layout(0, 0, 800, 1600)
        assertEquals(listOf<Any>("chartData"), names.payloadsSeen)
        // The text stays "0 a" because the payload path only records; the full bind that would
        // show c did not run.
        assertEquals("0 a", (list.getChildAt(1) as TextView).text.toString())
    }
}
