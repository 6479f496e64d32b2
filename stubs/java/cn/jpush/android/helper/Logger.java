// Stand-in for JPush's helper Logger, written from the app's calls: hands on to android.util.Log.
package cn.jpush.android.helper;

import android.util.Log;

public class Logger {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
