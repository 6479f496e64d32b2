// The start command: runs the app in its host, Robolectric, against the server stand-in.
package stub.server

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.splash.GuideActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * `mvn test -Dtest=StartApp`: MyApp is created from the manifest, the launcher activity is
 * launched, and the start chain is followed (splash, first-run guide, main screen); each screen's
 * visible texts are printed and a screenshot is written to target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val server = AppHost.startServer()
        try {
            AppHost.grantStartPermissions()
            var screen: Activity = AppHost.launch(SplashActivity::class.java)
            show(screen)
            screen = AppHost.follow(screen)
            if (screen is GuideActivity) {
                val pager = screen.findViewById<ViewPager>(R.id.view_pager)
                AppHost.waitFor { (pager.adapter?.count ?: 0) > 0 }
                pager.currentItem = pager.adapter!!.count - 1
                AppHost.waitFor(300) { false }
                show(screen)
                AppHost.clickText(screen, "立即体验")
                screen = AppHost.follow(screen)
            }
            AppHost.waitFor(3_000) { false }
            show(screen)
            // a first start shows the five-step tour over the first-issue tab; its last step leads Home
            if (AppHost.visibleTexts(screen).contains("我知道了") || AppHost.visibleTexts(screen).contains("下一步")) {
                while (AppHost.visibleTexts(screen).contains("下一步")) AppHost.clickText(screen, "下一步")
                AppHost.clickText(screen, "我知道了")
                AppHost.waitFor(2_000) { false }
                show(screen, "MainActivity-home")
            }
        } finally {
            server.stop()
        }
    }

    private fun show(activity: Activity, name: String = activity.javaClass.simpleName) {
        // drawn first: a pager finishes its scroll as it draws
        val shot = AppHost.screenshot(activity, File("target/start/$name.png"))
        println("== $name")
        AppHost.onScreenTexts(activity).forEach { println("   $it") }
        println("   screenshot: " + shot.path)
    }
}
