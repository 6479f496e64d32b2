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
        } finally {
            server.stop()
        }
    }

    private fun show(activity: Activity) {
        val name = activity.javaClass.simpleName
        println("== $name")
        AppHost.visibleTexts(activity).forEach { println("   $it") }
        println("   screenshot: " + AppHost.screenshot(activity, File("target/start/$name.png")).path)
    }
}
