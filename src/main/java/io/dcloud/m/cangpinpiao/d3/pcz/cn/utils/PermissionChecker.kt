/*
 * Keeps the last permission set checked, so a follow-up request asks for exactly that set. The
 * expected order is isLackPermissions, then requestPermissions if it returned true, then passing
 * the activity's grant results to hasAllPermissionsGranted and calling showDialog on refusal.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * 检查并申请权限；被拒绝时弹窗引导用户去设置页开启。申请的请求码为 0。
 */
class PermissionChecker(private val activity: Activity) {
    private var permissions: Array<String> = emptyArray()
    private var onCancel: (() -> Unit)? = null

    /**
     * 缺少其中任一权限即返回 true，并记下这组权限供 requestPermissions 申请
     */
    fun isLackPermissions(permissions: Array<String>): Boolean {
        // The set is stored even when nothing is missing, and it replaces any earlier set.
        this.permissions = permissions
        return permissions.any {
            ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_DENIED
        }
    }

    fun requestPermissions() {
        // Called before any isLackPermissions call, this requests an empty set.
        ActivityCompat.requestPermissions(activity, permissions, 0)
    }

    fun hasAllPermissionsGranted(grantResults: IntArray): Boolean {
        // An empty array counts as all granted.
        return grantResults.all { it == PackageManager.PERMISSION_GRANTED }
    }

    fun setOnCancelListener(listener: () -> Unit) {
        onCancel = listener
    }

    fun showDialog() {
        // The dialog is not cancelable, so only its two buttons close it; Cancel runs the listener
        // if one is set.
        AlertDialog.Builder(activity)
            .setTitle("提示")
            .setMessage("当前应用缺少必要权限，请点击\"设置\"-\"权限\"打开所需权限。")
            .setCancelable(false)
            .setNegativeButton("取消") { _, _ -> onCancel?.invoke() }
            .setPositiveButton("设置") { _, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The package URI opens this app's own settings page.
                intent.data = Uri.parse("package:" + activity.packageName)
                activity.startActivity(intent)
            }
            .show()
    }
}
