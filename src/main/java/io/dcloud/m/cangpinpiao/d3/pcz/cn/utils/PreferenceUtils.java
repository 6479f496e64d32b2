/*
 * Reads and writes booleans, strings and ints in one private SharedPreferences file, opened from
 * the given context on every call. Each write commits synchronously, and each getter has an
 * overload with a fixed default.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    private static SharedPreferences getSp(Context context)
    {
        // Mode 0 is Context.MODE_PRIVATE, and every method uses this one file name, so all callers
        // share one key namespace.
        return context.getSharedPreferences("remenber_shared", 0);
    }

    public static void putBoolean(Context context, String key, boolean value)
    {
        // commit blocks the calling thread until the write finishes.
        getSp(context).edit().putBoolean(key, value).commit();
    }


    public static boolean getBoolean(Context context, String key, boolean defautValue)
    {
        return getSp(context).getBoolean(key, defautValue);
    }

    public static boolean getBoolean(Context context, String key)
    {
        return getBoolean(context, key, false);
    }


    public static void putString(Context context, String key, String value)
    {
        getSp(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defautValue)
    {
        return getSp(context).getString(key, defautValue);
    }

    public static String getString(Context context, String key)
    {
        // A missing key reads as an empty string, not null.
        return getString(context, key, "");
    }

    public static void putInt(Context context, String key, int value)
    {
        getSp(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defautValue)
    {
        return getSp(context).getInt(key, defautValue);
    }

    public static int getInt(Context context, String key)
    {
        // A missing key reads as -1, so a stored -1 cannot be told apart from an absent key.
        return getInt(context, key, -1);
    }

    public static void clear(Context context)
    {
        // Removes every key in this file, including keys written by other callers.
        getSp(context).edit().clear().commit();
    }

    public static void remove(Context context, String key)
    {
        getSp(context).edit().remove(key).commit();
    }

}
