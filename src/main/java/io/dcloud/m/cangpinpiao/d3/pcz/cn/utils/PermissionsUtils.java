/*
 * Reports whether a string is null or empty, by delegating to TextUtils.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils;

import android.text.TextUtils;

public class PermissionsUtils {
    public static boolean isEmpty(String content) {
        if (TextUtils.isEmpty(content)) {
            return true;
        }
        return false;
    }
}
