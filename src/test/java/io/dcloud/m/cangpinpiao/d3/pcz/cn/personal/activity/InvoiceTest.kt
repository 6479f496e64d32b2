/*
 * Runs the life of one invoice title against the stub server: it is added, edited and deleted,
 * each time through the edit screen opened from the invoice list. After each save or delete the
 * edit activity finishes, and returnResult hands its result back to the list so the list reloads.
 * The test then checks the list texts and the titles stored on the server through
 * PersonalEndpoints. The three stages must run in this order, because each one works on the single
 * title the stage before it left.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.view.View
import android.widget.EditText
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stub.server.ApiServer
import stub.server.AppHost
import stub.server.PersonalEndpoints

/** Invoice titles from the Mine tab: a company title (its tax number required), changed to a personal one, deleted. */
@RunWith(RobolectricTestRunner::class)
class InvoiceTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun addChangeAndDeleteAnInvoiceTitle() {
        val user = AppHost.logIn(server, "13800138304")
        val main = AppHost.mineTab()
        AppHost.tapText(main, "我的发票")
        val list = AppHost.follow(main) as InvoiceActivity
        AppHost.tapText(list, "新增发票抬头")
        val add = AppHost.follow(list) as EditInvoiceActivity
        add.findViewById<EditText>(R.id.edt_name).setText("某公司")
        AppHost.tapText(add, "保存")
        // The company title has only a name at this point, so validation refuses it and the toast
        // names the missing tax number.
        assertEquals("纳税人识别号不能为空...", ShadowToast.getTextOfLatestToast())
        add.findViewById<EditText>(R.id.edt_code).setText("91110000123456789X")
        AppHost.tapText(add, "保存")
        // The edit activity finishing is the sign that the save returned; the success toast is
        // read only after it.
        assertTrue(AppHost.waitFor { add.isFinishing })
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        // Without this result the list would not reload, and the new title would never show.
        AppHost.returnResult(list, add)
        assertTrue(AppHost.waitFor { "抬头：某公司" in AppHost.visibleTexts(list) })
        assertTrue("纳税人识别号：91110000123456789X" in AppHost.visibleTexts(list))

        AppHost.tapText(list, "编辑")
        val change = AppHost.follow(list) as EditInvoiceActivity
        AppHost.tapText(change, "个人")
        change.findViewById<EditText>(R.id.edt_name).setText("张三")
        AppHost.tapText(change, "保存")
        assertTrue(AppHost.waitFor { change.isFinishing })
        AppHost.returnResult(list, change)
        assertTrue(AppHost.waitFor { "抬头：张三" in AppHost.visibleTexts(list) })
        assertTrue("个人发票" in AppHost.visibleTexts(list))
        // The server stores the personal type as titleType 1. single() also fails if the edit
        // created a second title instead of changing the first.
        assertEquals(1, PersonalEndpoints.invoiceTitles(user).single().get("titleType").asInt)

        AppHost.tapText(list, "编辑")
        val delete = AppHost.follow(list) as EditInvoiceActivity
        AppHost.tapText(delete, "删除发票抬头")
        assertTrue(AppHost.waitFor { delete.isFinishing })
        AppHost.returnResult(list, delete)
        assertTrue(AppHost.waitFor { "抬头：张三" !in AppHost.visibleTexts(list) })
        // After the delete, no titles remain stored for the user.
        assertTrue(PersonalEndpoints.invoiceTitles(user).isEmpty())
    }
}
