/*
 * Checks runtime permissions against the application context and reports true as soon as any
 * requested permission is denied.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class Checker {
    private final Context mContext;

    public Checker(Context context){
        //获得上下文对象
        mContext = context.getApplicationContext();
    }

    /**
     * 判断是否缺少权限，缺少其中一个就返回true
     */
    public boolean lacksPermissions(String... permissions) {
        // With no permissions passed, the loop never runs and the result is false.
        for (String permission : permissions) {
            //只要有一个权限未被允许，就说明缺少权限。
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                //等于PERMISSION_DENIED即缺少该权限。
                PackageManager.PERMISSION_DENIED;
    }
}
