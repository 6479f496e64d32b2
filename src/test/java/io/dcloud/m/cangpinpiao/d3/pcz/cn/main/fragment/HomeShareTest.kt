/*
 * Walks Home's share button through both share paths for a logged-in user. The WeChat-friends
 * entry of ShareV4Dialog closes the sheet and brings the prize toast. The timeline entry opens a
 * PosterDialog with a code image and a save action. The server's share count is read from
 * GoodsEndpoints after each path, 1 then 2, and the saved poster is checked in the MediaStore
 * image table.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.content.ContentUris
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.PosterDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.ShareV4Dialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.ApiServer
import stub.server.AppHost
import stub.server.GoodsEndpoints

/** Sharing Home: a WeChat card (no WeChat app here), then a poster with the page's code; the first share earns the prize. */
@RunWith(RobolectricTestRunner::class)
class HomeShareTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
        HawkUtils.openOnePage()
    }

    @After
    fun stop() {
        server.stop()
        HawkUtils.deletePersonal()
    }

    @Test
    fun shareHomeAsACardAndAsAPosterAndEarnTheSharePrize() {
        val user = AppHost.logIn(server, "13700137013")
        val main = AppHost.startApp()
        // The share button is looked up under HomeFragment's view, so the Home instance is the one
        // clicked.
        val home = main.supportFragmentManager.fragments.first { it is HomeFragment }.view!!
        home.findViewById<View>(R.id.iv_share).performClick()
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog() is ShareV4Dialog })
        // a WeChat card: the SDK finds no WeChat app, the sheet closes and the first share earns the prize
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.ll_friends).performClick()
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "恭喜您获得粉彩非遗小票" })
        assertFalse(sheet.isShowing)
        assertEquals(1, GoodsEndpoints.shares(server, user))
        // a poster: the screen with the page's code under it
        home.findViewById<View>(R.id.iv_share).performClick()
        // A new ShareV4Dialog must be showing: not the sheet the first share closed.
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog().let { it is ShareV4Dialog && it !== sheet && it.isShowing } })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_timeline).performClick()
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog() is PosterDialog })
        val poster = ShadowDialog.getLatestDialog()
        // Both must hold in the same check: the code image has a drawable, and the server has
        // counted the second share.
        assertTrue(AppHost.waitFor { poster.findViewById<ImageView>(R.id.iv_qr_code).drawable != null && GoodsEndpoints.shares(server, user) == 2 })
        // saving it writes a picture into the album
        AppHost.tapText(poster.window!!.decorView, "保存图片")
        // The toast is read right after the tap, with no wait, so the save must report within the
        // click.
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast())
        main.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use { album ->
            assertTrue(album.moveToLast())
            // The last row of the external image table is taken as the saved poster, and its
            // content must decode to a bitmap wider than 0.
            val picture = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, album.getLong(album.getColumnIndexOrThrow(MediaStore.Images.Media._ID)))
            assertTrue(main.contentResolver.openInputStream(picture)!!.use { BitmapFactory.decodeStream(it) }.width > 0)
        }
    }
}
