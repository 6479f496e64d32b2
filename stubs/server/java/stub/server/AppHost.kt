// Part of the start command and the tests: runs the app in its host (Robolectric) against the server stand-in.
package stub.server

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.platform.app.InstrumentationRegistry
import com.lzy.okgo.OkGo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.LoginModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MainActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.splash.SplashActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the server stand-in, points the app's OkHttp client at it (the api.server setting) and
 * drives activities the way the host does: launch, wait for the main thread, follow started intents.
 */
object AppHost {

    /** Starts a fresh stand-in and points the client that MyApp built at it. */
    fun startServer(): ApiServer {
        val server = ApiServer().start()
        System.setProperty(ApiServerSetting.PROPERTY, server.url())
        val okGo = OkGo.getInstance()
        okGo.setOkHttpClient(okGo.okHttpClient.newBuilder().addInterceptor(ApiServerSetting.interceptor()).build())
        return server
    }

    /** Registers a user on the stand-in and leaves the app logged in as the login screen does. */
    fun logIn(server: ApiServer, phone: String = "13800138000", password: String = "abc123"): ApiServer.User {
        val user = server.users[phone] ?: server.addUser(phone, password)
        HawkUtils.putPersonal(server.gson.fromJson(server.logIn(user), LoginModel::class.java))
        return user
    }

    val app: Application get() = RuntimeEnvironment.getApplication()

    /** What a user grants when the splash screen asks. */
    fun grantStartPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /** Runs the main thread, its clock moving, until [done] holds or [timeoutMs] passes; returns whether it held. */
    fun waitFor(timeoutMs: Long = 20_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // the app's clock runs with the real one, so animations and delayed posts come due
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            if (done()) return true
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    /** Waits until no request is in flight and every answer has reached the screen, so a later answer can't overtake. */
    fun settle() {
        val dispatcher = OkGo.getInstance().okHttpClient.dispatcher()
        check(waitFor { dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0 }) { "requests still in flight" }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T {
        val i = intent ?: Intent(app, cls)
        return Robolectric.buildActivity(cls, i).setup().get()
    }

    /** Brings [activity] back as the host does after ending the app in the background: a new instance from its saved state. */
    fun <T : Activity> restore(activity: T): T {
        val state = Bundle()
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, state)
        return Robolectric.buildActivity(activity.javaClass, activity.intent).setup(state).get()
    }

    /** Starts the app as a returning user does: the splash screen, then the main screen it opens. */
    fun startApp(): MainActivity {
        HawkUtils.setStartStatus()
        grantStartPermissions()
        return follow(launch(SplashActivity::class.java)) as MainActivity
    }

    /** Starts the app and opens its Mine (我的) tab. */
    fun mineTab(): MainActivity {
        val main = startApp()
        tapText(main.findViewById<View>(R.id.ll_bottom_bar), "我的")
        return main
    }

    /** Waits for [from] to start another activity and launches it. */
    fun follow(from: Activity, timeoutMs: Long = 20_000): Activity {
        var next: Intent? = null
        // a screen of another app (WeChat's, opened by its SDK) is not on this host: it is passed over
        check(waitFor(timeoutMs) {
            next = generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { app.packageManager.resolveActivity(it, 0) != null }
            next != null
        }) { "${from.javaClass.simpleName} started nothing" }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(next!!.component!!.className) as Class<Activity>
        return launch(cls, next)
    }

    /** Waits until [root] shows all [texts]; prints what it shows when they don't come. */
    fun shows(root: View, vararg texts: String): Boolean {
        val ok = waitFor { visibleTexts(root).containsAll(texts.toList()) }
        if (!ok) println("SEEN " + visibleTexts(root))
        return ok
    }

    fun shows(activity: Activity, vararg texts: String) = shows(activity.window.decorView, *texts)

    /** Waits for the latest dialog to show all [texts] (a loading dialog shown before it is passed over) and returns it. */
    fun dialog(vararg texts: String): Dialog {
        fun latest() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        val ok = waitFor { latest()?.let { visibleTexts(it.window!!.decorView).containsAll(texts.toList()) } == true }
        check(ok) { "no dialog shows ${texts.toList()}; the latest shows ${latest()?.let { visibleTexts(it.window!!.decorView) }}" }
        return latest()!!
    }

    /** Waits for [activity] to hold a [cls] with its view (a pager adds its pages once their data comes) and returns the view. */
    fun fragmentView(activity: FragmentActivity, cls: Class<out Fragment>): View {
        fun view() = activity.supportFragmentManager.fragments.firstOrNull { cls.isInstance(it) }?.view
        check(waitFor { view() != null }) { "${activity.javaClass.simpleName} holds no ${cls.simpleName}" }
        return view()!!
    }

    /** The texts a user sees on the activity's window, top to bottom. */
    fun visibleTexts(activity: Activity): List<String> = visibleTexts(activity.window.decorView)

    fun visibleTexts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** Draws the activity's window into a PNG file. */
    fun screenshot(activity: Activity, file: File): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Finds the shown view whose text is [text] and clicks it. */
    fun clickText(activity: Activity, text: String) = tapText(activity.window.decorView, text)

    /** The texts inside the screen's bounds (pages a pager keeps beside the shown one are left out). */
    fun onScreenTexts(activity: Activity): List<String> {
        val out = ArrayList<String>()
        val root = activity.window.decorView
        val at = IntArray(2)
        fun walk(v: View) {
            v.getLocationOnScreen(at)
            if (!v.isShown || at[0] >= root.width || at[0] + v.width <= 0 || at[1] >= root.height) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** Hands the result that [finished] set on closing back to [caller], as the host does when it returns. */
    fun returnResult(caller: Activity, finished: Activity) {
        check(finished.isFinishing) { "${finished.javaClass.simpleName} is still open" }
        shadowOf(caller).receiveResult(finished.intent, shadowOf(finished).resultCode, shadowOf(finished).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the shown text as a finger does: the click goes to the nearest clickable view holding it. */
    fun tapText(activity: Activity, text: String) = tapText(activity.window.decorView, text)

    fun tapText(root: View, text: String) {
        fun find(v: View): View? {
            if (!v.isShown) return null
            if (v is TextView && v.text.toString() == text) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        var view: View? = checkNotNull(find(root)) { "no \"$text\" shown" }
        while (view != null && !view.isClickable) view = view.parent as? View
        checkNotNull(view) { "nothing clickable holds \"$text\"" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
