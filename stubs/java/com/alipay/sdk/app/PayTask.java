// Stand-in for the Alipay SDK's PayTask, written from the app's calls: payment is not rebuilt, so every payment answers unpaid (cancelled) unless a test sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> answer;
    private static Runnable channel;

    public PayTask(Activity activity) {
    }

    /** For tests only: the answer every later payV2 gives; null restores "cancelled". */
    public static void setAnswer(Map<String, String> testAnswer) {
        setAnswer(testAnswer, null);
    }

    /** For tests only: as above, and what the payment channel does as it answers (Alipay tells the app's server of a payment). */
    public static void setAnswer(Map<String, String> testAnswer, Runnable onAnswer) {
        answer = testAnswer;
        channel = onAnswer;
    }

    /**
     * Answers at once on any thread, while Alipay's payV2 blocks until the payment ends and must
     * not run on the main thread.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        if (answer != null) {
            if (channel != null) channel.run();
            return new HashMap<>(answer);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "payment cancelled");
        return result;
    }
}
