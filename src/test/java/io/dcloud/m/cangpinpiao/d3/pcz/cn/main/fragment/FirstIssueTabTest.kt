/*
 * Covers the 首发 tab. firstIssueTab() sets the start status, grants permissions, follows the splash
 * to MainActivity and clicks the second child of the bottom bar. The tests browse tickets on sale
 * with live countdowns in both list layouts, view the original pre-sale list, and filter followed
 * tickets by status. They also identify works from a photo and open the entries of the more popup.
 * rowOf() and the findViewsWithText extension find a shown view by its text and climb to its list
 * row, and photo() writes a solid-colour JPEG for the identify screen to upload.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SellingAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity.FineGoodDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.TicketDetailsActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MainActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MyFocusActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.WorkIdentifyActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.CustomerServiceActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.HelpCenterActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.splash.SplashActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.server.ApiServer
import stub.server.AppHost
import stub.server.FirstIssueEndpoints
import java.io.File

/** The first-issue tab (首发) as a user reaches it from the start. */
@RunWith(RobolectricTestRunner::class)
class FirstIssueTabTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
    }

    @After
    fun stop() = server.stop()

    /** Splash -> main screen -> the bottom bar's 首发 tab. */
    private fun firstIssueTab(): MainActivity {
        HawkUtils.setStartStatus()
        AppHost.grantStartPermissions()
        val main = AppHost.follow(AppHost.launch(SplashActivity::class.java)) as MainActivity
        // Child index 1 of the bottom bar opens the 首发 tab.
        main.findViewById<LinearLayout>(R.id.ll_bottom_bar).getChildAt(1).performClick()
        return main
    }

    @Test
    fun browseTicketsOnSaleWithCountdownsAndTheOriginalPreSales() {
        val main = firstIssueTab()
        assertTrue(AppHost.waitFor { "青花瓷藏品票" in AppHost.visibleTexts(main) })
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        // The adapter's data gives the full order whether or not a row is laid out: 青花瓷 comes
        // before 苏绣.
        assertEquals(listOf("青花瓷藏品票", "苏绣藏品票"), (list.adapter as SellingAdapter).data.map { it.commodityName })
        assertTrue("已售 0/20" in AppHost.visibleTexts(main))
        val time = list.getChildAt(0).findViewById<TextView>(R.id.tvTime)
        val first = time.text.toString()
        assertTrue(first.startsWith("限时"))
        // The countdown text must change within 3_000, which shows that it ticks and is not set
        // only once.
        assertTrue(AppHost.waitFor(3_000) { time.text.toString() != first })

        // small pictures: the same rows through the other adapter
        val big = list.adapter
        main.findViewById<View>(R.id.fl_show_type).performClick()
        // Toggling fl_show_type puts a different adapter on the same RecyclerView.
        assertNotEquals(big, list.adapter)
        assertTrue(AppHost.waitFor { "青花瓷藏品票" in AppHost.visibleTexts(main) })

        AppHost.clickText(main, "原创首发")
        assertTrue(AppHost.waitFor { "品名：粉彩花鸟瓶" in AppHost.visibleTexts(main) })
        assertTrue("预售" in AppHost.visibleTexts(main))
        rowOf(main, "品名：粉彩花鸟瓶").performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(FineGoodDetailActivity::class.java.name, next.component!!.className)
        // The row's item id is passed as the int extra ID, and 0 is the default when it is absent.
        assertEquals(101, next.getIntExtra("ID", 0))
    }

    /** The list row that shows [text]. */
    private fun rowOf(activity: Activity, text: String): View {
        // Starts from the first shown view with the text anywhere in the window and climbs parents
        // until one sits directly in a RecyclerView; that view is the row, and the cast fails if
        // no RecyclerView is above the text.
        var view: View = activity.window.decorView.findViewsWithText(text)
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    /**
     * Collects the views under this one whose text matches, through the platform's
     * findViewsWithText, and returns the first that is shown; first() throws if none is.
     */
    private fun View.findViewsWithText(text: String): View {
        val found = ArrayList<View>()
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.first { it.isShown }
    }

    @Test
    fun followedTicketsListPerStatusAndUnfollowRemovesTheRow() {
        val user = AppHost.logIn(server)
        // Tickets 1 and 3 are marked as followed on the server before the app starts.
        FirstIssueEndpoints.followed(server, user).addAll(listOf(1, 3))
        val main = firstIssueTab()
        main.findViewById<View>(R.id.fl_focus).performClick()
        val focus = AppHost.follow(main) as MyFocusActivity
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(focus).containsAll(listOf("青花瓷藏品票", "紫砂壶藏品票")) })
        AppHost.clickText(focus, "历史发行")
        // 历史发行 keeps only past issues, so 青花瓷 drops out while 紫砂壶 stays.
        assertTrue(AppHost.waitFor { "青花瓷藏品票" !in AppHost.visibleTexts(focus) })
        assertTrue("紫砂壶藏品票" in AppHost.visibleTexts(focus))
        AppHost.clickText(focus, "全部")
        assertTrue(AppHost.waitFor { "青花瓷藏品票" in AppHost.visibleTexts(focus) })
        // tv_cancel on that row unfollows: the row leaves the list, a toast confirms, and the
        // server set goes from {1, 3} to {3}.
        rowOf(focus, "青花瓷藏品票").findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(AppHost.waitFor { "青花瓷藏品票" !in AppHost.visibleTexts(focus) })
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast())
        assertEquals(setOf(3), FirstIssueEndpoints.followed(server, user))
    }

    /** A camera photo of a solid colour, as the identify screen writes it (JPEG). */
    private fun photo(color: Int): File {
        // A 120x160 bitmap filled with one colour is written as a quality-90 JPEG to the app
        // cache; the colour in the file name keeps each colour's file apart.
        val bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(color)
        val file = File(AppHost.app.cacheDir, "photo-$color.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }

    /** Opens the tab's "more" popup and taps one of its entries. */
    private fun more(main: MainActivity, entry: String) {
        main.findViewById<View>(R.id.iv_more).performClick()
        // The popup shows after the tap, so the entry is awaited before it is clicked.
        assertTrue(AppHost.waitFor { entry in AppHost.visibleTexts(main) })
        AppHost.clickText(main, entry)
    }

    @Test
    fun identifyAPhotographedTicketOpensItsDetailAndAnUnknownPictureSaysSo() {
        val main = firstIssueTab()
        more(main, "作品识别")
        val identify = AppHost.follow(main) as WorkIdentifyActivity
        // no camera in this host: the picture the camera would deliver comes from a file
        identify.uploadImg(photo(Color.parseColor("#C0392B")))
        var next: Intent? = null
        // next is assigned inside the wait's condition so the Intent is kept once it appears;
        // nextStartedActivity removes what it returns, so it is read only here.
        assertTrue(AppHost.waitFor { next = shadowOf(identify).nextStartedActivity; next != null })
        assertEquals(TicketDetailsActivity::class.java.name, next!!.component!!.className)
        assertEquals(1, next!!.getIntExtra("commodityId", 0))
        identify.uploadImg(photo(Color.parseColor("#808080")))
        // The second colour matches no ticket, so the screen shows the id错误 toast instead of
        // starting an activity.
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "id错误" })
    }

    @Test
    fun theMorePopupOpensHelpAndCustomerService() {
        val main = firstIssueTab()
        // the screens' content comes with the personal-account screens
        more(main, "常见问题")
        // Each entry starts its activity at once, and nextStartedActivity removes that start, so
        // the second check sees only the customer-service one.
        assertEquals(HelpCenterActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        more(main, "联系客服")
        assertEquals(CustomerServiceActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
