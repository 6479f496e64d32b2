package io.dcloud.m.cangpinpiao.d3.pcz.cn.splash

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Process
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MainActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import stub.server.ApiServer
import stub.server.AppHost

/** The start as the host runs it: MyApp from the manifest, the launcher activity, the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class StartChainTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun firstStartShowsTheGuideThenTheMainScreen() {
        // Permissions are granted before the launch so the splash screen finds them already held
        // and moves on.
        AppHost.grantStartPermissions()
        val guide = AppHost.follow(AppHost.launch(SplashActivity::class.java))
        assertTrue(guide is GuideActivity)
        val pager = guide.findViewById<ViewPager>(R.id.view_pager)
        // The guide's pages appear once their data arrives, so the test waits for all three before
        // it can turn to the last one.
        assertTrue(AppHost.waitFor { pager.adapter!!.count == 3 })
        // Index 2 is the last page, the one that holds the 立即体验 button.
        pager.currentItem = 2
        AppHost.clickText(guide, "立即体验")
        val main = AppHost.follow(guide)
        assertTrue(main is MainActivity)
        // Finishing the guide clears the first-start flag, so the next start skips the guide.
        assertFalse(HawkUtils.isFirstStart())
        // the first main screen opens on the first-issue tab with the five-step tour; its end leads Home
        val tabs = main.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(1, tabs.currentItem)
        // Four 下一步 taps plus the closing 我知道了 make up the five steps of the tour.
        repeat(4) { AppHost.clickText(main, "下一步") }
        AppHost.clickText(main, "我知道了")
        assertEquals(0, tabs.currentItem)
        assertFalse(AppHost.visibleTexts(main).contains("我知道了"))
        assertFalse(HawkUtils.onePage())
    }

    @Test
    fun laterStartGoesStraightToTheMainScreen() {
        // Marks the first start as done, so the splash screen skips the guide.
        HawkUtils.setStartStatus()
        AppHost.grantStartPermissions()
        val main = AppHost.follow(AppHost.launch(SplashActivity::class.java))
        assertTrue(main is MainActivity)
    }

    @Test
    fun refusedPermissionsAskAgainAndCancelEndsTheApp() {
        // No permissions are granted here; the denial is then delivered by hand for the camera.
        val splash = AppHost.launch(SplashActivity::class.java)
        splash.onRequestPermissionsResult(0, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        // The condition never holds, so this just runs the main thread for 500 ms so the delayed
        // process kill can come due.
        AppHost.waitFor(500) { false }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    private fun mainWithServerVersion(forced: Boolean): MainActivity {
        val update = server.catalog().getAsJsonArray("appUpdateParams")[0].asJsonObject
        update.addProperty("versionCode", 999)
        update.addProperty("settingValue2", forced)
        return AppHost.startApp()
    }

    @Test
    fun newerServerVersionOffersTheUpdateAndOptionalCancelCloses() {
        mainWithServerVersion(forced = false)
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.tv_cancel).performClick()
        AppHost.waitFor(300) { false }
        assertFalse(dialog.isShowing)
        // An optional update closes on cancel without ending the process.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun theDownloadedUpdateGoesToTheInstallerAsAContentAddress() {
        val main = mainWithServerVersion(forced = false)
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_confirm).performClick()
        val download = AppHost.dialog("下载完成")
        assertTrue(AppHost.waitFor { download.findViewById<TextView>(R.id.install).isShown })
        download.findViewById<TextView>(R.id.install).performClick()
        // Drains the started intents until the installer's ACTION_VIEW; first throws if none was
        // started.
        val install = generateSequence { shadowOf(main).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        assertEquals("content", install.data!!.scheme)
        // The installer must be granted read access to the content address.
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun forcedUpdateCancelEndsTheApp() {
        mainWithServerVersion(forced = true)
        assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_cancel).performClick()
        AppHost.waitFor(300) { false }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun sameServerVersionShowsNoUpdate() {
        AppHost.startApp()
        AppHost.waitFor(1_000) { false }
        // Only a showing dialog with a tv_cancel button counts as the update offer, so any other
        // dialog that is open doesn't fail this check.
        assertEquals(null, ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<TextView>(R.id.tv_cancel) != null })
    }
}
