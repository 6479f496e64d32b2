/*
 * Robolectric tests that put InvoiceManagerAdapter into a bare RecyclerView inside a plain
 * activity, run layout by hand at a fixed size and read the bound rows back. The personal and
 * enterprise fixtures are parsed from JSON so only the fields they name are set.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.InvoiceInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The invoice list as InvoiceActivity builds it: rows bound by the adapter, edit taps, paging. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InvoiceManagerAdapterTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val recyclerView = RecyclerView(activity).apply {
        layoutManager = LinearLayoutManager(activity)
        activity.setContentView(this)
    }

    private fun invoice(json: String) = Gson().fromJson(json, InvoiceInfo::class.java)

    /**
     * Worked mapping checked below: titleType 1 reads 个人发票 with the tax number hidden, 2 reads
     * 企业发票 with it shown; content 1 reads 商品明细, 2 reads 商品类别.
     */
    private val personal = invoice("""{"id":1,"titleType":1,"personName":"张三","content":1}""")
    private val enterprise = invoice("""{"id":2,"titleType":2,"enterpriseName":"藏品公司","registerCode":"91110000X","content":2}""")

    private fun layOut() {
        // Posted work is run first, then measure and layout are forced at 1080×1920 so the adapter
        // binds the visible rows.
        shadowOf(Looper.getMainLooper()).idle()
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recyclerView.layout(0, 0, 1080, 1920)
    }

    /**
     * Only laid-out positions have a holder; !! fails the test for any other.
     */
    private fun row(position: Int) = recyclerView.findViewHolderForAdapterPosition(position)!!.itemView

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun rowsShowEachTitleAndTheEditTapHandsOnItsInvoice() {
        val adapter = InvoiceManagerAdapter(R.layout.item_invoice, mutableListOf(personal, enterprise))
        var edited: InvoiceInfo? = null
        // As InvoiceActivity does: the edit tap reads the row's invoice through the adapter.
        adapter.setOnItemChildClickListener { a, view, position ->
            if (view.id == R.id.fl_edit) edited = a.getItem(position) as InvoiceInfo
        }
        recyclerView.adapter = adapter
        layOut()

        assertEquals("个人发票", text(row(0), R.id.tv_invoice_type))
        assertEquals("抬头：张三", text(row(0), R.id.tv_ticket_title))
        assertEquals(View.GONE, row(0).findViewById<View>(R.id.tv_company_company_no).visibility)
        assertEquals("发票内容：商品明细", text(row(0), R.id.tv_content))
        assertEquals("企业发票", text(row(1), R.id.tv_invoice_type))
        assertEquals("纳税人识别号：91110000X", text(row(1), R.id.tv_company_company_no))
        assertEquals(View.VISIBLE, row(1).findViewById<View>(R.id.tv_company_company_no).visibility)
        assertEquals("发票内容：商品类别", text(row(1), R.id.tv_content))

        row(1).findViewById<View>(R.id.fl_edit).performClick()
        assertSame(enterprise, edited)
    }

    @Test
    fun reachingTheEndOfTheListLoadsTheNextPageOnce() {
        val data = mutableListOf(personal)
        val adapter = InvoiceManagerAdapter(R.layout.item_invoice, data)
        var requests = 0
        // As the paging screens do: append the next page, then report that no more pages follow.
        adapter.setOnLoadMoreListener({
            requests++
            data.add(enterprise)
            adapter.notifyDataSetChanged()
            // loadMoreEnd after appending is what keeps later passes from asking again.
            adapter.loadMoreEnd()
        }, recyclerView)
        recyclerView.adapter = adapter
        layOut()
        // Three passes: the first reaches the list end and fires the listener, later ones bind the
        // appended row and the end footer while requests stays 1.
        layOut()
        layOut()

        assertEquals(1, requests)
        assertEquals("企业发票", text(row(1), R.id.tv_invoice_type))
        // Position 2, past both invoices, is the adapter's footer, a TextView here.
        assertEquals("没有更多了", (row(2) as TextView).text.toString())
    }
}
