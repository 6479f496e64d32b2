/*
 * Opens a URL with an ACTION_VIEW intent; NEW_TASK lets non-activity contexts start it.
 */
package m.ext

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * 启动系统浏览器跳转
 */
fun Context.jumpBrowser(url: String) {
    val uri = Uri.parse(url)
    val intent = Intent(Intent.ACTION_VIEW, uri)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    startActivity(intent)
}
