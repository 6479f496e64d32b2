// Stand-in for the JPush push SDK, written from the app's calls: push is a device service, not rebuilt; these calls only let the app's code run.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** No push channel is opened: messages reach the app's receiver only as broadcast push intents. */
    public static void init(Context context) {
    }

    /**
     * Does nothing, while JPush registers the alias with its server.
     */
    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }
}
