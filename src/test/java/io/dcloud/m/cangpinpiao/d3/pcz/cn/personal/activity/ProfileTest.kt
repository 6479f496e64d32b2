/*
 * Logs a user in and opens the profile by tapping the masked phone number on the Mine tab. It then
 * changes the nickname and the avatar, checking the screen and the stub server's user after each
 * change. For the avatar, it writes an 8×8 PNG into the cache and answers the gallery pick with
 * that file's URI through Robolectric's activity shadow. It then downloads the uploaded avatar and
 * compares the bytes. Finally it goes back and returns the profile's result to main, which must
 * refresh the Mine tab with the new nickname.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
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
import java.io.File

/** The profile from the Mine tab: a new avatar picked and uploaded, a new nickname. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun changeAvatarAndNickname() {
        val user = AppHost.logIn(server, "13800138302")
        val main = AppHost.mineTab()
        // The Mine tab shows the phone number masked, and that same text is what opens the
        // profile.
        assertTrue(AppHost.waitFor { "138****8302" in AppHost.visibleTexts(main) })
        AppHost.tapText(main, "138****8302")
        val profile = AppHost.follow(main) as ProfileActivity
        assertTrue(AppHost.waitFor { "未认证" in AppHost.visibleTexts(profile) })

        AppHost.tapText(profile, "昵称")
        val nick = ShadowDialog.getLatestDialog()
        // An empty nickname is refused with a toast while the dialog stays open, which is why the
        // same dialog is used again below.
        nick.findViewById<EditText>(R.id.edt_nick).setText("")
        AppHost.tapText(nick.window!!.decorView, "确定")
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast())
        nick.findViewById<EditText>(R.id.edt_nick).setText("测试")
        AppHost.tapText(nick.window!!.decorView, "确定")
        assertTrue(AppHost.waitFor { "测试" in AppHost.visibleTexts(profile) })
        // The server's user object must now hold the new nickname.
        assertEquals("测试", user.nickName)

        val picture = File(profile.cacheDir, "head.png")
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt()) }
        // PNG is lossless and ignores the quality argument, so the file's bytes are exactly what
        // the upload must reproduce.
        picture.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        AppHost.tapText(profile, "头像")
        AppHost.tapText(ShadowDialog.getLatestDialog().window!!.decorView, "从相册选择")
        // The pick intent is only recorded and not run. The test checks it asks for content and
        // then feeds back the result itself.
        val pick = shadowOf(profile).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The server user's avatar URL is set only once the upload completes, so the test waits
        // for it.
        assertTrue(AppHost.waitFor { user.avatar != null })
        // Fetches the stored avatar from its URL over HTTP. The bytes must match the picked file
        // exactly.
        val stored = OkHttpClient().newCall(Request.Builder().url(user.avatar!!).build()).execute().body()!!.bytes()
        assertArrayEquals(picture.readBytes(), stored)

        profile.onBackPressed()
        // Returning the result lets the Mine tab reload and show the new nickname.
        AppHost.returnResult(main, profile)
        assertTrue(AppHost.waitFor { "测试" in AppHost.visibleTexts(main) })
    }
}
