// Stand-in for the Alipay SDK's AuthTask, written from the app's calls: sign-in is not rebuilt, so every authorization answers refused unless a test sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    private static Map<String, String> answer;

    /**
     * The activity is ignored; Alipay's AuthTask opens its sign-in from it.
     */
    public AuthTask(Activity activity) {
    }

    /** For tests only: the answer every later authV2 gives; null restores "refused". */
    public static void setAnswer(Map<String, String> testAnswer) {
        answer = testAnswer;
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        if (answer != null) return new HashMap<>(answer);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "authorization refused");
        return result;
    }
}
