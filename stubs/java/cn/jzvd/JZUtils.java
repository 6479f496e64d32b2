// Stand-in for JiaoZiVideoPlayer's JZUtils, written from the app's calls: the remembered play positions.
package cn.jzvd;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class JZUtils {
    /**
     * Positions live in memory only, while JiaoZi's JZUtils keeps them in SharedPreferences across
     * launches.
     */
    static final Map<String, Integer> savedProgress = new HashMap<>();

    /** Forgets the position of this URL, or of every URL when it is null. */
    public static void clearSavedProgress(Context context, Object url) {
        if (url == null) savedProgress.clear();
        else savedProgress.remove(url.toString());
    }
}
