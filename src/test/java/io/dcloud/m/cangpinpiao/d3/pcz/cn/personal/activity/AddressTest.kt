/*
 * Adds, edits and deletes a shipping address from the Mine tab under Robolectric, checking both
 * the list screen and the server's address list. The edit screen is its own activity. returnResult
 * hands its result back to the list, which then reloads.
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
import stub.server.PointsEndpoints

/** Shipping addresses from the Mine tab: add (with the region picker), edit, delete. */
@RunWith(RobolectricTestRunner::class)
class AddressTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun addEditAndDeleteAnAddress() {
        val user = AppHost.logIn(server, "13800138301")
        val main = AppHost.mineTab()
        AppHost.tapText(main, "收货地址")
        val list = AppHost.follow(main) as AddressActivity
        AppHost.tapText(list, "新增收货地址")
        val edit = AppHost.follow(list) as EditAddressActivity
        edit.findViewById<EditText>(R.id.edt_name).setText("张三")
        // A five-digit phone number is refused on save with a toast.
        edit.findViewById<EditText>(R.id.edt_phone).setText("12345")
        AppHost.tapText(edit, "保存")
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        edit.findViewById<EditText>(R.id.edt_phone).setText("13800138000")
        AppHost.tapText(edit, "所在地区")
        // Confirming the region picker without choosing anything takes its first entries, shown as
        // 北京市北京市东城区.
        AppHost.tapText(edit, "确定")
        assertTrue("北京市北京市东城区" in AppHost.visibleTexts(edit))
        edit.findViewById<EditText>(R.id.edt_address).setText("科技路1号")
        AppHost.tapText(edit, "保存")
        assertTrue(AppHost.waitFor { edit.isFinishing })
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast())
        AppHost.returnResult(list, edit)
        assertTrue(AppHost.waitFor { "北京市北京市东城区科技路1号" in AppHost.visibleTexts(list) })
        // The only address is marked 默认.
        assertTrue("默认" in AppHost.visibleTexts(list))

        AppHost.tapText(list, "编辑")
        val change = AppHost.follow(list) as EditAddressActivity
        change.findViewById<EditText>(R.id.edt_address).setText("科技路2号")
        AppHost.tapText(change, "保存")
        assertTrue(AppHost.waitFor { change.isFinishing })
        AppHost.returnResult(list, change)
        assertTrue(AppHost.waitFor { "北京市北京市东城区科技路2号" in AppHost.visibleTexts(list) })
        // The server holds exactly one address, now with the edited street.
        assertEquals("科技路2号", PointsEndpoints.points(user).addresses.single().get("address").asString)

        AppHost.tapText(list, "删除")
        assertTrue(AppHost.waitFor { "北京市北京市东城区科技路2号" !in AppHost.visibleTexts(list) })
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        // After the delete, the server holds no address.
        assertTrue(PointsEndpoints.points(user).addresses.isEmpty())
    }
}
